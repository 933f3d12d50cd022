/*
 * Shows the payment amounts for a pay channel list as rows, each with the amount and a yuan sign
 * on the left and a selection icon on the right. The amounts are computed once in the constructor
 * by Utils.payMoneyList, and getView reuses MoneyView rows and rewrites only their text.
 */
package com.obmebex.sdkall.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.entity.PayChannelList;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.Utils;

import java.util.List;

public class MoneyListAdapter extends BaseAdapter {

	public Context mContext;
	
	public List<String> moneyList;
	
	public MoneyListAdapter(Context context,PayChannelList channelList) {
		mContext = context;
		// getCount, getItem and getView all read this list, so the adapter depends on it being
		// non-null.
		moneyList = Utils.payMoneyList(channelList);
	}

	@Override
	public int getCount() {
		return moneyList.size();
	}

	@Override
	public Object getItem(int position) {
		return moneyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because only MoneyView rows are returned. The icon is not reset here, so
		// a reused row keeps whatever icon setImageView last gave it.
		MoneyView moneyView = (MoneyView)convertView;
		if (moneyView == null) {
			moneyView = new MoneyView(mContext);
		}
		moneyView.setTextView(moneyList.get(position));
		return moneyView;
	}

	public class MoneyView extends LinearLayout{
			
		public Context mContext;
		
		public TextView textView;
		
		public ImageView imageView;
		
		public MoneyView(Context context) {
			super(context);
			mContext = context;
			initUI();
		}
	
		/**
		 * Each row is a padded RelativeLayout that fills the width, with the amount text pinned
		 * left and the unselected icon pinned right.
		 */
		public void initUI() {
			RelativeLayout moneyLayout = new RelativeLayout(mContext);
			moneyLayout.setPadding(DimensionUtil.dip2px(mContext, 10),DimensionUtil.dip2px(mContext, 10),
					DimensionUtil.dip2px(mContext, 10),DimensionUtil.dip2px(mContext, 10));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			addView(moneyLayout,lp);
			textView = new TextView(mContext);
			textView.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			moneyLayout.addView(textView,params0);
			imageView = new ImageView(mContext);
			imageView.setBackgroundDrawable(BitmapCache.getInstance()
					.getDrawable(mContext, "charge_money_unselect.png"));
			params0 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			moneyLayout.addView(imageView,params0);
		}
	
		public void setTextView(String money) {
			// Appends the yuan character, so "50" becomes "50元".
			this.textView.setText(money+"元");
		}
		
		/**
		 * Replaces the right-hand icon with the drawable that BitmapCache loads under this name,
		 * set as a background like the initial icon.
		 */
		public void setImageView(String path) {
			this.imageView.setBackgroundDrawable(BitmapCache.getInstance()
					.getDrawable(mContext,path));
		}
		
	}
}
