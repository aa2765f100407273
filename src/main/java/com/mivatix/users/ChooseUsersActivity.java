package com.mivatix.users;

import java.util.Arrays;

public class ChooseUsersActivity extends ListChoiceActivity {
    @Override
    String[] items() {
        return UserStorsge.getUserNames(this).toArray(new String[0]);
    }

    @Override
    int checked() {
        return Arrays.asList(items).indexOf(UserStorsge.getPlayingUser(this).getName());
    }

    @Override
    void picked(int position) {
        UserStorsge.setUserAsPlayer(this, items[position]);
    }
}
