/* Stand-in for the host game SDK (not part of this module):  the user as the channel hands it on, serialised by Gson. */
package com.bytedance.ttgame.sdk.module.account.api;

public class ChannelUserInfo {
    private long userId;
    private String nickname;
    private String avatarUrl;
    private String token;
    private boolean verified;
    private int userType;
    private boolean pay;
    private boolean bound;
    private long loginTime;
    private String sdkOpenId;
    private boolean hasPwd;
    private String mobile;
    private String email;
    private String awemeName;
    private String toutiaoName;
    private boolean awemeNew;
    private boolean toutiaoNew;
    private boolean canBindVisitor;
    private int loginWay;
    private int age;
    private String anti_addiction_tips;
    public String awemeSecPlatformUid;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAwemeName(String awemeName) {
        this.awemeName = awemeName;
    }

    public void setToutiaoName(String toutiaoName) {
        this.toutiaoName = toutiaoName;
    }

    public void setAwemeNew(boolean awemeNew) {
        this.awemeNew = awemeNew;
    }

    public void setToutiaoNew(boolean toutiaoNew) {
        this.toutiaoNew = toutiaoNew;
    }

    public void setCanBindVisitor(boolean canBindVisitor) {
        this.canBindVisitor = canBindVisitor;
    }

    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAnti_addiction_tips(String anti_addiction_tips) {
        this.anti_addiction_tips = anti_addiction_tips;
    }
}
