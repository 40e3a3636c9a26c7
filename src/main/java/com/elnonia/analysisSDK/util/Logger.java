/*
 * Wraps android.util.Log with a bit-mask level filter, optional printf-style formatting and
 * optional chunking of long messages. Each level constant is a separate bit, and a call prints
 * only when its bit is set in the static mask, which starts as ALL. Only the verbose, debug and
 * error entry points exist, and all three go through printLog.
 */
package com.elnonia.analysisSDK.util;

import android.util.Log;

/**
 * 日志工具类
 */
public final class Logger {
    public static int   NONE                 = 0x00000000;
    public static int   VERBOSE              = 0x00000001;
    public static int   DEBUG                = 0x00000002;
    public static int   INFO                 = 0x00000004;
    public static int   WARN                 = 0x00000008;
    public static int   ERROR                = 0x00000010;
    public static int   ASSERT               = 0x00000020;
    /**
     * Combines the six level bits, giving 0x3F.
     */
    public static int   ALL                  = VERBOSE | DEBUG | INFO | WARN | ERROR | ASSERT;
    private static int         level                = ALL;                                        // default
    /**
     * When false, each message goes to Log.println whole.
     */
    private static boolean     chunkLongMessages    = false;

    /**
     * Replaces the whole mask: setLevel(Logger.ERROR | Logger.WARN) drops debug and verbose
     * output, and NONE silences everything.
     */
    public static void setLevel(int levelFlags) {
        level = levelFlags;
    }

    public static void verbose(String tag, String message, Object... args) {
        if((level & Logger.VERBOSE) > 0) {
            printLog(Log.VERBOSE, tag, message, args);
        }
    }

    public static void debug(String tag, String message, Object... args) {
        if((level & Logger.DEBUG) > 0) {
            printLog(Log.DEBUG, tag, message, args);
        }
    }

    public static void error(String tag, String message, Object... args) {
        if((level & Logger.ERROR) > 0) {
            printLog(Log.ERROR, tag, message, args);
        }
    }

    private static void printLog(int priority, String tag, String message, Object... args) {

        // Formats only when arguments are given, so a lone '%' in a message without arguments
        // prints as is. With arguments, a mismatched format throws from String.format.
        if(args.length > 0) {
            message = String.format(message, args);
        }
        if(chunkLongMessages) {
            printChunked(priority, message, tag);
        } else {
            Log.println(priority, tag, message);
        }
    }

    // Splits messages longer than 4000 characters into several log lines
    private static void printChunked(int priority, String message, String tag) {
        // A 9000-character message prints 4000, then 4000, and the remaining 1000 on the early
        // return. A 4500-character message prints 4000 and then 500. A message of 4000 or fewer
        // characters skips the loop and prints in one line.
        while(message.length() > 4000) {
            Log.println(priority, tag, message.substring(0, 4000));
            if(message.length() - 4000 <= 4000) {
                Log.println(priority, tag, message.substring(4000, message.length()));
                return;
            }
            message = message.substring(4000, message.length());
        }
        Log.println(priority, tag, message);

    }

}
