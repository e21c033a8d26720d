/*
 * Downloads one image, keeping the shared progress in AppConstant.Image current and telling the
 * caller's handler each time it changes.
 */
package ye.load;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.torletia.Live.Mermaid.AppConstant;

public class GetUrlPicture {

	/**
	 * Reads the image in AppConstant.Image.ByteSize chunks; after each one load_process holds the
	 * percent read, as a double and as a whole number, and the handler gets a message whose arg1 is
	 * SHOW_PROCESS. Returns null when the image can't be read or decoded.
	 */
	public Bitmap geturlbmp(String url, Handler handler) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			int length = conn.getContentLength();
			InputStream input = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[AppConstant.Image.ByteSize];
			int num;
			while ((num = input.read(buffer)) != -1) {
				data.write(buffer, 0, num);
				if (length > 0) {
					AppConstant.Image.load_process = 100.0 * data.size() / length;
					AppConstant.Image.load_progress = (int) AppConstant.Image.load_process;
				}
				Message msg = handler.obtainMessage();
				msg.arg1 = AppConstant.Image.SHOW_PROCESS;
				handler.sendMessage(msg);
			}
			input.close();
			conn.disconnect();
			byte[] bytes = data.toByteArray();
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
