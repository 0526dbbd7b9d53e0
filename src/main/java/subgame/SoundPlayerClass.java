package subgame;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundPlayerClass implements Runnable
	{
	private Player p;
	
	public SoundPlayerClass(Player player)
		{
		p=player;
		}
		
	public void run()
		{
		try
			{
			p.stop();
			p.setMediaTime(0);
			p.start();
			}
		catch (MediaException mex)
			{
			// playback errors are ignored, the game goes on without sound
			}
		}
	}
