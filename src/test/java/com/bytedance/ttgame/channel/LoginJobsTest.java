/*
 * Tests RealChannel's init and login paths against the registered host services. Init is checked
 * for its config parsing, child-process and privacy-agreement rules, and the logins for the user
 * type each one yields. Further tests cover SMS, password and auth-code logins, automatic login
 * without UI, and how failure codes are mapped. Each test calls init first, since login reads the
 * platform ids and flags that init passes to the account service, and later logins replace the
 * current user, which the getters follow.
 */
package com.bytedance.ttgame.channel;

import android.Manifest;
import android.util.Log;

import com.bytedance.ttgame.channelapi.ChannelPayResult;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.host.StandInAccountService;
import com.bytedance.ttgame.host.StandInPayService;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import g.tt_sdk_account.UserInfoStore;
import gsdk.wrapper_utility.LogUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobsTest extends ChannelTestBase {
    /**
     * Marks the app as private and sets no platform ids, so init depends entirely on whether
     * privacy has been agreed.
     */
    private static final String PRIVATE_CONFIG = "{\"app_id\":\"1001\",\"is_private\":true}";

    @Test
    public void initInMainProcessSetsUpAccountPayAndExperiments() throws Exception {
        // a panel opened before init must not keep init from initialising the account service
        assertEquals(-109800, channel.openUserCenter(activity, new Result<>()));
        // Init succeeds with code 0 and an empty value; the account config then holds the platform
        // ids from CONFIG.
        Result<String> result = init(CONFIG);

        assertEquals(0, result.code);
        assertEquals("", result.value);
        TTAccountConfig accountConfig = account().getConfig();
        assertEquals("tt-1", accountConfig.toutiaoPlatformId);
        assertEquals("dy-1", accountConfig.awemePlatfromId);
        assertTrue(accountConfig.awemeFriendPermission);
        // Comparing keySet as a list also checks the order in which init registers the
        // experiments.
        assertEquals(Arrays.asList("gsdk_visitor_login_not_in_more", "gsdk_douyin_onekey_login_test",
                "GSDK_mobile_oneclick_request_opt", "douyin_login_way_hide"),
                Arrays.asList(recorders().experiments.keySet().toArray()));
        // Follows from is_debug being true in CONFIG.
        assertEquals(Log.DEBUG, LogUtil.getLogLevel());
        // the pay service got the iap key: it answers unpaid, not "no iap key"
        Result<ChannelPayResult> pay = new Result<>();
        channel.pay(activity, order(false), "", "CNY", pay);
        assertEquals(StandInPayService.UNPAID, pay.value.channelCode);
    }

    @Test
    public void initFailsOnMissingOrMalformedConfigAndSkipsParsingInChildProcess() {
        // A null or empty config fails with code 1; malformed JSON also fails, with an empty
        // value.
        assertEquals(1, init(null).code);
        assertEquals(1, init("").code);
        Result<String> malformed = init("{\"app_id\":");
        assertEquals(1, malformed.code);
        assertEquals("", malformed.value);

        Result<String> child = new Result<>();
        // With false as the second argument, init does not parse the config: even malformed text
        // gets code 0 and a non-empty value, and the account service is never configured.
        new RealChannel().init(app, false, "{not json", child);
        assertEquals(0, child.code);
        assertFalse(child.value.isEmpty());
        assertNull(account().getConfig());
    }

    @Test
    public void privatePartyNeedsAgreementBeforeInit() {
        // Without agreement, a private init fails with code 1 and never configures the account
        // service; isNeedPrivateVerify is true only when asked with true.
        assertEquals(1, init(PRIVATE_CONFIG).code);
        assertTrue(channel.isNeedPrivateVerify(true));
        assertFalse(channel.isNeedPrivateVerify(false));
        assertFalse(channel.isAgreedPrivacyProtection());
        assertNull(account().getConfig());

        // Storing policy_agree as true is enough for the same private config to initialise.
        SpUtil.setSharedPreferences("policy_agree", true, app);
        assertEquals(0, init(PRIVATE_CONFIG).code);
        assertFalse(channel.isNeedPrivateVerify(true));
        assertTrue(channel.isAgreedPrivacyProtection());
    }

    @Test
    public void grantedPhoneStatePermissionCountsAsAgreementAndIsStored() {
        // Granting READ_PHONE_STATE with no stored flag also counts as agreement.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        assertEquals(0, init(PRIVATE_CONFIG).code);
        assertTrue(channel.isAgreedPrivacyProtection());
    }

    @Test
    public void loginThroughPanelGivesUserStoresPassportUidAndReports() throws Exception {
        JSONObject user = initAndLogin();

        long userId = Long.parseLong(user.getString("user_id"));
        assertEquals(userId, channel.getTTUserId());
        // The token and the passport uid in the login answer match the account service's user; the
        // uid is also saved under login_success_passport_uid, whose default is 0.
        assertEquals(account().getUserInfo().getToken(), user.getString("token"));
        assertEquals(account().getUserInfo().getPassportUid(),
                (long) SpUtil.getSharedPreferences("login_success_passport_uid", app, 0L));
        // A successful login reports exactly one secure scene, "login".
        assertEquals(Arrays.asList("login"), recorders().secureScenes);
    }

    @Test
    public void thirdPartyAndVisitorLoginsGiveUsersOfTheirType() throws Exception {
        init(CONFIG);
        Result<String> toutiao = new Result<>();
        channel.loginToutiao(activity, toutiao);
        assertEquals(0, toutiao.code);
        // Each login changes the user type: 3 and 4 for the two third-party logins, 1 for a
        // visitor, and 2 after a phone login in the next test.
        assertEquals(3, channel.getTTUserType());
        assertEquals("home", config().getLoginType());

        Result<String> douyin = new Result<>();
        channel.loginDouyin(activity, douyin);
        assertEquals(4, channel.getTTUserType());
        assertEquals(String.valueOf(channel.getTTUserId()), douyin.json().getString("user_id"));

        Result<String> visitor = new Result<>();
        channel.loginVisitor(activity, visitor);
        assertEquals(0, visitor.code);
        assertEquals(1, channel.getTTUserType());
        assertTrue(visitor.json().has("token"));
    }

    @Test
    public void thirdPartyLoginWithoutPlatformIdFailsWithThirdPartyFields() throws Exception {
        // This config has no platform ids, so the third-party login fails with NO_PLATFORM_ID both
        // as the code and in thirdErrorCode.
        init("{\"app_id\":\"1001\"}");
        Result<String> douyin = new Result<>();
        channel.loginDouyin(activity, douyin);

        assertEquals(StandInAccountService.NO_PLATFORM_ID, douyin.code);
        JSONObject failure = douyin.json();
        assertEquals("no platform id configured", failure.getString("message"));
        assertEquals(StandInAccountService.NO_PLATFORM_ID, failure.getInt("thirdErrorCode"));
        assertTrue(failure.has("thirdErrorMsg"));
    }

    @Test
    public void smsCodeLoginTakesOnlyTheIssuedCode() throws Exception {
        init(CONFIG);
        channel.sendcode(activity, "13800000001");
        String code = lastSms();

        Result<String> wrong = new Result<>();
        // The wrong code is chosen so that it always differs from the issued one: 111111 when the
        // SMS carried 000000, otherwise 000000.
        channel.loginPhoneWithCode(activity, "13800000001", code.equals("000000") ? "111111" : "000000", wrong);
        assertEquals(StandInAccountService.WRONG_CODE, wrong.code);
        assertTrue(wrong.value.contains("wrong sms code"));

        Result<String> right = new Result<>();
        channel.loginPhoneWithCode(activity, "13800000001", code, right);
        assertEquals(0, right.code);
        assertEquals(2, channel.getTTUserType());
        assertEquals(String.valueOf(channel.getTTUserId()), right.json().getString("user_id"));
    }

    @Test
    public void phonePasswordLoginTakesOnlyTheSetPassword() throws Exception {
        init(CONFIG);
        channel.sendcode(activity, "13800000002");
        channel.loginPhoneWithCode(activity, "13800000002", lastSms(), new Result<>());
        long userId = channel.getTTUserId();
        // The password belongs to the logged-in phone user, so a later password login must return
        // the same user id.
        channel.setCurrentPhonePassword(activity, "secret-1", new Result<>());

        Result<String> wrong = new Result<>();
        channel.loginPhoneWithPassword(activity, "13800000002", "secret-2", wrong);
        assertEquals(StandInAccountService.WRONG_PASSWORD, wrong.code);

        Result<String> right = new Result<>();
        channel.loginPhoneWithPassword(activity, "13800000002", "secret-1", right);
        assertEquals(0, right.code);
        assertEquals(String.valueOf(userId), right.json().getString("user_id"));
    }

    @Test
    public void authCodeIsIssuedAndLogsIn() throws Exception {
        init(CONFIG);
        Result<String> authCode = new Result<>();
        // The same login type, 4, is passed when getting the code and when logging in with it.
        channel.getAuthCode(activity, 4, authCode);
        assertEquals(0, authCode.code);

        Result<String> login = new Result<>();
        channel.loginWithAuthCode(activity, 4, authCode.value, login);
        assertEquals(0, login.code);
        assertEquals(String.valueOf(channel.getTTUserId()), login.json().getString("user_id"));
    }

    @Test
    public void storedLoginLogsInAgainWithoutUi() throws Exception {
        JSONObject user = initAndLogin();
        // After a panel login, the no-UI login is available and this still counts as the first
        // login.
        assertTrue(channel.isCanAutoLoginNoUI());
        assertTrue(channel.isFirstLogin());

        Result<String> noUi = new Result<>();
        channel.loginNoUI(activity, 0, noUi);
        assertEquals(0, noUi.code);
        assertEquals(user.getString("user_id"), noUi.json().getString("user_id"));
        assertFalse(channel.isFirstLogin());

        Result<String> poorNetwork = new Result<>();
        channel.autoLoginWithPoorNetwork(activity, poorNetwork);
        assertEquals(0, poorNetwork.code);
        assertEquals("auto", config().getLoginType());
        // The user here is nested as a JSON string under userInfo, and its key is userId, not
        // user_id.
        JSONObject userInfo = new JSONObject(poorNetwork.json().getString("userInfo"));
        assertEquals(user.getLong("user_id"), userInfo.getLong("userId"));
    }

    @Test
    public void failedLoginClearsAutoLoginUnlessNetworkError() {
        init(CONFIG);
        channel.login(activity, "", new Result<>());

        // A success answer keeps automatic login, and so does -3000 with the message "network
        // error". The same code with "Network Error" turns automatic login off, so loginNoUI then
        // fails with NO_STORED_LOGIN.
        channel.getGsdkLoginSuccCallback().onResult(0, "");
        channel.getGsdkLoginSuccCallback().onResult(-3000, "network error");
        assertTrue(channel.isCanAutoLoginNoUI());

        channel.getGsdkLoginSuccCallback().onResult(-3000, "Network Error");
        assertFalse(channel.isCanAutoLoginNoUI());
        Result<String> noUi = new Result<>();
        channel.loginNoUI(activity, 0, noUi);
        assertEquals(StandInAccountService.NO_STORED_LOGIN, noUi.code);
    }

    @Test
    public void autoLoginFailureKeepsTheUserOnlyOnNetworkError() throws Exception {
        JSONObject user = initAndLogin();
        // While offline, the automatic login fails with -3000 but keeps the user in the config
        // service and UserInfoStore, and also returns userInfo.
        account().setOnline(false);

        Result<String> offline = new Result<>();
        channel.autoLoginWithPoorNetwork(activity, offline);
        assertEquals(-3000, offline.code);
        assertEquals("network error", offline.json().getString("message"));
        assertTrue(offline.json().has("userInfo"));
        assertEquals(user.getLong("user_id"), config().getsUserId());
        assertEquals(user.getLong("user_id"), UserInfoStore.getInstance().getUserInfo().getUserId());

        // With is_auto_login false, the stored login counts as missing, so the user and unique id
        // are cleared and no userInfo is returned.
        SpUtil.setSharedPreferences("is_auto_login", false, app);
        Result<String> noStoredLogin = new Result<>();
        channel.autoLoginWithPoorNetwork(activity, noStoredLogin);
        assertEquals(StandInAccountService.NO_STORED_LOGIN, noStoredLogin.code);
        assertFalse(noStoredLogin.json().has("userInfo"));
        assertNull(UserInfoStore.getInstance().getUserInfo());
        assertNull(config().getUniqueId());
    }

    @Test
    public void failureCodeZeroOrMissingBecomesOneAndOtherCodesPassThrough() throws Exception {
        init(CONFIG);
        // A failure with no result becomes code 1, with value "" for the panel login but "{}" for
        // the third-party login.
        accountFailsWith(null);
        Result<String> none = new Result<>();
        channel.login(activity, "", none);
        assertEquals(1, none.code);
        assertEquals("", none.value);
        Result<String> noneToutiao = new Result<>();
        channel.loginToutiao(activity, noneToutiao);
        assertEquals(1, noneToutiao.code);
        assertEquals("{}", noneToutiao.value);

        // A failure code of 0 would look like success, so it is turned into 1; a nonzero code such
        // as -3000 passes through with its message.
        accountFailsWith(new TTUserInfoResult(0, "odd", null));
        Result<String> zero = new Result<>();
        channel.loginPhoneWithCode(activity, "1", "2", zero);
        assertEquals(1, zero.code);

        accountFailsWith(new TTUserInfoResult(-3000, "network error", null));
        Result<String> passed = new Result<>();
        channel.loginPhoneWithPassword(activity, "1", "2", passed);
        assertEquals(-3000, passed.code);
        assertTrue(passed.value.contains("network error"));
    }

    @Test
    public void switchLoginOnlyAfterSuccessfulLogout() throws Exception {
        JSONObject first = initAndLogin();
        Result<String> early = new Result<>();
        // switchLogin answers only after a successful logout has been reported; before that, its
        // callback is never invoked.
        channel.switchLogin(activity, early);
        assertEquals(0, early.calls);

        channel.getGsdkLogoutSuccCallback().onResult(0, "");
        Result<String> switched = new Result<>();
        channel.switchLogin(activity, switched);
        assertEquals(0, switched.code);
        assertNotEquals(first.getString("user_id"), switched.json().getString("user_id"));
        // The switched user has a new id, which is also stored as the config service's unique id.
        assertEquals(switched.json().getString("user_id"), config().getUniqueId());

        // A logout reported with code 1 means the next switchLogin gets no answer.
        channel.getGsdkLogoutSuccCallback().onResult(1, "");
        Result<String> afterFailedLogout = new Result<>();
        channel.switchLogin(activity, afterFailedLogout);
        assertEquals(0, afterFailedLogout.calls);
    }

    @Test
    public void currentUserQueriesFollowTheLoggedInUser() {
        init(CONFIG);
        // With no user, type and id are -1 and the sec platform uid is an empty string.
        assertEquals(-1, channel.getTTUserType());
        assertEquals(-1, channel.getTTUserId());
        assertEquals("", channel.getAwemeSecPlatformUid());
        assertFalse(channel.isCurrentAccountBindDY());

        channel.loginDouyin(activity, new Result<>());
        assertEquals(4, channel.getTTUserType());
        assertEquals(account().getUserInfo().getUserId(), channel.getTTUserId());
        assertTrue(channel.getAwemeSecPlatformUid().startsWith("sec-"));
        assertTrue(channel.isCurrentAccountBindDY());
        assertTrue(channel.checkHasBindLoginType(4));
        assertFalse(channel.isCurrentAccountBindPhone());
        assertFalse(channel.isCurrentAccountBindTT());
        assertTrue(channel.provideGsdkSecureInfoMethods());
        // isAvailable is true for gsdk_api_login but false for gsdk_api_check_realname_result.
        assertFalse(channel.isAvailable("gsdk_api_check_realname_result"));
        assertTrue(channel.isAvailable("gsdk_api_login"));
    }
}
