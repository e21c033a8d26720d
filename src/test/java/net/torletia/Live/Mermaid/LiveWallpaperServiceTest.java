/*
 * Drives LiveWallpaperService through Robolectric and checks what its renderer ends up holding:
 * the cube face and background bitmaps by their centre colours, the rotation angles, and the count
 * of frames that the GL thread swaps. The tests share static state in AppConstant and the image
 * folders on disk, so setUp resets both before each test. The tests wait for the GL thread by
 * polling with waitFor. The settings tests and Start reuse the static helpers prefs, show, frames
 * and waitFor.
 */
package net.torletia.Live.Mermaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.egl.EGLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Runs the wallpaper as the system does: service created, engine created, given a surface and
 * made visible, with frames drawn by the GL thread on the EGL stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
    /**
     * These are the centre colours, as 0xRRGGBB, that assertColor expects from red.jpg, green.jpg
     * and yellow.jpg in the cube folder and from the bundled sky drawable.
     */
    static final int RED = 0xC03030, GREEN = 0x30A040, YELLOW = 0xE0C020, SKY = 0x87CEEB;
    /**
     * These are the same kind of colours for the backgrounds night.jpg and dusk.jpg and for the
     * bundled sky_bg drawable.
     */
    public static final int NIGHT = 0x101830, DUSK = 0x603050, SKY_BG = 0x102040;

    private LiveWallpaperService service;
    private SharedPreferences prefs;
    /**
     * startEngine sets this so that tearDown can destroy the engine. A test that destroys the
     * engine itself sets this back to null.
     */
    private WallpaperService.Engine engine;

    @Before
    public void setUp() {
        // IMAGE_DIR keeps the storage of the first test in this JVM: start each test afresh.
        wipe(new File(AppConstant.IMAGE_DIR));
        // As at process start: the first frame loads the textures and clears the flag.
        AppConstant.MyPreference.isMounted = true;
        // Creating the service is what fills CUBE_DIR and BG_DIR with the unpacked images, as
        // assetsAreUnpackedOncePerVersion checks straight after this setUp.
        service = Robolectric.setupService(LiveWallpaperService.class);
        prefs = prefs();
    }

    @After
    public void tearDown() {
        // Destroying the engine ends its drawing, so no frames from this test run into the next
        // test while that test wipes the folders.
        if (engine != null) {
            engine.onDestroy();
        }
    }

    @Test
    public void drawsTheChosenImagesFrameAfterFrame() throws Exception {
        // With isSingle on, allPath supplies the image for every face and bgPath supplies the
        // background.
        prefs.edit().putBoolean("isSingle", true)
                .putString("allPath", AppConstant.SaveInfo.CUBE_DIR + "green.jpg")
                .putString("bgPath", AppConstant.SaveInfo.BG_DIR + "dusk.jpg").commit();
        CubeRenderer renderer = startEngine();
        int start = frames();
        // Waiting for five frames past the count taken at start gives the renderer time to load
        // and draw before the bitmaps are read.
        waitFor(() -> frames() >= start + 5);
        for (Bitmap face : renderer.bmp) {
            assertColor(GREEN, face);
        }
        assertColor(DUSK, renderer.bgbmp);
    }

    @Test
    public void facesFallBackToTheFolderThenTheBundledImages() throws Exception {
        // With isSingle off, each face takes its own path. Here frontPath names a file that
        // doesn't exist.
        prefs.edit().putBoolean("isSingle", false)
                .putString("topPath", AppConstant.SaveInfo.CUBE_DIR + "red.jpg")
                .putString("frontPath", AppConstant.SaveInfo.CUBE_DIR + "missing.jpg").commit();
        CubeRenderer renderer = startEngine();
        waitFor(() -> !AppConstant.MyPreference.isMounted);
        // listFiles returns files in no fixed order, so the expected fallback colour is worked out
        // from whichever of red.jpg, green.jpg or yellow.jpg comes first.
        File first = new File(AppConstant.SaveInfo.CUBE_DIR).listFiles()[0];
        int firstColor = first.getName().equals("red.jpg") ? RED
                : first.getName().equals("green.jpg") ? GREEN : YELLOW;
        // bmp[4] takes topPath's red. bmp[0] and bmp[5] are expected to fall back to the folder's
        // first image, whether their path names a missing file or no file at all.
        assertColor(RED, renderer.bmp[4]);
        assertColor(firstColor, renderer.bmp[0]);
        assertColor(firstColor, renderer.bmp[5]);

        // A background of the same name as the cube's image keeps its own picture.
        new File(AppConstant.SaveInfo.BG_DIR, "dusk.jpg").delete();
        // Renaming night.jpg to the first cube image's name leaves one background whose name
        // matches the cube image.
        new File(AppConstant.SaveInfo.BG_DIR, "night.jpg").renameTo(
                new File(AppConstant.SaveInfo.BG_DIR, first.getName()));
        // Raising isMounted asks the next frame to reload the textures. Waiting for the flag to
        // clear again means the reload has finished.
        AppConstant.MyPreference.isMounted = true;
        waitFor(() -> !AppConstant.MyPreference.isMounted);
        assertColor(NIGHT, renderer.bgbmp);

        // With empty folders the bundled sky and sky_bg drawables are used.
        for (File f : new File(AppConstant.SaveInfo.CUBE_DIR).listFiles()) {
            f.delete();
        }
        for (File f : new File(AppConstant.SaveInfo.BG_DIR).listFiles()) {
            f.delete();
        }
        prefs.edit().putBoolean("isSingle", true).commit();
        AppConstant.MyPreference.isMounted = true;
        waitFor(() -> !AppConstant.MyPreference.isMounted);
        assertColor(SKY, renderer.bmp[2]);
        assertColor(SKY_BG, renderer.bgbmp);

        // So does a first entry that can't be read as an image.
        new File(AppConstant.SaveInfo.CUBE_DIR, "folder").mkdir();
        AppConstant.MyPreference.isMounted = true;
        waitFor(() -> !AppConstant.MyPreference.isMounted);
        assertColor(SKY, renderer.bmp[0]);
    }

    @Test
    public void hidingStopsDrawingShowingReloadsAndDestroyingEndsTheThread() throws Exception {
        CubeRenderer renderer = startEngine();
        waitFor(() -> !AppConstant.MyPreference.isMounted);
        engine.onVisibilityChanged(false);
        // The first pause lets a frame already under way finish before the count is taken. Over
        // the next 200 ms the count must not move.
        Thread.sleep(100);
        int hidden = frames();
        Thread.sleep(200);
        assertEquals(hidden, frames());

        // A new EGL context on showing again loads the textures from the current preferences.
        prefs.edit().putString("allPath", AppConstant.SaveInfo.CUBE_DIR + "red.jpg").commit();
        engine.onVisibilityChanged(true);
        // Any frame past the hidden count shows that drawing has resumed.
        waitFor(() -> frames() > hidden);
        assertColor(RED, renderer.bmp[3]);

        // Setting engine to null after destroying it keeps tearDown from destroying it a second
        // time. No frame may follow the destroy.
        engine.onDestroy();
        engine = null;
        int destroyed = frames();
        Thread.sleep(100);
        assertEquals(destroyed, frames());
    }

    @Test
    public void speedsTurnTheCubeOnTheirOwnAxes() throws Exception {
        // dxspeed 10 with dyspeed 0 should turn only xrot. Each character of list_rotate is
        // expected to set one entry of degrees: 1 for '1' and 0 for '0'.
        prefs.edit().putInt("dxspeed", 10).putInt("dyspeed", 0).putString("list_rotate", "1001")
                .commit();
        CubeRenderer renderer = startEngine();
        int start = frames();
        waitFor(() -> frames() >= start + 5);
        // The bound of 5 after five frames asks for at least 1 degree per frame, not an exact
        // total.
        assertTrue(renderer.xrot >= 5.0f);
        assertEquals(0.0f, renderer.yrot, 0.0f);
        assertEquals(1, renderer.degrees[0]);
        assertEquals(0, renderer.degrees[1]);
        assertEquals(1, renderer.degrees[3]);
    }

    @Test
    public void dragsTurnTheCubeWhenTouchRotationIsOn() throws Exception {
        prefs.edit().putBoolean("touch_rotate", true).commit();
        CubeRenderer renderer = startEngine();
        // The drag moves 100 px across and 50 px down. At 0.5625 degrees per pixel, that gives
        // 56.25 for mAngleX and 28.125 for mAngleY.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 110, 60);
        assertEquals(56.25f, renderer.mAngleX, 0.001f);
        assertEquals(28.125f, renderer.mAngleY, 0.001f);
        int start = frames();
        waitFor(() -> frames() >= start + 3);
        // With touch rotation on, the speeds are expected to leave xrot at 0 however many frames
        // pass.
        assertEquals(0.0f, renderer.xrot, 0.0f);

        // Past 180 degrees an angle starts again from 0.
        touch(MotionEvent.ACTION_MOVE, 340, 60);
        // The x drag now totals 330 px from the down point, which is 185.625 degrees. That is past
        // 180, so the angle is expected back at 0.
        assertEquals(0.0f, renderer.mAngleX, 0.0f);
    }

    @Test
    public void changesReachTheRendererAtOnceAndMountingReloadsTextures() throws Exception {
        prefs.edit().putString("allPath", AppConstant.SaveInfo.CUBE_DIR + "green.jpg").commit();
        CubeRenderer renderer = startEngine();
        waitFor(() -> !AppConstant.MyPreference.isMounted);
        assertColor(GREEN, renderer.bmp[0]);

        prefs.edit().putInt("dxspeed", 17).putString("allPath",
                AppConstant.SaveInfo.CUBE_DIR + "red.jpg").commit();
        // The commit alone, with no wait and no broadcast, must already have updated AppConstant.
        assertEquals(17, AppConstant.MyPreference.dxspeed);
        assertEquals(AppConstant.SaveInfo.CUBE_DIR + "red.jpg", AppConstant.SaveInfo.allPath);

        // The mount broadcast is expected to raise isMounted so that the textures reload. Idling
        // the main looper delivers the broadcast before the test waits on the GL thread.
        service.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !AppConstant.MyPreference.isMounted);
        assertColor(RED, renderer.bmp[0]);
    }

    @Test
    public void assetsAreUnpackedOncePerVersion() throws Exception {
        File cube = new File(AppConstant.SaveInfo.CUBE_DIR);
        File bg = new File(AppConstant.SaveInfo.BG_DIR);
        // The first unpacking is expected to leave exactly three cube images and a JUDGE_DIR path
        // ending in judge1.
        assertEquals(3, cube.list().length);
        assertTrue(new File(cube, "yellow.jpg").isFile());
        assertTrue(new File(bg, "night.jpg").isFile());
        assertTrue(AppConstant.SaveInfo.JUDGE_DIR.endsWith("judge1"));

        // Same version: what the user added stays.
        File saved = new File(cube, "saved.jpg");
        saved.createNewFile();
        // A second start while JUDGE_DIR still exists leaves saved.jpg in place.
        Robolectric.setupService(LiveWallpaperService.class);
        assertTrue(saved.exists());

        // A new version wipes the old folders, since delete_old is "y", and unpacks again.
        new File(AppConstant.SaveInfo.JUDGE_DIR).delete();
        new File(bg, "night.jpg").delete();
        Robolectric.setupService(LiveWallpaperService.class);
        assertFalse(saved.exists());
        assertTrue(new File(bg, "night.jpg").isFile());
        assertTrue(new File(AppConstant.SaveInfo.JUDGE_DIR).isDirectory());
    }

    /**
     * Reads the engine's private renderer field by reflection. getDeclaredField looks only at the
     * engine's own class, so the field must be declared there and not inherited.
     */
    private CubeRenderer startEngine() throws Exception {
        engine = service.onCreateEngine();
        show(engine);
        Field field = engine.getClass().getDeclaredField("renderer");
        field.setAccessible(true);
        return (CubeRenderer) field.get(engine);
    }

    /** Gives the engine a 480x800 surface and makes it visible, as the system does. */
    static void show(WallpaperService.Engine engine) {
        // The engine's own holder is passed to every callback, and the surface is sized before it
        // is shown.
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGB_565, 480, 800);
        engine.onVisibilityChanged(true);
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are the same, and a metaState of 0 means no modifier keys are
        // held.
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Frames swapped by the EGL stand-in, which lives outside Robolectric's sandbox. */
    static int frames() {
        // The count is a public static int named frames on the class of the object that
        // EGLContext.getEGL returns. If that field is missing, the test fails with an
        // AssertionError.
        Object egl = EGLContext.getEGL();
        try {
            return egl.getClass().getField("frames").getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The preferences file that the wallpaper, its settings and the image screens share. */
    public static SharedPreferences prefs() {
        // Opening the file by the name in LiveWallpaperService.PREFERENCES, in private mode, means
        // that commits made here reach the same store the service reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                LiveWallpaperService.PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for at most 10 s. It fails with "timed out" once the deadline passes
        // while the condition is still false, and it returns at once if the condition is already
        // true.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    public static void wipe(File file) {
        // Children are deleted first because File.delete leaves a non-empty directory in place.
        // listFiles returns null for a plain file or a missing path, which is then deleted
        // directly or left as it is.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                wipe(child);
            }
        }
        file.delete();
    }

    public static void assertColor(int expected, Bitmap bitmap) {
        // Only the centre pixel is read and its alpha is ignored. Blue, green and red, at shifts
        // 0, 8 and 16, may each differ by up to 12. For example, expecting 0xC03030, an actual
        // 0xFFC53528 passes, being 5, 5 and 8 apart.
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        for (int shift = 0; shift <= 16; shift += 8) {
            int diff = ((expected >> shift) & 0xff) - ((actual >> shift) & 0xff);
            assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                    Math.abs(diff) <= 12);
        }
    }
}
