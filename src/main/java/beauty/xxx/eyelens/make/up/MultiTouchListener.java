/*
 * Turns touch events into translation and scale on the view it is attached to, keeping offsets
 * between events so each drag continues from where the view stands.
 */
package beauty.xxx.eyelens.make.up;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on: one finger drags it, two fingers pinch to scale it. Screen
 * coordinates are used, so the view moving under the finger does not disturb the drag.
 */
public class MultiTouchListener implements View.OnTouchListener {
	/**
	 * Offsets are the view's translation minus the finger's raw position at anchoring, so
	 * translation = raw + offset keeps the grabbed point under the finger.
	 */
	private float offsetX, offsetY, startSpacing, startScale;
	private boolean reanchor;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			anchor(view, event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startSpacing = spacing(event);
			startScale = view.getScaleX();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left behind drags on from where it is.
			reanchor = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				// Zero until a second finger has gone down, and dividing by it would fail.
				if (startSpacing > 0) {
					// Fingers 100 px apart at the start and 200 px now turn a scale of 1 into 2.
					float scale = startScale * spacing(event) / startSpacing;
					view.setScaleX(scale);
					view.setScaleY(scale);
				}
			} else {
				if (reanchor) {
					anchor(view, event);
				}
				view.setTranslationX(event.getRawX() + offsetX);
				view.setTranslationY(event.getRawY() + offsetY);
			}
			break;
		}
		return true;
	}

	private void anchor(View view, MotionEvent event) {
		reanchor = false;
		offsetX = view.getTranslationX() - event.getRawX();
		offsetY = view.getTranslationY() - event.getRawY();
	}

	private static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
