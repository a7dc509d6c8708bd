/*
 * Keeps the player's mode switches and the current puzzle, and persists them in a single record of
 * the "sudokusetup" record store. The record holds the version int, the pencil, marks and black
 * flags, an int, and then the puzzle's own data. load and save both open and close the store
 * around each call. Hints mode is never stored, so it starts false on every run.
 */
package calnera.mobile.sudoku;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import calnera.generator.Puzzle;
import calnera.sudoku.util.Log;

/**
 * Handling persistence for setup.
 */
public final class GameSettings {

    /**
     * Written first by save. load discards any record with a different value, so the field layout
     * must only change together with this number. For example, a stored 116 against 117 deletes
     * the store and keeps the defaults.
     */
    private static int version = 117;

    // control panel
    private boolean pencilMode = false;
    private boolean marksMode = false;
    private boolean blackMode = false;

    private boolean hintsMode = false;

    // current game
    private Puzzle board;

    // data storage
    private RecordStore store;

    // getters/setters

    public final boolean getPencilMode() {
        return pencilMode;
    }
    public final boolean isPencilOff() {
        return !pencilMode;
    }
    public final void togglePencil() {
        pencilMode = !pencilMode;
    }

    public final void resetPencil(boolean on) {
        pencilMode = false;
    }

    public final boolean getMarksMode() {
        return marksMode;
    }
    public final void setMarksMode(boolean on) {
        marksMode = on;
    }
    public final void toggleMarks() {
        marksMode = !marksMode;
    }

    public final void toggleBlackMode() {
        blackMode = !blackMode;
    }
    public final boolean isBlackOff() {
        return !blackMode;
    }

    public final void toggleHints() {
        hintsMode = !hintsMode;
    }

    public final void resetHints(boolean on) {
        hintsMode = false;
    }

    public final boolean getHintsMode() {
        return hintsMode;
    }

    public final Puzzle getBoard() {
        return board;
    }

    public final void setBoard(final Puzzle board) {
        this.board = board;
    }

    // store
    
    private void openStore() throws RecordStoreException {
        // The true flag creates the store if it does not exist yet.
        store = RecordStore.openRecordStore("sudokusetup", true);
    }
    
    private void closeStore() throws RecordStoreException {
        // The store is null when openStore failed before assigning it.
        if (store == null) return;
        store.closeRecordStore();
    }
    
    /**
     * Load content of settings from RMS persistent storage.
     */
    public final void load() {
        try {
            openStore();
            final int count = store.getNumRecords();
            // An empty store leaves the defaults and a null board. GameController then falls back
            // to a sample puzzle.
            if (count == 0) {
                closeStore();
                return;
            }

            // Record ids in a record store start at 1, and save keeps exactly one record there.
            byte[] record = store.getRecord(1);
            final int size = record.length;
            ByteArrayInputStream bin = new ByteArrayInputStream(record, 0, size);
            DataInputStream din = new DataInputStream(bin);

            // read and check the version number
            final int ver = din.readInt();
            // Deletes the whole store, not just the record. The next save recreates it through
            // openStore's create flag and addRecord.
            if (ver != version) {
                Log.info(this, "settings version mismatch " + ver + "<>" +
                                version);
                din.close();
                closeStore();
                RecordStore.deleteRecordStore("sudokusetup");
                return;
            }

            // read the data from buffer
            this.pencilMode = din.readBoolean();
            this.marksMode = din.readBoolean();
            this.blackMode = din.readBoolean();
            final int level = din.readInt();
            this.board = new Puzzle(level);
            board.read(din);
            din.close();

            closeStore();
        } catch (RuntimeException e) {
            throw e;
        } catch (Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t.getMessage());
        }
    }

    public final void save() {
        try {
            openStore();

            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(bout);
            dout.writeInt(version);

            dout.writeBoolean(this.pencilMode);
            dout.writeBoolean(this.marksMode);
            dout.writeBoolean(this.blackMode);
            // Requires a board. The int written here is what load passes to the Puzzle
            // constructor.
            dout.writeInt(board.cellCount());
            board.write(dout);

            dout.flush();
            dout.close();
            byte[] data = bout.toByteArray();

            // Overwrites record 1 when it exists and adds it otherwise, so the store never holds
            // more than one record.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            closeStore();
        } catch (RuntimeException e) {
            throw e;
        } catch (Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t.getMessage());
        }
    }

    /**
     * Used for the startup log. It shows only whether a board loaded and the three stored modes.
     */
    public final String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("board ");
        buf.append(board == null ? "not found..." : "loaded...");
        buf.append(", pencil=");
        buf.append(pencilMode);
        buf.append(", marks=");
        buf.append(marksMode);
        buf.append(", black=");
        buf.append(blackMode);
        return buf.toString();
    }
}
