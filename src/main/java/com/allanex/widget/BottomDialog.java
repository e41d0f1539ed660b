/*
 * Dialog pinned to the bottom edge of the screen, full width, with the decor padding removed. Both
 * display methods call the superclass show first and only then edit the window attributes, because
 * the window is set up by then; they differ in height and in how the window reacts to animation
 * and the soft keyboard.
 */
package com.allanex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.allanex.R;

import java.util.Objects;

/**
 * 自定义dialog
 *
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        // Uses the BottomDialog theme unless a theme is passed in.
        this(context, R.style.BottomDialog);
    }

    /**
     * Shows a sheet only as tall as its content that enters and leaves with the
     * BottomDialogAnimation style.
     */
    public void showFromBottom() {
        super.show();
        WindowManager.LayoutParams attributes = Objects.requireNonNull(getWindow()).getAttributes();
        // 设置显示的位置
        attributes.gravity = Gravity.BOTTOM;
        // 设置宽度
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置类型
        attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
        // Attributes are written back last, after padding and animation, so all the edits above
        // reach the window.
        getWindow().setAttributes(attributes);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams attributes = Objects.requireNonNull(getWindow()).getAttributes();
        // 设置显示的位置
        attributes.gravity = Gravity.BOTTOM;
        // 设置宽度
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Unlike showFromBottom, this fills the whole height and resizes with the soft keyboard so
        // inputs near the bottom stay visible.
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置类型
        attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setAttributes(attributes);
    }

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
