/*
 * Lets the user place lens overlays on the eyes in a photo and then returns the result. onCreate
 * decodes the photo named by the "pathnew" extra, trims it to an even width and runs FaceDetector
 * for at most one face. If a face is found, the two eye ImageViews are moved around the face's
 * midpoint and made draggable, and the seekbar scales both together. Tapping an effect swaps the
 * shared overlay bitmap. Save captures imagelayout, crops away its transparent margins, stores the
 * result in MainPage.bitmap with saveChoice 1 and finishes. Back sets saveChoice to 0 instead.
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
@TargetApi(12)
public class NextActivity extends Activity implements View.OnClickListener {
	RelativeLayout photolayout, imagelayout;
	ImageView mainimage, back, save, lefteye, righteye;
	PointF midPoint;
	Bitmap photo, photolefteye, photorighteye;
	String path;
	static boolean zooming = false;
	static PointF zoomPos = new PointF();
	/**
	 * Holds the ten effect buttons; slot i selects the drawable mist_(i+1) in onClick and is
	 * highlighted blue while selected.
	 */
	RelativeLayout[] effectlayout = new RelativeLayout[10];
	int screenWidth, screenHeight;
	private FaceDetector faceDetector;
	private FaceDetector.Face[] detectedFaces;
	/**
	 * NUMBER_OF_FACES caps the search at one face, so NUMBER_OF_FACE_DETECTED can only be 0 or 1.
	 */
	private int NUMBER_OF_FACES = 1, NUMBER_OF_FACE_DETECTED;
	private float eyeDistance;
	Matrix matrix;
	private InterstitialAd mInterstitialAd;
	private AdView mAdView;
	SeekBar seekbar;
	Intent intent;
	Canvas canvas;
	int width, height;
	Paint shaderPaint;
	BitmapShader shader;
	Rect rect1, rect2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nextactivity);
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Create the interstitial.
		mInterstitialAd = new InterstitialAd(this);
		// The interstitial is only configured here; onResume requests its first load, and
		// onBackPressed shows it once it is loaded.
		mInterstitialAd
				.setAdUnitId(getString(R.string.test_interstitial_ad_unit_id));

		// Closing the interstitial ends the activity, so a back press that shows the ad finishes
		// only after the ad is dismissed.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				finish();
			}
		});

		intent = getIntent();
		DisplayMetrics display = getApplicationContext().getResources()
				.getDisplayMetrics();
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

		// All ten buttons are cleared, then slot 0 is highlighted to match the mist_1 overlay
		// loaded next.
		removecolor();
		photolefteye = BitmapFactory.decodeResource(getResources(),
				R.drawable.mist_1);
		// Both eye views start with the same bitmap object; the click handlers also give both
		// views one shared bitmap.
		photorighteye = photolefteye;
		lefteye.setImageBitmap(photolefteye);
		righteye.setImageBitmap(photolefteye);
		// Progress runs from 0 to 50 and the listener divides it by 10, so the starting value of
		// 10 is a scale of 1.0.
		seekbar.setMax(50);
		seekbar.setProgress(10);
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
		BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
		// FaceDetector.findFaces accepts only RGB_565 bitmaps, so the photo is decoded in that
		// format rather than the default ARGB_8888.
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
		// findFaces fills detectedFaces from index 0 and returns how many it found, here 0 or 1
		// given the array size.
		NUMBER_OF_FACE_DETECTED = faceDetector.findFaces(photo, detectedFaces);
		if (NUMBER_OF_FACE_DETECTED != 0) {
			// Because at most one face is returned, this loop leaves midPoint and eyeDistance set
			// from that single face.
			for (int count = 0; count < NUMBER_OF_FACE_DETECTED; count++) {
				FaceDetector.Face face = detectedFaces[count];
				midPoint = new PointF();
				face.getMidPoint(midPoint);
				eyeDistance = face.eyesDistance();
			}
			// Example: midPoint (200, 300) and eyeDistance 60 give the left eye x = 200 - 35 = 165
			// and the right eye x = 235, both at y = 290. The X and Y calls on one view share its
			// ViewPropertyAnimator, so both offsets animate together.
			lefteye.animate().translationX(midPoint.x-((eyeDistance / 2) + 5));
			lefteye.animate().translationY(midPoint.y - 10);
			righteye.animate().translationX(midPoint.x+((eyeDistance / 2) + 5));
			righteye.animate().translationY(midPoint.y - 10);
			lefteye.setOnTouchListener(new MultiTouchListener());
			righteye.setOnTouchListener(new MultiTouchListener());
		}
		else
		{
			// finish() does not return early, so the seekbar listener below is still attached
			// before the activity closes.
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.noface), Toast.LENGTH_LONG).show();
			finish();
		}

		seekbar.setOnSeekBarChangeListener(new SeekBarZoomListener());
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	/**
	 * When the interstitial is loaded it is shown and the AdListener finishes the activity on
	 * close; otherwise the activity finishes at once.
	 */
	@Override
	public void onBackPressed() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		// The source file is deleted once the activity finishes; until then a recreated activity
		// decodes it again from path.
		if (isFinishing()) {
			File photoFile = new File(path);
			if (photoFile.exists()) {
				photoFile.delete();
			}
		}
		super.onDestroy();
	}

	// scales the bitmap to fit the screen
	private Bitmap resize(Bitmap photo) {
		// Width takes priority: whenever the width differs from the screen width, it is set to the
		// screen width and the height keeps the aspect ratio. Only an exact width match falls
		// through to the height branches. Example: on a 1080x1920 screen, a 540x960 photo becomes
		// 1080x1920.
		float wd = photo.getWidth();
		float he = photo.getHeight();
		float wr = screenWidth;
		// Subtracts 125 pixels from the screen height for the height limit. For a 1080-wide photo
		// 2000 high on that screen, he becomes 1795 and wd becomes 1795 * 0.54 = 969.3, truncated
		// to 969.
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

	// resets the background of all effect buttons
	private void removecolor() {
		effectlayout[0].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		effectlayout[1].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		effectlayout[2].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		effectlayout[3].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		effectlayout[4].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		effectlayout[5].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		effectlayout[6].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		effectlayout[7].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		effectlayout[8].setBackgroundColor(getResources().getColor(
				R.color.transparent));
		effectlayout[9].setBackgroundColor(getResources().getColor(
				R.color.transparent));

	}

	// it is using to share image
	public void shareImage() {
		// Enables the drawing cache and copies it before disabling it again, so the copied bitmap
		// stays valid after the cache is released.
		imagelayout.setDrawingCacheEnabled(true);
		Bitmap bitmap1 = Bitmap.createBitmap(imagelayout.getDrawingCache());
		imagelayout.setDrawingCacheEnabled(false);
		File newDir = new File(Environment.getExternalStorageDirectory()
				.toString()
				+ "/" + getResources().getString(R.string.app_name));
		if (!newDir.exists()) {
			newDir.mkdirs();
		}
		// Uses one fixed file name, so each share overwrites the previous Image.jpg in the app
		// folder. Any exception below ends the method with no message.
		File file = new File(newDir, "Image.jpg");
		Uri imageUri = Uri.fromFile(file);
		try {
			FileOutputStream out = new FileOutputStream(file);

			bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, out);
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
			startActivity(Intent.createChooser(intent, "Share Using"));
			out.flush();
			out.close();
		} catch (Exception e) {
		}
	}

	// it is using to store image

	public void storeImage() {
		imagelayout.setDrawingCacheEnabled(true);
		Bitmap bitmap1 = Bitmap.createBitmap(imagelayout.getDrawingCache());
		imagelayout.setDrawingCacheEnabled(false);
		File newDir = new File(Environment.getExternalStorageDirectory()
				.toString()
				+ "/" + getResources().getString(R.string.app_name));
		if (!newDir.exists()) {
			newDir.mkdirs();
		}
		// The millisecond timestamp gives each save its own file name instead of overwriting the
		// last one.
		File file = new File(newDir, "Image" + System.currentTimeMillis()
				+ ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, out);
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.save), Toast.LENGTH_LONG)
					.show();
			out.flush();
			out.close();
		} catch (Exception e) {
			// A failed write returns here, so the media scan below runs only for a file that was
			// written.
			return;
		}

		// Scanning the file registers it with MediaStore, so gallery apps list it; MediaStore takes
		// no file path from an insert.
		MediaScannerConnection.scanFile(this, new String[] { file.getPath() }, null, null);
		getApplication().getContentResolver().notifyChange(
				Uri.parse("file://" + file.getPath()), null);
	}

	@SuppressLint("NewApi")
	@TargetApi(12)
	@Override
	protected void onResume() {
		super.onResume();

		if (mAdView != null) {
			mAdView.resume();
		}
		// Requests a new interstitial whenever the activity resumes without a loaded ad, so one is
		// ready for the next back press.
		if (!mInterstitialAd.isLoaded()) {
			requestNewInterstitial();
		}
		// Sets the same listeners already attached in onCreate; resetting them to this activity
		// has no further effect.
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
		case R.id.back:
			// saveChoice 0 marks a return to MainPage without a new image; the save case sets it
			// to 1 and also fills MainPage.bitmap.
			MainPage.saveChoice = 0;
			finish();

			break;
		case R.id.save:
			// Captures imagelayout as it is drawn on screen, including the eye overlays at their
			// dragged and scaled positions.
			imagelayout.setDrawingCacheEnabled(true);
			Bitmap b = Bitmap.createBitmap(imagelayout.getDrawingCache());
			imagelayout.setDrawingCacheEnabled(false);
			// CropBitmapTransparency returns null when every captured pixel is fully transparent,
			// so MainPage.bitmap can be null with saveChoice 1.
			MainPage.bitmap = CropBitmapTransparency(b);
			MainPage.saveChoice = 1;
			finish();
			break;

		case R.id.layouteffect1:

			removecolor();
			effectlayout[0].setBackgroundColor(getResources().getColor(
					R.color.blue));
			// Each effect case follows the same steps: clear all highlights, mark its own button,
			// decode its drawable and put that one bitmap on both eyes.
			photolefteye = BitmapFactory.decodeResource(getResources(),
					R.drawable.mist_1);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);

			break;
		case R.id.layouteffect2:
			removecolor();
			effectlayout[1].setBackgroundColor(getResources().getColor(
					R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(),
					R.drawable.mist_2);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);

			break;
		case R.id.layouteffect3:
			removecolor();
			effectlayout[2].setBackgroundColor(getResources().getColor(
					R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(),
					R.drawable.mist_3);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;
		case R.id.layouteffect4:
			removecolor();
			effectlayout[3].setBackgroundColor(getResources().getColor(
					R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(),
					R.drawable.mist_4);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;
		case R.id.layouteffect5:
			removecolor();
			effectlayout[4].setBackgroundColor(getResources().getColor(
					R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(),
					R.drawable.mist_5);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;
		case R.id.layouteffect6:
			removecolor();
			effectlayout[5].setBackgroundColor(getResources().getColor(
					R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(),
					R.drawable.mist_6);
			righteye.setImageBitmap(photolefteye);
			lefteye.setImageBitmap(photolefteye);
			break;
		case R.id.layouteffect7:
			removecolor();
			effectlayout[6].setBackgroundColor(getResources().getColor(
					R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(),
					R.drawable.mist_7);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;
		case R.id.layouteffect8:
			removecolor();
			effectlayout[7].setBackgroundColor(getResources().getColor(
					R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(),
					R.drawable.mist_8);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;
		case R.id.layouteffect9:
			removecolor();
			effectlayout[8].setBackgroundColor(getResources().getColor(
					R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(),
					R.drawable.mist_9);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;
		case R.id.layouteffect10:
			removecolor();
			effectlayout[9].setBackgroundColor(getResources().getColor(
					R.color.blue));
			photolefteye = BitmapFactory.decodeResource(getResources(),
					R.drawable.mist_10);
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photolefteye);
			break;

		}
	}

	/**
	 * Scans every pixel for the bounding box of pixels with non-zero alpha. Example: if opaque
	 * pixels only span x 10 to 20 and y 5 to 8, the result is an 11 by 4 bitmap taken from (10,
	 * 5).
	 */
	public Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
		// The minimums start past the last index and the maximums start at -1, so with no visible
		// pixel max stays below min and the method returns null.
		int minX = sourceBitmap.getWidth();
		int minY = sourceBitmap.getHeight();
		int maxX = -1;
		int maxY = -1;
		for (int y = 0; y < sourceBitmap.getHeight(); y++) {
			for (int x = 0; x < sourceBitmap.getWidth(); x++) {
				// Shifting the ARGB int right by 24 and masking with 255 isolates the alpha byte.
				// The mask also discards the sign bits the arithmetic shift copies in.
				int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
				if (alpha > 0) // pixel is not 100% transparent
				{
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
		// Bitmap is entirely transparent
		if ((maxX < minX) || (maxY < minY))
			return null;
		return Bitmap.createBitmap(sourceBitmap, minX, minY, maxX - minX + 1, maxY - minY + 1);
	}
	
	
	/**
	 * Needs midPoint and eyeDistance from a detected face; without one, midPoint is null. The
	 * white parameter is not read.
	 */
	public Bitmap paint(Bitmap original,Bitmap white) {

		// The launcher icon is scaled to 25 by 25 with filtering and drawn over a full-size
		// ARGB_8888 copy of original.
		Bitmap redEye = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), 25, 25, true);
		Bitmap alteredBitmap = Bitmap.createBitmap(original.getWidth(),original.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(alteredBitmap);
		Paint paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
		mCanvas.drawBitmap(original, 0, 0, null);
		// With midPoint (200, 300) and eyeDistance 60, the icon's top-left corner lands at (168,
		// 302).
		mCanvas.drawBitmap(redEye, midPoint.x-((eyeDistance / 2) + 2), midPoint.y + 2, paint);
        paint.setXfermode(null);
		return alteredBitmap;
	}

	/**
	 * Both eye views get the same pivot and scale, so they always stay the same size as each
	 * other.
	 */
	public void zoom(Float scaleX, Float scaleY, PointF vector) {
		// The pivot is in the view's own coordinates; the listener passes (0, 0), so scaling grows
		// from each view's top-left corner and not its centre.
		lefteye.setPivotX(vector.x);
		lefteye.setPivotY(vector.y);
		lefteye.setScaleX(scaleX);
		lefteye.setScaleY(scaleY);
		righteye.setPivotX(vector.x);
		righteye.setPivotY(vector.y);
		righteye.setScaleX(scaleX);
		righteye.setScaleY(scaleY);
	}
	class SeekBarZoomListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress 0 gives scale 0, which makes both overlays disappear; the maximum of 50
			// gives 5.0. Changes made in code also pass through here, since fromUser is not
			// checked.
			zoom(progress / 10.0f, progress / 10.0f, new PointF(0, 0));
			
		}
		

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

	}

}
