/*
 * A Button drawn in the robotom.ttf font from assets when inflated from layout XML. The
 * context-only constructor keeps the default typeface and calls an empty init.
 */
package com.zalsator.threedpalfreev;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButton extends Button {
	Typeface typeFace;

	private String mFont;
	private Context mContext;

	public CustomButton(Context context) {
		super(context, null);

		mContext = context;
		init();
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		typeFace = Typeface.createFromAsset(context.getAssets(),
				"fonts/robotom.ttf");
		setTypeface(typeFace);
	}

	private void init() {

	}

}
