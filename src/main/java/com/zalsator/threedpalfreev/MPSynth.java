package com.zalsator.threedpalfreev;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.urbtek.phonegap.SpeechRecognizer2;

/**
 * The 3D avatar screen. The avatar is drawn and animated by the native 3D engine, which the
 * static native calls below drive while the assistant speaks.
 */
public class MPSynth extends Activity {
	/** 1 while the greeting is spoken; say() sets it back to 0. */
	public static int greetf = 0;

	static {
		System.loadLibrary("avatarengine");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SpeechRecognizer2.ctx11 = this;
		setContentView(R.layout.fun_avatar);
		findViewById(R.id.talk).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new SpeechRecognizer2.voiceRecogProc1(1);
			}
		});
	}

	/** Moves the avatar's mouth while speech plays. */
	public static native void nativetalkfuns();

	/** Points the engine at the voice that is about to play. */
	public static native void nativespeechvoicepath();

	/** Readies the lip movement for the coming speech. */
	public static native void nativepreparespeechfuns();

	/** Stops the mouth when speech ends or is cancelled. */
	public static native void nativespeechcancelfuns();

	/** Shows the expression a reply asked for (smileexp, angryexp) and clears the request. */
	public static void nativeExpressions() {
		if (SpeechRecognizer2.smileexp == 1) {
			nativeExpression(1);
		} else if (SpeechRecognizer2.angryexp == 1) {
			nativeExpression(2);
		}
		SpeechRecognizer2.smileexp = 0;
		SpeechRecognizer2.angryexp = 0;
	}

	private static native void nativeExpression(int expression);
}
