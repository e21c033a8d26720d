/*
 * Supplies gallery items built from a fixed array of image files, shown in reverse array order.
 * Each getView call decodes one file, scales it to 320x200, appends a faded mirror of its lower
 * third, and wraps the result in an ImageView sized by setLayoutParams. getScale gives a size
 * factor that halves for each step away from offset zero.
 */
package ye.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MyAdapter extends BaseAdapter {
    private int samplesize;
    private int mheight;
    private int mwidth;
    private File[] files;
    private Context mContext;
    int mGalleryItemBackground;
    private int number;
    private String TAG="MyAdapter01";
    @SuppressWarnings("unused")
	private Resources getResources() {
		return null;
	}

	public MyAdapter(Context c,File[] files){
         mContext =c;
         this.files=files;
         // number is the last index, so getView maps position 0 to the last file and the highest
         // position to the first.
         number=this.files.length-1;
    }

    public int getCount() {
        return files.length;

    }



    public Object getItem(int position) {
    	Log.v(TAG, "getItem  position = "+position);
        // Returns the boxed position itself, not the File at that position.
        return position;
    }

   
    public long getItemId(int position) {
        return position;
    }
    public void setLayoutParams(){
		// The switch key is the constant 3, so every call takes the 620-wide branch with sample
		// size 1.
		switch( 3){
		 	case 1:
		 		mwidth=300;
				samplesize=2;
				break;
			case 2:
				mwidth=460;
				samplesize=2;
				break;
			case 3:
				mwidth=620;
				samplesize=1;
				break;
			case 4:
				mwidth=620;
				samplesize=1;
				break;
			default:
				break;
			}
		// With mwidth 620 this gives 620*960/800 = 744.
		mheight = mwidth*(960)/800;
	}
    public View getView(int position, View convertView, ViewGroup parent) {
    	setLayoutParams();
        File f=files[number-position];
        Bitmap image = null;
        FileInputStream fis;
		try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;     
			// A sample size of 1 decodes the file at full resolution before it is scaled down.
			opts.inSampleSize = samplesize;
			fis = new FileInputStream(f);
			Bitmap image0 = BitmapFactory.decodeStream(fis,null,opts);
			// Every bitmap is forced to 320x200 regardless of the source aspect, so width and
			// height below are always 320 and 200. A file that is not an image decodes to null.
			if (image0 != null) {
				image = Bitmap.createScaledBitmap(image0, 320, 200,false);
				// createScaledBitmap can hand back the same object when no resize is needed, and
				// recycling it then would also recycle image.
				if (image != image0)
					image0.recycle();
			}
			fis.close();
		} 
		catch (IOException e) {	
			e.printStackTrace();
		}
		ImageView imageView;
        // A file that could not be read or decoded shows as an empty item.
        if (image == null)
            return new ImageView(mContext);
        int width = image.getWidth();
        int height = image.getHeight();

        // mirrored copy of the lower third, drawn below the image and faded out
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        // For height 200 this takes 66 rows starting at row 133 and flips them vertically.
        Bitmap reflectionImage = Bitmap.createBitmap(image, 0, 2 * height / 3, width, height / 3, matrix, false);   
        // The target is 200 + 66 = 266 rows tall: the image, then room for the reflection.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height / 3), Bitmap.Config.ARGB_8888); 
        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(image, 0, 0, null);

        Paint deafaultPaint = new Paint();
        deafaultPaint.setAntiAlias(false);
        // The reflection starts at row 204, leaving a 4-row transparent gap, and its last 4 rows
        // fall outside the 266-row bitmap.
        canvas.drawBitmap(reflectionImage, 0, height+4, null);

        Paint paint = new Paint();
        paint.setAntiAlias(false);
        LinearGradient shader = new LinearGradient(0, image.getHeight(), 0, bitmapWithReflection.getHeight()+4, 0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        // DST_IN keeps the pixels already drawn but scales their alpha by the gradient, from 0x70
        // at row 200 down to 0 at row 270.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()+4, paint);

        imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmapWithReflection);
        imageView.setLayoutParams(new Gallery.LayoutParams(mwidth,mheight));	
        System.out.println(mwidth+"  "+mheight);
        // Both sources are already drawn into bitmapWithReflection, which the view keeps, so they
        // can be released.
        if(image != null && !image.isRecycled())
		{
			image.recycle();
			image = null;
		}
		
		if(reflectionImage != null && !reflectionImage.isRecycled()) 
		{
			reflectionImage.recycle();
			reflectionImage = null;
		}
        return imageView; 
    }
	public float getScale(boolean focused, int offset) {
	    // Offset 0 gives 1, offset ±1 gives 0.5 and offset ±2 gives 0.25.
	    return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	}
	
}
