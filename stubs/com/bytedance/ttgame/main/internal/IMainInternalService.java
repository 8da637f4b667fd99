/* Stand-in for the host game SDK (not part of this module):  the host's main service: app context, executors, app-log headers. */
package com.bytedance.ttgame.main.internal;

import android.content.Context;

import java.util.concurrent.Executor;

public interface IMainInternalService {
    Context getAppContext();

    Executor getExecutor(int type);

    void appLogUpdateCustomHeaders();
}
