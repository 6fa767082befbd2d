package app.config;

// The purchase that the verifications look for: product, package and purchase token. Placeholders, which no
// store answers for.
public class GameConfig {
    public static boolean active = true;
    public static String verificationKey = "com.mergegem.zygem.product";
    public static String packageName = "com.mergegem.zygem";
    public static String verificationToken = "placeholder-purchase-token";
}
