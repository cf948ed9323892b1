/*
 * Test helper that drives MainPage through Robolectric as a user would and supplies bitmap tools
 * for the checks. Each App starts a fresh MainPage. pick answers its gallery request, open moves
 * to an editor, and back returns once that editor has finished, so tests call them in that order.
 */
package beauty.xxx.eyelens.make.up;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a user would: MainPage started by the launcher, a photo from the gallery. */
class App {
	final ActivityController<MainPage> controller;
	final MainPage page;

	App() {
		// The statics outlive activities and earlier tests, so they are cleared before MainPage is
		// built.
		MainPage.bitmap = MainPage.bitmapcloth = MainPage.photonew = null;
		MainPage.blushSaveChoice = MainPage.saveChoice = MainPage.colourSaveChoice = 0;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		controller = Robolectric.buildActivity(MainPage.class, launcher).setup();
		page = controller.get();
	}

	/** Taps Gallery and answers it with the image file. */
	void pick(File file) {
		page.findViewById(R.id.gallery).performClick();
		// The intent MainPage started for a result when Gallery was tapped; receiveResult hands
		// the answer to onActivityResult.
		Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
		shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		idle();
	}

	void pick(Bitmap photo) throws IOException {
		File file = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		pick(file);
	}

	/** Taps a MainPage button and starts the screen that it asks for. */
	<T extends Activity> ActivityController<T> open(int button, Class<T> screen) {
		page.findViewById(button).performClick();
		// Built from the intent MainPage started, so extras such as pathnew reach the editor.
		ActivityController<T> opened = Robolectric.buildActivity(screen, shadowOf(page).getNextStartedActivity());
		// MainPage is paused and stopped first, as when a new screen covers it, so back can later
		// restart and resume it and run onResume.
		controller.pause().stop();
		opened.setup();
		idle();
		return opened;
	}

	/** Back on MainPage once the screen has finished. */
	void back(Activity screen) {
		org.junit.Assert.assertTrue(screen.isFinishing());
		controller.restart().start().resume();
		idle();
	}

	static void idle() {
		// Runs main-looper work posted up to two seconds ahead, such as layout passes and delayed
		// posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** A plain photo, with a face on it when face is true: a skin oval with two dark eyes. */
	static Bitmap photo(int width, int height, boolean face) {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 220, 240));
		if (face) {
			Canvas canvas = new Canvas(photo);
			Paint paint = new Paint();
			paint.setColor(Color.rgb(230, 180, 150));
			// For a 300 by 300 photo the oval spans 75 to 225 across and 60 to 240 down, with eyes
			// of radius 6 at (120, 120) and (180, 120).
			canvas.drawOval(width / 4f, height / 5f, width * 3 / 4f, height * 4 / 5f, paint);
			paint.setColor(Color.rgb(60, 40, 30));
			canvas.drawCircle(width * 0.4f, height * 0.4f, 6, paint);
			canvas.drawCircle(width * 0.6f, height * 0.4f, 6, paint);
		}
		return photo;
	}

	/** Writes what the view shows to target/NAME.png. */
	static void shot(View screen, String name) throws IOException {
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// A relative path, so target is resolved from the working directory and must already
		// exist.
		FileOutputStream out = new FileOutputStream("target/" + name + ".png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The bitmap an image view shows. */
	static Bitmap shows(ImageView view) {
		// Throws ClassCastException if the view shows anything other than a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** What the view shows, as its drawing cache gives it. */
	static Bitmap shown(View view) {
		view.setDrawingCacheEnabled(true);
		Bitmap shown = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return shown;
	}
}
