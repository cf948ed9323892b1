package beauty.xxx.eyelens.make.up;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Shows MainPage.bitmapcloth in a layout sized to MainPage.w1 by MainPage.h1, with a SomeView on
 * top.
 */
public class NextActivitycloth extends Activity {
	/**
	 * photo and the sizes below are static, so their values outlive the instance and are shared
	 * across instances; onCreate reloads them from MainPage.
	 */
	RelativeLayout imagelayout;
	ImageView back, zoom, crop;
	static Bitmap photo;
	static int spareIndex, imageWidth, imageHeight;
	SomeView someview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.naxtactivity);
		photo = MainPage.bitmapcloth;
		imageWidth = MainPage.w1;
		imageHeight = MainPage.h1;
		imagelayout = (RelativeLayout) findViewById(R.id.imagelayout2);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new BackButtonListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The view of the last resume makes way for the new one, so one crop view takes the touches.
		imagelayout.removeView(someview);
		someview = new SomeView(this);
		// The layout is sized to the image before SomeView is added, so the view is laid out at
		// the image's size.
		imagelayout.getLayoutParams().height = imageHeight;
		imagelayout.getLayoutParams().width = imageWidth;
		imagelayout.addView(someview);
	}

	class BackButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

}
