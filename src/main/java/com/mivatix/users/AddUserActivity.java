package com.mivatix.users;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mivatix.main.R;

/** A name field and a button over an empty list. */
public class AddUserActivity extends ListChoiceActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.add_user_row).setVisibility(View.VISIBLE);
        findViewById(R.id.add_user_button).setOnClickListener(this);
    }

    @Override
    String[] items() {
        return new String[0];
    }

    @Override
    public void onClick(View v) {
        String name = ((EditText) findViewById(R.id.user_name)).getText().toString().trim();
        if (name.isEmpty() || name.contains(",") || UserStorsge.getUserNames(this).contains(name)) {
            Toast.makeText(this, R.string.user_name_refused, Toast.LENGTH_SHORT).show();
            return;
        }
        UserStorsge.savePreferenceUserPlayng(this, new User(this, name));
        backToMain();
    }
}
