/*
 * Builds the strip under the board from the bottom_layout resource, showing the given text and a
 * button that starts a new game.
 */
package com.mivatix.gameview;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatix.controller.GameController;
import com.mivatix.helper.NewGameCommand;
import com.mivatix.main.R;

/**
 * The line under the board: whose turn it is or the result, and the "New game" button.
 */
public class BottomLayoutXmlNew {
    private final TextView textView;

    public BottomLayoutXmlNew(Activity activity, String text, int fieldSize, LinearLayout layout) {
        // Inflated without attaching and then added on the next line, so the strip goes after the
        // views already in layout.
        View bottom = activity.getLayoutInflater().inflate(R.layout.bottom_layout, layout, false);
        layout.addView(bottom);
        textView = (TextView) bottom.findViewById(R.id.bottom_text);
        textView.setText(text);
        bottom.findViewById(R.id.new_game_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller is fetched at click time, so the latest one constructed handles
                // the tap.
                new NewGameCommand(GameController.getController()).exequte();
            }
        });
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
