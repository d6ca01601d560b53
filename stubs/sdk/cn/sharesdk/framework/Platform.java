// Local stand-in for ShareSDK (cn.sharesdk.framework.Platform), which no package registry serves.
// It contacts no network: signing in stores a local account in the platform's store
// (PlatformDb), removeAccount clears it, and a share is recorded there ("last_share", "share_count")
// and reported to the PlatformActionListener on the main thread, as the real SDK reports a
// finished action. The system platforms (Email, ShortMessage) hand the content to the system app.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final PlatformDb db;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.db = new PlatformDb(this.context, getName());
	}

	public abstract String getName();

	public abstract int getId();

	public Context getContext() {
		return context;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.isValid();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Reports the signed-in user (signing in first when there is no account). */
	public void showUser(String account) {
		signIn();
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("nickname", db.get("nickname"));
		res.put("id", db.get("userId"));
		report(ACTION_USER_INFOR, res);
	}

	public void removeAccount() {
		db.removeAccount();
	}

	public void share(ShareParams params) {
		if (needsAccount()) {
			signIn();
		}
		try {
			deliver(params);
		} catch (RuntimeException e) {
			fail(ACTION_SHARE, e);
			return;
		}
		db.put("last_share", new JSONObject(params.toMap()).toString());
		String count = db.get("share_count");
		db.put("share_count", String.valueOf(count == null ? 1 : Integer.parseInt(count) + 1));
		report(ACTION_SHARE, new HashMap<String, Object>(params.toMap()));
	}

	/** Whether sharing needs a signed-in account (the system platforms do not). */
	protected boolean needsAccount() {
		return true;
	}

	/** Hands the content on; the network platforms have nowhere to send it in this stand-in. */
	protected void deliver(ShareParams params) {
	}

	private void signIn() {
		if (!db.isValid()) {
			// The token is made up here from the name and the current time; ShareSDK gets a token
			// by authorizing with the platform itself, in its app or on a web page.
			db.put("token", "local-" + getName() + "-" + System.currentTimeMillis());
			db.put("userId", "local_" + getName().toLowerCase());
			db.put("nickname", "local_" + getName().toLowerCase());
		}
	}

	private void report(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onComplete(Platform.this, action, res);
			}
		});
	}

	private void fail(final int action, final Throwable t) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onError(Platform.this, action, t);
			}
		});
	}

	/** The content of one share, held by key as in ShareSDK. */
	public static class ShareParams {

		private final HashMap<String, Object> params;

		public ShareParams() {
			params = new HashMap<String, Object>();
		}

		public ShareParams(HashMap<String, Object> params) {
			this.params = new HashMap<String, Object>(params);
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setSite(String site) {
			params.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}

		public String getString(String key) {
			Object v = params.get(key);
			return v == null ? null : String.valueOf(v);
		}

		public HashMap<String, Object> toMap() {
			return new HashMap<String, Object>(params);
		}
	}
}
