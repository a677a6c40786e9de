// Stand-in for the GLog logger (com.gxlog, not served on Maven Central): logs to logcat, and to a file once initWriteLogger was called.
package com.gxlog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GLog {

    private static final GLog INSTANCE = new GLog();

    private String logDir;
    private File logFile;
    private boolean consoleEnabled = true;

    private GLog() {
    }

    public static GLog getInstance() {
        return INSTANCE;
    }

    /** dir is the folder the log file goes to. */
    public void init(Context context, String dir) {
        this.logDir = dir;
    }

    /** From now on every line is also appended to a file in the folder given to init, named fileName or after the day. */
    public void initWriteLogger(String fileName, boolean enable) {
        if (!enable || logDir == null) {
            logFile = null;
            return;
        }
        String name = fileName == null || fileName.isEmpty()
                ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log" : fileName;
        File dir = new File(logDir);
        dir.mkdirs();
        logFile = new File(dir, name);
    }

    /** An uncaught exception is logged before the previous handler gets it. */
    public void startCrashMonitoring() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                StringWriter trace = new StringWriter();
                throwable.printStackTrace(new PrintWriter(trace));
                e("Crash", "thread " + thread.getName() + ": " + trace);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public void enableConsoleLogger(boolean enable) {
        consoleEnabled = enable;
    }

    public static void v(String tag, String msg) {
        INSTANCE.log(Log.VERBOSE, "V", tag, msg);
    }

    public static void d(String tag, String msg) {
        INSTANCE.log(Log.DEBUG, "D", tag, msg);
    }

    public static void i(String tag, String msg) {
        INSTANCE.log(Log.INFO, "I", tag, msg);
    }

    public static void e(String tag, String msg) {
        INSTANCE.log(Log.ERROR, "E", tag, msg);
    }

    private void log(int priority, String level, String tag, String msg) {
        String text = String.valueOf(msg);
        if (consoleEnabled) {
            Log.println(priority, tag, text);
        }
        File file = logFile;
        if (file != null) {
            synchronized (this) {
                try (FileWriter writer = new FileWriter(file, true)) {
                    writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                            + " " + level + "/" + tag + ": " + text + "\n");
                } catch (IOException ignored) {
                    // the log file cannot be written: logcat still has the line
                }
            }
        }
    }
}
