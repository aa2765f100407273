package com.mivatix.model;

import com.mivatix.helper.CellType;
import com.mivatix.helper.Step;

import java.util.List;

public interface Model {
    int getGameFieldSize();
    int getWinSequenceLength();
    /** The figure on the cell, CellType.EMPTY for a free one and null outside the field. */
    CellType getCellType(int x, int y);
    void addStep(Step step);
    boolean isFull();
    List<Step> getAllSteps();
    GameFieldMatrix getGameField();
    void setGamField(GameFieldMatrix gameField);
}
