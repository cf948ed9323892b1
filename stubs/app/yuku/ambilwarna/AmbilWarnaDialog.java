// Stand-in for the colour picker library: a dialog with hue, saturation and brightness seek bars
// beside a swatch of the colour; OK hands the colour to the listener, Cancel tells it so.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class AmbilWarnaDialog {

	public interface OnAmbilWarnaListener {
		void onCancel(AmbilWarnaDialog dialog);

		void onOk(AmbilWarnaDialog dialog, int color);
	}

	private final AlertDialog dialog;
	private final float[] hsv = new float[3];
	private final View swatch;

	public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
		Color.colorToHSV(color, hsv);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		swatch.setBackgroundColor(color);
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 96);
		// Hue runs 0..360; saturation and brightness 0..100, in hundredths.
		addBar(layout, 0, 360, 1f);
		addBar(layout, 1, 100, 100f);
		addBar(layout, 2, 100, 100f);
		// Here a back key or an outside tap dismisses the dialog without telling the listener,
		// unlike the library's dialog, which reports that cancel as onCancel.
		dialog = new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onOk(AmbilWarnaDialog.this, Color.HSVToColor(hsv));
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				}).create();
	}

	private void addBar(LinearLayout layout, final int part, int max, final float scale) {
		SeekBar bar = new SeekBar(layout.getContext());
		bar.setMax(max);
		bar.setProgress(Math.round(hsv[part] * scale));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				hsv[part] = progress / scale;
				swatch.setBackgroundColor(Color.HSVToColor(hsv));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		layout.addView(bar);
	}

	public void show() {
		dialog.show();
	}
}
