package com.mivatix.users;

import com.mivatix.main.R;

public class ChooseStartFirstActivity extends ListChoiceActivity {
    @Override
    String[] items() {
        return getResources().getStringArray(R.array.who_starts);
    }

    @Override
    int checked() {
        return getIntent().getBooleanExtra("Is_android_starts_first", false) ? 1 : 0;
    }

    @Override
    void set(User user, int position) {
        user.setAndroidStarts(position == 1);
    }
}
