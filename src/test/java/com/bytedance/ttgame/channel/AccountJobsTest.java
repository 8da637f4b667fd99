/*
 * Tests the account features RealChannel passes on to the account service: real-name verification
 * with and without UI, user center and bind panels, guest release, phone passwords, friend-chain
 * permission and QR login. Most tests first call init(CONFIG) and then log in through one of the
 * channel's login calls, because every feature here first checks for a logged-in user. Failures
 * are forced in two ways: the account service is switched offline, or accountFailsWith swaps in a
 * service that fails every call. The assertions then read back the callback's outer code, the
 * inner info code, and any message or toast text.
 */
package com.bytedance.ttgame.channel;

import com.bytedance.ttgame.channelapi.ChannelRealNameVerifyInfo;
import com.bytedance.ttgame.channelapi.IChannelAccountBindCallback;
import com.bytedance.ttgame.host.StandInAccountService;

import g.tt_sdk_account.UserInfoStore;
import optional.channel_toutiao.ToutiaoLoginChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountJobsTest extends ChannelTestBase {
    /** An id number of someone born on 1 January, 20 years ago. */
    private static final String ADULT_ID = "110101" + (Calendar.getInstance().get(Calendar.YEAR) - 20) + "0101123X";

    /**
     * The localized text that both the toast and the info message are compared against whenever no
     * user is logged in.
     */
    private String notLoggedIn() {
        return app.getString(R.string.gsdk_account_not_login);
    }

    /**
     * The cast is needed because realNameVerifyNoUI is called on RealChannel itself rather than
     * through IChannel; the Result that comes back holds the last callback.
     */
    private Result<ChannelRealNameVerifyInfo> verifyNoUi(String name, String id) {
        Result<ChannelRealNameVerifyInfo> result = new Result<>();
        ((RealChannel) channel).realNameVerifyNoUI(name, id, result);
        return result;
    }

    /**
     * sendcode has to run first so that lastSms reads the code just issued for this phone, not an
     * older SMS; if no SMS has been logged at all, lastSms throws.
     */
    private void loginPhone(String phone) {
        channel.sendcode(activity, phone);
        channel.loginPhoneWithCode(activity, phone, lastSms(), new Result<>());
    }

    /**
     * Without a user, realNameVerify answers with outer code 1 and info code -109800 and also
     * shows the not-logged-in toast. After login, the panel reports verified.
     */
    @Test
    public void realNameVerifyNeedsLoginThenAnswersOnceWhenVerified() {
        init(CONFIG);
        Result<ChannelRealNameVerifyInfo> notLogged = new Result<>();
        channel.realNameVerify(activity, 0, notLogged);
        assertEquals(1, notLogged.code);
        assertEquals(-109800, notLogged.value.code);
        assertEquals(notLoggedIn(), ShadowToast.getTextOfLatestToast());

        channel.login(activity, "", new Result<>());
        Result<ChannelRealNameVerifyInfo> panel = new Result<>();
        channel.realNameVerify(activity, 0, panel);
        assertEquals(0, panel.code);
        assertTrue(panel.value.isVerify);

        // A third call on an already verified user must invoke its callback exactly once (calls ==
        // 1) and still report verified.
        Result<ChannelRealNameVerifyInfo> again = new Result<>();
        channel.realNameVerify(activity, 0, again);
        assertEquals(1, again.calls);
        assertEquals(0, again.code);
        assertTrue(again.value.isVerify);
    }

    @Test
    public void realNameStatusComesFromTheAccountService() throws Exception {
        init(CONFIG);
        Result<ChannelRealNameVerifyInfo> notLogged = new Result<>();
        // Here the not-logged-in outer code is 2, unlike the 1 that realNameVerify gives for the
        // same case; the info code is -109800 in both.
        channel.isVerifyV2(activity, notLogged);
        assertEquals(2, notLogged.code);
        assertEquals(-109800, notLogged.value.code);

        channel.login(activity, "", new Result<>());
        // Verifying without UI stores the name and id in the account service, and isVerifyV2 reads
        // the same values back.
        verifyNoUi("Li Lei", ADULT_ID);
        Result<ChannelRealNameVerifyInfo> status = new Result<>();
        channel.isVerifyV2(activity, status);
        assertEquals(0, status.code);
        assertTrue(status.value.isVerify);
        assertEquals("Li Lei", status.value.realName);
        assertEquals(ADULT_ID, status.value.identityNumber);
    }

    @Test
    public void realNameStatusFailuresAreMappedByCode() {
        init(CONFIG);
        channel.login(activity, "", new Result<>());
        verifyNoUi("Li Lei", ADULT_ID);
        // Once the service is offline, the info code is -3000 with the network-error text.
        // isVerify stays true, so the verified state reported earlier is kept.
        account().setOnline(false);
        Result<ChannelRealNameVerifyInfo> offline = new Result<>();
        channel.isVerifyV2(activity, offline);
        assertEquals(1, offline.code);
        assertEquals(-3000, offline.value.code);
        assertEquals(app.getString(R.string.gsdk_account_network_error), offline.value.message);
        assertTrue(offline.value.isVerify);

        // the service has no user while the host still has one
        UserInfoStore.getInstance().setUserInfo(null);
        Result<ChannelRealNameVerifyInfo> noUser = new Result<>();
        channel.isVerifyV2(activity, noUser);
        assertEquals(1, noUser.code);
        assertEquals(-109800, noUser.value.code);
        assertEquals(notLoggedIn(), noUser.value.message);

        // With a failure that carries no result, both the outer code and the info code fall back
        // to 1.
        accountFailsWith(null);
        Result<ChannelRealNameVerifyInfo> noResult = new Result<>();
        channel.isVerifyV2(activity, noResult);
        assertEquals(1, noResult.code);
        assertEquals(1, noResult.value.code);
    }

    @Test
    public void realNameWithoutUiVerifiesOnceAndRejectsBadInput() {
        init(CONFIG);
        // Before login, verifying without UI gives -109800 as the info code.
        assertEquals(-109800, verifyNoUi("Li Lei", ADULT_ID).value.code);
        channel.login(activity, "", new Result<>());

        // An empty id is rejected: INVALID_ID comes back as the outer code and the user stays
        // unverified.
        Result<ChannelRealNameVerifyInfo> empty = verifyNoUi("Li Lei", "");
        assertEquals(StandInAccountService.INVALID_ID, empty.code);
        assertFalse(empty.value.isVerify);

        Result<ChannelRealNameVerifyInfo> verified = verifyNoUi("Li Lei", ADULT_ID);
        assertEquals(0, verified.code);
        assertTrue(verified.value.isVerify);
        assertEquals(20, verified.value.age);
        // An adult gets an empty anti_messgae; the 12-year-old in the next test gets a non-empty
        // one.
        assertEquals("", verified.value.anti_messgae);

        // Verifying a second time answers with outer code -1202 but still reports isVerify true.
        Result<ChannelRealNameVerifyInfo> again = verifyNoUi("Li Lei", ADULT_ID);
        assertEquals(-1202, again.code);
        assertTrue(again.value.isVerify);

        accountFailsWith(null);
        Result<ChannelRealNameVerifyInfo> noResult = verifyNoUi("Li Lei", ADULT_ID);
        assertEquals(1, noResult.code);
        assertFalse(noResult.value.isVerify);
    }

    @Test
    public void realNameThroughThirdPartyAppParsesItsAnswer() {
        init(CONFIG);
        // The third-party login has to come first, because the support query and the verification
        // below both depend on the current user.
        channel.loginDouyin(activity, new Result<>());
        Result<String> support = new Result<>();
        channel.canSupportRealNameWithDouyin(activity, support);
        assertEquals(0, support.code);
        assertEquals("true", support.value);

        Result<ChannelRealNameVerifyInfo> bad = new Result<>();
        // The id "12345" is rejected with INVALID_ID. Here that code sits in the info code, while
        // the outer code is 1, the reverse of the no-UI case above.
        channel.realNameWithDouyin(activity, "Han Meimei", "12345", bad);
        assertEquals(1, bad.code);
        assertEquals(StandInAccountService.INVALID_ID, bad.value.code);
        assertFalse(bad.value.isVerify);

        // Same pattern as ADULT_ID with a birth year 12 years back, so the computed age is exactly
        // 12 and a non-empty anti_messgae is expected.
        String minorId = "110101" + (Calendar.getInstance().get(Calendar.YEAR) - 12) + "01011234";
        Result<ChannelRealNameVerifyInfo> verified = new Result<>();
        channel.realNameWithDouyin(activity, "Han Meimei", minorId, verified);
        assertEquals(0, verified.code);
        assertTrue(verified.value.isVerify);
        assertEquals(12, verified.value.age);
        assertFalse(verified.value.anti_messgae.isEmpty());
    }

    @Test
    public void userCenterNeedsLoginAndPassesTheCallbackJson() throws Exception {
        init(CONFIG);
        Result<String> notLogged = new Result<>();
        // openUserCenter returns its code directly. Without a user, both overloads return -109800
        // and never invoke the callback (calls stays 0).
        assertEquals(-109800, channel.openUserCenter(activity, notLogged));
        assertEquals(-109800, channel.openUserCenter(activity, true, notLogged));
        assertEquals(0, notLogged.calls);

        channel.login(activity, "", new Result<>());
        Result<String> center = new Result<>();
        assertEquals(0, channel.openUserCenter(activity, center));
        // Before verification, the user center's callback JSON names realName as next_action.
        assertEquals("realName", center.json().getString("next_action"));

        Result<String> operate = new Result<>();
        assertEquals(0, channel.openUserCenter(activity, true, operate));
        assertEquals(0, operate.json().getInt("operation_type"));
        verifyNoUi("Li Lei", ADULT_ID);
        // operate is reused; Result keeps only the last answer, so the assertions below see the
        // post-verification JSON, where operation_type is 7 and age is 20.
        channel.openUserCenter(activity, true, operate);
        assertEquals(7, operate.json().getInt("operation_type"));
        assertEquals(20, operate.json().getInt("age"));
    }

    /** Records each bind callback as "success|failed type code message". */
    private static class BindResult implements IChannelAccountBindCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(int type, int code, String msg) {
            calls.add("success " + type + " " + code + " " + msg);
        }

        @Override
        public void onFailed(int type, int code, String errorJson) {
            calls.add("failed " + type + " " + code + " " + errorJson);
        }
    }

    @Test
    public void accountManagementAndBindMobilePanels() throws Exception {
        init(CONFIG);
        BindResult bind = new BindResult();
        // Without a user, the management panel returns -109800 directly. The bind-mobile panel,
        // given a null activity, still returns 0 and reports the failure through the callback as
        // type 2 with a JSON message.
        assertEquals(-109800, channel.openAccountManagementPanel(activity, bind));
        assertEquals(0, channel.openBindMobilePanel(null, bind));
        assertTrue(bind.calls.get(0).startsWith("failed 2 -109800 "));
        // split with limit 4 keeps any spaces inside the JSON: "failed 2 -109800 {...}" becomes
        // ["failed", "2", "-109800", "{...}"], and index 3 is parsed.
        assertEquals("not logged in", new JSONObject(bind.calls.get(0).split(" ", 4)[3]).getString("message"));

        channel.loginVisitor(activity, new Result<>());
        assertEquals(0, channel.openAccountManagementPanel(activity, bind));
        assertEquals("success 1 0 success", bind.calls.get(1));
        assertEquals(0, channel.openBindMobilePanel(activity, bind));
        assertEquals("success 2 0 mobile bound", bind.calls.get(2));
        // After the bind panel succeeds, the visitor counts as having a bound phone.
        assertTrue(channel.isCurrentAccountBindPhone());

        // A phone user already has a mobile bound, so the panel adds no callback (size stays 3)
        // and only shows the already-bound toast.
        loginPhone("13800000003");
        assertEquals(0, channel.openBindMobilePanel(activity, bind));
        assertEquals(3, bind.calls.size());
        assertEquals(app.getString(R.string.gsdk_account_mobile_has_bound_to_account), ShadowToast.getTextOfLatestToast());

        // With no result from the service, both panels still return 0 and each reports type 0,
        // code 1 and an empty message.
        accountFailsWith(null);
        assertEquals(0, channel.openAccountManagementPanel(activity, bind));
        assertEquals(0, channel.openBindMobilePanel(activity, bind));
        assertEquals(Arrays.asList("failed 0 1 {\"message\":\"\"}", "failed 0 1 {\"message\":\"\"}"),
                bind.calls.subList(3, 5));
    }

    /**
     * Binding a phone keeps the visitor's user id and changes the user type from 1 to 2. A second
     * bind fails with NOT_A_VISITOR, because the user is no longer a visitor.
     */
    @Test
    public void visitorBindsAPhone() throws Exception {
        init(CONFIG);
        channel.loginVisitor(activity, new Result<>());
        long visitorId = channel.getTTUserId();

        Result<String> bound = new Result<>();
        new ToutiaoLoginChannel().bindVisitorPhone(activity, bound);
        assertEquals(0, bound.code);
        assertEquals(String.valueOf(visitorId), bound.json().getString("user_id"));
        assertEquals(2, channel.getTTUserType());

        Result<String> notVisitor = new Result<>();
        new ToutiaoLoginChannel().bindVisitorPhone(activity, notVisitor);
        assertEquals(StandInAccountService.NOT_A_VISITOR, notVisitor.code);
    }

    @Test
    public void releaseGuestTellsWhetherToLogOut() throws Exception {
        init(CONFIG);
        Result<String> notLogged = new Result<>();
        // Without a user, releaseGuest fails with outer code 1 and puts -109800 in the JSON
        // errorCode.
        channel.releaseGuest(notLogged);
        assertEquals(1, notLogged.code);
        assertEquals(-109800, notLogged.json().getInt("errorCode"));

        channel.loginVisitor(activity, new Result<>());
        Result<String> released = new Result<>();
        channel.releaseGuest(released);
        assertEquals(0, released.code);
        assertEquals(0, released.json().getInt("errorCode"));
        assertEquals("success", released.json().getString("errorMsg"));
        assertTrue(released.json().getBoolean("isNeedLogout"));
    }

    @Test
    public void phonePasswordsAreCheckedSetAndResetWithSmsCode() {
        init(CONFIG);
        channel.loginVisitor(activity, new Result<>());
        // A visitor has no phone, so setting a password fails with code 1 and false.
        Result<Boolean> noPhone = new Result<>();
        channel.setCurrentPhonePassword(activity, "secret-1", noPhone);
        assertEquals(1, noPhone.code);
        assertFalse(noPhone.value);

        loginPhone("13800000004");
        Result<Boolean> check = new Result<>();
        // Before a password is set, the check answers with code 1; after setPassword, the same
        // Result is reused and reads code 0 and true.
        channel.checkPhoneHasPassword(activity, "13800000004", check);
        assertEquals(1, check.code);
        Result<Boolean> set = new Result<>();
        channel.setCurrentPhonePassword(activity, "secret-1", set);
        assertEquals(0, set.code);
        assertTrue(set.value);
        channel.checkPhoneHasPassword(activity, "13800000004", check);
        assertEquals(0, check.code);
        assertTrue(check.value);

        Result<Boolean> wrongCode = new Result<>();
        // "bad" was never issued as a code, so the reset fails; only the code sent by
        // sendcodeForChangePwd is accepted.
        channel.resetCurrentPhonePassword(activity, "secret-2", "bad", wrongCode);
        assertEquals(1, wrongCode.code);
        channel.sendcodeForChangePwd(activity);
        Result<Boolean> reset = new Result<>();
        channel.resetCurrentPhonePassword(activity, "secret-2", lastSms(), reset);
        assertEquals(0, reset.code);
        Result<String> login = new Result<>();
        // Logging in with the new password proves that the reset took effect.
        channel.loginPhoneWithPassword(activity, "13800000004", "secret-2", login);
        assertEquals(0, login.code);
    }

    /**
     * The permission Result and the info Result are each reused, so every assertion reads the
     * answer to the call just before it.
     */
    @Test
    public void friendChainNeedsLoginAndFollowsThePlatformPermission() throws Exception {
        init(CONFIG);
        Result<String> permission = new Result<>();
        channel.hasOpenFriendChainPermission(1, permission);
        assertEquals(1, permission.code);
        assertEquals(-109800, permission.json().getInt("code"));
        Result<String> info = new Result<>();
        channel.showFriendChainInfo(1, false, info);
        assertEquals(1, info.code);
        assertEquals(app.getString(R.string.gsdk_not_login), info.json().getString("message"));

        // After the third-party login covered by aweme_friend_permission in CONFIG, permission is
        // granted and the friend list comes back empty.
        channel.loginDouyin(activity, new Result<>());
        channel.hasOpenFriendChainPermission(1, permission);
        assertEquals(0, permission.code);
        assertTrue(permission.json().getBoolean("has_permission"));
        channel.showFriendChainInfo(1, false, info);
        assertEquals(0, info.code);
        assertEquals(0, info.json().getJSONObject("data").getJSONArray("friends").length());

        // After switching to the other third-party login, permission is denied and
        // showFriendChainInfo fails with NO_PERMISSION.
        channel.loginToutiao(activity, new Result<>());
        channel.hasOpenFriendChainPermission(1, permission);
        assertFalse(permission.json().getBoolean("has_permission"));
        channel.showFriendChainInfo(1, false, info);
        assertEquals(1, info.code);
        assertEquals(StandInAccountService.NO_PERMISSION, info.json().getInt("code"));
    }

    @Test
    public void qrCodeLoginPassesTheServiceAnswerOn() {
        init(CONFIG);
        Result<String> notLogged = new Result<>();
        channel.scanQRCodeLogin(app, "qr-1", notLogged);
        // The not-logged-in code -109800 arrives as the outer code here, not inside a JSON or info
        // object.
        assertEquals(-109800, notLogged.code);

        channel.login(activity, "", new Result<>());
        Result<String> confirmed = new Result<>();
        channel.scanQRCodeLogin(app, "qr-1", confirmed);
        assertEquals(0, confirmed.code);
        assertEquals("qr code login confirmed", confirmed.value);
    }

    @Test
    public void protocolPanelOpensInTheAccountService() {
        // No init or login is needed; the panel opens in the account service and leaves it without
        // a user.
        channel.openProtocolPanel(activity);
        assertEquals(1, account().protocolPanelOpened);
        assertNull(account().getUserInfo());
    }
}
