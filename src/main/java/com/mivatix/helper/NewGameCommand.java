/*
 * Starts a new game. In a net game only the first player's turn may do so, and the partner is
 * notified before the local reset.
 */
package com.mivatix.helper;

import com.mivatix.controller.Controller;

public class NewGameCommand implements Command {

    private Controller controller;

    public NewGameCommand(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void exequte() {
        if (controller.isNetGame() && ! controller.isFirstPlayerTern())
            return;
        if (controller.isNetGame())
            controller.notifyNetPartnerNewGame();
        controller.newGame();
    }
}
