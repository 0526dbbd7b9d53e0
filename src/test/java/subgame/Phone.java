package subgame;

import static javax.microedition.lcdui.game.GameCanvas.*;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts SubgameMidlet in-process on MicroEmulator without a window, as org.microemu.app.Headless does, and plays it by its keys and screen. */
public abstract class Phone {
    // colours of the placeholder art
    static final int MOBI = 0xf0c83c, MENU_BG = 0x64aae6, SKY = 0x3c6eaa, WATER = 0x50aac8, SUB = 0xe6e600, MINE = 0xa000a0, BULLET = 0xff8000;

    /**
     * Colours are given without alpha, because screen() masks the alpha off.
     */
    SubgameMidlet midlet;
    SubGameCanvas canvas;

    /** Starts the game on the default 176x220 device, scores in memory, its classes loaded as the test's own. */
    void start() throws InterruptedException {
        // Using the system class loader makes static fields such as Defs.DIFFICULTY the same ones
        // the test reads.
        Headless.main(new String[] {"--usesystemclassloader", "subgame.SubgameMidlet"});
        midlet = (SubgameMidlet) MIDletBridge.getCurrentMIDlet();
        // Polls until the MIDlet has set its first screen.
        while ((canvas = (SubGameCanvas) Display.getDisplay(midlet).getCurrent()) == null) {
            Thread.sleep(20);
        }
    }

    void startAtMenu() throws InterruptedException {
        start();
        org.junit.Assert.assertTrue(eventually(8000, () -> pixel(canvas.getWidth() / 2, 10) == MENU_BG));
    }

    @After
    public void stopGame() {
        if (canvas != null) {
            // Every test starts its own game, so the one it started is stopped here.
            canvas.stop();
        }
    }

    DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Holds the key of the game action long enough for frames to see it, then lets it go. */
    void hold(int gameAction, int millis) throws InterruptedException {
        // Game actions are mapped to this device's key codes.
        int key = canvas.getKeyCode(gameAction);
        DisplayAccess display = display();
        display.keyPressed(key);
        Thread.sleep(millis);
        display.keyReleased(key);
        // The pause after release keeps the next key press apart from this one.
        Thread.sleep(120);
    }

    void press(int... gameActions) throws InterruptedException {
        for (int gameAction : gameActions) {
            hold(gameAction, 120);
        }
    }

    /** Whether the check holds within the time, looked at every few frames. */
    static boolean eventually(int millis, BooleanSupplier check) throws InterruptedException {
        // Checks every 50 ms until the deadline and returns false if the check never held.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            if (check.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    int[] screen() {
        int w = canvas.getWidth(), h = canvas.getHeight();
        Image image = Image.createImage(w, h);
        // The canvas is painted into an off-screen image so that its pixels can be read.
        canvas.paint(image.getGraphics());
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        for (int i = 0; i < rgb.length; i++) {
            // The alpha byte is dropped so pixels compare with the 0xRRGGBB constants.
            rgb[i] &= 0xffffff;
        }
        return rgb;
    }

    int pixel(int x, int y) {
        return screen()[y * canvas.getWidth() + x];
    }

    /** Bounds {left, top, right, bottom} of the colour's pixels in the columns from left to right, or null. */
    int[] find(int colour, int left, int right) {
        int[] rgb = screen();
        int[] box = null;
        for (int y = 0; y < canvas.getHeight(); y++) {
            for (int x = Math.max(0, left); x < Math.min(right, canvas.getWidth()); x++) {
                if (rgb[y * canvas.getWidth() + x] == colour) {
                    // Rows are scanned top down, so the top stays at the first row found and the
                    // bottom is the current row.
                    box = box == null ? new int[] {x, y, x, y}
                            : new int[] {Math.min(box[0], x), box[1], Math.max(box[2], x), y};
                }
            }
        }
        return box;
    }

    /** Whether the screen shows just this text, drawn as the game draws it (anchor TOP|LEFT or TOP|HCENTER) on a plain background. */
    boolean shows(String text, Font font, int colour, int x, int y, int anchor) {
        int w = canvas.getWidth(), h = canvas.getHeight();
        int left = (anchor & Graphics.HCENTER) != 0 ? x - font.stringWidth(text) / 2 : x;
        int[] got = screen();
        // The background is sampled 1 px left of the text, so the text must start at x >= 1.
        int background = got[y * w + left - 1];
        Image expected = Image.createImage(w, h);
        Graphics g = expected.getGraphics();
        g.setColor(background);
        g.fillRect(0, 0, w, h);
        g.setColor(colour);
        g.setFont(font);
        g.drawString(text, x, y, Graphics.TOP | anchor);
        int[] want = new int[w * h];
        expected.getRGB(want, 0, w, 0, 0, w, h);
        // The text's rows must fit on the screen.
        for (int py = y; py < y + font.getHeight(); py++) {
            // Checking 8 px past the text's end catches any extra characters, so only this exact
            // text matches.
            for (int px = left - 1; px < Math.min(w, left + font.stringWidth(text) + 8); px++) {
                if ((want[py * w + px] & 0xffffff) != got[py * w + px]) {
                    return false;
                }
            }
        }
        return true;
    }

    boolean showsScore(String score) {
        return shows(score, canvas.fontSmall, 0xffffff, 5, 5, Graphics.LEFT);
    }

    /** One step of play: keeps the sub out of the enemy subs' way, steers it in line with the nearest mine ahead, and fires when it is near. */
    void shootAtMines() throws InterruptedException {
        int right = canvas.getWidth() - 8; // the sky and water leave old pixels at the edges of a 176 px screen
        int[] sub = find(SUB, 8, 100);
        // Enemy subs share the player's colour, so they are looked for only to the right of the
        // player's sub.
        int[] enemy = sub == null ? null : find(SUB, sub[2] + 1, right);
        int[] mine = sub == null ? null : find(MINE, sub[2] + 1, right);
        // The search is narrowed to the leftmost mine's columns, so the box covers that one mine.
        mine = mine == null ? null : find(MINE, mine[0], mine[0] + canvas.spriteMine.getWidth());
        // This checks vertical overlap with a 6 px margin.
        if (enemy != null && enemy[1] < sub[3] + 6 && enemy[3] > sub[1] - 6) {
            hold(sub[1] > canvas.getHeight() / 2 ? UP : DOWN, 300);
        } else if (mine != null && Math.abs(mine[1] + mine[3] - sub[1] - sub[3]) > 6) {
            hold(mine[1] + mine[3] < sub[1] + sub[3] ? UP : DOWN, Math.min(400, Math.abs(mine[1] + mine[3] - sub[1] - sub[3]) * 6));
        } else if (mine != null && mine[0] < sub[2] + 70 && find(BULLET, 8, right) == null) {
            press(FIRE);
        } else {
            Thread.sleep(20);
        }
    }

    static RecordStore scores() throws Exception {
        // The store name must match the game's, or a different store is opened.
        return RecordStore.openRecordStore("Лучший результат", true);
    }

    /** The stored scores in the order they were added; read them while the scores screen, which closes the store, is not on. */
    static String records() throws Exception {
        RecordStore rs = scores();
        StringBuilder records = new StringBuilder();
        // Record IDs start at 1; deleted IDs throw and are skipped.
        for (int id = 1; id < rs.getNextRecordID(); id++) {
            try {
                records.append(new String(rs.getRecord(id))).append(';');
            } catch (InvalidRecordIDException deleted) {
            }
        }
        return records.toString();
    }
}
