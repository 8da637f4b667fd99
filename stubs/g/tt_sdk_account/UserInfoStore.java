/* Stand-in for the host game SDK (not part of this module):  holds the current user. */
package g.tt_sdk_account;

import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

public class UserInfoStore {
    private static final UserInfoStore INSTANCE = new UserInfoStore();
    private TTUserInfo userInfo;

    public static UserInfoStore getInstance() {
        return INSTANCE;
    }

    public TTUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(TTUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
