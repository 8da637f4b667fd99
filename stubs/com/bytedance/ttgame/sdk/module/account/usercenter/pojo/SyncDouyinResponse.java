/* Stand-in for the host game SDK (not part of this module):  the third-party app's real-name answer, parsed by Gson. */
package com.bytedance.ttgame.sdk.module.account.usercenter.pojo;

import com.google.gson.annotations.SerializedName;

public class SyncDouyinResponse {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public int age;
        @SerializedName("anti_addiction_tips")
        public String antiAddictionTips;
    }
}
