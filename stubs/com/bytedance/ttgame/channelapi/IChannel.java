/* Stand-in for the host game SDK (not part of this module):  the channel interface through which the host calls RealChannel. */
package com.bytedance.ttgame.channelapi;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public interface IChannel {
    void init(Context appContext, boolean isMainProcess, String data, IChannelCallback<String> initCB);

    boolean isNeedPrivateVerify(boolean isPrivate);

    boolean provideGsdkSecureInfoMethods();

    int getTTUserType();

    long getTTUserId();

    String getAwemeSecPlatformUid();

    void login(Activity cxt, String loginStr, IChannelCallback<String> loginCallback);

    IChannelCallback<String> getGsdkLogoutSuccCallback();

    void switchLogin(Activity cxt, IChannelCallback<String> switchLoginCb);

    boolean isAvailable(String method);

    void realNameVerify(Activity cxt, int authType, IChannelCallback<ChannelRealNameVerifyInfo> verifyCallback);

    void isVerifyV2(Activity activity, IChannelCallback<ChannelRealNameVerifyInfo> isVerifyCallback);

    void registerAccountChangeCallback(Context context, IChannelAccountChangeCallback callback);

    int openUserCenter(Activity cxt, IChannelCallback<String> onUserInfoChange);

    int openUserCenter(Activity cxt, boolean showDouyin, IChannelCallback<String> usercenter);

    void pay(Activity activity, String orderData, String extra, String currency, IChannelCallback<ChannelPayResult> payCB);

    void loginToutiao(Activity cxt, IChannelCallback<String> loginCallback);

    void loginDouyin(Activity cxt, IChannelCallback<String> loginCallback);

    void loginVisitor(Activity cxt, IChannelCallback<String> loginCallback);

    void sendcode(Activity cxt, String phoneNum);

    void loginPhoneWithCode(Activity cxt, String phonenum, String smsCode, IChannelCallback<String> channelCallback);

    void loginWithAuthCode(Activity cxt, int thirdType, String authCode, IChannelCallback<String> channelCallback);

    void getAuthCode(Activity cxt, int thirdType, IChannelCallback<String> authCodeCallback);

    void checkPhoneHasPassword(Activity cxt, String mobile, IChannelCallback<Boolean> hasPasswordCallback);

    void setCurrentPhonePassword(Activity cxt, String pwd, IChannelCallback<Boolean> setPasswordCallback);

    void sendcodeForChangePwd(Activity cxt);

    void resetCurrentPhonePassword(Activity cxt, String newPwd, String code, IChannelCallback<Boolean> channelCallback);

    void loginPhoneWithPassword(Activity cxt, String phonenum, String pwd, IChannelCallback<String> channelCallback);

    boolean isCanAutoLoginNoUI();

    boolean isFirstLogin();

    void loginNoUI(Activity activity, int authType, IChannelCallback<String> loginNoUICallback);

    void autoLoginWithPoorNetwork(Activity activity, IChannelCallback<String> authCallback);

    IChannelCallback<String> getGsdkLoginSuccCallback();

    void openProtocolPanel(Activity activity);

    boolean isAgreedPrivacyProtection();

    int openAccountManagementPanel(Activity activity, IChannelAccountBindCallback callback);

    int openBindMobilePanel(Activity activity, IChannelAccountBindCallback callback);

    boolean isCurrentAccountBindDY();

    boolean isCurrentAccountBindPhone();

    boolean isCurrentAccountBindTT();

    boolean checkHasBindLoginType(int type);

    void openActivationCodePanel(Context context, Map<String, Object> map, IChannelCallback<String> codePanelCallback);

    void hasOpenFriendChainPermission(int businessType, IChannelCallback<String> permissionCallback);

    void showFriendChainInfo(int businessType, boolean containsSensitiveInfo, IChannelCallback<String> chainInfoCallback);

    void releaseGuest(IChannelCallback<String> callback);

    void canSupportRealNameWithDouyin(Activity activity, IChannelCallback<String> canSupportVerifyCallback);

    void realNameWithDouyin(Activity cxt, String name, String id, IChannelCallback<ChannelRealNameVerifyInfo> douyinAuthVerifyCallback);

    void scanQRCodeLogin(Context cxt, String code, IChannelCallback<String> scanQRCodeCallback);
}
