/*
 * Shows a login form built in code, with account and password fields plus a login button and a
 * one-click register button, and reports the outcome to an OnLoginListener. Login calls
 * UserManager.login on a worker thread and parses the reply into the static user. A reply with
 * code 5 is persisted through UserManager, OtherManager and UserDeclare, and onPostLogin then
 * fills the session and the callback info. The register button swaps in a RegistLayout and fetches
 * generated credentials with quickLogin on another thread, then posts them to mHandler so the
 * fields are filled on the main thread. That layout's buttons come back through onClick, and its
 * submit re-parses the rgeJson that the quickLogin thread stored.
 */
package com.obmebex.sdkall.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obmebex.sdkall.sdk.util.Constants;
import com.obmebex.sdkall.sdk.LoginCallbackInfo;
import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.XXwanAppService;
import com.obmebex.sdkall.sdk.common.executor.AsyncTaskExecInterface;
import com.obmebex.sdkall.sdk.common.executor.AsyncTaskExecManager;
import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.http.Print;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.interfaces.OnLoginListener;
import com.obmebex.sdkall.sdk.ui.RegistLayout;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.LogUtil;
import com.obmebex.sdkall.sdk.util.Logger;
import com.obmebex.sdkall.sdk.util.NetworkImpl;
import com.obmebex.sdkall.sdk.util.OtherManager;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;
import com.obmebex.sdkall.sdk.util.TSession;
import com.obmebex.sdkall.sdk.util.Utils;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so RegistLayout, given this dialog through setMbtnListener, can
 * route its register and agreement button clicks back to onClick.
 */
public class LoginDialog extends Dialog implements View.OnClickListener {

    private static final String CLASS_NAME = LoginDialog.class.getSimpleName();
    public Context mContext;
    /**
     * 账号输入框
     */
    private EditText editAccount;

    /**
     * 密码输入框
     */
    private EditText editPwd;


    /**
     * 当前用户对象
     */
    static User user;

    /**
     * Latest credentials taken from the saved session, from storage or from the form; the worker
     * threads read them after the click handler sets them.
     */
    private String mUserAccount;
    private String mPassword;


    /**
     * Executor used only by startTask to run an AsyncTask.
     */
    private final AsyncTaskExecInterface mAsyncTaskExecInterface;

    private final OnLoginListener loginListener;
    private final LoginCallbackInfo lbi;
    /**
     * Passed to the listener; starts as an empty User and is replaced by whatever parseJSON
     * returns, which may be null.
     */
    private User callbackUser;// 信息回调对象
    /**
     * Copied into the Message built in sendCallbackInfo.
     */
    private final int mWhatCallback;
    private AutoLoginDialog autoDialog;// 自动登录对话框

    /**
     * Static and recreated on each register click; mHandler reads it to fill in the generated
     * credentials.
     */
    private static RegistLayout registLayout;
    /**
     * Both fields are written by the quickLogin thread and read by the later registration submit
     * in onClick.
     */
    UserManager um;
    JSONObject rgeJson;

    public LoginDialog(final Context context, final OnLoginListener loginListener, final int what) {
        super(context);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mContext = context;
        mAsyncTaskExecInterface = new AsyncTaskExecManager().build();
        lbi = new LoginCallbackInfo();
        callbackUser = new User();
        this.loginListener = loginListener;
        // Must run before the prefill below, because it creates editAccount and editPwd.
        InitUI(context);
        mWhatCallback = what;
        this.setCanceledOnTouchOutside(false);
        // Prefill from the in-memory session, if one exists.
        if (XXwanAppService.mSession != null) {
            mUserAccount = XXwanAppService.mSession.userAccount;
            mPassword = XXwanAppService.mSession.password;
            editAccount.setText(mUserAccount);
            editPwd.setText(mPassword);
        }
        // Runs second, so a stored user overrides the session values; the password comes from the
        // preference that onPostLogin writes after each successful login.
        if (UserDeclare.getUser(context) != null) {
            User user = UserDeclare.getUser(context);
            mUserAccount = user.getUsername();
            mPassword = SharedPreferencesUtils.getString(mContext, "mpwd", "pwd");
            LogUtil.log("mPassword---->>>> loaded");
            editAccount.setText(mUserAccount);
            editPwd.setText(mPassword);
        }
    }

    /**
     * Builds the whole view tree in code and adds it with addContentView, so nothing depends on
     * layout resources.
     */
    private void InitUI(Context context) {

        int paddtop = DimensionUtil.dip2px(getContext(), 30);
        int paddleft = DimensionUtil.dip2px(getContext(), 10);
        // 背景
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(paddleft, paddtop, paddleft, paddtop);
        content.setBackgroundDrawable(
                BitmapCache.getStateListDrawableColor(Color.WHITE, Color.WHITE, 7, 0));

        // 标题
        TextView title = new TextView(mContext);
        title.setText("");
        title.setBackgroundColor(Color.TRANSPARENT);
        title.setTextSize(22);
        title.setTextColor(0xff333333);
        LinearLayout.LayoutParams ls = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ls.gravity = Gravity.CENTER;
        content.addView(title, ls);
        View line = new View(getContext());
        line.setBackgroundColor(0xff333333);
        // Divider 320 dp wide and 1 px tall under the blank title.
        LinearLayout.LayoutParams ls_view = new LinearLayout.LayoutParams(DimensionUtil.dip2px(getContext(), 320), 1);
        content.addView(line, ls_view);
        //用户名
        LinearLayout userIdview = new LinearLayout(getContext());
        int userIdviewpadding = DimensionUtil.dip2px(getContext(), 10);
        userIdview.setPadding(userIdviewpadding, userIdviewpadding, userIdviewpadding,
                userIdviewpadding);
        userIdview.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams userId_ed_lp = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView userId_tx = new TextView(getContext());
        userId_tx.setText("帐号:");
        userId_tx.setTextColor(0xff333333);
        userId_tx.setTextSize(18);
        userIdview.addView(userId_tx, userId_ed_lp);

        // Base width of 400 px with weight 1, so the field also takes a share of any leftover row
        // width.
        LinearLayout.LayoutParams userId_ed_lp1 = new LinearLayout.LayoutParams
                (400, LinearLayout.LayoutParams.WRAP_CONTENT);
        userId_ed_lp1.weight = 1;
        userId_ed_lp1.leftMargin = DimensionUtil.dip2px(getContext(), 10);
        editAccount = new EditText(mContext);
        editAccount.setTextColor(Color.BLACK);
        editAccount.setSingleLine();
        editAccount.setEnabled(true);
        userIdview.addView(editAccount, userId_ed_lp1);
        content.addView(userIdview, ls);
        //密码
        LinearLayout passwordview = new LinearLayout(getContext());
        passwordview.setPadding(userIdviewpadding, userIdviewpadding, userIdviewpadding,
                userIdviewpadding);
        passwordview.setGravity(Gravity.CENTER);
        passwordview.setOrientation(LinearLayout.HORIZONTAL);
        TextView password_tx = new TextView(getContext());
        password_tx.setText("密码:");
        password_tx.setTextColor(0xff333333);
        password_tx.setTextSize(18);
        // Reuses the variable with WRAP_CONTENT, so the password label sizes to its text.
        userId_ed_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        passwordview.addView(password_tx, userId_ed_lp);

        userId_ed_lp1 = new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT);
        userId_ed_lp1.weight = 1;
        userId_ed_lp1.leftMargin = DimensionUtil.dip2px(getContext(), 10);
        editPwd = new EditText(mContext);
        editPwd.setSingleLine();
        editPwd.setEnabled(true);
        passwordview.addView(editPwd, userId_ed_lp1);
        content.addView(passwordview, ls);

        // 按钮
        LinearLayout.LayoutParams ls1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each button gets weight 1 with a 400 px base, so the two split any leftover width
        // equally.
        LinearLayout.LayoutParams login_lp = new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT);
        login_lp.weight = 1;
        login_lp.leftMargin = DimensionUtil.dip2px(getContext(), 10);

        LinearLayout loginview = new LinearLayout(getContext());
        loginview.setPadding(10, 20, 10, 10);
        loginview.setGravity(Gravity.CENTER);
        loginview.setOrientation(LinearLayout.HORIZONTAL);
        final Button login = new Button(getContext());
        login.setText("立 即 登 录");
        login.setTextColor(Color.WHITE);
        login.setBackgroundDrawable(
                BitmapCache.getStateListDrawableColor(0xFFFFA500, 0xFFFFA500, 7, 0));
        loginview.addView(login, login_lp);

        LinearLayout.LayoutParams login_lp1 = new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT);
        login_lp1.weight = 1;
        login_lp1.leftMargin = DimensionUtil.dip2px(getContext(), 10);

        final Button registerButton = new Button(getContext());
        registerButton.setTextColor(Color.WHITE);
        // This margin applies to loginview, which is added below with ls1; ls1 is reassigned later
        // for the version label.
        ls1.topMargin = paddleft;
        registerButton.setText("一 键 注 册");
        registerButton.setBackgroundDrawable(
                BitmapCache.getStateListDrawableColor(0xFFFFA500, 0xFFFFA500, 7, 0));
        loginview.addView(registerButton, login_lp1);

        content.addView(loginview, ls1);
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fields are read at click time, so edits made after the prefill are used.
                mUserAccount = editAccount.getText().toString();
                mPassword = editPwd.getText().toString();
                // The check includes the network test and runs on the UI thread; any failure shows
                // a toast and sends no request.
                boolean flag = checkAccountAndPwd(mUserAccount, mPassword);
                if (flag) {
                    Print.out("------登录请求----");
                    // The login request blocks, so it runs off the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            UserManager um = new UserManager(mContext);
                            JSONObject userJson = um.login(mUserAccount, mPassword);
                            Print.out("userJson---->>" + userJson);
                            // Sets both the static user and UserManager.currentUser from the same
                            // parse.
                            user = UserManager.currentUser = um.parseJSON(userJson);
                            callbackUser = user;
                            Print.out("User---->>" + user);
                            // Only code 5 counts as success; a null parse counts as failure.
                            boolean accepted = user != null && user.getCode() == 5;
                            if (accepted) {
                                um.saveDataToXML(userJson, user.getUsername());
                                OtherManager.rememberCurrentUserName(mContext, user.getUsername());
                                OtherManager.setAuto(mContext, true);
                                UserDeclare.setUser(user);
                                UserDeclare.saveUserToSP(mContext, userJson);
                            }
                            LogUtil.log("------- ID_REGIST ------end ");
                            //发送回调
                            onPostLogin(accepted);
                        }
                    }).start();
                }
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh layout on each click, with this dialog as its button listener.
                registLayout = new RegistLayout(mContext);
                registLayout.setMbtnListener(LoginDialog.this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        um = new UserManager(mContext);
                        rgeJson = um.quickLogin();
                        Print.out("rgeJson---->>>>" + rgeJson);
                        user = UserManager.currentUser = um.parseJSON(rgeJson);
                        callbackUser = user;
                        // On a null parse, no message is posted and the generated fields stay
                        // empty.
                        if (user == null)
                            return;
                        Print.out("User---->>" + user.toString());
                        // Message 1 fills the layout's fields on the handler's thread, since views
                        // must not be touched from here.
                        mHandler.sendEmptyMessage(1);
                    }
                }).start();
                // Replaces the login form at once, before quickLogin has returned.
                setContentView(registLayout);
            }
        });


        TextView tv_sdkversion = new TextView(getContext());
        tv_sdkversion.setText("版本号：" + Constants.SDKVERSION);
        tv_sdkversion.setTextColor(0xffff0000);
        tv_sdkversion.setGravity(Gravity.CENTER);
        tv_sdkversion.setPadding(0, 20, 0, 0);
        ls1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The version label is added but kept hidden.
        tv_sdkversion.setVisibility(View.GONE);
        content.addView(tv_sdkversion, ls1);

        addContentView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // Only the two RegistLayout ids are handled; other views do nothing here.
        switch (v.getId()) {
            case RegistLayout.ID_REGIST:
                // Registration requires the agreement flag stored under the "service" preference
                // file.
                boolean isCheck = SharedPreferencesUtils.getBoolean(mContext, "service", "isReadService");
                if (!isCheck) {
                    Toast.makeText(mContext, "请勾选服务协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!NetworkImpl.isNetworkConnected(mContext)) {
                    Utils.toastInfo(mContext, "网络连接失败，请检查网络设置");
                    return;
                }
                mUserAccount = registLayout.getUserAccount();
                mPassword = registLayout.getPassword();
                boolean flag = checkAccountAndPwd(mUserAccount, mPassword);
                // The username rules are checked only after the basic account, password and
                // network checks pass.
                boolean accountAllowed = flag && checkRegisteAndAccount(mUserAccount);
                if (flag && accountAllowed) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            um = new UserManager(mContext);
                            // The registered account is the one parsed from rgeJson returned by
                            // quickLogin; the typed values are only validated.
                            user = UserManager.currentUser = um.parseJSON(rgeJson);
                            um.saveDataToXML(rgeJson, user.getUsername());
                            OtherManager.rememberCurrentUserName(mContext, user.getUsername());
                            OtherManager.setAuto(mContext, true);
                            UserDeclare.setUser(user);
                            UserDeclare.saveUserToSP(mContext, rgeJson);
                            LogUtil.log("------- ID_REGIST ------end ");
                            //发送回调
                            onPostLogin(user.getCode() == 5);
                        }
                    }).start();
                }
                break;
            case RegistLayout.ID_USERSERVICE:
                // Casts mContext to Activity, so this dialog needs an Activity context; type 1
                // makes the agreement dialog use its WebView.
                UserAgreementDialog agreementDialog = new UserAgreementDialog((Activity) mContext, 1);
                agreementDialog.setCanceledOnTouchOutside(true);
                agreementDialog.setTitle("用户协议");
                agreementDialog.setLoadUrl("http://protocol.example/protocol.html");
                agreementDialog.show();

                break;
        }

    }

    private void toast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 检查用户输入的账号与密码合法性
     */
    public boolean checkAccountAndPwd(final String userName, final String password) {
        // Checks run in order, and only the first failure is shown as a toast.
        if (userName == null || userName.length() == 0) {
            toast("请输入帐号");
            return false;
        }
        if (password == null || password.length() == 0) {
            toast("请输入密码");
            return false;
        }

        // The password rules live in Utils.validPassWord, whose message becomes the toast.
        Pair<Boolean, String> resultPW = Utils.validPassWord(password);
        if (!resultPW.first) {
            toast(resultPW.second);
            return false;
        }

        // 判断是否有网络
        if (!NetworkImpl.isNetworkConnected(mContext)) {
            toast("网络连接失败，请检查网络设置");
            return false;
        }
        return true;
    }

    /**
     * For example, "12345" or " 12345 " fails here with the pure-digit toast, since the text is
     * trimmed before matching, while "abc123" reaches true if validUserName accepted it.
     */
    public boolean checkRegisteAndAccount(final String userName) {
        // 匹配用户账号是否符合规则
        Pair<Boolean, String> resultUser = Utils.validUserName(userName);
        if (!resultUser.first) {
            toast(resultUser.second);
            return false;
        }
        if (userName.trim().matches("^[0-9]+$")) {
            toast("帐号不能为纯数字");
            return false;
        }
        return true;
    }

    /**
     * Shows an AutoLoginDialog while the task runs, and cancelling that dialog cancels the task
     * with interruption.
     */
    private <T> void startTask(final AsyncTask<T, ?, ?> task, final String text, final T... args) {
        autoDialog = new AutoLoginDialog(mContext);

        mAsyncTaskExecInterface.execute(task, args);

        // 为Dialog取消事件添加监听器
        autoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消正在执行的task任务
                if (!task.isCancelled()) {
                    task.cancel(true);
                }
            }
        });
        // The dialog is shown after execute, so the task may already be running.
        showDialog();
    }

    /**
     * On success, mirrors the user into lbi and into a new Session in XXwanAppService.mSession. It
     * also saves the password for the constructor's prefill and pushes the session to TSession.
     */
    public void onPostLogin(boolean isLogin) {
        if (isLogin && loginListener != null) {

            lbi.userName = user.getUsername();
            lbi.timestamp = user.getLogintime();
            lbi.statusCode = 0;
            lbi.sign = user.getSign();
            lbi.tokenId = user.getAccesstoken();
            lbi.productId = 22;
            lbi.sessionId = user.getAccesstoken();
            lbi.gmUid = user.getUserid();
            XXwanAppService.mSession = new Session();
            XXwanAppService.mSession.userAccount = user.getUsername();
            XXwanAppService.mSession.loginTime = user.getLogintime();
            XXwanAppService.mSession.sign = user.getSign();
            XXwanAppService.mSession.tokenId = user.getAccesstoken();
            XXwanAppService.mSession.productId = 22;
            XXwanAppService.mSession.gmUid = user.getUserid();
            XXwanAppService.mSession.password = user.getPassword();
            SharedPreferencesUtils.setString(mContext, "mpwd", "pwd", user.getPassword());
            TSession.getInstance(mContext).update(XXwanAppService.mSession);
            Logger.d(CLASS_NAME, "callbackUser---->" + callbackUser.toString());


        } else {
            // Failure, or success with no listener, marks lbi with -1.
            lbi.statusCode = -1;

        }

        // Reported with code 0 on success and failure alike, whenever the parsed user was not
        // null.
        if (callbackUser != null) {

            loginListener.loginResult(0, this.callbackUser);
        }
        // Callers run this on worker threads, so dismiss is posted to the UI thread; message 2
        // then hides the dialog through the handler.
        if (isLogin) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            mHandler.sendEmptyMessage(2);
        }

    }


    /**
     * Builds a Message carrying callbackUser with what set to mWhatCallback, and logs it.
     */
    private void sendCallbackInfo() {
        if (lbi != null && loginListener != null) {
            Message msg = Message.obtain();
            msg.obj = this.callbackUser;
            msg.what = mWhatCallback;
            Logger.d(CLASS_NAME, "lbi---->" + callbackUser.toString());

        }

    }

    /**
     * cancel rather than dismiss, so the cancel listener set in startTask also stops the running
     * task.
     */
    public void hideDialog() {
        if (autoDialog != null && autoDialog.isShowing()) {
            autoDialog.cancel();
        }

    }

    private void showDialog() {
        if (autoDialog != null) {
            autoDialog.show();
        }
    }

    /**
     * Back reports -26 with the current callbackUser, closes the dialog, and returns true to
     * consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loginListener.loginResult(-26, callbackUser);
            this.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bound to the looper of the thread that constructs the dialog. Message 1 writes the generated
     * credentials into registLayout, and message 2 hides this dialog.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Log.i("tag", "------------> msg.what = " + msg.what);
            switch (msg.what) {
                case 1:
                    //为自动登陆 生成的用户名和密码 设置到输入框中
                    registLayout.editAccount.setText(user.getUsername());
                    registLayout.editPwd.setText(user.getPassword());
                    break;
                case 2:
                    LoginDialog.this.hide();
                    break;
            }
        }
    };
}
