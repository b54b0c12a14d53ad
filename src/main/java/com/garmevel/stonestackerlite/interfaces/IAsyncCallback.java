package com.garmevel.stonestackerlite.interfaces;

/**
 * Work handed to AsyncTaskLoader: workToDo runs in the background, onComplete on the main thread after it.
 */
public interface IAsyncCallback {
	void workToDo();

	void onComplete();
}
