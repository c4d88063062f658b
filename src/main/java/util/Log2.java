/*
 * Sends log lines to Android's log, or to standard error as "level/tag: message" followed by any
 * stack trace when the Android log can't be called. The choice is made once, when the class loads,
 * by probing the Android log, and every level method reuses it. metric and recordTimer turn
 * counters and timer events into debug lines.
 */
package util;

import android.util.Log;

/**
 * The platform's log, on Android's log (on standard error where the platform runs as a plain Java
 * process): counters and timers are kept as debug lines.
 */
public class Log2 {
	static final boolean ANDROID = onAndroid();

	/**
	 * Any Throwable from the probe counts as not being on Android, so the class still loads on a
	 * plain JVM and falls back to standard error.
	 */
	static boolean onAndroid() {
		try {
			Log.isLoggable("Log2", Log.DEBUG);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	static void print(String level, String tag, String msg, Throwable t) {
		System.err.println(level + "/" + tag + ": " + msg);
		if (t != null) {
			t.printStackTrace();
		}
	}

	public static void debug(String tag, String msg, Throwable t) {
		if (ANDROID) {
			Log.d(tag, msg, t);
		} else {
			print("D", tag, msg, t);
		}
	}

	public static void info(String tag, String msg, Throwable t) {
		if (ANDROID) {
			Log.i(tag, msg, t);
		} else {
			print("I", tag, msg, t);
		}
	}

	public static void warn(String tag, String msg, Throwable t) {
		if (ANDROID) {
			Log.w(tag, msg, t);
		} else {
			print("W", tag, msg, t);
		}
	}

	public static void error(String tag, String msg, Throwable t) {
		if (ANDROID) {
			Log.e(tag, msg, t);
		} else {
			print("E", tag, msg, t);
		}
	}

	public static void metric(String tag, String name, Metrics.Type type, double value) {
		debug(tag == null ? "Metrics" : tag, type + " " + name + "=" + value, null);
	}

	public static LogTimer.TimerContext newTimerContext() {
		return new LogTimer.TimerContext();
	}

	/**
	 * A null name drops the event, and a zero value is left out, giving "START_TIMER t" rather
	 * than "START_TIMER t=0". The context argument is not read.
	 */
	public static void recordTimer(LogTimer.TimerContext context, String name, LogTimer.TimerEvent event, int value) {
		if (name != null) {
			debug("Timers", event + " " + name + (value != 0 ? "=" + value : ""), null);
		}
	}

	public static final class Metrics {
		public enum Type { COUNTER }
	}

	public static final class LogTimer {
		public static final class TimerContext {
		}

		public enum TimerEvent { COUNTER, START_TIMER, STOP_TIMER, REMOVE_TIMER }
	}
}
