/*
 * Draws keypad popups straight onto the canvas in dispatchDraw rather than onDraw. Callers set
 * positions, sizes, resource IDs and crop types through setters. dispatchDraw then paints up to
 * three layers: a preset foreground over a background bitmap, a popup from resourceID/bgResourceID
 * at (x, y), and a second popup from the fake fields at (fakeX, fakeY). Each popup is decoded,
 * scaled, drawn and recycled in every pass. invalidate at the end asks for another pass, so the
 * drawing repeats while the view is shown. The constructors record an image resource's size in
 * imageWidth/imageHeight.
 */
package com.melvivio.nfilter.command.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class NFilterToolTipView extends View  {

	private String attributeValue = null;
	
	/**
	 * Drawing offsets inside this view, used by dispatchDraw; they are separate from the view's
	 * own position.
	 */
	private int x;
	private int y;

	private int bitmapWidth;
	private int bitmapHeight;
	private Bitmap foregroundBitmap;
	private Bitmap bgBitmap;

	private int resourceID;
	private int bgResourceID;

	private int resourceType = 0;

	/**
	 * The fake fields describe a second popup drawn at its own offset; its background uses
	 * fakeBitmapWidth/Height, but its top strip still uses bitmapWidth/Height.
	 */
	private int fakeResourceID;
	private int fakeBgResourceID;
	private int fakeX;
	private int fakeY;

	private int fakeResourceType = 0;
	private int fakeBitmapWidth;
	private int fakeBitmapHeight;
	private int imageWidth;
	private int imageHeight;
	private static final byte[] encodedTable = new byte[]{78,51,-22,-126,13,-21,2,-16,15,-24,20,-3,-12,5,6,5,-5,-20,4,13,-14,4,-22,24,-5,-21,17,-2,-12,5,4,-6};
	private static int seed = 55;

	public NFilterToolTipView(Context context) {
		super(context);
		this.loadImageSize(context);
	}
	public NFilterToolTipView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
		this.loadImageSize(context);
	}
	public NFilterToolTipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.loadImageSize(context);
		// Reads an attribute with a null namespace, whose name is built by de, into
		// attributeValue.
		attributeValue = attrs.getAttributeValue(null, de(8, 0, 0).intern());
	}

	private void loadImageSize(Context context){
		// Looks up the resource ID by name and type in the app's package, decodes the bitmap only
		// to read its size, then recycles it because only the two numbers are kept.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(de(encodedTable[13], encodedTable[13] + 5, encodedTable[8]).intern(), de(0, -encodedTable[11], encodedTable[18]).intern(), context.getPackageName()));
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		bitmap.recycle();
	}

	@Override
	protected void onFinishInflate() {
		// Makes the view clickable after inflation so it can receive touch events.
		this.setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = 0;
		switch (heightMode) {
		
		// AT_MOST gives a fixed 20 px height whatever the limit is, e.g. a limit of 500 still
		// yields 20; UNSPECIFIED falls through and takes the spec size like EXACTLY.
		case MeasureSpec.AT_MOST:
			
			heightSize = 20;
			
			break;
			
		case MeasureSpec.UNSPECIFIED:
			
		case MeasureSpec.EXACTLY:
			
			heightSize = MeasureSpec.getSize(heightMeasureSpec);
			
			break;
		}
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = 0;
		switch (widthMode) {
		
		// The same rule for width: AT_MOST gives 100 px, and the other two modes take the spec
		// size.
		case MeasureSpec.AT_MOST:
			
			widthSize = 100;
			
			break;
			
		case MeasureSpec.UNSPECIFIED:
			
		case MeasureSpec.EXACTLY:
			
			widthSize = MeasureSpec.getSize(widthMeasureSpec);
			
			break;
		}
		
		setMeasuredDimension(widthSize, heightSize);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}

	/**
	 * Left empty because all drawing happens in dispatchDraw.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// bgBitmap must be non-null whenever foregroundBitmap is. The foreground is inset 10 px on
		// each side: at x=0, y=0, 120×160 it fills (10, 10, 110, 150).
		if(foregroundBitmap != null){

			Bitmap bitmap = foregroundBitmap;
			canvas.drawBitmap(bgBitmap, null, new Rect(x, y, x+bitmapWidth, y+bitmapHeight), null);
			canvas.drawBitmap(bitmap, null, new Rect(x+10, y+10, x+bitmapWidth-10, y+bitmapHeight-10), null);
		}

		// Pressed key popup: background scaled to the full size, foreground to a quarter of the height
		if(resourceID > 0 && bgResourceID > 0){

			Bitmap bg = BitmapFactory.decodeResource(getResources(), resourceID);
			Bitmap fg = BitmapFactory.decodeResource(getResources(), bgResourceID);

			int width = bitmapWidth;
			int height = bitmapHeight;

			int topHeight = (int) (height*0.25d);

			// The names cross over: the bitmap from bgResourceID becomes the full-size layer, and
			// the one from resourceID becomes the top strip.
			Bitmap bg_s = Bitmap.createScaledBitmap(fg, width, height, true);
			Bitmap fg_s = Bitmap.createScaledBitmap(bg, width, topHeight, true);

			canvas.drawBitmap(bg_s, null, new Rect(x, y, x+width, y+height), null);

			if(resourceType == 1){
				// For a height of 200, topHeight is 50 and cropHeight is (int)(50 × 0.65) = 32, so
				// only the top 32 px of the strip are drawn from y.
				int cropHeight = (int) (topHeight * 0.65);
				Bitmap fg_t = Bitmap.createBitmap(fg_s, 0, 0, width, cropHeight, null, true);
				canvas.drawBitmap(fg_t, null, new Rect(x, y, x+width, y+cropHeight), null);
				fg_t.recycle();

			}else{
				canvas.drawBitmap(fg_s, null, new Rect(x, y, x+width, y+topHeight), null);
			}

			// All bitmaps are recycled because they are decoded again on every pass.
			bg.recycle();
			fg.recycle();
			fg_s.recycle();
			bg_s.recycle();
		}

		// 팝업 관련 라인
		if(fakeResourceID > 0){
			Bitmap bg = BitmapFactory.decodeResource(getResources(), fakeResourceID);
			Bitmap fg = BitmapFactory.decodeResource(getResources(), fakeBgResourceID);
			// 일단 정해진 사이즈 적용
			int width = bitmapWidth;
			int height = bitmapHeight;

			int topHeight = (int) (height*0.25d);

			// The background takes the fake size, while the strip and crop keep the
			// bitmapWidth/Height numbers from the main popup.
			Bitmap bg_s = Bitmap.createScaledBitmap(fg, fakeBitmapWidth, fakeBitmapHeight, true);
			Bitmap fg_s = Bitmap.createScaledBitmap(bg, width, topHeight, true);

			canvas.drawBitmap(bg_s, null, new Rect(fakeX, fakeY, fakeX+fakeBitmapWidth, fakeY+fakeBitmapHeight), null);
			if(fakeResourceType == 1){
				int cropHeight = (int) (topHeight * 0.65);

				Bitmap fg_t = Bitmap.createBitmap(fg_s, 0, 0, width, cropHeight, null, true);
				canvas.drawBitmap(fg_t, null, new Rect(fakeX, fakeY, fakeX+width, fakeY+cropHeight), null);
				fg_t.recycle();

			}else{
				canvas.drawBitmap(fg_s, null, new Rect(fakeX, fakeY, fakeX+width, fakeY+topHeight), null);
			}

			bg.recycle();
			fg.recycle();
			fg_s.recycle();
			bg_s.recycle();
		}
		// Schedules another draw, so popups repaint continuously rather than once.
		invalidate();
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * An int overload that only stores the draw offset; it does not override View.setX(float) or
	 * move the view.
	 */
	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setFakeX(int x) {
		this.fakeX = x;
	}

	public void setFakeY(int y) {
		this.fakeY = y;
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}

	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	public void setResourceID(int resourceID) {
		this.resourceID = resourceID;
	}

	public void setFakeResourceID(int resourceID) {
		this.fakeResourceID = resourceID;
	}

	public void setBgResourceID(int resourceID) {
		this.bgResourceID = resourceID;
	}

	public void setFakeBgResourceID(int resourceID) {
		this.fakeBgResourceID = resourceID;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public void setFakeResourceType(int resourceType) {
		this.fakeResourceType = resourceType;
	}

	public void setFakeBitmapWidth(int width){
		this.fakeBitmapWidth = width;
	}

	public void setFakeBitmapHeight(int height){
		this.fakeBitmapHeight = height;
	}

	// Decodes a string stored as running differences in encodedTable
	private static String de(int base, int offset, int length) {
		int position = offset + 4;
		byte[] table = encodedTable;
		int size = length + 4;
		int value = base * 2 + 100;
		byte[] out = new byte[size];
		int last = size - 1;
		int pos;
		int delta;
		if (table == null) {
			value = position;
			delta = last;
			pos = 0;
		} else {
			pos = 0;
			out[pos] = (byte) value;
			if (pos == last) {
				return new String(out, 0);
			}
			pos++;
			delta = table[position];
		}
		while (true) {
			value = value - delta - 2;
			position++;
			out[pos] = (byte) value;
			if (pos == last) {
				break;
			}
			pos++;
			delta = table[position];
		}
		return new String(out, 0);
	}
}
