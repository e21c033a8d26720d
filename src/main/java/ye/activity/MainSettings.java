/*
 * Opens the settings only while this app's live wallpaper is the active one. Otherwise it launches
 * the system live wallpaper chooser and finishes. When the wallpaper is active, it hosts
 * LiveWallpaperSettings in a single tab. Pressing Back opens ExitPage and finishes this screen.
 */
package ye.activity;

import android.app.TabActivity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TabHost;

import net.torletia.Live.Mermaid.LiveWallpaperSettings;
import net.torletia.Live.Mermaid.R;

public class MainSettings extends TabActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        setLiveWP();
	}
	
	private void setLiveWP()
	{
	    // getWallpaperInfo returns null when the current wallpaper is not a live wallpaper, which
	    // leads to the chooser branch below.
	    WallpaperInfo wpi = WallpaperManager.getInstance(this).getWallpaperInfo();
	    if(wpi!=null)
	    { 
	        // Compares the active wallpaper's package with this app's package, ignoring case.
	        if(!wpi.getPackageName().equalsIgnoreCase(getPackageName()))
	        {
		        //not the current mLiveWallpaper
		        Intent localIntent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
		        startActivity(localIntent);
		        finish();
	        }else{
				// 加载主界面
		        setContentView(R.layout.main);
		        final TabHost tabHost = getTabHost();
		        Intent intent = new Intent().setClass(this, LiveWallpaperSettings.class);
		        // A single tab whose content is the LiveWallpaperSettings activity; the same
		        // literal is used as tag and indicator.
		        TabHost.TabSpec spec = tabHost.newTabSpec("TabTitle").setContent(intent);           
		        spec.setIndicator("TabTitle");
		        tabHost.addTab(spec);
		        //切换到第一个TAB
		        tabHost.setCurrentTab(0);
	        }
	    }
	    else{ 
	        Intent localIntent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
	        startActivity(localIntent);
	        finish();
	    }
	}
	
	// 按下按钮
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back starts ExitPage and finishes this activity, and the key is then still passed on to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, ExitPage.class);
			this.startActivity(intent);
			finish();
			
		}
		return super.onKeyDown(keyCode, event);
	}
}
