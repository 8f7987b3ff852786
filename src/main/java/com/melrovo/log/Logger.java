/*
 * Offers static logging calls that take a tag and module each time, plus cached Logger instances
 * that hold them; every call forwards to DLog. The static calls and the one-argument instance
 * calls always request file output. getLogger keys the cache by tag:module, and closeFileLog stops
 * file output and empties the cache.
 */
package com.melrovo.log;

import com.melrovo.log.config.DConfig;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 封装打印所需的参数，以免每次调用打印时都需要重新传递这些参数。 就像在每个类，都定义一个 Logger mLog = Logger.getLogger("TAG",
 * "common");
 */
public class Logger {

	private static final ConcurrentMap<String, Logger> LOGGERS = new ConcurrentHashMap<String, Logger>();

	public static Logger getLogger(String tag, String module) {
		String key = tag + ":" + module;

		Logger logger = LOGGERS.get(key);
		if (logger != null) {
			return logger;
		}

		logger = new Logger(tag, module);
		// If two threads build a Logger for the same key, putIfAbsent keeps the first, and every
		// caller gets that stored one.
		Logger oldLogger = LOGGERS.putIfAbsent(key, logger);
		return oldLogger == null ? logger : oldLogger;
	}

	/**
	 * 初始化
	 */
	public static void init(DConfig mDConfig) {
		DLog.init(mDConfig);
	}

	/**
	 * 增加方法深度级数。如果程序有日志的包装类，可以使用此方法加大方法深度级数
	 */
	public static void addMethodLevel() {
		DLog.addMethodLevel();
	}

	/**
	 * 停止文件写日志，释放相关的资源
	 */
	public static void closeFileLog() {
		DLog.closeFileLog();
		// Loggers obtained earlier still work, since they hold only strings, but later getLogger
		// calls build new ones.
		LOGGERS.clear();
	}

	// ///// 简便的 Log 打印方法

	public static void d(String tag, String model, String msg) {
		DLog.d(tag, model, msg, true);
	}

	public static void i(String tag, String model, String msg) {
		DLog.i(tag, model, msg, true);
	}

	public static void w(String tag, String model, String msg) {
		DLog.w(tag, model, msg, true);
	}

	public static void e(String tag, String model, String msg) {
		DLog.e(tag, model, msg, true);
	}

	public static void e(String tag, String model, Throwable e) {
		DLog.e(tag, model, e, true);
	}

	private String mTag;
	private String mModule;

	private Logger(String tag, String module) {
		mTag = tag;
		mModule = module;
	}

	public void v(String msg) {
		DLog.v(mTag, mModule, msg, true);
	}

	public void v(String msg, boolean saveFileLog) {
		DLog.v(mTag, mModule, msg, saveFileLog);
	}

	public void i(String msg) {
		DLog.i(mTag, mModule, msg, true);
	}

	public void i(String msg, boolean saveFileLog) {
		DLog.i(mTag, mModule, msg, saveFileLog);
	}

	public void d(String msg) {
		DLog.d(mTag, mModule, msg, true);
	}

	public void d(String msg, boolean saveFileLog) {
		DLog.d(mTag, mModule, msg, saveFileLog);
	}

	/**
	 * w and e have no saveFileLog overload, so they always request file output.
	 */
	public void w(String msg) {
		DLog.w(mTag, mModule, msg, true);
	}

	public void e(String msg) {
		DLog.e(mTag, mModule, msg, true);
	}

	public void e(Throwable e) {
		DLog.e(mTag, mModule, e, true);
	}
}
