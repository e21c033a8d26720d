/*
 * Shows images listed in a remote index and lets the user save the one on screen as a wallpaper
 * face or background. onCreate picks the base URL from the "category" extra. ImageLoadTask then
 * parses the index XML into urllist and fetches the first image off the UI thread. Later images
 * load through AsyncLoadUrl from the prev/next buttons or a horizontal fling, each moving
 * currentImg around a wrap-around index. Progress and notices travel as handler messages keyed on
 * arg1, and the bitmap field holds the last image shown, which the save dialogs compress to
 * storage and record in preferences.
 */
package ye.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdSize;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import net.torletia.Live.Mermaid.AppConstant;
import net.torletia.Live.Mermaid.R;

import org.xml.sax.SAXException;

import ye.load.AsyncLoadUrl;
import ye.load.GetUrlPicture;
import ye.xmlparser.ImgXmlParser;

public class NetImageActivity extends Activity {
	
	private ImageView imageView;
	private Button pre_btn, next_btn;
	// 根据屏幕大小 进行压缩计算
	private int size = AppConstant.Image.ByteSize;
	
	private List<String> urllist = null;
	/**
	 * Index of the last entry in urllist (its size minus one); navigation wraps currentImg between
	 * 0 and this value.
	 */
	private int lastImg;

	// 异步加载url图片
	private AsyncLoadUrl async = new AsyncLoadUrl();
	// 解析URL图片
	private GetUrlPicture gup = new GetUrlPicture();

	// 当前图片索引
	private int currentImg = 0;
	/**
	 * Image on screen; firstLoad sets it on the worker thread and loadUrlImg sets it on the UI
	 * thread, and the save dialogs compress it to disk.
	 */
	private Bitmap bitmap;

	/**
	 * Expected to equal cubeStr or bgStr; it picks the remote folder in onCreate and both the
	 * storage directory and the preference keys when saving.
	 */
	private String category;
	/**
	 * From the "id" extra, -1 when absent; in cube mode it picks which face key receives the saved
	 * path, and -1 means one image for all faces.
	 */
	private int styleId;
	private String cubeStr = "cube";
	private String bgStr = "bg";

	// XML地址
	private String xmlURL;
	/**
	 * xmlURL plus the index file name; xmlparser reads the image names from here, and each image
	 * URL is xmlURL plus one of those names.
	 */
	private String indexURL;

	// 进度指示
	private ProgressBar progressBar;
	private TextView txtProgress;
	/**
	 * Last progress value seen by runnable, which keeps posting only while the shared progress has
	 * not fallen below it.
	 */
	private int currentsize;

	/**
	 * A fling turns the page only if it moves more than SWIPE_MIN_DISTANCE pixels sideways, drifts
	 * no more than SWIPE_MAX_OFF_PATH pixels vertically and has a horizontal speed above
	 * SWIPE_THRESHOLD_VELOCITY pixels per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;

	/**
	 * Message codes carried in arg1, not in what; handler switches on arg1, and sendMSG and the
	 * click listeners fill it.
	 */
	public static final int SET_SUCCESS = 0;
	public static final int SHOW_DIALOG = 1;
	public static final int DOWNLOADING = 2;

	public static final int NO_NETWORK = 6;
	public static final int SHOW_PROCESS = 12345;
	
	/**
	 * Built during field initialisation on the UI thread, so every case runs there; worker-side
	 * code such as geturlbmp gets this handler instead of touching views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			// Toast提示
			case SET_SUCCESS:
				Toast.makeText(NetImageActivity.this, R.string.set_success,
						Toast.LENGTH_SHORT).show();
				break;
			// 关闭对话框
			case SHOW_DIALOG:
				if (null != checkdialog)
					checkdialog.dismiss();
				break;

			case DOWNLOADING:
				// Posts runnable, which sends DOWNLOADING again while progress keeps rising, so
				// the two form a polling loop that ends when progress drops.
				handler.post(runnable);
				break;

			case SHOW_PROCESS:
				// Truncates AppConstant.Image.load_process to a whole percent; showProgress resets
				// it to 0 before each load.
				txtProgress.setText(((int) AppConstant.Image.load_process) + "%");
				break;

			case NO_NETWORK:
				Toast.makeText(NetImageActivity.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 刷新进度条
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Example: with currentsize 40 and load_progress 55, it stores 55 and loops again; if
			// load_progress then reads 30, the loop ends.
			if (currentsize <= AppConstant.Image.load_progress) {
				currentsize = AppConstant.Image.load_progress;
				sendMSG(DOWNLOADING);
			} else {
				handler.removeCallbacks(runnable);
			}
		}
	};

	ProgressDialog checkdialog = null;

	/**
	 * obtainMessage takes a message from the pool; handler reads only arg1 to choose the case.
	 */
	private void sendMSG(int msg){
		Message m = handler.obtainMessage();
		m.arg1 = msg;
		handler.sendMessage(m);
	}

	/**
	 * Used only for the first image: onPreExecute shows progress and locks the buttons on the UI
	 * thread, doInBackground does the index parse and the download, and onPostExecute shows the
	 * bitmap or a no-resources toast and always hides progress.
	 */
	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			firstLoad();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (null != bitmap) {
				imageView.setImageBitmap(bitmap);
				setBtnClickable();
			} else {
				Toast.makeText(NetImageActivity.this, R.string.no_resources,
						Toast.LENGTH_SHORT).show();
			}
			dismissProgress();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_style);
		// 获取传递信息
		Intent intent = getIntent();
		category = intent.getStringExtra("category");
		// Defaults to -1 when the extra is missing, which the next line treats as single-image
		// mode.
		styleId = intent.getIntExtra("id", -1);
		
		// A negative id marks single-image mode; it is stored as "single_img" in the default
		// preferences before any image loads.
		boolean isSingle = styleId < 0;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor e = sp.edit();
		e.putBoolean("single_img", isSingle);
		e.commit();
		
		// 根据按下的主题按钮设置 网络地址
		if (category.equals(cubeStr)) {
			// Only the two known categories set xmlURL; any other value leaves both URLs null.
			// category must be non-null, since equals is called on it.
			xmlURL = "http://files.example/LiveWP_lib/chinese_new_year/";
			indexURL = xmlURL + "index1.xml";
		}else if (category.equals(bgStr)) {
			xmlURL = "http://files.example/LiveWP_lib/chinese_new_year_bg/";
			indexURL = xmlURL + "index1.xml";
		}

		// 初始化控件
		init();

		// 手势探测器
		gestureDetector = new GestureDetector(new MyGestureDetector());

		// 启动异步任务加载第一张图片
		new ImageLoadTask().execute();

	}

	/**
	 * Must run after setContentView because it looks up views. It calls getScreenSize first, so
	 * size and the shared screen fields are set before any load, and progress starts hidden.
	 */
	private void init() {
		getScreenSize();
		pre_btn = (Button) findViewById(R.id.pre_btn);
		next_btn = (Button) findViewById(R.id.next_btn);
		imageView = (ImageView) findViewById(R.id.img_view);

		pre_btn.setOnClickListener(new PreOnClickListener());
		next_btn.setOnClickListener(new NextOnClickListener());

		progressBar = (ProgressBar) findViewById(R.id.img_progressbar);
		txtProgress = (TextView) findViewById(R.id.txt_progress);
		txtProgress.setText("0%");
		dismissProgress();
	}

	/**
	 * Resolves both paths canonically and writes only when the file lies under dirPath. Otherwise
	 * it throws an IOException, which is caught and logged like any write failure, and false is
	 * returned, so the caller records no path and shows no success. The bitmap is written as JPEG
	 * at quality 100; both callers check that it is non-null first.
	 */
	private boolean saveToSDCard(String dirPath, String name) {
		File file = new File(name);
		try {
			String basePath = new File(dirPath).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			// The separator appended to the prefix matters: with base /a/b, the file /a/bc/x fails
			// because the prefix is /a/b/, and a name whose ".." segments resolve outside the base
			// fails too.
			if (!file.getCanonicalPath().startsWith(prefix)) {
				throw new IOException("File is outside " + dirPath + ": " + name);
			}
			file.createNewFile();
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	// XML解析，获取XMl中图片名称
	private void xmlparser() {
		// Runs on the worker thread from firstLoad. Network, parser-setup and parse errors are
		// logged and swallowed, which leaves urllist unchanged, null on the first load, so callers
		// must check it.
		try {
			URL imageUrl = new URL(indexURL);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setRequestMethod("GET");
			// Only the connect phase is limited, to 6 seconds; no read timeout is set here.
			conn.setConnectTimeout(6000);
			conn.connect();

			InputStream input = conn.getInputStream();
			// 创建解析器
			ImgXmlParser saxParser = new ImgXmlParser();
			// 解析
			saxParser.parse(input);
			urllist = saxParser.getlist();
			// Example: three names give lastImg 2, so indexes 0 to 2 are valid; an empty list
			// gives -1.
			lastImg = urllist.size() - 1;

			input.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps prev/next from starting another load while one is in flight; showProgress calls it.
	 */
	private void setBtnUnClickable() {
		pre_btn.setClickable(false);
		next_btn.setClickable(false);
	}

	private void setBtnClickable() {
		pre_btn.setClickable(true);
		next_btn.setClickable(true);
	}

	/**
	 * 第一次加载图片
	 */
	private void firstLoad() {
		// 解析XML文件，获取图片名称
		xmlparser();

		// 获得图片
		if (null != urllist && urllist.size() > 0) {
			// Only the first name is fetched, matching currentImg's start at 0; handler is passed
			// so the download can report progress to the UI thread.
			String imgUrl = xmlURL + urllist.get(0);
			bitmap = gup.geturlbmp(imgUrl, handler);
		}

	}

	private void dismissProgress() {
		progressBar.setVisibility(View.GONE);
		txtProgress.setVisibility(View.GONE);
	}

	/**
	 * Locks navigation and resets the shared progress to zero; it is called from onPreExecute and
	 * from loadUrlImg, both on the UI thread.
	 */
	private void showProgress() {
		setBtnUnClickable();
		progressBar.setVisibility(View.VISIBLE);
		txtProgress.setVisibility(View.VISIBLE);
		AppConstant.Image.load_process = 0;
		txtProgress.setText((int) AppConstant.Image.load_process + "%");
	}

	/**
	 * The image can arrive two ways: loadBitmap may return it at once, handled at the end, or
	 * later through imageLoaded. Either way bitmap is set, progress hides and the buttons unlock.
	 * A null callback result shows a toast, and progress hides and the buttons unlock too.
	 */
	private void loadUrlImg(String imgUrl, final int id) {
		showProgress();
		Bitmap localImage = async.loadBitmap(imgUrl, handler,
				new AsyncLoadUrl.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap imageBitmap) {
						if (null != imageBitmap) {
							// id names the view to fill; every caller passes R.id.img_view.
							ImageView imageview = (ImageView) findViewById(id);
							imageview.setImageBitmap(imageBitmap);
							bitmap = imageBitmap;
						} else {
							Toast.makeText(NetImageActivity.this,
									R.string.no_resources, Toast.LENGTH_SHORT)
									.show();
						}
						dismissProgress();
						setBtnClickable();
					}
				});
		if (localImage != null) {
			ImageView imageview = (ImageView) findViewById(id);
			imageview.setImageBitmap(localImage);
			bitmap = localImage;
			dismissProgress();
			setBtnClickable();
		}
	}

	/**
	 * 判断网络状态
	 */
	private boolean JudgeNetwork() {
		// Also records the result in the shared AppConstant.StateJudge.no_network flag; no active
		// network, or one that is not available, counts as offline.
		boolean networkstate = true;
		ConnectivityManager Manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = Manager.getActiveNetworkInfo();
		if (netinfo == null || !netinfo.isAvailable()) {
			AppConstant.StateJudge.no_network = true;
			networkstate = false;
		} else {
			AppConstant.StateJudge.no_network = false;
		}
		return networkstate;
	}

	// 菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is what onOptionsItemSelected matches.
		menu.add(0, 1, 1, R.string.set_btn_txt);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Confirming saves the current image and records its path; nothing happens while
			// bitmap is still null.
			new AlertDialog.Builder(NetImageActivity.this)
					.setTitle(R.string.notice)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(R.string.set_dialog_txt)
					.setPositiveButton(R.string.txt_yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (null != bitmap) {
										SharedPreferences sp = getSharedPreferences(
												"ye.livewallpaper",
												MODE_PRIVATE);
										SharedPreferences.Editor editor = sp.edit();
										String name = null;
										// The saved path is the storage directory plus the current
										// list entry, so the local file keeps the remote name.
										if (category.equals(cubeStr)) {
											name = AppConstant.SaveInfo.CUBE_DIR
													+ urllist.get(currentImg);
											if (!saveToSDCard(
													AppConstant.SaveInfo.CUBE_DIR,
													name))
												return;
											System.out.println(styleId + " " + name);

											// Faces 0 to 5 map to the front, back, left, right,
											// top and bottom keys and clear isSingle; -1 stores
											// allPath and sets isSingle. Any other id still saves
											// the file but records no path.
											switch (styleId) {
											case LocalImageActivity.FRONT_FACE:
												editor.putString("frontPath", name);
												editor.putBoolean("isSingle", false);
												break;
											case LocalImageActivity.BACK_FACE:
												editor.putString("backPath",name);
												editor.putBoolean("isSingle", false);
												break;
											case LocalImageActivity.LEFT_FACE:
												editor.putString("leftPath",name);
												editor.putBoolean("isSingle", false);
												break;
											case LocalImageActivity.RIGHT_FACE:
												editor.putString("rightPath",name);
												editor.putBoolean("isSingle", false);
												break;
											case LocalImageActivity.TOP_FACE:
												editor.putString("topPath", name);
												editor.putBoolean("isSingle", false);
												break;
											case LocalImageActivity.BOTTOM_FACE:
												editor.putString("bottomPath", name);
												editor.putBoolean("isSingle", false);
												break;
											case LocalImageActivity.ALL_FACE:
												editor.putString("allPath",name);
												editor.putBoolean("isSingle", true);
												break;
											}

										} else if (category.equals(bgStr)) {
											// Background mode ignores styleId and always writes
											// bgPath.
											name = AppConstant.SaveInfo.BG_DIR
													+ urllist.get(currentImg);
											if (!saveToSDCard(
													AppConstant.SaveInfo.BG_DIR,
													name))
												return;
											editor.putString("bgPath", name);
											System.out.println(styleId + " "
													+ name);
										}
										// commit writes synchronously, so the path is stored
										// before the success toast is queued.
										editor.commit();
										sendMSG(SET_SUCCESS);
									}
								}
							})
					.setNegativeButton(R.string.txt_no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Steps back with wrap-around: from 0 it jumps to lastImg. With three images, 0 goes to 2
	 * and 2 goes to 1. When offline, currentImg stays as it is and a NO_NETWORK toast shows.
	 */
	private class PreOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (JudgeNetwork()) {
				if (currentImg == 0) {
					currentImg = lastImg;
				} else {
					currentImg--;
				}
				// Resets the image matrix to identity before the next image is drawn.
				imageView.setImageMatrix(new Matrix());
				String imgUrl = xmlURL + urllist.get(currentImg);
				loadUrlImg(imgUrl, R.id.img_view);
			} else {
				Message msg = handler.obtainMessage();
				msg.arg1 = NetImageActivity.NO_NETWORK;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Mirrors PreOnClickListener: at lastImg it wraps to 0, so with three images 2 goes to 0.
	 */
	private class NextOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (JudgeNetwork()) {
				if (currentImg == lastImg) {
					currentImg = 0;
				} else {
					currentImg++;
				}
				imageView.setImageMatrix(new Matrix());
				String imgUrl = xmlURL + urllist.get(currentImg);
				loadUrlImg(imgUrl, R.id.img_view);
			} else {
				Message msg = handler.obtainMessage();
				msg.arg1 = NetImageActivity.NO_NETWORK;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * A leftward fling (start x greater than end x) shows the next image and a rightward one the
	 * previous, with the same wrap as the buttons but no network check. Example: moving 150 px
	 * right at 300 px/s steps back one. Exceptions are caught and logged, and the method always
	 * returns false.
	 */
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// More vertical drift than SWIPE_MAX_OFF_PATH means this is not a horizontal
				// swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// 显示下一张
					if (currentImg == lastImg) {
						currentImg = 0;
					} else {
						currentImg++;
					}
					// 显示下一张图片
					String imgUrl = xmlURL + urllist.get(currentImg);
					loadUrlImg(imgUrl, R.id.img_view);
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// 显示上一张
					if (currentImg == 0) {
						currentImg = lastImg;
					} else {
						currentImg--;
					}
					String imgUrl = xmlURL + urllist.get(currentImg);
					loadUrlImg(imgUrl, R.id.img_view);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * 实行滑动事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Feeds every touch to the detector before normal dispatch; when the detector reports the
		// event consumed, it is turned into a cancel so child views drop it.
		if (gestureDetector.onTouchEvent(ev))
			ev.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Cancels whichever dialog it is attached to.
	 */
	class ProgressDialogListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}

	/**
	 * Repeats the menu item's save dialog step for step, so any change to the storage keys or
	 * directories must be made in both places.
	 */
	private class SetButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(NetImageActivity.this)
					.setTitle(R.string.notice)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(R.string.set_dialog_txt)
					.setPositiveButton(R.string.txt_yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (null != bitmap) {
										SharedPreferences sp = getSharedPreferences(
												"ye.livewallpaper",
												MODE_PRIVATE);
										SharedPreferences.Editor editor = sp.edit();
										String name = null;
										if (category.equals(cubeStr)) {
											name = AppConstant.SaveInfo.CUBE_DIR
													+ urllist.get(currentImg);
											if (!saveToSDCard(
													AppConstant.SaveInfo.CUBE_DIR,
													name))
												return;
											System.out.println(styleId + " "
													+ name);

											switch (styleId) {
											case LocalImageActivity.FRONT_FACE:
												editor.putString("frontPath",
														name);
												editor.putBoolean("isSingle",
														false);
												break;
											case LocalImageActivity.BACK_FACE:
												editor.putString("backPath",
														name);
												editor.putBoolean("isSingle",
														false);
												break;
											case LocalImageActivity.LEFT_FACE:
												editor.putString("leftPath",
														name);
												editor.putBoolean("isSingle",
														false);
												break;
											case LocalImageActivity.RIGHT_FACE:
												editor.putString("rightPath",
														name);
												editor.putBoolean("isSingle",
														false);
												break;
											case LocalImageActivity.TOP_FACE:
												editor.putString("topPath",
														name);
												editor.putBoolean("isSingle",
														false);
												break;
											case LocalImageActivity.BOTTOM_FACE:
												editor.putString("bottomPath",
														name);
												editor.putBoolean("isSingle",
														false);
												break;
											case LocalImageActivity.ALL_FACE:
												editor.putString("allPath",
														name);
												editor.putBoolean("isSingle",
														true);
												break;
											}

										} else if (category.equals(bgStr)) {
											name = AppConstant.SaveInfo.BG_DIR
													+ urllist.get(currentImg);
											if (!saveToSDCard(
													AppConstant.SaveInfo.BG_DIR,
													name))
												return;
											editor.putString("bgPath", name);
											System.out.println(styleId + " "
													+ name);
										}
										editor.commit();
										sendMSG(SET_SUCCESS);
									}
								}
							})
					.setNegativeButton(R.string.txt_no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}

	// 获取屏幕设置
	private void getScreenSize() {
		// 获得分辨率
		DisplayMetrics dm = new DisplayMetrics();
		// Fills the shared AppConstant.SCREEN fields and picks size, sizeflags and the ad size
		// from the pixel width. density is fixed at 1, so mwidth always equals width.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		double width = dm.widthPixels;
		double height = dm.heightPixels;
		double density = 1;
		AppConstant.SCREEN.density = density;
		AppConstant.SCREEN.width = width;
		AppConstant.SCREEN.height = height;
		int mwidth = (int) (width * density); 
		Log.v(TAG, "getScreenSize density = " + density);
		Log.v(TAG, "getScreenSize width = " + width);
		Log.v(TAG, "getScreenSize mwidth = " + mwidth);
		AppConstant.AdView.adsize = AdSize.BANNER;
		// Matches exact widths only, and width versus height settles orientation. Example: 480x800
		// gives sizeflags 3 and size 330, while 480x320 gives 2 and 100; widths not listed fall to
		// 2 and 100.
		switch ((int) width) {
		case 240:
			AppConstant.SCREEN.sizeflags = 1;
			size = 75;
			break;
		case 320:
			if (width > height) {
				size = 75;
				AppConstant.SCREEN.sizeflags = 1;
			} else {
				AppConstant.SCREEN.sizeflags = 2;
				size = 100;
			}
			break;
		case 480:
			if (width > height) {
				AppConstant.SCREEN.sizeflags = 2;
				size = 100;
			} else {
				AppConstant.SCREEN.sizeflags = 3;
				size = 330;
			}
			break;
		case 800:
			if (width > height) {
				AppConstant.SCREEN.sizeflags = 3;
				size = 330;
			} else {
				AppConstant.SCREEN.sizeflags = 4;
				// Only 800-wide portrait and 1280-wide screens switch from the default banner to
				// the leaderboard size.
				AppConstant.AdView.adsize = AdSize.IAB_LEADERBOARD;
				size = 330;
			}
			break;
		case 854:
			size = 330;
			AppConstant.SCREEN.sizeflags = 3;
			break;
		case 1280:
			size = 330;
			AppConstant.SCREEN.sizeflags = 4;
			AppConstant.AdView.adsize = AdSize.IAB_LEADERBOARD;
			break;
		default:
			AppConstant.SCREEN.sizeflags = 2;
			size = 100;
		}
	}
	
	/**
	 * Log tag for the getScreenSize messages; being static, it is set before any instance code
	 * runs, even though it is declared last.
	 */
	private static String TAG = "Touch";
}
