/*
 * Binds a list of chat messages to reusable row views for a customer service chat screen, and lets
 * the user copy a message's text through one shared dialog. getView reuses a ChatLayout, which
 * holds two stacked layouts, one for incoming and one for outgoing messages. It shows only the
 * layout that matches the message direction, then fills in the text, time, sender name and
 * flag-dependent colors. Each row's text view opens the single CopyDialog on long press and
 * rebinds its copy button to that row's text, so the dialog copies the message that was
 * long-pressed last.
 */
package com.obmebex.sdkall.sdk.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.entity.ChatMessage;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.Logger;
import com.obmebex.sdkall.sdk.util.StrUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 客服聊天Adapter
 */
public class ChattingAdapter extends BaseAdapter {
	protected static final String TAG = "ChattingAdapter";
	private static final String CLASS_NAME = ChattingAdapter.class.getSimpleName();
	/**
	 * The caller's list is held by reference, so changes the caller makes appear after
	 * notifyDataSetChanged; getCount, getItem and getView all index it directly.
	 */
	private final List<ChatMessage> chatMessages;
	private final Context context;
	/**
	 * One dialog serves every row; it is created once with the adapter's context and shown again
	 * on each long press.
	 */
	private final CopyDialog dialog;
	
	public ChattingAdapter(Context context, List<ChatMessage> chatMessages) {
		
		this.context = context;
		this.chatMessages = chatMessages;
		dialog = new CopyDialog(context);
	}
	@Override
	public int getCount() {
		return chatMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return chatMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reads the content straight from the list, so an out-of-range position throws just as
	 * List.get does.
	 */
	public CharSequence getMsg(int position) {
		return chatMessages.get(position).getContent();
	}

	/**
	 * Builds a new SimpleDateFormat on every call and gives a zero-padded month-day-hour:minute
	 * string on a 24-hour clock.
	 */
	public String getTimeNow(Date date) {
		DateFormat df = new SimpleDateFormat("MM-dd-HH:mm");
		return df.format(date);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatMessage chatMessage = chatMessages.get(position);
		 // The cast holds because getView returns only ChatLayout rows; a null convertView means
		 // there is no row to reuse, so a new one is built.
		 ChatLayout holder=(ChatLayout)convertView;
		if (holder == null) {
			Logger.d(CLASS_NAME, "convertView-----------------");
			 holder=new   ChatLayout(context);
		}
		// direction 0: message from customer service
		if (chatMessage.getDirection() == 0) {
			// Both layouts sit stacked in one FrameLayout, and a recycled row may still show the
			// other direction, so both visibilities are set on every bind.
			holder.layoutFrom.setVisibility(View.VISIBLE);
			holder.layoutTo.setVisibility(View.GONE);
			
			StrUtil.getCleanString(chatMessage.getContent()).getBytes();
			// A null or empty time hides the time line instead of leaving an empty gap above the
			// bubble.
			if (StrUtil.isNullOrEmpty(chatMessage.getTime())) {
				holder.timeTextViewFrom.setVisibility(View.GONE);
			} else {
				holder.timeTextViewFrom.setVisibility(View.VISIBLE);
			}

			// Only flags 3 and 4 set the bubble background and colors; for any other flag the row
			// keeps whatever a recycled view last had.
			if (chatMessage.flag == 3) {
				holder.layout.setBackgroundDrawable(BitmapCache.getInstance().getNinePatchDrawable(context, "chatfrom_bg_normal.9.png"));
				holder.fromTextView.setTextColor(0xff002353);
				holder.nameTextViewFrom.setTextColor(0xff00429d);
			}
			if (chatMessage.flag == 4) {
				holder.layout.setBackgroundDrawable(BitmapCache.getInstance().getNinePatchDrawable(context, "chatfrom_bg_normal.9.png"));
				holder.fromTextView.setTextColor(0xff1e1e1e);
				holder.nameTextViewFrom.setTextColor(0xff1e1e1e);
			}
			holder.fromTextView.setText(chatMessage.getContent());
			holder.timeTextViewFrom.setText(chatMessage.getTime());
			holder.nameTextViewFrom.setText(chatMessage.getUserName());
		}
		// direction 1: message sent by the user
		if (chatMessage.getDirection() == 1) {
			holder.layoutFrom.setVisibility(View.GONE);
			holder.layoutTo.setVisibility(View.VISIBLE);
			// Same null-or-empty test as the incoming branch, written inline.
			if (chatMessage.getTime() == null || chatMessage.getTime().equals("")) {
				holder.timeTextViewTo.setVisibility(View.GONE);
			} else {
				holder.timeTextViewTo.setVisibility(View.VISIBLE);
			}

			if (chatMessage.flag == 3) {
				holder.layout2.setBackgroundDrawable(BitmapCache.getInstance().getNinePatchDrawable(context, "chatto_bg_normal.9.png"));
				holder.toTextView.setTextColor(0xff235800);
				// Flag 3 hides the warning icon and flag 4 shows it; because rows are reused, each
				// branch has to set the visibility explicitly.
				holder.imageView.setVisibility(View.GONE);
			}
			if (chatMessage.flag == 4) {
				holder.layout2.setBackgroundDrawable(BitmapCache.getInstance().getNinePatchDrawable(context, "chatto_bg_normal.9.png"));
				holder.toTextView.setTextColor(0xff5f5f5f);
				holder.imageView.setVisibility(View.VISIBLE);
			}

			holder.toTextView.setText(chatMessage.getContent());
			holder.timeTextViewTo.setText(chatMessage.getTime());
		}

		// Gives every row 5 dp of top spacing, applied again on each bind.
		holder.setPadding(0, DimensionUtil.dip2px(context, 5), 0, 0);
		return holder;
	}

	/**
	 * 聊天长按 复制信息对话框
	 */
	class CopyDialog extends Dialog {
		TextView textView;
		Button copy;

		/**
		 * Builds the dialog in code: a transparent window with no title, holding a title strip and
		 * a copy button of the same width. The button gets no click action here; each row's
		 * long-press listener sets one.
		 */
		public CopyDialog(Context context) {
			super(context);

			this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// requestWindowFeature must run before setContentView, which is why the title is
			// removed before the content is built.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);

			DisplayMetrics dm = context.getResources().getDisplayMetrics();

			this.setCancelable(true);
			this.setCanceledOnTouchOutside(true);
			// scale is the shorter screen side, so the dialog width is the same in portrait and
			// landscape; for example, 720x1280 gives scale 720.
			int scale = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
			// 宽高适配
			Logger.d(CLASS_NAME, "scale--->" + scale);
			Logger.d(CLASS_NAME, "300 * (scale / 480)--->" + (300 * scale / 480));
			// The multiplication comes before the division to keep precision: 400*720/480 = 600
			// px, while 400*(720/480) would truncate to 400.
			int width = 400 * scale / 480; 
			Logger.d(CLASS_NAME, "width------->" + width);

			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER);

			textView = new TextView(context);
			textView.setTextSize(20);
			textView.setBackgroundColor(0xff0286ce);
			textView.setText("在线客服");
			textView.setTextColor(0xffffffff);
			textView.setPadding(DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5),
					DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5));
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, ViewGroup.LayoutParams.WRAP_CONTENT);
			linearLayout.addView(textView, params);
			Logger.d(CLASS_NAME, "with---- >" + width
					);

			copy = new Button(context);
			copy.setBackgroundColor(0xffc4e3f4);
			copy.setText("复制消息");
			copy.setTextSize(18);
			copy.setTextColor(0xff0081c7);
			copy.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			params = new LinearLayout.LayoutParams(width,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			linearLayout.addView(copy, params);
			this.setContentView(linearLayout);
		}
	}
	
	 /**
     * 客服聊天自定义控件
     * */
	class ChatLayout extends FrameLayout{
		public LinearLayout layoutFrom;//来自在线客服
        public TextView timeTextViewFrom;
        public TextView nameTextViewFrom;
        public TextView fromTextView;
        public TextView toTextView;//用户发送的文字
        public LinearLayout  layoutTo;
        public TextView timeTextViewTo;
        public TextView nameTextViewTo;
        public LinearLayout layout;
        public LinearLayout layout2;
        public LinearLayout layout3;
        public ImageView imageView;
		/**
		 * Builds both row variants once and stacks them in this FrameLayout; getView only toggles
		 * visibility and sets content, so no views are created on a rebind.
		 */
		public ChatLayout(Context context) {
			super(context);
			initUI();
		}


		/**
		 * Both builders must run before addView, because they are what assign layoutFrom and
		 * layoutTo.
		 */
		public void initUI(){
			getFromLayout();
			getToLayout();
			addView(layoutFrom);
			addView(layoutTo);
		}
		/**
		 * Incoming layout: the time centered on top, then a row with the service avatar and name
		 * on the left and the text bubble (layout) to their right.
		 */
		public void getFromLayout(){
			 layoutFrom=new LinearLayout(context);
			 layoutFrom.setOrientation(LinearLayout.VERTICAL);
			 
			 LinearLayout llayout=new LinearLayout(context);
			 llayout.setOrientation(LinearLayout.HORIZONTAL);
			 llayout.setGravity(Gravity.CENTER_HORIZONTAL);
			 timeTextViewFrom=new TextView(context);
			 timeTextViewFrom.setTextSize(12);
			 timeTextViewFrom.setTextColor(0xff858585);
			 llayout.addView(timeTextViewFrom,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			 layoutFrom.addView(llayout,LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			 
			 LinearLayout llayout2=new LinearLayout(context);
			 llayout2.setOrientation(LinearLayout.HORIZONTAL);
			 
			 LinearLayout pheadLayout=new LinearLayout(context);
			 pheadLayout.setOrientation(LinearLayout.VERTICAL);
			 pheadLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			 ImageView pheadView=new ImageView(context);
			 pheadView.setPadding(DimensionUtil.dip2px(context, 2), 0, 0, 0);
			 pheadView.setImageDrawable(BitmapCache.getInstance().getDrawable(context, "chater_header.png"));
			 LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(DimensionUtil.dip2px(context, 40), DimensionUtil.dip2px(context, 40));
			 pheadLayout.addView(pheadView,lp);
			 nameTextViewFrom=new TextView(context);
			 nameTextViewFrom.setTextSize(12);
			 nameTextViewFrom.setPadding(DimensionUtil.dip2px(context, 10), 0, DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5));
			 pheadLayout.addView(nameTextViewFrom,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			 llayout2.addView(pheadLayout,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			 
			 layout=new LinearLayout(context);
			 layout.setOrientation(LinearLayout.VERTICAL);
			 fromTextView=new TextView(context);
			 fromTextView.setSingleLine(false);
			 fromTextView.setTextSize(16);
			 fromTextView.setPadding(DimensionUtil.dip2px(context, 10), DimensionUtil.dip2px(context, 8), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 10));
			 layout.addView(fromTextView);
			 // A long press shows the shared dialog and replaces its copy-button listener, so the
			 // button copies this row's current text and then closes the dialog.
			 fromTextView.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if (dialog != null) {
							dialog.show();
							dialog.copy
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// 剪贴板
											ClipboardManager cp = (ClipboardManager) context
													.getSystemService(Context.CLIPBOARD_SERVICE);
											cp.setText(fromTextView.getText());
											dialog.dismiss();
										}
									});

						}
						// Returning false leaves the long-press event unconsumed.
						return false;
					}
				});
			 LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			 // The 28 dp right margin keeps the incoming bubble away from the far edge, mirroring
			 // the left margin of the outgoing bubble.
			 params2.setMargins(DimensionUtil.dip2px(context, 8), DimensionUtil.dip2px(context, 10), DimensionUtil.dip2px(context, 28), 0);
			 llayout2.addView(layout,params2);
			 params2=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			 params2.leftMargin=DimensionUtil.dip2px(context, 15);
			 layoutFrom.addView(llayout2, params2);
		}
		
		/**
		 * Outgoing layout: the time centered on top, then a RelativeLayout with the user avatar
		 * pinned right and the bubble (layout2), holding the warning icon and the text, placed to
		 * its left.
		 */
		public void getToLayout(){
			
			layoutTo=new LinearLayout(context);
			layoutTo.setOrientation(LinearLayout.VERTICAL);

			LinearLayout llayout = new LinearLayout(context);
			llayout.setOrientation(LinearLayout.HORIZONTAL);
			llayout.setGravity(Gravity.CENTER_HORIZONTAL);
			timeTextViewTo = new TextView(context);
			timeTextViewTo.setTextSize(12);
			timeTextViewTo.setTextColor(0xff858585);
			llayout.addView(timeTextViewTo, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutTo.addView(llayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			

			RelativeLayout relativeLayout=new RelativeLayout(context);
			
			LinearLayout linearLayout=new LinearLayout(context);
			// Id 10 is the anchor for layout2's LEFT_OF rule further down; changing it means
			// changing that rule too.
			linearLayout.setId(10);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setPadding(0, 0, DimensionUtil.dip2px(context, 2), 0);
			ImageView phead=new ImageView(context);
			phead.setImageDrawable(BitmapCache.getInstance().getDrawable(context, "phead.png"));
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(DimensionUtil.dip2px(context, 40), DimensionUtil.dip2px(context, 40));
			linearLayout.addView(phead,params);
			RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			relativeLayout.addView(linearLayout,params3);
			
			
		 layout2=new LinearLayout(context);
		 layout2.setId(20);
		 layout2.setOrientation(LinearLayout.VERTICAL);
	
		 layout3=new LinearLayout(context);
		 layout3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		 layout3.setOrientation(LinearLayout.HORIZONTAL);
		 imageView=new ImageView(context);
		 imageView.setBackgroundDrawable(BitmapCache.getInstance().getDrawable(context, "warning.png"));
		 
		 LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 layoutParams.leftMargin=DimensionUtil.dip2px(context, 10);
		 layout3.addView(imageView, layoutParams);
		 
		 toTextView=new TextView(context);
		 toTextView.setSingleLine(false);
		 toTextView.setPadding(DimensionUtil.dip2px(context, 10), DimensionUtil.dip2px(context, 8), DimensionUtil.dip2px(context, 10), DimensionUtil.dip2px(context, 10));
		 LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 params2.gravity=Gravity.LEFT;
		 toTextView.setTextSize(16);
		 layout3.addView(toTextView, params2);
	
		 layout2.addView(layout3, params2);
		 params3=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 // This refers to the avatar container with id 10, so the bubble always sits to the left
		 // of the avatar.
		 params3.addRule(RelativeLayout.LEFT_OF, 10);
		 params3.setMargins(DimensionUtil.dip2px(context, 28), DimensionUtil.dip2px(context, 10), DimensionUtil.dip2px(context, 8), 0);
		 relativeLayout.addView(layout2,params3);
		 
		 LinearLayout.LayoutParams chatParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 chatParams.rightMargin =DimensionUtil.dip2px(context, 15);
		 layoutTo.addView(relativeLayout,chatParams);
		 
		// Works like the incoming listener, but copies toTextView's text when the button is
		// clicked.
		toTextView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (dialog != null) {
						dialog.show();
						dialog.copy
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// 剪贴板
										ClipboardManager cp = (ClipboardManager) context
												.getSystemService(Context.CLIPBOARD_SERVICE);
										cp.setText(toTextView.getText());
										dialog.dismiss();
									}
								});

					}
					return false;
				}
			});
		}
	}
}
