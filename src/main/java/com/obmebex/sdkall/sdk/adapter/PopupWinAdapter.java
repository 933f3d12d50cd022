/*
 * Lists saved login accounts in a popup under the login form, with an account name and a delete
 * icon in each row. Deleting a row removes its session from TSession and from the list, then fills
 * the login fields from the first remaining account. When one account is left, the popup also
 * closes; when none are left, the fields are cleared. The list is the caller's own object, so
 * these removals change it as well.
 */
package com.obmebex.sdkall.sdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.impl.LoginActivityImpl;
import com.obmebex.sdkall.sdk.ui.LoginLayout;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.TSession;

import java.util.List;

public class PopupWinAdapter extends BaseAdapter {

	private final List<Session> list;
	private final LoginActivityImpl loginActivityImpl;
	private final LoginLayout loginLayout;
	/**
	 * Holds the row that getView bound most recently; every call overwrites it.
	 */
	private Popup popup;

	public PopupWinAdapter(List<Session> list, LoginActivityImpl loginActivityImpl,
			LoginLayout loginLayout) {
		this.list = list;
		this.loginActivityImpl = loginActivityImpl;
		this.loginLayout = loginLayout;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// New rows are built with the login activity's context rather than the parent's.
			convertView = new Popup(loginActivityImpl.mActivity);
		}
		popup = (Popup) convertView;
		popup.txtaccount.setText(list.get(position).userAccount);
		popup.delimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the index captured when this row was bound; the notifyDataSetChanged
				// call below rebinds the rows, so each listener gets its new index after a
				// removal.
				String account = list.get(position).userAccount;
				TSession.getInstance(PopupWinAdapter.this.loginActivityImpl.mActivity)
						.removeSessionByAccountId(account);
				list.remove(position);
				// Example: with three accounts, deleting one leaves two, so the fields show the
				// new first account and the popup stays open.
				if (PopupWinAdapter.this.list.size() > 1) {
					PopupWinAdapter.this.loginLayout.setEditAccount(list.get(0).userAccount);
					PopupWinAdapter.this.loginLayout.setEditPwd(list.get(0).password);
				} else if (PopupWinAdapter.this.list.size() == 1) {
					PopupWinAdapter.this.loginLayout.setEditAccount(list.get(0).userAccount);
					PopupWinAdapter.this.loginLayout.setEditPwd(list.get(0).password);
					PopupWinAdapter.this.loginLayout.idownView.setVisibility(View.GONE);
					PopupWinAdapter.this.loginActivityImpl.pWindow.dismiss();
				} else {
					// With no accounts left, both fields are set to empty strings.
					PopupWinAdapter.this.loginLayout.setEditAccount("");
					PopupWinAdapter.this.loginLayout.setEditPwd("");
				}
				PopupWinAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class Popup extends LinearLayout {

		TextView txtaccount;

		ImageView delimg;

		public Popup(Context context) {
			super(context);
			init(context);
		}

		public void init(Context context) {
			// In each row, the account text takes the remaining width through weight 1, and the
			// delete icon sits on the right with a 13 dp margin.
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			txtaccount = new TextView(context);
			txtaccount.setTextSize(16);
			LinearLayout.LayoutParams paramss = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			paramss.leftMargin = DimensionUtil.dip2px(context, 5);
			paramss.topMargin = DimensionUtil.dip2px(context, 5);
			paramss.bottomMargin = DimensionUtil.dip2px(context, 5);
			paramss.weight = 1.0f;
			layout.addView(txtaccount, paramss);
			delimg = new ImageView(context);
			delimg.setBackgroundDrawable(BitmapCache.getInstance().getDrawable(context, "login_delete.png"));
			paramss = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			paramss.rightMargin = DimensionUtil.dip2px(context, 13);
			layout.addView(delimg, paramss);
			this.setGravity(Gravity.CENTER_VERTICAL);
			this.setBackgroundDrawable(BitmapCache.getInstance().getDrawableColor(
					0xffadadad, 0xfff6f6f6));
			this.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}
}
