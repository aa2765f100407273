package com.mivatix.users;

import com.mivatix.main.R;

public class ChooseFigureActivity extends ListChoiceActivity {
    @Override
    String[] items() {
        return getResources().getStringArray(R.array.android_figures);
    }

    @Override
    int checked() {
        return getIntent().getBooleanExtra("Is_Android_figure_zero", true) ? 1 : 0;
    }

    @Override
    void set(User user, int position) {
        user.setAndroidPlaysZero(position == 1);
    }
}
