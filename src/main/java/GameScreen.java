/*
 * Runs the whole game on one full-screen canvas: a thread started by startLoop executes run, which
 * about every 50 ms updates whatever the int state selects (splash, menus, play, level summary,
 * name entry), handles at most one key press recorded by keyPressed, and calls repaint so paint
 * draws that same state. Starting a level needs layers, lifts and sprEffect cleared, then
 * createBackground before createTiles, which calls createFruits and rebuilds the LayerManager.
 * Progress lives in record store db2 as one record of four ints, read by loadGame and written by
 * saveGame. The top five scores live in store HighScore, kept sorted through compare.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Runnable supplies the frame loop in run, and RecordComparator lets the HighScore store be
 * enumerated in score order through compare. Several fields are package-visible, and the player
 * and flyer objects are given this screen in their constructors.
 */
public final class GameScreen  extends GameCanvas implements Runnable,RecordComparator
{
    /**
     * Owner midlet; run calls its destroyApp once the loop ends.
     */
    private BungeeMonkeyMidlet midlet;
    SoundManager sound;
    /**
     * Created at most once by startLoop; a second call leaves the existing thread alone.
     */
    private Thread thread;
    private Random random;
    // set to true to end the game loop
    private boolean running;
    /**
     * Set when the level-over sprite is first built, so later frames only animate it. It is
     * cleared again when the animation hands over to the level details screen. While it is set,
     * handleInput is not called.
     */
    private boolean levelOver;
    /**
     * Screen state read by run, paint and the key handlers: -1 splash, 0 main menu, 1 start menu,
     * 2 options, 3 pause, 4 high scores, 5 exit confirmation, 6 play, 7 help, 8 about, 9 new game,
     * 10 level details, 11 continue, 12 sound volume, 13 resume after being hidden, 14 next level,
     * 15 game over, 16 name entry, 17 extra menu. Values 0 to 3 also index menuParts.
     */
    private int state;
    /**
     * Set by the keyPressed callback and cleared at the end of the key block in run, so each press
     * is handled at most once, on the next frame. A second press within the same frame overwrites
     * keyCode.
     */
    private boolean keyPressed;
    private int keyCode;

    /**
     * Each of the two splash images stays at least this many milliseconds; the second can be cut
     * short with any key.
     */
    private static long SPLASH_TIME = 2000;
    /**
     * Cursor animation: frames 0 to 3, each held for three ticks, so a full cycle takes 12 calls
     * to nextFrame.
     */
    private int[] bonusIdx = {0,0,0,1,1,1,2,2,2,3,3,3};
    /**
     * Rain frames run from 0 up to 3 and back down, so the loop repeats without a jump.
     */
    private static int[] rainIdx = {0,1,2,3,2,1};
    /**
     * 38 entries rising from frame 0 to 6 and falling back again. The poison, lost-life,
     * life-bonus and combo-bonus effects all share it, and each ends when getFrame reaches the
     * last entry.
     */
    private static int[] poisonIdx ={0,0,0,1,1,1,2,2,2,3,3,3,4,4,4,5,5,5,6,6,5,5,5,4,4,4,3,3,3,2,2,2,1,1,1,0,0,0};
    /**
     * Frost effect sequence: 35 entries climbing through frames 0 to 4 and back, mostly four ticks
     * per frame.
     */
    private static int[] timeBonusIdx = {0,0,0,0,1,1,1,1,2,2,2,2,3,3,3,3,4,4,4,4,3,3,3,3,2,2,2,2,1,1,1,1,0,0,0};
    /**
     * 33 entries ending with ten copies of frame 6, so the level-over animation holds its last
     * picture for a while. run switches to the level details screen when the last entry is
     * reached.
     */
    private static int[] lvlOverIdx = {0,0,0,1,1,1,1,2,2,2,2,3,3,3,3,4,4,4,4,5,5,5,5,6,6,6,6,6,6,6,6,6,6};
    /**
     * Per-level counts indexed by level-1, with one entry for each of the 18 levels. The four
     * arrays add up to exactly 10 for every level (level 1: 6+2+1+1, level 2: 5+3+1+1, level 4:
     * 5+2+1+2). That fills all ten slots of fruits, and createFruits and every loop over fruits
     * rely on no slot being null.
     */
    private int[] grapeNo = {6,5,6,5,5,5,5,5,5,5,5,5,5,5,5,5,5,5};
    private int[] starNo = {2,3,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2};
    private int[] mangoNo = {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
    private int[] peachNo = {1,1,1,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2};
    
    /**
     * Length of splashImg; paint indexes it with splashNoToShow, which only takes the values 0 and
     * 1.
     */
    private int splashNo = 2;  
    /**
     * Time in milliseconds of the last splash switch, compared with SPLASH_TIME in run.
     */
    private static long timeToUpdate = 0;
    private int splashNoToShow;
    /**
     * Current level, 1 to 18. Arrays such as grapeNo, grassX and grassY are indexed with level-1,
     * and createBackground and createTiles switch on it.
     */
    int level =1;
    private int keyInput;
    /**
     * 70 by 20 cells of 8-pixel tiles, so 560 by 160 pixels. It is created once and cleared with
     * fillCells on every level build.
     */
    TiledLayer platform;
    LayerManager layers;
    private int tileWidth = 8 ;
    private int tileHeight = 8;
    /**
     * Glyph cell sizes for drawFont: font 2 uses 9-pixel cells, font 0 uses 10 and font 1 uses
     * fontWidth, 8. Menu rows are spaced menuFontHeightDiff plus menuFontSpace, which is 15
     * pixels.
     */
    private int menuBigFontHeight = 9;
    private int menuFontHeight = 10;
    private int menuFontHeightDiff = 10;
    private int menuFontSpace = 5;
    /**
     * Glyphs per row in the font sheets: 7 for fonts 0 and 2, 6 for font 1. drawFont divides the
     * glyph index by this to find the sheet row.
     */
    private int fontStripWidth = 7;
    private int smallFontStripWidth = 6;
    private int fontWidth = 8;
    /**
     * Also used by drawSoftKeys to place labels 8 pixels in from the bottom and right edges, and
     * by drawText for line spacing.
     */
    private int fontHeight = 8;
    private int pos = 0;
    /**
     * Top y of every screen title drawn by paint.
     */
    private int startPos = 15;
    /**
     * Caught-fruit count for the current level, compared with totalFruits in run to end the level;
     * createTiles resets it. Being static and public, it is shared by all instances.
     */
    public static int fruitsCaught = 0;
    /**
     * Set to 1 whenever an effect animation finishes. In run and paint, a value of 2 lets
     * sprEffect play for a hit fruit of any kind.
     */
    int comboCount = 0;
    /**
     * Per-level tallies shown on the level details screen. paint for state 14 zeroes them, and
     * sets lastFruitRow to -1, each time the next-level screen is drawn.
     */
    int lastFruitRow = -1;
    int pickedGrapes =0;
    int pickedMangos = 0;
    int bonusLife = 0;
    int bonusCombo = 0;
    int penalty = 0;
    Sprite[] grassSprites;
    private Sprite[] rainSprite;
    /**
     * Single shared effect sprite; each load...Effect method replaces it, so only one effect
     * animates at a time. It is painted on every play frame, after the layers.
     */
    Sprite sprEffect;
    private Sprite sprCursor;
    private Image tiles_allImg;
    private Image[] splashImg;
    private Image[] fontImages;
    Image hudImage;
    private Image mangoBoxImg;
    private Image bubbleImg;
    private Image grapesImg;
    private Image gameBGImg;
    private Image liftImg;
    private Image arrow_highlightImg;
    private Image[] snow;
    private Image bgImg;
    private Image lightningImg;
    private Image fadedRainbowImg;
    private Image rainbowImg;
    private Image bonusFruitImg;
    private Image boulderImg;
    Player player;
    Flyer[] fruits;
    Flyer bonusFruit;
    Flyer boulder;
    private Sprite levelDetails;
    /**
     * Index of the only fruit advanced each play frame. It is always 0, 1 or 2 because it comes
     * from Math.abs(nextInt() % 3).
     */
    private int fallingFruitIndex;
    /**
     * Grass x positions in world pixels, with one row per level (18) and one column per grass
     * sprite (12, matching grassFrames). createTiles reads row level-1.
     */
    private int[][] grassX = 
    {{-64,-16 ,28 , 64, 102,  273,  310   , 351,352 , 430, 460, 510 },
     {-64,-16 ,21 , 58, 139,  170,  60    , 283,319 , 334, 450, 469 },
     {-64,-10 ,21 , 59, 110,  143,  315   , 352,385 , 420, 475, 518 },
     {-64,-21 ,21 , 59,   82, 232,  260   , 280,300 , 418, 443, 465 },
     {-64,-43 ,-21 ,22 , 189, 243,  1     , 298,439 , 402, 459, 477 },
     {-64,-21 ,5  ,28, 136,  218,  310   , 325,355 , 430, 463, 238 },
     {-64,-21 ,5  ,59, 176,   206,  236  , 352,366 , 385, 476, 458 },
     {-64,-32  ,5 ,40,  70,   180,  212  , 310,340 , 408, 438, 466 },
     {-64,-32 ,29 ,51,  75,   143,  187  ,222,298  , 402, 468, 513 },
     {-64,-32 , 0 , 27, 49,   136,  218  ,340,405  , 442, 475, 513 },
     {-64,-16 ,27 ,66,  81,   105,  198  ,257,369  , 394, 415,470},
     {-64,-26 ,87 ,108,142,   216,  270  ,304,338  , 428, 453, 475 },
     {-21,-21 , 5 ,10,  131,  124,  151  ,258,296  , 388, 433, 469 },
     {-64,-25, 17 ,102, 145,  186,  239  ,277,325  , 356, 443, 475 },
     {-64,-20, 20 , 27, 66,   190,  190  ,234,342  ,370,  444, 478},
     {-64,-43 ,-21 ,63, 88,   112,  138  ,221,310  , 350, 478, 519  },
     {-67,-54 ,-40 ,-27,-10,   -1,  235  ,250,306  , 317, 435, 519  },
     {-70,-59 ,-51 ,-1,  7,   318,  320 ,363,408  , 457, 512, 512  }
    };
    
    /**
     * Grass y positions laid out like grassX. createTiles adds 12 before placing each sprite, so
     * 97 becomes y 109.
     */
    private int[][] grassY = 
    {{97,97,50,97,97,97,97,97,78,58,97,97},
     {97,97,97,58,97,97,84,97,97,58,90,90},
     {97,97,97,97,58,58,58,97,97,57,57,57},
     {98,98,98,98,50,51,98,98,98,98,98,98},
     {97,97,97,58,75,60,97,44,97,36,97,97},
     {34,98,98,98,74,58,98,98,98,98,58,18},
     {60,97,97,97,49,49,49,60,97,97,60,97},
     {52,98,98,58,17,17,58,58,58,57,98,98},
     {97,97,97,97,97,51,33,18,50,42,59,68},
     {57,97,97,97,58,49,58,50,68,52,26,20},
     {20,27,42,97,97,97,42,26,97,97,97,27},
     {34,42,97,59,18,26,18,58,98,97,97,58},
     {34,97,34,97,34,97,97,97,97,59,57,42},
     {42,58,58,58,58,42,82,82,44,59,59,44},
     {27,42,58,58,42,40,28,42,59,44,42,58},
     {75,75,75,97,97,97,97,18,34,59,51,60},
     {74,74,74,74,74,74,51,51,51,51,51,72},
     {50,50,50,66,66,35,35,51,51,35,35,35}
    };
    
    
    /**
     * Random frame 0 to 2 for each of the 12 grass sprites, chosen once in initializeImages and
     * reused for every level.
     */
    private int[] grassFrames = new int[12];
    private int[] snowX;
    private int[] snowY;
    /**
     * Left edge of the 128-pixel view window in world pixels. The layers are painted from here,
     * and caught fruits aim at viewX plus the jar position.
     */
    int viewX; 
    private int viewStartX;
    /**
     * Scroll limits set by createTiles. The tile map starts at x -64 and is 560 pixels wide, so
     * its right edge is 496 and the rightmost window start is 496 - 128 = 368.
     */
    private int minViewX;
    private int maxViewX;
    public int score;
    /**
     * Times in milliseconds. levelTime is whole seconds since startTime, minus pausedInterval, the
     * total time spent in the pause menu. pausedTime marks when the current pause began.
     */
    private long startTime;
    private long pausedTime;
    private long pausedInterval = 0; 
    int levelTime;
    int timeCount;
    /**
     * Caught fruits needed to finish the level: the level's grape, star and mango counts. Peach
     * slots are not counted.
     */
    private int totalFruits = 0;
    /**
     * State to return to when the canvas is shown again after hideNotify moved it to state 13.
     */
    private int savedState;
    /**
     * 0 when the exit confirmation was reached from the pause menu and 1 when it was reached from
     * the main menu. It decides both what YES does and where the right soft key returns.
     */
    private int exitConfirm;
    /**
     * 0 when the volume screen was opened from the main menu and 1 when it was opened from the
     * pause menu. It decides what the right soft key saves and where it returns.
     */
    private int soundConfirm;
    /**
     * Scratch copies that survive loadGame, which overwrites level, score, soundVolume and
     * player.lives with the stored values.
     */
    private int saveSound;
    private int saveScore;
    private int saveLives;
    private int saveLevel;
    /**
     * Volume from 0 to 50 in steps of 5 on the sound screen. It is also the pixel width of the
     * filled volume bar, and it is stored in the save record.
     */
    int soundVolume;
    /**
     * Set in the key block when the up action arrives while player.landed is false and
     * upKeyReleased is false; this class does not clear it.
     */
    boolean doubleJumpFlag = false;
    /**
     * Text paging: noOfLines comes from wrapText, startLine is the first line drawn and drawText
     * sets linesToShow. The up key and key -2 move startLine within these bounds.
     */
    private int linesToShow;
    private int startLine;
    private int noOfLines;
    
    /**
     * Split by wrapText, where each '~' starts a new line. drawFont draws '$' and '%' with the
     * fixed glyph cells 31 and 42.
     */
    private String aboutText = " ABOUT~" +
                          " ~BUNGEE MONKEY VERSION 1.0.0 " +
                          "~ $ 2009 ALL RIGHTS RESERVED." +
                          "~ ~GAME PUBLISHED BY ACME STUDIO." +
                          "~ ~GAME DEVELOPED BY ACME STUDIO." +
                          "~ ~CREDITS~ ~PROGRAMMERS " +
                          "~ JOHN SMITH~ JANE DOE~ MARY MAJOR~" +
                          " ~ARTISTS " +
                          "~ ALEX " +
                          "~ ~PRODUCER " +
                          "~ RICHARD ROE~" +
                          " ~TESTER :~%" +
                          " MARY MAJOR";

    /**
     * Help screen text with '~' line breaks. A '~' right after another adds no empty line, because
     * wrapText stores nothing when '~' is the first character of a line.
     */
    private String helpText =
                          "~TRY TO CATCH AS MANY FRUITS AS " +
                          "POSSIBLE BEFORE YOUR LIVES ARE OVER "+
                          "~~ GRAPES GIVE EXTRA LIVES "+
                          "~~ STRAWBERRY GIVES EXTRA POINTS "+
                          "~~ STAY AWAY FROM MANGO IT TAKES AWAY POINTS "+
                          "~~ BUNGEE MONKEY HAS ONLY THREE LIVES"+
                          "~~ TRY TO GET GRAPES FOR LIVES "+
                          "~~";
    /**
     * Opened in the constructor; populateRecords and writeHighScores close it at the end of their
     * work.
     */
    private RecordStore highS = null;
    /**
     * Save store db2, record 1, holding level, score, soundVolume and lives as four ints. loadGame
     * and saveGame reopen and close it each time.
     */
    private static RecordStore SaveRec = null;
    /**
     * Top scores, with index 0 the highest and noOfRecords-1 the lowest. They are filled in
     * reverse of the ascending enumeration produced by compare.
     */
    private String[] recordNames;
    private int[] recordScores;
    /**
     * Number of high-score entries; writeHighScores writes this many records.
     */
    private int noOfRecords = 5;
    /**
     * Name entry length. name holds this many characters and is saved with any trailing spaces.
     */
    private static int maxNameLen = 6;
    /**
     * Cleared once the name is confirmed, which stops keyReleased from editing it and paint from
     * drawing it.
     */
    private boolean takeInput = true;
    private char[] name = {' ',' ',' ',' ',' ',' '};
    /**
     * Multi-tap name entry state. currentNameLen letters are filled and repeatIndex is the
     * position within the current key's letters. A repeated key only counts while the time is
     * before keyReleasedTime, which is set KEY_RELEASE_TIMEOUT (3000 ms) after each press.
     */
    private int currentNameLen;
    private int repeatIndex;
    private int lastNumberPressed = -1;
    private long keyReleasedTime;
    private static long KEY_RELEASE_TIMEOUT = 3000;

    /**
     * Alpha applied to the rainbow on level 2. run raises it by one per frame from 5 up to 30
     * while levelTime is 22 to 40.
     */
    private int rainStrength = 5;
    private int bonusCounter;
    /**
     * Second, 0 to 19, at which the boulder appears; it is drawn at random in the level start
     * handler.
     */
    private int boulderTime;
    /**
     * Cleared before each lift's collision test and set when that lift touches the player.
     */
    boolean onLift = false;
    private Image backLightImg;
    /**
     * Lift sprites for the current level, null on level 1. Index q also picks speed, down,
     * liftTopY and liftBottomY, which hold four entries, the most any level creates.
     */
    private Sprite[] lifts;
    /**
     * Each lift moves speed[q] pixels per frame and reverses once its y reaches 128 going down or
     * 32 going up. down holds the current direction.
     */
    private int[] liftBottomY = {128,128,128,128};
    private int[] speed = {4,5,5,4};
    private boolean[] down = {true,true,true,true};
    private int[] liftTopY= {32,32,32,32};

    /**
     * One row of labels per menu state 0 to 3. resetMenuSelection and drawMenu index it with
     * state, so state must be one of these when they run.
     */
    private String menuParts[][] = {   {"START","SOUND","HIGH SCORES","HELP","ABOUT","EXIT"},
                                       {"NEW GAME","CONTINUE","MAIN MENU"},
                                       { "SOUNDS","MAIN MENU"},
                                       {"RESUME","SOUNDS","MAIN MENU"}};
    /**
     * menuSize and menuStartY come from resetMenuSelection. menuPos is the highlighted entry and
     * wraps at both ends.
     */
    private int menuSize;
    private int menuStartY;
    private int menuPos;
    /**
     * Lines produced by wrapText, in 100 slots; drawText skips null entries.
     */
    private String[] block;
    /**
     * Position the view eases toward in scrollView; createTiles resets it to 0 along with viewX.
     */
    int viewTarget;
    boolean upKeyReleased = true;

    /**
     * Order matters here. initializeImages creates player before createNewSaveRecord and loadGame
     * write player.lives, and resetCounters needs the snow arrays from initializeImages. The level
     * built at the end is the one read from the save record.
     */
    public GameScreen(BungeeMonkeyMidlet midlet)
    {
        // false keeps key events flowing to keyPressed, keyReleased and keyRepeated; run also
        // polls getKeyStates.
        super(false);
        this.midlet = midlet;
        setFullScreenMode(true);
        random = new Random();
        sound = new SoundManager(this);
        initializeImages();
        resetCounters(); 
        // Opening without create throws RecordStoreNotFoundException on the first run, and that
        // path creates the store with default values.
        try                     
        {                                           
            SaveRec = RecordStore.openRecordStore("db2", false);  
        }
        catch (RecordStoreNotFoundException rsnf)
        {               
            createNewSaveRecord();
        }
        catch (Exception e)
        {                                                                             
            System.err.println("Caught in openRecStore : "+e.toString());                  
        }
        finally
        {
            // The store is closed whether it was opened or created; loadGame reopens it later.
            try{SaveRec.closeRecordStore();}                  
            catch(Exception ex){System.out.println(" caught"+ex);}
        }           
        
        recordNames = new String[noOfRecords];
        recordScores = new int[noOfRecords];
        try                     
        {                                           
            // Created if missing; populateRecords then writes default entries into an empty store.
            highS = RecordStore.openRecordStore("HighScore", true); 
        }
        catch (RecordStoreNotFoundException rsnf)
        {               
            System.out.println("Record Store not found Exception "+rsnf);                  
        }
        catch (RecordStoreException e)
        {                       
            System.out.println("Record Store Exception "+e);                  
        }
        finally
        {
        	populateRecords();
        }                                 
        // Overwrites level, score, soundVolume and player.lives with the stored values, replacing
        // the soundVolume of 10 set by resetCounters.
        loadGame();
        timeToUpdate = System.currentTimeMillis();
        // Start on the first splash image; run measures its time from the timeToUpdate set just
        // above.
        state = -1;
        createBackground();
        createTiles();
        System.gc();
        
    }
      
    /**
     * Clearing running lets run loop; the thread starts only the first time.
     */
    public final void startLoop()
    {
        running = false;
        if(thread == null)
        {
            thread = new Thread(this);
            thread.start();
        }
    }
    /**
     * Only records the key; run acts on it once per frame and then clears keyPressed.
     */
    protected final void keyPressed(int i)
    {
        keyPressed = true;
        keyCode = i;
    }
  
    /**
     * Loads every image used across the states. An exception from any load is printed and stops
     * the remaining loads, leaving the later fields null.
     */
    private void initializeImages()
    {
        splashImg = new Image[splashNo];
        fontImages = new Image[3];
        grassSprites = new Sprite[grassFrames.length];
        for(int idx=grassFrames.length-1;idx>=0;--idx)
        {
            grassFrames[idx] = Math.abs(random.nextInt() % 3);
        }
        snow = new Image[8];
        snowX = new int[8];
        snowY = new int[8];
        try{
            fruits = new Flyer[10];
            rainSprite = new Sprite[4];
            Image monkeyImg = Image.createImage("/player1.png");
            // player must exist before the constructor's save-record code touches player.lives.
            player = new Player(this,monkeyImg,50,40);
            liftImg = Image.createImage("/lift.png");
            grapesImg = Image.createImage("/fruits.png");
            splashImg[0]= Image.createImage("/splash0.png");
            splashImg[1]= Image.createImage("/splash1.png");
            gameBGImg= Image.createImage("/back.png");
            fontImages[0]= Image.createImage("/font.png");
            fontImages[1]= Image.createImage("/font1.png");
            fontImages[2]= Image.createImage("/wide-font.png");
            mangoBoxImg= Image.createImage("/jar.png");
            bubbleImg= Image.createImage("/bb.png");
            hudImage= Image.createImage("/hud.png");
            arrow_highlightImg= Image.createImage("/arrow.png");
            Image rainfall = Image.createImage("/rainfall.png");
            int width = rainfall.getWidth();
            int height = rainfall.getHeight();
            // Pixels are read as ARGB ints, row by row with width as scan length, so that the
            // alpha byte can be rewritten below.
            int[] rgb = new int[width * height];
            rainfall.getRGB(rgb, 0, width, 0, 0, width, height);
            // make the rain mostly transparent
            for(int i = rgb.length - 1; i>=0; --i)
                rgb[i] = 0x1e000000 | rgb[i] & 0xffffff;

            // In the loop above, the mask binds before the OR, so each pixel keeps its colour and
            // gets alpha 0x1E, 30 out of 255. Passing processAlpha true makes createRGBImage
            // honour that alpha.
            Image rainImage = Image.createRGBImage(rgb, width, height, true);
            for(int i=0;i<4;++i)
            { 
                    // Four sprites share one sheet of 120 by 160 frames; paint places them in a 2
                    // by 2 grid at offsets of 120 and 160 pixels.
                    rainSprite[i] = new Sprite(rainImage,120,160);
            }
            
            lightningImg = Image.createImage("/lightning.png"); 
            Image rain1 = Image.createImage("/world-2-rain.png");
            // A brightened copy of the level 2 rain background, drawn over it once levelTime
            // reaches 20.
            backLightImg = tintImage(rain1, 30, rain1.getWidth(), rain1.getHeight()); 
            // Menu and next-level cursor, made of 18 by 18 frames animated with bonusIdx.
            sprCursor = new Sprite(Image.createImage("/BonusFruit.png"),18,18);
            sprCursor.setFrameSequence(bonusIdx);
            bonusFruitImg = Image.createImage("/BonusFruit.png");
            boulderImg = Image.createImage("/BoulderImage.png");
            // Frames of the fruit sheet at 18 by 18, shown as icons on the level details screen.
            levelDetails = new Sprite(Image.createImage("/fruits.png"),18,18);
        }catch(Exception e){System.out.println("caught in initializeImages :"+e);}
       
       
    }
    /**
     * Puts the eight snowflakes 30 pixels apart, from x 10 to 220, at the top of the screen. run
     * later moves each one down and reuses it at a random x.
     */
    private void resetCounters()
    {
        fruitsCaught= 0;
        bonusCounter = 0;
        splashNoToShow= 0;
        soundVolume = 10;
        snowX[0] = 10;
        snowX[1] = 40;
        snowX[2] = 70;
        snowX[3] = 100; 
        snowX[4] = 130;
        snowX[5] = 160;
        snowX[6] = 190;
        snowX[7] = 220;
        for(int idx=0;idx<8;++idx)
        {
            snowY[idx] = 0;
        }
        
    }
    /**
     * Redraws the screen for the current state on a 128 by 128 area, and most cases return right
     * after their own layout. It runs through the repaint at the end of each run pass, and in
     * state 14 it also resets the per-level counters.
     */
    public final void paint(Graphics g)
    {
        g.setColor(0x0);
        // The black background is cleared on each call, since not every state covers the whole
        // screen.
        g.fillRect(0,0,128,128);
        switch(state)
        {
                
            case -1: //splash
            // splashNoToShow is 0 or 1; run advances it and then moves on to the main menu.
            g.drawImage(splashImg[splashNoToShow], 64, 64, Graphics.HCENTER |Graphics.VCENTER);
            g.setColor(255,0,0);
            g.drawString("Press 5 to continue",20,330,0);
            return;
            case 0://main menu
            drawMenu(g);
            drawFont(g,"MAIN MENU",64,startPos,Graphics.TOP | Graphics.HCENTER,2);     
            return;
            case 1://start
            drawMenu(g);
            drawFont(g,"START MENU",64,startPos,Graphics.TOP | Graphics.HCENTER,2);    
            return;
            case 2://options
            drawMenu(g);
            drawFont(g,"OPTIONS MENU",15,startPos,Graphics.TOP | Graphics.LEFT,2);    
            return;
            case 3://pause 
            drawMenu(g);
            drawFont(g,"PAUSE MENU",64,startPos,Graphics.TOP | Graphics.HCENTER,2);        
            return;
            case 4: // High scores
            g.drawImage(gameBGImg, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawFont(g,"HIGH SCORES",64,startPos,Graphics.TOP | Graphics.HCENTER,2);
            // Draws record 4 first. Index 0, the highest score, ends up on the top row at y 34,
            // and record 4 at y 114.
            for(int i=4;i>=0;--i)
            {
            	drawFont(g, recordNames[i], 16, 34+20*i, Graphics.TOP | Graphics.LEFT, 1);
            	g.drawString("" + recordScores[i], 88,29 + 20*i,0);
            }
            drawSoftKeys(g,null," BACK");
            break;
            case 5://confirm exit
            g.drawImage(gameBGImg, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawFont(g,"ARE YOU SURE ",64 ,34,Graphics.TOP | Graphics.HCENTER,1);
            drawFont(g,"YOU WANT TO EXIT ",64 ,64,Graphics.TOP | Graphics.HCENTER,1);
            drawSoftKeys(g,"YES","NO");
            return;
            case 6: //game screen
            // On level 2 the brightened copy is layered over the rain background from second 20
            // on; every other level draws only bgImg.
            if(level==2)
            {
            g.drawImage(bgImg, 0, 0, Graphics.TOP | Graphics.LEFT);
            if(levelTime>=20)
                 g.drawImage(backLightImg,0,0,Graphics.TOP | Graphics.LEFT);
            }    
            else
            {
            g.drawImage(bgImg, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            // caught fruits fly towards the jar in the top right corner
            for(int idx=0;idx<fruits.length;++idx)
            {
                if(!fruits[idx].hit) continue;
                // The target is the jar in world coordinates: screen x 128 minus the jar's width,
                // plus viewX. For a 20-pixel jar and viewX 100 this is 208.
                int targetX = 128-mangoBoxImg.getWidth()+viewX;
                int fx = fruits[idx].getX();
                int fy = fruits[idx].getY();
               
                // Each frame closes a tenth of the gap plus one pixel. Because gap/10+1 never
                // exceeds a gap of 1 or more, the fruit lands exactly on the target instead of
                // passing it. Going from x 200 toward 108, it moves 10 to 190, then 9, and so on.
                if(fx > targetX)
                    fx -= (fx-targetX)/10 + 1;
                else if(fx < targetX)
                    fx += (targetX-fx)/10 + 1;
                
                // y heads toward 0, the top of the screen, by the same rule.
                if(fy > 0)
                    fy -= fy/10 + 1;
                else if(fy < 0)
                    fy += (0 - fy)/10 + 1;
                    
                // On arrival the fruit is hidden. Otherwise its new position is stored so the next
                // frame continues from it, and a bubble is drawn in screen coordinates.
                if((fx == targetX && fy == 0)|| (fx == 0 && fy ==0))
                {
                    fruits[idx].hide();
                }
                else
                {   
                    fruits[idx].setPosition(fx,fy);
                    g.drawImage(bubbleImg,fx-viewX,fy,Graphics.TOP | Graphics.LEFT);
                }
            }
            // The bonus fruit follows the same path to the jar as a caught fruit.
            if(bonusFruit.hit)
            {
                int targetX = 128-mangoBoxImg.getWidth()+viewX;
                int fx = bonusFruit.getX();
                int fy = bonusFruit.getY();
               
                if(fx > targetX)
                    fx -= (fx-targetX)/10 + 1;
                else if(fx < targetX)
                    fx += (targetX-fx)/10 + 1;
                
                if(fy > 0)
                    fy -= fy/10 + 1;
                else if(fy < 0)
                    fy += (0 - fy)/10 + 1;
                    
                if((fx == targetX && fy == 0)|| (fx == 0 && fy ==0))
                {
                    bonusFruit.hide();
                }
                else
                {   
                    bonusFruit.setPosition(fx,fy);
                    g.drawImage(bubbleImg,fx-viewX,fy,Graphics.TOP | Graphics.LEFT);
                }
            }
            // Drawn after the flying bubbles, so the layers cover them where they overlap.
            layers.paint(g, 0, 0);
            try
            {
                switch(level)
                {
                case 2: //rain
                    // Four rain tiles cover the screen in a 2 by 2 grid.
                    rainSprite[0].setPosition(0,0);
                    rainSprite[1].setPosition(120,0);
                    rainSprite[2].setPosition(0,160);
                    rainSprite[3].setPosition(120,160);
                    // The rainbow is rebuilt every frame with alpha rainStrength on each pixel
                    // that was not fully transparent, so its opacity follows the value run raises.
                    // Fully transparent pixels stay invisible.
                    int alpha = rainStrength;
                    int width = rainbowImg.getWidth(); 
                    int height = rainbowImg.getHeight();
                    int[] rgb = new int[width * height];
                    rainbowImg.getRGB(rgb, 0, width, 0, 0, width, height);
                    for(int i = rgb.length - 1; i>=0; --i)
                    {
                        if((rgb[i]>>>24) != 0)
                            rgb[i] = (alpha<<24) | rgb[i] & 0xffffff;
                    }
                    fadedRainbowImg = Image.createRGBImage(rgb, width, height, true);
                    // Lightning shows during the seconds where levelTime equals 5, 10, 15 or 20;
                    // the loop goes up to 40, but the range check stops at 21. Rain falls from
                    // second 10 to 21, and the rainbow appears from second 22.
                    if(levelTime>=5 && levelTime<=21)
                    {
                        for(int i=1;i<=8;i++)
                        {
                            if(levelTime == i*5)
                            g.drawImage(lightningImg, 64, 0, Graphics.TOP | Graphics.HCENTER);
                        }
                        if(levelTime >= 10 && levelTime<= 21)
                        {    
                            for(int i=0;i<4;++i)
                                rainSprite[i].paint(g);
                        }
                    }
                    if(levelTime >= 22)
                    {
                    g.drawImage(fadedRainbowImg,0,0, Graphics.TOP | Graphics.LEFT);
                    }
                    break;
                // Snow levels; the same list drives snow movement in run. Flakes appear after ten
                // seconds.
                case 5:
                case 9:
                case 10:
                case 12:
                case 13:
                case 16:
                case 17:
                case 18: //snow
                    if(levelTime>=10)
                    {    
                        for(int idx=0;idx<8;++idx)
                        {
                            // Slots left null by a failed load are skipped.
                            if(snow[idx] == null) continue;
                            g.drawImage(snow[idx],snowX[idx],snowY[idx], Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    break;
                default:
                    break;
                }
                 
                // When an effect finishes for a hit fruit, it is hidden, comboCount drops to 1 and
                // a fresh life-bonus effect is loaded for the next catch. run makes the same check
                // after advancing frames.
                for(int idx=0;idx<fruits.length;++idx)
                {
                    if(!fruits[idx].hit || (fruits[idx].kind!=2 && comboCount!=2)) continue;
                    if(sprEffect.getFrame() == sprEffect.getFrameSequenceLength()-1)
                    {
                        sprEffect.setVisible(false);
                        comboCount = 1;
                        loadLifeBonusEffect();
                    }
                
                }
            } 
            catch(Exception e){System.out.println("caught in level features "+e);}
            // The HUD goes on last: effect, HUD image, jar at the top right, score centred at x 88
            // and lives right-aligned at x 30.
            sprEffect.paint(g);  
            g.drawImage(hudImage,0,0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(mangoBoxImg,128 - mangoBoxImg.getWidth()/4 ,1, Graphics.TOP | Graphics.RIGHT);
            drawFont(g,""+score,88,3,Graphics.TOP | Graphics.HCENTER,0);  
            drawFont(g,""+player.lives,30,0,Graphics.TOP | Graphics.RIGHT,0);
            return;
            case 7: //how to play
            g.drawImage(gameBGImg, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawFont(g,"HOW TO PLAY",64,startPos,Graphics.TOP | Graphics.HCENTER,2);                       
            drawArrow(g);
            drawText(g,64 , 40, Graphics.TOP | Graphics.HCENTER, 0xff0000, 100);    
            drawSoftKeys(g,null,"BACK");
            return;
            case 8: //about
            g.drawImage(gameBGImg, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawFont(g,"ABOUT",64,startPos,Graphics.TOP | Graphics.HCENTER,2);                       
            drawArrow(g);
            drawText(g,64 , 40, Graphics.TOP | Graphics.HCENTER, 0xff0000, 200);    
            drawSoftKeys(g,null,"BACK");
            return;
            // Level summary shown after a level is finished. Select moves on to the next level, or
            // to game over after level 18.
            case 10: //level details
            g.drawImage(gameBGImg, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawFont(g,"LEVEL DETAILS",64,startPos,Graphics.TOP | Graphics.HCENTER,2);
            drawSoftKeys(g,"SELECT",null);
            int startx1=10, starty1=30;
                    
            // Steps through frames 0, 4, 8, 12 and 16, twenty pixels apart. Frame 12 is skipped
            // but still moves x, and after frame 8 the row wraps to y 50, so frame 16 sits at x
            // 30. The ' X ' labels then go at x 90 and the counts at x 105, on y 35 and y 55.
            for(int i=0;i<20;i+=4)
            {
            	if(i == 12)
            	{
            		startx1 += 20;
            		continue;
            	}
            	levelDetails.setFrame(i);
                levelDetails.setPosition(startx1,starty1);
                levelDetails.paint(g);
                startx1 += 20;
                if(i == 8)
                {
                	starty1 += 20;
                	startx1 = 10;
                }
           }
           startx1 += 30;
           drawFont(g, " X ", startx1 + 10, starty1 -15, Graphics.TOP | Graphics.HCENTER, 1);
           drawFont(g, ""+pickedGrapes, startx1 + 25, starty1 -15, Graphics.TOP | Graphics.HCENTER, 1);
           drawFont(g, " X ", startx1 +10 , starty1 +5, Graphics.TOP | Graphics.HCENTER, 1);
           drawFont(g, ""+pickedMangos, startx1 +25, starty1 +5, Graphics.TOP | Graphics.HCENTER, 1);
           drawFont(g,"PENALTY     " +penalty,2  ,75,Graphics.TOP | Graphics.LEFT,1);
           drawFont(g,"LIVES       " +bonusLife,2  ,85,Graphics.TOP | Graphics.LEFT,1);
           drawFont(g,"COMBO BONUS " +bonusCombo,2  ,95,Graphics.TOP | Graphics.LEFT,1);
           drawFont(g,"TOTAL SCORE " +score,2  ,105,Graphics.TOP | Graphics.LEFT,1);
            return;
        // Volume screen: a 50-pixel red bar with a black fill soundVolume pixels wide, so a volume
        // of 25 fills half of it.
        case 12:
            g.drawImage(gameBGImg, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawFont(g,"SOUNDS",64,startPos,Graphics.TOP | Graphics.HCENTER,2);
            g.setColor(255,0,0);
            g.fillRect(32,64,50,10);
            g.setColor(0);
            g.fillRect(32,64,soundVolume,10);
            drawSoftKeys(g,null,"BACK");
            return;
            
            // Shown after the canvas was hidden outside play; select returns to savedState.
            case 13:
            g.drawImage(gameBGImg, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawFont(g,"PRESS SELECT ",64 ,34,Graphics.TOP | Graphics.HCENTER,1);
            drawFont(g,"TO CONTINUE ",64 ,64,Graphics.TOP | Graphics.HCENTER,1);
            drawSoftKeys(g,"SELECT",null);
            return;
            // Because these counters are zeroed while the next-level screen is painted, they start
            // at zero for each level.
            case 14:
            g.drawImage(gameBGImg, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawFont(g,"NEXT LEVEL",64,startPos,Graphics.TOP | Graphics.HCENTER,2);
            drawFont(g,"START LEVEL "+level,64,64,Graphics.TOP | Graphics.HCENTER,1);
            drawSoftKeys(g,"SELECT",null);
            sprCursor.setPosition(134,44);
            sprCursor.paint(g);
            sprCursor.nextFrame();
            bonusCombo =0;
            bonusLife = 0;
            penalty =0;
            pickedGrapes =0;
            pickedMangos =0;
            lastFruitRow = -1;
            comboCount =0;
            return;
            // Select here leads to name entry if the score at least ties the lowest high score,
            // and to the high score table otherwise.
            case 15:
            g.drawImage(gameBGImg, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawFont(g,"GAME OVER ",64 ,64,Graphics.TOP | Graphics.HCENTER,1);
            drawSoftKeys(g,"SELECT",null);
            return;
            // The name is drawn centred, with its trailing spaces, until it is confirmed.
            case 16: // name screen
            g.drawImage(gameBGImg, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawFont(g,"ENTER YOUR NAME ",64 ,14,Graphics.TOP | Graphics.HCENTER,2);
            if(takeInput)
                drawFont(g,new String(name),64,44,Graphics.TOP | Graphics.HCENTER,1);
            drawSoftKeys(g,null," OK");
            return;
            default:
            break;
            }
    }

    /**
     * Fills fruits in four consecutive groups using the level's grapeNo, starNo, mangoNo and
     * peachNo counts; since they add up to 10, every slot is filled. It also creates bonusFruit
     * and boulder. It then scatters each fruit with placeNear, passing its index, and the bonus
     * fruit with index 10.
     */
    private void createFruits()
    {
        int idx = 0;
        int count = grapeNo[level - 1];
        for(;idx<count;++idx)
        {
            fruits[idx]=new Flyer(grapesImg,0,3,this);
        }
        
        int idx1 = count;
        count += starNo[level - 1];
        for(;idx1<count;++idx1)
        {
            fruits[idx1]=new Flyer(grapesImg,1,4,this);
        }
        
        idx1 = count;
        count += mangoNo[level - 1];
        for(;idx1<count;++idx1)
        {
            fruits[idx1]=new Flyer(grapesImg,2,5,this);
        }
        
        idx1 = count;
        count += peachNo[level - 1];
        for(;idx1<count;++idx1)
        {
            fruits[idx1]=new Flyer(grapesImg,3,6,this);
        }
        bonusFruit = new Flyer(bonusFruitImg,4,6,this);
        boulder = new Flyer(boulderImg, 3, 3, this);
        for(idx = 0;idx<fruits.length;++idx)
        {    
            fruits[idx].placeNear(random.nextInt(),idx);
        }
        bonusFruit.placeNear(random.nextInt(),fruits.length);
    }
    
    /**
     * The four effect loaders share sprEffect, poisonIdx and a 21 by 20 frame size. Each replaces
     * the current effect with a hidden sprite on frame 0, so the last call wins. A load failure is
     * printed and the previous sprite is kept.
     */
    public final void loadPoisonMangoEffect()
    {
        try
        {
            sprEffect = new Sprite(Image.createImage("/poison-mango.png"),21,20);
            sprEffect.setFrameSequence(poisonIdx);
            sprEffect.setFrame(0);
            sprEffect.setVisible(false);
        }
        catch(Exception e)
        {
            System.out.println(" caught in creating PoisonMango image"+e);
        }
    }

    /**
     * Same setup as the poison effect, using the lost-life image.
     */
    public final void loadLostLifeEffect()
    {
        try
        {
            sprEffect = new Sprite(Image.createImage("/life-lost.png"),21,20);
            sprEffect.setFrameSequence(poisonIdx);
            sprEffect.setFrame(0);
            sprEffect.setVisible(false);
        }
        catch(Exception e)
        {
            System.out.println(" caught in creating LostLife image"+e);
        }
        
    }
    
    /**
     * Default effect: createBackground loads it for most levels, and paint and run reload it each
     * time an effect ends.
     */
    public final void loadLifeBonusEffect()
    {
        try
        {
            sprEffect = new Sprite(Image.createImage("/life-bonus.png"),21,20);
            sprEffect.setFrameSequence(poisonIdx);
            sprEffect.setFrame(0);
            sprEffect.setVisible(false);
        }
        catch(Exception e)
        {
            System.out.println(" caught in creating lifeBonus image"+e);
        }
    }
    
    /**
     * Same setup, using the combo-bonus image.
     */
    public final void loadComboBonusEffect()
    {
        try
        {
            sprEffect = new Sprite(Image.createImage("/combo-bonus.png"),21,20);
            sprEffect.setFrameSequence(poisonIdx);
            sprEffect.setFrame(0);
            sprEffect.setVisible(false);
        }
        catch(Exception e)
        {
            System.out.println(" caught in creating comboBonus image"+e);
        }
        
    }
    
    /**
     * Unlike the other loaders, this keeps an existing sprite. It only takes effect for a new
     * level because the level start and continue handlers set sprEffect to null first.
     */
    private void loadTimeBonusEffect()
    {
        try
        {
            if(sprEffect == null)
            {
            sprEffect = new Sprite(Image.createImage("/frost.png"),38,17);
            sprEffect.setFrameSequence(timeBonusIdx);
            sprEffect.setFrame(0);
            sprEffect.setVisible(false);
            }   
        }
        catch(Exception e)
        {
            System.out.println(" caught in creating timeBonus image"+e);
             
        }
    }

    /**
     * Chooses the background for the level and preloads the level's default effect. Levels 5, 9,
     * 10, 12, 13 and 15 to 18 also load snow, and those plus levels 7 and 8 use the frost effect.
     * Level 2 also loads the rainbow and restarts the rain animation.
     */
    private void createBackground()
    {
        try
        {
            switch(level)
            {
            case 1:
                bgImg = Image.createImage("/world-2.png");
                loadLifeBonusEffect();
                break;
            case 2:
                bgImg = Image.createImage("/world-2-rain.png");
                rainbowImg = Image.createImage("/rainbow.png");
                for(int idx=0;idx<4;++idx)
                {
                rainSprite[idx].setFrameSequence(rainIdx);
                rainSprite[idx].setFrame(0);    
                }
                loadLifeBonusEffect();
                break;
            case 3:
                bgImg = Image.createImage("/world-1-night.png");
                loadLifeBonusEffect();
                break;
            case 4:
                bgImg = Image.createImage("/world-1.png");
                loadLifeBonusEffect();
                break;
            case 5:
                bgImg = Image.createImage("/world2-ice-night.png");
                loadSnow();
                loadTimeBonusEffect();
                break;
            case 6:
                bgImg = Image.createImage("/world-2.png");
                loadLifeBonusEffect();
                break;
            case 7:
                bgImg = Image.createImage("/world-1-night.png");
                loadTimeBonusEffect();
                break;
            case 8:
                bgImg = Image.createImage("/world-1-night.png");
                loadTimeBonusEffect();
                break;
            case 9:
                bgImg = Image.createImage("/world2-ice.png");
                loadSnow();
                loadTimeBonusEffect();
                break;
            case 10:
                bgImg = Image.createImage("/world2-ice.png");
                loadSnow();
                loadTimeBonusEffect();
                break;
            case 11:
                bgImg = Image.createImage("/world-1-night.png");
                loadLifeBonusEffect();
                break;
            case 12:
                bgImg = Image.createImage("/world2-ice.png");
                loadSnow();
                loadTimeBonusEffect();
                break;
            case 13:
                bgImg = Image.createImage("/world2-ice.png");
                loadSnow();
                loadTimeBonusEffect();
                break;
            case 14:
                bgImg = Image.createImage("/world-2.png");
                loadLifeBonusEffect();
                break;
            case 15:
                bgImg = Image.createImage("/world2-ice.png");
                loadSnow();
                loadTimeBonusEffect();
                break;
            case 16:
                bgImg = Image.createImage("/world2-ice.png");
                loadSnow();
                loadTimeBonusEffect();
                break;
            case 17:
                bgImg = Image.createImage("/world2-ice.png");
                loadSnow();
                loadTimeBonusEffect();
                break;
            case 18:
                bgImg = Image.createImage("/world2-ice.png");
                loadSnow();
                loadTimeBonusEffect();
                break;
            }
        }catch(Exception e){System.out.println(" caught in create background"+e);}
    }
    
    /**
     * Slots 0 to 3 get the large flake and slots 4 to 7 the small one; the images are reloaded
     * each time a snow level is built.
     */
    private void loadSnow()
    {
        try
        {
            for(int idx=0;idx<4;++idx)
                snow[idx] = Image.createImage("/snow.png");
            
            for(int idx=4;idx<8;++idx)
                snow[idx] = Image.createImage("/snowSmall.png");
            }catch(Exception e){System.out.println(" caught in create snow "+e);}
    }
   
    /**
     * Builds the level world: fills the tile map, places the lifts and grass, creates the fruits
     * and appends all layers. Callers clear layers and lifts first so that a new LayerManager and
     * lift set are made; a non-null layers would receive the new layers after the old ones. It
     * ends with the view at x 0.
     */
    private void createTiles()
    {
       try
       {
            tiles_allImg = Image.createImage("/tiles.png");
            if(platform == null)
                platform = new TiledLayer(70,20,tiles_allImg,tileWidth,tileHeight);
            if(layers == null)
                layers = new LayerManager();
            
            // Cell value 0 leaves a cell empty, so this wipes the previous level's layout before
            // the new one is drawn.
            platform.fillCells(0, 0, 70, 20, 0);
            totalFruits = grapeNo[level - 1] + starNo[level - 1] + mangoNo[level - 1];
            // The player goes back to its start position before the new map is laid out.
            player.placeAtStart();
            
            fruitsCaught=0;
            switch(level)
            {
                case 1:
                    // Each platform is a one-row strip of one tile over a block of another. For
                    // columns 0 to 9, row 17 gets tile 4 and rows 18 and 19 get tile 8. With the
                    // layer at y -18, row 17 starts at y 118.
                    platform.fillCells(0, 17, 10, 1, 4);
                    platform.fillCells(0, 18, 10, 2, 8);
                    platform.fillCells(10, 11, 5, 1, 4);
                    platform.fillCells(10, 12, 5, 8, 8);
                    platform.fillCells(15, 17, 8, 1, 4);
                    platform.fillCells(15, 18, 8, 2, 8);
                    platform.fillCells(23, 12, 4, 1, 4);
                    platform.fillCells(23, 13, 4, 7, 8);
                    platform.fillCells(32, 12, 2, 1, 4);
                    platform.fillCells(32, 13, 2, 7, 8);
                    platform.fillCells(38, 10, 3, 1, 4);
                    platform.fillCells(38, 11, 3, 9, 8);
                    platform.fillCells(41, 17, 10, 1, 4);
                    platform.fillCells(41, 18, 10, 2, 8);
                    platform.fillCells(51, 12, 4, 1, 4);
                    platform.fillCells(51, 13, 4, 7, 8);
                    platform.fillCells(60, 12, 5, 1, 4);
                    platform.fillCells(60, 13, 5, 7, 8);
                    platform.fillCells(65, 17, 5, 1, 4);
                    platform.fillCells(65, 18, 5, 2, 8);
                    break;
                    
                case 2:
                    platform.fillCells(0, 18, 15, 2, 8);
                    platform.fillCells(0, 17, 15, 1, 4);
                    platform.fillCells(15, 12, 5, 1, 4);
                    platform.fillCells(15, 13, 5, 7, 8);
                    platform.fillCells(24, 17, 10, 1, 4);
                    platform.fillCells(24, 18, 10, 2, 8);
                    platform.fillCells(37, 12, 3, 1, 4);
                    platform.fillCells(37, 13, 3, 1, 8);
                    platform.fillCells(43, 18, 8, 2, 8);
                    platform.fillCells(43, 17, 8, 1, 4);
                    platform.fillCells(50, 12, 3, 1, 4);
                    platform.fillCells(50, 13, 3, 7, 8);
                    platform.fillCells(64, 17, 6, 3, 8);
                    platform.fillCells(64, 16, 6, 1, 4);
                    // Lifts are created only when the array is null. On levels 2 and 3 the
                    // position is also set only then, while the later levels reposition their
                    // lifts on every build.
                    if(lifts == null)
                    {
                        lifts = new Sprite[1];
                        lifts[0] = new Sprite(liftImg);
                        lifts[0].setPosition(392,24);
                    }
                    break;
                    
                case 3:
                    platform.fillCells(0, 17, 13, 1, 2);
                    platform.fillCells(0, 18, 13, 2, 6);
                    platform.fillCells(13, 17, 8, 1, 2);
                    platform.fillCells(13, 18, 8, 2, 6);
                    platform.fillCells(21, 12, 3, 1, 2);
                    platform.fillCells(21, 13, 3, 7, 6);
                    platform.fillCells(24, 12, 5, 1, 2);
                    platform.fillCells(24, 13, 5, 7, 6);
                    platform.fillCells(32, 10, 2, 1, 2);
                    platform.fillCells(32, 11, 2, 1, 6);
                    platform.fillCells(45, 12, 6, 1, 2);
                    platform.fillCells(45, 13, 6, 7, 6);
                    platform.fillCells(51, 17, 9, 1, 2);
                    platform.fillCells(51, 18, 9, 2, 6);
                    platform.fillCells(60, 12, 4, 1, 2);
                    platform.fillCells(60, 13, 4, 7, 6);
                    platform.fillCells(64, 12, 6, 1, 2);
                    platform.fillCells(64, 13, 6, 7, 6);
                    if(lifts == null)
                    {
                        lifts = new Sprite[1];
                        lifts[0] = new Sprite(liftImg);
                        lifts[0].setPosition(240,24);
                    }
                    break;
                        
                case 4:
                    platform.fillCells(0, 17, 17, 1, 1);
                    platform.fillCells(0, 18, 17, 2, 5);
                    platform.fillCells(17, 11, 5, 1, 1);
                    platform.fillCells(17, 12, 5, 8, 5);
                    platform.fillCells(33, 11, 1, 1, 1);
                    platform.fillCells(33, 12, 1, 8, 5);
                    platform.fillCells(37, 11, 3, 1, 1);
                    platform.fillCells(37, 12, 3, 8, 5);
                    platform.fillCells(40, 17, 9, 1, 1);
                    platform.fillCells(40, 18, 9, 2, 5);
                    platform.fillCells(60, 17, 10, 1, 1);
                    platform.fillCells(60, 18, 10, 2, 5);
                    if(lifts == null)
                    {
                        lifts = new Sprite[2];
                        lifts[0] = new Sprite(liftImg);
                        lifts[1] = new Sprite(liftImg);
                    }
                    lifts[0].setPosition(360,24);
                    lifts[1].setPosition(144,24);
                    break;
                    
                case 5:
                    platform.fillCells(0, 17, 10, 1, 2);
                    platform.fillCells(0, 18, 10, 2, 6);
                    platform.fillCells(10, 12, 4, 1, 2);
                    platform.fillCells(10, 13, 4, 7, 6);
                    platform.fillCells(18, 11, 2, 1, 2);
                    platform.fillCells(18, 12, 2, 1, 6);
                    platform.fillCells(25, 11, 2, 1, 2);
                    platform.fillCells(25, 12, 2, 1, 6);
                    platform.fillCells(32, 14, 2, 1, 2);
                    platform.fillCells(32, 15, 2, 5, 6);
                    platform.fillCells(39, 12, 2, 1, 2);
                    platform.fillCells(39, 13, 2, 7, 6);
                    platform.fillCells(46, 10, 2, 1, 2);
                    platform.fillCells(46, 11, 2, 9, 6);
                    platform.fillCells(59, 9, 2, 1, 2);
                    platform.fillCells(59, 10, 2, 10, 6);
                    platform.fillCells(63, 17, 7, 1, 2);
                    platform.fillCells(63, 18, 7, 2, 6);
                    if(lifts == null)
                    {
                        lifts = new Sprite[1];
                        lifts[0] = new Sprite(liftImg);
                    }
                    lifts[0].setPosition(352,24);
                    break;
                    
                case 6:
                    platform.fillCells(0, 9, 4, 1, 4);
                    platform.fillCells(0, 10, 4, 1, 8);
                    platform.fillCells(5, 17, 10, 1, 4);
                    platform.fillCells(5, 18, 10, 2, 8);
                    platform.fillCells(25, 14, 3, 1, 4);
                    platform.fillCells(25, 15, 3, 5, 8);
                    platform.fillCells(33, 12, 5, 1, 4);
                    platform.fillCells(33, 13, 5, 7, 8);
                    platform.fillCells(38, 7, 3, 1, 4);
                    platform.fillCells(38, 8, 3, 12, 8);
                    platform.fillCells(46, 17, 10, 1, 4);
                    platform.fillCells(46, 18, 10, 2, 8);
                    platform.fillCells(60, 17, 4, 1, 4);
                    platform.fillCells(60, 18, 4, 2, 8);
                    platform.fillCells(62, 17, 4, 1, 4);
                    platform.fillCells(62, 18, 4, 2, 8);
                    platform.fillCells(66, 12, 4, 1, 4);
                    platform.fillCells(66, 13, 4, 7, 8);
                    if(lifts == null)
                    {
                        lifts = new Sprite[1];
                        lifts[0] = new Sprite(liftImg);
                    }
                    lifts[0].setPosition(80,24);
                    break;
                        
                case 7:
                    platform.fillCells(0, 12, 3, 1, 3);
                    platform.fillCells(0, 13, 3, 7, 7);
                    platform.fillCells(3, 17, 8, 1, 3);
                    platform.fillCells(3, 18, 8, 2, 7);
                    platform.fillCells(11, 12, 3, 1, 3);
                    platform.fillCells(11, 13, 3, 7, 7);
                    platform.fillCells(14, 17, 5, 1, 3);
                    platform.fillCells(14, 18, 5, 2, 7);
                    platform.fillCells(30, 11, 11, 1, 3);
                    platform.fillCells(30, 12, 11, 1, 7);
                    platform.fillCells(52, 12, 3, 1, 3);
                    platform.fillCells(52, 13, 3, 7, 7);
                    platform.fillCells(55, 17, 5, 1, 3);
                    platform.fillCells(55, 18, 5, 2, 7);
                    platform.fillCells(65, 17, 3, 1, 3);
                    platform.fillCells(65, 18, 3, 2, 7);
                    platform.fillCells(68, 12, 2, 1, 3);
                    platform.fillCells(68, 13, 2, 7, 7);
                    if(lifts == null)
                    {
                        lifts = new Sprite[2];
                        lifts[0] = new Sprite(liftImg);
                        lifts[1] = new Sprite(liftImg);
                    }
                    lifts[0].setPosition(296,24);
                    lifts[1].setPosition(120,24);
                    break;    
                        
                case 8:
                    platform.fillCells(0, 11, 3, 1, 3);
                    platform.fillCells(0, 12, 3, 8, 7);
                    platform.fillCells(3, 17, 10, 1, 3);
                    platform.fillCells(3, 18, 10, 2, 7);
                    platform.fillCells(13, 12, 3, 1, 3);
                    platform.fillCells(13, 13, 3, 7, 7);
                    platform.fillCells(16, 7, 4, 1, 3);
                    platform.fillCells(16, 8, 4, 12, 7);
                    platform.fillCells(30, 7, 4, 1, 3);
                    platform.fillCells(30, 8, 4, 12, 7);
                    platform.fillCells(34, 12, 4, 1, 3);
                    platform.fillCells(34, 13, 4, 7, 7);
                    platform.fillCells(47, 12, 7, 1, 3);
                    platform.fillCells(47, 13, 7, 7, 7);
                    platform.fillCells(59, 12, 3, 1, 3);
                    platform.fillCells(59, 13, 3, 7, 7);
                    platform.fillCells(62, 17, 8, 1, 3);
                    platform.fillCells(62, 18, 8, 2, 7);
                    if(lifts == null)
                    {
                        lifts = new Sprite[2];
                        lifts[0] = new Sprite(liftImg);
                        lifts[1] = new Sprite(liftImg);
                    }
                    lifts[0].setPosition(264,24);
                    lifts[1].setPosition(120,24);
                    break;
                    
                case 9:
                    platform.fillCells(0, 17, 10, 1, 2);
                    platform.fillCells(0, 18, 10, 2, 6);
                    platform.fillCells(10, 12, 3, 1, 2);
                    platform.fillCells(10, 13, 3, 7, 6);
                    platform.fillCells(13, 17, 8, 1, 2);
                    platform.fillCells(11, 18, 8, 2, 6);
                    platform.fillCells(19, 12, 3, 1, 2);
                    platform.fillCells(19, 13, 3, 7, 6);
                    platform.fillCells(26, 11, 2, 1, 2);
                    platform.fillCells(26, 12, 2, 8, 6);
                    platform.fillCells(31, 9, 3, 1, 2);
                    platform.fillCells(31, 10, 3, 10, 6);
                    platform.fillCells(36, 7, 2, 1, 2);
                    platform.fillCells(36, 8, 2, 12, 6);
                    platform.fillCells(41, 9, 2, 1, 2);
                    platform.fillCells(41, 10, 2, 1, 6);
                    platform.fillCells(45, 11, 3, 1, 2);
                    platform.fillCells(45, 12, 3, 8, 6);
                    platform.fillCells(58, 10, 3, 1, 2);
                    platform.fillCells(58, 11, 3, 9, 6);
                    platform.fillCells(63, 12, 2, 1, 2);
                    platform.fillCells(63, 13, 2, 1, 6);
                    platform.fillCells(67, 12, 3, 1, 2);
                    platform.fillCells(67, 13, 3, 7, 6);
                    if(lifts == null)
                    {
                        lifts = new Sprite[1];
                        lifts[0] = new Sprite(liftImg);
                    }
                    lifts[0].setPosition(344,24);
                    break;
                    
                case 10:
                    platform.fillCells(0, 12, 4, 1, 2);
                    platform.fillCells(0, 13, 4, 7, 6);
                    platform.fillCells(4, 17, 13, 1, 2);
                    platform.fillCells(4, 18, 13, 2, 6);
                    platform.fillCells(14, 12, 3, 1, 2);
                    platform.fillCells(14, 13, 3, 7, 6);
                    platform.fillCells(26, 11, 2, 1, 2);
                    platform.fillCells(26, 12, 2, 8, 6);
                    platform.fillCells(31, 13, 2, 1, 2);
                    platform.fillCells(31, 14, 2, 1, 6);
                    platform.fillCells(36, 12, 2, 1, 2);
                    platform.fillCells(36, 13, 2, 7, 6);
                    platform.fillCells(47, 12, 2, 1, 2);
                    platform.fillCells(47, 13, 2, 7, 6);
                    platform.fillCells(51, 11, 2, 1, 2);
                    platform.fillCells(51, 12, 2, 1, 6);
                    platform.fillCells(55, 12, 2, 1, 2);
                    platform.fillCells(55, 13, 2, 7, 6);
                    platform.fillCells(59, 13, 2, 1, 2);
                    platform.fillCells(59, 14, 2, 6, 6);
                    platform.fillCells(63, 11, 3, 1, 2);
                    platform.fillCells(63, 12, 3, 8, 6);
                    platform.fillCells(67, 8, 3, 1, 2);
                    platform.fillCells(67, 9, 3, 11, 6);
                    if(lifts == null)
                    {
                        lifts = new Sprite[2];
                        lifts[0] = new Sprite(liftImg);
                        lifts[1] = new Sprite(liftImg);
                    }
                    lifts[0].setPosition(264,24);
                    lifts[1].setPosition(96,24);
                    break;
                    
                case 11:
                    platform.fillCells(0, 7, 3, 1, 3);
                    platform.fillCells(0, 8, 3, 12, 7);
                    platform.fillCells(6, 8, 3, 1, 3);
                    platform.fillCells(6, 9, 3, 11, 7);
                    platform.fillCells(11, 10, 3, 1, 3);
                    platform.fillCells(11, 11, 3, 9, 7);
                    platform.fillCells(16, 17, 8, 1, 3);
                    platform.fillCells(16, 18, 8, 2, 7);
                    platform.fillCells(33, 10, 3, 1, 3);
                    platform.fillCells(33, 11, 3, 9, 7);
                    platform.fillCells(40, 8, 3, 1, 3);
                    platform.fillCells(40, 9, 3, 11, 7);
                    platform.fillCells(52, 10, 2, 1, 3);
                    platform.fillCells(52, 11, 2, 9, 7);
                    platform.fillCells(54, 17, 8, 1, 3);
                    platform.fillCells(54, 18, 8, 2, 7);
                    platform.fillCells(62, 10, 2, 1, 3);
                    platform.fillCells(62, 11, 2, 9, 7);
                    platform.fillCells(67, 8, 3, 1, 3);
                    platform.fillCells(67, 9, 3, 11, 7);
                    if(lifts == null)
                    {
                        lifts = new Sprite[2];
                        lifts[0] = new Sprite(liftImg);
                        lifts[1] = new Sprite(liftImg);
                    }
                    lifts[0].setPosition(304,24);
                    lifts[1].setPosition(152,24);
                    break;
                    
                case 12:
                    platform.fillCells(0, 5, 5, 1, 2);
                    platform.fillCells(0, 6, 5, 14, 6);
                    platform.fillCells(3, 10, 5, 1, 2);
                    platform.fillCells(3, 11, 5, 9, 6);
                    platform.fillCells(7, 15, 3, 1, 2);
                    platform.fillCells(7, 16, 3, 4, 6);
                    platform.fillCells(18, 17, 3, 1, 2);
                    platform.fillCells(18, 18, 3, 2, 6);
                    platform.fillCells(21, 12, 4, 1, 2);
                    platform.fillCells(21, 13, 4, 7, 6);
                    platform.fillCells(25, 7, 5, 1, 2);
                    platform.fillCells(25, 8, 5, 12, 6);
                    platform.fillCells(33, 8, 5, 1, 2);
                    platform.fillCells(33, 9, 5, 2, 6);
                    platform.fillCells(41, 7, 5, 1, 2);
                    platform.fillCells(41, 8, 5, 12, 6);
                    platform.fillCells(46, 12, 4, 1, 2);
                    platform.fillCells(46, 13, 4, 7, 6);
                    platform.fillCells(50, 17, 3, 1, 2);
                    platform.fillCells(50, 18, 3, 2, 6);
                    platform.fillCells(61, 17, 8, 1, 2);
                    platform.fillCells(61, 18, 8, 2, 6);
                    platform.fillCells(68, 12, 2, 1, 2);
                    platform.fillCells(68, 13, 2, 7, 6);
                    if(lifts == null)
                    {
                        lifts = new Sprite[2];
                        lifts[0] = new Sprite(liftImg);
                        lifts[1] = new Sprite(liftImg);
                    }
                    lifts[0].setPosition(384,24);
                    lifts[1].setPosition(40,24);
                    break;
                    
                case 13:
                    platform.fillCells(4, 17, 10, 1, 2);
                    platform.fillCells(4, 18, 10, 2, 6);
                    platform.fillCells(4, 9, 8, 1, 2);
                    platform.fillCells(4, 10, 8, 1, 6);
                    platform.fillCells(21, 17, 10, 1, 2);
                    platform.fillCells(21, 18, 10, 2, 6);
                    platform.fillCells(24, 9, 5, 1, 2);
                    platform.fillCells(24, 10, 5, 1, 6);
                    platform.fillCells(34, 14, 3, 1, 2);
                    platform.fillCells(34, 15, 3, 1, 6);
                    platform.fillCells(39, 17, 10, 1, 2);
                    platform.fillCells(39, 18, 10, 2, 6);
                    platform.fillCells(57, 12, 3, 1, 2);
                    platform.fillCells(57, 13, 3, 7, 6);
                    platform.fillCells(62, 12, 3, 1, 2);
                    platform.fillCells(62, 13, 3, 7, 6);
                    platform.fillCells(67, 10, 3, 1, 2);
                    platform.fillCells(67, 11, 3, 9, 6);
                    if(lifts == null)
                    {
                        lifts = new Sprite[2];
                        lifts[0] = new Sprite(liftImg);
                        lifts[1] = new Sprite(liftImg);
                    }
                    lifts[0].setPosition(344,24);
                    lifts[1].setPosition(64,24);
                    break;
                    
                case 14:
                    platform.fillCells(0, 10, 3, 1, 4);
                    platform.fillCells(0, 11, 3, 9, 8);
                    platform.fillCells(5, 12, 3, 1, 4);
                    platform.fillCells(5, 13, 3, 7, 8);
                    platform.fillCells(10, 12, 3, 1, 4);
                    platform.fillCells(10, 13, 3, 7, 8);
                    platform.fillCells(21, 12, 3, 1, 4);
                    platform.fillCells(21, 13, 3, 7, 8);
                    platform.fillCells(26, 12, 3, 1, 4);
                    platform.fillCells(26, 13, 3, 7, 8);
                    platform.fillCells(31, 10, 3, 1, 4);
                    platform.fillCells(31, 11, 3, 9, 8);
                    platform.fillCells(36, 15, 11, 1, 4);
                    platform.fillCells(36, 16, 11, 1, 8);
                    platform.fillCells(49, 10, 2, 1, 4);
                    platform.fillCells(49, 11, 2, 9, 8);
                    platform.fillCells(53, 12, 2, 1, 4);
                    platform.fillCells(53, 13, 2, 7, 8);
                    platform.fillCells(64, 12, 2, 1, 4);
                    platform.fillCells(64, 13, 2, 7, 8);
                    platform.fillCells(68, 10, 2, 1, 4);
                    platform.fillCells(68, 11, 2, 9, 8);
                    if(lifts == null)
                    {
                        lifts = new Sprite[2];
                        lifts[0] = new Sprite(liftImg);
                        lifts[1] = new Sprite(liftImg);
                    }
                    lifts[0].setPosition(400,24);
                    lifts[1].setPosition(64,24);
                    break;
                    
                case 15:
                    platform.fillCells(0, 8, 3, 1, 2);
                    platform.fillCells(0, 9, 3, 11, 6);
                    platform.fillCells(6, 10, 2, 1, 2);
                    platform.fillCells(6, 11, 2, 9, 6);
                    platform.fillCells(11, 12, 3, 1, 2);
                    platform.fillCells(11, 13, 3, 7, 6);
                    platform.fillCells(17, 10, 2, 1, 2);
                    platform.fillCells(17, 11, 2, 9, 6);
                    platform.fillCells(21, 8, 3, 1, 2);
                    platform.fillCells(21, 9, 3, 11, 6);
                    platform.fillCells(32, 8, 3, 1, 2);
                    platform.fillCells(32, 9, 3, 11, 6);
                    platform.fillCells(38, 10, 2, 1, 2);
                    platform.fillCells(38, 11, 2, 9, 6);
                    platform.fillCells(43, 12, 1, 1, 2);
                    platform.fillCells(43, 13, 1, 7, 6);
                    platform.fillCells(47, 12, 1, 1, 2);
                    platform.fillCells(47, 13, 1, 7, 6);
                    platform.fillCells(51, 12, 2, 1, 2);
                    platform.fillCells(51, 13, 2, 7, 6);
                    platform.fillCells(55, 10, 2, 1, 2);
                    platform.fillCells(55, 11, 2, 9, 6);
                    platform.fillCells(64, 10, 2, 1, 2);
                    platform.fillCells(64, 11, 2, 9, 6);
                    platform.fillCells(68, 12, 2, 1, 2);
                    platform.fillCells(68, 13, 2, 7, 6);
                    if(lifts == null)
                    {
                        lifts = new Sprite[2];
                        lifts[0] = new Sprite(liftImg);
                        lifts[1] = new Sprite(liftImg);
                    }
                    lifts[0].setPosition(408,24);
                    lifts[1].setPosition(152,24);
                    break;
                    
                case 16:
                    platform.fillCells(0, 14, 8, 1, 2);
                    platform.fillCells(0, 15, 8, 1, 6);
                    platform.fillCells(16, 17, 12, 1, 2);
                    platform.fillCells(16, 18, 12, 2, 6);
                    platform.fillCells(36, 7, 3, 1, 2);
                    platform.fillCells(36, 8, 3, 12, 6);
                    platform.fillCells(47, 9, 3, 1, 2);
                    platform.fillCells(47, 10, 3, 10, 6);
                    platform.fillCells(52, 12, 3, 1, 2);
                    platform.fillCells(52, 13, 3, 1, 6);
                    platform.fillCells(64, 9, 2, 1, 2);
                    platform.fillCells(64, 10, 2, 10, 6);
                    platform.fillCells(68, 11, 2, 1, 2);
                    platform.fillCells(68, 12, 2, 8, 6);
                    if(lifts == null)
                    {
                        // Levels 16 to 18 use four lifts, the full size of the speed and direction
                        // arrays.
                        lifts = new Sprite[4];
                        lifts[0] = new Sprite(liftImg);
                        lifts[1] = new Sprite(liftImg);
                        lifts[2] = new Sprite(liftImg);
                        lifts[3] = new Sprite(liftImg);
                    }
                    lifts[0].setPosition(16,24);
                    lifts[1].setPosition(264,24);
                    lifts[2].setPosition(400,24);
                    lifts[3].setPosition(176,24);
                    break;
                case 17:
                    platform.fillCells(0, 14, 10, 1, 2);
                    platform.fillCells(0, 15, 10, 1, 6);
                    platform.fillCells(38, 11, 3, 1, 2);
                    platform.fillCells(38, 12, 3, 1, 6);
                    platform.fillCells(47, 11, 3, 1, 2);
                    platform.fillCells(47, 12, 3, 1, 6);
                    platform.fillCells(63, 11, 2, 1, 2);
                    platform.fillCells(63, 12, 2, 8, 6);
                    platform.fillCells(68, 13, 2, 1, 2);
                    platform.fillCells(68, 14, 2, 6, 6);
                    if(lifts == null)
                    {
                        lifts = new Sprite[4];
                        lifts[0] = new Sprite(liftImg);
                        lifts[1] = new Sprite(liftImg);
                        lifts[2] = new Sprite(liftImg);
                        lifts[3] = new Sprite(liftImg);
                    }
                    lifts[0].setPosition(48,24);
                    lifts[1].setPosition(112,24);
                    lifts[2].setPosition(176,24);
                    lifts[3].setPosition(384,24);
                    break;
                case 18:
                    platform.fillCells(0, 11, 4, 1, 2);
                    platform.fillCells(0, 12, 4, 8, 6);
                    platform.fillCells(8, 13, 3, 1, 2);
                    platform.fillCells(8, 14, 3, 6, 6);
                    platform.fillCells(48, 9, 2, 1, 2);
                    platform.fillCells(48, 10, 2, 10, 6);
                    platform.fillCells(54, 11, 2, 1, 2);
                    platform.fillCells(54, 12, 2, 8, 6);
                    platform.fillCells(60, 11, 2, 1, 2);
                    platform.fillCells(60, 12, 2, 8, 6);
                    platform.fillCells(66, 9, 2, 1, 2);
                    platform.fillCells(66, 10, 2, 10, 6);
                    if(lifts == null)
                    {
                        lifts = new Sprite[4];
                        lifts[0] = new Sprite(liftImg);
                        lifts[1] = new Sprite(liftImg);
                        lifts[2] = new Sprite(liftImg);
                        lifts[3] = new Sprite(liftImg);
                    }
                    lifts[0].setPosition(56,24);
                    lifts[1].setPosition(120,24);
                    lifts[2].setPosition(192,24);
                    lifts[3].setPosition(264,24);
                    break;
                    
            }
            // The map starts 64 pixels left of world x 0, matching minViewX.
            platform.setPosition(-64,-18);
            int idx = 0;
            for(;idx<grassSprites.length;++idx)
            {
                // A new sprite is made for each grass slot on every build, with 25 by 9 frames.
                // The frame comes from initializeImages and the position from the level's row of
                // grassX and grassY.
                grassSprites[idx]= new Sprite(
                        Image.createImage("/fr.png"),25,9);
                
                grassSprites[idx].setFrame(grassFrames[idx]);

                grassSprites[idx].setPosition(grassX[level-1][idx],grassY[level-1][idx]+12);

            }
            // Append order sets depth: LayerManager puts each appended layer behind the ones
            // before it. The player is frontmost, then the lifts, the boulder, the tile map and
            // grass, with the fruits and bonus fruit at the back.
            layers.append(player);
            
            if(lifts != null)
            {
                for(idx = 0;idx<lifts.length;++idx)
                {
                    layers.append(lifts[idx]);
                }
            }
            
            // createFruits must run before the boulder is appended, since it creates the boulder.
            createFruits();
            layers.append(boulder);
            
            layers.append(platform);
            for(int i=0;i<grassSprites.length;i++)
            {
            layers.append(grassSprites[i]);
            }
            for(idx=0;idx<fruits.length;++idx)
            {
                layers.append(fruits[idx]);
                
            }
            layers.append(bonusFruit);
            
            // View limits and the starting view; setViewWindow then shows world x 0 to 127.
            minViewX  = -64;
            maxViewX = 368;
            viewX = 0;
            viewStartX = 0;
            viewTarget = 0;
            layers.setViewWindow(viewX, 0, 128, 128);
            
        }catch(Exception e){System.out.println(" caught in create tiles"+e);}
        
    }
    
    /**
     * Draws the menu for state from menuParts, highlighting menuPos with the cursor sprite, and
     * advances the cursor animation once per call. resetMenuSelection must have run for this state
     * so that menuSize matches its row.
     */
    private void drawMenu(Graphics g)
    {
        try
        {
            g.drawImage(gameBGImg, 0, 0, 0);
            for(int idx=0;idx<menuSize;idx++)
            {
		if(idx==menuPos)
		{
                    // The cursor sits right of the centred label, half its length times 10 pixels
                    // from the centre. For START (5 letters) x = 64 + 25 = 89, and y is the row
                    // top minus 9.
                    sprCursor.setPosition(64+(menuParts[state][idx].length()*menuFontHeight)/2,(menuStartY-15 +idx*(menuFontHeightDiff+menuFontSpace))+6);
                    sprCursor.paint(g);
		}
		drawFont(g,menuParts[state][idx],64,menuStartY + idx*(menuFontHeightDiff+menuFontSpace),Graphics.TOP | Graphics.HCENTER,0);
            }
            sprCursor.nextFrame();
            
        }
        catch(Exception e)
        {
            System.out.println("in drawMenuScreens : "+e);
        }
        
        // State 17 draws the extra menu over this one.
        if(state == 17)
        {
            drawExtraMenu(g);
        }
        if(state == 0|| state == 3 || state == 1 || state == 2)
        drawSoftKeys(g,"SELECT",null);
        }
        
	/**
	 * The left label starts at x 2 and the right label ends at x 120. Both are drawn at y 120
	 * because drawFont treats y as the glyph top. BACK in font 1 starts at 120 - 4 × 8 = 88.
	 */
	private void drawSoftKeys(Graphics g,String lt,String rt)
	{
            if(lt!=null)
            drawFont(g,lt,2,128 - fontHeight,Graphics.BOTTOM | Graphics.LEFT,1);
            if(rt!=null)
            drawFont(g,rt,128 - fontWidth,128 - fontHeight,Graphics.BOTTOM | Graphics.RIGHT,1);
	}
	
	/**
	 * Centres the current state's menu around y 64 with 15-pixel rows: six main-menu entries start
	 * at 64 - 75/2 = 27, and three entries at 64 - 15 = 49. It also selects the first entry. state
	 * must be 0 to 3, since it indexes menuParts.
	 */
	private void resetMenuSelection()
	{
            menuSize = menuParts[state].length;
            menuStartY = 64 - ((menuSize-1)*(menuFontHeightDiff+menuFontSpace)) / 2;
            menuPos = 0;
	}
        
        // draws text from the bitmap font sheets, one clipped glyph at a time
        private void drawFont(Graphics g,String text,int x,int y,int anchor,int font)
        {
            // Empty text draws nothing, but the clip is still reset below.
            if(text.length()>0)
            {
                int glyphX = 0;
                int glyphY = 0;
                int column = 0;
                int startX=x;
                int fontSize=0;
                int glyphsPerRow=0;
                // Font 1 is the small sheet and font 2 the title sheet; any other value falls back
                // to font 0.
                if(font == 1)		
                {
                    fontSize=fontWidth;
                    glyphsPerRow=smallFontStripWidth;
                }
                else
                if(font == 2)
                {
                    fontSize=menuBigFontHeight;
                    glyphsPerRow=fontStripWidth;
                }
                else
                {
                    fontSize=menuFontHeight;
                    glyphsPerRow=fontStripWidth;
                }
                
                // Only horizontal anchoring is applied, and y is always the glyph top. Centring
                // shifts left by half a cell per character using size>>1, so MAIN MENU in font 2
                // starts at 64 - 9 × 4 = 28. Right alignment shifts by a full cell per character.
                if(anchor== (Graphics.TOP | Graphics.HCENTER))
                        startX = x- text.length()*(fontSize>>1);
                else
                if(anchor== (Graphics.TOP | Graphics.RIGHT) || anchor==(Graphics.BOTTOM | Graphics.RIGHT))
                        startX = x- (text.length()*(fontSize));
		
                 for(int idx=0;idx<text.length();idx++)
                 {
                        int glyph;
                        // Letters map to 0 to 25 counting from A, and digits to 26 to 35 by
                        // subtracting 22 from the character code ('0' is 48, giving 26). The
                        // switch then sets fixed cells for a few punctuation marks.
                        if(text.charAt(idx)>='0' && text.charAt(idx)<='9')
                            glyph=text.charAt(idx)-22;
                        else
                            glyph=text.charAt(idx)-'A';

                        switch(text.charAt(idx))
                        {
                            case '$':glyph=31;break;
                            case '%':glyph=42;break;
                            case ',':glyph=30;break;
                            case '.':glyph=29;break;
                            case ':':glyph=28;break;
                            case '[':glyph=26;break;
                            case ']':glyph=27;break;
                        }
                        // Turns the glyph index into a sheet cell: the remainder gives the column
                        // and the quotient the row. In font 0, with 7 cells per row, K is glyph
                        // 10: column 3, row 1, so the sheet offset is (30, 10).
                        column  = glyph - glyphsPerRow*(glyph/glyphsPerRow);

                        glyphX = (fontSize)*column;
                        glyphY = (fontSize)*(glyph/glyphsPerRow);

                        // Clipping to one cell and drawing the whole sheet shifted by the cell
                        // offset shows just that glyph in its slot in the line.
                        g.setClip(startX+idx*(fontSize)  //the x location 
                                    ,y,         //the y location
                                    fontSize, 	//the width to be drawn
                                    fontSize 	//the height to be drawn
                        );
                        g.drawImage(	fontImages[font],
                                        startX+idx*(fontSize)-(glyphX),	//x - location
                                        y-(glyphY),		//y - location
                                        Graphics.LEFT | Graphics.TOP);
               }

            }
            // Restores the full-screen clip so later drawing is not limited to the last glyph
            // cell.
            g.setClip(0,0, 128,128);
	}
    
        // splits the text into lines of at most 100 pixels; '~' starts a new line
        private int wrapText(String source,int length)
	{
            // Break bookkeeping: lastBreakIdx is the source index of the last space or punctuation
            // mark, and lastBreakLen is the line length up to and including it.
            String line = "";
            int lastBreakIdx = 0;
            int lastBreakLen = 0;
            int lineLen =0;
            // A fresh array of 100 lines on every call; the return value is how many were filled.
            block = new String[100];
            int counter=0;
            for(int idx=0;idx<source.length();++idx)
            {
		char ch = source.charAt(idx);
		lineLen++;
		line += source.charAt(idx);
		// The width assumes 8 pixels per character, so a line reaches the 100-pixel limit at its
		// 13th character.
		int lineWidth = line.length() * fontWidth;
		if((ch==' ')||(ch=='.')||(ch=='!')||ch=='?'||ch==','||ch=='-'||ch=='=')
                {
                        lastBreakIdx  = idx;
                        lastBreakLen = lineLen;
                }
                if(ch=='~')
                {
                    // A '~' that is the first character of a line (lineLen 1) stores nothing, so a
                    // '~' at the very start or right after another '~' adds no blank line.
                    // Otherwise the line before it is stored without the '~'.
                    if(lineLen != 1)
                    {
                        if(line.length()>0)
                            block[counter] = line.substring(0,line.length()-1);                  
                        else
                            block[counter] ="" ;
                        counter++;
                    }
                    line ="";
                    lineLen=0;
                    lastBreakLen=0;
                }
		
		// A line is closed when it is 13 characters wide or the source has ended.
		if(lineWidth>=100 || idx >=source.length()-1)
		{	
                    // With no break point, the first 12 characters are stored and idx is stepped
                    // back so the 13th character starts the next line. At the end of the text, the
                    // rest is stored and the count returned.
                    if(lastBreakLen<=0)
                    {
                            if(lineWidth>=100)
                            {
                                    if(line.length() > 0)
                                        block[counter] = line.substring(0,line.length()-1);                  
                                    else
                                        block[counter] ="" ;
                                                                  
                                    line ="";
                                    idx--;
                                    counter++;
                                    lineLen=0;
                                    lastBreakLen=0;
	
                            }
                            else
                            {
                                block[counter] = line.substring(0,line.length());		
                                return ++counter;
                            }				
                    }
                    else
                    {
                            // With a break point, a short line can only mean the text ended, so it
                            // is stored whole. Otherwise the line is cut after the break character
                            // and scanning resumes just past it. The help text's first line
                            // becomes TRY TO CATCH with its trailing space, 13 characters, and the
                            // next line starts at AS.
                            if(lineWidth<100)
                            {
                                    block[counter] = line.substring(0, 
									line.length());
                                    
                                    counter++;
                                    return counter;
                            }
                            else{
				block[counter] = line.substring(0,lastBreakLen);
				idx = lastBreakIdx;
                                counter++;
                                line ="";
                                lineLen=0;
                                lastBreakLen=0;
                            }
                    }
                }
            }
		
	    return counter;
	}

	/**
	 * Draws block lines from startLine onward, one every 16 pixels (8 + fontHeight) from y 40,
	 * centred at x 64 in font 1. size sets how many fit: 100 gives 6 lines for help and 200 gives
	 * 12 for about. The count is stored in linesToShow for paging and drawArrow.
	 */
	private void drawText(Graphics g,int x,int y,int anchor,int color,int size)
	{		
            g.setColor(color);
            int next_line;
            int i;
	 
            next_line = 8 + fontHeight;
            linesToShow = size/next_line;
            for(i=startLine;i<(startLine+linesToShow);++i)
            {
                if(block[i]==null)continue;
                drawFont(g,block[i],64,(i-startLine)*next_line+40,Graphics.TOP | Graphics.HCENTER,1);
            }
	}
        /**
         * The arrow image holds two halves. The left half is shown at the top when lines are
         * scrolled off above, and the right half at the bottom when more lines remain below.
         */
        private void drawArrow(Graphics g)
        {
            if(startLine>0)
            {	//up
                g.setClip(58,0,
                                (arrow_highlightImg.getWidth()/2),
                                (arrow_highlightImg.getHeight())
                );

                g.drawImage(arrow_highlightImg,
                                58,0,Graphics.TOP | Graphics.LEFT);
            }
            if((startLine+linesToShow)<noOfLines)
            {
                    //down
                g.setClip(76-(arrow_highlightImg.getWidth()/2),
                                  128-(arrow_highlightImg.getHeight()),
                                (arrow_highlightImg.getWidth()/2),
                                (arrow_highlightImg.getHeight())
                );
                g.drawImage(arrow_highlightImg,
                                76,128-(arrow_highlightImg.getHeight()),Graphics.TOP | Graphics.RIGHT);
            }
            g.setClip(0,0,   128,128);	
        }
	

        /**
         * Lays out entries as drawMenu does, but takes the labels from menuParts row 4 rather than
         * the row for state; any exception is printed.
         */
        private void drawExtraMenu(Graphics g)
        {
            try
		{
                    g.drawImage(gameBGImg, 0, 0, 0);
                    for(int idx=0;idx<menuSize;idx++)
                    {
				if(idx==menuPos)
				{
                                    sprCursor.setPosition(64+(menuParts[4][idx].length()*menuFontHeight)/2,(menuStartY-15 +idx*(menuFontHeightDiff+menuFontSpace))+6);
                                    sprCursor.paint(g);
                                }
				drawFont(g,menuParts[4][idx],64,menuStartY + idx*(menuFontHeightDiff+menuFontSpace),Graphics.TOP | Graphics.HCENTER,0);
                            }
                            sprCursor.nextFrame();
		}
		catch(Exception e)
		{
                    System.out.println("in drawMenuScreens : "+e);
		}
	
        }
    /**
     * The frame loop, which runs until running turns true. Each pass updates the current state,
     * hands polled keys to the player during play, handles one pending key press, keeps the menu
     * music going, repaints, and sleeps for the rest of 50 ms. An exception inside a pass is
     * printed and the loop continues; after the loop ends, sound stops and the midlet is
     * destroyed.
     */
    public final void run()
    {
       while(!running){
            
            try{
                long timeStart = System.currentTimeMillis();
                try{
                switch(state)  {
                    case -1: //splash screen
                        // On the first splash, after SPLASH_TIME it switches to the second image
                        // and restarts the timer. On the second, after another SPLASH_TIME it goes
                        // to the main menu and starts sound 0.
                        if(splashNoToShow==0)
                        {
                            if ((System.currentTimeMillis()- timeToUpdate) > SPLASH_TIME)
                            {
                                splashNoToShow=1;
                                timeToUpdate = System.currentTimeMillis();
                            }
                            break;
                        }
                        if ((System.currentTimeMillis()- timeToUpdate) > SPLASH_TIME)
                        {
                            state = 0;
                            resetMenuSelection();
                            sound.play(0);
                        }
                        break;
                    case 3: //pause screen
                    case 13: //interrupted pause
                    	// Sound is stopped again on every frame while paused.
                    	sound.stop();
                    	break;	
                    
                    case 6: //game
                        // Per-frame play order: player movement and animation, weather, lifts,
                        // boulder, fruit, view window and clock, then the lives and level-complete
                        // checks.
                        player.move();
                        player.animate();
                        try
                        {
                             switch(level)
                                {
                                //rain
                                case 2:
                                    for(int idx=0;idx<4;++idx)
                                    rainSprite[idx].nextFrame() ;
                                    // Rainbow opacity rises one step per frame in seconds 22 to
                                    // 40, capped at 30.
                                    if(levelTime>=22 && levelTime<=40 && rainStrength<30)
                                    {
                                        rainStrength++;
                                    }
                                break;

                                //snow
                                case 5:
                                case 9:
                                case 10:
                                case 12:
                                case 13:
                                case 16:
                                case 17:
                                case 18:
                                for(int idx=0;idx<8;++idx)
                                {
                                    // Each flake falls 4 to 13 pixels per frame. Once below the
                                    // screen, it restarts at y -10 at a random x from 0 up to 128
                                    // minus its width.
                                    int fallStep = 4 + Math.abs(random.nextInt() % 10);
                                    snowY[idx]+=fallStep;
                                    if(snowY[idx]>128+snow[idx].getHeight())
                                    {
                                        snowY[idx] = -10;
                                        snowX[idx] = Math.abs(random.nextInt() % (128-snow[idx].getWidth()));                                              
                                    }
                                }
                                break;
                                default:
                                break;
                                }
                         }
                        catch(Exception e)
                        {
                            System.out.println("caught in update level features "+e);
                        }
                        
                        // Lifts move on every frame. A lift touching the player sets player.state
                        // to 1 and carries the player, putting its reference point half the
                        // player's height above the lift top (5 lower when going up). A stopped,
                        // visible boulder is moved along so its bottom sits 40 pixels below the
                        // player's top.
                        if(lifts != null)
                        {
                            for(int idx = 0; idx<lifts.length; idx++)
                            {
                                int q = idx;
                                onLift = false;
                                if(lifts[q].collidesWith(player, false))
                                {
                                	onLift = true;
                                	player.state = 1;
                                	if(!boulder.stopped && !boulder.isVisible())
                                        {
                                            player.setFrameSequence(Player.walkFrames);
                                            player.setFrame(0);
                                        }
                                }
                                if(down[q])
                                {
                                    lifts[q].setPosition(lifts[q].getX(),lifts[q].getY()+speed[q]);
                                    if(onLift)
                                    {
                                        player.setRefPixelPosition(player.getRefPixelX(),lifts[q].getY()-player.getHeight()/2);
                                        if(boulder.stopped && boulder.isVisible())
                                        boulder.setPosition(boulder.getX(),player.getY()+40-boulder.getHeight());
                                    }
                                }
                                else
                                {
                                    lifts[q].setPosition(lifts[q].getX(),lifts[q].getY()-speed[q]);
                                    if(onLift)
                                    {
                                        player.setRefPixelPosition(player.getRefPixelX(),lifts[q].getY()-player.getHeight()/2+5);
                                        if(boulder.stopped && boulder.isVisible())
                                        boulder.setPosition(boulder.getX(),player.getY()+40-boulder.getHeight());
                                    }
                                }
                                // Direction flips at the limits. A lift going down at speed 5 from
                                // y 24 reaches 129 and turns; going up, it turns at 32 or less.
                                if(lifts[q].getY() >= liftBottomY[q])
                                {
                                    down[q] = false;
                                }
                                else if(lifts[q].getY() <= liftTopY[q])
                                {
                                    down[q] =true;
                                }
                            }
                        }
                        
                        // The boulder appears in the second equal to boulderTime, then falls on
                        // the tile map during the next 19 seconds while it is visible.
                        if(levelTime == boulderTime)
                        {
                       	 boulder.showCentered();	  
                        }
                        if(levelTime>boulderTime && levelTime<(boulderTime+20) && boulder.isVisible())
                        {
                            boulder.fall(platform);
                        }
                        if(boulder.stopped)
                        {
                            boulder.checkHitEffect();
                        }
                        // levelTime stays a multiple of 8 for a whole second, so throughout that
                        // second the fruit at fallingFruitIndex is placed at the top on every
                        // frame and a new index is drawn each time. Second 0 counts, so this also
                        // happens right at level start.
                        if(levelTime % 8 == 0)
                        {
                            fruits[fallingFruitIndex].placeAtTop(random.nextInt());
                            fallingFruitIndex = Math.abs(random.nextInt() % 3) ;
                        }
                        for(int idx=0;idx<fruits.length;++idx)
                        {
                            // Only the chosen fruit falls, and it is always one of indices 0 to 2,
                            // which belong to the first group made by createFruits (at least five
                            // in every level). All fruits animate.
                            if(idx == fallingFruitIndex)
                            {
                                fruits[idx].advance(platform);
                            }
                            fruits[idx].nextFrame();
                            // While the level is still running, a hit fruit of kind 2 or 3, or any
                            // hit fruit when comboCount is 2, plays sprEffect at the player's
                            // point in screen coordinates. On the last frame the effect is hidden
                            // and replaced by a fresh life-bonus effect.
                            if(fruits[idx].hit && fruitsCaught<totalFruits
                                    && (fruits[idx].kind==2 || comboCount==2 || fruits[idx].kind==3))
                            {
                                sprEffect.setPosition(player.pointX - viewX,player.pointY);
                                sprEffect.nextFrame();
                                if(sprEffect.getFrame() == sprEffect.getFrameSequenceLength()-1)
                                {
                                    sprEffect.setVisible(false);
                                    comboCount = 1;
                                    loadLifeBonusEffect();
                                }
                            }
                        }
                        bonusFruit.nextFrame();
                        // The view window follows viewX, which scrollView updates.
                        layers.setViewWindow(viewX, 0, 128, 128);
                        // Example: started at 10,000 ms, paused for 3,000 ms, and now 20,000 ms
                        // gives (20000 - 13000) / 1000 = 7 seconds.
                        levelTime = (int)((System.currentTimeMillis() - (startTime+pausedInterval))/1000);
                	// With no lives left, play switches to the game over screen.
                	if(player.lives == 0)
                    	{
                            state = 15;	
                    	}
                     
                	// Level complete: the level-over sprite is built once (guarded by levelOver),
                	// centred on screen and advanced every frame. At its 33rd entry the state
                	// moves to the level details screen.
                	if(fruitsCaught>=totalFruits)
                	{
                            if(!levelOver)
                            {
                                try
                                {
                                sprEffect = new Sprite(Image.createImage("/level-over.png"),21,20);
                                sprEffect.setFrameSequence(lvlOverIdx);
                                sprEffect.setPosition(64-sprEffect.getWidth()/2,64-sprEffect.getHeight()/2);
                                sprEffect.setFrame(0);
                                sprEffect.setVisible(false);
                                }
                                catch(Exception e)
                                {
                                    System.out.println(" caught in creating LevelOver image"+e);
                                }
                        
                                levelOver = true;
                            }
                            sprEffect.setVisible(true);
                            sprEffect.nextFrame(); 
                            if(sprEffect.getFrame() == sprEffect.getFrameSequenceLength()-1)
                            {
                        	state = 10;
                                levelOver = false;
                            }
                	}
                        break;
                        
                    // New game resets level, lives and score and shows the next-level screen; the
                    // level itself is built when select is pressed there.
                    case 9: //new game
                        level = 1;
                	player.lives = 3;
                        score =0;
                	state = 14;
                        break;

                    // Continue rebuilds the saved level straight away from the values loadGame
                    // read, restarting the clock.
                    case 11: //continue
                     	loadGame(); 
                	pausedInterval = 0;
                	pausedTime = 0;
                	layers = null;
                	lifts =null;
                	sprEffect = null;
                	createBackground();
                	createTiles();
                        startTime = System.currentTimeMillis();
                        state = 6; 
                        player.state = 1;
                        break;

                    case 15:
                    	System.gc();
                	break;  

                    default:
                        break;
                }	
            		}catch (Exception e)
            		{System.out.println("in update game :"+e);}
        
        // Polled keys go to the player only in play, and not while player.state is 5, the
        // level-over animation runs or the boulder has stopped.
        keyInput = getKeyStates();
        
		if(state==6 && player.state!=5 && !levelOver && !boulder.stopped)
        {
            player.handleInput(keyInput);
        }
                
        // One pending press is handled per frame. On the splash, any key skips to the main menu
        // once the second image shows. Otherwise keyCode -6 or the FIRE action selects, the right
        // soft key goes back, and the other branches move menus, pages and volume.
        if (keyPressed)
        {
            if (state == -1)
            {
                if (splashNoToShow==1)
                {
                    state = 0;
                    resetMenuSelection();
                    sound.play(0);
                }
            }
            else if ((keyCode==-6|| getGameAction(keyCode)==FIRE))
            {
                switch (state)
                {
                    case 0:
                        if(menuPos==0)
                        {
                            state = 1;
                        	resetMenuSelection();
                        }
                        else
                        if(menuPos ==1)
                        {       
                            soundConfirm=0;
                            state = 12;
                        }
                        else
                        if(menuPos ==2)
                        {       
                            state = 4;
                        }
                        else
                        if(menuPos ==3)
                        {
                        	noOfLines = wrapText(helpText, 100);
                            startLine = 0;
                            state = 7;
                        }
			else
                        if(menuPos ==4)
                        {
                            noOfLines = wrapText(aboutText, 100);
                            startLine = 0;
                        	state = 8;
                        }
                        else
                        if(menuPos ==5)
                        {
                            exitConfirm = 1;
                            state = 5;
                        }
                        break;
                        	
                    // Start menu: new game, continue from the save, or back to the main menu.
                    case 1:
                	if(menuPos ==0)
                        {
                            state = 9;
                        }
			else
                        if(menuPos ==1)
                        {
                            state = 11;
                        }			
                        else
                        if(menuPos ==2)
                        {
                        	state = 0;	
                        	resetMenuSelection();
                        }
                        break;
                                
                     // Options menu; entry 1 opens state 17.
                     case 2:
                	if(menuPos ==0)
                        {
                            state = 12;
                        }			
                        else 
                        if(menuPos ==1)
                        {
				state = 17;
                        }
                        else
                        if(menuPos ==2)
                        {
                                state = 0;
				resetMenuSelection();	
                        }
                        break;
				
                    // Pause menu. Resuming adds the time spent paused to pausedInterval so that
                    // levelTime does not jump.
                    case 3:            
                	if(menuPos ==0)
                        {
                            pausedInterval += System.currentTimeMillis() - pausedTime;
                            state = 6;
                        }
			else
                        if(menuPos ==1)
                        {
                          soundConfirm=1;
                          state = 12;
                        }
                        else
                        if(menuPos ==2)
                        {
                            exitConfirm = 0;
                            state = 5;
                        }
                        break;
                            
			// From the pause menu (exitConfirm 0), the current volume, score, level and lives are
			// kept through loadGame and saved, then the main menu opens. From the main menu, only
			// the volume is saved and running is set, which ends the loop and destroys the midlet.
			case 5:
                        if(exitConfirm == 0)
                        {
                            saveSound = soundVolume;
                            saveScore = score;
                            saveLevel = level;
                            saveLives = player.lives;
                            loadGame();
                            soundVolume = saveSound;
                            score = saveScore;
                            level = saveLevel;
                            player.lives= saveLives;
                            saveGame();
                            state = 0;
                            resetMenuSelection();
                        }
		       else
		       {
                           saveSound = soundVolume;
                           loadGame();
                           soundVolume = saveSound;
                           saveGame();
                           running = true;
		       }
                       break;
			
			// After level 18 there is no next level, so select shows game over.
			case 10:
		if(level!=18)
                {
                    level++;
                    state = 14;
                }
                else
                {
                    state = 15;
                } 
                        break;
                case 13: //resume after interruption
                    state = savedState;
                	break;
                    
                // Builds and starts the level. It picks a random boulder second from 0 to 19 and a
                // falling fruit from 0 to 2, and resets the clock and pause time. It clears
                // layers, lifts and the effect so createBackground and createTiles make new ones,
                // then starts sound 6 and begins play.
                case 14: //level start
                	boulderTime = Math.abs(random.nextInt() % 20) ;
                	fallingFruitIndex = Math.abs(random.nextInt() % 3) ;
                	startTime = 0;
                	levelTime = 0;
                	pausedInterval = 0;
                	pausedTime = 0;
                	layers = null;
                	lifts =null;
                	sprEffect = null;
                	createBackground();
                	createTiles();
                	System.gc();
                    sound.stop();
                    sound.play(6);
                	startTime = System.currentTimeMillis();
                	state =6;
                	break;
                // A score equal to the lowest record still qualifies. Name entry starts blank: six
                // spaces, no letters and no repeat.
                case 15:
                    if(score >=recordScores[noOfRecords-1])
                    {
                        state = 16;
                        takeInput = true;
                        for(int i=0;i<maxNameLen;i++)
                        name[i] =' ';
                        currentNameLen = 0;
                        repeatIndex = 0;
                        lastNumberPressed = -1;
                    }
                    else
                        state = 4;
                    break;
                default:
                    break;
                    }
         }
        else if(keyCode==-7) //right soft key
        {
            // Backing out: high scores, help and about return to the main menu, and the exit
            // confirmation returns to where it came from. In play it opens the pause menu and
            // starts timing the pause.
            switch(state)
            {
                case 4:
                    state = 0;
                    resetMenuSelection();
                    break;
                case 5:
                    if(exitConfirm == 0)
                    {
                        state = 3;
                        resetMenuSelection();
                        break;
                    }
                    state = 0;
                    resetMenuSelection();
                    break;
                case 6:
                    state = 3;
                    resetMenuSelection();
                    pausedTime = System.currentTimeMillis();
                    break;
                case 7:
                case 8:
                    state = 0;
                    resetMenuSelection();
                    break;
                // Opened from the main menu, the volume screen saves only the new volume. Opened
                // from the pause menu, saveGame runs before score, level and lives are restored.
                // So only the volume changes in the record, while play resumes with the current
                // values.
                case 12:
                    if(soundConfirm == 0)
                    {
                        saveSound = soundVolume;
                        loadGame();
                        soundVolume = saveSound;
                        saveGame();
                        state = 0;
                        resetMenuSelection();
                        break;
                    }
                    saveScore = score;
                    saveLevel = level;
                    saveLives = player.lives;
                    saveSound = soundVolume;
                    loadGame();
                    soundVolume = saveSound;
                    saveGame();
                    score = saveScore;
                    level = saveLevel;
                    player.lives= saveLives;
                    state = 3;
                    resetMenuSelection();
                    break;
                // At least one letter is needed. The score then replaces the lowest record, the
                // table is rewritten and re-sorted, and the high score table is shown.
                case 16:
                    if(currentNameLen >= 1)
                    {
                        takeInput = false;
                        System.gc();
                        insertHighScore(score);
                        state = 4;
                    }
                    break;
                default:
                    break;
            }
        }
        else if(keyCode==-2)
        {
            // Key -2 moves the menu highlight to the next entry in menus 0 to 3 and 17, wrapping
            // to 0 after the last. On help and about it scrolls down by one line while lines
            // remain below.
            if(state >=0 && state<=3)
            {
                if(menuPos>=menuSize -1)
                    menuPos=0;
                else
                    menuPos++;	
            }
		else if(state==8)
                    {
                        if((startLine+linesToShow)<noOfLines)
                            startLine++;
                    }
			else if(state==7)
                    {
                        if((startLine+linesToShow)<noOfLines)
                            startLine++;
                    }else
                    if(state ==17)
                    {
                        if(menuPos>=menuSize -1)
                            menuPos=0;
                        else
                            menuPos++;	
                    }
        }
        else if(getGameAction(keyCode)==UP)
        {
            if(state >=0 && state<=3)
            {
                if(menuPos<=0)
                    menuPos=menuSize-1;
                else
                    menuPos--;	
            }
            else if(state==8)
            {
                if(startLine>0)
                    startLine--;
            }
            else if(state==7)
            {
                if(startLine>0)
                    startLine--;
            } 
            if(!player.landed && !upKeyReleased)
            {
                doubleJumpFlag = true;
            }
        } 
        else if(getGameAction(keyCode)==LEFT)
        {
            // Left and right change the volume by 5 within 0 to 50 and apply it at once.
            if(state == 12 && soundVolume!=0)
            {
                soundVolume-=5;
                sound.setVolume(soundVolume);
            }
        }
        else if(getGameAction(keyCode)==RIGHT)
        {
            if(state == 12 && soundVolume<50)
            {
                soundVolume+=5;
                sound.setVolume(soundVolume);
            }
        }
        else if(keyCode==KEY_POUND && state==6)
        {
            startTime = 0;
       	    if(level==18)
                    level=18;
                else
            	state = 10;
        }
            
        	// Cleared only when a press was handled, so at most one press acts per frame.
        	keyPressed = false;
    	}
    	if(isShown())
        {
            // While the canvas is visible, the other non-play screens restart sound 0 whenever
            // sound.players[0].getState() is not 400, except the splash and pause; the pause menu
            // keeps sound stopped.
            if(state != 6 && state != -1 && state != 3)
            {
                if(sound.players[0].getState() != 400)
                {
                    sound.play(0);
                }
            }
            else if(state == 3)
            {
                sound.stop();
            }
        }
        // Frames aim at 50 ms, so after 12 ms of work the thread sleeps 38 ms. An interrupt ends
        // the loop.
        repaint();
        long timeEnd = System.currentTimeMillis();
        int timeTaken = (int)(timeEnd - timeStart);
        if(timeTaken < 50)
        {
            try
            {
                Thread.sleep(50 - timeTaken);
            }catch (InterruptedException e)
            {
                    running = true;
                    sound.stop();
            }
        }
        }
        catch(Exception e)
		{System.out.println("Exception caught :"+e);  }
	}
	sound.stop();
	midlet.destroyApp(true);
    }

	/**
	 * World x of the tile map's left edge, which is -64 after createTiles.
	 */
	final int getTileX()
	{
		return platform.getX();
	}

	/**
	 * Moves the view target 12 pixels per call, or 4 while player.state is 3; flag true moves it
	 * left. viewX then eases toward the target by a third of the gap plus 4, so from viewX 0 and
	 * target -12 it steps 8 to -8. canScrollLeft and canScrollRight report the limits.
	 */
	final void scrollView(boolean flag)
	{
            if(flag)
            {
                if(player.state==3)
                    viewTarget-=4;
                else
                    viewTarget-=12;
                if(viewX<viewTarget)
                    viewX+= (viewTarget-viewX)/3 + 4 ;
                else
                    if(viewX>viewTarget)
                        viewX-=(viewX-viewTarget)/3 + 4 ;
            }
            else 
            {
                if(player.state==3)
                    viewTarget+=4;
                else
                    viewTarget+=12;
                    
                if(viewX<viewTarget)
                    viewX+=(viewTarget-viewX)/3 + 4;
                else
                if(viewX>viewTarget)
                    viewX-= (viewX-viewTarget)/3 + 4 ; 
            }
	}
	/**
	 * True while viewX is below 368, the rightmost start that keeps the 128-pixel window on the
	 * map.
	 */
	final boolean canScrollRight()
	{
		if(viewX < maxViewX) 
		{
			return true;
		}
		return false;
	}
	/**
	 * True while viewX is above the map's left edge at -64.
	 */
	final boolean canScrollLeft()
	{
		if(viewX > minViewX)
		{
			return true;
		}
		return false;
	}

	/**
	 * If hidden during play, the pause menu opens and the pause clock starts. If hidden on any
	 * other screen except splash, pause and state 13, the state is kept in savedState and the
	 * resume screen shown. Sound stops unless the state is splash, play or 13; in play, the pause
	 * handling in run stops it.
	 */
	protected final void hideNotify()
      {
              if(state != -1 && state != 6 && state != 13)
              {
                  sound.stop();
              }
              if(state == 6)
              {
              	  pausedTime = System.currentTimeMillis();
              	  state = 3;
              	  resetMenuSelection();
              }
              else if(state !=-1 && state !=6 && state !=3 && state !=13)
              {
              	savedState = state;
              	state = 13;
              }
      }
    
    /**
     * Only repaints; the state chosen in hideNotify stays until the player selects.
     */
    protected final void showNotify()
    {
        repaint();
    }
    
    /**
     * First run only: creates db2 and adds the default save (level 1, score 0, volume 20, 3 lives)
     * as four ints. As the first record in a new store it gets id 1, the id loadGame and saveGame
     * use. The fields are set to these defaults too.
     */
    private void createNewSaveRecord()
    {
        ByteArrayOutputStream outputBytes  = new ByteArrayOutputStream(); 
        DataOutputStream      outputData = new DataOutputStream(outputBytes);
        try
        {
            SaveRec = RecordStore.openRecordStore("db2", true); 
            level = 1;
            score =0;
            soundVolume =20;
            player.lives =3;
            outputData.writeInt(level);          
            outputData.writeInt(score);  
            outputData.writeInt(soundVolume);  
            outputData.writeInt(player.lives);
            
        }
        catch(Exception e){System.out.println("caught in create new record store" + e);}
        byte[] byteB  = outputBytes.toByteArray();
        try
        {
             SaveRec.addRecord(byteB, 0, byteB.length);
             outputData .close();  
        }
        catch (RecordStoreException rse)
        {
            System.out.println("caught in adding the record to record store "+rse);
        }
        catch(IOException IO){System.out.println(" caught here" + IO);}
    }
        /**
         * Writes level, score, volume and lives over record 1 in that order. The first open
         * creates the store if needed and closes it at once.
         */
        private void saveGame()
        {
            try
            {
                RecordStore.openRecordStore("db2", true).closeRecordStore();
            }catch(Exception e){System.out.println(" caught in save"+e);}
            ByteArrayOutputStream outputBytes  = new ByteArrayOutputStream(); 
            DataOutputStream      outputData = new DataOutputStream(outputBytes);
            try
            {
                outputData.writeInt(level);          
                outputData.writeInt(score);  
                outputData.writeInt(soundVolume);  
                outputData.writeInt(player.lives);
            }catch(Exception e){System.out.println(" caught in save "+e);}
            byte[] byteB  = outputBytes.toByteArray();
            try
            {
                SaveRec = RecordStore.openRecordStore("db2",true);
                SaveRec.setRecord(1, byteB, 0, byteB.length);         
            }
            catch (Exception rse)
            {
                System.out.println("caught in adding the record to record store in save "+rse);
            }
            try{SaveRec.closeRecordStore();
            outputData .close();
            }
            catch(Exception e){System.out.println(" caught in save 0"+e);}
        }
        /**
         * Reads record 1 back in write order, overwriting level, score, soundVolume and
         * player.lives. A failure is printed, and fields read before it keep their new values.
         */
        private void loadGame()
        {
            try
            {
                SaveRec = RecordStore.openRecordStore("db2", true);
            }catch(Exception e){System.out.println(" caught in load "+e);}

            try
            {
                ByteArrayInputStream inputBytes = new ByteArrayInputStream(SaveRec.getRecord(1)); 
                DataInputStream inputData = new DataInputStream(inputBytes);
                level = inputData.readInt(); 
                score = inputData.readInt();
                soundVolume = inputData.readInt();
                player.lives = inputData.readInt();
                SaveRec.closeRecordStore();
                inputData.close();
            }catch(RecordStoreException rse){System.out.println(" caught in load 1"+rse);}
            catch(Exception e){   System.out.println(" caught in load 2 "+e);}
        }
       
    /**
     * writeAll true writes five default entries (name XXXXXX, score 0) into the open, empty store.
     * writeAll false deletes the store, which must be closed for that, as populateRecords left it.
     * It then recreates the store with the current arrays and reads it back through compare so the
     * arrays come out sorted, highest at index 0. The store is closed at the end.
     */
    private void writeHighScores(boolean writeAll)
    {
        try
        {	
            if(!writeAll)
            {
                RecordStore.deleteRecordStore("HighScore");
                highS  = RecordStore.openRecordStore("HighScore", true);
            } 
            for(int i=0;i<noOfRecords;++i)
            {
                if(writeAll)
                {
                    recordNames[i] = "XXXXXX";
                    recordScores[i] = 0;
                }
                ByteArrayOutputStream byteoutputStream=new ByteArrayOutputStream();
                DataOutputStream dataoutputStream=new DataOutputStream(byteoutputStream);
		dataoutputStream.writeInt(recordScores[i]);
                dataoutputStream.writeUTF(recordNames[i]);
                dataoutputStream.close();
                byte[] record =byteoutputStream.toByteArray();
                highS.addRecord(record,0,record.length);                       
            }
            if(!writeAll)
            {
                // The ascending enumeration is filled from the last index down, so the largest
                // score lands at index 0.
                RecordEnumeration enumr = highS.enumerateRecords(null, this, false);
                int i = noOfRecords - 1;
                while(enumr.hasNextElement())
                {
                    byte[] record = enumr.nextRecord();
                    ByteArrayInputStream byteInputStream=  new ByteArrayInputStream(record, 0, record.length);
                    DataInputStream dataInputStream = new DataInputStream(byteInputStream);
                    recordScores[i] = dataInputStream.readInt();
                    recordNames[i] = dataInputStream.readUTF();
                    dataInputStream.close();
                    i--;
                }
            }
            highS.closeRecordStore();  
                   
        }
        catch(Exception e){System.out.println("Record Store Writing exception "+e);}
    }
    /**
     * Loads the table at start-up: an empty store gets defaults; otherwise records are enumerated
     * lowest first and stored from index 4 down to 0.
     */
    private void populateRecords()
    {
        try
        {     
            if(highS.getNumRecords() == 0)
            {
                writeHighScores(true);
                return;
            }   
            RecordEnumeration enumr = highS.enumerateRecords(null, this, false);
            int i = noOfRecords - 1;
            while(enumr.hasNextElement())
            {
                byte[] record = enumr.nextRecord();
                ByteArrayInputStream byteInputStream=  new ByteArrayInputStream(record, 0, record.length);
                DataInputStream dataInputStream = new DataInputStream(byteInputStream);  
                recordScores[i] = dataInputStream.readInt();
                recordNames[i] =dataInputStream.readUTF();
                dataInputStream.close();
                i--;
            }
            highS.closeRecordStore();
        }catch(Exception e){System.out.println("caught in populate records "+e);}
    }

    /**
     * The new score overwrites the lowest entry at the last index, and writeHighScores then
     * re-sorts, so a score that ties or beats it takes its place.
     */
    private void insertHighScore(int newScore)
    {
        recordScores[noOfRecords-1] = newScore;
        recordNames[noOfRecords-1] = new String(name);
        try
        {
            writeHighScores(false);
        }
        catch(Exception e){System.out.println(" error in insert score "+e);}
    }
    
     /**
      * Orders records by the big-endian int that writeInt put in their first four bytes, so bytes
      * 00 00 01 2C give 300. Lower scores PRECEDE, so enumeration is ascending.
      */
     public final int compare(byte[] buffer, byte[] buffer2)
    {
        int scores1 = ((buffer[0] & 0xFF) << 24) | ((buffer[1] & 0xFF) << 16) | ((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF);
        int scores2 = ((buffer2[0] & 0xFF) << 24) | ((buffer2[1] & 0xFF) << 16) | ((buffer2[2] & 0xFF) << 8) | (buffer2[3] & 0xFF);
        int c = scores1 < scores2 ? -1 : (scores1 == scores2 ? 0 : 1);
        if(c == 0)
            return RecordComparator.EQUIVALENT;
        if(c < 0)
            return RecordComparator.PRECEDES;
        else
            return RecordComparator.FOLLOWS;
        
    }
    /**
     * Name entry works on key release: keys 2 to 9 type letters multi-tap style, -8 deletes the
     * last character, and -4 ends the repeat window so the next press starts a new letter.
     * Releasing -3 or -4 also resets the player's frame.
     */
    protected final void keyReleased(int keyCode) {
	if ((keyCode==-3) || (keyCode==-4)) {player.setFrame(0);}
        upKeyReleased = false;
        if(state == 16 && takeInput)
        {
            // Only keys 2 to 9 pass this test.
            if(keyCode>KEY_NUM1 && keyCode<=KEY_NUM9)
            {
                // A repeat needs the same key, a press before keyReleasedTime and a letter to
                // replace. It steps back one slot and rewrites it, so even a full six-letter name
                // can cycle its last letter.
                if(lastNumberPressed == keyCode && keyReleasedTime >System.currentTimeMillis() && currentNameLen>0)
                {
                    // same key pressed again in time: replace the last letter with the next one on that key
                    currentNameLen--;
                    repeatIndex++;
                    keyReleasedTime = System.currentTimeMillis() + KEY_RELEASE_TIMEOUT;
                    lastNumberPressed = keyCode;
                    switch(keyCode)
                    {
                         case KEY_NUM1:
                             switch(repeatIndex)
                             {
                                 case 1:
                                    name[currentNameLen] = '_';
                                 break;
                                 case 2:
                                    name[currentNameLen] = '+';
                                 break;
                                 case 3:
                                    name[currentNameLen] = ':';
                                 break;
                                 case 4:
                                    name[currentNameLen] = '?';
                                 break;
                                 default:
                                    repeatIndex=0;
                                    name[currentNameLen] = '-';
                                 break;
                             }
                         break;
                        // Key 7 (code 55) gives 55 + 15 + 10 = 80, P, then Q, R and S, the digit 7
                        // on the fifth press, and P again on the sixth.
                        case KEY_NUM7:
                             if(repeatIndex < 4)
                             {
                                name[currentNameLen] = (char)(keyCode+15+ 2*(keyCode-50) + repeatIndex);
                             }
                             else if(repeatIndex == 4)
                             {
                                name[currentNameLen] = (char)keyCode;
                             }
                             else
                             {
                                repeatIndex = 0;
                                name[currentNameLen] = (char)(keyCode +15 + 2*(keyCode-50));
                             }
                        break;
                        // Key 8 cycles T, U, V, then the digit 8, then T again.
                        case KEY_NUM8:
                             if(repeatIndex < 3)
                             {
                                name[currentNameLen] = (char)(84 + repeatIndex);
                             }
                             else if(repeatIndex == 3)
                             {
                                name[currentNameLen] = (char)keyCode;
                             }
                             else
                             {
                                repeatIndex = 0;
                                name[currentNameLen] = 'T';
                             }
                        break;
                        // Key 9 cycles W, X, Y, Z, then 9, then W again.
                        case KEY_NUM9:
                             if(repeatIndex < 4)
                             {
                                name[currentNameLen] = (char)(87 + repeatIndex);
                             }
                             else if(repeatIndex == 4)
                             {
                                name[currentNameLen] = (char)keyCode;
                             }
                             else
                             {
                                repeatIndex = 0;
                                name[currentNameLen] = 'W';
                             }
                        break;
                            // Keys 2 to 6: code + 15 + 2 × (code - 50) gives the first letter, so
                            // 2 gives A, 3 gives D and 6 gives M. Two more letters follow, then
                            // the digit itself, then the first letter again. Pressing 2 five times
                            // in time gives A, B, C, 2, A.
                            default:
                                if(repeatIndex < 3)
                                {
                                    name[currentNameLen]  = (char)(keyCode+ 15 +2*(keyCode-50) + repeatIndex);
                                }
                                else if(repeatIndex == 3)
                                {
                                    name[currentNameLen]  = (char)(keyCode);
                                }
                                else
                                {
                                    repeatIndex = 0;
                                    name[currentNameLen]  = (char)(keyCode +15 + 2*(keyCode-50));
                                }
                            break;
                     }
                    currentNameLen++;
                }
                else
                {
                    // A new letter needs a free slot, and the repeat window restarts from this
                    // press. Keys 8 and 9 start at T and W directly, since the formula would give
                    // S and V.
                    if(currentNameLen < maxNameLen)
                    {
                        repeatIndex = 0;
                        keyReleasedTime = System.currentTimeMillis() + KEY_RELEASE_TIMEOUT;
                        lastNumberPressed = keyCode;
                        switch(keyCode)
                        {
                            case KEY_NUM1:
                                name[currentNameLen]  = '-';
                                currentNameLen++;
                            break;
                            case KEY_NUM8:
                                name[currentNameLen]  = 'T';
                                currentNameLen++;
                            break;
                            case KEY_NUM9:
                                name[currentNameLen]  = 'W';
                                currentNameLen++;
                            break;
                            default:
                                name[currentNameLen]  = (char)(keyCode +15 + 2*(keyCode-50));
                                currentNameLen++;
                            break;
                            
                        }
                    }
                }
            }
            else if(keyCode==-8 && currentNameLen > 0)
            {
                // Deletes the last letter by blanking its slot.
                currentNameLen --;
                name[currentNameLen] = ' ';
            }
            else if(keyCode==-4)
            {
                // Moves keyReleasedTime to now, so the next number key starts a new letter even if
                // it is the same key.
                keyReleasedTime = System.currentTimeMillis();
            }
            
        }
	}
    // brightens every colour channel by 30, up to 255 at most
    private static Image tintImage(Image image, int constant, int width, int height)
    {
        
        // Example: 0xFFF0A010 becomes 0xFFBE2E. Red 0xF0 + 0x1E passes 0xFF and is capped, green
        // 0xA0 rises to 0xBE and blue 0x10 to 0x2E. The alpha byte is dropped and the image is
        // made opaque.
        int redStep = 0x1E0000;
        int greenStep= 0x1E00;
        int blueStep = 0x1E;
        int[] rgb = new int[width * height];         
        image.getRGB(rgb, 0, width, 0, 0, width, height);
        for(int i = rgb.length - 1; i>=0; --i)
        {
            rgb[i] = Math.min((rgb[i] & 0xff0000) + redStep, 0xff0000)| Math.min((rgb[i] & 0xff00) + greenStep, 0xff00) | Math.min((rgb[i] & 0xff) + blueStep, 0xff);
        }
        return Image.createRGBImage(rgb, width, height, false);
    }
        
	/**
	 * Holding a key in a menu advances the cursor animation but stops it at frame 3.
	 */
	protected final void keyRepeated(int keyCode) 
	{
            if(state == 0|| state == 3 || state == 1 || state == 2)
            {
                if(sprCursor.getFrame() == 3)
                {
                    sprCursor.setFrame(3);
                }
                else
                {
                    sprCursor.nextFrame();
                }
            }
        }
}
