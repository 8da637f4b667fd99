/*
 * Drives the channel's pay path and its status reporting through ChannelTestBase. Each test
 * initialises the channel, calls pay through the pay helper and reads back the code and
 * ChannelPayResult that the callback was given. The IPayService held by ModuleManager decides
 * whether the order counts as paid: setPaidForTest switches it to paid, or a dynamic proxy
 * replaces it. tr.sent and the recorders' monitorEvents show which status events went out.
 * PayStatusReporter is also tested on its own, and the last test checks the manifest entry and
 * lifecycle of TTGMWXPayEntryActivity under Robolectric.
 */
package com.bytedance.ttgame.channel;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import com.bytedance.ttgame.channel.pay.TTGMWXPayEntryActivity;
import com.bytedance.ttgame.channelapi.ChannelPayResult;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.host.StandInPayService;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayResult;

import g.wrapper_apm.tr;
import optional.channel_toutiao.PayStatusReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PayJobsTest extends ChannelTestBase {

    /**
     * Sends the order data with an empty extra and currency CNY, and returns the callback itself.
     * The tests read it as soon as pay returns, so they count on the channel answering before the
     * call returns.
     */
    private Result<ChannelPayResult> pay(String orderData) {
        Result<ChannelPayResult> result = new Result<>();
        channel.pay(activity, orderData, "", "CNY", result);
        return result;
    }

    @Test
    public void payAnswersUnpaidWithTheOrderFilledIn() throws Exception {
        // With the pay service left as registered, pay ends with code 1 and the service's UNPAID
        // code. The order's id and amount, and the currency given to pay, still come back filled
        // in.
        init(CONFIG);
        Result<ChannelPayResult> unpaid = pay(order(false));

        assertEquals(1, unpaid.code);
        assertEquals(StandInPayService.UNPAID, unpaid.value.channelCode);
        assertEquals("unpaid: no payment was made", unpaid.value.channelMsg);
        assertEquals("order-1", unpaid.value.orderId);
        assertEquals("600", unpaid.value.amount);
        assertEquals("CNY", unpaid.value.currency);
        // An unpaid answer sends no status event.
        assertTrue(tr.sent.isEmpty());
    }

    @Test
    public void badOrderDataAndLocalBlockAreRejectedBeforePaying() throws Exception {
        init(CONFIG);
        // Input that is not base64, a valid base64 string, null and order(true) must all get the
        // same refusal with no order id, so the channel answers before it reads any order into the
        // result.
        for (String orderData : Arrays.asList("%%not base64%%", "bm90IGpzb24=", null, order(true))) {
            Result<ChannelPayResult> rejected = pay(orderData);
            assertEquals(1, rejected.code);
            assertEquals(-40001, rejected.value.channelCode);
            assertEquals("shark local blocking", rejected.value.channelMsg);
            assertNull(rejected.value.orderId);
        }
    }

    @Test
    public void paidOrderSucceedsAndReportsStatus() throws Exception {
        init(CONFIG);
        ((StandInPayService) ModuleManager.INSTANCE.getService(IPayService.class)).setPaidForTest(true);
        Result<ChannelPayResult> paid = pay(order(false));

        assertEquals(0, paid.code);
        assertEquals(0, paid.value.channelCode);
        assertEquals("pay success.", paid.value.channelMsg);
        assertEquals("order-1", paid.value.extraInfo.get("order_id"));
        // One success gives exactly one entry in tr.sent and one in monitorEvents. The entry holds
        // the event name first, a JSON whose status is 0 second, and a JSON whose extra carries
        // the product id fourth.
        assertEquals(1, tr.sent.size());
        assertEquals("gsdk_cj_pay_status_all", tr.sent.get(0)[0]);
        assertEquals(0, ((JSONObject) tr.sent.get(0)[1]).getInt("status"));
        assertEquals("gems_60", ((JSONObject) tr.sent.get(0)[3]).getJSONObject("extra").getString("product_id"));
        assertEquals(1, recorders().monitorEvents.size());

        // a billing service may report success without a result
        ModuleManager.INSTANCE.registerService(IPayService.class, (IPayService) Proxy.newProxyInstance(
                IPayService.class.getClassLoader(), new Class<?>[]{IPayService.class},
                (proxy, method, args) -> {
                    ((ICallback<PayResult>) args[2]).onSuccess(null);
                    // Every call on this proxy is treated as a pay whose callback is its third
                    // argument and returns null, so the channel sees success with no PayResult.
                    return null;
                }));
        Result<ChannelPayResult> paidNoResult = pay(order(false));
        assertEquals(0, paidNoResult.code);
        assertEquals("pay success.", paidNoResult.value.channelMsg);
        // With no PayResult the channel still reports success, and extraInfo stays null rather
        // than an empty map.
        assertNull(paidNoResult.value.extraInfo);
    }

    @Test
    public void statusReporterSendsSuccessCancelAndErrorEvents() throws Exception {
        // Used without init, these three reports make four events. An error goes out under both
        // gsdk_cj_pay_status_all and gsdk_cj_pay_status_error, as indices 2 and 3 show.
        PayStatusReporter reporter = new PayStatusReporter("gems_60", "order-2");
        reporter.markStart();
        reporter.reportSuccess();
        reporter.reportCancelled();
        reporter.reportError(-7, "card declined");

        List<Object[]> events = recorders().monitorEvents;
        // Each event is an array of name, status JSON, timing JSON and a JSON holding extra, and
        // tr.sent gets the same count.
        assertEquals(4, events.size());
        assertEquals(4, tr.sent.size());
        assertEquals(0, ((JSONObject) events.get(0)[1]).getInt("status"));
        assertTrue(((JSONObject) events.get(0)[2]).getLong("duration") >= 0);
        assertEquals("order-2", ((JSONObject) events.get(0)[3]).getJSONObject("extra").getString("order_id"));
        assertEquals(2, ((JSONObject) events.get(1)[1]).getInt("status"));
        // Only the success after markStart carries a timing object; the cancel that follows has
        // null in that slot.
        assertNull(events.get(1)[2]);
        assertEquals("gsdk_cj_pay_status_all", events.get(2)[0]);
        assertEquals("gsdk_cj_pay_status_error", events.get(3)[0]);
        JSONObject error = (JSONObject) events.get(3)[1];
        assertEquals(1, error.getInt("status"));
        assertEquals(-7, error.getInt("error_code"));
        assertEquals("card declined", ((JSONObject) events.get(3)[3]).getJSONObject("extra").getString("error_msg"));
    }

    @Test
    public void elapsedTimeIsZeroWithoutStartAndResetsAfterReading() {
        PayStatusReporter reporter = new PayStatusReporter("gems_60", "order-3");
        assertEquals(0, reporter.getElapsedTime());
        reporter.markStart();
        // This first read depends on timing, so it is not checked. Reading clears the start, so
        // the second read is 0.
        reporter.getElapsedTime();
        assertEquals(0, reporter.getElapsedTime());
    }

    @Test
    public void weChatPayEntryIsDeclaredExportedAndHandsOver() throws Exception {
        // exported must be true in the manifest so that an app other than this one can start the
        // activity.
        ActivityInfo info = app.getPackageManager().getActivityInfo(
                new ComponentName(app, TTGMWXPayEntryActivity.class), 0);
        assertTrue(info.exported);

        TTGMWXPayEntryActivity entry = Robolectric.buildActivity(TTGMWXPayEntryActivity.class).setup().get();
        // setup() runs the activity through create, start and resume. By then it must have called
        // finish(), while it has not yet been destroyed.
        assertTrue(entry.isFinishing());
        assertFalse(entry.isDestroyed());
    }
}
