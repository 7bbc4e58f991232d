/*
 * WebView subclass with only the two-argument constructor used for layout inflation; it adds no
 * behaviour.
 */
package com.soldetix.init.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/***
 *	SDK网页控件
 */
public class GdWebView extends WebView {

	public GdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
