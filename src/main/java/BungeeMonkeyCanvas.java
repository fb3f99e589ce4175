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
import javax.microedition.media.Player;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Game canvas that holds the game state, the frame loop, the menus, level building, text drawing,
 * saved progress and the high-score table. It is also the RecordComparator that orders the
 * high-score records.
 */
public class BungeeMonkeyCanvas extends GameCanvas implements Runnable, RecordComparator
{
    // reference to bungee midlet
    BungeeMonkeyMidlet midlet;

    // reference to bungee sound
    BungeeMonkeySounds sounds;

    // game thread
    Thread thread;

    Random r;
    boolean gameOverFlag;
    boolean levelOver;
    public int gameState;

    public static final int screenWidth = 128;
    public static final int screenHeight = 160;

    boolean isKeyPressed;
    int key_code;

    // initial total no of levels
    public static final int TOTAL_NO_OF_LEVELS = 18;

    //maximum volume level
    public static final int MAX_SOUND_LEVEL = 50;

    // columns and rows of the collision layer
    public static final int COLUMNS = 70;
    public static final int ROWS = 20;
    public static final int frameSize = 8;
    // game state constants
    public static final int SPLASH_STATE = -1;
    public static final int MAINMENU_STATE = 0;
    public static final int START_STATE = 1;
    public static final int OPTIONS_STATE = 2;
    public static final int PAUSE_STATE = 3;
    public static final int HIGH_SCORE_STATE = 4;
    public static final int EXITGAME_STATE = 5;
    public static final int PLAYING_STATE = 6;
    public static final int HELP_STATE = 7;
    public static final int ABOUT_STATE = 8;
    public static final int NEWGAME_STATE = 9;
    public static final int DISPLAY_POINTS_STATE = 10;
    public static final int LOADGAME_STATE = 11;
    public static final int SOUNDS_STATE = 12;

    public static final int LANGUAGE_STATE = 17;
    public static final int INTERRUPT_STATE = 13;
    public static final int DISPLY_LEVELS_OBJECTIVE_STATE = 14;
    public static final int GAMEOVER_STATE = 15;
    public static final int USER_INTERFACE_STATE = 16;
    // splash screen timer
    private static long WAITING_TIME = 2000;

    //
    // Type of game bonuses
    //
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_RARE = 1;
    public static final int TYPE_POSITIVE_POWERS = 2;
    public static final int TYPE_NEGATIVE_POWERS = 3;
    public static final int TYPE_SPECIAL_POWERS = 4;

    // no of wings collectible in level
    public static final int TOTAL_NO_OF_BUTTERFLY = 10;

    // no of snow flakes in the snowy levels
    public static final int NO_OF_SNOW = 8;

    // timer for snow fall
    private static long SNOW_FALL_WAITING_TIME = 2000;

    // no of fonts in the game (3)
    public static final int TOTAL_FONTS = 3;

    // max width of the text to display on screen
    public static final int BOX_WIDTH = 100;
    // frame number for pencil selector
    int[] PencilSelectorFrameSequence =
    {
        0, 0, 0,
        1, 1, 1,
        2, 2, 2,
        3, 3, 3
    };

    // frame sequence for the rain animation
    public static int[] rainfallFrameSequence =
    {
        0, 1, 2, 3, 2, 1
    }
    ;

    // Sequence for life bonus fruits in-game
    public static int[] lifeBonusFrameSequence =
    {
        0, 0, 0,
        1, 1, 1,
        2, 2, 2,
        3, 3, 3,
        4, 4, 4,
        5, 5, 5,
        6, 6,
        5, 5, 5,
        4, 4, 4,
        3, 3, 3,
        2, 2, 2,
        1, 1, 1,
        0, 0, 0
    }
    ;
    // sequence for frost freeze bonus time
    public static int[] frostFrameSequence =
    {
        0, 0, 0, 0,
        1, 1, 1, 1,
        2, 2, 2, 2,
        3, 3, 3, 3,
        4, 4, 4, 4,
        3, 3, 3, 3,
        2, 2, 2, 2,
        1, 1, 1, 1,
        0, 0, 0
    }
    ;

    // sequence for level over screen
    public static int[] levelOverFrameSequence =
    {
        0, 0, 0,
        1, 1, 1, 1,
        2, 2, 2, 2,
        3, 3, 3, 3,
        4, 4, 4, 4,
        5, 5, 5, 5,
        6, 6, 6, 6, 6, 6, 6, 6, 6, 6
    }
    ;

    // No of Objects in level
    //
    int[] normal =
    {
        6, 5, 6, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5
    };
    /**
     * These tables and normal above hold per-level counts read at currentLevel - 1, so each needs
     * 18 entries. total_fruits_InLevel adds normal, rare and positivePower only.
     */
    int[] rare =
    {
        2, 3, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2
    };
    int[] positivePower =
    {
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
    };
    int[] negativePower =
    {
        1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2
    };

    // no of splash images
    int TOTAL_SPLASH = 2;
    // start time of the splash
    private static long startSplashTime;
    // current splash image number
    int currentSplash;
    /**
     * 1-based level number. The per-level tables are read at currentLevel - 1, so it must stay
     * within 1 to 18.
     */
    int currentLevel = 1;
    //
    // counter
    int keyStates;
    int count = 3;

    // reference to the tiled layer
    TiledLayer collisionLayer;
    // reference to layer manager
    LayerManager lm;
    // width of the tile
    int tile_width = 8;
    // height of the tile
    int tile_height = 8;
    // speed of the platform
    // is represented in terms of ratio of player
    int ratio = 0;
    int splashX;
    int splashY;

    // font width
    int wfontWidth = 9;
    // font height
    int wfontHeight = 9;

    // font width
    int fontWidth = 10;
    // font height
    int fontHeight = 10;

    // immidiate space between two letter
    int space_btw_fonts = 5;

    // characters per row in the font strip
    int fontStripWidth = 7;

    // characters per row in the small font strip
    int fStripwidth = 6;

    // small font width
    int fWidth = 8;

    // small font height
    int fHeight = 8;

    // dynamic variables
    //
    // text co-ords in game
    int gameTextStartX = 0;
    int gameTextStartY = 15;

    // height to display text
    int gameTextHeight = 40;

    //
    // total bonus butterflies collected by user
    int totalBflyCollected;
    // total fruits collected in the level
    public static int totalFruitsCollected = 0;

    //
    // counters to display the game points
    //
    // current combo counter
    int comboCount = 0;
    // Previous type of fruit collected
    int prevType = -1;
    // count of normal
    int normalCount = 0;
    // count of rare
    int rareCount = 0;
    // count of life bonus
    int lifeBonusCount = 0;
    // count of combo combo
    int comboBonusCount = 0;
    // count of poison mango bonus
    int poisonMangoCount = 0;
    // count of life lost bonus
    int lifeLostCount = 0;
    // count of level over bonus
    int levelOverCount = 0;
    // count of minus and life count
    int minusCount = 0;
    // Sprites (Animation)
    //
    // flower sprite
    Sprite[] flowerSprites;
    // rainfallSprite
    Sprite[] rainFall;
    // lifeBonusSprite
    Sprite lifeBonus;
    // Pencil selector
    Sprite pencil_selector;
    // images
    //
    // tiled image
    Image tile_img;
    // splash screen images
    Image[] splash;
    // font image
    Image[] fontImage;
    // selector image
    Image selector;
    // hud image
    Image hud_img;
    // jar image
    Image jar_img;
    // bubble image
    Image bubble_img;
    // image for fruits
    Image img_fruits;
    // back image
    Image back;
    // lift image
    Image lift_img;
    // arrow image
    Image arrow_img;
    // snow image
    Image snow_img[];
    // gametext image
    Image gameText_img;
    // background image
    Image background;
    // lightning image
    Image lightning_img;
    // selection image
    Image selection_img;
    // rainbow image
    Image rainbow_img;
    Image rainbow_create;
    // butterfly small images
    Image small_butterfly_img1;
    Image small_butterfly_img2;
    // bonus fruit image
    Image img_bonusFruit;
    // boulder image
    Image img_boulder;
    //
    // myplayers
    MyPlayer myPlayer;
    // fruits
    BungeeMonkey[] Fruits;
    // bonus fruit
    BungeeMonkey bonusFruit;
    // boulder
    BungeeMonkey boulder;
    // get instance of Bungee Monkey;
    BungeeMonkey Instance;
    //
    // images to create fruits according to the level
    Sprite color_Fruits;
    // falling fruit index
    int fallingFruitIndex;
    int boulderIndex;

    // flower x positions per level
    int[][] flowerX =
    {
        {-64, -16, 28, 64, 102, 273, 310, 351, 352, 430, 460, 510},   // level 1
        {-64, -16, 21, 58, 139, 170, 60, 283, 319, 334, 450, 469},    // level 2
        {-64, -10, 21, 59, 110, 143, 315, 352, 385, 420, 475, 518},   // level 3
        {-64, -21, 21, 59, 82, 232, 260, 280, 300, 418, 443, 465},    // level 4
        {-64, -43, -21, 22, 189, 243, 1, 298, 439, 402, 459, 477},    // level 5
        {-64, -21, 5, 28, 136, 218, 310, 325, 355, 430, 463, 238},    // level 6
        {-64, -21, 5, 59, 176, 206, 236, 352, 366, 385, 476, 458},    // level 7
        {-64, -32, 5, 40, 70, 180, 212, 310, 340, 408, 438, 466},     // level 8
        {-64, -32, 29, 51, 75, 143, 187, 222, 298, 402, 468, 513},    // level 9
        {-64, -32, 0, 27, 49, 136, 218, 340, 405, 442, 475, 513},     // level 10
        {-64, -16, 27, 66, 81, 105, 198, 257, 369, 394, 415, 470},    // level 11
        {-64, -26, 87, 108, 142, 216, 270, 304, 338, 428, 453, 475},  // level 12
        {-21, -21, 5, 10, 131, 124, 151, 258, 296, 388, 433, 469},    // level 13
        {-64, -25, 17, 102, 145, 186, 239, 277, 325, 356, 443, 475},  // level 14
        {-64, -20, 20, 27, 66, 190, 190, 234, 342, 370, 444, 478},    // level 15
        {-64, -43, -21, 63, 88, 112, 138, 221, 310, 350, 478, 519},   // level 16
        {-67, -54, -40, -27, -10, -1, 235, 250, 306, 317, 435, 519},  // level 17
        {-70, -59, -51, -1, 7, 318, 320, 363, 408, 457, 512, 512}     // level 18
    }
    ;

    // flower y positions per level
    int[][] flowerY =
    {
        {122, 122, 73, 122, 122, 122, 122, 121, 90, 82, 122, 122},    //lvl 1
        {122, 122, 122, 89, 122, 122, 106, 122, 122, 90, 114, 114},   //lvl 2
        {121, 121, 121, 121, 89, 58, 90, 121, 121, 89, 89, 72},       //lvl 3
        {122, 122, 122, 122, 73, 73, 122, 122, 122, 122, 122, 122},   //lvl 4
        {121, 121, 121, 90, 98, 82, 121, 66, 121, 58, 122, 122},      //lvl 5
        {59, 122, 122, 122, 98, 82, 122, 122, 122, 122, 89, 49},      //lvl 6
        {83, 121, 121, 121, 73, 73, 73, 90, 121, 121, 90, 121},       //lvl 7
        {73, 121, 121, 90, 58, 58, 90, 107, 107, 90, 122, 122},       //lvl 8
        {121, 121, 121, 121, 121, 74, 57, 42, 74, 66, 82, 97},        //lvl 9
        {82, 121, 121, 121, 83, 74, 89, 74, 90, 74, 50, 40},          //lvl 10
        {42, 50, 67, 121, 121, 121, 67, 49, 121, 121, 121, 50},       //lvl 11
        {25, 58, 106, 81, 42, 42, 42, 66, 90, 121, 121, 91},          //lvl 12
        {57, 121, 57, 121, 57, 121, 121, 121, 121, 89, 82, 65},       //lvl 13
        {66, 82, 91, 91, 82, 66, 106, 106, 68, 82, 82, 66},           //lvl 14
        {50, 66, 82, 82, 66, 50, 50, 66, 82, 66, 66, 82},             //lvl 15
        {98, 98, 98, 121, 121, 121, 121, 42, 58, 82, 75, 75},         //lvl 16
        {98, 98, 98, 98, 98, 98, 75, 75, 75, 75, 76, 91},             //lvl 17
        {75, 75, 75, 90, 90, 57, 57, 74, 74, 59, 74, 57}              //lvl 18
    }
    ;

    /**
     * One frame index per flower. The 12 entries match each row of flowerX and flowerY.
     */
    int flowers[] = new int[12];

    //Snow Physics
    int snowX[];
    int snowY[];

    int viewX;
    int viewY;
    int minViewX;
    int maxViewX;
    public int score;
    public int bonusPoints;
    long levelStartTime;
    long pausedTime;
    long totalPausedTime = 0;
    int levelTime;
    int levelCompleteTime;
    //
    // total fruits in the level
    int total_fruits_InLevel = 0;

    //
    //Temporary variables

    int store_currentState;
    int exitConfirm;
    int soundConfirm;
    int temp_sound;
    int temp_score;
    int temp_lives;
    int temp_level;
    int languageType;
    int volumeIndex;
    boolean doubleJumpFlag = false;

    int fLinesPerPage;
    int fCurLine;
    int fTotalLines;

    String about_str =
        " ABOUT~ " +
        "~BUNGEE MONKEY VERSION 1.0.0 ~ " +
        "$ 2009 ALL RIGHTS RESERVED.~ " +
        "~GAME PUBLISHED BY ACME STUDIO.~ " +
        "~GAME DEVELOPED BY ACME STUDIO.~ " +
        "~CREDITS~ " +
        "~PROGRAMMERS ~ " +
        "ALEX MORROW~ " +
        "DANA QUILL~ " +
        "JULES PARKER~ " +
        "~ARTISTS ~ " +
        "ROBIN ~ " +
        "~PRODUCER ~ " +
        "CASEY LANE~ " +
        "~TESTER :~% " +
        "JULES PARKER";

    String help_text =
        "~TRY TO CATCH AS MANY FRUITS AS POSSIBLE BEFORE YOUR LIVES ARE OVER ~" +
        "~ GRAPES GIVE EXTRA LIVES ~" +
        "~ STRAWBERRY GIVES EXTRA POINTS ~" +
        "~ STAY AWAY FROM MANGO IT TAKES AWAY POINTS ~" + "~ BUNGEE MONKEY HAS ONLY THREE LIVES~" +
        "~ TRY TO GET GRAPES FOR LIVES ~" +
        "~";

    public static String playerNameFilter = null;

    private RecordStore hs = null;

    private static RecordStore recStore = null;

    static final String REC_STORE = "db2";

    static final String HighScore = " highScores";

    String[] recordNames;

    int[] recordScores;

    int NO_OF_RECORDS = 5;

    public static int MAX_LENGTH = 6;

    public boolean takeInput = true;

    /**
     * Fixed at six slots (MAX_LENGTH). Unused slots stay spaces and are saved as part of the name.
     */
    public char[] uName =
    {
        ' ', ' ', ' ', ' ', ' ', ' '
    };

    public int nameIndex;

    private int repeatIndex;

    private int lastKey = -1;

    private long keyDelay;

    public static long WAIT_TIME = 3000;

    //
    // points
    //
    int points_normal;
    int points_rare;
    int points_positive;
    int points_negative;
    int points;

    //
    // co-ordinates of points
    int pointsX;
    int pointsY;

    // Transperencies
    int setTransparencyRainbow = 5;

    // levelOver offset
    int offsetY;

    // boulder variables
    int randomTime;

    // random index
    int randomIndex;

    // temporary image
    Image temp;

    // player position
    boolean setPLayerPositionOnLift = false;
    Image backLightImg;
    // key code references
    public static final int LSK = -6;
    public static final int RSK = -7;
    public static final int DOWN = -2;

    // level duration for showing levels after press of#
    long temp_store_leveltime;

    //
    // lifts in the level
    Sprite[] lift;

    // constructor
    public BungeeMonkeyCanvas(BungeeMonkeyMidlet midlet)
    {
        // false keeps keyPressed, keyReleased and keyRepeated being called, which the menus and
        // name entry depend on. Movement still reads getKeyStates.
        super(false);
        this.midlet = midlet;
        setFullScreenMode(true);
        r = new Random();
        sounds = new BungeeMonkeySounds(this);

        // Order matters. initializeImages creates myPlayer and the snow arrays, and initializeVar,
        // oRecStore, load and createTiles all use them.
        initializeImages();
        initializeVar();
        // On first run createNewRecStore writes record 1 with level 1, score 0, volume 20 and 3
        // lives, and load reads it straight back.
        oRecStore();

        checkHighScoreRecord();
        // load sets currentLevel from the store, so the background and tiles built below are for
        // the saved level. It must stay within 1 to 18, because the per-level tables are read at
        // currentLevel - 1.
        load();

        startSplashTime = System.currentTimeMillis();

        gameState = SPLASH_STATE;

        // set initial background and tiled image
        createBackground();
        createTiles();

        System.gc();
    }

    // start the game thread
    public void startThread()
    {
        // Starts the game loop at most once. thread is never cleared, so later calls only reset
        // gameOverFlag.
        gameOverFlag = false;
        if (thread == null)
        {
            thread = new Thread(this);
            thread.start();
        }
    }

    // stop the threads
    public void stop()
    {
        // The loop checks gameOverFlag once per frame, so it ends after the current frame and then
        // calls destroyApp.
        gameOverFlag = true;
        sounds.stopPlayer();
    }

    protected void keyPressed(int keyCode)
    {
        // Only records the key; processEvents handles it on the game thread. If two keys arrive
        // within one frame, only the last one is handled.
        isKeyPressed = true;
        key_code = keyCode;
    }

    //
    // initialize all images
    public void initializeImages()
    {
        // An exception from any resource skips the rest of the try block below, leaving the later
        // images and sprites null. The exception is only printed.
        splash = new Image[TOTAL_SPLASH]; // image splash
        fontImage = new Image[TOTAL_FONTS]; // image font

        flowerSprites = new Sprite[flowers.length];
        // % keeps the sign of nextInt, so abs turns -2..2 into 0..2, which picks one of the three
        // flower frames.
        for (int i = flowers.length - 1; i >= 0; i--)
        {
            // random selection of one of the 3 flower variations
            flowers[i] = Math.abs(r.nextInt() % 3);
        }
        snow_img = new Image[NO_OF_SNOW]; // array of snow images
        snowX = new int[NO_OF_SNOW]; // x position of snow image
        snowY = new int[NO_OF_SNOW]; // y position of snow image

        // Fruits is sized from level 1's counts (6 + 2 + 1 + 1 = 10). createFruits refills it for
        // every level, so each level's normal, rare, positive and negative counts must also sum to
        // 10. Every column of the tables does.
        try
        {
            // allocate memory to fruits array
            Fruits = new BungeeMonkey[(normal[0] + rare[0] + positivePower[0] + negativePower[0])];

            // rain fall
            rainFall = new Sprite[4];

            // initialize player
            Image player_img = Image.createImage("/player1.png");
            myPlayer = new MyPlayer(this, player_img, 50, 46);

            //Create small lift image
            lift_img = Image.createImage("/lift.png");
            //create image for fruit initially
            img_fruits = Image.createImage("/fruits.png");

            // splash screen image
            splash[0] = Image.createImage("/splash0.png");
            splash[1] = Image.createImage("/splash1.png");

            back = Image.createImage("/back.png");

            // font image
            fontImage[0] = Image.createImage("/font.png");
            fontImage[1] = Image.createImage("/font1.png");
            fontImage[2] = Image.createImage("/wide-font.png");
            // jar image
            jar_img = Image.createImage("/jar.png");
            //bubble image
            bubble_img = Image.createImage("/bb.png");
            hud_img = Image.createImage("/hud.png");
            arrow_img = Image.createImage("/arrow.png");

            // Alpha 30 out of 255 makes the rain about 12% opaque.
            Image img = Image.createImage("/rainfall.png");
            // sets the transperency to rain image
            Image rainImage = setTransperency(img, 30, img.getWidth(), img.getHeight());
            for (int i = 0; i < 4; i++)
            {
                rainFall[i] = new Sprite(rainImage, 120, 160);
            }

            lightning_img = Image.createImage("/lightning.png");

            Image backg = Image.createImage("/world-2-rain.png");
            // Brightened copy of the level 2 background, drawn in its place from second 20 of that
            // level.
            backLightImg = setBrightness(backg, 30, backg.getWidth(), backg.getHeight());

            //Create Sprite for the Pencil in Menu
            pencil_selector = new Sprite(Image.createImage("/BonusFruit.png"), 18, 18);
            // Each frame is held for three game frames. keyRepeated treats frame 3 as the last
            // one.
            pencil_selector.setFrameSequence(PencilSelectorFrameSequence);

            // LOAD Bonus fruit
            img_bonusFruit = Image.createImage("/BonusFruit.png");

            // LOAD BOULDER IMAGE
            img_boulder = Image.createImage("/BoulderImage.png");
            //Color Based Fruits
            color_Fruits = new Sprite(Image.createImage("/fruits.png"), 18, 18);
        }
        // catch the exception
        catch (Exception e)
        {
            System.out.println("caught in initializeImages :" + e);
        }
    }

    // initialize the variables
    public void initializeVar()
    {
        // total fruits collected is set to 0;
        totalFruitsCollected = 0;

        //staring co ordinates of the first splash
        splashX = 32;
        splashY = 53;
        // set initial offset y value will change for different levels
        offsetY = 0;

        // display the first splash
        currentSplash = 0;

        // set initial sound level
        volumeIndex = 10;

        // Flakes start 30 px apart across the screen.
        snowX[0] = 10;
        snowX[1] = 40;
        snowX[2] = 70;
        snowX[3] = 100;
        snowX[4] = 130;
        snowX[5] = 160;
        snowX[6] = 190;
        snowX[7] = 220;

        // snow y position
        for (int i = 0; i < NO_OF_SNOW; i++)
        {
            snowY[i] = 0;
        }
    }

    /** initialises the global variable and arrays used to take name input.
     */
    public void initializeNames()
    {
        takeInput = true;

        for (int i = 0; i < MAX_LENGTH; i++)
        {
            uName[i] = ' ';
        }

        nameIndex = 0;
        repeatIndex = 0;
        lastKey = -1;
    }

    // this function is used to get the key state for player
    public void processEvents()
    {
        // Runs once per frame, after updateGame. Movement comes from getKeyStates every frame.
        // Menu keys come from the single key stored by keyPressed, which is cleared at the end.
        keyStates = getKeyStates();

        //
        // in play state the player is moved, unless the player is in state 5,
        // the level is over or the boulder hit the player
        //
        if (gameState == PLAYING_STATE
                && myPlayer.playerState != MyPlayer.DYING_STATE
                && !levelOver && !boulder.hitBoulder)
        {
            myPlayer.input(keyStates);
        }

        // read input only if a key is pressed
        if (isKeyPressed)
        {
            // if current state is showing the splash screen
            if (gameState == SPLASH_STATE)
            {
                // check for key pressed, call menuScreen
                if (currentSplash == 1)
                {
                    // Only the second splash can be skipped. A key pressed during the first splash
                    // is dropped.
                    gameState = MAINMENU_STATE;
                    // set up the menu for the current game state
                    resetMenu();

                    // play the menu music
                    this.sounds.playSoundEffect(BungeeMonkeySounds.BACKGROUND_MUSIC);
                }
            }
            else if (key_code == LSK ||
                     getGameAction(key_code) == FIRE)
            {
                // show corresponding menu when left softkey is pressed or FIRE KEY
                leftKeyPressed();
            }
            else if (key_code == RSK)
            {
                rightKeyPressed();
            }
            else if (key_code == DOWN)
            {
                // Menu rows exist only for states 0 to 3, so this range covers list navigation.
                // The option wraps from the last item to the first.
                if (gameState >= MAINMENU_STATE && gameState <= PAUSE_STATE)
                {
                    if (menuCurOption >= noOfItemsMenu - 1)
                    {
                        menuCurOption = 0;
                    }
                    else
                    {
                        menuCurOption++;
                    }
                }
                else if (gameState == ABOUT_STATE)
                {
                    // Scrolling stops once the last page is in view. With 6 lines per page and 20
                    // lines, the top line goes no further than 14.
                    if (fCurLine + fLinesPerPage < fTotalLines)
                    {
                        fCurLine++;
                    }
                }
                //  for scrolling the scrolling text
                else if (gameState == HELP_STATE)
                {
                    if (fCurLine + fLinesPerPage < fTotalLines)
                    {
                        fCurLine++;
                    }
                }
                // for handling language selection menu
                else if (gameState == LANGUAGE_STATE)
                {
                    if (menuCurOption >= noOfItemsMenu - 1)
                    {
                        menuCurOption = 0;
                    }
                    else
                    {
                        menuCurOption++;
                    }

                    languageType = menuCurOption;
                }
            }
            else if (getGameAction(key_code) == UP)
            {
                //move up in the menu
                if (gameState >= MAINMENU_STATE && gameState <= PAUSE_STATE)
                {
                    if (menuCurOption <= 0)
                    {
                        menuCurOption = noOfItemsMenu - 1;
                    }
                    else
                    {
                        menuCurOption--;
                    }
                }
                // for scrolling the scrolling text in about
                else if (gameState == ABOUT_STATE)
                {
                    if (fCurLine > 0)
                    {
                        fCurLine--;
                    }
                }
                //  for scrolling the scrolling text
                else if (gameState == HELP_STATE)
                {
                    if (fCurLine > 0)
                    {
                        fCurLine--;
                    }
                }
                if (!myPlayer.doubleJumping)
                {
                    if (!up_key_released)
                    {
                        // double jump set to true
                        doubleJumpFlag = true;
                    }
                }
            }
            //decrease volume in sound settings menu
            else if (getGameAction(key_code) == LEFT)
            {
                // Volume moves in steps of 5 between 0 and MAX_SOUND_LEVEL (50). The != 0 and < 50
                // bounds hold only while the value stays on a multiple of 5.
                if (gameState == SOUNDS_STATE && volumeIndex != 0)
                {
                    // decrement the volume counter
                    volumeIndex -= 5;
                    this.sounds.setvolume(volumeIndex);
                }
            }
            else if (getGameAction(key_code) == RIGHT)
            {
                //increase volume in sound settings menu
                if (gameState == SOUNDS_STATE && volumeIndex < MAX_SOUND_LEVEL)
                {
                    volumeIndex += 5;
                    this.sounds.setvolume(volumeIndex);
                }
            }
            // key_code corresponding to the
            // '#' is pressed
            else if (key_code == KEY_POUND && gameState == PLAYING_STATE)
            {
                // '#' ends the level early and shows the points screen, except on the last level.
                levelStartTime = 0;

                if (currentLevel == TOTAL_NO_OF_LEVELS)
                {
                    currentLevel = TOTAL_NO_OF_LEVELS;
                }
                else
                {
                    gameState = DISPLAY_POINTS_STATE;
                }
            }
            isKeyPressed = false;
        }
    }

    //
    // function to handle game behaviour when left softkey is pressed
    //
    public void leftKeyPressed()
    {
        switch (gameState)
        {
            // display corresponding menu screens (submenus)
            // according to the menuOption highlighted
            case MAINMENU_STATE:
                animateMainMenu();
                break;

            case START_STATE:
                animateStartMenu();
                break;

            case OPTIONS_STATE:
                animateOptionsMenu();
                break;

            // pause menu
            case PAUSE_STATE:
                animatePauseMenu();
                break;

            // exitConfirm 0 means the exit came from the pause menu, and 1 means it came from the
            // main menu.
            case EXITGAME_STATE:
                // exit chosen from the pause menu
                if (exitConfirm == 0)
                {
                    // load overwrites level, score, volume and lives, so the live values are kept
                    // here and written back before save. The net effect is saving the game in
                    // progress.
                    temp_sound = volumeIndex;
                    temp_score = score;
                    temp_level = currentLevel;
                    temp_lives = myPlayer.playerLives;
                    // load previously saved game data
                    load();

                    volumeIndex = temp_sound;
                    score = temp_score;
                    currentLevel = temp_level;
                    myPlayer.playerLives = temp_lives;

                    save();

                    gameState = MAINMENU_STATE;
                    resetMenu();
                }
                else
                {
                    // Here only the volume survives. Level, score and lives keep their stored
                    // values.
                    temp_sound = volumeIndex;
                    load();
                    volumeIndex = temp_sound;
                    save();

                    // exit from the game
                    gameOverFlag = true;
                }
                break;

            case DISPLAY_POINTS_STATE:

                // After the last level the game ends instead of advancing.
                if (currentLevel != TOTAL_NO_OF_LEVELS)
                {
                    currentLevel++;
                    gameState = DISPLY_LEVELS_OBJECTIVE_STATE;
                }
                else
                {
                    gameState = GAMEOVER_STATE;
                }
                break;

            case INTERRUPT_STATE:
                gameState = store_currentState;
                break;
            case DISPLY_LEVELS_OBJECTIVE_STATE:

                // time of the boulder and index of the falling fruit
                randomTime = Math.abs(r.nextInt() % 20);
                // The boulder appears at a random second from 0 to 19. The first falling fruit is
                // one of slots 0 to 2, which are always normal fruits because every level has at
                // least 5 of them.
                fallingFruitIndex = Math.abs(r.nextInt() % 3);

                // Rebuilds the background, tiles and sprites for the new currentLevel before
                // timing starts.
                initializeNextLevel();

                sounds.stopPlayer();
                this.sounds.playSoundEffect(BungeeMonkeySounds.LEVEL_UP_MUSIC);

                // Stamped after the rebuild, so loading time is not counted in levelTime.
                levelStartTime = System.currentTimeMillis();
                gameState = PLAYING_STATE;

                break;

            case GAMEOVER_STATE:
                // check for the score validity
                if (checkScoreValidity(score))
                {
                    // A score equal to the lowest table entry also qualifies.
                    gameState = USER_INTERFACE_STATE;
                    initializeNames();
                }
                else
                {
                    // show the high score table
                    gameState = HIGH_SCORE_STATE;
                }
                break;
        }
    }

    //
    // function to handle game behaviour when right softkey is pressed
    //
    public void rightKeyPressed()
    {
        switch (gameState)
        {
            case HELP_STATE:
            case ABOUT_STATE:
            case HIGH_SCORE_STATE:
                gameState = MAINMENU_STATE;
                resetMenu();
                break;

            case PLAYING_STATE:
                gameState = PAUSE_STATE;
                resetMenu();
                // Start of the pause. Resuming from the pause menu adds this span to
                // totalPausedTime, so levelTime skips it.
                pausedTime = System.currentTimeMillis();
                break;

            case EXITGAME_STATE:
                if (exitConfirm == 0)
                {
                    gameState = PAUSE_STATE;
                    resetMenu();
                }
                else
                {
                    gameState = MAINMENU_STATE;
                    resetMenu();
                }
                break;

            case SOUNDS_STATE:
                // soundConfirm 0 means the sound screen was opened from the main menu, and 1 means
                // from the pause menu. Either way only the volume is persisted: the other stored
                // fields are reloaded first, so save writes them back unchanged.
                if (soundConfirm == 0)
                {
                    temp_sound = volumeIndex;
                    load();
                    volumeIndex = temp_sound;
                    save();

                    gameState = MAINMENU_STATE;
                    resetMenu();
                }
                else
                {
                    // the paused game keeps its own level, score and lives
                    temp_score = score;
                    temp_level = currentLevel;
                    temp_lives = myPlayer.playerLives;
                    temp_sound = volumeIndex;
                    // load previously saved game data
                    load();
                    volumeIndex = temp_sound;
                    save();
                    score = temp_score;
                    currentLevel = temp_level;
                    myPlayer.playerLives = temp_lives;

                    gameState = PAUSE_STATE;
                    resetMenu();
                }
                break;

            case USER_INTERFACE_STATE:
                // if any name entry is made all make it to hiscore
                if (nameIndex >= 1)
                {
                    // At least one character is needed. The name is stored as all six characters,
                    // including trailing spaces.
                    takeInput = false;

                    System.gc();
                    insertScore(score);
                    gameState = HIGH_SCORE_STATE;
                }
                break;
        }
    }

    //
    // CONTROL THE PHYSICS OF THE BODY
    //
    public void updateGame()
    {
        // Advances one frame of the current state. An exception is printed and the rest of the
        // frame is dropped, so the loop keeps running.
        try
        {
            // if game is in play state
            switch (gameState)
            {
                // show splash
                case SPLASH_STATE:
                    // Each splash stays for WAITING_TIME (2000 ms).
                    if (currentSplash == 0)
                    {
                        // show the first splash
                        if (System.currentTimeMillis() - startSplashTime > WAITING_TIME)
                        {
                            currentSplash = 1;
                            splashX = 0;
                            splashY = 0;
                            // reintialise the start time of the splash
                            // to display the next splash for given no of seconds
                            startSplashTime = System.currentTimeMillis();
                        }
                    }
                    else
                    {
                        // display the second splash
                        if (System.currentTimeMillis() - startSplashTime > WAITING_TIME)
                        {
                            // finally if time elapse stops, main menu is displayed
                            gameState = MAINMENU_STATE;
                            // set up the menu for the current game state
                            resetMenu();

                            // play the menu music
                            this.sounds.playSoundEffect(BungeeMonkeySounds.BACKGROUND_MUSIC);
                        }
                    }
                    break;

                case PAUSE_STATE:
                case INTERRUPT_STATE:
                    this.sounds.stopPlayer();
                    break;

                // Collisions are checked before lifts and fruits move this frame, so they use last
                // frame's positions.
                case PLAYING_STATE:
                    // collision is handled here
                    this.myPlayer.detectCollision();
                    this.myPlayer.collisionWithFruit();
                    updateLevelFeatures();

                    // if lift is not null
                    if (lift != null)
                    {
                        for (int i = 0; i < lift.length; i++)
                        {
                            moveLift(i);
                        }
                    }

                    // levelTime is in whole seconds and the loop runs every 50 ms, so this check
                    // and the ones below stay true for about 20 frames in a row. generateBoulder
                    // is called on each of those frames.
                    if (levelTime == randomTime)
                    {
                        boulder.generateBoulder();
                    }
                    // if boulder is generated auto generate
                    if (levelTime > randomTime && levelTime < randomTime + 20)
                    {
                        // The boulder moves only during the 20 seconds after its start second.
                        if (boulder.isVisible())
                        {
                            boulder.moveBoulder(collisionLayer);
                        }
                    }
                    // boulder hit the player
                    if (boulder.hitBoulder)
                    {
                        boulder.lifeLostFunc();
                    }
                    // level time checking for dropping the falling fruit

                    if ((levelTime % 8) == 0)
                    {
                        // Every 8th second, including second 0, the current falling fruit is
                        // dropped and a new slot from 0 to 2 is picked. As above, this repeats on
                        // each frame of that second.
                        Fruits[fallingFruitIndex].generateMoveFruit(r.nextInt());
                        fallingFruitIndex = Math.abs(r.nextInt() % 3);
                    }

                    // fruit position calculation
                    for (int i = 0; i < Fruits.length; i++)
                    {
                        // Only the chosen falling fruit moves, but every fruit animates.
                        if (i == fallingFruitIndex)
                        {
                            Fruits[i].moveFruit(collisionLayer);
                        }
                        Fruits[i].nextFrame();

                        // The bonus animation plays after a power fruit or a second combo fruit
                        // was hit, while the level is not yet complete. It is recreated after its
                        // last frame so it can play again.
                        if (Fruits[i].hitFruit && totalFruitsCollected < total_fruits_InLevel)
                        {
                            // show life bonus
                            if (Fruits[i].type == TYPE_POSITIVE_POWERS || comboCount == 2
                                    || Fruits[i].type == TYPE_NEGATIVE_POWERS)
                            {
                                lifeBonus.setPosition(myPlayer.lifeBonusX - viewX, myPlayer.lifeBonusY);
                                // display the bonus animation
                                lifeBonus.nextFrame();
                                // recreate the bonus once its animation is over
                                if (lifeBonus.getFrame() == lifeBonus.getFrameSequenceLength() - 1)
                                {
                                    lifeBonus.setVisible(false);
                                    comboCount = 1;
                                    createLifeBonus();
                                }
                            }
                        }
                    }
                    bonusFruit.nextFrame();

                    // set the viewpoint
                    lm.setViewWindow(viewX, viewY, screenWidth, screenHeight);

                    // Whole seconds since the level started, minus the time spent paused. Example:
                    // start 10000 ms, 2500 ms paused and now 20000 ms gives (20000 - 12500) / 1000
                    // = 7.
                    levelTime = (int)((System.currentTimeMillis() - (levelStartTime + totalPausedTime)) / 1000);

                    if (myPlayer.playerLives == 0)
                    {
                        gameState = GAMEOVER_STATE;
                    }

                    // total_fruits_InLevel leaves out negative-power fruits, so the level ends
                    // without collecting them. Level 1 needs 6 + 2 + 1 = 9.
                    if (totalFruitsCollected >= total_fruits_InLevel)
                    {
                        if (!levelOver)
                        {
                            // levelOver makes sure the level-over animation is built only once. It
                            // then advances one frame per loop. levelOverFrameSequence has 33
                            // entries, so the points screen follows after at least 33 frames,
                            // about 1.65 s.
                            createLevelOver();
                            levelOver = true;
                        }
                        //show level over screen for some time and display points
                        lifeBonus.setVisible(true);
                        lifeBonus.nextFrame();
                        if (lifeBonus.getFrame() == lifeBonus.getFrameSequenceLength() - 1)
                        {
                            gameState = DISPLAY_POINTS_STATE;
                            levelOver = false;
                        }
                    }
                    break;

                    //new game state
                case NEWGAME_STATE:
                    // Fresh game: level 1, 3 lives and zero score. The level itself is built when
                    // the next-level screen is confirmed.
                    currentLevel = 1;
                    myPlayer.playerLives = 3;
                    score = 0;
                    bonusPoints = 0;
                    gameState = DISPLY_LEVELS_OBJECTIVE_STATE;
                    break;

                    //load game state
                case LOADGAME_STATE:
                    // Reads level, score, volume and lives from record 1 and builds that level
                    // afresh before play.
                    load();
                    initializeNextLevel();
                    levelStartTime = System.currentTimeMillis();
                    gameState = PLAYING_STATE;
                    myPlayer.playerState = MyPlayer.WALKING_STATE;
                    break;

                case GAMEOVER_STATE:
                    System.gc();
                    break;
            }
        }
        // catch the errors
        catch (Exception e)
        {
            System.out.println("in update game :" + e);
        }
    }

    // this function is used to paint the corresponding objects on the canvas
    public void paint(Graphics g)
    {
        // Draws the whole screen for gameState on a black background. All positions assume the
        // fixed 128 x 160 screen.
        g.setColor(0x00000000);

        g.fillRect(0, 0, screenWidth, screenHeight);

        //
        // paint corresponding screens
        // according to the current gameState
        switch (gameState)
        {
                // splash screen
            case SPLASH_STATE:

                // display background image of splash
                g.drawImage(splash[currentSplash], 64, 80, Graphics.HCENTER | Graphics.VCENTER);

                g.setColor(255, 0, 0);
                g.drawString("Press 5 to continue", 20, 330, 0);
                break;

            case MAINMENU_STATE:

                drawMenuScreens(g);

                drawCustomText(g, "MAIN MENU", 64, gameTextStartY, Graphics.TOP | Graphics.HCENTER, 2);
                break;

            case START_STATE:
                drawMenuScreens(g);
                // display static text
                drawCustomText(g, "START MENU", 64, gameTextStartY, Graphics.TOP | Graphics.HCENTER, 2);
                break;

            case OPTIONS_STATE:

                drawMenuScreens(g);
                // display static text
                drawCustomText(g, "OPTIONS MENU", gameTextStartX + 15, gameTextStartY, Graphics.TOP | Graphics.LEFT, 2);
                break;

            case PAUSE_STATE:
                drawMenuScreens(g);
                // display static text
                drawCustomText(g, "PAUSE MENU", 64, gameTextStartY, Graphics.TOP | Graphics.HCENTER, 2);
                break;

            case HIGH_SCORE_STATE:
                g.drawImage(back, 0, 0, Graphics.TOP | Graphics.LEFT);
                // display static text
                drawCustomText(g, "HIGH SCORES", 64, gameTextStartY, Graphics.TOP | Graphics.HCENTER, 2);
                // displays the users name ;
                for (int i = 4; i >= 0; i--)
                {
                    drawCustomText(g, recordNames[i], 16, 50 + (i) * 20, Graphics.TOP | Graphics.LEFT, 1);
                    g.drawString("" + recordScores[i], 88, 45 + (i) * 20, 0);
                }
                // set the soft key label
                setSoftKeyLabels(g, null, " BACK");

                break;

            case EXITGAME_STATE:

                g.drawImage(back, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawCustomText(g, "ARE YOU SURE ", 64, 50, Graphics.TOP | Graphics.HCENTER, 1);
                drawCustomText(g, "YOU WANT TO EXIT ", 64, 80, Graphics.TOP | Graphics.HCENTER, 1);
                setSoftKeyLabels(g, "YES", "NO");
                break;

            //
            // case for playing state
            //
            case PLAYING_STATE:

                // display the background image
                if (currentLevel == 2)
                {
                    g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
                    // Level 2 switches to the brightened background from second 20.
                    if (levelTime >= 20)
                    {
                        g.drawImage(backLightImg, 0, 0, Graphics.TOP | Graphics.LEFT);
                    }
                }
                else
                {
                    g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
                }

                //set the position of the fruit above the jars
                setFruitsPosition(g);

                // used to paint the layers
                lm.paint(g, 0, 0);
                levelFeatures(g);

                // paint the bonus animation
                lifeBonus.paint(g);

                //display the hud image on top of the canvas
                g.drawImage(hud_img, 0, 0, Graphics.TOP | Graphics.LEFT);

                // draw the jar image
                g.drawImage(jar_img, screenWidth - jar_img.getWidth() / 4, 1, Graphics.RIGHT | Graphics.TOP);

                // used to draw the custom text score
                drawCustomText(g, "" + score, 88, 3, Graphics.TOP | Graphics.HCENTER, 0);

                //display live chances
                drawCustomText(g, "" + myPlayer.playerLives, 30, 0, Graphics.TOP | Graphics.RIGHT, 0);

                break;

            // HelpMenu
            case HELP_STATE:
                g.drawImage(back, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawCustomText(g, "HOW TO PLAY", 64, gameTextStartY, Graphics.TOP | Graphics.HCENTER, 2);
                drawArrows(g);

                drawSplitText(g, 64, 40, Graphics.TOP | Graphics.HCENTER, 0xff0000, gameTextHeight + 60);
                setSoftKeyLabels(g, null, "BACK");
                break;

                //about menu
            case ABOUT_STATE:
                g.drawImage(back, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawCustomText(g, "ABOUT", 64, gameTextStartY, Graphics.TOP | Graphics.HCENTER, 2);
                drawArrows(g);

                drawSplitText(g, 64, 40, Graphics.TOP | Graphics.HCENTER, 0xff0000, gameTextHeight + 160);
                setSoftKeyLabels(g, null, "BACK");
                break;

                // display the points achieved in the level
            case DISPLAY_POINTS_STATE:

                g.drawImage(back, 0, 0, Graphics.TOP | Graphics.LEFT);

                drawCustomText(g, "LEVEL DETAILS", 64, gameTextStartY, Graphics.TOP | Graphics.HCENTER, 2);
                setSoftKeyLabels(g, "SELECT", null);

                int x = 10;
                int y = 30;

                // Draws fruit frames 0, 4 and 8 on the first row and 16 on the second, leaving
                // frame 12's slot empty. Starting from x = 10, x ends at 50.
                int tempX = x;
                // draw the fruit images, frame 12 is skipped

                for (int i = 0; i < 20; i = i + 4)
                {
                    if (i == 12)
                    {
                        x = x + 20;
                    }
                    else
                    {
                        color_Fruits.setFrame(i);
                        color_Fruits.setPosition(x, y);
                        color_Fruits.paint(g);
                        x = x + 20;

                        //for displaying fruits next line
                        if (i == 8)
                        {
                            y = y + 20;
                            x = tempX;
                        }
                    }
                }

                // x becomes 80 and y is 50 here, so the first count row sits at y 35 beside the
                // first row of fruit and the second at y 55.
                x = x + 30;

                // count of normal fruits
                drawCustomText(g, " X ", x + 10, y - 15, Graphics.TOP | Graphics.HCENTER, 1);
                drawCustomText(g, "" + normalCount, x + 25, y - 15, Graphics.TOP | Graphics.HCENTER, 1);

                // count of rare fruits
                drawCustomText(g, " X ", x + 10, y + 5, Graphics.TOP | Graphics.HCENTER, 1);
                drawCustomText(g, "" + rareCount, x + 25, y + 5, Graphics.TOP | Graphics.HCENTER, 1);

                // display the penalty count
                drawCustomText(g, "PENALTY     " + minusCount, 2, 85, Graphics.TOP | Graphics.LEFT, 1);

                // display + ve lives count used till now in the level
                drawCustomText(g, "LIVES       " + lifeBonusCount, 2, 95, Graphics.TOP | Graphics.LEFT, 1);
                // display + ve combo count used in level
                drawCustomText(g, "COMBO BONUS " + comboBonusCount, 2, 105, Graphics.TOP | Graphics.LEFT, 1);
                drawCustomText(g, "TOTAL SCORE " + score, 2, 115, Graphics.TOP | Graphics.LEFT, 1);
                break;

            // sounds
            case SOUNDS_STATE:

                g.drawImage(back, 0, 0, Graphics.TOP | Graphics.LEFT);
                // display static text
                drawCustomText(g, "SOUNDS", 64, gameTextStartY, Graphics.TOP | Graphics.HCENTER, 2);
                g.setColor(255, 0, 0);

                // Volume bar at 1 px per unit, with a full width of MAX_SOUND_LEVEL.
                g.fillRect(32, 80, MAX_SOUND_LEVEL, 10);
                g.setColor(0x00000000);
                g.fillRect(32, 80, volumeIndex, 10);
                // set the soft key label
                setSoftKeyLabels(g, null, "BACK");
                break;

            // case for interruption of the process
            case INTERRUPT_STATE:
                g.drawImage(back, 0, 0, Graphics.TOP | Graphics.LEFT);

                drawCustomText(g, "PRESS SELECT ", 64, 50, Graphics.TOP | Graphics.HCENTER, 1);
                drawCustomText(g, "TO CONTINUE ", 64, 80, Graphics.TOP | Graphics.HCENTER, 1);
                setSoftKeyLabels(g, "SELECT", null);
                break;
            // display the level to start next
            case DISPLY_LEVELS_OBJECTIVE_STATE:
                g.drawImage(back, 0, 0, Graphics.TOP | Graphics.LEFT);

                drawCustomText(g, "NEXT LEVEL", 64, gameTextStartY, Graphics.TOP | Graphics.HCENTER, 2);
                // display the level number
                drawCustomText(g, "START LEVEL " + currentLevel, 64, 80, Graphics.TOP | Graphics.HCENTER, 1);
                setSoftKeyLabels(g, "SELECT", null);

                pencil_selector.setPosition(134, 60);

                pencil_selector.paint(g);
                pencil_selector.nextFrame();

                // Per-level counters are cleared on every frame this screen is shown, so the
                // points screen counts only the level that follows.
                comboBonusCount = 0;
                lifeBonusCount = 0;
                minusCount = 0;
                normalCount = 0;
                rareCount = 0;

                prevType = -1;
                comboCount = 0;
                break;

            case GAMEOVER_STATE:
                g.drawImage(back, 0, 0, Graphics.TOP | Graphics.LEFT);

                drawCustomText(g, "GAME OVER ", 64, 80, Graphics.TOP | Graphics.HCENTER, 1);
                setSoftKeyLabels(g, "SELECT", null);
                break;
            // take name of the user who made a high score
            case USER_INTERFACE_STATE:
                g.drawImage(back, 0, 0, Graphics.TOP | Graphics.LEFT);

                // display name of the user on the screen
                drawCustomText(g, "ENTER YOUR NAME ", 64, 30, Graphics.TOP | Graphics.HCENTER, 2);
                if (takeInput)
                {
                    drawCustomText(g, new String(uName), 64, 60, Graphics.TOP | Graphics.HCENTER, 1);
                }
                // set the soft key label
                setSoftKeyLabels(g, null, " OK");

                break;
        }
    }

    //
    // create the fruits of the current level: normal, rare, positive and
    // negative powers in consecutive chunks of the array, plus the bonus
    // fruit and the boulder
    //
    public void createFruits()
    {
        // Each type fills a consecutive block. For level 1, slots 0-5 are normal, 6-7 rare, 8
        // positive and 9 negative. Every slot must be filled, or the loop below reaches a null.
        int curFruit = 0;

        // normal fruits
        int endPoint = (normal[currentLevel - 1]);
        for (int i = curFruit; i < endPoint; i++)
        {
            // type specifies the type of object like normal , rare, merit based etc
            Fruits[i] = new BungeeMonkey(img_fruits, TYPE_NORMAL, 3, this);
        }

        // rare fruits
        curFruit = endPoint;
        endPoint += rare[currentLevel - 1];
        for (int i = curFruit; i < endPoint; i++)
        {
            Fruits[i] = new BungeeMonkey(img_fruits, TYPE_RARE, 4, this);
        }

        // positive powers
        curFruit = endPoint;
        endPoint += positivePower[currentLevel - 1];
        for (int i = curFruit; i < endPoint; i++)
        {
            Fruits[i] = new BungeeMonkey(img_fruits, TYPE_POSITIVE_POWERS, 5, this);
        }

        // negative powers
        curFruit = endPoint;
        endPoint += negativePower[currentLevel - 1];
        for (int i = curFruit; i < endPoint; i++)
        {
            Fruits[i] = new BungeeMonkey(img_fruits, TYPE_NEGATIVE_POWERS, 6, this);
        }
        // create bonus fruit
        bonusFruit = new BungeeMonkey(img_bonusFruit, TYPE_SPECIAL_POWERS, 6, this);
        // new boulder
        boulder = new BungeeMonkey(img_boulder, TYPE_NEGATIVE_POWERS, 3, this);

        // generateFruits gets the slot index. The bonus fruit gets Fruits.length, so its index
        // follows the last slot.
        for (int i = 0; i < Fruits.length; i++)
        {
            // generate particular fruits and move them
            Fruits[i].generateFruits(r.nextInt(), i);
        }

        bonusFruit.generateFruits(r.nextInt(), Fruits.length);
    }

    //
    // create the poison mango animation
    //
    public void createPoisonMango()
    {
        try
        {
            // lifeBonus is one sprite shared by all bonus animations. Each create method replaces
            // it, so only one animation plays at a time.
            lifeBonus = new Sprite(Image.createImage("/poison-mango.png"), 21, 20);
            lifeBonus.setFrameSequence(lifeBonusFrameSequence);
            lifeBonus.setFrame(0);
            lifeBonus.setVisible(false);
        }
        // catch exceptions
        catch (Exception e)
        {
            System.out.println(" caught in creating PoisonMango image" + e);
        }
    }

    //
    // create the life lost animation
    //
    public void createLostLife()
    {
        try
        {
            lifeBonus = new Sprite(Image.createImage("/life-lost.png"), 21, 20);
            lifeBonus.setFrameSequence(lifeBonusFrameSequence);
            lifeBonus.setFrame(0);
            lifeBonus.setVisible(false);
        }
        // catch exceptions
        catch (Exception e)
        {
            System.out.println(" caught in creating LostLife image" + e);
        }
    }
    //
    //level over image position
    //
    public void createLevelOver()
    {
        try
        {
            lifeBonus = new Sprite(Image.createImage("/level-over.png"), 21, 20);
            lifeBonus.setFrameSequence(levelOverFrameSequence);
            // Centre of the 128 x 160 screen for a 21 x 20 frame: (64 - 10, 80 - 10) = (54, 70).
            lifeBonus.setPosition((screenWidth / 2 - lifeBonus.getWidth() / 2), (screenHeight / 2 - lifeBonus.getHeight() / 2));
            lifeBonus.setFrame(0);
            lifeBonus.setVisible(false);
        }
        // catch exceptions
        catch (Exception e)
        {
            System.out.println(" caught in creating LevelOver image" + e);
        }
    }

    //
    // create the life bonus animation
    //
    public void createLifeBonus()
    {
        try
        {
            lifeBonus = new Sprite(Image.createImage("/life-bonus.png"), 21, 20);
            lifeBonus.setFrameSequence(lifeBonusFrameSequence);
            lifeBonus.setFrame(0);
            lifeBonus.setVisible(false);
        }
        // catch exceptions
        catch (Exception e)
        {
            System.out.println(" caught in creating lifeBonus image" + e);
        }
    }

    // create the combo bonus animation
    public void createComboBonus()
    {
        try
        {
            // create combo bonus
            lifeBonus = new Sprite(Image.createImage("/combo-bonus.png"), 21, 20);
            lifeBonus.setFrameSequence(lifeBonusFrameSequence);
            lifeBonus.setFrame(0);
            lifeBonus.setVisible(false);
        }
        // catch exceptions
        catch (Exception e)
        {
            System.out.println(" caught in creating comboBonus image" + e);
        }
    }

    // create the frost bonus animation
    public void createFrostBonus()
    {
        try
        {
            // create only one frost bonus in the level
            if (lifeBonus == null)
            {
                // Created only while lifeBonus is null. initializeNullValue clears it before each
                // level.
                lifeBonus = new Sprite(Image.createImage("/frost.png"), 38, 17);
                lifeBonus.setFrameSequence(frostFrameSequence);
                lifeBonus.setFrame(0);
                lifeBonus.setVisible(false);
            }
        }
        // catch exceptions
        catch (Exception e)
        {
            System.out.println(" caught in creating timeBonus image" + e);
        }
    }

    //
    // creat different backgrounds image according to the current level
    //
    public void createBackground()
    {
        try
        {
            // Sets the background and the level's bonus animation, and snow levels also load their
            // snow images. A level outside 1 to 18 gets nothing new.
            switch (currentLevel)
            {
                case 1:
                    // create image
                    background = Image.createImage("/world-2.png");
                    createLifeBonus();
                    break;

                case 2:
                    // create image
                    background = Image.createImage("/world-2-rain.png");
                    // Source image for the rainbow. rainFallPaint derives the visible rainbow from
                    // it on every frame.
                    rainbow_create = Image.createImage("/rainbow.png");
                    // inialise rain fall
                    for (int i = 0; i < 4; i++)
                    {
                        rainFall[i].setFrameSequence(rainfallFrameSequence);
                        rainFall[i].setFrame(0);
                    }

                    createLifeBonus();
                    break;

                case 3:
                    // create image
                    background = Image.createImage("/world-1-night.png");
                    createLifeBonus();
                    break;

                case 4:
                    // create image
                    background = Image.createImage("/world-1.png");
                    createLifeBonus();
                    break;

                case 5:
                    background = Image.createImage("/world2-ice-night.png");
                    createSnow();
                    createFrostBonus();
                    break;

                case 6:
                    background = Image.createImage("/world-2.png");
                    createLifeBonus();
                    break;

                case 7:
                    background = Image.createImage("/world-1-night.png");
                    createFrostBonus();
                    break;

                case 8:
                    background = Image.createImage("/world-1-night.png");
                    createFrostBonus();
                    break;

                case 9:
                    background = Image.createImage("/world2-ice.png");
                    createSnow();
                    createFrostBonus();
                    break;

                case 10:
                    background = Image.createImage("/world2-ice.png");
                    createSnow();
                    createFrostBonus();
                    break;

                case 11:
                    background = Image.createImage("/world-1-night.png");
                    createLifeBonus();
                    break;

                case 12:
                    background = Image.createImage("/world2-ice.png");
                    createSnow();
                    createFrostBonus();
                    break;

                case 13:
                    background = Image.createImage("/world2-ice.png");
                    createSnow();
                    createFrostBonus();
                    break;

                case 14:
                    background = Image.createImage("/world-2.png");
                    createLifeBonus();
                    break;

                case 15:
                    background = Image.createImage("/world2-ice.png");
                    createSnow();
                    createFrostBonus();
                    break;

                case 16:
                    background = Image.createImage("/world2-ice.png");
                    createSnow();
                    createFrostBonus();
                    break;

                case 17:
                    background = Image.createImage("/world2-ice.png");
                    createSnow();
                    createFrostBonus();
                    break;

                case 18:
                    background = Image.createImage("/world2-ice.png");
                    createSnow();
                    createFrostBonus();
                    break;

                default:
                    break;
            }
        }
        catch (Exception e)
        {
            System.out.println(" caught in create background" + e);
        }
    }

    //
    // create snow for different levels
    //
    public void createSnow()
    {
        try
        {
            // Slots 0 to 3 get large flakes and 4 to 7 small ones, so NO_OF_SNOW must stay 8.
            for (int i = 0; i < 4; i++)
            {
                snow_img[i] = Image.createImage("/snow.png");
            }
            for (int i = 4; i < 8; i++)
            {
                snow_img[i] = Image.createImage("/snowSmall.png");
            }
        }
        catch (Exception e)
        {
            System.out.println(" caught in create snow " + e);
        }
    }

    // create tiles for the background image
    // this is tile image on which player is moving
    // flowers, fruits and lifts of the level
    //
    public void createTiles()
    {
        try
        {
            // create an image from /tiles.png
            tile_img = Image.createImage("/tiles.png");
            // reinitialise the layer
            if (collisionLayer == null)
            {
                collisionLayer = new TiledLayer(COLUMNS, ROWS, tile_img, tile_width, tile_height);
            }
            // reinitialise the layer
            if (lm == null)
            {
                // LayerManager paints index 0 on top, so the appends below set the draw order from
                // front to back: player, lifts, boulder, tiles, flowers, fruits, bonus fruit.
                // Fruits are appended after the tiles and are drawn behind them.
                lm = new LayerManager();
            }

            // Clears every cell to tile 0, which is empty, before this level's platforms are
            // placed. The layer is 70 x 20 cells of 8 px, that is 560 x 160 px.
            collisionLayer.fillCells(0, 0, COLUMNS, ROWS, 0);

            // get total fruits in the level
            total_fruits_InLevel = normal[currentLevel - 1] + rare[currentLevel - 1] + positivePower[currentLevel - 1];
            myPlayer.setPlayerPosition();

            // set total fruits collected in level to 0;
            totalFruitsCollected = 0;

            // create background image collision according to the current level
            switch (currentLevel)
            {
                case 1:
                    // Each platform is a one-row top tile with a body tile beneath it down to the
                    // last row. Here the top is row 17 and the body is rows 18 and 19.
                    collisionLayer.fillCells(0, 17, 10, 1, 4);
                    collisionLayer.fillCells(0, 18, 10, 2, 8);

                    // base three
                    collisionLayer.fillCells(10, 11, 5, 1, 4);
                    collisionLayer.fillCells(10, 12, 5, 8, 8);

                    // base four
                    collisionLayer.fillCells(15, 17, 8, 1, 4);
                    collisionLayer.fillCells(15, 18, 8, 2, 8);

                    // base two
                    collisionLayer.fillCells(23, 13, 4, 1, 4);
                    collisionLayer.fillCells(23, 14, 4, 6, 8);

                    // base one
                    collisionLayer.fillCells(32, 12, 2, 1, 4);
                    collisionLayer.fillCells(32, 13, 2, 7, 8);

                    // base six
                    collisionLayer.fillCells(38, 10, 3, 1, 4);
                    collisionLayer.fillCells(38, 11, 3, 9, 8);

                    // finish area
                    collisionLayer.fillCells(41, 17, 10, 1, 4);
                    collisionLayer.fillCells(41, 18, 10, 2, 8);

                    // base five
                    collisionLayer.fillCells(51, 13, 4, 1, 4);
                    collisionLayer.fillCells(51, 14, 4, 6, 8);

                    // base seven
                    collisionLayer.fillCells(60, 12, 5, 1, 4);
                    collisionLayer.fillCells(60, 13, 5, 7, 8);

                    // base eight
                    collisionLayer.fillCells(65, 17, 5, 1, 4);
                    collisionLayer.fillCells(65, 18, 5, 2, 8);

                    break;

                case 2:
                    collisionLayer.fillCells(0, 18, 15, 2, 8);
                    collisionLayer.fillCells(0, 17, 15, 1, 4);

                    // two
                    collisionLayer.fillCells(15, 13, 5, 1, 4);
                    collisionLayer.fillCells(15, 14, 5, 6, 8);

                    // base 1
                    collisionLayer.fillCells(24, 17, 10, 1, 4);
                    collisionLayer.fillCells(24, 18, 10, 2, 8);

                    // three
                    collisionLayer.fillCells(37, 12, 3, 1, 4);
                    collisionLayer.fillCells(37, 13, 3, 1, 8);

                    // finish area
                    collisionLayer.fillCells(43, 18, 8, 2, 8);
                    collisionLayer.fillCells(43, 17, 8, 1, 4);

                    // four
                    collisionLayer.fillCells(50, 13, 3, 1, 4);
                    collisionLayer.fillCells(50, 14, 3, 6, 8);

                    // base 2
                    collisionLayer.fillCells(64, 17, 6, 3, 8);
                    collisionLayer.fillCells(64, 16, 6, 1, 4);

                    // create lift
                    if (lift == null)
                    {
                        // Lifts are created only when lift is null. initializeNullValue clears it
                        // before each level, so the array is sized for this level. No level may
                        // use more than four lifts, the size of distanceLift, speedLift, moveDown
                        // and liftY.
                        lift = new Sprite[1];
                        lift[0] = new Sprite(lift_img);
                        lift[0].setPosition(392, 24);
                    }
                    break;

                case 3:
                    // create collision
                    collisionLayer.fillCells(0, 17, 13, 1, 2);
                    collisionLayer.fillCells(0, 18, 13, 2, 6);

                    // one
                    collisionLayer.fillCells(13, 17, 8, 1, 2);
                    collisionLayer.fillCells(13, 18, 8, 2, 6);

                    // two
                    collisionLayer.fillCells(21, 13, 3, 1, 2);
                    collisionLayer.fillCells(21, 14, 3, 6, 6);

                    // three
                    collisionLayer.fillCells(24, 9, 5, 1, 2);
                    collisionLayer.fillCells(24, 10, 5, 10, 6);

                    // four
                    collisionLayer.fillCells(32, 10, 2, 1, 2);
                    collisionLayer.fillCells(32, 11, 2, 1, 6);

                    //five
                    collisionLayer.fillCells(45, 13, 6, 1, 2);
                    collisionLayer.fillCells(45, 14, 6, 6, 6);

                    //six
                    collisionLayer.fillCells(51, 17, 9, 1, 2);
                    collisionLayer.fillCells(51, 18, 9, 2, 6);

                    //seven
                    collisionLayer.fillCells(60, 13, 4, 1, 2);
                    collisionLayer.fillCells(60, 14, 4, 6, 6);

                    //eight
                    collisionLayer.fillCells(64, 13, 6, 1, 2);
                    collisionLayer.fillCells(64, 14, 6, 6, 6);

                    if (lift == null)
                    {
                        lift = new Sprite[1];
                        lift[0] = new Sprite(lift_img);
                        lift[0].setPosition(240, 24);
                    }

                    break;

                case 4:
                    // create collision
                    collisionLayer.fillCells(0, 17, 17, 1, 1);
                    collisionLayer.fillCells(0, 18, 17, 2, 5);

                    //base 1
                    collisionLayer.fillCells(17, 11, 5, 1, 1);
                    collisionLayer.fillCells(17, 12, 5, 8, 5);

                    //base 2
                    collisionLayer.fillCells(33, 11, 1, 1, 1);
                    collisionLayer.fillCells(33, 12, 1, 8, 5);

                    //base 3
                    collisionLayer.fillCells(37, 11, 3, 1, 1);
                    collisionLayer.fillCells(37, 12, 3, 8, 5);

                    // temp base
                    collisionLayer.fillCells(40, 17, 9, 1, 1);
                    collisionLayer.fillCells(40, 18, 9, 2, 5);

                    // last base
                    collisionLayer.fillCells(60, 17, 10, 1, 1);
                    collisionLayer.fillCells(60, 18, 10, 2, 5);

                    // create lift
                    if (lift == null)
                    {
                        lift = new Sprite[2];
                        lift[0] = new Sprite(lift_img);
                        lift[1] = new Sprite(lift_img);
                    }

                    lift[0].setPosition(360, 24);
                    lift[1].setPosition(144, 24);

                    break;

                case 5:
                    collisionLayer.fillCells(0, 17, 10, 1, 2);
                    collisionLayer.fillCells(0, 18, 10, 2, 6);

                    // one
                    collisionLayer.fillCells(10, 13, 4, 1, 2);
                    collisionLayer.fillCells(10, 14, 4, 6, 6);

                    // two
                    collisionLayer.fillCells(18, 11, 2, 1, 2);
                    collisionLayer.fillCells(18, 12, 2, 1, 6);

                    // three
                    collisionLayer.fillCells(25, 11, 2, 1, 2);
                    collisionLayer.fillCells(25, 12, 2, 1, 6);

                    // four
                    collisionLayer.fillCells(32, 14, 2, 1, 2);
                    collisionLayer.fillCells(32, 15, 2, 5, 6);

                    //five
                    collisionLayer.fillCells(39, 12, 2, 1, 2);
                    collisionLayer.fillCells(39, 13, 2, 7, 6);

                    // six
                    collisionLayer.fillCells(46, 10, 2, 1, 2);
                    collisionLayer.fillCells(46, 11, 2, 9, 6);

                    // seven
                    collisionLayer.fillCells(59, 9, 2, 1, 2);
                    collisionLayer.fillCells(59, 10, 2, 10, 6);

                    // last base
                    collisionLayer.fillCells(63, 17, 7, 1, 2);
                    collisionLayer.fillCells(63, 18, 7, 2, 6);

                    // create lift
                    if (lift == null)
                    {
                        lift = new Sprite[1];
                        lift[0] = new Sprite(lift_img);
                    }

                    lift[0].setPosition(352, 24);

                    break;

                case 6:
                    // place tiles
                    collisionLayer.fillCells(0, 9, 4, 1, 4);
                    collisionLayer.fillCells(0, 10, 4, 1, 8);

                    // one
                    collisionLayer.fillCells(5, 17, 10, 1, 4);
                    collisionLayer.fillCells(5, 18, 10, 2, 8);

                    //goal base 1
                    collisionLayer.fillCells(25, 14, 3, 1, 4);
                    collisionLayer.fillCells(25, 15, 3, 5, 8);

                    // goal 2
                    collisionLayer.fillCells(33, 12, 5, 1, 4);
                    collisionLayer.fillCells(33, 13, 5, 7, 8);

                    // goal 3
                    collisionLayer.fillCells(38, 8, 3, 1, 4);
                    collisionLayer.fillCells(38, 9, 3, 11, 8);

                    // finish base 1
                    collisionLayer.fillCells(46, 17, 10, 1, 4);
                    collisionLayer.fillCells(46, 18, 10, 2, 8);

                    // finish base 2
                    collisionLayer.fillCells(60, 17, 4, 1, 4);
                    collisionLayer.fillCells(60, 18, 4, 2, 8);

                    collisionLayer.fillCells(62, 17, 4, 1, 4);
                    collisionLayer.fillCells(62, 18, 4, 2, 8);

                    // finish base 3
                    collisionLayer.fillCells(66, 13, 4, 1, 4);
                    collisionLayer.fillCells(66, 14, 4, 6, 8);

                    if (lift == null)
                    {
                        lift = new Sprite[1];
                        lift[0] = new Sprite(lift_img);
                    }

                    lift[0].setPosition(80, 24);

                    break;

                case 7:
                    // one
                    collisionLayer.fillCells(0, 12, 3, 1, 3);
                    collisionLayer.fillCells(0, 13, 3, 7, 7);

                    //two
                    collisionLayer.fillCells(3, 17, 8, 1, 3);
                    collisionLayer.fillCells(3, 18, 8, 2, 7);

                    //three
                    collisionLayer.fillCells(11, 13, 3, 1, 3);
                    collisionLayer.fillCells(11, 14, 3, 6, 7);

                    //four
                    collisionLayer.fillCells(14, 17, 5, 1, 3);
                    collisionLayer.fillCells(14, 18, 5, 2, 7);

                    //five
                    collisionLayer.fillCells(30, 11, 11, 1, 3);
                    collisionLayer.fillCells(30, 12, 11, 1, 7);

                    //six
                    collisionLayer.fillCells(52, 13, 3, 1, 3);
                    collisionLayer.fillCells(52, 14, 3, 6, 7);

                    //seven
                    collisionLayer.fillCells(55, 17, 5, 1, 3);
                    collisionLayer.fillCells(55, 18, 5, 2, 7);

                    // base 1
                    collisionLayer.fillCells(65, 17, 3, 1, 3);
                    collisionLayer.fillCells(65, 18, 3, 2, 7);

                    // eight
                    collisionLayer.fillCells(68, 13, 2, 1, 3);
                    collisionLayer.fillCells(68, 14, 2, 6, 7);

                    if (lift == null)
                    {
                        lift = new Sprite[2];
                        lift[0] = new Sprite(lift_img);
                        lift[1] = new Sprite(lift_img);
                    }

                    lift[0].setPosition(296, 24);
                    lift[1].setPosition(120, 24);

                    break;

                case 8:
                    // one
                    collisionLayer.fillCells(0, 11, 3, 1, 3);
                    collisionLayer.fillCells(0, 12, 3, 8, 7);

                    //two
                    collisionLayer.fillCells(3, 17, 10, 1, 3);
                    collisionLayer.fillCells(3, 18, 10, 2, 7);

                    //three
                    collisionLayer.fillCells(13, 13, 3, 1, 3);
                    collisionLayer.fillCells(13, 14, 3, 6, 7);

                    //four
                    collisionLayer.fillCells(16, 9, 4, 1, 3);
                    collisionLayer.fillCells(16, 10, 4, 10, 7);

                    //five
                    collisionLayer.fillCells(30, 9, 4, 1, 3);
                    collisionLayer.fillCells(30, 10, 4, 10, 7);

                    //six
                    collisionLayer.fillCells(34, 13, 4, 1, 3);
                    collisionLayer.fillCells(34, 14, 4, 6, 7);

                    //seven
                    collisionLayer.fillCells(47, 15, 7, 1, 3);
                    collisionLayer.fillCells(47, 16, 7, 4, 7);

                    // base 1
                    collisionLayer.fillCells(59, 13, 3, 1, 3);
                    collisionLayer.fillCells(59, 14, 3, 6, 7);

                    // last base
                    collisionLayer.fillCells(62, 17, 8, 1, 3);
                    collisionLayer.fillCells(62, 18, 8, 2, 7);

                    if (lift == null)
                    {
                        lift = new Sprite[2];
                        lift[0] = new Sprite(lift_img);
                        lift[1] = new Sprite(lift_img);
                    }

                    lift[0].setPosition(264, 24);
                    lift[1].setPosition(120, 24);

                    break;

                case 9:
                    collisionLayer.fillCells(0, 17, 10, 1, 2);
                    collisionLayer.fillCells(0, 18, 10, 2, 6);

                    // one
                    collisionLayer.fillCells(10, 12, 3, 1, 2);
                    collisionLayer.fillCells(10, 13, 3, 7, 6);

                    // two
                    collisionLayer.fillCells(13, 17, 8, 1, 2);
                    collisionLayer.fillCells(11, 18, 8, 2, 6);

                    // three
                    collisionLayer.fillCells(19, 12, 3, 1, 2);
                    collisionLayer.fillCells(19, 13, 3, 7, 6);

                    // four
                    collisionLayer.fillCells(26, 11, 2, 1, 2);
                    collisionLayer.fillCells(26, 12, 2, 8, 6);

                    //five
                    collisionLayer.fillCells(31, 9, 3, 1, 2);
                    collisionLayer.fillCells(31, 10, 3, 10, 6);

                    //six
                    collisionLayer.fillCells(36, 7, 2, 1, 2);
                    collisionLayer.fillCells(36, 8, 2, 12, 6);

                    //seven
                    collisionLayer.fillCells(41, 9, 2, 1, 2);
                    collisionLayer.fillCells(41, 10, 2, 1, 6);

                    // base 1
                    collisionLayer.fillCells(45, 11, 3, 1, 2);
                    collisionLayer.fillCells(45, 12, 3, 8, 6);

                    // eight
                    collisionLayer.fillCells(58, 10, 3, 1, 2);
                    collisionLayer.fillCells(58, 11, 3, 9, 6);

                    // finishing point
                    collisionLayer.fillCells(63, 12, 2, 1, 2);
                    collisionLayer.fillCells(63, 13, 2, 1, 6);

                    // nine
                    collisionLayer.fillCells(67, 12, 3, 1, 2);
                    collisionLayer.fillCells(67, 13, 3, 7, 6);

                    if (lift == null)
                    {
                        lift = new Sprite[1];
                        lift[0] = new Sprite(lift_img);
                    }

                    lift[0].setPosition(344, 24);

                    break;

                // tiles for level ten
                case 10:
                    // one
                    collisionLayer.fillCells(0, 12, 4, 1, 2);
                    collisionLayer.fillCells(0, 13, 4, 7, 6);

                    // two
                    collisionLayer.fillCells(4, 17, 13, 1, 2);
                    collisionLayer.fillCells(4, 18, 13, 2, 6);

                    // three
                    collisionLayer.fillCells(14, 12, 3, 1, 2);
                    collisionLayer.fillCells(14, 13, 3, 7, 6);

                    // four
                    collisionLayer.fillCells(26, 11, 2, 1, 2);
                    collisionLayer.fillCells(26, 12, 2, 8, 6);

                    //five
                    collisionLayer.fillCells(31, 13, 2, 1, 2);
                    collisionLayer.fillCells(31, 14, 2, 1, 6);

                    //six
                    collisionLayer.fillCells(36, 13, 2, 1, 2);
                    collisionLayer.fillCells(36, 14, 2, 6, 6);

                    //seven
                    collisionLayer.fillCells(47, 13, 2, 1, 2);
                    collisionLayer.fillCells(47, 14, 2, 6, 6);

                    // base 1
                    collisionLayer.fillCells(51, 11, 2, 1, 2);
                    collisionLayer.fillCells(51, 12, 2, 1, 6);

                    collisionLayer.fillCells(55, 13, 2, 1, 2);
                    collisionLayer.fillCells(55, 14, 2, 6, 6);

                    // eight
                    collisionLayer.fillCells(59, 13, 2, 1, 2);
                    collisionLayer.fillCells(59, 14, 2, 6, 6);

                    // finish
                    collisionLayer.fillCells(63, 11, 3, 1, 2);
                    collisionLayer.fillCells(63, 12, 3, 8, 6);

                    // nineth
                    collisionLayer.fillCells(67, 8, 3, 1, 2);
                    collisionLayer.fillCells(67, 9, 3, 11, 6);

                    if (lift == null)
                    {
                        lift = new Sprite[2];
                        lift[0] = new Sprite(lift_img);
                        lift[1] = new Sprite(lift_img);
                    }

                    lift[0].setPosition(264, 24);
                    lift[1].setPosition(96, 24);

                    break;

                case 11:
                    // one
                    collisionLayer.fillCells(0, 7, 3, 1, 3);
                    collisionLayer.fillCells(0, 8, 3, 12, 7);

                    //  two
                    collisionLayer.fillCells(6, 8, 3, 1, 3);
                    collisionLayer.fillCells(6, 9, 3, 11, 7);

                    // three
                    collisionLayer.fillCells(11, 10, 3, 1, 3);
                    collisionLayer.fillCells(11, 11, 3, 9, 7);

                    // four
                    collisionLayer.fillCells(16, 17, 8, 1, 3);
                    collisionLayer.fillCells(16, 18, 8, 2, 7);

                    // five
                    collisionLayer.fillCells(33, 10, 3, 1, 3);
                    collisionLayer.fillCells(33, 11, 3, 9, 7);

                    //six
                    collisionLayer.fillCells(40, 8, 3, 1, 3);
                    collisionLayer.fillCells(40, 9, 3, 11, 7);

                    // seven
                    collisionLayer.fillCells(52, 10, 2, 1, 3);
                    collisionLayer.fillCells(52, 11, 2, 9, 7);

                    // eight
                    collisionLayer.fillCells(54, 17, 8, 1, 3);
                    collisionLayer.fillCells(54, 18, 8, 2, 7);

                    // end platform
                    collisionLayer.fillCells(62, 10, 2, 1, 3);
                    collisionLayer.fillCells(62, 11, 2, 9, 7);

                    //base point
                    collisionLayer.fillCells(67, 8, 3, 1, 3);
                    collisionLayer.fillCells(67, 9, 3, 11, 7);

                    if (lift == null)
                    {
                        lift = new Sprite[2];
                        lift[0] = new Sprite(lift_img);
                        lift[1] = new Sprite(lift_img);
                    }

                    lift[0].setPosition(304, 24);
                    lift[1].setPosition(152, 24);

                    break;

                case 12:
                    // one
                    collisionLayer.fillCells(0, 5, 5, 1, 2);
                    collisionLayer.fillCells(0, 6, 5, 14, 6);

                    // two
                    collisionLayer.fillCells(3, 9, 5, 1, 2);
                    collisionLayer.fillCells(3, 10, 5, 10, 6);

                    // three
                    collisionLayer.fillCells(7, 13, 3, 1, 2);
                    collisionLayer.fillCells(7, 14, 3, 6, 6);

                    // base 1
                    collisionLayer.fillCells(18, 15, 3, 1, 2);
                    collisionLayer.fillCells(18, 16, 3, 4, 6);

                    // base 2
                    collisionLayer.fillCells(21, 12, 4, 1, 2);
                    collisionLayer.fillCells(21, 13, 4, 7, 6);

                    // base 3
                    collisionLayer.fillCells(25, 7, 5, 1, 2);
                    collisionLayer.fillCells(25, 8, 5, 12, 6);

                    // four
                    collisionLayer.fillCells(33, 7, 5, 1, 2);
                    collisionLayer.fillCells(33, 8, 5, 2, 6);

                    // five
                    collisionLayer.fillCells(41, 7, 5, 1, 2);
                    collisionLayer.fillCells(41, 8, 5, 12, 6);

                    // six
                    collisionLayer.fillCells(46, 10, 4, 1, 2);
                    collisionLayer.fillCells(46, 11, 4, 9, 6);

                    // seven
                    collisionLayer.fillCells(50, 13, 3, 1, 2);
                    collisionLayer.fillCells(50, 14, 3, 6, 6);

                    // eight
                    collisionLayer.fillCells(61, 17, 8, 1, 2);
                    collisionLayer.fillCells(61, 18, 8, 2, 6);

                    //  ninth
                    collisionLayer.fillCells(68, 13, 2, 1, 2);
                    collisionLayer.fillCells(68, 14, 2, 6, 6);

                    if (lift == null)
                    {
                        lift = new Sprite[2];
                        lift[0] = new Sprite(lift_img);
                        lift[1] = new Sprite(lift_img);
                    }
                    lift[0].setPosition(384, 24);
                    lift[1].setPosition(40, 24);

                    break;

                case 13:
                    collisionLayer.fillCells(4, 17, 10, 1, 2);
                    collisionLayer.fillCells(4, 18, 10, 2, 6);

                    collisionLayer.fillCells(4, 9, 8, 1, 2);
                    collisionLayer.fillCells(4, 10, 8, 1, 6);

                    // base for step 2
                    collisionLayer.fillCells(21, 17, 10, 1, 2);
                    collisionLayer.fillCells(21, 18, 10, 2, 6);

                    //five
                    collisionLayer.fillCells(24, 9, 5, 1, 2);
                    collisionLayer.fillCells(24, 10, 5, 1, 6);

                    // side 3
                    collisionLayer.fillCells(34, 14, 3, 1, 2);
                    collisionLayer.fillCells(34, 15, 3, 1, 6);

                    //six
                    collisionLayer.fillCells(39, 17, 10, 1, 2);
                    collisionLayer.fillCells(39, 18, 10, 2, 6);

                    // side 4
                    collisionLayer.fillCells(57, 13, 3, 1, 2);
                    collisionLayer.fillCells(57, 14, 3, 6, 6);

                    collisionLayer.fillCells(62, 12, 3, 1, 2);
                    collisionLayer.fillCells(62, 13, 3, 7, 6);

                    //finish
                    collisionLayer.fillCells(67, 10, 3, 1, 2);
                    collisionLayer.fillCells(67, 11, 3, 9, 6);

                    if (lift == null)
                    {
                        lift = new Sprite[2];
                        lift[0] = new Sprite(lift_img);
                        lift[1] = new Sprite(lift_img);
                    }
                    lift[0].setPosition(344, 24);
                    lift[1].setPosition(64, 24);

                    break;

                case 14:
                    //one
                    collisionLayer.fillCells(0, 10, 3, 1, 4);
                    collisionLayer.fillCells(0, 11, 3, 9, 8);

                    //two
                    collisionLayer.fillCells(5, 12, 3, 1, 4);
                    collisionLayer.fillCells(5, 13, 3, 7, 8);

                    //four
                    collisionLayer.fillCells(10, 13, 3, 1, 4);
                    collisionLayer.fillCells(10, 14, 3, 6, 8);

                    //six
                    collisionLayer.fillCells(21, 13, 3, 1, 4);
                    collisionLayer.fillCells(21, 14, 3, 6, 8);

                    // seven
                    collisionLayer.fillCells(26, 12, 3, 1, 4);
                    collisionLayer.fillCells(26, 13, 3, 7, 8);

                    //eight
                    collisionLayer.fillCells(31, 10, 3, 1, 4);
                    collisionLayer.fillCells(31, 11, 3, 9, 8);

                    // edge
                    collisionLayer.fillCells(36, 15, 11, 1, 4);
                    collisionLayer.fillCells(36, 16, 11, 1, 8);
                    //  three
                    collisionLayer.fillCells(49, 10, 2, 1, 4);
                    collisionLayer.fillCells(49, 11, 2, 9, 8);

                    collisionLayer.fillCells(53, 12, 2, 1, 4);
                    collisionLayer.fillCells(53, 13, 2, 7, 8);

                    // edge
                    collisionLayer.fillCells(64, 12, 2, 1, 4);
                    collisionLayer.fillCells(64, 13, 2, 7, 8);

                    // nine
                    collisionLayer.fillCells(68, 10, 2, 1, 4);
                    collisionLayer.fillCells(68, 11, 2, 9, 8);

                    if (lift == null)
                    {
                        lift = new Sprite[2];
                        lift[0] = new Sprite(lift_img);
                        lift[1] = new Sprite(lift_img);
                    }

                    lift[0].setPosition(400, 24);
                    lift[1].setPosition(64, 24);

                    break;

                case 15:
                    //one
                    collisionLayer.fillCells(0, 8, 3, 1, 2);
                    collisionLayer.fillCells(0, 9, 3, 11, 6);

                    //two
                    collisionLayer.fillCells(6, 10, 2, 1, 2);
                    collisionLayer.fillCells(6, 11, 2, 9, 6);

                    //three
                    collisionLayer.fillCells(11, 12, 3, 1, 2);
                    collisionLayer.fillCells(11, 13, 3, 7, 6);

                    //four
                    collisionLayer.fillCells(17, 10, 2, 1, 2);
                    collisionLayer.fillCells(17, 11, 2, 9, 6);

                    //five
                    collisionLayer.fillCells(21, 8, 3, 1, 2);
                    collisionLayer.fillCells(21, 9, 3, 11, 6);

                    //  six
                    collisionLayer.fillCells(32, 8, 3, 1, 2);
                    collisionLayer.fillCells(32, 9, 3, 11, 6);

                    // seven
                    collisionLayer.fillCells(38, 10, 2, 1, 2);
                    collisionLayer.fillCells(38, 11, 2, 9, 6);

                    collisionLayer.fillCells(43, 13, 1, 1, 2);
                    collisionLayer.fillCells(43, 14, 1, 6, 6);

                    collisionLayer.fillCells(47, 13, 1, 1, 2);
                    collisionLayer.fillCells(47, 14, 1, 6, 6);

                    // eight
                    collisionLayer.fillCells(51, 12, 2, 1, 2);
                    collisionLayer.fillCells(51, 13, 2, 7, 6);

                    //nine
                    collisionLayer.fillCells(55, 10, 2, 1, 2);
                    collisionLayer.fillCells(55, 11, 2, 9, 6);

                    // eleven
                    collisionLayer.fillCells(64, 10, 2, 1, 2);
                    collisionLayer.fillCells(64, 11, 2, 9, 6);

                    collisionLayer.fillCells(68, 12, 2, 1, 2);
                    collisionLayer.fillCells(68, 13, 2, 7, 6);

                    if (lift == null)
                    {
                        lift = new Sprite[2];
                        lift[0] = new Sprite(lift_img);
                        lift[1] = new Sprite(lift_img);
                    }

                    lift[0].setPosition(408, 24);
                    lift[1].setPosition(152, 24);

                    break;

                case 16:
                    //one
                    collisionLayer.fillCells(0, 14, 8, 1, 2);
                    collisionLayer.fillCells(0, 15, 8, 1, 6);

                    //two
                    collisionLayer.fillCells(16, 17, 12, 1, 2);
                    collisionLayer.fillCells(16, 18, 12, 2, 6);

                    // three
                    collisionLayer.fillCells(36, 7, 3, 1, 2);
                    collisionLayer.fillCells(36, 8, 3, 12, 6);

                    // four
                    collisionLayer.fillCells(47, 9, 3, 1, 2);
                    collisionLayer.fillCells(47, 10, 3, 10, 6);

                    // five
                    collisionLayer.fillCells(52, 12, 3, 1, 2);
                    collisionLayer.fillCells(52, 13, 3, 1, 6);

                    //six
                    collisionLayer.fillCells(64, 9, 2, 1, 2);
                    collisionLayer.fillCells(64, 10, 2, 10, 6);

                    //seven
                    collisionLayer.fillCells(68, 11, 2, 1, 2);
                    collisionLayer.fillCells(68, 12, 2, 8, 6);

                    if (lift == null)
                    {
                        lift = new Sprite[4];
                        lift[0] = new Sprite(lift_img);
                        lift[1] = new Sprite(lift_img);
                        lift[2] = new Sprite(lift_img);
                        lift[3] = new Sprite(lift_img);
                    }

                    lift[0].setPosition(16, 24);
                    lift[1].setPosition(264, 24);
                    lift[2].setPosition(400, 24);
                    lift[3].setPosition(176, 24);

                    break;

                case 17:
                    // one
                    collisionLayer.fillCells(0, 14, 10, 1, 2);
                    collisionLayer.fillCells(0, 15, 10, 1, 6);

                    // two
                    collisionLayer.fillCells(38, 11, 3, 1, 2);
                    collisionLayer.fillCells(38, 12, 3, 1, 6);

                    // three
                    collisionLayer.fillCells(47, 11, 3, 1, 2);
                    collisionLayer.fillCells(47, 12, 3, 1, 6);

                    // four
                    collisionLayer.fillCells(63, 11, 2, 1, 2);
                    collisionLayer.fillCells(63, 12, 2, 8, 6);

                    //five
                    collisionLayer.fillCells(68, 13, 2, 1, 2);
                    collisionLayer.fillCells(68, 14, 2, 6, 6);

                    if (lift == null)
                    {
                        lift = new Sprite[4];
                        lift[0] = new Sprite(lift_img);
                        lift[1] = new Sprite(lift_img);
                        lift[2] = new Sprite(lift_img);
                        lift[3] = new Sprite(lift_img);
                    }

                    lift[0].setPosition(48, 24);
                    lift[1].setPosition(112, 24);
                    lift[2].setPosition(176, 24);
                    lift[3].setPosition(384, 24);

                    break;

                case 18:
                    collisionLayer.fillCells(0, 11, 4, 1, 2);
                    collisionLayer.fillCells(0, 12, 4, 8, 6);

                    collisionLayer.fillCells(8, 13, 3, 1, 2);
                    collisionLayer.fillCells(8, 14, 3, 6, 6);

                    //one
                    collisionLayer.fillCells(48, 9, 2, 1, 2);
                    collisionLayer.fillCells(48, 10, 2, 10, 6);

                    collisionLayer.fillCells(54, 11, 2, 1, 2);
                    collisionLayer.fillCells(54, 12, 2, 8, 6);

                    // three
                    collisionLayer.fillCells(60, 11, 2, 1, 2);
                    collisionLayer.fillCells(60, 12, 2, 8, 6);

                    // four
                    collisionLayer.fillCells(66, 9, 2, 1, 2);
                    collisionLayer.fillCells(66, 10, 2, 10, 6);

                    if (lift == null)
                    {
                        lift = new Sprite[4];
                        lift[0] = new Sprite(lift_img);
                        lift[1] = new Sprite(lift_img);
                        lift[2] = new Sprite(lift_img);
                        lift[3] = new Sprite(lift_img);
                    }

                    lift[0].setPosition(56, 24);
                    lift[1].setPosition(120, 24);
                    lift[2].setPosition(192, 24);
                    lift[3].setPosition(264, 24);

                    break;
            }

            // offset the collision layer
            collisionLayer.setPosition(-64, 0);

            // display the flowers in the scene across the length
            for (int i = 0; i < flowers.length; i++)
            {
                // 25*9 is the dimension of the frame
                // for any regular flower in the screen
                flowerSprites[i] = new Sprite(Image.createImage("/fr.png"), 25, 9);
                flowerSprites[i].setFrame(flowers[i]);
                flowerSprites[i].setPosition(flowerX[currentLevel - 1][i], flowerY[currentLevel - 1][i] - offsetY + 6);
            }

            //
            // add the layers to the layer manager
            //

            // appened myplayer to the layer first
            lm.append(myPlayer);

            if (lift != null)
            {
                for (int i = 0; i < lift.length; i++)
                {
                    // append the lift to the layer
                    lm.append(lift[i]);
                }
            }

            // create respective fruits according to the
            // level
            createFruits();

            // add a boulder to the sprite
            lm.append(boulder);

            // add collision layer
            lm.append(collisionLayer);

            // add flowers to the layer manager
            for (int i = 0; i < flowers.length; i++)
            {
                lm.append(flowerSprites[i]);
            }

            // add fruits to the layer
            for (int i = 0; i < Fruits.length; i++)
            {
                lm.append(Fruits[i]);
            }

            // add bonus fruit to the layer
            lm.append(bonusFruit);

            // scroll limits of the view
            minViewX = -64;
            // Together with the layer at x = -64, the view stops when the window's right edge
            // reaches 368 + 128 = 496, which is the layer's right edge (-64 + 560).
            maxViewX = 368;

            // set the cropping x and y to 0
            viewX = 0;
            viewY = 0;

            // set displaced x
            displacedX = 0;
            // set the view window
            lm.setViewWindow(viewX, viewY, screenWidth, screenHeight);
        }
        catch (Exception e)
        {
            System.out.println(" caught in create tiles" + e);
        }
    }

    // distance lift falls down
    int[] distanceLift =
    {
        128, 128, 128, 128
    };
    // speed lift moves down
    int[] speedLift =
    {
        4, 5, 5, 4
    };
    // check for lift moves down or up
    boolean[] moveDown =
    {
        true, true, true, true
    };
    // lifts y position
    int[] liftY =
    {
        32, 32, 32, 32
    };

    //
    // move the lifts in the level
    public void moveLift(int liftNo)
    {
        // Moves one lift a speedLift step between y 32 and 128 and carries the player while they
        // touch. The flag is reset for each lift, so it only reflects the lift being moved now.
        setPLayerPositionOnLift = false;

        // sets player position on the lift
        if (lift[liftNo].collidesWith(myPlayer, false))
        {
            setPLayerPositionOnLift = true;
            myPlayer.playerState = MyPlayer.WALKING_STATE;
            if (!boulder.hitBoulder && !boulder.isVisible())
            {
                myPlayer.setFrameSequence(MyPlayer.walkingFrameSequence);
                myPlayer.setFrame(0);
            }
        }

        // set players position with the lift
        if (moveDown[liftNo])
        {
            lift[liftNo].setPosition(lift[liftNo].getX(), lift[liftNo].getY() + speedLift[liftNo]);
            if (setPLayerPositionOnLift)
            {
                // Puts the player's reference pixel half the player's height above the lift's top.
                myPlayer.setRefPixelPosition(myPlayer.getRefPixelX(), lift[liftNo].getY() - myPlayer.getHeight() / 2);
                if (boulder.hitBoulder && boulder.isVisible())
                {
                    boulder.setPosition(boulder.getX(), myPlayer.getY() + 40 - boulder.getHeight());
                }
            }
        }
        else
        {
            lift[liftNo].setPosition(lift[liftNo].getX(), lift[liftNo].getY() - speedLift[liftNo]);
            if (setPLayerPositionOnLift)
            {
                // set player position above the lift hanging point
                myPlayer.setRefPixelPosition(myPlayer.getRefPixelX(), lift[liftNo].getY() - myPlayer.getHeight() / 2 + 5);
                if (boulder.hitBoulder && boulder.isVisible())
                {
                    boulder.setPosition(boulder.getX(), myPlayer.getY() + 40 - boulder.getHeight());
                }
            }
        }

        // The lift turns at the ends once it has passed them. With speed 5 starting from y 24 it
        // reaches 129 before turning, so it can overshoot 128 by up to one step.
        if (lift[liftNo].getY() >= distanceLift[liftNo])
        {
            moveDown[liftNo] = false;
        }
        else if (lift[liftNo].getY() <= liftY[liftNo])
        {
            moveDown[liftNo] = true;
        }
    }
    /**
     * Rows are indexed by gameState, so the row order must match MAINMENU_STATE, START_STATE,
     * OPTIONS_STATE and PAUSE_STATE, which are 0 to 3.
     */
    private String[][] menuOptionDescription =
    {
        {
            "START", "SOUND", "HIGH SCORES", "HELP", "ABOUT", "EXIT"
        }
        ,
        {
            "NEW GAME", "CONTINUE", "MAIN MENU"
        }
        ,
        {
            "SOUNDS", "MAIN MENU"
        }
        ,
        {
            "RESUME", "SOUNDS", "MAIN MENU"
        }
    }
    ;
    // # of items in the menu
    private int noOfItemsMenu;
    // height at which menu starts
    private int menuStartY;
    // current highlighted option
    private int menuCurOption;
    // total lines after the string is split
    String[] fSplitText;
    // displaced x
    int displacedX;
    //
    // draw the menu screen
    //
    private void drawMenuScreens(Graphics g)
    {
        try
        {
            //Sets the back image
            g.drawImage(back, 0, 0, 0);
            //draws appropriate strings at menu position here
            for (int i = 0; i < noOfItemsMenu; i++)
            {
                // display pencil image for option as selected
                if (i == menuCurOption)
                {
                    // The pencil x is the right end of the centred text. For "START" (5
                    // characters) it is 64 + 5 * 10 / 2 = 89.
                    pencil_selector.setPosition((screenWidth / 2 + menuOptionDescription[gameState][i].length() * fontWidth / 2), menuStartY - 15 + i * (fontHeight + space_btw_fonts) + 6);
                    pencil_selector.paint(g);
                }
                // display custom string
                drawCustomText(g, menuOptionDescription[gameState][i], screenWidth / 2, menuStartY + i * (fontHeight + space_btw_fonts),
                               Graphics.TOP | Graphics.HCENTER, 0);
            }

            pencil_selector.nextFrame();
        }
        catch (Exception e)
        {
            System.out.println("in drawMenuScreens : " + e);
        }
        if (gameState == LANGUAGE_STATE)
        {
            animateLanguageMenu(g);
        }
        // set the soft key label
        if (gameState == MAINMENU_STATE || gameState == PAUSE_STATE || gameState == START_STATE || gameState == OPTIONS_STATE)
        {
            setSoftKeyLabels(g, "SELECT", null);
        }
    }
    //
    // set soft keys (the text as left and right)
    //
    public void setSoftKeyLabels(Graphics g, String left, String right)
    {
        if (left != null)
        {
            drawCustomText(g, left, 2, screenHeight - fHeight, Graphics.BOTTOM | Graphics.LEFT, 1);
        }
        if (right != null)
        {
            drawCustomText(g, right, screenWidth - fWidth, screenHeight - fHeight, Graphics.BOTTOM | Graphics.RIGHT, 1);
        }
    }

    //
    // reset the menu of the current game state
    //
    public void resetMenu()
    {
        // Only valid in states 0 to 3, because the menu rows are indexed by gameState. The list is
        // centred vertically: 6 items give (6 - 1) * 15 = 75, so the first item starts at 80 - 37
        // = 43.
        noOfItemsMenu = menuOptionDescription[gameState].length;
        int total = (noOfItemsMenu - 1) * (fontHeight + space_btw_fonts);
        menuStartY = screenHeight / 2 - total / 2;
        menuCurOption = 0;
    }

    //
    // custom function to draw text on the given graphics canvas
    // at specified x,y position, with specified alignment,
    // clipping each character out of the selected font image
    // align: TOP|HCENTER centers the text, TOP|RIGHT and BOTTOM|RIGHT
    // right-align it, any other value left-aligns it
    // fontIndex selects the font image
    //
    private void drawCustomText(Graphics g, String text, int xpos, int ypos, int align, int fontIndex)
    {
        // Empty text draws nothing but still resets the clip at the end.
        if (text.length() > 0)
        {
            //variable holder for string_offset
            int letter = 0;
            int font_xoffset = 0;
            int font_yoffset = 0;
            int string_xpos = xpos;

            // change the spacing between each character
            int spacer = 0;

            // set width for fonts accordingly
            int lcFontWidth;
            int lcFontStripWidth;

            // small font index
            if (fontIndex == 1)
            {
                lcFontWidth = fWidth;
                lcFontStripWidth = fStripwidth;
            }
            else if (fontIndex == 2)
            {
                lcFontWidth = wfontWidth;
                lcFontStripWidth = fontStripWidth;
            }
            else
            {
                lcFontWidth = fontWidth;
                lcFontStripWidth = fontStripWidth;
            }

            // Digits sit after the letters in the strip: '0' (48) - 22 gives glyph 26.
            int charOffset = 22;

            // if text is to align in the center on x-axis
            // retrieve center position of x
            if (align == (Graphics.TOP | Graphics.HCENTER))
            {
                // Centred start position: "MAIN MENU" in font 2 is 9 characters * (9 >> 1) = 36,
                // so it starts at 64 - 36 = 28. The shift truncates odd widths.
                string_xpos = xpos - (text.length() * (lcFontWidth >> 1));
            }
            else if (align == (Graphics.TOP | Graphics.RIGHT) || align == (Graphics.BOTTOM | Graphics.RIGHT))
            {
                string_xpos = xpos - (text.length() * lcFontWidth);
            }

            // render the entire string at the given x,y position in graphics canvas
            for (int i = 0; i < text.length(); i++)
            {
                // calculate the index of the character in the font image
                if (text.charAt(i) >= '0' && text.charAt(i) <= '9')
                {
                    // digits follow the letters in the font image
                    letter = (text.charAt(i) - charOffset);
                }
                else
                {
                    // letters start at ASCII value 65
                    letter = (text.charAt(i) - 'A');
                }

                // punctuation marks
                switch (text.charAt(i))
                {
                    case ':':
                        letter = 28;
                        break;

                    case '.':
                        letter = 29;
                        break;

                    case ',':
                        letter = 30;
                        break;

                    case '$':
                        letter = 31;
                        break;

                    case '[':
                        letter = 26;
                        break;
                    case ']':
                        letter = 27;
                        break;
                    case '%':
                        letter = 42;
                        break;
                    default:
                        break;
                }

                // calculate the position of the character in the font image
                font_xoffset = (letter - ((letter / lcFontStripWidth)) * lcFontStripWidth) * lcFontWidth;
                font_yoffset = (letter / lcFontStripWidth) * lcFontWidth;

                // set the clipping area ,where to draw next character
                g.setClip((string_xpos + (i * lcFontWidth)) - spacer, ypos, lcFontWidth, lcFontWidth);

                // draw image starting from respective x position substracting offsets
                g.drawImage(fontImage[fontIndex], (string_xpos + (i * lcFontWidth)) - font_xoffset - spacer, ypos - font_yoffset, Graphics.LEFT | Graphics.TOP);
            }
        }

        // reset the clip size
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    //
    // Multi Line Text
    // split the text into lines that fit the given width, '~' forces a line break
    //
    private int splitText(String text_to_split, int box_width)
    {
        // Splits text into lines of at most box_width pixels at fWidth (8) px per character. A
        // line breaks after the last break character, and always at '~'. Lines go into the 100
        // slots of fSplitText, and the return value is the line count. With BOX_WIDTH 100 a line
        // is full at 13 characters (104 px) and is then cut back to the last break.
        String temp_string = "";
        fSplitText = new String[100];
        int string_num = 0;
        int last_break_pos = 0;
        int last_break_in_string = 0;
        int pos_in_string = 0;
        int string_width_in_pixels;
        int character = 0;
        for (int i = 0; i < text_to_split.length(); i++)
        {
            character = text_to_split.charAt(i);

            pos_in_string++;
            temp_string = temp_string + text_to_split.charAt(i);
            string_width_in_pixels = (temp_string.length() * fWidth);
            //remeber last space found - this will be our new last break string
            if (character == ' ' || character == '.' || character == '!' || character == '?' || character == ',' || character == '-' || character == '=')
            {
                // Any of these characters, not only space, counts as a break point. The break
                // character stays on the current line.
                last_break_pos = i;
                last_break_in_string = pos_in_string;
            }

            // if current position of character is '~' then break the line
            if (character == '~')
            {
                // copy back the written characters onto fSplitText
                if (pos_in_string != 1)
                {
                    // Reached only when '~' is not the first character of a line. A leading '~' is
                    // dropped without making an empty line, so '~~' gives no blank line.
                    if (temp_string.length() > 0)
                    {
                        // 1 stripped character than the original(character '~' not required)
                        fSplitText[string_num] = temp_string.substring(0, temp_string.length() - 1);
                    }
                    else
                    {
                        fSplitText[string_num] = "";
                    }
                    string_num++;
                }
                // and reset all the flags for fresh start of line
                temp_string = "";
                pos_in_string = 0;
                last_break_in_string = 0;
            }

            // line is full or the end of the text is reached
            if (string_width_in_pixels >= box_width || i >= text_to_split.length() - 1)
            {
                // a break position was found in the current line
                if (last_break_in_string > 0)
                {
                    if (string_width_in_pixels < box_width)
                    {
                        // last line of the text
                        fSplitText[string_num] = temp_string.substring(0, temp_string.length());
                        string_num++;
                        temp_string = "";
                        pos_in_string = 0;
                        last_break_in_string = 0;
                        return string_num;
                    }
                    else
                    {
                        // break the line at the last break position
                        fSplitText[string_num] = temp_string.substring(0, last_break_in_string);
                        // Scanning resumes after the break character, because the loop's i++ steps
                        // past it.
                        i = last_break_pos;
                        string_num++;
                        temp_string = "";
                        pos_in_string = 0;
                        last_break_in_string = 0;
                    }
                }
                else
                {
                    if (string_width_in_pixels < box_width)
                    {
                        // last line of the text
                        fSplitText[string_num] = temp_string.substring(0, temp_string.length());
                        string_num++;
                        temp_string = "";
                        pos_in_string = 0;
                        last_break_in_string = 0;
                        return string_num;
                    }
                    else
                    {
                        // no break position, cut the line before the last character
                        if (temp_string.length() > 0)
                        {
                            fSplitText[string_num] = temp_string.substring(0, temp_string.length() - 1);
                        }
                        else
                        {
                            fSplitText[string_num] = "";
                        }
                        // With no break point, all but the last character are kept, and i steps
                        // back so that character starts the next line.
                        i--;
                        string_num++;
                        temp_string = "";
                        pos_in_string = 0;
                        last_break_in_string = 0;
                    }
                }
            }
        }

        // finally to return the no of lines at which the text is to be displayed
        return string_num;
    }

    private void drawSplitText(Graphics g, int text_xpos, int text_ypos, int alignment, int color, int box_height)
    {
        // Draws the visible page starting at fCurLine. fLinesPerPage is set here and is then used
        // by the scroll keys and the arrows. Lines are fHeight + 8 = 16 px apart, so help (box
        // 100) shows 6 lines and about (box 200) shows 12.
        g.setColor(color);
        // distance between two lines
        int dist_between_lines = fHeight + 8;

        // calculate the no of lines per page when this text is to be displayed
        fLinesPerPage = (box_height / dist_between_lines);

        // draw the lines of the current page
        for (int i = fCurLine; i < fCurLine + fLinesPerPage; i++)
        {
            // Slots past the last line are null and are skipped.
            if (fSplitText[i] != null)
            {
                // individual lines are to be drawn at x, y
                drawCustomText(g, fSplitText[i], text_xpos, text_ypos + ((i - fCurLine) * (dist_between_lines)), alignment, 1);
            }
        }
    }
    //
    // Draw arrows to indicate the vertical flow in multiple lines
    //
    private void drawArrows(Graphics g)
    {
        // arrow.png holds two arrows side by side, and each clip shows one half. The up arrow
        // shows while there are lines above the page, and the down arrow while lines remain below
        // it.
        if (fCurLine > 0)
        {
            g.setClip(58, 0, arrow_img.getWidth() / 2, arrow_img.getHeight());
            g.drawImage(arrow_img, 58, 0, Graphics.TOP | Graphics.LEFT);
        }
        if (fCurLine + fLinesPerPage < fTotalLines)
        {
            g.setClip(76 - arrow_img.getWidth() / 2, screenHeight - arrow_img.getHeight(), arrow_img.getWidth() / 2, arrow_img.getHeight());
            // Anchored at its right edge, so the image's right half falls inside the clip.
            g.drawImage(arrow_img, 76, screenHeight - arrow_img.getHeight(), Graphics.TOP | Graphics.RIGHT);
        }
        //set the clip to its original size
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    //
    // animateMainMenu
    //
    public void animateMainMenu()
    {
        // Option order must match the main menu row of menuOptionDescription.
        switch (menuCurOption)
        {
            case 0:
                gameState = START_STATE;
                resetMenu();
                break;

            case 1:
                soundConfirm = 0;
                gameState = SOUNDS_STATE;
                break;

            case 2:
                gameState = HIGH_SCORE_STATE;
                break;

            case 3:
                // The text is split once, on entering the screen, and fCurLine starts at the top.
                fTotalLines = splitText(help_text, BOX_WIDTH);
                fCurLine = 0;

                gameState = HELP_STATE;
                break;

            case 4:
                fTotalLines = splitText(about_str, BOX_WIDTH);
                fCurLine = 0;

                gameState = ABOUT_STATE;
                break;

            case 5:
                // 1 marks an exit from the main menu: YES ends the app and keeps the stored level,
                // score and lives.
                exitConfirm = 1;

                gameState = EXITGAME_STATE;
                break;
        }
    }

    //
    // animate start menu
    public void animateStartMenu()
    {
        switch (menuCurOption)
        {
            case 0:
                gameState = NEWGAME_STATE;
                break;

            case 1:
                gameState = LOADGAME_STATE;
                break;
            case 2:
                gameState = MAINMENU_STATE;
                resetMenu();
                break;
        }
    }

    //
    // Options Menu
    public void animateOptionsMenu()
    {
        switch (menuCurOption)
        {
            case 0:
                gameState = SOUNDS_STATE;
                break;

            case 1:
                gameState = LANGUAGE_STATE;
                break;

            case 2:
                gameState = MAINMENU_STATE;
                resetMenu();
                break;
        }
    }

    //
    //  draw the language selection menu
    //
    public void animateLanguageMenu(Graphics g)
    {
        try
        {
            //Sets the back image
            g.drawImage(back, 0, 0, 0);
            //draws appropriate strings at menu position here
            for (int i = 0; i < noOfItemsMenu; i++)
            {
                // display pencil image for option as selected
                if (i == menuCurOption)
                {
                    pencil_selector.setPosition((screenWidth / 2 + menuOptionDescription[4][i].length() * fontWidth / 2), menuStartY - 15 + i * (fontHeight + space_btw_fonts) + 6);
                    pencil_selector.paint(g);
                }
                // display custom string
                drawCustomText(g, menuOptionDescription[4][i], screenWidth / 2, menuStartY + i * (fontHeight + space_btw_fonts),
                               Graphics.TOP | Graphics.HCENTER, 0);
            }

            pencil_selector.nextFrame();
        }
        catch (Exception e)
        {
            System.out.println("in drawMenuScreens : " + e);
        }
    }

    //
    //Pause Menu
    //
    public void animatePauseMenu()
    {
        switch (menuCurOption)
        {
            case 0:
                // add total paused time during the game
                totalPausedTime += System.currentTimeMillis() - pausedTime;
                gameState = PLAYING_STATE;
                break;

            case 1:
                // 1 tells the sound screen to return to the pause menu.
                soundConfirm = 1;
                gameState = SOUNDS_STATE;
                break;

            case 2:
                // 0 marks an exit from the pause menu: YES saves the game in progress and returns
                // to the main menu, and NO goes back to the pause menu.
                exitConfirm = 0;

                gameState = EXITGAME_STATE;
                break;
        }
    }

    /**
     * The actual game loop that will perform all the actions such as
     * process events, update the game graphics, sleep for a short time
     * interval
     */
    public void run()
    {
        // Fixed-step loop at 50 ms per frame, about 20 fps: update, input, music, repaint, then
        // sleep for the rest of the step. A frame longer than 50 ms gets no sleep. Example: 15 ms
        // of work sleeps 35 ms.
        long start;
        long end;
        int duration;

        int timeStep = 50; // milliseconds per frame
        while (!gameOverFlag)
        {
            try
            {
                start = System.currentTimeMillis();

                // updateGame runs before processEvents, so keys read now affect the next update.
                updateGame(); //  updates the game state without active involvement of user
                processEvents();

                // handle the music only while the canvas is shown
                if (isShown())
                {
                    //if the game is not playing, keep the menu music running
                    if (gameState != PLAYING_STATE && gameState != SPLASH_STATE && gameState != PAUSE_STATE)
                    {
                        // Menu music is restarted whenever it has stopped, in every state except
                        // playing, splash and pause. This runs only while the canvas is shown.
                        if (this.sounds.musicPlayer[BungeeMonkeySounds.BACKGROUND_MUSIC].getState() != Player.STARTED)
                        {
                            this.sounds.playSoundEffect(BungeeMonkeySounds.BACKGROUND_MUSIC);
                        }
                    }
                    // if the game is in pause state stop the player
                    else if (gameState == PAUSE_STATE)
                    {
                        this.sounds.stopPlayer();
                    }
                }
                // wake up and repaint
                repaint();

                end = System.currentTimeMillis();
                duration = (int)(end - start);

                if (duration < timeStep)
                {
                    try
                    {
                        // wait for sometime and then continue
                        Thread.sleep(timeStep - duration);
                    }
                    catch (InterruptedException ie)
                    {
                        // An interrupt ends the loop the same way stop() does.
                        stop();
                    }
                }
            }
            catch (Exception e)
            {
                // An exception skips the rest of the frame, including the sleep, and the loop goes
                // on.
                System.out.println("Exception caught :" + e);
            }
        }

        // to stop sound when exiting.
        this.sounds.stopPlayer();
        // Reached once gameOverFlag is set: sound stops and the midlet is closed from this thread.
        midlet.destroyApp(true);
    }

    int collisionLayerX()
    {
        return collisionLayer.getX();
    }

    int collisionLayerY()
    {
        return collisionLayer.getY();
    }

    /**
     * Moves the target displacedX by 4 px in player state 3 and by 12 px otherwise. viewX then
     * eases toward it by a third of the gap plus 4. Example: view 0 and target 12 give 0 + 12 / 3
     * + 4 = 8. The minimum step of 4 can carry the view past a target closer than 4.
     */
    void collisionLayerMove(boolean left)
    {
        // left used to check if the playe should move left or right
        if (left)
        {
            // smaller displacement in player state 3
            if (myPlayer.playerState == MyPlayer.FALLING_STATE)
            {
                displacedX -= 4;
            }
            else
            {
                displacedX -= 12;
            }

            if (viewX < displacedX)
            {
                // displace the view according to speed for right side
                viewX = viewX + (((displacedX - viewX) / 3) + 4);
            }
            else if (viewX > displacedX)
            {
                // displace the view according to speed for left side
                viewX = viewX - (((viewX - displacedX) / 3) + 4);
            }
        }
        else
        {
            if (myPlayer.playerState == MyPlayer.FALLING_STATE)
            {
                displacedX += 4;
            }
            else
            {
                displacedX += 12;
            }

            if (viewX < displacedX)
            {
                // displace the view according to speed for right side
                viewX = viewX + (((displacedX - viewX) / 3) + 4);
            }
            else if (viewX > displacedX)
            {
                // displace the view according to speed for left side
                viewX = viewX - (((viewX - displacedX) / 3) + 4);
            }
        }
    }

    int collisionLayerWidth()
    {
        return collisionLayer.getWidth();
    }

    boolean canMoveRight()
    // returns true if there is room to move right
    {
        // The bounds come from createTiles: -64 to 368.
        if (viewX < maxViewX)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    boolean canMoveLeft()
    // returns true if there is room to move left
    {
        if (viewX > minViewX)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    //
    // moves the collected fruits towards the jar
    // and paints a bubble at the fruit position
    public void setFruitsPosition(Graphics g)
    {
        // Flies each collected fruit toward the jar by a tenth of the remaining distance plus 1 px
        // per frame, so a fruit 55 px away moves 6. The step never exceeds the distance, so the
        // fruit lands exactly on the target.
        for (int i = 0; i < Fruits.length; i++)
        {
            // fruit has been collected by the player
            if (Fruits[i].hitFruit)
            {
                // Jar position in world x, so the target follows the view. viewX is subtracted
                // only when drawing.
                int x = (screenWidth - jar_img.getWidth()) + viewX;
                int y = 0;

                int fruit_X = Fruits[i].getX();
                int fruit_Y = Fruits[i].getY();

                if (fruit_X > x)
                {
                    fruit_X -= ((fruit_X - x) / 10) + 1;
                }
                else if (fruit_X < x)
                {
                    fruit_X += ((x - fruit_X) / 10) + 1;
                }

                if (fruit_Y > y)
                {
                    fruit_Y -= ((fruit_Y - y) / 10) + 1;
                }
                else if (fruit_Y < y)
                {
                    fruit_Y += ((y - fruit_Y) / 10) + 1;
                }

                // Either end point stops the flight and hides the fruit.
                if ((fruit_X == x && fruit_Y == 0) || (fruit_X == 0 && fruit_Y == 0))
                {
                    //Fruit has reached is final destination
                    Fruits[i].setVisiblity();
                }
                else
                {
                    // fruit is still moving towards the jar
                    Fruits[i].setPosition(fruit_X, fruit_Y);
                    //paint the bubble around the fruit
                    g.drawImage(bubble_img, fruit_X - viewX, fruit_Y, Graphics.LEFT | Graphics.TOP);
                }
            }
        }

        if (bonusFruit.hitFruit)
        {
            int x = (screenWidth - jar_img.getWidth()) + viewX;
            int y = 0;

            int fruit_X = bonusFruit.getX();
            int fruit_Y = bonusFruit.getY();

            if (fruit_X > x)
            {
                fruit_X -= ((fruit_X - x) / 10) + 1;
            }
            else if (fruit_X < x)
            {
                fruit_X += ((x - fruit_X) / 10) + 1;
            }

            if (fruit_Y > y)
            {
                fruit_Y -= ((fruit_Y - y) / 10) + 1;
            }
            else if (fruit_Y < y)
            {
                fruit_Y += ((y - fruit_Y) / 10) + 1;
            }

            if ((fruit_X == x && fruit_Y == 0) || (fruit_X == 0 && fruit_Y == 0))
            {
                //Fruit has reached is final destination
                bonusFruit.setVisiblity();
            }
            else
            {
                // fruit is still moving towards the jar
                bonusFruit.setPosition(fruit_X, fruit_Y);
                //paint the bubble around the fruit
                g.drawImage(bubble_img, fruit_X - viewX, fruit_Y, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /**
     * Clears level timing and drops lm, lift and lifeBonus, so createBackground and createTiles
     * build fresh ones for the next level.
     */
    public void initializeNullValue()
    {
        // reinitialize the level start time
        levelStartTime = 0;
        // set level time duration to 0;
        levelTime = 0;

        // set the total time to 0;
        totalPausedTime = 0;

        // paused time set to zero;
        pausedTime = 0;

        totalBflyCollected = 0;

        // nullify the layer
        lm = null;

        // nullify lift
        lift = null;

        // nullify lifeBonus
        lifeBonus = null;

        // set the bonus points to 0;
        bonusPoints = 0;
    }

    //
    // creates the next level,nullifies the junk and
    // recreates the objects /animations again
    public void initializeNextLevel()
    {
        // Order matters: values are cleared first, createBackground then sets lifeBonus, and
        // createTiles builds lm, the lifts and the fruits.
        initializeNullValue();
        createBackground();
        createTiles();

        System.gc();
    }

    // pause the game or show the interrupt screen when the canvas is hidden
    protected void hideNotify()
    {
        // Called when the canvas is hidden. Play pauses with the pause time stamped. Menu screens
        // switch to INTERRUPT_STATE and remember where to return. Splash, pause and interrupt stay
        // as they are.
        if (gameState != SPLASH_STATE && gameState != PLAYING_STATE && gameState != INTERRUPT_STATE)
        {
            sounds.stopPlayer();
        }
        if (gameState == PLAYING_STATE)
        {
            pausedTime = System.currentTimeMillis();
            // pause the game
            gameState = PAUSE_STATE;
            resetMenu();
        }
        else if (gameState != SPLASH_STATE && gameState != PLAYING_STATE && gameState != PAUSE_STATE && gameState != INTERRUPT_STATE)
        {
            store_currentState = gameState;
            gameState = INTERRUPT_STATE;
        }
    }

    protected void showNotify()
    {
        repaint();
    }
    //
    //create records
    //
    public void oRecStore()
    {
        // Opens the progress store only to check that it exists. If it is missing,
        // createNewRecStore makes it with record 1. The store is closed again either way.
        try
        {
            /** Open the recStore **/
            recStore = RecordStore.openRecordStore(REC_STORE, false);
        }
        catch (RecordStoreNotFoundException re)
        {
            createNewRecStore();
        }
        catch (Exception e)
        {
            System.err.println("Caught in openRecStore : " + e.toString());
        }
        finally
        {
            try
            {
                recStore.closeRecordStore();
            }
            catch (Exception e1)
            {
                System.out.println(" caught" + e1);
            }
        }
    }

    // create new rec store
    // and add first record to the database
    public void createNewRecStore()
    {
        // Writes the single progress record: level, score, volume and lives as four ints (16
        // bytes). addRecord on a new store gives record id 1, which save and load use.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(baos);
        try
        {
            recStore = RecordStore.openRecordStore(REC_STORE, true);
            // level 1 & score 0
            currentLevel = 1;
            score = 0;
            volumeIndex = 20;
            myPlayer.playerLives = 3;

            // add to record
            outputStream.writeInt(currentLevel);
            outputStream.writeInt(score);
            outputStream.writeInt(volumeIndex);
            outputStream.writeInt(myPlayer.playerLives);
        }
        catch (Exception e)
        {
            System.out.println("caught in create new record store" + e);
        }

        // convert the values into bytes
        byte b[] = baos.toByteArray();

        try
        {
            // add record to the store
            recStore.addRecord(b, 0, b.length);

            // close the stream
            outputStream.close();
        }
        // catch record store not open exception
        catch (RecordStoreException rse)
        {
            System.out.println("caught in adding the record to record store " + rse);
        }
        // catch the io exception
        catch (IOException ioe)
        {
            System.out.println(" caught here" + ioe);
        }
    }

    // save the level details and score according to the level
    // progress
    public void save()
    {
        // Overwrites record 1 with level, score, volume and lives, in the order load reads them.
        // Record 1 must already exist, which oRecStore ensures at startup.
        try
        {
            RecordStore.openRecordStore(REC_STORE, true).closeRecordStore();
        }
        catch (Exception e)
        {
            System.out.println(" caught in save" + e);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(baos);

        try
        {
            // level
            outputStream.writeInt(currentLevel);

            // levels score
            outputStream.writeInt(score);

            // volume index
            outputStream.writeInt(volumeIndex);

            outputStream.writeInt(myPlayer.playerLives);
        }
        // catch exception if writing to output stream fails
        catch (Exception e)
        {
            System.out.println(" caught in save " + e);
        }
        // convert the values into bytes
        byte b[] = baos.toByteArray();
        try
        {
            // open the record store
            recStore = RecordStore.openRecordStore(REC_STORE, true);

            // overwrite the first record
            recStore.setRecord(1, b, 0, b.length);
        }
        // catch record store not open exception
        catch (Exception e)
        {
            System.out.println("caught in adding the record to record store in save " + e);
        }

        try
        {
            //close the record store
            recStore.closeRecordStore();

            // close the stream
            outputStream.close();
        }
        // catch io exception
        catch (Exception e)
        {
            System.out.println(" caught in save 0" + e);
        }
    }

    public void load()
    {
        // Reads record 1 into currentLevel, score, volumeIndex and myPlayer.playerLives. If
        // reading fails partway, the fields read so far keep their new values and the rest stay
        // unchanged.
        try
        {
            recStore = RecordStore.openRecordStore(REC_STORE, true);
        }
        catch (Exception e)
        {
            System.out.println(" caught in load " + e);
        }

        try
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(recStore.getRecord(1));
            DataInputStream inputStream = new DataInputStream(bais);

            // read level, score, volume and lives in the order they were written
            currentLevel = inputStream.readInt();
            score = inputStream.readInt();
            volumeIndex = inputStream.readInt();

            myPlayer.playerLives = inputStream.readInt();

            recStore.closeRecordStore();

            inputStream.close();
        }
        catch (RecordStoreException rse)
        {
            System.out.println(" caught in load 1" + rse);
        }
        catch (Exception e)
        {
            System.out.println(" caught in load 2 " + e);
        }
    }

    /** checkHighScore checks whether the record store we are looking for exists
     we try to open it and if it doesn't exist we call the fn to create one.
     the populateRecords is an imp fn called on exception and otherwise
     as this fn populates the arrays - which are used to display HScore.
     */
    private void checkHighScoreRecord()
    {
        // populateRecords runs from finally, so it also runs after the early returns. hs is null
        // in that case, and the resulting exception is caught there.
        recordNames = new String[NO_OF_RECORDS];
        recordScores = new int[NO_OF_RECORDS];
        try
        {
            hs = RecordStore.openRecordStore("HighScore", true);
        }
        catch (RecordStoreNotFoundException rsnf)
        {
            System.out.println("Record Store not found Exception " + rsnf);
            return;
        }
        catch (RecordStoreException rse)
        {
            System.out.println("Record Store Exception " + rse);
            return;
        }
        finally
        {
            populateRecords();
        }
    }

    /** populateRecords reads the high score records into the arrays;
     if the store has no records, default ones are written.
     */
    private void populateRecords()
    {
        // A new store gets five default entries. Otherwise records are read in comparator order
        // into the arrays from index 4 down to 0, so the store must hold at most NO_OF_RECORDS
        // records.
        try
        {
            // records null then create records with default values
            if (hs.getNumRecords() == 0)
            {
                // add 5 records
                writeRecords(true);
            }
            else
            {
                int i = NO_OF_RECORDS - 1;
                // sort the score here
                RecordEnumeration re = hs.enumerateRecords(null, this, false);
                while (re.hasNextElement())
                {
                    // convert record to the byte array format
                    byte[] data = re.nextRecord();
                    // read each record
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));

                    recordScores[i] = dis.readInt();
                    // read UTF of a string
                    recordNames[i] = dis.readUTF();
                    // close the input stream()
                    dis.close();
                    i--;
                }
                // close the record store
                hs.closeRecordStore();
            }
        }
        // catch exceptions
        catch (Exception e)
        {
            System.out.println("caught in populate records " + e);
        }
    }

    /** writeRecords is used to write new records or overright the old ones
     @param newRS tells the state of the recordStore, true - brand new
     hence it has to write some default values so as to avoid
     rsnf exception
     if false - the store is recreated with the current values.
     */
    private void writeRecords(boolean newRS)
    {
        // deleteRecordStore fails while the store is open. populateRecords and earlier writes
        // close hs, so it is closed when this runs.
        try
        {
            if (!newRS)
            {
                RecordStore.deleteRecordStore("HighScore");
                hs = RecordStore.openRecordStore("HighScore", true);
            }

            // Each record is the score as an int followed by the name as UTF, the layout
            // populateRecords reads.
            for (int i = 0; i < NO_OF_RECORDS; i++)
            {
                if (newRS)
                {
                    recordNames[i] = "XXXXXX";
                    recordScores[i] = 0;
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);

                dos.writeInt(recordScores[i]);
                dos.writeUTF(recordNames[i]);
                dos.close();

                byte[] data = baos.toByteArray();
                hs.addRecord(data, 0, data.length);
            }

            if (!newRS)
            {
                // Reads the records back in comparator order, reordering the arrays the same way
                // populateRecords does.
                int i = NO_OF_RECORDS - 1;
                // sort the score here
                RecordEnumeration re = hs.enumerateRecords(null, this, false);
                while (re.hasNextElement())
                {
                    // convert record to the byte array format
                    byte[] data = re.nextRecord();
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));

                    recordScores[i] = dis.readInt();
                    recordNames[i] = dis.readUTF();
                    // close the input stream()
                    dis.close();
                    i--;
                }
            }
            // close the record store
            hs.closeRecordStore();
        }
        catch (Exception e)
        {
            System.out.println("Record Store Writing exception " + e);
        }
    }

    /** checkScoreValidity is used to check if a score is greater than the
     lowest score stored in the records.
     @return true - if higher than lowest score previously stored already
     false - otherwise.
     */
    private boolean checkScoreValidity(int score)
    {
        // Index 4 is the last filled slot, which is treated as the lowest score.
        if (score >= recordScores[NO_OF_RECORDS - 1])
        {
            return true;
        }

        return false;
    }

    /** insertScore is used to insert the current score and the user's name
     into the recordstore and sort the records.
     */
    private void insertScore(int score)
    {
        // write in the score to highscore table
        recordScores[NO_OF_RECORDS - 1] = score;
        // write in the username
        recordNames[NO_OF_RECORDS - 1] = new String(uName);

        try
        {
            // The new score has replaced the last slot, so the whole store is rewritten and read
            // back in order.
            writeRecords(false);
        }
        catch (Exception e)
        {
            System.out.println(" error in insert score " + e);
        }
    }

    /** RecordComparator implementation
     // compares the two records by their scores
     */
    public int compare(byte[] rec1, byte[] rec2)
    {
        // each record starts with its score, an int written by writeRecords
        int score1 = ((rec1[0] & 0xFF) << 24) | ((rec1[1] & 0xFF) << 16) | ((rec1[2] & 0xFF) << 8) | (rec1[3] & 0xFF);
        int score2 = ((rec2[0] & 0xFF) << 24) | ((rec2[1] & 0xFF) << 16) | ((rec2[2] & 0xFF) << 8) | (rec2[3] & 0xFF);

        // compare the two scores
        int result = score1 < score2 ? -1 : (score1 == score2 ? 0 : 1);
        if (result == 0)
        {
            return RecordComparator.EQUIVALENT;
        }
        else if (result < 0)
        {
            return RecordComparator.PRECEDES;
        }

        return RecordComparator.FOLLOWS;
    }
    // check for the key is realeased
    boolean up_key_released = true;

    /**
     * Name entry runs on key release. Keys 2 to 9 type letters as on a phone keypad. Pressing the
     * same key again within WAIT_TIME (3000 ms) replaces the last letter with the next one on that
     * key.
     */
    protected void keyReleased(int keyCode)
    {
        if (keyCode == -3 || keyCode == -4)
        {
            // set player to standing position when key is realeased
            myPlayer.setFrame(0);
        }

        // key is released
        up_key_released = false;

        if (gameState == USER_INTERFACE_STATE && takeInput)
        {
            // KEY_NUM2 to KEY_NUM9 are the codes 50 to 57.
            if (keyCode > KEY_NUM1 && keyCode <= KEY_NUM9)
            {
                // A repeat needs the same key, pressed inside the delay, with a letter already
                // typed.
                if (lastKey == keyCode && keyDelay > System.currentTimeMillis() && nameIndex > 0)
                {
                    // goes to previous index incase of repeated key vals
                    nameIndex--;

                    // increament the repeat index for each key pressed
                    repeatIndex++;

                    keyDelay = System.currentTimeMillis() + WAIT_TIME;

                    lastKey = keyCode;
                    switch (keyCode)
                    {
                        case KEY_NUM2:
                        case KEY_NUM3:
                        case KEY_NUM4:
                        case KEY_NUM5:
                        case KEY_NUM6:

                            if (repeatIndex < 3)
                            {
                                // First letter of the key plus repeatIndex. Key 2 gives 50 + 15 +
                                // 0 = 'A', then 'B' and 'C'. Key 3 gives 51 + 15 + 2 = 68, which
                                // is 'D'. Each key after 2 starts 3 letters further on.
                                uName[nameIndex] = (char)(keyCode + 15 + 2 * (keyCode - KEY_NUM2) + repeatIndex);

                                nameIndex++;
                            }
                            else if (repeatIndex == 3)
                            {
                                // This press gives the digit itself, because the key code equals
                                // its character code ('2' is 50).
                                uName[nameIndex] = (char)keyCode;
                                nameIndex++;
                            }
                            else
                            {
                                // wrap around to the first letter of the key
                                repeatIndex = 0;
                                uName[nameIndex] = (char)(keyCode + 15 + 2 * (keyCode - KEY_NUM2));
                                nameIndex++;
                            }
                            break;

                        case KEY_NUM7:

                            // Key 7 holds four letters (80 'P' to 83 'S'), so its digit comes on
                            // the fifth press.
                            if (repeatIndex < 4)
                            {
                                uName[nameIndex] = (char)(keyCode + 15 + 2 * (keyCode - KEY_NUM2) + repeatIndex);
                                nameIndex++;
                            }
                            else if (repeatIndex == 4)
                            {
                                uName[nameIndex] = (char)keyCode;
                                nameIndex++;
                            }
                            else
                            {
                                // wrap around to the first letter of the key
                                repeatIndex = 0;
                                uName[nameIndex] = (char)(keyCode + 15 + 2 * (keyCode - KEY_NUM2));
                                nameIndex++;
                            }
                            break;

                        case KEY_NUM8:

                            if (repeatIndex < 3)
                            {
                                // Keys 8 and 9 use fixed start letters because key 7's fourth
                                // letter shifts them. The formula would give 'S' and 'V'.
                                uName[nameIndex] = (char)('T' + repeatIndex);
                                nameIndex++;
                            }
                            else if (repeatIndex == 3)
                            {
                                uName[nameIndex] = (char)keyCode;
                                nameIndex++;
                            }
                            else
                            {
                                // wrap around to the first letter of the key
                                repeatIndex = 0;
                                uName[nameIndex] = 'T';
                                nameIndex++;
                            }
                            break;

                        case KEY_NUM9:
                            if (repeatIndex < 4)
                            {
                                uName[nameIndex] = (char)('W' + repeatIndex);
                                nameIndex++;
                            }
                            else if (repeatIndex == 4)
                            {
                                uName[nameIndex] = (char)keyCode;
                                nameIndex++;
                            }
                            else
                            {
                                // wrap around to the first letter of the key
                                repeatIndex = 0;
                                uName[nameIndex] = 'W';
                                nameIndex++;
                            }
                            break;

                        // 1 cycles through special chars
                        case KEY_NUM1:
                            switch (repeatIndex)
                            {
                                case 1:
                                    uName[nameIndex] = '_';
                                    nameIndex++;
                                    break;
                                case 2:
                                    uName[nameIndex] = '+';
                                    nameIndex++;
                                    break;
                                case 3:
                                    uName[nameIndex] = ':';
                                    nameIndex++;
                                    break;
                                case 4:
                                    uName[nameIndex] = '?';
                                    nameIndex++;
                                    break;
                                default:
                                    repeatIndex = 0;
                                    uName[nameIndex] = '-';
                                    nameIndex++;
                                    break;
                            }
                            break;
                    }
                }
                else if (nameIndex < MAX_LENGTH)
                {
                    // set repeat index to 0 when any other key is pressed
                    // value should strt from this key
                    repeatIndex = 0;

                    // set key repeat delay
                    keyDelay = System.currentTimeMillis() + WAIT_TIME;
                    // get the keyCode of the last typedKey
                    lastKey = keyCode;
                    // store the value of that key to that index
                    switch (keyCode)
                    {
                        case KEY_NUM2:
                        case KEY_NUM3:
                        case KEY_NUM4:
                        case KEY_NUM5:
                        case KEY_NUM6:
                        case KEY_NUM7:
                            // 1st letter of the key
                            uName[nameIndex] = (char)(keyCode + 15 + 2 * (keyCode - KEY_NUM2));
                            nameIndex++;
                            break;

                        case KEY_NUM8:
                            uName[nameIndex] = 'T';
                            nameIndex++;
                            break;

                        case KEY_NUM9:
                            uName[nameIndex] = 'W';
                            nameIndex++;
                            break;

                        // 1 gives '-'
                        case KEY_NUM1:
                            uName[nameIndex] = '-';
                            nameIndex++;
                            break;
                    }
                }
            }
            else if (keyCode == -8)
            {
                // clear key removes the last character
                if (nameIndex > 0)
                {
                    nameIndex--;

                    uName[nameIndex] = ' ';
                }
            }
            else if (keyCode == -4)
            {
                // Ends the repeat window, so the next press of the same key starts a new letter.
                keyDelay = System.currentTimeMillis();
            }
        }
    }
    public void FallingFruit()
    {}

    /**
     * Each flake falls 4 to 13 px per frame. Once below the screen it restarts at y = -10 at a
     * random x.
     */
    public void snowFall()
    {
        // snow y position
        for (int i = 0; i < NO_OF_SNOW; i++)
        {
            // snows fall according to random values
            int fallStep = 4 + Math.abs(r.nextInt() % 10);

            snowY[i] += fallStep;
            if (snowY[i] > screenHeight + snow_img[i].getHeight())
            {
                // a random x from 0 up to 127 - width keeps the whole flake on the screen.
                snowY[i] = -10;
                // set random x to display the snow on the screen
                snowX[i] = Math.abs(r.nextInt() % (screenWidth - snow_img[i].getWidth()));
            }
        }
    }

    public void levelFeatures(Graphics g)
    {
        try
        {
            switch (currentLevel)
            {
                case 2:
                    rainFallPaint(g);
                    break;

                case 5:
                case 9:
                case 10:
                case 12:
                case 13:
                case 16:
                case 17:
                case 18:
                    snowFallPaint(g);
                    break;
                default:
                    break;
            }
            lifeBonusFruit(g);
        }
        catch (Exception e)
        {
            System.out.println("caught in level features " + e);
        }
    }

    // used to paint the rain
    public void rainFallPaint(Graphics g)
    {
        //top left
        rainFall[0].setPosition(0, 0);
        //top right
        rainFall[1].setPosition(120, 0);
        //bottom left
        rainFall[2].setPosition(0, 160);
        //bottom right
        rainFall[3].setPosition(120, 160);

        // set transperency of rainbow
        rainbow_img = setTransperencyForNonTransperentPixelsOnly(rainbow_create, setTransparencyRainbow, rainbow_create.getWidth(), rainbow_create.getHeight());
        // The rainbow image above is rebuilt every frame, so it follows setTransparencyRainbow as
        // it rises. Timeline in level seconds: lightning at 5, 10, 15 and 20, rain from 10 to 21,
        // and the rainbow from 22 on.
        if (levelTime >= 5 && levelTime <= 21)
        {
            // display the lightning every 5 seconds
            for (int i = 1; i <= 8; i++)
            {
                // The 5 to 21 window limits this to i = 1 to 4.
                if (levelTime == 5 * i)
                {
                    g.drawImage(lightning_img, 64, 0, Graphics.TOP | Graphics.HCENTER);
                }
            }
            if (levelTime >= 10 && levelTime <= 21)
            {
                for (int i = 0; i < 4; i++)
                {
                    //draw rain fall
                    rainFall[i].paint(g);
                }
            }
        }

        //display the rainbow after 22 seconds
        if (levelTime >= 22)
        {
            g.drawImage(rainbow_img, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    // used to paint snow
    public void snowFallPaint(Graphics g)
    {
        // snow appears after 10 seconds of play
        if (levelTime >= 10)
        {
            for (int i = 0; i < NO_OF_SNOW; i++)
            {
                if (snow_img[i] != null)
                {
                    g.drawImage(snow_img[i], snowX[i], snowY[i], Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    public void lifeBonusFruit(Graphics g)
    {
        for (int i = 0; i < Fruits.length; i++)
        {
            if (Fruits[i].hitFruit)
            {
                // recreate the life bonus once its animation is over
                if (Fruits[i].type == TYPE_POSITIVE_POWERS || comboCount == 2)
                {
                    if (lifeBonus.getFrame() == lifeBonus.getFrameSequenceLength() - 1)
                    {
                        lifeBonus.setVisible(false);
                        comboCount = 1;
                        createLifeBonus();
                    }
                }
            }
        }
    }

    //
    // used for any updations related to a level
    //
    boolean collide = false;

    public void updateLevelFeatures()
    {
        try
        {
            switch (currentLevel)
            {
                case 2:
                    for (int i = 0; i < 4; i++)
                    {
                        //update the rain animation to next frame
                        rainFall[i].nextFrame();
                    }
                    // gradually raise the opacity of the rainbow
                    if (levelTime >= 22 && levelTime <= 40 && setTransparencyRainbow < 30)
                    {
                        // Rises by 1 per frame from 5 to 30 once second 22 starts, so it reaches
                        // full strength after 25 frames, about 1.25 s.
                        setTransparencyRainbow++;
                    }
                    break;

                case 5:
                case 9:
                case 10:
                case 12:
                case 13:
                case 16:
                case 17:
                case 18:
                    // update position of snow particles
                    snowFall();
                    break;

                default:
                    break;
            }
        }
        // catch exception
        catch (Exception e)
        {
            System.out.println("caught in update level features " + e);
        }
    }

    //
    // set transaperency
    //
    private Image setTransperency(Image img, int alphaValue, int width, int height)
    {
        // Replaces every pixel's alpha with alphaValue (0 to 255) and keeps the colour. 30 gives
        // about 12% opacity.
        int[] rgbValues = new int[width * height];
        img.getRGB(rgbValues, 0, width, 0, 0, width, height);

        for (int i = rgbValues.length - 1; i >= 0; i--)
        {
            rgbValues[i] = (alphaValue << 24) | (rgbValues[i] & 0x00FFFFFF);
        }

        // create the image with alpha
        return Image.createRGBImage(rgbValues, width, height, true);
    }

    private Image setTransperencyForNonTransperentPixelsOnly(Image img, int alphaValue, int width, int height)
    {
        // Same as setTransperency, but fully transparent pixels stay transparent, so the image
        // outline is kept.
        int[] rgbValues = new int[width * height];
        img.getRGB(rgbValues, 0, width, 0, 0, width, height);

        for (int i = rgbValues.length - 1; i >= 0; i--)
        {
            int alphaPoint = (rgbValues[i] >>> 24);
            if (alphaPoint != 0)
            {
                rgbValues[i] = (alphaValue << 24) | (rgbValues[i] & 0x00FFFFFF);
            }
        }

        // create the image with alpha
        return Image.createRGBImage(rgbValues, width, height, true);
    }

    //
    // used to set brightness according to the color value pixel
    //
    private Image setBrightness(Image img, int brightness, int width, int height)
    {
        // Adds brightness to each colour channel separately, up to 255 at most, so the other
        // channels are not touched. The result is opaque.
        int[] rgbValues = new int[width * height];
        img.getRGB(rgbValues, 0, width, 0, 0, width, height);

        for (int i = rgbValues.length - 1; i >= 0; i--)
        {
            rgbValues[i] =
                Math.min((rgbValues[i] & 0x00FF0000) + (brightness << 16), 0x00FF0000) |
                Math.min((rgbValues[i] & 0x0000FF00) + (brightness << 8), 0x0000FF00) |
                Math.min((rgbValues[i] & 0x000000FF) + (brightness), 0x000000FF);
        }

        // create the image without alpha
        return Image.createRGBImage(rgbValues, width, height, false);
    }

    protected void keyRepeated(int keyCode)
    {
        // While a key is held on a menu, the pencil advances to frame 3 and stays there.
        if (gameState == MAINMENU_STATE || gameState == PAUSE_STATE || gameState == START_STATE || gameState == OPTIONS_STATE)
        {
            if (pencil_selector.getFrame() == 3)
            {
                pencil_selector.setFrame(3);
            }
            else
            {
                pencil_selector.nextFrame();
            }
        }
    }
}
