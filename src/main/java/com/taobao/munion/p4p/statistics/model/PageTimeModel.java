/*
 * Tracks page timing and touches. Touches feed a TouchData, and onEvent stamps a start time on one
 * event; on another it snapshots TouchData's touch and click counts along with an end time. Times
 * are whole seconds since the epoch. reset marks the snapshots unset as -1 and zeroes both times.
 */
package com.taobao.munion.p4p.statistics.model;

import android.content.Context;
import android.view.MotionEvent;

public class PageTimeModel implements StatModel {
    // members
    private long startTime = 0, endTime = 0;
    private TouchData touchData = new TouchData();
    private int lastTouchCount, lastClickCount;
    
    // methods
    public void onTouch(Context context, MotionEvent event) {
        if (event != null) {
            this.touchData.onTouch(context, event);
        }
    }

    public void onEvent(StatEvent event) {
        // Only type 1 with action 1, and type 3 with action 4, change state; every other pair is
        // ignored.
        switch (event.type) {
        case 1:
            if (event.action == 1) {
                this.startTime = System.currentTimeMillis() / 1000;
            }
            break;
            
        case 3:
            if (event.action == 4) {
                this.lastTouchCount = this.touchData.touchCount;
                this.lastClickCount = this.touchData.clickCount;
                this.endTime = System.currentTimeMillis() / 1000;
            }
            break;
        }
    }

    public int getLastTouchCount() {
        return this.lastTouchCount;
    }
    
    public int getLastClickCount() {
        return this.lastClickCount;
    }
    
    public TouchData getTouchData() {
        return this.touchData;
    }
    
    public long getStartTime() {
        return this.startTime;
    }
    
    public long getEndTime() {
        return this.endTime;
    }

    @Override
    public void reset() {
        lastTouchCount = lastClickCount = -1;
        touchData.reset();
        startTime = endTime = 0;
    }
}
