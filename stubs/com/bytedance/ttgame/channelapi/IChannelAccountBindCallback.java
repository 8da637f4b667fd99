/* Stand-in for the host game SDK (not part of this module):  the account panels' bind callback. */
package com.bytedance.ttgame.channelapi;

public interface IChannelAccountBindCallback {
    void onSuccess(int type, int code, String msg);

    void onFailed(int type, int code, String errorJson);
}
