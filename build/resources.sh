#!/bin/sh
# Android side of the Maven build: unpacks each AAR that maven-dependency-plugin copied, puts its classes.jar into the
# class output folder, makes R (for the app and for every AAR that has resources) and the resources apk with aapt,
# and tells Robolectric where they are.
# Usage: resources.sh <aar dir> <classes dir> <R source dir> <resources apk> <framework-res.apk> <test classes dir>
set -e
aars=$1; classes=$2; gen=$3; apk=$4; framework=$5; testclasses=$6
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes" "$gen" "$testclasses/com/android/tools"
res_args=""
packages=""
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$aar")
  fi
  if [ -f "$dir/classes.jar" ]; then
    (cd "$classes" && unzip -qo "$dir/classes.jar" -x 'META-INF/*' || [ $? -eq 11 ])
  fi
  if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    res_args="$res_args -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  $res_args -A "$base/src/main/assets" --extra-packages "$packages" -I "$framework" -F "$apk"
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.pelroria.android.ynmf
PROPS
