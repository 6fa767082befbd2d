package app.config;

public class FeatureFlags {
    public static boolean adjustLogEnabled = false;
    public static boolean appsFlyerLogEnabled = false;
    public static boolean unityLogEnabled = false;
    public static boolean umengLogEnabled = false;
}
