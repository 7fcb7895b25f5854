/*
 * Checks a stage-1 GameBoard through its public methods and fields: tile income per side, healing
 * and then clamping to the type's limit, spawning into each side's slot range, best-cell search on
 * scoreGrid, and counting active units.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class GameBoardTest {

    /**
     * JUnit 5 makes a new instance for each test method, so every test starts from an unchanged
     * stage-1 board.
     */
    private final GameBoard board = new GameBoard(1);

    @Test
    void incomeCountsEachSidesTiles() {
        // Stage 1 gives side 1 three +100 tiles and side 2 eleven -100 tiles.
        assertEquals(300, board.sumTileValues(1));
        assertEquals(1100, board.sumTileValues(2));
    }

    @Test
    void ownBasesAndColoniesHealTwentyUpToTheTypesHp() {
        SpriteData[] types = new SpriteData[41];
        // All 41 entries share one SpriteData whose first value, 100, is the ceiling the clamp is
        // expected to apply.
        Arrays.fill(types, new SpriteData(100, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, 0, 0, 0));
        board.units[1].health = 50;   // on its base at column 0, row 0
        board.units[2].health = 50;   // on plain ground at column 1, row 0
        board.units[3].health = 50;   // carried, so off the map
        board.units[3].carrier = 9;
        board.units[33].health = 90;  // side 2 on its base at column 21, row 21
        board.refreshSide(1);
        assertEquals(70, board.units[1].health);
        assertEquals(50, board.units[2].health);
        // The carried unit still heals by 20, from 50 to 70.
        assertEquals(70, board.units[3].health);
        assertEquals(90, board.units[33].health);
        board.refreshSide(2);
        // Healing may overshoot for now: 90 + 20 = 110, and only clampToLimits brings it back to
        // 100.
        assertEquals(110, board.units[33].health);
        board.clampToLimits(types);
        assertEquals(100, board.units[33].health);
        assertEquals(70, board.units[1].health);
    }

    @Test
    void spawnTakesTheFirstFreeSlotOfTheSidesRange() {
        board.loadItemsFromMap();
        board.setItemState(1, 5, 2);
        assertEquals(10, board.spawnUnit(1, 1));
        assertEquals(5, board.units[10].typeId);
        assertEquals(1, board.units[10].side);
        assertEquals(1, board.units[10].ready);
        assertEquals(42, board.spawnUnit(1, 2));
        assertEquals(2, board.units[42].side);
        // Once slots 1 to 64 all have health, neither side has a free slot, so spawnUnit is
        // expected to return 0.
        for (int i = 1; i <= 64; i++) {
            board.units[i].health = 1;
        }
        assertEquals(0, board.spawnUnit(1, 1));
        assertEquals(0, board.spawnUnit(1, 2));
    }

    @Test
    void bestCellTakesTheHighestMarkAndBreaksTiesTowardTheTopLeft() {
        board.scoreGrid[3][2] = 4;
        board.scoreGrid[1][5] = 4;
        board.scoreGrid[0][0] = 99;
        // The result is the second index times 100 plus the first: [3][2] gives 203 and wins the
        // tie with [1][5], which would give 501. Cell [0][0] is skipped despite its 99 and is
        // cleared.
        assertEquals(203, board.findBestCell(0, 0));
        assertEquals(0, board.scoreGrid[0][0]);
        board.scoreGrid[20][20] = 5;
        assertEquals(2020, board.findBestCell(0, 0));
    }

    @Test
    void activeCountIncludesTheLastSlot() {
        for (int i = 33; i <= 64; i++) {
            board.units[i].health = 0;
        }
        board.units[64] = new Unit(3, 2, 50, 0);
        assertEquals(1, board.countActive(2));
        assertEquals(9, board.countActive(1));
    }
}
