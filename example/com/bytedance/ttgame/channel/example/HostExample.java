/*
 * Runs one host session against RealChannel under Robolectric and prints each callback as one
 * line, taking the same setup steps that ChannelTestBase.setUpHost takes before every test.
 * HostServices.setUp runs before the channel is created, and the calls then follow the order init,
 * login, pay, each answering through its own lambda.
 */
package com.bytedance.ttgame.channel.example;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;

import com.bytedance.ttgame.channel.RealChannel;
import com.bytedance.ttgame.channelapi.IChannel;
import com.bytedance.ttgame.host.HostServices;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Does the host's part under Robolectric: sets up the stand-in services, creates RealChannel through
 * IChannel, then init, login and pay, printing every callback on one line.
 * Run: mvn -B -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        System.out.println(); // after JUnit's progress dot
        Application app = RuntimeEnvironment.getApplication();
        HostServices.setUp(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IChannel channel = new RealChannel();

        // The path is relative to the working directory, so the run has to start from the project
        // root; a missing file throws here, before any channel call is made.
        String config = new String(Files.readAllBytes(Paths.get("example/config.json")), StandardCharsets.UTF_8);
        channel.init(app, true, config, (code, msg) -> System.out.println("init " + code + " " + msg));

        // An empty string as the second argument, the same value every login in the tests passes.
        channel.login(activity, "", (code, user) -> System.out.println("login " + code + " " + user));

        JSONObject order = new JSONObject()
                .put("product_id", "gems_60")
                .put("out_order_no", "order-20261216-0001")
                .put("total_amount", 600)
                .put("currency", "CNY");
        // NO_WRAP keeps the Base64 text on a single line with no line breaks, the same form
        // ChannelTestBase.order builds for pay.
        String orderData = Base64.encodeToString(order.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        channel.pay(activity, orderData, "", "CNY", (code, result) -> System.out.println("pay " + code
                + " channelCode=" + result.channelCode + " channelMsg=" + result.channelMsg
                + " orderId=" + result.orderId + " amount=" + result.amount + " currency=" + result.currency));
    }
}
