/*
 * Handles a request to rename the assistant. The utterance is trimmed and lowercased, a leading
 * "your name is " or "i will call you " is cut off, and the first letter is capitalised. The
 * result is saved under "appname" in the private "MyPrefsFile" preferences. A reply naming it,
 * followed by a random greeting from Hi, goes into SpeechRecognizer2.answer and respanswer for the
 * caller to use. The constructor needs a non-null activity, since nameTheApp reads preferences
 * through it.
 */
package com.zalsator.interactive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import com.urbtek.phonegap.SpeechRecognizer2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.ispeech.SpeechSynthesis;

/**
 * Holds a context, an activity and a set of package-private fields. nameTheApp is its only method
 * and returns nothing.
 */
public class NameTheApp{

	 private static final String TAG = "CasualConversation";

	 /**
	  * nameTheApp appends one entry, picked at random, to its reply.
	  */
	 private static final String[] Hi = {"Hi. Nice to see you. How can I help?",
	         "Hi. Good to see you? How can I assist you?", "Hay! What can I do??", "Hi,  How are you doing?", "Hello",
	         "Hi", "Greetings", "Heay buddy whats happening", "Heay Greetings ", "Hello Friend",
	         "Heay Buddy Whats happening?"};

	 private static final Random RANDOM = new Random();
		
	 Context c;
	 Context appContext;
	 Activity activity;
	
	 ArrayList names;
	  ArrayList numbers;
	 Intent intentR1;
	  Dialog dialog;
	  private ListView listView = null;
	  TextToSpeech.OnInitListener listener;
	  String msgBody;
	  String message_tobe_sent=null;
	  String mtype=null;
	  String name_tobe_called=null;
	  String[] names1=null;
	  int names_flag=0;
	 public int number_found=0;
	  String number_tobe_called=null;
	  String[] numbers1=null;
	  public int onUttCompleted=0;

		public HashMap params = new HashMap();
		
		
	    ArrayList list;
		
	    int posn;
	    
	    String[] mnumberlist;
		
		 ArrayList resPoss;
		 ArrayList resPossn;
		 
		 public static SpeechSynthesis synthesis;
		   
		   SpeechRecognizer2 speechRecognizer;
		   
		   SpeechRecognizer2 macti=null;
		   
		   ArrayList res=new ArrayList();
		    
		    public ArrayList reslistnames=null;
		    
		       
		    ArrayList reslistnames1=new ArrayList();
			  
			    
			public ArrayList reslistnumbers=null;
		                      
			    ArrayList reslistnumbers1=new ArrayList();
			    ArrayList resnum=new ArrayList();
			    
			    int respos=0;
			    public int social_flag=0;
			    public String social_message=null;
			    String str1=null;
			    String str2=null;
			    String str3=null;
			    private TextToSpeech talker=null;
			    String texttosay=null;
			
				String reply;
		    
			    public NameTheApp(Context context, Activity activity){
			    	System.out.println("In the constructor");
			    	appContext=context;
			    	this.activity=activity;
			    	
			    
			    }
		    
		    public void nameTheApp(String texttobepassed){
		    
			    
		    	String msgBody1= texttobepassed; 
		    	
		    	// Lowercasing first makes the prefix test case-insensitive, but it also leaves the
		    	// saved name lowercase after its first letter: "Your Name Is  MAX" yields " max",
		    	// then "Max".
		    	msgBody1 = msgBody1.trim().toLowerCase();
		    	String name = msgBody1;
		    	if(msgBody1.startsWith("your name is ")){
		    		// 13 is the length of "your name is ".
		    		name = msgBody1.substring(13);
		    	}else if(msgBody1.startsWith("i will call you ")){
		    		// 16 is the length of "i will call you ".
		    		name = msgBody1.substring(16);
		    	}
		    	name = name.trim();
		    	// Text with no prefix is kept whole. "your name is" alone loses its trailing space
		    	// to trim, misses the prefix and is saved as "Your name is". Blank input leaves an
		    	// empty string, and substring(0, 1) then throws StringIndexOutOfBoundsException.
		    	name = name.substring(0, 1).toUpperCase() + name.substring(1);

		    	SharedPreferences sh_Pref = activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		    	SharedPreferences.Editor toEdit = sh_Pref.edit();
		    	toEdit.putString("appname", name);
		    	// commit writes synchronously, so the name is stored before the reply is built.
		    	toEdit.commit();

		    	reply = "My name is " + name + " from now on. " + Hi[RANDOM.nextInt(Hi.length)];
		    	SpeechRecognizer2.answer = reply;
		    	SpeechRecognizer2.respanswer = reply;
		    	
		    
		    }
	    
	}
