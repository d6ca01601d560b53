/*
 * Ties a view to a timer started in the constructor; when the timer finishes after LIVE_TIME (3000
 * ms), the wrapper removes itself from toastWrapers if that list is set.
 */
package com.fenvonix.app.tools;

import android.view.View;

import com.fenvonix.app.protocal.TimeCounter;

import java.util.List;

class ToastWraper
{
	public static final int LIVE_TIME = 3000;

	public static final int TICK_TIME = 3000;

	private TimeCounter timeCounter;

	View view;

	private List<ToastWraper> toastWrapers;

	public ToastWraper(View view)
	{
		super();

		this.view = view;

		timeD();
	}

	private void timeD()
	{
		timeCounter = new TimeCounter(LIVE_TIME, TICK_TIME);
		timeCounter.setOnFinishListener(new TimeCounter.OnFinishListener() {

			@Override
			public void onFinish()
			{
				if (toastWrapers != null)
				{
					toastWrapers.remove(ToastWraper.this);
				}
			}
		});

		timeCounter.start();
	}
}
