/* Stand-in for the host game SDK (not part of this module):  the real-name result handed to the host. */
package com.bytedance.ttgame.channelapi;

public class ChannelRealNameVerifyInfo {
    public boolean isVerify;
    public String message;
    public int code;
    public int age;
    public String anti_messgae;
    public String realName;
    public String identityNumber;
}
