/*
 * One-action interface; NewGameCommand implements exequte to start a new game.
 */
package com.mivatix.helper;

public interface Command {
    public void exequte();
}
