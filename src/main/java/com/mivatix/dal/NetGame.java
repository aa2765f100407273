/*
 * Links two devices into one game through the Firebase Realtime Database. The host takes a number
 * from meetupCounter by transaction, writes games/NO with its id and board size, and waits for
 * player2. The guest claims player2 by a second transaction and adopts the host's size. Both then
 * call start, which resets the local game through the controller and listens on step and newGame.
 * Each device writes its own moves there, tagged with its id, and fromPartner drops the echoes of
 * its own writes.
 */
package com.mivatix.dal;

import android.os.Bundle;
import android.os.Message;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.mivatix.controller.Controller;
import com.mivatix.helper.CellType;
import com.mivatix.helper.Command;
import com.mivatix.helper.ItemStatistics;
import com.mivatix.helper.MessageType;
import com.mivatix.helper.Point;
import com.mivatix.helper.Step;
import com.mivatix.main.R;
import com.mivatix.model.GameFieldData;
import com.mivatix.users.UserStorsge;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A game of two devices through the server: users/ID/name, meetupCounter (the last number given) and
 * games/NO with player1, player2, size, and the last step and new-game request as {from, n, ...}.
 */
public class NetGame {
    private static NetGame netGame;
    /**
     * Rises to 1 when a game is opened and to 2 when the partner has joined; a joining device sets
     * 2 directly.
     */
    private static int connectionCounter;
    private static int meetupNo;
    private static final ItemStatistics STATISTICS = new ItemStatistics("NetGame");

    private Controller controller;
    private final FirebaseDatabase database = FirebaseDatabase.getInstance();
    private String myId;
    private DatabaseReference game;
    /**
     * Count of messages this device has written. Each write carries the next value, so no two
     * writes hold the same map.
     */
    private long sent;

    /** A listener of values only; the in-process server never cancels. */
    abstract static class OnData implements ValueEventListener {
        @Override
        public void onCancelled(DatabaseError error) {
        }
    }

    private final ValueEventListener partnerJoined = new OnData() {
        @Override
        public void onDataChange(DataSnapshot s) {
            // The listener also fires at once with the present value, while player2 is still
            // absent. Only a real join starts the game, with the host moving first.
            if (s.exists()) {
                connectionCounter++;
                start(false);
            }
        }
    };

    /** The partner's move goes to the controller's handler as the opponent's step. */
    private final ValueEventListener partnerStep = new OnData() {
        @Override
        public void onDataChange(DataSnapshot s) {
            Map<?, ?> m = fromPartner(s);
            if (m == null)
                return;
            // Coordinates arrive as Long, the database's type for whole numbers.
            Point p = new Point(((Long) m.get("x")).intValue(), ((Long) m.get("y")).intValue());
            Bundle bundle = new Bundle();
            // The step is handed over as the opponent's figure, and the handler decides whether it
            // can still be placed.
            bundle.putParcelable("Step", new Step(p, CellType.getOposite(controller.getFirstPlayerCellType())));
            Message message = controller.getHandler().obtainMessage(MessageType.PLAYER_STEP.getValue());
            message.setData(bundle);
            message.sendToTarget();
        }
    };

    private final ValueEventListener partnerNewGame = new OnData() {
        @Override
        public void onDataChange(DataSnapshot s) {
            if (fromPartner(s) != null)
                controller.newGame();
        }
    };

    private NetGame(Controller controller) {
        this.controller = controller;
    }

    public static void initializeNetgame(Controller controller) {
        if (netGame == null)
            netGame = new NetGame(controller);
    }

    public static NetGame getNetGame() {
        return netGame;
    }

    public static void setConnectionCounter(int counter) {
        connectionCounter = counter;
    }

    public static int getMeetupNo() {
        return meetupNo;
    }

    public static ItemStatistics getStatistics() {
        return STATISTICS;
    }

    /** This device's player record on the server. */
    public void createMyUserData() {
        // The id is made once per instance, so later calls rewrite the same record.
        if (myId == null)
            myId = UUID.randomUUID().toString();
        database.getReference("users").child(myId).child("name")
                .setValue(UserStorsge.getPlayingUser(controller.getContext()).getName());
    }

    /** Takes the next meetup number and opens a game under it that waits for the partner. */
    public void setMeetupNumberTransaction() {
        database.getReference("meetupCounter").runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData data) {
                Long last = (Long) data.getValue();
                // The transaction may run more than once. An absent counter yields 1 and otherwise
                // the next number, so two hosts never get the same number.
                data.setValue(last == null ? 1 : last + 1);
                return Transaction.success(data);
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
                // The number belongs to this device only after the commit; the snapshot holds the
                // value written.
                if (committed)
                    open(((Long) snapshot.getValue()).intValue());
            }
        });
    }

    private void open(int no) {
        meetupNo = no;
        connectionCounter++;
        game = database.getReference("games").child(Integer.toString(no));
        Map<String, Object> data = new HashMap<>();
        data.put("player1", myId);
        data.put("size", controller.getGameSize());
        // setValue replaces the whole node, so any data left under this number by an earlier game
        // is gone.
        game.setValue(data);
        game.child("player2").addValueEventListener(partnerJoined);
        showMeetupNo();
        controller.getContext().sendInvitationNumberDialog();
    }

    /** Joins the open game no as its second player: runs joined, or refused when there is none. */
    public void joinMeetup(int no, Command joined, Command refused) {
        if (myId == null)
            createMyUserData();
        DatabaseReference ref = database.getReference("games").child(Integer.toString(no));
        ref.runTransaction(new Transaction.Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public Transaction.Result doTransaction(MutableData data) {
                Map<String, Object> m = (Map<String, Object>) data.getValue();
                // Refuses a missing game, one that already has a second player, or this device's
                // own game, leaving the node unchanged.
                if (m == null || m.containsKey("player2") || myId.equals(m.get("player1")))
                    return Transaction.abort();
                m.put("player2", myId);
                data.setValue(m);
                return Transaction.success(data);
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
                if (!committed) {
                    refused.exequte();
                    return;
                }
                removeNextMoveListener();
                meetupNo = no;
                game = ref;
                // The guest learns of the game only once both places are filled, so it counts two
                // straight away.
                connectionCounter = 2;
                int size = ((Long) ((Map<?, ?>) snapshot.getValue()).get("size")).intValue();
                // The guest plays on the host's board size, and a different size replaces the
                // model here.
                if (size != controller.getGameSize()) {
                    // The new game then reloads the main screen at this size.
                    controller.setModel(new GameFieldData(size));
                    controller.setNeed2ReloadMainactivity(true);
                }
                // The guest passes true, so the host, which passed false, moves first.
                start(true);
                showMeetupNo();
                joined.exequte();
            }
        });
    }

    private void start(boolean partnerStarts) {
        // Listeners of a previous game are dropped before new ones are added, so no callback fires
        // twice.
        removeNextMoveListener();
        STATISTICS.setLastUsed();
        controller.setIsNetGame(true);
        controller.setAndroidStartsFirst(partnerStarts);
        controller.newGame();
        game.child("step").addValueEventListener(partnerStep);
        game.child("newGame").addValueEventListener(partnerNewGame);
    }

    private void showMeetupNo() {
        controller.setToolBarText(controller.getContext().getString(R.string.game_no_wrd) + " " + meetupNo);
    }

    public void removeNextMoveListener() {
        // Before any game has been opened or joined, there is nothing to remove.
        if (game == null)
            return;
        game.child("player2").removeEventListener(partnerJoined);
        game.child("step").removeEventListener(partnerStep);
        game.child("newGame").removeEventListener(partnerNewGame);
    }

    public void sendStep(Step step) {
        Map<String, Object> m = new HashMap<>();
        m.put("x", step.getPoint().x);
        m.put("y", step.getPoint().y);
        send("step", m);
    }

    public void sendNewGame() {
        send("newGame", new HashMap<String, Object>());
    }

    private void send(String key, Map<String, Object> m) {
        // Nothing is written before a game has been opened or joined.
        if (game == null)
            return;
        m.put("from", myId);
        m.put("n", ++sent);
        game.child(key).setValue(m);
    }

    private Map<?, ?> fromPartner(DataSnapshot snapshot) {
        Map<?, ?> m = (Map<?, ?>) snapshot.getValue();
        // Returns null for an empty node or one this device wrote, since its own listeners also
        // see its own writes.
        return m == null || myId.equals(m.get("from")) ? null : m;
    }
}
