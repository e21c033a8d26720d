/*
 * Keeps decoded bitmaps in one static map keyed by name; get returns null for an unknown name, and
 * nothing here removes entries.
 */
package ye.activity;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class BmpCache 
{
	private static Map<String,Bitmap> cache = new HashMap<String, Bitmap>();

	public static Bitmap getBitmap(String bitmapName) {
		return cache.get(bitmapName);
	}

	public static void putBitmap(String bitmapName, Bitmap bitmap) {
		cache.put(bitmapName,bitmap);
	}
}
