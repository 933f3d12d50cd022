/*
 * Runs an AsyncTask with typed parameters; AsyncTaskExecManager.build returns the implementation.
 */
package com.obmebex.sdkall.sdk.common.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
	<T> void execute(AsyncTask<T, ?, ?> task, T... params);
}
