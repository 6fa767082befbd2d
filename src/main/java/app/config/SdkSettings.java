package app.config;

// AppsFlyer: the dev key (placeholder), the AppsFlyer UID once known, and whether the AppsFlyer tracker runs.
public class SdkSettings {
    public static String devKey = "PlaceholderDevKey000000";
    public static String appsFlyerUid = "";
    public static boolean enabled = true;
}
