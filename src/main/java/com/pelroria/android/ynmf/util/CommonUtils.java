/*
 * Stores a string list as one string by joining the items with ";;", and turns such a string back
 * into a list. getString and getList are inverses for ordinary items: ["a","b"] becomes "a;;b" and
 * back.
 */
package com.pelroria.android.ynmf.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonUtils {
    public static final String SPLITE = ";;";

    public static boolean isEmpty(List list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    public static String getString(List<String> list) {
        if (isEmpty(list)) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i != list.size() - 1) {
                    sb.append(SPLITE);
                }
            }
            return sb.toString();
        }

    }

    public static List<String> getList(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            List<String> list = new ArrayList<String>();
            // split drops trailing empty pieces, so ["a",""] joins to "a;;" and comes back as
            // ["a"]. An empty or null list joins to "", and getList turns "" into null, not an
            // empty list. An item that itself contains ";;" comes back split into two items.
            String[] ss = content.split(SPLITE);
            Collections.addAll(list, ss);
            return list;
        }
    }

}
