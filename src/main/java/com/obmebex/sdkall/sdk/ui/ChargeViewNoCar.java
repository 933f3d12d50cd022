/*
 * Builds an amount-entry form: a labeled numeric field with a dropdown icon, a confirm button, and
 * an optional description box filled from topic JSON. The constructor parses the topic before
 * initUI, because initUI checks topicDes to decide whether to add the box. Clicks reach callers
 * only through setChargeOnClickListener, called after construction. The button and the dropdown
 * area carry the fixed ids SUMBIT_CHARGE_NO_CAR and SHOW_CHARGEVIEWNOCAR_MONEY_SELECT, so one
 * listener can tell them apart by getId(). mPayType decides whether the amount can be typed and
 * whether the dropdown responds to taps.
 */
package com.obmebex.sdkall.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeViewNoCar extends LinearLayout {

	/** 充值金额 */
	public EditText editText;
	public View.OnClickListener listener;
	/** 确定充值  */
	public Button button;
	
	/**
	 * View ids assigned to the button and the dropdown area, for a shared click listener to
	 * compare against getId().
	 */
	public static final int SUMBIT_CHARGE_NO_CAR  = 30001;
	public static final int SHOW_CHARGEVIEWNOCAR_MONEY_SELECT = 30003;
	
	/** 下拉图标的外层布局 */
	public LinearLayout  imageLayout;
	/** 下拉图标 */
	public ImageView imageView;
	/**  输入框输入方式  */
	private final int mPayType;
	/**
	 * Context used to create every child view and to resolve dip sizes and images.
	 */
	public Context mActivity;
	/**
	 * parseTopic must run before initUI, since initUI reads topicTitle and topicDes.
	 */
	public ChargeViewNoCar(String topic, int payType, Context context) {
        super(context);
        mActivity = context;
        mPayType = payType;
        parseTopic(topic);
        initUI();
    }

    public void initUI() {
    	this.setOrientation(LinearLayout.VERTICAL);
    	
    	LinearLayout chargeMoneyLinearLayout = new LinearLayout(mActivity);
    	chargeMoneyLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
    	chargeMoneyLinearLayout.setGravity(Gravity.CENTER);
    	
    	LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	layoutParams.topMargin = DimensionUtil.dip2px(mActivity, 20);
    	layoutParams.bottomMargin = DimensionUtil.dip2px(mActivity, 20);
    	layoutParams.leftMargin = DimensionUtil.dip2px(mActivity, 30);
    	layoutParams.rightMargin = DimensionUtil.dip2px(mActivity, 30);
    	this.setGravity(Gravity.CENTER_HORIZONTAL);
    	addView(chargeMoneyLinearLayout, layoutParams);
    	
    	TextView chargeMessage = new TextView(mActivity);
    	chargeMessage.setText("充值金额(元)：");
    	chargeMessage.setTextColor(Color.BLACK);
    	chargeMoneyLinearLayout.addView(chargeMessage, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	
    	RelativeLayout relativeLayout = new RelativeLayout(mActivity);
    	relativeLayout.setBackgroundDrawable(BitmapCache.getInstance().getNinePatchDrawable(mActivity, "num_pas_back.9.png"));
    	layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	chargeMoneyLinearLayout.addView(relativeLayout, layoutParams);
    	
    	editText = new EditText(mActivity);
    	editText.setHint("请输入充值金额");
    	editText.setTextColor(0xFFFF5C03);
    	editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    	// Digits only, at most 4 characters, so the largest typed amount is 9999.
    	editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    	editText.setSingleLine();
    	editText.setBackgroundDrawable(null);
	    // 0 makes the field focusable and typeable, 1 blocks focus; any other value keeps the
	    // EditText's default.
	    if(mPayType == 0){
	    	// 可编辑状态
	    	editText.setFocusable(true);
	    } else if(mPayType == 1){
	    	// 不可编辑状态
	    	editText.setFocusable(false);
	    }
    	RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	relativeLayout.addView(editText, relativeLayoutParams);
    	
    	imageView = new ImageView(mActivity);
    	imageView.setBackgroundDrawable(BitmapCache.getInstance()
                .getDrawable(mActivity, "money_pull_down1.png"));
    	imageLayout = new LinearLayout(mActivity);
    	// The id goes on the padded wrapper rather than the icon, so the wider area around the
    	// arrow is the tap target and reports this id.
    	imageLayout.setId(SHOW_CHARGEVIEWNOCAR_MONEY_SELECT);
    	imageLayout.setPadding(DimensionUtil.dip2px(mActivity, 10), 0, DimensionUtil.dip2px(mActivity, 10), 0);
    	imageLayout.addView(imageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    	relativeLayoutParams.rightMargin  = DimensionUtil.dip2px(mActivity, 10);
    	relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    	relativeLayout.addView(imageLayout, relativeLayoutParams);
    	
    	button = new Button(mActivity);
    	button.setId(SUMBIT_CHARGE_NO_CAR);
    	// listener is still null at this point, so the button has no click handler until
    	// setChargeOnClickListener runs.
    	button.setOnClickListener(listener);
    	button.setText("确定充值");
    	button.setTextSize(18);
    	button.setTextColor(Color.WHITE);
    	button.setBackgroundDrawable(BitmapCache.getGradientCornerListDrawable(mActivity, 0xff7cb600, 0xff7cb600, 7));
    	layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	layoutParams.topMargin = DimensionUtil.dip2px(mActivity, 20);
    	layoutParams.bottomMargin = DimensionUtil.dip2px(mActivity, 20);
    	layoutParams.leftMargin = DimensionUtil.dip2px(mActivity, 30);
    	layoutParams.rightMargin = DimensionUtil.dip2px(mActivity, 30);
    	addView(button, layoutParams);
    	
    	LinearLayout linear2 = new LinearLayout(mActivity);
    	linear2.setOrientation(LinearLayout.VERTICAL);
    	linear2.setBackgroundDrawable(BitmapCache.getInstance().getNinePatchDrawable(mActivity, "chargebackgrd2.9.png"));
        linear2.setPadding(DimensionUtil.dip2px(mActivity, 5), DimensionUtil.dip2px(mActivity, 5), 
        		DimensionUtil.dip2px(mActivity, 10), DimensionUtil.dip2px(mActivity, 5));
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DimensionUtil.dip2px(mActivity, 15);
        layoutParams.topMargin = DimensionUtil.dip2px(mActivity, 15);
        layoutParams.rightMargin = DimensionUtil.dip2px(mActivity, 30);
        layoutParams.leftMargin = DimensionUtil.dip2px(mActivity, 30);
        // When topicDes is null or empty, initUI ends here: neither the description box nor the
        // title is added, even if topicTitle has text.
        if(TextUtils.isEmpty(topicDes)){
        	return;
        }
        addView(linear2, layoutParams);
        
    	TextView title = new TextView(mActivity);
    	title.setGravity(Gravity.CENTER_HORIZONTAL);
    	layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	layoutParams.leftMargin = DimensionUtil.dip2px(mActivity, 5);
        title.setPadding(0, DimensionUtil.dip2px(mActivity, 3), 
        		DimensionUtil.dip2px(mActivity, 8), DimensionUtil.dip2px(mActivity, 5));
        title.setTextSize(18);
        // The title is set only when non-empty and is rendered as HTML.
        if(!TextUtils.isEmpty(topicTitle)){
        	title.setText(Html.fromHtml(topicTitle));
        }
        
    	// 标题的样式
        linear2.addView(title, layoutParams);

        // The description is rendered as HTML; the early return above guarantees it is non-empty
        // here.
        TextView dec = new TextView(mActivity);
    	layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	layoutParams.topMargin = DimensionUtil.dip2px(mActivity, 5);
    	layoutParams.leftMargin = DimensionUtil.dip2px(mActivity, 10);
       	// 充值描述
        dec.setText(Html.fromHtml(topicDes));
    	dec.setTextSize(14);
    	linear2.addView(dec, layoutParams);
    }

	
	String topicTitle;
	String topicDes;
	/**
	 * 
	 * 解析传入的描述文字
	 * @param str
	 */
    public void parseTopic(String str) {
        // Same parsing as the list layout: keys "a" and "b", trimmed, with "" for missing or null
        // keys, and fields left null on empty input or malformed JSON.
        if (str != null && !"".equals(str)) {
            try {
                JSONObject jobject = new JSONObject(str);
                topicTitle = jobject.isNull("a") ? "" : jobject.getString("a").trim();
                topicDes = jobject.isNull("b") ? "" : jobject.getString("b").trim();
            } catch (JSONException e) {
            	
            }
            
        }
    }
    
    /**
     * The length filter also applies to text set in code, so "12345" is shown as "1234".
     */
    public void setChargeMoney(String money){
    	editText.setText(money);
    }
    
    /**
     * The button always gets the listener; the dropdown gets it only in editable mode 0, so in
     * other modes tapping it does nothing.
     */
    public void setChargeOnClickListener(OnClickListener listener){
    	this.listener = listener;
    	button.setOnClickListener(listener);
    	if(mPayType == 0){
    		imageLayout.setOnClickListener(listener); // 判断是否可变，相改变时，侦听
    	}
    }
	
}
