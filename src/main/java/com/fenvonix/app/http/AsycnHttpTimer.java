/*
 * Passes the countdown's finish on to one optional listener; the per-second tick callback is left
 * empty, so only the end of the countdown matters.
 */
package com.fenvonix.app.http;

class AsycnHttpTimer extends MyCountDownTimer {

	public AsycnHttpTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	private OnFinishListener listener;

	@Override
	public void onTick(long millisUntilFinished, int percent) {
		
	}

	@Override
	public void onFinish() {
		// With no listener set, the finish is dropped.
		if (listener != null)
			listener.onFinish();
	}

	public interface OnFinishListener {
		public void onFinish();
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}
}
