/*
 * Checks the settings entry screen in its two states. With this app's live wallpaper current, the
 * screen hosts LiveWallpaperSettings in its TabTitle tab, and Back opens ExitPage and finishes.
 * Without it, setup alone starts the system's live wallpaper chooser and finishes. The two static
 * helpers create the first state and check the Back behaviour.
 */
package ye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;

import net.torletia.Live.Mermaid.LiveWallpaperService;
import net.torletia.Live.Mermaid.LiveWallpaperSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {

    /** Makes this app's wallpaper the current one, as the system's chooser does. */
    public static void chooseThisWallpaper() {
        Application app = RuntimeEnvironment.getApplication();
        // On the platform, setWallpaperComponent needs SET_WALLPAPER_COMPONENT, so it is granted
        // to the application first. After that, LiveWallpaperService becomes the current
        // wallpaper.
        Shadows.shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(
                new ComponentName(app, LiveWallpaperService.class));
    }

    /** Back opens ExitPage and closes the screen. */
    public static void assertBackOpensExitPage(Activity activity) {
        // Only a down event is sent, straight to onKeyDown, so the screen must act on the press
        // itself, not on the key's release.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK));
        assertEquals(ExitPage.class.getName(), Shadows.shadowOf(activity)
                .getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withThisWallpaperActiveShowsTheSettingsTabAndBackOpensExitPage() {
        chooseThisWallpaper();
        MainSettings activity = Robolectric.setupActivity(MainSettings.class);
        // The tab's content is read back as the intent it was given, so the settings class is
        // checked without starting it.
        Intent content = Shadows.shadowOf(Shadows.shadowOf(activity.getTabHost()).getSpecByTag("TabTitle"))
                .getContentAsIntent();
        assertEquals(LiveWallpaperSettings.class.getName(),
                content.getComponent().getClassName());

        assertBackOpensExitPage(activity);
    }

    @Test
    public void withoutItOpensTheLiveWallpaperChooserAndCloses() {
        // Nothing here makes this wallpaper current, so creating the screen should send the user
        // to the chooser right away.
        MainSettings activity = Robolectric.setupActivity(MainSettings.class);
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
                Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
