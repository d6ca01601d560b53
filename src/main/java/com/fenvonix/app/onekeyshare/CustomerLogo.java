/*
 * Bundles a label, a bitmap and a click listener as public fields, with no logic.
 */
package com.fenvonix.app.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 自定义的logo，用于配置显示在列表中的logo和对应的点击事件
 */
public class CustomerLogo {
    public String label;
    public Bitmap logo;
    public View.OnClickListener listener;
}
