package app.config;

// AppsFlyer: the dev key (placeholder), the AppsFlyer UID once known, and whether the AppsFlyer tracker runs.
public class SdkSettings {
    public static String extraParam = "PlaceholderDevKey000000";
    public static String signKey = "";
    public static boolean debugEnabled = true;
}
