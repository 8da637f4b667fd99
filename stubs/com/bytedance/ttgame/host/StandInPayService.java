/* Stand-in for the host game SDK (not part of this module):  billing. It answers unpaid; only a test's own call to setPaidForTest makes it pay. */
package com.bytedance.ttgame.host;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.pay.api.CnPayInfo;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.pay.api.PayConfig;
import com.bytedance.ttgame.module.pay.api.PayResult;

import java.util.HashMap;

public class StandInPayService implements IPayService {
    public static final int NOT_INITIALISED = -2001;
    public static final int UNPAID = -2002;
    private PayConfig config;
    private boolean paid;

    @Override
    public void init(Context context, PayConfig config) {
        this.config = config;
    }

    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void pay(Context context, CnPayInfo payInfo, ICallback<PayResult> callback) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("order_id", payInfo.getOutOrderNo());
        extra.put("amount", payInfo.getTotalAmount());
        if (config == null || TextUtils.isEmpty(config.getIapKey())) {
            callback.onFailed(new PayResult(NOT_INITIALISED, "pay service has no iap key", extra));
        } else if (!paid) {
            callback.onFailed(new PayResult(UNPAID, "unpaid: no payment was made", extra));
        } else {
            callback.onSuccess(new PayResult(0, "success", extra));
        }
    }
}
