/*
 * Decides when to show a "rate this app" alert or a server-driven promo alert, and carries out the
 * web or market action a button asks for. InitializeReviewPromo counts launches in shared
 * preferences, starts a one-time report thread and a PromoThread that fetches and checks the promo
 * list from the server. ShowPromoDialog then either shows the review alert or starts a
 * PromoDialogThread, which polls the static showPromo flag and hands off to the UI thread to build
 * the alert. Button taps report the choice back through more PromoThreads and may route an action
 * through WebAction to a browser or to MarketThread. The instance fields written by DoPromoCheck
 * on a worker thread are read later by ShowPromoAlert, so the check must finish before the alert
 * is built.
 */
package com.prirovia.review_promo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Instance state is shared between the worker threads and the UI-thread dialogs. The static fields
 * are read by the button callbacks after the instance method that set them has returned.
 */
public class AppReviewPromo {
	
	/**
	 * Set by ProcessMarketplace and copied into each MarketThread, which dismisses its own copy
	 * when it is done.
	 */
	private static ProgressDialog marketProgressDialog;
	/**
	 * Set true by DoPromoCheck once a promo has been chosen. PromoDialogThread waits on it and
	 * does not clear it.
	 */
	public static boolean showPromo = false;
	/**
	 * When set, a waiting PromoDialogThread returns without showing anything.
	 */
	public static boolean bailPromo = false;
	
	/**
	 * Records one launch and starts the background threads. It is meant to run once per app start,
	 * before ShowPromoDialog.
	 */
	public void InitializeReviewPromo(){
		
		//Stop here if lite
		if (!OceanhouseMediaConstants.amazonLite){
			
			// Get shared preferences
			SharedPreferences data = OceanhouseMediaConstants.context.getSharedPreferences(OceanhouseMediaConstants.PERSISTENT_DATA, Context.MODE_PRIVATE);
			
			//Start JumpTap return thread
			JumpTapThread jtt = new JumpTapThread();
			// Started on every call. The thread returns at once if its "JumpTap" preference flag
			// is already true, or if another copy is running.
			jtt.start();
			
			//Get launch count
			int numLaunches = data.getInt(OceanhouseMediaConstants.LAUNCH_COUNT, 0);
			// The count starts at 0 when the key is absent, so the first launch stores 1.
			numLaunches++;
		
			//Open for writing
			Editor editor = data.edit();
			
			//Update launch count
			editor.putInt(OceanhouseMediaConstants.LAUNCH_COUNT, numLaunches);
			// Committed here so the count is saved even in the free-store branch, which writes
			// nothing else.
			editor.commit();
			
			//Amazon special case
			if (OceanhouseMediaConstants.amazonFree && (numLaunches > 2)){
				
				//Allow promo check
				OceanhouseMediaConstants.okToDoPromoCheck = true;
				
			}else{
			
				//Get last check time
				//If time isn't set, set it now
				long lastCheckTime = data.getLong(OceanhouseMediaConstants.LAST_REVIEW_CHECK, -1);
				// The timestamp is stamped on first sight so that DoReviewCheck measures its wait
				// from the first run rather than from time zero.
				if (lastCheckTime == -1) editor.putLong(OceanhouseMediaConstants.LAST_REVIEW_CHECK, System.currentTimeMillis());
			
				//Get time of first launch
				long firstLaunchTime = data.getLong(OceanhouseMediaConstants.FIRST_LAUNCH_TIME, -1);
				// Integer division truncates, so a first launch three and a half days ago gives
				// numDays 3.
				if (firstLaunchTime == -1)
					editor.putLong(OceanhouseMediaConstants.FIRST_LAUNCH_TIME, System.currentTimeMillis());
				else{
			
					//get days since first launch
					long numDays = (System.currentTimeMillis() - firstLaunchTime) / DateUtils.DAY_IN_MILLIS;
			
					//Allow promo check
					if ((numDays >= OceanhouseMediaConstants.promo_DaysSinceFirstLaunch) && (numLaunches > OceanhouseMediaConstants.promo_LaunchCount))
						OceanhouseMediaConstants.okToDoPromoCheck = true;
			
				}
			
				//Commit data
				editor.commit();
			
			}
			
			//always ok to for now
			OceanhouseMediaConstants.okToDoPromoCheck = true;
			
			//Fire off news checker thread
			if (OceanhouseMediaConstants.okToDoPromoCheck && !promoThreadRunning){
				
				// The flag is forced true just above, so this branch depends only on whether a
				// PromoThread is already running. The flag is cleared afterwards so later calls
				// start no new check until it is set again.
				PromoThread pt = new PromoThread();
				pt.extraQuery = null;
				pt.justReturnWhenDone = false;
				pt.start();
			
				//prevent further news checks
				OceanhouseMediaConstants.okToDoPromoCheck = false;
			}
		}
	}
	
	//Show the review alert when it is due, else wait for the promo check to find a promo alert
	public void ShowPromoDialog(){
		// The result is stored globally because DoPromoCheck skips every non-badge promo while it
		// is true. That keeps the two alerts from both appearing.
		OceanhouseMediaConstants.okForReviewAlertDialog = DoReviewCheck();
		if (OceanhouseMediaConstants.okForReviewAlertDialog)
			ShowReviewAlert();
		else
			new PromoDialogThread().start();
	}
	
	/**
	 * Returns true, and restarts the wait window, when review asking is still enabled, enough
	 * launches have been counted, and at least the stored wait in days has passed since the last
	 * check. For example, with a 5-day wait, a check stamped on day 10 becomes eligible again on
	 * day 15.
	 */
	public boolean DoReviewCheck(){
		
		//Stop here if lite
		if (OceanhouseMediaConstants.amazonLite) return false;
		
		boolean toReturn = false;

		//Get shared preferences
		SharedPreferences data = OceanhouseMediaConstants.context.getSharedPreferences(OceanhouseMediaConstants.PERSISTENT_DATA, Context.MODE_PRIVATE);
		
		//See if can ask review
		boolean okToAskReview = data.getBoolean(OceanhouseMediaConstants.DO_APP_REVIEW, true);
		// A tap on either "Rate" or "Don't Ask Again" stores false, which ends all later review
		// prompts.
		if (!okToAskReview) return toReturn;
		
		//Get launch count
		int launchCount = data.getInt(OceanhouseMediaConstants.LAUNCH_COUNT, 0);
		
		//Get how many days to wait
		long reviewWaitDays = data.getLong(OceanhouseMediaConstants.REVIEW_WAIT_DAYS, OceanhouseMediaConstants.appReview_DaysSinceFirstLaunch);
		
		//Open for writing
		Editor editor = data.edit();
		
		//Get last check time
		long lastCheckTime = data.getLong(OceanhouseMediaConstants.LAST_REVIEW_CHECK, 0);
		
		//get days since last check
		long numDays = (System.currentTimeMillis() - lastCheckTime) / DateUtils.DAY_IN_MILLIS;
		
		//Start review
		if ((numDays >= reviewWaitDays) && (launchCount >= OceanhouseMediaConstants.appReview_LaunchCount)){
			
			// Stamping now means that "Remind Me Later", which only changes the wait length,
			// counts its days from this showing.
			editor.putLong(OceanhouseMediaConstants.LAST_REVIEW_CHECK, System.currentTimeMillis());
			editor.commit();
			
			toReturn = true;
		}
		
		return toReturn;
	}
	
	/**
	 * Must run on a thread with a Looper, since it builds and shows a dialog on the shared
	 * context.
	 */
	public void ShowReviewAlert(){
		
		//Stop here if lite
		if (OceanhouseMediaConstants.amazonLite) return;
		
		// Build alert
		AlertDialog alertDialog = new AlertDialog.Builder(OceanhouseMediaConstants.context).create();
		alertDialog.setTitle("Enjoying this App?");
		
		// Set stuff up
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Rate in App Store!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				//Get shared preferences
				SharedPreferences data = OceanhouseMediaConstants.context.getSharedPreferences(OceanhouseMediaConstants.PERSISTENT_DATA, Context.MODE_PRIVATE);
				Editor editor = data.edit();
				// The flag is cleared before the market page opens, so the prompt is not shown
				// again even if opening the page fails.
				editor.putBoolean(OceanhouseMediaConstants.DO_APP_REVIEW, false);
				editor.commit();
					
					
				//Open market page
				AppReviewPromo.WebAction(OceanhouseMediaConstants.projectName, 2);
				
			}
			
		});
		
		// Set stuff up
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Don't Ask Again", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				//Get shared preferences
				SharedPreferences data = OceanhouseMediaConstants.context.getSharedPreferences(OceanhouseMediaConstants.PERSISTENT_DATA, Context.MODE_PRIVATE);
				Editor editor = data.edit();
				editor.putBoolean(OceanhouseMediaConstants.DO_APP_REVIEW, false);
				editor.commit();
				
			}
		});
		
		// Set stuff up
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Remind Me Later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				//Get shared preferences
				SharedPreferences data = OceanhouseMediaConstants.context.getSharedPreferences(OceanhouseMediaConstants.PERSISTENT_DATA, Context.MODE_PRIVATE);
				Editor editor = data.edit();
				// Only the wait length changes. The launch-count condition in DoReviewCheck still
				// applies.
				editor.putLong(OceanhouseMediaConstants.REVIEW_WAIT_DAYS, OceanhouseMediaConstants.appReview_RemindLaterDays);
				editor.commit();
				
			}
		});
		
		alertDialog.setIcon(0);
		alertDialog.show();
		
		//Set button text size
		Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// The buttons exist only once the dialog has been shown, so the sizes are applied after
		// show().
		btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		btn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		btn = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		
	}
	
	//XOR each byte with a rolling key and encode it as two letters
	static String Obfuscate(String toObfuscate)
	{
	
		// The bytes are taken as UTF-8, so a non-ASCII character produces several letter pairs.
		byte[] buf;
		try {
			buf = toObfuscate.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
		String sr = "";
		int i;
		int cb = 0;
		int c = 169;
		for (i = 0; i < buf.length; ++i)
		{
			c = buf[i];
			if (c < 0)
				c += 256;
			// Addition binds tighter than XOR, so the key is 169+i. For example, 'A' (65) at index
			// 0 gives 65^169 = 232, a high nibble of 14 and a low nibble of 8, and the output
			// "um".
			cb = c ^ 169 + i;
			c = (cb>>4) + 103;
			cb = 117 - (cb & 15);
			// While 169+i stays below 256 (the first 87 bytes), the high nibble maps into 'g' to
			// 'v' and the low nibble into 'f' to 'u'. Each input byte therefore yields exactly two
			// characters.
			String nh = String.format("%c%c", c, cb);
			sr = sr.concat(nh);
		}
		return sr;
	}
	
	static String Md5(String input)
	{ 
		byte[] buf = input.getBytes();
		return Md5Bytes(buf);
	}
	
    static String Md5Bytes(byte[] buf)
    {
        String out = "";
        
        try {
			MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(buf);
            byte[] sum = md.digest();
            StringBuffer hexString = new StringBuffer();
            
            for (int i = 0; i < sum.length; i++) {

                // Masking with 0xFF makes each byte unsigned. A one-digit result such as "a" for
                // 0x0A is padded to "0a", so an MD5 digest always gives 32 hex characters.
                String h = Integer.toHexString(0xFF & sum[i]);
                if (h.length() == 1)
                    h = "0" + h;
                hexString.append(h); 
 
            }  
            out = hexString.toString();
            
		} catch (NoSuchAlgorithmException e) {
			// If the algorithm is unavailable, an empty string is returned instead of an
			// exception.
			return out;
		}
    		return (out);
    	}
    
    static String SHA1(String input)
	{ 
		byte[] buf = input.getBytes();
		return SHA1Bytes(buf);
	}
	
    static String SHA1Bytes(byte[] buf)
    {
        String out = "";
        
        try {
			// Same hex encoding as Md5Bytes, giving 40 characters for a SHA-1 digest.
			MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.reset();
            md.update(buf);
            byte[] sum = md.digest();
            StringBuffer hexString = new StringBuffer();
            
            for (int i = 0; i < sum.length; i++) {

                String h = Integer.toHexString(0xFF & sum[i]);
                if (h.length() == 1)
                    h = "0" + h;
                hexString.append(h); 
 
            }  
            out = hexString.toString();
            
		} catch (NoSuchAlgorithmException e) {
			return out;
		}
    		return (out);
    	}

    
    /**
     * Id of the promo chosen by DoPromoCheck. WritePromoData uses it to build its preference key.
     */
    int currentPromoId;
    /**
     * Server tracking id of the shown alert, sent back as the "a" parameter when a button is
     * tapped.
     */
    static int promoAlertTrackingID;
    static String[] alertButtons = {};
    int currentPromoCount;
    String title;
    String message;
    String alertData = "";
    String[] oldAlerts = {};
    public boolean promoThreadRunning = false;
    public boolean jumpTapThreadRunning = false;
    boolean okForPromoAlert = false;
    
    /**
     * Sends device and app details to the promo server and checks the reply. It picks the first
     * promo whose stored show count is below the server's limit, then sets title, message,
     * alertButtons and showPromo. It returns true when such a promo was found, or, when
     * justReturnWhenDone is true, once a request has been sent and read successfully.
     */
    public boolean DoPromoCheck(String extraQuery, boolean justReturnWhenDone){
        
        //Stop here if lite
        if (OceanhouseMediaConstants.amazonLite) return false;
        
        //don't bother if bcn said no
        if (OceanhouseMediaConstants.hideNews) return okForPromoAlert;
    
        //get device id
        String hid = GetDeviceID();
        String r;
            
        //Get app version
        String applicationVersion = "";
        try
        {
            PackageInfo pInfo = OceanhouseMediaConstants.context.getPackageManager().getPackageInfo(OceanhouseMediaConstants.context.getPackageName(), 0);
            applicationVersion = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
            
        //Get language    
        String language = Locale.getDefault().getLanguage();
            
        //Get os
        String systemVersion = android.os.Build.VERSION.RELEASE;
            
        //Get hardware
        String manuf = android.os.Build.MANUFACTURER;
        String model= android.os.Build.MODEL;
        // Missing build strings fall back to a fixed value, so the replaceAll calls below never
        // see null.
        if (manuf == null) manuf = "XXXX";
        if (model == null) model = "XXXX";
        manuf = manuf.replaceAll("[^a-zA-Z0-9]", "");
        model = model.replaceAll("[^a-zA-Z0-9]", "");
        manuf = manuf.concat(",");
        // Non-alphanumerics are stripped before joining. A maker "Acme Inc" with model "X-2" is
        // sent as "AcmeInc,X2", so the comma is the only separator.
        manuf = manuf.concat(model);
        
        //Build hash
        String tmp = "jujFuyrj";
        // A fixed seed is hashed first, then hashed again together with project, SKU, version and
        // device id. The server can therefore recompute it from the same values.
        String hash = AppReviewPromo.Md5(tmp);
        hash = String.format("%s%s%s%s%s", hash, OceanhouseMediaConstants.projectName, OceanhouseMediaConstants.applicationSKU, applicationVersion, hid);
        hash = AppReviewPromo.Md5(hash);
        
        //Obfuscate hid and hash
        hid = AppReviewPromo.Obfuscate(hid);
        hash = AppReviewPromo.Obfuscate(hash);
        
        //Do news check    
        r = "";
        try{
                
            //get news string from server
            if (extraQuery == null){
                extraQuery = "";
            }
            // extraQuery is appended as-is, so callers must pass it already formatted as
            // "&key=value" pairs. PromoThread replies pass "&a=<tracking id>&b=<0 or 1>".
            String urlString = String.format("http://www.promo-server.example/android/alert.php?p=%s&s=%s&h=%s&v=%s&svc=1&l=%s&d=%s&o=%s&c=%s&hs=%d&st=%s%s",
                    OceanhouseMediaConstants.projectName, OceanhouseMediaConstants.applicationSKU, manuf, 
                    applicationVersion, language, hid, systemVersion, hash, OceanhouseMediaConstants.maxMemory, OceanhouseMediaConstants.store, extraQuery);
            URL urlToSend = new URL(urlString);
            
            byte[] buffer = {};
            if (urlToSend != null){
                // ReadFromConnection returns null on a read timeout or an I/O error, and either
                // case counts as a failed check.
                buffer = ReadFromConnection(urlToSend);
                if (buffer == null)
                    return false; //timeout
                r = new String(buffer, "UTF-8");
            }
                    
            //bail if only reporting to the server
            if (justReturnWhenDone) return true;
                
        }catch (Exception e) {
                      
            return false;
        }
            
        //Stop if nothing to do
        if (r.length() == 0)
            return false;
                
        //Break up components
        String[] r2 = r.split("\\{\\$\\$\\$\\$\\}");
        
        //stop if wrong number of components
        if (r2.length != 3)
            return false;
                
        //"validate"
        hash = AppReviewPromo.Md5(r2[1]);
        // A valid reply has three parts split on "{$$$$}", and its first part must equal the MD5
        // of its second. Since split drops trailing empty strings, a reply whose third part is
        // empty yields only two parts and is rejected.
        if (!r2[0].equals(hash))
            return false;
                
        //get news string
        r = r2[1];
                
        //get shared prefs
        SharedPreferences data = OceanhouseMediaConstants.context.getSharedPreferences(OceanhouseMediaConstants.PERSISTENT_DATA, Context.MODE_PRIVATE);
                    
        //get used alerts
        alertData = data.getString(OceanhouseMediaConstants.USED_ALERTS, "");
        // An empty stored string is not split, so oldAlerts keeps its previous value.
        if (!alertData.equals(""))
            oldAlerts = alertData.split("\\|");
                
        //split into promos
        currentPromoCount = 0;
        // The body holds promos separated by "{$$$}", each with fields separated by "{$$}": id,
        // tracking id, max show count, title, message, and the button list.
        r2 = r.split("\\{\\$\\$\\$\\}");
        boolean foundPromoAlert = false;
        for (int i=0; i < r2.length; i++){
                    
            //get promo component
            String[] r3 = r2[i].split("\\{\\$\\$\\}");
                    
            ///see if promo
            if (r3[0].indexOf("badge") == 0)
                continue;
               
            //forget it if a review dialog is allowed
            if (OceanhouseMediaConstants.okForReviewAlertDialog)
            	continue;
                                
            //forget it if already handling a promo
            if (foundPromoAlert)
            	break;

            //Get promo data
            String recall = OceanhouseMediaConstants.alert_appendage;
            recall = recall.concat(r3[0]);
            // The count key is the alert prefix plus the promo id. For example, a stored count of
            // 1 against a limit field of "3" passes, since 1 < 3, and the promo is offered.
            int apd = data.getInt(recall, 0);
                    
            //can do promo
            if (apd < Integer.valueOf(r3[2])){
                promoAlertTrackingID = Integer.valueOf(r3[1]);
                currentPromoId = Integer.valueOf(r3[0]);
                // A limit of -1 keeps trailing empty entries, so an empty action slot stays "" and
                // the button callbacks' equals("") checks can skip it. For example,
                // "Close{$}{$}Get{$}app:x" gives four entries.
                alertButtons = r3[5].split("\\{\\$\\}", -1);
                okForPromoAlert = true;
                title = r3[3];
                message = r3[4];
                showPromo = true;
                break;
            }
        }
                
        return okForPromoAlert;
    }
    
    /**
     * Adds one to the stored count for currentPromoId. DoPromoCheck compares this count against
     * the server's limit, so after two taps with a limit of 2 the promo is no longer offered.
     */
    private void WritePromoData(){
        
        //Get shared preferences
        SharedPreferences data = OceanhouseMediaConstants.context.getSharedPreferences(OceanhouseMediaConstants.PERSISTENT_DATA, Context.MODE_PRIVATE);

        //Set count
        String recall = OceanhouseMediaConstants.alert_appendage;
        recall = recall.concat(String.valueOf(currentPromoId));
        int apd = data.getInt(recall, 0);
        apd++;
        
        //Open for writing
        Editor editor = data.edit();
        editor.putInt(recall, apd);
        editor.commit();
    }

    /**
     * Builds a two-button alert, either from the fields DoPromoCheck filled in or from a
     * caller-supplied array. Caller arrays replace the static alertButtons, which the callbacks
     * read after this method returns.
     */
    public void ShowPromoAlert(final String[] buttons, boolean fromPromoDialogThread, String promoAID){
    	
            //Stop here if lite
            if (OceanhouseMediaConstants.amazonLite) return;
    		
    		//Stop if is a news dialog and can't handle it
    		if (fromPromoDialogThread && !okForPromoAlert)
    			return;
	        
    		//Replace button names with actual names if given
    		if (buttons != null)
    			alertButtons = buttons;
    		
    		//Set trackingID
    		if (promoAID != null)
    			AppReviewPromo.promoAlertTrackingID = Integer.valueOf(promoAID);
	        
	        //Reset flag
	        okForPromoAlert = false;
            
            // Build alert
            AlertDialog alertDialog = new AlertDialog.Builder(OceanhouseMediaConstants.context).create();
        	
    		// From the thread path, alertButtons holds label and action for the negative button at
    		// [0] and [1], then for the positive button at [2] and [3].
    		if (fromPromoDialogThread){
        	
	    		//Created from server data
    			alertDialog.setTitle(title);
    			alertDialog.setMessage(message);
	            // Answer 0 marks the negative button and 1 the positive one in the report sent
	            // back to the server.
	            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, alertButtons[0], new DialogInterface.OnClickListener() {
	            	public void onClick(DialogInterface dialog, int which) {
	            		
	             		// An empty action means the button only dismisses the alert and reports
	             		// the choice.
	             		if (!AppReviewPromo.alertButtons[1].equals(""))
	             			AppReviewPromo.WebAction(alertButtons[1], AppReviewPromo.promoAlertTrackingID);
	            		
		                //Report choice to server and increment alert count
		                PromoThread pt = new PromoThread();
		                pt.extraQuery = "&a=";
		                pt.extraQuery = pt.extraQuery.concat(String.valueOf(AppReviewPromo.promoAlertTrackingID));
		                pt.extraQuery = pt.extraQuery.concat("&b=");
		                pt.extraQuery = pt.extraQuery.concat("0");
		                pt.justReturnWhenDone = true;
		                pt.start();
		                // Only server-built alerts raise the stored show count. The
		                // caller-supplied layout below never does.
		                WritePromoData();
	            	}
	            });
	            
	            // Set stuff up
	            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, alertButtons[2], new DialogInterface.OnClickListener() {
	            	public void onClick(DialogInterface dialog, int which) {
	            		
	             		if (!AppReviewPromo.alertButtons[3].equals(""))
	             			AppReviewPromo.WebAction(alertButtons[3], AppReviewPromo.promoAlertTrackingID);
	            		
		                //Report choice to server and increment alert count
		                PromoThread pt = new PromoThread();
		                pt.extraQuery = "&a=";
		                pt.extraQuery = pt.extraQuery.concat(String.valueOf(AppReviewPromo.promoAlertTrackingID));
		                pt.extraQuery = pt.extraQuery.concat("&b=");
		                pt.extraQuery = pt.extraQuery.concat("1");
		                pt.justReturnWhenDone = true;
		                pt.start();
		                WritePromoData();
	            	}
	            });     	
    		} else {
    		
		        // Set stuff up
	            alertDialog.setTitle(buttons[0]);
	            // The caller layout is title [0], message [1], negative label and action [2] and
	            // [3], positive label and action [4] and [5], so the array needs six entries.
	            alertDialog.setMessage(buttons[1]);
	            
	            // Set stuff up
	            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, alertButtons[2], new DialogInterface.OnClickListener() {
	            	public void onClick(DialogInterface dialog, int which) {
	            		
	             		if (!AppReviewPromo.alertButtons[3].equals(""))
	             			AppReviewPromo.WebAction(alertButtons[3], AppReviewPromo.promoAlertTrackingID);
	            		
		                //Report choice to server
		                PromoThread pt = new PromoThread();
		                pt.extraQuery = "&a=";
		                pt.extraQuery = pt.extraQuery.concat(String.valueOf(AppReviewPromo.promoAlertTrackingID));
		                pt.extraQuery = pt.extraQuery.concat("&b=");
		                pt.extraQuery = pt.extraQuery.concat("0");
		                pt.justReturnWhenDone = true;
		                pt.start();
	            	}
	            });
	            
	            // Set stuff up
	            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, alertButtons[4], new DialogInterface.OnClickListener() {
	            	public void onClick(DialogInterface dialog, int which) {
	            		
	             		if (!AppReviewPromo.alertButtons[5].equals(""))
	             			AppReviewPromo.WebAction(alertButtons[5], AppReviewPromo.promoAlertTrackingID);
	            		
		                //Report choice to server
		                PromoThread pt = new PromoThread();
		                pt.extraQuery = "&a=";
		                pt.extraQuery = pt.extraQuery.concat(String.valueOf(AppReviewPromo.promoAlertTrackingID));
		                pt.extraQuery = pt.extraQuery.concat("&b=");
		                pt.extraQuery = pt.extraQuery.concat("1");
		                pt.justReturnWhenDone = true;
		                pt.start();
	            	}
	            });
    			
    		}

            alertDialog.setIcon(0);
            alertDialog.show();

            //Set button text size
            Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // Only two buttons are set on this alert, so no neutral button is resized.
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            btn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        
    static String GetDeviceID() {
        
        return Settings.Secure.getString(OceanhouseMediaConstants.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    
    /**
     * Downloads the whole response body into memory. It returns the bytes, or null if an
     * IOException occurs or the elapsed read time goes past the inline fetch limit.
     */
    static byte[] ReadFromConnection(URL urlToSend){
        
        //allocate bytearray    
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        //download bytes    
        byte[] binBlob = null;

        try
        {
        
            //open connection
            URLConnection urc = urlToSend.openConnection();
        
            //set timeouts
            urc.setConnectTimeout(10000);
            // These limits bound the connect and each single read. The loop below also bounds the
            // total read time.
            urc.setReadTimeout(10000);
        
            //get stream
            InputStream is = urc.getInputStream();
            int rl = 0;
            byte[] buf = new byte[1024];
            long timeStart = System.currentTimeMillis();
            long timeDiff = 0;
            // Elapsed time is measured only after each chunk, so a single slow read can run up to
            // the socket read timeout before the total-time check sees it.
            while ((rl = is.read(buf, 0, 1024)) > 0 && timeDiff < OceanhouseMediaConstants.httpFetchTimeoutInLine){
                baos.write(buf, 0, rl);
                timeDiff = System.currentTimeMillis() - timeStart;
            }
            
            //Close stream, then give up on timeout
            is.close();
            // The stream is closed before the timeout check, so it is closed on a timeout as well.
            if (timeDiff > OceanhouseMediaConstants.httpFetchTimeoutInLine)
                return null;
        }catch (IOException e1) { return binBlob; }

        //Convert to bytearray
        binBlob = baos.toByteArray();

        return binBlob;
    }
    
    /**
     * Reports the device once to an ad endpoint and stores a "JumpTap" preference flag so the
     * report stops once the server answers "ok!".
     */
    class JumpTapThread extends Thread {
       
        @Override
        public void run() {

        	//Bail if running
        	if (jumpTapThreadRunning) return;
        	// Every exit path below clears this flag so that a later launch can try again.
        	jumpTapThreadRunning = true;

        	
        	//Get shared prefs
            SharedPreferences data = OceanhouseMediaConstants.context.getSharedPreferences(OceanhouseMediaConstants.PERSISTENT_DATA, Context.MODE_PRIVATE);
            
            //See if are done
            boolean done = data.getBoolean("JumpTap", false);
            
            //Bail if so
            if (done){
                jumpTapThreadRunning = false;
                return;
            }

        	
        	//Get device id
            String hid = GetDeviceID();
            hid = AppReviewPromo.Obfuscate(hid);
            String r;
            
            //Do check    
            try{
                
                //get aac number from server
                String urlString = String.format("http://ads.10ftpole.com/aac/?app=%s&hid_sha1=%s", OceanhouseMediaConstants.packageName, hid);
                
                URL urlToSend = new URL(urlString);
                
                byte[] buffer = {};
                if (urlToSend != null){
                    buffer = ReadFromConnection(urlToSend);
                    if (buffer == null){
                        
                        jumpTapThreadRunning = false;
                        return; //timeout
                    }

                    r = new String(buffer, "UTF-8");
                    
                    // The first three characters of the reply are ignored. A reply shorter than
                    // three characters throws and ends in the catch below.
                    String aac = r.substring(3);
                    
                    //is good
                    if (aac.equals("ok!")){
                        
                        data = OceanhouseMediaConstants.context.getSharedPreferences(OceanhouseMediaConstants.PERSISTENT_DATA, Context.MODE_PRIVATE);
                        
                    	//open for writing
                    	Editor editor = data.edit();
                    	
                    	//flag done
                    	editor.putBoolean("JumpTap", true);
                    	editor.commit();
                    	
                    	
                    }
                    
                    jumpTapThreadRunning = false;
                    return;
                }
                        
                
            }catch (Exception e) {
            	
            	//open for writing
            	Editor editor = data.edit();
            	
            	//flag not done
            	editor.putBoolean("JumpTap", false);
            	// Any failure writes false, so the report is retried on the next launch.
            	editor.commit();
            }
            
            jumpTapThreadRunning = false;
        }
    }
    
    
    /**
     * Runs DoPromoCheck off the UI thread. The same class is used both for the startup check and
     * for the one-shot choice reports sent from alert buttons.
     */
    class PromoThread extends Thread {
        
    	String extraQuery;
    	boolean justReturnWhenDone;
        
        @Override
        public void run() {
        	
        	//Return if we are checking
        	if (promoThreadRunning) return;
        	// The flag lives on the outer instance, so a report started while a check is still
        	// running is silently dropped.
        	promoThreadRunning = true;
        	
        	//Do news check and start the bat signal
        	OceanhouseMediaConstants.okForPromoAlertDialog = DoPromoCheck(extraQuery, justReturnWhenDone);
        	// Cleared after the result is stored in okForPromoAlertDialog, so a new check can
        	// start.
        	promoThreadRunning = false;
        	
        }
    }
        
        
        /**
         * Waits in the background for DoPromoCheck to choose a promo, then shows the alert on the
         * thread that created this object.
         */
        class PromoDialogThread extends Thread {
        	
    		/**
    		 * The no-argument Handler binds to the Looper of the constructing thread, so the
    		 * thread must be created on the UI thread for handleMessage to be able to show a
    		 * dialog.
    		 */
    		private Handler handler=new Handler(){
 	            @Override
    	            public void handleMessage(Message msg){
 	                
 	                // Passing true with nulls makes ShowPromoAlert use the title, message and
 	                // buttons stored by DoPromoCheck.
 	                ShowPromoAlert(null, true, null);
 	                OceanhouseMediaConstants.okForPromoAlertDialog = false;
    	                      
    	            }
    	      };
            
            @Override
            public void run() {
            		
            		//wait for alert to show up
            		while (true){
            			
            			if (showPromo)
            				break;
            			
            			if (bailPromo)
            				return;
            			
            			// Polls once a second, with no upper limit, until showPromo or bailPromo
            			// is set.
            			SystemClock.sleep(1000);
            		}
            		
                    	handler.sendEmptyMessage(0);
            }
        }
        
        /**
         * Asks the market server what to open for a product and starts that activity. It then
         * dismisses the progress dialog on the UI thread and shows an error dialog if no activity
         * was started.
         */
        static class MarketThread extends Thread {
            
        	ProgressDialog marketProgressDialog;
            String product;
            long trackingID;
            boolean success = false;
            
        	AppReviewPromo arp;

    		/**
    		 * Created along with the thread inside ProcessMarketplace, so it runs on the caller's
    		 * Looper thread, where dialogs may be dismissed and shown.
    		 */
    		private Handler handler=new Handler(){
 	            @Override
    	            public void handleMessage(Message msg){
 	                
 	                marketProgressDialog.dismiss();
 	                marketProgressDialog = null;
 	                arp = null;
 	                // success stays false for a timeout, a malformed or unverified reply, or any
 	                // exception while building or starting the intent.
 	                if (!success) ShowFailureDialog();
    	                      
    	            }
    	      };
           
            @Override
            public void run() {
            	
            	try{
            		boolean failed = false;

            		String param = String.format("https://www.promo-server.example/android/market2.php?p=%s&as=%d&st=%s&do=%s", 
            				product, trackingID, OceanhouseMediaConstants.store, AppReviewPromo.Obfuscate(GetDeviceID()));
        			URL urlToSend = new URL(param);		        	
            			
        			String[] r2 = null;
        			byte[] buffer = {};
        			if (urlToSend != null){
        				buffer = ReadFromConnection(urlToSend);
        				if (buffer == null){
        					
        					failed = true;
        				}else{
        					
        					//parse data
        					String r = new String(buffer, "UTF-8");
        					r2 = r.split("\\{\\$\\$\\$\\}");
        					// The reply must be a command and a check value separated by "{$$$}".
        					if (r2.length != 2){
        						
        						failed = true;
        					}else{

                				//validate
                				String tmp = "bla" + r2[0];
                				// The check value must equal the MD5 of a fixed prefix followed by
                				// the command.
                				if (!r2[1].equals(AppReviewPromo.Md5(tmp))){
                						
                   		            failed = true;
                				}
        					}
        				}
        			}
        			
        			if (!failed){
        	
                		//Received blob
                		
                		//see if uri
                		if (r2[0].indexOf("uri:") == 0){

                			// A "uri:" command opens the remaining text with a view intent.
                			String uri = r2[0].substring(4);
                			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
      	     	        	OceanhouseMediaConstants.context.startActivity(intent);
                		}else{
                			
                			//parse intent from command
                			String[] inputData = r2[0].split("\\{\\$\\$\\}");
            				// Otherwise the first "{$$}" field is the intent action, and each
            				// later field is a key and value joined by "{$}". A field without
            				// "{$}" throws, and the run ends without success.
            				Intent intent = new Intent(inputData[0]);
                				
                			//put extra data from command into intent object
                			for (int i=1; i < inputData.length; i++){
                				String[] extra = inputData[i].split("\\{\\$\\}");
                				intent.putExtra(extra[0], extra[1]);
                			}

            				//start new activity
            				OceanhouseMediaConstants.context.startActivity(intent);
                		}
                		
                		success = true;
                	
                	}
            		
            		
            	} catch(Exception e){}
               
            	// Sent on every path, so the progress dialog is always dismissed.
            	handler.sendEmptyMessage(0);
        	
            }
        }
        
        /**
         * Shown by MarketThread's handler, so it runs on the UI thread.
         */
        static void ShowFailureDialog(){

            AlertDialog marketDialog = new AlertDialog.Builder(OceanhouseMediaConstants.context).create();
            marketDialog.setTitle("Connection Error");
            marketDialog.setMessage("Unable to Connect to Market");
            marketDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int which) {
            		// Do nothing
            	}
            });

            marketDialog.show();
        }
    	
    	/**
    	 * Shows a progress dialog and starts a MarketThread, returning true as soon as the thread
    	 * has started. The market result is reported only through the failure dialog.
    	 */
    	static boolean ProcessMarketplace(String product, long trackingID){
    		
            //Stop here if lite
            if (OceanhouseMediaConstants.amazonLite) return false;
    		
    		//Get finished
    		boolean finished = false;
    		
        	//Do marketplace stuff    
        	try{
        		
            	// Must be called on the UI thread, because both the progress dialog and
            	// MarketThread's handler are created here.
            	marketProgressDialog = ProgressDialog.show(OceanhouseMediaConstants.context, "Harbor Tales", "Connecting...");
            	
            	MarketThread mpt = new MarketThread();
            	mpt.marketProgressDialog = marketProgressDialog;
            	mpt.product = product;
            	mpt.trackingID = trackingID;
            	mpt.start();
            	
            	finished = true;
        				           
        		return (finished);
        		
        	} catch(Exception e){}
        	
        	return (finished);
        	
    	}
    	
    	
        /**
         * Routes an action string by its prefix. "app:" goes to the market, "url:" and "http:"
         * open a browser, and anything else is treated as a bare product name for the market.
         */
        static boolean WebAction(String action, long trackingID){
            
            //Stop here if lite
            if (OceanhouseMediaConstants.amazonLite) return false;
    		
    		//Get finished
    		boolean finished = false;
    		
        	//Open homepage
        	if (action.indexOf("app:") == 0){
        		// The four-character prefix is dropped, so "app:xyz" looks up product "xyz".
        		String product = action.substring(4);
        		finished = ProcessMarketplace(product, trackingID);	
        		
        	}else if (action.indexOf("url:") == 0){
        		try{
        		
        			String webPage = action.substring(4);
        			if (!webPage.startsWith("http://") && 
                        !webPage.startsWith("https://"))
        				webPage = "http://" + webPage;

                	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webPage));
      	        	OceanhouseMediaConstants.context.startActivity(intent);

      	        	finished = true;
      	        
      	      	} catch(Exception e) {}
        		
        	}else if (action.indexOf("http:") == 0) {  //old style
        		
        		try{

                	// The whole string, already starting with "http:", is opened as given.
                	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
      	        	OceanhouseMediaConstants.context.startActivity(intent);

      	        	finished = true;
      	        
      	      	} catch(Exception e) {}
        		
        	}else{
        		
        		// A bare product name always reports true, even if the market request fails to
        		// start.
        		ProcessMarketplace(action, trackingID);
        		finished = true;
        	}
        	
        	return (finished);
        }

}
