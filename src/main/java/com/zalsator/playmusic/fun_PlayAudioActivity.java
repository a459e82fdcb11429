/*
 * Lists the audio files the media store reports on external storage and plays whichever one the
 * user taps. musicListPlay queries the provider once into musiccursor and stores its row count in
 * count. MusicAdapter reads that shared cursor by position to label each row, and the click
 * listener reads the same cursor to find the file path. One MediaPlayer, created at the end of
 * musicListPlay, is reset and reused for each tap, stopped on any key press and released in
 * onDestroy.
 */
package com.zalsator.playmusic;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.fun.super4dwomanasistant.virtualgirl.free.R;

public class fun_PlayAudioActivity extends Activity {
	MediaController mc;
	ListView musiclist; 
	VideoView vv;
	MediaPlayer mp;
	int count,music_column_index;
	Cursor musiccursor;
	
	MediaPlayer mMediaPlayer;
	ImageButton bplay,bpause,bstop;
	
	/**
	 * A list position is used directly as the cursor row, because the adapter maps row N of the
	 * list to row N of the cursor.
	 */
	private AdapterView.OnItemClickListener musicListListener= new AdapterView.OnItemClickListener() {
		public void onItemClick(android.widget.AdapterView parent, View view, int position, long id) {
			//Query the content provider for a name to associate
			music_column_index= musiccursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
			musiccursor.moveToPosition(position);
			
			String ftoplay=musiccursor.getString(music_column_index);
			
			// prepare() blocks until the file is ready. Any exception from the player, such as for
			// a file it cannot open, is caught and dropped, so the tap then plays nothing.
			try {
				
				// Reset so a new data source can be set whatever the player's state
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(ftoplay);
				System.out.println("The file name is " + ftoplay);
				
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			    mMediaPlayer.setScreenOnWhilePlaying(true);
				mMediaPlayer.getVideoHeight();
				mMediaPlayer.getVideoWidth();
				
			} catch (Exception e) {
			}
			
			
        }
	};

	private void musicListPlay()
	{
		System.gc();
		System.out.println("In the music list play");
		// managedQuery ties the cursor to this activity's lifecycle. With no selection or sort
		// order, rows come in the provider's default order. DATA is read for playback, and
		// DISPLAY_NAME and SIZE are read for the row labels.
		musiccursor=managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
		MediaStore.Audio.Media._ID,MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.DISPLAY_NAME,
		MediaStore.Audio.Media.SIZE},null,null,null);
		System.out.println("After getting the Music list");
		// This count is read only once, and getCount returns it, so files added later are not
		// shown until the activity is created again.
		count=musiccursor.getCount();
		musiclist=(ListView)findViewById(R.id.fun_playlist);
		musiclist.setAdapter(new MusicAdapter(getApplicationContext()));
		musiclist.setOnItemClickListener(musicListListener);
			
		// The player is created only here, so onKeyDown and onDestroy depend on onCreate having
		// run musicListPlay first.
		mMediaPlayer=new MediaPlayer();

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		System.out.println("In the PlayAudio Activity");
		setContentView(R.layout.fun_playaudio);
		musicListPlay();
	}

	/**
	 * Any key, Back included, stops playback before the default key handling runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent events)
	{
		mMediaPlayer.stop();
		return super.onKeyDown(keyCode, events);
	}

	@Override
	protected void onDestroy() {
		mMediaPlayer.release();
		super.onDestroy();
	}
	//Adapter used for the music list
	
	public class MusicAdapter extends BaseAdapter{
		private Context mContext;
		public MusicAdapter(Context c) {
			mContext =c;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			System.gc();
			// A given convertView is reused instead of the new TextView, so scrolled-off rows are
			// recycled.
			TextView row=new TextView(mContext.getApplicationContext());
			if (convertView!=null)
			{
			   row=(TextView) convertView;
			}
			// Moving the shared cursor here does not disturb the click listener, because it
			// positions the cursor again before reading.
			music_column_index= musiccursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
			musiccursor.moveToPosition(position);
		    String playfile_name=musiccursor.getString(music_column_index);

		    music_column_index= musiccursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
			musiccursor.moveToPosition(position);
			// The SIZE column is appended as text, so a row named "a.mp3" with size "4096" reads
			// "a.mp3 Size(KB):4096".
			playfile_name=playfile_name + " Size(KB):"+musiccursor.getString(music_column_index);
			
			row.setText(playfile_name);
			System.out.println("The Music to be played is " + playfile_name);
			return row;
		}
		
	}
}
