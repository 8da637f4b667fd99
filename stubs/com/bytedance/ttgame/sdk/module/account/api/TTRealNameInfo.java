/* Stand-in for the host game SDK (not part of this module):  a user's real-name status. */
package com.bytedance.ttgame.sdk.module.account.api;

public class TTRealNameInfo {
    public int code;
    public String message;
    public String realName;
    public String identityNumber;
    public boolean isVerify;
}
