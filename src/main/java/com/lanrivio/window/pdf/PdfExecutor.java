/*
 * Process-wide single-thread executor: every runnable passed to execute runs on one background
 * thread, one at a time, in the order submitted.
 */
package com.lanrivio.window.pdf;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * PDF单线程池
 */
public class PdfExecutor {
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public static PdfExecutor getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private PdfExecutor() {
	}

	/**
	 * The holder class is initialized, and INSTANCE built, on the first getInstance call.
	 */
	private static class InstanceHolder {
		private static final PdfExecutor INSTANCE = new PdfExecutor();
	}

	public void execute(Runnable runnable) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(runnable);
	}
}
