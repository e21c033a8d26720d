/*
 * Runs an OpenGL cube live wallpaper and prepares its image files on external storage. When the
 * service is created, it builds the storage paths from the package name and then extracts the
 * bundled zip assets, once per version code. Each engine copies the wallpaper preferences into the
 * static AppConstant fields, attaches a CubeRenderer that draws continuously, and turns finger
 * drags into rotation angles on that renderer. Preference changes are copied into AppConstant
 * again, and a media-mounted broadcast sets a flag there.
 */
package net.torletia.Live.Mermaid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LiveWallpaperService extends GLWallpaperService {
	/**
	 * Degrees of rotation per pixel dragged: 180/320 = 0.5625, so a 100-pixel drag adds 56.25
	 * degrees.
	 */
	private final float TOUCH_SCALE_FACTOR = 180.0f /320;
	public static final String PREFERENCES = "ye.livewallpaper";
    public int cube_size;
	public boolean isTouchRotate;
	public int dxspeed;
	public int dyspeed;
	public boolean isSingle;
	public int[] imageId=new int[6];
	public String bgPath;
	/**
	 * Last touch position; it is updated on every touch event, so the first move is measured from
	 * the touch-down point.
	 */
	float mPreviousX;
	float mPreviousY;

	@Override
	public void onCreate() {
		super.onCreate();
		// init must run first, because unZipFile reads the directory paths it sets.
		init();
		unZipFile();
	}
	
	private void init(){
		String pgName = getPackageName();
		// JUDGE_DIR ends with the version code, for example ".../judge3" for version 3, so it acts
		// as a marker that the assets were extracted for this version.
		AppConstant.SaveInfo.CUBE_DIR = AppConstant.IMAGE_DIR + pgName
				+ File.separator + "cube" + File.separator; 
		AppConstant.SaveInfo.BG_DIR = AppConstant.IMAGE_DIR + pgName
				+ File.separator + "background" + File.separator;
		AppConstant.SaveInfo.JUDGE_DIR = AppConstant.IMAGE_DIR + pgName
				+ File.separator + "judge" + getVersionCode();
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new MyEngine();
	}

	private class MyEngine extends GLWallpaperService.GLEngine implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		private SharedPreferences prefs;     
		CubeRenderer renderer;
		MountedBroadcastReceiver mbr;
		public MyEngine() {
			super();
			// The receiver is registered here and unregistered in onDestroy.
			registerReceiver();

			// Fills the AppConstant fields before the renderer is created.
			setPreInfo();
			renderer = new CubeRenderer(LiveWallpaperService.this);
			setRenderer(renderer);
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}
	    
		/**
		 * Copies stored preferences into the service fields and AppConstant, and subscribes this
		 * engine to later changes.
		 */
		private void setPreInfo(){
			prefs = LiveWallpaperService.this.getSharedPreferences(PREFERENCES,
					Context.MODE_PRIVATE);
			prefs.registerOnSharedPreferenceChangeListener(this);
			isTouchRotate = prefs.getBoolean("touch_rotate", false);
			AppConstant.MyPreference.isTouchRotate=isTouchRotate;
			isSingle = prefs.getBoolean("isSingle", true);
			AppConstant.MyPreference.isSingle = isSingle;
			// Single mode keeps one image path; otherwise six face paths are stored in the order
			// front, back, left, right, top, bottom.
			if (isSingle) {
				AppConstant.SaveInfo.allPath = prefs.getString("allPath", null);
			} else {
				AppConstant.SaveInfo.facePath = new String[6];
				AppConstant.SaveInfo.facePath[0] = prefs.getString("frontPath",
						null);
				AppConstant.SaveInfo.facePath[1] = prefs.getString("backPath",
						null);
				AppConstant.SaveInfo.facePath[2] = prefs.getString("leftPath",
						null);
				AppConstant.SaveInfo.facePath[3] = prefs.getString("rightPath",
						null);
				AppConstant.SaveInfo.facePath[4] = prefs.getString("topPath",
						null);
				AppConstant.SaveInfo.facePath[5] = prefs.getString("bottomPath",
						null);
			}
			bgPath = prefs.getString("bgPath", null);
			AppConstant.SaveInfo.bgPath = bgPath;
			cube_size = prefs.getInt("cube_size", 10);
			// The stored integer is in tenths, so the default 10 gives 1.0 and 15 gives 1.5.
			AppConstant.MyPreference.cube_size=(float) (cube_size/10.0);
			// Speeds and the rotate list are only read when touch rotation is off; otherwise
			// AppConstant keeps its earlier values.
			if (!isTouchRotate) {
				dxspeed = prefs.getInt("dxspeed", 5);
				dyspeed = prefs.getInt("dyspeed", 5);
				AppConstant.MyPreference.dxspeed = dxspeed;
				AppConstant.MyPreference.dyspeed = dyspeed;
				AppConstant.MyPreference.degree=prefs.getString("list_rotate", "0101");
		}
		}
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy() {
			// mbr is null only if registerReceiver threw before assigning it.
			if (mbr != null) {
				unregisterReceiver(mbr);
			}
			prefs.unregisterOnSharedPreferenceChangeListener(this);
			
			super.onDestroy();
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			float x = event.getX();
			float y = event.getY();
			float dx, dy;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			// Drag deltas are scaled and added to the renderer's angles; DOWN only records the
			// position below.
			case MotionEvent.ACTION_MOVE:
				dx = x - mPreviousX;
				dy = y - mPreviousY;
				renderer.mAngleX += dx * TOUCH_SCALE_FACTOR;
				// When an angle goes above 180 it resets to 0 rather than wrapping by 360.
				if (renderer.mAngleX > 180.0f){
					renderer.mAngleX = 0.0f;
				}
				renderer.mAngleY += dy * TOUCH_SCALE_FACTOR;
				if (renderer.mAngleY > 180.0f){
					renderer.mAngleY = 0.0f;
				}
				break;
			}

			mPreviousX = x;
			mPreviousY = y;
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
		}

		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			// Every key change reloads the whole set, whichever key changed.
			loadSharedPref();
		}

		/**
		 * Repeats the reads in setPreInfo, but without registering the listener again.
		 */
		private void loadSharedPref() { 
			isTouchRotate = prefs.getBoolean("touch_rotate", false);
			AppConstant.MyPreference.isTouchRotate=isTouchRotate;
			isSingle = prefs.getBoolean("isSingle", true);
			AppConstant.MyPreference.isSingle = isSingle;
			if (isSingle) {
				AppConstant.SaveInfo.allPath = prefs.getString("allPath", null);
			} else {
				AppConstant.SaveInfo.facePath = new String[6];
				AppConstant.SaveInfo.facePath[0] = prefs.getString("frontPath",
						null);
				AppConstant.SaveInfo.facePath[1] = prefs.getString("backPath",
						null);
				AppConstant.SaveInfo.facePath[2] = prefs.getString("leftPath",
						null);
				AppConstant.SaveInfo.facePath[3] = prefs.getString("rightPath",
						null);
				AppConstant.SaveInfo.facePath[4] = prefs.getString("topPath",
						null);
				AppConstant.SaveInfo.facePath[5] = prefs.getString("bottomPath",
						null);
			}
			bgPath = prefs.getString("bgPath", null);
			AppConstant.SaveInfo.bgPath = bgPath;
			cube_size = prefs.getInt("cube_size", 10);
			AppConstant.MyPreference.cube_size=(float) (cube_size/10.0);
			if (!isTouchRotate) {
				dxspeed = prefs.getInt("dxspeed", 5);
				dyspeed = prefs.getInt("dyspeed", 5);
				AppConstant.MyPreference.dxspeed = dxspeed;
				AppConstant.MyPreference.dyspeed = dyspeed;
				AppConstant.MyPreference.degree=prefs.getString("list_rotate", "0101");
			}
		}

		private void registerReceiver() {
			mbr = new MountedBroadcastReceiver();
			IntentFilter filter = new IntentFilter(
					Intent.ACTION_MEDIA_MOUNTED);
			// Media-mounted broadcasts carry a file: data URI, so the filter needs this scheme to
			// match them.
			filter.addDataScheme("file");
			LiveWallpaperService.this.registerReceiver(mbr, filter);
		}

		private class MountedBroadcastReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				Toast.makeText(LiveWallpaperService.this, "mounted",
						Toast.LENGTH_SHORT).show();
				AppConstant.MyPreference.isMounted = true;
			}
		}
	}
	
	/**
	 * Runs only when the versioned marker directory is missing, and creates that marker at the
	 * end once every image was written, so later starts with the same version code skip
	 * extraction.
	 */
	private void unZipFile(){ 
		AssetManager am = getAssets();
		String[] ziparray = null;
		try {
			ziparray = am.list("");
		} catch (IOException e) {
			e.printStackTrace();
		}
		File judgeDir = new File(AppConstant.SaveInfo.JUDGE_DIR);
		File cubeDir = new File(AppConstant.SaveInfo.CUBE_DIR);
		File bgDir = new File(AppConstant.SaveInfo.BG_DIR);
		boolean unzipped = true;
		if (!judgeDir.exists()) {
			// Old cube and background folders are wiped only when the delete_old string resource
			// equals "y".
			if (getResources().getText(R.string.delete_old).toString()
					.equals("y")) {
				if (cubeDir.exists())
					try {
						deleteFolder(AppConstant.SaveInfo.CUBE_DIR);
					} catch (Exception e) {
						e.printStackTrace();
					}
				if (bgDir.exists())
					try {
						deleteFolder(AppConstant.SaveInfo.BG_DIR);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			for (int i = 0; i < ziparray.length; i++) {
				String part = ziparray[i];
				if (part.endsWith(".zip")) {
					// Each zip is extracted into a folder named after it without its extension, so
					// "cube.zip" goes to the same path as CUBE_DIR.
					String unzippath = AppConstant.IMAGE_DIR + getPackageName()
							+ File.separator
							+ part.substring(0, part.lastIndexOf("."))
							+ File.separator; 
					unzipped &= unzipFile(part, unzippath);
				}
			}

		} 
		if (unzipped)
			judgeDir.mkdirs();
	}
	/**
	 * Returns 0 when the package info cannot be read.
	 */
	private int getVersionCode() {
		int versioncode = 0;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versioncode = pi.versionCode;
		} catch (Exception e) {
		}
		return versioncode;
	}


	/**
	 * Returns false when an entry or the zip itself could not be read or written.
	 */
	@SuppressWarnings("unused")
	private boolean unzipFile(String strZipPath, String strTargetPath) {
		AssetManager am = getAssets();
		new File(strTargetPath).mkdirs();
		InputStream input;
		boolean written = true;
		try {
			input = am.open(strZipPath);
			ZipInputStream zipinput = new ZipInputStream(input);
			ZipEntry zipentry; 
			while ((zipentry = zipinput.getNextEntry()) != null) { 
				try { 
					int num;
					byte[] buffer = new byte[4096];
					// Underscores in entry names become spaces, and only entries whose file name
					// ends in .jpg are written; other entries are skipped.
					String strentry = zipentry.getName().replace("_", " ");														
					String path=strTargetPath + strentry;
					File file = new File(path);
					String filename = file.getName();
					if (filename.endsWith(".jpg")) {															
							FileOutputStream output=new FileOutputStream(file);
							BufferedOutputStream boutput = new BufferedOutputStream(output, 4096);														
							// Reading the ZipInputStream stops at the end of the current entry, so
							// this loop copies exactly one file.
							while ((num = zipinput.read(buffer, 0, 4096)) != -1) { 
								boutput.write(buffer, 0, num);
							}							
							boutput.flush();
							boutput.close();
					}
				} catch (Exception e) { 
					e.printStackTrace();
					written = false;
				}

			}
			input.close();
		} catch (Exception e1) {
			e1.printStackTrace();
			written = false;
		}
		return written;
	}
	/**
	 * Empties the folder with delAllFile, then deletes the folder itself; a missing folder's
	 * IOException is only logged here.
	 */
	public static void deleteFolder(String folderPath) throws Exception {
		try {
			delAllFile(folderPath);
			new File(folderPath).delete();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Tries to delete the path directly, which only succeeds for a file or an empty folder.
	 * Otherwise it recurses into subfolders and deletes each child, where a child already gone
	 * counts as deleted. The result reflects the last delete attempted, and it throws if that
	 * delete failed.
	 */
	public static boolean delAllFile(String path) throws IOException {
		boolean rslt = true;
		File file = new File(path);
		if (!file.exists()) {
			throw new IOException("指定目录不存在:" + file.getName());
		}
		rslt = file.delete();
		if (!rslt) {
			File subs[] = file.listFiles(); 
			for (int i = 0; i <= subs.length - 1; i++) {
				if (subs[i].isDirectory())
					delAllFile(subs[i].toString());
				rslt = subs[i].delete() || !subs[i].exists(); 
			}
		}
		if (!rslt) {
			throw new IOException("无法删除:" + file.getName());
		}
		return true;
	}

}
