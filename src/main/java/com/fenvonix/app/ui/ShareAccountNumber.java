/*
 * Lists the share platforms the user can link, and lets each row switch that platform's
 * authorization on or off. AuthAdapter builds the list once from ShareSDK and draws each row from
 * the platform's stored account state. On a tap it either removes the account or starts a
 * user-info request, with this activity as the listener. Each listener callback packs a status
 * code (1 complete, 2 error, 3 cancel), the action and the platform into a Message. It posts that
 * Message through UIHandler to handleMessage, which redraws the list on completion.
 */
package com.fenvonix.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.onekeyshare.ShareCore;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareAccountNumber extends StepActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback {

	private ListView share_listview;
	private TextView title;
	

	/**
	 * Created in initData. handleMessage calls notifyDataSetChanged on it, so it must exist before
	 * any platform callback arrives.
	 */
	private AuthAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
	}

	public void free() {

	}

	@Override
	protected void createContent() {
		setContentView(R.layout.share_accountnumber_layout);
	}

	@Override
	protected void findViews() {
		findViewById(R.id.back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		share_listview = (ListView) findViewById(R.id.share_acountnumber_listview);
	}

	@Override
	protected void initData() {
		title.setText("分享账号设置");
		// An empty ColorDrawable as the selector means rows show no press or focus highlight.
		share_listview.setSelector(new ColorDrawable());
		adapter = new AuthAdapter(this);
		share_listview.setAdapter(adapter);
		share_listview.setDivider(null);
		// The adapter is also the click listener, so taps reach AuthAdapter.onItemClick with the
		// same position indexing as getItem.
		share_listview.setOnItemClickListener(adapter);
	}

	@Override
	protected void setListener() {

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.closeOpration();
			break;
		}
	}

	/**
	 * Static nested class with an explicit reference to the activity, which it uses for resources,
	 * for string lookup and as the listener handed to each platform.
	 */
	private static class AuthAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		private ShareAccountNumber page;
		private ArrayList<Platform> platforms;

		public AuthAdapter(ShareAccountNumber page) {
			this.page = page;
			// Keeps only platforms that are not a CustomPlatform and for which
			// ShareCore.canAuthorize returns true. A null platform array leaves the list empty, so
			// getCount returns 0.
			Platform[] tmp = ShareSDK.getPlatformList(page
					.getApplicationContext());
			platforms = new ArrayList<Platform>();
			if (tmp != null) {
				for (Platform p : tmp) {
					String name = p.getName();
					if (p instanceof CustomPlatform) {
						continue;
					}
					if (ShareCore.canAuthorize(p.getContext(), name)) {
						platforms.add(p);
					}
				}
			}
		}

		public int getCount() {
			return platforms == null ? 0 : platforms.size();
		}

		public Platform getItem(int position) {
			return platforms.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when one is given, otherwise inflates auth_page_item. It then fills
		 * the label, logo, check mark and account state from the platform at this position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(page.getApplicationContext(),
						R.layout.auth_page_item, null);
			}
			int padding = getCount();
			View llItem = convertView.findViewById(R.id.llItem);
			padding = cn.sharesdk.framework.utils.R.dipToPx(parent.getContext(), 10);
			llItem.setPadding(0, 0, 0, 0);

			// The left padding is 20 raw pixels, not dips.
			convertView.setPadding(20, 0, 0, 0);
			// The platform at index 0 is still counted by getCount, but its row is set GONE so it
			// takes no space.
			if (position == 0) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}

			Platform plat = getItem(position);
			String name = plat.getName();
			// Five known platform names are swapped for fixed Chinese labels; any other name is
			// shown exactly as getName() returns it.
			if (name.equals("SinaWeibo")) {
				name = "微博";
			} else if (name.equals("TencentWeibo")) {
				name = "腾讯微博";
			} else if (name.equals("QZone")) {
				name = "QQ空间";
			} else if (name.equals("Renren")) {
				name = "人人网";
			} else if (name.equals("Douban")) {
				name = "豆瓣";
			}

			TextView textplatformname = (TextView) convertView
					.findViewById(R.id.share_set_platform);
			textplatformname.setText(name);

			ImageView ivLogo = (ImageView) convertView
					.findViewById(R.id.ivLogo);
			// When the logo is null or recycled, a reused row keeps whatever image it already
			// showed.
			Bitmap logo = getIcon(plat);
			if (logo != null && !logo.isRecycled()) {
				ivLogo.setImageBitmap(logo);
			}
			CheckedTextView ctvName = (CheckedTextView) convertView
					.findViewById(R.id.ctvName);

			TextView text_name = (TextView) convertView
					.findViewById(R.id.share_set_state);
			ctvName.setChecked(plat.isValid());
			if (plat.isValid()) {
				// An authorized row shows the stored nickname. If that is missing, empty or the
				// literal "null", the row shows the localized platform name instead and requests
				// showUser, whose onComplete callback redraws the list.
				String userName = plat.getDb().get("nickname");
				if (userName == null || userName.length() <= 0
						|| "null".equals(userName)) {
					userName = getName(plat);
					plat.setPlatformActionListener(page);
					plat.showUser(null);
				}
				text_name.setText(userName);
			} else {
				text_name.setText(R.string.not_yet_authorized);
			}
			return convertView;
		}

		/**
		 * Decodes the drawable named "logo_" + platform name + "1", so "Douban" gives
		 * logo_Douban1. A null platform or name yields null.
		 */
		private Bitmap getIcon(Platform plat) {
			Bitmap bitmap = null;
			if (plat != null) {
				String name = plat.getName();
				if (name != null) {
					int resId = cn.sharesdk.framework.utils.R.getResId(R.drawable.class, "logo_"
							+ plat.getName() + "1");
					bitmap = BitmapFactory.decodeResource(page.getResources(),
							resId);
				}
			}

			return bitmap;
		}

		/**
		 * Returns the string resource whose name equals the platform name, or an empty string for
		 * a null platform or name.
		 */
		private String getName(Platform plat) {
			String s = "";
			if (plat == null) {
				return s;
			}

			String name = plat.getName();
			if (name == null) {
				return s;
			}

			Context context = page;
			int resId = cn.sharesdk.framework.utils.R.getStringRes(context, plat.getName());
			s = context.getString(resId);
			return s;
		}

		/**
		 * A valid platform has its account removed and the row is reset at once. An invalid one
		 * starts showUser, and its row changes only after a completion callback redraws the list.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Platform plat = getItem(position);
			CheckedTextView ctvName = (CheckedTextView) view
					.findViewById(R.id.ctvName);
			TextView text_name = (TextView) view
					.findViewById(R.id.share_set_state);
			if (plat == null) {
				ctvName.setChecked(false);
				text_name.setText(R.string.not_yet_authorized);
				return;
			}

			if (plat.isValid()) {
				plat.removeAccount();
				ctvName.setChecked(false);
				text_name.setText(R.string.not_yet_authorized);
			} else {
				plat.setPlatformActionListener(page);
				plat.showUser(null);
			}
		}
	}

	/**
	 * Posts arg1 = status (1 means completed), arg2 = action and obj = platform to handleMessage
	 * via UIHandler.
	 */
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Status 2 marks an error; the stack trace is printed before the message is posted.
	 */
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Status 3 marks a cancel.
	 */
	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Case 1 has no break and falls into default, so only completion and unknown codes call
	 * notifyDataSetChanged. Cases 2 and 3 leave the list as it is.
	 */
	public boolean handleMessage(Message msg) {
		Platform plat = (Platform) msg.obj;
		String text = HomeShopActivity.actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1: {
				text = plat.getName() + " completed at " + text;
		}
		default: {
			adapter.notifyDataSetChanged();
			break;
		}
		case 2: {
			text = plat.getName() + " caught error at " + text;
			break;
		}
		case 3: {
			text = plat.getName() + " canceled at " + text;
			break;
		}
		}
		// Returning false reports the message as not consumed by this callback.
		return false;
	}

}
