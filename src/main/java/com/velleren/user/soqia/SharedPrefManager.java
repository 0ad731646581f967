package com.velleren.user.soqia;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velleren.user.soqia.Pojos.User;

/**
 * Session store in preferences of its own: the logged-in User (as Gson JSON), the order type
 * and the device token. The language is the one MainActivity keeps in "pref"/"lang".
 */
public class SharedPrefManager {

    private static final String PREF_NAME = "session";
    private static final String KEY_USER = "user";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TOKEN = "token";

    private static SharedPrefManager mInstance;
    private final Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    /**
     * One instance per application context (a new application, as each test has, gets a new
     * instance).
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context, as in a fresh test application, replaces the held
        // instance instead of reusing one bound to the old context.
        if (mInstance == null || mInstance.mCtx != app) {
            mInstance = new SharedPrefManager(app);
        }
        return mInstance;
    }

    /**
     * Looked up on every call, so each getter sees the latest applied edit.
     */
    private SharedPreferences prefs() {
        return mCtx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void userLogin(User user) {
        prefs().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public boolean isLoggedIn() {
        // Logged in means only that some user JSON is stored; its fields are not checked.
        return prefs().getString(KEY_USER, null) != null;
    }

    /** The stored user; logged out, a user with no fields set (screens read its client id unconditionally). */
    public User getUser() {
        String json = prefs().getString(KEY_USER, null);
        return json == null ? new User() : new Gson().fromJson(json, User.class);
    }

    /** Forgets the user; the order type, token and language stay. */
    public void logout() {
        prefs().edit().remove(KEY_USER).apply();
    }

    /** The stored user's client_type ("1" client, "2" driver), "" when logged out. */
    public String get_usertype() {
        // Logged out gives "" instead of reading client_type from an empty User.
        return isLoggedIn() ? getUser().getClient_type() : "";
    }

    public String getType() {
        return prefs().getString(KEY_TYPE, "");
    }

    public void setType(String type) {
        prefs().edit().putString(KEY_TYPE, type).apply();
    }

    public void set_token(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    public String get_token() {
        // "" when no token has been stored yet.
        return prefs().getString(KEY_TOKEN, "");
    }

    public String getLang() {
        return mCtx.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("lang", "");
    }
}
