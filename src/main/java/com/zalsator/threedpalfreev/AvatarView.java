/*
 * A LinearLayout whose only child is a MySurfaceView drawn by an AvatarRenderer. Exceptions during
 * setup are swallowed, so the fields may stay null.
 */
package com.zalsator.threedpalfreev;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

class AvatarView extends LinearLayout {

	MySurfaceView mGLview;
	AvatarRenderer mRenderer;

	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			mRenderer = new AvatarRenderer();
			mGLview = new MySurfaceView(context);
			mGLview.setRenderer(mRenderer);
			addView(mGLview);
		} catch (Exception e) {

		}

	}

}
