/*
 * Takes a location string, fetches a one-day forecast for it, and turns entry 0 into display and
 * spoken text, handed over through static fields of SpeechRecognizer2; the class extends nothing
 * and implements only the item-click listener. weatherforecast sets weaans to "tbd", builds the
 * URL, starts a WeatherTask, then sleeps in a loop on the calling thread until weaans changes. The
 * task parses into the shared WeatherHandler and calls displayweather, which fills result,
 * custresult and the recognizer fields and sets weaans to "done". If about 30 polls pass first,
 * the loop writes a maintenance answer and sets weaans itself.
 */
package com.zalsator.weather;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.urbtek.phonegap.SpeechRecognizer2;
import com.zalsator.weather.dto.Weather;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ispeech.SpeechSynthesis;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class WeatherforecastActivity1 implements AdapterView.OnItemClickListener {
	
	SpeechSynthesis synthesis;
	private static final String TAG = "iSpeech SDK Sample";
	   Button btn;
	    Button btn2;
	    double lng = 0d, lat = 0d;
	    private static String weatherUrl = "http://free.worldweatheronline.com/feed/weather.ashx?q=Hyderabad,India&format=xml&num_of_days=2&key=YOUR_API_KEY";
	    EditText cityText, countryText, noOfDaysText;
	    /**
	     * Appended as the key parameter of each URL built by weatherforecast.
	     */
	    public String WAPIKEY = "YOUR_API_KEY"; 
	    public static Context sharedContext;
	    ArrayList weatherlist;
	     Bitmap bitmap ;
	     /**
	      * Static, as is custresult, so other classes read them without an instance: result is a
	      * plain multi-line summary, and custresult is an HTML one that ends up in
	      * SpeechRecognizer2.answer.
	      */
	     public static String result;
	     public static String custresult;
	     private TextToSpeech talker = null;
	     private TextToSpeech talker1 = null;
	     String tmp = null;
	     String reply = "Here is weather details";
	     /**
	      * Location text from the latest weatherforecast call, placed into each built sentence.
	      */
	     public static String curlocation1 = null;
	     SpeechRecognizer2 macti ;
	     Activity activity;
	      int waitSeconds=0;
	      /**
	       * 1 lets displayweather build weather text; the task's failure path and the timeout set
	       * it to 0.
	       */
	      int replyWanted=0;
	      Context _context ;
	      TextToSpeech.OnInitListener listener;
		 

	      private Bitmap getBitmapFromURL(String src) {
	         
	          Bitmap myBitmap = null;
	          HttpURLConnection connection = null;
	          try {
	              URL imgurl = new URL(src);
	              connection = (HttpURLConnection) imgurl.openConnection();
	              connection.setDoInput(true);
	              connection.connect();
	              InputStream input = connection.getInputStream();
	              myBitmap = BitmapFactory.decodeStream(input);
	          } catch (IOException e) {
	             
	              e.printStackTrace();
	          } finally {
	              // closes the stream and the connection, whether the download worked or not
	              if (connection != null)
	                  connection.disconnect();
	          }
	        
	          return myBitmap;
	         
	  }
	  
	  /**
	   * String.valueOf turns null into "null"; htmlEncode then escapes markup characters, so a
	   * value a<b shows as the text a&lt;b.
	   */
	  private static String htmlText(Object value) {
	      return TextUtils.htmlEncode(String.valueOf(value));
	  }

	  /**
	   * sharedContext is static, so the context from the most recent constructor is shared by every instance.
	   */
	  public WeatherforecastActivity1(Context context, Activity activity ){
			System.out.println("In the constructor");	
		   	sharedContext= context;
		   	_context = sharedContext;
		   	this.activity = activity;
	  }
      
      /**
       * Runs on the task's background thread. The weather block runs only when the list exists and
       * replyWanted is 1. After it, respanswer is always copied to texttospeech and answer, and
       * speechfun is called. Then answer is replaced by custresult and weaans becomes "done",
       * which ends the wait in weatherforecast.
       */
      void displayweather() {
          System.out.println("In the display weather");
          
          try {
          weatherlist = WeatherHandler.getInstance().getWeatherData(); 
          System.out.println("In the display weather 1");
          if(weatherlist!=null && replyWanted == 1 ) {
          	System.out.println("In the display weather 2");
          // One pass, entry 0 only; an empty list makes get(0) throw, which the catch below turns
          // into the maintenance message.
          for (int i = 0; i < 1; i++) {

              Weather w = (Weather) weatherlist.get(i);
            
  	           // The icon URL is handed to a new SpeechRecognizer2 through its urltodownload field
  	           // and downloadImg, and the same icon is also fetched here into bitmap.
  	           SpeechRecognizer2 iconLoader = new SpeechRecognizer2();
  	           iconLoader.urltodownload = w.getWeatherIconUrl();
  	           iconLoader.downloadImg();
            
               bitmap = getBitmapFromURL(w.getWeatherIconUrl());
               
               // Feed values are escaped with htmlText because this string is HTML; result and the
               // spoken strings below use them raw.
               custresult = "Temperature at <b> <font color='#5A5A5A'>" + htmlText(curlocation1) + " : " + htmlText(w.getWeatherDesc()) + 
       				"</font></b> <br><b> <font color='#5A5A5A'> Maximum Temperature : " + htmlText(w.getTempMaxF()) + "&#8457 (" + htmlText(w.getTempMaxC()) + "&#8451)" + "</font></b> <br> <b> <font color='#5A5A5A'> Minimum Temperature : " + htmlText(w.getTempMinF()) + "&#8457 (" + htmlText(w.getTempMinC()) + "&#8451) " +
       				"</font></b><br> <b> <font color='#5A5A5A'> Wind Speed : " + htmlText(w.getWindspeedKmph()) + "kmph </font></b>"; 

              result =  "\n Date: " + w.getDate() + "\n tempMaxC: " + w.getTempMaxC() + "\n tempMinC:  " + w.getTempMinC() + "\n tempMaxF:  "
                      + w.getTempMaxF() + "\n tempMinF:  " + w.getTempMinF() + "\n windspeedMiles:  " + w.getWindspeedMiles() + "\n windspeedKmph:  "
                      + w.getWindspeedKmph() + "\n winddirection:  " + w.getWinddirection() + "\n winddir16Point:  " + w.getWinddir16Point()
                      + "\n winddirDegree: " + w.getWinddirDegree() + "\n weatherCode: " + w.getWeatherCode() + " \nweatherDesc:  "
                      + w.getWeatherDesc() + " precipMM:  " + w.getPrecipMM();

                 System.out.println("before the bitmap in display weather");
                reply = "Temprature at " + curlocation1 + " is " + w.getWeatherDesc() + "\n Maximum Temperature is " + w.getTempMaxF() + "fahrenheit (" + w.getTempMaxC() + "&#8451" + "Celcius ) \n Minimum Temprature is " + w.getTempMinF() + "fahrenheit (" + w.getTempMinC() + "&#8451" + "Celcius)\n Wind Speed is " + w.getWindspeedKmph() + "kmph"; 
                // This word-only form, not the HTML one, is what gets copied to texttospeech and
                // answer after the block.
                SpeechRecognizer2.respanswer = "Temprature at " + curlocation1 + " is " + w.getWeatherDesc() + "Maximum Temperature is " + w.getTempMaxF() + 
                		"degreefahrenheit (" + w.getTempMaxC() + "degree celcius )" + "Minimum Temprature is " + w.getTempMinF() + "degreefahrenheit (" + w.getTempMinC() +
                		"degree celcius)" + "Wind Speed is " + w.getWindspeedKmph() + "kmph";
                System.out.println("DEBUG in display weather at flow");
                     iconLoader.aimg = null;
              }
          }
      } catch (Exception e) {
      	// Any exception in the block lands here, including one from an empty list; every answer
      	// field gets the maintenance message and the hand-off below still runs.
      	System.out.println("Weather Exception is " + e.getMessage());
      	SpeechRecognizer2.respanswer = "Weather Services are into maintanance. Please try after some time";
      	SpeechRecognizer2.texttospeech = SpeechRecognizer2.respanswer;
      	SpeechRecognizer2.answer = SpeechRecognizer2.respanswer;
      	 SpeechRecognizer2.aimg = null;
      	System.out.println("DEBUG in display weather  at exception");
      	reply = SpeechRecognizer2.respanswer;
      	custresult = SpeechRecognizer2.respanswer;
      	
      }
      
      System.out.println("Weather tmp1 is " + reply) ;  
      // reply is only logged, then cleared.
      reply = null;
      System.out.println("Weather SpeechRecognizer2.respanswer is " + SpeechRecognizer2.respanswer) ; 
     
      
       SpeechRecognizer2 recognizer = new SpeechRecognizer2();
       SpeechRecognizer2.texttospeech = SpeechRecognizer2.respanswer;
       
       SpeechRecognizer2.answer=	SpeechRecognizer2.respanswer;
       recognizer.speechfun();
                                               
       System.out.println("Weather is " + custresult) ;
       System.out.println("+++++Weather is " + result) ;
       SpeechRecognizer2.answer = custresult;
       // Releases the polling loop in weatherforecast.
       SpeechRecognizer2.weaans = "done";
      }
      
      
   
 @Override
    public void onItemClick(AdapterView p, View v, int i, long l) {
    }         
 
	public void onDestroy() {
	}
	/**
	 * curlocation must not be null, since indexOf is called on it; weaans is set to "tbd" before
	 * the task starts so the loop waits for this request.
	 */
	public void  weatherforecast(String curlocation){
		SpeechRecognizer2.weaans = "tbd";
		System.out.println("In the Weather Forecast the location is" + curlocation);
		curlocation1 = curlocation;
		int i = curlocation.indexOf(" ");
		String query = curlocation; 
		// Every space becomes %20 once a space exists past index 0, e.g. "New York" becomes
		// "New%20York"; other characters go into the URL as given.
		if(i>0){
			query = curlocation.replace(" ", "%20");
		}
		weatherUrl = "http://api.worldweatheronline.com/free/v1/weather.ashx?q=" + query + "&format=xml&num_of_days=1&key=" +  WAPIKEY;
		// Reset before the task starts so its displayweather sees replyWanted 1 and the wait count
		// restarts.
		waitSeconds = 1;
		replyWanted = 1;
        new WeatherTask().execute();
        
        // wait for the task to answer, giving up after about 30 seconds
        while(SpeechRecognizer2.weaans.equalsIgnoreCase("tbd")) {
        	System.out.println("In the while loop at ");
        	// waitSeconds starts at 1 and rises once per sleep, so this check first passes at 30,
        	// after 29 sleeps; one more sleep follows before the loop reads "done".
        	if(waitSeconds>29) {
        		SpeechRecognizer2.respanswer = "Weather Services are into maintanance. Please try after some time";
        		SpeechRecognizer2.texttospeech = SpeechRecognizer2.respanswer;
        		SpeechRecognizer2.answer = SpeechRecognizer2.respanswer;
        		SpeechRecognizer2.weaans = "done";
        		// A task that finishes after the timeout sees replyWanted 0 and skips building
        		// new weather text.
        		replyWanted = 0;
        		waitSeconds=0;
        	}
          	waitSeconds++;
        	try {
        		Thread.sleep(1000);
     				} catch (InterruptedException e) {
     					// An interrupt is only printed; the loop keeps polling.
     					e.printStackTrace();
     				}
       }
	}
	   /**
	    * Parsing and all text building happen in doInBackground; onPostExecute only logs the list
	    * size.
	    */
	   class WeatherTask extends AsyncTask< Void , Void, Void> {


	        @Override
	        protected Void doInBackground(Void... params) {

	            try {

	                SAXParserFactory spf = SAXParserFactory.newInstance();
	                SAXParser parser = spf.newSAXParser();
	                XMLReader reader = parser.getXMLReader();
	                // keep remote documents from pulling in external entities
	                try {
	                    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	                    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	                } catch (SAXException e) {
	                    // parser does not offer these features
	                }
	                // Shares the handler singleton, so a parse that reaches startDocument replaces
	                // the list that WeatherforecastActivity and DisplayWeather also read.
	                reader.setContentHandler(WeatherHandler.getInstance());
	                InputSource source = new InputSource(weatherUrl);
	                reader.parse(source);

	            } catch (Exception e) {
	            	System.out.println("WEATHER EXCEPTION 1" + e);
	            	SpeechRecognizer2.respanswer = "Weather Services are into maintanance. Please try after some time";
	            	SpeechRecognizer2.texttospeech = SpeechRecognizer2.respanswer;
	            	SpeechRecognizer2.answer = SpeechRecognizer2.respanswer;
	            	// the failure is what displayweather shows, not an earlier request's weather
	            	replyWanted = 0;
	            	custresult = SpeechRecognizer2.respanswer;
	            	
	                e.printStackTrace();
	            }
	            
	            // Called after a failure too, so the hand-off runs and weaans becomes "done"
	            // either way.
	            displayweather();
	            System.out.println("In the do background 1 ");
	           
	            return null;
	        }

	        protected void onPostExecute(Void result) {

	            super.onPostExecute(result);
	            
	            System.out.println("In the Post execute");
	            
	            try {
	            	// getWeatherData is null until a parse reaches startDocument; the resulting
	            	// exception is swallowed here.
	            	System.out.println("Total no of weather list size is :" + WeatherHandler.getInstance().getWeatherData().size());

	            }  catch (Exception e) {
	            }

	        }

	        protected void onPreExecute() {
	            System.out.println("+execute");
	            // Clears the answer fields on the main thread before the background work, so an
	            // answer left by an earlier request is gone before this one runs.
	            SpeechRecognizer2.respanswer = null;
	            SpeechRecognizer2.texttospeech = SpeechRecognizer2.respanswer;
	            SpeechRecognizer2.answer = SpeechRecognizer2.respanswer;
	        }

	    }
 
}
