package optional.channel_toutiao;

public final class BuildConfig {
    public final static boolean DEBUG = false;

    public final static String PACKAGE_NAME = "com.bytedance.ttgame.channel";

    public final static int DEFAULT_ERROR_CODE = -1;

    public final static String EMPTY = "";

    public final static String BUILD_TYPE = "release";

    public static final String CHANNEL_REGION = "cn";
}
