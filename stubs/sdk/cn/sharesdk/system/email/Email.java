// Local stand-in for ShareSDK's Email platform (cn.sharesdk.system.email.Email), which no package registry serves.
// It hands the content to the system app (see cn.sharesdk.framework.Platform).
package cn.sharesdk.system.email;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {

	public static final String NAME = "Email";

	public Email(Context context) {
		super(context);
	}

	public String getName() {
		return NAME;
	}

	public int getId() {
		return 12;
	}

	protected boolean needsAccount() {
		return false;
	}

	/** Opens the system mail composer with the title as subject and the text as body. */
	protected void deliver(ShareParams params) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
		intent.putExtra(Intent.EXTRA_TEXT, params.getString("text"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
}
