package app.sdk.core.session;

// ready: the game has reached its main scene; notified: the game was told of a non-organic install.
public class SessionState {
    public static boolean ready;
    public static boolean notified;
}
