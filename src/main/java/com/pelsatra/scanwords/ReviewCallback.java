/*
 * Acts as the callback for review and config tasks. On the Google Play path, onComplete launches
 * the review flow when the request succeeded and logs otherwise. On the RuStore path, onSuccess
 * chains the review info onto the io dispatcher and registers a kind 4 instance for failure.
 * onFailure logs a message that depends on whether kind is 2 and then falls back to
 * game.askReview, while run(boolean) only logs the config result.
 */
package com.pelsatra.scanwords;


import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import ru.rustore.sdk.core.tasks.OnFailureListener;
import ru.rustore.sdk.core.tasks.OnSuccessListener;
import ru.rustore.sdk.reactive.core.Dispatcher;
import ru.rustore.sdk.reactive.core.Dispatchers;
import ru.rustore.sdk.reactive.single.SingleFrom;
import ru.rustore.sdk.reactive.single.SingleMap;
import ru.rustore.sdk.reactive.single.SingleMapError;
import ru.rustore.sdk.review.ReviewManagerImpl;
import ru.rustore.sdk.review.ReviewResultHandler;

public final class ReviewCallback implements OnSuccessListener, OnFailureListener, OnCompleteListener, Game.BoolRunner
{
    private final int kind;
    private final Game game;

    // RuStore review info received: launch the review flow on the io dispatcher
    @Override
    public void onSuccess(Object t) {
        // The RuStore type is written with its full name because the imported ReviewInfo is the
        // Play one.
        ru.rustore.sdk.review.model.ReviewInfo reviewInfo = (ru.rustore.sdk.review.model.ReviewInfo) t;
        Log.v("SCANWORD", "requestReviewFlow success");
        ReviewManagerImpl ruStoreReviewManager = game.ruStoreReviewManager;
        ReviewResultHandler requestStep = new ReviewResultHandler(ruStoreReviewManager, reviewInfo, 0);
        SingleFrom single = new SingleFrom(requestStep, 1);
        ReviewResultHandler resultStep = new ReviewResultHandler(ruStoreReviewManager, reviewInfo, 2);
        SingleMap mapped = new SingleMap(single, resultStep, 1);
        Dispatcher io = Dispatchers.getIo();
        ru.rustore.sdk.core.tasks.Task task = new SingleMapError(mapped, io).toTask();
        // Success and failure listeners are added separately, each passing null for the other
        // slot.
        task.addListener(result -> Log.v("SCANWORD", "launchReviewFlow success"), null);
        // The failure listener is a new kind 4 instance, which takes the default branch of
        // onFailure.
        task.addListener(null, new ReviewCallback(game, 4));
    }

    public ReviewCallback(Game game, int i)
    {
        kind = i;
        this.game = game;
    }

    @Override
    public void onComplete(Task task)
    {
        // Any exception, including one thrown by getResult, is caught and its message logged, so
        // nothing propagates out of the callback.
        try {

            Log.v("SCANWORD", "request result: " + task.isSuccessful());
            if(task.isSuccessful())
            {
                ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                // Game.Instance, not the stored game, is the activity that hosts the review flow.
                game.reviewManager.launchReviewFlow(Game.Instance, reviewInfo).addOnCompleteListener(result -> Log.v("SCANWORD", "launchReviewFlow complete"));
            } else
            {
                Log.v("SCANWORD", "flow failed: " + task.getException());
            }
        } catch (Exception e1) {
            Log.v("SCANWORD", e1.getLocalizedMessage());
        }
    }

    // Kind 0: remote config is ready (from the server or Firebase).
    @Override
    public void run(boolean ok) {
        Log.v("SCANWORD", "remote config ready: " + ok);
    }

    @Override
    public void onFailure(final Throwable e) {
        switch (kind) {
            case 2:
                Log.v("SCANWORD", "requestReviewFlow failed: " + e.getLocalizedMessage());

                game.askReview();
                break;

            default:
                Log.v("SCANWORD", "launchReviewFlow failed: " + e.getLocalizedMessage());

                game.askReview();

        }
    }
}
