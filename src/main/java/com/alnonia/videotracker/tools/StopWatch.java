/*
 * Approximates elapsed milliseconds by adding a fixed 100 on every tick of a java.util.Timer,
 * which runs on its own background thread. startWatch creates a fresh timer, and pauseWatch tears
 * it down while keeping the count. resetWatch sets the count to zero without touching the timer.
 */
package com.alnonia.videotracker.tools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Stopwatch to calculate the duration.
 * The unit is millisecond.
 *
 */
public class StopWatch {
    /**
     * The time is the interval to count.
     */
    private final static int _interval = 100;

    /**
     * Constructor.
     */
    public StopWatch() {
        _timeCount = 0;
    }

    // //////////////////////////////////variables//////////////////////////////////////////

    /**
     * The time counter.
     */
    private double _timeCount = 0;

    /**
     * The timer object.
     */
    private Timer _timer = null;

    /**
     * Task of timer;
     */
    private TimerTask _task;

    // ///////////////////event or method of timer////////////////////////////////
    private void onTimer() {
        // Runs on the timer thread, so the count grows only in whole steps of 100.
        _timeCount += StopWatch._interval;
    }

    // //////////////////Method//////////////////////////////

    /**
     * Start the timer.
     */
    public void startWatch() {
        _timer = new Timer();
        _task = new TimerTask() {
            @Override
            public void run() {
                onTimer();
            }
        };
        // A delay of 0 fires the first tick at once. A watch paused after about 250 ms has ticked
        // at 0, 100 and 200, so it reads 300.
        _timer.schedule(_task, 0, StopWatch._interval);
    }

    /**
     * Pause the timer.
     */
    public void pauseWatch() {
        // Requires a running watch, because _timer and _task are null before startWatch and after
        // a pause.
        _timer.cancel();
        _timer = null;
        _task.cancel();
        _task = null;
    }

    /**
     * Reset the timer to zero.
     */
    public void resetWatch() {
        _timeCount = 0;
    }

    /**
     * Get the timer counter.
     * @return The timer counter which is used to return the duration.
     */
    public double getTimeCount() {
        return _timeCount;
    }

}
