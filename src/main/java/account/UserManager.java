/*
 * Keeps the logged-in user in memory and mirrors it to a private SharedPreferences file as Gson
 * JSON, so the login survives a process restart. The single instance is built lazily from the
 * application context, and its constructor reads back whatever JSON was last saved. Each
 * setUserInfo call replaces both the field and the stored copy. The getters read only the
 * in-memory field, so a null user counts as logged out and every accessor then returns null or
 * false.
 */
package account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dravator.basic.common.base.BaseApplication;
import com.dravator.basic.dao.model.response.user.TokenInfoBean;
import com.dravator.basic.dao.model.response.user.UserInfoBean;
import com.google.gson.Gson;

/**
 * 登录状态：当前用户保存在 SharedPreferences（Gson），进程重启后仍在
 */
public class UserManager {

    private static final String PREFS = "user_session";
    private static final String KEY_USER = "user_info";
    private static UserManager instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private UserInfoBean userInfo;

    UserManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // With nothing stored, getString returns null and Gson's fromJson returns null for a null
        // string, so a fresh install starts logged out.
        userInfo = gson.fromJson(prefs.getString(KEY_USER, null), UserInfoBean.class);
    }

    /**
     * Synchronized so that two threads asking at the same time cannot each build an instance over
     * the same preferences.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager(BaseApplication.instance());
        }
        return instance;
    }

    public boolean isLogin() {
        return userInfo != null;
    }

    /**
     * 有 token 且未过期
     */
    public boolean isTokenValid() {
        TokenInfoBean token = userInfo == null ? null : userInfo.getTokenInfo();
        // An expireTime of 0 means the token never expires; any other value is compared with
        // System.currentTimeMillis, so it must be epoch milliseconds.
        return token != null && !TextUtils.isEmpty(token.getToken())
                && (token.getExpireTime() == 0 || token.getExpireTime() > System.currentTimeMillis());
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * 保存登录用户；null 为退出登录
     */
    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        // The field is set before the asynchronous apply, so getters see the change at once;
        // putting a null string removes the key.
        prefs.edit().putString(KEY_USER, userInfo == null ? null : gson.toJson(userInfo)).apply();
    }

    public String getUserId() {
        return userInfo == null ? null : userInfo.getUserId();
    }

    public String getPhone() {
        return userInfo == null ? null : userInfo.getPhone();
    }

    /**
     * 服务端为当前用户开启了积分
     */
    public boolean isIntegralOpen() {
        return userInfo != null && userInfo.isIntegralOpen();
    }
}
