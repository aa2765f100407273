/*
 * Gives Robolectric tests a shared base. Before each test it clears the mutable static fields of
 * the listed classes so every test starts with static state as in a new process. start builds
 * MainActivity, then drains the main looper. The other helpers read board cells, encode the board
 * as a string, pick drawer items and read the bottom text.
 */
package com.mivatix.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mivatix.controller.GameController;
import com.mivatix.helper.GoogleAdds;
import com.mivatix.helper.RemoteConfigABTesting;
import com.mivatix.helper.SoundManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public abstract class BaseTest {
    /** Classes whose static state is set back to Java defaults before each test, as in a new process. */
    private static final Class<?>[] STATEFUL = {MainActivity.class, GameController.class, GoogleAdds.class,
            RemoteConfigABTesting.class, SoundManager.class,
            com.mivatix.dal.NetGame.class, com.mivatix.dal.Dao.class, com.google.firebase.database.FirebaseDatabase.class};

    @Before
    public void newProcess() throws Exception {
        for (Class<?> c : STATEFUL)
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Only static, non-final fields whose name is not all upper case are reset: a
                // field named MAX_SIZE is kept, one named instance is cleared.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getName().equals(f.getName().toUpperCase())) {
                    f.setAccessible(true);
                    // Boolean fields get false, other primitives a boxed 0 that widens to long or
                    // double, and reference fields null.
                    f.set(null, f.getType() == boolean.class ? false : f.getType().isPrimitive() ? 0 : null);
                }
            }
    }

    protected MainActivity start() {
        // setup drives the activity through create, start and resume; idle then runs tasks those
        // steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The cell (x, y) of the board that MainActivity shows. */
    protected static TextView cell(MainActivity activity, int x, int y) {
        // Expects ll's first child to be a ScrollView holding the TableLayout; y picks the row, x
        // the column.
        TableLayout table = (TableLayout) ((ScrollView) activity.ll.getChildAt(0)).getChildAt(0);
        return (TextView) ((TableRow) table.getChildAt(y)).getChildAt(x);
    }

    /** The figures on the board, "." for an empty cell, row after row. */
    protected static String board(MainActivity activity) {
        int size = GameController.getController().getGameSize();
        StringBuilder sb = new StringBuilder();
        // Rows are appended in order, so with one-character figures cell (2,1) on a size-3 board
        // is character 5.
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++)
                sb.append(cell(activity, x, y).getText().length() == 0 ? "." : cell(activity, x, y).getText());
        return sb.toString();
    }

    protected static void drawer(MainActivity activity, int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The menu handler is called directly, without a click.
        activity.onNavigationItemSelected(nav.getMenu().findItem(id));
        idle();
    }

    protected static String bottomText(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.bottom_text)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
