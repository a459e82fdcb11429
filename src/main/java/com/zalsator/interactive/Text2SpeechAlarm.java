package com.zalsator.interactive;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import com.urbtek.phonegap.SpeechRecognizer2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ispeech.SpeechSynthesis;

/**
 * Parses spoken alarm text into a day number taken from an ordinal suffix, and into an hour and
 * minute pair taken from a time phrase.
 */
public class Text2SpeechAlarm {

	 private static final String TAG = "CasualConversation";
	
	 Context c;
	 Context appContext;
	 Activity activity;
	
	 ArrayList names;
	  ArrayList numbers;
	 Intent alarmIntent;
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
      String[] monthlist = {"January",
              "February","March","April","May","June","July","August","September","October","November","December"

      };
		public HashMap params = new HashMap();
		
		
	    ArrayList list;
		
	    int posn;
	    
	    String[] mnumberlist;
		
		 ArrayList resPoss;
		 ArrayList resPossn;
		 
		 /**
		  * Static, so it is shared by all instances. The constructor never sets it.
		  */
		 public static SpeechSynthesis synthesis;
		   
		   SpeechRecognizer2 speechRecognizer;
		   
		   SpeechRecognizer2 macti=null;
		   
		   ArrayList res=new ArrayList();
		    
		    public ArrayList reslistnames=null;
		    
		       
		    ArrayList reslistnames1=new ArrayList();

			  private static final String[] feelingm = { "I am flattered, i am sure u can find a better match than virtual friend",
                    "Are you sure,You want to marry a virtual friend who's no existing by life"};

			public ArrayList reslistnumbers=null;
		                      
			    ArrayList reslistnumbers1=new ArrayList();
			    ArrayList resnum=new ArrayList();
			    
			    int respos=0;
			    public int social_flag=0;
			    public String social_message=null;
			    String str1=null;
			    String dateText=null;
			    String timeText=null;
			    private TextToSpeech talker=null;
			    String texttosay=null;
			
				String reply;
		    
			    /**
			     * Stores the two references only. Every other field keeps its declared default.
			     */
			    public Text2SpeechAlarm(Context context, Activity activity){
			    	System.out.println("In the constructor");
			    	appContext=context;
			    	this.activity=activity;
			    	
			    
			    }
		    
		    /**
		     * Returns the day number written before the last ordinal suffix, or -1 when none is
		     * found. Example: "the 21st" gives 21, and "on 3 rd" gives 3 because one space before
		     * the suffix is skipped; the "st" of "august" is no suffix. Null input lands in the
		     * catch and yields -1.
		     */
		    public int ExtractDate(String str){
		    	System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~>>>>>>No decode in this method in TEXT2SpeechAlarm Classesss");
		        int tmpnum = -1;  //failed.
		    	String tmpdtstr = null;
		    	
		    	int index = 0;
		    	try{
		    	//The suffix is either 'st', 'nd', 'rd' or 'th', the last one written after a digit
		    		int last = Text2SpeechCal1.lastSuffix(str, "st|nd|rd|th");
		    		if (str.startsWith("st", last)){

		    		index = last-1;
		    		if(Character.isWhitespace(str.charAt(index))){
		    		 index--;//walk backwards to the character before the suffix
		    		 }			
		    		
		    		 // A digit at position 0 ("1st") is captured here. The two-digit check below
		    		 // then reads charAt(-1), which throws, and the catch keeps this value.
		    		 if (index == 0) {
		    			 
		    			 if(Character.isDigit(str.charAt(index)))
		    				 {
		    				
		                         tmpdtstr  = str.substring(index,index+1);
		    					
		                         
		              System.out.println("DATE 0000002 isDigit Scenario tmpdtstr is"+tmpdtstr);
		    				 }
		    			 }
		    		
		    		
		    		
		    		// At most two digits are taken, so the result is 0 to 99 and is not checked
		    		// against any month length.
		    		if(Character.isDigit(str.charAt(index)) && Character.isDigit(str.charAt(index-1))){
		    		
		    		 // We have a 2 digit number! e.g '31st'
		    		tmpdtstr  = str.substring(index-1,index+1);
		    					
		    		} else
		    			{

		    		    if(Character.isDigit(str.charAt(index))){
		    				 // We have a 1 digit number! e.g '1st'
		    				tmpdtstr  = str.substring(index,index+1);
		    				
		    			 }
		    			}
		    		
		    		}else if (str.startsWith("nd", last)){

		    		index = last-1;
		    		if(Character.isWhitespace(str.charAt(index))){
		    		 index--;//walk backwards to the character before the suffix
		    		 }	
		    		
		    			if (index == 0){
		    				
		    				 if(Character.isDigit(str.charAt(index)))
			    				 {
			    				
			                         tmpdtstr  = str.substring(index,index+1);
			    					
			                         
			              System.out.println("DATE 0000002 isDigit Scenario tmpdtstr is"+tmpdtstr);
			    				 }}
		    			
		    		
		    			else {
		    				
		    				if(Character.isDigit(str.charAt(index)) && Character.isDigit(str.charAt(index-1))){
				    		 // We have a 2 digit number! e.g '22nd'
				    				tmpdtstr  = str.substring(index-1,index+1);

				    		} else {

				    		    if(Character.isDigit(str.charAt(index))){
				    				// We have a 1 digit number! e.g '2nd'
				    				tmpdtstr  = str.substring(index,index+1);
				    				
				    	    	}
		    		
					      }
				    }

		    		}else if (str.startsWith("rd", last)){
		    		index = last-1;
		    		if(Character.isWhitespace(str.charAt(index))){
		    		 index--;//walk backwards to the character before the suffix
		    		 }	
		       
		    		
		    		
		    		
                // Same as in the st branch: "3rd" is captured here, and the following charAt(-1)
                // throw is absorbed by the catch.
                if (index == 0) {
		    			 
		    			 if(Character.isDigit(str.charAt(index)))
		    				 {
		    				
		                         tmpdtstr  = str.substring(index,index+1);
		    					
		                         
		              System.out.println("DATE 0000002 isDigit Scenario tmpdtstr is"+tmpdtstr);
		    				 }
		    			 }
		    		
		    		
		    		
		    		if(Character.isDigit(str.charAt(index)) && Character.isDigit(str.charAt(index-1))){
		    		
		    		 // We have a 2 digit number! e.g '23rd'
		    		tmpdtstr  = str.substring(index-1,index+1);
		    					
		    		} else {

		    		    if(Character.isDigit(str.charAt(index))){
		    				 // We have a 1 digit number! e.g '3rd'
		    				tmpdtstr  = str.substring(index,index+1);
		    				
		    			 }
		    		}
		    		
		              }else if (str.startsWith("th", last)){
		            	 System.out.println("DATE 000 in EXtract DATE datestr is"+str);
		    		
				    		index = last;
				    		System.out.println("DATE 000 begin in EXtract DATE datestr is"+str.substring(index));
				    		
				    		index--;
				    		System.out.println("DATE after tmpindex decr is"+str.substring(index));
				    		if(Character.isWhitespace(str.charAt(index))){
				    		 System.out.println("DATE 0000  isWhitespace Scenario");
				    		 index--;
		    		} 
				    		
				    		 if (index == 0) {
				    			 
				    			 if(Character.isDigit(str.charAt(index)))
				    				 {
				    				
				                         tmpdtstr  = str.substring(index,index+1);
				    					
				                         
				              System.out.println("DATE 0000002 isDigit Scenario tmpdtstr is"+tmpdtstr);
				    				 }}
				    			 
				    			 else {
				    				 
				    				if(Character.isDigit(str.charAt(index)) && Character.isDigit(str.charAt(index-1))){
				    		    		
				    		    		 // We have a 2 digit number! e.g '25th'
				    		    		tmpdtstr  = str.substring(index-1,index+1);
				    		    		
				    		    		System.out.println("DATE 000001 isDigit Scenario tmpdtstr is"+tmpdtstr);
				    		    					
				    		    		} else {

				    		    		    if(Character.isDigit(str.charAt(index))){
				    		    				 // We have a 1 digit number! e.g '5th'
				    		    				tmpdtstr  = str.substring(index,index+1);
				    		    				System.out.println("DATE 0000002 isDigit Scenario tmpdtstr is"+tmpdtstr);
				    		    			 }
				    		    		}
				    	     
				    				
				    				    }
				    		
				    		
				    		System.out.println("DATE 002 in end of EXtract DATE the tmpdtstr is"+tmpdtstr);
				    		}	
		          }catch(Exception e){}
		    	
		    	System.out.println("DATE 003 in EXtract DATE the tmpdtstr is"+tmpdtstr);
				
		    	// tmpdtstr only ever holds one or two characters that passed isDigit, so parseInt
		    	// here does not throw.
		    	if(tmpdtstr!=null){
		    	tmpnum =Integer.parseInt(tmpdtstr);
		    	}
		    		    	
		    	return tmpnum;
		    }//end method
		    
		    /**
		     * Returns "hrs--mins". Spaces are removed first, and the remaining length picks the
		     * split. strcond is 6 when an am or pm marker is present, 7 for the three letters of
		     * hrs, else 4. Examples: "1030" gives 10--30, "7 30 pm" gives 7--30, "10 pm" gives
		     * 10--00, "7 pm" gives 7--00, "1930 hrs" gives 19--30. A length that matches no
		     * branch returns "null--null".
		     */
		    public  String ParseTime(String fromStr){
		    	String hrs = null; 
		        String mins = null; 
		        String ampm = null;
		        // A null fromStr throws NullPointerException here, and nothing in this method
		        // catches it.
		        String str = fromStr.trim();
		    
		 		int strcond = 4;
               
		 		if((str.trim().toLowerCase().contains("p m")) 
		 				|| (str.trim().toLowerCase().contains("a m")) || (str.trim().toLowerCase().contains("am"))
		 				|| (str.trim().toLowerCase().contains("pm")) || (str.trim().toLowerCase().contains("hrs")))
		 			{
		 		      strcond = str.toLowerCase().contains("hrs") ? 7 : 6;
                     System.out.println("In the am pm flag");
		 		   
		 		    }
		        
		    //Parse the string for the hours and the minutes:
		 		System.out.println("FromStr is"+str+"From Str lenght is"+str.length());
		 		String time = str.replace(" ", "");
		 		
		 		if(time.trim().length() == strcond){
		                   hrs = time.substring(0, 2);
		                   mins = time.substring(2,4);
		                   if (time.trim().contains("am")    || time.trim().contains("pm"))
		                       ampm = time.substring(4, 6);
		                	        System.out.println("5 In the Calender Clock Hrs"+hrs+"Mins:"+mins+"ampm str is"+ampm);
		                } 
		 		
		 		else if (time.trim().length() == strcond-1){
		                   hrs = time.substring(0,1);
		                   mins  = time.substring(1, 3);
		                   if (time.trim().contains("am")    || time.trim().contains("pm"))
		                       time.substring(3, 5);
		                   System.out.println("4 In the Calender Clock Hrs"+hrs+"Mins:"+mins);
		               }  
		 		
		 		else if (time.trim().length() == strcond-2)
		               {
		                   // Two characters are read as a whole hour only when they contain 10, 11
		                   // or 12. Otherwise they are read as an hour digit plus a minute digit,
		                   // so "93" gives 9--3.
		                   if (time.contains("10") || time.contains("11") || time.contains("12"))
		                   {
		                       hrs = time.substring(0, 2);
		                       mins = "00";
		                   }
		                   else
		                   {
		                       hrs = time.substring(0, 1);
		                       mins = time.substring(1, 2);
		                   }

		                   if (time.trim().contains("am")    || time.trim().contains("pm"))
		                       time.substring(2, 4);
		                   System.out.println("3 In the Calender Clock Hrs"+hrs+"Mins:"+mins);
		               }
		 		
		 		else if (time.length() == strcond-3)
		               {
		            	   System.out.println("before 2 In the Alaram Clock Hrs" + hrs + "Mins:"+mins);
		                  hrs = time.substring(0, 1);
		                  mins = "00";

		                  if (time.trim().contains("am")    || time.trim().contains("pm"))
		                      time.substring(1, 3);
		                  System.out.println("2 In the Calender Clock Hrs" + hrs + "Mins:00");
		               }
		 	 
		 		else if (time.length() == strcond-4)
		               {
		                  hrs = time.substring(0, 1);
		                  mins = "00";
		                  if (time.trim().contains("am")  ||  time.trim().contains("pm"))
		                      time.substring(1, 3);
		                 
		                  System.out.println("1 In the Calender Clock Hrs" + hrs + "Mins:00");
		               }

		        System.out.println("From strng After parsing complete");
                        
		        System.out.println("2221 hrs is "+hrs);
                System.out.println("2222 mins is "+mins);
		       
		        return hrs+"--"+mins;
           }
           
		    
		    public void setAlarm(String texttobepassed){
		    
			   System.out.println("~~~~~~~~~~~~~~~~~~~>>>>>No DEcode in This MEthod in Tex2SpechAlaram classs");
		    	msgBody = texttobepassed.trim().toLowerCase();
		    	int atpos = msgBody.lastIndexOf(" at ");
		    	try{
		    		// The time follows the last " at ", a spoken day and month come before it. No " at " or
		    		// a time ParseTime can't split ends in the catch below.
		    		dateText = msgBody.substring(0, atpos);
		    		timeText = msgBody.substring(atpos + 4);
		    		String[] time = ParseTime(timeText).split("--");
		    		int hrs = Integer.parseInt(time[0]);
		    		int mins = Integer.parseInt(time[1]);
		    		if((timeText.contains("pm") || timeText.contains("p m")) && hrs < 12){
		    			hrs = hrs + 12;
		    		}else if((timeText.contains("am") || timeText.contains("a m")) && hrs == 12){
		    			hrs = 0;
		    		}
		    		Calendar cal = Calendar.getInstance();
		    		cal.set(Calendar.HOUR_OF_DAY, hrs);
		    		cal.set(Calendar.MINUTE, mins);
		    		cal.set(Calendar.SECOND, 0);
		    		cal.set(Calendar.MILLISECOND, 0);
		    		int indx = getIndexPos(dateText);
		    		int day = ExtractDate(indx != -1 ? dateText.substring(0, indx + 2) : dateText);
		    		if(day != -1){
		    			cal.set(Calendar.DAY_OF_MONTH, day);
		    		}else if(cal.getTimeInMillis() <= System.currentTimeMillis()){
		    			//the time has passed today, so it rings tomorrow
		    			cal.add(Calendar.DAY_OF_MONTH, 1);
		    		}
		    		Text2SpeechCal1.setSpokenMonth(cal, dateText, monthlist);
		    		String alarmtime = cal.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", cal.get(Calendar.MINUTE));

		    		// AlarmReceiver reads "note" and "title" for its notification
		    		alarmIntent = new Intent(appContext, AlarmReceiver.class);
		    		alarmIntent.putExtra("note", texttobepassed);
		    		alarmIntent.putExtra("title", "Alarm at " + alarmtime);
		    		PendingIntent sender = PendingIntent.getBroadcast(appContext, (int) (cal.getTimeInMillis() / 60000), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		    		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		    		alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);

		    		reply = "Your alarm is set for " + alarmtime + " on " + cal.get(Calendar.DAY_OF_MONTH) + " " + monthlist[cal.get(Calendar.MONTH)];
		    	}catch(Exception e){
		    		reply = "Sorry, I could not get the time of the alarm. Please say it like set alarm at 7 30 pm";
		    	}
		    	SpeechRecognizer2.answer = reply;
		    	SpeechRecognizer2.respanswer = reply;
		    }
				
		    
		    /**
		     * Returns the position of the last ordinal suffix after a digit that is followed by a
		     * space, or -1. A bare "2nd" with nothing after it gives -1, and words such as "and "
		     * or "both " do not match. So "1st and 2nd day" returns 9.
		     */
		    public int getIndexPos(String text){
		    	int index1 = -1;
		    	
		    	if(text ==null){
		    		index1 = -1;
		    	}else{
		    		if((text.contains("th ")) || (text.contains("nd")) || (text.contains("rd "))
		    				|| (text.contains("st ")) ){
		    			//Either of th, nd, rd or st should be present, else no index for date.
		    			
		    			index1  =  Text2SpeechCal1.lastSuffix(text, "nd |rd |st |th ");
		    		}
		    		System.out.println("DATE getindex pos is"+index1);
		         }
		    	return index1;
		    }
	}
