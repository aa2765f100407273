package com.mivatix.users;

public class ChooseFieldSizeActivity extends ListChoiceActivity {
    private static final int MIN = 3;

    @Override
    String[] items() {
        String[] sizes = new String[8];
        for (int i = 0; i < sizes.length; i++)
            sizes[i] = (MIN + i) + " x " + (MIN + i);
        return sizes;
    }

    @Override
    int checked() {
        return getIntent().getIntExtra("Field_Size", MIN) - MIN;
    }

    @Override
    void set(User user, int position) {
        user.setFieldSize(MIN + position);
    }
}
