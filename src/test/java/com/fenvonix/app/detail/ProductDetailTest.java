/*
 * Robolectric tests for the product detail and introduction screens, run against the stub server's
 * catalogue. open builds the intent the shop page's list uses, and pages reads the image pager's
 * count, which serves as the sign that a product's images have loaded. Some tests change the
 * server's answers through server.on, or the screen's loaded data through reflection, before
 * acting. Server errors are read from the screen's last recorded return head.
 */
package com.fenvonix.app.detail;

import static com.fenvonix.app.start.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonix.app.Backend;
import com.fenvonix.app.R;
import com.fenvonix.app.SignedInTest;
import com.fenvonix.app.bean.ProDuctDetails;
import com.fenvonix.app.shower.HackyViewPager;
import com.fenvonix.app.ui.ProductDetailIntroduceActivity;
import com.fenvonix.app.ui.ProductDetailMainActivity;
import com.fenvonix.app.views.HeaderGridView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.DetailMethods;
import stubserver.StubServer;

/** The product detail and introduction screens against the catalogue of the local backend. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest extends SignedInTest {
	/** Catalogue product 1003: 轻薄羽绒服, colours 黑色 (3 images) and 米色 (4), sizes M and L, 14 likes, 2 reasons. */
	private static final String SKU = "10030101";

	/** Opens the detail page as the shop page's product list does. */
	private ProductDetailMainActivity open(String itemCode) {
		// The item code can be an eight-digit SKU or a six-digit code, and the tests open the page
		// with both.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailMainActivity.class);
		intent.putExtra("item_code", itemCode);
		// The share URL passed in still carries its preview marker; the link copied later has
		// none.
		intent.putExtra("extra_item_code_share_url", server.base() + "/item.html?id=1003&preview=true");
		intent.putExtra("extra_item_headimage", "");
		intent.putExtra("shop_name", "小美的店");
		intent.putExtra("shopid", "1001");
		intent.putExtra("codeid", "100301");
		return Robolectric.buildActivity(ProductDetailMainActivity.class, intent).setup().get();
	}

	private static int pages(Activity a) {
		HackyViewPager pager = a.findViewById(R.id.pro_imagepager);
		// Returns 0 until an adapter is set, so an await on the count can run before loading
		// without failing.
		return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	@Test
	public void detailShowsProductReasonsAndSwitchesColour() {
		ProductDetailMainActivity a = open(SKU);
		Backend.await(() -> text(a, R.id.pro_details_proname).equals("轻薄羽绒服"));
		assertEquals("好友价：￥399", text(a, R.id.txt_frend_price));
		assertEquals("预计收益：￥40", text(a, R.id.txt_pro_income));
		assertEquals("14", text(a, R.id.pro_txt_like_count));
		// The pager first shows the three images of the first colour.
		assertEquals(3, pages(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.probtn_details_share).getVisibility());

		// Two other shops recommend it (a text and a voice note); "more" unfolds them.
		LinearLayout reasons = a.findViewById(R.id.layout_recommand_reson);
		Backend.await(() -> reasons.getChildCount() == 2);
		a.findViewById(R.id.btn_recommand_more).performClick();
		assertEquals(View.VISIBLE, reasons.getVisibility());
		assertEquals("性价比高，质量不错。", ((TextView) reasons.getChildAt(0).findViewById(R.id.txt_main_recommand)).getText().toString());
		// A voice reason shows its length in seconds followed by a double quote.
		assertEquals("10\"", ((TextView) reasons.getChildAt(1).findViewById(R.id.secordtime_recommand)).getText().toString());

		// The colour panel lists both colours under its header row; picking 米色 shows its 4 images.
		a.findViewById(R.id.probtn_details_color).performClick();
		HeaderGridView grid = a.findViewById(R.id.gridview_color_selector);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_color_selector).getVisibility());
		assertEquals(1, grid.getHeaderViewCount());
		// The grid counts 3 + 2 items, and the second colour, 米色, sits at position 4.
		assertEquals(3 + 2, grid.getAdapter().getCount());
		View beige = grid.getAdapter().getView(4, null, grid);
		assertEquals("米色", ((TextView) beige.findViewById(R.id.txt_colorname)).getText().toString());
		// The click goes to the image inside the cell, not to the cell itself.
		beige.findViewById(R.id.pro_imageview).performClick();
		Backend.await(() -> pages(a) == 4);
		assertEquals(View.GONE, a.findViewById(R.id.layout_color_selector).getVisibility());
		// Reasons are loaded again for the new colour and come back as two.
		Backend.await(() -> reasons.getChildCount() == 2);
	}

	@Test
	public void detailShowsAReplyWithoutOwnerReasonOrVideoTimes() throws Exception {
		// The answers are the backend's, made by a second one that names this one's address.
		StubServer plain = new StubServer() {
			@Override
			public String base() {
				return server.base();
			}
		};
		// Replaces the detail handler: the normal reply is taken from the second server, then
		// every product group loses its recommendreason.
		server.on("product.getproductdetail", r -> {
			StubServer.Reply reply = plain.dispatch(r);
			for (Object g : (List<?>) ((Map<?, ?>) reply.body.get("data")).get("productgroup")) ((Map<?, ?>) g).remove("recommendreason");
			return reply;
		});
		// Every recommendation's video gets an empty videotime, and the screen must still list
		// both reasons.
		server.on("product.getrecommendresonList", r -> {
			StubServer.Reply reply = plain.dispatch(r);
			for (Object item : (List<?>) ((Map<?, ?>) reply.body.get("data")).get("recommanditem")) {
				((Map<String, Object>) ((Map<?, ?>) item).get("recommendvideo")).put("videotime", "");
			}
			return reply;
		});
		ProductDetailMainActivity a = open(SKU);
		Backend.await(() -> text(a, R.id.pro_details_proname).equals("轻薄羽绒服"));
		LinearLayout reasons = a.findViewById(R.id.layout_recommand_reson);
		Backend.await(() -> reasons.getChildCount() == 2);
		assertEquals("性价比高，质量不错。", ((TextView) reasons.getChildAt(0).findViewById(R.id.txt_main_recommand)).getText().toString());
	}

	@Test
	public void introductionShowsAttributesBrandAndReturns() {
		// Code 100302 is the second colour, so its four images are shown.
		ProductDetailMainActivity a = open("100302");
		Backend.await(() -> pages(a) == 4);
		a.findViewById(R.id.probtn_details_details).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductDetailIntroduceActivity.class.getName(), started.getComponent().getClassName());
		// Across processes the product travels parcelled.
		Parcel p = Parcel.obtain();
		started.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		// Without the test's class loader, the app's parcelable extras in the copy could not be
		// unmarshalled.
		copy.setExtrasClassLoader(getClass().getClassLoader());
		ProductDetailIntroduceActivity b = Robolectric.buildActivity(ProductDetailIntroduceActivity.class, copy).setup().get();

		assertEquals("优衣坊 轻薄羽绒外套", text(b, R.id.pro_details_proname));
		assertEquals("￥409", text(b, R.id.txt_yintai_pri_num));
		assertEquals("￥599", text(b, R.id.txt_org_price_num));
		// Each attribute is a line beginning with a dot, and the last line also ends in a newline.
		assertEquals("· 材质：聚酯纤维\n· 厚薄：常规\n", text(b, R.id.txt_properties_cont));
		String head = text(b, R.id.txt_properti_head);
		// The header starts with the SKU and also lists the colour and the sizes.
		assertTrue(head, head.startsWith("商品编码：10030201\n"));
		assertTrue(head, head.contains("颜色：米色") && head.contains("尺码：M,L"));
		assertEquals(View.VISIBLE, b.findViewById(R.id.layout_attr_attr_layer).getVisibility());

		b.findViewById(R.id.attr_title_brandinfo).performClick();
		assertEquals(View.VISIBLE, b.findViewById(R.id.layout_attr_brand_layer).getVisibility());
		assertEquals("日常基础款服饰品牌，注重面料与剪裁。", text(b, R.id.txt_brand_instruct));
		b.findViewById(R.id.attr_title_return_hover).performClick();
		// Opening the returns tab hides the brand layer again.
		assertEquals(View.INVISIBLE, b.findViewById(R.id.layout_attr_brand_layer).getVisibility());
		assertEquals("支持7天无理由退换货\n退换货请保持商品吊牌完好\n质量问题运费由卖家承担", text(b, R.id.txt_brand_return_warning));
	}

	@Test
	public void shareOpensThePanelAndCopiesTheLink() {
		ProductDetailMainActivity a = open(SKU);
		Backend.await(() -> pages(a) == 3);
		a.findViewById(R.id.probtn_details_share).performClick();
		// The share panel is shown only after its images have loaded, so both the dialog and its
		// grid are awaited.
		Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.share_panel_grid) != null);
		Dialog panel = ShadowDialog.getLatestDialog();
		assertTrue(panel.isShowing());
		((View) labelled(panel.getWindow().getDecorView(), "复制链接").getParent()).performClick();
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied link is the product URL without the preview marker.
		assertEquals(server.base() + "/item.html?id=1003", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertFalse(panel.isShowing());
	}

	@Test
	public void shareOfFourImagesOpensOnceAllLoadAfterOneFailed() throws Exception {
		ProductDetailMainActivity a = open("100302");
		Backend.await(() -> pages(a) == 4);
		// This is the list the screen works from, so changing an entry changes the images the
		// share loads.
		ProDuctDetails details = ReflectionHelpers.getField(a, "productDetails");
		List<String> images = details.getProductgroup().get(0).getProductlist().get(0).getBigllimgurl();
		String last = images.get(3);
		images.set(3, "file:///nothing/here.jpg"); // cannot be read: the composed picture can't be made
		a.findViewById(R.id.probtn_details_share).performClick();
		// The sleep lets the image loads fail in the background, and the idle runs what they
		// posted on the main thread.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// While any image cannot be read, the latest dialog holds no share grid.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_panel_grid));

		images.set(3, last);
		a.findViewById(R.id.probtn_details_share).performClick();
		// With every image readable again, a second tap does open the panel.
		Backend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.share_panel_grid) != null);
	}

	/** The text view showing this text under root, or null. */
	private static TextView labelled(View root, String text) {
		// Searches depth first, children in order, and returns the first view whose whole text
		// equals the given text.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
		if (!(root instanceof ViewGroup)) return null;
		for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = labelled(((ViewGroup) root).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void likeCountsOncePerShop() {
		ProductDetailMainActivity a = open(SKU);
		Backend.await(() -> text(a, R.id.pro_txt_like_count).equals("14"));
		// The catalogue entry used to count likes on the server side.
		Map<String, Object> product = DetailMethods.find(SKU);
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		// The decor's child count before the like, to check later that the added animation layer
		// has been removed.
		int layers = decor.getChildCount();
		a.findViewById(R.id.probtn_details_like).performClick();
		Backend.await(() -> text(a, R.id.pro_txt_like_count).equals("15"));
		// Gives the like animation time to run out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(15, DetailMethods.likes(server.state, product));
		assertEquals(layers, decor.getChildCount()); // the overlay the like icon flew across is gone
		// A like that succeeded disables the button.
		assertFalse(a.findViewById(R.id.probtn_details_like).isClickable());

		// A second like from the same shop is refused and changes nothing.
		a.findViewById(R.id.probtn_details_like).performClick();
		Backend.await(() -> "400".equals(a.getSceneDataManager().getmLastReturnHead().getStatusCode()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(15, DetailMethods.likes(server.state, product));
		assertEquals("15", text(a, R.id.pro_txt_like_count));

		// The caller learns about the like; the page opened again shows it as liked.
		a.findViewById(R.id.back).performClick();
		Intent result = shadowOf(a).getResultIntent();
		assertTrue(result.getBooleanExtra(ProductDetailMainActivity.RESULT_EXTRA_LIKE, false));
		assertEquals(SKU, result.getStringExtra(ProductDetailMainActivity.RESULT_EXTRA_ITEMCODE));
		// Opening the page again by the six-digit code shows the stored count, with the button
		// still disabled.
		ProductDetailMainActivity again = open("100301");
		Backend.await(() -> text(again, R.id.pro_txt_like_count).equals("15"));
		assertFalse(again.findViewById(R.id.probtn_details_like).isClickable());
	}

	@Test
	public void missingProductShowsNothingToActOn() {
		ProductDetailMainActivity a = open("99999999");
		// An unknown code makes the server answer 400 with a description.
		Backend.await(() -> "400".equals(a.getSceneDataManager().getmLastReturnHead().getStatusCode()));
		assertEquals("商品不存在或已下架", a.getSceneDataManager().getmLastReturnHead().getDescription());
		assertEquals("", text(a, R.id.pro_details_proname));
		// With nothing loaded, neither the like nor the details button starts a screen or opens
		// the colour panel.
		a.findViewById(R.id.probtn_details_like).performClick();
		a.findViewById(R.id.probtn_details_details).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(View.GONE, a.findViewById(R.id.layout_color_selector).getVisibility());
	}
}
