/*
 * Pairs a board point with two integer weights, one for each side, and prints them as
 * "Weigth{(zero, x) , point=...}".
 */
package com.mivatix.helper;

public class PointWeight {
    public int ZeroWeight = 0;
    public int XWeight = 0;
    public Point point;

    public PointWeight(Point p, int ZeroWeight, int xWeight){
        this.point = p;
        this.ZeroWeight = ZeroWeight;
        this.XWeight = xWeight;
    }

    @Override
    public String toString() {
        return "Weigth{" + "(" + ZeroWeight + ", " + XWeight + ")" + " , point=" + point + '}';
    }
}
