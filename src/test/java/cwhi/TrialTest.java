/*
 * Uses up the trial's launch count before startApp, then checks that the game never begins. It
 * expects no game thread, the game screen still at 99, and neither the splash nor the game on the
 * display.
 */
package cwhi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

import com.fourthpass.billing.midp.TrialOnLaunches;

import unnamed.SplashCanvas;

class TrialTest {

    @Test
    void anExpiredTrialNeverStartsTheGame() throws Exception {
        CWHI_F_M m = Harness.create();
        // Earlier launches have used up the trial.
        for (int i = 0; i < TrialOnLaunches.LAUNCHES; i++) {
            TrialOnLaunches.expirationOnLaunches(m);
        }
        // startApp is called on this thread, since with an expired trial it returns without
        // blocking on a splash.
        MIDletBridge.getMIDletAccess(m).startApp();
        assertNull(m.thread);
        assertEquals(99, m.gameState.screen);
        assertFalse(Harness.shown(m) instanceof SplashCanvas);
        assertTrue(Harness.shown(m) != m.gameState);
    }
}
