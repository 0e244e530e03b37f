/*
 * Draws the time-shift ruler: gray top and bottom borders, paired tick marks above and below a
 * central seek-bar band, and date or time labels beneath, all spaced by a shared TimeShiftParams.
 * The four-argument constructor sets the context, width, start time and params that onDraw reads.
 * It also starts a thread that calls postInvalidate every 100 ms until the view is detached, so
 * onDraw reruns about ten times a second.
 */
package cn.ixtato.player.live.timeshift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.ixtato.player.R;
import cn.ixtato.player.util.DateUtil;
import cn.ixtato.player.util.Utils;

/**直播时移下面的时间轴*/
public class RulerView extends View implements Runnable {
	private Context mContext;
	private int width;
	private Paint bitmapPaint;

	private TimeShiftParams rParams;
	private LinearLayout.LayoutParams rulerLayoutParams;
	private long beginTime;
	private Thread redrawThread;

	public RulerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RulerView(Context context) {
		super(context);
	}

	public RulerView(Context context, int width, long beginTime, TimeShiftParams rp) {
		super(context);
		mContext = context;
		this.rParams = rp;
		this.width = width;
		this.beginTime = beginTime;

		rulerLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(rulerLayoutParams);

		setDrawingCacheBackgroundColor(Color.RED);
		bitmapPaint = new Paint();
		redrawThread = new Thread(this);
		redrawThread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Interrupting ends the loop in run, which would otherwise keep posting redraws after the
		// view leaves the window.
		if (redrawThread != null)
			redrawThread.interrupt();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Pixels between ticks are the seconds per small grid divided by the seconds per pixel,
		// e.g. 600 / 5 = 120 px with the default preset.
		int littleGap = rParams.littleGrid / rParams.dpToDate;
		int bigGrid = rParams.bigGrid;
		int scaleHeight = mContext.getResources().getDrawable(R.drawable.live_big_timeshift_progress_thumb).getMinimumHeight();
		int seekHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.timeshift_seekbar_height);
		bitmapPaint.setStrokeWidth(1.5f);
		bitmapPaint.setColor(Color.GRAY);
		// 画上边线和下边线
		canvas.drawLine(0, 0, width, 0, bitmapPaint);
		canvas.drawLine(0, scaleHeight, width, scaleHeight, bitmapPaint);

		int scaleGap = mContext.getResources().getDimensionPixelOffset(R.dimen.timeshift_scale_gap);
		// Ticks fill the band between a border and the seek bar, less a gap on each side. For
		// example, scaleHeight 60, seekHeight 20 and scaleGap 4 give topCoord 20, bottomCoord 40,
		// long ticks of 12 px and short ticks of 8 px, so an upper tick runs from y 16 up to 4.
		int longLine = (scaleHeight - seekHeight) / 2 - scaleGap * 2;
		int shortLine = longLine * 2 / 3;
		int topCoord = (scaleHeight - seekHeight) / 2;
		int bottomCoord = topCoord + seekHeight;

		int number = (int) Math.ceil(width / littleGap);
		for (int i = 0; i < number; i++) {
			bitmapPaint.setStrokeWidth(1.5f);
			bitmapPaint.setColor(Color.GRAY);
			int x = littleGap * i;
			int scaleH = i % bigGrid == 0 ? longLine : shortLine;
			canvas.drawLine(x, topCoord - scaleGap, x, topCoord - scaleGap - scaleH, bitmapPaint);
			canvas.drawLine(x, bottomCoord + scaleGap, x, bottomCoord + scaleGap + scaleH, bitmapPaint);

			bitmapPaint.setColor(Color.WHITE);
			bitmapPaint.setTextSize(mContext.getResources().getDimension(R.dimen.text_size_eight));

			int d = i * rParams.littleGrid;
			// A date label appears when the tick lies a whole multiple of 86400 s after beginTime,
			// which includes i = 0. It is left-aligned at x, while time labels are centered on
			// their tick.
			if (rParams.littleGrid * i % (24 * 60 * 60) == 0) { // 0点整显示日期
				String text = DateUtil.getTimeString(beginTime + d * 1000, "MM月dd日");
				int textH = Utils.getStringBounds(bitmapPaint, text)[1];
				canvas.drawText(text, x, (scaleHeight + textH + 10), bitmapPaint);
			} else if (i % rParams.bigGrid == 0) { // 大刻度显示时间
				String text = DateUtil.getTimeString(beginTime + d * 1000, "HH:mm");
				int textW = Utils.getStringBounds(bitmapPaint, text)[0];
				int textH = Utils.getStringBounds(bitmapPaint, text)[1];
				canvas.drawText(text, x - (textW / 2), (scaleHeight + textH + 10), bitmapPaint);
			}
		}
	}

	@Override
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// sleep clears the interrupt flag when it throws, so it is set again here for the
				// loop condition to see; one last postInvalidate still runs before the loop exits.
				Thread.currentThread().interrupt();
			}
			postInvalidate();
		}
	}
}
