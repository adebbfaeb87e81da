/*
 * Supplies shared Android helpers for an app: dialog factories for the activity's dialog ids, a
 * market launcher keyed by a numeric selector, a raw-resource text reader, a feedback email
 * composer and a first-run tracker. firstRun and the EULA dialog share one preferences file:
 * accepting the EULA sets the flag that firstRun reads, and after that firstRun counts starts
 * instead of asking for DIALOG_EULA. Each getDIALOG_* factory except the wait dialog stores its
 * argument in the context field. Its button listeners read that field only when clicked, so they
 * use the context passed to the most recent factory call.
 */
package com.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IxvaDexCommon {
	//*****DIALOGS*****
	public static final int DIALOG_INFO = 21;
	/**
	 * Ids for Activity.showDialog, so the activity's dialog creation must map them to the matching
	 * getDIALOG_* factory; firstRun requests DIALOG_EULA and DIALOG_OTHERAPP.
	 */
	public static final int DIALOG_HELP = 22;
	public static final int DIALOG_OTHERAPP = 23;
	public static final int DIALOG_EULA = 24;
	public static final int DIALOG_KEY_WAIT = 25;
	public static final int DIALOG_KEY_SEARCH_RESULTS = 26;
	public static final int DIALOG_SETTINGS = 27;
	public static final int DIALOG_BUYPRO = 28;
	
	/**
	 * Selectors for showAndroidMarket; a value with no branch there, such as MARKET_PUBLISHER,
	 * MARKET_SENDTC_PRO or MARKET_MAPSRULER2_PRO, keeps the publisher search URL.
	 */
	public static final int MARKET_PUBLISHER = 0;
	public static final int MARKET_MYPOSITION = 1;
	public static final int MARKET_MAPSRULER = 2;
	public static final int MARKET_WIDGETTIMER = 3;
	public static final int MARKET_SENDTC = 4;
	public static final int MARKET_UNINSTALLER = 5;
	public static final int MARKET_APPSHARE = 6;
	public static final int MARKET_HOURGLASS = 7;
	public static final int MARKET_SMARTCUBELIVEWALLPAPER = 8;
	public static final int MARKET_STREETVIEWLIST = 9;
	public static final int MARKET_WIDGETTIMER_PRO = 13;
	public static final int MARKET_SENDTC_PRO = 14;
	public static final int MARKET_SMARTCUBE_PRO = 15;
	public static final int MARKET_MAPSRULER2_PRO = 16;
	public static final int MARKET_MYPOSITION_PRO = 11;
	
	
	/**
	 * Name of the private preferences file that holds both the isEULAACCEPTED flag and the
	 * appStartCounter value.
	 */
	private static final String PREFERENCE_ABSOLUTELYFIRSTRUN = "ABSOLUTELYFIRSTRUN";
	
	private Activity activity;
	/**
	 * Overwritten by every dialog factory that takes a context and read later inside their click
	 * listeners.
	 */
	private Context context;
	/**
	 * Static, so it is shared by all instances; only firstRun sets it, and nothing here clears it.
	 */
	public static boolean isCreatedBefore=false;
	
			
	/**
	 * Each selector value matches at most one of the independent if tests, so the URL is either
	 * one details page or the default publisher search. Any exception while starting the market
	 * intent, for example when no app handles the market scheme, switches to opening a web link
	 * instead.
	 */
	public void showAndroidMarket(Context context,int marketSelect){
		
		
		try{
			String marketUrl="market://search?q=pub:IxvaDex";
			
			if(marketSelect==MARKET_MYPOSITION)
				marketUrl="market://details?id=com.ixvadex.MyPosition";
			if(marketSelect==MARKET_MAPSRULER)
				marketUrl="market://details?id=com.ixvadex.MapsRuler2";
			if(marketSelect==MARKET_WIDGETTIMER)
				marketUrl="market://details?id=com.ixvadex.WidgetTimer";
			if(marketSelect==MARKET_SENDTC)
				marketUrl="market://details?id=com.ixvadex.SendTc";
			if(marketSelect==MARKET_APPSHARE)
				marketUrl="market://details?id=com.ixvadex.appsshare";
			if(marketSelect==MARKET_UNINSTALLER)
				marketUrl="market://details?id=com.ixvadex.uninstaller";
			if(marketSelect==MARKET_HOURGLASS)
				marketUrl="market://details?id=com.ixvadex.hourglass";	
			if(marketSelect==MARKET_STREETVIEWLIST)
				marketUrl="market://details?id=com.ixvadex.BOSV";
			if(marketSelect==MARKET_SMARTCUBELIVEWALLPAPER)
				marketUrl="market://details?id=com.ixvadex.smartcube";
			if(marketSelect==MARKET_MYPOSITION_PRO)
				marketUrl="market://details?id=com.ixvadex.paid.MyPosition";
			if(marketSelect==MARKET_SMARTCUBE_PRO)
				marketUrl="market://details?id=com.ixvadex.smartcubepro";	
			if(marketSelect==MARKET_WIDGETTIMER_PRO)
				marketUrl="market://details?id=com.ixvadex.WidgetTimerPro";	
			

			
			
			Uri marketUri = Uri.parse(marketUrl);
			Intent marketIntent = 
				new Intent(Intent.ACTION_VIEW).setData(marketUri);
			context.startActivity(marketIntent);
		}catch(Exception e){
			// The fallback startActivity is outside the try block, so a failure here reaches the
			// caller.
			String weblink="http://apps.example/";
			
			
			Uri uri = Uri.parse(weblink);
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		
	}
	
	/**
	 * Copies the raw resource one byte at a time into memory and decodes it with the platform
	 * default charset. It returns null if a read or close throws IOException.
	 */
	static public String readRawTextFile(Context ctx, int resId)
	{
	   InputStream inputStream = ctx.getResources().openRawResource(resId);

	   ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	   String s = null;

	   try {
	       // read() returns -1 only at end of stream, so a 3-byte file takes three writes and then
	       // stops.
	       for (int i = inputStream.read(); i != -1; i = inputStream.read()) {
	           byteArrayOutputStream.write(i);
	       }
	       inputStream.close();
	   } catch (IOException e) {
	       return s;
	   }
	   s = byteArrayOutputStream.toString();
	   return s;
	}
	
	//***********DIALOGLAR**************
	
	public Dialog getDIALOG_KEY_WAIT(Context context){
		
        // Builds an indeterminate, cancelable spinner but does not show it; showing it is left to
        // the caller.
        final ProgressDialog dialogwait = new ProgressDialog(context);
        dialogwait.setMessage("Please wait");
        dialogwait.setIndeterminate(true);
        dialogwait.setCancelable(true);
        
        return dialogwait;
	}
	


    

    
	
	/**
	 * Until the EULA flag is true, this only asks for the EULA dialog, and those starts are not
	 * counted. Once the flag is set, accepted starts 1 and 2 show the help toast, start 3 requests
	 * DIALOG_OTHERAPP, and so do starts 12, 24 and 48; all other starts show nothing.
	 */
	public void firstRun(Activity activity) {
		isCreatedBefore=true;

        SharedPreferences settings = activity.getSharedPreferences(PREFERENCE_ABSOLUTELYFIRSTRUN, Context.MODE_PRIVATE);
        boolean isEULAACCEPTED = settings.getBoolean("isEULAACCEPTED", false);
        if (!isEULAACCEPTED) {
           activity.showDialog(DIALOG_EULA);

        } else {

           // The eula was accepted already, count this app start
                int appStartCounter = settings.getInt("appStartCounter", 0);
                SharedPreferences.Editor editor = settings.edit();
                // Pre-increment stores this start's number, so a stored 0 becomes 1 on the first
                // counted start and the checks below compare that same value.
                editor.putInt("appStartCounter", ++appStartCounter);
                // commit writes synchronously, so the new count is saved before the toast or
                // dialog appears.
                editor.commit();
                if (appStartCounter < 3) {
                	Bitmap helpIcon = BitmapFactory.decodeResource(activity.getResources(),R.drawable.ic_menu_help);
            	    showToast(activity,helpIcon,"Help");

                } else if (appStartCounter == 3
                    || appStartCounter == 12
                    || appStartCounter == 24
                    || appStartCounter == 48) {
                    activity.showDialog(DIALOG_OTHERAPP);
                }  

        }
    
    }
	
	

	/**
	 * Inflates the toastpicture layout, fills its message text and picture, and uses it as the
	 * view of a long-duration custom toast.
	 */
	protected void showToast(Activity activiy,Bitmap bitmap,String text) {
		LayoutInflater factory = LayoutInflater.from(activiy);
		final View viewToastPicture =  factory.inflate(R.layout.toastpicture, null);
	    TextView tv = (TextView) viewToastPicture.findViewById(R.id.message);
	    tv.setText(text);
	    ImageView iv = (ImageView) viewToastPicture.findViewById(R.id.picture);
	    iv.setImageBitmap(bitmap);
	    Toast toast = new Toast(activiy);
	    toast.setView(viewToastPicture);
	    toast.setDuration(Toast.LENGTH_LONG);
	    toast.show();
	}
	
	
	
	
    /**
     * The empty OK listener still closes the dialog, because AlertDialog buttons dismiss by
     * default.
     */
    public Dialog getDIALOG_INFO(Context xcontext){
    	context=xcontext;
    	
        LayoutInflater factory = LayoutInflater.from(context);
        final View abutView = factory.inflate(R.layout.about, null);
    	
        return new AlertDialog.Builder(context)
        .setIcon(android.R.drawable.ic_dialog_info)
        .setView(abutView)
        .setTitle(context.getString(R.string.dialog_info_title))
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        })
        .create();
    }
    
    /**
     * Only the accept button writes the flag; cancel writes nothing, so the next firstRun call
     * requests this dialog again.
     */
    public Dialog getDIALOG_EULA(Context xcontext){
    	context=xcontext;
    	
        LayoutInflater factory = LayoutInflater.from(context);
        final View eulaView = factory.inflate(R.layout.eula, null);
    	
        return new AlertDialog.Builder(context)
        .setView(eulaView)
        .setTitle(R.string.eula_title)
        .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            // From now on firstRun counts starts instead of showing this dialog.
            public void onClick(DialogInterface dialog, int whichButton) {
                // Uses the context field as it stands at click time, not necessarily the xcontext
                // of this call.
                SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_ABSOLUTELYFIRSTRUN, Context.MODE_PRIVATE).edit();
                editor.putBoolean("isEULAACCEPTED", true);
                editor.commit();
            }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        })
        .create();
    }
    
    public Dialog getDIALOG_HELP(Context xcontext){
    	context=xcontext;
    	
        LayoutInflater factory = LayoutInflater.from(context);
        final View viewhelp = factory.inflate(R.layout.help, null);
    	
        return new AlertDialog.Builder(context)
        .setIcon(android.R.drawable.ic_menu_help)
        .setView(viewhelp)
        .setTitle(context.getString(R.string.menu_help))
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        })
        .create();
    }
    
    
    /**
     * Loads a raw HTML page into a WebView with JavaScript enabled and a JavaScriptInterface
     * registered under the name Android. Script in the page can then open market pages through it,
     * and the Go button opens the publisher search.
     */
    public Dialog getDIALOG_OTHERAPP(Context xcontext) {
    	context=xcontext;
    	
        LayoutInflater factory = LayoutInflater.from(context);
        final View viewotherapp = factory.inflate(R.layout.otherapp, null);
    	if(viewotherapp == null){
    		android.util.Log.d("Library", "otherappView == null");
    	}
        
    	WebView mWebView = (WebView) viewotherapp.findViewById(R.id.webView1);
        //Web ayarlarini gerekli bi kac hale getirdigimiz kismi
        mWebView.getSettings().setJavaScriptEnabled(true);
        
         
        //Javascrip nesnesini ekliyoruz.
        mWebView.addJavascriptInterface(new JavaScriptInterface(context), "Android");
         

        
		// Gets null if reading the raw resource fails.
		String htmlString=readRawTextFile(context,R.raw.ixvadex);

		mWebView.loadDataWithBaseURL("file:///android_res/", htmlString, "text/html", "UTF-8",null);
		
    	
        return new AlertDialog.Builder(context)
        .setIcon(R.drawable.btn_star_big_on_selected)
        .setView(viewotherapp)
        .setTitle(context.getString(R.string.menu_otherapp))
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            } 
        })
        .setPositiveButton("Go", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	showAndroidMarket(context,MARKET_PUBLISHER);
            }
        })
        .create();
    }
    
///<summary>	
///MARKETE GIT 
///</summary>   
    public Dialog getDIALOG_BUYPRO(Context xcontext) {
    	// Not cancelable with the back key, so only one of the two buttons closes the dialog. The
    	// image button inside the layout and the Download button both open the
    	// MARKET_SMARTCUBE_PRO page.
    	context=xcontext;
    	
        LayoutInflater factory = LayoutInflater.from(context);
        final View buyproView = factory.inflate(R.layout.buypro, null);
    	ImageButton buttonMarketBuyPro =  (ImageButton) buyproView.findViewById(R.id.ImageButtonBuyPro);
    	buttonMarketBuyPro.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showAndroidMarket(context,MARKET_SMARTCUBE_PRO);
			}
    	});
    	
        return new AlertDialog.Builder(context)
        .setCancelable(false)
        .setIcon(R.drawable.btn_star_big_on_selected)
        .setView(buyproView)
        .setTitle(R.string.dialog_buypro_title)
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            } 
        })
        .setPositiveButton("Download", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            	showAndroidMarket(context,MARKET_SMARTCUBE_PRO);
            }
        })
        .create();
    }
    
        
    

    /**
     * Opens a chooser for a plain-text send intent addressed to the feedback address. The subject
     * is the app name plus " Feedback", and the body is a prompt followed by device model, device,
     * release, SDK and app version.
     */
    public void feedBackCommand(Context context) {
        String emailDeviceDetails = "";
        // Build.VERSION.SDK is the string form of the API level, so every part here is plain text.
        emailDeviceDetails = "Model=" + android.os.Build.MODEL + "\nDevice="+android.os.Build.DEVICE+"\nRelease="+android.os.Build.VERSION.RELEASE+"\nSdk Version="+android.os.Build.VERSION.SDK+"\nApp Version="+getVersionName(context)+"\n";
        
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        String aEmailList[] = { "feedback@example.com" };
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " Feedback");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Please write your suggestion or bug details here...\n\n\n" + emailDeviceDetails);
        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        
	}

	/**
	 * Returns "versionName (versionCode)", for example "1.2 (5)" for name 1.2 and code 5, or "0"
	 * if the package lookup throws NameNotFoundException.
	 */
	public String getVersionName(Context context) {
        String versionName="0";
  	  PackageManager pm = context.getPackageManager();

  	  PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);	
		
		versionName =pi.versionName + " (" + Integer.toString(pi.versionCode) + ")";
		} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
		}
        return versionName;
    }
 
	  /**
	   * Inner, non-static class, so each instance can call showAndroidMarket on the IxvaDexCommon
	   * object that created it.
	   */
	  public class JavaScriptInterface {
	         Context mContext;
	 
	         /** Instantiate the interface and set the context */
	         JavaScriptInterface(Context c) {
	             mContext = c;
	         }
	 
	         
	         /**
	          * Despite its name, it shows no toast: page script calling Android.showToast(3) opens
	          * the MARKET_WIDGETTIMER details page through showAndroidMarket.
	          */
	         public void showToast(int select) {
	        	 showAndroidMarket(mContext,select);
	         }
	 
	     }
	
	
	
	
}
