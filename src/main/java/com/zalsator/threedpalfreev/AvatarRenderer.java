/*
 * Forwards GLSurfaceView callbacks (surface created, resized, draw) to native functions through
 * JNI and caps drawing at about 30 frames per second. Exceptions from native init and render are
 * caught so the render loop keeps running. Touches and teardown also go to native code, but only
 * when an owner calls touch or onSurfaceDestroyed.
 */
package com.zalsator.threedpalfreev;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class AvatarRenderer implements GLSurfaceView.Renderer {

	long prevTime = 0;
	private static final int FPS = 30; // 30 frames per second

	@Override
	public void onDrawFrame(GL10 gl) {
		try {
			AvatarRenderer.nativeRender();
		} catch (Exception e) {
			System.out.println("DEBUG exception native Render");
		}

		try {
			long curTime = System.currentTimeMillis();
			// The target frame time is 1000 / 30 = 33 ms in integer math. If 20 ms passed since
			// the last frame, it sleeps 13 ms. On the first frame prevTime is 0, so the offset is
			// negative and it does not sleep. prevTime is stamped before the sleep, so the next
			// interval includes it.
			long offsetTime = (1000 / FPS) - (curTime - prevTime);
			prevTime = curTime;

			if (offsetTime > 0) {
				Thread.sleep(offsetTime);
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		AvatarRenderer.nativeResize(width, height);
		System.out.println("1 width is" + width);
		System.out.println("1 height is" + height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		try {
			AvatarRenderer.nativeInit();
		} catch (Exception e) {

		}

	}

	/**
	 * Not a Renderer callback; an owner has to call this to release the native state.
	 */
	public void onSurfaceDestroyed() {
		nativeTerminate();
	}

	public void touch(float x, float y, int up) {
		nativeTouch(x, y, up);
		System.out.println("In touch " + x + "And Y is" + y + "And isUp is" + up);
	}

	// JNI Declarations
	private static native void nativeRender();

	private static native void nativeResize(int w, int h);

	private static native int nativeInit();

	private static native void nativeTerminate();

	private static native void nativeTouch(float x, float y, int up);
}
