/*
 * Shows a winning red bag screen. It reads a JSON string from the launching Intent, shows the
 * formatted amount, and turns each "lotterys" entry into one ViewPager text page and one segment
 * of a marquee string. A background thread then pages through the winners every 2.5 seconds by
 * sending the page index to a main-thread Handler. Touching the pager sets isContinue to false,
 * which pauses the rotation. onDestroy sets isDestroyed to end the thread and clears queued
 * messages, and the claim button passes the amount on to MyIncomeActivity.
 */
package com.fenvonix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.RedBagLotterys;
import com.fenvonix.app.views.MarqueeButton;
import com.fenvonix.app.views.WangyuweiSpeedScroller;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedBagOnActivity extends StepActivity implements View.OnClickListener {

	/**
	 * Intent extra key under which callers pass the JSON string that initData reads.
	 */
	public static final String REDJSON = "redJson";

	private ViewPager redbag_onlayout_pager;// 轮播ViewPager

	private MarqueeButton redbag_textview_animation;// 走马灯效果
	private TextView MoneyNumber;// 金额
	private TextView GetButton;// 快去领取

	private String redJson;// 存放传入的Json数据

	/**
	 * Serves both as the JSON key for the won amount and, through the money field, as the extra
	 * key when the amount is forwarded to MyIncomeActivity.
	 */
	public static final String MONEY = "money";// 中奖金额

	/**
	 * The rotation thread advances it in whatOption, and its value reaches the UI thread only as
	 * msg.what of a Handler message.
	 */
	private AtomicInteger what = new AtomicInteger(0);// viewpager索引值

	/**
	 * Set to false by the touch listener during a press or drag so the thread stops posting page
	 * changes, and set back to true on release.
	 */
	private boolean isContinue = true;

	/**
	 * It is volatile so that the worker loop sees the write that onDestroy makes on the main
	 * thread.
	 */
	private volatile boolean isDestroyed = false;// 页面销毁后结束轮播线程

	private RedBagLotterys bagLotterys;// 中奖者信息

	private String money = MONEY;

	String mymoney;

	List<View> viewList;// 存放广告轮播的View

	private List<RedBagLotterys> RedList = new ArrayList<RedBagLotterys>();// 存放广告轮播中奖者信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void createContent() {
		setContentView(R.layout.redbag_onlayout);
	}

	@Override
	protected void findViews() {
		MoneyNumber = (TextView) findViewById(R.id.redbag_moneynumber);
		GetButton = (TextView) findViewById(R.id.redbag_getbutton);
		redbag_onlayout_pager = (ViewPager) findViewById(R.id.redbag_onlayout_pager);

		redbag_textview_animation = (MarqueeButton) findViewById(R.id.redbag_textview_animation);

		// 设置viewpager轮播速度
		try {
			Field mScroller;
			// Uses reflection to replace ViewPager's private scroller with WangyuweiSpeedScroller
			// to change the paging speed. If the field is missing or cannot be set, the exception
			// is swallowed and the default scroller stays.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Interpolator sInterpolator = new AccelerateInterpolator();
			WangyuweiSpeedScroller scroller = new WangyuweiSpeedScroller(
					redbag_onlayout_pager.getContext(), sInterpolator);
			mScroller.set(redbag_onlayout_pager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	@Override
	protected void initData() {
		redJson = getIntent().getStringExtra(REDJSON);
		// OtherMoney writes into MoneyNumber, the pager and the marquee, so those views must
		// already be bound by findViews.
		OtherMoney();
	}

	/**
	 * 处理传入的红包json数据
	 */
	@SuppressWarnings({ "unused", "deprecation" })
	private void OtherMoney() {
		try {
			viewList = new ArrayList<View>();

			JSONObject optJSONObject = new JSONObject(redJson);

			mymoney = optJSONObject.optString(MONEY);

			DecimalFormat df = new DecimalFormat("#0.00");

			// With the "#0.00" pattern, "12.5" shows as "12.50" and "0.5" as "0.50", because at
			// least one integer digit and exactly two decimals are kept.
			MoneyNumber.setText(df.format(Float.parseFloat(mymoney)) + "元");

			JSONArray jsonArray = optJSONObject.optJSONArray("lotterys");

			String descstring = "";// 最下面走马灯字体背后的消息

			// Each entry adds one view and one RedList record at the same index. The adapter's
			// page count and the wrap in whatOption therefore agree.
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonlotterys = jsonArray.optJSONObject(i);

				bagLotterys = new RedBagLotterys();

				// 给中奖者信息赋值
				bagLotterys.setMoney(jsonlotterys.optString("money"));
				bagLotterys.setCellphone(jsonlotterys.optString("cellphone"));
				bagLotterys.setDesc(jsonlotterys.optString("desc"));

				// A 30-space gap goes before every entry to separate the marquee items. The
				// replaceFirst below removes only the leading gap.
				descstring += "                              "
						+ jsonlotterys.optString("cellphone") + "   " + "刚刚领到"
						+ jsonlotterys.optString("money") + "元";

				// 代码里创建ViewPager页面布局
				TextView textView = new TextView(getActivity());

				textView.setTextColor(this.getResources().getColor(
						R.color.red_bag_golden));
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				textView.setText((jsonlotterys.optString("cellphone") + "   ")
						+ "刚刚领到" + jsonlotterys.optString("money") + "元");

				viewList.add(textView);

				// 将信息保存到中奖者信息集合中
				RedList.add(bagLotterys);

			}
			// 去掉走马灯字体背后的消息的最前面多余的空格
			redbag_textview_animation.setText(descstring.replaceFirst(
					"                              ", ""));

			redbag_onlayout_pager.setAdapter(new AdvAdapter(viewList, RedList));

			redbag_onlayout_pager
					.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {

							switch (event.getAction()) {
							case MotionEvent.ACTION_UP:// 手抬起
								isContinue = true;
								break;
							case MotionEvent.ACTION_DOWN:// 手按下
							case MotionEvent.ACTION_MOVE:// 手滑动
								isContinue = false;
								break;
							default:
								isContinue = true;
								break;
							}

							// Returning false leaves the event to the ViewPager, so manual swiping
							// still works.
							return false;
						}
					});

			// 开辟线程实现ViewPager轮播效果
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The current index is posted before it is advanced, so the first message
					// shows page 0.
					while (!isDestroyed) {
						if (isContinue) {
							viewHandler.sendEmptyMessage(what.get());
							whatOption();
						}
					}
				}
			}).start();

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/*
	 * 执行轮播切换操作
	 */
	private void whatOption() {

		// Advances the index and wraps it. With 3 winners, 2 becomes 3, then 3 minus 3 gives 0.
		what.incrementAndGet();

		if (what.get() > (RedList.size() - 1)) {

			what.getAndAdd(-(RedList.size()));

		}
		try {
			// This sleep sets the 2.5-second interval between page changes.
			Thread.sleep(2500);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * ViewPager适配器类
	 */
	private final class AdvAdapter extends PagerAdapter {
		private List<View> views = null;
		private List<RedBagLotterys> listDatas;

		public AdvAdapter(List<View> views, List<RedBagLotterys> list) {
			this.views = views;
			this.listDatas = list;
		}

		/**
		 * The views come from the shared list and are reused. This method detaches them, and
		 * instantiateItem re-adds them at child index 0.
		 */
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		public void finishUpdate(View arg0) {

		}

		public int getCount() {

			return views.size();
		}

		public Object instantiateItem(View arg0, int arg1) {

			((ViewPager) arg0).addView(views.get(arg1), 0);

			views.get(arg1);

			return views.get(arg1);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {

			// Works by identity because instantiateItem returns the page view itself as the key.
			return arg0 == arg1;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		public Parcelable saveState() {

			return null;
		}

		public void startUpdate(View arg0) {

		}
	}

	/**
	 * 用于更新页面，消息队列
	 */
	private final Handler viewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The no-argument Handler binds to the looper of the thread that builds the activity,
			// so this setCurrentItem call runs there, off the rotation thread.
			redbag_onlayout_pager.setCurrentItem(msg.what);

			super.handleMessage(msg);
		}
	};

	@Override
	protected void setListener() {

		GetButton.setOnClickListener(this);

	}

	@Override
	public void free() {

	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		// Drops any pending page-change messages so that none reach the pager after destruction.
		viewHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.redbag_getbutton:// 快去领取(跳转到"我的收益”界面)
			Intent intent = new Intent(this, MyIncomeActivity.class);
			// Forwards the raw JSON money string, not the two-decimal text shown on screen.
			intent.putExtra(money, mymoney + "");
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

}
