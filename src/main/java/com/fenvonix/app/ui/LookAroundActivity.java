/*
 * Shows a six-page swipeable image tour with a row of six indicator dots, plus buttons that open
 * the login or registration screen and one that closes this screen. findViews looks up the views
 * and inflates one guide_item view per page, giving each page its own drawable. initData then
 * attaches pagerAdapter, which serves those prebuilt views, and a page listener that moves the
 * highlighted dot. setListener routes all three button clicks to onClick. The most recently
 * created instance is kept in a static field reachable through getInstance.
 */
package com.fenvonix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;

import java.util.ArrayList;
import java.util.List;

public class LookAroundActivity extends StepActivity implements View.OnClickListener
{
	
	private ViewPager pager;
	/**
	 * Pages and dots must stay in step, because onPageSelected indexes guider with the page
	 * position.
	 */
	private static final int PAGE_COUNT = 6;
	private TextView mBtnLogin;
	private TextView mBtnRegist;
	private List<View> viewList;
    /**
     * Set on each onCreate, so it holds the most recently created screen.
     */
    private static LookAroundActivity instance;
	private ImageView[] guider = new ImageView[PAGE_COUNT];
	private int selected_guider = R.drawable.switch_current;
	private int unselected_guider = R.drawable.switch_default;
	private ImageView lookclose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setInstance(this);
		Log.i("ApplicationData", "LookAroundActivity onCreate()");

	}

	@Override
	protected void onDestroy()
	{
		Log.i("ApplicationData", "LookAroundActivity onDestroy()");
		super.onDestroy();
	}

	@Override
	protected void createContent()
	{
		setContentView(R.layout.lookaround_activity);

	}

	@Override
	protected void findViews()
	{
		pager = (ViewPager) findViewById(R.id.lookaroundviewpager);
		guider[0] = (ImageView) findViewById(R.id.guide1);
		guider[1] = (ImageView) findViewById(R.id.guide2);
		guider[2] = (ImageView) findViewById(R.id.guide3);
		guider[3] = (ImageView) findViewById(R.id.guide4);
		guider[4] = (ImageView) findViewById(R.id.guide5);
		guider[5] = (ImageView) findViewById(R.id.guide6);

		// Highlights the first dot up front so the indicator matches page 0 before any page change
		// arrives; the other dots keep the image the layout gives them.
		guider[0].setImageResource(selected_guider);
		viewList = new ArrayList<View>();
		// Each page is a separate inflation of the same layout, so the six btn_start image views
		// set below are distinct objects.
		viewList.add(View.inflate(getActivity(), R.layout.guide_item,null));
		viewList.add(View.inflate(getActivity(), R.layout.guide_item,null));
		viewList.add(View.inflate(getActivity(), R.layout.guide_item,null));
		viewList.add(View.inflate(getActivity(), R.layout.guide_item,null));
		viewList.add(View.inflate(getActivity(), R.layout.guide_item,null));
		viewList.add(View.inflate(getActivity(), R.layout.guide_item,null));

		
		((ImageView)viewList.get(0).findViewById(R.id.btn_start)).setScaleType(ImageView.ScaleType.CENTER_CROP);
		((ImageView)viewList.get(0).findViewById(R.id.btn_start)).setImageResource(R.drawable.content1);
		((ImageView)viewList.get(1).findViewById(R.id.btn_start)).setImageResource(R.drawable.content2);
		((ImageView)viewList.get(2).findViewById(R.id.btn_start)).setImageResource(R.drawable.content3);
		((ImageView)viewList.get(3).findViewById(R.id.btn_start)).setImageResource(R.drawable.content4);
		((ImageView)viewList.get(4).findViewById(R.id.btn_start)).setImageResource(R.drawable.content5);
		((ImageView)viewList.get(5).findViewById(R.id.btn_start)).setImageResource(R.drawable.content6);

		
		mBtnLogin=(TextView) findViewById(R.id.lookaroundbtn_login);
		mBtnRegist=(TextView) findViewById(R.id.lookaroundbtn_regist);
        lookclose=(ImageView) findViewById(R.id.look_closebtn);
	}

	@Override
	protected void initData()
	{

	
		// The adapter reads viewList, so this must run after findViews has filled it.
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int pos)
			{
				Log.i("GuideActivity","onPageSelected:" + pos);
				// Redraws every dot: for pos 2, guider[2] gets the selected drawable and guider 0,
				// 1, 3, 4 and 5 get the unselected one.
				for (int i = 0; i < guider.length; i++)
				{
					if (pos == i)
					{
						guider[pos].setImageResource(selected_guider);
					} else
					{
						guider[i].setImageResource(unselected_guider);
					}

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});

	}

	@Override
	protected void setListener()
	{
		mBtnLogin.setOnClickListener(this);
		mBtnRegist.setOnClickListener(this);
		lookclose.setOnClickListener(this);
	}

	/**
	 * Serves the fixed pages in viewList. instantiateItem adds a page's view to the container and
	 * returns that view as its key, which is why isViewFromObject compares by identity and
	 * destroyItem can remove the same view by position. Views are kept and re-added, never
	 * rebuilt.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter()
	{

		@Override
		public boolean isViewFromObject(View arg0, Object obj)
		{
			return arg0 == obj;
		}

		@Override
		public int getCount()
		{
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(viewList.get(position));
		}

		public int getItemPosition(Object object)
		{
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(final ViewGroup container, int position)
		{
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	};


	@Override
	public void free()
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.look_closebtn:
			oprclose();
			break;
		case R.id.lookaroundbtn_login:
			oprLogin();
			break;
		case R.id.lookaroundbtn_regist:
			oprRegist();
			break;
		}
	}
	private void oprclose()
	{
		closeOpration();
	}

	/**
	 * oprLogin and oprRegist open the same activity and differ only in the intent_page extra, 0
	 * for login and 1 for registration.
	 */
	private void oprLogin()
	{
		Intent intent=new Intent(getActivity(),CustomerLogin_RegisActivity.class);
		intent.putExtra("intent_page", 0);
		startActivityfromBottom(intent);
	}

	private void oprRegist()
	{
		Intent intent=new Intent(getActivity(),CustomerLogin_RegisActivity.class);
		intent.putExtra("intent_page", 1);
		startActivityfromBottom(intent);
	}
	public static LookAroundActivity getInstance()
	{
        return instance;
	}

	public static void setInstance(LookAroundActivity instance)
	{
        LookAroundActivity.instance = instance;
	}
}
