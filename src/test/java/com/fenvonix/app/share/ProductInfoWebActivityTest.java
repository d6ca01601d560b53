/*
 * Opens the in-app browser with a url and title extra and checks the page it loads and the header
 * it shows. It then calls the page's WebViewClient directly to check how followed links are
 * handled. Product links are intercepted and reloaded with a preview flag, while other links are
 * loaded as given.
 */
package com.fenvonix.app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.ui.ProductInfoWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app browser: the given address under the given title; links the page follows get the preview flag. */
@RunWith(RobolectricTestRunner.class)
public class ProductInfoWebActivityTest {
	private static final String URL = "http://127.0.0.1:1/topic?id=7";

	@Test
	public void loadsTheAddressUnderItsTitleAndProductLinksGetThePreviewFlag() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductInfoWebActivity.class);
		i.putExtra("url", URL);
		i.putExtra("title", "专题");
		ProductInfoWebActivity page = Robolectric.buildActivity(ProductInfoWebActivity.class, i).setup().get();
		assertEquals("专题", ((TextView) page.findViewById(R.id.title)).getText().toString());
		WebView web = page.findViewById(R.id.mwebview);
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		// The action button is kept in the layout but hidden, which is why INVISIBLE is expected
		// rather than GONE.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.action).getVisibility());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// Returning true means the activity loads the address itself; preview=true is added as
		// another query parameter before the fragment, so "?id=1#detail" becomes
		// "?id=1&preview=true#detail".
		assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:1/Sales/Product?id=1#detail"));
		assertEquals("http://127.0.0.1:1/Sales/Product?id=1&preview=true#detail", shadowOf(web).getLastLoadedUrl());
		// A link outside the product path ends up loaded without change.
		client.shouldOverrideUrlLoading(web, "http://kd.shop.example/Sales/ProductSize");
		assertEquals("http://kd.shop.example/Sales/ProductSize", shadowOf(web).getLastLoadedUrl());
	}
}
