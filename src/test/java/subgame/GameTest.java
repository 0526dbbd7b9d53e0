/*
 * Plays the real game in MicroEmulator through the Phone base class, one behaviour per test. Each
 * test starts the MIDlet, presses or holds game keys, and checks the result in one of three ways:
 * the colour of a pixel in a fresh paint, text matched against a reference drawing, or the
 * contents of the score record store. Most tests first wait for the menu background so that keys
 * reach the menu and not the splash. The Menu and Resizer classes are also called directly to
 * check drawing and scaling.
 */
package subgame;

import static javax.microedition.lcdui.game.GameCanvas.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;

/** One test for each thing the game does, played through the real MIDlet. */
public class GameTest extends Phone {

    @Test
    public void startShowsSplashThenMainMenu() throws Exception {
        start();
        // The top-centre pixel must show the splash colour within 2 s and then the menu colour
        // within 8 s, so the splash is shown first.
        assertTrue(eventually(2000, () -> pixel(canvas.getWidth() / 2, 10) == MOBI));
        assertTrue(eventually(8000, () -> pixel(canvas.getWidth() / 2, 10) == MENU_BG));
    }

    @Test
    public void mainMenuStopsAtTheTopAndFirePicksTheOption() throws Exception {
        startAtMenu();
        // The two UP presses must leave the selection on the first option, so DOWN lands on the
        // second option. If UP wrapped round, FIRE would open another screen and the record check
        // would fail.
        press(UP, UP, DOWN, FIRE); // "Результаты"
        // With no stored records the screen shows a default record. Row 0 is the bottom line of
        // the list.
        assertTrue(eventually(1000, () -> showsRecord("Неизвестный - 10", 0)));
        // This has no assertion: it passes if render does not throw when the menu has more slots
        // than options.
        Menu spareSlot = new Menu(3); // drawn with a slot left empty
        spareSlot.addOption("Начать", Defs.STATE_DIFFICULTY);
        spareSlot.render(Image.createImage(canvas.getWidth(), canvas.getHeight()).getGraphics(), canvas);
    }

    @Test
    public void difficultyChoiceStartsTheLevel() throws Exception {
        startAtMenu();
        press(FIRE, DOWN, DOWN, FIRE); // "Начать", "Сложно"
        // SKY at y 40 means the level is being drawn.
        assertTrue(eventually(1000, () -> pixel(canvas.getWidth() / 2, 40) == SKY));
        // The third option, reached by two DOWN presses, sets the static DIFFICULTY to 3.
        assertEquals(3, Defs.DIFFICULTY);
    }

    @Test
    public void levelPlayMovesTheSubWithinItsLimitsFiresAndScoresAShotMine() throws Exception {
        startAtMenu();
        press(FIRE, FIRE); // "Начать", "Легко"
        // Holding LEFT long enough pins the sub at its left limit, so its box starts at column 0.
        hold(LEFT, 600);
        assertTrue(eventually(1000, () -> {
            int[] sub = find(SUB, 0, 100);
            return sub != null && sub[0] == 0;
        }));
        hold(UP, 1500);
        // The sub may rise one third of its height above SKYLIMIT. For example, a 12 px tall
        // sprite gives SKYLIMIT - 4.
        int limit = Defs.SKYLIMIT - canvas.spriteSub.getHeight() / 3;
        assertTrue(eventually(1000, () -> {
            // The search starts at column 8 to skip stale edge pixels, and the check allows 2 px
            // of play below the limit.
            int[] sub = find(SUB, 8, 100);
            return sub != null && sub[1] <= limit && sub[1] >= limit - 2;
        }));
        press(FIRE);
        assertTrue(eventually(500, () -> find(BULLET, 0, canvas.getWidth()) != null));
        // The dive gets the sub off the surface before the score is read. The score is drawn white
        // at (5, 5).
        hold(DOWN, 800);
        assertTrue(eventually(1000, () -> showsScore("0")));
        shootAMine();
    }

    private void shootAMine() throws Exception {
        // Repeats single play steps until the score shows 10, failing after 40 s.
        for (long end = System.currentTimeMillis() + 40000; !showsScore("10"); ) {
            assertTrue(System.currentTimeMillis() < end);
            shootAtMines();
        }
    }

    private boolean showsGameOver() {
        return shows("Игра окончена", canvas.fontLarge, 0, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.HCENTER);
    }

    @Test
    public void losingAllHpSinksTheSubAndFireLeavesTheLevel() throws Exception {
        startAtMenu();
        press(FIRE, DOWN, DOWN, FIRE); // "Сложно": the ships come soon
        hold(UP, 1500); // on the surface, in the ships' way
        assertTrue(eventually(30000, this::showsGameOver));
        press(FIRE);
        // FIRE on the game-over screen leads to a screen with WATER at its top centre, the same
        // check later used for the scores screen.
        assertTrue(eventually(2000, () -> pixel(canvas.getWidth() / 2, 10) == WATER));
    }

    @Test
    public void aBeatenScoreAsksForANameAndReplacesTheLowestRecord() throws Exception {
        startAtMenu();
        RecordStore rs = scores();
        // The records are ASCII, so the byte count equals record.length(). The lowest score
        // belongs to a name that itself contains a dash.
        for (String record : new String[] {"A - 50", "B - 40", "Anna-Maria - 5", "C - 30", "D - 20"}) {
            rs.addRecord(record.getBytes(), 0, record.length());
        }
        press(FIRE, FIRE);
        hold(DOWN, 800);
        // One shot mine scores 10, which beats the lowest seeded score of 5.
        shootAMine();
        // Surfacing puts the sub in the ships' way so that the game ends.
        hold(UP, 1500);
        assertTrue(eventually(60000, this::showsGameOver));
        press(FIRE);
        // Because the score beats a record, a name TextBox appears instead of the scores screen.
        assertTrue(eventually(2000, () -> display().getCurrent() instanceof TextBox));
        TextBox name = (TextBox) display().getCurrent();
        name.setString("Olga");
        // Sends the command of every soft button that carries one to the TextBox, as a press of
        // the host's soft key would.
        for (Object button : DeviceFactory.getDevice().getSoftButtons()) { // the host's soft key: the "Enter" command
            if (((SoftButton) button).getCommand() != null) {
                display().commandAction(((SoftButton) button).getCommand(), name);
            }
        }
        assertTrue(eventually(2000, () -> pixel(canvas.getWidth() / 2, 10) == WATER)); // the scores screen
        // The scores screen is left before records() is called, because that screen closes the
        // store.
        press(LEFT);
        // The 5-point record is gone and Olga is listed last, since records() lists records by id.
        // The score digits are not fixed.
        assertTrue(records().matches("A - 50;B - 40;C - 30;D - 20;Olga - \\d+;"));
    }

    private boolean showsRecord(String record, int row) {
        // h is one eighth of the height, and row r is drawn at y = 10 + h * (5 - r). On a 220 px
        // screen h is 27, so row 0 is at y 145 and row 4 at y 37.
        int h = canvas.getHeight() / 8;
        return shows(record, canvas.fontSmall, 0, canvas.getWidth() / 2, 10 + h * 5 - h * row, Graphics.HCENTER);
    }

    @Test
    public void scoresScreenMakesTheDefaultsShowsTheRecordsSortedAndAnyKeyReturns() throws Exception {
        startAtMenu();
        press(DOWN, FIRE);
        // On a first visit the scores screen fills the store with five default records. The
        // highest row shown is row 4.
        assertTrue(eventually(1000, () -> showsRecord("Неизвестный - 10", 4)));
        press(LEFT);
        assertTrue(eventually(1000, () -> pixel(canvas.getWidth() / 2, 10) == MENU_BG));
        assertEquals("Неизвестный - 10;Неизвестный - 10;Неизвестный - 10;Неизвестный - 10;Неизвестный - 10;", records());
        // This record gets the newest id but the lowest score, so sorting puts it on row 0. The
        // defaults then move up one row, to rows 1 to 5 (row 5 is at y 10).
        scores().addRecord("Z - 5".getBytes(), 0, 5); // the newest record, yet the lowest
        press(FIRE);
        assertTrue(eventually(1000, () -> showsRecord("Z - 5", 0) && showsRecord("Неизвестный - 10", 5)));
    }

    /**
     * option is the number of DOWN presses from the top, y is the top of the expected line, and
     * anyKey is the key pressed to leave.
     */
    private void assertShownAndAnyKeyReturns(int option, String line, int y, int anyKey) throws Exception {
        startAtMenu();
        for (int i = 0; i < option; i++) {
            press(DOWN);
        }
        press(FIRE);
        assertTrue(eventually(1000, () -> shows(line, canvas.fontSmall, 0, canvas.getWidth() / 2, y, Graphics.HCENTER)));
        press(anyKey);
        assertTrue(eventually(1000, () -> pixel(canvas.getWidth() / 2, 10) == MENU_BG));
    }

    @Test
    public void instructionsScreenShownAndAnyKeyReturns() throws Exception {
        assertShownAndAnyKeyReturns(2, "Движение:", 10, LEFT);
    }

    @Test
    public void aboutScreenShownAndAnyKeyReturns() throws Exception {
        // Using RIGHT here and LEFT for the instructions shows that different keys both return to
        // the menu.
        assertShownAndAnyKeyReturns(3, "Перевод - Translator", 50, RIGHT);
    }

    @Test
    public void exitAtTheBottomOfTheMenuDestroysTheMidlet() throws Exception {
        startAtMenu();
        // Seven DOWN presses reach the last option whether the selection stops at the bottom or
        // not. FIRE then picks Exit, after which the MIDlet context is gone.
        press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
        assertTrue(eventually(1000, () -> MIDletBridge.getMIDletContext(midlet) == null));
    }

    @Test
    public void smallScreensGetResizerScaledArt() throws Exception {
        startAtMenu(); // 176 px wide
        press(FIRE, FIRE);
        // On the 176 px screen the 80x24 sub is scaled by 0.51 with integer truncation: 80 * 51 /
        // 100 = 40 and 24 * 51 / 100 = 12, giving the box (10, 110, 49, 121).
        assertTrue(eventually(1000, () -> Arrays.equals(find(SUB, 8, 100), new int[] {10, 110, 10 + 80 * 51 / 100 - 1, 110 + 24 * 51 / 100 - 1})));
        Image image = Image.createRGBImage(new int[] {0xffff0000, 0x800000ff, 0x00000000, 0xff00ff00}, 2, 2, true);
        Image twice = Resizer.resizeImage(image, 2f);
        assertEquals(4, twice.getWidth());
        assertEquals(4, twice.getHeight());
        int[] rgb = new int[16];
        twice.getRGB(rgb, 0, 4, 0, 0, 4, 4);
        // Doubling copies each source pixel, alpha included, into a 2x2 block. Index 1 (x 1, y 0)
        // comes from source (0, 0), index 2 from source (1, 0), index 8 (x 0, y 2) from source (0,
        // 1), and index 15 from source (1, 1).
        assertArrayEquals(new int[] {0xffff0000, 0x800000ff, 0x00000000, 0xff00ff00}, new int[] {rgb[1], rgb[2], rgb[8], rgb[15]});
        // Halving the 2 px width leaves 1 px.
        assertEquals(1, Resizer.resizeImage(image, 0.5f).getWidth());
    }
}
