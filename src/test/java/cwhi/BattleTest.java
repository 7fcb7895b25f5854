package cwhi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
     * Starts a new game, puts enemy slot 33 below the player's slot 7 (column 0, row 2) and attacks
     * it with the map's keys: select, stay, attack, pick the cell below.
     */
    private static void attackBelowSlot7() throws Exception {
        Harness.newGame(game);
        game.battlefield.spawnGrid[21][21] = 0;
        game.battlefield.spawnGrid[3][0] = 33;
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

    @Test
    void attackRunsABattleWhoseHitsDestroyTheEnemy() throws Exception {
        attackBelowSlot7();
        assertEquals(21, game.screen);
        assertEquals(7, game.unitSlot[1]);
        assertEquals(33, game.unitSlot[2]);
        Unit enemy = game.battlefield.units[33];
        int damage = game.unitTypes[7].meleeDamage;
        enemy.health = damage + 1;
        enemyAtArmsLength();
        Harness.press(game, -6);
        assertEquals(20, game.screen);
        Harness.press(game, 48);
        Harness.await("a hit", () -> enemy.health <= 1);
        assertEquals(1, enemy.health);
        Harness.await("the battle's end", () -> game.screen == 1);
        assertEquals(0, enemy.health);
        assertEquals(0, game.battlefield.spawnGrid[3][0]);
        assertEquals(7, game.battlefield.spawnGrid[2][0]);
    }

    @Test
    void weaponKeysPauseAndTurningTowardTheEnemy() throws Exception {
        attackBelowSlot7();
        Harness.press(game, -6);
        // Type 7 shoots with weapon 9, the aim lock; its melee is the beam and its special a bomb.
        game.keyPressed(35);
        assertEquals(9, game.unitMode[1]);
        assertEquals(1, game.toggled[1]);
        game.keyReleased(35);
        assertEquals(0, game.toggled[1]);
        game.keyPressed(48);
        assertEquals(13, game.effectType[1]);
        assertTrue(game.effectTimer[1] > 0);
        game.keyReleased(48);
        game.keyPressed(42);
        assertEquals(25, game.unitGroup[1]);
        assertTrue(game.bombActive[1][1] != 0 || game.blastActive[1][1] != 0);
        game.keyReleased(42);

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
        game.keyPressed(-3);
        assertEquals(1, game.facing[1]);
        game.unitX[2] = game.unitX[1] + 100;
        game.unitY[2] = game.unitY[1];
        game.keyReleased(-3);
        assertEquals(6, game.heading[1][0]);
        assertEquals(0, game.facing[1]);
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
            java.util.Arrays.fill(game.shotActive[side], 0);
            java.util.Arrays.fill(game.bombActive[side], 0);
            java.util.Arrays.fill(game.blastActive[side], 0);
        }
    }
}
