/*
 * Shows the image files of the cube or background folder as a grid of thumbnails. onCreate first
 * writes the save-directory paths into AppConstant.SaveInfo from the package name and version
 * code, then lists the folder for the intent's category. GridAdapter decodes each file once as
 * RGB_565 and reuses it through BmpCache. Tapping a cell opens LocalImageActivity with the
 * position, category and id.
 */
package ye.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

import net.torletia.Live.Mermaid.AppConstant;
import net.torletia.Live.Mermaid.R;

public class MainImageActivity extends Activity implements OnItemClickListener
{
	/**
	 * The package name, also used as the prefix of the bitmap cache keys.
	 */
	String pgName;
	private GridView mGridView;
	private String category;
	private int styleId;
	private File[] files;
	private AdView adView;

	/**
	 * Returns 0 when the package info cannot be read, in which case JUDGE_DIR ends in "judge0".
	 */
	private int getVersionCode() {
		int versionCode = 0;
    	try {    		
			PackageManager packageManager = this.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
    	} catch (Exception e) {    		
    	}
    	return versionCode;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		this.pgName = getPackageName();
		
		//预先设置保存图片的目录路径
		AppConstant.SaveInfo.CUBE_DIR = AppConstant.IMAGE_DIR + pgName + File.separator + "cube" + File.separator;
		AppConstant.SaveInfo.BG_DIR = AppConstant.IMAGE_DIR + pgName + File.separator + "background" + File.separator;
		// The version code is appended with no separator: for version 3 the path ends in the
		// package folder followed by "judge3".
		AppConstant.SaveInfo.JUDGE_DIR = AppConstant.IMAGE_DIR + pgName + File.separator + "judge" + getVersionCode();
				
		Intent intent = this.getIntent();
		this.category = intent.getStringExtra("category");
		this.styleId = intent.getIntExtra("id", -1);
		// category must be non-null; an unknown value leaves files null and the grid empty.
		if (category.equals("cube")) {
			files = getFileList(AppConstant.SaveInfo.CUBE_DIR);
		}else if (category.equals("bg")) {
			files = getFileList(AppConstant.SaveInfo.BG_DIR);
		}
		mGridView = (GridView) findViewById(R.id.gridView1);
		mGridView.setAdapter(new GridAdapter());
		mGridView.setOnItemClickListener(this);
		
		adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    LinearLayout layout = (LinearLayout)findViewById(R.id.adlayout);
	    if (null != layout) {
	    	layout.addView(adView);
	    	try {
	    	      AdRequest adRequest = new AdRequest.Builder().build();
	    	      adView.loadAd(adRequest);
	    	} catch (Exception e) {
		    	e.printStackTrace();
		    }
	    }
	}
	
	private File[] getFileList(String path)
	{
		File[] files = null;
		// A null path returns null instead of constructing a File.
		if (null == path) {
			return files;
		}
		File file = new File(path);
		files = file.listFiles();
		if (files == null || files.length <= 0) {
			files = null;
		}
		return files;		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.putExtra("category", category);
		intent.putExtra("id", styleId);
		// With CLEAR_TOP, if LocalImageActivity is already in the task, the activities above it are
		// removed and it receives this intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(getApplication(), LocalImageActivity.class);
		startActivity(intent);
	}
	
	public class GridAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// A null file array gives an empty grid instead of failing.
			return files == null ? 0 : files.length;
		}

		@Override
		public Object getItem(int position)
		{
			return files[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder = null; 
			// View recycling: a layout is inflated and given a holder only for new cells, and
			// reused cells take their holder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplication()).inflate(
						R.layout.item, null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(viewHolder);			
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.imageView.setPadding(4, 4, 4, 4);
			
			File file =  files[position];	
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving thumbnail memory;
			// the purgeable and shareable flags let older platforms reclaim the pixel data.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			Bitmap bitmap = null;
			// The key combines the package name and the file's path, so files of the same name in
			// the cube and background folders stay apart.
			String bitmapName = pgName + "_" + file.getPath();
			if (file.isFile()) {
				// decodeFile returns null for an undecodable file; that null is stored, so a later
				// call still misses the cache and decodes again.
				if (null == BmpCache.getBitmap(bitmapName)) {
					try { 
						bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
						BmpCache.putBitmap(bitmapName, bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					bitmap = BmpCache.getBitmap(bitmapName);
				}
				viewHolder.imageView.setImageBitmap(bitmap);
			}
			return convertView;
		}
		
		class ViewHolder{
			public ImageView imageView;
		}
	}
}
