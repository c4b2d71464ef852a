/*
 * Reads an input stream to the end as text in the platform default charset. readLine strips line
 * terminators, so the lines are concatenated with no separators ("a\nb" becomes "ab"). Closing the
 * reader also closes the passed-in stream.
 */
package com.pelroria.android.ynmf.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class StreamUtils {
	public static String parserStream(InputStream inputStream)
			throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		StringWriter writer = new StringWriter();
		String line;
		while ((line = reader.readLine()) != null) {
			writer.write(line);
		}
		writer.close();
		reader.close();
		return writer.toString();
	}
}
