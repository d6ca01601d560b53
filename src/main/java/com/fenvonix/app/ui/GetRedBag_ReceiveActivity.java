/*
 * Shows a paged timeline of red bag records with a day-statistics header, inside a pull-to-refresh
 * scroll view. A layout holding three statistic labels and the list is inflated once and added as
 * the scroll view's content. initData installs a SenceRedBagDataManager and requests the first
 * RedBag.TimeLine page. Each successful reply handled by initTimeLine also starts a separate
 * RedBag.DayStatistics request through its own SenceShopDataManager. Pull-down goes back to page 1
 * and reloads, pull-up moves pageIndex forward and appends, and both add rows to the shared
 * receivelist and rebuild the adapter from it.
 */
package com.fenvonix.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.adapter.GetRedBag_ReceiveAdapter;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.GetRedBag_ReceiveData;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceRedBagDataManager;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.pullrefresh.PullToRefreshBase;
import com.fenvonix.app.pullrefresh.PullToRefreshScrollView;
import com.fenvonix.app.views.ScrollViewWithListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRedBag_ReceiveActivity extends StepActivity implements View.OnClickListener {

    private ScrollViewWithListView        Receive_listview;// 隐藏上方的ScroolView 底部的listview
    private LinearLayout                  receive_linear;
    private PullToRefreshScrollView       toRefreshScrollView;
    private GetRedBag_ReceiveAdapter      receiveAdapter;
    /**
     * Holds every loaded page; only pull-down clears it.
     */
    private List<GetRedBag_ReceiveData>   receivelist = new ArrayList<GetRedBag_ReceiveData>();
    private TextView                      title;
    /**
     * Scratch field reused while parsing; each row added to the list is a new instance.
     */
    private GetRedBag_ReceiveData         receiveData;
    private SenceShopDataManager          senceShopDataManager;
    private TextView                      receiveN1, receiveN2, receiveN3;
    /**
     * Page number sent as pageindex, starting at 1. Pull-up increments it before requesting, and
     * pull-down resets it to 1.
     */
    private int                           pageIndex   = 1;

    @Override
    protected void createContent() {
        setContentView(R.layout.getredbag_receivelayout);

    }

    @Override
    protected void findViews() {
        title = (TextView) findViewById(R.id.title);

        toRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.getredbag_receive_pullscroll);
        toRefreshScrollView.onPullDownRefreshComplete();
        // Inflated without a parent and then added as the scroll view's child, since a ScrollView
        // takes a single direct child that holds all the scrolling content.
        View view = LayoutInflater.from(this).inflate(R.layout.getredbag_receive_scrollview_layout, null);
        receiveN1 = (TextView) view.findViewById(R.id.getredbag_receive_today_n1);
        receiveN2 = (TextView) view.findViewById(R.id.getredbag_receive_today_n2);
        receiveN3 = (TextView) view.findViewById(R.id.getredbag_receive_today_n3);

        Receive_listview = (ScrollViewWithListView) view.findViewById(R.id.redbag_receive_listview);

        toRefreshScrollView.getRefreshableView().addView(view);

    }

    @Override
    protected void initData() {
        setSceneDataManager(new SenceRedBagDataManager(GetRedBag_ReceiveActivity.this.getActivity()));
        title.setText(getResources().getString(R.string.redbag_sendactivity_action));
        setScrollViewPullUpRefresh();
        toRefreshScrollView.setPullLoadEnabled(true);
        toRefreshScrollView.setScrollLoadEnabled(true);
        // Must come after setSceneDataManager above, because initTimeLine calls
        // getSceneDataManager.
        initTimeLine();
    }

    /**
     * Makes a new SenceShopDataManager on each call, so every timeline reload also reloads the
     * header counts. The srb, rs and bd fields fill the three labels in that order, and optString
     * gives an empty string for a missing key.
     */
    private void initDayStatistics() {
        senceShopDataManager = new SenceShopDataManager(GetRedBag_ReceiveActivity.this.getActivity());
        senceShopDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

            @Override
            public void onSuccess() {
                JSONObject jsob = senceShopDataManager.getExistingList().optJSONObject("RedBag.DayStatistics");
                receiveN1.setText(jsob.optString("srb").toString());
                receiveN2.setText(jsob.optString("rs").toString());
                receiveN3.setText(jsob.optString("bd").toString());
            }
        });

        senceShopDataManager.fetchData("RedBag.DayStatistics", new Bundle());
    }

    private void initTimeLine() {

        // Replaces whatever success listener the shared manager had, so this handler, not the
        // append one, processes the next reply.
        this.getSceneDataManager().setOnRequestSuccessListener(
                new DataManager.OnRequestSuccessListener() {

                    @Override
                    public void onSuccess() {
                        // Statistics are requested only after a timeline page has come back
                        // successfully.
                        initDayStatistics();
                        JSONObject jsonobject = getSceneDataManager().getExistingList().optJSONObject(
                                "RedBag.TimeLine");
                        JSONArray Arrayitems = jsonobject
                                .optJSONArray("items");
                        // Each item's desc, date, time and type strings are copied into a new row;
                        // keys that are missing become empty strings.
                        for (int i = 0; i < Arrayitems.length(); i++) {
                            receiveData = new GetRedBag_ReceiveData();
                            JSONObject JSONItems = Arrayitems.optJSONObject(i);
                            receiveData.setDesc(JSONItems.optString("desc"));
                            receiveData.setDate(JSONItems.optString("date"));
                            receiveData.setTime(JSONItems.optString("time"));
                            receiveData.setType(JSONItems.optString("type"));
                            receivelist.add(receiveData);
                        }
                        // A new adapter over the whole list is set each time, instead of notifying
                        // the old one.
                        receiveAdapter = new GetRedBag_ReceiveAdapter(
                                GetRedBag_ReceiveActivity.this, receivelist);
                        Receive_listview.setAdapter(receiveAdapter);
                        toRefreshScrollView.onPullDownRefreshComplete();
                    }
                });
        Bundle info = new Bundle();
        // Values are sent as strings; the first load sends pageindex 1 with pagesize 10.
        info.putString("pageindex", new StringBuilder(String.valueOf(pageIndex)).toString());
        info.putString("pagesize", "10");
        this.getSceneDataManager().fetchData("RedBag.TimeLine", info);

    }

    /**
     * Parses the reply the same way as initTimeLine, but appends to receivelist without clearing
     * it and does not request day statistics again. It ends both the pull-up and the pull-down
     * indicators.
     */
    private void appenDataManager() {
        this.getSceneDataManager().setOnRequestSuccessListener(
                new DataManager.OnRequestSuccessListener() {
                    @Override
                    public void onSuccess() {
                        JSONObject jsonobject = getSceneDataManager().getExistingList().optJSONObject(
                                "RedBag.TimeLine");
                        JSONArray Arrayitems = jsonobject
                                .optJSONArray("items");
                        for (int i = 0; i < Arrayitems.length(); i++) {
                            receiveData = new GetRedBag_ReceiveData();
                            JSONObject JSONItems = Arrayitems.optJSONObject(i);
                            receiveData.setDesc(JSONItems.optString("desc"));
                            receiveData.setDate(JSONItems.optString("date"));
                            receiveData.setTime(JSONItems.optString("time"));
                            receiveData.setType(JSONItems.optString("type"));
                            receivelist.add(receiveData);
                        }
                        toRefreshScrollView.onPullUpRefreshComplete();
                        receiveAdapter = new GetRedBag_ReceiveAdapter(
                                GetRedBag_ReceiveActivity.this, receivelist);
                        Receive_listview.setAdapter(receiveAdapter);
                        toRefreshScrollView.onPullDownRefreshComplete();
                    }
                });

        Bundle info = new Bundle();
        // After one pull-up pageIndex is 2, so this asks for the second page of ten, and the list
        // then holds page 1 followed by page 2.
        info.putString("pageindex", new StringBuilder(String.valueOf(pageIndex)).toString());
        info.putString("pagesize", "10");
        this.getSceneDataManager().fetchData("RedBag.TimeLine", info);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            closeOpration();
            break;

        default:
            break;
        }

    }

    private void setScrollViewPullUpRefresh() {
        toRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // The page number and the list are reset before initTimeLine; otherwise
                        // page 1 would be added after the rows already shown.
                        pageIndex = 1;
                        receivelist.clear();
                        initTimeLine();
                    }

                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Incremented before the request, so the value sent is the next page.
                        pageIndex = pageIndex + 1;
                        appenDataManager();// 调用展示列表Datamanager
                    }
                });
    }

    @Override
    public void free() {
    }

}
