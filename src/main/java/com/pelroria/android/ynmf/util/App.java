/*
 * Application subclass holding one static, shared string-to-long map; this class never assigns it,
 * so it starts null.
 */
package com.pelroria.android.ynmf.util;

import android.app.Application;

import java.util.Map;

public class App extends Application {
	public static Map<String, Long> map;

}
