/*
 * Checks the online image viewer against ImageLibraryServer, which serves stubs/imagelib and is
 * reached through the JVM's HTTP proxy settings so the app's URLs need no change. Before each test
 * the server starts on a free port, the image folder is wiped and the service's first start
 * recreates the folders. After each test the server stops and the proxy properties are cleared.
 * The helpers open the viewer, wait for images loaded off the main thread while idling the looper,
 * and read the shown bitmap for colour checks. They also drive the buttons, swipes and the set
 * menu with its confirm dialog.
 */
package ye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import imagelib.ImageLibraryServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import net.torletia.Live.Mermaid.AppConstant;
import net.torletia.Live.Mermaid.LiveWallpaperService;
import net.torletia.Live.Mermaid.LiveWallpaperServiceTest;
import net.torletia.Live.Mermaid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs against the image library stand-in on this machine, which the JVM's proxy settings point
 * the app's URLs at.
 */
@RunWith(RobolectricTestRunner.class)
public class NetImageActivityTest {
    // stubs/imagelib/LiveWP_lib/chinese_new_year holds gold, jade and lantern, in index order.
    static final int GOLD = 0xE0B000, JADE = 0x20A070, LANTERN = 0xD02020;

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress for the
        // proxy setting.
        server = ImageLibraryServer.start(0, new File("stubs/imagelib"));
        // With these properties, java.net HTTP connections go through the local server, which
        // routes on the request path. They are cleared in tearDown so that later tests do not
        // inherit them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        LiveWallpaperServiceTest.wipe(new File(AppConstant.IMAGE_DIR));
        // The wallpaper's first start sets up the folders.
        Robolectric.setupService(LiveWallpaperService.class);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private NetImageActivity open(String category, int id) {
        Intent intent = new Intent().putExtra("category", category).putExtra("id", id);
        return Robolectric.buildActivity(NetImageActivity.class, intent).setup().get();
    }

    /** Chooses the menu's set and confirms it. */
    private static void setFromMenu(NetImageActivity activity) {
        // Menu item 1 asks for confirmation first. The positive button does the save, and idling
        // then runs what the save posted, such as its toast.
        Shadows.shadowOf(activity).clickMenuItem(1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Wraps the condition so that every check made by LiveWallpaperServiceTest.waitFor first idles
     * the main looper, which lets results posted from background loads arrive.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        LiveWallpaperServiceTest.waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    /**
     * Gives null while no drawable is set, which is how the tests tell that the first image has
     * not arrived yet.
     */
    private static Bitmap shown(NetImageActivity activity) {
        BitmapDrawable drawable =
                (BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_view)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    private static void showsNext(NetImageActivity activity, int color, Runnable step)
            throws InterruptedException {
        // Compares by identity, so any new Bitmap object counts as the step's result. The colour
        // check then says which image it was.
        Bitmap before = shown(activity);
        step.run();
        waitFor(() -> shown(activity) != before);
        LiveWallpaperServiceTest.assertColor(color, shown(activity));
    }

    /**
     * Sends down, a move to the midpoint and up, 50 ms apart along y=300, which the viewer is
     * expected to take as a horizontal fling. fromX above toX is a leftward swipe.
     */
    private static void fling(NetImageActivity activity, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE,
                (fromX + toX) / 2, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void showsStepsAndSavesTheLibrarysImages() throws Exception {
        NetImageActivity activity = open("cube", -1);
        waitFor(() -> shown(activity) != null);
        LiveWallpaperServiceTest.assertColor(GOLD, shown(activity));
        // 100% shows the first image arrived whole, not just started.
        assertEquals("100%", ((TextView) activity.findViewById(R.id.txt_progress)).getText()
                .toString());

        // Library order is gold, jade, lantern. Next goes 0→1 (jade) and pre goes back to 0
        // (gold). Pre from 0 wraps to 2 (lantern), a left swipe wraps forward to 0 (gold), and a
        // right swipe goes back to 2 (lantern).
        showsNext(activity, JADE, () -> activity.findViewById(R.id.next_btn).performClick());
        showsNext(activity, GOLD, () -> activity.findViewById(R.id.pre_btn).performClick());
        showsNext(activity, LANTERN, () -> activity.findViewById(R.id.pre_btn).performClick());
        showsNext(activity, GOLD, () -> fling(activity, 400, 100));
        showsNext(activity, LANTERN, () -> fling(activity, 100, 400));

        setFromMenu(activity);
        // With id -1 the saved file takes the library's file name inside CUBE_DIR, and its path
        // goes to allPath.
        String saved = AppConstant.SaveInfo.CUBE_DIR + "lantern.jpg";
        SharedPreferences prefs = LiveWallpaperServiceTest.prefs();
        assertEquals(saved, prefs.getString("allPath", null));
        assertTrue(prefs.getBoolean("isSingle", false));
        LiveWallpaperServiceTest.assertColor(LANTERN, BitmapFactory.decodeFile(saved));
        assertEquals("Image set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesABackgroundIntoTheBackgroundFolder() throws Exception {
        NetImageActivity activity = open("bg", 2);
        waitFor(() -> shown(activity) != null);
        // Without the folder nothing is written, so nothing is recorded or told as set.
        LiveWallpaperServiceTest.wipe(new File(AppConstant.SaveInfo.BG_DIR));
        setFromMenu(activity);
        // A null default here means any recorded path fails the check. The latest toast must be
        // absent too.
        assertEquals(null, LiveWallpaperServiceTest.prefs().getString("bgPath", null));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Once the folder exists again, the same set writes the image shown for id 2 as ink.jpg
        // and records it under bgPath.
        new File(AppConstant.SaveInfo.BG_DIR).mkdirs();
        setFromMenu(activity);
        String saved = AppConstant.SaveInfo.BG_DIR + "ink.jpg";
        assertTrue(new File(saved).isFile());
        assertEquals(saved, LiveWallpaperServiceTest.prefs().getString("bgPath", null));
    }

    @Test
    public void offlineAndEmptyLibrariesAreToldWithAToast() throws Exception {
        NetImageActivity activity = open("cube", 0);
        waitFor(() -> shown(activity) != null);
        // An image that doesn't come leaves the buttons working.
        server.stop(0);
        // With the server stopped, the load fails. The toast must come, the spinner must be hidden
        // and next must stay clickable.
        activity.findViewById(R.id.next_btn).performClick();
        waitFor(() -> "No images could be loaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.img_progressbar).getVisibility());
        assertTrue(activity.findViewById(R.id.next_btn).isClickable());

        ConnectivityManager connectivity = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is seen before any request is made. The toast comes straight from the
        // click, so a single idle is enough without waitFor.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.next_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());

        // A fresh viewer opened while the server is still stopped gets no index, and is expected
        // to say so with the same toast.
        open("cube", 0);
        waitFor(() -> "No images could be loaded".equals(ShadowToast.getTextOfLatestToast()));
    }
}
