/*
 * Loads the three data sets a search screen builds its filters from: categories, filters with
 * price ranges, and recommended brands. Each set has its own data manager and success listener.
 * Each callback converts its JSON section to a bean, removes that section from the manager's JSON
 * and sends a what code to the handler given at construction. A bit mask records which sets have
 * been requested: the first request for each uses cache mode PAIR, later ones W. The other methods
 * find and rewrite category and brand selections in the loaded category tree.
 */
package com.fenvonix.app.protocal;

import android.os.Handler;

import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.BrandV2;
import com.fenvonix.app.bean.CategoryV2;
import com.fenvonix.app.bean.FilterPacker;
import com.fenvonix.app.bean.FilterPrange;
import com.fenvonix.app.bean.FilterTree;
import com.fenvonix.app.bean.RecommandBrand;
import com.fenvonix.app.bean.SearchConditionWarpper;

import java.util.ArrayList;
import java.util.List;

public class SearchConditionPackerHandler {
	
public static final String TAG = "SearchConditionPackerHandler";
	
	/**
	 * Distinct bits 1, 2 and 4 in flag_mask_request, one per data set.
	 */
	public final static int FLAG_CATOGRY_FIRST_REQUST = 0b01;
	public final static int FLAG_RECOMMAND_FIRST_REQUST = 0b010;
	public final static int FLAG_FILTER_FIRST_REQUST = 0b0100;

	private StepActivity mActivity;
	private SearchConditionWarpper searchCondition;
	private SenceShopProductDataManager categoryDataManager;
	private SenceShopProductDataManager filterDataManager;
	private SenceShopProductDataManager remommandDataManager;

	/**
	 * A bit here is set once its data set has been requested; a clear bit selects PAIR for that
	 * first request.
	 */
	private int flag_mask_request = 0;
	
	/**
	 * What codes sent to mHandler after categories, filters or recommended brands have been parsed
	 * into their fields.
	 */
	public final static int SIGN_WHAT_FILTERPACKER = 0X333;
	public final static int SIGN_WHAT_FILTERTREE = 0X334;
	public final static int SIGN_WHAT_RECOMMANDBRAND = 0X335;


	private FilterPacker filterPacker;
	private FilterTree filterTree;
	private RecommandBrand recommandBrand;
	private List<FilterPrange> filterPranges;

	public final static int RECOMMAND_AMOUNT = 9;
	
	private Handler mHandler;

	public SearchConditionPackerHandler(StepActivity activity,
			SearchConditionWarpper condition,Handler handler) {
		mActivity = activity;
		searchCondition = condition;
		mHandler = handler;
		initEnviroment();
	};

	private void initEnviroment() {
		categoryDataManager = new SenceShopProductDataManager(mActivity);
		filterDataManager = new SenceShopProductDataManager(mActivity);
		remommandDataManager = new SenceShopProductDataManager(mActivity);

	}
	
	/**
	 * Recommended brands and categories are fetched only while their fields are still null,
	 * filters every time; a first request still in flight leaves its field null, so calling again
	 * before it returns requests again.
	 */
	public void fetchClassTree(){
		
		if(recommandBrand == null)
			fetchRecommand();
		if(filterPacker == null)
			fetchCatogry();
		fetchFilter();
	}
	
	/**
	 * Always refetches categories and filters and leaves recommended brands as they are.
	 */
	public void fetchClassTreeWithCB(){
		
		fetchCatogry();
		fetchFilter();
	}
	
	private void fetchCatogry() {
		categoryDataManager
				.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

					@Override
					public void onSuccess() {

						filterPacker = ObjectMaker.getInstance().convert(
								categoryDataManager.getExistingList()
										.optJSONObject("search.categorys")
										.toString(), FilterPacker.class);
						// The section is removed before the handler is notified, so message
						// handlers have to read filterPacker rather than the JSON.
						categoryDataManager.getExistingList().remove("search.categorys");

						mHandler.sendEmptyMessage(SIGN_WHAT_FILTERPACKER);

					}
				});

		// The first call finds the bit clear and uses PAIR; the bit is set right after, so every
		// later call uses W.
		if ((flag_mask_request & FLAG_CATOGRY_FIRST_REQUST) == FLAG_CATOGRY_FIRST_REQUST) {
			
			categoryDataManager.fetchData("search.categorys",
					searchCondition.getSearchBundle(), DataManager.CACHEOPR.W);
		} else {
			
			categoryDataManager.fetchData("search.categorys",
					searchCondition.getSearchBundle(), DataManager.CACHEOPR.PAIR);
		}
		flag_mask_request = flag_mask_request | FLAG_CATOGRY_FIRST_REQUST;

	}

	private void fetchFilter() {
		filterDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

			@Override
			public void onSuccess() {
				filterTree = ObjectMaker.getInstance().convert(filterDataManager
						.getExistingList().optJSONObject("search.filters").toString(),
						FilterTree.class);
				// filterPranges is rebuilt before the message goes out, so it is ready when
				// SIGN_WHAT_FILTERTREE is handled.
				generateFilterPranges();
				filterDataManager.getExistingList().remove("search.filters");
				mHandler.sendEmptyMessage(SIGN_WHAT_FILTERTREE);
			}
		});
		if ((flag_mask_request & FLAG_FILTER_FIRST_REQUST) == FLAG_FILTER_FIRST_REQUST) {
			filterDataManager.fetchData("search.filters", searchCondition.getSearchBundle(), DataManager.CACHEOPR.W);
		}
		else{
			filterDataManager.fetchData("search.filters", searchCondition.getSearchBundle(), DataManager.CACHEOPR.PAIR);
		}
		flag_mask_request = flag_mask_request | FLAG_FILTER_FIRST_REQUST;
	}

	private void fetchRecommand() {
		remommandDataManager
				.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

					@Override
					public void onSuccess() {
						recommandBrand = ObjectMaker
								.getInstance()
								.convert(
										remommandDataManager
												.getExistingList()
												.optJSONObject(
														"search.recommendbrands")
												.toString(),
										RecommandBrand.class);
						remommandDataManager.getExistingList().remove("search.recommendbrands");
						mHandler.sendEmptyMessage(SIGN_WHAT_RECOMMANDBRAND);

					}
				});
		if ((flag_mask_request & FLAG_RECOMMAND_FIRST_REQUST) == FLAG_RECOMMAND_FIRST_REQUST) {
			remommandDataManager.fetchData("search.recommendbrands",
					searchCondition.getSearchBundle(), DataManager.CACHEOPR.W);
		} else {
			remommandDataManager.fetchData("search.recommendbrands",
					searchCondition.getSearchBundle(), DataManager.CACHEOPR.PAIR);

		}
		flag_mask_request = flag_mask_request | FLAG_RECOMMAND_FIRST_REQUST;
	}

	/**
	 * Flattens filters and then price ranges into one new list, setting isfirst on the first entry
	 * of each group; only filter entries carry a count. Example: 2 filters and 3 ranges give 5
	 * entries, with isfirst at indexes 0 and 2. filterTree must already be set.
	 */
	private void generateFilterPranges() {
		setFilterPranges(new ArrayList<FilterPrange>());
		getFilterPranges().clear();
		if (filterTree.getFilters() != null
				&& filterTree.getFilters().size() > 0) {
			for (int i = 0; i < filterTree.getFilters().size(); i++) {

				FilterPrange fPrange = new FilterPrange();

				if (i == 0) {
					fPrange.setIsfirst(true);
				} else {
					fPrange.setIsfirst(false);
				}

				// 1 marks entries that come from the filters list
				fPrange.setFlag_belong(1);
				fPrange.setName(filterTree.getFilters().get(i).getName());

				fPrange.setValue(filterTree.getFilters().get(i).getValue());
				
				fPrange.setCount(filterTree.getFilters().get(i).getCount());

				getFilterPranges().add(fPrange);
			}
		}

		if (filterTree.getPrange() != null && filterTree.getPrange().size() > 0) {
			for (int i = 0; i < filterTree.getPrange().size(); i++) {

				FilterPrange fPrange = new FilterPrange();

				if (i == 0) {
					fPrange.setIsfirst(true);
				} else {
					fPrange.setIsfirst(false);
				}

				// 2 marks entries that come from the price ranges
				fPrange.setFlag_belong(2);
				fPrange.setName(filterTree.getPrange().get(i).getName());

				fPrange.setValue(filterTree.getPrange().get(i).getValue());

				getFilterPranges().add(fPrange);
			}
		}
	}

	public void getFirstCatogorySelectedPos() {
		
	}

	public void getSecondBrandSelectedPos() {

	}

	/**
	 * Returns {category index, brand index}, each falling back to 0 when no value matches;
	 * example: a selected category matching the third category and no brand match give {2, 0}.
	 * Needs filterPacker with at least one category, because the brand lookup reads the category
	 * at the found index.
	 */
	public int[] getSelectedPosition() {

		int[] position = new int[2];

		int categoryPos = 0;

		for (int i = 0; i < filterPacker.getCategorys().size(); i++) {
			if (filterPacker.getCategorys().get(i).getValue()
					.equals(searchCondition.getFirstCategoryValue())) {
				categoryPos = i;
				break;
			}
		}

		int brandPos = 0;
		if (filterPacker.getCategorys().get(categoryPos).getChilds() != null
				&& filterPacker.getCategorys().get(categoryPos).getChilds()
						.size() > 0) {
			List<BrandV2> listBrand = filterPacker.getCategorys()
					.get(categoryPos).getChilds();
			for (int i = 0; i < listBrand.size(); i++) {
				if (listBrand.get(i).getValue()
						.equals(searchCondition.getBrandValue())) {
					brandPos = i;
					break;
				}
			}
		}

		position[0] = categoryPos;
		position[1] = brandPos;

		return position;

	}

	/**
	 * Copies the name and value of the first category whose children hold a brand with this value
	 * into the search condition. With no match both are set to empty strings; with no packer or no
	 * category list nothing changes.
	 */
	public void setFirstNameAndValueAsBrandValue(String value) {

		if (filterPacker == null) {
			return;
		}
		List<CategoryV2> categorys = filterPacker.getCategorys();
		if (null == categorys) {
			return;
		}
		boolean finish = false;
		for (int i = 0; i < categorys.size() && !finish; i++) {
			List<BrandV2> children;
			children = categorys.get(i).getChilds();
			if (null == children) {
				continue;
			}
			for (int j = 0; j < children.size() && !finish; j++) {
				if (children.get(j).getValue().equals(value)) {
					searchCondition
					.setFirstCategoryName(categorys.get(i).getName());
			searchCondition.setFirstCategoryValue(categorys.get(i).getValue());
					finish = true;
				}

			}
		}
		if(!finish){
			searchCondition
				.setFirstCategoryName("");
		searchCondition.setFirstCategoryValue("");
		}

	}

	public void getSecondBrandDataSet() {

	}

	public void resetFirstCatory() {

		for (int i = 0; i < filterPacker.getCategorys().size(); i++) {
			List<BrandV2> child = filterPacker.getCategorys().get(i).getChilds();
			for(int j =0;j<child.size();j++){
				
			}
			
		}
		


	}

	/**
	 * Returns 0 both for a match at index 0 and for no match; value must not be null.
	 */
	public int getCategoryPosUserValue(String value) {
		int categoryPos = 0;
		List<CategoryV2> categoryV2s = filterPacker.getCategorys();
		for (int i = 0; i < categoryV2s.size(); i++) {
			if (value.equals(categoryV2s.get(i).getValue())) {
				categoryPos = i;
				break;
			}
		}
		
		return  categoryPos;
		
		
	}

	/**
	 * Returns a new empty list when the category has no children and the category's own child list
	 * when it has no title. Otherwise two title entries come first, each named with the fixed
	 * prefix plus the title name with spaces removed and carrying the title value, the second also
	 * with flag 1; example: 3 children give 5 entries.
	 */
	public static final List<BrandV2> mixTitleAndBrand(CategoryV2 categoryV2) {
		List<BrandV2> mList = new ArrayList<BrandV2>();

		if (categoryV2.getChilds() == null
				|| categoryV2.getChilds().size() == 0) {
			return mList;
		}
		if (categoryV2.getTitle() == null) {
			return categoryV2.getChilds();
		}
		BrandV2 titleChild = new BrandV2();
		String name = "浏览" + categoryV2.getTitle().getName();

		titleChild.setName(name.replaceAll(" ", ""));
		titleChild.setValue(categoryV2.getTitle().getValue());
		titleChild.setTitleChild(true);
		mList.add(titleChild);

		BrandV2 child = new BrandV2();
		child.setTitleChild(true);
		child.setName(name.replaceAll(" ", ""));
		child.setValue(categoryV2.getTitle().getValue());
		child.setFlag(1);
		mList.add(child);

		mList.addAll(categoryV2.getChilds());

		return mList;
	}

	public FilterPacker getFilterPacker() {
		return filterPacker;
	}

	public void setFilterPacker(FilterPacker filterPacker) {
		this.filterPacker = filterPacker;
	}

	public FilterTree getFilterTree() {
		return filterTree;
	}

	public void setFilterTree(FilterTree filterTree) {
		this.filterTree = filterTree;
	}

	public RecommandBrand getRecommandBrand() {
		return recommandBrand;
	}

	public void setRecommandBrand(RecommandBrand recommandBrand) {
		this.recommandBrand = recommandBrand;
	}

	/**
	 * Builds RECOMMAND_AMOUNT (9) brand entries whose value is an empty string, with all other
	 * fields left as BrandV2 constructs them.
	 */
	public static List<BrandV2> genarateRecommandBrand() {

		List<BrandV2> recommand = new ArrayList<BrandV2>();

		for (int i = 0; i < RECOMMAND_AMOUNT; i++) {
			BrandV2 b = new BrandV2();
			
			b.setValue(""); 
			
			recommand.add(b);
		}

		return recommand;
	}

	public List<FilterPrange> getFilterPranges() {
		return filterPranges;
	}

	public void setFilterPranges(List<FilterPrange> filterPranges) {
		this.filterPranges = filterPranges;
	}
	
	
	

}
