package com.mivatix.users;

import java.util.List;

/** Lists the users but "Guest", which cannot be removed. */
public class RemoveUsersActivity extends ListChoiceActivity {
    @Override
    String[] items() {
        List<String> names = UserStorsge.getUserNames(this);
        return names.subList(1, names.size()).toArray(new String[0]);
    }

    @Override
    void picked(int position) {
        UserStorsge.removeUser(this, items[position]);
    }
}
