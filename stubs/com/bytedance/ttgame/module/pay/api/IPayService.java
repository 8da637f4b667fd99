/* Stand-in for the host game SDK (not part of this module):  the host's billing service. */
package com.bytedance.ttgame.module.pay.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;

public interface IPayService {
    void init(Context context, PayConfig config);

    void pay(Context context, CnPayInfo payInfo, ICallback<PayResult> callback);
}
