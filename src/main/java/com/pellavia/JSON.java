package com.pellavia;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JSON {

    /** The object in text, or an empty one when text isn't a JSON object. */
    public static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            Log.w("JSON", "not a JSON object: " + text);
            // Callers always get an object, so a malformed message reads as one with no keys
            // instead of throwing.
            return new JSONObject();
        }
    }

    /** The value under key as a string, or "" when there is none. */
    public static String getString(JSONObject object, String key) {
        return object.optString(key);
    }
}
