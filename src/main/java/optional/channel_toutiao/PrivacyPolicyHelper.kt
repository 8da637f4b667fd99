/*
 * Stores privacy-policy consent and a generated client code in shared preferences through SpUtil,
 * fetching the app context from the IMainInternalService module service on every access.
 * setPolicyAgreed writes the flag that isAgreementGranted reads. getClientCode creates a code with
 * AesCbcUtils only while the stored value is empty. Each method dereferences the service with !!,
 * so it must be registered before any call or a NullPointerException is thrown.
 */
package optional.channel_toutiao

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils

object PrivacyPolicyHelper {
    /**
     * Private, so only getClientCode reads or writes this entry.
     */
    private const val clientCodeKey = "policy_client_code"

    /**
     * Public key shared by setPolicyAgreed and isAgreementGranted.
     */
    const val policyAgreeKey = "policy_agree"

    fun identity(value: Boolean) = value

    // Granted once the policy was agreed, or when READ_PHONE_STATE is already granted.
    fun isAgreementGranted(): Boolean {
        val isPolicyAgree = ModuleManager.getService(IMainInternalService::class.java)!!
            .getAppContext()
            .let {
                // The false default makes a missing entry, as on a fresh install, count as not
                // agreed.
                SpUtil.getSharedPreferences(
                    policyAgreeKey,
                    it,
                    false,
                )
            }
        // The || short-circuits, so the permission is checked only when the stored flag is false.
        return isPolicyAgree || PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            ModuleManager.getService(IMainInternalService::class.java)!!
                .getAppContext(),
            Manifest.permission.READ_PHONE_STATE,
        )
    }

    fun setPolicyAgreed( value: Boolean) = ModuleManager.getService(IMainInternalService::class.java)!!
        .getAppContext().let { SpUtil.setSharedPreferences(policyAgreeKey, value, it) }

    // Generates and stores the client code on first use, then returns the stored value.
    fun getClientCode(): String {
        // An empty default means a missing entry and a stored empty string both lead to generating
        // a new code.
        if (TextUtils.isEmpty(
                ModuleManager.getService(IMainInternalService::class.java)!!
                    .getAppContext().let {
                        SpUtil.getSharedPreferences(
                            clientCodeKey,
                            it,
                            "",
                        )
                    },
            )
        ) {
            val clientCode = AesCbcUtils.getClientCode()
            ModuleManager.getService(IMainInternalService::class.java)!!
                .getAppContext().let {
                    SpUtil.setSharedPreferences(
                        clientCodeKey,
                        clientCode,
                        it,
                    )
                }
        }
        // Reads the code back from preferences instead of returning clientCode, so the first call
        // and later calls return it the same way.
        return ModuleManager.getService(IMainInternalService::class.java)!!
            .getAppContext().let { SpUtil.getSharedPreferences(clientCodeKey, it, "") }
    }
}
