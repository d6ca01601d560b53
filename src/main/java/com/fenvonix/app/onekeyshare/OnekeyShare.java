/*
 * The setters fill one shared parameter map, and every tap builds a new ShareParams from it, so
 * content set before a tap applies to whichever platform is chosen. show must run first: it stores
 * the context, initializes ShareSDK, and builds the dialog and grid that setCustomerLogo and
 * platform taps rely on. The panel registers itself as the PlatformActionListener of each platform
 * it shares to. All three result callbacks therefore end in toast, which stays silent unless the
 * last share call asked to notify.
 */
package com.fenvonix.app.onekeyshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.fenvonix.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The share panel: a dialog at the bottom of the screen with a grid of the share platforms and
 * the caller's own entries (setCustomerLogo, which may come after show). Tapping a platform
 * makes the share content from the setters, lets the ShareContentCustomizeCallback adjust it and
 * asks the OnSharContentListener; once that lets the share go ahead (message 801), the panel
 * closes, the OnShareListener is told the platform id and the content is shared. Until then the
 * panel stays open. The outcome is shown as a toast.
 */
public class OnekeyShare implements PlatformActionListener {

	/** The message that lets a held share go ahead (see ShareCore.OnSharContentListener). */
	public static final int MSG_SHARE = 801;

	/** Told the ShareSDK id of the platform a share from the panel goes to. */
	public interface OnShareListener {
		void onShare(int id);
	}

	/**
	 * Keys are the ShareSDK parameter names; setting a key again overwrites its earlier value.
	 */
	private final HashMap<String, Object> reqMap = new HashMap<String, Object>();
	/**
	 * Kept across show calls, so an entry added once appears every time the panel opens.
	 */
	private final ArrayList<CustomerLogo> customers = new ArrayList<CustomerLogo>();
	private OnShareListener onShareListener;
	private ShareCore.OnSharContentListener onSharContentListener;
	private ShareContentCustomizeCallback customizeCallback;
	private String notificationTitle;
	private Activity activity;
	private Context context;
	private Dialog dialog;
	private PlatformGridView grid;
	/**
	 * Set by share and read by the result callbacks, so the most recent share call decides whether
	 * outcomes are toasted.
	 */
	private boolean notify;

	/** The title heads the toast that reports the outcome of a share. */
	public void setNotification(int icon, String title) {
		notificationTitle = title;
	}

	public void setTitle(String title) {
		reqMap.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		reqMap.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		reqMap.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		reqMap.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		reqMap.put("url", url);
	}

	public void setComment(String comment) {
		reqMap.put("comment", comment);
	}

	public void setSiteUrl(String siteUrl) {
		reqMap.put("siteUrl", siteUrl);
	}

	public void setSite(String site) {
		reqMap.put("site", site);
	}

	/** The number of products of the shared shop, sent with the content as "prodlength". */
	public void setProdlength(int prodlength) {
		reqMap.put("prodlength", prodlength);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setOnShareListener(OnShareListener listener) {
		this.onShareListener = listener;
	}

	public void setOnSharContentListener(ShareCore.OnSharContentListener listener) {
		this.onSharContentListener = listener;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	/** Adds an entry of the caller's own after the platforms; the panel shows it at once. */
	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
		CustomerLogo entry = new CustomerLogo();
		entry.logo = logo;
		entry.label = label;
		entry.listener = listener;
		customers.add(entry);
		// Before show there is no grid yet; show then draws the entry when it builds the grid.
		if (grid != null) {
			grid.setData(ShareSDK.getPlatformList(context), customers);
		}
	}

	/** Opens the panel over the given activity (or the one set by setActivity). */
	public void show(Context context) {
		this.context = context;
		ShareSDK.initSDK(context);
		// A set activity wins as the dialog owner. The passed context is still the one used for
		// ShareSDK, the platform list and toasts.
		Context owner = activity != null ? activity : context;
		dialog = new Dialog(owner);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.share_panel);
		// Bottom gravity, full width and wrapped height make the dialog a sheet along the lower
		// edge.
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		dialog.findViewById(R.id.share_panel_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		grid = (PlatformGridView) dialog.findViewById(R.id.share_panel_grid);
		// The grid sends platform taps back to onPlatformSelected, so it needs its parent before
		// any cell can be tapped.
		grid.setParent(this);
		grid.setData(ShareSDK.getPlatformList(context), customers);
		dialog.show();
	}

	/** Closes the panel. */
	public void finish() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** A platform was tapped in the panel. */
	void onPlatformSelected(final Platform platform) {
		final Platform.ShareParams params = new Platform.ShareParams(reqMap);
		if (customizeCallback != null) {
			// The callback edits params in place, before any listener or share sees them.
			customizeCallback.onShare(platform, params);
		}
		// Without a content listener the share goes ahead at once and the panel closes.
		if (onSharContentListener == null) {
			shareOne(platform, params);
			return;
		}
		// This handler is the only way back to shareOne. It is bound to the main looper, so the
		// panel is dismissed on the UI thread whenever the listener sends 801; any other message
		// is ignored.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_SHARE) {
					shareOne(platform, params);
				}
			}
		};
		onSharContentListener.shareopr(platform, handler);
	}

	private void shareOne(Platform platform, Platform.ShareParams params) {
		// The panel closes first, so it is already gone when the listener hears the platform id.
		finish();
		if (onShareListener != null) {
			onShareListener.onShare(platform.getId());
		}
		HashMap<Platform, HashMap<String, Object>> data = new HashMap<Platform, HashMap<String, Object>>();
		// Wraps the one platform in a single-entry map so the panel path reuses share, with
		// notification on.
		data.put(platform, params.toMap());
		share(data, true);
	}

	/**
	 * Shares each platform's content; with notify, the outcome of each is shown as a toast.
	 */
	public void share(HashMap<Platform, HashMap<String, Object>> shareData, boolean notify) {
		this.notify = notify;
		for (Map.Entry<Platform, HashMap<String, Object>> e : shareData.entrySet()) {
			Platform platform = e.getKey();
			// When share is used without show, the first platform's context is taken for the
			// toasts.
			if (context == null) {
				context = platform.getContext();
			}
			// Registering the panel replaces any listener the platform had, so results come back
			// to the three callbacks below.
			platform.setPlatformActionListener(this);
			platform.share(new Platform.ShareParams(e.getValue()));
		}
	}

	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		toast(R.string.share_panel_completed);
	}

	public void onError(Platform platform, int action, Throwable t) {
		toast(R.string.share_panel_failed);
	}

	public void onCancel(Platform platform, int action) {
		toast(R.string.share_panel_canceled);
	}

	private void toast(int textId) {
		if (!notify) {
			return;
		}
		String text = context.getString(textId);
		if (notificationTitle != null) {
			// e.g. title "Shop" and a success text give "Shop：" followed by that text, joined by a
			// full-width colon.
			text = notificationTitle + "：" + text;
		}
		Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
}
