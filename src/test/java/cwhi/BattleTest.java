package cwhi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unnamed.Unit;
import unnamed.WarCanvas;

class BattleTest {

    private static WarCanvas game;

    @BeforeAll
    static void launch() throws Exception {
        game = Harness.start();
    }

    /**
     * Puts enemy slot 33 below the player's slot 7 (column 0, row 2) and attacks it with the map's
     * keys: select, stay, attack, pick the cell below.
     */
    private static void attackBelowSlot7() throws Exception {
        game.battlefield.removeFromGrid(33);
        game.battlefield.spawnGrid[3][0] = 33;
        // Key 3 brings the cursor and view home to the player's base at column 0, row 0.
        Harness.press(game, 51);
        Harness.cursorTo(game, 0, 2);
        Harness.press(game, -5);
        assertEquals(3, game.screen);
        Harness.press(game, -5);
        assertEquals(4, game.screen);
        Harness.press(game, -3);
        assertEquals(5, game.screen);
        Harness.press(game, -2, -5);
    }

    /** Places the enemy just right of the player's unit, inside the reach of its beam. */
    private static void enemyAtArmsLength() {
        game.unitX[2] = game.unitX[1] + 30;
        game.unitY[2] = game.unitY[1];
    }

    /** Fires the melee beam (key 0) at the enemy, each time at arm's length, until done holds. */
    private static void beamUntil(String what, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            if (game.screen == 20 && game.effectTimer[1] == 0) {
                enemyAtArmsLength();
                Harness.press(game, 48);
            }
            Thread.sleep(10);
        }
    }

    @Test
    void attackRunsABattleWhoseHitsDestroyTheEnemy() throws Exception {
        Harness.newGame(game);
        attackBelowSlot7();
        assertEquals(21, game.screen);
        assertEquals(7, game.unitSlot[1]);
        assertEquals(33, game.unitSlot[2]);
        Unit enemy = game.battlefield.units[33];
        int damage = game.unitTypes[7].meleeDamage;
        enemy.health = damage + 1;
        Harness.press(game, -6);
        assertEquals(20, game.screen);
        beamUntil("a hit", () -> enemy.health <= 1);
        assertEquals(1, enemy.health);
        beamUntil("the battle's end", () -> game.screen == 1);
        assertEquals(0, enemy.health);
        assertEquals(0, game.battlefield.spawnGrid[3][0]);
        assertEquals(7, game.battlefield.spawnGrid[2][0]);
    }

    @Test
    void weaponKeysPauseAndTurningTowardTheEnemy() throws Exception {
        Harness.newGame(game);
        attackBelowSlot7();
        Harness.press(game, -6);
        // Type 7 shoots with weapon 9, the aim lock; its melee is the beam and its special a bomb.
        Harness.down(game, 35);
        assertEquals(9, game.unitMode[1]);
        assertEquals(1, game.toggled[1]);
        Harness.up(game, 35);
        assertEquals(0, game.toggled[1]);
        Harness.down(game, 48);
        assertEquals(13, game.effectType[1]);
        assertTrue(game.effectTimer[1] > 0);
        Harness.up(game, 48);
        Harness.down(game, 42);
        assertEquals(25, game.unitGroup[1]);
        assertTrue(game.bombActive[1][1] != 0 || game.blastActive[1][1] != 0);
        Harness.up(game, 42);

        Harness.press(game, -6);
        assertEquals(21, game.screen);
        // A tick that had begun before the pause may still finish.
        Thread.sleep(2 * game.gameSpeed);
        int frame = game.frame;
        Thread.sleep(3 * game.gameSpeed);
        assertEquals(frame, game.frame);
        Harness.press(game, -6);
        Harness.await("the battle running again", () -> game.frame > frame);

        // Walking left turns the unit left; letting go turns it back toward the enemy on its right.
        Harness.await("the shots to end", () -> game.shotActive[1][0] + game.shotActive[1][1] + game.shotActive[1][2] == 0);
        Harness.down(game, -3);
        assertEquals(1, game.facing[1]);
        game.unitX[2] = game.unitX[1] + 100;
        game.unitY[2] = game.unitY[1];
        Harness.up(game, -3);
        assertEquals(6, game.heading[1][0]);
        assertEquals(0, game.facing[1]);
    }

    /** Leaves slot 33 as the enemy's last unit and destroys it in battle. */
    private static void winStage() throws Exception {
        for (int slot = 34; slot <= 64; slot++) {
            game.battlefield.units[slot].health = 0;
        }
        attackBelowSlot7();
        game.battlefield.units[33].health = 1;
        Harness.press(game, -6);
        beamUntil("the enemy wiped out", () -> game.screen == 82);
    }

    @Test
    void winningEachStageLoadsTheNextAndTheLastShowsTheScore() throws Exception {
        Harness.newGame(game);
        int enemyMoney = game.money[2];
        winStage();
        Harness.press(game, -6);
        assertEquals(1, game.screen);
        assertEquals(2, game.stage);
        assertTrue(Arrays.deepEquals(game.battlefield.stage2Map, game.battlefield.map));
        assertEquals(enemyMoney + 50000, game.money[2]);
        assertEquals(3300, game.money[1]);

        // A new stage's units are ready from the player's next turn on.
        Harness.endTurn(game);
        winStage();
        Harness.press(game, -6);
        assertEquals(3, game.stage);
        assertTrue(Arrays.deepEquals(game.battlefield.stage3Map, game.battlefield.map));
        assertEquals(99900, game.money[2]);
        assertEquals(9900, game.tech[2]);

        Harness.endTurn(game);
        winStage();
        Harness.press(game, -6);
        assertEquals(84, game.screen);
        int score = (game.tech[1] + game.money[1] + game.fuel * 3500) / 100;
        Harness.await("the score stored", () -> storedHighScore() == score);
        Harness.press(game, -6);
        assertEquals(0, game.screen);
    }

    private static int storedHighScore() {
        try {
            RecordStore rs = RecordStore.openRecordStore("high_score", false);
            byte[] b = rs.getRecord(rs.enumerateRecords(null, null, false).nextRecordId());
            rs.closeRecordStore();
            return (b[0] & 0xff) << 16 | (b[1] & 0xff) << 8 | (b[2] & 0xff);
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    void hitOutcomeFollowsTheDefendersClass() {
        assertNotEquals(20, game.screen);
        // Defender types of defense class 0, 1 and 2, hit by a shot, a bomb and a blast: full
        // damage codes 1 to 4, half damage 13 and 21, or nothing.
        int[] defenders = {1, 29, 26};
        int[][] expected = {{1, 1, 21}, {3, 13, 3}, {4, 0, 4}};
        game.unitType[2] = 2;
        game.unitX[1] = 50;
        game.unitY[1] = 50;
        game.unitX[2] = 120;
        game.unitY[2] = 150;
        for (int c = 0; c < 3; c++) {
            game.unitType[1] = defenders[c];
            assertEquals(c, game.unitTypes[defenders[c]].defenseClass);
            clearProjectiles();
            game.unitMode[2] = game.unitTypes[2].shootWeapon;
            game.shotActive[2][0] = 2;
            game.shotX[2][0] = 60;
            game.shotY[2][0] = 60;
            assertEquals(expected[0][c], game.findTarget(1));
            assertEquals(0, game.shotActive[2][0]);
            clearProjectiles();
            game.unitGroup[2] = 3;
            game.bombActive[2][0] = 2;
            game.bombX[2][0] = 60;
            game.bombY[2][0] = 60;
            assertEquals(expected[1][c], game.findTarget(1));
            assertEquals(0, game.bombActive[2][0]);
            clearProjectiles();
            game.blastActive[2][0] = 2;
            game.blastX[2][0] = 60;
            game.blastY[2][0] = 60;
            assertEquals(expected[2][c], game.findTarget(1));
        }
    }

    private static void clearProjectiles() {
        for (int side = 1; side < 3; side++) {
            game.effectType[side] = 0;
            game.effectTimer[side] = 0;
            Arrays.fill(game.shotActive[side], 0);
            Arrays.fill(game.bombActive[side], 0);
            Arrays.fill(game.blastActive[side], 0);
        }
    }
}
