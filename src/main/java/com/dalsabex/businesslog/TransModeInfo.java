/*
 * Holds the settings for how log records are sent: one of the four mode constants, a time
 * interval, a log size and a file path. A new instance is in real-time mode with interval 60 and
 * size 1024; setters store any value unchecked, so setTransMode accepts any int, not only the four
 * constants.
 */
package com.dalsabex.businesslog;

public class TransModeInfo {

    /**
     *  根据日志条数或固定的更新间隔传输
     */
    public final static int FIXEDTIME_OR_QUANTIFY_TRANS_MODE=1;
    /**
     *  手动触发传输
     */
    public final static int MANUAL_TRANS_MODE=2;
    /**
     *  无需传输
     */
    public final static  int NO_TRANS_MODE=3;
    /**
     * 实时传输
     */
    public final static  int REALTIME_TRANS_MODE=0;

    private int transMode=REALTIME_TRANS_MODE;
    private long timeInteval = 60;

    /**
     * Default size 1024, kept as a long like the interval.
     */
    private long logSize = 1024;
    /**
     * Unlike the other fields this one has no default and stays null until setFilePath is called.
     */
    private String filePath;

    public TransModeInfo() {
    }

    public String getFilePath() {
        return filePath;
    }

    public long getLogSize() {
        return logSize;
    }

    public long getTimeInteval() {
        return timeInteval;
    }

    public int getTransMode() {
        return transMode;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLogSize(long logSize) {
        this.logSize = logSize;
    }

    public void setTimeInteval(long timeInteval) {
        this.timeInteval = timeInteval;
    }

    public void setTransMode(int transMode) {
        this.transMode = transMode;
    }

}
