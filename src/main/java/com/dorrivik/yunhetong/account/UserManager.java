/*
 * Keeps the signed-in user as a static cached User and persists it through MSPUtils preferences,
 * together with the token, the login email and, optionally, the password. getUser loads the cached
 * user lazily from its serialized form, and setUser writes it back and marks the session as logged
 * in. Most getters go through getUser and return null, false, 0 or -1 when no user is loaded.
 * login clears the session, fetches a token asynchronously and then the user detail, which reaches
 * the caller's callback. logout clears the cached user and the session, disables push and returns
 * to LoginActivity.
 */
package com.dorrivik.yunhetong.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.LoginActivity;
import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.http.session.SessionManager;
import com.dorrivik.yunhetong.basiclib.safe.EncryptionKit;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MSPUtils;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.bean.UserBaseModel;
import com.dorrivik.yunhetong.bean.account.AccountInfo;
import com.dorrivik.yunhetong.bean.account.Setting;
import com.dorrivik.yunhetong.bean.account.User;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.enums.UmUserBaseCertStatus;
import com.dorrivik.yunhetong.enums.UserType;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.okhttp.CasUtil;
import com.dorrivik.yunhetong.okhttp.NewCallBack;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.math.BigDecimal;

import org.json.JSONObject;

import rx.Subscriber;

public class UserManager {
    private static final String TAG = "UserManager";

    private static final String UserStoreSpKey = "UserStoreSpKey";
    private static final String UserPasswordStoreKey = "UserPasswordStoreKey";

    /**
     * The cached user shared by every method. It stays null until getUser loads it or setUser sets
     * it, and logout resets it.
     */
    public static volatile User user = null;
    /**
     * Only setUser with a non-null user sets this to true, and logout sets it to false. Loading
     * the user from storage in getUser leaves it unchanged.
     */
    public static boolean isLogin = false;


    /**
     * @return　获取用户 内存中没有时从本地存储读取
     */
    public static User getUser() {
        // If storage holds nothing, or something that is not a User, user stays null and null is
        // returned.
        if (user == null) {
            String strUser = MSPUtils.getString(UserStoreSpKey, null);
            Object o = MSPUtils.StrToObj(strUser);
            if (o instanceof User) {
                user = (User) o;
            }
        }
        return user;
    }

    /**
     * 更新certStatus
     *
     * @param certStatusString UmUserBaseCertStatus code
     */
    public static void updateCertStatus(String certStatusString) {
        // Expects a loaded user with a base model. setUser then saves the change and marks the
        // session as logged in.
        User user = getUser();
        user.getUserBaseModel().setCertStatus(certStatusString);
        setUser(user);
    }

    public static boolean isLogin() {
        return isLogin;
    }

    /**
     * Preference keys for the token, the login email and the saved password.
     */
    public static final String SPUSRETOKENKEY = "SPUSRETOKENKEY";
    public static final String SPUSRENAMEKEY = "SPUSRENAMEKEY";
    public static final String SPUSREPASSWORDKEY = "SPUSREPASSWORDKEY";

    public static void storeUserToken(String token) {
        MSPUtils.put(SPUSRETOKENKEY, token);
    }

    public static void storeUserLoginEmail(String loginEmail) {
        MSPUtils.put(SPUSRENAMEKEY, loginEmail);
    }

    /**
     * Writes nothing unless password saving has been switched on with setShouldStorePassword.
     */
    public static void storeUsePassword(String password) {
        if (!canStorePassword()) {
            return;
        }
        MSPUtils.put(SPUSREPASSWORDKEY, password);
    }

    public static String getStoredUserToken() {

        return MSPUtils.getString(SPUSRETOKENKEY, null);
    }

    public static String getStoredUserLoginEmail() {
        return MSPUtils.getString(SPUSRENAMEKEY, null);
    }

    public static String getStoredUsePassword() {
        // Returns null while saving is off, even if a password was stored earlier, for example
        // after logout has turned saving off.
        if (!canStorePassword()) {
            return null;
        }
        return MSPUtils.getString(SPUSREPASSWORDKEY, null);
    }

    public static void setShouldStorePassword(boolean shouldStore) {
        MSPUtils.put(UserPasswordStoreKey, shouldStore);
    }

    public static boolean canStorePassword() {
        // Defaults to false when the flag was never set.
        boolean result = MSPUtils.getBoolean(UserPasswordStoreKey, false);
        Lx.d(TAG, "canStorePassword" + result);
        return result;
    }

    public static UmUserBaseCertStatus getUmUserBaseCertStatus() {
        if (getUser() == null) {
            return null;
        }
        // Reads the field, which getUser has just filled.
        return user.getCertStatus();
    }

    /**
     * 是否实名认证
     *
     * @param showTos
     * @return
     */
    public static boolean isAuthed(boolean showTos) {
        UmUserBaseCertStatus umUserBaseCertStatus = getUmUserBaseCertStatus();
        if (umUserBaseCertStatus != null && umUserBaseCertStatus == UmUserBaseCertStatus.Authed) {
            return true;
        }
        // The toast appears only when the status is not Authed and showTos is true.
        if (showTos) {
            ToastUtil.showToast("未实名认证");
        }
        return false;
    }

    /**
     * Unlike the other status checks, this one never shows a toast.
     */
    public static boolean isAuthNot() {
        UmUserBaseCertStatus umUserBaseCertStatus = getUmUserBaseCertStatus();
        if (umUserBaseCertStatus != null && umUserBaseCertStatus == UmUserBaseCertStatus.AuthNot) {
            return true;
        }
        return false;
    }

    /**
     * 只是再认证中
     *
     * @param showTos
     * @return
     */
    public static boolean isAuthing(boolean showTos) {
        UmUserBaseCertStatus umUserBaseCertStatus = getUmUserBaseCertStatus();
        if (umUserBaseCertStatus != null && umUserBaseCertStatus == UmUserBaseCertStatus.Authing) {
            return true;
        }
        if (showTos) {
            ToastUtil.showToast("认证中");
        }
        return false;
    }

    /**
     * 认证失败
     *
     * @param showTos
     * @return
     */
    public static boolean isAuthFail(boolean showTos) {
        UmUserBaseCertStatus umUserBaseCertStatus = getUmUserBaseCertStatus();
        if (umUserBaseCertStatus != null && umUserBaseCertStatus == UmUserBaseCertStatus.AuthFail) {
            return true;
        }
        if (showTos) {
            ToastUtil.showToast("认证失败");
        }
        return false;
    }

    public static User setUser(User userModel) {
        Lx.d(TAG, "setUser");
        // A null argument changes nothing and returns the current cached user.
        if (userModel == null) {
            return user;
        }
        isLogin = true;
        // The user is serialized with MSPUtils.ObjToStr and stored under UserStoreSpKey, the form
        // that getUser reads back.
        String userStr = MSPUtils.ObjToStr(userModel);
        MSPUtils.put(UserStoreSpKey, userStr);
        user = userModel;
        return userModel;
    }

    public static String getLoginEmail() {
        String loginEmail = null;
        // Reads the cached field without loading from storage, so it yields null until getUser or
        // setUser has run. getUserName, getLoginEmailMd5, getCellNum, getOmitCellNum and
        // getUserType behave the same way.
        if (user != null && user.getUserBaseModel() != null) {
            loginEmail = user.getUserBaseModel().getLoginEmail();
        }
        return loginEmail;
    }

    /**
     * 返回 真实名字
     * @return
     */
    public static String getUserName(){
        String userName = null;
        if (user != null && user.getUserBaseModel() != null) {
            userName = user.getUserBaseModel().getContactsName();
        }
        return userName;
    }

    public static String getLoginEmailMd5() {
        if (user != null && user.getUserBaseModel() != null) {
            String emial = user.getUserBaseModel().getLoginEmail();
            // A null or empty email gives null instead of a hash.
            if (TextUtils.isEmpty(emial)) {
                return null;
            }
            return EncryptionKit.md5Encrypt(emial);
        }
        return null;
    }

    /**
     * 获取电话号码
     *
     * @return
     */
    public static String getCellNum() {
        String cellNum = null;
        if (user != null && user.getUserBaseModel() != null) {
            cellNum = user.getUserBaseModel().getCellNum();
        }
        return cellNum;
    }

    /**
     * 显示带****的号码
     *
     * @return
     */
    public static String getOmitCellNum() {
        if (user != null && user.getUserBaseModel() != null) {
            String curr = user.getUserBaseModel().getCellNum();
            // Null values and numbers shorter than 7 characters come back unmasked.
            if (curr == null || curr.length() < 7) {
                return curr;
            }
            // Keeps the first three characters and everything from index 7 on, so 12345678901
            // becomes 123****8901. A number of exactly 7 characters keeps only its first three
            // characters before the stars.
            return curr.substring(0, 3) + "****" + curr.substring(7);
        }
        return null;
    }

    /**
     * 获取用户头像
     */
    public static String getAvatar(Context context) {
        if (UserManager.getUser() != null && user.getUserDetail() != null) {
            String avatar = user.getUserDetail().getAvatar();
            return avatar;
        }

        return null;
    }


    /**
     * 登录
     *
     * @param context
     * @param username
     * @param password
     * @param hc
     * @param requestCode
     */
    public static void login(final Activity context, String username, String password, HttpCallBackInterface<JSONObject> hc, int requestCode) {
        // The old session is cleared before a new token is requested.
        SessionManager.clear();
        final String url = LxUrlUtil.getUrl(context, R.string.url_user_detail);
        // This call runs asynchronously. The email and password below are stored at once, before
        // the token arrives, and the password only if saving is enabled.
        getAutoToken(context, url, username, password, hc, requestCode);
        storeUserLoginEmail(username);
        storeUsePassword(password);
    }

    private static void getAutoToken(final Activity context, final String url, String username, String password, final HttpCallBackInterface<JSONObject> hc, final int requestCode) {
        // With the network off it returns without any callback, so hc is never called.
        if (HttpClientProxy.networkOff()) {
            return;
        }
        // The token request uses the user-detail URL together with the credentials.
        CasUtil.CasParams casParams = new CasUtil.CasParams(url, username, password);
        CasUtil.getStOb(casParams).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error shows its message as a toast and is reported through Lx.
                ToastUtil.showToastAsyn(e.getMessage());
                Lx.reportException(TAG, "onError", e);

            }

            @Override
            public void onNext(String s) {
                // A non-empty token is saved, the login wait is closed with true, and the user
                // detail is fetched with the caller's callback and request code. An empty token
                // closes the wait with false and stops there.
                if (!TextUtils.isEmpty(s)) {
                    storeUserToken(s);
                    NewCallBack.disCasLoginWait(context, true);
                    getUserDetail(context, url, hc, requestCode, true);

                } else {
                    NewCallBack.disCasLoginWait(context, false);
                }
            }
        });
    }

    /**
     * Shows progress by default.
     */
    public static void getUserDetail(Activity context, HttpCallBackInterface<JSONObject> hc, int requestCode) {
        getUserDetail(context, hc, requestCode, true);
    }

    public static void getUserDetail(Activity context, HttpCallBackInterface<JSONObject> hc, int requestCode, boolean showProgress) {
        String url = LxUrlUtil.getUrl(context, R.string.url_user_detail);
        getUserDetail(context, url, hc, requestCode, showProgress);

    }

    public static void getUserDetail(Activity context, String url, HttpCallBackInterface<JSONObject> hc, int requestCode, boolean showProgress) {
        // The reply goes to hc along with requestCode.
        HttpClientProxy.getInstance().get(context, url, hc, requestCode, showProgress);
    }


    public static void logout(Activity ac, UserBaseModel userBaseModel) {
        // Clears the cached user and the flag, removes the stored user, turns off password saving
        // and clears the session. The stored token and login email keys are left in place.
        user = null;
        isLogin = false;
        MSPUtils.remove(UserStoreSpKey);
        setShouldStorePassword(false);
        SessionManager.clear();
        MActivityManager.removeAndfinishAllActivityEx(ac);
        // Push is disabled asynchronously, and the result is only logged.
        PushAgent.getInstance(ac).disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Lx.e("UmengPush disable", "success");
            }

            @Override
            public void onFailure(String s, String s1) {
                Lx.e("UmengPush disable", "failer " + s + "/n" + s1);

            }
        });
        // With a model, the login screen is opened to switch to that account; without one, the
        // login screen is opened and ac is finished.
        if (userBaseModel != null) {
            LoginActivity.changeAccount(ac, userBaseModel);
        } else
            ActivityJumpUtil.jumpAndFinish(ac, LoginActivity.class);

    }

    public static UserType getUserType() {
        if (user != null && user.getUserDetail() != null) {
            return user.getUserType();
        }
        return null;
    }

    public static long getUserId() {
        // Returns -1 when no user or no user detail is loaded, so getUserIdStr then gives "-1".
        if (UserManager.getUser() != null && user.getUserDetail() != null) {
            return user.getUserId();
        }
        return -1;
    }

    public static String getUserIdStr() {
        return String.valueOf(getUserId());
    }


    public static String getPassword() {
        if (UserManager.getUser() != null && user.getUserBaseModel() != null) {
            return user.getUserBaseModel().getPassword();
        }
        return null;
    }

    /**
     * 更新本地头像part
     *
     * @param imaageUrl
     */
    public static void setAvatar(String imaageUrl) {
        if (getUser() == null || user.getUserDetail() == null) {
            return;
        }
        user.getUserDetail().setAvatar(imaageUrl);
        // Saves the serialized user directly rather than through setUser, so isLogin is not
        // changed.
        MSPUtils.put(UserStoreSpKey, MSPUtils.ObjToStr(user));
        return;
    }


    public static boolean isLawer() {
        User user = getUser();
        if (user == null || getUser().getUserBaseModel() == null) {
            return false;
        }
        // Only a value of 1 counts as a lawyer.
        return getUser().getUserBaseModel().getIsLawyer() == 1;
    }

    public static void updatePhone(String newPhone) {
        // Empty phone numbers are ignored.
        if (getUser() == null || user.getUserBaseModel() == null || TextUtils.isEmpty(newPhone)) {
            return;
        }

        user.getUserBaseModel().setCellNum(newPhone);
        MSPUtils.put(UserStoreSpKey, MSPUtils.ObjToStr(user));
    }

    public static boolean isHasQueston() {
        if (getUser() == null) {
            return false;
        }
        return getUser().isHasQueston();
    }

    public static boolean isHasLinked() {
        if (getUser() == null) {
            return false;
        }
        return getUser().isHasLinked();
    }


    public static String getCouponMunber() {
        if (getUser() == null) {
            return null;
        }
        // Appends 张 to the count, so 3 becomes 3张.
        return getUser().getCouponMunber() + "张";
    }

    public static BigDecimal getYunCoinBalance() {
        if (getUser() == null) {
            return null;
        }
        return getUser().getYunCoinBalance();
    }

    public static String getUserProductSummary() {
        if (getUser() == null) {
            return null;
        }
        return getUser().getUserProductSummary();

    }

    /**
     * 是否有套餐信息
     *
     * @return true 有  false,没有
     */
    public static boolean hasUserProductSummary() {
        // True when the summary is neither null nor empty.
        return !TextUtils.isEmpty(getUserProductSummary());
    }


    public static void updateBalance(String mbalance) {
        if (getUser() == null) {
            return;
        }
        AccountInfo ac = getUser().getAccountInfo();
        if (ac == null) {
            return;
        }
        // Only the in-memory AccountInfo changes; nothing is written to storage. A null or
        // non-numeric string throws inside the try and leaves the balance as it was.
        try {
            BigDecimal b = new BigDecimal(mbalance);
            ac.balance = b;
            Lx.d(TAG, "updateBalance");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getContractUsageAmount() {
        if (!hasAccountInfo()) {
            return null;
        }
        return getUser().getAccountInfo().contractUsageAmount;
    }

    public static String getLeftCapacity() {
        if (!hasAccountInfo()) {
            return null;
        }
        return getUser().getAccountInfo().leftCapacity;
    }

    public static String getTotalCapacity() {
        if (!hasAccountInfo()) {
            return null;
        }
        return getUser().getAccountInfo().totalCapacity;
    }

    public static int getLeftSignCount() {
        if (!hasAccountInfo()) {
            return 0;
        }
        return getUser().getAccountInfo().leftSignCnt;
    }

    public static int getTotalSignCount() {
        if (!hasAccountInfo()) {
            return 0;
        }
        return getUser().getAccountInfo().totalSignCnt;
    }

    /**
     * A shared guard for the account getters: it is true only when a user and that user's
     * AccountInfo are both loaded.
     */
    private static boolean hasAccountInfo() {
        User user = getUser();
        if (user == null) {
            return false;
        }
        AccountInfo ac = getUser().getAccountInfo();
        if (ac == null) {
            return false;
        }

        return true;
    }

    public static BigDecimal getUseAgePercent() {
        if (!hasAccountInfo()) {
            return null;
        }
        BigDecimal usePercent = getUser().getAccountInfo().usePercent;
        if (usePercent == null) {
            return null;
        }
        try {
            // Turns a percentage into a fraction, so 45 becomes 0.45. If the division throws, the
            // raw value is returned.
            return usePercent.divide(BigDecimal.valueOf(100));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usePercent;
    }

    public static int getUploadImagePageMax() {
        User user = getUser();
        if (user != null) {
            Setting setting = user.getSetting();
            if (setting != null) {
                int contractImgPageMax = setting.contractImgPageMax;
                // 11 acts as a floor: a setting of 8 gives 11 and a setting of 20 gives 20. A
                // missing user or setting also gives 11.
                if(contractImgPageMax>=11){
                    return contractImgPageMax;
                }
            }
        }
        return 11;
    }

}
