/*
 * Shows the wallpaper's settings screen, bound to the same SharedPreferences file that the
 * wallpaper engine listens on. The speed and rotate-list entries are enabled only when touch
 * rotation is off. onStart sets their state from the stored value, and each click on touch_rotate
 * flips it. Pressing Back opens ExitPage and closes this screen.
 */
package net.torletia.Live.Mermaid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

import ye.activity.ExitPage;

public class LiveWallpaperSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The name must be set before the XML is inflated, so that the entries read and write
		// LiveWallpaperService.PREFERENCES rather than the default file.
		getPreferenceManager().setSharedPreferencesName(
				LiveWallpaperService.PREFERENCES);

		addPreferencesFromResource(R.xml.settings); 
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back starts ExitPage and finishes this activity; the event is still passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			intent.setClass(this, ExitPage.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// Flips the current enabled state instead of reading the new value, so it depends on
		// onStart having synced the states first.
		if ("touch_rotate".equals(preference.getKey())) {
			findPreference("dxspeed").setEnabled(!findPreference("dxspeed").isEnabled());
			findPreference("dyspeed").setEnabled(!findPreference("dyspeed").isEnabled());
			findPreference("list_rotate").setEnabled(!findPreference("list_rotate").isEnabled());
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onStart() {
		super.onStart();

		SharedPreferences prefs =  this.getSharedPreferences(LiveWallpaperService.PREFERENCES,
				Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		// Also refreshes the shared AppConstant flag, and sets the initial enabled states that the
		// click handler then toggles.
		AppConstant.MyPreference.isTouchRotate = prefs.getBoolean("touch_rotate", false);
		if (AppConstant.MyPreference.isTouchRotate) {
			findPreference("dxspeed").setEnabled(false);
			findPreference("dyspeed").setEnabled(false);
			findPreference("list_rotate").setEnabled(false);

		}

		else {
			findPreference("dxspeed").setEnabled(true);
			findPreference("dyspeed").setEnabled(true);
			findPreference("list_rotate").setEnabled(true);
		}

	}

}
