/* Stand-in for the host game SDK (not part of this module):  the host's sign-in service. */
package com.bytedance.ttgame.sdk.module.account.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;

public interface ITTAccountService {
    void init(TTAccountConfig config);

    TTUserInfo getUserInfo();

    boolean isAutoLogin();

    boolean isFirstLogin();

    boolean hasBindLoginType(int type);

    void openLoginPanel(Context context, ICallback<TTUserInfoResult> callback);

    void openSwitchAccountPanel(Activity activity, ICallback<TTUserInfoResult> callback);

    void loginToutiao(Activity activity, ICallback<TTUserInfoResult> callback);

    void loginDouyin(Activity activity, ICallback<TTUserInfoResult> callback);

    void loginVistor(Activity activity, ICallback<TTUserInfoResult> callback);

    void loginPhoneWithCode(Activity activity, String phone, String code, ICallback<TTUserInfoResult> callback);

    void loginPhoneWithPassword(Activity activity, String phone, String password, ICallback<TTUserInfoResult> callback);

    void getAuthCode(Activity activity, int type, ICallback<String> callback);

    void loginWithAuthCode(Activity activity, int type, String authCode, ICallback<TTUserInfoResult> callback);

    void loginWithoutUI(Activity activity, int loginType, ICallback<TTUserInfoResult> callback);

    void autoLoginWithPoorNetwork(ICallback<TTUserInfoResult> callback);

    void visitorBindPhoneSuccess(Activity activity, ICallback<TTUserInfoResult> callback);

    void realNameVerify(Activity activity, int closeMode, ICallback<TTUserInfoResult> callback);

    void isVerify(ICallback<TTRealNameInfo> callback);

    void realNameVerifyNoUI(String name, String idNumber, ICallback<TTUserInfoResult> callback);

    void canSupportRealNameWithDouyin(Activity activity, ICallback<String> callback);

    void realNameWithDouyin(Activity activity, String name, String idNumber, ICallback<String> callback);

    int openUserCenter(Activity activity, ICallback<TTUserInfoResult> callback);

    void openUserCenterWithOperateType(Activity activity, ICallback<TTUserInfoResult> callback);

    void openAccountManagementPanel(Activity activity, ICallback<AccountManageResult> callback);

    void openBindMobilePanel(Activity activity, ICallback<AccountManageResult> callback);

    void openProtocolPanel(Activity activity);

    void releaseGuest(ICallback<ReleaseGuestResult> callback);

    void hasOpenFriendChainPermission(int businessType, ICallback<ChainPermissionResponse> callback);

    void showFriendChainInfo(int businessType, boolean containsSensitiveInfo, ICallback<FriendChainInfoResponse> callback);

    void scanQRCodeLogin(Context context, String code, ICallback<QRCodeLoginResult> callback);
}
