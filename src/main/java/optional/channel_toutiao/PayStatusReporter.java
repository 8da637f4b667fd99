/*
 * Builds pay status events for one order and passes each to tr.b and to the monitor log service.
 * Callers call markStart when payment begins, then one report method. Each report clears the
 * timer, but only reportSuccess sends the elapsed time, as a duration metric. The status value is
 * 0 for success, 2 for cancel and 1 for error, and every event carries product_id and order_id
 * nested under an extra key.
 */
package optional.channel_toutiao;

import android.os.SystemClock;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import g.wrapper_apm.tr;

import org.json.JSONObject;

/**
 * 支付状态统计类
 */
public class PayStatusReporter extends JsonHelper {
    // 成功，失败，取消，都要上报的事件
    private static final String STATUS_ALL_EVENT = "gsdk_cj_pay_status_all";
    // 失败时，上报错误日志
    private static final String STATUS_ERROR_EVENT = "gsdk_cj_pay_status_error";

    private String productId;
    private String orderId;

    /**
     * 支付计时起点，为0时表示未开始计时
     */
    private long startTimeMillis = 0L;

    public PayStatusReporter(String productId, String orderId) {
        this.productId = productId;
        this.orderId = orderId;
    }

    public void markStart() {
        startTimeMillis = SystemClock.uptimeMillis();
    }

    public long getElapsedTime() {
        // A timer that was never started or was already read gives 0. For example, markStart at
        // uptime 1000 and a read at 3500 gives 2500, and a second read then gives 0.
        long costTime = startTimeMillis > 0 ? SystemClock.uptimeMillis() - startTimeMillis : 0;
        startTimeMillis = 0L;
        return costTime;
    }

    public void reportSuccess() {
        long costTime = getElapsedTime();
        JSONObject status = new JSONObject();
        putLong(status, "status", 0);

        JSONObject metric = new JSONObject();
        putLong(metric, "duration", costTime);

        JSONObject dimension = new JSONObject();
        putString(dimension, "product_id", productId);
        putString(dimension, "order_id", orderId);

        sendEvent(STATUS_ALL_EVENT, status, metric, wrapInExtra(dimension));
    }

    public void reportCancelled() {
        // The elapsed time is read only to reset the timer; it is not sent.
        getElapsedTime();
        JSONObject status = new JSONObject();
        putLong(status, "status", 2);

        JSONObject dimension = new JSONObject();
        putString(dimension, "product_id", productId);
        putString(dimension, "order_id", orderId);

        sendEvent(STATUS_ALL_EVENT, status, null, wrapInExtra(dimension));
    }

    public void reportError(int errorCode, String message) {
        getElapsedTime();
        JSONObject status = new JSONObject();
        putLong(status, "status", 1);
        putLong(status, "error_code", errorCode);

        JSONObject dimension = new JSONObject();
        putString(dimension, "product_id", productId);
        putString(dimension, "order_id", orderId);
        putLong(dimension, "error_code", errorCode);
        putString(dimension, "error_msg", message);

        JSONObject extra = wrapInExtra(dimension);

        // An error event goes out twice, under the all-status name and the error name, and both
        // sends share the same status and extra objects.
        sendEvent(STATUS_ALL_EVENT, status, null, extra);
        sendEvent(STATUS_ERROR_EVENT, status, null, extra);
    }

    private void sendEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra) {
        tr.b(eventName, category, metric, extra);
        ISdkMonitorLogService sdkMonitorLogService = ModuleManager.INSTANCE.getService(
                ISdkMonitorLogService.class);
        // getService is used without a null check, so the monitor service must be registered
        // before any report.
        sdkMonitorLogService.monitorEvent(eventName, category, metric, extra);
    }
}
