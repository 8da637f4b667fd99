/*
 * Static JSON helpers that print and swallow JSONException, so code building report payloads needs
 * no try blocks.
 */
package optional.channel_toutiao;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    public static void putLong(JSONObject obj, String name, long value) {
        try {
            obj.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putString(JSONObject obj, String name, String value) {
        try {
            obj.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new object holding content under the key "extra"; a null content yields an empty
     * object, never null.
     */
    public static JSONObject wrapInExtra(JSONObject content) {
        JSONObject extra = new JSONObject();
        try {
            if (content != null) {
                extra.put("extra", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra;
    }
}
