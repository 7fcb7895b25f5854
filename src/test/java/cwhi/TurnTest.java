/*
 * Checks ending a turn, the popup rows, the end of the game when fuel runs out, saving and
 * continuing from the menu, a save refused by a full record store, and continue with no save
 * present. All tests share one launched game and begin with a new game. copy and items take
 * snapshots so that a state can be compared after the game has changed it.
 */
package cwhi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

import unnamed.GameBoard;
import unnamed.Item;
import unnamed.WarCanvas;

class TurnTest {

    private static WarCanvas game;

    @BeforeAll
    static void launch() throws Exception {
        game = Harness.start();
    }

    /**
     * Each row is cloned separately, since cloning only the outer array would share its rows with
     * the live grid.
     */
    private static int[][] copy(int[][] grid) {
        int[][] c = new int[grid.length][];
        for (int i = 0; i < grid.length; i++) {
            c[i] = grid[i].clone();
        }
        return c;
    }

    /** Each base's col, row, order, turns left and owner, slots 1 to itemCount. */
    private static int[][] items(GameBoard board) {
        // Items sit in slots 1 to itemCount, so slot i lands at index i - 1 of the snapshot.
        int[][] c = new int[board.itemCount][];
        for (int i = 1; i <= board.itemCount; i++) {
            Item item = board.items[i];
            c[i - 1] = new int[] {item.col, item.row, item.typeId, item.remaining, item.owner};
        }
        return c;
    }

    @Test
    void endingTheTurnRunsTheEnemyThenReturnsWithFuelIncomeAndReadyUnits() throws Exception {
        Harness.newGame(game);
        GameBoard board = game.battlefield;
        int[][] before = copy(board.spawnGrid);
        // The bound adds sumTileValues(2) to the enemy's money; after its turn, the enemy's money
        // is expected to fall below this sum.
        int enemyFunds = game.money[2] + board.sumTileValues(2);
        Harness.popupRow(game, 0);
        Set<Integer> seen = new HashSet<>();
        // Every screen seen while polling is collected, so the enemy turn's screens 70 and 72 can
        // be checked even though the wait ends on the map.
        Harness.await("the player's next turn", () -> {
            seen.add(game.screen);
            return game.screen == 1;
        });
        assertTrue(seen.contains(70) && seen.contains(72), seen.toString());
        assertEquals(99, game.fuel);
        // 3600 is the first turn's 3300 plus another 300 of income, while fuel drops from 100 to
        // 99.
        assertEquals(3600, game.money[1]);
        for (int slot = 1; slot <= 9; slot++) {
            assertEquals(1, board.units[slot].ready);
        }
        // Comparing with the spawnGrid snapshot shows units were moved during the enemy's turn.
        assertFalse(Arrays.deepEquals(before, board.spawnGrid), "the enemy moved");
        assertTrue(game.money[2] < enemyFunds, "the enemy bought units");
    }

    @Test
    void aKeyThatRepaintsTheMapLeavesTheEnemyTurnsLoopCounterAlone() throws Exception {
        Harness.newGame(game);
        // -6 opens the end-of-turn popup; scratch is then set by hand and is expected to survive
        // the -2 that redraws the map.
        Harness.press(game, -6);
        // The enemy turn's loops count in scratch while a key repaints the map beside them.
        game.scratch = 33;
        Harness.press(game, -2);
        assertEquals(33, game.scratch);
    }

    @Test
    void popupRowsReturnToTheMapAndToTheMenu() throws Exception {
        Harness.newGame(game);
        // Row 1 returns to the map without ending the turn, so fuel stays 100; row 2 goes to the
        // main menu.
        Harness.popupRow(game, 1);
        assertEquals(1, game.screen);
        assertEquals(100, game.fuel);
        Harness.popupRow(game, 2);
        assertEquals(0, game.screen);
    }

    @Test
    void endingATurnWithNoFuelLeftEndsTheGame() throws Exception {
        Harness.newGame(game);
        // With fuel at 0, ending the turn leads straight to screen 83. -7 leaves it for the menu,
        // and the next new game refills fuel to 100.
        game.fuel = 0;
        Harness.popupRow(game, 0);
        assertEquals(83, game.screen);
        Harness.press(game, -7);
        assertEquals(0, game.screen);
        Harness.newGame(game);
        assertEquals(100, game.fuel);
    }

    @Test
    void saveThenContinueRestoresTheGame() throws Exception {
        Harness.newGame(game);
        GameBoard board = game.battlefield;
        Harness.cursorTo(game, 2, 1);
        Harness.press(game, -5);
        Harness.cursorTo(game, 4, 1);
        Harness.press(game, -5, -4);
        assertEquals(6, board.spawnGrid[1][4]);
        // -7 on the map saves; saveFlag 1 marks a save that went through, and the full-store test
        // sees 0 instead.
        Harness.press(game, -7);
        Harness.await("the map after saving", () -> game.screen == 1);
        assertEquals(1, game.saveFlag);
        // The state is copied right after the save, so the changes made next can be told apart
        // from what continue restores.
        int[][] map = copy(board.map);
        int[][] spawnGrid = copy(board.spawnGrid);
        int[] money = game.money.clone();
        int[] tech = game.tech.clone();
        int[][] items = items(board);

        // Each change touches a value compared below, so any value that continue does not restore
        // shows up in an assertion.
        game.money[1] = 10;
        game.tech[1] = 10;
        game.fuel = 7;
        game.stage = 3;
        board.spawnGrid[1][4] = 0;
        board.map[1][4] = 14;
        board.units[6].health = 1;
        board.items[board.itemCount].typeId = 3;
        board.items[board.itemCount].owner = 1;
        // Row 2 leaves for the menu, where -2 then -5 picks the row below new game to load the
        // save.
        Harness.popupRow(game, 2);
        Harness.press(game, -2, -5);
        Harness.await("the restored map", () -> game.screen == 1);
        assertArrayEquals(money, game.money);
        assertArrayEquals(tech, game.tech);
        // Fuel and stage come back as 100 and 1, and slot 6's health comes back as its type's full
        // hp.
        assertEquals(100, game.fuel);
        assertEquals(1, game.stage);
        assertTrue(Arrays.deepEquals(map, board.map));
        assertTrue(Arrays.deepEquals(spawnGrid, board.spawnGrid));
        assertTrue(Arrays.deepEquals(items, items(board)));
        assertEquals(game.unitTypes[6].hp, board.units[6].health);
    }

    @Test
    void aSaveThatTheFullStoreRefusesShowsNoConfirmation() throws Exception {
        // The record store manager is swapped for one that reports no space, and the finally block
        // puts the old one back so later tests can save.
        Common emulator = (Common) MIDletBridge.getMicroEmulator();
        RecordStoreManager stores = emulator.getRecordStoreManager();
        emulator.setRecordStoreManager(new MemoryRecordStoreManager() {
            @Override
            public int getSizeAvailable(RecordStoreImpl store) {
                return 0;
            }
        });
        try {
            Harness.newGame(game);
            Harness.press(game, -7);
            Harness.await("the map after saving", () -> game.screen == 1);
            // With no room, the save does not go through and saveFlag stays 0, though the map
            // still comes back.
            assertEquals(0, game.saveFlag);
        } finally {
            emulator.setRecordStoreManager(stores);
        }
    }

    @Test
    void continueWithoutASaveStartsANewGame() throws Exception {
        try {
            // Deleting game_data2 removes any save an earlier test left; the empty catch covers a
            // store that does not exist.
            RecordStore.deleteRecordStore("game_data2");
        } catch (Exception none) {
        }
        Harness.newGame(game);
        game.money[1] = 10;
        Harness.popupRow(game, 2);
        // Continue then starts a new game, so money is the new game's 3300 rather than the 10 set
        // before.
        Harness.press(game, -2, -5);
        assertEquals(1, game.screen);
        assertEquals(3300, game.money[1]);
    }
}
