/*
 * Packs a Step for (1, 2) with X into a Bundle on a Message tagged PLAYER_STEP, then reads it back
 * by that tag and prints it.
 */
package com.mivatix.helper;

import android.os.Bundle;
import android.os.Message;

public class MessageMy {

    public static void main(String[] args) {
        Message message = null;
        // If obtaining the Message throws, its text is printed and main stops.
        try {
            message = android.os.Message.obtain();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return;
        }
        message.what = MessageType.PLAYER_STEP.getValue();
        Bundle bundle = new Bundle();
        Step step = new Step(new Point(1, 2), CellType.X);
        bundle.putParcelable("Step", step);
        message.setData(bundle);
        if (message.what == MessageType.PLAYER_STEP.getValue()) {
            Step step2 = message.getData().getParcelable("Step");
            System.out.println(step2);
        }
    }
}
