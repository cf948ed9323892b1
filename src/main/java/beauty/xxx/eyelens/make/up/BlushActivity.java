/*
 * Lets the user place blush overlays on a face photo whose file path arrives in the "pathnew"
 * extra. onCreate decodes the photo, runs FaceDetector on it and moves two overlay ImageViews
 * beside the detected face midpoint. If no face is found, it shows a toast and closes. Ten style
 * tiles swap the overlay drawables, and the seek bar scales both overlays through zoom(). Save
 * snapshots imagelayout, crops away its fully transparent border and hands the result to MainPage
 * through static fields before finishing. A banner ad loads on create, and the back key shows a
 * loaded interstitial whose close also finishes the activity.
 */
package beauty.xxx.eyelens.make.up;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

@SuppressLint("NewApi")
@TargetApi(11)
public class BlushActivity extends Activity implements View.OnClickListener {

	SeekBar seekbar;
	ImageView mainimage, lefteye, righteye, back, save;
	/**
	 * Style tiles: index i matches view id layouteffect(i+1) and the drawable pair
	 * blushl(i+1)/blushr(i+1) loaded in onClick. Only the selected tile has a blue background.
	 */
	RelativeLayout[] effectlayout = new RelativeLayout[10];
	RelativeLayout photolayout, imagelayout;
	PointF midPoint;
	/**
	 * photo is the decoded input, trimmed to an even width. photolefteye and photorighteye hold
	 * the current style's overlay bitmaps.
	 */
	Bitmap photo, photolefteye, photorighteye;
	/**
	 * Set from the intent in onCreate and read again in onDestroy to delete the file, so it must
	 * stay non-null for the activity's whole life.
	 */
	String path;
	public static final float HUE_ORANGE = 30F;
	static boolean zooming = false;
	static PointF zoomPos = new PointF();
	BitmapShader shader;
	Paint shaderPaint;
	private FaceDetector faceDetector;
	private FaceDetector.Face[] detectedFaces;
	// face count which we want to detect
	private int NUMBER_OF_FACES = 1;
	// no of face detected
	private int NUMBER_OF_FACE_DETECTED;
	/**
	 * width and height are the trimmed photo's size passed to FaceDetector. The screen sizes are
	 * read only by resize().
	 */
	int width, height, screenWidth, screenHeight;
	/**
	 * Together with midPoint, this holds the values of the last face in the detection loop; both
	 * stay unset when no face is found.
	 */
	private float eyeDistance;
	Canvas canvas;
	Matrix matrix;
	Rect rect1, rect2;
	private InterstitialAd mInterstitialAd;
	private AdView mAdView;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blush);
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.test_interstitial_ad_unit_id));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				finish();
			}
		});
		intent = getIntent();
		DisplayMetrics display = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = display.widthPixels;
		screenHeight = display.heightPixels;
		mainimage = (ImageView) findViewById(R.id.mainimage);
		photolayout = (RelativeLayout) findViewById(R.id.photolayout);
		imagelayout = (RelativeLayout) findViewById(R.id.imagelayout);
		back = (ImageView) findViewById(R.id.back);
		save = (ImageView) findViewById(R.id.save);
		lefteye = (ImageView) findViewById(R.id.lefteye);
		righteye = (ImageView) findViewById(R.id.righteye);
		seekbar = (SeekBar) findViewById(R.id.bottomlayout);
		effectlayout[0] = (RelativeLayout) findViewById(R.id.layouteffect1);
		effectlayout[1] = (RelativeLayout) findViewById(R.id.layouteffect2);
		effectlayout[2] = (RelativeLayout) findViewById(R.id.layouteffect3);
		effectlayout[3] = (RelativeLayout) findViewById(R.id.layouteffect4);
		effectlayout[4] = (RelativeLayout) findViewById(R.id.layouteffect5);
		effectlayout[5] = (RelativeLayout) findViewById(R.id.layouteffect6);
		effectlayout[6] = (RelativeLayout) findViewById(R.id.layouteffect7);
		effectlayout[7] = (RelativeLayout) findViewById(R.id.layouteffect8);
		effectlayout[8] = (RelativeLayout) findViewById(R.id.layouteffect9);
		effectlayout[9] = (RelativeLayout) findViewById(R.id.layouteffect10);

		// All tiles are cleared first so that exactly one ends up highlighted, here the first,
		// matching the blushl1/blushr1 overlays loaded next.
		removecolor();
		photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushl1);
		photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushr1);
		lefteye.setImageBitmap(photolefteye);
		righteye.setImageBitmap(photorighteye);
		// Progress runs 0..50 and maps to a scale of progress/10, from 0 to 5x. The start value 20
		// gives 2x, the same scale the zoom call below applies before any seek event.
		seekbar.setMax(50);
		seekbar.setProgress(20);
		zoom(2f, 2f, new PointF(0, 0));
		effectlayout[0].setBackgroundColor(getResources().getColor(R.color.blue));
		effectlayout[0].setOnClickListener(this);
		effectlayout[1].setOnClickListener(this);
		effectlayout[2].setOnClickListener(this);
		effectlayout[3].setOnClickListener(this);
		effectlayout[4].setOnClickListener(this);
		effectlayout[5].setOnClickListener(this);
		effectlayout[6].setOnClickListener(this);
		effectlayout[7].setOnClickListener(this);
		effectlayout[8].setOnClickListener(this);
		effectlayout[9].setOnClickListener(this);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		path = intent.getStringExtra("pathnew");
		// FaceDetector.findFaces works only on RGB_565 bitmaps, so the photo is decoded in that
		// format. If path cannot be decoded, photo is null and the next line throws.
		BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
		bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		photo = BitmapFactory.decodeFile(path, bitmapFactoryOptions);
		// FaceDetector also needs an even width, so an odd last column is dropped.
		if (photo.getWidth() % 2 != 0) {
			photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth() - 1, photo.getHeight());
		}
		mainimage.setImageBitmap(photo);
		width = photo.getWidth();
		height = photo.getHeight();
		detectedFaces = new FaceDetector.Face[NUMBER_OF_FACES];
		faceDetector = new FaceDetector(width, height, NUMBER_OF_FACES);
		// Returns how many faces were found, at most NUMBER_OF_FACES, and fills detectedFaces from
		// index 0.
		NUMBER_OF_FACE_DETECTED = faceDetector.findFaces(photo, detectedFaces);
		if (NUMBER_OF_FACE_DETECTED != 0) {
			for (int count = 0; count < NUMBER_OF_FACE_DETECTED; count++) {
				FaceDetector.Face face = detectedFaces[count];
				midPoint = new PointF();
				face.getMidPoint(midPoint);
				eyeDistance = face.eyesDistance();
			}
			// Overlays sit eyeDistance/2+5 px either side of the midpoint and 30 px below it. For
			// example, a midpoint of (200,150) with eyeDistance 60 gives left (165,180) and right
			// (235,180), in bitmap pixels used directly as view translation.
			lefteye.animate().translationX(midPoint.x - (eyeDistance / 2 + 5));
			lefteye.animate().translationY(midPoint.y + 30);
			righteye.animate().translationX(midPoint.x + eyeDistance / 2 + 5);
			righteye.animate().translationY(midPoint.y + 30);
			// Dragging is attached only after a face is found, so in the no-face case the overlays
			// stay fixed while the activity closes.
			lefteye.setOnTouchListener(new MultiTouchListener());
			righteye.setOnTouchListener(new MultiTouchListener());
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.noface), Toast.LENGTH_LONG)
					.show();
			// finish() only schedules the close, so the rest of onCreate still runs.
			finish();
		}
		seekbar.setOnSeekBarChangeListener(new SeekBarProgressListener());
	}

	/**
	 * Starts an asynchronous load; isLoaded() stays false until it completes, so an early back
	 * press just finishes.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {
		// Finishing is deferred to the AdListener's onAdClosed when the ad is shown. This path
		// leaves MainPage.blushSaveChoice untouched, unlike the on-screen back button.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			finish();
		}
	}

	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		// The input file is removed once the activity finishes; until then a recreated activity
		// decodes it again from path.
		if (isFinishing()) {
			File f = new File(path);
			if (f.exists()) {
				f.delete();
			}
		}
		super.onDestroy();
	}

	/**
	 * Scales to screen width whenever the width differs from it, keeping the aspect ratio. For
	 * example, 540x720 on a 1080-wide screen gives 1080x1440. Only when the width already equals
	 * the screen width is the height fitted to screenHeight-125, with the width following the
	 * ratio.
	 */
	private Bitmap resize(Bitmap photo) {
		float wd = photo.getWidth();
		float he = photo.getHeight();
		float wr = screenWidth;
		float hr = screenHeight - 125;
		float rat1 = wd / he;
		float rat2 = he / wd;
		if (wd > wr) {
			wd = wr;
			he = wd * rat2;
		} else if (wd < wr) {
			wd = wr;
			he = wd * rat2;
		} else if (he > hr) {
			he = hr;
			wd = he * rat1;
		} else if (he < hr) {
			he = hr;
			wd = he * rat1;
		}
		return Bitmap.createScaledBitmap(photo, (int) wd, (int) he, false);
	}

	/**
	 * Resets every tile to transparent; each selection path calls this before highlighting its own
	 * tile.
	 */
	private void removecolor() {
		effectlayout[0].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[1].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[2].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[3].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[4].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[5].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[6].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[7].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[8].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[9].setBackgroundColor(getResources().getColor(R.color.transparent));

	}

	public void shareImage() {
		imagelayout.setDrawingCacheEnabled(true);
		// The drawing cache is copied before it is disabled, because disabling releases the cached
		// bitmap.
		Bitmap bitmap1 = Bitmap.createBitmap(imagelayout.getDrawingCache());
		imagelayout.setDrawingCacheEnabled(false);
		File dir = new File(Environment.getExternalStorageDirectory().toString() + "/"
				+ getResources().getString(R.string.app_name));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Uses a fixed name, so each share overwrites the previous Image.jpg in the app folder.
		// Any exception ends the method without a message.
		File file = new File(dir, "Image" + ".jpg");
		Uri imageUri = Uri.fromFile(file);
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);
			bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, out);
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("image/*");
			sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			startActivity(Intent.createChooser(sendIntent, "Share Using"));
			out.flush();
			out.close();
		} catch (Exception e) {
		}
	}

	public void storeImage() {
		imagelayout.setDrawingCacheEnabled(true);
		Bitmap bitmap1 = Bitmap.createBitmap(imagelayout.getDrawingCache());
		imagelayout.setDrawingCacheEnabled(false);
		File dir = new File(Environment.getExternalStorageDirectory().toString() + "/"
				+ getResources().getString(R.string.app_name));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The millisecond timestamp gives each saved image its own file name. If writing throws,
		// the method returns before the media scan, so no partial file is announced.
		File file = new File(dir, "Image" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);
			bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, out);
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.save), Toast.LENGTH_LONG).show();
			out.flush();
			out.close();
		} catch (Exception e) {
			return;
		}
		// Scanning the file registers it with MediaStore, so gallery apps list it; MediaStore takes
		// no file path from an insert.
		MediaScannerConnection.scanFile(this, new String[] { file.getPath() }, null, null);
		getApplication().getContentResolver()
				.notifyChange(Uri.parse("file://" + file.getPath()), null);
	}

	@SuppressLint("NewApi")
	@TargetApi(12)
	@Override
	protected void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
		// A new interstitial is requested on every resume where none is ready, so one is usually
		// loaded by the time back is pressed.
		if (!mInterstitialAd.isLoaded()) {
			requestNewInterstitial();
		}
		// These re-register the same listeners that onCreate already set.
		effectlayout[0].setOnClickListener(this);
		effectlayout[1].setOnClickListener(this);
		effectlayout[2].setOnClickListener(this);
		effectlayout[3].setOnClickListener(this);
		effectlayout[4].setOnClickListener(this);
		effectlayout[5].setOnClickListener(this);
		effectlayout[6].setOnClickListener(this);
		effectlayout[7].setOnClickListener(this);
		effectlayout[8].setOnClickListener(this);
		effectlayout[9].setOnClickListener(this);
		back.setOnClickListener(this);
		save.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			imagelayout.setDrawingCacheEnabled(true);
			// The copy is made while the cache is enabled, as in storeImage, so it survives the
			// cache being released on the next line.
			Bitmap bitmap1 = Bitmap.createBitmap(imagelayout.getDrawingCache());
			imagelayout.setDrawingCacheEnabled(false);
			// The snapshot is trimmed to its visible area before being handed to MainPage.
			// MainPage.blushSaveChoice is set to 1 after save and 0 after back.
			MainPage.bitmap = CropBitmapTransparency(bitmap1);
			MainPage.blushSaveChoice = 1;
			finish();
			break;
		case R.id.layouteffect1:
			removecolor();
			effectlayout[0].setBackgroundColor(getResources().getColor(R.color.blue));
			// Each style case decodes a fresh pair of resources on every tap; the previous pair is
			// simply dropped.
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushl1);
			photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushr1);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect2:
			removecolor();
			effectlayout[1].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushl2);
			photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushr2);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect3:
			removecolor();
			effectlayout[2].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushl3);
			photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushr3);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect4:
			removecolor();
			effectlayout[3].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushl4);
			photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushr4);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect5:
			removecolor();
			effectlayout[4].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushl5);
			photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushr5);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect6:
			removecolor();
			effectlayout[5].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushl6);
			photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushr6);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect7:
			removecolor();
			effectlayout[6].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushl7);
			photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushr7);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect8:
			removecolor();
			effectlayout[7].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushl8);
			photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushr8);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect9:
			removecolor();
			effectlayout[8].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushl9);
			photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushr9);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect10:
			removecolor();
			effectlayout[9].setBackgroundColor(getResources().getColor(R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushl10);
			photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.blushr10);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.back:
			MainPage.blushSaveChoice = 0;
			finish();
			break;
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(11)
	public Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
		// The bounds start inverted, with min at the size and max at -1, so the first pixel with
		// nonzero alpha sets all four. The scan reads every pixel with getPixel, so the cost grows
		// with width times height.
		int minX = sourceBitmap.getWidth();
		int minY = sourceBitmap.getHeight();
		int maxX = -1;
		int maxY = -1;
		for (int y = 0; y < sourceBitmap.getHeight(); y++) {
			for (int x = 0; x < sourceBitmap.getWidth(); x++) {
				// Takes the top byte of the ARGB int, which is the alpha channel (0..255).
				int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
				if (alpha > 0) {
					if (x < minX)
						minX = x;
					if (x > maxX)
						maxX = x;
					if (y < minY)
						minY = y;
					if (y > maxY)
						maxY = y;
				}
			}
		}

		// The bounds are still inverted only if no pixel had alpha above 0, and then null is
		// returned. The save path stores that null in MainPage.bitmap.
		if ((maxX < minX) || (maxY < minY))
			return null;

		// Width and height are inclusive spans. For example, opaque pixels at x 10..89 and y
		// 20..79 give a crop at (10,20) of 80x60.
		return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
	}

	@TargetApi(11)
	public Bitmap paint(Bitmap original, Bitmap white) {
		Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		mask = Bitmap.createScaledBitmap(mask, 25, 25, true);
		Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint();
		// When a Paint is passed to drawBitmap, only settings such as alpha and filtering affect
		// the bitmap; the colour and stroke settings here do not tint it.
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		mCanvas.drawBitmap(original, 0, 0, null);
		mCanvas.drawBitmap(mask, midPoint.x - (eyeDistance / 2 + 2), midPoint.y + 2, paint);
		paint.setXfermode(null);
		return result;
	}

	class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// For example, progress 5 gives 0.5x and progress 0 gives scale 0, which hides both
			// overlays. The pivot is (0,0), so the overlays grow and shrink from their top-left
			// corners.
			zoom(progress / 10f, progress / 10f, new PointF(0, 0));

		}
	}

	/**
	 * Applies the same pivot and scale to both overlays, so the pair always stays the same size.
	 * The scale values are boxed Floats, and a null would throw on unboxing.
	 */
	public void zoom(Float scaleX, Float scaleY, PointF pivot) {
		lefteye.setPivotX(pivot.x);
		lefteye.setPivotY(pivot.y);
		lefteye.setScaleX(scaleX);
		lefteye.setScaleY(scaleY);
		righteye.setPivotX(pivot.x);
		righteye.setPivotY(pivot.y);
		righteye.setScaleX(scaleX);
		righteye.setScaleY(scaleY);
	}

	/**
	 * Scales independently on each axis, so the aspect ratio is not preserved. For example,
	 * 200x100 to 100x100 uses factors 0.5 and 1.0.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = (((float) newWidth) / width);
		float scaleHeight = (((float) newHeight) / height);
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		// The input is recycled after the scaled copy is made, so callers must not use bm after
		// this call.
		bm.recycle();
		return resizedBitmap;
	}
}
