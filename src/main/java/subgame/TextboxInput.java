/*
 * Shows a name-entry text box on construction and sets a volatile flag when its Enter command
 * fires, which check reports to a polling caller.
 */
package subgame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

class TextboxInput implements CommandListener
	{
	public TextBox textBox;
	private Command enterCommand = new Command("Enter", Command.OK, 1);
	/**
	 * Volatile, so a thread spinning on check sees the write that commandAction makes from the
	 * callback thread.
	 */
	volatile int returnValue;
	
	public TextboxInput(Display d)
		{
		// Maximum size 10 with the ANY constraint, so the box never holds more than 10 characters.
		textBox = new TextBox("Name entry: ", "", 10, TextField.ANY); // constant 10 must be changed
		textBox.addCommand(enterCommand);
		textBox.setCommandListener(this);
		
		d.setCurrent(textBox);
		returnValue=0;
		}
	
	public void commandAction(Command choice, Displayable displayable) 
		{	
		if (choice == enterCommand) 
			{
			// signal that the name has been entered
			returnValue=1;
			}
		}
		
	public int check()
		{
		return returnValue;
		}
	}
