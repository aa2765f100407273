/*
 * Opens the store page whose address is kept in a string resource, handing it to whichever app
 * handles a view intent, from the activity the controller currently shows.
 */
package com.mivatix.helper;

import android.content.Intent;
import android.net.Uri;

import com.mivatix.controller.Controller;
import com.mivatix.main.MainActivity;
import com.mivatix.main.R;

/** Opens the app's store page. */
public class ShowAppOnGoogleCommand implements Command {
    private final Controller controller;

    public ShowAppOnGoogleCommand(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void exequte() {
        MainActivity activity = controller.getContext();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.app_on_google_plystore))));
    }
}
