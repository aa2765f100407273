package com.mivatix.helper;

import com.mivatix.controller.Controller;

/** Opens the help page on playing online. */
public class ShowNetGameCommand implements Command {

    public ShowNetGameCommand(Controller controller) {
    }

    @Override
    public void exequte() {
        GoogleAdds.showNetGameAds();
    }
}
