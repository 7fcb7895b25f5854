/*
 * Drives the map screen of a new game with key presses and checks the board's arrays afterwards.
 * It covers starting funds and ready units, cursor scrolling and the jump keys, moving a unit and
 * capturing a tile, ordering a unit at a base, a refused order, and boarding and leaving a
 * carrier. All tests share one game launched once. Each begins with newGame, which resets cursor
 * and view and starts afresh, then re-reads board from battlefield. Both board grids are indexed
 * row first, then column.
 */
package cwhi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unnamed.GameBoard;
import unnamed.WarCanvas;

class MapTest {

    private static WarCanvas game;
    private static GameBoard board;

    @BeforeAll
    static void launch() throws Exception {
        game = Harness.start();
    }

    private static void newGame() throws Exception {
        Harness.newGame(game);
        board = game.battlefield;
    }

    /**
     * A map coordinate is the view's offset plus the cursor's place in the view; for example, view
     * column 14 and cursor column 9 give map column 23.
     */
    private static int mapCol() {
        return game.viewCol + game.cursorCol;
    }

    private static int mapRow() {
        return game.viewRow + game.cursorRow;
    }

    @Test
    void newGameOpensTheMapWithStageOneFunds() throws Exception {
        newGame();
        assertEquals(1, game.screen);
        assertEquals(1, game.stage);
        // 3000 and 1500 to start, plus the first turn's income of 300 and a tenth of it as tech.
        assertEquals(3300, game.money[1]);
        assertEquals(1530, game.tech[1]);
        assertEquals(20000, game.money[2]);
        assertEquals(100, game.fuel);
        // The units in slots 1 to 9 all start ready to act.
        for (int slot = 1; slot <= 9; slot++) {
            assertEquals(1, board.units[slot].ready);
        }

        // A second new game after a played turn starts afresh.
        int unit = board.spawnGrid[1][1];
        Harness.cursorTo(game, 1, 1);
        Harness.press(game, -5);
        Harness.cursorTo(game, 3, 2);
        // -5 picks the destination and -4 then ends the action with the unit standing there.
        Harness.press(game, -5, -4);
        assertEquals(unit, board.spawnGrid[2][3]);
        Harness.endTurn(game);
        newGame();
        assertEquals(unit, board.spawnGrid[1][1]);
        assertEquals(0, board.spawnGrid[2][3]);
        assertEquals(100, game.fuel);
        assertEquals(20000, game.money[2]);
    }

    @Test
    void cursorScrollsTheViewAtItsEdgesAndJumpKeysFindBasesAndUnits() throws Exception {
        newGame();
        // The cursor column stops at 9; one more step right there scrolls the view by one instead.
        Harness.cursorTo(game, 9, 0);
        assertEquals(0, game.viewCol);
        Harness.press(game, -4);
        assertEquals(9, game.cursorCol);
        assertEquals(1, game.viewCol);
        // Thirty steps right and down run past the board's far corner, so both coordinates stop at
        // 23, with view offsets 14 and 15.
        for (int i = 0; i < 30; i++) {
            Harness.press(game, -4, -2);
        }
        assertEquals(23, mapCol());
        assertEquals(23, mapRow());
        assertEquals(14, game.viewCol);
        assertEquals(15, game.viewRow);
        // The same count of steps left and up brings view and cursor back to the top-left; the
        // four values sum to 0 only if each is 0.
        for (int i = 0; i < 30; i++) {
            Harness.press(game, -3, -1);
        }
        assertEquals(0, game.viewCol + game.viewRow + game.cursorCol + game.cursorRow);

        // Key 3 runs through the player's bases, 9 through ready units and 7 through acted ones.
        board.map[20][5] = 9;
        board.items[5].owner = 1;
        Harness.press(game, 51);
        assertEquals(5, mapCol());
        assertEquals(20, mapRow());
        // A second press of key 3 wraps back to the home base at column 0, row 0.
        Harness.press(game, 51);
        assertEquals(0, mapCol() + mapRow());
        Harness.press(game, 57);
        assertEquals(1, mapCol());
        assertEquals(0, mapRow());
        // Marking slot 5 as having acted lets key 7, which jumps to units that have acted, find it
        // at column 1, row 1.
        board.units[5].ready = 0;
        Harness.press(game, 55);
        assertEquals(1, mapCol());
        assertEquals(1, mapRow());
    }

    @Test
    void aMovedUnitWaitsInItsNewCellAndCapturesTheTile() throws Exception {
        newGame();
        // The cell at column 4, row 1 is preset to 7 so that its rewrite to 6 on capture can be
        // seen.
        board.map[1][4] = 7;
        Harness.cursorTo(game, 2, 1);
        Harness.press(game, -5);
        assertEquals(3, game.screen);
        // Selecting column 9 leaves slot 6 where it was and sets subState 3, so the test then
        // picks a nearer cell.
        Harness.cursorTo(game, 9, 1);
        Harness.press(game, -5);
        assertEquals(3, game.subState);
        assertEquals(6, board.spawnGrid[1][2]);
        assertEquals(0, board.spawnGrid[1][9]);

        Harness.cursorTo(game, 4, 1);
        Harness.press(game, -5);
        assertEquals(4, game.screen);
        Harness.press(game, -4);
        assertEquals(1, game.screen);
        assertEquals(6, board.spawnGrid[1][4]);
        assertEquals(0, board.spawnGrid[1][2]);
        // After the move the unit is spent for the turn, and the captured cell holds 6, the same
        // number as the unit's slot.
        assertEquals(0, board.units[6].ready);
        assertEquals(6, board.map[1][4]);
    }

    @Test
    void aBaseBuildsTheOrderedUnitWhichCanThenMove() throws Exception {
        newGame();
        // From the home base, -5 opens screen 2, -4 opens the order list on screen 90, -2 then -5
        // picks the row that orders type 2, and -3 returns to the map.
        Harness.press(game, -5);
        assertEquals(2, game.screen);
        Harness.press(game, -4);
        assertEquals(90, game.screen);
        Harness.press(game, -2, -5);
        assertEquals(91, game.screen);
        Harness.press(game, -3);
        assertEquals(1, game.screen);
        // The price is paid at once from the 3300 a new game starts with, and the base counts down
        // from the type's buildTurns.
        assertEquals(3300 - game.unitTypes[2].price, game.money[1]);
        assertEquals(2, board.items[1].typeId);
        assertEquals(game.unitTypes[2].buildTurns, board.items[1].remaining);

        // A single turn end brings remaining to 0 for this type; key 3, -5 and -4 then take the
        // new unit out, and it lands in slot 10, the one after the starting nine.
        Harness.endTurn(game);
        assertEquals(0, board.items[1].remaining);
        Harness.press(game, 51, -5, -4);
        assertEquals(3, game.screen);
        assertEquals(10, game.unitSlot[1]);
        Harness.cursorTo(game, 0, 3);
        Harness.press(game, -5, -4);
        assertEquals(1, game.screen);
        assertEquals(10, board.spawnGrid[3][0]);
        assertEquals(2, board.units[10].typeId);
        // The built unit starts at its type's full hp, and the base's order is cleared.
        assertEquals(game.unitTypes[2].hp, board.units[10].health);
        assertEquals(0, board.items[1].typeId);
    }

    @Test
    void aBaseRefusesAnOrderTheMoneyDoesNotCover() throws Exception {
        newGame();
        // With only 50, ordering the list's first row ends on screen 90 and leaves both money and
        // the base's order untouched.
        game.money[1] = 50;
        Harness.press(game, -5, -4, -5);
        assertEquals(90, game.screen);
        assertEquals(50, game.money[1]);
        assertEquals(0, board.items[1].typeId);
    }

    @Test
    void aUnitBoardsACarrierWithRoomAndLeavesItNextTurn() throws Exception {
        newGame();
        // Slot 9 at column 2, row 2 carries one unit; slot 8 stands beside it.
        Harness.cursorTo(game, 1, 2);
        Harness.press(game, -5);
        Harness.cursorTo(game, 2, 2);
        Harness.press(game, -5);
        assertEquals(8, game.screen);
        Harness.press(game, -4);
        assertEquals(9, board.spawnGrid[2][2]);
        assertEquals(0, board.spawnGrid[2][1]);
        assertEquals(9, board.units[8].carrier);

        // Slot 7 then tries the same carrier; with its single place taken, subState becomes 7,
        // slot 7 stays uncarried, and -6 backs out.
        Harness.cursorTo(game, 0, 2);
        Harness.press(game, -5);
        Harness.cursorTo(game, 2, 2);
        Harness.press(game, -5);
        assertEquals(7, game.subState);
        assertEquals(0, board.units[7].carrier);
        Harness.press(game, -6);

        // On the next turn, key 3 brings the cursor home. Selecting the carrier and pressing -4
        // opens screen 15, whose carried list is awaited because it is filled after the screen
        // opens.
        Harness.endTurn(game);
        Harness.press(game, 51);
        Harness.cursorTo(game, 2, 2);
        Harness.press(game, -5);
        assertEquals(6, game.screen);
        Harness.press(game, -4);
        assertEquals(15, game.screen);
        Harness.await("the carried list", () -> game.carriedUnits[0] == 8);
        Harness.press(game, -5);
        assertEquals(3, game.screen);
        // Unloading to column 2, row 3 puts slot 8 back on the map with carrier 0, while the
        // carrier stays in its cell.
        Harness.cursorTo(game, 2, 3);
        Harness.press(game, -5, -4);
        assertEquals(8, board.spawnGrid[3][2]);
        assertEquals(9, board.spawnGrid[2][2]);
        assertEquals(0, board.units[8].carrier);
    }
}
