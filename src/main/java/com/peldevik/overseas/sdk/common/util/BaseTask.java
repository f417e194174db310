package com.peldevik.overseas.sdk.common.util;

import android.app.Activity;

/**
 * Background work: doInBackground runs on its own thread, and the result, progress and
 * cancellation are delivered on the UI thread of getActivity().
 */
public abstract class BaseTask {
	private volatile boolean cancelled = false;
	private Thread worker;

	public abstract Activity getActivity();

	protected void onPreExecute() {
	}

	protected abstract Object doInBackground();

	protected void onPostExecute(Object result) {
	}

	public void onProgressUpdate(Object progress) {
	}

	protected void onCancelled() {
	}

	public void publishProgress(final Object progress) {
		if (!cancelled) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onProgressUpdate(progress);
				}
			});
		}
	}

	public void execute() {
		onPreExecute();
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				final Object result = doInBackground();
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (cancelled) {
							onCancelled();
						} else {
							onPostExecute(result);
						}
					}
				});
			}
		});
		worker.start();
	}

	/**
	 * The result of a cancelled task goes to onCancelled instead of onPostExecute.
	 */
	public void cancel(boolean interrupt) {
		cancelled = true;
		if (interrupt && worker != null) {
			worker.interrupt();
		}
	}
}
