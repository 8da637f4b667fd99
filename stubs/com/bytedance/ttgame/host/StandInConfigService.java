/* Stand-in for the host game SDK (not part of this module):  the host's record of the logged-in user. */
package com.bytedance.ttgame.host;

import com.bytedance.ttgame.main.internal.IGameSdkConfigService;

public class StandInConfigService implements IGameSdkConfigService {
    private String loginType;
    private String uniqueId;
    private long userId;
    private boolean isVerify;

    @Override
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginType() {
        return loginType;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public void resetUserInfo() {
        uniqueId = null;
        userId = 0;
        isVerify = false;
    }

    @Override
    public boolean getsIsVerify() {
        return isVerify;
    }

    public void setsIsVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }

    @Override
    public void setsUserId(long userId) {
        this.userId = userId;
    }

    public long getsUserId() {
        return userId;
    }
}
