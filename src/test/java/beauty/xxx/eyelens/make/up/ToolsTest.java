/*
 * Robolectric tests of the crop, erase and colour tools, driven through App with traced touches.
 * The crop helper is reused so that the colour test starts from a region smaller than the photo.
 * That lets it check that the tint and the save reach only that region.
 */
package beauty.xxx.eyelens.make.up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/** A finger traced through the points: down at the first, up at the last. */
	static void trace(View view, float... xy) {
		for (int p = 0; p < xy.length; p += 2) {
			// Two points give only a down and an up; each further point adds a move between them.
			int action = p == 0 ? MotionEvent.ACTION_DOWN
					: p == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[p], xy[p + 1], 0));
		}
		// Lets the finish and any posted work after the trace run.
		App.idle();
	}

	/** Picks a photo and crops it to the square from (20, 20) to (100, 100). */
	static App cropped() throws Exception {
		App app = new App();
		app.pick(App.photo(300, 300, true));
		NextActivitycloth crop = app.open(R.id.crop, NextActivitycloth.class).get();
		// The crop screen's layout takes the photo's size.
		assertEquals(MainPage.w1, crop.imagelayout.getWidth());
		assertEquals(MainPage.h1, crop.imagelayout.getHeight());
		Bitmap photo = MainPage.photonew;
		// Two points are below SomeView's minimum of three, so nothing is cut.
		trace(crop.someview, 20, 20, 100, 20);
		assertSame(photo, MainPage.photonew);
		// The square's closing edge, from (20, 100) back to (20, 20), comes from the path being
		// closed.
		trace(crop.someview, 20, 20, 100, 20, 100, 100, 20, 100);
		app.back(crop);
		return app;
	}

	@Test
	public void aClosedTraceCropsThePhoto() throws Exception {
		App app = cropped();
		Bitmap cut = MainPage.photonew;
		assertEquals(MainPage.w1, cut.getWidth());
		// Inside the square, at (60, 60), the cut matches the photo; outside it, at x or y 150, it
		// is fully transparent.
		assertEquals(MainPage.bitmapcloth.getPixel(60, 60), cut.getPixel(60, 60));
		assertEquals(0, Color.alpha(cut.getPixel(150, 60)));
		assertEquals(0, Color.alpha(cut.getPixel(60, 150)));

		// Leaving the screen and coming back keeps the one crop view.
		NextActivitycloth crop = app.open(R.id.crop, NextActivitycloth.class).pause().resume().get();
		assertEquals(1, crop.imagelayout.getChildCount());
		crop.findViewById(R.id.back).performClick();
		app.back(crop);
		// Leaving by back keeps the earlier cut.
		assertSame(cut, MainPage.photonew);
	}

	@Test
	public void strokesEraseAndStayErased() throws Exception {
		App app = new App();
		app.pick(App.photo(300, 300, true));
		app.page.findViewById(R.id.erase).performClick();
		App.idle();
		Second second = app.page.second;
		assertEquals(MainPage.w1, second.getWidth());

		trace(second, 50, 50, 150, 50);
		// The returned bitmap is unused; building the drawing cache draws the view once after each
		// stroke.
		App.shown(second);
		trace(second, 50, 150, 150, 150);
		App.shown(second);
		assertEquals(0, Color.alpha(Second.bitmap.getPixel(100, 50)));
		assertEquals(0, Color.alpha(Second.bitmap.getPixel(100, 150)));
		// (100, 100) lies between the two strokes, 50 px from each, and stays opaque.
		assertEquals(255, Color.alpha(Second.bitmap.getPixel(100, 100)));
		// Soft edges: part-cleared pixels at the stroke's rim.
		int rim = Color.alpha(Second.bitmap.getPixel(100, 70));
		assertTrue(rim > 0 && rim < 255);

		app.page.findViewById(R.id.erase).performClick();
		// The second erase tap hands Second.bitmap over and removes the view, leaving the layout
		// with one child.
		assertSame(Second.bitmap, MainPage.photonew);
		assertEquals(1, app.page.photolayout.getChildCount());
	}

	@Test
	public void theChosenColourTintsOnlyTheKeptRegionAndSavesBack() throws Exception {
		App app = cropped();
		Bitmap photo = MainPage.bitmapcloth;
		StickerActivity sticker = app.open(R.id.colour, StickerActivity.class).get();
		// OK on the colour picker dialog shown after start accepts its starting colour, which the
		// next check expects to be blue.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
		Bitmap tint = App.shows(sticker.imagecolor);
		assertEquals(Color.BLUE, tint.getPixel(60, 60));
		// The tint covers only the cropped square and is transparent outside it.
		assertEquals(0, Color.alpha(tint.getPixel(150, 150)));

		sticker.colorpicker.performClick();
		// Cancel leaves the tint bitmap as it was.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		App.idle();
		assertSame(tint, App.shows(sticker.imagecolor));

		sticker.seekbar.setProgress(120);
		// The bar's progress is used directly as the tint's alpha.
		assertEquals(120, sticker.imagecolor.getImageAlpha());
		sticker.savelayout.performClick();
		app.back(sticker);
		Bitmap tinted = MainPage.bitmapcloth;
		assertSame(tinted, App.shows(app.page.photo));
		assertEquals(photo.getPixel(150, 150), tinted.getPixel(150, 150));
		int inside = tinted.getPixel(60, 60), before = photo.getPixel(60, 60);
		// Blending blue at alpha 120 moves each blue channel toward 255 by 120/255: a blue of 150
		// becomes 150 + 105 * 120 / 255 = 199, within 2.
		assertEquals(Color.blue(before) + (255 - Color.blue(before)) * 120 / 255, Color.blue(inside), 2);
		assertEquals(0, MainPage.colourSaveChoice);
	}

	@Test
	public void eachSwatchTintsWithItsOwnColour() throws Exception {
		App app = new App();
		app.pick(App.photo(300, 300, true));
		StickerActivity sticker = app.open(R.id.colour, StickerActivity.class).get();
		for (int n = 1; n <= 13; n++) {
			// Swatch ids color1 to color13 are looked up by name, and colors[n - 1] holds the
			// matching colour resource.
			sticker.findViewById(sticker.getResources().getIdentifier("color" + n, "id", sticker.getPackageName())).performClick();
			int colour = sticker.getColor(sticker.colors[n - 1]);
			assertEquals(colour, ((ColorDrawable) sticker.samplebackground.getBackground()).getColor());
			assertEquals(colour, App.shows(sticker.imagecolor).getPixel(60, 60));
		}
	}
}
