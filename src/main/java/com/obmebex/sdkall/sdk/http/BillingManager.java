/*
 * Talks to the billing server for payments: each network method reads the string resource named
 * domain_host, appends a path taken from WebUtil's properties, merges UserManager.addCommon
 * parameters and the current user name, signs the map with Signature.parse and posts it through
 * HttpUtils.postByHttpClient. payByYinLian, payByCaiFuTong and payModle only fill fixed defaults
 * and delegate to payment or simplePay, which return the server's reply text. saveData and
 * parseResult turn reply strings into Order and BillingResult objects. The network methods catch
 * every exception and print it, so callers receive null or an empty string rather than an error.
 */
package com.obmebex.sdkall.sdk.http;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.entity.BillingResult;
import com.obmebex.sdkall.sdk.entity.Order;
import com.obmebex.sdkall.sdk.entity.PayResult;
import com.obmebex.sdkall.sdk.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 计费管理器：负责处理计费模块的网络交互
 */
public class BillingManager {
	/**
	 * Url 名称
	 */
	public static final String BILLING_URL = "billing_url";
	/**
	 * 服务器验证订单
	 * 
	 * @param context
	 * @param order
	 * @param responseData
	 */
	public PayResult submit(Context context,  Order order,String  responseData) {

		PayResult pay = null;
		// A null order skips the request entirely.
		if (order != null) {
			try {
				HashMap<String, Object> parametersOther = new HashMap<String, Object>();
				WebUtil webUtil = new WebUtil();
				Properties prop = webUtil.getProperties(context);
				String hosStr = context.getResources().getString(RHelper.getStringResIDByName(context, "domain_host"));

				// The URL is plain concatenation of the domain_host text and the billing_url
				// property, so any separator between them must already be part of one of the two.
				String billingUrl =hosStr +prop.getProperty(BILLING_URL);
				// responseData is stored on the order first so that the callbackInfo entry below
				// carries it to the server.
				order.setCallbackInfo(responseData);
				// Two maps are used: parametersOther holds the outer form fields, while the order
				// fields go into parameters and are nested as a single JSON string under
				// order_data.
				parametersOther.putAll(UserManager.addCommon(context));
				parametersOther.put("username", UserManager.getCurrentName(context));
				parametersOther.put("signtrue", order.getSignature());
				parametersOther.put("signtrue_data", order.getSignedData());

				HashMap<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("oid",order.getOid());
				parameters.put("action", "callback");
				parameters.put("timestamp",order.getCreatTime());
				parameters.put("role", order.getRole());
				parameters.put("server", order.getServer());
				parameters.put("currency", order.getCurrency());
				parameters.put("amount", order.getAmount());
				parameters.put("gold", order.getGlod());
				parameters.put("agentOrder", order.getAgentOrder());
				parameters.put("agentMoney", order.getAgentMoney());
				parameters.put("sku", order.getSku());
				parameters.put("itemType",order.getItemType());
				parameters.put("description", order.getDescription());
				parameters.put("payTime", order.getPayTime());
				parameters.put("callbackInfo", order.getCallbackInfo());
                parameters.put("verifykey", order.getVerifykey());
				// The order map is serialized before signing, so the signature covers the JSON
				// text together with the common fields, the user name and both signtrue entries.
				parametersOther.put("order_data",mapToJSON(parameters));
				// The signature is computed from the map as it stands before the sign key is put
				// into it.
				parametersOther.put("sign", Signature.parse(context,parametersOther));

				InputStream is = HttpUtils.postByHttpClient(context, "billingOrderComfirm", billingUrl,
						parametersOther);
				// A null stream is treated as no reply: a message is printed and the method
				// returns without reading.
				if (is == null) {
                    Print.out("返回信息为空");
					return pay;
				}
				
				// 读完服务端的返回内容，结果不作解析
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int buffer;
				// Reads one byte at a time until end of stream; the bytes are collected only to
				// drain the reply and are never parsed.
				while( (buffer = is.read()) != -1){
					baos.write(buffer);
				}
				baos.close();
				
			} catch (Exception e ) {
				e.printStackTrace();
			}
		}
		return pay;
	}

	/**
	 * Builds a flat JSON object by string concatenation: every value, numbers and null included,
	 * becomes its toString() in quotes, e.g. amount 5 gives "amount":"5". Key order follows
	 * HashMap iteration, not the order the keys were put in.
	 */
	private String mapToJSON(HashMap<String,Object> params){
		if (params==null){
			return null;
		}
		StringBuffer result = new StringBuffer();
		result.append("{");
		Set<Map.Entry<String,Object> > set = params.entrySet();
		Iterator<Map.Entry<String,Object>> iter = set.iterator();
		//遍历迭代器
		while(iter.hasNext()){
			Map.Entry<String,Object> entry = iter.next();

			// Every entry is written with a trailing comma, and the deleteCharAt after the loop
			// removes the last one before the closing brace.
			result.append( "\"" +entry.getKey()+"\":"+"\""+entry.getValue()+ "\"" + "," );

		}
		//删除最后一个","
		result.deleteCharAt(result.length()-1);
		result.append("}");
		return  result.toString();
	}

	/**
	 * Reads a comma-separated reply whose first nine parts are key:value pairs in fixed order
	 * (oid, creation time, user name, role, game, server, currency, amount, gold) and copies each
	 * value into order. A part without a colon yields an empty string, and only the text between
	 * the first and second colon is kept, so "k:a:b" gives "a". Fewer than nine comma parts throw
	 * ArrayIndexOutOfBoundsException. The split array is returned as is.
	 */
	public String[] saveData(String str, Order order){
		String[] orders = str.split(",");
		String[] temp0 = orders[0].split(":");
		order.setOid(temp0.length>1?temp0[1]:"");
		String[] temp1 = orders[1].split(":");
		order.setCreatTime(temp1.length>1?temp1[1]:"");
		String[] temp2 = orders[2].split(":");
		order.setUserName(temp2.length>1?temp2[1]:"");
		String[] temp3 = orders[3].split(":");
		order.setRole(temp3.length>1?temp3[1]:"");
		String[] temp4 = orders[4].split(":");
		order.setGame(temp4.length>1?temp4[1]:"");
		String[] temp5 = orders[5].split(":");
		order.setServer(temp5.length>1?temp5[1]:"");
		String[] temp6 = orders[6].split(":");
		order.setCurrency(temp6.length>1?temp6[1]:"");
		String[] temp7 = orders[7].split(":");
		order.setAmount(temp7.length>1?temp7[1]:"");
		String[] temp8= orders[8].split(":");
		order.setGlod(temp8.length>1?temp8[1]:"");

		return orders;
	}
	
	/**
	 * All parsing of the reply is left to the BillingResult constructor.
	 */
	public BillingResult parseResult(String result) {
		return new BillingResult(result);
	}

	/**
	 * 银联支付
	 * 
	 * @param context
	 *            ApplicationContext
	 * @param paymentType
	 *            运营商类型
	 * @param money
	 *            金额
	 * @param info
	 *            info
	 * @return 充值结果
	 */
	public String payByYinLian(Context context, int paymentType, int money, String info) {
		// Delegates with the sub-type fixed at 0 and an empty card number and password.
		return payment(context, paymentType, 0, money, "", "", info);
	}

	/**
	 * 财付通支付
	 * 
	 * @param context
	 *            ApplicationContext
	 * @param paymentType
	 *            运营商类型
	 * @param caifutongPaymentType
	 *            财付通支付类型
	 * @param money
	 *            金额
	 * @param card
	 *            卡号
	 * @param cardPassword
	 *            密码
	 * @param info
	 *            info
	 * @return 充值结果
	 */
	public String payByCaiFuTong(Context context, int paymentType, int caifutongPaymentType, int money, String card,
			String cardPassword, String info) {
		return payment(context, paymentType, caifutongPaymentType, money, card, cardPassword, info);
	}

	/**
	 * 充值
	 * 
	 * @param context
	 *            ApplicationContext
	 * @param paymentType
	 *            运营商类型
	 * @param caifutongPaymentType
	 *            财付通支付类型
	 * @param money
	 *            金额
	 * @param cardAccount
	 *            卡号
	 * @param cardPassword
	 *            密码
	 * @param info
	 *            info
	 * @return 充值结果
	 */
	public String payment(Context context, int paymentType, int caifutongPaymentType, int money, String cardAccount,
			String cardPassword, String info) {
		try {
			// parameters list
			HashMap<String, Object> parameters = new HashMap<String, Object>();

			WebUtil webUtil = new WebUtil();
			String hosStr = context.getResources().getString(RHelper.getStringResIDByName(context, "domain_host"));
			Properties prop = webUtil.getProperties(context);
			// Unlike submit, the path comes from the deposit_url property, and server, role name
			// and role id are read from the stored user rather than taken as arguments.
			String billingUrl = hosStr + prop.getProperty("deposit_url");

			parameters.putAll(UserManager.addCommon(context));
			parameters.put("username", UserManager.getCurrentName(context));
			parameters.put("payment", paymentType);
			parameters.put("payment_type", caifutongPaymentType);
			parameters.put("amount", money);
			parameters.put("server", UserDeclare.getUser(context).getServerid());
			parameters.put("role", UserDeclare.getUser(context).getRolename());
			parameters.put("roleid", UserDeclare.getUser(context).getRoleid());
			// card_info joins amount, card number and password with @, e.g. 10, "c1", "p1" gives
			// "10@c1@p1"; with the empty defaults it becomes "10@@".
			parameters.put("card_info", money + "@" + cardAccount + "@" + cardPassword);
			parameters.put("info", info);
			parameters.put("package_name", context.getPackageName());

			parameters.put("sign", Signature.parse(context,parameters));

			InputStream is = HttpUtils.postByHttpClient(context, "deposit_url", billingUrl, parameters);
			// The reply body read by WebUtil.read is returned as the result; any exception earlier
			// in the method leads to null instead.
			String result = WebUtil.read(is);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 充值模块
	 * 
	 * @param context
	 *            ApplicationContext
	 * @param paymentType
	 *            运营商类型
	 * @param money
	 *            金额
	 * @param info
	 *            info
	 * @param serverId
	 *            游戏服务器id
	 * @param roleName
	 *            游戏角色名
	 * @param roleId
	 *            游戏角色id

	 * @return 充值结果
	 */
	public String payModle(Context context, int paymentType, int money, String info, String serverId, String roleName,
			String roleId) {
		// Same defaults as payByYinLian, but server and role come from the caller and the request
		// is built by simplePay.
		return simplePay(context, paymentType, 0, money, "", "", info, serverId, roleName, roleId);
	}
	
	/**
	 * 支付内部实现
	 * 
	 * @param context
	 * @param paymentType
	 * @param caifutongPaymentType
	 * @param money
	 * @param cardAccount
	 * @param cardPassword
	 * @param info
	 * @param serverId
	 * @param roleName
	 * @param roleId
	 * @return
	 */
	public String simplePay(Context context, int paymentType, int caifutongPaymentType, int money, String cardAccount,
			String cardPassword, String info, String serverId, String roleName, String roleId) {
		try {
			// parameters list
			HashMap<String, Object> parameters = new HashMap<String, Object>();

			/**
			 * 加载域名 通过domain_url全路径传服务端直接访问
			 */
			WebUtil webUtil = new WebUtil();
			Properties prop = webUtil.getProperties(context);

			String hosStr = context.getResources().getString(RHelper.getStringResIDByName(context, "domain_host"));
			String billingUrl = hosStr + prop.getProperty("deposit_url");

			parameters.putAll(UserManager.addCommon(context));
			parameters.put("username", UserManager.getCurrentName(context));
			parameters.put("payment", paymentType);
			parameters.put("payment_type", caifutongPaymentType);
			parameters.put("amount", money);
			parameters.put("server", serverId);
			parameters.put("role", roleName);
			parameters.put("roleid", roleId);
			parameters.put("card_info", money + "@" + cardAccount + "@" + cardPassword);
			// A null info is sent as an empty string, whereas payment puts info into the map
			// exactly as given.
			if (info == null) {
				parameters.put("info", "");
			} else {
				parameters.put("info", info);
			}

			parameters.put("package_name", context.getPackageName());

			parameters.put("sign", Signature.parse(context,parameters));

			// Every request field is logged before sending; card_info is replaced by *** because
			// it holds the card number and password.
			Set<Map.Entry<String, Object>> s = parameters.entrySet();
			Iterator<Map.Entry<String, Object>> it = s.iterator();
			Object key;
			Object val;
			System.out.println("=================================================================");
			while (it.hasNext()) {
				Map.Entry<String, Object> entry = it.next();
				key = entry.getKey();
				// 卡号与密码不写入日志
				val = "card_info".equals(key) ? "***" : entry.getValue();
				LogUtil.log(key + " : " + val + "   ");
			}
			System.out.println("=================================================================");
			InputStream is = HttpUtils.postByHttpClient(context, "deposit_url", billingUrl, parameters);
			String result = WebUtil.read(is);

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 支付前校验登录状态与角色信息
	 * 
	 * @param activity
	 *            Activity
	 * @param info
	 *            透传信息
	 * @param money
	 *            充值金额
	 */
	public static void pay(Activity activity, String info, String money) {
		// The checks run in order and each returns early: a logged-out user returns silently,
		// while a missing server id, role id or role name shows a long toast, so only the first
		// missing field is reported.
		if (!UserDeclare.isLogin(activity)) {
			return;
		}
		String serverId = UserDeclare.getUser(activity).getServerid();
		if (serverId == null || serverId.equals("")) {
			Toast.makeText(activity, "缺少ServerId", Toast.LENGTH_LONG).show();
			return;
		}
		String roleId = UserDeclare.getUser(activity).getRoleid();
		if (roleId == null || roleId.equals("")) {
			Toast.makeText(activity, "缺少RoleId", Toast.LENGTH_LONG).show();
			return;
		}
		String roleName = UserDeclare.getUser(activity).getRolename();
		if (roleName == null || roleName.equals("")) {
			Toast.makeText(activity, "缺少角色名称", Toast.LENGTH_LONG).show();
			return;
		}
	}

	/**
	 * Posts signtrue, signtrue_data and order_id to the path from the submit_google_order_url
	 * property, with order_id sent unchanged under the order_data key.
	 */
	public static String submitGoogleOrder(Context context, String signtrue, String signtrue_data, String order_id) {
		// Starts as an empty string, so a failure before the read returns "" instead of null.
		String result = "";
		try {
			// parameters list
			HashMap<String, Object> parameters = new HashMap<String, Object>();

			WebUtil webUtil = new WebUtil();
			Properties prop = webUtil.getProperties(context);
			String hosStr = context.getResources().getString(RHelper.getStringResIDByName(context, "domain_host"));
			String billingUrl = hosStr + prop.getProperty("submit_google_order_url");
			parameters.putAll(UserManager.addCommon(context));
			parameters.put("username", UserManager.getCurrentName(context));
			parameters.put("signtrue", signtrue);
			parameters.put("signtrue_data", signtrue_data);
			parameters.put("order_data", order_id);
			parameters.put("sign", Signature.parse(context,parameters));

			InputStream is = HttpUtils.postByHttpClient(context, "submit_google_order_url", billingUrl, parameters);
			result = WebUtil.read(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
