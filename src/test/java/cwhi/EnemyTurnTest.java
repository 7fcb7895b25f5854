package cwhi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import unnamed.WarCanvas;

class EnemyTurnTest {

    @Test
    void enemyTurnRunsAfterTheGameThreadIdledOnTheMap() throws Exception {
        WarCanvas game = Harness.start();
        Harness.press(game, -5);
        assertEquals(1, game.screen);
        // The game thread spins on the map long enough for the JVM to compile its loop.
        Thread.sleep(3000);
        Harness.press(game, -6, -5);
        Harness.await("the player's next turn", () -> game.screen == 1 && game.fuel == 99);
    }
}
