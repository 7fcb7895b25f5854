/*
 * Plays the start-up splash: a timer raises a once-a-second tick count, and a thread repaints
 * about every 80 ms while paint moves phase forward through the images. When phase reaches 25 the
 * thread cancels the timer and clears running, which launchGame waits on. hideNotify drops the
 * thread, timer and images, and showNotify rebuilds them and resumes from the current phase.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends FullCanvas
    implements Runnable
{

   
	    public int slideX;
    public volatile Thread thread;
        public boolean running;
    public FrameTicker tickTask;
    public int phase;
    public Timer timer;
    public Image monternetImage;
    public Image sloganImage;
    public Image logo2Image;
    private int height;
    private int width;
    public Image iten128Image;

    public SplashCanvas()
    {
        running = false;
        thread = null;
        timer = new Timer();
        tickTask = new FrameTicker();
        // The first tick comes after 50 ms, then one each second, so tickCount counts whole
        // seconds since its last reset.
        timer.schedule(tickTask, 50L, 1000L);
        height = getHeight();
        width = getWidth();
        
        
        
        // A failed load leaves that image and every later one in this block null.
        try
        {
            monternetImage = Image.createImage("/monternet.png");
            sloganImage = Image.createImage("/slogan.png");
            logo2Image = Image.createImage("/logo2.png");
            iten128Image = Image.createImage("/iten128.png");
        }
        catch(IOException exception) { }
        slideX = 0;
        phase = 1;
        tickTask.tickCount = 0;
    }

    public final void run()
    {
        running = true;
        Thread thisThread = Thread.currentThread();
        
        try
        {
            // The loop ends when restartThread or hideNotify replaces thread; leaving this way
            // keeps running true, so launchGame keeps waiting until a restarted thread reaches
            // phase 25.
            while (thisThread == thread) 
            {
            	
                if (phase >= 25)
                {
                    timer.cancel();
                    running = false;
                    return;
                }
               
                // repaint at most once every 80 ms
                long startTime = System.currentTimeMillis();
                repaint();
                serviceRepaints();
                long deltaTime;
                		// A frame that took 30 ms waits 50 ms more; wait needs this object's
                		// monitor, hence the synchronized block.
                		if ((deltaTime = System.currentTimeMillis() - startTime) < 80)
					synchronized (this) {
						this.wait(80 - deltaTime);
					}
            }
        }
        catch(Exception exception) { }
    }

    /**
     * Keys are ignored, so the splash cannot be skipped.
     */
    public final void keyReleased(int i)
    {
    }

    public final void keyRepeated(int i)
    {
    }

    public final void keyPressed(int i)
    {
    }

    public final void hideNotify()
    {
        thread = null;
        timer.cancel();
        tickTask = null;
        timer = null;
        monternetImage = null;
        sloganImage = null;
        logo2Image = null;
        iten128Image = null;
    }

    /**
     * Shown again after hideNotify released the splash: loads the images, starts a new timer and
     * goes on from the same phase. The first showing finds the constructor's timer and does nothing.
     */
    public final void showNotify()
    {
        if (timer != null)
            return;
        try
        {
            monternetImage = Image.createImage("/monternet.png");
            sloganImage = Image.createImage("/slogan.png");
            logo2Image = Image.createImage("/logo2.png");
            iten128Image = Image.createImage("/iten128.png");
        }
        catch(IOException exception) { }
        timer = new Timer();
        tickTask = new FrameTicker();
        timer.schedule(tickTask, 50L, 1000L);
        restartThread();
    }

    public final void paint(Graphics g)
    {
        // Phases without a case only step forward on each paint, so 7 to 15 and 17 to 24 are
        // frames that draw nothing; phase 25 then stops the thread.
        switch(phase)
        {
        default:
            phase++;
            break;
        case 1: 
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, width, height);

            // reveal the slogan from left to right below the logo
            g.translate((width - sloganImage.getWidth()) / 2, ((height - sloganImage.getHeight() - monternetImage.getHeight()) / 2 + monternetImage.getHeight()) + 4);
            // The clip grows 10 px per paint: a 100 px slogan is drawn over 11 paints, slideX 0 to
            // 100, before the phase moves on. Anchor 20 is top-left.
            g.setClip(0, 0, slideX, sloganImage.getHeight());
            g.drawImage(sloganImage, 0, 0, 20);
            if (slideX < sloganImage.getWidth())
                slideX += 10;
            else
            {
                phase++;
                tickTask.tickCount = 0;
            }
            break;

        case 2: 
            // Drawn over the slogan without clearing; the phase holds until two ticks, about two
            // seconds, after the reset in phase 1.
            g.drawImage(monternetImage, (width - monternetImage.getWidth()) / 2, (height - sloganImage.getHeight() - monternetImage.getHeight()) / 2, 20);
            if (tickTask.tickCount >= 2)
            {
                tickTask.tickCount = 0;
                phase++;
            }
            break;

        case 3:
        case 4:
        case 5:
            phase = 6;
            break;

        case 6:
            phase++;
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, width, height);

            // Anchor 17 centres the image horizontally with its top at y 25.
            g.drawImage(logo2Image, width/2, 25, 17);
            break;
            
        case 16: 
            phase++;
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, width, height);
            g.drawImage(iten128Image, width/2, 25, 17);
            break;
        }
    }

    
    /**
     * Synchronized so calls do not interleave; the previous thread sees it is no longer thread and
     * ends.
     */
    public final synchronized void restartThread()
    {
        thread = new Thread(this);
        thread.start();
    }
}
