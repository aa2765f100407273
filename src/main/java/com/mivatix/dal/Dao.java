/*
 * Reads the release number stored at lastReleaseNo once and asks the current activity to show its
 * update dialog when that number exceeds the installed versionCode.
 */
package com.mivatix.dal;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.mivatix.controller.Controller;

/** Reads the app's data kept on the server. */
public class Dao {
    private static Dao dao;
    private final Controller controller;

    private Dao(Controller controller) {
        this.controller = controller;
    }

    public static void initialize(Controller controller) {
        // Must run before getDao, which otherwise returns null.
        dao = new Dao(controller);
    }

    public static Dao getDao() {
        return dao;
    }

    /** Offers the update when the server's last release number is above versionCode. */
    public void getLastReleaseNo(int versionCode) {
        FirebaseDatabase.getInstance().getReference("lastReleaseNo")
                .addListenerForSingleValueEvent(new NetGame.OnData() {
                    @Override
                    public void onDataChange(DataSnapshot s) {
                        Object no = s.getValue();
                        // The database returns whole numbers as Long, and a missing or non-numeric
                        // value shows nothing. Example: stored 12 with versionCode 11 opens the
                        // dialog.
                        if (no instanceof Long && (Long) no > versionCode)
                            controller.getContext().updateToLastVersionDialog();
                    }
                });
    }
}
