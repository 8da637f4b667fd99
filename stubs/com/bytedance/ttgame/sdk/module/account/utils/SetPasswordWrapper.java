/* Stand-in for the host game SDK (not part of this module):  sets or resets the current phone user's password through the account stand-in. */
package com.bytedance.ttgame.sdk.module.account.utils;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.host.StandInAccountService;

public class SetPasswordWrapper {
    private final String password;

    public SetPasswordWrapper(Activity activity, String password) {
        this.password = password;
    }

    public void setPassword(ICallback<Boolean> callback) {
        answer(StandInAccountService.get().setPassword(password, null), callback);
    }

    public void resetPassword(ICallback<Boolean> callback, String smsCode) {
        answer(StandInAccountService.get().setPassword(password, smsCode), callback);
    }

    private static void answer(boolean done, ICallback<Boolean> callback) {
        if (done) {
            callback.onSuccess(true);
        } else {
            callback.onFailed(false);
        }
    }
}
