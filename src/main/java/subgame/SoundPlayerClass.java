package subgame;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundPlayerClass implements Runnable
	{
	private Player player;
	
	public SoundPlayerClass(Player player)
		{
		this.player=player;
		}
		
	/**
	 * Stops, rewinds and restarts the clip, so one Player can be replayed from the start on every
	 * run.
	 */
	public void run()
		{
		try
			{
			player.stop();
			player.setMediaTime(0);
			player.start();
			}
		catch (MediaException mex)
			{
			// playback errors are ignored, the game goes on without sound
			}
		}
	}
