/*
 * Sets up the host side for every channel test: registered services, an Activity and a fresh
 * RealChannel, created before each test. It also provides the helpers the tests share: a recording
 * callback, init and login shortcuts, a Base64 order, the last SMS code, an always-failing account
 * service, and typed getters for the registered services.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;

import com.bytedance.ttgame.channelapi.IChannel;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.host.HostServices;
import com.bytedance.ttgame.host.StandInAccountService;
import com.bytedance.ttgame.host.StandInConfigService;
import com.bytedance.ttgame.host.StandInRecorders;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import gsdk.tt_sdk_account.SmsCodeSender;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The host's part, as in the example: stand-in services for the application, a RealChannel, an Activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTestBase {
    /**
     * Holds the ids and flags the tests depend on: both platform ids, the real-name and friend
     * permissions, an iap key, and is_debug, which sets the log level to DEBUG.
     */
    static final String CONFIG = "{\"app_id\":\"1001\",\"toutiao_platform_id\":\"tt-1\","
            + "\"aweme_platform_id\":\"dy-1\",\"aweme_dy_real_name_permission\":true,"
            + "\"aweme_friend_permission\":true,\"iap_key\":\"iap-1\",\"is_debug\":true}";

    Application app;
    Activity activity;
    IChannel channel;

    /**
     * Runs before every test, so each test starts from a newly set up host with no channel state
     * left over from earlier tests.
     */
    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        HostServices.setUp(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = new RealChannel();
    }

    /** Records the last result a callback got. */
    static class Result<T> implements IChannelCallback<T> {
        int calls;
        int code;
        T value;

        @Override
        public void onResult(int code, T value) {
            calls++;
            this.code = code;
            this.value = value;
        }

        /**
         * Works only when T is String and the value is JSON; otherwise the cast or the parse
         * throws.
         */
        JSONObject json() throws Exception {
            return new JSONObject((String) value);
        }
    }

    /**
     * Returns the Result instead of asserting on it, so tests can check failing configs too.
     */
    Result<String> init(String config) {
        Result<String> result = new Result<>();
        channel.init(app, true, config, result);
        return result;
    }

    /** Inits with CONFIG and logs in through the panel; returns the user JSON. */
    JSONObject initAndLogin() throws Exception {
        assertEquals(0, init(CONFIG).code);
        Result<String> login = new Result<>();
        channel.login(activity, "", login);
        assertEquals(0, login.code);
        return login.json();
    }

    /** A Base64 order JSON, as the host passes it to pay. */
    static String order(boolean localBlock) throws Exception {
        JSONObject order = new JSONObject().put("product_id", "gems_60").put("out_order_no", "order-1")
                .put("total_amount", 600).put("currency", "CNY").put("local_shark_block", localBlock);
        return Base64.encodeToString(order.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The code in the last SMS that the stand-in sent. */
    static String lastSms() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag(SmsCodeSender.TAG);
        String text = sms.get(sms.size() - 1).msg;
        return text.substring(text.length() - 6);
    }

    /** An account service that fails every call with the given result. */
    static void accountFailsWith(TTUserInfoResult result) {
        ModuleManager.INSTANCE.registerService(ITTAccountService.class, (ITTAccountService) Proxy.newProxyInstance(
                ITTAccountService.class.getClassLoader(), new Class<?>[]{ITTAccountService.class},
                (proxy, method, args) -> {
                    // args is null for a method that takes no arguments, so an empty array stands
                    // in for it.
                    for (Object arg : args == null ? new Object[0] : args) {
                        if (arg instanceof ICallback) {
                            ((ICallback<TTUserInfoResult>) arg).onFailed(result);
                        }
                    }
                    return null;
                }));
    }

    /**
     * Returns the account service that HostServices.setUp provided, so tests can switch it offline
     * or read its stored config and user.
     */
    static StandInAccountService account() {
        return StandInAccountService.get();
    }

    /**
     * The cast assumes HostServices registered a StandInConfigService; any other registration
     * throws ClassCastException here.
     */
    static StandInConfigService config() {
        return (StandInConfigService) ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
    }

    /**
     * The recorders object is registered as the AB-test service, which is why it is looked up
     * under IABTestService.
     */
    static StandInRecorders recorders() {
        return (StandInRecorders) ModuleManager.INSTANCE.getService(IABTestService.class);
    }
}
