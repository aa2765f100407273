/*
 * Tree node holding a point, its cell type and its child nodes; the constructor leaves weight
 * null.
 */
package com.mivatix.helper;

import java.util.ArrayList;

public class PrintTracer {
    public Point p;
    public CellType cellType;
    public ArrayList<PrintTracer> sons;
    public PointWeight weight;

    public PrintTracer(Point p, CellType mystate){
        this.p = p;
        this.cellType = mystate;
        this.sons = new ArrayList<>(10);

    }
}
