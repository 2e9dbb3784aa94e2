package com.zalvitro.recruit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens a named SharedPreferences store (App keeps one named "umeng").
 */
public class SharedPreferencesHelper {

    private final SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
