package com.mivatix.controller;

import com.mivatix.helper.CellType;
import com.mivatix.helper.Step;
import com.mivatix.model.Model;

public interface GameAlgorithm {
    void setDifficultyLevelNo(int levelNo);
    /** The Android's next move on the model for its figure androidType; the model has a free cell. */
    Step getNextStep(Model model, CellType androidType);
}
