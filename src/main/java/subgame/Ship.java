/*
 * Enemy ship or submarine that scrolls left one pixel faster than the scroll speed, sinks while
 * dead, and jumps back far to the right with its hp restored after passing x = -200. While its hp
 * is above zero, it signals a shot every SHOT_DELAY+1 updates.
 */
package subgame;

import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

public class Ship extends GameObject
    {
    private int ammoTimer;
    int weaponType;
    int shipDepth;
    Sprite sprite;
    boolean isDead;
    boolean sub;
    
    public Ship(float posX,float posY,Sprite s,int weapType,boolean isSub,int depth)
        {
        x=posX;y=posY;
        hp=Defs.HP_SHIP;
        ammoTimer=Defs.SHOT_DELAY;
        sprite=s;
        weaponType=weapType;
        isDead=false;
        shipDepth=depth;
        sub=isSub;
        // Subs drop their sprite, so the respawn below never reads it; only non-subs have their y
        // reset from the sprite height.
        if (isSub) sprite=null;
        }
    public int update(SubGameCanvas c)
        {
        if (hp>0) ammoTimer--;
        x=x+Defs.SPEED-1;
        if (isDead) y=y+1;
        if (x<-200)
            {
            Random rand = new Random();
            x=900+rand.nextInt(700);
            isDead=false;
            hp=Defs.HP_SHIP;
            // Places the hull so its bottom sits shipDepth pixels below SKYLIMIT: SKYLIMIT 150,
            // sprite height 33 and depth 5 give y = 122.
            if (!sub) y=Defs.SKYLIMIT-sprite.getHeight()+shipDepth;
            }
        
        if (ammoTimer<0)
            {
            ammoTimer=Defs.SHOT_DELAY;
            // The timer resets even when the shot is withheld, so a ship that is still near the
            // right edge, or dead, loses that shot.
            if (x<c.getWidth()-50 && !isDead)
                return 1;
            }
            
        return 0;
        }
    
    }
