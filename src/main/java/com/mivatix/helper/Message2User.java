/*
 * Holds a numbered user message with its last-shown time and day gap, and converts it to and from
 * a four-field comma string. Commas inside the text are stored as '#' so that the split still
 * yields four fields.
 */
package com.mivatix.helper;

public class Message2User {

    private int msgNo;
    private long  lastShown;
    private int dayPeriodBetweenShow;
    private String message;

    public Message2User(int msgNo, long lastShown, int dayPeriodBetweenShow, String message) {
        this.msgNo = msgNo;
        this.lastShown = lastShown;
        this.dayPeriodBetweenShow = dayPeriodBetweenShow;
        this.message = removeCommas(message);
    }

    public int getDayPeriodBetweenShow() {
        return dayPeriodBetweenShow;
    }

    private String removeCommas(String message) {
        if (message == null)
            return "";
        return message.replace(",", "#");
    }

    /**
     * Starts from defaults and fills the fields in order; any number parse failure resets all four
     * fields to defaults. Split drops trailing empty fields, so "1,3,1," keeps the message "Wrong
     * Phone message".
     */
    public Message2User(String  msg2Parse){
        String[] msg = msg2Parse.split(",");
        try {
            msgNo = -1;
            lastShown = 0;
            dayPeriodBetweenShow = 0;
            message = "Wrong Phone message";
            if (msg.length > 0 && msg[0] != null)
                msgNo = Integer.parseInt(msg[0]);
            if (msg.length > 1 && msg[1] != null)
                lastShown = Long.valueOf(msg[1]);
            if (msg.length > 2 && msg[2] != null)
                dayPeriodBetweenShow = Integer.valueOf(msg[2]);
            if (msg.length > 3 && msg[3] != null)
                message = removeCommas(msg[3]);
        } catch (Exception e) {
            msgNo = -1;
            lastShown = 0;
            dayPeriodBetweenShow = 0;
            message = "Wrong Phone message";

        }
    }
    @Override
    public String toString(){
        return msgNo + "," + lastShown + "," + dayPeriodBetweenShow + "," + message;
    }

    public int getMsgNo(){
        return msgNo;
    }
    public long getLastShown(){
        return lastShown;
    }
    /**
     * Turns every '#' back into a comma, including any '#' the text held to begin with.
     */
    public String getMessage(){
        return message.replace("#", ",");
    }


    /**
     * "Hellow, Are you here" is stored as "Hellow# Are you here", and both lines print
     * "1,3,1,Hellow# Are you here".
     */
    public static void main(String[] args) {
        Message2User obj1 = new Message2User(1, 3, 1, "Hellow, Are you here");
        System.out.println(obj1);
        String msg = obj1.toString();
        Message2User obj2 = new Message2User(msg);
        System.out.println(obj2);
    }
}
