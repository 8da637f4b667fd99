/* Stand-in for the host game SDK (not part of this module):  a billing result. */
package com.bytedance.ttgame.module.pay.api;

import java.util.HashMap;

public class PayResult {
    private final int code;
    private final String msg;
    private final HashMap<String, Object> extraInfo;

    public PayResult(int code, String msg, HashMap<String, Object> extraInfo) {
        this.code = code;
        this.msg = msg;
        this.extraInfo = extraInfo;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public HashMap<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
