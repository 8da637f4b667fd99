/* Stand-in for the host game SDK (not part of this module):  the pay module's WeChat result Activity, which finishes at once. */
package g.wrapper_pay;

import android.app.Activity;
import android.os.Bundle;

public class np extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
