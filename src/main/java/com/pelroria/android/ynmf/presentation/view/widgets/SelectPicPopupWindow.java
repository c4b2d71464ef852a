/*
 * Full-width popup with photo-album and take-photo entries; both share the caller's click
 * listener, so the caller must tell them apart by the clicked view. Touching above the pop_layout
 * area closes the window.
 */
package com.pelroria.android.ynmf.presentation.view.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;

public class SelectPicPopupWindow extends PopupWindow {

    private TextView tv_photo_album, tv_take_photo;
    private View mMenuView;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root because the view becomes the popup's content rather than a
        // child of an existing parent, so layout params on the layout's root tag are not applied.
        mMenuView = inflater.inflate(R.layout.picture_popupwindows, null);
        tv_photo_album= (TextView) mMenuView.findViewById(R.id.tv_photo_album);
        tv_take_photo = (TextView) mMenuView
                .findViewById(R.id.tv_take_photo);
        //设置按钮监听
        tv_photo_album.setOnClickListener(itemsOnClick);
        tv_take_photo.setOnClickListener(itemsOnClick);
        //设置弹出窗口的内容
        setContentView(mMenuView);
        //设置弹出窗口的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗口的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗口可点击
        this.setFocusable(true);
        //设置弹出窗口动画
        this.setAnimationStyle(R.style.takePhotoTheme);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗口的背景
        this.setBackgroundDrawable(dw);
        //点击弹出内容上方区域时关闭窗口
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Compares the touch y, in mMenuView coordinates, with the top of pop_layout: with
                // a top of 400 px, releasing at y 300 dismisses, while releasing at y 500 keeps
                // the window open.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the menu view, including ones that do not
                // dismiss.
                return true;
            }
        });

    }

}
