/*
 * Shows the image file named by the "imagePath" extra at its full size.
 */
package ye.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import net.torletia.Live.Mermaid.R;

public class OriginalActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.large_picture);
		String imagePath = getIntent().getStringExtra("imagePath");
		ImageView imageView = (ImageView) findViewById(R.id.large_image);
		// decodeFile gives null for a missing or undecodable file, which leaves the view empty.
		if (imagePath != null) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		}
	}
}
