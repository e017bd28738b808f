/*
 * Shows one character for study: it animates the character's outline from an SVG file, speaks the
 * character and its word group, and lets the child trace over it on a PaintView overlay. onCreate
 * reads a ContentValues record from the intent and schedules drawTask on a Timer. That task posts
 * to animHandler, which starts the path animation on the main thread and schedules the delayed
 * speech on the same timer. Saving captures captureArea on the UI thread, writes it and copies it
 * to the gallery on a worker thread, and then saveHandler replaces the overlay. The quiz button
 * opens TestTxtActivity with the same record, and a result code of 1 from it closes this screen as
 * well.
 */
package com.sylario.jyx.babydrawchina.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.jyx.babydrawchina.App;
import com.sylario.jyx.babydrawchina.R;
import com.sylario.jyx.babydrawchina.f.AdManager;
import com.sylario.jyx.babydrawchina.f.SoundEffectManager;
import com.sylario.jyx.babydrawchina.view.PaintView;
import com.solmelix.uitl.ExplosionField;
import com.solmelix.uitl.ImageSaver;
import com.solmelix.uitl.ToastUtils;
import com.jalravex.pdmaster.DrawIngInterface;
import com.jalravex.pdmaster.PathDrawingView;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.PictrueUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class StudyActivity extends BgBaseActivity implements View.OnClickListener {
	private ExplosionField explosionField;
	private FrameLayout container;
	private PaintView paintView;
	private int screenWidth;
	private int screenHeight;
	private RelativeLayout captureArea;
	/**
	 * Name of the subfolder of App.rootDir that receives each saved JPEG before it is copied to
	 * the gallery.
	 */
	public static String imageDir = "zi_image";
	private PathDrawingView drawingView;
	private LinearLayout contentLayout;
	private String currentName;
	/**
	 * Set once in onCreate and read later by the speech tasks and the quiz button; onCreate reads
	 * it straight away, so it is never null after that.
	 */
	ContentValues markData;

	@SuppressLint("InlinedApi")
	@Override
	public void initWindow() {
		// requestWindowFeature only takes effect before any content is set, which is why onCreate
		// calls initWindow ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// From KitKat on the status bar is made translucent; older versions only get the
		// translucent navigation flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initWindow();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study);

		// Every caller must pass this record with name, textpath, pinyin, mark and cizu; a missing
		// extra leaves markData null and the next line throws.
		markData = getIntent().getParcelableExtra("intentkey_mark");
		currentName = markData.getAsString("name");
		
		explosionField = ExplosionField.attach(this);
		drawingView = (PathDrawingView) findViewById(R.id.study_path);

		findViewById(R.id.study_back).setOnClickListener(this);
		findViewById(R.id.study_clear).setOnClickListener(this);
		findViewById(R.id.study_save).setOnClickListener(this);
		findViewById(R.id.study_tip).setOnClickListener(this);
		findViewById(R.id.study_help).setOnClickListener(this);
		container = (FrameLayout) findViewById(R.id.study_draw_frame);
		captureArea = (RelativeLayout) findViewById(R.id.study_capture);
		findViewById(R.id.study_replay).setOnClickListener(this);

		// Full display size in pixels; each PaintView is built at this size, not at the size of
		// its container.
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		initPaintView();
		drawingView.setDrawAnima(new DrawIngInterface() {

			@Override
			public void DrawingLinsener(boolean isDrawing) {
				// show the replay button once drawing ends while visible
				if (isDrawing == false && isVisible) {
					findViewById(R.id.study_replay).setVisibility(View.VISIBLE);
				}
			}
		});

		prefs = getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
		toast = Toast.makeText(StudyActivity.this, "", Toast.LENGTH_SHORT);
		initPlaceholder();
		this.contentLayout = (LinearLayout) findViewById(R.id.study_content);

		// Only the last segment of textpath is used, looked up under App.rootDir; for example
		// a/b/zi.svg becomes App.rootDir/zi.svg. A value with no slash is used whole.
		String paths[] = markData.getAsString("textpath").split("/");
		String svgname = paths[paths.length - 1];
		Log.i("aa", svgname + "=======svgname====");

		File file = new File(App.rootDir + "/" + svgname);

		drawingView.setSvgPath(file.getAbsolutePath());// 设置字路径
		// The 1000 ms delay runs on a Timer thread, so drawTask only posts a message and
		// animHandler starts the animation on the main thread. The delayed speech runs on the same
		// timer, which onStop and onDestroy cancel.
		timer = new Timer();
		timer.schedule(drawTask, 1000L);
		((TextView) findViewById(R.id.study_name_pinyin)).setText(markData.getAsString("name")+"    "+markData.getAsString("pinyin"));
		((TextView)findViewById(R.id.study_mark)).setText(markData.getAsString("mark"));
		((TextView)findViewById(R.id.text_word)).setText(markData.getAsString("cizu"));
		findViewById(R.id.study_quiz).setOnClickListener(this);
		((TextView)findViewById(R.id.study_name)).setText(markData.getAsString("name"));
	}

	/**
	 * TimerTask.run executes on the Timer's own thread, so it only posts what=1 and leaves all
	 * view work to animHandler.
	 */
	TimerTask drawTask = new TimerTask() {
		@Override
		public void run() {
			animHandler.sendEmptyMessage(1);
		}
	};

	/**
	 * Each call adds a new PaintView on top of the frame. The clear button and saveHandler remove
	 * the old one first, so only one overlay is in the frame at a time.
	 */
	private void initPaintView() {
		paintView = new PaintView(this, screenWidth, screenHeight);
		container.addView(paintView);
		paintView.requestFocus();
	}

	Toast toast;
	private SharedPreferences prefs;

	private void initPlaceholder() {
	}

	/**
	 * Set false in onStop and true again in onResume; the drawing listener shows the replay button
	 * only while it is true.
	 */
	private boolean isVisible = true;
	int count = 3;

	/**
	 * @param view
	 *            需要绘制的view
	 * @return 根据一个View返回一个BitMap
	 */
	private Bitmap captureView(View view) {
		// 禁用绘图缓存，禁用后每次获取的View图形为新的
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(false);
		// 重新测量绘制光标位置，并重新分配View视图框
		view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(),
				View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
				view.getHeight(), View.MeasureSpec.EXACTLY));
		// 根据View四个边的坐标重新布局
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// 激活绘图缓存，相当使我们拥有了图纸，我们可以在纸上画图了
		view.buildDrawingCache();
		// 获得图形
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		return bitmap;
	}

	/**
	 * Shared by drawTask and every delayed speech task. onStop and onDestroy cancel it and set it
	 * to null. The code that schedules speech builds a new one when it finds null, because a
	 * cancelled Timer accepts no more tasks.
	 */
	Timer timer;

	/**
	 * Built with the default constructor on the main thread, so it handles messages on the main
	 * looper even though saveBitmap posts to it from a worker thread.
	 */
	Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// The explosion plays on the old overlay, which is then cleared and swapped for a
				// fresh one, so the saved drawing disappears from the screen after every save.
				explosionField.explodeView(paintView);
				paintView.clear();
				container.removeView(paintView);
				initPaintView();
				ToastUtils.showMessage(StudyActivity.this, "保存成功", Toast.LENGTH_LONG);
				// msg.obj is the path of the gallery copy; scanning it makes the media store index
				// the picture.
				String path = msg.obj.toString();
				// 发出系统相册刷新广播 将保存的图片显示出来
				MediaScannerConnection.scanFile(StudyActivity.this,
				new String[]{path},null, new MediaScannerConnection.OnScanCompletedListener(){
					@Override
					public void onScanCompleted(String path,Uri uri){
						Log.i("aa", "Scanned " + path + ":");
						Log.i("aa", "-> uri=" + uri);
					}
				});
			}
		}
	};
	private Handler animHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what=1 comes only from drawTask.
			if (msg.what == 1) {
				int max = drawingView.getSvgPathSize();
				// Total animation time is 500 ms per path after a 300 ms delay; an SVG with 6
				// paths animates for 3000 ms.
				int time = max * 500;
				drawingView.getSequentialPathAnimator().delay(300)
						.duration(time).start();
				Log.i("aa", "=====pathDrawingView");

				try {
					Log.i("aa", currentName + "============");
					// The inner catch keeps a failed speech of the name from skipping the
					// word-group speech scheduled below.
					try {
						((App) getApplication()).speak(currentName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (timer == null) {
						timer = new Timer();
					}
					// The word group is spoken 3000 ms after the name, and the task returns to the
					// UI thread with runOnUiThread before speaking.
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									Log.i("aa", markData.getAsString("cizu")
											+ "============");
									try {
										((App) getApplication()).speak(markData
												.getAsString("cizu"));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					}, 3000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// Sounds are loaded on every click, before the button is even identified.
		SoundEffectManager.getInstance(this).loadSounds();
		switch (view.getId()) {
		case R.id.study_back:
			finish();
			break;
		case R.id.study_clear:
			// Same reset as after a save, but nothing is saved.
			explosionField.explodeView(paintView);
			paintView.clear();
			container.removeView(paintView);
			initPaintView();
			
			AdManager.getInstance().init(this);
			break;
		case R.id.study_save:
			// Capturing touches the view, so it stays on the UI thread; only encoding and writing
			// the file move to a worker thread. Each save has its own capture, which its worker
			// recycles once written, so a second tap never touches a bitmap still being saved.
			final Bitmap bitmap = captureView(captureArea);
			new Thread() {
				@Override
				public void run() {
					saveBitmap(StudyActivity.this, bitmap);
					bitmap.recycle();
				}
			}.start();
			AdManager.getInstance().init(this);
			break;
		case R.id.study_replay:
			AdManager.getInstance().init(this);
			// The button stays hidden while the replay runs and comes back through the drawing
			// listener when the animation ends.
			findViewById(R.id.study_replay).setVisibility(View.GONE);
			try {
				
				// Unlike the first run, a replay always lasts 10000 ms, whatever the number of
				// paths.
				drawingView.getSequentialPathAnimator().delay(300)
						.duration(10 * 1000).start();

				
				try {
					((App) getApplication()).speak(currentName);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				// Needed after onStop has cancelled and cleared the timer, for example when the
				// user comes back to the screen and taps replay.
				if (timer == null) {
					timer = new Timer();
				}
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								Log.i("aa", markData.getAsString("cizu")
										+ "============");
								try {
									((App) getApplication()).speak(markData
											.getAsString("cizu"));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}, 3000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.study_quiz:
			// The same record goes to TestTxtActivity with request code 1.
			if (markData != null){
				intent.setClass(this, TestTxtActivity.class);
				intent.putExtra("intentkey_mark", markData);
				startActivityForResult(intent,1);
			}
			
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// TestTxtActivity sets result 1 when both questions are answered or its closing animation
		// fails to load, so this screen closes too. The back key gives RESULT_CANCELED, which
		// keeps it open. requestCode is not checked.
		if (resultCode ==1) {
			finish();
		}
	}

	/**
	 * 保存到sd卡
	 * 
	 * @param context
	 * @param mBitmap
	 */
	public void saveBitmap(Context context, Bitmap mBitmap) {
		// This runs on a worker thread. It writes a quality-100 JPEG to
		// rootDir/zi_image/<millis>.jpg, copies it into the gallery, then posts the path to
		// saveHandler as what=1. When the JPEG cannot be written it stops there.
		File sdcardFile = null;
		String filePath = App.rootDir;
		File savaDir = new File(filePath, imageDir);
		// mkdirs also creates App.rootDir if it is missing.
		if (!savaDir.exists()) {
			savaDir.mkdirs();
		}

		String filename = System.currentTimeMillis() + ".jpg";
		sdcardFile = new File(savaDir, filename);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(sdcardFile);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		
		// From Android 10 the JPEG is copied through PictrueUtil under a TXT_DRAW_ name and
		// inserted into the media store. Earlier versions copy it into the public DCIM folder and
		// run the media scanner here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			String fileName = "TXT_DRAW_" + System.currentTimeMillis() + ".jpg";
			String path = new PictrueUtil().saveSignImageBox(this,
					sdcardFile.getAbsolutePath(), fileName);
			PictrueUtil.insertImage(this, new File(path));
			Message msg = new Message();
			msg.what = 1;
			msg.obj = path;
			saveHandler.sendMessage(msg);
		} else {
			String path = ImageSaver
					.getInstance()
					.saveImage(sdcardFile.getAbsolutePath(),
							System.currentTimeMillis() + ".jpg",
							Environment
									.getExternalStoragePublicDirectory(
											Environment.DIRECTORY_DCIM)
									.getAbsolutePath());

			MediaScannerConnection.scanFile(this, new String[] { path },
					null, new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							LogUtil.LogDebug("img", "-> uri=" + uri);
						}
					});
			// Both branches post the gallery path to saveHandler as what=1, which resets the
			// overlay on the main thread.
			Message msg = new Message();
			msg.what=1;
			msg.obj=path;
			saveHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same cleanup as onStop, for the case where the activity is destroyed without stopping
		// first.
		if (drawTask != null) {
			drawTask.cancel();
			drawTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		drawingView = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The home button behaves like study_back: it loads sounds, then closes.
		if (id == android.R.id.home) {
			SoundEffectManager.getInstance(this).loadSounds();
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isVisible = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("aa", "stop");
		// Cancelling drawTask stops the first animation if it has not started, and cancelling the
		// timer drops any pending word-group speech, so nothing speaks while the screen is hidden.
		if (drawTask != null) {
			drawTask.cancel();
			drawTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		isVisible = false;
	}
}
