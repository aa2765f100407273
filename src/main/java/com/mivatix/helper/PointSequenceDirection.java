package com.mivatix.helper;

/**
 * Four line directions: two axes and two diagonals.
 */
public enum PointSequenceDirection {
    Gorizontal, Vertical, PositiveDiagonal,NegotiveDiagonal
}
