/*
 * Checks that a gallery pick becomes the current photo, scaled and shown with the tools enabled,
 * and that an editor answer with no picture keeps it.
 */
package beauty.xxx.eyelens.make.up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	@Test
	public void aPickedPhotoBecomesTheCurrentPhoto() throws Exception {
		App app = new App();
		assertFalse(app.page.findViewById(R.id.lens).isEnabled());
		// An odd width, so the even-width rounding shows in w1.
		app.pick(App.photo(301, 200, true));

		Bitmap current = MainPage.bitmapcloth;
		assertSame(current, MainPage.photonew);
		assertEquals(0, MainPage.w1 % 2);
		assertEquals(current.getWidth(), MainPage.w1);
		assertEquals(current.getHeight(), MainPage.h1);
		// Scaled to fit the photo area, with the aspect kept.
		assertTrue(MainPage.w1 <= app.page.photolayout.getWidth() && MainPage.h1 <= app.page.photolayout.getHeight());
		// The tolerance allows for rounding and the trimmed odd pixel.
		assertEquals(301f / 200, (float) MainPage.w1 / MainPage.h1, 0.02f);
		assertSame(current, App.shows(app.page.photo));
		assertTrue(app.page.findViewById(R.id.lens).isEnabled());
		assertTrue(app.page.findViewById(R.id.colour).isEnabled());

		// An editor's answer with no picture in it leaves the photo as it was.
		MainPage.colourSaveChoice = 2;
		MainPage.bitmapcloth = null;
		// Pausing and resuming runs onResume, which passes the null to setPhoto, and setPhoto
		// restores bitmapcloth from its last photo.
		app.controller.pause().resume();
		assertSame(current, MainPage.bitmapcloth);
		assertSame(current, MainPage.photonew);
	}
}
