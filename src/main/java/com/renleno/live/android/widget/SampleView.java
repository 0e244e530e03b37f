/*
 * Draws one line of text, set through setText, in white serif italic with a thick white underline
 * as wide as the measured text, offset 80 px down from the top.
 */
package com.renleno.live.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ixtato.activity.R;
import com.renleno.live.android.tools.LogUtils;

public class SampleView extends View {
	private Resources resources;
	private float mOriginX = 0;
	/**
	 * The canvas is translated by this before drawing, so it becomes the text baseline's distance
	 * from the view's top.
	 */
	private float mOriginY = 80;
	private Paint mPaint;
	private String content = "";
	private Context context;

	public SampleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	public SampleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public SampleView(Context context) {
		super(context);
		this.init(context);
	}

	private void init(Context context) {
		this.context = context;
		setFocusable(true);
		resources = context.getResources();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(5);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// The text size comes from a dimension resource, truncated to whole pixels.
		int size = (int) resources.getDimension(R.dimen.drawTextSize);
		mPaint.setTextSize(size);
		mPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));
	}

	public void setText(String text) {
		content = text;
		invalidate();
	}

	private void showText(Canvas canvas, String text, Paint.Align align) {
		Rect bounds = new Rect(0, 10, 0, 10);
		float widths[] = new float[text.length()];
		mPaint.getTextWidths(text, 0, text.length(), widths);
		float w = mPaint.measureText(text, 0, text.length());
		if (LogUtils.DEBUG)
			LogUtils.v("w ================================>>>>>>>>>>>>>>> " + w);
		mPaint.getTextBounds(text, 0, text.length(), bounds);
		mPaint.setColor(Color.WHITE);
		// The baseline sits at y 0 of the translated canvas, so the underline at 15 lies 15 px
		// below it, drawn with the 5 px round-capped stroke set in init.
		canvas.drawText(text, 0, 0, mPaint);
		mPaint.setColor(Color.WHITE);
		canvas.drawLine(0, 15, w, 15, mPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.translate(mOriginX, mOriginY);
		showText(canvas, content, Paint.Align.CENTER);
	}

}
