/*
 * Each call to build returns a new stateless wrapper around executeOnExecutor.
 */
package com.obmebex.sdkall.sdk.common.executor;

import android.os.AsyncTask;

/**
 * 生成在线程池中并行执行AsyncTask的执行器
 */
public class AsyncTaskExecManager {

	public AsyncTaskExecInterface build() {
		return new AsyncTaskExecInterface() {
			@Override
			public <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
				// THREAD_POOL_EXECUTOR lets tasks run concurrently, where plain execute would
				// queue them one at a time on the serial executor.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			}
		};
	}
}
