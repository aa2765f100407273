/*
 * Draws the board as a black table of square text cells sized from the screen width and forwards
 * each tap to the controller as the cell's point. The controller paints cells through setCell,
 * which picks the letter and background colour from the cell type. It writes the status line
 * through setBottomText, so setBottomLayout must have been called before any status text is shown.
 */
package com.mivatix.gameview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mivatix.controller.Controller;
import com.mivatix.helper.CellType;
import com.mivatix.helper.Point;
import com.mivatix.main.R;
import com.mivatix.model.Model;

/**
 * The board: a table of size x size cells that show "X" or "0"; the last move and a winning row
 * are told apart by the cell's colour.
 */
public class GameFieldView implements GameView {
    private final Context context;
    private final TableLayout tableLayout;
    /**
     * Indexed [x][y], with y the table row and x the column within it.
     */
    private final TextView[][] cells;
    private BottomLayoutXmlNew bottomLayout;

    public GameFieldView(Context context, LinearLayout layout, Model model) {
        this.context = context;
        int size = model.getGameFieldSize();
        // Example: a 1080-pixel-wide screen and size 15 give side 72, so each cell is 70 by 70
        // with a 1-pixel margin all round and 36-pixel text. The black table background shows
        // through the margins as grid lines.
        int side = context.getResources().getDisplayMetrics().widthPixels / size;
        tableLayout = new TableLayout(context);
        cells = new TextView[size][size];
        for (int y = 0; y < size; y++) {
            TableRow row = new TableRow(context);
            for (int x = 0; x < size; x++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(Color.BLACK);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, side / 2f);
                // Taps make no click sound here; GameController plays its own click when sound is
                // on.
                cell.setSoundEffectsEnabled(false);
                TableRow.LayoutParams params = new TableRow.LayoutParams(side - 2, side - 2);
                params.setMargins(1, 1, 1, 1);
                row.addView(cell, params);
                cells[x][y] = cell;
            }
            tableLayout.addView(row);
        }
        tableLayout.setBackgroundColor(Color.BLACK);
        clearField();
    }

    public TableLayout getTableLayout() {
        return tableLayout;
    }

    public void setBottomLayout(BottomLayoutXmlNew bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void setController(final Controller controller) {
        // The board is square, so the same length bounds both indexes.
        for (int x = 0; x < cells.length; x++)
            for (int y = 0; y < cells.length; y++) {
                final Point p = new Point(x, y);
                cells[x][y].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.playerStep(p);
                    }
                });
            }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setCell(Point p, CellType cellType) {
        TextView cell = cells[p.x][p.y];
        // WIN only recolours the cell and keeps its figure. EMPTY clears the text, X and LAST_X
        // show X, and any other type shows 0.
        if (cellType != CellType.WIN)
            cell.setText(cellType == CellType.X || cellType == CellType.LAST_X ? "X"
                    : cellType == CellType.EMPTY ? "" : "0");
        int color = cellType == CellType.WIN ? R.color.cellWin
                : cellType == CellType.LAST_X || cellType == CellType.LAST_ZERO ? R.color.cellLast : R.color.cellEmpty;
        cell.setBackgroundColor(context.getResources().getColor(color));
    }

    @Override
    public void clearField() {
        for (int x = 0; x < cells.length; x++)
            for (int y = 0; y < cells.length; y++)
                setCell(new Point(x, y), CellType.EMPTY);
    }

    @Override
    public void setBottomText(String text) {
        bottomLayout.setText(text);
    }
}
