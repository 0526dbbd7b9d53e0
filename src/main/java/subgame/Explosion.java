package subgame;

public class Explosion extends GameObject
    {
    public int currentFrame;
	
	public Explosion(float posX,float posY)
	    {
	    x=posX; y=posY;
	    currentFrame=0;
	    }
	/**
	 * Counts one raw frame per update, so with 6 raw frames it returns 0 six times before
	 * returning 1.
	 */
	public int update(SubGameCanvas c)
	    {
	    if (currentFrame<c.spriteExplosion.getRawFrameCount())
	        {
	        currentFrame++;
	        x=x+Defs.SPEED;
	        return 0;
	        }
	    	else
	    	return 1; //we return 1 when the explosion is complete and remove it
	    }
	    
    }
