/*
 * Keeps game-tuning values with local defaults, registers them as Firebase Remote Config defaults
 * and starts a fetch when the singleton is built. On a successful fetch it activates the values,
 * copies them into the fields and sets the static flag that GoogleAdds checks before using
 * timeBetweenAds. It also resets the playing user's field size and level, asks the controller to
 * reload the main activity and saves the values to the default shared preferences.
 */
package com.mivatix.helper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mivatix.controller.GameController;
import com.mivatix.users.User;
import com.mivatix.users.UserStorsge;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Singleton created once by initializeRemotConfigABTesting; later calls with another activity
 * change nothing. getRemoteConfigABTesting returns null until that first call.
 */
public class RemoteConfigABTesting {

    /**
     * Set only by the fetch callback or the public setter, so it stays false until a fetch
     * succeeds, even if saved values exist.
     */
    private static boolean initializedFromeRemote = false;
    /**
     * These keys are used both for remote config and for the saved preference values.
     */
    public static final String REMOTE_GAME_SIZE = "INIT_GAME_SIZE";
    public static final String REMOTE_GAMES_BEFORE_AD = "GAMES_BEFORE_AD";
    public static final String TIME_BETWEEN_AD = "TIME_BETWEEN_AD";

    // Default values, overridden by the remote config once fetched
    private int installGameSize = 3;
    private int gameBetweenAds = 0;
    /**
     * Fetched and saved under REMOTE_GAMES_BEFORE_AD.
     */
    private int gameBeforeLevelUp = 4;
    /**
     * Starts at GoogleAdds' 120,000 ms period. Field initializers run before the constructor body,
     * so these defaults are in place when they are registered.
     */
    private int timeBetweenAds =  (int)GoogleAdds.getPeriodBetweenAdShow();

    public int getInstallGameSize() {
        return installGameSize;
    }

    public void setInstallGameSize(int installGameSize) {
        this.installGameSize = installGameSize;
    }

    public int getGameBetweenAds() {
        return gameBetweenAds;
    }

    public void setGameBetweenAds(int gameBetweenAds) {
        this.gameBetweenAds = gameBetweenAds;
    }

    public int getTimeBetweenAds() {

        return timeBetweenAds;
    }

    public int getGameBeforeLevelUp(){
        return gameBeforeLevelUp;
    }
    private FirebaseRemoteConfig firebaseRemoteConfig;
    public static RemoteConfigABTesting remoteConfigABTesting = null;
    private Activity activity;
    /**
     * Private, so instances come only from initializeRemotConfigABTesting; the fetch starts at
     * once.
     */
    private RemoteConfigABTesting (Activity activity){
        this.activity = activity;
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        getFirebaseRemoteConfigData();
    }


    public static void initializeRemotConfigABTesting (Activity activity) {
        if (remoteConfigABTesting == null) {
            remoteConfigABTesting = new RemoteConfigABTesting(activity);
        }
    }

    public static RemoteConfigABTesting getRemoteConfigABTesting(){
        return remoteConfigABTesting;
    }

    public void getFirebaseRemoteConfigData() {
        // Uses default settings. The fetch below passes a one-hour cache expiration, so a fetch
        // within an hour may return cached values.
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder().build();
        firebaseRemoteConfig.setConfigSettings(firebaseRemoteConfigSettings);

        // set default values
        Map<String, Object> defaultValueMap = new HashMap<>();
        defaultValueMap.put(REMOTE_GAME_SIZE, 3);
        // Registers the current field values, so the remote values fall back to 4 games and
        // 120,000 ms.
        defaultValueMap.put(REMOTE_GAMES_BEFORE_AD, gameBeforeLevelUp);
        defaultValueMap.put(TIME_BETWEEN_AD, timeBetweenAds);
        firebaseRemoteConfig.setDefaults(defaultValueMap);

        long timeInteval = TimeUnit.HOURS.toSeconds(1);

        final Task<Void> remoteConfigFetchTask = firebaseRemoteConfig.fetch(timeInteval); // 1 hour

        // The listener is tied to the activity, so it is removed when that activity stops and a
        // later fetch result is dropped.
        remoteConfigFetchTask.addOnSuccessListener(activity, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (remoteConfigFetchTask.isSuccessful()) {
                    firebaseRemoteConfig.activateFetched();
                    // The fetched game size is read and then replaced by 3, and gameBetweenAds is
                    // set to 0, so only the level-up count and the ad gap come from remote.
                    installGameSize = (int)firebaseRemoteConfig.getLong(REMOTE_GAME_SIZE);
                    installGameSize = 3;
                    gameBeforeLevelUp = (int)firebaseRemoteConfig.getLong(REMOTE_GAMES_BEFORE_AD);
                    gameBetweenAds = 0;
                    timeBetweenAds = (int)firebaseRemoteConfig.getLong(TIME_BETWEEN_AD);
                    setInitializedFromeRemote(true);
                    // Rewrites the playing user with field size 3 and level 0, saves it both as a
                    // stored user and as the current user, then flags the main activity for
                    // reload.
                    User user = UserStorsge.getPreferenceUserPlaying(activity);
                    user.setFieldSize(installGameSize);
                    user.setGameLevel(0);
                    UserStorsge.addUser(activity, user);
                    UserStorsge.savePreferenceUserPlayng(activity, user);
                    GameController.getController().setNeed2ReloadMainactivity(true);
                    saveRemoteConfigValues();
                }
            }
        });
    }

    /**
     * Restores the fields from saved preferences; the GAMES_BEFORE_AD value goes into
     * gameBetweenAds.
     */
    private void setSavedRemoteValuesFromDevice() {
        installGameSize = (int)getSavedRemoteValues_GameSize();
        gameBetweenAds = (int)getSavedRemoteValues_GamesBetweenAds();
        timeBetweenAds = (int)getSavedRemoteValues_TimeBetweenAds();
    }

    /**
     * Writes under the same keys used for the defaults; commit blocks until the values are stored.
     */
    private void saveRemoteConfigValues() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putLong(REMOTE_GAME_SIZE, installGameSize);
        editor.putLong(REMOTE_GAMES_BEFORE_AD, gameBeforeLevelUp);
        editor.putLong(TIME_BETWEEN_AD, timeBetweenAds);
        editor.commit();
    }


    /**
     * Missing values read as 0 for size and gap, and 4 for the games count.
     */
    private long getSavedRemoteValues_GameSize() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getLong(REMOTE_GAME_SIZE, 0);
    }
    public long getSavedRemoteValues_GamesBetweenAds() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getLong(REMOTE_GAMES_BEFORE_AD, 4);
    }
    private long getSavedRemoteValues_TimeBetweenAds() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getLong(TIME_BETWEEN_AD, 0);
    }

    public static boolean isInitializedFromeRemote() {
        return initializedFromeRemote;
    }

    public static void setInitializedFromeRemote(boolean initializedFromeRemote) {
        RemoteConfigABTesting.initializedFromeRemote = initializedFromeRemote;
    }
}
