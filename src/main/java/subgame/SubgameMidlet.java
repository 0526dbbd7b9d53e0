/*
 * Entry point of the MIDlet: on first start it creates the game canvas, runs it on its own thread
 * and shows it, and pause and resume toggle the canvas's soundDisabled flag. askPlayerName shows a
 * text box, blocks until Enter is pressed, then shows the canvas again.
 */
package subgame;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SubgameMidlet extends MIDlet
    {
    private SubGameCanvas gameCanvas; // Canvas
    private Thread gameThread; // Thread
    private Display display;
    
    public void startApp ()
        {
        // The guard makes startApp after a pause reuse the existing canvas and thread instead of
        // starting a second loop.
        if (gameCanvas == null) 
            {
            gameCanvas = new SubGameCanvas (this);
            gameThread = new Thread(gameCanvas);
            gameThread.start ();
            display=Display.getDisplay(this);
            display.setCurrent(gameCanvas);
            }
        gameCanvas.soundDisabled=false;
        }
        
    public void pauseApp () {
        gameCanvas.soundDisabled=true;
    }
      
    public void destroyApp (boolean unconditional) { }
      
    public void exitMidlet() 
        {
        destroyApp(true);
        notifyDestroyed();
        }
        
    public String askPlayerName()
        {
        final int maxLength=10;
        TextboxInput ti = new TextboxInput(display);
        
        while (ti.check()==0);

        // The 10-character buffer matches the text box limit; unused slots stay as null
        // characters, which trim removes because they fall below the space character.
        char[] c=new char[maxLength];// input of maximum length maxLength
        ti.textBox.getChars(c);
        String name=new String(c);
        
        display.setCurrent(gameCanvas);
        return name.trim();
        }
    }
