/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a banner view that
 * shows a plain grey strip where the banner stands and loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The SDK's AdView is a ViewGroup, not a plain View.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	public void loadAd(AdRequest request) {
	}
}
