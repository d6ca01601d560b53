/*
 * Shows a bottom-anchored dialog that lets the user pick an image from the gallery or take a photo
 * with the camera, launching either as an activity for result on the host Activity. The
 * constructor must run init, initView and setListener in that order: views can only be found once
 * init has set the content view, and listeners need those views. Each choice clears the shared
 * temp photo file, starts the external activity and then calls dismissDia. dismissDia plays a
 * slide-out and fade, and closes the window only when the slide ends. The result is delivered to
 * the host Activity's onActivityResult, not to this class.
 */
package com.fenvonix.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.ApplicationData;
import com.fenvonix.app.base.BaseDialog;
import com.fenvonix.app.tools.TempPhotoProvider;

import java.io.File;

public class ChosePhotoDialog {
	/**
	 * 相册选择
	 */
	public static final int RCODE_FROM_ALBUME = 101;
	/**
	 * 拍照
	 */
	public static final int RCODE_FROM_CAMERA = 100;

	public static final int DEFALUT_WIDTH = 640;

	public static final int DEFALUT_HEIGHT = 480;

	private Activity context;
	/**
	 * 拍照获取的临时图片
	 */
	public static final String TEMP_IMG = "tmp.jpg";
	/**
	 * One fixed path is reused for every capture, so each new photo replaces the previous one.
	 */
	private File sdcardTempFile;

	private TextView mBtnCancel, mBtnImport, mBtnTakePhoto;
	private BaseDialog actionDialog;

	public ChosePhotoDialog(Activity context, boolean hasdel) {
		this.context = context;
		init();
		initView();
		setListener();
	}

	private void init() {
		// The directory string and file name are concatenated directly, with no separator inserted
		// between them.
		sdcardTempFile = new File(ApplicationData.getTempPhotoPath()
				+ TEMP_IMG);
		actionDialog = new BaseDialog(context, R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		// Back is consumed and routed through dismissDia so the sheet animates out; any other key
		// returns false and keeps default handling.
		actionDialog
				.setOnKeyDownListener(new BaseDialog.onKeyDownListner() {

					@Override
					public boolean onKeyDown(int keycode, KeyEvent event) {
						boolean isKeyDown = false;
						if (keycode == KeyEvent.KEYCODE_BACK) {
							dismissDia();
							isKeyDown = true;
						}
						return isKeyDown;
					}
				});
		actionDialog.setContentView(R.layout.dialogue_select_photo);
	}

	public void showDialog() {
		startAnim();
		actionDialog.show();
	}

	/**
	 * Shows the dialog like showDialog() and also records the requested width and height in the
	 * fields declared at the end of the class.
	 */
	public void showDialog(int width, int height) {
		startAnim();
		actionDialog.show();
		getPicWidth = width;
		getPicHeight = height;
	}

	private void initView() {
		mBtnCancel = (TextView) actionDialog.findViewById(R.id.btn_cancel);
		mBtnImport = (TextView) actionDialog.findViewById(R.id.btn_import);
		mBtnTakePhoto = (TextView) actionDialog.findViewById(R.id.btn_take_photo);
	}

	private void setListener() {
		// Tapping the view with id others closes the sheet with the same animation as Cancel.
		actionDialog.findViewById(R.id.others).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissDia();
					}
				});
		mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDia();
			}
		});

		mBtnImport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes any earlier camera file, so a stale tmp.jpg does not survive a gallery
				// pick.
				deleteCacheFile();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				// Started on the host Activity, so the result goes to it; the dialog is dismissed
				// right after launching.
				context.startActivityForResult(intent, RCODE_FROM_ALBUME);
				dismissDia();
			}
		});

		mBtnTakePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteCacheFile();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera writes the full image to this file, so the result
				// should be read from sdcardTempFile, not from the returned intent. The file goes
				// out as a content:// URI the camera is allowed to write.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						TempPhotoProvider.uriFor(sdcardTempFile.getName()));
				// Lets the camera app that receives the intent write to the content URI passed in
				// EXTRA_OUTPUT.
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				context.startActivityForResult(intent, RCODE_FROM_CAMERA);
				dismissDia();
			}
		});
	}

	/**
	 * Does nothing if the file is absent; the boolean result of delete is ignored.
	 */
	private void deleteCacheFile() {
		if (sdcardTempFile.exists())
			sdcardTempFile.delete();
	}

	/**
	 * The sheet content slides in from the bottom while fading from 0 to 1 over 500 ms;
	 * AnimationSet(true) makes both animations share one interpolator.
	 */
	private void startAnim() {
		actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		Animation translateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_in);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(500);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(
				animationSet);
	}

	/**
	 * Runs the reverse of startAnim, and actually dismisses only in onAnimationEnd of the slide,
	 * so the window stays open until the slide-out finishes.
	 */
	private void dismissDia() {
		Animation translateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_out);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(500);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(
				animationSet);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				actionDialog.dismiss();
			}
		});
	}

	/**
	 * Assigned only by showDialog(int, int).
	 */
	private int getPicWidth, getPicHeight;

}
