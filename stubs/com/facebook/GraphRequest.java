// Stand-in for the Facebook SDK's GraphRequest: there is no Graph API here; executeAsync completes on the main thread with the stand-in account's
// id, name and email (FacebookSdk.getStandInAccount) when the token is that account's, else it logs the failed call and completes with no object.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        String[] account = FacebookSdk.getStandInAccount();
        final JSONObject me = account != null && accessToken != null && account[0].equals(accessToken.getUserId()) ? new JSONObject() : null;
        try {
            if (me != null) {
                me.put("id", account[0]).put("name", account[1]);
                if (!account[2].isEmpty())
                    me.put("email", account[2]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (me == null)
            Log.w("GraphRequest", "No Graph API in this build: /" + graphPath + "?fields=" + parameters.getString("fields")
                    + (accessToken == null ? " without an access token" : ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
