/*
 * Lets the user cut the crop screen's photo to a freehand outline. Touches build a Path that is
 * drawn over the photo. Lifting the finger after three or more points closes the path and masks
 * the photo with it.
 */
package beauty.xxx.eyelens.make.up;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop view: shows NextActivitycloth.photo at imageWidth by imageHeight and the line the
 * finger traces. When the finger lifts, the photo cut to the closed trace goes to
 * MainPage.photonew and the activity finishes.
 */
public class SomeView extends View {
	private final Path path = new Path();
	private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect bounds = new Rect();
	/**
	 * Points in the current trace, counting the down and up positions.
	 */
	private int points;

	public SomeView(Context context) {
		super(context);
		line.setStyle(Paint.Style.STROKE);
		line.setStrokeWidth(4);
		line.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, NextActivitycloth.imageWidth, NextActivitycloth.imageHeight);
		canvas.drawBitmap(NextActivitycloth.photo, null, bounds, null);
		canvas.drawPath(path, line);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.reset();
			path.moveTo(x, y);
			points = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(x, y);
			points++;
			break;
		case MotionEvent.ACTION_UP:
			path.lineTo(x, y);
			// A bare tap gives only 2 points and encloses nothing, so the trace is dropped and
			// photonew is left unchanged.
			if (++points >= 3) {
				crop();
				// Skips invalidate, as the activity is already finishing.
				return true;
			}
			path.reset();
			break;
		}
		invalidate();
		return true;
	}

	private void crop() {
		path.close();
		// Made the same size as the photo is drawn in onDraw, so the trace's view coordinates land
		// on the same pixels.
		Bitmap cut = Bitmap.createBitmap(NextActivitycloth.imageWidth, NextActivitycloth.imageHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cut);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawPath(path, paint);
		// The path is filled opaque first; SRC_IN then keeps the photo only where that fill is and
		// leaves the rest transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		bounds.set(0, 0, cut.getWidth(), cut.getHeight());
		canvas.drawBitmap(NextActivitycloth.photo, null, bounds, paint);
		MainPage.photonew = cut;
		((Activity) getContext()).finish();
	}
}
