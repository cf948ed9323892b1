/*
 * Keeps the app's one working photo in static fields that the editor screens read and write, and
 * shows it. A gallery pick is decoded, scaled to fit the photo area and passed to setPhoto, which
 * also enables the tool buttons. Lens and blush get the photo as a PNG path in the pathnew extra.
 * Crop and colour are started with no extras. Erase swaps an in-place Second view with the image
 * view. When any editor returns, onResume applies whatever save flag it left and then clears all
 * three.
 */
package beauty.xxx.eyelens.make.up;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The start: picks a photo from the gallery and opens the editors on it. The editors read and
 * answer through the static fields here.
 */
public class MainPage extends Activity implements View.OnClickListener {
	/**
	 * bitmapcloth is the current photo, w1 by h1; photonew is the region the tools keep of it
	 * (the whole photo until a crop or an erase); bitmap is the lens or blush result.
	 */
	static Bitmap bitmap, bitmapcloth, photonew;
	/**
	 * The editors' answers: saveChoice 1 (lens), blushSaveChoice 1 or colourSaveChoice 2 (colour)
	 * mean saved.
	 */
	static int blushSaveChoice, saveChoice, colourSaveChoice, w1, h1;
	/**
	 * Request code sent with the gallery intent; onActivityResult ignores results that carry any
	 * other.
	 */
	static final int PICK_IMAGE = 1;
	RelativeLayout photolayout;
	ImageView photo;
	Button gallery, lens, blush, crop, erase, colour;
	/**
	 * Non-null exactly while the eraser view is in the layout, so the erase button toggles on it.
	 */
	Second second;
	/**
	 * The last non-null photo given to setPhoto.
	 */
	Bitmap current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainpage);
		photolayout = (RelativeLayout) findViewById(R.id.photolayout);
		photo = (ImageView) findViewById(R.id.photo);
		gallery = (Button) findViewById(R.id.gallery);
		lens = (Button) findViewById(R.id.lens);
		blush = (Button) findViewById(R.id.blush);
		crop = (Button) findViewById(R.id.crop);
		erase = (Button) findViewById(R.id.erase);
		colour = (Button) findViewById(R.id.colour);
		gallery.setOnClickListener(this);
		lens.setOnClickListener(this);
		blush.setOnClickListener(this);
		crop.setOnClickListener(this);
		erase.setOnClickListener(this);
		colour.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked in this order, so if a lens or blush save and a colour save were both flagged,
		// the colour result in bitmapcloth is the one shown.
		if (saveChoice == 1 || blushSaveChoice == 1) {
			setPhoto(bitmap);
		}
		if (colourSaveChoice == 2) {
			setPhoto(bitmapcloth);
		}
		// Cleared every time, so coming back from an editor later without saving does not apply an
		// old result again.
		saveChoice = 0;
		blushSaveChoice = 0;
		colourSaveChoice = 0;
	}

	/** Makes b the current photo and shows it; null leaves the photo as it was. */
	void setPhoto(Bitmap b) {
		if (b != null) {
			// photonew restarts as the whole new photo, dropping any earlier crop or erase region.
			current = photonew = b;
			w1 = b.getWidth();
			h1 = b.getHeight();
			photo.setImageBitmap(b);
			for (Button button : new Button[] { lens, blush, crop, erase, colour }) {
				button.setEnabled(true);
			}
		}
		// Runs for null too, so a null bitmapcloth left by an editor is put back to the last
		// photo.
		bitmapcloth = current;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery:
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_IMAGE);
			break;
		case R.id.lens:
			edit(NextActivity.class);
			break;
		case R.id.blush:
			edit(BlushActivity.class);
			break;
		case R.id.crop:
			startActivity(new Intent(this, NextActivitycloth.class));
			break;
		case R.id.colour:
			startActivity(new Intent(this, StickerActivity.class));
			break;
		case R.id.erase:
			if (second == null) {
				// The eraser shows the photo in place of the image view while it works.
				second = new Second(this, null);
				photolayout.addView(second, new RelativeLayout.LayoutParams(w1, h1));
				photo.setVisibility(View.INVISIBLE);
			} else {
				photonew = Second.bitmap;
				photolayout.removeView(second);
				second = null;
				photo.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/** Writes the current photo to the cache folder and opens the editor on its path. */
	private void edit(Class<? extends Activity> editor) {
		// The same name every time, so each edit overwrites the previous file.
		File file = new File(getCacheDir(), "photo.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmapcloth.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			// If the write fails, the editor is not started.
			return;
		}
		startActivity(new Intent(this, editor).putExtra("pathnew", file.getPath()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap picked;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			picked = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			return;
		}
		// decodeStream gives null for data it cannot decode; the photo then stays as it was.
		if (picked == null) {
			return;
		}
		// Fit the photo area with the aspect kept; FaceDetector needs an even width.
		float scale = Math.min((float) photolayout.getWidth() / picked.getWidth(),
				(float) photolayout.getHeight() / picked.getHeight());
		// Width is rounded down to even and kept at least 2, and height at least 1, so a layout
		// not yet measured still gives a 2 by 1 bitmap. For a 300 by 300 photo in a 501 by 800
		// area, scale is min(1.67, 2.67) = 1.67, width 501 becomes 500 and height stays 501.
		int width = Math.max(2, Math.round(picked.getWidth() * scale) / 2 * 2);
		int height = Math.max(1, Math.round(picked.getHeight() * scale));
		setPhoto(Bitmap.createScaledBitmap(picked, width, height, true));
	}
}
