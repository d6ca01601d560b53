// Local stand-in for ShareSDK's ShortMessage platform (cn.sharesdk.system.text.ShortMessage), which no package registry serves.
// It hands the content to the system app (see cn.sharesdk.framework.Platform).
package cn.sharesdk.system.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

	public static final String NAME = "ShortMessage";

	public ShortMessage(Context context) {
		super(context);
	}

	public String getName() {
		return NAME;
	}

	public int getId() {
		return 13;
	}

	protected boolean needsAccount() {
		return false;
	}

	/** Opens the system SMS composer with the text as the message body. */
	protected void deliver(ShareParams params) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", params.getString("text"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
}
