/*
 * Plays each job of the game end to end on the canvas that MicroEmulator runs, with one MIDlet
 * kept alive for the whole JVM. Each test first brings the canvas to a known state through a
 * GameHost helper (mainMenu, quietLevel, newGame or restart), so no test depends on the order the
 * tests run in. Input arrives as key events and held emulator buttons, some state is set by
 * writing canvas fields directly, and results are read back from those fields, from painted pixels
 * and from the in-memory record stores db2 and HighScore. Because the loop runs on its own thread,
 * most checks poll with waitFor instead of asserting at once.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * One test for each job of shared/jobs.md, on the game that MicroEmulator runs: the host starts
 * BungeeMonkeyMidlet, and its BungeeMonkeyCanvas runs the job.
 */
public class JobsTest extends GameHost
{
    /**
     * Shorthand for the main menu state, the screen that many tests return to.
     */
    static final int MAIN = BungeeMonkeyCanvas.MAINMENU_STATE;

    @Test
    public void startShowsTwoSplashScreensThenTheMainMenuWithMusic() throws Exception
    {
        // restart() gives a fresh MIDlet, so the splash sequence is seen from its first screen and
        // not from wherever an earlier test left the game.
        BungeeMonkeyCanvas c = restart();
        assertEquals(BungeeMonkeyCanvas.SPLASH_STATE, c.gameState);
        assertEquals(0, c.currentSplash);
        // A start time of 0 puts the splash's start far in the past, so the loop moves on without
        // waiting out the splash; the same is done for the second splash.
        field(c, "startSplashTime", Long.valueOf(0));
        waitFor("the second splash", () -> c.currentSplash == 1);
        assertEquals(BungeeMonkeyCanvas.SPLASH_STATE, c.gameState);
        field(c, "startSplashTime", Long.valueOf(0));
        waitFor("the main menu", () -> c.gameState == MAIN);
        // The test polls for STARTED instead of asserting it straight after the state change.
        waitFor("the menu music", () -> c.sounds.musicPlayer[0].getState() == Player.STARTED);
    }

    @Test
    public void mainMenuOpensEachOfItsSixScreens()
    {
        // Main menu rows from the top, paired by index with the state each one opens; mainMenu()
        // is called afresh for each row because every choice leaves the menu.
        int[] screens = {BungeeMonkeyCanvas.START_STATE, BungeeMonkeyCanvas.SOUNDS_STATE,
            BungeeMonkeyCanvas.HIGH_SCORE_STATE, BungeeMonkeyCanvas.HELP_STATE, BungeeMonkeyCanvas.ABOUT_STATE,
            BungeeMonkeyCanvas.EXITGAME_STATE};
        for (int row = 0; row < screens.length; row++)
        {
            BungeeMonkeyCanvas c = mainMenu();
            choose(c, row);
            assertEquals("row " + row, screens[row], c.gameState);
        }
        BungeeMonkeyCanvas c = mainMenu();
        // FIRE on row 0 opens the same screen as the left soft key.
        press(c, FIRE);
        assertEquals("select opens too", BungeeMonkeyCanvas.START_STATE, c.gameState);
    }

    @Test
    public void newGameStartsLevelOneWithThreeLivesAndBuildsIt()
    {
        BungeeMonkeyCanvas c = mainMenu();
        // Stale values left as if from an earlier game, so the asserts below show that New Game
        // resets level, lives and score.
        c.score = 77;
        c.currentLevel = 5;
        // Row 0 of the main menu opens the start menu, and row 0 of that menu begins a new game.
        choose(c, 0);
        choose(c, 0);
        waitFor("the level screen", () -> c.gameState == BungeeMonkeyCanvas.DISPLY_LEVELS_OBJECTIVE_STATE);
        assertEquals(1, c.currentLevel);
        assertEquals(3, c.myPlayer.playerLives);
        assertEquals(0, c.score);
        press(c, FIRE);
        waitFor("play", () -> c.gameState == BungeeMonkeyCanvas.PLAYING_STATE);
        assertNotNull(c.background);
        // Cell (0, 17) holds 4 in level 1's collision map and 2 in level 3's (see
        // continueLoadsTheSavedGame), so the cell shows which level was built.
        assertEquals(4, c.collisionLayer.getCell(0, 17));
        assertNull("level 1 has no lift", c.lift);
        for (int i = 0; i < c.Fruits.length; i++)
        {
            assertTrue(c.Fruits[i].isVisible());
        }
        // The first flower sprite sits below the top edge, so the flowers were placed for the
        // level.
        assertTrue(c.flowerSprites[0].getY() > 0);
        assertNotNull(c.boulder);
        assertEquals(0, c.levelTime);
    }

    @Test
    public void playWalksScrollsJumpsAndFallingOffCostsALife()
    {
        // quietLevel leaves the player standing with no boulder due and the fruits parked, so only
        // walking, jumping and falling change the state here.
        BungeeMonkeyCanvas c = quietLevel();
        int x = c.myPlayer.getRefPixelX();
        // hold() goes through the emulator's buttons, so the loop sees a key held down on every
        // frame instead of one press.
        hold("RIGHT", true);
        waitFor("the view to scroll", () -> c.viewX > 0);
        hold("RIGHT", false);
        assertTrue(c.myPlayer.getRefPixelX() > x);

        waitFor("the player to land", () -> c.myPlayer.playerState == MyPlayer.WALKING_STATE);
        int ground = c.myPlayer.getRefPixelY();
        hold("UP", true);
        // A rise of more than 30 pixels above the walking height counts as a jump.
        waitFor("a jump", () -> c.myPlayer.getRefPixelY() < ground - 30);
        hold("UP", false);
        waitFor("the landing", () -> c.myPlayer.playerState == MyPlayer.WALKING_STATE);

        int lives = c.myPlayer.playerLives;
        // over the gap between columns 27 and 31 of level 1
        c.myPlayer.setRefPixelPosition(172, 60);
        // Falling out costs one life and puts the player back at x 24 with the view scrolled back
        // to 0.
        waitFor("the fall", () -> c.myPlayer.playerLives == lives - 1);
        assertEquals(24, c.myPlayer.getRefPixelX());
        assertEquals(0, c.viewX);
    }

    @Test
    public void fruitsScoreComboFlyToTheJarAndOneFalls()
    {
        BungeeMonkeyCanvas c = quietLevel();
        // slots 3 to 5 of level 1 hold normal fruits that never fall; two of them not caught yet
        int a = c.Fruits[3].hitFruit ? 5 : 3;
        BungeeMonkey first = c.Fruits[a];
        BungeeMonkey second = c.Fruits[c.Fruits[4].hitFruit ? 8 - a : 4];
        second.color = first.color;
        int score = c.score;
        int combos = c.comboBonusCount;
        // prevType is set to -1 before the first catch; the asserts below expect comboCount 2
        // after the two same-coloured catches.
        c.prevType = -1;
        catchFruit(c, first);
        // A normal fruit scores 5.
        assertEquals(score + 5, c.score);
        int y = first.getY();
        // The caught fruit moves up toward the jar or is hidden once there; either shows that its
        // flight began.
        waitFor("the flight to the jar", () -> first.getY() < y || !first.isVisible());
        catchFruit(c, second);
        // A second fruit of the same colour scores another 5, brings comboCount to 2 and adds one
        // combo bonus.
        assertEquals(score + 10, c.score);
        assertEquals(2, c.comboCount);
        assertEquals(combos + 1, c.comboBonusCount);

        catchFruit(c, c.bonusFruit);
        // The bonus fruit adds 50 on top of the 10 from the two normal fruits.
        assertEquals(score + 60, c.score);

        // at second 8 a fruit from slots 0 to 2 drops in from above the screen and falls
        c.levelStartTime = System.currentTimeMillis() - 8000;
        // The clock is moved to second 8 and then 9, waiting for each, so the loop passes through
        // second 8 instead of skipping it.
        waitFor("second 8", () -> c.levelTime == 8);
        c.levelStartTime = System.currentTimeMillis() - 9000;
        waitFor("second 9", () -> c.levelTime == 9);
        // fallingFruitIndex names the slot that the game dropped, so the test follows that fruit
        // whichever slot it is.
        BungeeMonkey falling = c.Fruits[c.fallingFruitIndex];
        int top = falling.startY;
        // startY grows as the fruit falls; the test waits for more than 20 pixels of drop.
        waitFor("the fall", () -> falling.startY > top + 20);
    }

    @Test
    public void boulderTakesALifeAndTheLastOneEndsTheGame()
    {
        BungeeMonkeyCanvas c = quietLevel();
        // Two lives, so one boulder hit leaves the game running and the next one ends it.
        c.myPlayer.playerLives = 2;
        // randomTime set to the next second brings the boulder then; the test expects it to land
        // on the standing player.
        c.randomTime = c.levelTime + 1;
        waitFor("the boulder to hit", () -> c.boulder.hitBoulder);
        waitFor("a life to go", () -> c.myPlayer.playerLives == 1);
        frames(c, 2);
        // Two frames after the life is taken the hit flag is cleared, play goes on and the player
        // is back at x 24.
        assertFalse(c.boulder.hitBoulder);
        assertEquals(BungeeMonkeyCanvas.PLAYING_STATE, c.gameState);
        assertEquals(24, c.myPlayer.getRefPixelX());

        c.randomTime = c.levelTime + 1;
        // A new drop starts with the boulder's top at minus its height, just above the screen.
        waitFor("the second drop", () -> c.boulder.isVisible() && c.boulder.getY() == -c.boulder.getHeight());
        waitFor("its first fall", () -> c.boulder.getY() != -c.boulder.getHeight());
        // After its first move it is still above y 40, so it fell from the top instead of
        // appearing lower down.
        assertTrue("it falls from above the screen again", c.boulder.getY() < 40);
        waitFor("game over", () -> c.gameState == BungeeMonkeyCanvas.GAMEOVER_STATE);
        // The last hit ends the game with no lives left.
        assertEquals(0, c.myPlayer.playerLives);
    }

    @Test
    public void catchingAllFruitsEndsTheLevelAndSelectStartsTheNext()
    {
        BungeeMonkeyCanvas c = quietLevel();
        for (int i = 0; i < c.Fruits.length; i++)
        {
            // Negative-power fruits are skipped, and fruits already caught during quietLevel are
            // not caught again.
            if (c.Fruits[i].type != BungeeMonkey.TYPE_NEGATIVE_POWERS && !c.Fruits[i].hitFruit)
            {
                catchFruit(c, c.Fruits[i]);
            }
        }
        waitFor("the level details", () -> c.gameState == BungeeMonkeyCanvas.DISPLAY_POINTS_STATE);
        // Level 1 holds 6 normal and 2 rare fruits, the same counts that createFruits gives in
        // RulesTest.
        assertEquals(6, c.normalCount);
        assertEquals(2, c.rareCount);
        // FIRE on the points screen moves currentLevel to 2 and shows that level's objective
        // screen; a second FIRE builds it and starts play.
        press(c, FIRE);
        assertEquals(BungeeMonkeyCanvas.DISPLY_LEVELS_OBJECTIVE_STATE, c.gameState);
        assertEquals(2, c.currentLevel);
        press(c, FIRE);
        waitFor("level 2", () -> c.gameState == BungeeMonkeyCanvas.PLAYING_STATE);
        assertEquals("level 2 has a lift", 1, c.lift.length);

        // POUND ends the running level at once and shows its points.
        press(c, POUND);
        assertEquals("'#' ends the level", BungeeMonkeyCanvas.DISPLAY_POINTS_STATE, c.gameState);
        // With the level set to the last one, leaving the points screen ends the game instead of
        // opening another level.
        c.currentLevel = BungeeMonkeyCanvas.TOTAL_NO_OF_LEVELS;
        press(c, FIRE);
        assertEquals("after level 18", BungeeMonkeyCanvas.GAMEOVER_STATE, c.gameState);
    }

    @Test
    public void levelTwoRainsAndSnowAndFrostLevelsHaveThem()
    {
        BungeeMonkeyCanvas c = mainMenu();
        // Level 2 is entered straight from its objective screen instead of playing level 1
        // through.
        c.currentLevel = 2;
        c.myPlayer.playerLives = 3;
        c.gameState = BungeeMonkeyCanvas.DISPLY_LEVELS_OBJECTIVE_STATE;
        press(c, FIRE);
        waitFor("level 2", () -> c.gameState == BungeeMonkeyCanvas.PLAYING_STATE);
        // randomTime far in the future keeps the boulder away during the weather checks.
        c.randomTime = 100000;
        int frame = c.rainFall[0].getFrame();
        waitFor("the rain to move", () -> c.rainFall[0].getFrame() != frame);
        // setTransparencyRainbow starts at 5 and the clock jumps to second 22; the test expects
        // the value to climb to 30 as the rainbow fades in.
        c.setTransparencyRainbow = 5;
        c.levelStartTime = System.currentTimeMillis() - 22000;
        waitFor("the rainbow to fade in", () -> c.setTransparencyRainbow == 30);
        // lifeBonus is 21 pixels wide on level 2 and 38 on frost level 5, so its width shows which
        // graphic the level loaded.
        assertEquals("life bonus", 21, c.lifeBonus.getWidth());

        // POUND ends level 2; with currentLevel set to 4, the first FIRE moves on to level 5's
        // objective screen and the second starts play.
        press(c, POUND);
        c.currentLevel = 4;
        press(c, FIRE);
        press(c, FIRE);
        waitFor("level 5", () -> c.gameState == BungeeMonkeyCanvas.PLAYING_STATE && c.currentLevel == 5);
        c.randomTime = 100000;
        assertNotNull(c.snow_img[0]);
        // snowY holds the flakes' heights; any change shows the snow moving.
        int snow = c.snowY[0];
        waitFor("the snow to fall", () -> c.snowY[0] != snow);
        assertEquals("frost", 38, c.lifeBonus.getWidth());
    }

    @Test
    public void pauseMenuResumesWithoutCountingTheTimeAndSavesOnMainMenu() throws Exception
    {
        BungeeMonkeyCanvas c = quietLevel();
        // RSK during play opens the pause menu.
        press(c, RSK);
        assertEquals(BungeeMonkeyCanvas.PAUSE_STATE, c.gameState);
        // Moving pausedTime 30 s back makes the pause count as 30 s long; on resume that span is
        // added to totalPausedTime, and levelTime, which leaves paused time out, stays under 10.
        c.pausedTime -= 30000;
        long paused = c.totalPausedTime;
        press(c, LSK);
        assertEquals(BungeeMonkeyCanvas.PLAYING_STATE, c.gameState);
        assertTrue(c.totalPausedTime - paused >= 30000);
        assertTrue(c.levelTime < 10);

        press(c, RSK);
        // Score and lives changed while paused must survive a trip to the sound screen and back.
        c.score = 25;
        c.myPlayer.playerLives = 4;
        // From the pause menu, row 1 opens the sound screen and row 2 the exit screen; RSK returns
        // from each of them to the pause menu.
        choose(c, 1);
        assertEquals(BungeeMonkeyCanvas.SOUNDS_STATE, c.gameState);
        press(c, RSK);
        assertEquals(BungeeMonkeyCanvas.PAUSE_STATE, c.gameState);
        assertEquals("the game keeps its score", 25, c.score);
        assertEquals(4, c.myPlayer.playerLives);
        choose(c, 2);
        assertEquals(BungeeMonkeyCanvas.EXITGAME_STATE, c.gameState);
        press(c, RSK);
        assertEquals(BungeeMonkeyCanvas.PAUSE_STATE, c.gameState);

        c.score = 35;
        c.myPlayer.playerLives = 2;
        // The values that the save must write, in record order: level, score, volume, lives.
        c.volumeIndex = 15;
        choose(c, 2);
        // Confirming exit from the pause menu goes to the main menu and saves progress.
        press(c, LSK);
        assertEquals(MAIN, c.gameState);
        assertArrayEquals(new int[] {1, 35, 15, 2}, progress());
    }

    @Test
    public void continueLoadsTheSavedGame() throws Exception
    {
        // level 1 played in this session, left for the main menu
        BungeeMonkeyCanvas c = quietLevel();
        // Leaving level 1 through the pause menu's exit screen returns to the main menu; the
        // progress saved then is overwritten just below.
        press(c, RSK);
        choose(c, 2);
        press(c, LSK);
        writeProgress(3, 40, 25, 2);
        // fruits that the rebuilt level places out of the player's reach
        c.r = new Random(6);
        // Row 1 of the start menu continues the saved game, which reads db2 and builds level 3.
        choose(c, 0);
        choose(c, 1);
        waitFor("play", () -> c.gameState == BungeeMonkeyCanvas.PLAYING_STATE);
        assertEquals(3, c.currentLevel);
        assertEquals(40, c.score);
        assertEquals(25, c.volumeIndex);
        assertEquals(2, c.myPlayer.playerLives);
        // Tile 2 at (0, 17) and a single lift show that the loaded level was built, not level 1.
        assertEquals("level 3 is built", 2, c.collisionLayer.getCell(0, 17));
        assertEquals(1, c.lift.length);
    }

    @Test
    public void soundScreenChangesTheVolumeAndBackSavesIt() throws Exception
    {
        BungeeMonkeyCanvas c = mainMenu();
        // Starting from 20, one RIGHT and two LEFT presses show steps of 5 each way.
        c.volumeIndex = 20;
        choose(c, 1);
        press(c, RIGHT);
        assertEquals(25, c.volumeIndex);
        press(c, LEFT);
        press(c, LEFT);
        assertEquals(15, c.volumeIndex);
        press(c, RSK);
        assertEquals(MAIN, c.gameState);
        // Backing out of the sound screen writes the volume into the third field of the progress
        // record.
        assertEquals(15, progress()[2]);
    }

    @Test
    public void menuMusicStopsForPlayAndPauseAndComesBackOnMenus()
    {
        BungeeMonkeyCanvas c = mainMenu();
        waitFor("the menu music", () -> c.sounds.musicPlayer[0].getState() == Player.STARTED);
        c.volumeIndex = 30;
        // UP on row 0 wraps to the last row, Exit, as menuSelectorWrapsAroundBothWays also checks.
        press(c, UP);
        press(c, LSK);
        assertEquals(BungeeMonkeyCanvas.EXITGAME_STATE, c.gameState);
        assertEquals("still playing on the exit screen", Player.STARTED, c.sounds.musicPlayer[0].getState());
        press(c, RSK);

        BungeeMonkeyCanvas g = quietLevel();
        // Starting a level closes the menu music player, not just stops it.
        assertEquals("a level start stops it", Player.CLOSED, g.sounds.musicPlayer[0].getState());
        press(g, RSK);
        // Three frames let the loop act on the pause before the music state is read.
        frames(g, 3);
        assertTrue("not during pause", g.sounds.musicPlayer[0].getState() != Player.STARTED);
        choose(g, 2);
        waitFor("the music on the exit screen", () -> g.sounds.musicPlayer[0].getState() == Player.STARTED);
        // lastMusicIndex 0 shows it is the same track the main menu plays.
        assertEquals(0, g.sounds.lastMusicIndex);
        press(g, RSK);
        frames(g, 3);
        assertTrue("stopped again in the pause menu", g.sounds.musicPlayer[0].getState() != Player.STARTED);
    }

    @Test
    public void highScoresShowFiveEntriesFirstRunDefaults() throws Exception
    {
        // game() makes sure the host runs before the store is deleted, so the restarted MIDlet
        // finds no HighScore store and must build one.
        game();
        RecordStore.deleteRecordStore("HighScore");
        BungeeMonkeyCanvas c = restart();
        for (int i = 0; i < 5; i++)
        {
            assertEquals("XXXXXX", c.recordNames[i]);
            assertEquals(0, c.recordScores[i]);
        }
        RecordStore hs = RecordStore.openRecordStore("HighScore", false);
        // The five defaults are written to the store, not only kept in the canvas.
        assertEquals(5, hs.getNumRecords());
        hs.closeRecordStore();
        c = mainMenu();
        // Main menu row 2 opens the high scores.
        choose(c, 2);
        assertEquals(BungeeMonkeyCanvas.HIGH_SCORE_STATE, c.gameState);
        press(c, RSK);
        assertEquals(MAIN, c.gameState);
    }

    @Test
    public void gameOverTakesANameForAHighScore() throws Exception
    {
        BungeeMonkeyCanvas c = quietLevel();
        // 9000 beats every default entry, and with no lives left the loop ends the game on a
        // coming frame.
        c.score = 9000;
        c.myPlayer.playerLives = 0;
        waitFor("game over", () -> c.gameState == BungeeMonkeyCanvas.GAMEOVER_STATE);
        // FIRE on game over goes to name entry because the score qualifies.
        press(c, FIRE);
        assertEquals(BungeeMonkeyCanvas.USER_INTERFACE_STATE, c.gameState);
        // Key codes 50 and 54 are the characters '2' and '6': two presses of '2' give B and one of
        // '6' gives M, padded with spaces to six places.
        press(c, 50);
        press(c, 50);
        press(c, 54);
        assertEquals("BM    ", new String(c.uName));
        // RSK stores the name and score and shows the high-score table with the new entry first.
        press(c, RSK);
        assertEquals(BungeeMonkeyCanvas.HIGH_SCORE_STATE, c.gameState);
        assertEquals("BM    ", c.recordNames[0]);
        assertEquals(9000, c.recordScores[0]);
        // The table stays sorted from the highest score down.
        for (int i = 1; i < 5; i++)
        {
            assertTrue(c.recordScores[i] <= c.recordScores[i - 1]);
        }
    }

    @Test
    public void helpSplitsItsTextAndScrolls()
    {
        BungeeMonkeyCanvas c = mainMenu();
        choose(c, 3);
        assertEquals(BungeeMonkeyCanvas.HELP_STATE, c.gameState);
        // The help text splits into 26 lines; a line keeps the space that it broke at.
        assertEquals(26, c.fTotalLines);
        assertEquals("TRY TO CATCH ", c.fSplitText[0]);
        assertEquals("AS MANY ", c.fSplitText[1]);
        waitFor("a page", () -> c.fLinesPerPage == 6);
        press(c, DOWN);
        press(c, DOWN);
        assertEquals(2, c.fCurLine);
        press(c, UP);
        assertEquals(1, c.fCurLine);
        int up = pixel(c, 60, 4), down = pixel(c, 70, 155);
        press(c, UP);
        assertTrue("no up arrow at the top", pixel(c, 60, 4) != up);
        // keyPressed alone is enough here: the loop clears isKeyPressed once it has handled the
        // key, and scrolling stops at the last page however many presses follow.
        for (int i = 0; i < 30; i++)
        {
            c.keyPressed(DOWN);
            waitFor("scroll", () -> !c.isKeyPressed);
        }
        // 26 lines with 6 to a page leave 20 as the top line of the last page.
        assertEquals("the last page", 20, c.fCurLine);
        assertTrue("no down arrow at the end", pixel(c, 70, 155) != down);
        press(c, RSK);
        assertEquals(MAIN, c.gameState);
    }

    @Test
    public void aboutSplitsItsTextAndScrolls()
    {
        BungeeMonkeyCanvas c = mainMenu();
        choose(c, 4);
        assertEquals(BungeeMonkeyCanvas.ABOUT_STATE, c.gameState);
        // The about text splits into 39 lines, from its heading at index 0 to the last line at
        // index 38.
        assertEquals(39, c.fTotalLines);
        assertEquals(" ABOUT", c.fSplitText[0]);
        assertEquals("PARKER", c.fSplitText[38]);
        press(c, DOWN);
        assertEquals(1, c.fCurLine);
        press(c, RSK);
        assertEquals(MAIN, c.gameState);
    }

    @Test
    public void exitAsksAndYesSavesTheVolumeAndEndsTheMidlet() throws Exception
    {
        BungeeMonkeyCanvas c = mainMenu();
        // Exit is row 5; RSK on its question goes back to the main menu without leaving.
        choose(c, 5);
        press(c, RSK);
        assertEquals(MAIN, c.gameState);
        // Known progress, so the final assert shows that confirming exit changes only the volume
        // field.
        writeProgress(4, 10, 20, 3);
        c.volumeIndex = 45;
        choose(c, 5);
        // LSK confirms exit; the test then waits for the loop's thread to stop instead of waiting
        // for the key to be handled.
        c.keyPressed(LSK);
        waitFor("the loop to end", () -> !c.thread.isAlive());
        assertTrue(c.gameOverFlag);
        assertFalse(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof BungeeMonkeyMidlet);
        // Progress is saved with the new volume 45 and the other fields as written.
        assertArrayEquals(new int[] {4, 10, 45, 3}, progress());
    }

    @Test
    public void hidingTheCanvasPausesPlayOrInterruptsAMenu()
    {
        BungeeMonkeyCanvas c = quietLevel();
        Display display = Display.getDisplay(c.midlet);
        // Showing a Form hides the canvas, as an incoming call would; during play the game pauses.
        display.setCurrent(new Form("call"));
        waitFor("the pause menu", () -> c.gameState == BungeeMonkeyCanvas.PAUSE_STATE);
        display.setCurrent(c);
        // From the pause menu, row 2 and LSK leave for the main menu, where row 2 opens the high
        // scores.
        choose(c, 2);
        press(c, LSK);
        choose(c, 2);
        assertEquals(BungeeMonkeyCanvas.HIGH_SCORE_STATE, c.gameState);
        display.setCurrent(new Form("call"));
        // Hiding the canvas on a menu screen shows the interrupt screen instead of pausing.
        waitFor("the interrupt screen", () -> c.gameState == BungeeMonkeyCanvas.INTERRUPT_STATE);
        display.setCurrent(c);
        // FIRE on the interrupt screen returns to the screen that it interrupted.
        press(c, FIRE);
        assertEquals(BungeeMonkeyCanvas.HIGH_SCORE_STATE, c.gameState);
    }

    @Test
    public void progressAndHighScoresLastAcrossARestart() throws Exception
    {
        BungeeMonkeyCanvas c = quietLevel();
        // Score 55 is saved by leaving level 1 through the pause menu's exit screen.
        c.score = 55;
        press(c, RSK);
        choose(c, 2);
        press(c, LSK);
        c.score = 7000;
        c.uName = "SAVED ".toCharArray();
        // insertScore is private, so it is called by reflection, taking the name from uName.
        call(c, "insertScore", new Class<?>[] {int.class}, Integer.valueOf(7000));

        // The restarted MIDlet reads both stores afresh, so what it shows comes from them.
        BungeeMonkeyCanvas again = restart();
        assertEquals(1, again.currentLevel);
        assertEquals(55, again.score);
        boolean found = false;
        for (int i = 0; i < 5; i++)
        {
            found |= again.recordScores[i] == 7000 && "SAVED ".equals(again.recordNames[i]);
        }
        assertTrue(found);
    }
}
