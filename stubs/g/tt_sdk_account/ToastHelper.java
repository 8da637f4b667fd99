/* Stand-in for the host game SDK (not part of this module):  shows a toast. */
package g.tt_sdk_account;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
