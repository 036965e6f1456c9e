package logging;

import android.util.Log;

import java.text.SimpleDateFormat;

/**
 * Simple Android logging helper.
 * <p/>
 * Only logs messages whose priority is at least the configured logging level.
 * Provides easy logging of stack traces, and automatic string formating.
 *
 * @see android.util.Log
 */
public final class Logger {

    /**
     * One shared instance. The level starts at VERBOSE and the tag starts empty, so every message
     * is logged until the level is changed.
     */
    private static final Settings settings = new Settings();

    private static LogPrinter printer = new LogPrinter();

    /**
     * Prints a debugging message if the logging level is DEBUG or lower
     *
     * @param message The message to log, an object which will be passed through stringify.
     * @param args    The arguments for String.format
     * @return The number of bytes written, or 0 if the message was not logged
     */
    public static int debug(Object message, Object... args) {
        //no need to construct a string if we arn't going to log it at that level
        if (settings.level > Log.DEBUG) {
            return 0;
        }

        // The message is formatted only when args are given, so a message containing '%' and no
        // args is logged literally.
        String msg = Strings.stringify(message);

        if (args.length > 0) {
            msg = String.format(msg, args);
        }

        return printer.println(Log.DEBUG, msg);
    }

    /**
     * Prints a debugging message if the logging level is DEBUG or lower, along with the given throwable's stack trace.
     *
     * @param t       The throwable to print the stack trace of
     * @param message The message to log, an object which will be passed through stringify.
     * @param args    The arguments for String.format
     * @return The number of bytes written, or 0 if the message was not logged
     */
    public static int debugWithTrace(Throwable t, Object message, Object... args) {
        //no need to construct a string if we arn't going to log it at that level
        if (settings.level > Log.DEBUG) {
            return 0;
        }

        String msg = Strings.stringify(message);
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        // The stack trace is placed on its own line below the formatted message.
        msg += '\n' + Log.getStackTraceString(t);

        return printer.println(Log.DEBUG, msg);
    }

    /**
     * Prints an error message if the logging level is ERROR or lower
     *
     * @param message The message to log, an object which will be passed through stringify.
     * @param args    The arguments for String.format
     * @return The number of bytes written, or 0 if the message was not logged
     */
    public static int error(Object message, Object... args) {
        //no need to construct a string if we arn't going to log it at that level
        if (settings.level > Log.ERROR) {
            return 0;
        }

        String msg = Strings.stringify(message);

        if (args.length > 0) {
            msg = String.format(msg, args);
        }

        return printer.println(Log.ERROR, msg);
    }

    /**
     * Prints the given throwable's stack trace as an error if the logging level is ERROR or lower.
     *
     * @param throwable The throwable to print the stack trace of
     * @return The number of bytes written, or 0 if the message was not logged
     */
    public static int errorTrace(Throwable throwable) {
        //no need to construct a string if we arn't going to log it at that level
        if (settings.level > Log.ERROR) {
            return 0;
        }

        // The stack trace alone is the message, with no text before it.
        return printer.println(Log.ERROR, Log.getStackTraceString(throwable));
    }

    /**
     * Prints an error message if the logging level is ERROR or lower, along with the given throwable's stack trace.
     *
     * @param throwable The throwable to print the stack trace of
     * @param message   The message to log, an object which will be passed through stringify.
     * @param args      The arguments for String.format
     * @return The number of bytes written, or 0 if the message was not logged
     */
    public static int errorWithTrace(Throwable throwable, Object message, Object... args) {
        //no need to construct a string if we arn't going to log it at that level
        if (settings.level > Log.ERROR) {
            return 0;
        }

        String msg = Strings.stringify(message);

        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        msg += '\n' + Log.getStackTraceString(throwable);

        return printer.println(Log.ERROR, msg);
    }

    /**
     * Prints a verbose message if logging level is VERBOSE or lower
     *
     * @return The number of bytes written, or 0 if the message was not logged
     */
    public static int verbose(Object message, Object... args) {
        //no need to construct a string if we arn't going to log it at that level
        if (settings.level > Log.VERBOSE) {
            return 0;
        }

        String msg = Strings.stringify(message);

        if (args.length > 0) {
            msg = String.format(msg, args);
        }

        return printer.println(Log.VERBOSE, msg);
    }

    /**
     * Prints a warning if the logging level is WARN or lower. Returns the number of bytes written,
     * or 0 if the message was not logged.
     */
    public static int warn(Object message, Object... args) {
        //no need to construct a string if we arn't going to log it at that level
        if (settings.level > Log.WARN) {
            return 0;
        }

        String msg = Strings.stringify(message);

        if (args.length > 0) {
            msg = String.format(msg, args);
        }

        return printer.println(Log.WARN, msg);
    }

    /**
     * Writes one message through android.util.Log. At DEBUG or lower it adds the caller's file and
     * line to the tag, and the time and thread to the text.
     */
    public static class LogPrinter {

        protected static String getTag() {
            if (settings.level <= Log.DEBUG) {
                // Index 5 assumes getTag is reached only through println from one of the Logger
                // methods above. Any other call path points at the wrong frame.
                final StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
                // With the default empty tag this gives, for example, "/MainActivity.java:42".
                return settings.tag + '/' + caller.getFileName() + ':' + caller.getLineNumber();
            } else {
                return settings.tag;
            }
        }

        public int println(int priority, String message) {
            return Log.println(priority, getTag(), formatMessage(message));
        }

        protected String formatMessage(String message) {
            if (settings.level <= Log.DEBUG) {
                // A new instance per call, because SimpleDateFormat is not thread-safe and
                // messages may come from several threads.
                final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
                // Example: "14:03:07.125 main Loaded 3 items".
                return String.format("%s %s %s",
                        dateFormat.format(System.currentTimeMillis()),
                        Thread.currentThread().getName(),
                        message);
            } else {
                return message;
            }
        }
    }

    /**
     * The constructor is protected, so only this package and subclasses create Settings. Logger
     * holds the single instance.
     */
    public static class Settings {
        protected int level = Log.VERBOSE;
        protected String tag = "";

        protected Settings() {
        }
    }
}
