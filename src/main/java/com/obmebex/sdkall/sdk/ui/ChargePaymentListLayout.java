/*
 * Builds a payment-channel picker: a grid with one cell per PayChannelList entry, placed above or
 * beside a scrollable vertical LinearLayout (chargeLayout), arranged by the device orientation at
 * construction time. The constructor stores the list, parses the topic JSON, then calls initUI,
 * which runs verticalLayout or horizontalLayout. Both create gridView, call islandscape for its
 * column count, and attach everything to mSubject from the parent class. Cells come from
 * PaymentListAdapter, which is installed only when setMessageChannelList is called, so the grid
 * shows nothing until then. setOnItemClickListener and setMessageChannelList both use gridView,
 * which exists only after the portrait or landscape branch of initUI has run.
 */
package com.obmebex.sdkall.sdk.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.entity.PayChannelList;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargePaymentListLayout extends ChargeAbstractLayout {
	
	private static final String CLASS_NAME = ChargePaymentListLayout.class.getSimpleName();
	
	/**
	 * Raw topic string as passed to the constructor, kept alongside the parsed topicTitle and
	 * topicDes.
	 */
	public String mDesc;
	public View.OnClickListener listener;
	public LinearLayout chargeLayout;
	GridView gridView;
	Context mActivity;
	ScrollView scroll;
	/** 充值块 */
	public ChargeLayout charge;
	/** 充值块非车类 */
	public ChargeViewNoCar chargeViewNoCar;

	/**
	 * List given at construction; it fixes the grid width and column count even if
	 * setMessageChannelList later installs an adapter over a different list.
	 */
	List<PayChannelList> payChannelLists;

	/** 充值适配器 */
	public PaymentListAdapter adapter;

	String topicTitle;
	String topicDes;

	/**
	 * payChannelLists and mActivity must be assigned before initUI, because getChargeGridWidth and
	 * islandscape read them while the views are built.
	 */
	public ChargePaymentListLayout(String topic,
			List<PayChannelList> payChannelLists, Context context) {
		super(context);
		mActivity = context;
		this.mDesc = topic;
		this.payChannelLists = payChannelLists;
		parseTopic(topic);
		initUI();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}

	/**
	 * Orientation is read once here; a configuration that is neither portrait nor landscape builds
	 * no views and leaves gridView and chargeLayout null.
	 */
	public void initUI() {
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 垂直方向
			verticalLayout();
		} else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 水平方向
			horizontalLayout();
		}

	}

	/**
	 * Sizes the grid so every cell fits the longest paymentName: (14sp in px per character times
	 * the longest length, plus 50dip in px) times the channel count; an empty list gives 0.
	 */
	private int getChargeGridWidth() {
		int maxLength = 0;
		for(PayChannelList list : payChannelLists) {
			if(list.paymentName.length() > maxLength) {
				maxLength = list.paymentName.length();
			}
		}
		
		// Example: if sp2px(14) gives 28 and dip2px(50) gives 100, a longest name of 4 characters
		// and 3 channels give (28*4+100)*3 = 636 px.
		int width = DimensionUtil.sp2px(mActivity, 14) * maxLength + DimensionUtil.dip2px(mActivity, 50);
		width = width * payChannelLists.size();
		return width;
	}
	
	/**
	 * Portrait arrangement, top to bottom: a horizontally scrollable grid row, a 1dip full-width
	 * divider, then the vertical ScrollView that holds chargeLayout.
	 */
	public void verticalLayout() {
		// 充值视图垂直方式
		
		HorizontalScrollView  horizontalScrollView = new HorizontalScrollView(mActivity);
		// With fillViewport, a grid narrower than the screen is stretched to the viewport width,
		// and a wider one scrolls sideways without a visible bar.
		horizontalScrollView.setFillViewport(true);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		LinearLayout.LayoutParams horizontalScrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mSubject.addView(horizontalScrollView, horizontalScrollViewParams);
		
		LinearLayout gridviewLayout = new LinearLayout(mActivity);
		gridviewLayout.setOrientation(LinearLayout.VERTICAL);
		horizontalScrollView.addView(gridviewLayout, horizontalScrollViewParams);
		
		LinearLayout.LayoutParams galLayoutParams;
		// Width comes from getChargeGridWidth, so a row of many channels grows past the screen and
		// relies on the HorizontalScrollView around it.
		galLayoutParams = new LinearLayout.LayoutParams(getChargeGridWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		galLayoutParams.topMargin = DimensionUtil.dip2px(mActivity, 5);
		gridView = new GridView(mActivity);
		gridView.setSelector(android.R.color.transparent);
		gridView.setNumColumns(payChannelLists.size());
		gridView.setHorizontalSpacing(DimensionUtil.dip2px(mActivity, 5));
		gridView.setGravity(Gravity.CENTER);
		// islandscape sets a width and the column count; the addView call below replaces its
		// layout params with galLayoutParams, so the computed width applies and only the column
		// count (one per channel here) remains from islandscape.
		islandscape();
		gridviewLayout.addView(gridView, galLayoutParams);

		// Divider line of fixed color, 1dip high and full width, between the grid row and the
		// scroll area.
		View vi = new View(mActivity);
		vi.setBackgroundColor(0xff92c9ff);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(mActivity, 1));
		mSubject.addView(vi, llp);

		ScrollView scrollView = new ScrollView(mActivity);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mSubject.addView(scrollView, llp);

		// 垂直方向
		chargeLayout = new LinearLayout(mActivity);
		// chargeLayout is public and left empty here; content placed in it scrolls vertically
		// below the grid.
		chargeLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams chargeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollView.addView(chargeLayout, chargeParams);
	}

	/**
	 * Landscape arrangement, left to right: a single-column grid, a 1dip vertical divider, then
	 * the ScrollView that holds chargeLayout.
	 */
	public void horizontalLayout() {
		// 充值视图水平方式
		LinearLayout linear = new LinearLayout(mActivity);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mSubject.addView(linear, llp);

		gridView = new GridView(mActivity);
		gridView.setSelector(android.R.color.transparent);
		// In landscape islandscape sets one column at 50dip; the addView below swaps in
		// 120dip-wide params, so the column stays single but is 120dip wide.
		islandscape();
		llp = new LinearLayout.LayoutParams(DimensionUtil.dip2px(mActivity, 120),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		linear.addView(gridView, llp);

		View vi = new View(mActivity);
		vi.setBackgroundColor(0xff92c9ff);
		llp = new LinearLayout.LayoutParams(
				DimensionUtil.dip2px(mActivity, 1), LinearLayout.LayoutParams.MATCH_PARENT);
		linear.addView(vi, llp);

		ScrollView scrollView = new ScrollView(mActivity);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linear.addView(scrollView, llp);

		// 垂直方向
		chargeLayout = new LinearLayout(mActivity);
		chargeLayout.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollView.addView(chargeLayout, llp);
	}

	/**
	 * Reads keys "a" and "b" from the topic JSON into topicTitle and topicDes; null or empty
	 * input, or malformed JSON, leaves both fields null.
	 */
	public void parseTopic(String str) {
		if (str != null && !"".equals(str)) {
			try {
				JSONObject jobject = new JSONObject(str);
				// isNull is true both for a missing key and for JSON null, so either case yields
				// "" instead of an exception.
				topicTitle = jobject.isNull("a") ? "" : jobject.getString("a")
						.trim();
				topicDes = jobject.isNull("b") ? "" : jobject.getString("b")
						.trim();
			} catch (JSONException e) {

			}
		}
	}

	/**
	 * 充值块
	 */
	public class ChargeLayout extends LinearLayout {
		/** 充值图标 */
		public ImageView imageView;
		
		/** 选中图标 */
		public ImageView imageView2;

		/** 充值方式文字 */
		public TextView textView;

		/**
		 * Calls this inner class's own initUI, which shadows the outer one and builds one grid
		 * cell.
		 */
		public ChargeLayout(Context context) {
			super(context);
			initUI();
		}

		/**
		 * Landscape gets the side layout; every other orientation, including undefined, falls to
		 * the vertical one, unlike the outer initUI, which builds nothing in that case.
		 */
		public void initUI() {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				horizontalLayout();
			} else {
				verticalLayout();
			}
		}

		/**
		 * Portrait cell: a centered pill holding icon and name, with the selection mark stacked
		 * below the pill.
		 */
		public void verticalLayout() {
			// 垂直方向
			this.setGravity(Gravity.CENTER);
			this.setOrientation(ChargeLayout.VERTICAL);

			LayoutParams clp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			LinearLayout linear = new LinearLayout(mActivity);
			// The pill background is a state list built from two nine-patch images, so the cell
			// look follows the view state.
			linear.setBackgroundDrawable(BitmapCache.getInstance().getStateListPatchDrawable(
					mActivity, "chargebackgrdpre.9.png",
					"charge_list_backgroud.9.png", true));
			linear.setOrientation(LinearLayout.HORIZONTAL);
			linear.setGravity(Gravity.CENTER);
			
			linear.setPadding(
					DimensionUtil.dip2px(mActivity, 10), 
					DimensionUtil.dip2px(mActivity, 2),
					DimensionUtil.dip2px(mActivity, 10), 
					DimensionUtil.dip2px(mActivity, 2));
			clp.topMargin = DimensionUtil.dip2px(mActivity, 10);
			addView(linear, clp);

			// 充值图片
			imageView = new ImageView(mActivity);

			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = DimensionUtil.dip2px(mActivity, 5);
			layoutParams.topMargin = DimensionUtil.dip2px(mActivity, 5);
			layoutParams.bottomMargin = DimensionUtil.dip2px(mActivity, 5);
			linear.addView(imageView, layoutParams);

			// 充值方式文字
			textView = new TextView(mActivity);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(14);
			textView.setSingleLine(true);
			layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			linear.addView(textView, layoutParams);
			
			// 选中标志
			imageView2 = new ImageView(mActivity);
			// The mark starts GONE and takes no space until getView first sets it to VISIBLE or
			// INVISIBLE.
			imageView2.setBackgroundDrawable(BitmapCache.getInstance()
					.getDrawable(mActivity, "choose_type.png"));
			imageView2.setVisibility(View.GONE);
			layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = DimensionUtil.dip2px(mActivity, 2);
			// The mark is added to the cell itself, not the pill, so it sits under the pill
			// instead of beside the text.
			addView(imageView2, layoutParams);
		}

		/**
		 * Landscape cell: the pill and the mark share a RelativeLayout so the mark can sit on the
		 * right edge, level with the pill.
		 */
		public void horizontalLayout() {
			// 水平方向
			this.setGravity(Gravity.CENTER);
			this.setOrientation(ChargeLayout.VERTICAL);
			
			RelativeLayout relativeLayout = new RelativeLayout(mActivity);
			LayoutParams clp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(relativeLayout, clp);
	
			LinearLayout linear = new LinearLayout(mActivity);
			linear.setBackgroundDrawable(BitmapCache.getInstance().getStateListPatchDrawable(
					mActivity, "chargebackgrdpre.9.png",
					"charge_list_backgroud.9.png", true));
			linear.setOrientation(LinearLayout.HORIZONTAL);
			linear.setGravity(Gravity.CENTER_VERTICAL);
			

			linear.setPadding(
					DimensionUtil.dip2px(mActivity, 10), 
					DimensionUtil.dip2px(mActivity, 2),
					DimensionUtil.dip2px(mActivity, 10), 
					DimensionUtil.dip2px(mActivity, 2));
			// The pill is a fixed 100dip wide and centered, so cells line up in the single grid
			// column regardless of name length.
			RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(mActivity, 100), LayoutParams.WRAP_CONTENT);
			llp.topMargin = DimensionUtil.dip2px(mActivity, 10);
			llp.addRule(RelativeLayout.CENTER_IN_PARENT);
			relativeLayout.addView(linear, llp);
	
			// 充值图片
			imageView = new ImageView(mActivity);
	
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = DimensionUtil.dip2px(mActivity, 5);
			layoutParams.topMargin = DimensionUtil.dip2px(mActivity, 5);
			layoutParams.bottomMargin = DimensionUtil.dip2px(mActivity, 5);
			linear.addView(imageView, layoutParams);
	
			// 充值方式文字
			textView = new TextView(mActivity);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(14);
			textView.setSingleLine(true);
			layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			linear.addView(textView, layoutParams);
			
			// 选中标志
			imageView2 = new ImageView(mActivity);
			imageView2.setBackgroundDrawable(BitmapCache.getInstance()
					.getDrawable(mActivity, "choose_type_land.png"));
			imageView2.setVisibility(View.GONE);
			llp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			llp.addRule(RelativeLayout.CENTER_VERTICAL); 
			relativeLayout.addView(imageView2, llp);
		}
	}

	/**
	 * Sets gridView width and column count by current orientation; callers that add gridView with
	 * their own params afterwards keep only the column count.
	 */
	public void islandscape() {
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					DimensionUtil.dip2px(mActivity, 50), LinearLayout.LayoutParams.WRAP_CONTENT);
			gridView.setLayoutParams(llp);
			gridView.setNumColumns(1);
		} else {
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					DimensionUtil.dip2px(mActivity, 100), LinearLayout.LayoutParams.WRAP_CONTENT);
			gridView.setLayoutParams(llp);
			// Portrait uses one column per channel so all channels sit in one row; 3 channels give
			// 3 columns, and an empty list gives 0.
			gridView.setNumColumns(payChannelLists.size());
		}
	}

	/**
	 * 
	 * 自定义gridview
	 */
	public class MyGridView extends GridView {

		/**
		 * Plain pass-through constructors; the class adds nothing to GridView.
		 */
		public MyGridView(Context context) {
			super(context);
		}

		public MyGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public MyGridView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

	}

	/**
	 * 
	 * 充值方式列表适配器
	 */
	public class PaymentListAdapter extends BaseAdapter {

		/**
		 * The adapter's own list, separate from the outer payChannelLists; count, items and ids
		 * all come from this one.
		 */
		public List<PayChannelList> payChannelLists;

		public PaymentListAdapter(List<PayChannelList> payChannelLists) {
			this.payChannelLists = payChannelLists;
		}

		@Override
		public int getCount() {
			return payChannelLists.size();
		}

		@Override
		public Object getItem(int position) {
			return payChannelLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is paymentType, not the paymentId that getView uses to choose icons.
			return payChannelLists.get(position).paymentType;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView is reused as a ChargeLayout, and the outer field charge ends
			// up holding whichever cell was bound last.
			charge = (ChargeLayout) convertView;
			if (convertView == null) {
				charge = new ChargeLayout(mActivity);
			}
			// paymentId selects the icon image by name; the text starts as paymentName.
			final int paymentId = payChannelLists.get(position).paymentId;
			// 构建充值图片充值方式
			charge.textView.setText(payChannelLists.get(position).paymentName);
			boolean isSelect = payChannelLists.get(position).isSelect;
			Logger.d(CLASS_NAME, "getView--------"+isSelect);
			// paymentId values not listed here leave the icon background unchanged, so a recycled
			// cell keeps the icon of the row it showed before.
			if (paymentId == 13) {
				charge.imageView.setBackgroundDrawable(BitmapCache.getInstance()
						.getDrawable(mActivity, "zhifubao.png"));
			} else if (paymentId == 15) {
				charge.imageView.setBackgroundDrawable(BitmapCache.getInstance()
						.getDrawable(mActivity, "yinlian.png"));
			} else if (paymentId == 14) {
				charge.imageView.setBackgroundDrawable(BitmapCache.getInstance()
						.getDrawable(mActivity, "caifutong.png"));
			} else if (paymentId == 3) {
				charge.imageView.setBackgroundDrawable(BitmapCache.getInstance()
						.getDrawable(mActivity, "yidong.png"));
			} else if (paymentId == 6) {
				charge.imageView.setBackgroundDrawable(BitmapCache.getInstance()
						.getDrawable(mActivity, "liangtong.png"));
			} else if (paymentId == 17) {
				charge.imageView.setBackgroundDrawable(BitmapCache.getInstance()
						.getDrawable(mActivity, "huafei.png"));
			} else if (paymentId == 26) {
				charge.imageView.setBackgroundDrawable(BitmapCache.getInstance()
						.getDrawable(mActivity, "charge_payafter.png"));
			} else if(paymentId == 23 || paymentId == 24 || paymentId == 25){
				charge.imageView.setBackgroundDrawable(BitmapCache.getInstance()
						.getDrawable(mActivity, "charge_newcard.png"));
				// Ids 23, 24 and 25 share one icon and replace paymentName with a fixed label.
				charge.textView.setText("充值卡");
			} else if(paymentId == 29){
				charge.imageView.setBackgroundDrawable(BitmapCache.getInstance()
						.getDrawable(mActivity, "yinlian.png"));
			}
			
			// INVISIBLE, not GONE, keeps the mark's space, so after binding, selected and
			// unselected cells have the same height.
			if(isSelect) {
				Logger.d("chargePaymentListLayout", "是否显示visible");
				charge.imageView2.setVisibility(View.VISIBLE);
			}else {
				charge.imageView2.setVisibility(View.INVISIBLE);
			}
			
			
			return charge;

		}

	}

	/**
	 * Each call builds a new adapter over the given list; the column count and grid width still
	 * come from the constructor's list.
	 */
	public void setMessageChannelList(List<PayChannelList> payChannelLists){
		adapter = new PaymentListAdapter(payChannelLists);
		gridView.setAdapter(adapter);
	}
	
	/**
	 * Only stores the listener; nothing in this class reads the field.
	 */
	public void setPaymentOnClickListener(OnClickListener listener){
		this.listener = listener;
	}
	
}
