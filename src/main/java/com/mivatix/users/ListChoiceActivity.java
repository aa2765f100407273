package com.mivatix.users;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivatix.main.MainActivity;
import com.mivatix.main.R;

/** A screen of one list: the row picked is stored, then the main screen comes back. */
abstract class ListChoiceActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    String[] items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.users_list);
        items = items();
        ListView list = (ListView) findViewById(R.id.users_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, items));
        int checked = checked();
        if (checked >= 0)
            list.setItemChecked(checked, true);
        list.setOnItemClickListener(this);
    }

    abstract String[] items();

    /** The row of the current value, -1 for none. */
    int checked() {
        return -1;
    }

    /** Stores the setting of the row on the playing user. */
    void set(User user, int position) {
    }

    void picked(int position) {
        User user = UserStorsge.getPlayingUser(this);
        set(user, position);
        UserStorsge.savePreferenceUserPlayng(this, user);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        picked(position);
        backToMain();
    }

    void backToMain() {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
