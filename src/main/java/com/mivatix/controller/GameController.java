/*
 * Runs one game of X and 0 between the person tapping the board and an opponent: a second person
 * on the device, the Android's algorithm or a net partner. Taps enter through playerStep, while
 * the Android's and the partner's moves arrive as PLAYER_STEP messages on the main-thread handler.
 * Both paths place figures through putStep and drawStep. They share firstPlayerTern and gameOver,
 * which drowStepOnGameField recomputes from the model's steps.
 */
package com.mivatix.controller;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.mivatix.dal.NetGame;
import com.mivatix.gameview.GameView;
import com.mivatix.helper.CellType;
import com.mivatix.helper.MessageType;
import com.mivatix.helper.Point;
import com.mivatix.helper.PointSequenceDirection;
import com.mivatix.helper.SoundManager;
import com.mivatix.helper.Step;
import com.mivatix.main.MainActivity;
import com.mivatix.main.R;
import com.mivatix.model.GameFieldMatrix;
import com.mivatix.model.Model;

import java.util.ArrayList;
import java.util.List;

public class GameController implements Controller {

    /**
     * The last controller constructed, which getController hands to code that holds no reference
     * of its own.
     */
    private static GameController controller;
    private GameView view;
    private Model model;
    private MainActivity activity;
    private GameAlgorithm gameAlgorithm;
    private TextView toolBarText;
    private CellType firstPlayerCellType = CellType.X;
    private boolean androidStartsFirst;
    private boolean twoPlayerMode;
    private boolean netGame;
    /**
     * False while the opponent is to move, whether that is a second person, the Android or a net
     * partner.
     */
    private boolean firstPlayerTern = true;
    private boolean gameOver;
    private boolean need2ReloadMainactivity;
    /**
     * The move highlighted as the last one, so it can be redrawn plainly when the next move
     * arrives.
     */
    private Step lastStep;

    /** Takes the Android's and the net partner's moves. */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MessageType.PLAYER_STEP.getValue()) {
                Step step = msg.getData().getParcelable("Step");
                Point p = step.getPoint();
                // The message's own figure is ignored. The opponent's figure is placed only when
                // the opponent is due, the game is running and the cell is free, so a stale or
                // repeated message is dropped.
                if (!firstPlayerTern && !gameOver && model.getCellType(p.x, p.y) == CellType.EMPTY) {
                    putStep(new Step(p, CellType.getOposite(firstPlayerCellType)));
                    firstPlayerTern = true;
                    showTurn();
                }
            } else if (msg.what == MessageType.SHOW_NET_ADS.getValue()) {
                activity.userMessagePlayVsFriend();
            }
        }
    };

    public GameController(GameView view, Model model, MainActivity activity) {
        this.model = model;
        setView(view);
        controller = this;
    }

    public static GameController getController() {
        return controller;
    }

    /** The activity is the view's: an activity made anew takes the controller over. */
    @Override
    public void setView(GameView view) {
        this.view = view;
        activity = (MainActivity) view.getContext();
    }

    @Override
    public void setModel(Model model) {
        this.model = model;
    }

    @Override
    public void setGameAlgorithm(GameAlgorithm gameAlgorithm) {
        this.gameAlgorithm = gameAlgorithm;
    }

    @Override
    public void setToolBarTextField(TextView toolBarText) {
        this.toolBarText = toolBarText;
    }

    @Override
    public void setToolBarText(String text) {
        toolBarText.setText(text);
    }

    @Override
    public MainActivity getContext() {
        return activity;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public int getGameSize() {
        return model.getGameFieldSize();
    }

    @Override
    public void setFirstPlayerCellType(CellType cellType) {
        firstPlayerCellType = cellType;
    }

    @Override
    public CellType getFirstPlayerCellType() {
        return firstPlayerCellType;
    }

    @Override
    public void setAndroidStartsFirst(boolean androidStartsFirst) {
        this.androidStartsFirst = androidStartsFirst;
    }

    @Override
    public void setTwoPlayerMode(boolean twoPlayerMode) {
        this.twoPlayerMode = twoPlayerMode;
    }

    @Override
    public boolean isNetGame() {
        return netGame;
    }

    @Override
    public void setIsNetGame(boolean isNetGame) {
        netGame = isNetGame;
    }

    @Override
    public boolean isFirstPlayerTern() {
        return firstPlayerTern;
    }

    @Override
    public void setNeed2ReloadMainactivity(boolean need2Reload) {
        need2ReloadMainactivity = need2Reload;
    }

    @Override
    public void newGame() {
        // With the flag set, the activity is restarted instead and the board is left as it is. The
        // flag is cleared first so that the next call resets normally.
        if (need2ReloadMainactivity) {
            need2ReloadMainactivity = false;
            activity.mainIntentStart();
            return;
        }
        model.setGamField(new GameFieldMatrix(model.getGameFieldSize()));
        drowStepOnGameField(model.getAllSteps());
        // The turn now follows androidStartsFirst. In a local game the Android moves at once when
        // it opens, while a net partner moves on its own device.
        if (!firstPlayerTern && !netGame)
            sendAndroidStep();
    }

    @Override
    public void notifyNetPartnerNewGame() {
        NetGame.getNetGame().sendNewGame();
    }

    @Override
    public void playerStep(Point p) {
        // Outside two-player mode, taps during the opponent's turn are ignored.
        if (gameOver || model.getCellType(p.x, p.y) != CellType.EMPTY || (!firstPlayerTern && !twoPlayerMode))
            return;
        CellType type = firstPlayerTern ? firstPlayerCellType : CellType.getOposite(firstPlayerCellType);
        Step step = new Step(p, type);
        putStep(step);
        // With two players the turn flips; otherwise it passes to the Android or the partner.
        // Example: with two players, X taps, the flag turns false and 0 taps next.
        firstPlayerTern = twoPlayerMode && !firstPlayerTern;
        showTurn();
        if (netGame)
            NetGame.getNetGame().sendStep(step);
        else if (!twoPlayerMode && !gameOver)
            sendAndroidStep();
    }

    @Override
    public void drowStepOnGameField(List<Step> steps) {
        view.clearField();
        lastStep = null;
        gameOver = false;
        for (Step step : steps)
            drawStep(step);
        // With no steps, the first player moves unless the Android starts, and always moves first
        // in two-player mode. Otherwise it is the first player's turn exactly when the last step
        // was the other figure, e.g. first player X after a 0 move.
        firstPlayerTern = lastStep == null ? !androidStartsFirst || twoPlayerMode
                : lastStep.getCellType() != firstPlayerCellType;
        showTurn();
    }

    private void sendAndroidStep() {
        Message message = handler.obtainMessage(MessageType.PLAYER_STEP.getValue());
        Bundle bundle = new Bundle();
        // The algorithm runs now, but its step is placed only when the handler processes the
        // message, after the caller returns, under the same checks as a partner's step.
        bundle.putParcelable("Step", gameAlgorithm.getNextStep(model, CellType.getOposite(firstPlayerCellType)));
        message.setData(bundle);
        handler.sendMessage(message);
    }

    private void putStep(Step step) {
        // The model is updated before drawing because the win and full-board checks read it.
        model.addStep(step);
        drawStep(step);
        if (SoundManager.isSoundOn())
            ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
    }

    /** Shows the step as the last move, and the end of the game when it ends it. */
    private void drawStep(Step step) {
        if (lastStep != null)
            view.setCell(lastStep.getPoint(), lastStep.getCellType());
        lastStep = step;
        view.setCell(step.getPoint(), step.getCellType() == CellType.X ? CellType.LAST_X : CellType.LAST_ZERO);
        // The win is checked first, so a move that fills the last cell and completes a row counts
        // as a win.
        List<Point> winRow = getWinRow(step);
        if (winRow != null) {
            for (Point p : winRow)
                view.setCell(p, CellType.WIN);
            gameOver = true;
            view.setBottomText(step.getCellType() + " " + activity.getString(R.string.wins_word));
        } else if (model.isFull()) {
            gameOver = true;
            view.setBottomText(activity.getString(R.string.draw_word));
        }
    }

    /** The cells of a row of the win length through the step, or null. */
    private List<Point> getWinRow(Step step) {
        // For each direction, the row holds the step plus the run of equal figures on each side,
        // walking outward until a cell differs.
        for (PointSequenceDirection d : PointSequenceDirection.values()) {
            List<Point> row = new ArrayList<>();
            row.add(step.getPoint());
            for (int sign = -1; sign <= 1; sign += 2) {
                Point p = step.getPoint();
                while (model.getCellType(p.x + sign * d.dx, p.y + sign * d.dy) == step.getCellType()) {
                    p = new Point(p.x + sign * d.dx, p.y + sign * d.dy);
                    row.add(p);
                }
            }
            // A longer run also wins. Example: win length 5 with two equal figures on each side
            // gives 1 + 2 + 2 = 5 cells, so the row is returned.
            if (row.size() >= model.getWinSequenceLength())
                return row;
        }
        return null;
    }

    private void showTurn() {
        // After the game ends, the result text stays in place.
        if (!gameOver)
            view.setBottomText((firstPlayerTern ? firstPlayerCellType : CellType.getOposite(firstPlayerCellType))
                    + " " + activity.getString(R.string.turn_word));
    }
}
