/*
 * Lets the user erase parts of a photo by dragging a finger over it. onSizeChanged copies
 * MainPage.photonew into a static ARGB bitmap and builds pcanvas on it, so it must run before the
 * first onDraw. Touch events only extend mPath, and each onDraw replays that whole path onto the
 * bitmap with the erasing paint before drawing the bitmap into the view. mPath is only ever
 * extended, so every stroke is re-applied on each redraw.
 */
package beauty.xxx.eyelens.make.up;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class Second extends View {

	int touchX = 0;
	int touchY = 0;
	int radius = 0;
	public Path mPath;
	public Paint mPaint;
	Intent intent;
	SharedPreferences preferences;
	int w1;
	int h1;
	private Bitmap photo;
	RectF rect;
	String path;
	/**
	 * Static, so the edited bitmap and the canvas that writes into it are shared by every instance
	 * of this view and outlive it.
	 */
	static Bitmap bitmap;
	static Canvas pcanvas;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	
	public void second() {

	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	public Second(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.v("Panel", ">>>>>>");
		
		radius=20;
		getResources().getDisplayMetrics();

		mPath = new Path();

		// Erasing stroke: DST_IN with a transparent, slightly blurred paint
		mPaint = new Paint();
		mPaint.setAlpha(0);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeWidth(40);
		// With DST_IN the result keeps the destination scaled by the source alpha, so an alpha of
		// 0 gives 0 under the stroke. The blur gives the rim a partial alpha a, and because the
		// path is replayed every frame, a rim pixel ends at dst × a^n after n redraws.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mPaint.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));
		mPaint.setAntiAlias(true);

	}

	@Override
	 public void onSizeChanged(int w, int h, int oldw, int oldh) {
	        super.onSizeChanged(w, h, oldw, oldh);
	        
	        photo =MainPage.photonew;
	        
		    // The bitmap is sized from MainPage.w1/h1, while the photo is drawn at its own size at
		    // the origin, and onDraw scales using the photo's width and height.
		    bitmap=Bitmap.createBitmap(MainPage.w1,MainPage.h1, Bitmap.Config.ARGB_8888);
			pcanvas =  new Canvas();
			pcanvas.setBitmap(bitmap);
			pcanvas.drawBitmap(photo, 0, 0, null);
		    
			w1=photo.getWidth();
	        h1=photo.getHeight();
	      
	        
	    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
    	
    	// Draws the whole accumulated path, not just the latest segment, onto the shared bitmap
    	// before it is shown.
    	pcanvas.drawPath(mPath, mPaint);    	 
    	Rect back = new Rect();
    	back.set(0, 0, w1, h1);
    	canvas.drawBitmap(bitmap, null, back, new Paint());
 
        super.onDraw(canvas);
       
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		touchX = (int) event.getX();
		touchY = (int) event.getY();

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			mPath.moveTo(touchX, touchY);

			// Consuming ACTION_DOWN keeps the MOVE and UP events of the same gesture coming to
			// this view.
			return true;

		case MotionEvent.ACTION_MOVE:
			mPath.lineTo(touchX, touchY);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			mPath.lineTo(touchX, touchY);
			invalidate();
			break;
		default:
			break;
		}
		return false;
	}

}
