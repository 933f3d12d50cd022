/*
 * Builds its title-less layout in code: two text views showing the customer phone and QQ from
 * Constants, and a button that opens the dialer with that phone number.
 */
package com.obmebex.sdkall.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.util.Constants;
import com.obmebex.sdkall.sdk.util.DimensionUtil;

/**
 * 联系客服：显示客服电话与QQ，可直接拨打电话
 */
public class CallCustomDialog extends Dialog {

	public CallCustomDialog(final Context context) {
		super(context);
		// Must come before setContentView, since requesting a window feature after the content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		// 15 dp is converted to pixels so the padding keeps the same physical size across screen
		// densities.
		int padding = DimensionUtil.dip2px(context, 15);
		content.setPadding(padding, padding, padding, padding);

		TextView phone = new TextView(context);
		phone.setText("客服电话：" + Constants.Customer_Constants.CUSTOMER_PHONE);
		content.addView(phone);
		TextView qq = new TextView(context);
		qq.setText("客服QQ：" + Constants.Customer_Constants.CUSTOMER_QQ);
		content.addView(qq);

		Button call = new Button(context);
		call.setText("拨打电话");
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills the number into the dialer; the user still places the
				// call, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + Constants.Customer_Constants.CUSTOMER_PHONE));
				// NEW_TASK lets startActivity work when the context passed in is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				// The dialog closes once the dialer has been launched.
				dismiss();
			}
		});
		content.addView(call);
		setContentView(content);
	}
}
