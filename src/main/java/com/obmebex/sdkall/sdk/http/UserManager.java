/*
 * Wraps the account server's HTTP endpoints and the local SharedPreferences files that cache
 * users, guest-login data and server configuration. Each request method builds its URL as the
 * static hostStr plus a path looked up by key through PropertiesUtils, starts from the shared
 * fields returned by addCommon, adds its own fields, appends a sign entry computed over that map,
 * posts through HttpUtils and reads the body with WebUtil. The constructors fill the static
 * hostStr and appInfo, so static callers such as setRank and addCommon depend on an instance
 * having been built first. Without one, the URL has no host and no channel is sent. Methods with a
 * connectivity check return null when offline; changePassword, getDepositsRecord and the four SMS
 * methods let exceptions reach the caller, while the other request methods print them and return
 * null.
 */
package com.obmebex.sdkall.sdk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.entity.NetworkError;
import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.util.LogUtil;
import com.obmebex.sdkall.sdk.util.NetworkImpl;
import com.obmebex.sdkall.sdk.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
    /**
     * Used for every SharedPreferences lookup, resource lookup and request in the instance
     * methods.
     */
    Context context;
    /**
     * Only set by the two-argument constructor, so with the one-argument constructor the offline
     * branches return null without any user feedback.
     */
    Handler handler;
    /**
     * Posted to handler by every offline branch; it is null unless the two-argument constructor
     * ran, which is why each post is guarded by a handler null check.
     */
    Runnable runnable;
    /**
     * Resolves endpoint path keys such as "login_url" to the path appended after hostStr.
     */
    PropertiesUtils properties = new PropertiesUtils();
    /**
     * Static and overwritten by every constructor, so all instances and the static setRank share
     * whichever host resource value was read last; it stays "" until a constructor runs.
     */
    private static String hostStr = "";
    /**
     * Static holder for the user built by openUserWithData; nothing else in this class assigns it.
     */
    public static User currentUser;
    /**
     * Key under which saveQuickLoginData stores the guest user's JSON text and under which
     * getQuickLoginData returns it in its map.
     */
    public static final String QUICK_LOGIN_KEY = "user_json";
    public static final String QUICK_LOGIN_BINDING_KEY = "is_binding";
    /**
     * Name of the SharedPreferences file that holds only the two quick-login entries.
     */
    private static final String QUICK_LOGIN_PATH = "quick_login";
    /**
     * Static, so a failed lookup in a later constructor keeps the value from an earlier one;
     * addCommon sends a channel parameter only when this is non-null.
     */
    private static ApplicationInfo appInfo;
    public static String isPhoneBing = "0";


    /**
     * Lightweight constructor with no handler, so offline failures are silent; it still refreshes
     * the shared hostStr and appInfo.
     */
    public UserManager(Context context) {
        this.context = context;
        // The host comes from a string resource found by name at runtime, so a missing
        // "domain_host" resource fails here rather than at request time.
        hostStr = context.getResources().getString(RHelper.getStringResIDByName(context, "domain_host"));
        try {
            // GET_META_DATA is requested so the manifest meta-data is available; the result is
            // only checked for null by addCommon.
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same setup as the one-argument constructor plus a handler; offline branches post a long
     * network-error toast through it, so the toast runs on the handler's thread.
     */
    public UserManager(final Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        hostStr = context.getResources().getString(RHelper.getStringResIDByName(context, "domain_host"));
        // Captures the constructor's context, which is why that parameter is final.
        runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "网络出错", Toast.LENGTH_LONG).show();
            }
        };
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a User from a flat login payload, defaulting missing strings to "" and account_status
     * to 1, then publishes it as the static currentUser.
     */
    public User openUserWithData(JSONObject data) {
        User user = null;
        // A JSONObject's text is at least "{}", so this test passes for any non-null argument and
        // a null argument throws before it.
        if (!TextUtils.isEmpty(data.toString())) {
            user = new User();
            String sex = data.optString("sex", "");
            user.setSex(sex);
            String username = data.optString("username", "");
            user.setUsername(username);
            String accesstoken = data.optString("accesstoken", "");
            user.setAccesstoken(accesstoken);
            // When the payload has no logintime, the current time in milliseconds as text is used;
            // for a clock reading of 5000123 the stored value is "5000123".
            String logintime = data.optString("logintime", System.currentTimeMillis() + "");
            user.setLogintime(logintime);
            String nickname = data.optString("nickname", "");
            user.setNickname(nickname);
            String userid = data.optString("userid", "");
            user.setUserid(userid);
            String game = data.optString("game", "");
            user.setGame(game);
            int account_status = data.optInt("account_status", 1);
            user.setAccount_status(account_status);
            String channel = data.optString("channel", "");
            user.setChannel(channel);
            // Server and role fields are reset to "" because this payload carries none, and the
            // user is marked as OAuth.
            user.setServerid("");
            user.setServerName("");
            user.setRoleid("");
            user.setRolename("");
            user.setOauth(true);
            // Only reached when a User was built, so a skipped branch leaves the previous
            // currentUser in place.
            currentUser = user;
        }
        return user;
    }


    //注册
    public JSONObject register(String username, String password) {
        // Offline: post the toast if a handler exists and return null before any parameter is
        // built.
        if (!NetworkImpl.isNetworkConnected(context)) {
            if (handler != null) {
                handler.post(runnable);
            }
            return null;
        }
        // Nulls are rejected, but empty strings are still sent to the server.
        if (username == null || password == null) {
            return null;
        }
        try {
            // The URL is the host resource plus the configured path; a missing property key yields
            // whatever PropertiesUtils returns for it.
            String url = hostStr + properties.getProerties(context, "register_url");
            LogUtil.log("UUUUUUUU-->>" + url);
            // The common fields are added first so the signature below is computed over them
            // together with the username and password.
            HashMap<String, Object> params = addCommon(context);
            params.put("username", username);
            params.put("password", password);
            // sign must be the last entry: Signature.parse receives the map as it stands, so any
            // field put afterwards would not be part of the signature.
            params.put("sign", Signature.parse(context, params));
            InputStream is = HttpUtils.postByHttpClient(context, "regist", url, params);
            // The password is sent as given here, unlike login, which hashes it with MD5 first.
            JSONObject json = new JSONObject(WebUtil.read(is));
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //自动登录
    public JSONObject autoLogin(User user) {
        // Unlike register, a null user is only checked after the connectivity check, so offline
        // still shows the toast.
        if (!NetworkImpl.isNetworkConnected(context)) {
            if (handler != null) {
                handler.post(runnable);
            }
            return null;
        }
        // A null user falls through to return null without contacting the server.
        if (user != null) {
            try {
                String url = hostStr + properties.getProerties(context, "login_auto_url");
                LogUtil.log("UUUUUUUU-->>" + url);
                HashMap<String, Object> params = addCommon(context);
                params.put("username", user.getUsername());
                // The stored login time is sent as the timestamp field, replacing the request time
                // that addCommon put under the same key.
                params.put("timestamp", user.getLogintime());
                params.put("accesstoken", user.getAccesstoken());
                params.put("sign", Signature.parse(context, params));
                InputStream is = HttpUtils.postByHttpClient(context, "autoLogin", url, params);
                JSONObject json = new JSONObject(WebUtil.read(is));
                return json;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * openid登录
     */
    public JSONObject openLogin(String openuid, String openidinfo, String bindinguserid, String bindingpas, String bindingemail) {
        // Five-argument form of openLogin for the "openid_url" endpoint; the three-argument form
        // below uses a different endpoint and field names.
        if (!NetworkImpl.isNetworkConnected(context)) {
            if (handler != null) {
                handler.post(runnable);
            }
            return null;
        }
        if (openuid == null || openidinfo == null) {
            return null;
        }
        try {
            String url = hostStr + properties.getProerties(context, "openid_url");
            HashMap<String, Object> params = addCommon(context);
            // Each binding field is sent only when non-null and non-empty, so an absent field is
            // also left out of the signed map.
            if (bindinguserid != null && !bindinguserid.equals("")) {
                params.put("bindinguserid", bindinguserid);
            }
            if (bindingpas != null && !bindingpas.equals("")) {
                params.put("bindingpas", bindingpas);
            }
            if (bindingemail != null && !bindingemail.equals("")) {
                params.put("bindingemail", bindingemail);
            }
            params.put("openuid", openuid);
            // The channel is fixed to "facebook" for this endpoint regardless of the caller.
            params.put("openidchannel", "facebook");
            params.put("openidinfo", openidinfo);
            params.put("sign", Signature.parse(context, params));
            Print.out("登录接口（密码）:" + url);
            InputStream is = HttpUtils.postByHttpClient(context, "openLogin", url, params);
            JSONObject json = new JSONObject(WebUtil.read(is));
            Print.out("openLogin==" + json.toString());
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //通过用户名和密码登录
    public JSONObject login(String username, String password) {
        if (!NetworkImpl.isNetworkConnected(context)) {
            if (handler != null) {
                handler.post(runnable);
            }
            return null;
        }
        // Null credentials return null without a request; empty strings are still posted.
        if (username == null || password == null) {
            return null;
        }
        try {
            String url = hostStr + properties.getProerties(context, "login_url");
            LogUtil.log("UUUUUUUU-->>" + url);
            HashMap<String, Object> params = addCommon(context);
            params.put("username", username);
            // The password is replaced by its MD5 digest before signing, so the signature covers
            // the hashed value.
            params.put("password", Signature.MD5(password));
            params.put("sign", Signature.parse(context, params));
            InputStream is = HttpUtils.postByHttpClient(context, "login", url, params);
            JSONObject json = new JSONObject(WebUtil.read(is));
            Print.out("login==" + json.toString());
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改密码：用户名、旧密码、新密码
     */

    public JSONObject changePassword(String username, String password, String password_new) throws Exception {
        // No try block here: URL, signing, transport and JSON parse failures all propagate to the
        // caller as exceptions.
        if (!NetworkImpl.isNetworkConnected(context)) {
            if (handler != null) {
                handler.post(runnable);
            }
            return null;
        }
        // Old and new passwords are sent as given, with no hashing.
        String url = hostStr + properties.getProerties(context, "change_password_url");
        HashMap<String, Object> params = addCommon(context);
        params.put("username", username);
        params.put("password", password);
        params.put("newpassword", password_new);
        params.put("sign", Signature.parse(context, params));
        InputStream is = HttpUtils.postByHttpClient(context, "changePassword", url, params);
        JSONObject json = new JSONObject(WebUtil.read(is));
        return json;
    }

    /**
     * 忘记密码接口
     */
    public JSONObject forgetPassword(String username, String email) {
        // Posts to the same "forget_password_url" endpoint as findPassword, but sends the request
        // even when email is null or empty.
        if (!NetworkImpl.isNetworkConnected(context)) {
            if (handler != null) {
                handler.post(runnable);
            }
            return null;
        }
        try {
            String url = hostStr + properties.getProerties(context, "forget_password_url");
            HashMap<String, Object> params = addCommon(context);
            params.put("username", username);
            // The email argument is sent under the field name callnumber, which findPassword also
            // uses for a phone number.
            params.put("callnumber", email);
            params.put("sign", Signature.parse(context, params));
            InputStream is = HttpUtils.postByHttpClient(context, "forgetPassword", url, params);
            JSONObject json = new JSONObject(WebUtil.read(is));
            Print.out("forgetPassword==" + json.toString());
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 忽略密码安全修改
    public JSONObject updatePasswordStatus(String username) {
        // Posts only the common fields plus the username to the "ignore_change_url" endpoint and
        // returns the parsed reply.
        if (!NetworkImpl.isNetworkConnected(context)) {
            if (handler != null) {
                handler.post(runnable);
            }
            return null;
        }
        try {
            String url = hostStr + properties.getProerties(context, "ignore_change_url");
            LogUtil.log("UUUUUUUU-->>" + url);
            HashMap<String, Object> params = addCommon(context);
            params.put("username", username);
            params.put("sign", Signature.parse(context, params));
            InputStream is = HttpUtils.postByHttpClient(context, "updatePasswordStatus", url, params);
            JSONObject json = new JSONObject(WebUtil.read(is));
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //返回本地保存的非第三方登录的用户名
    public ArrayList<String> getSavaUserNames() {
        // Lists keys of the "user" file whose saved JSON has a "data" object without a true
        // isOauth flag; entries with no "data" object are skipped.
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        ArrayList<String> names = new ArrayList<String>();
        Map<String, String> data = (Map<String, String>) sp.getAll();
        Set<Map.Entry<String, String>> set = data.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                // A value that is not valid JSON throws here and is skipped by the catch, so one
                // corrupt entry does not stop the scan.
                JSONObject jsonData = new JSONObject(value).optJSONObject("data");
                if (jsonData != null) {
                    // A missing isOauth flag counts as false, so such entries are listed as
                    // ordinary accounts.
                    boolean isOauth = jsonData.optBoolean("isOauth", false);
                    if (!isOauth) {
                        names.add(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return names;
    }

    /**
     * Returns the "autoname" entry of the "autoname" file, or "" when it has never been written.
     */
    public static String getCurrentName(Context context) {
        SharedPreferences sp = context.getSharedPreferences("autoname", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString("autoname", "");
        } else {
            return "";
        }
    }

    /**
     * 保存以userid为关键信的登陆账号
     */
    public void saveUsernameByid(User user) {
        // Stores the mapping userid to username in the "userid" file, where the userid comes from
        // the argument but the username comes from UserDeclare's user.
        SharedPreferences HashUserSp = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
        // When UserDeclare's user has no username nothing is written, even if the argument user
        // has one.
        String username = UserDeclare.getUser(context).getUsername();
        if (username == null) {
            return;
        }
        String userid = user.getUserid();
        SharedPreferences.Editor editor = HashUserSp.edit();
        // An existing entry for the same userid is overwritten.
        editor.putString(userid, username);
        editor.commit();
    }

    /*
     * 保存用户数据json到user.xml文件中
     */
    public void saveDataToXML(JSONObject json, String username) {
        // Adds or replaces one account's JSON text in the "user" file, keyed by username.
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null json or a null or empty username writes nothing.
        if (json != null && username != null && !username.equals("")) {
            Map<String, String> data = (Map<String, String>) sp.getAll();
            if (data != null) {
                Set<Map.Entry<String, String>> set = data.entrySet();
                Iterator<Map.Entry<String, String>> it = set.iterator();
                // Existing entries are put back into the editor unchanged, so committing keeps
                // them; only the username key below changes.
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    editor.putString(entry.getKey(), entry.getValue());
                }
                // A repeated username replaces that account's earlier JSON rather than adding a
                // second entry.
                editor.putString(username, json.toString());
                Print.out("saveDataToXML==保存了用户 " + username + "：" + json.toString());
                editor.commit();
            }
        }
    }

    //一键注册--游客登录
    public JSONObject quickLogin() {
        // Guest registration: only the common fields and their signature are sent, with no
        // connectivity check, so offline it relies on the request failing and returns null.
        try {
            String url = hostStr + properties.getProerties(context, "register_quick_url");
            LogUtil.log("UUUUUUUU-->>" + url);
            HashMap<String, Object> params = addCommon(context);
            params.put("sign", Signature.parse(context, params));
            Print.out("quickLogin==登录接口（一键注册）:" + url);
            InputStream is = HttpUtils.postByHttpClient(context, "autoRegist", url, params);
            JSONObject json = new JSONObject(WebUtil.read(is));
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //保存快捷登录的数据
    public void saveQuickLoginData(String userJson, boolean isBinding) {
        // The two quick-login entries share one file so getQuickLoginData can read them together.
        SharedPreferences sharedPreferences = context.getSharedPreferences(QUICK_LOGIN_PATH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null userJson keeps any earlier saved JSON, while the binding flag is always
        // overwritten.
        if (userJson != null)
            editor.putString(QUICK_LOGIN_KEY, userJson);
        editor.putBoolean(QUICK_LOGIN_BINDING_KEY, isBinding);
        editor.commit();
    }


    //获取快捷登录的数据
    public HashMap<String, Object> getQuickLoginData() {
        // Returns a map under the two public keys; with nothing saved it holds "" and false.
        SharedPreferences sharedPreferences = context.getSharedPreferences(QUICK_LOGIN_PATH, Context.MODE_PRIVATE);
        String userJson = sharedPreferences.getString(QUICK_LOGIN_KEY, "");
        boolean isBinding = sharedPreferences.getBoolean(QUICK_LOGIN_BINDING_KEY, false);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(QUICK_LOGIN_KEY, userJson);
        map.put(QUICK_LOGIN_BINDING_KEY, isBinding);
        return map;
    }

    //公用参数：mobile、phoneid、timestamp、pvc、game，以及channel
    public static HashMap<String, Object> addCommon(Context context) {
        // Builds a new map on each call, so callers may add their own fields without affecting
        // others.
        HashMap<String, Object> params = new HashMap<String, Object>();
        // lag is the offset in seconds returned by WebUtil; parseCof stores such an offset as
        // server time minus local time.
        long lag = WebUtil.getAPISystemTime(context);//保存时差
        long timestamp = System.currentTimeMillis() / 1000;

        // Example: a clock of 5000900 ms gives 5000 s; with lag 12 the timestamp sent is "5012",
        // and with lag 0 it stays "5000".
        if (lag != 0) {
            timestamp += lag;
        }
        params.put("mobile", "android");// Android
        params.put("phoneid", DeviceUtils.getPhoneId(context));
        params.put("timestamp", timestamp + "");
        params.put("pvc", Utils.getMeTaData(context, "com_game_pvc"));
        params.put("game", Utils.getNOXMeTaData(context, "com_game_name"));
        // The channel is added only after some constructor stored appInfo, so calling this static
        // method before any UserManager exists omits it.
        if (appInfo != null) {
            String channel = Utils.getMeTaData(context, "com_game_channel");
            params.put("channel", channel);
        }
        return params;
    }

    /*
    	获取数据某条用户的数据 json
     */
    public User getUser(Context context, String username) {
        // Returns null when the "user" file has no entry for the name or the entry is not valid
        // JSON.
        try {
            SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String userJson = sp.getString(username, "");
            Print.out("getUser==根据名" + username + "本地獲取到的getUser：" + userJson);
            // An absent key comes back as the "" default and is treated as no saved user.
            if (userJson.equals("")) {
                return null;
            }
            User user = parseJSON(new JSONObject(userJson));
            return user;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据JSONObject解析出User
     */
    public User parseJSON(JSONObject data) {
        // Returns null only for a null argument; parse errors inside parseUser leave a User with
        // the fields set before the failure.
        User user = null;
        if (data != null) {
            user = new User();
            try {
                parseUser(data, user);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    /**
     * 根据json串解析出User
     */
    public User parseJSON(String json) {
        // A string that is not valid JSON still yields an empty non-null User, because the User is
        // created before parsing and the exception is caught.
        User user = null;
        if (json != null) {
            user = new User();
            try {
                JSONObject data = new JSONObject(json);
                parseUser(data, user);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    /**
     * Reads the top-level a, message and code fields, then the account fields from the nested
     * "data" value.
     */
    private void parseUser(JSONObject data, User user) throws JSONException {
        user.setA(data.optString("a"));
        user.setMessage(data.optString("message"));
        user.setCode(data.optInt("code"));
        // optString gives the object's text for a nested object and the text itself for a JSON
        // string, so both shapes are parsed by re-reading it as JSON below.
        String userJson = data.optString("data");
        if (userJson != null && !userJson.equals("")) {
            JSONObject jsonData = new JSONObject(userJson);
            user.setAccesstoken(jsonData.optString("accesstoken"));
            user.setAccount_status(jsonData.optInt("account_status"));
            user.setChannel(jsonData.optString("channel"));
            user.setLogintime(jsonData.optString("logintime"));
            user.setNickname(jsonData.optString("nickname"));
            user.setOpenuid(jsonData.optString("openuid"));
            user.setPassword(jsonData.optString("password"));
            user.setRoleid(jsonData.optString("roleid"));
            user.setRolename(jsonData.optString("rolename"));
            user.setServerid(jsonData.optString("serverid"));
            user.setSex(jsonData.optString("sex"));
            user.setSign(jsonData.optString("sign"));
            user.setUserid(jsonData.optString("userid"));
            user.setUsername(jsonData.optString("username"));
            user.setBind_username(jsonData.optString("bind_username"));
            user.setGame(jsonData.optString("game"));
            // bind_phone defaults to "0" when absent, while the other fields default to "" or 0 or
            // false.
            user.setBind_phone(jsonData.optString("bind_phone", "0"));
            user.setIsBind(jsonData.optString("is_bind"));
            user.setOauth(jsonData.optBoolean("isOauth"));
        }
    }


    /**
     * Mixes two sources: the username comes from the locally saved record for the current name,
     * the rest from UserDeclare's user.
     */
    public HashMap<String, Object> getUserParams() {
        User user = UserDeclare.getUser(context);
        HashMap<String, Object> map = new HashMap<String, Object>();
        String username = getCurrentName(context);
        User userLocal = getUser(context, username);
        // With no saved record for the current name, the raw autoname value, possibly "", is sent
        // instead.
        if (userLocal != null) {
            Print.out("getUserParams==user.getUsername(): " + userLocal.getUsername());
            map.put("username", userLocal.getUsername());
        } else {
            map.put("username", username);
        }
        // These three values come from UserDeclare's user, so a null user from it throws here.
        map.put("accesstoken", user.getAccesstoken());
        map.put("nickname", user.getNickname());
        map.put("timestamp", user.getLogintime());
        return map;
    }


    //登陆时绑定检查
    public JSONObject bindingCheck(String username, String password, String email) {
        // Uses its own PropertiesUtils instance and has no connectivity check; only the post and
        // parse sit inside the try, so errors while building the request reach the caller.
        PropertiesUtils properties = new PropertiesUtils();
        String url = hostStr + properties.getProerties(context, "bindingCheck_url");

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.putAll(addCommon(context));
        params.put("username", username);
        params.put("password", password);
        params.put("email", email);
        // Email, username and password are all signed, so null values are included in the map
        // passed to Signature.parse.
        params.put("sign", Signature.parse(context, params));
        try {
            InputStream is = HttpUtils.postByHttpClient(context, "bindingCheck", url, params);
            String json = WebUtil.read(is);
            JSONObject data = new JSONObject(json);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //游客绑定到存在的账户下
    public JSONObject bindingQuickLoginData(String username, String password, String quickLoginUsername) {
        // Attaches a guest account to an existing one: quickLoginUsername is sent as oldusername
        // to "binding_account_url".
        PropertiesUtils properties = new PropertiesUtils();
        String url = hostStr + properties.getProerties(context, "binding_account_url");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.putAll(addCommon(context));
        params.put("username", username);
        params.put("password", password);
        // bindingAccount posts to this same endpoint and differs only by the extra email field and
        // the label passed to HttpUtils.
        params.put("oldusername", quickLoginUsername);
        params.put("sign", Signature.parse(context, params));
        try {
            InputStream is = HttpUtils.postByHttpClient(context, "bindingAutoRegs", url, params);
            String json = WebUtil.read(is);
            Print.out("bindingQuickLoginData==" + json);
            JSONObject data = new JSONObject(json);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 绑定账户
    public JSONObject bindingAccount(String username, String password, String email, String quickLoginUsername) {
        // Same endpoint as bindingQuickLoginData with an email added; the raw reply is logged and
        // parsed.
        PropertiesUtils properties = new PropertiesUtils();
        String url = hostStr + properties.getProerties(context, "binding_account_url");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.putAll(addCommon(context));
        params.put("username", username);
        params.put("password", password);
        params.put("email", email);
        params.put("oldusername", quickLoginUsername);
        params.put("sign", Signature.parse(context, params));
        try {
            InputStream is = HttpUtils.postByHttpClient(context, "bindingAccount", url, params);
            String json = WebUtil.read(is);
            Print.out("bindingAccount==" + json);
            JSONObject data = new JSONObject(json);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取开关配置
    public String getSdkRuntimeConf() {
        // Returns the raw response text rather than parsed JSON, so the caller can hand it
        // straight to parseCof.
        if (!NetworkImpl.isNetworkConnected(context)) {
            if (handler != null) {
                handler.post(runnable);
            }
            return null;
        }
        PropertiesUtils properties = new PropertiesUtils();
        String url = hostStr + properties.getProerties(context, "getSdkRuntimeConf_url");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.putAll(addCommon(context));
        params.put("sign", Signature.parse(context, params));
        try {
            InputStream is = HttpUtils.postByHttpClient(context, "getSdkRuntimeConf", url, params);
            String json = WebUtil.read(is);
            // A null or empty reply is returned as is; parseCof ignores both.
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //保存开关配置
    public void parseCof(String data) {
        // Stores the server configuration from the "data" object of a getSdkRuntimeConf reply into
        // the "cof" file and switches Print logging on or off.
        String imageKey = "image";
        // Null or empty input returns before any file is opened, so earlier settings stay
        // untouched.
        if (data == null || data.equals("")) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("cof", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        try {
            JSONObject json = new JSONObject(data);
            // A missing "data" entry throws here; nothing has been put yet, so the finally block
            // commits an empty edit.
            JSONObject jsonObject = new JSONObject(json.getString("data"));
            String session_id = jsonObject.optString("session_id");
            // session_id, timestamp and heartbeat_frequency are only written when present, so
            // earlier values survive; the other string fields are overwritten with "" when absent.
            if (!session_id.equals("")) {
                editor.putString("session_id", session_id);
            }
            String logger = jsonObject.optString("logger");
            // Any logger value other than "1", including an absent one, turns logging off and
            // stores false.
            if ("1".equals(logger)) {
                editor.putBoolean("logger", true);
                Print.setIsAcceptPrint(true);
            } else {
                editor.putBoolean("logger", false);
                //关闭打印日志
                Print.setIsAcceptPrint(false);
            }
            String timestamp = jsonObject.optString("timestamp");
            if (!timestamp.equals("")) {
                //保存的时差
                if (!"null".equals(timestamp)) {
                    Print.out("timestamp: " + timestamp);
                    long timeServer = Long.valueOf(timestamp);
                    long timeLoad = System.currentTimeMillis() / 1000;
                    // Lag in seconds, server minus device: a server time of 1060 with a device
                    // time of 1000 stores 60, so request timestamps are moved forward by 60.
                    long lag = timeServer - timeLoad;
                    Print.out("服务端时间：" + timeServer);
                    Print.out("本手机时间：" + timeLoad);
                    Print.out("保存时差：" + lag);
                    editor.putLong("lag", lag);
                }
            }

            // Stored even when absent, which replaces an earlier payment value with "".
            String payment = jsonObject.optString("payment");
            editor.putString("payment", payment);

            //保存 间隔心跳的数据到XML中
            String heartbeat_frequency = jsonObject.optString("heartbeat_frequency");
            // Kept as text; any conversion to a number happens wherever it is read.
            if (!heartbeat_frequency.equals("")) {
                editor.putString("heartbeat_frequency", heartbeat_frequency);
            }

            String facebookFunsUrl = jsonObject.optString("fb_site");
            editor.putString("fb_site", facebookFunsUrl);
            String agreementSite = jsonObject.optString("agreement_site");
            editor.putString("agreement_site", agreementSite);
            String serviceQQ = jsonObject.optString("service_qq");
            editor.putString("service_qq", serviceQQ);
            String serviceEmail = jsonObject.optString("service_email");
            editor.putString("service_email", serviceEmail);
            String officialSite = jsonObject.optString("official_site");
            editor.putString("official_site", officialSite);
            String serviceTel = jsonObject.optString("service_tel");
            editor.putString("service_tel", serviceTel);

            //添加消息推送的序列化
            String notification = jsonObject.optString("setNotification");
            editor.putString("setNotification", notification);
            String title = jsonObject.optString("setTitle");
            editor.putString("setTitle", title);
            String titleUrl = jsonObject.optString("setTitleUrl");
            editor.putString("setTitleUrl", titleUrl);
            String text = jsonObject.optString("setText");
            editor.putString("setText", text);
            String url = jsonObject.optString("setUrl");
            editor.putString("setUrl", url);
            String isRation = jsonObject.optString("isration", "0");
            Print.out("isRation==" + isRation);
            editor.putBoolean("isRation", "1".equals(isRation));
            String visible_float = jsonObject.optString("visible_float");
            editor.putString("visible_float", visible_float);

            String str_push_adv = jsonObject.optString("push_adv");
            Print.out("str_push_adv==" + str_push_adv);
            // Each array element writes the same two keys, so only the last element's image and
            // link remain; with two entries the second one wins.
            if (str_push_adv != null && !"".equals(str_push_adv)) {
                JSONArray jsonArray = new JSONArray(str_push_adv);
                // A push_adv value that is not a JSON array, or an element that is not an object,
                // throws and stops the parse at that point.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_push_adv = jsonArray.getJSONObject(i);
                    editor.putString(imageKey, json_push_adv.optString(imageKey));
                    editor.putString("android_link", json_push_adv.optString("android_link"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Committing in finally keeps every value put before a failure, so a partial
            // configuration can be saved.
            editor.commit();
        }
    }

    /*
     * 获取配置的具体某个数据
     */
    public String getConfByKey(String key) {
        // Only string-typed entries can be read this way; logger and isRation are stored as
        // booleans and lag as a long, and SharedPreferences throws ClassCastException when
        // getString meets them.
        SharedPreferences sp = context.getSharedPreferences("cof", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    //获取充值纪录
    public ArrayList<HashMap<String, Object>> getDepositsRecord() throws Exception {
        // Returns null when offline, for an empty reply, or when "data" is empty, "[]" or "null";
        // transport and parse errors are thrown.
        if (!NetworkImpl.isNetworkConnected(context)) {
            if (handler != null) {
                handler.post(runnable);
            }
            return null;
        }
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        String url = hostStr + properties.getProerties(context, "deposits_url");
        HashMap<String, Object> params = addCommon(context);
        params.put("username", UserManager.getCurrentName(context));
        params.put("sign", Signature.parse(context, params));
        InputStream is = HttpUtils.postByHttpClient(context, "payRecord", url, params);
        String result = WebUtil.read(is);
        // A null or empty body returns null before JSON parsing.
        if (result == null || result.equals("")) {
            return null;
        }
        JSONObject jsonObjects = new JSONObject(result);
        String data = jsonObjects.optString("data", "");
        // "data" is compared as text, so an empty array "[]" and a JSON null both mean no records.
        if (data.equals("[]") || data.equals("") || "null".equals(data) || data == null) {
            return null;
        }
        // If "data" holds an object rather than an array, this throws a JSONException to the
        // caller.
        JSONArray jsonArray = jsonObjects.getJSONArray("data");
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Each record is copied into a map under deposit_record_* keys, with "" for any
            // missing field, keeping the server's order.
            map.put("deposit_record_game", jsonObject.optString("game", ""));
            map.put("deposit_record_way", jsonObject.optString("paycode", ""));
            map.put("deposit_record_gold", jsonObject.optString("gold", ""));
            map.put("deposit_record_money", jsonObject.optString("money", ""));
            map.put("deposit_record_time", jsonObject.optString("time", ""));
            list.add(map);
        }
        return list;
    }


    /**
     * Reports a network error record to the server and returns the raw reply text, or null when
     * offline or on failure.
     */
    public String networkerror(NetworkError error) {
        if (!NetworkImpl.isNetworkConnected(context)) {
            if (handler != null) {
                handler.post(runnable);
            }
            return null;
        }
        PropertiesUtils properties = new PropertiesUtils();
        String url = hostStr + properties.getProerties(context, "networkerror_url");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.putAll(addCommon(context));
        // The NetworkError fields are put as objects, so their values reach Signature.parse
        // without conversion here.
        params.put("time", error.ntime);
        params.put("action", error.naction);
        params.put("code", error.ncode);
        params.put("status", error.nstatus);
        params.put("sign", Signature.parse(context, params));
        try {
            InputStream is = HttpUtils.postByHttpClient(context, "catchNetworkError", url, params);
            String json = WebUtil.read(is);
            Print.out("networkerror==" + (json != null ? json : "null"));
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same endpoint as forgetPassword, but a null or empty phone number returns null without a
     * request.
     */
    public JSONObject findPassword(String userName, String phoneNum) {
        if (!NetworkImpl.isNetworkConnected(context)) {
            if (handler != null) {
                handler.post(runnable);
            }
            return null;
        }
        // Only null and "" count as empty; whitespace still triggers a request.
        if (!isEmpty(phoneNum)) {
            String url = hostStr + properties.getProerties(context, "forget_password_url");
            HashMap<String, Object> params = addCommon(context);
            params.put("callnumber", phoneNum);
            params.put("username", userName);
            params.put("sign", Signature.parse(context, params));
            try {
                InputStream is = HttpUtils.postByHttpClient(context, "findPasswordError", url, params);
                JSONObject json = new JSONObject(WebUtil.read(is));
                return json;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Requests an SMS code for the phone number on behalf of the current autoname user; failures
     * are thrown, and an empty number returns null.
     */
    public JSONObject getSmsCode(String phoneNum) throws Exception {
        if (!NetworkImpl.isNetworkConnected(context)) {
            if (handler != null) {
                handler.post(runnable);
            }
            return null;
        }
        if (!isEmpty(phoneNum)) {
            String url = hostStr + properties.getProerties(context, "get_sms_code_url");
            HashMap<String, Object> params = addCommon(context);
            params.put("phoneNum", phoneNum);
            params.put("username", UserManager.getCurrentName(context));
            params.put("sign", Signature.parse(context, params));
            InputStream is = HttpUtils.postByHttpClient(context, "getSmsCodeError", url, params);
            JSONObject json = new JSONObject(WebUtil.read(is));
            return json;
        }
        return null;
    }

    /**
     * Builds exactly the same request as getSmsCode, including the current autoname as username.
     */
    public JSONObject getSmsCodeForRegister(String phoneNum) throws Exception {
        if (!NetworkImpl.isNetworkConnected(context)) {
            if (handler != null) {
                handler.post(runnable);
            }
            return null;
        }
        if (!isEmpty(phoneNum)) {
            String url = hostStr + properties.getProerties(context, "get_sms_code_url");
            HashMap<String, Object> params = addCommon(context);
            params.put("phoneNum", phoneNum);
            params.put("username", UserManager.getCurrentName(context));
            params.put("sign", Signature.parse(context, params));
            InputStream is = HttpUtils.postByHttpClient(context, "getSmsCodeError", url, params);
            JSONObject json = new JSONObject(WebUtil.read(is));
            return json;
        }
        return null;
    }

    /**
     * Has no connectivity check and no empty-argument check; the username sent is the current
     * autoname.
     */
    public JSONObject valSmsCode(String phoneNum, String veriCode) throws Exception {
        String url = hostStr + properties.getProerties(context, "val_sms_code_url");
        HashMap<String, Object> params = addCommon(context);
        params.put("phoneNum", phoneNum);
        params.put("veriCode", veriCode);
        // The unsigned parameters, including veriCode, are printed to standard output before
        // signing.
        params.put("username", UserManager.getCurrentName(context));
        System.out.println("params:" + params);
        params.put("sign", Signature.parse(context, params));
        InputStream is = HttpUtils.postByHttpClient(context, "valSmsCode", url, params);
        JSONObject json = new JSONObject(WebUtil.read(is));
        return json;
    }

    /**
     * Same endpoint as valSmsCode, but the phone number is also sent as the username, for accounts
     * not yet registered.
     */
    public JSONObject valSmsCodeForRegister(String phoneNum, String veriCode) throws Exception {
        String url = hostStr + properties.getProerties(context, "val_sms_code_url");
        HashMap<String, Object> params = addCommon(context);
        params.put("phoneNum", phoneNum);
        params.put("veriCode", veriCode);
        // This is the only difference from valSmsCode.
        params.put("username", phoneNum);
        params.put("sign", Signature.parse(context, params));
        InputStream is = HttpUtils.postByHttpClient(context, "valSmsCode", url, params);
        JSONObject json = new JSONObject(WebUtil.read(is));
        return json;
    }

    //上传'分享的回调,成功
    public void submitShareSuccess(String platform) {
        // Runs the post on the caller's thread and ignores the reply; only failures are printed.
        String url = hostStr + properties.getProerties(context, "share_record_url");
        HashMap<String, Object> params = addCommon(context);
        params.put("alias", platform);
        params.put("username", UserManager.getCurrentName(context));
        params.put("sign", Signature.parse(context, params));
        try {
            // The returned stream is not read or kept.
            HttpUtils.postByHttpClient(context, "SubmitShareSuccess", url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Static, so it uses the shared hostStr and can only reach the full URL after some UserManager
     * was constructed; it returns at once while a new thread does the post.
     */
    public static void setRank(final Context context, final String rank) throws Exception {
        // Any failure inside the thread is caught there, so nothing reaches this method's caller
        // despite its throws clause.
        new Thread() {
            @Override
            public void run() {
                try {
                    PropertiesUtils properties = new PropertiesUtils();
                    // A fresh PropertiesUtils is needed because the static context has no instance
                    // field to use.
                    String url = hostStr + properties.getProerties(context, "rank_url");
                    HashMap<String, Object> params = addCommon(context);
                    params.put("rank", rank);
                    params.put("username", getCurrentName(context));
                    params.put("sign", Signature.parse(context, params));
                    HttpUtils.postByHttpClient(context, "submitRank", url, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("submitRank异常");
                }
            }
        }.start();
    }

    /**
     * True for null or "", false for any other string, including whitespace.
     */
    public boolean isEmpty(String params) {
        boolean flag = true;
        if (params != null && !"".equals(params)) {
            flag = false;
        }
        return flag;
    }


    /**
     * Three-argument openLogin posting openid, openinfo and type to "openLogin_url"; it has no
     * connectivity or null checks and returns null on any failure.
     */
    public JSONObject openLogin(String openid, String openinfo, String type) {
        String url = hostStr + properties.getProerties(context, "openLogin_url");
        System.out.println("openLogin---url---:" + url);
        HashMap<String, Object> params = addCommon(context);
        params.put("openid", openid);
        params.put("openinfo", openinfo);
        params.put("type", type);
        params.put("sign", Signature.parse(context, params));
        InputStream is = null;
        try {
            is = HttpUtils.postByHttpClient(context, "openLogin", url, params);
            JSONObject json = new JSONObject(WebUtil.read(is));
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
