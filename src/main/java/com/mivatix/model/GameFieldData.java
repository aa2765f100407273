package com.mivatix.model;

import com.mivatix.helper.CellType;
import com.mivatix.helper.Step;

import java.util.List;

public class GameFieldData implements Model {
    private GameFieldMatrix gameField;

    public GameFieldData(int size) {
        gameField = new GameFieldMatrix(size);
    }

    /** 3 in a row on fields of 3 and 4, 4 on 5 and 6, 5 on larger ones. */
    public static int getDefaltWinSequenceLength(int size) {
        if (size <= 4)
            return 3;
        return size <= 6 ? 4 : 5;
    }

    @Override
    public int getGameFieldSize() {
        return gameField.getSize();
    }

    @Override
    public int getWinSequenceLength() {
        return getDefaltWinSequenceLength(gameField.getSize());
    }

    @Override
    public CellType getCellType(int x, int y) {
        return gameField.getCellType(x, y);
    }

    @Override
    public void addStep(Step step) {
        gameField.addStep(step);
    }

    @Override
    public boolean isFull() {
        return gameField.getSteps().size() == getGameFieldSize() * getGameFieldSize();
    }

    @Override
    public List<Step> getAllSteps() {
        return gameField.getSteps();
    }

    @Override
    public GameFieldMatrix getGameField() {
        return gameField;
    }

    @Override
    public void setGamField(GameFieldMatrix gameField) {
        this.gameField = gameField;
    }
}
