/*
 * Base for moving entities: float position, hit points and a no-op update returning 0.
 */
package subgame;

public class GameObject
    {
    public float x;
    public float y;
    public float hp;
    
    public int update()
        {
        return 0;
        }
    }
