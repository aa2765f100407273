/*
 * Robolectric tests that drive the main screen through its own views, tapping board cells, drawer
 * items, the new-game button and toolbar buttons, then reading back the board as a string with '.'
 * for each empty cell, the bottom status text and cell colours. Each test begins from start() of
 * the shared base class, and idle() runs before any assertion that depends on Android's answering
 * move or other queued work, because a tap shows the player's X at once but the answer comes
 * later. Settings saved on the playing user during one start are read by the next start, which the
 * win test relies on.
 */
package com.mivatix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivatix.controller.GameController;
import com.mivatix.helper.DateTimeSupport;
import com.mivatix.helper.Message2User;
import com.mivatix.helper.MessageMy;
import com.mivatix.helper.PointSequenceDirection;
import com.mivatix.helper.SoundManager;
import com.mivatix.users.User;
import com.mivatix.users.UserStorsge;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class GameTest extends BaseTest {

    /**
     * Counts a figure by how much the board shrinks when it is removed: for "X...0...." and 'X'
     * that is 9 − 8 = 1. The second figure is the digit '0', not the letter O.
     */
    private static int count(String board, char figure) {
        return board.length() - board.replace("" + figure, "").length();
    }

    @Test
    public void startShowsEmptyBoardOfUsersSizeAndHeader() {
        MainActivity activity = start();
        // A new Guest game has a 3 by 3 board that needs three in a row, hence the nine dots
        // below.
        assertEquals("3 row to win", ((TextView) activity.findViewById(R.id.toolbar_text)).getText().toString().trim());
        assertEquals(".........", board(activity));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals("User: Guest", ((TextView) nav.getHeaderView(0).findViewById(R.id.nav_heder_user_textView)).getText());
        // Only checks that the level line is filled in, since its text comes from the level name
        // resources.
        assertFalse(((TextView) nav.getHeaderView(0).findViewById(R.id.users_status)).getText().toString().isEmpty());
    }

    @Test
    public void tapPutsPlayersFigureAndAndroidAnswers() {
        MainActivity activity = start();
        cell(activity, 0, 0).performClick();
        // The player's X is on screen before idle(); Android's 0 appears only after queued work
        // has run, and then it is X's turn again.
        assertEquals("X", cell(activity, 0, 0).getText().toString());
        idle();
        String board = board(activity);
        assertEquals(1, count(board, 'X'));
        assertEquals(1, count(board, '0'));
        assertEquals("X turn", bottomText(activity));
    }

    @Test
    public void twoPlayersAlternateWithoutAndroidAndOnePlayerBringsItBack() {
        MainActivity activity = start();
        drawer(activity, R.id.two_players_on_device);
        // In two-player mode the second tap places the other player's 0, and no answer is added
        // even after idle().
        cell(activity, 0, 0).performClick();
        cell(activity, 1, 1).performClick();
        idle();
        assertEquals("X...0....", board(activity));
        // Going back to one player starts a fresh empty board, and Android answers taps again.
        drawer(activity, R.id.one_players_on_device);
        assertEquals(".........", board(activity));
        cell(activity, 0, 0).performClick();
        idle();
        assertEquals(1, count(board(activity), '0'));
    }

    @Test
    public void newGameEmptiesBoardAndAndroidMayOpen() {
        MainActivity activity = start();
        cell(activity, 0, 0).performClick();
        idle();
        // The remote settings fetched at start reload the main screen at the first new game.
        activity.findViewById(R.id.new_game_button).performClick();
        // So the first click starts MainActivity again instead of clearing the board; only the
        // second click empties it.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.new_game_button).performClick();
        assertEquals(".........", board(activity));
        // With Android moving first, a new game followed by idle() holds Android's 0 and no X.
        GameController.getController().setAndroidStartsFirst(true);
        activity.findViewById(R.id.new_game_button).performClick();
        idle();
        assertEquals(1, count(board(activity), '0'));
        assertEquals(0, count(board(activity), 'X'));
    }

    @Test
    public void soundItemFlipsSoundKeepsItAndColoursTheItem() {
        MainActivity activity = start();
        assertTrue(SoundManager.isSoundOn());
        drawer(activity, R.id.sound_on_of);
        SoundManager.initSound(activity.getApplicationContext());
        // Sound stays off after initSound runs again, so the choice survives re-initialisation.
        assertFalse(SoundManager.isSoundOn());
        Toolbar toolbar = activity.findViewById(R.id.toolbarMain);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        MenuItem sound = nav.getMenu().findItem(R.id.sound_on_of);
        // The item title is a SpannableString; with sound off its first character is coloured
        // black, and choosing the item again turns sound back on.
        ForegroundColorSpan span = ((SpannableString) sound.getTitle()).getSpans(0, 1, ForegroundColorSpan.class)[0];
        assertEquals(activity.getResources().getColor(R.color.black), span.getForegroundColor());
        drawer(activity, R.id.sound_on_of);
        assertTrue(SoundManager.isSoundOn());
    }

    @Test
    public void recreatedActivityShowsSameFigures() {
        MainActivity activity = start();
        cell(activity, 1, 1).performClick();
        idle();
        String before = board(activity);
        Bundle saved = new Bundle();
        // Saves state as the system would before the screen is destroyed.
        activity.onSaveInstanceState(saved);
        // Through a Parcel, as when the process was gone.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Rewinds so readBundle reads from the start; the test's class loader is passed so that
        // app classes in the bundle can be rebuilt.
        parcel.setDataPosition(0);
        activity = Robolectric.buildActivity(MainActivity.class).setup(parcel.readBundle(getClass().getClassLoader())).get();
        idle();
        assertEquals(before, board(activity));
    }

    /** Plays X along a line of the win length in two-player mode, 0 elsewhere; X wins at the last one only. */
    @Test
    public void winFoundInEachDirectionAtTwoSizes() {
        // Size 3 is played with lines of 3 and size 5 with lines of 4, the win lengths the test
        // expects for these boards.
        for (int size : new int[]{3, 5}) {
            MainActivity activity = start();
            User user = UserStorsge.getPlayingUser(activity);
            // The size is saved on the playing user, so each start() below opens a board of that
            // size.
            user.setFieldSize(size);
            UserStorsge.savePreferenceUserPlayng(activity, user);
            for (PointSequenceDirection d : PointSequenceDirection.values()) {
                activity = start();
                drawer(activity, R.id.two_players_on_device);
                int length = size == 3 ? 3 : 4;
                // A line that goes up must start low enough to stay on the board: for size 5 and
                // dy = -1, y0 = 3, so with dx = 1 the cells are (0,3), (1,2), (2,1) and (3,0).
                int y0 = d.dy < 0 ? length - 1 : 0;
                List<Integer> others = new ArrayList<>();
                // Collects every cell off the line in index order, with x = c % size and y = c /
                // size. 0 takes the first length − 1 of them, one move fewer than a line needs, so
                // 0 can never win first.
                for (int c = 0; c < size * size; c++)
                    if (!onLine(c % size, c / size, d, y0, length))
                        others.add(c);
                for (int i = 0; i < length; i++) {
                    // Before each X move the game must still show a turn, so no earlier move ended
                    // it.
                    assertTrue(bottomText(activity), bottomText(activity).endsWith("turn"));
                    cell(activity, i * d.dx, y0 + i * d.dy).performClick();
                    if (i < length - 1)
                        cell(activity, others.get(i) % size, others.get(i) / size).performClick();
                }
                assertEquals(d + " at " + size, "X wins!", bottomText(activity));
                // The first cell of the line must be coloured as a winning cell.
                assertEquals(activity.getResources().getColor(R.color.cellWin),
                        ((ColorDrawable) cell(activity, 0, y0).getBackground()).getColor());
            }
        }
    }

    private static boolean onLine(int x, int y, PointSequenceDirection d, int y0, int length) {
        // True when (x, y) is one of the length cells that start at (0, y0) and step by (dx, dy).
        for (int i = 0; i < length; i++)
            if (x == i * d.dx && y == y0 + i * d.dy)
                return true;
        return false;
    }

    @Test
    public void drawEndsGameAndLaterTapsChangeNothing() {
        MainActivity activity = start();
        drawer(activity, R.id.two_players_on_device);
        // Taken alternately by X and 0, these fill the rows as X0X, X0X and 0X0, with no three in
        // a line in any row, column or diagonal.
        int[][] moves = {{0, 0}, {1, 0}, {2, 0}, {1, 1}, {0, 1}, {0, 2}, {2, 1}, {2, 2}, {1, 2}};
        for (int[] m : moves)
            cell(activity, m[0], m[1]).performClick();
        assertEquals("Draw!", bottomText(activity));
        // Choosing two players again gives a new game, since the taps below are accepted.
        drawer(activity, R.id.two_players_on_device);
        // X fills column 0 on its third move, and the last tap at (2,2) comes after that win.
        for (int[] m : new int[][]{{0, 0}, {1, 0}, {0, 1}, {1, 1}, {0, 2}, {2, 2}})
            cell(activity, m[0], m[1]).performClick();
        assertEquals("X wins!", bottomText(activity));
        String board = board(activity);
        // Once the game is won, a tap on an empty cell leaves the board unchanged.
        cell(activity, 2, 0).performClick();
        assertEquals(board, board(activity));
    }

    @Test
    public void helperMainsRun() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured so that the text printed by the three main methods can be
        // compared, and the finally block restores it even when one of them throws.
        System.setOut(new PrintStream(printed));
        try {
            Message2User.main(null);
            MessageMy.main(null);
            DateTimeSupport.main(null);
        } finally {
            System.setOut(out);
        }
        // The assertion expects the same Message2User record twice, built here so its format is
        // not repeated, followed by the step line that DateTimeSupport prints.
        String record = new Message2User(1, 3, 1, "Hellow, Are you here").toString();
        assertEquals(record + "\n" + record + "\n" + "Step{(1, 2) X}\n", printed.toString());
    }
}
