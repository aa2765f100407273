package com.mivatix.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivatix.helper.CellType;
import com.mivatix.helper.Point;
import com.mivatix.helper.Step;
import com.mivatix.main.BaseTest;
import com.mivatix.main.MainActivity;
import com.mivatix.model.GameFieldData;
import com.mivatix.users.User;
import com.mivatix.users.UserStorsge;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AlgorithmFactoryTest extends BaseTest {
    /** Plays the x, y pairs alternately as X and Zero, then asks the level for Zero's answer. */
    private static Point answer(int level, int size, int... xy) {
        GameFieldData model = new GameFieldData(size);
        for (int i = 0; i < xy.length; i += 2)
            model.addStep(new Step(new Point(xy[i], xy[i + 1]), i % 4 == 0 ? CellType.X : CellType.Zero));
        AlgorithmFactory algorithm = new AlgorithmFactory(null);
        algorithm.setDifficultyLevelNo(level);
        return algorithm.getNextStep(model, CellType.Zero).getPoint();
    }

    @Test
    public void everyLevelCompletesItsRowBeforeBlocking() {
        for (int level = 0; level < 3; level++)
            assertEquals(new Point(2, 0), answer(level, 3, 0, 1, 0, 0, 1, 1, 1, 0, 2, 2));
    }

    @Test
    public void levels1And2BlockThePlayersRowOnTheLargestField() {
        for (int level = 1; level < 3; level++)
            assertEquals(new Point(5, 5), answer(level, 10, 1, 1, 0, 0, 2, 2, 9, 0, 3, 3, 9, 9, 4, 4));
    }

    @Test
    public void level1TakesTheCentreOfAnEmptyBoard() {
        assertEquals(new Point(1, 1), answer(1, 3));
    }

    @Test
    public void gameTappedAgainstLevel2EndsInAResult() {
        User user = UserStorsge.getPlayingUser(RuntimeEnvironment.getApplication());
        user.setGameLevel(2);
        UserStorsge.savePreferenceUserPlayng(RuntimeEnvironment.getApplication(), user);
        MainActivity activity = start();
        for (int i = 0; i < 9 && bottomText(activity).endsWith("turn"); i++) {
            if (cell(activity, i % 3, i / 3).getText().length() == 0) {
                cell(activity, i % 3, i / 3).performClick();
                idle();
            }
        }
        String result = bottomText(activity);
        assertTrue(result, result.endsWith("wins!") || result.equals("Draw!"));
    }
}
