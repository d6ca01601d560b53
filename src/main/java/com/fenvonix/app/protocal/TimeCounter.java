package com.fenvonix.app.protocal;

import com.fenvonix.app.http.MyCountDownTimer;

/**
 * Countdown timer that forwards each tick and the finish event to optional listeners. Each setter
 * replaces the previous listener.
 */
public class TimeCounter extends MyCountDownTimer{

	public static final int TICKTIME=1000;
	  private OnTickListener tickListener;
	  public void setOnTickListener(OnTickListener tickListener) {
	    this.tickListener = tickListener;
	  }
	  private OnFinishListener listener;
	  public void setOnFinishListener(OnFinishListener listener) {
	    this.listener = listener;
	  }
	  
	/**
	 * @param millisInFuture
	 *            The number of millis from the start of the countdown
	 *            until it is done and
	 *            {@link OnFinishListener#onFinish()} is called.
	 * @param countDownInterval
	 *            The interval along the way to receive
	 *            {@link #onTick(long, int)} callbacks.
	 */
	public TimeCounter(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	 @Override
	  public void onTick(long millisUntilFinished, int percent) {
	    if (tickListener != null) {
	      tickListener.onTick();
	    }
	  }
	 @Override
	  public void onFinish() {
	    if (listener != null) {
	      listener.onFinish();
	    }
	  }
	  public static interface OnFinishListener {
	    public void onFinish();
	  }

	  public static interface OnTickListener {
	    public void onTick();
	  }
}
