/* Stand-in for the host game SDK (not part of this module):  the billing configuration. */
package com.bytedance.ttgame.module.pay.api;

public class PayConfig {
    private String iapKey;

    public String getIapKey() {
        return iapKey;
    }

    public void setIapKey(String iapKey) {
        this.iapKey = iapKey;
    }
}
