/*
 * Lists the image files of the cube or background folder in a gallery, with previous and next
 * buttons and an options menu. init reads the category and id extras, lists the folder, and keeps
 * currentPath in step with the gallery selection. The menu opens the selected image full size,
 * saves currentPath into the "ye.livewallpaper" preferences under a key chosen by category and id,
 * or opens NetImageActivity. currentPos, set from the tapped grid position and kept in step with
 * the gallery selection, drives the previous and next stepping.
 */
package ye.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

import net.torletia.Live.Mermaid.AppConstant;
import net.torletia.Live.Mermaid.R;

public class LocalImageActivity extends Activity 
{
	/**
	 * Face ids arrive in the "id" extra. ALL_FACE (-1) is also the default when no id is passed,
	 * so in that case one image is stored for every face.
	 */
	public static final int FRONT_FACE = 0;
	public static final int BACK_FACE = 1;
	public static final int LEFT_FACE = 2;
	public static final int RIGHT_FACE = 3;
	public static final int TOP_FACE = 4;
	public static final int BOTTOM_FACE = 5;
	public static final int ALL_FACE = -1;
	
	private MyGallery myGallery;
	private Button preBtn;
	private Button nextBtn;
	private String category;
	private int styleId;
	private String currentPath;
	private int currentPos;
	/**
	 * Null when the folder is missing, unreadable or empty, because getFileList collapses all
	 * three cases.
	 */
	private File[] files;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local);
		init();
	}

	private void init()
	{
		Intent intent = this.getIntent();
		category = intent.getStringExtra("category");
		styleId = intent.getIntExtra("id", -1);
		// category must be non-null; any value other than "cube" or "bg" leaves files null, which
		// shows the no_images toast.
		if (category.equals("cube")) {
			files = getFileList(AppConstant.SaveInfo.CUBE_DIR);
		}else if (category.equals("bg")) {
			files = getFileList(AppConstant.SaveInfo.BG_DIR);
		}
		if (null != files) {
			myGallery = (MyGallery) findViewById(R.id.gallery);
			MyAdapter myAdapter = new MyAdapter(this, files);
			myGallery.setAdapter(myAdapter);
			myGallery.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0, View v, int pos, long id) {
					// Gallery positions count from the end of the array: with 5 files, pos 0
					// selects files[4] and pos 4 selects files[0].
					currentPath = files[files.length - 1 - pos].getPath();
					currentPos = pos;
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {					
				}
				});
			// The grid's "position" counts from the start of the folder and the gallery from its
			// end, so this opens the gallery on the tapped image.
			currentPos = files.length - 1 - intent.getIntExtra("position", files.length - 1);
			myGallery.setSelection(currentPos);
		}else {
			Toast.makeText(this, R.string.no_images, Toast.LENGTH_SHORT).show();
		}
		
		// The buttons are wired whether or not any files were found.
		preBtn = (Button) findViewById(R.id.pre_btn);
		preBtn.setOnClickListener(new PreButtonListener());
		nextBtn = (Button) findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(new NextButtonListener());
	}
	
	private File[] getFileList(String path)
	{
		File file = new File(path);
		File[] files = file.listFiles();
		// listFiles returns null when the path is not a readable directory; an empty directory is
		// turned into null too, so callers test a single case.
		if (files == null || files.length <= 0) {
			files = null;
		}
		return files;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Item ids 1, 2 and 3 are the values matched in onOptionsItemSelected.
		menu.add(0, 1, 1, R.string.btn_original);
		menu.add(0, 2, 2, R.string.btn_set);
		menu.add(0, 3, 3, R.string.btn_more);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) 
	{
		switch (menuitem.getItemId()) {
		case 1:
			Intent intent = new Intent();
			intent.setClass(this, OriginalActivity.class);
			// currentPath stays null until the gallery reports a selection.
			intent.putExtra("imagePath", currentPath);
			startActivity(intent);
			break;
		case 2:
			// Writes to the same preferences file and keys as SetBtnListener. isSingle true means
			// one image for all faces, and false means a per-face image.
			SharedPreferences sp = getSharedPreferences("ye.livewallpaper", MODE_PRIVATE);
			Editor editor = sp.edit();
			if (category.equals("cube")) {
				// An id outside -1..5 writes no key, though the commit and the success toast still
				// run.
				switch (styleId) {
				case ALL_FACE:
					editor.putString("allPath", currentPath);
					editor.putBoolean("isSingle", true);
					break;
				case FRONT_FACE:
					editor.putString("frontPath", currentPath);
					editor.putBoolean("isSingle", false);
					break;
				case BACK_FACE:
					editor.putString("backPath", currentPath);
					editor.putBoolean("isSingle", false);
					break;
				case LEFT_FACE:
					editor.putString("leftPath", currentPath);
					editor.putBoolean("isSingle", false);
					break;
				case RIGHT_FACE:
					editor.putString("rightPath", currentPath);
					editor.putBoolean("isSingle", false);
					break;
				case TOP_FACE:
					editor.putString("topPath", currentPath);
					editor.putBoolean("isSingle", false);
					break;
				case BOTTOM_FACE:
					editor.putString("bottomPath", currentPath);
					editor.putBoolean("isSingle", false);
					break;
				default:
					break;
				}
			}else if (category.equals("bg")) {
				// The background category stores only bgPath and leaves isSingle as it was.
				editor.putString("bgPath", currentPath);
			}
			// commit writes synchronously, so the values are saved before the toast appears.
			editor.commit();
			Toast.makeText(this, R.string.set_success, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			intent = new Intent();
			intent.setClass(this, NetImageActivity.class);
			intent.putExtra("category", category);
			intent.putExtra("id", styleId);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(menuitem);
	}
	
	/**
	 * Performs the same action as menu item 1, opening OriginalActivity on currentPath.
	 */
	private class OriBtnListener implements OnClickListener
	{
		@Override
		public void onClick(View source) 
		{
			Intent intent = new Intent();
			intent.setClass(LocalImageActivity.this, OriginalActivity.class);
			intent.putExtra("imagePath", currentPath);
			startActivity(intent);
		}	
	}
	
	/**
	 * Repeats the menu's save logic, so a change to the keys or face ids must be made in both
	 * places.
	 */
	private class SetBtnListener implements OnClickListener
	{
		@Override
		public void onClick(View source) 
		{
			SharedPreferences sp = getSharedPreferences("ye.livewallpaper", MODE_PRIVATE);
			Editor editor = sp.edit();
			if (category.equals("cube")) {
				switch (styleId) {
				case ALL_FACE:
					editor.putString("allPath", currentPath);
					editor.putBoolean("isSingle", true);
					break;
				case FRONT_FACE:
					editor.putString("frontPath", currentPath);
					editor.putBoolean("isSingle", false);
					break;
				case BACK_FACE:
					editor.putString("backPath", currentPath);
					editor.putBoolean("isSingle", false);
					break;
				case LEFT_FACE:
					editor.putString("leftPath", currentPath);
					editor.putBoolean("isSingle", false);
					break;
				case RIGHT_FACE:
					editor.putString("rightPath", currentPath);
					editor.putBoolean("isSingle", false);
					break;
				case TOP_FACE:
					editor.putString("topPath", currentPath);
					editor.putBoolean("isSingle", false);
					break;
				case BOTTOM_FACE:
					editor.putString("bottomPath", currentPath);
					editor.putBoolean("isSingle", false);
					break;
				default:
					break;
				}
			}else if (category.equals("bg")) {
				editor.putString("bgPath", currentPath);
			}
			editor.commit();
			Toast.makeText(LocalImageActivity.this, R.string.set_success, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Performs the same action as menu item 3.
	 */
	private class MoreBtnListener implements OnClickListener
	{
		@Override
		public void onClick(View source) 
		{
			Intent intent = new Intent();
			intent.setClass(LocalImageActivity.this, NetImageActivity.class);
			intent.putExtra("category", category);
			intent.putExtra("id", styleId);
			startActivity(intent);
		}	
	}
	
	private class PreButtonListener implements OnClickListener
	{
		@Override
		public void onClick(View source) 
		{
			// currentPos starts at the tapped image and follows the gallery selection; stepping
			// stops at index 0 with a toast.
			if (currentPos != 0) {
				myGallery.setSelection(--currentPos);
			}else {
				Toast.makeText(LocalImageActivity.this,
						R.string.txt_firstimage_reached, Toast.LENGTH_LONG).show();
			}
		}	
	}
	
	private class NextButtonListener implements OnClickListener
	{
		@Override
		public void onClick(View source) 
		{
			// The upper bound is the last index: with 5 files, next stops once currentPos is 4.
			// With no files there is nothing to step to.
			if (files != null && currentPos != (files.length - 1)) {
				myGallery.setSelection(++currentPos);
			}else {
				Toast.makeText(LocalImageActivity.this,
						R.string.txt_lastimage_reached, Toast.LENGTH_LONG).show();
			}
		}
	}
}
