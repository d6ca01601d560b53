/*
 * Shows a five-page swipeable introduction with a row of five dot indicators, plus login, register
 * and browse buttons. findViews inflates all five pages up front, decodes one background image
 * into each page and sizes the login and register buttons. initData then attaches the pager
 * adapter and the listener that moves the big dot, and setListener routes the three buttons
 * through onClick. The adapter and listener read viewList and guider, so findViews must fill both
 * before initData runs. exit() is a press-twice-to-quit gate whose flag mHandler clears after two
 * seconds.
 */
package com.fenvonix.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.utils.ScreenModel;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends StepActivity implements
		View.OnClickListener {
	/**
	 * Number of guide pages. guider holds this many dots and findViews adds the same number of
	 * views to viewList, so any page position is also a valid dot index.
	 */
	private static final int PAGE_COUNT = 5;
	/**
	 * Set in onCreate so other classes can reach the running guide screen through getInstance.
	 */
	private static GuideActivity instance;
	private ViewPager pager;
	private List<View> viewList;
	private ImageView[] guider = new ImageView[PAGE_COUNT];
	/**
	 * Drawable ids for the dot of the current page and for every other dot.
	 */
	private int selected_guider = R.drawable.icon_big_yuandian;
	private int unselected_guider = R.drawable.icon_simall_yuandian;
	private TextView mBtnLogin, mBtnRegist, mBtnWander;
	/**
	 * True for two seconds after the first exit() call; a second call while it is set ends the
	 * process.
	 */
	boolean isExit;
	private String isRedBag;// 是否有红包

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInstance(this);
		Log.i("ApplicationData", "GuideActivity onCreate()");
	}

	@Override
	protected void onDestroy() {
		Log.i("ApplicationData", "GuideActivity onDestroy()");
		super.onDestroy();
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.guide_activity);
	}

	@Override
	protected void findViews() {
		pager = (ViewPager) findViewById(R.id.viewpager);
		guider[0] = (ImageView) findViewById(R.id.guide1);
		guider[1] = (ImageView) findViewById(R.id.guide2);
		guider[2] = (ImageView) findViewById(R.id.guide3);
		guider[3] = (ImageView) findViewById(R.id.guide4);
		guider[4] = (ImageView) findViewById(R.id.guide5);
		// Only the first dot starts big, to match the pager's initial page 0; the page-change
		// listener takes over from the first swipe.
		guider[0].setImageResource(selected_guider);
		viewList = new ArrayList<View>();
		// Each page is a separate inflation of the same layout, so each has its own btn_start view
		// that can take a different image.
		viewList.add(View.inflate(getActivity(), R.layout.guide_item, null));
		viewList.add(View.inflate(getActivity(), R.layout.guide_item, null));
		viewList.add(View.inflate(getActivity(), R.layout.guide_item, null));
		viewList.add(View.inflate(getActivity(), R.layout.guide_item, null));
		viewList.add(View.inflate(getActivity(), R.layout.guide_item, null));
		getBitmap((ImageView) viewList.get(0).findViewById(R.id.btn_start),
				R.drawable.icon_land0);
		getBitmap((ImageView) viewList.get(1).findViewById(R.id.btn_start),
				R.drawable.icon_land1);
		getBitmap((ImageView) viewList.get(2).findViewById(R.id.btn_start),
				R.drawable.icon_land2);
		getBitmap((ImageView) viewList.get(3).findViewById(R.id.btn_start),
				R.drawable.icon_land3);
		getBitmap((ImageView) viewList.get(4).findViewById(R.id.btn_start),
				R.drawable.icon_land4);
		mBtnLogin = (TextView) findViewById(R.id.btn_login);
		mBtnRegist = (TextView) findViewById(R.id.btn_regist);
		mBtnWander = (TextView) findViewById(R.id.guide_wander);
		ScreenModel mb = ScreenModel.getScreenModel(GuideActivity.this);
		// The existing LinearLayout params are changed in place, so both buttons must sit directly
		// in a LinearLayout for this cast. The sizes come from ScreenModel.getPix with 255 by 65
		// as input.
		LinearLayout.LayoutParams loginParams = (LinearLayout.LayoutParams) mBtnLogin
				.getLayoutParams();
		loginParams.width = mb.getPix(255);
		loginParams.height = mb.getPix(65);
		LinearLayout.LayoutParams registParams = (LinearLayout.LayoutParams) mBtnRegist
				.getLayoutParams();
		registParams.width = mb.getPix(255);
		registParams.height = mb.getPix(65);
	}

	/**
	 * 对启动页的内存优化
	 * 
	 * @param iev
	 *            ImageView
	 * @param resID
	 *            图片资源ID
	 */
	private void getBitmap(ImageView iev, int resID) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha channel.
		// A 1080 by 1920 image therefore takes about 4.1 MB instead of 8.3 MB.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// Purgeable, input-shareable bitmaps let the system reclaim pixel memory and decode again
		// when needed, on platform versions that honour these flags.
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		Bitmap bitmap = BitmapFactory.decodeStream(
				getResources().openRawResource(resID), null, opt);
		BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
		// The image is set as the view's background, so it is stretched to the view's bounds
		// rather than scaled by the ImageView.
		iev.setBackgroundDrawable(bmpDraw);
	}

	@Override
	protected void initData() {
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				Log.i("GuideActivity", "onPageSelected:" + pos);
				// All five dots are repainted on every selection. For pos 2, dot 2 gets the big
				// drawable and dots 0, 1, 3 and 4 get the small one.
				for (int i = 0; i < guider.length; i++) {
					if (pos == i) {
						guider[pos].setImageResource(selected_guider);
					} else {
						guider[i].setImageResource(unselected_guider);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void setListener() {
		mBtnLogin.setOnClickListener(this);
		mBtnRegist.setOnClickListener(this);
		mBtnWander.setOnClickListener(this);
	}

	@Override
	public void free() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			oprLogin();
			break;
		case R.id.btn_regist:
			oprRegist();
			break;
		case R.id.guide_wander:
			oprWander();
			break;
		}
	}

	/**
	 * Opens the shared login/register screen on its first page (intent_page 0); oprRegist opens
	 * the same screen with 1.
	 */
	private void oprLogin() {
		Intent intent = new Intent(getActivity(),
				CustomerLogin_RegisActivity.class);
		intent.putExtra("intent_page", 0);
		startActivityfromBottom(intent);
	}

	private void oprRegist() {
		Intent intent = new Intent(getActivity(),
				CustomerLogin_RegisActivity.class);
		intent.putExtra("intent_page", 1);
		startActivityfromBottom(intent);
	}

	private void oprWander() {
		Intent intent = new Intent(getActivity(), LookAroundActivity.class);
		startActivity(intent);

	}

	/**
	 * 退出
	 * 
	 */
	public void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), R.string.index_hint,
					Toast.LENGTH_SHORT).show();
			// The delayed empty message reaches mHandler after 2000 ms and clears isExit, which
			// closes the window for the second press.
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// Kills the whole app process instead of finishing activities, so no further lifecycle
			// callbacks run.
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * No page views are created here. instantiateItem adds the pre-inflated view for the position
	 * and returns that same view as the page key, and isViewFromObject matches by identity.
	 * destroyItem removes the view from the container, so it can be added again when the user
	 * swipes back.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	};

	public static GuideActivity getInstance() {
		return instance;
	}

	public static void setInstance(GuideActivity instance) {
		GuideActivity.instance = instance;
	}

}
