/*
 * Formats Dates as year-month-day text and rewrites such text from dash to slash separators.
 */
package com.pelroria.android.ynmf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String getTime(Date d) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(d);
	}
	
/**
 * 格式化时间 
 * @param str_time
 * @return
 */
	public static String formatTime(String str_time) {
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	    String str;
		try {
			// parse reads only the leading yyyy-MM-dd part and ignores trailing text. Unparseable
			// input yields "", but a null str_time throws from parse rather than reaching the
			// catch.
			Date date = df.parse(str_time);
			SimpleDateFormat df2 = new SimpleDateFormat("yyyy/MM/dd");
			str = df2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			str="";
		}
	    return str;
	}

}
