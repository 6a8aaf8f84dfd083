// Stand-in for the Umeng push SDK's notification tap (com.umeng.message.UmengNotificationClickHandler);
// not the vendor SDK. What the SDK does when the user taps a push notification that opens an activity.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengNotificationClickHandler {

    /** Extra that carries the whole push message (JSON) to the opened activity. */
    public static final String EXTRA_BODY = "body";

    /**
     * A tapped notification: a message {"body":{"title","text","after_open":"go_activity",
     * "activity":CLASS}} opens the app's activity CLASS in a new task with the whole message as
     * "body"; any other message opens the app's launch activity.
     */
    public void handleMessage(Context context, String message) throws JSONException {
        JSONObject body = new JSONObject(message).optJSONObject("body");
        Intent intent;
        // An after_open of go_url or go_custom also opens the launch activity here; the Umeng SDK
        // opens the URL or calls dealWithCustomAction.
        if (body != null && "go_activity".equals(body.optString("after_open")) && body.has("activity")) {
            intent = new Intent().setClassName(context, body.getString("activity"));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        intent.putExtra(EXTRA_BODY, message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
