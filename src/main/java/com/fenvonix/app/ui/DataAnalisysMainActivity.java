/*
 * Shows a shop's sales, order and visitor trends as three FancyChart line charts, and opens a
 * detail screen when a chart is tapped. Loading runs as two chained requests. initData builds both
 * data managers and asks for the shop info, and only when that succeeds is the statistics request
 * sent, so shopInfo is set before the statistics callback reads it. That callback fills the charts
 * and sets shopid, which the three click handlers need before they fetch a total and start
 * DataAnalisyDetailActivity. Page start and end are reported to Umeng in onResume and onPause, and
 * the page state is reported to Adobe Analytics on resume.
 */
package com.fenvonix.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.AnalysisData;
import com.fenvonix.app.bean.Dateitem;
import com.fenvonix.app.bean.Shop;
import com.fenvonix.app.chart.ChartData;
import com.fenvonix.app.chart.FancyChart;
import com.fenvonix.app.chart.FancyChartClickListener;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceDataAnalysisManager;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.views.MyChartView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Registered as the charts' click listener in setListener and as their FancyChartClickListener in
 * findViews; onClick dispatches on the view id.
 */
public class DataAnalisysMainActivity extends StepActivity implements
        View.OnClickListener, FancyChartClickListener {

    /**
     * Intent extra key under which the shop id string is passed to the detail screen.
     */
    public static final String SHOPID = "shopid";
    public static final String ANYALISISSTR = "anyalisisStr";
    /**
     * Fetches the shop info; its success callback starts the statistics load.
     */
    private SenceShopDataManager shopDataManager;
    private Shop shopInfo;
    /**
     * Shared by the statistics load and the three detail requests. Each request replaces the
     * success listener, so only the listener set by the most recent call runs. It is swapped for a
     * new instance once the statistics have been drawn.
     */
    private SenceDataAnalysisManager dataAnalysisManager;
    private AnalysisData analysisData;
    private PopupWindow popupWindow;
    /**
     * Stays null until the statistics callback succeeds. The click handlers return early while it
     * is null, so taps before loading finishes do nothing.
     */
    private String shopid;
    private HashMap<Double, Double> SaleCountmap;
    private HashMap<Double, Double> orderCountmap;
    private HashMap<Double, Double> guestCountmap;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void createContent() {
        setContentView(R.layout.analysis_main_activity);
    }

    @Override
    protected void findViews() {
        // Assigns the chart fields that setListener and the statistics callback dereference.
        weekSaleCount = (FancyChart) findViewById(R.id.week_salecount);
        weekOrderCount = (FancyChart) findViewById(R.id.week_order);
        weekGustureCount = (FancyChart) findViewById(R.id.week_guest);

        weekSaleCount.setOnViewClickListener(this);
        weekOrderCount.setOnViewClickListener(this);
        weekGustureCount.setOnViewClickListener(this);
    }

    @Override
    protected void initData() {
        // Both managers are built before getShopInfo runs, so the listeners it installs and the
        // chained statistics request have a target.
        shopDataManager = new SenceShopDataManager(getActivity());
        dataAnalysisManager = new SenceDataAnalysisManager(getActivity());
        getShopInfo();
    }

    /**
     * Requests the shop info with the PAIR cache option. On success it converts the reply into
     * shopInfo and chains into oprDataAnayli.
     */
    private void getShopInfo() {
        shopDataManager
                .setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

                    @Override
                    public void onSuccess() {
                        JSONObject opt = shopDataManager.getExistingList()
                                .optJSONObject("shop.shopinfo");
                        // A missing shop.shopinfo entry is treated as a network problem: a toast
                        // is shown and the statistics request is never sent.
                        if (opt == null) {
                            Toast.makeText(getActivity(), "网络状况不佳",
                                    Toast.LENGTH_LONG).show();

                        } else {
                            shopInfo = ObjectMaker.getInstance().convert(
                                    shopDataManager
                                            .getExistingList()
                                            .optJSONObject("shop.shopinfo")
                                            .toString(), Shop.class);
                            // The entry is dropped from the manager's result object once it has
                            // been converted, so a later success will not find the old shop data.
                            shopDataManager.getExistingList().remove(
                                    "shop.shopinfo");
                            // 必须保证开始请求前已经有数据
                            oprDataAnayli();

                        }

                    }
                });
        shopDataManager
                .setOnRequestFailListener(new DataManager.OnRequestFailListener() {
                    @Override
                    public void onFail() {
                        // A server error is shown only when the last response head carries a
                        // non-empty description; otherwise the failure passes silently.
                        String description = shopDataManager
                                .getmLastReturnHead().getDescription();
                        if (description != null && !"".equals(description)) {
                            Toast.makeText(DataAnalisysMainActivity.this,
                                    description, Toast.LENGTH_LONG).show();
                        }
                    }
                });

        // These flags ask the server for statistics but not for the product list.
        Bundle info = new Bundle();
        info.putString("isgetstatics", "true");
        info.putString("isgetproducts", "false");
        shopDataManager.fetchData("shop.shopinfo", info,
                DataManager.CACHEOPR.PAIR);
    }

    /**
     * Requests the date-based statistics with no parameters. The success callback needs shopInfo,
     * which getShopInfo sets before calling here.
     */
    private void oprDataAnayli() {
        dataAnalysisManager
                .setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

                    @Override
                    public void onSuccess() {

                        // If either the shop info or the statistics entry is missing, the charts
                        // stay empty and a failure hint is shown.
                        if (shopInfo == null
                                || dataAnalysisManager.getExistingList()
                                        .optJSONObject(
                                                "SalesStatistic.getdatastatistics") == null) {
                            showHint(AlertManager.HintType.HT_FAILED,
                                    R.string.data_ana_unavialiable_userinfo);

                        } else {

                            // 设置界面的title，或者一些其他的默认数据
                            analysisData = ObjectMaker
                                    .getInstance()
                                    .convert(
                                            dataAnalysisManager
                                                    .getExistingList()
                                                    .optJSONObject(
                                                            "SalesStatistic.getdatastatistics")
                                                    .toString(),
                                            AnalysisData.class);
                            // Concatenating with an empty string turns the numeric id into text;
                            // for example, id 42 becomes "42" for the request bundles and the
                            // intent extra.
                            shopid = shopInfo.getShopid() + "";
                            // Every later use of the field, including the removal at the end of
                            // this callback and the click handlers' requests, goes to this new
                            // instance.
                            dataAnalysisManager = new SenceDataAnalysisManager(
                                    getActivity());
                            setSilidTouchView(findViewById(R.id.scrollview));
                            ((TextView) findViewById(R.id.title))
                                    .setText(getActivity().getString(
                                            R.string.data_analysis));
                            // 初始化数据

                            SaleCountmap = new HashMap<Double, Double>();
                            orderCountmap = new HashMap<Double, Double>();
                            guestCountmap = new HashMap<Double, Double>();

                            // All three series share one colour.
                            ChartData Saledata = new ChartData("#23AAFF");
                            ChartData Orderdata = new ChartData("#23AAFF");
                            ChartData Gusturedata = new ChartData("#23AAFF");
                            ChartData test = new ChartData("#23AAFF");
                            // The length of the sale list drives the loop. The order and visit
                            // lists are read at the same index, so each must hold at least as many
                            // entries as the sale list.
                            for (int i = 0; i < analysisData.getSaleitem()
                                    .getDateitem().size(); i++) {

                                Dateitem item = analysisData.getSaleitem()
                                        .getDateitem().get(i);
                                // X is the item's position (0.0, 1.0, ...) and Y is its count;
                                // Double.parseDouble(i + "") gives the same value as widening i to
                                // double.
                                Saledata.addPoint(Double.parseDouble(i + ""),
                                        item.getDatacount());
                                // Each x label swaps dashes for dots; for example, "05-01" becomes
                                // "05.01".
                                Saledata.addXValue(i,
                                        (item.getShortdate().replace("-", "."))
                                                + "");
                                Dateitem item2 = analysisData.getOrderitem()
                                        .getDateitem().get(i);
                                Orderdata.addPoint(Double.parseDouble(i + ""),
                                        item2.getDatacount());
                                Orderdata.addXValue(i,
                                        (item2.getShortdate().replace("-", "."))
                                                + "");
                                Dateitem item3 = analysisData.getVisititem()
                                        .getDateitem().get(i);
                                Gusturedata.addPoint(Double.parseDouble(i + ""),
                                        item3.getDatacount());
                                Gusturedata.addXValue(i,
                                        (item3.getShortdate().replace("-", "."))
                                                + "");

                                test.addPoint(Double.parseDouble(i + ""),
                                        Double.parseDouble((i + 5) + ""));
                            }

                            int w = 0;
                            if (w < 6) {
								weekSaleCount.addData(Saledata, true);
								weekOrderCount.addData(Orderdata, true);
								weekGustureCount.addData(Gusturedata, true);
                            } else {
                                weekSaleCount.addData(Saledata);
                                weekOrderCount.addData(Orderdata);
                                weekGustureCount.addData(Gusturedata);
                            }
							
                            // Forces each chart to redraw with the data just added.
                            weekSaleCount.invalidate();
							weekOrderCount.invalidate();
							weekGustureCount.invalidate();

                            dataAnalysisManager.getExistingList().remove(
                                    "SalesStatistic.getdatastatistics");
                        }

                    }
                });
        dataAnalysisManager
                .setOnRequestFailListener(new DataManager.OnRequestFailListener() {
                    @Override
                    public void onFail() {
                    }
                });
        dataAnalysisManager.fetchData("SalesStatistic.getdatastatistics", null);
    }

    private void initOriginal(HashMap<Double, Double> map,
            MyChartView View) {
        double max = -1;

        Collection<Double> values = map.values();
        for (Iterator<Double> it = values.iterator(); it.hasNext();) {
            Double oefd = (Double) it.next();
            if (oefd > max) {
                max = oefd;

            }
        }
        if (max <= 60) {
            View.SetTuView(map, 60, 10, "", "", false);
        }
        if (max > 60) {
            double a = ((int) (max / 60) + 1) * 60;
            float i = (float) (a / 6);
            View.SetTuView(map, (int) a, i, "", "", false);
        }

    }

    private void initOriginal2(HashMap<Double, Double> map,
            MyChartView View) {
        double max = -1;

        Collection<Double> values = map.values();
        for (Iterator<Double> it = values.iterator(); it.hasNext();) {
            Double oefd = (Double) it.next();
            if (oefd > max) {
                max = oefd;

            }
        }
        if (max <= 5) {
            View.SetTuView(map, 5, 1f, "", "", false);
        }
        if (max > 5) {
            if (max % 5 == 0) {
                int point = (int) (max / 5);
            }
            float i1 = 0;
            if (max % 5 != 0) {

                i1 = (float) max / 5 + (float) 0.5;
            }

            View.SetTuView(map, (int) max, i1, "", "", false);
        }
    }

    @Override
    protected void setListener() {
        // Hides the title bar's back control on this screen.
        findViewById(R.id.back).setVisibility(View.GONE);

        weekSaleCount.setOnClickListener(this);
        weekOrderCount.setOnClickListener(this);
        weekGustureCount.setOnClickListener(this);

    }

    @Override
    public void free() {

    }

    private void getPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("InflateParams")
    protected void initPopuptWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // 布局的设置
        LayoutInflater inflater = getLayoutInflater();
        View popupWindow_view = inflater.inflate(R.layout.popwindow_item,
                null, false);
        popupWindow = new PopupWindow(popupWindow_view, 550,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Dispatches on the view id; a tap on a chart leads to the matching detail request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            closeOpration();
            break;
        case R.id.week_salecount:
            saleCountOpr();
            break;

        case R.id.week_order:
            orderCountOpr();
            break;

        case R.id.week_guest:
            gustCountOpr();
            break;
        default:
            break;
        }

    }

    /**
     * Requests the shop's total sales amount. When the reply holds that entry, it opens the detail
     * screen with type_sale, the TotalAmount value and the shop id. Because the success listener
     * is replaced, a tap on another chart before this reply arrives swaps in that chart's handler.
     */
    private void saleCountOpr() {
        if (shopid == null) {
            return;
        }
        dataAnalysisManager
                .setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

                    @Override
                    public void onSuccess() {
                        if (dataAnalysisManager
                                .getExistingList()
                                .optJSONObject(
                                        "SalesStatistic.GetSalesTotalAmount") != null) {

                            Intent intent = new Intent(getActivity(),
                                    DataAnalisyDetailActivity.class);
                            intent.putExtra(
                                    "details_type",
                                    "type_sale");
                            // optInt returns 0 when TotalAmount is absent, so the detail screen
                            // then receives 0 rather than failing.
                            intent.putExtra(
                                    "amount",
                                    dataAnalysisManager
                                            .getExistingList()
                                            .optJSONObject(
                                                    "SalesStatistic.GetSalesTotalAmount")
                                            .optInt("TotalAmount"));
                            intent.putExtra(SHOPID, shopid);
                            startActivity(intent);

                        }
                    }
                });

        Bundle info = new Bundle();
        info.putString("shopId", shopid);
        dataAnalysisManager.fetchData("SalesStatistic.GetSalesTotalAmount",
                info);
    }

    /**
     * Same flow as saleCountOpr, but for the order count, passing type_order and the
     * TotalOrderCount value.
     */
    private void orderCountOpr() {
        if (shopid == null) {
            return;
        }

        dataAnalysisManager
                .setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

                    @Override
                    public void onSuccess() {
                        if (dataAnalysisManager
                                .getExistingList()
                                .optJSONObject(
                                        "SalesStatistic.GetOrderTotalCount") != null) {
                            Intent intent = new Intent(getActivity(),
                                    DataAnalisyDetailActivity.class);
                            intent.putExtra(
                                    "details_type",
                                    "type_order");
                            intent.putExtra(
                                    "amount",
                                    dataAnalysisManager
                                            .getExistingList()
                                            .optJSONObject(
                                                    "SalesStatistic.GetOrderTotalCount")
                                            .optInt("TotalOrderCount"));
                            intent.putExtra(SHOPID, shopid);
                            startActivity(intent);
                        }

                    }
                });
        Bundle info = new Bundle();
        info.putString("shopId", shopid);
        dataAnalysisManager.fetchData("SalesStatistic.GetOrderTotalCount",
                info);

    }

    /**
     * Same flow as saleCountOpr, but for visitors, passing type_guest and the count read from the
     * totial key.
     */
    private void gustCountOpr() {
        if (shopid == null) {
            return;
        }
        dataAnalysisManager
                .setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

                    @Override
                    public void onSuccess() {
                        if (dataAnalysisManager
                                .getExistingList()
                                .optJSONObject("SalesStatistic.GetVisitCount") != null) {

                            Intent intent = new Intent(getActivity(),
                                    DataAnalisyDetailActivity.class);
                            intent.putExtra(
                                    "details_type",
                                    "type_guest");
                            intent.putExtra(
                                    "amount",
                                    dataAnalysisManager
                                            .getExistingList()
                                            .optJSONObject(
                                                    "SalesStatistic.GetVisitCount")
                                            .optInt("totial"));
                            intent.putExtra(SHOPID, shopid);
                            startActivity(intent);
                        }
                    }
                });
        Bundle info = new Bundle();
        info.putString("shopId", shopid);
        dataAnalysisManager.fetchData("SalesStatistic.GetVisitCount", info);

    }

	/**
	 * Starts the Umeng page timer and reports the page state to Adobe Analytics under the same
	 * string resource.
	 */
	@Override
	 protected void onResume() {
		 super.onResume();
		 MobclickAgent.onPageStart(getActivity().getString(R.string.data_analysis_datapage));	
		 	//友盟统计数据计数
		 
		 
		 Analytics.trackState(getActivity()
				 .getString(R.string.data_analysis_datapage), null);
	 }
	 /**
	  * Ends the Umeng page started in onResume; both calls must use the same page name to stay
	  * paired.
	  */
	 @Override
	 protected void onPause() {
	  super.onPause();
	  MobclickAgent.onPageEnd(getActivity().getString(R.string.data_analysis_datapage));
	  
	  
	 }

	 /**
	  * Chart views assigned in findViews; they are null until then.
	  */
	 private FancyChart weekSaleCount;

	 private FancyChart weekOrderCount;

	 private FancyChart weekGustureCount;
}
