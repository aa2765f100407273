package com.mivatix.netgame;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import com.mivatix.dal.NetGame;
import com.mivatix.main.R;

/** Takes the meetup number a friend sent and joins that game. */
public class InserMeetupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_meetup);
        final EditText number = (EditText) findViewById(R.id.meetup_number);
        findViewById(R.id.join_meetup_button).setOnClickListener(v -> join(number.getText().toString().trim()));
    }

    private void join(String text) {
        if (!text.matches("[0-9]{1,9}")) {
            say(R.string.type_meetup_no);
            return;
        }
        NetGame.getNetGame().joinMeetup(Integer.parseInt(text), this::finish, () -> say(R.string.no_open_game));
    }

    private void say(int message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
