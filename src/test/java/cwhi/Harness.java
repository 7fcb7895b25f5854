package cwhi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.WarCanvas;

/**
 * Starts the MIDlet in the headless emulator as the host does, and drives it with key codes.
 */
final class Harness {

    private static boolean emulatorStarted = false;

    private Harness() {
    }

    /** Constructs the MIDlet and runs startApp on this thread; returns once startApp returns. */
    static CWHI_F_M launch() throws Exception {
        CWHI_F_M m = create();
        MIDletBridge.getMIDletAccess(m).startApp();
        return m;
    }

    /** Starts the emulator once per JVM and constructs the MIDlet the way the emulator does. */
    static CWHI_F_M create() throws Exception {
        synchronized (Harness.class) {
            if (!emulatorStarted) {
                Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                        "--resizableDevice", "176", "208", "--quiet"});
                emulatorStarted = true;
            }
        }
        MIDletBridge.setThreadMIDletContext(null);
        return CWHI_F_M.class.getDeclaredConstructor().newInstance();
    }

    /** Launches the game and waits until it stands on the main menu. */
    static WarCanvas start() throws Exception {
        WarCanvas game = launch().gameState;
        await("main menu", () -> game.screen == 0);
        return game;
    }

    static Displayable shown(CWHI_F_M m) {
        return Display.getDisplay(m).getCurrent();
    }

    /** Polls cond for up to 30 seconds. */
    static void await(String what, BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /**
     * Puts the map cursor and view back at the top-left corner and starts a new game from the main
     * menu's first row.
     */
    static void newGame(WarCanvas game) throws Exception {
        game.viewCol = game.viewRow = game.cursorCol = game.cursorRow = 0;
        game.screen = 0;
        while ((Integer) get(game, "menuIndex") != 0) {
            press(game, -1);
        }
        press(game, -5);
    }

    /** Opens the end-of-turn popup and chooses a row: 0 end turn, 1 map, 2 main menu. */
    static void popupRow(WarCanvas game, int row) throws Exception {
        press(game, -6);
        assertEquals(50, game.screen);
        while ((Integer) get(game, "aboutPage") != row) {
            press(game, -2);
        }
        press(game, -5);
    }

    /** Ends the player's turn from the popup's first row and waits for the next one. */
    static void endTurn(WarCanvas game) throws Exception {
        int fuel = game.fuel;
        popupRow(game, 0);
        await("the player's next turn", () -> game.screen == 1 && game.fuel == fuel - 1);
    }

    /** Walks the map cursor with the arrow keys to a cell of the top-left view. */
    static void cursorTo(WarCanvas game, int col, int row) throws InterruptedException {
        while (game.cursorCol != col) {
            press(game, game.cursorCol < col ? -4 : -3);
        }
        while (game.cursorRow != row) {
            press(game, game.cursorRow < row ? -2 : -1);
        }
    }

    /** Presses and releases each key in turn, as a player does. */
    static void press(WarCanvas game, int... keys) throws InterruptedException {
        for (int key : keys) {
            down(game, key);
            up(game, key);
        }
    }

    /** Presses a key through the emulator's event thread and waits until it is handled. */
    static void down(WarCanvas game, int key) throws InterruptedException {
        MIDletBridge.getMIDletAccess(game.midlet).getDisplayAccess().keyPressed(key);
        settle(game);
    }

    static void up(WarCanvas game, int key) throws InterruptedException {
        MIDletBridge.getMIDletAccess(game.midlet).getDisplayAccess().keyReleased(key);
        settle(game);
    }

    /** Waits until the event thread has handled all that was queued before. */
    private static void settle(WarCanvas game) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(game.midlet).callSerially(done::countDown);
        if (!done.await(30, TimeUnit.SECONDS)) {
            throw new AssertionError("the event thread is stuck");
        }
    }

    /** Reads a private field of the game screen. */
    static Object get(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
