/* Stand-in for the host game SDK (not part of this module): the sign-in service. No server and no
 * UI: users, phone passwords and the codes it issued live in memory, and each panel stands for the
 * user completing it with the current user (the login panel with a visitor when there is none).
 * User types: 1 visitor, 2 phone, 3 Toutiao, 4 Douyin. */
package com.bytedance.ttgame.host;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.sdk.module.account.api.AccountManageResult;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.account.api.FriendChainInfoResponse;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.QRCodeLoginResult;
import com.bytedance.ttgame.sdk.module.account.api.ReleaseGuestResult;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.TTRealNameInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.usercenter.pojo.SyncDouyinResponse;
import com.google.gson.Gson;

import g.tt_sdk_account.UserInfoStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StandInAccountService implements ITTAccountService {
    public static final int NOT_LOGGED_IN = -109800;
    public static final int NETWORK_ERROR = -3000;
    public static final int ALREADY_VERIFIED = -1202;
    public static final int INVALID_ID = -1201;
    public static final int WRONG_CODE = -1001;
    public static final int WRONG_PASSWORD = -1002;
    public static final int NO_PLATFORM_ID = -1003;
    public static final int NO_STORED_LOGIN = -1004;
    public static final int NOT_A_VISITOR = -1005;
    public static final int NO_PERMISSION = -1006;
    public static final int INVALID_QR_CODE = -1007;

    private final SecureRandom random = new SecureRandom();
    /** Users by type and key: the phone for type 2, the platform id for 3 and 4, "" for visitors. */
    private final Map<String, TTUserInfo> users = new HashMap<>();
    private final Map<Long, Set<Integer>> boundTypes = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Integer, String> authCodes = new HashMap<>();
    /** User id to {real name, id number}. */
    private final Map<Long, String[]> realNames = new HashMap<>();
    private TTAccountConfig config;
    private long nextUserId = 10001;
    private boolean firstLogin;
    private boolean online = true;
    public int protocolPanelOpened;

    public static StandInAccountService get() {
        return (StandInAccountService) ModuleManager.INSTANCE.getService(ITTAccountService.class);
    }

    /** A test's own call cuts the network: calls then fail with -3000 "network error". */
    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public void init(TTAccountConfig config) {
        this.config = config;
    }

    public TTAccountConfig getConfig() {
        return config;
    }

    @Override
    public TTUserInfo getUserInfo() {
        return UserInfoStore.getInstance().getUserInfo();
    }

    @Override
    public boolean isAutoLogin() {
        return SpUtil.getSharedPreferences("is_auto_login", appContext(), false);
    }

    /** True when the last login was a real one, not a silent login with the stored user. */
    @Override
    public boolean isFirstLogin() {
        return firstLogin;
    }

    @Override
    public boolean hasBindLoginType(int type) {
        TTUserInfo user = getUserInfo();
        return user != null && boundTypes.get(user.userId).contains(type);
    }

    public String issueSmsCode(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    public boolean hasPassword(String phone) {
        return passwords.containsKey(phone);
    }

    /** Sets the current phone user's password; with an SMS code, only if it is the one issued. */
    public boolean setPassword(String password, String smsCode) {
        TTUserInfo user = getUserInfo();
        if (user == null || user.mobile == null || TextUtils.isEmpty(password)
                || (smsCode != null && !smsCode.equals(smsCodes.remove(user.mobile)))) {
            return false;
        }
        passwords.put(user.mobile, password);
        user.hasPwd = true;
        return true;
    }

    @Override
    public void openLoginPanel(Context context, ICallback<TTUserInfoResult> callback) {
        TTUserInfo user = getUserInfo();
        login(user != null ? user : userFor(1, ""), true, callback);
    }

    /** The user switches to a new visitor account. */
    @Override
    public void openSwitchAccountPanel(Activity activity, ICallback<TTUserInfoResult> callback) {
        users.remove("1:");
        login(userFor(1, ""), true, callback);
    }

    @Override
    public void loginToutiao(Activity activity, ICallback<TTUserInfoResult> callback) {
        platformLogin(3, config == null ? null : config.toutiaoPlatformId, callback);
    }

    @Override
    public void loginDouyin(Activity activity, ICallback<TTUserInfoResult> callback) {
        platformLogin(4, config == null ? null : config.awemePlatfromId, callback);
    }

    private void platformLogin(int type, String platformId, ICallback<TTUserInfoResult> callback) {
        if (TextUtils.isEmpty(platformId)) {
            TTUserInfoResult result = new TTUserInfoResult(NO_PLATFORM_ID, "no platform id configured", null);
            result.detailErrorInfo = new TTUserInfoResult.DetailErrorInfo();
            result.detailErrorInfo.errorCode = NO_PLATFORM_ID;
            result.detailErrorInfo.errorMsg = "platform " + type + " is not configured";
            callback.onFailed(result);
            return;
        }
        login(userFor(type, platformId), true, callback);
    }

    @Override
    public void loginVistor(Activity activity, ICallback<TTUserInfoResult> callback) {
        login(userFor(1, ""), true, callback);
    }

    @Override
    public void loginPhoneWithCode(Activity activity, String phone, String code, ICallback<TTUserInfoResult> callback) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            callback.onFailed(new TTUserInfoResult(WRONG_CODE, "wrong sms code", null));
            return;
        }
        smsCodes.remove(phone);
        login(userFor(2, phone), true, callback);
    }

    @Override
    public void loginPhoneWithPassword(Activity activity, String phone, String password, ICallback<TTUserInfoResult> callback) {
        if (password == null || !password.equals(passwords.get(phone))) {
            callback.onFailed(new TTUserInfoResult(WRONG_PASSWORD, "wrong phone or password", null));
            return;
        }
        login(userFor(2, phone), true, callback);
    }

    @Override
    public void getAuthCode(Activity activity, int type, ICallback<String> callback) {
        String code = UUID.randomUUID().toString().replace("-", "");
        authCodes.put(type, code);
        callback.onSuccess(code);
    }

    @Override
    public void loginWithAuthCode(Activity activity, int type, String authCode, ICallback<TTUserInfoResult> callback) {
        if (authCode == null || !authCode.equals(authCodes.remove(type))) {
            callback.onFailed(new TTUserInfoResult(WRONG_CODE, "wrong auth code", null));
            return;
        }
        login(userFor(type, "auth"), true, callback);
    }

    @Override
    public void loginWithoutUI(Activity activity, int loginType, ICallback<TTUserInfoResult> callback) {
        storedLogin(callback);
    }

    @Override
    public void autoLoginWithPoorNetwork(ICallback<TTUserInfoResult> callback) {
        storedLogin(callback);
    }

    /** Logs the stored user in again; offline it fails with -3000 and still hands the user over. */
    private void storedLogin(ICallback<TTUserInfoResult> callback) {
        TTUserInfo user = getUserInfo();
        if (user == null || !isAutoLogin()) {
            callback.onFailed(new TTUserInfoResult(NO_STORED_LOGIN, "no stored login", null));
        } else if (!online) {
            callback.onFailed(new TTUserInfoResult(NETWORK_ERROR, "network error", user));
        } else {
            login(user, false, callback);
        }
    }

    @Override
    public void visitorBindPhoneSuccess(Activity activity, ICallback<TTUserInfoResult> callback) {
        TTUserInfo user = getUserInfo();
        if (user == null || user.userType != 1) {
            callback.onFailed(new TTUserInfoResult(NOT_A_VISITOR, "current user is not a visitor", user));
            return;
        }
        users.remove("1:");
        user.userType = 2;
        user.bound = true;
        boundTypes.get(user.userId).add(2);
        callback.onSuccess(new TTUserInfoResult(0, "success", user));
    }

    /** The user completes the real-name panel; it marks the current user verified. */
    @Override
    public void realNameVerify(Activity activity, int closeMode, ICallback<TTUserInfoResult> callback) {
        TTUserInfo user = getUserInfo();
        if (user == null) {
            callback.onFailed(notLoggedIn());
            return;
        }
        markVerified(user);
        callback.onSuccess(new TTUserInfoResult(0, "success", user));
    }

    @Override
    public void isVerify(ICallback<TTRealNameInfo> callback) {
        TTRealNameInfo info = new TTRealNameInfo();
        TTUserInfo user = getUserInfo();
        if (user == null || !online) {
            info.code = user == null ? NOT_LOGGED_IN : NETWORK_ERROR;
            info.message = user == null ? "not logged in" : "network error";
            callback.onFailed(info);
            return;
        }
        info.message = "success";
        info.isVerify = user.verified;
        if (user.verified && realNames.containsKey(user.userId)) {
            info.realName = realNames.get(user.userId)[0];
            info.identityNumber = realNames.get(user.userId)[1];
        }
        callback.onSuccess(info);
    }

    @Override
    public void realNameVerifyNoUI(String name, String idNumber, ICallback<TTUserInfoResult> callback) {
        TTUserInfoResult result = verify(name, idNumber);
        if (result.code == 0) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(result);
        }
    }

    @Override
    public void canSupportRealNameWithDouyin(Activity activity, ICallback<String> callback) {
        if (config != null && config.awemeDyRealNamePermission && !TextUtils.isEmpty(config.awemePlatfromId)) {
            callback.onSuccess("true");
        } else {
            callback.onFailed("false");
        }
    }

    @Override
    public void realNameWithDouyin(Activity activity, String name, String idNumber, ICallback<String> callback) {
        TTUserInfoResult result = verify(name, idNumber);
        SyncDouyinResponse response = new SyncDouyinResponse();
        response.code = result.code;
        response.message = result.message;
        if (result.code == 0) {
            response.data = new SyncDouyinResponse.Data();
            response.data.age = result.data.age;
            response.data.antiAddictionTips = result.data.anti_addiction_tips;
            callback.onSuccess(new Gson().toJson(response));
        } else {
            callback.onFailed(new Gson().toJson(response));
        }
    }

    /** Takes an 18-character id number, derives the age from its birth date, marks the user verified. */
    private TTUserInfoResult verify(String name, String idNumber) {
        TTUserInfo user = getUserInfo();
        if (user == null) {
            return notLoggedIn();
        }
        if (user.verified) {
            return new TTUserInfoResult(ALREADY_VERIFIED, "already verified", user);
        }
        if (TextUtils.isEmpty(name) || idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) {
            return new TTUserInfoResult(INVALID_ID, "invalid name or id number", null);
        }
        int year = Integer.parseInt(idNumber.substring(6, 10));
        int month = Integer.parseInt(idNumber.substring(10, 12));
        int day = Integer.parseInt(idNumber.substring(12, 14));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        if (now.get(Calendar.MONTH) + 1 < month
                || (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        if (month < 1 || month > 12 || day < 1 || day > 31 || age < 0) {
            return new TTUserInfoResult(INVALID_ID, "invalid name or id number", null);
        }
        realNames.put(user.userId, new String[]{name, idNumber});
        user.age = age;
        user.anti_addiction_tips = age < 18 ? "Play time is limited for players under 18." : "";
        markVerified(user);
        return new TTUserInfoResult(0, "success", user);
    }

    private void markVerified(TTUserInfo user) {
        user.verified = true;
        configService().setsIsVerify(true);
    }

    @Override
    public int openUserCenter(Activity activity, ICallback<TTUserInfoResult> callback) {
        TTUserInfo user = getUserInfo();
        if (user == null) {
            callback.onFailed(notLoggedIn());
            return NOT_LOGGED_IN;
        }
        callback.onSuccess(new TTUserInfoResult(0, "success", user));
        return 0;
    }

    /** The user centre reports operation 7 (real name done) for a verified user, else 0. */
    @Override
    public void openUserCenterWithOperateType(Activity activity, ICallback<TTUserInfoResult> callback) {
        TTUserInfo user = getUserInfo();
        if (user == null) {
            callback.onFailed(notLoggedIn());
            return;
        }
        TTUserInfoResult result = new TTUserInfoResult(0, "success", user);
        result.operationType = user.verified ? 7 : 0;
        callback.onSuccess(result);
    }

    @Override
    public void openAccountManagementPanel(Activity activity, ICallback<AccountManageResult> callback) {
        TTUserInfo user = getUserInfo();
        if (user == null) {
            callback.onFailed(new AccountManageResult(0, NOT_LOGGED_IN, "not logged in"));
            return;
        }
        callback.onSuccess(new AccountManageResult(user.userType, 0, "success"));
    }

    /** The user binds a phone to the current account. */
    @Override
    public void openBindMobilePanel(Activity activity, ICallback<AccountManageResult> callback) {
        TTUserInfo user = getUserInfo();
        if (user == null) {
            callback.onFailed(new AccountManageResult(2, NOT_LOGGED_IN, "not logged in"));
            return;
        }
        user.bound = true;
        boundTypes.get(user.userId).add(2);
        callback.onSuccess(new AccountManageResult(2, 0, "mobile bound"));
    }

    @Override
    public void openProtocolPanel(Activity activity) {
        protocolPanelOpened++;
    }

    @Override
    public void releaseGuest(ICallback<ReleaseGuestResult> callback) {
        TTUserInfo user = getUserInfo();
        ReleaseGuestResult result = new ReleaseGuestResult();
        if (user == null) {
            result.code = NOT_LOGGED_IN;
            result.message = "not logged in";
            callback.onFailed(result);
            return;
        }
        result.message = "success";
        result.data = new ReleaseGuestResult.Data();
        result.data.is_visitor = user.userType == 1;
        if (result.data.is_visitor) {
            users.remove("1:");
        }
        callback.onSuccess(result);
    }

    /** The permission is the config's friend permission for the user's platform. */
    private boolean friendPermission(TTUserInfo user) {
        return config != null && (user.userType == 3 ? config.toutiaoFriendPermission
                : user.userType == 4 && config.awemeFriendPermission);
    }

    @Override
    public void hasOpenFriendChainPermission(int businessType, ICallback<ChainPermissionResponse> callback) {
        TTUserInfo user = getUserInfo();
        ChainPermissionResponse response = new ChainPermissionResponse();
        if (user == null) {
            response.code = NOT_LOGGED_IN;
            response.message = "not logged in";
            callback.onFailed(response);
            return;
        }
        response.message = "success";
        response.data = new ChainPermissionResponse.Data();
        response.data.hasPermission = friendPermission(user);
        callback.onSuccess(response);
    }

    /** This stand-in knows no friends, so an allowed user gets an empty list. */
    @Override
    public void showFriendChainInfo(int businessType, boolean containsSensitiveInfo, ICallback<FriendChainInfoResponse> callback) {
        TTUserInfo user = getUserInfo();
        FriendChainInfoResponse response = new FriendChainInfoResponse();
        if (user == null || !friendPermission(user)) {
            response.code = user == null ? NOT_LOGGED_IN : NO_PERMISSION;
            response.message = user == null ? "not logged in" : "no friend chain permission";
            callback.onFailed(response);
            return;
        }
        response.message = "success";
        response.data = new JSONObject();
        try {
            response.data.put("business_type", businessType);
            response.data.put("friends", new JSONArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        callback.onSuccess(response);
    }

    /** The current user confirms a QR code login on another device. */
    @Override
    public void scanQRCodeLogin(Context context, String code, ICallback<QRCodeLoginResult> callback) {
        if (getUserInfo() == null) {
            callback.onFailed(new QRCodeLoginResult(NOT_LOGGED_IN, "not logged in"));
        } else if (TextUtils.isEmpty(code)) {
            callback.onFailed(new QRCodeLoginResult(INVALID_QR_CODE, "invalid qr code"));
        } else {
            callback.onSuccess(new QRCodeLoginResult(0, "qr code login confirmed"));
        }
    }

    private TTUserInfo userFor(int type, String key) {
        TTUserInfo user = users.get(type + ":" + key);
        if (user == null) {
            user = new TTUserInfo();
            user.userId = nextUserId++;
            user.passportUid = user.userId * 10;
            user.userType = type;
            user.mobile = type == 2 ? key : null;
            user.bound = type != 1;
            user.canBindVisitor = type == 1;
            user.awemeSecPlatformUid = type == 4 ? "sec-" + UUID.randomUUID() : "";
            Set<Integer> types = new HashSet<>();
            types.add(type);
            boundTypes.put(user.userId, types);
            users.put(type + ":" + key, user);
        }
        return user;
    }

    private void login(TTUserInfo user, boolean real, ICallback<TTUserInfoResult> callback) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.loginTime = System.currentTimeMillis();
        firstLogin = real;
        UserInfoStore.getInstance().setUserInfo(user);
        StandInConfigService configService = configService();
        configService.setUniqueId(String.valueOf(user.userId));
        configService.setsUserId(user.userId);
        configService.setsIsVerify(user.verified);
        SpUtil.setSharedPreferences("is_auto_login", true, appContext());
        callback.onSuccess(new TTUserInfoResult(0, "success", user));
    }

    private static TTUserInfoResult notLoggedIn() {
        return new TTUserInfoResult(NOT_LOGGED_IN, "not logged in", null);
    }

    private static StandInConfigService configService() {
        return (StandInConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
    }

    private static Context appContext() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
    }
}
