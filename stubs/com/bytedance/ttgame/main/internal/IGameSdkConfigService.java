/* Stand-in for the host game SDK (not part of this module):  the host's record of the logged-in user. */
package com.bytedance.ttgame.main.internal;

public interface IGameSdkConfigService {
    void setLoginType(String loginType);

    String getUniqueId();

    void resetUserInfo();

    boolean getsIsVerify();

    void setsUserId(long userId);
}
