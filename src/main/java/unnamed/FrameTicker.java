/*
 * Counts timer runs in tickCount, which the splash screen reads and resets.
 */
package unnamed;

import java.util.TimerTask;

public final class FrameTicker extends TimerTask
{

    public int tickCount;

    public FrameTicker()
    {
        tickCount = 0;
    }

    public final void run()
    {
        tickCount++;
    }
}
