/*
 * Holds two fixed base addresses as constants: one for API calls and one for web pages.
 */
package com.pelroria.android.ynmf.module.network;

/** 
 * ProjectName:ynmf
 * 文件名称：HttpServerConfig.java
 * 功能描述：服务器地址配置
 */
public interface HttpServerConfig {
	
	public static final String server = "https://appapi.sample.example/";
	/**
	 * 网页端域名地址
	 */
	public static final String web = "http://m.sample.example/";
}
