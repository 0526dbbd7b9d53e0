/*
 * Runs a MIDP submarine shooter on a GameCanvas whose run loop polls keys, switches on gameState
 * among splash, menus, level, scores, instructions, about and quit, then paints letterbox bars,
 * flushes and sleeps each frame. The constructor calls loader, which builds fonts, menus and sound
 * players and ends on the splash screen. The load and unload methods swap the menu and game sprite
 * sets, shrinking images on screens 200 px wide or less. During a level, updateMines, updateShips
 * and updateBackground move objects, the draw pass tests collisions into the fixed-slot depth,
 * explosion and ship arrays, and handlePlayerInput fires the bullet or ends the game. At game end
 * the score goes into a five-record RMS table that the scores screen lists.
 */
package subgame;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Drawing and game state all live in this object and are touched only from run and the methods it
 * calls; stop is the one way out of the loop.
 */
public class SubGameCanvas extends GameCanvas implements Runnable {

    /**
     * spriteWater is loaded once in loader and never nulled, so the scores, instructions and about
     * screens can paint it whether or not a level is loaded; the other sprites come and go with
     * loadGame, loadMenus and their unload methods.
     */
    public Sprite spriteSub;    //всякие спрайты
    public Sprite spriteMine;
    public Sprite spriteWater;
    public Sprite spriteBullet;
    public Sprite spriteClouds;
    public Sprite spriteSky;
    public Sprite spriteIsland;
    public Sprite spriteShip;
    public Sprite spriteJet;
    public Sprite spriteAA;
    public Sprite spriteShip2;
    public Sprite spriteDepth;
    /**
     * A single explosion sprite is repositioned and re-framed for every active Explosion each
     * frame.
     */
    public Sprite spriteExplosion;
    /**
     * Mirrored copy of the player sprite, shared by all enemy subs; it is moved to each sub in
     * turn before painting and collision tests.
     */
    public Sprite spriteEnemySub;
    public Sprite spriteHP;
    public Sprite spriteMenuBG;
    public Sprite spriteMobi;
    private GameDesign gameDesign;
    /**
     * player.hp below zero starts the sinking sequence, and the hp value also sets how many HP
     * icons the HUD draws.
     */
    private GamePlayer player;          //объекты игры
    /**
     * ships and shipSubs each hold five fixed slots filled by addShip in index order; null slots
     * are skipped when updating and drawing.
     */
    private Ship[] ships;
    private Ship[] shipSubs;
    /**
     * Mine slots beyond mineTimer / 1000 are still painted and collide but do not move.
     */
    private Mine[] mines;
    /**
     * depths (5 slots) and explosions (10 slots) are fixed pools: a new entry takes the first null
     * slot, and if none is free it is dropped.
     */
    private Depth[] depths;
    private Explosion[] explosions;
    private Menu mainMenu;              //Меню и разное, нужное для игры
    private Menu difSelect;
    /**
     * skyPos and islandPos are kept as floats so sub-pixel steps such as the 0.05 sky drift add up
     * over frames.
     */
    private float skyPos;
    private float islandPos;
    /**
     * Grows by DIFFICULTY * 2 per level frame and decides how many mines move: 3000 means three.
     */
    private int mineTimer;
    private int score;
    /**
     * Set on every screen change and cleared by releaseKeys only once no key is held, so one press
     * cannot trigger two screens.
     */
    public boolean keysLocked;
    /**
     * Holds one of the Defs.STATE_* values; run dispatches on it once per frame.
     */
    private int gameState; //текущий экран игры
    private boolean playing;
    /**
     * Round-robin index into explosionSounds, cycling 0, 1, 2, 0 so consecutive explosions use
     * different players.
     */
    private int exploIndex;
    private SubgameMidlet subMid;
    /**
     * Three players are created from the same wav so several explosion sounds can be started in
     * turn.
     */
    private Player[] explosionSounds;
    private Player jetpassSound;
    /**
     * Start times of the previous and current loop iteration, used to size the frame sleep.
     */
    private float prevTime;
    private float currentTime;
    public Font fontLarge;
    public Font fontSmall;
    /**
     * Makes the jet sound play once per pass; reset when the jet is respawned off the right edge.
     */
    private boolean jetPassed;
    /**
     * Cleared by showNotify and set by hideNotify and by failed sound loading; playSound checks it
     * before starting a thread.
     */
    public boolean soundDisabled=false;

    public SubGameCanvas(SubgameMidlet midlet) {
        // Passing true suppresses key events for game keys, so all input is read by polling
        // getKeyStates.
        super(true);
        explosionSounds = new Player[3];
        exploIndex = 0;
        subMid = midlet;
        prevTime = System.currentTimeMillis();
        currentTime = System.currentTimeMillis();
        jetPassed = false;
        try {
            setFullScreenMode(true);
            // loader needs the canvas size, so full-screen mode is set first to make getWidth and
            // getHeight report the full display; an IOException from it is only printed.
            loader();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    protected void showNotify(){
      soundDisabled=false;
    }
    protected void hideNotify(){
      soundDisabled=true;
    }

    /**
     * Frees the game sprites before loading the menu ones, so only one set is held at a time; on
     * screens up to 200 px wide both images are scaled to half size.
     */
    private void loadMenus() throws IOException {
        unloadGame();
        if (this.getWidth() > 200) {
            spriteMenuBG = gameDesign.getSpriteMenuBG();
            spriteMobi = gameDesign.getSpriteMobi();
        } else {
            Image temp = gameDesign.getMenuBGTex();
            spriteMenuBG = new Sprite(Resizer.resizeImage(temp, 0.5f));
            temp = gameDesign.getMobiTex();
            spriteMobi = new Sprite(Resizer.resizeImage(temp, 0.5f));
        }
        // Centres both menu sprites horizontally at the top; on a 240 px wide screen a 200 px
        // background sits at x = 20.
        spriteMobi.setPosition(getWidth() / 2 - spriteMobi.getWidth() / 2, 0);
        spriteMenuBG.setPosition(getWidth() / 2 - spriteMenuBG.getWidth() / 2, 0);
    }

    private void unloadMenus() {
        spriteMenuBG = null;
        spriteMobi = null;
    }

    /**
     * Mirror of loadMenus: drops the menu sprites, loads game sprites at full size or scaled by
     * 0.5 to 0.75 for narrow screens, then rebuilds every game object for a new level.
     */
    private void loadGame() throws IOException {
        unloadMenus();
        if (this.getWidth() > 200) {
            spriteSub = gameDesign.getSpriteSub();                     // спрайты
            spriteMine = gameDesign.getSpriteMine();                   // берутся из GameDesign
            spriteBullet = gameDesign.getSpriteBullet();
            spriteClouds = gameDesign.getSpriteClouds();
            spriteSky = gameDesign.getSpriteSky();
            spriteShip = gameDesign.getSpriteShip();
            spriteShip2 = gameDesign.getSpriteShip2();
            spriteJet = gameDesign.getSpriteJet();
            spriteAA = gameDesign.getSpriteAA();
            spriteDepth = gameDesign.getSpriteDepth();
            spriteExplosion = gameDesign.getSpriteExplo();
            // setFrame(2) throws IndexOutOfBoundsException when the image has fewer than three
            // frames; the handler then swaps in the single-image explosion, keeping the old sprite
            // if that load fails.
            try {
                spriteExplosion.setFrame(2); //проверка анимации взрывов, если кадров не хватает,
                                             //берём простой взрыв
            }catch (IndexOutOfBoundsException iobex) {
               spriteExplosion.setFrame(0);
               try{
               spriteExplosion = gameDesign.getSpriteSimpleExplo();
               }catch (IOException ioex) {}
            }
            // The enemy sprite is a copy of the player sub flipped horizontally, so it faces the
            // other way without a separate image.
            spriteEnemySub = new Sprite(spriteSub);
            spriteEnemySub.setTransform(Sprite.TRANS_MIRROR);
            spriteHP = gameDesign.getSpriteHP();
            spriteIsland = gameDesign.getSpriteIsland();
        } else {    //если ширина экрана не больше 200, уменьшаем картинки
            Image temp = gameDesign.getSubTex();
            spriteSub = new Sprite(Resizer.resizeImage(temp, 0.51f));
            temp = gameDesign.getMineTex();
            spriteMine = new Sprite(Resizer.resizeImage(temp, 0.51f));
            temp = gameDesign.getBulletTex();
            spriteBullet = new Sprite(Resizer.resizeImage(temp, 0.6f));
            temp = gameDesign.getCloudsTex();
            spriteClouds = new Sprite(Resizer.resizeImage(temp, 0.5f));
            temp = gameDesign.getSkyTex();
            spriteSky = new Sprite(Resizer.resizeImage(temp, 0.5f));
            temp = gameDesign.getIslandTex();
            spriteIsland = new Sprite(Resizer.resizeImage(temp, 0.5f));
            temp = gameDesign.getShipTex();
            spriteShip = new Sprite(Resizer.resizeImage(temp, 0.5f));
            temp = gameDesign.getShipTex();
            spriteShip2 = new Sprite(Resizer.resizeImage(temp, 0.5f));
            temp = gameDesign.getJetTex();
            spriteJet = new Sprite(Resizer.resizeImage(temp, 0.5f));
            temp = gameDesign.getAATex();
            spriteAA = new Sprite(Resizer.resizeImage(temp, 0.5f));
            temp = gameDesign.getDepthTex();
            spriteDepth = new Sprite(Resizer.resizeImage(temp, 0.75f));
            temp = gameDesign.getExploTex();
            spriteExplosion = new Sprite(Resizer.resizeImage(temp, 0.5f));
            try {
                spriteExplosion.setFrame(2); //проверка анимации взрывов, если кадров не хватает,
                                             //берём простой взрыв
            } catch (IndexOutOfBoundsException iobex) {
                spriteExplosion.setFrame(0);
                try{
                    temp = gameDesign.getSimpleExploTex();
                    spriteExplosion = new Sprite(Resizer.resizeImage(temp, 0.5f));
                } catch (IOException ioex) {}
            }
            spriteEnemySub = new Sprite(spriteSub);
            spriteEnemySub.setTransform(Sprite.TRANS_MIRROR);
            temp = gameDesign.getSubHPTex();
            spriteHP = new Sprite(Resizer.resizeImage(temp, 0.6f));
        }

        // Starts the sky image high and lets updateBackground lower it by 0.05 px per frame until
        // skyPos reaches 0; with SKYLIMIT 106 and a 300 px sky it starts at -144.
        skyPos = Defs.SKYLIMIT - spriteSky.getHeight() + 50; //выставляем всё в состояния по умолчанию

        spriteBullet.setVisible(false);

        player = new GamePlayer(this);
        // New arrays are made here because resetGame nulls mines, explosions and depths; ships and
        // shipSubs are also replaced so no enemy survives from a previous level.
        mines = new Mine[Defs.MAX_MINES];
        depths = new Depth[5];
        explosions = new Explosion[10];
        ships = new Ship[5];
        shipSubs = new Ship[5];

        Random rand = new Random();
        // Mines start 100 to 599 px beyond the right edge, at y from SKYLIMIT + 20 up to height -
        // 31, so they enter from off screen.
        for (int i = 0; i < Defs.MAX_MINES; i++) {
            mines[i] = new Mine(rand.nextInt(500) + getWidth() + 100f, rand.nextInt(getHeight() - Defs.SKYLIMIT - 50) + Defs.SKYLIMIT + 20f);
        }

        islandPos = 200f;
        mineTimer = 3000;
        score = 0;
        // The y puts the ship's bottom quarter below the waterline, where the water painted later
        // covers it; a 40 px ship sits at SKYLIMIT - 30. Higher DIFFICULTY shrinks the extra x
        // distance: level 2 adds 500 for the first ship and 1000 for the second.
        addShip(rand.nextInt(getWidth()) + 1000 / Defs.DIFFICULTY, Defs.SKYLIMIT - spriteShip.getHeight() + spriteShip.getHeight() / 4, spriteShip, Defs.WEAPON_DEPTH, false,
                spriteShip.getHeight() / 4);
        addShip(rand.nextInt(getWidth()) + 2000 / Defs.DIFFICULTY, Defs.SKYLIMIT - spriteShip2.getHeight() + spriteShip2.getHeight() / 4, spriteShip2, Defs.WEAPON_DEPTH, false,
                spriteShip2.getHeight() / 4);
        // i runs from shipSubs.length down to 0, making six calls with spawn offsets of 1000 * i /
        // DIFFICULTY beyond a random 0 to 2999; addShip fills the five slots in call order and
        // drops the call that finds them all taken.
        for (int i = shipSubs.length; i >= 0; i--) {
            addShip(rand.nextInt(3000) + 1000 * i / Defs.DIFFICULTY, rand.nextInt(100) + Defs.SKYLIMIT, spriteEnemySub, Defs.WEAPON_TORPEDO, true, 0);
        }
        spriteClouds.setPosition(0, -10);
        // Parks the jet 1000 px to the right so it needs many frames at 8 px each to reach the
        // screen.
        spriteJet.setPosition(1000, 40);
    }

    /**
     * Nulls the game sprites so their images can be collected; spriteWater is kept because other
     * screens paint it.
     */
    private void unloadGame() {
        spriteSub = null;
        spriteMine = null;
        spriteBullet = null;
        spriteClouds = null;
        spriteSky = null;
        spriteIsland = null;
        spriteShip = null;
        spriteShip2 = null;
        spriteJet = null;
        spriteAA = null;
        spriteDepth = null;
        spriteExplosion = null;
        spriteEnemySub = null;
        spriteHP = null;
    }

    /**
     * Startup sequence: fonts, water sprite, menus, screen-dependent Defs values, sound players,
     * then resetGame to load menu sprites, and finally the splash state.
     */
    private void loader() throws IOException {
        gameDesign = new GameDesign();
        fontSmall = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontLarge = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        if (this.getWidth() > 200) {
            spriteWater = gameDesign.getSpriteWater();
        } else { //если ширина экрана не больше 200, уменьшаем картинку
            Image temp = gameDesign.getWaterTex();
            spriteWater = new Sprite(Resizer.resizeImage(temp, 0.51f));
        }


        mainMenu = new Menu(5);
        mainMenu.addOption("Начать", Defs.STATE_DIFFICULTY);
        mainMenu.addOption("Результаты", Defs.STATE_SCORES);
        mainMenu.addOption("Инструкция", Defs.STATE_INSTRUCTIONS);
        mainMenu.addOption("О игре", Defs.STATE_ABOUT);
        mainMenu.addOption("Выход", Defs.STATE_QUIT);
        difSelect = new Menu(3);
        difSelect.addOption("Легко", 1);
        difSelect.addOption("Средне", 2);
        difSelect.addOption("Сложно", 3);

        playing = true;
        // Water starts one third down the screen, e.g. 106 on a 320 px tall display; ships, mines
        // and enemy subs are placed relative to it.
        Defs.SKYLIMIT = getHeight() / 3;
        // Records the width of the side and top bars that run paints to keep a 320 x 320 play
        // area; a 480 px wide screen gets 80 px on each side.
        if (getWidth() > 320) {
            Defs.MASK_EXTRA_HORIZONTAL = (getWidth() - 320) / 2;
        }
        if (getHeight() > 320) {
            Defs.MASK_EXTRA_VERTICAL = (getHeight() - 320) / 2;
        }
        // Each player gets its own newly opened resource stream, and the volume is set to 30 on
        // the 0 to 100 scale of VolumeControl.
        try {

            for (int i = 0; i < explosionSounds.length; i++) { //пробуем тип audio/X-wav
                // The first attempt uses the audio/X-wav type; an IOException here leaves sound
                // setup as far as it got with no retry.
                InputStream is = getClass().getResourceAsStream("subexplosion.wav");

                explosionSounds[i] = Manager.createPlayer(is, "audio/X-wav");
                explosionSounds[i].prefetch();

                VolumeControl vc =
                    (VolumeControl) explosionSounds[i].getControl("VolumeControl");
                vc.setLevel(30);
            }
            InputStream is = getClass().getResourceAsStream("jetpass.wav");

            jetpassSound = Manager.createPlayer(is, "audio/X-wav");
            jetpassSound.prefetch();

            VolumeControl vc =
                (VolumeControl) jetpassSound.getControl("VolumeControl");
            vc.setLevel(30);

        } catch (IOException ioe) {
        } catch (MediaException me) {
            // Retries the whole setup with the audio/wav type; if that type is also refused, sound
            // is switched off.
            try { //не вышло - пробуем тип audio/wav
            for (int i = 0; i < explosionSounds.length; i++) {
                InputStream is = getClass().getResourceAsStream("subexplosion.wav");

                explosionSounds[i] = Manager.createPlayer(is, "audio/wav");
                explosionSounds[i].prefetch();

                VolumeControl vc =
                    (VolumeControl) explosionSounds[i].getControl("VolumeControl");
                vc.setLevel(30);
            }

            InputStream is = getClass().getResourceAsStream("jetpass.wav");

            jetpassSound = Manager.createPlayer(is, "audio/wav");
            jetpassSound.prefetch();

            VolumeControl vc =
                (VolumeControl) jetpassSound.getControl("VolumeControl");
            vc.setLevel(30);
            }catch (IOException ioe) {}
            catch (MediaException mex) {
              soundDisabled=true;
            }
        }
        // resetGame loads the menu sprites and sets the menu state, so the splash state must be
        // assigned after it to be shown first.
        resetGame();
        gameState = Defs.STATE_SPLASH;
    }

    /**
     * Frame loop: unlock keys when none are held, record frame times, run one screen's update and
     * paint, mask the area outside 320 x 320, flush, then sleep.
     */
    public void run() {
        Graphics g = getGraphics();
        Random rand = new Random();
        // Local, so the splash counts down only once per run; at one frame per loop it lasts 131
        // frames.
        int splashTimer=130;
        while (playing) { // это по сути главный цикл, раздаем команды...
            // Must run before any screen reads keys so a key held across a screen change stays
            // locked until released.
            releaseKeys();
            prevTime = currentTime;
            currentTime = System.currentTimeMillis();
            switch (gameState) {
                case Defs.STATE_MENU: //главное меню
                    spriteMenuBG.setPosition(getWidth() / 2 - spriteMenuBG.getWidth() / 2, 0);
                    spriteMenuBG.paint(g);
                    mainMenu.render(g, this);
                    int rValue = mainMenu.handleInput(this);
                    if (rValue != -1) {
                        gameState = rValue;
                    }
                    break;

                case Defs.STATE_LEVEL: //игра
                    updateMines();
                    updateShips();

                    // The bullet moves 3 px per frame and is hidden after passing the right edge;
                    // only a visible bullet is fired again.
                    spriteBullet.move(3, 0);
                    if (spriteBullet.getX() > getWidth()) {
                        spriteBullet.setVisible(false);
                    }

                    updateBackground();
                    spriteSky.setPosition(getWidth() / 2 - spriteSky.getWidth() / 2, (int) (skyPos));
                    spriteSky.paint(g);
                    spriteJet.paint(g);
                    // The island overlaps the waterline by a fifth of its height; the two AA
                    // sprites are painted before it, 30 px right and 50 px left of its centre, so
                    // the island covers their lower halves.
                    spriteIsland.setPosition((int) (islandPos), Defs.SKYLIMIT - spriteIsland.getHeight() / 5);
                    spriteAA.setPosition(spriteIsland.getWidth() / 2 + (int) (islandPos) + 30, spriteIsland.getY() - spriteAA.getHeight() / 2);
                    spriteAA.paint(g);
                    spriteAA.setPosition(spriteIsland.getWidth() / 2 + (int) (islandPos) - 50, spriteIsland.getY() - spriteAA.getHeight() / 2);
                    spriteAA.paint(g);
                    spriteIsland.paint(g);
                    for (int i = 0; i < ships.length; i++) {
                        if (ships[i] != null) {
                            ships[i].sprite.setPosition((int) (ships[i].x), (int) (ships[i].y));
                            ships[i].sprite.paint(g);
                            // A hit is counted only on a living ship; hp falls by one per hit and
                            // the ship dies when hp drops below 0, so a ship at hp 0 dies on the
                            // first hit and scores SCORE_SHIP once.
                            if (spriteBullet.collidesWith(ships[i].sprite, true) && !ships[i].isDead) {
                                addExplosion(spriteBullet.getX() + spriteBullet.getWidth() / 2, spriteBullet.getY() + spriteBullet.getHeight() / 2, true);
                                spriteBullet.setVisible(false);
                                ships[i].hp -= 1;
                                if (ships[i].hp < 0 && !ships[i].isDead) {
                                    score += Defs.SCORE_SHIP;
                                    ships[i].isDead = true;
                                }
                            }
                            // Touching a living surface ship sets player hp to -1, which starts
                            // the sinking sequence later in the frame.
                            if (spriteSub.collidesWith(ships[i].sprite, true) && !ships[i].isDead) {
                                player.hp = -1;
                                addExplosion(player.x + rand.nextInt(40), player.y + rand.nextInt(20), true);
                            }
                        }
                    }

                    // Painted after the ships so it covers their submerged parts, and before the
                    // clouds, sub and bullet so those show on top.
                    spriteWater.setPosition(getWidth() / 2 - spriteWater.getWidth() / 2, Defs.SKYLIMIT);
                    spriteWater.paint(g);
                    spriteClouds.paint(g);
                    spriteSub.setPosition((int) (player.x), (int) (player.y));
                    spriteSub.paint(g);
                    spriteBullet.paint(g);
                    for (int i = 0; i < shipSubs.length; i++) {
                        spriteEnemySub.setPosition((int) (shipSubs[i].x), (int) (shipSubs[i].y));
                        spriteEnemySub.paint(g);
                        // The bullet test runs whether or not this sub is dead; the isDead check
                        // below still adds the score only once.
                        if (spriteBullet.collidesWith(spriteEnemySub, true)) {  //добавить нормальную обработку попадания торпеды
                            addExplosion(spriteBullet.getX() + spriteBullet.getWidth(), spriteBullet.getY() + 2, true);
                            spriteBullet.setVisible(false);
                            shipSubs[i].hp -= 1;
                            if (shipSubs[i].hp < 0 && !shipSubs[i].isDead) {
                                score += Defs.SCORE_SHIP;
                                shipSubs[i].isDead = true;
                            }
                        }
                        // Ramming a living enemy sub kills both: player hp and sub hp go to -1, so
                        // the following check marks the sub dead and scores it at once.
                        if (spriteSub.collidesWith(spriteEnemySub, true) && !shipSubs[i].isDead) {
                            player.hp = -1;
                            addExplosion(player.x + rand.nextInt(40), player.y + rand.nextInt(20), true);
                            shipSubs[i].hp = -1;
                            if (shipSubs[i].hp < 0 && !shipSubs[i].isDead) {
                                score += Defs.SCORE_SHIP;
                                shipSubs[i].isDead = true;
                            }
                        }
                        // A dead sub adds a silent explosion near it whenever slot 3 of the
                        // explosion pool is empty, giving a repeated burst without filling every
                        // slot.
                        if (shipSubs[i].isDead && explosions[3] == null) {
                            addExplosion(shipSubs[i].x + rand.nextInt(40), shipSubs[i].y + rand.nextInt(20), false);
                        }
                    }
                    // A depth charge whose update returns 1 is removed; otherwise it is drawn and
                    // can hit the player (one hp lost) or be destroyed by the bullet, with the
                    // player check taking priority.
                    for (int i = 0; i < depths.length; i++) {
                        if (depths[i] != null) {
                            if (depths[i].update(this) == 1) {
                                depths[i] = null;
                            } else {
                                spriteDepth.setPosition((int) (depths[i].x), (int) (depths[i].y));
                                spriteDepth.paint(g);
                                if (spriteDepth.collidesWith(spriteSub, true)) {
                                    addExplosion(depths[i].x + (spriteDepth.getWidth() / 2), depths[i].y + (spriteDepth.getHeight() / 2), true);
                                    player.hp--;
                                    depths[i] = null;
                                } else if (spriteDepth.collidesWith(spriteBullet, true)) {
                                    addExplosion(spriteBullet.getX() + spriteBullet.getWidth(), spriteBullet.getY() + 2, true);
                                    spriteBullet.setVisible(false);
                                    depths[i] = null;
                                }
                            }
                        }
                    }
                    // spriteMine is moved to each mine before testing, so collisions use that
                    // mine's position; a shot or rammed mine respawns 0 to 149 px beyond the right
                    // edge at a random depth between SKYLIMIT and the bottom.
                    for (int i = 0; i < mines.length; i++) {
                        spriteMine.setPosition((int) (mines[i].x), (int) (mines[i].y));
                        if (spriteBullet.collidesWith(spriteMine, true)) {
                            addExplosion(mines[i].x + (spriteMine.getWidth() / 2), mines[i].y + (spriteMine.getHeight() / 2), true);
                            mines[i].x = rand.nextInt(150) + getWidth();
                            mines[i].y = rand.nextInt(getHeight() - Defs.SKYLIMIT) + Defs.SKYLIMIT;
                            spriteMine.setPosition((int) (mines[i].x), (int) (mines[i].y));
                            spriteBullet.setVisible(false);
                            score += Defs.SCORE_MINE;
                        }

                        if (spriteSub.collidesWith(spriteMine, true)) {
                            addExplosion(mines[i].x + (spriteMine.getWidth() / 2), mines[i].y + (spriteMine.getHeight() / 2), true);
                            mines[i].x = rand.nextInt(150) + getWidth();
                            mines[i].y = rand.nextInt(getHeight() - Defs.SKYLIMIT) + Defs.SKYLIMIT;
                            spriteMine.setPosition((int) (mines[i].x), (int) (mines[i].y));
                            player.hp -= 1;
                        }
                        spriteMine.paint(g);
                    }
                    // Frames past the end of the explosion image fall back to frame 0;
                    // drawCentered makes x,y the centre of the blast, and an update result of 1
                    // frees the slot.
                    for (int i = 0; i < explosions.length; i++) {
                        if (explosions[i] != null) {
                            spriteExplosion.setPosition((int) (explosions[i].x), (int) (explosions[i].y));
                            try {
                                spriteExplosion.setFrame(explosions[i].currentFrame);
                            } catch (IndexOutOfBoundsException iobex) {
                                spriteExplosion.setFrame(0);
                            }
                           drawCentered(g,spriteExplosion);
                            if (explosions[i].update(this) == 1) {
                                explosions[i] = null;
                            }
                        }
                    }
                    // While hp is negative the player loses control and sinks 2 px per frame, with
                    // extra silent explosions whenever slot 5 is empty.
                    if (player.hp < 0) {
                        if (explosions[5] == null) {
                            addExplosion(player.x + rand.nextInt(40), player.y + rand.nextInt(20), false);
                        }
                        player.canControl = false;
                        player.y += 2;
                    }
                    // The game-over text appears only after the sub has sunk below the screen;
                    // leaving this state is left to player.update returning 2.
                    if (player.y > getHeight()) {
                        g.setFont(fontLarge);
                        g.drawString("Игра окончена", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                        g.setFont(fontSmall);
                        g.drawString("Нажмите 'Огонь' для продолжения", getWidth() / 2, getHeight() / 2 + 30, Graphics.TOP | Graphics.HCENTER);
                    }
                    g.setFont(fontSmall);
                    g.setColor(255, 255, 255);
                    g.drawString(Integer.toString(score), 5, 5, 0);
                    // One HP icon per remaining point, stacked upward from the bottom-right corner
                    // with 2 px gaps; nothing is drawn when hp is 0 or less.
                    for (int i = 0; i < player.hp; i++) {
                        spriteHP.setPosition(getWidth() - 5 - spriteHP.getWidth(), getHeight() - 15 - (spriteHP.getHeight() + 2) * i);
                        spriteHP.paint(g);
                    }
                    handlePlayerInput();
                    break;

                case Defs.STATE_QUIT: //выход
                    subMid.exitMidlet();
                    break;

                case Defs.STATE_SCORES: //таблица результатов

                    try {
                        // The store is opened and closed every frame this screen is shown; it is
                        // first padded to five placeholder records in "name - score" form so the
                        // table and addHighScore always have entries.
                        RecordStore rs = RecordStore.openRecordStore("Лучший результат", true);
                        while (rs.getNumRecords() < 5) {
                            byte strb[] = "Неизвестный - 10".getBytes();
                            rs.addRecord(strb, 0, strb.length);
                        }
                        spriteWater.setPosition(0, 0);
                        spriteWater.paint(g);
                        // Records come in the order set by ScoresComparator; the first record is
                        // drawn at row 5 and each next one a row higher, so with height 320 (h =
                        // 40) the y values are 210, 170, 130, 90, 50. Empty records are skipped.
                        RecordEnumeration enumerator = rs.enumerateRecords(null, new ScoresComparator(), false);
                        int counter = 0;
                        g.setFont(fontSmall);
                        while (enumerator.hasNextElement()) {
                            int id = enumerator.nextRecordId();
                            byte[] record = rs.getRecord(id);
                            String str = new String(record);
                            if (str.length() > 0) {                     
                                int h = getHeight()/8;
                                g.drawString(str, getWidth() / 2, 10+h*5-h*counter, Graphics.TOP | Graphics.HCENTER);
                                counter++;
                            }
                        }
                        rs.closeRecordStore();

                        g.drawString("Нажмите любую клавишу для возврата", getWidth() / 2, getHeight()-40, Graphics.TOP | Graphics.HCENTER);
                        int keyState = getKeyStates();
                        // Any key returns to the menu, but only once keys were released after
                        // entering this screen.
                        if (keyState != 0 && !keysLocked) {
                            keysLocked = true;
                            gameState = Defs.STATE_MENU;
                        }
                    } catch (RecordStoreException rex) {
                    }
                    break;

                case Defs.STATE_DIFFICULTY: //меню выбора сложности
                    // handleInput returns -1 until a choice is made, then the option value 1 to 3,
                    // which becomes DIFFICULTY before the level is built so spawn distances and
                    // mine growth use it.
                    int rValue2=difSelect.handleInput(this);
                    if(rValue2!=-1){
                        Defs.DIFFICULTY=rValue2;
                        // resetGame loads menu sprites and sets the menu state, then loadGame
                        // swaps in the game sprites; gameState is set to the level last so it is
                        // not overwritten.
                        resetGame();
                        try{
                            loadGame();
                        }catch (IOException ioex) {}
                        gameState = Defs.STATE_LEVEL;
                    } else {
                      spriteMenuBG.paint(g);
                      difSelect.render(g, this);

                    }
                    break;

                case Defs.STATE_SPLASH: //заставка
                    spriteMobi.paint(g);
                    splashTimer--;
                    // Moves to the main menu once the counter goes negative.
                    if(splashTimer<0){
                      gameState=Defs.STATE_MENU;
                    }
                    break;

                case Defs.STATE_INSTRUCTIONS: //инструкция
                    int y=10;
                    int addY = getHeight()/8;
                    spriteWater.setPosition(0,0);
                    spriteWater.paint(g);
                    g.setFont(fontSmall);
                    g.drawString("Движение:",getWidth()/2,y,Graphics.TOP | Graphics.HCENTER);
                    y+=addY;
                    g.drawString("Клавиша навигации или",getWidth()/2,y,Graphics.TOP | Graphics.HCENTER);
                    y+=addY;
                    g.drawString("2, 4, 6, 8",getWidth()/2,y,Graphics.TOP | Graphics.HCENTER);
                    y+=addY;
                    g.drawString("Огонь:",getWidth()/2,y,Graphics.TOP | Graphics.HCENTER);
                    y+=addY;
                    g.drawString("Клавиша выбора или",getWidth()/2,y,Graphics.TOP | Graphics.HCENTER);
                    y+=addY;
                    g.drawString("5",getWidth()/2,y,Graphics.TOP | Graphics.HCENTER);

                    g.drawString("Нажмите любую клавишу для возврата",getWidth()/2,getHeight()-30,Graphics.TOP | Graphics.HCENTER);
                    if(getKeyStates()!=0&& !keysLocked){
                      gameState = Defs.STATE_MENU;
                      keysLocked=true;
                    }
                    break;
                case Defs.STATE_ABOUT: //об игре
                    spriteWater.setPosition(0,0);
                    spriteWater.paint(g);
                    g.setFont(fontSmall);
                    g.drawString("Перевод - Translator",getWidth()/2,50,Graphics.TOP | Graphics.HCENTER);
                    g.drawString("2010, examplesoft",getWidth()/2,100,Graphics.TOP | Graphics.HCENTER);
                    g.drawString("Нажмите любую клавишу для возврата",getWidth()/2,getHeight()-30,Graphics.TOP | Graphics.HCENTER);
                    if(getKeyStates()!=0&& !keysLocked){
                      gameState = Defs.STATE_MENU;
                      keysLocked=true;
                    }
                    break;
            }
            // Black bars cover everything outside a centred 320 x 320 area; on a 400 x 480 screen
            // that is 40 px at each side and 80 px at top and bottom.
            g.setColor(0, 0, 0);
            if (getWidth() > 320) {
                int width = (getWidth() - 320) / 2;
                g.fillRect(0, 0, width, getHeight());
                g.fillRect(getWidth() - width, 0, width, getHeight());
            }
            if (getHeight() > 320) {
                int height = (getHeight() - 320) / 2;
                g.fillRect(0, 0, getWidth(), height);
                g.fillRect(0, getHeight() - height, getWidth(), height);
            }
            flushGraphics();
            // Sleeps 22 ms minus the gap between the last two loop starts, and not at all when
            // that is zero or less; a 15 ms gap gives a 7 ms sleep.
            float delay = 22 - (currentTime - prevTime);
            if (delay > 0) {
                try {
                    Thread.sleep((int) (delay));
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * The charge appears 20 px right of the ship's x and 5 px above its bottom edge, in the first
     * free slot; with all five slots busy no charge is dropped.
     */
    private void releaseDepthCharge(Ship ship) {
        for (int i = 0; i < depths.length; i++) {
            if (depths[i] == null) {
                depths[i] = new Depth(ship.x + 20, ship.y + ship.sprite.getHeight() - 5);
                return;
            }
        }
    }

    /**
     * Takes the first free slot of ten; only when a slot was found and withSound is set does it
     * play the current explosion player and advance exploIndex, wrapping after the last.
     */
    private void addExplosion(float x, float y, boolean withSound) {
        for (int i = 0; i < explosions.length; i++) {
            if (explosions[i] == null) {
                explosions[i] = new Explosion(x, y);
                if (withSound) {
                    playSound(explosionSounds[exploIndex]);
                    if (exploIndex < explosionSounds.length - 1) {
                        exploIndex++;
                    } else {
                        exploIndex = 0;
                    }
                }
                return;
            }
        }
    }

    /**
     * Paints a copy shifted by half its size so the given sprite position becomes the image
     * centre; the original sprite's position is left unchanged.
     */
    private void drawCentered(Graphics g, Sprite sprite) {
        Sprite temp = new Sprite(sprite);
        temp.move(-temp.getWidth() / 2, -temp.getHeight() / 2);
        temp.paint(g);
    }

    /**
     * Drops the per-level pools, loads menu sprites and returns to the main menu with keys locked;
     * loadGame must be called before the level state is used again.
     */
    private void resetGame() {
        mines = null;
        explosions = null;
        depths = null;
        try{
          loadMenus();
       }catch (IOException ioex) {}
        gameState = Defs.STATE_MENU;
        // Locking keys here stops the key that ended the game or chose an option from acting on
        // the next screen.
        keysLocked = true;
    }

    /**
     * Each sound starts on its own thread so the frame loop does not wait for playback.
     */
    private void playSound(Player soundPlayer) {
        if(!soundDisabled) {
          Thread sound = new Thread(new SoundPlayerClass(soundPlayer));
          sound.start();
        }
    }

   /**
    * player.update result 1 fires the bullet from the front middle of the sub, only when no bullet
    * is visible, so one shot can be in flight; result 2 ends the level.
    */
   private void handlePlayerInput(){
       int playerResult = player.update(this);
                    if (playerResult == 1 && !spriteBullet.isVisible()) {
                        spriteBullet.setPosition(spriteSub.getWidth() + (int) (player.x), (int) (player.y) + spriteSub.getHeight() / 2);
                        spriteBullet.setVisible(true);
                    }

                    // Game sprites are freed before addHighScore and resetGame to lower memory
                    // use, and gameState is set to the scores screen after resetGame, which would
                    // otherwise leave the menu.
                    if (playerResult == 2) {
                      unloadGame();
                      System.gc();
                      addHighScore();
                      System.gc();
                      resetGame();
                      System.gc();
                        gameState = Defs.STATE_SCORES;
                    }
   }

    /**
     * sub selects the pool; the new Ship takes the first null slot and the call is ignored when
     * every slot is filled.
     */
    private void addShip(float x, float y, Sprite s, int weapType, boolean sub, int depth) {
        if (!sub) {
            for (int i = 0; i < ships.length; i++) {
                if (ships[i] == null) {
                    ships[i] = new Ship(x, y, s, weapType, sub, depth);
                    return;
                }
            }
        } else {
            for (int i = 0; i < shipSubs.length; i++) {
                if (shipSubs[i] == null) {
                    shipSubs[i] = new Ship(x, y, s, weapType, sub, depth);
                    return;
                }
            }
        }
    }

    /**
     * Unlocks input only on a frame with no keys held, so holding a key across screens never
     * repeats an action.
     */
    private void releaseKeys() {
        if (getKeyStates() == 0) {
            keysLocked = false;
        }
    }

    /**
     * mineTimer / 1000 mines are moved each frame: starting at 3, one more every 1000 / (2 *
     * DIFFICULTY) frames, i.e. every 250 frames on level 2; growth stops once mineTimer reaches
     * 19000.
     */
    private void updateMines() {
        if (mineTimer < 19000) {
            mineTimer += Defs.DIFFICULTY * 2;
        }
        for (int i = 0; i < mines.length; i++) {
            if (i < mineTimer / 1000) {
                mines[i].update(this);
            }
        }
    }

    /**
     * Each ship is advanced by its own update; a return of 1 with a depth-charge weapon makes it
     * drop a charge.
     */
    private void updateShips() {
        for (int i = 0; i < ships.length; i++) {
            if (ships[i] != null) {
                int updateResult = ships[i].update(this);
                if (updateResult == 1) {
                    switch (ships[i].weaponType) {
                        case Defs.WEAPON_DEPTH:
                            releaseDepthCharge(ships[i]);
                            break;
                    }
                }
            }
        }
        for (int i = 0; i < shipSubs.length; i++) {
            if (shipSubs[i] != null) {
                int updateResult = shipSubs[i].update(this);
                if (updateResult == 1) {
                    switch (shipSubs[i].weaponType) {
                        case Defs.WEAPON_DEPTH:
                            releaseDepthCharge(ships[i]);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Only clears the flag; the loop exits after finishing the current frame.
     */
    public void stop() {
        playing = false;
    }

    /**
     * Sky lowers until skyPos reaches 0, island and clouds move by Defs.SPEED per frame, and the
     * jet flies left at 8 px per frame.
     */
    private void updateBackground() {
        Random rand = new Random();
        if (skyPos < 0) {
            skyPos += 0.05f;
        }
        islandPos += Defs.SPEED;

        // Once the island is more than 20 px past the left edge it reappears 0 to 399 px beyond
        // the right edge.
        if ((islandPos + spriteIsland.getWidth()) < -20) {
            islandPos = rand.nextInt(400) + getWidth();
        }

        spriteClouds.move(Defs.SPEED, 0);
        if (spriteClouds.getX() + spriteClouds.getWidth() < -20) {
            spriteClouds.setPosition(getWidth() + 30, spriteClouds.getY());
        }
        spriteJet.move(-8, 0);
        // After leaving the screen the jet is respawned 2000 to 3299 px to the right at y 40 to
        // 59, which spaces out its passes.
        if (spriteJet.getX() < -50) {
            spriteJet.setPosition(rand.nextInt(1300) + 2000, rand.nextInt(20) + 40);
            jetPassed = false;
        }
        // Plays the jet sound the first frame the jet's x comes inside the screen width; jetPassed
        // stays set until the next respawn.
        if (spriteJet.getX() < getWidth() && !jetPassed) {
            playSound(jetpassSound);
            jetPassed = true;
        }
    }

    /**
     * Walks the records in comparator order and replaces the first one whose score is lower than
     * the current score with the player's name and score, then stops; at most one record changes
     * per game, and the record count stays the same.
     */
    private void addHighScore() {
        try {
            RecordStore rs = RecordStore.openRecordStore("Лучший результат", true);
            RecordEnumeration enumerator = rs.enumerateRecords(null, new ScoresComparator(), false);
            while (enumerator.hasNextElement()) {
                int id = enumerator.nextRecordId();
                byte[] record = rs.getRecord(id);
                String str = new String(record);
                // Uses the last dash so a name containing a dash still parses; the number starts
                // two characters later, after the dash and space, so "name - 10" gives 10.
                int i = str.lastIndexOf("-");
                int thisScore = Integer.parseInt(str.substring(i + 2));
                if (score > thisScore) {
                    byte[] strb = (subMid.askPlayerName() + " - " + score).getBytes();
                    rs.deleteRecord(id);
                    rs.addRecord(strb, 0, strb.length);
                    rs.closeRecordStore();
                    return;
                }
            }
            rs.closeRecordStore();
        } catch (RecordStoreException rex) {
        }
    }

}
