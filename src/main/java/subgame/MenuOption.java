/*
 * Pairs a menu label with the integer target that Menu.handleInput returns when it is chosen.
 */
package subgame;

class MenuOption 
	{
	String name;
	int target;
	
	public MenuOption(String name,int target)
		{
		this.name=name;
		this.target=target;
		}
	}
