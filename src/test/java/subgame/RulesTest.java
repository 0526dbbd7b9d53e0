/*
 * Tests game rules directly instead of through play. The score comparator is checked on raw record
 * bytes, and the update methods of GamePlayer, Ship and Mine are called frame by frame. The game
 * is started so that the live canvas supplies the screen size and key state, and keys are pressed
 * through the display so that update sees them.
 */
package subgame;

import static javax.microedition.lcdui.game.GameCanvas.*;
import static javax.microedition.rms.RecordComparator.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;
import org.microemu.DisplayAccess;

/** The game rules that the screens rest on. */
public class RulesTest extends Phone {

    @Test
    public void scoresComparatorOrdersByTheNumberAfterTheDash() {
        ScoresComparator comparator = new ScoresComparator();
        // The first score is lower (10 < 50), so it precedes.
        assertEquals(PRECEDES, comparator.compare("Неизвестный - 10".getBytes(), "Olga - 50".getBytes()));
        // The scores are compared as numbers: 100 follows 99 even though the text "1" sorts before
        // "9".
        assertEquals(FOLLOWS, comparator.compare("A - 100".getBytes(), "B - 99".getBytes()));
        assertEquals(EQUIVALENT, comparator.compare("A - 7".getBytes(), "B - 7".getBytes()));
        // A dash inside the name does not disturb parsing: 60 is read and follows 7.
        assertEquals(FOLLOWS, comparator.compare("Anna-Maria - 60".getBytes(), "B - 7".getBytes()));
    }

    @Test
    public void gamePlayerStopsAtItsLimitsFiresAfterTheDelayAndDivesOnlyBelowTheScreen() throws Exception {
        start();
        // While the splash is shown, the game does not consume these keys.
        Thread.sleep(300); // on the splash, which leaves the keys to us
        DisplayAccess display = display();
        GamePlayer player = new GamePlayer(canvas);
        display.keyPressed(canvas.getKeyCode(RIGHT));
        for (int i = 0; i < 40; i++) {
            player.update(canvas);
        }
        // Forty frames of RIGHT are enough to reach the right limit, so x stops at 50.
        assertEquals(50f, player.x, 0f);
        display.keyReleased(canvas.getKeyCode(RIGHT));
        display.keyPressed(canvas.getKeyCode(LEFT));
        for (int i = 0; i < 40; i++) {
            player.update(canvas);
        }
        assertEquals(0f, player.x, 0f);
        display.keyReleased(canvas.getKeyCode(LEFT));
        display.keyPressed(canvas.getKeyCode(FIRE));
        for (int i = 0; i < 45; i++) { // a shot, then one after each PLAYER_SHOT_DELAY frames more
            // update returns 1 on frames 0, D + 1, 2(D + 1) and so on, where D is
            // PLAYER_SHOT_DELAY. With D = 4, shots come on frames 0, 5, 10 and so on.
            assertEquals(i % (Defs.PLAYER_SHOT_DELAY + 1) == 0 ? 1 : 0, player.update(canvas));
        }
        player.canControl = false;
        // With control off, FIRE still held yields no shot.
        assertEquals(0, player.update(canvas));
        player.y = canvas.getHeight() + 1;
        // Once y is below the screen, update returns 2.
        assertEquals(2, player.update(canvas));
        display.keyReleased(canvas.getKeyCode(FIRE));
    }

    @Test
    public void shipsFireAfterTheDelayAndShipsAndMinesRespawnOffTheRightEdge() throws Exception {
        start();
        Ship ship = new Ship(-199, 0, new Sprite(Image.createImage(20, 8)), 0, false, 2);
        ship.isDead = true;
        ship.hp = -1;
        // A dead ship with negative hp, far off the left edge, respawns on update.
        assertEquals(0, ship.update(canvas));
        assertTrue(ship.x >= 900 && ship.x < 1600);
        assertFalse(ship.isDead);
        assertEquals(Defs.HP_SHIP, ship.hp, 0f);
        // The respawned ship sits at SKYLIMIT minus its 8 px sprite height, plus 2.
        assertEquals(Defs.SKYLIMIT - 8 + 2, ship.y, 0f);
        Ship sub = new Ship(-199, 120, null, 1, true, 0);
        sub.update(canvas);
        // This ship has a null sprite and a true flag, and its y stays at 120.
        assertEquals(120f, sub.y, 0f);
        Ship gunner = new Ship(100, 0, ship.sprite, 0, false, 2);
        for (int i = 0; i < Defs.SHOT_DELAY; i++) {
            assertEquals(0, gunner.update(canvas));
        }
        // SHOT_DELAY updates return 0, and the next update returns 1.
        assertEquals(1, gunner.update(canvas)); // a depth charge
        Mine mine = new Mine(-50, 100);
        mine.update(canvas);
        assertTrue(mine.x >= canvas.getWidth() && mine.x < canvas.getWidth() + 200);
        // A mine past the left edge comes back within 200 px beyond the right edge, at a y between
        // SKYLIMIT + 20 and height - 29.
        assertTrue(mine.y >= Defs.SKYLIMIT + 20 && mine.y < canvas.getHeight() - 29);
    }
}
