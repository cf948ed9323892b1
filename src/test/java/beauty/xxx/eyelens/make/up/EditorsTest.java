/*
 * Robolectric tests of the lens and blush editors and of MultiTouchListener, each run through App
 * from a gallery pick. They check where the overlays start relative to the detected face and that
 * swatches and the size bar change them. They also check that saving puts the merged photo back on
 * MainPage, and that back, a photo with no face or the interstitial leaves the photo untouched.
 */
package beauty.xxx.eyelens.make.up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

	/**
	 * Decodes a drawable so its pixels can be compared with what an overlay shows.
	 */
	static Bitmap art(int drawable) {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
	}

	/** The overlay's centre colour, found in the saved photo where the overlay stands, at its scale. */
	static void assertOverlaySaved(Bitmap saved, ImageView overlay, Bitmap art) {
		// Halving is done in integers first: art 81 px wide, translation 100 and scale 2.5 give x
		// = 100 + 40 * 2.5 = 200.
		int x = (int) (overlay.getTranslationX() + art.getWidth() / 2 * overlay.getScaleX());
		int y = (int) (overlay.getTranslationY() + art.getHeight() / 2 * overlay.getScaleY());
		assertEquals(art.getPixel(art.getWidth() / 2, art.getHeight() / 2), saved.getPixel(x, y));
	}

	@Test
	public void lensesGoOnTheEyesAndSaveBackToMainPage() throws Exception {
		App app = new App();
		app.pick(App.photo(300, 300, true));
		// Kept to check that saving leaves the photo width as it was.
		int width = MainPage.w1;
		// Turning the device makes the screen anew on the same photo.
		NextActivity lens = app.open(R.id.lens, NextActivity.class).recreate().get();

		// eyeDistance is private, so it is read by reflection. With eyeDistance 60 and the
		// midpoint at x 150, the eyes are expected at 115 and 185.
		float shift = (float) ReflectionHelpers.getField(lens, "eyeDistance") / 2 + 5;
		assertEquals(lens.midPoint.x - shift, lens.lefteye.getTranslationX(), 0.5f);
		assertEquals(lens.midPoint.x + shift, lens.righteye.getTranslationX(), 0.5f);
		assertEquals(lens.midPoint.y - 10, lens.righteye.getTranslationY(), 0.5f);
		// The first swatch is shown before any choice is made.
		assertTrue(App.shows(lens.lefteye).sameAs(art(R.drawable.mist_1)));

		lens.findViewById(R.id.layouteffect3).performClick();
		// The chosen swatch's frame turns blue and the first one's goes to 0, which is fully
		// transparent.
		assertEquals(lens.getColor(R.color.blue), ((ColorDrawable) lens.effectlayout[2].getBackground()).getColor());
		assertEquals(0, ((ColorDrawable) lens.effectlayout[0].getBackground()).getColor());
		assertTrue(App.shows(lens.lefteye).sameAs(art(R.drawable.mist_3)));
		assertTrue(App.shows(lens.righteye).sameAs(art(R.drawable.mist_3)));
		lens.seekbar.setProgress(25);
		// Scale is progress / 10, so 25 gives 2.5.
		assertEquals(2.5f, lens.righteye.getScaleX(), 0f);

		// The save tap must leave the screen finishing, as back asserts, and MainPage then shows
		// the merged bitmap.
		lens.findViewById(R.id.save).performClick();
		app.back(lens);
		Bitmap saved = MainPage.bitmapcloth;
		assertSame(App.shows(app.page.photo), saved);
		assertEquals(width, saved.getWidth());
		assertOverlaySaved(saved, lens.lefteye, art(R.drawable.mist_3));
		assertOverlaySaved(saved, lens.righteye, art(R.drawable.mist_3));
		// onResume has cleared the flag again.
		assertEquals(0, MainPage.saveChoice);

		// A save can trim the photo to an odd width; the face is still found.
		app.page.setPhoto(App.photo(301, 300, true));
		// setPhoto skips the even-width rounding of a gallery pick, and the screen must not
		// finish.
		assertFalse(app.open(R.id.lens, NextActivity.class).get().isFinishing());
	}

	@Test
	public void blushGoesUnderTheEyesAndSavesBackToMainPage() throws Exception {
		App app = new App();
		app.pick(App.photo(300, 300, true));
		BlushActivity blush = app.open(R.id.blush, BlushActivity.class).recreate().get();

		float shift = (float) ReflectionHelpers.getField(blush, "eyeDistance") / 2 + 5;
		assertEquals(blush.midPoint.x - shift, blush.lefteye.getTranslationX(), 0.5f);
		assertEquals(blush.midPoint.x + shift, blush.righteye.getTranslationX(), 0.5f);
		// Blush goes 30 px below the eye midpoint, where lenses go 10 above it.
		assertEquals(blush.midPoint.y + 30, blush.lefteye.getTranslationY(), 0.5f);
		assertTrue(App.shows(blush.lefteye).sameAs(art(R.drawable.blushl1)));
		assertTrue(App.shows(blush.righteye).sameAs(art(R.drawable.blushr1)));
		// A starting progress of 20 gives scale 2, following the same tenth rule as the lens bar.
		assertEquals(20, blush.seekbar.getProgress());
		assertEquals(2f, blush.lefteye.getScaleX(), 0f);

		blush.findViewById(R.id.layouteffect5).performClick();
		assertTrue(App.shows(blush.lefteye).sameAs(art(R.drawable.blushl5)));
		assertTrue(App.shows(blush.righteye).sameAs(art(R.drawable.blushr5)));

		// Store and share write into the app's folder in external storage.
		File folder = new File(Environment.getExternalStorageDirectory(), blush.getString(R.string.app_name));
		blush.storeImage();
		assertEquals(blush.getString(R.string.save), ShadowToast.getTextOfLatestToast());
		// storeImage writes the only file so far, named Image followed by digits, and the media
		// scanner is told its path.
		assertTrue(folder.list()[0].matches("Image\\d+\\.jpg"));
		assertEquals(new File(folder, folder.list()[0]).getPath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
		blush.shareImage();
		// shareImage writes the fixed name Image.jpg beside it and opens a chooser.
		assertTrue(new File(folder, "Image.jpg").exists());
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(blush).getNextStartedActivity().getAction());

		blush.findViewById(R.id.save).performClick();
		app.back(blush);
		assertSame(App.shows(app.page.photo), MainPage.bitmapcloth);
		assertOverlaySaved(MainPage.bitmapcloth, blush.lefteye, art(R.drawable.blushl5));
		assertOverlaySaved(MainPage.bitmapcloth, blush.righteye, art(R.drawable.blushr5));
		assertEquals(0, MainPage.blushSaveChoice);

		app.page.setPhoto(App.photo(301, 300, true));
		assertFalse(app.open(R.id.blush, BlushActivity.class).get().isFinishing());
	}

	@Test
	public void backAndAPhotoWithNoFaceLeaveThePhotoAsItWas() throws Exception {
		App app = new App();
		app.pick(App.photo(300, 300, false));
		Bitmap photo = MainPage.bitmapcloth;
		NextActivity lens = app.open(R.id.lens, NextActivity.class).get();
		// With no face found, the screen shows the noface toast, and back confirms that it is
		// finishing.
		assertEquals(lens.getString(R.string.noface), ShadowToast.getTextOfLatestToast());
		app.back(lens);
		assertSame(photo, MainPage.bitmapcloth);

		app.pick(App.photo(300, 300, true));
		photo = MainPage.bitmapcloth;
		lens = app.open(R.id.lens, NextActivity.class).get();
		// Leaving by the back button saves nothing.
		lens.findViewById(R.id.back).performClick();
		app.back(lens);
		BlushActivity blush = app.open(R.id.blush, BlushActivity.class).get();
		// The back key shows the interstitial, whose close finishes the screen.
		blush.onBackPressed();
		app.back(blush);
		assertSame(photo, MainPage.bitmapcloth);
		// Both the static field and the image view still hold the same object, not a copy.
		assertSame(photo, App.shows(app.page.photo));
	}

	@Test
	public void oneFingerDragsAndTwoFingersPinch() {
		// These events carry no location offset, so raw and view coordinates are the same. Down at
		// (10, 10) with translation (5, 0) gives offsets (-5, -10); the move to (40, 30) then
		// gives (35, 20).
		View view = new View(RuntimeEnvironment.getApplication());
		MultiTouchListener listener = new MultiTouchListener();
		view.setTranslationX(5);
		listener.onTouch(view, touch(MotionEvent.ACTION_DOWN, 10, 10));
		listener.onTouch(view, touch(MotionEvent.ACTION_MOVE, 40, 30));
		assertEquals(35f, view.getTranslationX(), 0f);
		assertEquals(20f, view.getTranslationY(), 0f);

		// The second pointer, index 1, goes down 100 px from the first, then moves to 200 px away,
		// which doubles the scale while the translation stays.
		listener.onTouch(view, touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 40, 30, 140, 30));
		listener.onTouch(view, touch(MotionEvent.ACTION_MOVE, 40, 30, 240, 30));
		assertEquals(2f, view.getScaleX(), 0.001f);
		assertEquals(2f, view.getScaleY(), 0.001f);
		assertEquals(35f, view.getTranslationX(), 0f);

		// The finger left behind drags on from where it is, with no jump.
		listener.onTouch(view, touch(MotionEvent.ACTION_POINTER_UP, 40, 30, 240, 30));
		// This first move after the lift re-anchors at (240, 30) with offset (-205, -10), so
		// translation stays (35, 20); the next move by (10, 10) gives (45, 30).
		listener.onTouch(view, touch(MotionEvent.ACTION_MOVE, 240, 30));
		listener.onTouch(view, touch(MotionEvent.ACTION_MOVE, 250, 40));
		assertEquals(45f, view.getTranslationX(), 0f);
		assertEquals(30f, view.getTranslationY(), 0f);
	}

	/** A touch event with one pointer a pair of coordinates. */
	static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int p = 0; p < count; p++) {
			properties[p] = new MotionEvent.PointerProperties();
			properties[p].id = p;
			coords[p] = new MotionEvent.PointerCoords();
			coords[p].x = xy[2 * p];
			coords[p].y = xy[2 * p + 1];
		}
		// Pointer ids run from 0 upward; precision is 1, and all times, states and flags are 0.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
