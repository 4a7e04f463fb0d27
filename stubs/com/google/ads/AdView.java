/*
 * Stand-in for the AdMob SDK's AdView (com.google.ads), which is not rebuilt here: an ad service
 * is outside this app. It is a plain View that layouts inflate and that shows as a plain bar;
 * loadAd requests nothing.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
		setMinimumHeight(4);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getSuggestedMinimumHeight());
	}

	/**
	 * Loads nothing here, unlike the SDK.
	 */
	public void loadAd(AdRequest request) {
	}
}
