/* Stand-in for the host game SDK (not part of this module):  the host's privacy agreement. */
package com.bytedance.ttgame.module.privacy.api;

import android.content.Context;

public interface IPrivacyService {
    boolean isAgreedPrivacyProtection(Context context);
}
