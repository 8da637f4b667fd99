/* Stand-in for the host game SDK (not part of this module):  keeps the SDK's log level. */
package gsdk.wrapper_utility;

public class LogUtil {
    private static int logLevel = android.util.Log.ERROR;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
