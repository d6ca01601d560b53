/*
 * Shows the second-level brand list of a search screen, where each BrandV2 row is drawn either as
 * a title row or as a brand row with a rounded logo and a name. The rows read and write one shared
 * SearchConditionWarpper: a row is highlighted when its value equals the condition's brand value,
 * and a click copies the brand into the condition. A click also commits the pending category
 * choice held by the first-level adapter's selection packer, clears that packer, and posts a
 * message to the activity's default handler.
 */
package com.fenvonix.app.adapter;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.BrandV2;
import com.fenvonix.app.bean.SearchConditionWarpper;
import com.fenvonix.app.bean.Title;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class BrandSecondAdapter extends KDBaseAdapter<BrandV2> {
	/**
	 * Search condition shared with the caller. getView compares rows against its brand value and
	 * click handlers overwrite it, so it and its brand value must be non-null before rows are
	 * drawn.
	 */
	private SearchConditionWarpper searchCondition;
	
	/**
	 * Supplies the selection packer whose temporary category choice is committed and cleared on
	 * each click.
	 */
	private BrandFirstAdapter firstAdapter;

	public BrandSecondAdapter(StepActivity mActivity,
			List<BrandV2> list,SearchConditionWarpper condition,String typeName,BrandFirstAdapter firstAdapter) {
		super(mActivity);
		searchCondition = condition;
		this.firstAdapter = firstAdapter;
		// The list is installed before the image options are set; both are in place before the
		// first getView, which reads the list and loads logos with these options.
		fetchData(list);
		reOptionImg();
	}
	
	/**
	 * Builds a stand-alone header row: a full-width text view, vertically centred in a relative
	 * layout, showing the title's name.
	 */
	public View generateHeaderView(Title title){
		RelativeLayout view = new RelativeLayout(getmActivity());
		view.setBackgroundResource(R.drawable.item_unsele);
		TextView textView = new TextView(getmActivity());
		textView.setTextColor(getmActivity().getColor(R.color.product_select_second_title));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout
				.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.addView(textView, layoutParams);
		textView.setText(title.getName());
		return view;
	}

	private void reOptionImg() {
		// Logos show the brand placeholder while loading, for an empty URL and on failure. They
		// are drawn with 10-pixel rounded corners, cached in memory and on disc, and decoded as
		// RGB_565, which uses half the memory per pixel of ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.brand_default)
				.showImageForEmptyUri(R.drawable.brand_default)
				.showImageOnFail(R.drawable.brand_default)
				.displayer(new RoundedBitmapDisplayer(10)).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		setOptions(options);
	}

	public void fetchData(List<BrandV2> list) {
		setDaList(list);
		// Invalidated rather than changed, so the list view drops its current rows and rebuilds
		// them from the new list.
		notifyDataSetInvalidated();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BrandV2 brand = getDaList().get(position);
		ViewHolder holder;
		// A view without a holder tag is inflated anew, so only views built by this method are
		// reused.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(getmActivity(),
					R.layout.add_search_brand_second_item, null);
			holder = new ViewHolder();

			holder.normal_layer = convertView
					.findViewById(R.id.layer_normal);
			holder.title_layer = convertView.findViewById(R.id.layer_header);
			holder.title_name = (TextView) convertView
					.findViewById(R.id.txt_all_brand);
			holder.normal_name = (TextView) convertView
					.findViewById(R.id.textview);
			holder.nomal_image = (ImageView) convertView
					.findViewById(R.id.imgview);
			holder.title_top = convertView.findViewById(R.id.top_view);
			holder.title_arraw = (ImageView) convertView
					.findViewById(R.id.header_arrow);
			holder.layout = convertView.findViewById(R.id.layout_brand);
			holder.layer_top_arrow = (ImageView) convertView.findViewById(R.id.layer_top_arrow);

			convertView.setTag(holder);
		}
		//TitleView
		if (brand.isTitleChild() && brand.getValue().length()>0 && brand.getFlag() == 0) {
			// A title row with a non-empty value and flag 0 shows the title without the top arrow.
			// Its padding is reset because a recycled view may still carry the negative padding
			// set in the next branch.
			holder.normal_layer.setVisibility(View.INVISIBLE);
			holder.title_layer.setVisibility(View.VISIBLE);
			holder.title_top.setVisibility(View.VISIBLE);
			holder.layer_top_arrow.setVisibility(View.INVISIBLE);
			holder.title_name.setVisibility(View.VISIBLE);
			holder.title_name.setPadding(0, 0, 0, 0);
		} else if(brand.isTitleChild()) {
			// Other title rows show the top arrow. Their name is shifted left by the row's full
			// width through negative left padding; before the first layout the width is 0, so the
			// name is hidden rather than drawn unshifted.
			holder.normal_layer.setVisibility(View.INVISIBLE);
			holder.title_layer.setVisibility(View.VISIBLE);
			
			holder.title_top.setVisibility(View.VISIBLE);
			holder.layer_top_arrow.setVisibility(View.VISIBLE);
			if(convertView.getWidth() == 0){
				holder.title_name.setVisibility(android.view.View.INVISIBLE);
			}else {
				holder.title_name.setVisibility(android.view.View.VISIBLE);
				holder.title_name.setPadding(-convertView.getWidth(), 0, 0, 0);
			}
		}else{
			// Brand rows show the logo layer and hide the title parts, resetting any padding left
			// over from a recycled title row.
			holder.normal_layer.setVisibility(View.VISIBLE);
			holder.title_layer.setVisibility(View.INVISIBLE);
			holder.layer_top_arrow.setVisibility(View.INVISIBLE);
			holder.title_name.setPadding(0, 0, 0, 0);
		}
		
		// Black is set on every bind so a recycled view does not keep the red of a previously
		// chosen title; only the title row whose value matches the condition's brand value turns
		// red.
		holder.title_name.setTextColor(getmActivity().getResources().getColor(android.R.color.black));
		if(brand.isTitleChild() && searchCondition.getBrandValue().equals(brand.getValue())){
			holder.title_name.setTextColor(getmActivity().getResources().getColor(R.color.txtview_hint_dark_red));
		}
		
		//SecondBrandItem
		if (searchCondition.getBrandValue().equals(brand.getValue())) {
			// Any row whose value equals the chosen brand value gets the selected logo background.
			holder.nomal_image.setBackgroundResource(R.drawable.brandbg2);
		} else {
			holder.nomal_image.setBackgroundResource(R.drawable.brandbg);

		}
		// The click handler reads the packer's temporary values before clearEnvironment runs,
		// since clearing first would lose the pending category. A negative temporary position or
		// an empty temporary value leaves the committed category as it was.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(firstAdapter.getSelecedPacker().getTempCategoryPos()>=0){
					firstAdapter.getSelecedPacker().setCategoryPos(firstAdapter.getSelecedPacker().getTempCategoryPos());
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(getmActivity().getString(R.string.data_analysis_brand_name), brand.getName());
				
				MobclickAgent.onEvent(getmActivity(), "2010", map);
				if(firstAdapter.getSelecedPacker().getTempSelectedValue().length()>0){
					searchCondition.setFirstCategoryName(firstAdapter.getSelecedPacker().getTempSelectedName());
					searchCondition.setFirstCategoryValue(firstAdapter.getSelecedPacker().getTempSelectedValue());
				}
				firstAdapter.getSelecedPacker().clearEnvironment();
				// The chosen brand replaces the condition's brand, and every category and price
				// filter is emptied, so filters from an earlier choice do not carry over.
				searchCondition.setBrandName(brand.getName());
				searchCondition.setBrandValue(brand.getValue());
				searchCondition.setFilterCategoryName("");
				searchCondition.setFilterCategoryValue("");
				searchCondition.setFilterPriceName("");
				searchCondition.setFilterPriceValue("");
				
				//如果位title brand 就先重置brand name
				if(brand.isTitleChild()){
					// A title row stands for a group rather than a single brand: the name is
					// blanked, and the value becomes that of the first title row with a non-empty
					// value. If no such row exists, the clicked row's value stays.
					final BrandV2 bV2 = getTitleBrand();
					searchCondition.setBrandName("");
					if(bV2 != null){
						searchCondition.setBrandValue(bV2.getValue());
					}

				}
				// choose finished, go to the result page
				Message msg = Message.obtain();
				// Message what 60 with arg1 62 goes to the activity's default handler.
				msg.what = 60;
				msg.arg1 = 62;
				getmActivity().getDefaultHandler()
						.sendMessage(msg);
			}
		});
		
		//fill
		if(brand.isTitleChild()){
			// A title row with an empty value gets no text set here.
			if(brand.getValue().length()>0){
				holder.title_name.setText(brand.getName());
			}

		}else{
			// A non-empty URL loads the logo and clears the name text; otherwise the default logo
			// and the brand name are shown.
			if (brand.getImgurl() != null && brand.getImgurl().length() > 0) {
				showImage(holder.nomal_image, brand.getImgurl());
				holder.normal_name.setText("");
			} else {
				showImage(holder.nomal_image, brand.getImgurl());
				holder.normal_name.setText(brand.getName());
			}
		}

		return convertView;
	}
	
	/**
	 * A linear scan that returns the first title row with a non-empty value, or null when the list
	 * has none; the click handler uses it for title rows.
	 */
	private BrandV2 getTitleBrand(){
		for (int i = 0; i < getDaList().size(); i++) {
			if(getDaList().get(i).isTitleChild() && getDaList().get(i).getValue().length()>0){
				return getDaList().get(i);
			}
		}
		return null;
	}

	/**
	 * Caches a row's child views on the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		View normal_layer;
		View title_layer;

		TextView title_name;
		ImageView title_arraw;
		TextView normal_name;
		ImageView nomal_image;
		View title_top;
		ImageView layer_top_arrow;

		View layout;
	}

}
