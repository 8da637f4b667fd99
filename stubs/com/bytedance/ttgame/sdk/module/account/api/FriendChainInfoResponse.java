/* Stand-in for the host game SDK (not part of this module):  the friend chain answer; data.toString() is its JSON. */
package com.bytedance.ttgame.sdk.module.account.api;

import org.json.JSONObject;

public class FriendChainInfoResponse {
    public int code;
    public String message;
    public JSONObject data;
}
