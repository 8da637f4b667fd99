/* Stand-in for the host game SDK (not part of this module):  the result of releasing a guest account. */
package com.bytedance.ttgame.sdk.module.account.api;

public class ReleaseGuestResult {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public boolean is_visitor;
    }
}
