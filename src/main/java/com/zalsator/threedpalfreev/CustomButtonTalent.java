/*
 * A Button that always measures as a square one fifth of the display width and uses the
 * robotom.ttf font when inflated from XML. Layout constraints do not change that size.
 */
package com.zalsator.threedpalfreev;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;

public class CustomButtonTalent extends Button {
	Typeface typeFace;

	private String mFont;
	private Context mContext;

	public CustomButtonTalent(Context context) {
		super(context, null);

		mContext = context;
		init();
	}

	public CustomButtonTalent(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// To Set Height and Width of the button based on Dynamic Screen size
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int height = display.getHeight(); // get deprecation
		int width = display.getWidth(); // get deprecation
		// On a 1080-pixel-wide display the side is 1080 / 55 = 19 pixels. onMeasure later replaces
		// this with its own size.
		int side = width / 55;

		this.setWidth(side);
		this.setHeight(side);

		// To Import custom font
		typeFace = Typeface.createFromAsset(context.getAssets(),
				"fonts/robotom.ttf");
		setTypeface(typeFace);
	}

	private void init() {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredWidth = getMeasuredWidth();
		int measuredHeight = getMeasuredHeight();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth(); // get deprecation
		// Replaces the size measured by the superclass: on a 1080-pixel display the button
		// measures 216 by 216, whatever the parent's measure specs allow.
		width = width / 5;
		setMeasuredDimension(width, width);

	}

}
