/*
 * Starts screens by a class name string, passing arguments in a Bundle, so this code needs no
 * compile-time reference to the target activities. The bundle keys must match the keys each target
 * reads. Launch failures are caught and printed, so callers get no error back.
 */
package com.milelio.xapp.libs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtils {
    public static void toOtherPersonActivity(Context context, long userId){
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        toAnotherActivity(context,
                "com.milelio.xapp.main.OtherPersonActivity", bundle);
    }

    public static void toTrickStepDetailActivity(Context context, long tweetId){
        Bundle bundle = new Bundle();
        bundle.putLong("tweet_id", tweetId);
        toAnotherActivity(context,
                "com.milelio.xapp.train.trickstep.TrainTrickStepDetailActivity", bundle);
    }

    public static void toAnotherActivity(Context context, String className, Bundle bundle) {
        try {
            context.startActivity(generateIntent(context, className, bundle));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Intent generateIntent(Context context, String className, Bundle bundle) {
        Intent intent = new Intent();
        // setClassName with a Context resolves the class name inside that context's own package.
        intent.setClassName(context, className);
        intent.putExtras(bundle);
        return intent;
    }
}
