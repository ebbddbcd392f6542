/*
 * Reacts to a Firebase token refresh by reading the new registration token. It hands the token,
 * with the current user's id and DeviceType, to AppUtils.saveUser as one JSON object.
 */
package com.syvanex.indianrailways.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.syvanex.indianrailwayapi.models.User;
import com.syvanex.indianrailways.utils.AppUtils;

import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private void sendTokenToServer(String refreshedToken){
        // Any exception while reading the user or building the JSON is printed and otherwise
        // ignored.
        try {
            User user = User.getMe(this);

            JSONObject jo = new JSONObject();
            jo.put("token", refreshedToken);
            jo.put("id", user.id);
            jo.put("DeviceType", user.DeviceType);
            AppUtils.saveUser(jo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();

        sendTokenToServer(token);
    }
}
