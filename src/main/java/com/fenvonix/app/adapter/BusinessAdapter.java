/*
 * Fills a grid with promotion images, one cell for each entry of the BusinessDatasButtom list
 * passed in rather than the base adapter's list. Each cell's image spans the full cell width,
 * takes a height derived from the width given to the constructor, and is loaded from the entry's
 * image URL.
 */
package com.fenvonix.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.BusinessDatasButtom;
import com.fenvonix.app.bean.PromotionDatas;
import com.fenvonix.app.tools.DemiTools;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class BusinessAdapter extends KDBaseAdapter<PromotionDatas> {
	public static final int SIGN_INVALIDATE_ADDEDINFO = 30;
	private List<BusinessDatasButtom> list;
	private BusinessDatasButtom datasButtom;
	private String shopid;
	private int width;
	private String product_number;
	private String targetType;
	private String Target;
	private String number;

	

	public BusinessAdapter(StepActivity mActivity, List<BusinessDatasButtom> list,
			String shopid, int width,String product_number,String targetType,String Target,String number) {
		super(mActivity);
		this.list = list;
		this.shopid = shopid;
		this.width = width;
		this.product_number = product_number;
		this.targetType = targetType;
		this.Target = Target;
		this.number = number;
	}

	/**
	 * how many items are in the data set represented by this Adapter.
	 * 
	 * @return Count of items.
	 */
	@Override
	public int getCount() {
		 // A null or empty list yields zero cells.
		 if(list != null && !list.isEmpty()){
			 return list.size();
			}
		return 0;
	}

	/**
	 * @return the position itself
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * @return always 0
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getmActivity()).inflate(R.layout.business_gridviewlayout, null);
			holder.imageview = (ImageView) convertView.findViewById(R.id.business_grid_imageview);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// w is the pixel size of one dip and k is the given width in dip. The image height in dip
		// is a quarter of k minus 15 times w, converted back to pixels. For example, if dip2px(10)
		// gives 20 and width is 720, then w is 2 and k is 360, so the height is dip2px of (360 -
		// 30) / 4 = 82.5.
		float w=DemiTools.dip2px(getmActivity(), 10)/10;
		 int k=DemiTools.px2dip(getmActivity(), width);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DemiTools.dip2px(getmActivity(), (k-(w*15))/4));
		holder.imageview.setLayoutParams(layoutParams);
		// Any exception from building the loader or reading the entry is caught, leaving the
		// cell's image as it was.
		try{
			BitmapUtils bitmapUtils=new BitmapUtils(getmActivity());
		    bitmapUtils.display(holder.imageview,list.get(position).getImgUrl());
	    }catch(Exception e){
	    	
	    }
	
		return convertView;
	}

	private static class ViewHolder {
		ImageView imageview;
	}

}
