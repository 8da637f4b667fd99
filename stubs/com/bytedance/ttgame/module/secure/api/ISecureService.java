/* Stand-in for the host game SDK (not part of this module):  the host's security reports. */
package com.bytedance.ttgame.module.secure.api;

public interface ISecureService {
    void reportNow(String scene);
}
