/*
 * Starts the wallpaper as a host would, lets it draw for two seconds, and prints the frame count
 * and the cube image folder. It then launches the app's launcher activity and prints which tab
 * MainSettings shows and which activity that tab's intent names.
 */
package net.torletia.Live.Mermaid;

import android.app.Activity;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import ye.activity.MainSettings;
import ye.activity.MainSettingsTest;

/**
 * Starts the app under Robolectric, doing the host's part only: run by name with
 * mvn -q test -Dtest=Start (the plain test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MainSettingsTest.chooseThisWallpaper();
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        LiveWallpaperServiceTest.show(engine);
        int before = LiveWallpaperServiceTest.frames();
        Thread.sleep(2000);
        System.out.println("Wallpaper: " + (LiveWallpaperServiceTest.frames() - before)
                + " frames drawn in 2 s, cube images from " + AppConstant.SaveInfo.CUBE_DIR);
        // The engine is hidden before it is destroyed, in the order the system uses.
        engine.onVisibilityChanged(false);
        engine.onDestroy();

        // The launch intent is resolved from the package's manifest, so this opens whichever
        // activity the app declares for the launcher. The cast to MainSettings fails if that
        // activity is another class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(MainSettings.class, launch).setup().get();
        TabHost tabs = ((MainSettings) screen).getTabHost();
        System.out.println("Launcher opened " + screen.getClass().getSimpleName() + ", tab "
                + tabs.getCurrentTabTag() + " holding " + Shadows.shadowOf(Shadows.shadowOf(tabs)
                        .getSpecByTag(tabs.getCurrentTabTag())).getContentAsIntent()
                        .getComponent().getShortClassName());
    }
}
