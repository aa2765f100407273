/*
 * Unit x/y steps for the four line directions; NegotiveDiagonal raises x while lowering y.
 */
package com.mivatix.helper;

public enum PointSequenceDirection {
    Gorizontal(1, 0), Vertical(0, 1), PositiveDiagonal(1, 1),NegotiveDiagonal(1, -1);
    public final int dx;
    public final int dy;
    PointSequenceDirection(int dx, int dy) {this.dx = dx; this.dy = dy;}
}
