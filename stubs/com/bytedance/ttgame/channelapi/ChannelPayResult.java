/* Stand-in for the host game SDK (not part of this module):  the pay result handed to the host. */
package com.bytedance.ttgame.channelapi;

import java.util.HashMap;

public class ChannelPayResult {
    public int channelCode;
    public String channelMsg;
    public String currency;
    public String orderId;
    public String amount;
    public String realAmount;
    public HashMap extraInfo;

    public void setExtraInfo(HashMap extraInfo) {
        this.extraInfo = extraInfo;
    }
}
