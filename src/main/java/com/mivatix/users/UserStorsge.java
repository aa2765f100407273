package com.mivatix.users;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each user is kept in the default preferences under "user:" + name, the player's name under
 * "playing_user". "Guest" need not be stored: it is the player whenever no stored one is.
 */
public class UserStorsge {
    static final String GUEST = "Guest";
    private static final String USER = "user:";
    private static final String PLAYING = "playing_user";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Adds the user, or replaces the one of that name. */
    public static void addUser(Context context, User user) {
        prefs(context).edit().putString(USER + user.getName(), user.toString()).commit();
    }

    public static void setUserAsPlayer(Context context, String name) {
        prefs(context).edit().putString(PLAYING, name).commit();
    }

    public static void savePreferenceUserPlayng(Context context, User user) {
        addUser(context, user);
        setUserAsPlayer(context, user.getName());
    }

    public static User getPlayingUser(Context context) {
        SharedPreferences prefs = prefs(context);
        return new User(context, prefs.getString(USER + prefs.getString(PLAYING, GUEST), GUEST));
    }

    public static User getPreferenceUserPlaying(Activity activity) {
        return getPlayingUser(activity);
    }

    /** "Guest" first, then the other users by name. */
    static List<String> getUserNames(Context context) {
        List<String> names = new ArrayList<>();
        for (String key : prefs(context).getAll().keySet())
            if (key.startsWith(USER) && !key.equals(USER + GUEST))
                names.add(key.substring(USER.length()));
        Collections.sort(names);
        names.add(0, GUEST);
        return names;
    }

    static void removeUser(Context context, String name) {
        prefs(context).edit().remove(USER + name).commit();
    }
}
