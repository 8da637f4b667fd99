/* Stand-in for the host game SDK (not part of this module):  issues a 6-digit code through the account stand-in and logs it as the SMS. */
package gsdk.tt_sdk_account;

import android.app.Activity;
import android.util.Log;

import com.bytedance.ttgame.host.StandInAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

public class SmsCodeSender {
    public static final String TAG = "SmsCodeSender";

    public static void sendCode(Activity activity, String phone) {
        Log.i(TAG, "SMS to " + phone + ": " + StandInAccountService.get().issueSmsCode(phone));
    }

    /** Sends the code to the current user's phone. */
    public static void sendCodeForChangePwd(Activity activity) {
        TTUserInfo user = StandInAccountService.get().getUserInfo();
        if (user != null && user.mobile != null) {
            sendCode(activity, user.mobile);
        }
    }
}
