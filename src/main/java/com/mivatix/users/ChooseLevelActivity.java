package com.mivatix.users;

import com.mivatix.main.R;

public class ChooseLevelActivity extends ListChoiceActivity {
    @Override
    String[] items() {
        return getResources().getStringArray(R.array.level_names);
    }

    @Override
    int checked() {
        return getIntent().getIntExtra("Game_level", 0);
    }

    @Override
    void set(User user, int position) {
        user.setGameLevel(position);
    }
}
