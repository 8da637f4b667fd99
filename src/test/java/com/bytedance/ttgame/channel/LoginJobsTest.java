package com.bytedance.ttgame.channel;

import android.util.Log;

import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;

import gsdk.wrapper_utility.LogUtil;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginJobsTest extends ChannelTestBase {

    @Test
    public void initInMainProcessSetsUpAccountPayAndExperiments() throws Exception {
        Result<String> result = init(CONFIG);

        assertEquals(0, result.code);
        assertEquals("", result.value);
        TTAccountConfig accountConfig = account().getConfig();
        assertEquals("tt-1", accountConfig.toutiaoPlatformId);
        assertEquals("dy-1", accountConfig.awemePlatfromId);
        assertTrue(accountConfig.awemeFriendPermission);
        assertEquals(Arrays.asList("gsdk_visitor_login_not_in_more", "gsdk_douyin_onekey_login_test",
                "GSDK_mobile_oneclick_request_opt", "douyin_login_way_hide"),
                Arrays.asList(recorders().experiments.keySet().toArray()));
        assertEquals(Log.DEBUG, LogUtil.getLogLevel());
    }
}
