/*
 * Walks the main menu's rows with key presses: stepping the game speed, opening and paging help
 * and about, and finally the exit row. The tests run in a fixed order on one shared game, because
 * each starts from the row the previous one left. The last test destroys the MIDlet.
 */
package cwhi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;

import unnamed.WarCanvas;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuTest {

    private static CWHI_F_M midlet;
    private static WarCanvas game;

    @BeforeAll
    static void launch() throws Exception {
        game = Harness.start();
        midlet = game.midlet;
    }

    private static Object menu(String field) throws Exception {
        return Harness.get(game, field);
    }

    @Test
    @Order(1)
    void speedRowStepsByOneAndWraps() throws Exception {
        // A right press on the first row leaves the speed alone; only row 2 steps it, by one per
        // press in either direction.
        int speed = game.gameSpeed;
        Harness.press(game, -4);
        assertEquals(speed, game.gameSpeed);
        Harness.press(game, -2, -2);
        assertEquals(2, menu("menuIndex"));
        Harness.press(game, -4);
        assertEquals(speed + 1, game.gameSpeed);
        Harness.press(game, -3, -3);
        assertEquals(speed - 1, game.gameSpeed);
        // At 200 a right press wraps to 0, and a left press at 0 wraps back to 200, so these two
        // values end the speed's cycle.
        game.gameSpeed = 200;
        Harness.press(game, -4);
        assertEquals(0, game.gameSpeed);
        Harness.press(game, -3);
        assertEquals(200, game.gameSpeed);
    }

    @Test
    @Order(2)
    void helpPagesAndAboutOpenAndClose() throws Exception {
        Harness.press(game, -2);
        // Row 3 opens help at page 0. While it is open, -2 no longer moves the menu, -7 pages
        // forward, -6 pages back, and -7 on page 2 closes it.
        assertEquals(3, menu("menuIndex"));
        Harness.press(game, -5);
        assertEquals(true, menu("helpOpen"));
        assertEquals(0, menu("helpPage"));
        Harness.press(game, -2);
        assertEquals(3, menu("menuIndex"));
        Harness.press(game, -7, -7);
        assertEquals(2, menu("helpPage"));
        Harness.press(game, -6);
        assertEquals(1, menu("helpPage"));
        Harness.press(game, -7, -7);
        assertEquals(false, menu("helpOpen"));

        // Row 4 opens about, which a single -7 closes, leaving the main menu on screen 0.
        Harness.press(game, -2);
        Harness.press(game, -5);
        assertEquals(true, menu("aboutOpen"));
        Harness.press(game, -7);
        assertEquals(false, menu("aboutOpen"));
        assertEquals(0, game.screen);
    }

    @Test
    @Order(3)
    void exitRowDestroysTheMidlet() throws Exception {
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        Harness.press(game, -2);
        assertEquals(5, menu("menuIndex"));
        // The event thread ends with the MIDlet, so the key is not waited for.
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(-5);
        // A null context is how the emulator shows the MIDlet is gone.
        Harness.await("the MIDlet destroyed", () -> MIDletBridge.getMIDletContext(midlet) == null);
    }
}
