/*
 * Static helpers that each build an explicit Intent for one screen and start it from the given
 * Context. The four web variants put the page address under PreferencesConstants.WEB_URL, so the
 * receiving activities must read that same key. The user-detail screen instead gets two extras
 * under literal keys. None of the helpers adds Intent flags, so the new screen joins the caller's
 * task. None of them returns a result to the caller.
 */
package com.pelroria.android.ynmf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelroria.android.ynmf.presentation.view.activities.MainActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginStartActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.UserDetailActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.WebActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.WebCommandActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.WebStartActivity;
import com.pelroria.android.ynmf.presentation.view.activities.user.WebWalletActivity;
import com.pelroria.android.ynmf.presentation.view.bean.MasterRecommend;

/**
 * 好的，现在我有两个工具类
 * 一个是ActivityUtils,是管理我程序中所有的activity的，如果我界面退出的时候，或者类似
 * 于推出整个应用程序，就可以调用相关方法。
 * 另外一个是ActivityJumpUtils，用于简化跳转代码，让界面的跳转变的简单，其实就是封装了
 * Intent，类似于调用 ActivityJumpUtils.startHomeActivity 去启动首页
 * 
 */
public class ActivityJumpUtils {
	
	private Activity activity;
	
	
	public static void startHomeActivity(Context context){
		Intent intent=new Intent(context, MainActivity_.class);
		context.startActivity(intent);
	}
	
	/**
	 * Passes an int origin code under "user_detail_from" and the recommend object under
	 * "user_detail_master". MasterRecommend must be Parcelable or Serializable for this putExtra
	 * overload to compile, and UserDetailActivity must read both keys with these exact strings.
	 */
	public static void startUserDetailActivity(Context context,int from,MasterRecommend recommend){
		Intent intent=new Intent(context, UserDetailActivity.class);
		intent.putExtra("user_detail_from", from);
		intent.putExtra("user_detail_master", recommend);
		context.startActivity(intent);
	}
	
	/**
	 * The url is passed as given, including null. The only difference among the web helpers is
	 * which activity class receives it.
	 */
	public static void startWebActivity(Context context,String url){
		Intent intent=new Intent(context, WebActivity.class);
		intent.putExtra(PreferencesConstants.WEB_URL, url);
		context.startActivity(intent);
	}
	
	public static void startWebWalletActivity(Context context,String url){
		Intent intent=new Intent(context, WebWalletActivity.class);
		intent.putExtra(PreferencesConstants.WEB_URL, url);
		context.startActivity(intent);
	}
	
	public static void startWebStartActivity(Context context,String url){
		Intent intent=new Intent(context, WebStartActivity.class);
		intent.putExtra(PreferencesConstants.WEB_URL, url);
		context.startActivity(intent);
	}
	
	public static void startCommandActivity(Context context,String url){
		Intent intent=new Intent(context, WebCommandActivity.class);
		intent.putExtra(PreferencesConstants.WEB_URL, url);
		context.startActivity(intent);
	}
	
	public static void startLoginStartActivity(Context context){
		Intent intent=new Intent(context, LoginStartActivity.class);
		context.startActivity(intent);
	}
	
}
