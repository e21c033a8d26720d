/*
 * Loads images off the UI thread and keeps those it has loaded, so that stepping back to an image
 * shows it at once.
 */
package ye.load;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class AsyncLoadUrl {
	private final Map<String, SoftReference<Bitmap>> imageCache =
			new HashMap<String, SoftReference<Bitmap>>();
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Bitmap imageBitmap);
	}

	/**
	 * Returns an image already held; otherwise returns null and loads it on a worker thread
	 * through GetUrlPicture, passing the result, null when it fails, to the callback on the UI
	 * thread.
	 */
	public Bitmap loadBitmap(final String imageUrl, final Handler handler,
			final ImageCallback callback) {
		SoftReference<Bitmap> held = imageCache.get(imageUrl);
		if (held != null && held.get() != null) {
			return held.get();
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = new GetUrlPicture().geturlbmp(imageUrl, handler);
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
						}
						callback.imageLoaded(bitmap);
					}
				});
			}
		}.start();
		return null;
	}
}
