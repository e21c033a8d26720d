/*
 * Checks the local image viewer as a user reaches it from the category grid. It opens the tapped
 * file, steps through the folder with pre and next (with a toast at each end) and writes the
 * chosen path to the prefs key for a face, all faces or the background, together with isSingle.
 * From its menu it opens the full-size view and the online viewer. Every test wipes the image
 * folder first and lets LiveWallpaperService's first start refill it, so files on disk and the
 * wallpaper prefs are the state all helpers share. Empty folders and entries that are not images
 * are checked too.
 */
package ye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;

import net.torletia.Live.Mermaid.AppConstant;
import net.torletia.Live.Mermaid.LiveWallpaperService;
import net.torletia.Live.Mermaid.LiveWallpaperServiceTest;
import net.torletia.Live.Mermaid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalImageActivityTest {

    @Before
    public void setUp() {
        // Removing everything before each test means no test sees files or folders left by
        // another, and the service start in each test recreates them.
        LiveWallpaperServiceTest.wipe(new File(AppConstant.IMAGE_DIR));
    }

    /**
     * Walks the user's path: starts the service, opens the grid for the category and face id, and
     * checks that each file got a laid-out cell. It then taps the cell at position and builds
     * LocalImageActivity from the intent the grid started. The count is compared with CUBE_DIR, so
     * it holds only for category cube, which is what both callers pass.
     */
    private LocalImageActivity openFromGrid(String category, int id, int position) {
        // A first start of the wallpaper fills the folders.
        Robolectric.setupService(LiveWallpaperService.class);
        Intent start = new Intent().putExtra("category", category).putExtra("id", id);
        MainImageActivity grid = Robolectric.buildActivity(MainImageActivity.class, start)
                .setup().get();
        GridView gridView = grid.findViewById(R.id.gridView1);
        assertEquals(new File(AppConstant.SaveInfo.CUBE_DIR).list().length,
                gridView.getAdapter().getCount());
        assertTrue(gridView.getHeight() > 0);
        assertEquals(gridView.getAdapter().getCount(), gridView.getChildCount());
        gridView.performItemClick(null, position, position);
        Intent tapped = Shadows.shadowOf(grid).getNextStartedActivity();
        LocalImageActivity local = Robolectric.buildActivity(LocalImageActivity.class, tapped)
                .setup().get();
        // Lets anything the viewer posted to the main looper run before the caller reads menus,
        // prefs or toasts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return local;
    }

    /**
     * Menu item 2 stores the current image's path in the wallpaper prefs under a key that depends
     * on the face or category; this reads it back. Null means nothing was stored.
     */
    private String setAndRead(LocalImageActivity local, String key) {
        Shadows.shadowOf(local).clickMenuItem(2);
        return LiveWallpaperServiceTest.prefs().getString(key, null);
    }

    private void tap(LocalImageActivity local, int id) {
        local.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheTappedImageStepsThroughTheFolderAndSetsAFace() {
        // The true default makes the isSingle check fail if the key was never written, not only if
        // it was written as true.
        LocalImageActivity local = openFromGrid("cube", LocalImageActivity.LEFT_FACE, 1);
        File[] files = new File(AppConstant.SaveInfo.CUBE_DIR).listFiles();
        assertEquals(files[1].getPath(), setAndRead(local, "leftPath"));
        assertFalse(LiveWallpaperServiceTest.prefs().getBoolean("isSingle", true));

        // In this viewer pre moves to a higher listFiles index. From cell 1 it lands on files[2],
        // and one more tap finds nothing before that, so it toasts instead.
        tap(local, R.id.pre_btn);
        assertEquals(files[2].getPath(), setAndRead(local, "leftPath"));
        tap(local, R.id.pre_btn);
        assertEquals("This is the first image", ShadowToast.getTextOfLatestToast());

        // From files[2], two next taps pass files[1] and reach files[0]. The third has nowhere to
        // go, which shows the folder is walked as exactly three files.
        tap(local, R.id.next_btn);
        tap(local, R.id.next_btn);
        assertEquals(files[0].getPath(), setAndRead(local, "leftPath"));
        tap(local, R.id.next_btn);
        assertEquals("This is the last image", ShadowToast.getTextOfLatestToast());

        // Menu item 1 starts OriginalActivity with the current path. Building that activity from
        // the intent checks that the full-size view really decodes a bitmap.
        Shadows.shadowOf(local).clickMenuItem(1);
        Intent original = Shadows.shadowOf(local).getNextStartedActivity();
        assertEquals(files[0].getPath(), original.getStringExtra("imagePath"));
        OriginalActivity full = Robolectric.buildActivity(OriginalActivity.class, original)
                .setup().get();
        ImageView image = full.findViewById(R.id.large_image);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

        // Menu item 3 goes to the online viewer and keeps the face id that the local viewer was
        // opened with.
        Shadows.shadowOf(local).clickMenuItem(3);
        Intent more = Shadows.shadowOf(local).getNextStartedActivity();
        assertEquals(NetImageActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(LocalImageActivity.LEFT_FACE, more.getIntExtra("id", 0));
    }

    @Test
    public void oneImageForAllFacesAndTheBackgroundUseTheirOwnKeys() {
        // ALL_FACE stores under allPath. The false default means the isSingle check fails if the
        // key was never written.
        LocalImageActivity local = openFromGrid("cube", LocalImageActivity.ALL_FACE, 0);
        File[] files = new File(AppConstant.SaveInfo.CUBE_DIR).listFiles();
        assertEquals(files[0].getPath(), setAndRead(local, "allPath"));
        assertEquals(true, LiveWallpaperServiceTest.prefs().getBoolean("isSingle", false));

        // A background intent carries position, not id, and stores bgPath. isSingle stays true
        // afterwards, so setting a background leaves the face mode as it was.
        Intent bg = new Intent().putExtra("category", "bg").putExtra("position", 0);
        LocalImageActivity background = Robolectric.buildActivity(LocalImageActivity.class, bg)
                .setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        File[] bgFiles = new File(AppConstant.SaveInfo.BG_DIR).listFiles();
        assertEquals(bgFiles[0].getPath(), setAndRead(background, "bgPath"));
        assertEquals(true, LiveWallpaperServiceTest.prefs().getBoolean("isSingle", false));

        // A background of the same name as a cube image shows its own picture in the grid.
        File sameName = new File(AppConstant.SaveInfo.BG_DIR, files[0].getName());
        // After the rename, a background file and a cube file share one name. The grid must then
        // show night's colour for it, not the cube picture of that name.
        new File(AppConstant.SaveInfo.BG_DIR, "night.jpg").renameTo(sameName);
        MainImageActivity grid = Robolectric.buildActivity(MainImageActivity.class, bg)
                .setup().get();
        GridView gridView = grid.findViewById(R.id.gridView1);
        // The test takes grid cells to follow listFiles order, so the index is looked up after the
        // rename.
        int cell = Arrays.asList(new File(AppConstant.SaveInfo.BG_DIR).listFiles())
                .indexOf(sameName);
        ImageView image = gridView.getChildAt(cell).findViewById(R.id.imageView1);
        LiveWallpaperServiceTest.assertColor(LiveWallpaperServiceTest.NIGHT,
                ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void anEmptyFolderSaysSoAndAnEntryThatIsNoImageShowsEmpty() {
        // The service start fills the folders; deleting every bg file then leaves the viewer
        // nothing to open.
        Robolectric.setupService(LiveWallpaperService.class);
        for (File file : new File(AppConstant.SaveInfo.BG_DIR).listFiles()) {
            file.delete();
        }
        Intent bg = new Intent().putExtra("category", "bg");
        LocalImageActivity empty = Robolectric.buildActivity(LocalImageActivity.class, bg)
                .setup().get();
        // An empty folder toasts on opening, and next then reports the last image rather than
        // failing.
        assertEquals("No images in this folder", ShadowToast.getTextOfLatestToast());
        tap(empty, R.id.next_btn);
        assertEquals("This is the last image", ShadowToast.getTextOfLatestToast());

        // A subfolder is now the only entry. The gallery still gives it one child, meant as an
        // empty cell rather than a picture.
        new File(AppConstant.SaveInfo.BG_DIR, "folder").mkdir();
        LocalImageActivity local = Robolectric.buildActivity(LocalImageActivity.class, bg)
                .setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((MyGallery) local.findViewById(R.id.gallery)).getChildCount());
    }
}
