/*
 * Keeps one app-wide 60-second countdown that ticks every 1000 ms. reset() cancels any running
 * timer, restores the remaining count to 60 and starts a new PassTimeCounter. Each tick decrements
 * that shared count and hands it to the tick listener, and the finish callback goes to the
 * completion listener. Listeners are read at callback time, so they can be set before or after
 * reset().
 */
package com.fenvonix.app.tools;

import com.fenvonix.app.http.MyCountDownTimer;

public class PasscodeManager
{
	private static final int RESETTIME = 60 * 1000;

	public static final int TOTAL_SECOND = 60 * 1;

	private PassTimeCounter pCounter;

	private static PasscodeManager pManager;

	private OnCounterTickListener tickListener;

	private CounterCompListener compListener;

	/**
	 * Counted down once per tick rather than derived from millisUntilFinished; only reset()
	 * restores it to 60.
	 */
	private int total = TOTAL_SECOND;

	private PasscodeManager()
	{

	}

	public static PasscodeManager getInstance()
	{
		if (pManager == null)
		{
			pManager = new PasscodeManager();
		}

		return pManager;
	}

	public void reset()
	{
		if (pCounter != null)
		{
			pCounter.cancel();
			pCounter = null;
		}

		total = TOTAL_SECOND;

		pCounter = new PassTimeCounter(RESETTIME, 1000);
		pCounter.cancel();

		pCounter.start();
	}

	public void cancel()
	{
		if (pCounter != null)
		{
			pCounter.cancel();
		}

		pCounter = null;
	}

	class PassTimeCounter extends MyCountDownTimer
	{

		public PassTimeCounter(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished, int percent)
		{
			total--;
			if (tickListener != null)
			{
				tickListener.onTick(total);
			}
		}

		@Override
		public void onFinish()
		{
			if (compListener != null)
			{
				compListener.onComplete();
			}
		}

	}

	public interface CounterCompListener
	{
		void onComplete();
	}

	public interface OnCounterTickListener {
		void onTick(int remainingTime);
	}

	public void setCounterCompListener(CounterCompListener listener)
	{
		this.compListener = listener;
	}

	public void setOnCounterTickListener(OnCounterTickListener tick)
	{
		this.tickListener = tick;
	}
}
