package app.config;

// Adjust: the app token, the purchase event token, and whether the Adjust tracker runs. Placeholder tokens.
public class ChannelConfig {
    public static String appToken = "abcdefghijkl";
    public static String purchaseEventToken = "abc123";
    public static boolean enabled = true;
}
