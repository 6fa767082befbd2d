package app.sdk.core.tracking;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.GameConfig;

// Has AppsFlyer validate the game's purchase from GameConfig, and logs the outcome.
public class AppsFlyerVerifier {

    private static final String TAG = "NSDK_AppsFlyer_LOG_TAG";

    public void init(Activity activity) {
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        appsFlyer.registerValidatorListener(activity, new AppsFlyerInAppPurchaseValidatorListener() {
            public void onValidateInApp() {
                Log.d(TAG, "purchase validated");
            }

            public void onValidateInAppFailure(String error) {
                Log.d(TAG, "purchase not validated: " + error);
            }
        });
        String purchaseData;
        try {
            purchaseData = new JSONObject().put("packageName", GameConfig.packageName)
                .put("productId", GameConfig.verificationKey).put("purchaseToken", GameConfig.verificationToken).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        appsFlyer.validateAndLogInAppPurchase(activity, GameConfig.verificationKey, GameConfig.verificationToken, purchaseData, "0", "USD", null);
    }
}
