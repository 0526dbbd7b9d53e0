/*
 * Vertical text menu drawn on the canvas, with options filled in order into a fixed-size array
 * whose first null entry marks the end. render draws each option an eighth of the screen height
 * apart and swings the selected one sideways by a sine offset. handleInput moves the selection or
 * returns the chosen option's target, and sets keysLocked after each action.
 */
package subgame;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Menu
    {
    MenuOption[] options; // how to convert this into a vector?
    int currentSelection;
    float sinCounter;
    Font menuFont;
    
    public Menu (int maxOptions)
        {
        options=new MenuOption[maxOptions];
        sinCounter=0.0f;
        currentSelection=0;
        menuFont=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        }
        
    // adds an option to menu
    public void addOption(String name,int target)
        {
        // Fills the first empty slot; once all maxOptions slots are taken, further options are
        // dropped without notice.
        for (int i=0;i<options.length;i++)
            {
            if (options[i]==null)
                {
                options[i]=new MenuOption(name,target);
                return;
                }
            }
        }
        
    public void render(Graphics g,SubGameCanvas c)
        {
        // At 0.05 per frame, the ±20 pixel swing repeats about every 126 frames (2π / 0.05).
        sinCounter+=0.05;
        
        for (int i=0;i<options.length && options[i]!=null;i++)
            {
            if (g.getFont()!=menuFont) 
                {
                g.setFont(menuFont);
                g.setColor(0,0,0);
                }
            if (i==currentSelection)
                {
                // For example, on a 320 pixel tall canvas option 2 is drawn at y = 106 + 80 = 186.
                g.drawString(options[i].name,(c.getWidth()/2)+(int)(Math.sin(sinCounter)*20),(c.getHeight()/3)+i*c.getHeight()/8,Graphics.TOP|Graphics.HCENTER);
                }
            else
                {
                g.drawString(options[i].name,(c.getWidth()/2),(c.getHeight()/3)+i*(c.getHeight()/8),Graphics.TOP|Graphics.HCENTER);
                }
            }
        }
    public int handleInput(SubGameCanvas c)
        {
        int keyState=c.getKeyStates();
        if (!c.keysLocked)
            {
            if((keyState&c.UP_PRESSED)!=0 && currentSelection>0) 
                {
                currentSelection--;
                c.keysLocked=true;
                }
            // Moving down needs a filled next slot, so the selection never lands on an empty
            // entry.
            if((keyState&c.DOWN_PRESSED)!=0 && currentSelection<options.length-1 && options[currentSelection+1]!=null) 
                {
                currentSelection++;
                c.keysLocked=true;
                }
            if((keyState&c.FIRE_PRESSED)!=0)
                {
                c.keysLocked=true;
                // -1 below means nothing was chosen; keysLocked stays true after any action, which
                // blocks input here until it is reset.
                return options[currentSelection].target;
                }
            }
            return -1;
        }
    }
