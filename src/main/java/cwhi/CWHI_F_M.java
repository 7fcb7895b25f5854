/*
 * Runs the game as a MIDlet. startApp passes a launch-count trial check once per process, then
 * launchGame shows the splash screen, waits for it to end and starts a game thread. Each pass of
 * run reads gameState.screen and handles one stage: image loading (99, 98), timed hand-offs to
 * screen 1 (96, 97), the automatic turn (70 to 72), combat cleanup (80) and the battle tick (20,
 * 67), then repaints on the animated screens. The thread field is shared with destroyApp, which
 * clears it to stop the loop.
 */
package cwhi;

import com.fourthpass.billing.midp.TrialOnLaunches;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.SplashCanvas;
import unnamed.WarCanvas;

public class CWHI_F_M extends MIDlet implements Runnable{
    /**
     * Static, so the check runs once per loaded class even when startApp is called again after a
     * pause; it is set only when the check lets the launch go on.
     */
    private static boolean isMasTrialStarted = false;
	public int destroyFlag;
	public int found;
	public volatile Thread thread;
    public int step;
    public int scanIndex;
	public int slotIndex;
	public int tickCounter;
	public int countOne;
	public int countTwo;
	public WarCanvas gameState;
	public int slowTimer;
	public int fastTimer = 0;

    protected void startApp() throws MIDletStateChangeException
    {
    	if (!isMasTrialStarted)
    	{
	    	// When the check reports the trial as used up, startApp returns without showing or
	    	// starting the game.
	    	if (TrialOnLaunches.expirationOnLaunches(this)) 
	    		return;
	    	
	    	isMasTrialStarted = true;
	    	TrialOnLaunches.setIsCheckedExpiration();
    	}

    	// A resume from pause finds the game already running and keeps it.
    	if (thread == null)
        	launchGame();
    }

	public final void run() {
		// destroyApp clears thread, which ends the loop at its next check.
		while (thread != null) {
			
	        // Screen 66 becomes 67 at once, so the battle tick below already runs on this pass.
	        if (66 == gameState.screen) 
	        	gameState.screen = 67;

			// Screen 99 handles one image slot per pass: a slot whose imageIndex is 0 or less is
			// marked and loaded, then progress moves on, so 250 passes cover slots 0 to 249.
			if (99 == gameState.screen) {
				if(gameState.progress>=0 && gameState.progress < 250 &&  gameState.imageIndex[gameState.progress] <=0){					
					gameState.markPaletteEntry(gameState.progress);
					gameState.loadImage(gameState.progress);
        			}
				gameState.progress ++ ;

				if(gameState.progress >= 250){
					// Slot 0 is skipped; any other slot still at 0 or less sets destroyFlag, and
					// the MIDlet shuts itself down instead of going to screen 98.
					for(scanIndex = 0; scanIndex < 250; scanIndex++ ){
						if(scanIndex != 0 && gameState.imageIndex[scanIndex] <= 0){
							destroyFlag = 1;
						}
					}
					if(destroyFlag == 1){
						gameState.progress = 0;
						destroyFlag = 0 ;
						try {
							destroyApp(true);
							notifyDestroyed();
						} catch (Exception ca) {
							
						}

					}
					else{
						gameState.screen = 98 ;
					}
				}
			}

			if (98 == gameState.screen) {
				if(gameState.progress < 250)
					gameState.loadImage(gameState.progress);
				
				gameState.progress++;
				if (gameState.progress>=250) {
					gameState.nextScreen = 0 ;
					gameState.screen = gameState.nextScreen;
					gameState.repaint();
            		pauseGame();
				}
			}
			
			// Screens 97 and 96 wait for progress, which this loop does not advance on them, to
			// reach 678 and then go to screen 1; only 97 resets progress to 0.
			if (97 == gameState.screen  && gameState.progress >= 678) {
				gameState.nextScreen = 1 ;
				gameState.screen = gameState.nextScreen ;
				gameState.progress =  0 ;
				gameState.repaint();
            	pauseGame();
			}
			
			if (96 == gameState.screen  && gameState.progress >= 678) {
				gameState.nextScreen = 1 ;
				gameState.screen = gameState.nextScreen ;
				gameState.repaint();
            	pauseGame();
			}
			// Screens 70, 71 and 72 chain within one pass: a search that returns 0 moves the
			// screen to the next code, which is checked right after. A found unit gets commands
			// for steps 0 to 4, 200 ms apart, so one such pass lasts about a second.
			if(70 == gameState.screen){
				found = gameState.findReadyEnemyUnit();
				if(found != 0){
					for(step = 0 ;step < 5 ; step++){
						gameState.onCommand(found,step);
						try{
							Thread.sleep(200);
						}catch(Exception ca){
							
						}
					}
				}else{
					gameState.screen = 71;
				}
			}
			if(71 == gameState.screen){
				found = gameState.findBuildTile();
				// The value is unit slot * 100 + item, so 703 is unit 7 produced by item 3.
				if(found != 0){
					for(step = 0 ;step < 5 ; step++){
						// the item is in the low two digits and the unit slot above them
						gameState.onCommand(found%100,found/100, step);
						try{
							Thread.sleep(200);
						}catch(Exception ca){
							
						}
					}
				}else{
					gameState.screen = 72;
				}
			}
			// No base found passes the turn to side 1; otherwise the cursor moves to found + 100
			// and found is bought.
			if(72 == gameState.screen){
				found = gameState.findIdleEnemyBase();
				
				if(found == 0){
					gameState.advanceTurn( 1);
					gameState.repaint();
				}else{
					gameState.moveCursorTo(found+100);
					gameState.buy(found);
				}
				
				
				try{
					Thread.sleep(200);
				}catch(Exception ca){
					
				}
				
			}

			if(gameState.screen == 80){
				 if(gameState.wasDestroyed[1] == 0 && gameState.wasDestroyed[2] == 0){
					 
					 gameState.screen = gameState.nextScreen ;
            	 }else{
            		 if(gameState.battlefield.getHealth(gameState.unitSlot[1]) <= 0){
            				
            			 gameState.battlefield.removeFromGrid(gameState.unitSlot[1]);
            		 } 
            		 if(gameState.battlefield.getHealth(gameState.unitSlot[2]) <= 0){
         			   gameState.battlefield.removeFromGrid(gameState.unitSlot[2]);
         	           }
            		 
            		 gameState.screen = gameState.nextScreen ;
            		 gameState.wasDestroyed[1] = 0;
            		 gameState.wasDestroyed[2] = 0;
            		 if (gameState.screen == 1) gameState.repaint();
            		 
                		 // The side 2 check comes last, so when neither side has active units the
                		 // screen ends as 82.
                		 if(gameState.battlefield.countActive(1) == 0){
                			 gameState.screen = 81 ;
                		 }
                		 if(gameState.battlefield.countActive(2) == 0){
                			 gameState.screen = 82 ;
                		 }          			 
            	 }
				 
			}

			try {
				// Each side moves as many times as reachOf returned just before the moves.
				if(gameState.screen == 20 || gameState.screen == 67){
					 try{Thread.sleep(gameState.gameSpeed);}catch(Exception cc){} 
					 countOne = gameState.reachOf(1);
					 countTwo = gameState.reachOf(2);
					 
					 tickCounter++;
					 gameState.frame++;
					 // Every 10 ticks one turn is spent and both spawned counters reset, so
					 // fireWeapon always gets a tickCounter from 0 to 9.
					 if(tickCounter == 10){
						 gameState.turnsLeft--;
						 tickCounter = 0;
						 gameState.spawned[1] = 0;
						 gameState.spawned[2] = 0;
					 }
					 
					 for (scanIndex=0; scanIndex < countOne; scanIndex++)
						 gameState.moveUnit( 1);
					 
					 for (scanIndex=0; scanIndex < countTwo; scanIndex++)
						 gameState.moveUnit( 2);
					 
					 slowTimer++;
					 // slowTimer passes 10 on its 11th tick, so side 2 gets updateUnit every 11
					 // ticks; side 1 gets it every 9 ticks, and only on screen 67.
					 if(slowTimer > 10){ 
						 gameState.updateUnit( 2);
						 slowTimer = 0;

					 }
					 if((67 == gameState.screen)){
						 fastTimer++;
						 if(fastTimer > 8){
							 gameState.updateUnit( 1);
							 fastTimer = 0;
						 }
					 }
					 
					 // The target found last is kept in attackKind for the next tick's weapon
					 // steps.
					 for (slotIndex = 1; slotIndex < 3; slotIndex++) {
				          gameState.updateWeapons( slotIndex, gameState.stepOf(slotIndex,0) );
				          gameState.fireWeapon( slotIndex, tickCounter ) ;
				          gameState.updateBlade( slotIndex);
				          gameState.updateBombs( slotIndex);
				          gameState.advanceCharge( slotIndex);
				          gameState.updateMissiles( slotIndex,  gameState.stepOf(slotIndex,1) );
				          gameState.updateSpecial( slotIndex);
				          gameState.attackKind[slotIndex] = gameState.findTarget( slotIndex );         
				        }
				}
				
				if(
						gameState.screen == 20
						 || gameState.screen == 21
						 || gameState.screen == 67
						 || gameState.screen == 96 
						 || gameState.screen == 97 
						 || gameState.screen == 98
						 || gameState.screen == 99
				){
					  gameState.repaint();
					  
				}
			
			}catch(Exception cc){}
		}

	}
	

	
	public final void destroyApp(boolean unconditional) {
		thread = null;
	}

	public final void pauseApp() {}

	
	/**
	 * Acts only when destroyFlag is 1: it clears the flag, tells the platform the MIDlet is paused
	 * and waits on this object, dropping any exception from the wait.
	 */
	private void pauseGame() {
		if(destroyFlag == 1){
        	destroyFlag = 0 ;
        	notifyPaused();
            try { this.wait(); } catch (Exception _i) { };
            
        }
    	}

    /**
     * Blocks the caller until the splash is over. running is set before the splash thread starts,
     * so the wait below cannot see false and pass straight through.
     */
    public final void launchGame()
    {
        SplashCanvas splashcanvas = new SplashCanvas();
        Display.getDisplay(this).setCurrent(splashcanvas);
        splashcanvas.running = true;
        splashcanvas.restartThread();
        // busy-wait until the splash sequence has finished
        while (splashcanvas.running) {
        	System.out.print("");
        }
        Display.getDisplay(this).setCurrent(gameState);
    	thread = new Thread(this);
    	thread.start();
    }
    
    
public CWHI_F_M() {		
	this.destroyFlag = 0;
	this.tickCounter = 0;
        gameState = new WarCanvas(this);
    }
}
