package cwhi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

import unnamed.SplashCanvas;
import unnamed.WarCanvas;

class LaunchTest {

    @Test
    void splashThenLoadingThenMainMenu() throws Exception {
        CWHI_F_M m = Harness.create();
        WarCanvas game = m.gameState;
        Thread starter = new Thread(() -> {
            try {
                MIDletBridge.getMIDletAccess(m).startApp();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        starter.start();
        // startApp blocks on the splash, so the splash is what the display shows meanwhile.
        Harness.await("splash", () -> Harness.shown(m) instanceof SplashCanvas);
        assertEquals(99, game.screen);
        Harness.await("game screen", () -> Harness.shown(m) == game);
        Harness.await("main menu", () -> game.screen == 0);
        starter.join(30000);
        assertEquals(251, game.progress);
        for (int i = 0; i < 250; i++) {
            assertNotNull(game.images[i], "image " + i);
        }
    }
}
