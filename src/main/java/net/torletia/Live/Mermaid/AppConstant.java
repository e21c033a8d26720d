/*
 * Holds app-wide settings as shared mutable static state rather than true constants, grouped in
 * nested classes. The renderer reads MyPreference for cube size, speeds, rotation axes and mode,
 * and reads SaveInfo for image paths and fallback directories. It also clears
 * MyPreference.isMounted after reloading, so whoever sets that flag is asking for a reload on the
 * next frame.
 */
package net.torletia.Live.Mermaid;

import android.os.Environment;

import com.google.ads.AdSize;

import java.io.File;

public interface AppConstant {
	// WallPaper
	public static final String CUBE_URL = "http://www.wallpaper-lib.example/LiveWP_lib/chinese_new_year/";  // 封面
	public static final String BG_URL = "http://www.wallpaper-lib.example/LiveWP_lib/chinese_new_year_bg/";   //背景
	public static final int sm_width = 320;
	public static final int sm_height = 240;
	
	//Update information
	public static String IMAGE_DIR = Environment.getExternalStorageDirectory()
			+ File.separator + "mytopLiveWallPapers" + File.separator;
	
	class MyPreference{
		public static float cube_size;
		public static int dxspeed;
		public static int dyspeed;
		/**
		 * Expected to hold only digits, at most four, which CubeRenderer copies one by one into
		 * its degrees array; for example "1010" gives {1,0,1,0}.
		 */
		public static String degree;
		/**
		 * Starts true, so the first frame reloads textures; CubeRenderer.onDrawFrame sets it back
		 * to false after each reload.
		 */
		public static boolean isMounted = true;
		/**
		 * Sizes the per-face bitmap array and texture names; the renderer adds one extra texture
		 * name for the background.
		 */
		public static final int cubeFace = 6;
		public static boolean isSingle;
		public static boolean isTouchRotate;
	}
	
	class AdView{
		public static final String MY_ADVIEW_ID = "YOUR_ADMOB_PUBLISHER_ID"; // 此ID为Google
		public static AdSize adsize = null;
	}
	
	class Image{
		public static double load_process;
		public static int load_progress = 0;
		public static int ByteSize = 4096; //4k
		public static int SHOW_PROCESS = 12345;
	}
	
	public class StateJudge{
		public static boolean isloading = false;
		public static boolean isover = false;
		public static boolean no_network = false;
		public static boolean bSingleAlbum = true;
	}
	
	public class SaveInfo{
		public static String CUBE_DIR;
		public static String BG_DIR;
		public static String JUDGE_DIR;
		public static String allPath;
		/**
		 * Indexed by face, 0 to cubeFace-1, and read only when isSingle is false; allPath is used
		 * for every face otherwise.
		 */
		public static String[] facePath;
		public static String bgPath;
	}
	
	public class SCREEN{
		public static int size = 0;
		public static int sizeflags;
		public static double width = 0;
		public static double height = 0;
		public static double density = 0;
	}
}
