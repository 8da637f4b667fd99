/* Stand-in for the host game SDK (not part of this module):  the host's part, written once. It registers every
 * stand-in service in ModuleManager for an application Context; the tests and the example call it. */
package com.bytedance.ttgame.host;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.privacy.api.IPrivacyService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;

import g.tt_sdk_account.UserInfoStore;
import g.wrapper_apm.tr;

public class HostServices {
    public static void setUp(Context appContext) {
        ModuleManager.INSTANCE.registerService(IMainInternalService.class, new StandInMainService(appContext));
        ModuleManager.INSTANCE.registerService(IGameSdkConfigService.class, new StandInConfigService());
        ModuleManager.INSTANCE.registerService(ITTAccountService.class, new StandInAccountService());
        ModuleManager.INSTANCE.registerService(IPayService.class, new StandInPayService());
        StandInRecorders recorders = new StandInRecorders();
        ModuleManager.INSTANCE.registerService(IABTestService.class, recorders);
        ModuleManager.INSTANCE.registerService(IPrivacyService.class, recorders);
        ModuleManager.INSTANCE.registerService(ISecureService.class, recorders);
        ModuleManager.INSTANCE.registerService(ISdkMonitorLogService.class, recorders);
        UserInfoStore.getInstance().setUserInfo(null);
        tr.sent.clear();
    }
}
