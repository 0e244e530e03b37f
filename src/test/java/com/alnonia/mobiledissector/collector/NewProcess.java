package com.alnonia.mobiledissector.collector;

/** The app's next launch is a new process: the tracker's session state in memory starts over. */
public class NewProcess {
    public static void start() {
        ResumeThread.sessionStart = 0;
        ResumeThread.lastPause = 0;
        ResumeThread.pageStart = 0;
    }
}
