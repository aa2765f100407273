package com.mivatix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivatix.helper.CellType;
import com.mivatix.helper.Step;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cells of a square field and the steps in the order they were played. Only the size and the
 * steps are parcelled; the cells are filled again from the steps.
 */
public class GameFieldMatrix implements Parcelable {
    private final int size;
    private final CellType[] cells;
    private final ArrayList<Step> steps = new ArrayList<>();

    public GameFieldMatrix(int size) {
        this.size = size;
        cells = new CellType[size * size];
        Arrays.fill(cells, CellType.EMPTY);
    }

    public int getSize() {
        return size;
    }

    public CellType getCellType(int x, int y) {
        if (x < 0 || y < 0 || x >= size || y >= size)
            return null;
        return cells[y * size + x];
    }

    public void addStep(Step step) {
        cells[step.getPoint().y * size + step.getPoint().x] = step.getCellType();
        steps.add(step);
    }

    public List<Step> getSteps() {
        return steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size);
        dest.writeTypedList(steps);
    }

    public static final Creator<GameFieldMatrix> CREATOR = new Creator<GameFieldMatrix>() {
        @Override
        public GameFieldMatrix createFromParcel(Parcel in) {
            GameFieldMatrix matrix = new GameFieldMatrix(in.readInt());
            for (Step step : in.createTypedArrayList(Step.CREATOR))
                matrix.addStep(step);
            return matrix;
        }

        @Override
        public GameFieldMatrix[] newArray(int size) {
            return new GameFieldMatrix[size];
        }
    };
}
