/*
 * Stores per-item timestamps in the default shared preferences under the item name plus the action
 * name, such as "fooLAST_USED" for item "foo". Values never saved read as 0.
 */
package com.mivatix.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mivatix.controller.GameController;

public class ItemStatistics {

    private enum ActionType{LAST_USED, LAST_ADS};

    /**
     * Prefix for both preference keys; two objects with the same name share their timestamps.
     */
    private final String itemName;

    public ItemStatistics(String name){
        this.itemName = name;
    }

    // Should be called when the item is used
    public void setLastUsed() {
        saveIetem(ActionType.LAST_USED);
    }
    public void setLastAds() {
        saveIetem(ActionType.LAST_ADS);
    }

    public Long getLastUsed(){
        return getItem(ActionType.LAST_USED);
    }

    public Long getLastAds(){
        return getItem(ActionType.LAST_ADS);
    }

    private Long getItem(ActionType type) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GameController.getController().getContext());
        return prefs.getLong(itemName + type.name(), 0);
    }


    /**
     * Writes the current epoch ms and commits synchronously; needs GameController's context.
     */
    private void saveIetem(ActionType type){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GameController.getController().getContext()).edit();
        editor.putLong(itemName + type.name(), DateTimeSupport.getMilisecondsFrom70());
        editor.commit();
    }
}
