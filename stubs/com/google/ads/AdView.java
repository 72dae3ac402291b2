/*
 * Stand-in for the ads SDK's banner (an ad service, not rebuilt here): a view inflated from XML
 * that shows a plain placeholder banner once an ad is asked for.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignores request and fetches nothing, unlike the SDK.
	 */
	public void loadAd(AdRequest request) {
		setText("Publicidad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setPadding(0, 12, 0, 12);
	}
}
