/*
 * Turns a base64 pay payload into a CnPayInfo and hands the payment to the IPayService module,
 * reporting the outcome through the channel callback. pay decodes and checks the payload, and
 * startPayment runs the payment. The anonymous callback writes the service's PayResult onto the
 * same ChannelPayResult object, so the currency, order id and amounts set beforehand stay in the
 * final result. Status 0 means success and 1 means any failure.
 */
package optional.channel_toutiao;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.channelapi.ChannelPayResult;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.pay.api.CnPayInfo;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayResult;

public class ChannelPayProcessor {

    public void pay(Activity activity, String props, String accessToken, String gameOrderNo,
                    IChannelCallback<ChannelPayResult> callback) {
        // Returns null for a null, undecodable or unparsable payload, which the check below treats
        // the same as a local shark block.
        CnPayInfo payInfo = PayInfoDecoder.decodePayInfo(props);
        ChannelPayResult channelPayResult = new ChannelPayResult();
        // 解析失败或被 shark 本地拦截
        if (payInfo == null || payInfo.isLocalSharkBlock()) {
            channelPayResult.channelCode = -40001;
            channelPayResult.channelMsg = "shark local blocking";
            // Failure status 1 is sent at once from here, and no payment is attempted.
            callback.onResult(1, channelPayResult);
            return;
        }
        channelPayResult.currency = payInfo.getCurrency();
        channelPayResult.orderId = payInfo.getOutOrderNo();
        // Both amount fields carry the same total, so a total of 600 gives amount and realAmount
        // both "600".
        channelPayResult.amount = String.valueOf(payInfo.getTotalAmount());
        channelPayResult.realAmount = String.valueOf(payInfo.getTotalAmount());
        startPayment(activity, payInfo, channelPayResult, callback);
    }

    private void startPayment(Context context, CnPayInfo payInfo, ChannelPayResult channelResult,
                              IChannelCallback<ChannelPayResult> callback) {
        IPayService payService = ModuleManager.INSTANCE.getService(IPayService.class);
        // A new reporter is built for each payment, so its timer and ids belong to this order
        // only.
        PayStatusReporter statusReporter = new PayStatusReporter(payInfo.getProductId(), payInfo.getOutOrderNo());
        statusReporter.markStart();
        payService.pay(context, payInfo, new ICallback<PayResult>() {
            @Override
            public void onSuccess(@Nullable PayResult payResult) {
                onPaySuccess(payResult);
            }

            @Override
            public void onFailed(@Nullable PayResult payResult) {
                onPayFailure(payResult);
            }

            private void onPayFailure(@Nullable PayResult payResult) {
                // A null result falls back to the default error code and a fixed message, so the
                // caller always gets a code.
                int code = payResult == null ? BuildConfig.DEFAULT_ERROR_CODE : payResult.getCode();
                String msg = payResult == null ? "pay failed" : payResult.getMsg();
                channelResult.channelCode = code;
                channelResult.channelMsg = msg;
                // Extra info is copied only when a result exists; otherwise it is set to null
                // explicitly.
                channelResult.setExtraInfo(payResult == null ? null : payResult.getExtraInfo());
                callback.onResult(1, channelResult);
            }

            private void onPaySuccess(@Nullable PayResult payResult) {
                // Reporting comes before the callback, so the duration measured from markStart
                // covers the payment up to this point.
                statusReporter.reportSuccess();
                channelResult.channelCode = 0;
                channelResult.channelMsg = "pay success.";
                channelResult.setExtraInfo(payResult == null ? null : payResult.getExtraInfo());
                callback.onResult(0, channelResult);
            }
        });
    }
}
