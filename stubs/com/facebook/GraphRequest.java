// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers from the profile claims
// inside the access token, no network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * The Facebook SDK sends this request to the Graph API over HTTP. Here the profile is decoded
     * from the token locally and the answer is posted to the main looper. Parameters set through
     * setParameters are ignored.
     */
    public void executeAsync() {
        JSONObject me = readProfile(accessToken.getToken());
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new GraphResponse()));
    }

    // The token's payload holds {"sub", "name", "email", ...}; "sub" is the Graph id.
    private static JSONObject readProfile(String token) {
        try {
            String payload = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
            JSONObject claims = new JSONObject(payload);
            JSONObject me = new JSONObject();
            me.putOpt("id", claims.optString("sub", null));
            me.putOpt("name", claims.optString("name", null));
            me.putOpt("email", claims.optString("email", null));
            return me;
        } catch (JSONException e) {
            throw new FacebookException("Malformed access token: " + e.getMessage());
        }
    }
}
