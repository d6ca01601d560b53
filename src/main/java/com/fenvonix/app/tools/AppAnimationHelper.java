/*
 * Flies a copy of an image from one view to another. A transparent layout is laid over the
 * activity's decor view, and a new ImageView showing the source drawable is placed in it. A
 * combined scale and move then carries the copy from the source's window position to the target's.
 * When the move ends, the overlay is removed and the stored listener, if any, is told.
 */
package com.fenvonix.app.tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class AppAnimationHelper {

	/**
	 * Holds the listener of the latest call; a flight that ends notifies whatever listener is
	 * stored at that moment.
	 */
	private OnAnimationFinishLisener mOnAnimationFinishLisener;

	/**
	 * Both parts of the flight run for this many milliseconds.
	 */
	private static int ANIMATIONDURATION = 500;

	public void imageView2ImageViewAnimation(Activity mActivity, ImageView orImageView, final View tarView, OnAnimationFinishLisener lisener) {
		mOnAnimationFinishLisener = lisener;

		final ViewGroup anim_mask_layout = createAnimLayout(mActivity);

		int[] location = new int[2];
		orImageView.getLocationInWindow(location);
		orImageView.getDrawable();
		
		ImageView imageView2 = new ImageView(mActivity);
		imageView2.setImageDrawable(orImageView.getDrawable());
		
		View view = addViewToAnimLayout(anim_mask_layout, imageView2, location);

		int[] enl = new int[2];
		tarView.getLocationInWindow(enl);
		
		// Shrinks the copy from 1.5 to 0.2 of its size, pivoting at a tenth of its width and
		// height; a 100 px image goes from 150 px to 20 px.
		Animation mScaleAnimation = new ScaleAnimation(1.5f, 0.2f, 1.5f, 0.2f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
		mScaleAnimation.setDuration(ANIMATIONDURATION);
		mScaleAnimation.setFillAfter(true);
		
		// The copy sits at the overlay's top-left, so window coordinates work as offsets: it
		// starts over the source and ends at the target's top-left.
		TranslateAnimation tanimation = new TranslateAnimation(location[0], enl[0], location[1], enl[1]);
		tanimation.setFillAfter(true);
		tanimation.setDuration(ANIMATIONDURATION);  
		
		// Passing true makes both parts share one interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(mScaleAnimation);
		animationSet.addAnimation(tanimation);
		
		view.startAnimation(animationSet);
		// Listening on the move alone is enough because both parts last equally long.
		tanimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The overlay goes once the flight ends, after the frame that is being drawn.
				anim_mask_layout.post(new Runnable() {

					@Override
					public void run() {
						((ViewGroup) anim_mask_layout.getParent()).removeView(anim_mask_layout);
					}
				});
				if (mOnAnimationFinishLisener != null) {
					mOnAnimationFinishLisener.onFinish();
				}
			}
		});
	}

	private static View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
		vg.addView(view);
		// Wrap-content size lets the copy draw at its drawable's natural size.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		return view;
	}

	private static ViewGroup createAnimLayout(Activity mActivity) {
		ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
		// The overlay takes the decor view's full size, and fill after keeps the copy at the
		// target until the overlay is removed.
		LinearLayout animLayout = new LinearLayout(mActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Called once per flight, when the move ends.
	 */
	public interface OnAnimationFinishLisener {
		public void onFinish();
	}
}
