/*
 * Depth charge that sinks one pixel and drifts with the scroll on each update, returning 1 once it
 * is below the canvas.
 */
package subgame;

public class Depth extends GameObject
    {
    public Depth(float posX,float posY)
        {
        x=posX; y=posY;
        }
        public int update(SubGameCanvas c)
        {
        y=y+1;
        x=x+Defs.SPEED;
        if(y>c.getHeight()) return 1;
                else
        return 0;
        }
       
    }
