/*
 * Enumerates board cell states with integer codes; getOposite swaps only the two player marks, and
 * toString gives a short label for each code.
 */
package com.mivatix.helper;

public enum CellType {
    Zero(0), X(1), EMPTY(-1), WIN(2), LAST_X(-2), LAST_ZERO(3);
    private final int value;
    CellType(int value) {this.value = value;}

    public int getValue() {
        return value;
    }

    /**
     * Only Zero and X have opposites; any other state, such as EMPTY or WIN, throws a
     * RuntimeException.
     */
    public static CellType getOposite(CellType type){
        if (type == Zero){
            return X;
        } else if (type == X) {
            return Zero;
        }
        throw new RuntimeException("Error got oposite CellType from CellType(" + type+")");
    }

    /**
     * Matches on the integer code, not the constant, so LAST_X (code -2) prints "X-Last".
     */
    @Override
    public String toString(){
        if (0 == value) {
            return "0";
        } else if ( 1 == value){
            return "X";
        }else if ( 2 == value) {
            return "Win";
        } else if (-2 == value) {
            return "X-Last";
        } else if (3 == value) {
            return "0-Last";
        } else if (-1 == value) {
            return "Empty";
        }
        return "Wrong Cell Type";
    }
}
