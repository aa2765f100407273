package com.mivatix.users;

import android.content.Context;

import com.mivatix.main.MainActivity;
import com.mivatix.main.R;

/**
 * Stored as "name,fieldSize,gameLevel,androidStarts,androidPlaysZero". A bare name gives a new
 * user with the defaults; names with a comma are refused when added.
 */
public class User {
    private final Context context;
    private final String name;
    private int fieldSize = MainActivity.DEFAULT_FIELD_SIZE;
    private int gameLevel;
    private boolean androidStarts;
    private boolean androidPlaysZero = true;

    public User(Context context, String stored) {
        this.context = context;
        String[] f = stored.split(",");
        name = f[0];
        if (f.length == 5) {
            fieldSize = Integer.parseInt(f[1]);
            gameLevel = Integer.parseInt(f[2]);
            androidStarts = Boolean.parseBoolean(f[3]);
            androidPlaysZero = Boolean.parseBoolean(f[4]);
        }
    }

    @Override
    public String toString() {
        return name + "," + fieldSize + "," + gameLevel + "," + androidStarts + "," + androidPlaysZero;
    }

    public String getName() {
        return name;
    }

    public int getFieldSize() {
        return fieldSize;
    }

    public void setFieldSize(int fieldSize) {
        this.fieldSize = fieldSize;
    }

    public int getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    public boolean isAndroidStarts() {
        return androidStarts;
    }

    public void setAndroidStarts(boolean androidStarts) {
        this.androidStarts = androidStarts;
    }

    public boolean isAndroidPlaysZero() {
        return androidPlaysZero;
    }

    public void setAndroidPlaysZero(boolean androidPlaysZero) {
        this.androidPlaysZero = androidPlaysZero;
    }

    /** The name of the user's level. */
    public String getUserStatusString() {
        return context.getResources().getStringArray(R.array.level_names)[gameLevel];
    }
}
