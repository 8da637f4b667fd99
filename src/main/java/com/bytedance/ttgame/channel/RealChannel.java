/*
 * Connects the SDK's channel interface to a Toutiao login delegate, a channel pay processor and
 * the SDK's account, privacy, pay and A/B test services. init must run first: it parses the JSON
 * config with Gson, applies the privacy gate, builds and initialises the login delegate, sets up
 * payment, reports the result and registers four A/B experiments. Most login, verify and pay
 * methods forward only when their delegate field is non-null, so before a successful init they do
 * nothing and never call back. Panel methods use getLoginDelegate instead and can run before init.
 * canSwitch is written by the logout callback this class hands out and read by switchLogin.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.channelapi.ChannelPayResult;
import com.bytedance.ttgame.channelapi.ChannelRealNameVerifyInfo;
import com.bytedance.ttgame.channelapi.IChannel;
import com.bytedance.ttgame.channelapi.IChannelAccountBindCallback;
import com.bytedance.ttgame.channelapi.IChannelAccountChangeCallback;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayConfig;
import com.bytedance.ttgame.module.privacy.api.IPrivacyService;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.account.api.FriendChainInfoResponse;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.QRCodeLoginResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.google.gson.Gson;

import optional.channel_toutiao.ToutiaoLoginChannel;
import optional.channel_toutiao.ChannelPayProcessor;
import optional.channel_toutiao.ErrorCodes;
import optional.channel_toutiao.PrivacyPolicyHelper;
import optional.channel_toutiao.PrivateDataUploader;
import gsdk.tt_sdk_account.SmsCodeSender;
import gsdk.wrapper_utility.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class RealChannel implements IChannel {
    /**
     * Set only by init in the main process. It stays null before init, in other processes, or when
     * parsing yields null, and getLoginDelegate keeps its delegate only once this is non-null.
     */
    private CnToutiaoConfig mToutiaoConfig;
    /**
     * Filled by initLoginAndPay through getLoginDelegate. While null, nearly every forwarding
     * method below returns without touching its callback.
     */
    private ToutiaoLoginChannel loginDelegate;
    /**
     * Assigned only after the pay service's init returns, so pay stays a silent no-op until then
     * and also if that init throws.
     */
    private ChannelPayProcessor payDelegate;
    /**
     * Starts false, so switchLogin does nothing until a logout callback from
     * getGsdkLogoutSuccCallback has reported code 0.
     */
    private boolean canSwitch = false;

    /**
     * Compared with equals against the login failure message, so only this exact lowercase text
     * counts as a network failure.
     */
    private static final String NETWORK_ERROR = "network error";

    @Override
    public void init(Context appContext, boolean isMainProcess, String data, final IChannelCallback<String> initCB) {
        try {
            if (!isMainProcess) {
                initCB.onResult(0, "子进程直接返回成功");
            } else {
                // A null or empty string gives null here and is reported as 1 just below.
                // Malformed JSON throws and reaches the catch, which also reports 1.
                mToutiaoConfig = new Gson().fromJson(data, CnToutiaoConfig.class);
                if (mToutiaoConfig == null) {
                    initCB.onResult(1, "");
                    return;
                }
                // The debug flag selects DEBUG-level logging. Otherwise only ERROR-level output is
                // kept.
                LogUtil.setLogLevel(mToutiaoConfig.mIsDebug ? android.util.Log.DEBUG : android.util.Log.ERROR);
                //如果是隐私业务方，开始上报
                if (PrivacyPolicyHelper.INSTANCE.identity(mToutiaoConfig.isPrivate)) {
                    // The upload runs before the agreement check below, so it happens even when
                    // init is then refused.
                    PrivateDataUploader.getInstance().upload(mToutiaoConfig.mIsSandBox, mToutiaoConfig.appId);
                }
                //如果是隐私业务方，并且用户未同意隐私政策，则不再初始化渠道
                if (PrivacyPolicyHelper.INSTANCE.identity(mToutiaoConfig.isPrivate) && !PrivacyPolicyHelper.INSTANCE.isAgreementGranted()) {
                    //不再初始化
                    Timber.d("gsdk init: user do not agree permission, cannot init");
                    // Returning here leaves loginDelegate and payDelegate null, so later login,
                    // verify and pay calls are ignored.
                    initCB.onResult(1, "");
                    return;
                } else {
                    //渠道默认同意隐私政策
                    PrivacyPolicyHelper.INSTANCE.setPolicyAgreed(true);
                    // 渠道SDK初始化逻辑
                    initLoginAndPay(appContext);
                    // Success is reported only after both delegates are in place. The A/B
                    // experiments are registered after the caller has already been told.
                    initCB.onResult(0, "");
                    registAb(appContext);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing, the privacy helpers or delegate setup ends as code 1.
            // Fields assigned before the throw keep their values.
            initCB.onResult(1, "");
        }
    }

    @Override
    public boolean isNeedPrivateVerify(boolean isPrivate) {
        if (PrivacyPolicyHelper.INSTANCE.identity(isPrivate)) {
            boolean isGranted = SpUtil.getSharedPreferences(
                    "policy_agree",
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(),
                    false);
            //隐私业务方且用户尚未同意时才需要提示
            if (!isGranted) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called only from init after mToutiaoConfig is non-null. The getLoginDelegate call therefore
     * stores the delegate and runs initSdk on it once.
     */
    private void initLoginAndPay(Context appContext) {
        //渠道SDK初始化的逻辑需要放在下面初始化loginDelegate和payDelegate的前面，下面方法中有初始化接口
        loginDelegate = getLoginDelegate();

        //支付初始化
        PayConfig payConfig = new PayConfig();
        // Only the IAP key from the parsed config is passed to the pay service. Everything else in
        // PayConfig keeps its defaults.
        payConfig.setIapKey(mToutiaoConfig.iapKey);
        ModuleManager.INSTANCE.getService(IPayService.class)
                .init(appContext, payConfig);
        payDelegate = new ChannelPayProcessor();
    }

    @Override
    public boolean provideGsdkSecureInfoMethods() {
        return true;
    }

    @Override
    public int getTTUserType() {
        TTUserInfo userInfo = ModuleManager.INSTANCE.getService(ITTAccountService.class).getUserInfo();
        // -1 stands for "no user info available"; getTTUserId uses the same value, and
        // getAwemeSecPlatformUid returns an empty string in that case.
        return userInfo == null ? -1 : userInfo.getUserType();
    }

    @Override
    public long getTTUserId() {
        TTUserInfo userInfo = ModuleManager.INSTANCE.getService(ITTAccountService.class).getUserInfo();
        return userInfo == null ? -1 : userInfo.getUserId();
    }

    @Override
    public String getAwemeSecPlatformUid() {
        TTUserInfo userInfo = ModuleManager.INSTANCE.getService(ITTAccountService.class).getUserInfo();
        return userInfo == null ? "" : userInfo.getAwemeSecPlatformUid();
    }

    @Override
    public void login(Activity cxt, String loginStr, IChannelCallback<String> loginCallback) {
        if (loginDelegate != null) {
            loginDelegate.loginByPanel(cxt, loginCallback);
        }
    }

    /**
     * 登出结果回调，登出成功（code 0）后允许切换账号
     */
    @Override
    public IChannelCallback<String> getGsdkLogoutSuccCallback() {
        // Each call returns a new callback, but every instance writes the same canSwitch field of
        // this object.
        return new IChannelCallback<String>() {
            @Override
            public void onResult(int code, String str) {
                handleLogoutSwitchResult(code, str);
            }

            //登出回调方法放在这里
            private void handleLogoutSwitchResult(int code, String msg) {
                // Code 0 unlocks switching. Any other code locks it again, so a failed logout
                // after a successful one disables switchLogin.
                if (code == 0) {
                    canSwitch = true;
                } else {
                    canSwitch = false;
                }
            }
        };
    }

    /**
     * 账号切换
     */
    @Override
    public void switchLogin(Activity cxt, IChannelCallback<String> switchLoginCb) {
        // canSwitch is not cleared here. After one successful logout, repeated switches are
        // allowed until a non-zero logout result arrives.
        if (canSwitch && loginDelegate != null) {
            //说明被设置过，必须调用账号切换登录方法
            loginDelegate.switchAccount(cxt, switchLoginCb);
        }
    }

    @Override
    public boolean isAvailable(String method) {
        // Only the exact name "gsdk_api_check_realname_result" is reported unavailable. Every
        // other name, including unknown ones, returns true, and a null name throws
        // NullPointerException from the string switch.
        switch (method) {
            case "gsdk_api_check_realname_result":
                return false;
            default:
                return true;
        }
    }

    @Override
    public void realNameVerify(Activity cxt, int authType,
                               IChannelCallback<ChannelRealNameVerifyInfo> verifyCallback) {
        if (loginDelegate != null) {
            loginDelegate.realNameVerify(cxt, authType, verifyCallback);
        }
    }

    @Override
    public void isVerifyV2(Activity activity, IChannelCallback<ChannelRealNameVerifyInfo> isVerifyCallback) {
        if (loginDelegate != null) {
            loginDelegate.queryRealNameStatus(activity, isVerifyCallback);
        }
    }

    @Override
    public void registerAccountChangeCallback(Context context, IChannelAccountChangeCallback callback) {
        //账号信息变更
    }

    @Override
    public int openUserCenter(Activity cxt, IChannelCallback<String> onUserInfoChange) {
        // Goes through getLoginDelegate, so this works even before init. The delegate is then
        // created without initSdk, and not kept, if no config has been parsed.
        return getLoginDelegate().openUserCenter(cxt, onUserInfoChange);
    }

    @Override
    public void pay(final Activity activity, String orderData, String extra, String currency, IChannelCallback<ChannelPayResult> payCB) {
        if (payDelegate != null) {
            payDelegate.pay(activity, orderData, extra, currency, payCB);
        }
    }

    @Override
    public void loginToutiao(Activity cxt, IChannelCallback<String> loginCallback) {
        if (loginDelegate != null) {
            // The login type is recorded before the delegate starts the login, and only when a
            // delegate exists. A skipped call leaves the previously recorded type unchanged.
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
            loginDelegate.loginToutiao(cxt, loginCallback);
        }
    }

    @Override
    public void loginDouyin(Activity cxt, IChannelCallback<String> loginCallback) {
        if (loginDelegate != null) {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
            loginDelegate.loginDouyin(cxt, loginCallback);
        }
    }

    @Override
    public void loginVisitor(Activity cxt, IChannelCallback<String> loginCallback) {
        if (loginDelegate != null) {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
            loginDelegate.loginVisitor(cxt, loginCallback);
        }
    }

    @Override
    public void sendcode(Activity cxt, String phoneNum) {
        SmsCodeSender.sendCode(cxt, phoneNum);
    }

    @Override
    public void loginPhoneWithCode(Activity cxt, String phonenum, String smsCode, IChannelCallback<String> channelCallback) {
        if (loginDelegate != null) {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
            loginDelegate.loginByPhoneCode(cxt, phonenum, smsCode, channelCallback);
        }
    }

    @Override
    public void loginWithAuthCode(Activity cxt, int thirdType, String authCode, IChannelCallback<String> channelCallback) {
        if (loginDelegate != null) {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
            loginDelegate.loginWithAuthCode(cxt, thirdType, authCode, channelCallback);
        }
    }

    @Override
    public void getAuthCode(Activity cxt, int thirdType, IChannelCallback<String> authCodeCallback) {
        if (loginDelegate != null) {
            loginDelegate.getAuthCode(cxt, thirdType, authCodeCallback);
        }
    }

    @Override
    public void checkPhoneHasPassword(Activity cxt, String mobile, IChannelCallback<Boolean> hasPasswordCallback) {
        if (loginDelegate != null) {
            loginDelegate.checkPhoneHasPassword(cxt, mobile, hasPasswordCallback);
        }
    }

    @Override
    public void setCurrentPhonePassword(Activity cxt, String pwd, IChannelCallback<Boolean> setPasswordCallback) {
        if (loginDelegate != null) {
            loginDelegate.setPassword(cxt, pwd, setPasswordCallback);
        }
    }

    @Override
    public void sendcodeForChangePwd(Activity cxt) {
        // Like sendcode, this does not depend on init. It takes no phone number, only the
        // activity.
        SmsCodeSender.sendCodeForChangePwd(cxt);
    }

    @Override
    public void resetCurrentPhonePassword(Activity cxt, String newPwd, String code, IChannelCallback<Boolean> channelCallback) {
        if (loginDelegate != null) {
            loginDelegate.resetPassword(cxt, newPwd, code, channelCallback);
        }
    }

    @Override
    public void loginPhoneWithPassword(Activity cxt, String phonenum, String pwd, IChannelCallback<String> channelCallback) {
        if (loginDelegate != null) {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
            loginDelegate.loginByPhonePassword(cxt, phonenum, pwd, channelCallback);
        }
    }

    @Override
    public boolean isCanAutoLoginNoUI() {
        //根据gsdk的登录态或者授权自动登录
        return ModuleManager.INSTANCE.getService(ITTAccountService.class).isAutoLogin();
    }


    @Override
    public boolean isFirstLogin(){
        //是否是第一次真实登录，而不是自动登录
        return ModuleManager.INSTANCE.getService(ITTAccountService.class).isFirstLogin();
    }

    /**
     * 免UI登录
     */
    @Override
    public void loginNoUI(Activity activity, int authType, IChannelCallback<String> loginNoUICallback) {
        //用户之前登录过Gsdk,可以根据isCanAutoLoginNoUI()的结果调用此方法
        //渠道SDK可以根据此方法进行免UI登录
        if (loginDelegate != null) {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
            // Runs only when a delegate exists. It is typically used after isCanAutoLoginNoUI
            // returned true, although nothing here checks that.
            loginDelegate.loginWithoutUI(activity, authType, loginNoUICallback);
        }
    }

    @Override
    public void autoLoginWithPoorNetwork(Activity activity, IChannelCallback<String> authCallback) {
        if (loginDelegate != null) {
            // This is the only path that records "auto". All the other logins in this class record
            // "home".
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("auto");
            loginDelegate.autoLogin(activity, authCallback);
        }
    }

    @Override
    public IChannelCallback<String> getGsdkLoginSuccCallback() {
        // Leaves the auto-login flag alone on success. Example: (1, "network error") keeps the
        // flag, (1, "token expired") sets it to false, and (0, anything) changes nothing.
        return new IChannelCallback<String>() {
            @Override
            public void onResult(int code, String msg) {
                clearAutoLoginOnFailure(code, msg);
            }

            //登录回调方法放在这里
            private void clearAutoLoginOnFailure(int code, String msg) {
                if (code != 0) { //登录失败
                    //网络异常时状态未定，不清除免登标识
                    if (!NETWORK_ERROR.equals(msg)) {
                        // Writes through the application context of the app context held by the
                        // main internal service. The same stored preference is therefore updated
                        // whichever activity is in front.
                        SpUtil.setSharedPreferences(
                                "is_auto_login",
                                false,
                                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getApplicationContext());
                    }
                }
            }
        };
    }


    /**
     * 打开用户协议面板
     */
    @Override
    public void openProtocolPanel(Activity activity) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).openProtocolPanel(activity);
    }

    @Override
    public boolean isAgreedPrivacyProtection() {
        // The privacy service is used without a null check, and the check runs against the app
        // context held by the main internal service.
        IPrivacyService service = ModuleManager.INSTANCE.getService(IPrivacyService.class);
        return service.isAgreedPrivacyProtection(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
    }

    @Override
    public int openAccountManagementPanel(Activity activity, IChannelAccountBindCallback callback) {
        // Uses getLoginDelegate like openUserCenter, so it can open before init with a delegate
        // that is not kept.
        return getLoginDelegate().openAccountManagement(activity, callback);
    }

    @Override
    public int openBindMobilePanel(Activity activity, IChannelAccountBindCallback callback) {
        return getLoginDelegate().openBindMobile(activity, callback);
    }

    @Override
    public boolean isCurrentAccountBindDY() {
        // Each isCurrentAccountBind method is checkHasBindLoginType with a fixed type value; this
        // one passes 4, the phone one 2 and the TT one 3.
        return ModuleManager.INSTANCE.getService(ITTAccountService.class).hasBindLoginType(4);
    }

    @Override
    public boolean isCurrentAccountBindPhone() {
        return ModuleManager.INSTANCE.getService(ITTAccountService.class).hasBindLoginType(2);
    }

    @Override
    public boolean isCurrentAccountBindTT() {
        return ModuleManager.INSTANCE.getService(ITTAccountService.class).hasBindLoginType(3);
    }

    @Override
    public boolean checkHasBindLoginType(int type) {
        return ModuleManager.INSTANCE.getService(ITTAccountService.class).hasBindLoginType(type);
    }

    /**
     * Resolves four experiment keys from string resources, falling back to fixed names, then
     * registers each with the A/B service under a display name and a default value. Called only
     * from init after success has been reported.
     */
    private void registAb(Context context) {
        IABTestService abTestService = ModuleManager.INSTANCE.getService(IABTestService.class);
        //注册
        // 游客CTA位置
        String abVisitorKey = "";
        // 抖音一键登陆AB配置
        String abDouyinKey = "";
        // oneclick timeout
        String abOneclickTimeout = "";
        // 抖音登陆方式入口隐藏
        String abDyLoginWayKey = "";
        // With a null context all four keys stay empty and fall through to the fixed names below.
        if (context != null) {
            abVisitorKey = context.getResources().getString(R.string.ab_visitor_location);
            abDouyinKey = context.getResources().getString(R.string.ab_douyin_onekey);
            abOneclickTimeout = context.getResources().getString(R.string.ab_phone_one_click_request_timeout);
            abDyLoginWayKey = context.getResources().getString(R.string.ab_dy_login_way_hide);
        }
        //由于string占位安全可能ab id获取失败，针对这个场景设置固定id
        if (TextUtils.isEmpty(abVisitorKey)) {
            abVisitorKey = "gsdk_visitor_login_not_in_more";
        }
        if (TextUtils.isEmpty(abDouyinKey)) {
            abDouyinKey = "gsdk_douyin_onekey_login_test";
        }
        if (TextUtils.isEmpty(abOneclickTimeout)) {
            abOneclickTimeout = "GSDK_mobile_oneclick_request_opt";
        }
        if (TextUtils.isEmpty(abDyLoginWayKey)) {
            abDyLoginWayKey = "douyin_login_way_hide";
        }
        //游客登录icon位置AB
        abTestService.registerExperiment(abVisitorKey, //ab地址
                "游客登录icon位置",//实验名称
                "",  //备注（可选）
                "0");  //默认值
        //抖音一键登陆AB
        abTestService.registerExperiment(abDouyinKey, //ab地址
                "抖音一键登录a/b实验",//实验名称
                "",  //备注（可选）
                "0");  //默认值
        //手机号一键登录取号AB
        abTestService.registerExperiment(abOneclickTimeout, //ab地址
                "GSDK手机号一键登录取号优化",//实验名称
                "",  //备注（可选）
                "3");  //默认值
        //抖音登陆方式入口隐藏AB
        abTestService.registerExperiment(abDyLoginWayKey, //ab地址
                "H5授权失败优化_抖音未安装_内藏抖音",//实验名称
                "",  //备注（可选）
                "0");  //默认值
    }

    /**
     * 打开用户中心
     *
     * @param usercenter 回调
     */
    @Override
    public int openUserCenter(Activity cxt, boolean showDouyin, IChannelCallback<String> usercenter) {
        // showDouyin chooses openUserCenterOperate, otherwise the plain user center. Both go
        // through getLoginDelegate and return the delegate's int unchanged.
        if (showDouyin) {
            return getLoginDelegate().openUserCenterOperate(cxt, usercenter);
        } else {
            return getLoginDelegate().openUserCenter(cxt, usercenter);
        }
    }

    @Override
    public void openActivationCodePanel(Context context, Map<String, Object> map, IChannelCallback<String> codePanelCallback) {

    }

    @Override
    public void hasOpenFriendChainPermission(int businessType, IChannelCallback<String> permissionCallback) {

        // The success path writes into this same object. The failure path builds a fresh one, so a
        // failure reply never carries fields from the login pre-check.
        JSONObject result = new JSONObject();

        // Rejects only when a delegate exists and reports no login. With a null delegate, for
        // example before init, the query goes on to the account service.
        if (loginDelegate != null && !loginDelegate.isLoggedIn()) {
            try {
                // Example reply: callback code 1 with {"code": ErrorCodes.ERROR_CODE, "message":
                // "需要登录才能查询"}. If building it throws, the error is only logged and the callback is
                // not called.
                result.put("code", ErrorCodes.ERROR_CODE);
                result.put("message", "需要登录才能查询");
                permissionCallback.onResult(1, result.toString());
            } catch (Exception e) {
                Timber.tag("gsdk").e(e);
            }
            return;
        }

        // The service reports through onSuccess and onFailed, which hand off to the named helpers
        // below.
        ModuleManager.INSTANCE.getService(ITTAccountService.class).hasOpenFriendChainPermission(businessType, new ICallback<ChainPermissionResponse>() {
            public void onPermissionSuccess(@Nullable ChainPermissionResponse data) {
                try {
                    // With null data the caller still gets code 0 with "{}". With data but no
                    // inner data, "has_permission" is left out.
                    if (data != null) {
                        result.put("code", data.code);
                        result.put("message", data.message);
                        if (data.data != null) {
                            result.put("has_permission", data.data.hasPermission);
                        }
                    }
                } catch (JSONException e) {
                    Timber.tag("gsdk").e(e);
                }
                // Reached even after a JSONException, so the caller gets code 0 with whatever
                // fields were put before the error.
                permissionCallback.onResult(0, result.toString());
            }

            public void onPermissionFailure(@Nullable ChainPermissionResponse data) {
                JSONObject failResult = new JSONObject();
                try {
                    if (data != null) {
                        failResult.put("code", data.code);
                        failResult.put("message", data.message);
                        if (data.data != null) {
                            failResult.put("has_permission", data.data.hasPermission);
                        }
                    }
                } catch (JSONException e) {
                    Timber.tag("gsdk").e(e);
                }
                // Failure always reports code 1, whatever code the response object carries inside
                // the JSON.
                permissionCallback.onResult(1, failResult.toString());
            }

            @Override
            public void onFailed(@Nullable ChainPermissionResponse data) {
                onPermissionFailure(data);
            }

            @Override
            public void onSuccess(@Nullable ChainPermissionResponse data) {
                onPermissionSuccess(data);
            }
        });
    }

    @Override
    public void showFriendChainInfo(int businessType, boolean containsSensitiveInfo, IChannelCallback<String> chainInfoCallback) {

        JSONObject result = new JSONObject();

        // Same pre-check as hasOpenFriendChainPermission, but the message comes from the
        // gsdk_not_login string resource.
        if (loginDelegate != null && !loginDelegate.isLoggedIn()) {
            try {
                result.put("code", ErrorCodes.ERROR_CODE);
                result.put("message", ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getString(R.string.gsdk_not_login));
                chainInfoCallback.onResult(1, result.toString());
            } catch (Exception e) {
                Timber.tag("gsdk").e(e);
            }
            return;
        }

        ModuleManager.INSTANCE.getService(ITTAccountService.class).showFriendChainInfo(businessType, containsSensitiveInfo, new ICallback<FriendChainInfoResponse>() {
            public void onFriendChainInfoSuccess(@Nullable FriendChainInfoResponse data) {
                try {
                    if (data != null) {
                        result.put("code", data.code);
                        result.put("message", data.message);
                        if (data.data != null) {
                            // The inner data is converted to a string and parsed back into a
                            // JSONObject. If that text is not a JSON object, the exception is
                            // logged, "data" is left out, and code and message are still sent.
                            result.put("data", new JSONObject(data.data.toString()));
                        }
                    }
                } catch (JSONException e) {
                    Timber.tag("gsdk").e(e);
                }
                // Like the permission query, this reports 0 even if building the JSON failed
                // partway.
                chainInfoCallback.onResult(0, result.toString());
            }

            public void onFriendChainInfoFailure(@Nullable FriendChainInfoResponse data) {
                JSONObject failResult = new JSONObject();
                try {
                    if (data != null) {
                        failResult.put("code", data.code);
                        failResult.put("message", data.message);
                        if (data.data != null) {
                            failResult.put("data", new JSONObject(data.data.toString()));
                        }
                    }
                } catch (JSONException e) {
                    Timber.tag("gsdk").e(e);
                }
                // Failure replies always use code 1 and carry only fields taken from the failed
                // response, if any.
                chainInfoCallback.onResult(1, failResult.toString());
            }

            @Override
            public void onFailed(@Nullable FriendChainInfoResponse data) {
                onFriendChainInfoFailure(data);
            }

            @Override
            public void onSuccess(@Nullable FriendChainInfoResponse data) {
                onFriendChainInfoSuccess(data);
            }
        });
    }

    /**
     * 免弹窗实名认证
     *  @param name           真实姓名
     * @param id             身份证号
     * @param noUICallback   免弹窗实名认证回调
     */
    public void realNameVerifyNoUI(String name, String id, IChannelCallback<ChannelRealNameVerifyInfo> noUICallback){
        if (loginDelegate != null) {
            loginDelegate.realNameVerifyNoUI(name, id, noUICallback);
        }
    }

    @Override
    public void releaseGuest(IChannelCallback<String> callback) {
        // Logged at warn level before the null check, so the line appears even when no delegate
        // exists and nothing is released.
        Timber.tag("gsdk").w("releaseGuest in realchannel");
        if (loginDelegate!=null){
            loginDelegate.releaseGuest(callback);
        }
    }

    @Override
    public void canSupportRealNameWithDouyin(Activity activity, IChannelCallback<String> canSupportVerifyCallback) {
        // Logged before the delegate check, so the log line does not prove the query ran.
        Timber.tag("gsdk").i("canSupportRealNameWithDouyin in realchannel");
        if (loginDelegate!=null){
            loginDelegate.canSupportRealNameWithDouyin(activity,canSupportVerifyCallback);
        }
    }

    @Override
    public void realNameWithDouyin(Activity cxt, String name, String id, IChannelCallback<ChannelRealNameVerifyInfo> douyinAuthVerifyCallback) {
        Timber.tag("gsdk").i("realNameWithDouyin in realchannel");
        if (loginDelegate!=null){
            loginDelegate.realNameWithDouyin(cxt, name, id, douyinAuthVerifyCallback);
        }
    }

    @Override
    public void scanQRCodeLogin(Context cxt, String code, IChannelCallback<String> scanQRCodeCallback) {
        // Unlike the friend-chain methods, both outcomes pass the result's own code and message
        // straight through. The caller sees the service's code, not a fixed 0 or 1.
        ModuleManager.INSTANCE.getService(ITTAccountService.class).scanQRCodeLogin(cxt, code, new ICallback<QRCodeLoginResult>() {
            public void onQRCodeSuccess(QRCodeLoginResult result) {
                scanQRCodeCallback.onResult(result.code, result.message);
            }

            public void onQRCodeFailure(QRCodeLoginResult result) {
                scanQRCodeCallback.onResult(result.code, result.message);
            }

            @Override
            public void onFailed(QRCodeLoginResult data) {
                onQRCodeFailure(data);
            }

            @Override
            public void onSuccess(QRCodeLoginResult data) {
                onQRCodeSuccess(data);
            }
        });
    }

    /**
     * Creates the delegate on first use, from init or from any panel method. It is kept, with
     * initSdk run, only once a config is parsed; before that each call gets a fresh delegate
     * without initSdk, so init later builds and initialises its own.
     */
    private ToutiaoLoginChannel getLoginDelegate() {
        if (this.loginDelegate == null) {
            if (mToutiaoConfig == null) {
                // This fresh delegate is neither stored nor given initSdk, so each call before a
                // config is parsed gets its own.
                return new ToutiaoLoginChannel();
            }
            this.loginDelegate = new ToutiaoLoginChannel();
            // initSdk runs once, when the delegate is first stored. Later calls return the same
            // instance without initialising it again.
            this.loginDelegate.initSdk(mToutiaoConfig);
        }
        return this.loginDelegate;
    }
}
