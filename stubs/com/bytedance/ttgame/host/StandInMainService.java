/* Stand-in for the host game SDK (not part of this module):  the main service, over the application Context it was set up with. */
package com.bytedance.ttgame.host;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInMainService implements IMainInternalService {
    private final Context appContext;
    private final Map<Integer, ExecutorService> executors = new HashMap<>();
    public final Map<String, String> customHeaders = new HashMap<>();

    public StandInMainService(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public synchronized Executor getExecutor(int type) {
        ExecutorService executor = executors.get(type);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
            executors.put(type, executor);
        }
        return executor;
    }

    /** The app-log headers carry the user that the config service holds now. */
    @Override
    public void appLogUpdateCustomHeaders() {
        customHeaders.put("user_unique_id",
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
    }
}
