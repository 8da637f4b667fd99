/* Stand-in for the host game SDK (not part of this module):  an account panel's result. */
package com.bytedance.ttgame.sdk.module.account.api;

public class AccountManageResult {
    public int type;
    public int code;
    public String message;
    public int thirdErrorCode;
    public String thirdErrorMsg;
    public int thirdDetailErrorCode;
    public String thirdDetailErrorMsg;

    public AccountManageResult(int type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }
}
