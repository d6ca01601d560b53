/*
 * Footer that inflates view_footer, sizes its image through ScreenModel pixel conversion and adds
 * the inflated view to fill this layout. Both constructors run the same setup.
 */
package com.fenvonix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.utils.ScreenModel;

public class FooterView extends LinearLayout{

	public ImageView mImageView;
	public TextView mTextView;
	public FooterView(Context context) {
		super(context);
		initView();
	}
	
	public FooterView(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
		initView();
	}
	
	private void initView(){
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_footer, null);
		ScreenModel model = ScreenModel.getScreenModel(getContext());
		model.getPix(44);
		mImageView = (ImageView) mView.findViewById(R.id.mImageView);
		// The cast requires the image's parent in the layout to be a LinearLayout, and the new
		// size is written into these params in place.
		LayoutParams lp = (LayoutParams) mImageView.getLayoutParams();
		lp.width =model.getPix(144);
		lp.height = model.getPix(118);
		mTextView = (TextView) mView.findViewById(R.id.mTextView);
		// Inflating with a null root drops the XML root's layout params, so MATCH_PARENT is
		// supplied for both sides here.
		LayoutParams lParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(mView, lParams);
		
	}

}
