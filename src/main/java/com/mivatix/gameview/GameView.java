package com.mivatix.gameview;

import android.content.Context;

import com.mivatix.controller.Controller;
import com.mivatix.helper.CellType;
import com.mivatix.helper.Point;

public interface GameView {
    Context getContext();
    void setController(Controller controller);
    /** Shows the cell's state: a figure, the last move of a figure, a win cell or EMPTY. */
    void setCell(Point p, CellType cellType);
    void clearField();
    void setBottomText(String text);
}
