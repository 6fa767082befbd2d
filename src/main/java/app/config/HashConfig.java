package app.config;

// The Umeng app key (placeholder).
public class HashConfig {
    public static String appKey = "000000000000000000000000";
}
