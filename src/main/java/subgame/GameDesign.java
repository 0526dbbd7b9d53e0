/*
 * Loads the game's PNG textures from the application resources and wraps most of them in Sprite
 * objects, each created on first request and then cached in a private field. Every sprite getter
 * calls its texture getter first, so asking for a sprite is enough to load its image, while the
 * texture getters can also be called alone. Each sprite getter installs a frame sequence kept in a
 * public array beside it. Load failures surface as IOException from either getter, and nothing is
 * cached until a load succeeds.
 */
package subgame;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The cache fields belong to each instance, not to the class, so a second GameDesign would load
 * its own copies of every image.
 */
public class GameDesign
    {
        // BEGIN textures
        
    private Image AATex;
    /**
     * Stays null until getSpriteAA succeeds and is then returned on every call, so a position,
     * frame or transform set by one caller is seen by all others.
     */
    private Sprite spriteAA;
    public int spriteAAseq001Delay = 200;
    /**
     * A sequence of just {0} keeps the sprite on its first frame. Because the array is public, its
     * contents at the first getSpriteAA call are what setFrameSequence receives.
     */
    public int[] spriteAAseq001 = {0};
        // texture for AA gun
    public Image getAATex() throws IOException {
        // The null check loads the image only once; if createImage throws, the field stays null
        // and the next call tries again.
        if (AATex == null) {
            // The leading slash names the file from the root of the application's resources; a
            // missing or undecodable file raises IOException out of this method.
            AATex = Image.createImage("/AATex.png");
            }
            
        return AATex;    
        }
        
    /**
     * Builds the sprite from getAATex, so a texture load failure passes through as IOException and
     * leaves spriteAA null.
     */
    public Sprite getSpriteAA() throws IOException {
        if (spriteAA == null) {
            // Frames are cut as 40 by 48 pixel cells; the Sprite constructor throws
            // IllegalArgumentException unless the image width is a multiple of 40 and its height a
            // multiple of 48.
            spriteAA = new Sprite(getAATex(), 40, 48);
            // Must follow construction, and every index in the sequence has to name an existing
            // frame, or setFrameSequence throws ArrayIndexOutOfBoundsException.
            spriteAA.setFrameSequence(spriteAAseq001);
            }
            
        return spriteAA;
        }
        
    private Image bulletTex;
    private Sprite spriteBullet;
    public int spriteBulletseq001Delay = 200;
    public int[] spriteBulletseq001 = {0};
        // texture for bullets
    public Image getBulletTex() throws IOException {
        if (bulletTex == null) {
            bulletTex = Image.createImage("/bulletTex.png");
            }
            
        return bulletTex;    
        }
        
    public Sprite getSpriteBullet() throws IOException {
        if (spriteBullet == null) {
            // Bullet frames are 20 by 10 pixels; for example, a 40 by 10 image would yield frames
            // 0 and 1, of which the {0} sequence shows only frame 0.
            spriteBullet = new Sprite(getBulletTex(), 20, 10);
            spriteBullet.setFrameSequence(spriteBulletseq001);
            }
            
        return spriteBullet;
        }
        
    private Image cloudsTex;
    private Sprite spriteClouds;
    public int spriteCloudsseq001Delay = 200;
    public int[] spriteCloudsseq001 = {0};
        // clouds
    public Image getCloudsTex() throws IOException {
        if (cloudsTex == null) {
            cloudsTex = Image.createImage("/cloudsTex.png");
            }
            
        return cloudsTex;    
        }
        
    public Sprite getSpriteClouds() throws IOException {
        if (spriteClouds == null) {
            // A 1136 by 60 frame makes the whole cloud strip a single frame when the image has
            // that size, far wider than the 320 pixel sky and water frames.
            spriteClouds = new Sprite(getCloudsTex(), 1136, 60);
            spriteClouds.setFrameSequence(spriteCloudsseq001);
            }
            
        return spriteClouds;
        }
        
    private Image depthTex;
    private Sprite spriteDepth;
    public int spriteDepthseq001Delay = 200;
    public int[] spriteDepthseq001 = {0};
        // depth charges
    public Image getDepthTex() throws IOException {
        if (depthTex == null) {
            depthTex = Image.createImage("/depthTex.png");
            }
            
        return depthTex;    
        }
        
    public Sprite getSpriteDepth() throws IOException {
        if (spriteDepth == null) {
            // With 7 by 13 pixel frames, getWidth and getHeight of this sprite report 7 and 13
            // whatever the full size of the texture.
            spriteDepth = new Sprite(getDepthTex(), 7, 13);
            spriteDepth.setFrameSequence(spriteDepthseq001);
            }
            
        return spriteDepth;
        }
        
    private Image exploTex;
    private Sprite spriteExplo;
    public int spriteExploseq001Delay = 100;
    /**
     * Eleven steps that refer to frames up to index 5, so exploTex, cut into 56 by 56 cells, must
     * hold at least six frames (for example a 336 by 56 strip); fewer frames make setFrameSequence
     * throw.
     */
    public int[] spriteExploseq001 = {3, 2, 1, 0, 1, 0, 1, 2, 3, 4, 5};
        // explosions
    public Image getExploTex() throws IOException {
        if (exploTex == null) {
            exploTex = Image.createImage("/exploTex.png");
            }
            
        return exploTex;    
        }
        
    public Sprite getSpriteExplo() throws IOException {
        if (spriteExplo == null) {
            // The sequence array is read only here, at first creation; the cached sprite keeps
            // that sequence even if the field is later given a new array.
            spriteExplo = new Sprite(getExploTex(), 56, 56);
            spriteExplo.setFrameSequence(spriteExploseq001);
            }
            
        return spriteExplo;
        }
        
    /**
     * Only the texture field of the island sits here; its sprite fields are declared lower down
     * next to the water fields, and getSpriteIsland loads its image through this getter.
     */
    private Image islandTex;
        // island
    public Image getIslandTex() throws IOException {
        if (islandTex == null) {
            islandTex = Image.createImage("/islandTex.png");
            }
            
        return islandTex;    
        }
        
    private Image jetTex;
    private Sprite spriteJet;
    public int spriteJetseq001Delay = 200;
    public int[] spriteJetseq001 = {0};
        // jets
    public Image getJetTex() throws IOException {
        if (jetTex == null) {
            jetTex = Image.createImage("/jetTex.png");
            }
            
        return jetTex;    
        }
        
    public Sprite getSpriteJet() throws IOException {
        if (spriteJet == null) {
            // Jet frames are 30 by 13 pixels, so an image 30 pixels wide gives exactly one frame.
            spriteJet = new Sprite(getJetTex(), 30, 13);
            spriteJet.setFrameSequence(spriteJetseq001);
            }
            
        return spriteJet;
        }
        
    private Sprite spriteMenuBG;
    public int spriteMenuBGseq001Delay = 200;
    public int[] spriteMenuBGseq001 = {0};
    private Image menuBGTex;
        // menubg(splash)
    public Image getMenuBGTex() throws IOException {
        if (menuBGTex == null) {
            menuBGTex = Image.createImage("/menuBGTex.png");
            }
            
        return menuBGTex;    
        }
        
    public Sprite getSpriteMenuBG() throws IOException {
        if (spriteMenuBG == null) {
            // The menu background uses a 320 by 320 frame, the same square size as the logo and
            // water sprites.
            spriteMenuBG = new Sprite(getMenuBGTex(), 320, 320);
            spriteMenuBG.setFrameSequence(spriteMenuBGseq001);
            }
            
        return spriteMenuBG;
        }
        
    private Image mineTex;
    private Sprite spriteMine;
    public int spriteMineseq001Delay = 200;
    public int[] spriteMineseq001 = {0};
        // mines
    public Image getMineTex() throws IOException {
        if (mineTex == null) {
            mineTex = Image.createImage("/mineTex.png");
            }
            
        return mineTex;    
        }
        
    public Sprite getSpriteMine() throws IOException {
        if (spriteMine == null) {
            spriteMine = new Sprite(getMineTex(), 35, 39);
            spriteMine.setFrameSequence(spriteMineseq001);
            }
            
        return spriteMine;
        }
        
    private Sprite spriteMobi;
    public int spriteMobiseq002Delay = 200;
    public int[] spriteMobiseq002 = {0};
    private Image mobiTex;
        // mobi logo
    public Image getMobiTex() throws IOException {
        if (mobiTex == null) {
            mobiTex = Image.createImage("/mobiTex.png");
            }
            
        return mobiTex;    
        }
        
    public Sprite getSpriteMobi() throws IOException {
        if (spriteMobi == null) {
            // The logo, like the island, uses a sequence named seq002; the name is only a label,
            // and {0} still selects frame 0.
            spriteMobi = new Sprite(getMobiTex(), 320, 320);
            spriteMobi.setFrameSequence(spriteMobiseq002);
            }
            
        return spriteMobi;
        }
        
    private Sprite spriteShip2;
    public int spriteShip2seq001Delay = 200;
    public int[] spriteShip2seq001 = {0};
    private Image ship2Tex;
        // big ship
    public Image getShip2Tex() throws IOException {
        if (ship2Tex == null) {
            ship2Tex = Image.createImage("/ship2Tex.png");
            }
            
        return ship2Tex;    
        }
        
    public Sprite getSpriteShip2() throws IOException {
        if (spriteShip2 == null) {
            // Same 90 pixel frame width as the ordinary ship, but 57 pixels tall instead of 33.
            spriteShip2 = new Sprite(getShip2Tex(), 90, 57);
            spriteShip2.setFrameSequence(spriteShip2seq001);
            }
            
        return spriteShip2;
        }
        
    private Image shipTex;
    private Sprite spriteShip;
    public int spriteShipseq001Delay = 200;
    public int[] spriteShipseq001 = {0};
        // ships
    public Image getShipTex() throws IOException {
        if (shipTex == null) {
            shipTex = Image.createImage("/shipTex.png");
            }
            
        return shipTex;    
        }
        
    public Sprite getSpriteShip() throws IOException {
        if (spriteShip == null) {
            spriteShip = new Sprite(getShipTex(), 90, 33);
            spriteShip.setFrameSequence(spriteShipseq001);
            }
            
        return spriteShip;
        }
        
    private Image skyTex;
    private Sprite spriteSky;
    public int spriteSkyseq001Delay = 200;
    public int[] spriteSkyseq001 = {0};
        // sky
    public Image getSkyTex() throws IOException {
        if (skyTex == null) {
            skyTex = Image.createImage("/skyTex.png");
            }
            
        return skyTex;    
        }
        
    public Sprite getSpriteSky() throws IOException {
        if (spriteSky == null) {
            // Sky frames are 320 by 313 pixels, seven pixels shorter than the square 320 pixel
            // frames.
            spriteSky = new Sprite(getSkyTex(), 320, 313);
            spriteSky.setFrameSequence(spriteSkyseq001);
            }
            
        return spriteSky;
        }
        
    private Image subHPTex;
    private Sprite spriteHP;
    public int spriteHPseq001Delay = 200;
    public int[] spriteHPseq001 = {0};
        // HP
    public Image getSubHPTex() throws IOException {
        if (subHPTex == null) {
            subHPTex = Image.createImage("/subHPTex.png");
            }
            
        return subHPTex;    
        }
        
    public Sprite getSpriteHP() throws IOException {
        if (spriteHP == null) {
            // Hit point frames are 30 by 9 pixels, so the texture height must be a multiple of 9.
            spriteHP = new Sprite(getSubHPTex(), 30, 9);
            spriteHP.setFrameSequence(spriteHPseq001);
            }
            
        return spriteHP;
        }
        
    private Image subTex;
    private Sprite spriteSub;
    public int spriteSubseq001Delay = 200;
    public int[] spriteSubseq001 = {0};
        // subs
    public Image getSubTex() throws IOException {
        if (subTex == null) {
            subTex = Image.createImage("/subTex.png");
            }
            
        return subTex;    
        }
        
    public Sprite getSpriteSub() throws IOException {
        if (spriteSub == null) {
            // Sub frames are 80 by 24 pixels, so getHeight on this sprite reports 24.
            spriteSub = new Sprite(getSubTex(), 80, 24);
            spriteSub.setFrameSequence(spriteSubseq001);
            }
            
        return spriteSub;
        }
        
    /**
     * Declared away from islandTex, but filled only by getSpriteIsland below.
     */
    private Sprite spriteIsland;
    public int spriteIslandseq002Delay = 200;
    public int[] spriteIslandseq002 = {0};
    private Image waterTex;
    private Sprite spriteWater;
    public int spriteWaterseq001Delay = 200;
    public int[] spriteWaterseq001 = {0};
        // water
    public Image getWaterTex() throws IOException {
        if (waterTex == null) {
            waterTex = Image.createImage("/waterTex.png");
            }
            
        return waterTex;    
        }
        
    public Sprite getSpriteWater() throws IOException {
        if (spriteWater == null) {
            // Water frames are 320 by 320, one screen-sized square per frame when the image
            // matches.
            spriteWater = new Sprite(getWaterTex(), 320, 320);
            spriteWater.setFrameSequence(spriteWaterseq001);
            }
            
        return spriteWater;
        }
        
    public Sprite getSpriteIsland() throws IOException {
        if (spriteIsland == null) {
            // The 410 pixel frame width is wider than the other background frames, so islandTex
            // must be at least 410 pixels wide (in whole multiples of 410), or the constructor
            // throws.
            spriteIsland = new Sprite(getIslandTex(), 410, 100);
            spriteIsland.setFrameSequence(spriteIslandseq002);
            }
            
        return spriteIsland;
        }
        
    private Image simpleExploTex;
    private Sprite spriteSimpleExplo;
    public int spriteSimpleExploseq001Delay = 200;
    public int[] spriteSimpleExploseq001 = {0};
        // explosions(simple version for mines)
    public Image getSimpleExploTex() throws IOException {
        if (simpleExploTex == null) {
            simpleExploTex = Image.createImage("/simpleExploTex.png");
            }
            
        return simpleExploTex;    
        }
        
    public Sprite getSpriteSimpleExplo() throws IOException {
        if (spriteSimpleExplo == null) {
            // A single 55 by 55 frame with sequence {0}, in place of the multi-frame animated
            // explosion.
            spriteSimpleExplo = new Sprite(getSimpleExploTex(), 55, 55);
            spriteSimpleExplo.setFrameSequence(spriteSimpleExploseq001);
            }
            
        return spriteSimpleExplo;
        }
        
    }
