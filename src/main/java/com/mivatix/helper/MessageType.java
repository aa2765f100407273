package com.mivatix.helper;

/**
 * The what values of the messages that reach the controller's handler.
 */
public enum MessageType {
    PLAYER_STEP(1), SHOW_NET_ADS(2);
    private final int value;
    MessageType(int value) {this.value = value;}

    public int getValue() {
        return value;
    }
}
