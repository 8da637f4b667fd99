/* Stand-in for the host game SDK (not part of this module):  the account change callback. */
package com.bytedance.ttgame.channelapi;

public interface IChannelAccountChangeCallback {
}
