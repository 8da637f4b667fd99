/* Stand-in for the host game SDK (not part of this module):  the host's AB experiments. */
package com.bytedance.ttgame.module.abtest.api;

public interface IABTestService {
    void registerExperiment(String key, String name, String description, String defaultValue);
}
