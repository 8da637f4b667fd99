/* Stand-in for the host game SDK (not part of this module):  a channel result callback. */
package com.bytedance.ttgame.channelapi;

public interface IChannelCallback<T> {
    void onResult(int code, T result);
}
