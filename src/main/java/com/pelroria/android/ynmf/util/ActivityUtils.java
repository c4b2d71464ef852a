/*
 * Keeps a static, process-wide list of live activities so they can all be finished at once, and
 * also launches the two detail screens. Activities register themselves with createActivity and
 * unregister with removeActivity. finishAllALiveAcitity finishes every registered one and drops
 * the list, and exit does that before ending the process. The list is created lazily, so every
 * reader treats null as an empty pool.
 */
package com.pelroria.android.ynmf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelroria.android.ynmf.presentation.view.activities.home.GraphicDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.VideoDetailActivity_;

import java.util.ArrayList;

public class ActivityUtils {
	// activity集合池
	private static ArrayList<Activity> mALiveActivity = null;

	/**
	 * 向Activity集合池中添加传过来的Activity
	 * 
	 * @param activity
	 */
	public static void createActivity(Activity activity) {
		if (mALiveActivity == null) {
			mALiveActivity = new ArrayList<Activity>();
		}
		// The contains check keeps the pool free of duplicates, so registering the same activity
		// twice still leaves one entry.
		if (!mALiveActivity.contains(activity)) {
			mALiveActivity.add(activity);
		}
	}

	/**
	 * @ 从Activity集合池中移除传过来的Activity
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean removeActivity(Activity activity) {
		if (mALiveActivity != null) {
			// Returns false when the activity was never registered or the pool has not been
			// created yet.
			return mALiveActivity.remove(activity);
		} else {
			return false;
		}
	}

	/**
	 * @ 获取Activity集合池中的Activity的个数
	 * 
	 * @return
	 */
	public static int getActivityCount() {
		if (mALiveActivity != null) {
			return mALiveActivity.size();
		} else {
			return 0;
		}
	}

	/**
	 * 将Activity集合池中的所有实例移除变回收
	 */
	public static void finishAllALiveAcitity() {
		if (mALiveActivity != null && !mALiveActivity.isEmpty()) {
			for (Activity activity : mALiveActivity) {
				activity.finish();
			}
			// Clearing and nulling the list means the next createActivity starts a fresh pool
			// rather than holding references to finished activities.
			mALiveActivity.clear();
			mALiveActivity = null;
		}
	}

	/**
	 * 退出软件
	 */
	public static void exit() {
		// The activities are finished first so they get their normal finish calls before the
		// process is killed.
		finishAllALiveAcitity();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	public static void startCardDetailActivity(Context context){
		Intent intent=new Intent(context, GraphicDetailActivity_.class);
		context.startActivity(intent);
	}
	
	public static void startVideoDetailActivity(Context context){
		Intent intent=new Intent(context, VideoDetailActivity_.class);
		context.startActivity(intent);
	}

}
