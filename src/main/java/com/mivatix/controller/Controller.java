package com.mivatix.controller;

import android.os.Handler;
import android.widget.TextView;

import com.mivatix.gameview.GameView;
import com.mivatix.helper.CellType;
import com.mivatix.helper.Point;
import com.mivatix.helper.Step;
import com.mivatix.main.MainActivity;
import com.mivatix.model.Model;

import java.util.List;

public interface Controller {
    void setView(GameView view);
    void setModel(Model model);
    void setGameAlgorithm(GameAlgorithm gameAlgorithm);
    void setToolBarTextField(TextView toolBarText);
    void setToolBarText(String text);
    /** The activity that shows the board now. */
    MainActivity getContext();
    Handler getHandler();
    int getGameSize();
    void setFirstPlayerCellType(CellType cellType);
    CellType getFirstPlayerCellType();
    /** In a net game: whether the partner starts. */
    void setAndroidStartsFirst(boolean androidStartsFirst);
    void setTwoPlayerMode(boolean twoPlayerMode);
    boolean isNetGame();
    void setIsNetGame(boolean isNetGame);
    boolean isFirstPlayerTern();
    void newGame();
    void notifyNetPartnerNewGame();
    void setNeed2ReloadMainactivity(boolean need2Reload);
    /** A tap on the cell p of the board. */
    void playerStep(Point p);
    void drowStepOnGameField(List<Step> steps);
}
