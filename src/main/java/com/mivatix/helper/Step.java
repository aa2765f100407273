package com.mivatix.helper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One move: the cell and the figure put there.
 */
public class Step implements Parcelable {
    private final Point point;
    private final CellType cellType;

    public Step(Point point, CellType cellType) {
        this.point = point;
        this.cellType = cellType;
    }

    public Point getPoint() {
        return point;
    }

    public CellType getCellType() {
        return cellType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(point.x);
        dest.writeInt(point.y);
        dest.writeString(cellType.name());
    }

    public static final Creator<Step> CREATOR = new Creator<Step>() {
        @Override
        public Step createFromParcel(Parcel in) {
            return new Step(new Point(in.readInt(), in.readInt()), CellType.valueOf(in.readString()));
        }

        @Override
        public Step[] newArray(int size) {
            return new Step[size];
        }
    };

    @Override
    public String toString() {
        return "Step{" + point + " " + cellType + "}";
    }
}
