package com.pellavia;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Device {

    /** An id of this install: made once and kept in the app's preferences. */
    public static String getUniqueId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = preferences.getString("uniqueId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply() saves in the background but updates the in-memory preferences at once, so
            // the next call reads this id.
            preferences.edit().putString("uniqueId", id).apply();
        }
        return id;
    }
}
