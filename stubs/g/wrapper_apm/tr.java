/* Stand-in for the host game SDK (not part of this module):  the APM event reporter; records and logs what it is sent. */
package g.wrapper_apm;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class tr {
    /** Each event as {name, category, metric, extra}. */
    public static final List<Object[]> sent = new ArrayList<>();

    public static void b(String eventName, JSONObject category, JSONObject metric, JSONObject extra) {
        sent.add(new Object[]{eventName, category, metric, extra});
        Log.i("apm", eventName + " " + category + " " + metric + " " + extra);
    }
}
