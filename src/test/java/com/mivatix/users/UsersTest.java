/*
 * Robolectric tests for the screens that choose the field size, level, figure and who starts, and
 * for those that add, choose or remove users, each opened from the main screen's drawer. A test
 * opens a screen with the Intent that the main screen started and picks a list row. It then checks
 * that the screen asks for the main screen with FLAG_ACTIVITY_CLEAR_TOP and finishes, and starts
 * the main screen again to see what the stored playing user now gives. Users are written as name,
 * field size, level, Android starts, Android plays 0, as the last test shows.
 */
package com.mivatix.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatix.controller.GameController;
import com.mivatix.main.BaseTest;
import com.mivatix.main.MainActivity;
import com.mivatix.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class UsersTest extends BaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the main screen and opens the drawer item's screen with its Intent (remove also restarts main). */
    private <T extends Activity> T open(int menuId, Class<T> screen) {
        MainActivity main = start();
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(menuId));
        // Started screens are drained in order until one of the wanted class appears; if none
        // does, getNextStartedActivity gives null and the loop throws NullPointerException.
        Intent intent;
        do intent = shadowOf(main).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(screen.getName()));
        // The screen is built with that Intent, so it receives what the main screen sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.users_list);
    }

    /** Picks the row, checks that the screen brings the main screen back, and starts it anew. */
    private MainActivity pick(Activity screen, int row) {
        shadowOf(list(screen)).performItemClick(row);
        return back(screen);
    }

    private MainActivity back(Activity screen) {
        // A chosen row must send the user back with FLAG_ACTIVITY_CLEAR_TOP and close the screen;
        // the main screen is then started anew to read the saved choice.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
        return start();
    }

    private static String header(MainActivity main, int id) {
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    @Test
    public void fieldSizeGivesANewBoard() {
        ChooseFieldSizeActivity screen = open(R.id.nav_size, ChooseFieldSizeActivity.class);
        // Row 0, the current size 3, is checked; row 2 gives a 5 by 5 board of 25 cells with four
        // in a row to win.
        assertEquals(0, list(screen).getCheckedItemPosition());
        MainActivity main = pick(screen, 2);
        assertTrue(((TextView) main.findViewById(R.id.toolbar_text)).getText().toString().startsWith("4 row to win"));
        assertEquals(".........................", board(main));
    }

    @Test
    public void levelShowsInTheDrawerHeaderAndSkin() {
        ChooseLevelActivity screen = open(R.id.nav_level, ChooseLevelActivity.class);
        assertEquals(0, list(screen).getCheckedItemPosition());
        MainActivity main = pick(screen, 2);
        // The level's name from level_names shows in the drawer header, and the toolbar takes the
        // colour of that level's skin.
        assertEquals(main.getResources().getStringArray(R.array.level_names)[2], header(main, R.id.users_status));
        Toolbar toolbar = main.findViewById(R.id.toolbarMain);
        assertEquals(main.getResources().getColor(R.color.skin2Toolbar), ((ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    public void androidStartingWithXMakesTheFirstMove() {
        ChooseFigureActivity figure = open(R.id.nav_manage, ChooseFigureActivity.class);
        // By default Android plays 0, which is row 1, and row 0 makes it play X. Row 1 of the
        // start list then makes Android move first, so the only figure on the new board is its X.
        assertEquals(1, list(figure).getCheckedItemPosition());
        pick(figure, 0);
        ChooseStartFirstActivity starts = open(R.id.nav_starts_firt, ChooseStartFirstActivity.class);
        assertEquals(0, list(starts).getCheckedItemPosition());
        assertEquals("X", board(pick(starts, 1)).replace(".", ""));
    }

    @Test
    public void addUserRefusesAnEmptyName() {
        AddUserActivity screen = open(R.id.add_user, AddUserActivity.class);
        View add = screen.findViewById(R.id.add_user_button);
        add.performClick();
        // An empty name is refused with a toast and the screen stays open; with a name the screen
        // closes and the new user is the one playing.
        assertEquals(screen.getString(R.string.user_name_refused), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.user_name)).setText("Ann");
        add.performClick();
        assertEquals("User: Ann", header(back(screen), R.id.nav_heder_user_textView));
    }

    @Test
    public void chosenUserPlaysWithItsSettings() {
        UserStorsge.addUser(context, new User(context, "Ann,5,1,false,true"));
        ChooseUsersActivity screen = open(R.id.choose_user, ChooseUsersActivity.class);
        // Guest is row 0 and checked, so the saved user with field size 5 and level 1 is row 1;
        // choosing it shows its name and a 25-cell board.
        assertEquals(0, list(screen).getCheckedItemPosition());
        MainActivity main = pick(screen, 1);
        assertEquals("User: Ann", header(main, R.id.nav_heder_user_textView));
        assertEquals(25, board(main).length());
    }

    @Test
    public void removeOffersAllButGuest() {
        UserStorsge.addUser(context, new User(context, "Bob"));
        UserStorsge.addUser(context, new User(context, "Ann"));
        RemoveUsersActivity screen = open(R.id.remove_user, RemoveUsersActivity.class);
        // With Guest, Bob and Ann stored, the list offers two names; row 0 removes Ann, since
        // Guest and Bob remain.
        assertEquals(2, list(screen).getCount());
        pick(screen, 0);
        assertEquals(Arrays.asList("Guest", "Bob"), UserStorsge.getUserNames(context));
    }

    @Test
    public void remoteSettingsReachThePlayingUser() {
        UserStorsge.savePreferenceUserPlayng(context, new User(context, "Ann,5,2,true,false"));
        MainActivity main = start();
        // At start the remote settings replace the saved field size 5 and level 2 with 3 and 0,
        // keeping the name and both flags; the next new game then restarts the main screen.
        assertEquals("Ann,3,0,true,false", UserStorsge.getPlayingUser(main).toString());
        GameController.getController().newGame();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userStringFormReadsBack() {
        User user = new User(context, "Ann");
        // A name alone gives field size 3, level 0, Android not starting and Android playing 0,
        // and all four setters survive a round trip through the string form.
        assertEquals("Ann,3,0,false,true", user.toString());
        user.setFieldSize(7);
        user.setGameLevel(1);
        user.setAndroidStarts(true);
        user.setAndroidPlaysZero(false);
        assertEquals("Ann,7,1,true,false", new User(context, user.toString()).toString());
    }
}
