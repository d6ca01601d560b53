/*
 * Shows a promotion page: a title and banner fetched by page id, then a paged grid of promotion
 * products, with a confirm button that adds chosen skus to a shop. Intent extras supply the page
 * id, the shop id, already chosen sku ids and a text holding the maximum count. initData sends the
 * title request and the first product page, and the pull-to-refresh listener reloads page 1 or
 * appends the next page. Both list paths turn each page's items into cells in proItmes, pairing
 * type "2" entries with the item after them, and showItems binds that list to a single adapter. A
 * message with what 30 updates the labels with the current sku list and count, and the back button
 * returns those skus, the count and the remaining maximum as result 77.
 */
package com.fenvonix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonix.app.R;
import com.fenvonix.app.adapter.SpecialGridviewAdapter;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.PriceV2;
import com.fenvonix.app.bean.PromotionDatas;
import com.fenvonix.app.bean.PromotionNEW_Datas;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceHistoryDataManager;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.protocal.SenceShopProductDataManager;
import com.fenvonix.app.pullrefresh.PullToRefreshBase;
import com.fenvonix.app.pullrefresh.PullToRefreshScrollView;
import com.fenvonix.app.tools.DemiTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动
 *
 */
public class SpecialActivity extends StepActivity implements View.OnClickListener {

    private TextView btnBack;
    private TextView title;
    /**
     * Pull-to-refresh wrapper whose inner ScrollView receives viewscroll in findViews; its refresh
     * listener drives both reloading and paging.
     */
    private PullToRefreshScrollView special_scrollview;
    /**
     * Inflated scroll content holding the banner, title, business layout and product grid; these
     * views are looked up in it, not in the activity layout.
     */
    View viewscroll;
    View specialView;
    GridView special_itemgridview;
    SpecialGridviewAdapter adapter;
    private TextView btn_botton_confirm;
    /**
     * ProductNumber with its surrounding phrases stripped; it must be plain integer text, because
     * onHandleMessage parses it with Integer.parseInt.
     */
    String number;
    int width;
    private ImageView SpecialBigImageView;
    private TextView SpecTitleTextView;
    private LinearLayout business_linearlayout;
    // 底部加入仓库布局
    private TextView bottom_shopinfo;

    /**
     * Scratch cell shared by both list builders; a new instance is made before each add, so cells
     * already in proItmes are never changed through it.
     */
    private PromotionNEW_Datas new_Datas;
    /**
     * Items of the most recent page only; each product response replaces it with a fresh list.
     */
    private List<PromotionDatas> pList;
    /**
     * Every grid cell in display order, accumulated across pages; null means no page has loaded
     * yet, and a pull-down clears it.
     */
    List<PromotionNEW_Datas> proItmes;

    /**
     * Intent extra keys. initData reads its extras by literal strings equal to PRODUCTNUMBER,
     * SHOPID, TARGET and PRODUCTSKUIDS, so changing these constants alone does not change what
     * initData reads.
     */
    public static final String SPECIAL_IMAGEURL = "Special_imageurl";
    public static final String PRODUCTNUMBER = "ProductNumber";
    public static final String PRODUCT_NUMBER = "Product_Number";
    public static final String SHOP_MAX_AMOUNT = "shop_max_amount";
    public static final String SHOPID = "shopid";
    public static final String TARGET = "Target";
    public static final String PRODUCTSKUIDS = "ProductSkuids";
    /**
     * Keys of the result extras that closeOpration puts on the returned intent.
     */
    public static final String SPECIAL_SKUS = "Special_Skus";
    public static final String SPECIAL_NUM = "Special_num";
    public static final String SPECIAL_MAX = "Special_max";
    // (已选)
    private String Product_Number;

    /**
     * Raw text of the ProductNumber extra; it is shown on the bottom label at start and is the
     * source of number.
     */
    private String ProductNumber;
    private int shop_max_amount;
    /**
     * Comma-separated sku ids from the latest message 30; null until such a message arrives.
     */
    private String skuids;
    private String shopid;
    /**
     * Promotion page id, sent as PageId in the title request and every product request; a missing
     * extra is sent as the text "null".
     */
    private String Target;
    /**
     * Sku ids passed in by the caller; they go before skuids in both the add request and the
     * returned result.
     */
    private String ProductSkuids;
    /**
     * Count of non-empty entries in skuids, recomputed each time closeOpration runs.
     */
    int cnt = 0;
    int start = 0;
    private int Targetint;
    // 结果码
    public static final int SPECIAL_RESULT = 77;
    /**
     * Screen width in pixels, set in createContent and again in initData; findViews sizes the
     * banner from it.
     */
    private int scrweenwidth;
    /**
     * Scratch price object, replaced for every cell like new_Datas; a cell gets no price at all
     * when its source item has none.
     */
    PriceV2 priceV2 = null;
    /**
     * 1-based page number sent as PageIndex; pull-down resets it to 1 and pull-up raises it before
     * requesting.
     */
    private int pageIndex = 1;

    @Override
    protected void createContent() {
        setContentView(R.layout.special_layout);

        // findViews reads scrweenwidth for the banner height, so the width has to be stored here
        // before that runs.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        scrweenwidth = metric.widthPixels;
    }

    @Override
    protected void findViews() {

        title = (TextView) findViewById(R.id.title);
        btnBack = (TextView) findViewById(R.id.back);

        special_scrollview = (PullToRefreshScrollView) findViewById(R.id.special_scrollview);
        // Inflated with no parent and then added to the refreshable ScrollView, so the whole
        // content scrolls inside the pull-to-refresh wrapper.
        viewscroll = LayoutInflater.from(this).inflate(R.layout.special_scroll_layout, null);
        // 背景图片
        SpecialBigImageView = (ImageView) viewscroll.findViewById(R.id.special_bigimage);
        //标题
        SpecTitleTextView = (TextView) viewscroll.findViewById(R.id.special_title);
        business_linearlayout = (LinearLayout) viewscroll.findViewById(R.id.business_linearlayout);

        special_itemgridview = (GridView) viewscroll.findViewById(R.id.special_itemgridview);

        special_scrollview.getRefreshableView().addView(viewscroll);
        special_scrollview.onPullDownRefreshComplete();
        // 底部加入仓库布局
        btn_botton_confirm = (TextView) findViewById(R.id.business_botton_delete);
        bottom_shopinfo = (TextView) findViewById(R.id.businessbottom_shopinfo);

        // A missing or empty extra becomes "0", so the confirm label and the parseInt in
        // onHandleMessage still get a number.
        Product_Number = getIntent().getStringExtra(PRODUCT_NUMBER);
        if (Product_Number == null || Product_Number == "" || Product_Number.equals("")) {
            Product_Number = "0";
        }
        // The confirm label starts with the count passed in; onHandleMessage later shows that
        // count plus the count carried by message 30.
        btn_botton_confirm.setText(String.format(getActivity().getString(R.string.add_product_selected_confirm),
                Product_Number));

        // Zero spacing in both directions, so adjacent grid cells touch.
        special_itemgridview.setHorizontalSpacing(getActivity().dip2px(0f));
        special_itemgridview.setVerticalSpacing(getActivity().dip2px(0f));

        float f = DemiTools.dip2px(getActivity(), 10.0f) / 10;
        int k = DemiTools.px2dip(getActivity(), scrweenwidth);
        // 大图高度为屏幕宽度的 1/2.5
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DemiTools.dip2px(getActivity(), (k) / 2.5f));
        SpecialBigImageView.setLayoutParams(layoutParams);
        // One pixel of bottom padding under the banner image.
        SpecialBigImageView.setPadding(0, 0, 0, 1);

    }

    @Override
    protected void initData() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        scrweenwidth = metric.widthPixels;

        getIntent().getStringExtra(SPECIAL_IMAGEURL);
        ProductNumber = getIntent().getStringExtra("ProductNumber");
        shopid = getIntent().getStringExtra("shopid");
        Target = getIntent().getStringExtra("Target");
        ProductSkuids = getIntent().getStringExtra("ProductSkuids");
        Log.e("wwwwwwwwwwwwwwwwwwwwww", "WWWWWWWWWWWW");
        Log.e("wwwwwwwwwwwwwwwwwwwwww", String.valueOf(ProductSkuids));
        // 去掉当前最多可选和 件商品
        number = ProductNumber.replaceAll("当前最多可选", "");
        number = number.replaceAll("件商品", "");
        // The bottom label shows the raw text until message 30 replaces it with the remaining
        // count.
        bottom_shopinfo.setText(ProductNumber);
        // initTitleinfo and initInfo each set their success listener before calling fetchData, so
        // each response has its handler in place whenever it arrives.
        initTitleinfo();
        initInfo();

        // The refresh listener is set first, then pull-up and scroll loading are turned on;
        // further pages are requested only through onPullUpToRefresh.
        setScrollViewPullUpRefresh();
        special_scrollview.setPullLoadEnabled(true);
        special_scrollview.setScrollLoadEnabled(true);
        btn_botton_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 加入仓库
                senceShopProductDataManager
                        .setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
                            @Override
                            public void onSuccess() {
                                oprMyshop();
                            }
                        });

                Bundle info = new Bundle();
                info.putString("shopId", shopid);
                // Sends the passed-in skus followed by the picks: "a,b" and "c" give "a,b,c". With
                // no passed-in skus only skuids is sent, and it is null when no message 30 has
                // arrived.
                if (ProductSkuids != null) {
                    info.putString("skuIds", skuids == null ? ProductSkuids : ProductSkuids + "," + skuids);
                } else {
                    info.putString("skuIds", skuids);
                }
                senceShopProductDataManager.fetchData("shop.AddProducts", info);

            }
        });
    }

    /**
     * Fetches the promotion's title, name and banner url by page id. It installs a history manager
     * as the scene data manager; oprMyshop later installs a different one, so this listener serves
     * only this request.
     */
    private void initTitleinfo() {
        // 标题和图片
        setSceneDataManager(new SenceHistoryDataManager(getActivity()));
        getSceneDataManager().setOnRequestSuccessListener(
                new DataManager.OnRequestSuccessListener() {

                    @Override
                    public void onSuccess() {
                        // The answer is read from the manager's stored list under the same key as
                        // the request name.
                        JSONObject GetPromotoinInfo = getSceneDataManager()
                                .getExistingList()
                                .optJSONObject("Promotion.GetPromotoinInfo");
                        title.setText(GetPromotoinInfo.optString("title"));
                        SpecTitleTextView.setText(GetPromotoinInfo.optString("name"));
                        // ImageLoader fetches the banner url and shows it in SpecialBigImageView
                        // when loaded; the text fields are set at once.
                        ImageLoader.getInstance().displayImage(
                                GetPromotoinInfo.optString("imgurl"), SpecialBigImageView);
                    }
                });
        Bundle info = new Bundle();
        info.putString("PageId", Target + "");
        getSceneDataManager().fetchData("Promotion.GetPromotoinInfo", info);
    }

    List<PromotionDatas> list = null;

    /**
     * Product request manager; initInfo makes a new one on each call, while appenDataManager and
     * the confirm button reuse the current one.
     */
    private SenceShopProductDataManager senceShopProductDataManager;

    // 列表展示商品信息
    private void initInfo() {
        // A new manager per call, so a pull-down also leaves behind any listener that
        // appenDataManager or the confirm button set on the old one.
        senceShopProductDataManager = new SenceShopProductDataManager(getActivity());
        senceShopProductDataManager
                .setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
                    @Override
                    public void onSuccess() {

                        // Items come from the "items" array of the stored
                        // Promotion.GetPromotionProduct entry and are converted to PromotionDatas
                        // in order.
                        JSONArray jsonArrayitems = senceShopProductDataManager
                                .getExistingList()
                                .optJSONObject("Promotion.GetPromotionProduct")
                                .optJSONArray("items");

                        pList = new ArrayList<PromotionDatas>();
                        for (int i = 0; i < jsonArrayitems.length(); i++) {
                            PromotionDatas promotionDatas = (PromotionDatas) ObjectMaker
                                    .getInstance().convert(jsonArrayitems.opt(i).toString(),
                                            PromotionDatas.class);
                            pList.add(promotionDatas);
                        }

                        // Cells are appended to what is already there: the first load creates the
                        // list, and a pull-down clears it before calling initInfo.
                        if (proItmes == null) proItmes = new ArrayList<PromotionNEW_Datas>();

                        /**
                         *  type 2表示排一半，与下一个商品左右两个一组排列
                         */

                        for (int i = 0; i < pList.size(); i++) {

                            // A type "2" item heads a pair: its name titles one cell whose other
                            // data come from the next item. That next item is visited again as i +
                            // 1, but its predecessor is then type "2", so both else branches skip
                            // it. Example: types 1,1,1,2,1 give cells 0 to 2 titled "0", a filler
                            // at 3, and cell 4 titled with item 3's name holding item 4's data.
                            if (pList.get(i).getType().equals("2")) {
                                if (i + 1 == pList.size()) break; // a header with no item after it

                                // When the cell count is odd, one filler cell titled "1" is added
                                // first, built from the header item's own data, so the pair cell
                                // lands at an even index. The bounds and type tests here already
                                // hold after the checks above.
                                if (i + 1 < pList.size() && pList.get(i).getType().equals("2")
                                        && proItmes.size() % 2 != 0) {
                                    // 单数行放空
                                    new_Datas = new PromotionNEW_Datas();
                                    priceV2 = new PriceV2();

                                    new_Datas.setTitle("1");
                                    new_Datas.setIssale(pList.get(i).isIssale());
                                    if(pList.get(i).getPrice()!=null){
                                        priceV2.setCurrentPrice(pList.get(i).getPrice().getCurrentPrice());
                                        priceV2.setMacketPrice(pList.get(i).getPrice().getMacketPrice());
                                        priceV2.setNormalPrice(pList.get(i).getPrice().getNormalPrice());
                                        new_Datas.setPrice(priceV2);
                                    }
                                    new_Datas.setIsexist(pList.get(i).isIsexist());
                                    new_Datas.setSkunumber(pList.get(i).getSkunumber());
                                    new_Datas.setItemurl(pList.get(i).getItemurl());
                                    new_Datas.setSortOrder(pList.get(i).getSortOrder());
                                    new_Datas.setName(pList.get(i).getName());
                                    new_Datas.setImgsrc(pList.get(i).getImgsrc());
                                    new_Datas.setShortname(pList.get(i).getShortname());
                                    new_Datas.setImageitemcode(pList.get(i).getImageitemcode());
                                    new_Datas.setItemcode(pList.get(i).getItemcode());
                                    new_Datas.setType(pList.get(i).getType());
                                    proItmes.add(new_Datas);
                                }
                                // 偶数行

                                new_Datas = new PromotionNEW_Datas();
                                priceV2 = new PriceV2();


                                // Only the title comes from the header; every other field, price
                                // included, comes from item i + 1.
                                new_Datas.setTitle(pList.get(i).getName());
                                new_Datas.setIssale(pList.get(i + 1).isIssale());
                                if(pList.get(i + 1).getPrice()!=null){
                                    priceV2.setCurrentPrice(pList.get(i + 1).getPrice().getCurrentPrice());
                                    priceV2.setMacketPrice(pList.get(i + 1).getPrice().getMacketPrice());
                                    priceV2.setNormalPrice(pList.get(i + 1).getPrice().getNormalPrice());
                                    new_Datas.setPrice(priceV2);
                                }
                                new_Datas.setIsexist(pList.get(i + 1).isIsexist());
                                new_Datas.setSkunumber(pList.get(i + 1).getSkunumber());
                                new_Datas.setItemurl(pList.get(i + 1).getItemurl());
                                new_Datas.setSortOrder(pList.get(i + 1).getSortOrder());
                                new_Datas.setName(pList.get(i + 1).getName());
                                new_Datas.setImgsrc(pList.get(i + 1).getImgsrc());
                                new_Datas.setShortname(pList.get(i + 1).getShortname());
                                new_Datas.setImageitemcode(pList.get(i + 1).getImageitemcode());
                                new_Datas.setItemcode(pList.get(i + 1).getItemcode());
                                new_Datas.setType(pList.get(i + 1).getType());
                                proItmes.add(new_Datas);
                            } else {
                                // A plain item adds its own cell titled "0" unless the item before
                                // it is a type "2" header, which has already placed it in a pair
                                // cell.
                                if (i > 0
                                        && !pList.get(i - 1).getType().equals("2")) {
                                    new_Datas = new PromotionNEW_Datas();
                                    priceV2 = new PriceV2();
                                    new_Datas.setTitle("0");
                                    new_Datas.setIssale(pList.get(i).isIssale());
                                    if(pList.get(i).getPrice()!=null){
                                        priceV2.setCurrentPrice(pList.get(i).getPrice().getCurrentPrice());
                                        priceV2.setMacketPrice(pList.get(i).getPrice().getMacketPrice());
                                        priceV2.setNormalPrice(pList.get(i).getPrice().getNormalPrice());
                                        new_Datas.setPrice(priceV2);
                                    }
                                    new_Datas.setIsexist(pList.get(i).isIsexist());
                                    new_Datas.setSkunumber(pList.get(i).getSkunumber());
                                    new_Datas.setItemurl(pList.get(i).getItemurl());
                                    new_Datas.setSortOrder(pList.get(i).getSortOrder());
                                    new_Datas.setName(pList.get(i).getName());
                                    new_Datas.setImgsrc(pList.get(i).getImgsrc());
                                    new_Datas.setShortname(pList.get(i).getShortname());
                                    new_Datas.setImageitemcode(pList.get(i).getImageitemcode());
                                    new_Datas.setItemcode(pList.get(i).getItemcode());
                                    new_Datas.setType(pList.get(i).getType());
                                    proItmes.add(new_Datas);
                                } else {

                                    // Reached only when i is 0 or the previous item is type "2"; a
                                    // cell is added here only for the first item, where i is 0.
                                    if (!pList.get(i).getType().equals("2") && i == 0) {
                                        new_Datas = new PromotionNEW_Datas();
                                        priceV2 = new PriceV2();

                                        new_Datas.setTitle("0");
                                        new_Datas.setIssale(pList.get(i).isIssale());
                                        if(pList.get(i).getPrice()!=null){
                                            priceV2.setCurrentPrice(pList.get(i).getPrice().getCurrentPrice());
                                            priceV2.setMacketPrice(pList.get(i).getPrice().getMacketPrice());
                                            priceV2.setNormalPrice(pList.get(i).getPrice().getNormalPrice());
                                            new_Datas.setPrice(priceV2);
                                        }
                                        new_Datas.setIsexist(pList.get(i).isIsexist());
                                        new_Datas.setSkunumber(pList.get(i).getSkunumber());
                                        new_Datas.setItemurl(pList.get(i).getItemurl());
                                        new_Datas.setSortOrder(pList.get(i).getSortOrder());
                                        new_Datas.setName(pList.get(i).getName());
                                        new_Datas.setImgsrc(pList.get(i).getImgsrc());
                                        new_Datas.setShortname(pList.get(i).getShortname());
                                        new_Datas.setImageitemcode(pList.get(i).getImageitemcode());
                                        new_Datas.setItemcode(pList.get(i).getItemcode());
                                        new_Datas.setType(pList.get(i).getType());
                                        proItmes.add(new_Datas);
                                    }
                                }
                            }
                        }


                        // The grid is bound or refreshed before the pull-down indicator is closed.
                        showItems();
                        special_scrollview.onPullDownRefreshComplete();

                    }
                });

        // A failure closes both indicators and steps back a page index advanced by pull-up.
        // No cells or views are changed.
        senceShopProductDataManager
                .setOnRequestFailListener(new DataManager.OnRequestFailListener() {
                    @Override
                    public void onFail() {

                        special_scrollview.onPullDownRefreshComplete();
                        special_scrollview.onPullUpRefreshComplete();
                        if (pageIndex > 1) pageIndex--;
                    }
                });

        // Requests page pageIndex of the promotion's products, 20 per page; appenDataManager sends
        // the same three values, so a page size change belongs in both places.
        Bundle info = new Bundle();
        info.putString("PageId", Target + "");
        info.putString("PageIndex", pageIndex + "");
        info.putString("PageSize", "20");
        senceShopProductDataManager.fetchData("Promotion.GetPromotionProduct", info);

    }

    /** One adapter serves every page and refresh, so picks and their count stay. */
    private void showItems() {
        // The first call builds the adapter with the confirm button, the cell list, the literal
        // "ProductNumber" and the passed-in skus. Later calls only notify it, which relies on
        // proItmes staying the same list object.
        if (adapter == null) {
            adapter = new SpecialGridviewAdapter(getActivity(), btn_botton_confirm,
                    proItmes, "ProductNumber", ProductSkuids);
            special_itemgridview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the next page on pull-up. It reuses the current product manager, replaces its success
     * listener with an appending one, and requests pageIndex, which onPullUpToRefresh has already
     * raised. Cells follow the same pairing rules as initInfo and are appended after every cell
     * loaded so far.
     */
    private void appenDataManager() {
        senceShopProductDataManager
                .setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
                    @Override
                    public void onSuccess() {

                        if (proItmes == null) proItmes = new ArrayList<PromotionNEW_Datas>();
                        // The page is parsed only when the text of "data" under the
                        // Promotion.GetPromotionProduct_ALL entry is at least 10 characters long;
                        // a shorter value adds no cells.
                        if (senceShopProductDataManager.getExistingList()
                                .optJSONObject("Promotion.GetPromotionProduct_ALL").opt("data").toString().length() >= 10) {
                            JSONArray jsonArrayitems = senceShopProductDataManager
                                    .getExistingList()
                                    .optJSONObject("Promotion.GetPromotionProduct")
                                    .optJSONArray("items");

                            pList = new ArrayList<PromotionDatas>();
                            for (int i = 0; i < jsonArrayitems.length(); i++) {
                                PromotionDatas promotionDatas = (PromotionDatas) ObjectMaker
                                        .getInstance().convert(jsonArrayitems.opt(i).toString(),
                                                PromotionDatas.class);
                                pList.add(promotionDatas);
                            }

                            for (int i = 0; i < pList.size(); i++) {
                                if (pList.get(i).getType().equals("2")) {
                                    if (i + 1 == pList.size()) break; // a header with no item after it
                                    // 与下一个数据打包成一个新的数据加入ArrayList
                                    if (i + 1 < pList.size() && pList.get(i).getType().equals("2")
                                            && proItmes.size() % 2 != 0) {
                                        // 单数行放空

                                        new_Datas = new PromotionNEW_Datas();
                                        priceV2 = new PriceV2();
                                        new_Datas.setTitle("1");
                                        new_Datas.setIssale(pList.get(i).isIssale());
                                        if(pList.get(i).getPrice()!=null){
                                            priceV2.setCurrentPrice(pList.get(i).getPrice().getCurrentPrice());
                                            priceV2.setMacketPrice(pList.get(i).getPrice().getMacketPrice());
                                            priceV2.setNormalPrice(pList.get(i).getPrice().getNormalPrice());
                                            new_Datas.setPrice(priceV2);
                                        }
                                        new_Datas.setIsexist(pList.get(i).isIsexist());
                                        new_Datas.setSkunumber(pList.get(i).getSkunumber());
                                        new_Datas.setItemurl(pList.get(i).getItemurl());
                                        new_Datas.setSortOrder(pList.get(i).getSortOrder());
                                        new_Datas.setName(pList.get(i).getName());
                                        new_Datas.setImgsrc(pList.get(i).getImgsrc());
                                        new_Datas.setShortname(pList.get(i).getShortname());
                                        new_Datas.setImageitemcode(pList.get(i).getImageitemcode());
                                        new_Datas.setItemcode(pList.get(i).getItemcode());
                                        new_Datas.setType(pList.get(i).getType());
                                        proItmes.add(new_Datas);
                                    }
                                    // 偶数行
                                    new_Datas = new PromotionNEW_Datas();
                                    priceV2 = new PriceV2();

                                    // Title from the header, all other data from the next item, as
                                    // in initInfo.
                                    new_Datas.setTitle(pList.get(i).getName());
                                    new_Datas.setIssale(pList.get(i + 1).isIssale());
                                    if(pList.get(i + 1).getPrice()!=null){
                                        priceV2.setCurrentPrice(pList.get(i + 1).getPrice().getCurrentPrice());
                                        priceV2.setMacketPrice(pList.get(i + 1).getPrice().getMacketPrice());
                                        priceV2.setNormalPrice(pList.get(i + 1).getPrice().getNormalPrice());
                                        new_Datas.setPrice(priceV2);
                                    }
                                    new_Datas.setIsexist(pList.get(i + 1).isIsexist());
                                    new_Datas.setSkunumber(pList.get(i + 1).getSkunumber());
                                    new_Datas.setItemurl(pList.get(i + 1).getItemurl());
                                    new_Datas.setSortOrder(pList.get(i + 1).getSortOrder());
                                    new_Datas.setName(pList.get(i + 1).getName());
                                    new_Datas.setImgsrc(pList.get(i + 1).getImgsrc());
                                    new_Datas.setShortname(pList.get(i + 1).getShortname());
                                    new_Datas.setImageitemcode(pList.get(i + 1).getImageitemcode());
                                    new_Datas.setItemcode(pList.get(i + 1).getItemcode());
                                    new_Datas.setType(pList.get(i + 1).getType());
                                    proItmes.add(new_Datas);
                                } else {
                                    // Plain items follow initInfo: their own cell titled "0"
                                    // unless they come right after a header.
                                    if (i > 0
                                            && !pList.get(i - 1).getType().equals("2")) {
                                        new_Datas = new PromotionNEW_Datas();
                                        priceV2 = new PriceV2();
                                        new_Datas.setTitle("0");
                                        new_Datas.setIssale(pList.get(i).isIssale());
                                        if(pList.get(i).getPrice()!=null){
                                            priceV2.setCurrentPrice(pList.get(i).getPrice().getCurrentPrice());
                                            priceV2.setMacketPrice(pList.get(i).getPrice().getMacketPrice());
                                            priceV2.setNormalPrice(pList.get(i).getPrice().getNormalPrice());
                                            new_Datas.setPrice(priceV2);
                                        }
                                        new_Datas.setIsexist(pList.get(i).isIsexist());
                                        new_Datas.setSkunumber(pList.get(i).getSkunumber());
                                        new_Datas.setItemurl(pList.get(i).getItemurl());
                                        new_Datas.setSortOrder(pList.get(i).getSortOrder());
                                        new_Datas.setName(pList.get(i).getName());
                                        new_Datas.setImgsrc(pList.get(i).getImgsrc());
                                        new_Datas.setShortname(pList.get(i).getShortname());
                                        new_Datas.setImageitemcode(pList.get(i).getImageitemcode());
                                        new_Datas.setItemcode(pList.get(i).getItemcode());
                                        new_Datas.setType(pList.get(i).getType());
                                        proItmes.add(new_Datas);
                                    } else {

                                        // Only this page's first item is added here. Pairing looks
                                        // only within pList, so a header that ended the previous
                                        // page added no cell and is not joined with this item.
                                        if (!pList.get(i).getType().equals("2") && i == 0) {
                                            new_Datas = new PromotionNEW_Datas();
                                            priceV2 = new PriceV2();
                                            new_Datas.setTitle("0");
                                            new_Datas.setIssale(pList.get(i).isIssale());
                                            if(pList.get(i).getPrice()!=null){
                                                priceV2.setCurrentPrice(pList.get(i).getPrice().getCurrentPrice());
                                                priceV2.setMacketPrice(pList.get(i).getPrice().getMacketPrice());
                                                priceV2.setNormalPrice(pList.get(i).getPrice().getNormalPrice());
                                                new_Datas.setPrice(priceV2);
                                            }
                                            new_Datas.setIsexist(pList.get(i).isIsexist());
                                            new_Datas.setSkunumber(pList.get(i).getSkunumber());
                                            new_Datas.setItemurl(pList.get(i).getItemurl());
                                            new_Datas.setSortOrder(pList.get(i).getSortOrder());
                                            new_Datas.setName(pList.get(i).getName());
                                            new_Datas.setImgsrc(pList.get(i).getImgsrc());
                                            new_Datas.setShortname(pList.get(i).getShortname());
                                            new_Datas.setImageitemcode(pList.get(i).getImageitemcode());
                                            new_Datas.setItemcode(pList.get(i).getItemcode());
                                            new_Datas.setType(pList.get(i).getType());
                                            proItmes.add(new_Datas);
                                        }
                                    }
                                }
                            }

                        } else {
                            special_scrollview.onPullUpRefreshComplete();
                        }
                        // Pull-up loading is closed and the adapter is refreshed over the whole
                        // proItmes list in both branches. The grid always shows every page loaded
                        // so far.
                        special_scrollview.onPullUpRefreshComplete();
                        showItems();
                    }
                });
        // The same request as initInfo, carrying the raised pageIndex.
        Bundle info = new Bundle();
        info.putString("PageId", Target + "");
        info.putString("PageIndex", pageIndex + "");
        info.putString("PageSize", "20");
        senceShopProductDataManager.fetchData("Promotion.GetPromotionProduct", info);

    }

    //添加仓库
    private void oprMyshop() {
        // Runs after shop.AddProducts succeeds. The scene data manager is swapped for a shop
        // manager and shop.shopinfo is fetched, so the title listener from initTitleinfo no longer
        // applies.
        setSceneDataManager(new SenceShopDataManager(getActivity()));
        getSceneDataManager().setOnRequestSuccessListener(
                new DataManager.OnRequestSuccessListener() {

                    @Override
                    public void onSuccess() {

                        // Both activities are closed through their static instance fields. The shop
                        // page's is null when the add-product screen was opened from a home screen.
                        if (ShopShopinfoActivity.instance != null) ShopShopinfoActivity.instance.finish();
                        // This instance is used without a null check, so the add-product screen
                        // must still be open when an add succeeds.
                        ShopAddProductActivity.instance.finish();
                        Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();


                        Intent intent = new Intent(getActivity(), ShopShopinfoActivity.class);
                        // Without a shop.shopinfo entry the toast shows and the other screens are
                        // already closed, but this activity stays open and no shop page starts.
                        if (getSceneDataManager().getExistingList().optJSONObject("shop.shopinfo") != null) {
                            intent.putExtra("shopinfo_json",
                                    getSceneDataManager().getExistingList()
                                            .optJSONObject("shop.shopinfo").toString());

                            // The entry is dropped from the stored list once its JSON text is
                            // copied into the intent under "shopinfo_json".
                            getSceneDataManager().getExistingList().remove("shop.shopinfo");
                            // The shop page is started with request code 50, and this activity
                            // finishes right after.
                            getActivity().startActivityForResult(intent, 50);
                            finish();
                        }

                    }

                });

        Bundle info = new Bundle();
        getSceneDataManager().fetchData("shop.shopinfo", info);
    }

    @Override
    public void free() {

    }

    @Override
    protected void setListener() {
        // Only the back button uses this listener; the confirm button got its own in initData.
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back goes through closeOpration, so the result extras are set before the screen
                // closes.
                closeOpration();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            // Message 30 carries a comma list of sku ids in obj and a count in arg1. skuids is
            // replaced, not appended, so obj must hold the full list. With number 5, arg1 2 and
            // Product_Number 1, the bottom label gets 3 remaining and the button gets 3.
            case 30:
                skuids = msg.obj.toString();
                bottom_shopinfo.setText(String.format(
                        getActivity().getString(R.string.add_product_too_more_added)
                        , (Integer.parseInt(number) - msg.arg1) + ""));
                btn_botton_confirm.setText(String.format(
                        getActivity().getString(R.string.add_product_selected_confirm)
                        , (msg.arg1 + Integer.parseInt(Product_Number)) + ""));
                break;

            default:
                break;
        }
    }


    // 刷新与分页
    private void setScrollViewPullUpRefresh() {
        // Pull-down restarts at page 1 with an empty cell list and a fresh manager through
        // initInfo; pull-up raises the page and appends through appenDataManager.
        special_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                // Cleared, not replaced, so proItmes stays the list object the adapter was built
                // with.
                if (proItmes != null) proItmes.clear();
                initInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page index is advanced before the request. It is rolled back when the
                // request fails, but not when the page adds nothing.
                pageIndex = pageIndex + 1;
                appenDataManager();
            }
        });
    }

    @Override
    public void closeOpration() {
        // 返回逻辑
        // Counts the non-empty comma-separated entries in skuids: "a,b,c" gives 3, "" gives 0.
        cnt = 0;
        if (skuids != null) {
            for (String sku : skuids.split(",")) {
                if (sku.length() > 0) cnt++;
            }
        }

        // The remaining maximum is read back from the bottom label by stripping the same phrases
        // as initData; before any message 30 this gives number itself.
        String max_ = bottom_shopinfo.getText().toString().replaceAll("当前最多可选", "")
                .replaceAll("件商品", "");
        Intent intent = new Intent();

        // The sku list holds the skus passed in, then those picked here. The count (picks made
        // here) and the remaining maximum are returned in every case.
        if (cnt > 0) {
            intent.putExtra(SPECIAL_SKUS, ProductSkuids == null ? skuids : ProductSkuids + "," + skuids);
        } else if (ProductSkuids != null) {
            intent.putExtra(SPECIAL_SKUS, ProductSkuids);
        }
        intent.putExtra(SPECIAL_NUM, cnt + "");
        intent.putExtra(SPECIAL_MAX, max_);
        // Result code 77 is set with the extras before super.closeOpration runs.
        setResult(SPECIAL_RESULT, intent);
        super.closeOpration();
    }
}
