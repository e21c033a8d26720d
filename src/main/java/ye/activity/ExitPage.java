/*
 * Loads an interstitial ad as soon as the screen is created and lets its listener decide how the
 * screen ends. If the ad loads, it is shown and the activity finishes. If loading fails, a dialog
 * offers either to quit or to open this app's store page, and both choices finish the activity.
 */
package ye.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import net.torletia.Live.Mermaid.R;

public class ExitPage extends Activity 
{
	private InterstitialAd interstitialAd;
	private static final String LOG_TAG = "ExitPage";
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit);
		
		interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    // Only these callbacks and the dialog buttons end this activity; nothing else here calls
	    // finish.
	    interstitialAd.setAdListener(new AdListener()
	    {
	      public void onAdFailedToLoad(int errorCode) 
	      {
	    	  quitSystem();
	      }
	      public void onAdLoaded() 
	      {
	    	  Log.d(LOG_TAG, "onAdLoaded");
	    	  ExitSystem();
	    	  interstitialAd.show();
	      }
	    });
	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitialAd.loadAd(adRequest);
	}
	
	private void ExitSystem()
	{
		finish();
	}
	
	public void quitSystem() 
	{   
    	getPackageManager();
		// The package name is captured as a final local so that the button listener below can
		// build the store URI from it.
		final String packagename = getPackageName();
    	
		// The positive button (btn_rate_quit) just finishes; the negative button (btn_rate) opens
		// the store page and then finishes.
		new AlertDialog.Builder(ExitPage.this)
		.setTitle(getResources().getString(R.string.txt_quit_title))
    	.setMessage(getResources().getString(R.string.txt_rate))
		.setIcon(R.drawable.ic_launcher)
		.setPositiveButton(getResources().getString(R.string.btn_rate_quit), new DialogInterface.OnClickListener() 
		{
		public void onClick(DialogInterface dialog, int which) 
		{
			ExitSystem();
		}
		}).setNegativeButton(getResources().getString(R.string.btn_rate), new DialogInterface.OnClickListener() 
		{
		public void onClick(DialogInterface dialog, int whichButton) 
		{
			// An ACTION_VIEW intent with a market-scheme URI for this package's details page.
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename));
			try {
				ExitPage.this.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No store app can open the page; the screen still closes.
			}
			ExitSystem();
		}
		}).show();
	} 
}
