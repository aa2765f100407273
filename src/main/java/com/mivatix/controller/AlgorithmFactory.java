package com.mivatix.controller;

import com.mivatix.helper.CellType;
import com.mivatix.helper.Point;
import com.mivatix.helper.PointSequenceDirection;
import com.mivatix.helper.PointWeight;
import com.mivatix.helper.PrintTracer;
import com.mivatix.helper.Step;
import com.mivatix.model.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * The Android's player. Level 0 plays a random cell, level 1 the cell of highest weight, level 2
 * looks one reply ahead. Every level wins when it can; levels 1 and 2 also block the player's win.
 */
public class AlgorithmFactory implements GameAlgorithm {
    /** Weight of a window that one more figure completes; more than all other windows together. */
    private static final int WIN = 1 << 20;
    /** Candidates and replies looked at by level 2. */
    private static final int FEW = 5;
    private final Random random = new Random();
    private int level;
    private CellType[][] grid;
    private int size;
    private int len;

    public AlgorithmFactory(Controller controller) {
    }

    @Override
    public void setDifficultyLevelNo(int levelNo) {
        level = levelNo;
    }

    @Override
    public Step getNextStep(Model model, CellType me) {
        size = model.getGameFieldSize();
        len = model.getWinSequenceLength();
        grid = new CellType[size][size];
        for (int x = 0; x < size; x++)
            for (int y = 0; y < size; y++)
                grid[x][y] = model.getCellType(x, y);
        CellType he = CellType.getOposite(me);
        List<PointWeight> free = weighAll();
        Point p = null;
        for (PointWeight w : free) {
            if (weight(w, me) >= WIN)
                return new Step(w.point, me);
            if (level > 0 && weight(w, he) >= WIN)
                p = w.point;
        }
        if (p == null)
            p = level <= 0 ? free.get(random.nextInt(free.size())).point
                    : level == 1 ? best(free).get(0).point : lookAhead(free, me, he);
        return new Step(p, me);
    }

    /** Plays the candidate whose strongest reply leaves the player weakest against the Android. */
    private Point lookAhead(List<PointWeight> free, CellType me, CellType he) {
        PrintTracer choice = null;
        long choiceValue = Long.MAX_VALUE;
        for (PointWeight c : best(free)) {
            PrintTracer node = new PrintTracer(c.point, me);
            node.weight = c;
            grid[c.point.x][c.point.y] = me;
            for (PointWeight r : best(weighAll())) {
                PrintTracer son = new PrintTracer(r.point, he);
                son.weight = r;
                node.sons.add(son);
            }
            long value = Long.MIN_VALUE;
            for (PrintTracer son : node.sons) {
                grid[son.p.x][son.p.y] = he;
                long balance = 0;
                int his = 0, wins = 0, threats = 0;
                for (PointWeight w : weighAll()) {
                    balance += weight(w, he) - weight(w, me);
                    his = Math.max(his, weight(w, he));
                    if (weight(w, me) >= WIN)
                        wins++;
                    if (weight(w, he) >= WIN)
                        threats++;
                }
                // The Android moves next: it wins on a win cell, and cannot block two of the player's.
                value = Math.max(value, wins > 0 ? Long.MIN_VALUE / 2
                        : threats > 1 ? Long.MAX_VALUE / 2 : balance + 20L * his);
                grid[son.p.x][son.p.y] = CellType.EMPTY;
            }
            grid[c.point.x][c.point.y] = CellType.EMPTY;
            if (value < choiceValue) {
                choiceValue = value;
                choice = node;
            }
        }
        return choice.p;
    }

    /** The FEW heaviest cells, ties in random order. */
    private List<PointWeight> best(List<PointWeight> cells) {
        Collections.shuffle(cells, random);
        Collections.sort(cells, new Comparator<PointWeight>() {
            @Override
            public int compare(PointWeight a, PointWeight b) {
                return b.XWeight + b.ZeroWeight - a.XWeight - a.ZeroWeight;
            }
        });
        return cells.subList(0, Math.min(FEW, cells.size()));
    }

    private List<PointWeight> weighAll() {
        List<PointWeight> cells = new ArrayList<>();
        for (int x = 0; x < size; x++)
            for (int y = 0; y < size; y++)
                if (grid[x][y] == CellType.EMPTY)
                    cells.add(weigh(x, y));
        return cells;
    }

    /** Adds up the windows of win length through the free cell (x, y) in the four directions. */
    private PointWeight weigh(int x, int y) {
        PointWeight w = new PointWeight(new Point(x, y), 0, 0);
        for (PointSequenceDirection d : PointSequenceDirection.values())
            for (int s = 1 - len; s <= 0; s++) {
                int xs = 0, zeros = 0, i = 0;
                for (; i < len; i++) {
                    int cx = x + (s + i) * d.dx, cy = y + (s + i) * d.dy;
                    if (cx < 0 || cy < 0 || cx >= size || cy >= size)
                        break;
                    if (grid[cx][cy] == CellType.X)
                        xs++;
                    else if (grid[cx][cy] == CellType.Zero)
                        zeros++;
                }
                if (i < len)
                    continue;
                if (zeros == 0)
                    w.XWeight += value(xs);
                if (xs == 0)
                    w.ZeroWeight += value(zeros);
            }
        return w;
    }

    private int value(int figures) {
        return figures == len - 1 ? WIN : 1 << 3 * figures;
    }

    private static int weight(PointWeight w, CellType type) {
        return type == CellType.X ? w.XWeight : w.ZeroWeight;
    }
}
