// Stand-in for the device's face finder under Robolectric, which runs FaceDetector's Java code
// but has no native part. It finds at most one face: the box of the pixels that clearly differ
// from the top-left pixel's colour, with the midpoint at the box's horizontal centre and 40% down
// it, and an eye distance of 40% of its width. Like the device's finder, it needs an even width
// and finds nothing on an odd one.
package beauty.xxx.eyelens.make.up;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * fft_detect keeps the box in fields that fft_get_face reads afterwards.
 */
@Implements(FaceDetector.class)
public class ShadowFaceDetector {
	/** How far, summed over red, green and blue, a pixel must be from the background. */
	private static final int DIFFERENCE = 60;
	private int left, top, right, bottom;

	@Implementation
	protected int fft_detect(Bitmap bitmap) {
		if (bitmap.getWidth() % 2 != 0) {
			return 0;
		}
		int background = bitmap.getPixel(0, 0);
		left = bitmap.getWidth();
		top = bitmap.getHeight();
		right = -1;
		bottom = -1;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int pixel = bitmap.getPixel(x, y);
				if (Math.abs(Color.red(pixel) - Color.red(background))
						+ Math.abs(Color.green(pixel) - Color.green(background))
						+ Math.abs(Color.blue(pixel) - Color.blue(background)) > DIFFERENCE) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		return right < 0 ? 0 : 1;
	}

	/**
	 * The index is ignored and confidence is fixed at 1, unlike the native detector's indexed face
	 * and measured confidence.
	 */
	@Implementation
	protected void fft_get_face(FaceDetector.Face face, int index) {
		float width = right - left + 1;
		ReflectionHelpers.setField(face, "mMidPointX", left + width / 2);
		ReflectionHelpers.setField(face, "mMidPointY", top + (bottom - top + 1) * 0.4f);
		ReflectionHelpers.setField(face, "mEyesDist", width * 0.4f);
		ReflectionHelpers.setField(face, "mConfidence", 1f);
	}
}
