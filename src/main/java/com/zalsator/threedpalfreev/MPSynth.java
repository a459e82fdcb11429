package com.zalsator.threedpalfreev;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fun.super4dwomanasistant.virtualgirl.free.R;
import com.raltaria.storage.Storeusers;
import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.smsreader.SMSBroadcastReceiver;

import java.io.ByteArrayOutputStream;
import java.io.File;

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
		SpeechRecognizer2.activity = this;
		setContentView(R.layout.fun_avatar);
		findViewById(R.id.talk).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new SpeechRecognizer2.voiceRecogProc1(1);
			}
		});
		// Opened by "Read" on the SMS confirm screen: the waiting message is read aloud
		if (SMSBroadcastReceiver.smsflag == 1) {
			readSms();
		}
	}

	/**
	 * Speaks the message at the receiver's index and moves past it. Messages that arrive while it
	 * is spoken are read after it by Text2SpeechFun as "Few more messages".
	 */
	private void readSms() {
		SMSBroadcastReceiver.smsflag = 0;
		String from = SMSBroadcastReceiver.smsFromList.get(SMSBroadcastReceiver.idx);
		String msg = SMSBroadcastReceiver.smsMsgList.get(SMSBroadcastReceiver.idx);
		SMSBroadcastReceiver.idx++;
		SpeechRecognizer2.answer = "Message from " + from + "<br>" + msg;
		SpeechRecognizer2.texttospeech = "Message from " + from + " , " + msg;
		new SpeechRecognizer2().speechfun();
	}

	/** The photo CameraClick took comes back here; it goes to the ModelPass server. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			ByteArrayOutputStream jpg = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
			new ModelPassTask().execute(jpg.toByteArray());
		}
	}

	/**
	 * Sends the photo to the ModelPass server (address "mpserver", user "mpid" and password
	 * "mpkey" in the preferences), polls until the picture is made, fetches it into a file and
	 * keeps the file's path with the avatar pictures.
	 */
	class ModelPassTask extends AsyncTask<byte[], Void, Integer> {
		@Override
		protected Integer doInBackground(byte[]... photo) {
			SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
			MPServerRequest mp = new MPServerRequest(prefs.getString("mpserver", ""), prefs.getString("mpid", ""), prefs.getString("mpkey", ""));
			int result = mp.mpRequest("normal", photo[0]);
			if (result != MPServerRequest.MPWEB_API_OK) {
				return result;
			}
			int status = mp.mpPing();
			for (int i = 0; i < 60 && (status == MPServerRequest.MPWEB_API_STATUS_WAITING || status == MPServerRequest.MPWEB_API_STATUS_CREATING); i++) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				status = mp.mpPing();
			}
			if (status != MPServerRequest.MPWEB_API_STATUS_FINISHED) {
				return status;
			}
			String path = new File(getFilesDir(), "mp" + System.currentTimeMillis() + ".png").getAbsolutePath();
			result = mp.mpDelivery(path);
			if (result == MPServerRequest.MPWEB_API_OK) {
				new Storeusers(MPSynth.this).insertionnor(path);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == MPServerRequest.MPWEB_API_OK) {
				Toast.makeText(MPSynth.this, "Your new picture is ready", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(MPSynth.this, "ModelPass error " + result, Toast.LENGTH_LONG).show();
			}
		}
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
