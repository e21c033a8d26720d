/*
 * Stand-in for a platform class that SDK 35 lacks but Robolectric's ShadowWallpaperManager refers
 * to; without it any use of WallpaperManager in a test fails. It describes no crops.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
