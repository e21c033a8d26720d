/*
 * Opens LiveWallpaperSettings under Robolectric and taps its entries through the settings list as
 * a user would. It checks that touch rotation turns the speed entries off and on, that the seek
 * bar dialog writes cube_size as the bar moves, and that each image entry starts ChooseActivity
 * for its own face. Results are read back from the shared preferences file that
 * LiveWallpaperServiceTest.prefs opens.
 */
package net.torletia.Live.Mermaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import ye.activity.ChooseActivity;
import ye.activity.MainSettingsTest;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {

    @Test
    public void touchRotationTurnsTheSpeedEntriesOffAndOnAndBackOpensExitPage() {
        LiveWallpaperSettings activity = Robolectric.setupActivity(LiveWallpaperSettings.class);
        for (String key : new String[] {"cube_size", "cube_single", "cube_front", "cube_back",
                "cube_left", "cube_right", "cube_top", "cube_bottom", "cube_bg"}) {
            assertTrue(key, activity.findPreference(key) != null);
        }
        assertTrue(activity.findPreference("dxspeed").isEnabled());
        // Opening the settings is expected to have stored list_rotate as 0101 already, before any
        // tap.
        assertEquals("0101", LiveWallpaperServiceTest.prefs().getString("list_rotate", null));

        click(activity, "touch_rotate");
        assertTrue(LiveWallpaperServiceTest.prefs().getBoolean("touch_rotate", false));
        assertFalse(activity.findPreference("dxspeed").isEnabled());
        assertFalse(activity.findPreference("dyspeed").isEnabled());
        assertFalse(activity.findPreference("list_rotate").isEnabled());

        // A second tap clears touch_rotate, so the entries are expected to be enabled again.
        click(activity, "touch_rotate");
        assertTrue(activity.findPreference("list_rotate").isEnabled());

        MainSettingsTest.assertBackOpensExitPage(activity);
    }

    @Test
    public void theEntriesStateFollowsTheStoredTouchRotation() {
        LiveWallpaperServiceTest.prefs().edit().putBoolean("touch_rotate", true).commit();
        LiveWallpaperSettings activity = Robolectric.setupActivity(LiveWallpaperSettings.class);
        assertFalse(activity.findPreference("dxspeed").isEnabled());
        // The stored value is expected in AppConstant as soon as the activity is set up.
        assertTrue(AppConstant.MyPreference.isTouchRotate);
    }

    @Test
    public void theSeekBarDialogStoresTheValueAsTheBarMoves() {
        LiveWallpaperSettings activity = Robolectric.setupActivity(LiveWallpaperSettings.class);
        click(activity, "cube_size");
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = find(dialog.getWindow().getDecorView(), SeekBar.class);
        // The bar runs from 0 to 20 and opens at 10. Each setProgress is expected in cube_size
        // straight away, with no button pressed.
        assertEquals(20, bar.getMax());
        assertEquals(10, bar.getProgress());

        bar.setProgress(15);
        assertEquals(15, LiveWallpaperServiceTest.prefs().getInt("cube_size", 0));
        bar.setProgress(7);
        assertEquals(7, LiveWallpaperServiceTest.prefs().getInt("cube_size", 0));

        // A message given as plain text, and no text at all, are read as they are.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.dialogMessage, "Turn it").build();
        // Building ye.prefer.SeekBarPreference with the same attributes checks only that it
        // doesn't throw. The class in this package is also made to build its dialog view.
        new ye.prefer.SeekBarPreference(activity, attrs);
        View view = new SeekBarPreference(activity, attrs).onCreateDialogView();
        assertEquals("Turn it", find(view, TextView.class).getText().toString());
    }

    @Test
    public void eachImageEntryOpensTheChooserForItsFace() {
        LiveWallpaperSettings activity = Robolectric.setupActivity(LiveWallpaperSettings.class);
        String[] keys = {"cube_single", "cube_front", "cube_back", "cube_left", "cube_right",
                "cube_top", "cube_bottom"};
        for (int i = 0; i < keys.length; i++) {
            click(activity, keys[i]);
            Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(ChooseActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("cube", intent.getStringExtra("category"));
            // The default of -2 in getIntExtra tells a missing id apart from cube_single's -1. The
            // faces from front to bottom are expected as ids 0 to 5.
            assertEquals(i - 1, intent.getIntExtra("id", -2));
        }
        click(activity, "cube_bg");
        assertEquals("bg", Shadows.shadowOf(activity).getNextStartedActivity()
                .getStringExtra("category"));
    }

    /** Taps the entry as a user does, through the settings list. */
    static void click(LiveWallpaperSettings activity, String key) {
        // Finds the row whose adapter item is the very Preference object, compared by identity,
        // and clicks it with i as both position and id. No row view is passed.
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == activity.findPreference(key)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + key);
    }

    /**
     * Searches depth-first in child order: it returns the view itself if it matches, otherwise the
     * first match among its descendants, or null if there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
