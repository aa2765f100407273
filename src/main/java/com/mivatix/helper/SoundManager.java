package com.mivatix.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Whether moves play the click sound; on by default, kept in the default SharedPreferences.
 */
public class SoundManager {
    private static final String SOUND_ON_KEY = "key_sound_on";
    private static SharedPreferences preferences;

    public static void initSound(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isSoundOn() {
        return preferences.getBoolean(SOUND_ON_KEY, true);
    }

    public static void soundOnOff() {
        preferences.edit().putBoolean(SOUND_ON_KEY, !isSoundOn()).commit();
    }
}
