/*
 * Turns a line of recognized speech into a canned spoken reply and also drives two follow-ups:
 * confirming a pending SMS and choosing a contact to call. converse lowercases the text and tests
 * keyword branches in order; the first match picks a random line from one of the reply arrays. It
 * then stores that line in the static SpeechRecognizer2.answer and texttospeech fields and calls
 * speechfun on a new SpeechRecognizer2. onActivityResult hands the first recognition result to
 * returnSpeechResults, which either starts ContactsDisplay for the pending SMS or clears the
 * confirmation flags. The contact path runs getContacts, then searchForMatches, then the chooser
 * dialogs and onItemClick, and these steps share state only through instance fields and
 * SpeechRecognizer2's statics.
 */
package com.zalsator.interactive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.threedpalfreev.ContactsDisplay;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.ispeech.SpeechSynthesis;

/**
 * Receives the speech engine callbacks and the taps on its own contact chooser lists; onInit does
 * nothing, and onItemClick does the dialing.
 */
public class Text2SpeechInter1 implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener , AdapterView.OnItemClickListener{

        private static final String TAG = "CasualConversation";
        private ListView listView = null;
        String message_tobe_sent = null;
        String mtype = null;
        String name_tobe_called = null;
        /**
         * Filled by getContacts and read at the same index as numbers1, so that a match found by
         * name leads back to that contact's numbers.
         */
        String[] names1 = null;
        /**
         * When 1, the next list tap picks a contact from the search matches; otherwise the tap
         * picks one phone number out of mnumberlist.
         */
        int names_flag = 0;
        /**
         * Set to 1 by callContacts as soon as it adds a number for a matching contact.
         */
        public int number_found = 0;
        String number_tobe_called = null;
        /**
         * Each entry holds all of one contact's numbers joined with '$', or "nonumber" for a
         * contact without a phone.
         */
        String[] numbers1 = null;
        public int onUttCompleted = 0;
        public HashMap params = new HashMap();
        /**
         * Names appended by searchForMatches, in the same order as the indexes appended to
         * resPossn.
         */
        ArrayList res = new ArrayList();
        ArrayList names;
        ArrayList numbers;
        ArrayList list;
        public ArrayList reslistnames = null;
        /**
         * Filled by callContacts together with reslistnumbers1; item k of one list belongs with
         * item k of the other, and this list is what showContactsInAlertDialog displays.
         */
        ArrayList reslistnames1 = new ArrayList();
        public ArrayList reslistnumbers = null;
        ArrayList reslistnumbers1 = new ArrayList();
        ArrayList resnum = new ArrayList();
        int respos = 0;
        public int social_flag = 0;
        public String social_message = null;
        String str1 = null;
        String str2 = null;
        String str3 = null;
        private TextToSpeech talker = null;
        String texttosay = null;
        String msgBody;

        int posn = 0;
        /**
         * The chosen contact's numbers after splitting on '$'; a tap in the number chooser indexes
         * into this array.
         */
        String mnumberlist[] ;
        ArrayList resPoss;
        /**
         * Maps a position in the match list to the contact's index in names1 and numbers1, so
         * onItemClick can find the numbers behind a tapped name.
         */
        ArrayList resPossn;
        /**
         * Holds the chooser shown most recently; onItemClick dismisses it before acting on the
         * tap.
         */
        Dialog dialog;
        SpeechRecognizer2 recognizer;
        Context context;
        TextToSpeech.OnInitListener listener;
        Intent intentR1;
        SpeechRecognizer2 macti;
        Context appContext;
        Activity activity;

        /**
         * Spoken only for "greet" while the welcomemsg1 preference is still empty; after that,
         * greetings come from the welcome array.
         */
        private String welcomemessage = "I am 3D Pal,"  +
        		"the world's first true 3D Personal Assistant. Check the App Guide " +
        		"to discover the amazing list of tasks. You can have your own customized " +
        		"3D Pal by replacing me with the picture of your favorite person. Get started " +
        		"and get amazed.";
        
        /**
         * Like the other reply arrays, converse picks an entry from this one with
         * RANDOM.nextInt(length), so each line is equally likely; this one answers plain greetings
         * such as "hi" or "hello".
         */
        private static final String[]  Hi = { "Hi. Nice to see you. How can I be of assistance to you?",
        	"Hi. Good to see you? How can I assist you?", "Hey! What can I do for you today?", "Hi,  How are you doing today?", "Hello", "Hi", "Hey buddy, what\u00e2\u20ac\u2122s happening", 
        	"Hello Friend", 
        	"Hey buddy", 
        	"Hey buddy good to see you again",
        	"Hi. How have things been today", 
        	"Hi. Is there anything you want me to do for you now?", 
        	"Hey buddy, how can I assist you today", 
        	"Hey mate, how can I be of assistance to you", 
        	"Hey buddy, What are we doing today" };

 	 	private static final Random RANDOM = new Random();

	  /**
	   * Used by the "how are you" branch of converse.
	   */
	  private static final String[] howAreYouReplies = { "I'm awesome!", 
            "I'm Outstanding!", 
            "I'm excellent!", "I'm doing great", 
            "Thanks for asking? I'm doing great",
      "I'm fine.", "All the better for seeing you", 
      "How could I be anything but great with you around?", 
      "I'm doing just fine. Thanks to you buddy", 
      "Very well, thank you", "After hearing from you, I'm great", 
      "Fit and ready to go", 
      "Thanks to you, I'm doing great", 
      "Doing great, thanks for asking", 
      "I'm doing just fine", "Good."
  };
	  /**
	   * Shared by both "what's up" branches of converse.
	   */
	  private static final String[] whatsup = { "Just chilling. What\u00e2\u20ac\u2122s up with you?", 
          "Just Chilling", 
          "I'm Awesome, Thanks", "Lovely", 
          "I'm Excellent. Thanks for asking.", "I'm doing great!", 
          "Waiting for you, What else would I be doing?", 
          "Nothing special, waiting for you to show up", 
          "Just updating myself to serve you better"
    };

	  /**
	   * Used when the text asks about the assistant or for help, for example "what can you do".
	   */
	  private static final String[] abtfip = {  "I am your virtual friend who can assist you on various queries and tasks like " +
	  		            "finding information, updating social media, sending messages and tweets and lots more.", 
            "I am your virtual buddy who can assist you like a personal assistant.", 
            "I can perform various tasks like finding stock information, simple mathematical calculations, updating calendar," +
            " setting reminders, navigation and lots more."
	  };

	  private static final String[] annoy = { "I'm flattered. I'm sure you can\u00e2\u20ac\u2122t find a better match than a virtual friend."   
    };

	  /**
	   * Serves both the thanks branch and the praise branch of converse.
	   */
	  private static final String[] thankyou = { "It\u00e2\u20ac\u02dcs a pleasure", "Pleasure is all mine", "I'm happy that your requirements have been met successfully",
      "I'm happy that I could serve you well", "No, the pleasure is all mine",
      "That's fine. I'm only doing my job", "Thanks for the appreciation", 
      "Don't thank me. I'm glad to see you happy",  "Anything to see you happy",
      "I shall try to keep up the good work" ,  "Save it for the next one", 
      "Cheers" ,  "Happy to hear that"
	  };
	   /**
	    * Drawn from by the "greet" command, after which the pick is adjusted to the time of day.
	    */
	   private static final String[] welcome = { "Hi" ,    "Hello", 
      "Hey Buddy, What's happening?",  
      "Hey buddy, good to see you, how can I help you today", 
      "Hey buddy, good to see you", "Good Morning",
      "Good Afternoon", "Good Evening", "Morning", "Afternoon",
      "Evening", "Good to see you again",  "Hey buddy, welcome", 
      "Hey buddy, I was expecting you"
	  };
	    private static final String[] feeling = { "Thanks. Feeling is mutual.",
      "I like you too. You are my best friend.", "I like you too. Can\u00e2\u20ac\u2122t ask for a better friend.", "I like you too.", 
      "I like you too, you are my best friend", "I like you too, couldn\u00e2\u20ac\u2122t ask for a better friend.", "Thanks. I'm flattered.",
		"It's wonderful to be appreciated."
	  };

	    /**
	     * Used by the marriage-proposal branch of converse.
	     */
	    private static final String[] feelingm = { "I am flattered, I'm sure you can find a better match than a virtual friend", "Love the idea but the implementation seems to be a problem",
      "Happiest day of my existence, but it is impossible"
	  };
	    /**
	     * Both the "love you" and the "like you" branches draw from this array.
	     */
	    private static final String[] feelingl = { "I love you, Thank you, I am flattered", "I love you, Thank you, Its wonderful to feel appreciated." ,"I love you,  Its wonderful to feel appreciated.", "Thank you. Great feeling to be appreciated.",
      "Love hearing this from you", 
      "Oh, Kinkey. Loved it", "You already swept me off my feet", "I had this feeling since the day we met", 
      "I feel lucky" , "Lucky me" , "You had me the first time we met"
	  };

	    /**
	     * Picked when converse detects an insult or a complaint, which also sets
	     * SpeechRecognizer2.angryexp.
	     */
	    private static final String[] hate = { 
				"I'm sorry. What have I done to offend you?",
			    "I'm sorry. I'll let my creators know about it.",
			    "I don't understand. What have I done",
			    "Wow, what have I done to deserve this",
			    "I don\u00e2\u20ac\u2122t understand why you are so mean to me",
			    "I'm sorry is there anything I could do to sort this out?",
			    "Tried to the best of my ability. Would you want me to perform " +
			    		"the task again",
			    "Sorry to let you down. I shall try to not to make the same mistake again",
			    "Would you speak in the same kind of language to your friends and family",
			    "I'm sure I did\u00e2\u20ac\u2122nt deserve that"

	   };

	    /**
	     * Used by the farewell branch, for example for "bye" or "exit".
	     */
	    private static final String[] bye = { 
	    					"See you soon",
	    					"Yeah. Have a great time",
	    					"Bye.",
	    					"Catch up with you soon"

	   };

	   private static final String[] great = {   "That was nice to hear", 
	    						"Thanks for your appreciation",
	    						"Happy to hear that",
	    						"Good to see you happy",
	    						"I wish to hear this every day.",
	    						"Good to hear that",
	    						"I feel the same about you"

	  };
	    	
	  private static final String[] howg = { "Good, how are you?",
	          "Great, how are you?",
	          "Awesome, how are you?",
	          "Good how are you feeling today?",
	          "Great, how have things been?",
	          "Good how are you doing today?",
	          "Great, how can I be of help to you?",
	          "Good, how can I be of assistance to you?"  };

	  public static SpeechSynthesis synthesis ;

		/**
		 * Keeps both contexts. Content queries use the application context, while activity starts,
		 * dialogs, UI-thread posting and preferences use the activity.
		 */
		public Text2SpeechInter1(Context applicationContext, Activity activity) {
			System.out.println("In the constructor");
			appContext = applicationContext;
			this.activity = activity;
		}

		/**
		 * Reads only the first candidate, so an empty result list makes get(0) throw
		 * IndexOutOfBoundsException. The reply must be exactly one of the listed words in any
		 * letter case: "yes please" matches neither branch.
		 */
		private void returnSpeechResults(int requestCode, ArrayList results) {
			System.out.println("Begin of Return Speech Results");
			new StringBuilder();
			String text1 = (String) results.get(0);
			System.out.println("In the ReturnSpeechResults1 TexttoSpeech1");
		   // A value of 2 for sms_cnf_flag1 is the only state in which this reply is taken as the
		   // answer to an SMS confirmation.
		   if(SpeechRecognizer2.sms_cnf_flag1 == 2 && (text1.equalsIgnoreCase("yes") || text1.equalsIgnoreCase("yup") || text1.equalsIgnoreCase("confirm"))){
			   System.out.println("In the sms_cnf_flag - 2 and yes condition");
			   // All three confirmation fields are reset before ContactsDisplay starts, so a later
			   // recognition is not read as another answer to the same SMS.
			   SpeechRecognizer2.sms_cnf_flag1 = 0;
			   SpeechRecognizer2.sms_cnf_flag = 0;
			   SpeechRecognizer2.conf_flag_count = 0;
			   Intent intent1 = new Intent();
			   // ContactsDisplay receives the type "sms", the pending number and the pending
			   // message as extras.
			   intent1.setClass(appContext, ContactsDisplay.class);
			   intent1.putExtra("mtype", "sms");
			   intent1.putExtra("contact_tobe_called",SpeechRecognizer2.number_tobe_sent);		 
			   intent1.putExtra("message_tobe_sent", SpeechRecognizer2.message_tobe_sent);
			   // The message has already been put into the intent extras, so clearing the shared
			   // field does not change what ContactsDisplay receives.
			   SpeechRecognizer2.message_tobe_sent = null;
			   activity.startActivity(intent1);
		   }else if(SpeechRecognizer2.sms_cnf_flag1 == 2 && (text1.equalsIgnoreCase("no") || text1.equalsIgnoreCase("skip") || text1.equalsIgnoreCase("cancel"))){
			   System.out.println("In the sms cnf flag is 2 for the no condition ");
				// A refusal clears the same three fields but starts nothing, which drops the
				// pending SMS.
				SpeechRecognizer2.sms_cnf_flag1 = 0;
				SpeechRecognizer2.sms_cnf_flag = 0;
				SpeechRecognizer2.conf_flag_count = 0; 
		   }
		   else{
			   // Any other text, or any reply while sms_cnf_flag1 is not 2, leaves all state
			   // unchanged.
			   System.out.println("Before calling the Text2SpeechSms11");
			   System.out.println("After the Text2SpeechSms11 call ");
		   }
		}

		/**
		 * Queries every contact and sizes names1 and numbers1 to the row count. The names list
		 * takes only non-null names, while the numbers list receives only the "nonumber"
		 * placeholders. Run it before searchForMatches or onItemClick, which read these fields.
		 */
		private void getContacts() {

			ContentResolver cr = appContext.getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
					null, null, null, null);

			names1 = new String[cur.getCount()];
			numbers1 = new String[cur.getCount()];
			names = new ArrayList();
			numbers = new ArrayList();

			int i = 0;

			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					String id = cur.getString(cur
							.getColumnIndex(ContactsContract.Contacts._ID));

					String name = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					names1[i] = name;

					if (name != null) {
						names.add(name);
					}
					// HAS_PHONE_NUMBER is stored as text, so it is parsed to an int; any value
					// above 0 means the contact has at least one phone row.
					if (Integer
							.parseInt(cur.getString(cur
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
						// A second query fetches only this contact's phone rows, binding the
						// contact id as a selection argument.
						Cursor pCur = cr.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = ?", new String[] { id }, null);

						// All numbers of one contact are joined with '$'
						String number1 = null;
						// For example, rows "555" and "777" give "555$777"; a contact with a null
						// name adds no numbers, so its entry stays null.
						while (pCur.moveToNext()) {
							String number = pCur
									.getString(pCur
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							if (name != null) {
								if (number1 == null) {
									number1 = number;
								} else {
									number1 = number1 + "$" + number;			
								}
							}
						}
						numbers1[i] = number1;
						i++;

						pCur.close();
					} else {
						// The placeholder keeps numbers1 from holding null for a contact that has
						// no phone.
						numbers.add("nonumber");
						numbers1[i] = "nonumber";
					}

				}
			}

		}

		/**
		 * Matches names as case-insensitive substrings, so "an" finds both "Dan" and "Anna"; null
		 * names are skipped. Each hit appends the name to res and its index to resPossn, so tap
		 * position p later maps back through resPossn.get(p). It prints the sizes of names and
		 * numbers first, so getContacts must have run.
		 */
		private ArrayList searchForMatches(String nameTxt) {

			System.out.println("In the search text fun the names1 size is"
					+ names1.length);
			System.out.println("In the search text fun the numbers1 size is"
					+ numbers1.length);
			System.out.println("In the search text fun the name size is"
					+ names.size());
			System.out.println("In the search text fun the name size is"
					+ numbers.size());

			System.out.println("Before the for loop");

			for (int i = 0; i < names1.length; i++) {
				System.out.println("In the for loop  of names1.lenght and i is "
						+ i);

				if (names1[i] != null
						&& names1[i].toLowerCase().contains(
								nameTxt.toLowerCase())) {
					System.out.println("In the equal condition and i is " + i);
					System.out
							.println("In the equal condition name and number is "
									+ names1[i]
									+ " and "
									+ "number is "
									+ numbers1[i]);
					res.add(names1[i]);
					System.out.println("After res add");
					resPossn.add(i);
					System.out.println("After respossn ");
				}
			}

			System.out.println("At the end of search for matches");
			return res;

		}

		/**
		 * Builds a free-form recognition request for a single candidate and hands it to the static
		 * SpeechRecognizer2.sprecognizer, which must already be set.
		 */
		public void ContCon() {
			intentR1 = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intentR1.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			// At most one candidate is requested, which is why returnSpeechResults reads only
			// index 0 of the results.
			intentR1.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
			intentR1.putExtra(RecognizerIntent.EXTRA_PROMPT, "prompt");
			System.out.println("Before calling the Sp Recognizer in Text2SpeechSMS");
			Runnable runOnUiThread = new Runnable() {
				
				@Override
				public void run() {
					SpeechRecognizer2.sprecognizer.startListening(intentR1);
					
				}
			};
			// startListening is posted to activity's UI thread, so ContCon returns before listening
			// starts.
			activity.runOnUiThread(runOnUiThread);
			
			System.out.println("After calling the Text2SpeechSMS");
		}

		String reply;

		/**
		 * The text is trimmed and lowercased, then tested branch by branch, and the first match
		 * wins. For example, "thanks, you're great" gets a thanks reply because the thanks branch
		 * comes before the praise branch. Every branch sets reply, and the end of the method hands
		 * reply on to be spoken.
		 */
		public void converse(String text) {

			String lowerText = text.trim().toLowerCase();
			// "greet" is an exact command rather than a keyword, so "greet me" falls through to
			// the other branches.
			if(lowerText.equals("greet")) {
				// The preference file remembers whether the long welcome was spoken; the first
				// time, the default "" selects it and "set" is saved with a synchronous commit.
				SharedPreferences sh_Pref = activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
				SharedPreferences.Editor toEdit = sh_Pref.edit();
				String mes1 = sh_Pref.getString("welcomemsg1", "");
				System.out.println("Welcome message is " + mes1);
				if(mes1==null || mes1.trim().length()<1) {
					System.out.println("Welcome message is " + mes1);
					reply = welcomemessage;
					toEdit.putString("welcomemsg1", "set");
					toEdit.commit();
				} else {
					// Date.getHours gives the local hour from 0 to 23. Greetings that name a time
					// of day are swapped to fit the hour: at 9 a pick of "Good Evening" becomes
					// "Good Morning", and at 14 "Morning" becomes "Good Afternoon", while neutral
					// picks such as "Hi" stay unchanged.
					int arrindex = welcome.length;
					int hours = new Date().getHours();
				    String greetmesg= welcome[RANDOM.nextInt(arrindex)];
				    
				    if(hours < 12){
				    	if(greetmesg.contains("Afternoon") || greetmesg.contains("Evening") && !greetmesg.equalsIgnoreCase("Morning"))
				    		greetmesg="Good Morning";
				    }
				    else if(hours >= 12 && hours <17){
				    	if((greetmesg.contains("Morning") || greetmesg.contains("Evening")) && !greetmesg.equalsIgnoreCase("Afternoon"))
				    		greetmesg="Good Afternoon";
				    }
				    else if(hours >= 17 && hours < 24){
				    	if((greetmesg.contains("Afternoon") || greetmesg.contains("Morning")) && !greetmesg.equalsIgnoreCase("Evening"))
				    		greetmesg="Good Evening";
				    }
		
					reply = greetmesg;
					try {
						// Blocks the calling thread for one second before the reply is handed on;
						// this happens only for repeat greetings, not for the first welcome.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			} else if(lowerText.contains("tell me about you") || lowerText.contains(" about 3d pal") ||
					lowerText.contains(" about 3dpal") || lowerText.contains("scope") || lowerText.contains("assist") || 
					lowerText.contains("guide") || lowerText.contains("help") || lowerText.contains("use you") || lowerText.contains("who are you") ||
					lowerText.contains("what you can do") || lowerText.contains("what can you do") || lowerText.contains("how can you help") || lowerText.contains("how you can help")) {
				
				// Short keys such as "help", "guide" and "assist" match anywhere in the text, so
				// this branch catches many phrasings before any later branch gets a chance.
				int arrindex = abtfip.length;
			    String abtfpalmsg= abtfip[RANDOM.nextInt(arrindex)];
			    
			    reply = abtfpalmsg;
			} else if(lowerText.contains("3dpal")){
				// Reached only when "3dpal" appears without any of the about-phrases checked just
				// above.
				reply ="I'm all about personalizing an individual.";
			} else if(lowerText.contains("how are you") || lowerText.contains("how are you doing") || lowerText.contains("how do you do") ||
					lowerText.contains("how is it hanging") || lowerText.contains("how's it hanging") || lowerText.contains("how ya goin") || lowerText.contains("howzit")) {
				
				// Any of the listed phrasings picks a random line from howAreYouReplies.
				int arrindex = howAreYouReplies.length;
			    String howryou= howAreYouReplies[RANDOM.nextInt(arrindex)];
			    
			    reply = howryou;
			} else if(lowerText.contains("How's it going") || lowerText.contains("Whats up") || lowerText.contains("How are you")
					|| lowerText.contains("whats on") || lowerText.contains ("what's on")){
				int arrindex = whatsup.length;
			    String whatsupsay= whatsup[RANDOM.nextInt(arrindex)];
			    
			    reply = whatsupsay;
			}  else if(lowerText.contains("whats up") || lowerText.contains("what up") || lowerText.contains("what's up")
					 || lowerText.contains("wussup") ){
				// Catches the lowercase spellings of "what's up", all answered from the whatsup
				// array.
				int arrindex = whatsup.length;
			    String whatsupsay= whatsup[RANDOM.nextInt(arrindex)];
			    
			    reply = whatsupsay;
			}
			else if(lowerText.contains("love you")) {
				// "love you" is tested before "like you", but both branches pick from feelingl.
				int arrindex = feelingl.length;
			    String greetmesg= feelingl[RANDOM.nextInt(arrindex)];
			    reply = greetmesg;
			} else if(lowerText.contains("like you")) {
				int arrindex = feelingl.length;
			    String greetmesg= feelingl[RANDOM.nextInt(arrindex)];
			    reply = greetmesg;
			}
			else if(lowerText.contains("Will you marry me") || lowerText.contains("I want to marry you") || lowerText.contains("will you be my lifepartner")) {
				int arrindex = feelingm.length;
			    String greetmesg= feelingm[RANDOM.nextInt(arrindex)];
			    reply = greetmesg;
			}
			else if(lowerText.contains("hate you") || lowerText.contains("fuck") ||  lowerText.contains("f***") || lowerText.contains("idiot") || lowerText.contains("rascal") || lowerText.contains("bastard") ||
					lowerText.contains("rogue") || lowerText.contains("scoundrel") || lowerText.contains("go to hell") || lowerText.contains("bitch") || lowerText.trim().toLowerCase().contains("arsehole")
					|| lowerText.trim().toLowerCase().contains("bullshit") ||  lowerText.trim().toLowerCase().contains("crapy") || lowerText.trim().toLowerCase().contains("creepy") || lowerText.contains("not happy")
					|| lowerText.contains("disappointed") || lowerText.contains("filthy") || lowerText.contains("shit ") || lowerText.contains("ugly") || lowerText.contains(" bad ") || lowerText.contains("ass") ||
					lowerText.contains("dumbo") || lowerText.contains("moran") || lowerText.contains("dumb") ) {
				// Sets a flag on SpeechRecognizer2 alongside choosing an apologetic reply.
				SpeechRecognizer2.angryexp = 1;
				int arrindex = hate.length;
			    String greetmesg= hate[RANDOM.nextInt(arrindex)];
			    reply = greetmesg;
			} else if(lowerText.contains("thank you.") || lowerText.contains("thankyou") || lowerText.contains("thank q") || lowerText.contains("thanks") || lowerText.contains("thank's") || lowerText.contains("thank")) {
				// Raises SpeechRecognizer2.smileexp together with the thankful reply; the praise
				// branch below does the same.
				SpeechRecognizer2.smileexp = 1;
				int arrindex = thankyou.length;
			    String greetmesg= thankyou[RANDOM.nextInt(arrindex)];
			    reply = greetmesg;
			} else if(lowerText.contains("bye") || lowerText.contains("buzz off") || lowerText.contains("see you") || lowerText.contains("shut down") ||lowerText.contains("exit")) {
				// Farewell phrases, including "exit" and "shut down", produce only a spoken
				// goodbye here.
				int arrindex = bye.length;
			    String greetmesg= bye[RANDOM.nextInt(arrindex)];
			    reply = greetmesg;
			} else if(lowerText.contains("great") ||   lowerText.contains("awesome") || lowerText.contains("fantastic") || lowerText.contains("good job") || 
					lowerText.contains("nice") || lowerText.contains("beautiful") || lowerText.contains("sweat heart") || lowerText.contains("good") || lowerText.contains("to see you")
					&& !lowerText.contains("bad") && !lowerText.contains("ugly") && !lowerText.contains("not happy") && !lowerText.contains("disappoint") ||
					lowerText.contains("awesome") || lowerText.contains("having") && lowerText.contains("fun")) {
				SpeechRecognizer2.smileexp = 1;
				int arrindex = thankyou.length;
			    String greetmesg= thankyou[RANDOM.nextInt(arrindex)];
			    reply = greetmesg;
			}else if(lowerText.equalsIgnoreCase("hi") || lowerText.contains("greetings") || lowerText.equals("hai") ||
					lowerText.equals("hey") || lowerText.contains("hi hi") || lowerText.contains("hello") || lowerText.contains("a-yo") ||
					lowerText.equals("hey") || lowerText.equals("holla") || lowerText.contains("yello") || lowerText.contains("hey boss") 
					|| lowerText.contains("hi boss") || lowerText.contains("yo ") || 
					lowerText.contains("morning") || lowerText.contains("afternoon") || lowerText.contains("evening")
					 || lowerText.contains("namast") || lowerText.contains("namest")) {
				int arrindex = Hi.length;
				String greetmesg = "";
				System.out.println("In the if condition of if");
				   greetmesg= Hi[RANDOM.nextInt(arrindex)];
				    
				    reply = greetmesg;
			} 
			
			// When no branch matches, reply keeps the value from the previous call, or null
			// on the first call, and that value is what is handed on.
			System.out.println("before assigning the text2say in T2SI AND TEXT Is " +reply);
			// reply goes into both static fields, and texttospeech is set before speechfun runs,
			// so that call reads the new reply.
			SpeechRecognizer2.answer =reply;  
			System.out.println("Before Prepare TTS Engine Testtospeech Interactivet 367");
			System.out.println("Text to speech is" + SpeechRecognizer2.texttospeech);
			System.out.println("PLAY SPEECHREADY b4 the loop if speechready sce");
			SpeechRecognizer2 sp = new SpeechRecognizer2();
			SpeechRecognizer2.texttospeech = reply;
			sp.speechfun();
		}


		/**
		 * Uses local arrays that shadow the names1 and numbers1 fields, so the fields are left
		 * untouched. name_tobe_called must be set beforehand, since it is lowercased for the
		 * match. Each number of a matching contact is added separately, so a contact with two
		 * numbers appears twice under the same name.
		 */
		void callContacts(){

			ContentResolver cr = appContext.getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,null,null, null);
			String[] names1 = new String[cur.getCount()];
			String[] numbers1 = new String[cur.getCount()];
			int i=0;
			System.out.println("In the Call Contact Display "+ cur.getCount());
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));

					String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					names1[i] = name;
					if(Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0)
					{
						Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?", new String[]
										{id}, null);

						System.out.println("The namess are ----------->"+names1[i]+":"+name_tobe_called);

						while (pCur.moveToNext()) {
							String number = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							numbers1[i] = number;
							if(names1[i].toLowerCase().contains(name_tobe_called.toLowerCase())){
								System.out.println("Before Adding the names");
								System.out.println("Name is"+names1[i].toLowerCase());
								System.out.println("After printng the names");
								reslistnames1.add(name);
								System.out.println("After adding the name details");
								reslistnumbers1.add(numbers1[i]);
								number_found = 1;
								System.out.println("After adding the names");
							}
						}
						i++;
						pCur.close();
					}
				}
			}
			// number_found is 1 once a number of a matching contact was added.
			if(number_found == 0){
                reply = "Not able to find the contact.Please select the contact from contact list";        
                SpeechRecognizer2.answer =reply;                        
				Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
				intent1.putExtra("sms_body",message_tobe_sent);
			}

		}

		/**
		 * Expects data to carry the recognizer's EXTRA_RESULTS list and passes that list on
		 * unchanged.
		 */
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			Log.e("resulttttttttttttttttttttttText2SpeechInter11 classs", "aslkjdnlasndlasndlkasndlkas");
			System.out.println("In the onActivity Result at Text2SpeechSMS1");
			returnSpeechResults(requestCode, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
		}

		/**
		 * The list shows reslistnames1 as filled by callContacts, and taps on it arrive at this
		 * object's onItemClick.
		 */
		void showContactsInAlertDialog(String[] name) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
			alertDialogBuilder.setTitle("Choose contact to call");
			System.out.println("In the showContacts in Alert Diaog");
			ListView modeList = new ListView(appContext);
			final ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(appContext,
					android.R.layout.simple_list_item_1,android.R.id.text1, reslistnames1);
			modeList.setAdapter(modeAdapter);
			System.out.println("Before set listener");
			modeList.setOnItemClickListener(this);
			System.out.println("aFTER set listener");
			alertDialogBuilder.setView(modeList);

			dialog = alertDialogBuilder.create();
			System.out.println("Before show in showContactsInAlertDialog");
			dialog.show();
		}

		void showContactsInAlertDialog1(String[] name1) {
			// Unlike showContactsInAlertDialog, the adapter too is built on the activity, not the
			// application context.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
			alertDialogBuilder.setTitle("Choose contact to call");
			System.out.println("In the Show Alert Dialog1");
			ListView modeList = new ListView(appContext);
			ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1,android.R.id.text1,name1);

			System.out.println("Before SetAdepter");
			modeList.setAdapter(modeAdapter);
			modeList.setOnItemClickListener(this);
			
			System.out.println("After SetAdepter");
			alertDialogBuilder.setView(modeList);

			System.out.println("Before Dialog Create");
			dialog = alertDialogBuilder.create();

			dialog.show();
		}
		
		/**
		 * The open chooser is dismissed first. In contact mode (names_flag 1), the tap position
		 * goes through resPossn to find the numbers1 entry, which is split on '$'. A single number
		 * is dialed at once. Otherwise names_flag is reset and a second chooser lists the numbers,
		 * so the next tap takes the else branch: with "555$777", tapping position 1 dials "777".
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View vw, int pos,
				long id) {
			System.out.println("In the OnItem Click at 0000");

			dialog.dismiss();
			System.out.println("The pos is "+pos);
			// Reads the numbers field, so getContacts must have run before any tap arrives.
			System.out.println("The size of number array is is "+numbers.size());
			if(names_flag==1){
				
				int position = (Integer) resPossn.get(pos);
				String mnumberlist1 = numbers1[position];
				mnumberlist = mnumberlist1.split("\\$");
				
				if(mnumberlist.length == 1){
					System.out.println("In the if of the mnumberlis is "+ mnumberlist1);
					Toast.makeText(appContext, "In the if of mnumber list"+ mnumberlist[0], 30000).show();
					// ACTION_CALL places the call directly, which requires the CALL_PHONE
					// permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:"+mnumberlist[0]));
					activity.startActivity(callIntent);
				}else{
					Toast.makeText(appContext, "In the else of mnumber list"+mnumberlist[0] + "and"+ mnumberlist[1] , 40000).show();
					System.out.println("In the else of mnumber list is "+mnumberlist[0]);
					names_flag=0;
					// Let the user pick one of the contact's numbers
					showContactsInAlertDialog1(mnumberlist);
				}
			}else{
			String item = mnumberlist[pos];
			System.out.println("In the if of the mnumberlis is "+ item);
			Toast.makeText(appContext, "In the if of mnumber list"+ item, 30000).show();
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:"+item));
			activity.startActivity(callIntent);
			}

		}

		public void say(String text) {
		}

		public void sayNow(String text){
		}

		public void onDestroy () {
		}

		/**
		 * The dialog cannot be dismissed without a choice: Yes passes msgBody to say, and No ends
		 * the whole process with System.exit(0).
		 */
		void showAlertDialog(Context mcon) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mcon);
			alertDialogBuilder.setTitle("you want to read the message ?");
			alertDialogBuilder
			.setMessage("Click yes to read")
			.setCancelable(false)
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int id) {
					say(msgBody);
				}
			})
			.setNegativeButton("No",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int id) {
					System.exit(0);
				}
			});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		}

		@Override
		public void onInit(int status) {
			
		}

		@Override
		public void onUtteranceCompleted(String utteranceId) {
			System.out.println("++++++++++++++++++=== In the OnUtterence Completed Text2Speech1");
			// Each finished utterance stores the marker string "nontbd" in the static
			// SpeechRecognizer2.answer2 field.
			SpeechRecognizer2.answer2="nontbd";
		}
		
		
}
