/*
 * Builds a scrolling column of buttons in code, each with a fixed numeric id that onClick maps to
 * one QYManager call: privacy dialog, init, login, role reports, pay, logout, account switch and
 * exit. Results come back through the SDKListener held in mListener, which is handed to QYManager
 * only when the init button is pressed, and each callback appends a line to tvResult. Every
 * lifecycle override calls its super method first and then forwards the same event to the
 * QYManager singleton, so the SDK sees the activity's lifecycle as it happens.
 */
package com.obmebex.sdkall.sdk.entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.listener.PrivacyCallback;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.sdk.util.LogUtil;

/**
 * 功能：样例（含相关模块）
 */
public class MainActivity extends Activity implements View.OnClickListener{
    /**
     * Vertical column inside the ScrollView; children are added in display order, with tvResult
     * last so output appears below every button.
     */
    private LinearLayout container;
    /**
     * Output area under the buttons; callbacks only ever append to it, so text accumulates across
     * actions and is never cleared here.
     */
    TextView tvResult;
    /**
     * Set to true by a successful init callback; nothing in this class sets it back to false.
     */
    boolean isInited = false;
    /**
     * Handed to the SDK by the init button (id 11), so none of these callbacks can reach this
     * activity before that tap. In each callback a statusCode of 0 is the success case.
     */
    SDKListener mListener = new SDKListener() {
        @Override
        public void onInit(int statusCode) {
            if (statusCode == 0) {
                isInited = true;
                tvResult.append("\n初始化成功");
            } else {
                tvResult.append("\n初始化失败");
            }
        }

        @Override
        public void onLogin(Object object, int statusCode) {
            LogUtil.log("statusCode = "+statusCode);

            // On success the payload is cast to CallbackInfo; on failure only its toString() is
            // shown, so a null object on either path would throw.
            if (statusCode == 0){
                CallbackInfo callbackInfo = (CallbackInfo) object;
                LogUtil.log("callbackInfo==>>"+callbackInfo.toString());
                tvResult.append("\n"+callbackInfo.toString());
            } else {
                tvResult.append("\n"+object.toString());
            }
        }

        @Override
        public void onLogout(int statusCode) {
            // Non-zero logout codes are ignored and add nothing to tvResult.
            if (statusCode == 0) {
                tvResult.append("\n注销成功");
            }
        }

        @Override
        public void onPay(int statusCode) {
            if (statusCode == 0) {
                tvResult.append("\n支付流程完成");
            } else {
                tvResult.append("\n支付失败或者退出支付页面");
            }
        }

        @Override
        public void onExit(int statusCode) {
            LogUtil.log("exitcode:" + statusCode);
            // Only code 0 tears down: the SDK is destroyed first and then the process is killed,
            // so onDestroy may never run on this path. Any other code leaves the app running.
            if (statusCode == 0) {
                QYManager.getInstace().sdkDestroy();
                Process.killProcess(Process.myPid());
            }
        }
    };



    /**
     * Builds the create-role report (infoType 0). The two time fields use
     * System.currentTimeMillis()/1000, which is integer division, so 12345 ms becomes "12"; the
     * role, server, balance and party values are fixed sample data.
     */
    private RoleInfos getCreateRoleInfo(){
        RoleInfos roleInfos = new RoleInfos();
        roleInfos.setInfoType(0);
        roleInfos.setRoleId("10088");
        roleInfos.setRoleLevel("88");
        roleInfos.setServerId("1002");
        roleInfos.setRoleName("天行者");
        roleInfos.setServerName("紫荆之巅");
        roleInfos.setCreateRoleTime(""+System.currentTimeMillis()/1000);
        roleInfos.setBalance("0");
        roleInfos.setPartyName("无帮派");
        roleInfos.setRoleUpLevelTime(""+System.currentTimeMillis()/1000);
        return roleInfos;
    }
    /**
     * Same as getCreateRoleInfo except infoType 1, which onClick sends as the login-role report.
     */
    private RoleInfos getLoginRoleInfo(){
        RoleInfos roleInfos = new RoleInfos();
        roleInfos.setInfoType(1);
        roleInfos.setRoleId("10088");
        roleInfos.setRoleLevel("88");
        roleInfos.setServerId("1002");
        roleInfos.setRoleName("天行者");
        roleInfos.setServerName("紫荆之巅");
        roleInfos.setCreateRoleTime(""+System.currentTimeMillis()/1000);
        roleInfos.setBalance("0");
        roleInfos.setPartyName("无帮派");
        roleInfos.setRoleUpLevelTime(""+System.currentTimeMillis()/1000);
        return roleInfos;
    }
    /**
     * Level-up report with infoType 2; every other field is filled the same way as in
     * getCreateRoleInfo.
     */
    private RoleInfos getLevelUpRoleInfo(){
        RoleInfos roleInfos = new RoleInfos();
        roleInfos.setInfoType(2);
        roleInfos.setRoleId("10088");
        roleInfos.setRoleLevel("88");
        roleInfos.setServerId("1002");
        roleInfos.setRoleName("天行者");
        roleInfos.setServerName("紫荆之巅");
        roleInfos.setCreateRoleTime(""+System.currentTimeMillis()/1000);
        roleInfos.setBalance("0");
        roleInfos.setPartyName("无帮派");
        roleInfos.setRoleUpLevelTime(""+System.currentTimeMillis()/1000);
        return roleInfos;
    }


    /**
     * A single QYPayInfo shared by all pay taps: getPayInfo overwrites its fields in place rather
     * than creating a new object, so any earlier reference to it sees the newest values.
     */
    QYPayInfo paymentInfo = new QYPayInfo();
    private QYPayInfo getPayInfo(){

        // The order id is the current time in milliseconds, so taps landing in different
        // milliseconds get different ids.
        paymentInfo.setCpOrderId(String.valueOf(System.currentTimeMillis()));
        paymentInfo.setRoleId("10088");//玩家角色id
        paymentInfo.setRoleName("天行者");//玩家角色name
        paymentInfo.setCallBackStr("透传字段");//自定义透传字段
        paymentInfo.setProductId("商品对应的productId");
        paymentInfo.setMoney(1);
        paymentInfo.setPayType(1);
        paymentInfo.setMoreCharge(0);
        paymentInfo.setProductName("黄金右脚");
        paymentInfo.setRate(10);
        paymentInfo.setGameGold("元宝");
        paymentInfo.setExStr("ext");
        return paymentInfo;
    }


//***************************************SDK生命周期********************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole UI is built in code without a layout resource; matchMatch fills the parent,
        // while matchWrap gives each button full width and only the height it needs.
        LinearLayout.LayoutParams matchMatch = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams matchWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(matchMatch);

        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(matchMatch);

        scrollView.addView(container);

        Button btnPrivace = new Button(this);
        btnPrivace.setLayoutParams(matchWrap);
        btnPrivace.setText("隐私弹窗");
        // Ids are assigned by hand and must stay equal to the case labels in onClick; the
        // on-screen order (10, 11, 12, 16, 14, 13, 17, 15) differs from the numeric order.
        btnPrivace.setId(10);
        btnPrivace.setOnClickListener(this);
        container.addView(btnPrivace);
        Button btninit = new Button(this);
        btninit.setLayoutParams(matchWrap);
        btninit.setText("初始化");
        btninit.setId(11);
        btninit.setOnClickListener(this);
        container.addView(btninit);
        Button btnLogin = new Button(this);
        btnLogin.setLayoutParams(matchWrap);
        btnLogin.setText("登 录");
        btnLogin.setId(12);
        btnLogin.setOnClickListener(this);
        container.addView(btnLogin);
        Button btnRole = new Button(this);
        btnRole.setLayoutParams(matchWrap);
        btnRole.setText("角色信息");
        btnRole.setId(16);
        btnRole.setOnClickListener(this);
        container.addView(btnRole);
        Button btnPay = new Button(this);
        btnPay.setLayoutParams(matchWrap);
        btnPay.setText("pay");
        btnPay.setId(14);
        btnPay.setOnClickListener(this);
        container.addView(btnPay);
        Button btnLoginOut = new Button(this);
        btnLoginOut.setLayoutParams(matchWrap);
        btnLoginOut.setText("注 销");
        btnLoginOut.setId(13);
        btnLoginOut.setOnClickListener(this);
        container.addView(btnLoginOut);
        Button btnSwitch = new Button(this);
        btnSwitch.setLayoutParams(matchWrap);
        btnSwitch.setText("切换账号");
        btnSwitch.setId(17);
        btnSwitch.setOnClickListener(this);
        container.addView(btnSwitch);
        Button btnExit = new Button(this);
        btnExit.setLayoutParams(matchWrap);
        btnExit.setText("退 出");
        btnExit.setId(15);
        btnExit.setOnClickListener(this);
        container.addView(btnExit);
        tvResult = new TextView(this);
        tvResult.setTextColor(Color.BLACK);
        tvResult.setText("");
        container.addView(tvResult);
        // The ScrollView, not container, becomes the content view, so the column can scroll once
        // the log grows past the screen.
        setContentView(scrollView);

    }


//***************************************onClick************************************************


    @Override
    public void onClick(View v) {
        // Dispatches on the hand-assigned button id; an id without a case falls to default and
        // does nothing.
        switch (v.getId()){
            case 10:
                //隐私弹窗
                QYManager.getInstace().showPrivace(MainActivity.this, new PrivacyCallback() {
                    @Override
                    public void Agree(int code, String agreementUrl, String privacyUrl) {
                        // Appended without a leading newline, unlike the SDKListener messages, so
                        // it runs straight on from whatever text is already there.
                        tvResult.append("Agree code = "+code+",agreement = "+agreementUrl+",privacy = "+privacyUrl);
                    }

                    @Override
                    public void disAgree() {
                        // Declining ends the activity and then the whole VM, so nothing after this
                        // line runs.
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                });
                break;
            case 11:
                //初始化
                SdkInitInfo sdkInitInfo = new SdkInitInfo();
                // Only the context is set on SdkInitInfo before it is passed, with mListener, to
                // init; this call is where the callbacks above get wired up.
                sdkInitInfo.setmCtx(MainActivity.this);
                QYManager.getInstace().init(sdkInitInfo,mListener);
                break;
            case 12:
                //登录
                QYManager.getInstace().login();
                break;
            case 13:
                //注销
                QYManager.getInstace().logout();
                break;
            case 14:
                //充值
                QYManager.getInstace().pay(getPayInfo());
                break;
            case 15:
                //退出
                QYManager.getInstace().sdkExit();
                break;
            // One tap sends two reports in a row: the create-role report (infoType 0) and then the
            // login-role report (infoType 1).
            case 16:
                //上传角色信息
                //创建角色
                QYManager.getInstace().sdkRoleInfo(getCreateRoleInfo());
                //登陆角色
                QYManager.getInstace().sdkRoleInfo(getLoginRoleInfo());
                break;
            case 17:
                //切换账号
                QYManager.getInstace().sdkSwitchUser();
                break;
            default:
                break;
        }
    }



//***************************************重写父类方法********************************************
    @Override
    public void onBackPressed() {
        // This override never calls super, so Back does not finish the activity here; it only
        // starts the SDK exit flow, and onExit kills the process only when it receives code 0.
        QYManager.getInstace().sdkExit();
    }
    @Override
    protected void onResume() {
        // Each lifecycle hook below runs the framework's super method before forwarding the same
        // event to QYManager.
        super.onResume();
        QYManager.getInstace().onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        QYManager.getInstace().onPause(this);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        QYManager.getInstace().onReStart(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent paramIntent) {
        super.onActivityResult(requestCode, resultCode, paramIntent);
        // Results of activities started for the SDK are passed on with the original request and
        // result codes and intent.
        QYManager.getInstace().onActivityResult(this, requestCode, resultCode,
                paramIntent);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QYManager.getInstace().onNewIntent(this, intent);
    }
    @Override
    protected void onStart() {
        super.onStart();
        QYManager.getInstace().onStart(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        QYManager.getInstace().onStop(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(); on the onExit path the SDK has already been destroyed and
        // the process killed, so this line is not reached there.
        QYManager.getInstace().sdkDestroy();
    }
    /**
     * 6.0+android系统申请权限回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed through unchanged so the SDK can handle the requests it
        // made.
        QYManager.getInstace().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
