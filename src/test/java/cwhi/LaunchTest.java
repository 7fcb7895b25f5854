/*
 * Checks the game's start-up in the headless emulator. It covers the splash shown while startApp
 * blocks, the loading that fills the image table before the main menu, a splash hidden and shown
 * again still reaching the menu, and a pause and resume keeping the game thread and screen. Each
 * test builds its own MIDlet through Harness.create, so none depends on another's state.
 */
package cwhi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

import unnamed.SplashCanvas;
import unnamed.WarCanvas;

class LaunchTest {

    /** Runs startApp on its own thread, as it blocks on the splash. */
    private static Thread startApp(CWHI_F_M m) {
        // startApp runs on a separate thread so the test can watch the display while that call is
        // still blocked. The checked exception is wrapped because the lambda is a Runnable.
        Thread starter = new Thread(() -> {
            try {
                MIDletBridge.getMIDletAccess(m).startApp();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        starter.start();
        return starter;
    }

    @Test
    void splashThenLoadingThenMainMenu() throws Exception {
        CWHI_F_M m = Harness.create();
        WarCanvas game = m.gameState;
        Thread starter = startApp(m);
        // startApp blocks on the splash, so the splash is what the display shows meanwhile.
        Harness.await("splash", () -> Harness.shown(m) instanceof SplashCanvas);
        // While the splash is up, the game screen still holds 99.
        assertEquals(99, game.screen);
        Harness.await("game screen", () -> Harness.shown(m) == game);
        Harness.await("main menu", () -> game.screen == 0);
        // The join is bounded at 30 seconds so a stuck startApp cannot hang the test.
        starter.join(30000);
        // progress ends one past the 250 images checked below.
        assertEquals(251, game.progress);
        for (int i = 0; i < 250; i++) {
            assertNotNull(game.images[i], "image " + i);
        }
    }

    @Test
    void aSplashHiddenAndShownAgainGoesOnToTheMenu() throws Exception {
        CWHI_F_M m = Harness.create();
        startApp(m);
        Harness.await("splash", () -> Harness.shown(m) instanceof SplashCanvas);
        SplashCanvas splash = (SplashCanvas) Harness.shown(m);
        // Making a Form current hides the splash mid-animation; the phase check shows it was
        // hidden before its phase reached 25.
        Display.getDisplay(m).setCurrent(new Form(""));
        Harness.await("the splash hidden", () -> !splash.isShown());
        assertTrue(splash.phase < 25);
        Display.getDisplay(m).setCurrent(splash);
        Harness.await("main menu", () -> Harness.shown(m) == m.gameState && m.gameState.screen == 0);
    }

    @Test
    void aResumeKeepsTheRunningGame() throws Exception {
        WarCanvas game = Harness.start();
        // The loop thread is read before the pause so the resume can be checked for keeping it
        // rather than starting another.
        Thread loop = game.midlet.thread;
        MIDletBridge.getMIDletAccess(game.midlet).pauseApp();
        MIDletBridge.getMIDletAccess(game.midlet).startApp();
        assertSame(loop, game.midlet.thread);
        assertSame(game, Harness.shown(game.midlet));
    }
}
