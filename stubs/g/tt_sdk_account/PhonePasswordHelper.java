/* Stand-in for the host game SDK (not part of this module):  asks the account stand-in whether a phone has a password. */
package g.tt_sdk_account;

import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.host.StandInAccountService;

public class PhonePasswordHelper {
    public static void checkPhoneNumberHasPassword(String phone, Context context, ICallback<Boolean> callback) {
        if (StandInAccountService.get().hasPassword(phone)) {
            callback.onSuccess(true);
        } else {
            callback.onFailed(false);
        }
    }
}
