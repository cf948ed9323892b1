/*
 * A single test used as a launcher: its output is the screenshot file, and it asserts nothing.
 */
package beauty.xxx.eyelens.make.up;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: mvn test -Dtest=Launch [-Dphoto=FILE] starts MainPage as the launcher does, answers
 * its Gallery request with the file, if one is given, and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		App app = new App();
		String photo = System.getProperty("photo");
		if (photo != null && !photo.isEmpty()) {
			// Made absolute so Uri.fromFile gets a full path even when a relative one is given.
			app.pick(new File(photo).getAbsoluteFile());
		}
		App.shot(app.page.getWindow().getDecorView(), "screen");
	}
}
