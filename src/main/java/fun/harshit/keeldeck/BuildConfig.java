package fun.harshit.keeldeck;

public final class BuildConfig {

    public static final String APPLICATION_ID = "com.example.keeldeck";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 12;
    public static final String VERSION_NAME = "0.7.0";
    public static final String BASE_URL = "https://leetcode.keeldeck.example";
}
