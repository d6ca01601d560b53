/*
 * Shows a full-screen dialog built from dialog_myshop. It holds one image button that runs the
 * caller's callback and then closes the dialog. On every call the dialog is shown first, then its
 * content is set, its window is stretched to fill the screen, and the button is looked up and
 * bound. The button lookup therefore depends on the layout having just been set.
 */
package com.fenvonix.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenvonix.app.R;

public class MyShopDialog {
	/**
	 * One shared Dialog, reused by later calls with the same Context, recreated when the Context
	 * changes and released when dismissed.
	 */
	public static Dialog mDialog = null;
	
	public static void showDialog(Context mContext,final CallBack callBack) {
		// The base Context of the dialog's ContextWrapper is compared with the caller's, so a call
		// from a different Context builds a new dialog.
		if (mDialog == null || ((ContextWrapper) mDialog.getContext()).getBaseContext() != mContext) {
			mDialog = new Dialog(mContext,R.style.Dialog_Fullscreen);
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// The field is cleared only if the dismissed dialog is still the current one,
					// so closing an older dialog cannot drop a newer one.
					if (mDialog == dialog) {
						mDialog = null;
					}
				}
			});
			// 去掉标题; must happen before any content is set
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		mDialog.show();
		// Setting the content on every call re-inflates the layout, so the button and its listener
		// are rebound each time.
		mDialog.setContentView(R.layout.dialog_myshop);

		Window mDialogWindow = mDialog.getWindow();
		mDialogWindow.setBackgroundDrawableResource(R.color.expandablelistviewseltor);// 设置透明度
		WindowManager.LayoutParams lp = mDialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度

		// The MATCH_PARENT size is applied after show so it overrides the window size set when the
		// dialog is shown.
		mDialog.getWindow().setAttributes(lp);
		ImageView btn_newuseradd = (ImageView) mDialog.findViewById(R.id.btn_newuseradd);

		btn_newuseradd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The callback runs before dismiss, so it still sees mDialog set.
				callBack.callBack();
				mDialog.dismiss();
			}
		});
	}
	public interface CallBack {
		public void callBack();
	}
}
