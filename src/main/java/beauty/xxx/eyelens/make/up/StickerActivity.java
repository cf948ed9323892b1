/*
 * Tints the clothing image with a colour and returns the result to MainPage through static fields.
 * A chosen colour, from one of 13 swatches or from the colour dialog, fills samplebackground,
 * which is snapshotted and clipped by backgroundcolor to the shape of MainPage.photonew. The
 * clipped result goes into the overlay imagecolor, whose alpha the seek bar sets. Save snapshots
 * imagelayout, crops away its transparent margins, stores it in MainPage.bitmapcloth and sets
 * colourSaveChoice to 2 before finishing.
 */
package beauty.xxx.eyelens.make.up;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;

import yuku.ambilwarna.AmbilWarnaDialog;

public class StickerActivity extends Activity implements OnClickListener{
	
	/**
	 * color[i] is the swatch view for R.id.color(i+1), and onClick maps it to colors[i].
	 */
	ImageView back,save,image,share,colorpicker,color[]=new ImageView[13],imagecolor;
	SeekBar seekbar;
	LinearLayout savelayout;
	RelativeLayout samplebackground,imagelayout;
	public AmbilWarnaDialog dialog;
	Bitmap photo,photo1,photo2,photo3,bitmap,frame;
	boolean seek=false;
	int mSelectedColor = 0xFF0000FF;
	File newDir;
	String fotoname,label;
	FileOutputStream out;
	File file;
	Uri fileUri;
	/**
	 * Colour resource ids, one per swatch, in the same order as the color array.
	 */
	int colors[]={R.color.color1,R.color.color2,R.color.color3,R.color.color4,R.color.color5,R.color.color6,R.color.color7,R.color.color8,R.color.color9,R.color.color10,R.color.color11,R.color.color12,R.color.color13};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stickeractivity);
		photo=MainPage.photonew;
		
		
		back=(ImageView) findViewById(R.id.back);
		save=(ImageView) findViewById(R.id.save);
		colorpicker=(ImageView) findViewById(R.id.colorpicker);
		seekbar=(SeekBar) findViewById(R.id.seekbar);
		savelayout=(LinearLayout) findViewById(R.id.savelayout);
		color[0]=(ImageView) findViewById(R.id.color1);
		color[1]=(ImageView) findViewById(R.id.color2);
		color[2]=(ImageView) findViewById(R.id.color3);
		color[3]=(ImageView) findViewById(R.id.color4);
		color[4]=(ImageView) findViewById(R.id.color5);
		color[5]=(ImageView) findViewById(R.id.color6);
		color[6]=(ImageView) findViewById(R.id.color7);
		color[7]=(ImageView) findViewById(R.id.color8);
		color[8]=(ImageView) findViewById(R.id.color9);
		color[9]=(ImageView) findViewById(R.id.color10);
		color[10]=(ImageView) findViewById(R.id.color11);
		color[11]=(ImageView) findViewById(R.id.color12);
		color[12]=(ImageView) findViewById(R.id.color13);
		image=(ImageView) findViewById(R.id.image);
		share=(ImageView) findViewById(R.id.share);
		samplebackground=(RelativeLayout) findViewById(R.id.samplebackground);
		imagelayout=(RelativeLayout) findViewById(R.id.imagelayout2);
		imagecolor=(ImageView) findViewById(R.id.imagecolor);
		
		color[0].setOnClickListener(this);
		color[1].setOnClickListener(this);
		color[2].setOnClickListener(this);
		color[3].setOnClickListener(this);
		color[4].setOnClickListener(this);
		color[5].setOnClickListener(this);
		color[6].setOnClickListener(this);
		color[7].setOnClickListener(this);
		color[8].setOnClickListener(this);
		color[9].setOnClickListener(this);
		color[10].setOnClickListener(this);
		color[11].setOnClickListener(this);
		color[12].setOnClickListener(this);
		// ImageView.setAlpha(int) takes 0–255. The starting 80 matches the seek bar's starting
		// progress, and the bar's maximum of 150 caps the overlay at 150/255 opacity.
		imagecolor.setAlpha(80);
		image.setImageBitmap(MainPage.bitmapcloth);
		seekbar.setMax(150);
        seekbar.setProgress(80);
        seekbar.setVisibility(View.VISIBLE);
		
		back.setOnClickListener(new BackClickListener());
		savelayout.setOnClickListener(new SaveClickListener());
		colorpicker.setOnClickListener(new ColorPickerClickListener());
		seekbar.setOnSeekBarChangeListener(new SeekBarListener());
		
	}
	
	/**
	 * Finds the bounding box of every pixel whose alpha is above 0 by reading each pixel once with
	 * getPixel. For example, if only (3,5) and (7,9) are visible, the crop starts at (3,5) and is
	 * 5×5. A fully transparent input returns null, which storeImage then stores in
	 * MainPage.bitmapcloth.
	 */
	public Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
	{
	    int minX = sourceBitmap.getWidth();
	    int minY = sourceBitmap.getHeight();
	    int maxX = -1;
	    int maxY = -1;
	    for(int y = 0; y < sourceBitmap.getHeight(); y++)
	    {
	        for(int x = 0; x < sourceBitmap.getWidth(); x++)
	        {
	            // Pixels are packed ARGB ints. The mask with 255 is needed because >> keeps the
	            // sign bit, so without it a fully opaque pixel would come out negative.
	            int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
	            if(alpha > 0)   // pixel is not 100% transparent
	            {
	                if(x < minX)
	                    minX = x;
	                if(x > maxX)
	                    maxX = x;
	                if(y < minY)
	                    minY = y;
	                if(y > maxY)
	                    maxY = y;
	            }
	        }
	    }
	    // The minimums start at the size and the maximums at -1, so they stay crossed only when no
	    // visible pixel was found.
	    if((maxX < minX) || (maxY < minY))
	        return null;    // Bitmap is entirely transparent

	    // crop bitmap to non-transparent area and return:
	    return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
	}

	class BackClickListener implements OnClickListener
	{

		@Override
		public void onClick(View v) {
				// Back sets colourSaveChoice to 0 and save sets it to 2 before finishing; MainPage
				// reads this field.
				MainPage.colourSaveChoice=0;
				finish();
		}
		
	}
	
	class SaveClickListener implements OnClickListener
	{

		@Override
		public void onClick(View v) { 
				// The seek bar is hidden before the layout is snapshotted.
				visibility();
				storeImage();
		}
		
	}
	
	
	
	public void storeImage()
	{  
		imagelayout.setDrawingCacheEnabled(true);
		// The drawing cache belongs to the view and is dropped when the cache is disabled, so a
		// copy is taken first.
		bitmap=Bitmap.createBitmap(imagelayout.getDrawingCache());
		imagelayout.setDrawingCacheEnabled(false);
		MainPage.bitmapcloth= CropBitmapTransparency(bitmap);
		MainPage.colourSaveChoice=2;
		finish();
	}
	
	public Bitmap white(Bitmap bitmap, int width) 
	{
		Bitmap imageWithBG = Bitmap.createBitmap(
				bitmap.getWidth(), // Width
				bitmap.getHeight(), // Height
				bitmap.getConfig() // Config
		);
		imageWithBG.eraseColor(Color.WHITE);
		// RGB_565 does not support transparency

		Canvas canvas = new Canvas(imageWithBG);
		canvas.drawBitmap(bitmap, width, width, null);

		return bitmap;
	}
	
	/**
	 * LayerDrawable draws its layers in order, so the overlay at alpha 180 (about 71%) is blended
	 * over the scaled background. Both inputs are resized to MainPage.bitmapcloth, which must be
	 * non-null.
	 */
	private Bitmap merge(Bitmap bitmap1, Bitmap overlay)      //(background, foreground), both scaled to the cloth bitmap's size
    {
		int width = MainPage.bitmapcloth.getWidth();
	    int height = MainPage.bitmapcloth.getHeight();
	    
	    final Bitmap bit = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = Bitmap.createScaledBitmap(bitmap1, width, height, false);
        Bitmap bitmap2= Bitmap.createScaledBitmap(overlay, width, height, false);
                  
    	Drawable[] layers = new Drawable[2];
	    layers[0] = new BitmapDrawable(bitmap);
	    layers[1] = new BitmapDrawable(bitmap2);
	    layers[1].setAlpha(180);

	    LayerDrawable layerDrawable = new LayerDrawable(layers);

	    Canvas c = new Canvas(bit); 
	    layerDrawable.setBounds(0, 0, c.getWidth(), c.getHeight());
	    layerDrawable.draw(c);

	    return bit;
    }
	
	/**
	 * Writes the cropped snapshot as JPEG at quality 90 to a fixed name under Cloth_Changer,
	 * replacing the previous file each time, and offers it through a send chooser. JPEG keeps no
	 * alpha. Any exception ends the method without a message.
	 */
	private void shareImage()
	{
		imagelayout.setDrawingCacheEnabled(true);
	
		bitmap=Bitmap.createBitmap(imagelayout.getDrawingCache());
		
		imagelayout.setDrawingCacheEnabled(false);
		
		bitmap=CropBitmapTransparency(bitmap);
	
		newDir = new File(Environment.getExternalStorageDirectory().toString() + "/Cloth_Changer");
		if (!newDir.exists()) {
			newDir.mkdirs();
		}

		fotoname ="Image"+".jpg";

		file = new File(newDir, fotoname);
		Uri imageUri = Uri.fromFile(file);

		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

			Intent share = new Intent(Intent.ACTION_SEND);

			share.setType("image/*");

			// For attaching file
			share.putExtra(Intent.EXTRA_STREAM, imageUri);

			startActivity(Intent.createChooser(share, "shared"));

			out.flush();
			out.close();

		} catch (Exception e) {
		}
	}
	
	/**
	 * Scales the original to the mask's size plus w in each dimension, then scales the mask to
	 * match. For example, with a 100×50 mask and w = 10, both become 110×60. DST_IN keeps the
	 * original's pixels only where the mask is opaque.
	 */
	Bitmap masking(Bitmap original, Bitmap mask, int w) {
		Bitmap bitmap = Bitmap.createScaledBitmap(original, mask.getWidth() + w,
				mask.getHeight() + w, false);
		mask = Bitmap.createScaledBitmap(mask, bitmap.getWidth(),
				bitmap.getHeight(), false);

		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				mCanvas.drawBitmap(bitmap, 0,0, null);

		mCanvas.drawBitmap(mask, 0, 0, paint);
		paint.setXfermode(null);

		return result;
	}
	
	/**
	 * Both the mask, taken from photo with filtering, and the colour snapshot are scaled to the
	 * size of MainPage.bitmapcloth. DST_IN then leaves the colour only inside the non-transparent
	 * area of photo, and the result becomes the tint overlay.
	 */
	public void backgroundcolor(Bitmap original)
	{
		Bitmap mask,original2;
		mask=Bitmap.createScaledBitmap(photo, MainPage.bitmapcloth.getWidth(),MainPage.bitmapcloth.getHeight(), true);
		
		original2=Bitmap.createScaledBitmap(original, mask.getWidth(), mask.getHeight(), false);
		
		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				mCanvas.drawBitmap(original2, 0,0, null);

		mCanvas.drawBitmap(mask, 0, 0, paint);
		paint.setXfermode(null);
		imagecolor.setImageBitmap(result);
	}
	
	class ColorPickerClickListener implements OnClickListener
	{

		@Override
		public void onClick(View v) {
			
			// The dialog always opens on Color.BLUE, not on the last chosen mSelectedColor.
			dialog = new AmbilWarnaDialog(StickerActivity.this, Color.BLUE, new ColorPickerOkListener());
            
			dialog.show();
		
		}
		
		class ColorPickerOkListener implements AmbilWarnaDialog.OnAmbilWarnaListener
		{

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
				
			}

			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				 // Paints the sample area with the picked colour and snapshots it, so the tint
				 // goes through the same path as a swatch click.
				 mSelectedColor = color;	 
				 samplebackground.setBackgroundColor(mSelectedColor);
					samplebackground.setDrawingCacheEnabled(true);
					Bitmap bitmap=Bitmap.createBitmap(samplebackground.getDrawingCache());	
					samplebackground.setDrawingCacheEnabled(false);
				 backgroundcolor(bitmap);
				
			}
			
		}
		
	}
	
	class SeekBarListener implements SeekBar.OnSeekBarChangeListener
	{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress 0–150 is used directly as the overlay's 0–255 alpha.
			imagecolor.setAlpha(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate and on each return to the foreground, so the colour dialog
		// opens every time, and the dialog field is replaced with a new one.
		dialog = new AmbilWarnaDialog(this, Color.BLUE, new DialogColorOkListener());
		dialog.show();
		
	}
	
	
	class DialogColorOkListener implements AmbilWarnaDialog.OnAmbilWarnaListener
	{

		@Override
		public void onCancel(AmbilWarnaDialog dialog) {}

		@Override
		public void onOk(AmbilWarnaDialog dialog, int color) {
			 mSelectedColor = color;	 
			 samplebackground.setBackgroundColor(mSelectedColor);
				samplebackground.setDrawingCacheEnabled(true);
				Bitmap bitmap=Bitmap.createBitmap(samplebackground.getDrawingCache());	
				samplebackground.setDrawingCacheEnabled(false);
			 backgroundcolor(bitmap);
			
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.color1:
			colorchange(0);
			break;
			
		case R.id.color2:
			colorchange(1);
			break;
			
		case R.id.color3:
			colorchange(2);
			break;
			
		case R.id.color4:
			colorchange(3);
			break;
			
		case R.id.color5:
			colorchange(4);
			break;
			
		case R.id.color6:
			
			colorchange(5);
			break;
			
		case R.id.color7:
			colorchange(6);
			break;
			
		case R.id.color8:
			colorchange(7);
			break;
		
		case R.id.color9:
			colorchange(8);
			break;
					
		case R.id.color10:
			colorchange(9);
			break;
			
		case R.id.color11:
			colorchange(10);
			break;
		
		case R.id.color12:
			colorchange(11);
			break;
					
		case R.id.color13:
			colorchange(12);
			break;
			
		}		
	}
	
	public void colorchange(int index)
	{
		// Follows the same fill, snapshot and mask steps as the dialog's onOk, but takes the
		// colour from the resource table.
		samplebackground.setBackgroundColor(getResources().getColor(colors[index]));
		samplebackground.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(samplebackground.getDrawingCache());
			samplebackground.setDrawingCacheEnabled(false);
			
			backgroundcolor(bitmap); 
	}
	
	public void visibility()
	{
		seek=true;
		
		seekbar.setVisibility(View.GONE);
	}
}
