package app.tracking;

public interface RewardCallback {
    void onSuccess();

    void onFailure();
}
