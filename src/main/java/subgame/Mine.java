/*
 * Floating mine that scrolls left, bobs on a sine wave and reappears at a random spot past the
 * right edge once it is off screen.
 */
package subgame;

import java.util.Random;

public class Mine extends GameObject
    {
    private float sinCounter;
    public Mine()
        {
        hp=1;
        x=0.0f;y=0.0f;
        sinCounter=0.0f;
        }
    
    public Mine(float posX,float posY)
        {
        hp=1;
        x=posX;y=posY;
        }
    public void update(SubGameCanvas c)
        {
        sinCounter+=0.05;
        x=x+Defs.SPEED;
        // respawn off the right edge once the mine has left the screen
        if (x<-50)
            {
            Random rand=new Random();
            x=c.getWidth()+rand.nextInt(200);
            // Y falls between SKYLIMIT+20 and the canvas height minus 31; for example, a 320 pixel
            // canvas gives 170 to 289. Canvas heights of 200 or less make nextInt throw.
            y=rand.nextInt(c.getHeight()-Defs.SKYLIMIT-50)+Defs.SKYLIMIT+20.0f;
            }
        
        y=(float)(y+Math.sin(sinCounter));
        if (y<Defs.SKYLIMIT) y=Defs.SKYLIMIT;
        }
    }
