/*
 * Runs one background thread that starts the logcat command and appends each output line
 * containing this process's id to a log file. The file is named after the day logging began and
 * sits in a log folder under the cache directory. getInstance creates the single helper. start
 * launches a dumper only when none is running, and stop ends it, so repeated start calls never
 * open a second reader.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * Copies this process's logcat into a dated file under FileUtil.CACHE + "log/" while started.
 */
public class LogcatHelper {
    private static LogcatHelper instance;
    private final String dir;
    private LogDumper dumper;

    private LogcatHelper(Context context) {
        dir = FileUtil.CACHE + "log/";
        // The folder is created once here; opening the file in run throws when the folder is
        // missing, and that exception is swallowed there.
        new File(dir).mkdirs();
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    public synchronized void start() {
        if (dumper == null) {
            dumper = new LogDumper(String.valueOf(Process.myPid()),
                    dir + DateParse.getNowDate("yyyy-MM-dd") + ".log");
            dumper.start();
        }
    }

    public synchronized void stop() {
        if (dumper != null) {
            dumper.stopLogs();
            dumper = null;
        }
    }

    private static class LogDumper extends Thread {
        private final String pid;
        private final String path;
        private volatile boolean running = true;
        private volatile java.lang.Process logcat;

        LogDumper(String pid, String path) {
            this.pid = pid;
            this.path = path;
            // Daemon, so a running dumper does not keep the process's JVM alive on its own.
            setDaemon(true);
        }

        void stopLogs() {
            running = false;
            // Destroying the process closes its output, which unblocks readLine in run; clearing
            // running alone would wait for the next log line.
            if (logcat != null) logcat.destroy();
        }

        @Override
        public void run() {
            // Opened in append mode, so restarting on the same day adds to that day's file.
            try (FileOutputStream out = new FileOutputStream(path, true)) {
                logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
                BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
                String line;
                while (running && (line = reader.readLine()) != null) {
                    // A plain substring test: any line whose text holds the pid digits anywhere is
                    // kept.
                    if (line.contains(pid)) {
                        out.write((line + "\n").getBytes());
                    }
                }
            } catch (Exception e) {
                // logcat is not available: nothing to copy
            } finally {
                if (logcat != null) logcat.destroy();
            }
        }
    }
}
