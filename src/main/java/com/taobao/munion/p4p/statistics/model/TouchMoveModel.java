/*
 * Keeps a TouchData fed by onTouch, plus two separate counters that onMove and onClick increment
 * without reading their arguments. getMoveCount returns the counter, not TouchData's moveCount.
 * The TouchData and the counters are independent; reset clears both.
 */
package com.taobao.munion.p4p.statistics.model;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

public class TouchMoveModel implements StatModel {
    
    // members
    private TouchData touchData;
    private int clickCount, moveCount;
    
    public TouchMoveModel() {
        this.touchData = new TouchData();
        clickCount = moveCount = 0;
    }
    
    public void onTouch(Context context, MotionEvent event) {
        if (event != null) {
            this.touchData.onTouch(context, event);
        }
    }
    
    public void onMove(TagGroup tagGroup) {
        moveCount++;
    }
    
    public void onClick(ClickEvent event) {
        clickCount++;
    }
    
    public TouchData getTouchData() {
        // Logs TouchData's moveCount, which is separate from this model's own moveCount counter,
        // on every fetch.
        Log.i("statistics", "Pingback model touchMove num is -------------->>>>>>>>>>>> " + this.touchData.moveCount);
        return this.touchData;
    }
    
    public int getClickCount() {
        return this.clickCount;
    }
    
    public int getMoveCount() {
        return this.moveCount;
    }

    @Override
    public void reset() {
       this.touchData.reset();
       moveCount = clickCount = 0;
        
    }
}
