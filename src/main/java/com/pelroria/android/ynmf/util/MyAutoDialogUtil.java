/*
 * Shows a modal AlertDialog with the auto_dialog layout and keeps it in a static field so
 * dismissScanNumberDialog can close it later. The haoma and number arguments are not read. Each
 * call replaces the stored dialog, so only the most recent one can be dismissed through this
 * class.
 */
package com.pelroria.android.ynmf.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelroria.android.ynmf.R;

/**
 * 号码数量查询对话框
 * 
 */
public class MyAutoDialogUtil {
	private static  AlertDialog dialog;

	public static  void showScanNumberDialog(final Context context, String haoma,int number) {

		// 创建AlertDialog对象
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		dialog = builder.create();
		// 显示对话框
		dialog.show();
		// Clearing these two flags lets the dialog window take input focus, which the soft-input
		// mode below needs to bring up the keyboard.
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		Window window = dialog.getWindow();
		// setContentView has to follow show(), because show() installs the AlertDialog's own
		// layout and would otherwise replace this one.
		window.setContentView(R.layout.auto_dialog);

		final RelativeLayout rl_jzj = window
				.findViewById(R.id.rl_jzj); // 精准警
		RelativeLayout rl_qb = window.findViewById(R.id.rl_qb); // 全部
		RelativeLayout rl_qx = window.findViewById(R.id.rl_qx); // 取消


		// Cancel dismisses the dialog; the other button leaves that to dismissScanNumberDialog.
		rl_jzj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "确定", Toast.LENGTH_SHORT).show();
			}
		});
		
	    
		rl_qx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
	}

	/**
	 * dialog is only assigned in showScanNumberDialog, so that method must have run at least once
	 * before this is called.
	 */
	public static void dismissScanNumberDialog() {
		dialog.dismiss();
	}

}
