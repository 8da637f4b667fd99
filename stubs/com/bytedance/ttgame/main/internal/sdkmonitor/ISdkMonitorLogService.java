/* Stand-in for the host game SDK (not part of this module):  the host's monitoring events. */
package com.bytedance.ttgame.main.internal.sdkmonitor;

import org.json.JSONObject;

public interface ISdkMonitorLogService {
    void monitorEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra);
}
