/*
 * OpenGL view that forwards touch positions to an AvatarRenderer through touch(x, y, code): 0 for
 * down and move, 1 for up, 2 for a double tap found by the GestureDetector. setRenderer must run
 * before any touch, as mRenderer has no null check.
 */
package com.zalsator.threedpalfreev;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;

class MySurfaceView extends GLSurfaceView{

    public MySurfaceView(Context context) {
        super(context);
		mGestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDoubleTap(MotionEvent e) {
		                mRenderer.touch(e.getX(), e.getY(), 2);
						return super.onDoubleTap(e);
					}

				});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            mRenderer.touch(event.getX(), event.getY(), 0);
            System.out.println("event.getY() is" + event.getY());
            break;
		case MotionEvent.ACTION_UP:
	        mRenderer.touch(event.getX(), event.getY(), 1);
	        System.out.println("1 event.getY() is" + event.getY());
	        break;
        }
        // Every event is also fed to the detector so it can spot double taps; returning true keeps
        // the gesture's later events coming here.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    public void setRenderer(AvatarRenderer renderer) {
        mRenderer = renderer;
        super.setRenderer(renderer);
    }

    AvatarRenderer mRenderer;
    GestureDetector mGestureDetector;
}
