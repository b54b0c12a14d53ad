package com.garmevel.stonestackerlite;

import android.os.AsyncTask;

import com.garmevel.stonestackerlite.interfaces.IAsyncCallback;

/**
 * Runs each callback's workToDo in the background and its onComplete on the main thread afterwards.
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Integer, Boolean> {

	private IAsyncCallback[] mCallbacks;

	@Override
	protected Boolean doInBackground(final IAsyncCallback... pCallbacks) {
		mCallbacks = pCallbacks;
		for (final IAsyncCallback callback : pCallbacks) {
			callback.workToDo();
		}
		return true;
	}

	@Override
	protected void onPostExecute(final Boolean pResult) {
		for (final IAsyncCallback callback : mCallbacks) {
			callback.onComplete();
		}
	}
}
