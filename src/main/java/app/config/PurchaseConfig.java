package app.config;

// The package that purchases are tracked under, and the store channel named to Umeng.
public class PurchaseConfig {
    public static String packageName = "com.mergegem.zygem";
    public static String storePrefix = "GooglePlay";
}
