package util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The platform's log: one logger per tag, plus counters and timers kept as log lines.
 */
public class Log2 {

	public static void debug(String tag, String msg, Throwable t) {
		log(Level.FINE, tag, msg, t);
	}

	public static void info(String tag, String msg, Throwable t) {
		log(Level.INFO, tag, msg, t);
	}

	public static void warn(String tag, String msg, Throwable t) {
		log(Level.WARNING, tag, msg, t);
	}

	public static void warning(String tag, String msg, Throwable t) {
		warn(tag, msg, t);
	}

	public static void error(String tag, String msg, Throwable t) {
		log(Level.SEVERE, tag, msg, t);
	}

	public static void metric(String tag, String name, Metrics.Type type, double value) {
		debug(tag == null ? "Metrics" : tag, type + " " + name + "=" + value, null);
	}

	public static LogTimer.TimerContext newTimerContext() {
		return new LogTimer.TimerContext();
	}

	public static void recordTimer(LogTimer.TimerContext context, String name, LogTimer.TimerEvent event, int value) {
		if (name != null) {
			debug("Timers", event + " " + name + (value != 0 ? "=" + value : ""), null);
		}
	}

	private static void log(Level level, String tag, String msg, Throwable t) {
		Logger logger = Logger.getLogger(tag == null ? "Log2" : tag);
		if (logger.isLoggable(level)) {
			logger.log(level, msg, t);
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
