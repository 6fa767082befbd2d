package app.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

public class ReviewHelper {

    public Activity activity;
    public Context context;

    private void handleReviewResult(ReviewManager mgr, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();

            Task<Void> flow = mgr.launchReviewFlow(activity, reviewInfo);
            
            flow.addOnCompleteListener(flowTask -> {
                Log.d("ReviewApiSDK", "flowtask: ok");
            });

            flow.addOnFailureListener(flowError -> {
                Log.d("ReviewApiSDK", "failtask");
            });

            flow.addOnSuccessListener(new OnSuccessListener<Void>() {

                @Override
                public void onSuccess(Void result) {
                    Log.d("ReviewApiSDK", "successtask");
                }
            });
        } else {
            Log.e("ReviewApiSDK:", String.valueOf(task.getException().getMessage()));
        }
    }

    public void attach(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void requestReview() {
        ReviewManager mgr = ReviewManagerFactory.create(context);
        Task<ReviewInfo> req = mgr.requestReviewFlow();
        
        req.addOnCompleteListener(task -> {
            handleReviewResult(mgr, task);
        });
    }
}
