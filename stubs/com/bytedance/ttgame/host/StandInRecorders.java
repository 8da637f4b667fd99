/* Stand-in for the host game SDK (not part of this module):  the AB test, privacy, security and monitoring services: they keep and log what they are sent. */
package com.bytedance.ttgame.host;

import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.privacy.api.IPrivacyService;
import com.bytedance.ttgame.module.secure.api.ISecureService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInRecorders implements IABTestService, IPrivacyService, ISecureService, ISdkMonitorLogService {
    private static final String TAG = "StandInRecorders";
    /** Experiment key to its default value. */
    public final Map<String, String> experiments = new LinkedHashMap<>();
    public final List<String> secureScenes = new ArrayList<>();
    /** Each event as {name, category, metric, extra}. */
    public final List<Object[]> monitorEvents = new ArrayList<>();

    @Override
    public void registerExperiment(String key, String name, String description, String defaultValue) {
        experiments.put(key, defaultValue);
        Log.i(TAG, "experiment " + key + " (" + name + ") default " + defaultValue);
    }

    @Override
    public boolean isAgreedPrivacyProtection(Context context) {
        return SpUtil.getSharedPreferences("policy_agree", context, false);
    }

    @Override
    public void reportNow(String scene) {
        secureScenes.add(scene);
        Log.i(TAG, "secure report " + scene);
    }

    @Override
    public void monitorEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra) {
        monitorEvents.add(new Object[]{eventName, category, metric, extra});
        Log.i(TAG, "monitor " + eventName + " " + category + " " + metric + " " + extra);
    }
}
