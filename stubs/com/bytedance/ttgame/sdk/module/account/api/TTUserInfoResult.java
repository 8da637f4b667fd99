/* Stand-in for the host game SDK (not part of this module):  an account call's result. */
package com.bytedance.ttgame.sdk.module.account.api;

public class TTUserInfoResult {
    public int code;
    public String message;
    public TTUserInfo data;
    public int operationType;
    public DetailErrorInfo detailErrorInfo;

    public TTUserInfoResult(int code, String message, TTUserInfo data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static class DetailErrorInfo {
        public int errorCode;
        public String errorMsg;
        public int detailErrorCode;
        public String detailErrorMsg;
    }
}
