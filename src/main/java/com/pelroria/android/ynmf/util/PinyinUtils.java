/*
 * Maps a string to an index label by its first character. An ASCII letter gives that letter
 * upper-cased ("beijing" gives "B"), "1" gives "热门", and anything else, including empty or null
 * input, gives "定位". Only the first UTF-16 unit is examined.
 */
package com.pelroria.android.ynmf.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinyinUtils {

	public static String getFirstLetter(String str) {

		if (TextUtils.isEmpty(str)) {
			return "定位";
		} else {
			// 提取首字母
			String firstLetter = str.substring(0, 1);
			// 正则表达式
			String regex = "^[A-Za-z]+$";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(firstLetter);
			// 判断firstLetter匹配的是否是字母
			if (m.matches()) {
				return firstLetter.toUpperCase();
			} else if ("0".equals(firstLetter)) {
				// This branch returns the same label as the final fallback.
				return "定位";
			} else if ("1".equals(firstLetter)) {
				return "热门";
			} else {
				return "定位";
			}

		}

	}

}
