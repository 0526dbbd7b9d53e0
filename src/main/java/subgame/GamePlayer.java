/*
 * Player submarine that moves within fixed bounds on each update according to the canvas key
 * state, and reports a shot or a dive through its return value.
 */
package subgame;

public class GamePlayer extends GameObject 
	{
	private int bulletTimer;
	private int bulletTimerMax;
	public boolean canControl;
	
	public GamePlayer(SubGameCanvas c)
		{
		x=10+Defs.MASK_EXTRA_HORIZONTAL;
		y=c.getHeight()/2;
		hp=Defs.HP_PLAYER;
		bulletTimer=0;
		bulletTimerMax=Defs.PLAYER_SHOT_DELAY;
		canControl=true;
		}
	public int update(SubGameCanvas c)
		{    
        // handle input
		bulletTimer--;
        int keyState=c.getKeyStates(); // keys pressed
        // listen
        if (canControl && !c.keysLocked)
        {
            // The sub can rise until it is a third of its sprite height above SKYLIMIT, moving 2
            // pixels per frame on each axis.
            if((keyState&c.UP_PRESSED) !=0 && y>Defs.SKYLIMIT-(c.spriteSub.getHeight()/3))y=y-2.0f; // UP
            if((keyState&c.DOWN_PRESSED)!=0 && y<c.getHeight()-c.spriteSub.getHeight()-5-Defs.MASK_EXTRA_VERTICAL)y=y+2.0f; // DOWN
            if((keyState&c.LEFT_PRESSED)!=0 && x>(0+Defs.MASK_EXTRA_HORIZONTAL))x=x-2.0f; // LEFT
            if((keyState&c.RIGHT_PRESSED)!=0 && x<(50+Defs.MASK_EXTRA_HORIZONTAL))x=x+2.0f; // RIGHT
            // After a shot the timer is reset to PLAYER_SHOT_DELAY (20), and it must fall below
            // zero again, so the next shot comes 21 updates later.
            if((keyState&c.FIRE_PRESSED)!=0 && bulletTimer<0) // FIRE
                {
                bulletTimer=bulletTimerMax;
                return 1;// SHOOT!
                }
        }
        // Returns 2 only when the sub is below the canvas bottom and fire is held; this test
        // ignores canControl and keysLocked.
        if (y>c.getHeight() && (keyState&c.FIRE_PRESSED)!=0) return 2; // diving
        return 0;                
        }
	
	}
