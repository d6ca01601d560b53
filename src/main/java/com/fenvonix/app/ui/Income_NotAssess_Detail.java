/*
 * Shows estimated income items page by page in a pull-to-refresh scroll view that holds an
 * inflated layout with a total label and a ListView. initData loads page one through
 * InitDataManager, then registers the refresh listener. Pulling down resets pager to 1, clears
 * list and reloads; pulling up increments pager and calls appenDataManager. Both loaders share
 * list, pager and detailadapter, and each replaces the manager's success listener before fetching
 * "order.getincomedetail", so the most recent call decides how the next response is parsed. Every
 * response also overwrites the total shown.
 */
package com.fenvonix.app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.adapter.Notassess_Detailadapter;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.Notassess_DetailDatas;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceIncomeDataManager;
import com.fenvonix.app.pullrefresh.PullToRefreshBase;
import com.fenvonix.app.pullrefresh.PullToRefreshScrollView;
import com.fenvonix.app.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收入 - 预估收入明细（分页加载）
 */
public class Income_NotAssess_Detail extends StepActivity implements View.OnClickListener {
    private TextView title;
    private TextView btnBack;
    private String titlecontext = "预估收入明细";
    private ListView listView_notassess;
    private TextView notassess;
    /**
     * Inflated content layout holding the total label and the list; findViews adds it as the
     * scroll view's content.
     */
    private View view;
    /**
     * Page number sent as pageindex: it starts at 1, pull-up raises it and pull-down resets it to
     * 1.
     */
    int pager = 1;
    private String str_description, str_incomedate, str_sonumber, str_amount;
    private int str_status;
    /**
     * Scratch fields reused by both parsing loops; each item gets a new data object, so the
     * entries in list are distinct.
     */
    private Notassess_DetailDatas notdatas;
    private double totalamount = 0.0;
    Notassess_Detailadapter detailadapter;
    private double totalamount_remainder;
    /**
     * Rows shown by the adapter; both loaders append to it and only pull-down clears it.
     */
    List<Notassess_DetailDatas> list = new ArrayList<Notassess_DetailDatas>();
    PullToRefreshScrollView scrollView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void createContent() {
        
        setContentView(R.layout.myincome_notassess);
    }
    
    @Override
    protected void findViews() {
        
        title = (TextView) findViewById(R.id.title);
        btnBack = (TextView) findViewById(R.id.back);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.myincome_actualscroll);
        // The item layout is inflated with no parent and then added to the ScrollView that the
        // pull-to-refresh wrapper exposes.
        view = LayoutInflater.from(Income_NotAssess_Detail.this).inflate(R.layout.myincome_notassess_item, null);
        notassess = (TextView) view.findViewById(R.id.detail_notassess_number);
        listView_notassess = (ListView) view.findViewById(R.id.income_notassess_listview);
        scrollView.getRefreshableView().addView(view);
        scrollView.setPullLoadEnabled(true);// 开启上拉加载
        scrollView.setScrollLoadEnabled(true);// 滚动到底部时加载更多
    }
    
    @Override
    protected void initData() {
        
        setSceneDataManager(new SenceIncomeDataManager(getActivity()));
        title.setText(titlecontext);
        // Repeats the lookup done in findViews on the same inflated view.
        listView_notassess = (ListView) view.findViewById(R.id.income_notassess_listview);
        
        // The second manager replaces the first before any request is made, so only this one is
        // used.
        setSceneDataManager(new SenceIncomeDataManager(getActivity()));
        
        // The first page is requested before the refresh listener exists;
        // setScrollViewPullUpRefresh only wires the gestures.
        InitDataManager();
        setScrollViewPullUpRefresh();
        
    }
    
    /** 加载当前页的预估收入明细，并重新设置列表适配器 */
    private void InitDataManager() {
        
            getSceneDataManager().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
                @Override
                public void onSuccess() {
                    
                    // The cached response is read under the request name and parsed again as a
                    // copy from its string form.
                    JSONObject jsonObject_Test = getSceneDataManager().getExistingList().optJSONObject("order.getincomedetail");
                    try {
                        JSONObject jsonObject = new JSONObject(jsonObject_Test.toString());
                        
                        // The total is formatted with two decimals: 1234.5 becomes "1234.50" and 0
                        // becomes "0.00".
                        totalamount = jsonObject.getDouble("totalamount");// 去获取下载的数据总的预估收入钱
                        DecimalFormat df = new DecimalFormat("#0.00");
                        notassess.setText(df.format(totalamount));
                        JSONArray jsonArray = jsonObject.getJSONArray("incomeitem");
                        Log.e("jsonArrayjsonArray", jsonArray.toString());
                        // Each item needs amount, status (int), description, incomedate, sonumber
                        // and isnew (boolean). A missing or mistyped key throws and ends the loop,
                        // keeping the items already added.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            notdatas = new Notassess_DetailDatas();
                            JSONObject jsonObject_incomeitem = jsonArray.getJSONObject(i);
                            str_amount = jsonObject_incomeitem.getString("amount");
                            str_status = jsonObject_incomeitem.getInt("status");
                            str_description = jsonObject_incomeitem.getString("description");
                            str_incomedate = jsonObject_incomeitem.getString("incomedate");
                            str_sonumber = jsonObject_incomeitem.getString("sonumber");
                            notdatas.setAmount(str_amount);
                            notdatas.setStatus(str_status);
                            notdatas.setDescription(str_description);
                            notdatas.setIncomedate(str_incomedate);
                            notdatas.setSonumber(str_sonumber);
                            notdatas.setIsnew(jsonObject_incomeitem.getBoolean("isnew"));
                            list.add(notdatas);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    // This runs even after a parse error, so the refresh header closes and the
                    // list shows whatever was added.
                    scrollView.onPullDownRefreshComplete();
                    // A new adapter is built here on each first-page load. appenDataManager
                    // builds one itself if none exists yet, then calls notifyDataSetChanged on it.
                    detailadapter = new Notassess_Detailadapter(Income_NotAssess_Detail.this, list);
                    listView_notassess.setDivider(null);
                    listView_notassess.setAdapter(detailadapter);
                    // After the adapter is set, Utility recalculates the list height from its
                    // rows, and then the scroll view returns to the top.
                    Utility.setListViewHeightBasedOnChildren(listView_notassess);
                    scrollView.getRefreshableView().smoothScrollTo(0, 0);
                    
                }
            });
            Bundle info = new Bundle();
            info.putInt("pageindex", pager);
            // Pages hold ten rows, and status is sent as 1 for both the first-page and the append
            // requests.
            info.putInt("displaycount", 10);
            info.putInt("status", 1);
            getSceneDataManager().fetchData("order.getincomedetail", info);
        
    }
    
    @Override
    protected void setListener() {
        
        btnBack.setOnClickListener(this);
    }
    
    @Override
    public void free() {
        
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
    
    /** 加载下一页并追加到现有列表 */
    private void appenDataManager() {
        getSceneDataManager().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
            @Override
            public void onSuccess() {
                JSONObject jsonObject_Test = getSceneDataManager().getExistingList().optJSONObject("order.getincomedetail");
                
                    try {
                        JSONObject jsonObject = new JSONObject(jsonObject_Test.toString());
                        totalamount = jsonObject.getDouble("totalamount");// 去获取下载的数据总的预估收入钱
                        DecimalFormat df  = new DecimalFormat("#0.00");
                        notassess.setText(df.format(totalamount));
                        JSONArray jsonArray = jsonObject.getJSONArray("incomeitem");
                        Log.e("jsonArrayjsonArray", jsonArray.toString());
                        // Items from the new page go after the rows already in list; with full
                        // pages, page 2 adds rows 11 to 20.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            notdatas = new Notassess_DetailDatas();
                            JSONObject jsonObject_incomeitem = jsonArray.getJSONObject(i);
                            str_amount = jsonObject_incomeitem.getString("amount");
                            str_status = jsonObject_incomeitem.getInt("status");
                            str_description = jsonObject_incomeitem.getString("description");
                            str_incomedate = jsonObject_incomeitem.getString("incomedate");
                            str_sonumber = jsonObject_incomeitem.getString("sonumber");
                            notdatas.setAmount(str_amount);
                            notdatas.setStatus(str_status);
                            notdatas.setDescription(str_description);
                            notdatas.setIncomedate(str_incomedate);
                            notdatas.setSonumber(str_sonumber);
                            notdatas.setIsnew(jsonObject_incomeitem.getBoolean("isnew"));
                            list.add(notdatas);
                            
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    scrollView.onPullUpRefreshComplete();
                    // An adapter is created here only if no first-page load has set one; otherwise
                    // the existing adapter picks up the appended rows through
                    // notifyDataSetChanged.
                    if (detailadapter == null) {
                        detailadapter = new Notassess_Detailadapter(Income_NotAssess_Detail.this, list);
                        listView_notassess.setAdapter(detailadapter);
                    }
                    detailadapter.notifyDataSetChanged();
                    listView_notassess.setDivider(null);
                    // The height recalculation is repeated after every append, as after the first
                    // page.
                    Utility.setListViewHeightBasedOnChildren(listView_notassess);
                
            }
            
        });
        Bundle info = new Bundle();
        // Here pageindex is stored as a string (pager 2 becomes "2"), while the first-page loader
        // stores an int.
        info.putString("pageindex", pager + "");
        info.putInt("displaycount", 10);
        info.putInt("status", 1);
        getSceneDataManager().fetchData("order.getincomedetail", info);
    }
    
    /** 下拉刷新、上拉加载更多 */
    private void setScrollViewPullUpRefresh() {
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                
                // The list is cleared and the adapter notified before the request is issued.
                pager = 1;
                // The list is cleared first because InitDataManager adds to list rather than
                // replacing it; otherwise the reloaded page would follow the old rows.
                list.clear();
                if (detailadapter != null) {
                    detailadapter.notifyDataSetChanged();
                }
                InitDataManager();
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                
                // pager is incremented before the request: after the first page it is 1, so the
                // first pull-up asks for page 2.
                pager++;
                appenDataManager();
            }
        });
        
    }
}
