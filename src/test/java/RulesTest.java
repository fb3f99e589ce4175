/*
 * Checks single rules of the game one at a time on a canvas built by idle(), which the host never
 * starts, so no loop moves it between checks. A test moves such a canvas itself, with step() for a
 * key followed by processEvents and updateGame, or by calling player, fruit and level methods
 * directly. Each test calls game() first because idle() takes the host's current MIDlet. With no
 * loop running, each step is exact, and time-based values such as levelTime, pausedTime and
 * keyDelay are set by hand instead of waited for.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The rules that the jobs rest on, stepped on a second canvas of the running MIDlet that no loop
 * drives.
 */
public class RulesTest extends GameHost
{
    @Test
    public void menuSelectorWrapsAroundBothWays() throws Exception
    {
        game();
        BungeeMonkeyCanvas c = idle(1);
        c.gameState = BungeeMonkeyCanvas.MAINMENU_STATE;
        c.resetMenu();
        // UP from row 0 wraps to row 5, the last of the main menu's six rows, and DOWN from there
        // wraps back to 0.
        step(c, UP);
        assertEquals(5, field(c, "menuCurOption", null));
        step(c, DOWN);
        assertEquals(0, field(c, "menuCurOption", null));
        // The start menu has three rows, so UP from row 0 lands on row 2.
        c.gameState = BungeeMonkeyCanvas.START_STATE;
        c.resetMenu();
        step(c, UP);
        assertEquals(2, field(c, "menuCurOption", null));
    }

    @Test
    public void aKeySkipsOnlyTheSecondSplash() throws Exception
    {
        game();
        BungeeMonkeyCanvas c = idle(1);
        // A start time of now keeps the splash timer from running out during the step, so only the
        // key could move the screen on.
        field(c, "startSplashTime", Long.valueOf(System.currentTimeMillis()));
        c.gameState = BungeeMonkeyCanvas.SPLASH_STATE;
        c.currentSplash = 0;
        // FIRE leaves the first splash in place; on the second splash it goes to the main menu.
        step(c, FIRE);
        assertEquals(BungeeMonkeyCanvas.SPLASH_STATE, c.gameState);
        c.currentSplash = 1;
        step(c, FIRE);
        assertEquals(BungeeMonkeyCanvas.MAINMENU_STATE, c.gameState);
    }

    @Test
    public void splitTextBreaksAtTildesAtBreakCharactersAndInLongWords() throws Exception
    {
        game();
        BungeeMonkeyCanvas c = idle(1);
        // Tildes force line breaks, and the empty line between two tildes is dropped, so
        // 'AB~CD~~EF' gives three lines.
        assertLines(c, "AB~CD~~EF", "AB", "CD", "EF");
        // Breaking after the comma keeps the comma and the following space on the first line.
        assertLines(c, "HELLO WORLD, HOW ARE YOU", "HELLO WORLD, ", "HOW ARE YOU");
        // A word wider than the box is cut every 12 characters, so 26 letters give lines of 12, 12
        // and 2.
        assertLines(c, "ABCDEFGHIJKLMNOPQRSTUVWXYZ", "ABCDEFGHIJKL", "MNOPQRSTUVWX", "YZ");
    }

    private static void assertLines(BungeeMonkeyCanvas c, String text, String... lines) throws Exception
    {
        // splitText is private; it fills fSplitText and returns the line count, checked against
        // the number of expected lines.
        Object n = call(c, "splitText", new Class<?>[] {String.class, int.class}, text,
                Integer.valueOf(BungeeMonkeyCanvas.BOX_WIDTH));
        assertEquals(text, lines.length, n);
        for (int i = 0; i < lines.length; i++)
        {
            assertEquals(lines[i], c.fSplitText[i]);
        }
    }

    @Test
    public void nameEntryTypesLettersAsOnAPhoneKeypad() throws Exception
    {
        game();
        BungeeMonkeyCanvas c = idle(1);
        c.gameState = BungeeMonkeyCanvas.USER_INTERFACE_STATE;
        // initializeNames starts an empty name of six spaces; OK with no letter typed keeps the
        // entry screen.
        c.initializeNames();
        c.rightKeyPressed();
        assertEquals("OK with no letter", BungeeMonkeyCanvas.USER_INTERFACE_STATE, c.gameState);

        // Key 50, the character '2', cycles A, B, C and 2: four presses leave 2 and a fifth wraps
        // to A.
        type(c, 50, 4);
        assertEquals("2     ", new String(c.uName));
        type(c, 50, 1);
        assertEquals("wraps to the first letter", "A     ", new String(c.uName));
        // Another key starts the next letter: four presses of '7' give S, and a fifth gives the
        // digit 7.
        type(c, 55, 4);
        assertEquals("AS    ", new String(c.uName));
        type(c, 55, 1);
        assertEquals("A7    ", new String(c.uName));
        // Four presses of '9' give Z and two of '8' give U.
        type(c, 57, 4);
        type(c, 56, 2);
        assertEquals("A7ZU  ", new String(c.uName));
        // CLEAR removes the last letter.
        c.keyReleased(CLEAR);
        assertEquals("A7Z   ", new String(c.uName));
        // Zeroing keyDelay ends the wait for the same key, so '9' now adds W instead of cycling
        // the Z before it.
        field(c, "keyDelay", Long.valueOf(0));
        type(c, 57, 1);
        assertEquals("after the delay a new letter", "A7ZW  ", new String(c.uName));
        // '3' and '4' fill the fifth and sixth places; the press of '5' adds nothing once six
        // letters are in.
        type(c, 51, 1);
        type(c, 52, 1);
        type(c, 53, 1);
        assertEquals("six letters at most", "A7ZWDG", new String(c.uName));
        // '4' again cycles the sixth letter from G to H, and nameIndex stays at 6.
        type(c, 52, 1);
        assertEquals("A7ZWDH", new String(c.uName));
        assertEquals(6, c.nameIndex);
    }

    private static void type(BungeeMonkeyCanvas c, int key, int times)
    {
        // Letters are typed through keyReleased alone.
        for (int i = 0; i < times; i++)
        {
            c.keyReleased(key);
        }
    }

    @Test
    public void highScoresAreOrderedHighestFirstAndOnlyAGoodScoreIsAsked() throws Exception
    {
        game();
        // Records compare by their leading int score: a higher first score gives FOLLOWS, a lower
        // one PRECEDES, equal ones EQUIVALENT.
        assertEquals(RecordComparator.FOLLOWS, idle(1).compare(record(200), record(150)));
        assertEquals(RecordComparator.PRECEDES, idle(1).compare(record(5), record(150)));
        assertEquals(RecordComparator.EQUIVALENT, idle(1).compare(record(150), record(150)));

        RecordStore.deleteRecordStore("HighScore");
        // With the store deleted, the new canvas starts from five default entries, and each
        // insertScore puts its score in order and moves lower entries down.
        BungeeMonkeyCanvas c = idle(1);
        c.uName = "FIRST ".toCharArray();
        call(c, "insertScore", new Class<?>[] {int.class}, Integer.valueOf(150));
        c.uName = "SECOND".toCharArray();
        call(c, "insertScore", new Class<?>[] {int.class}, Integer.valueOf(200));
        assertArrayEquals(new int[] {200, 150, 0, 0, 0}, c.recordScores);
        assertEquals("SECOND", c.recordNames[0]);
        assertEquals("FIRST ", c.recordNames[1]);
        assertEquals("XXXXXX", c.recordNames[4]);

        c.gameState = BungeeMonkeyCanvas.GAMEOVER_STATE;
        // Score 0 ties the lowest entry and still asks for a name; -15 is below it and goes
        // straight to the table.
        c.score = 0;
        step(c, FIRE);
        assertEquals("equal to the lowest", BungeeMonkeyCanvas.USER_INTERFACE_STATE, c.gameState);
        c.gameState = BungeeMonkeyCanvas.GAMEOVER_STATE;
        c.score = -15;
        step(c, FIRE);
        assertEquals("below the lowest", BungeeMonkeyCanvas.HIGH_SCORE_STATE, c.gameState);
    }

    private static byte[] record(int score) throws Exception
    {
        // Builds a record as an int score followed by a name written with writeUTF, the layout
        // that compare is given.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(score);
        out.writeUTF("XXXXXX");
        return bytes.toByteArray();
    }

    @Test
    public void progressIsCreatedOnFirstRunAndSavedAndLoaded() throws Exception
    {
        game();
        // Deleting db2 makes the next canvas create it with defaults: level 1, score 0, volume 20,
        // lives 3.
        RecordStore.deleteRecordStore("db2");
        BungeeMonkeyCanvas c = idle(1);
        assertArrayEquals(new int[] {1, 0, 20, 3}, progress());
        c.currentLevel = 7;
        c.score = 123;
        c.volumeIndex = 35;
        c.myPlayer.playerLives = 4;
        c.save();
        assertArrayEquals(new int[] {7, 123, 35, 4}, progress());
        // A second canvas reads the saved record back with load().
        BungeeMonkeyCanvas d = idle(1);
        d.load();
        assertEquals(7, d.currentLevel);
        assertEquals(123, d.score);
        assertEquals(35, d.volumeIndex);
        assertEquals(4, d.myPlayer.playerLives);
    }

    @Test
    public void volumeStaysBetweenZeroAndFifty()
    {
        game();
        BungeeMonkeyCanvas c = idle(1);
        c.sounds.playSoundEffect(BungeeMonkeySounds.BACKGROUND_MUSIC);
        c.sounds.stopPlayer();
        c.gameState = BungeeMonkeyCanvas.SOUNDS_STATE;
        // Volume moves in steps of 5 and is held between 0 and 50: 45 + 5 + 5 stays at 50, and 5 -
        // 5 - 5 stays at 0.
        c.volumeIndex = 45;
        step(c, RIGHT);
        step(c, RIGHT);
        assertEquals(50, c.volumeIndex);
        c.volumeIndex = 5;
        step(c, LEFT);
        step(c, LEFT);
        assertEquals(0, c.volumeIndex);
    }

    @Test
    public void pausedTimeIsLeftOutOfLevelTime()
    {
        game();
        BungeeMonkeyCanvas c = idle(1);
        c.randomTime = 100000;
        // Started 10 s ago with 4 s paused, the level has run 6 s.
        c.levelStartTime = System.currentTimeMillis() - 10000;
        c.totalPausedTime = 4000;
        c.updateGame();
        assertEquals(6, c.levelTime);
        step(c, RSK);
        assertEquals(BungeeMonkeyCanvas.PAUSE_STATE, c.gameState);
        // Moving pausedTime back 3 s makes this pause count as 3 s; resuming adds it, so 10 s less
        // 7 s paused gives 3.
        c.pausedTime -= 3000;
        step(c, LSK);
        assertEquals(BungeeMonkeyCanvas.PLAYING_STATE, c.gameState);
        c.updateGame();
        assertEquals(3, c.levelTime);
    }

    @Test
    public void createFruitsFillsEachLevelsSlotsByType()
    {
        game();
        BungeeMonkeyCanvas c = idle(1);
        for (int level = 1; level <= BungeeMonkeyCanvas.TOTAL_NO_OF_LEVELS; level++)
        {
            c.currentLevel = level;
            c.createFruits();
            // Counts per type, index 0 to 3: level 2 has 5, 3, 1, 1; levels 1 and 3 have 6, 2, 1,
            // 1; the rest 5, 2, 1, 2; ten slots in each case.
            int[] expected = level == 2 ? new int[] {5, 3, 1, 1}
                    : level == 1 || level == 3 ? new int[] {6, 2, 1, 1} : new int[] {5, 2, 1, 2};
            int[] counts = new int[4];
            for (int i = 0; i < c.Fruits.length; i++)
            {
                counts[c.Fruits[i].type]++;
                // Slots come in blocks of one type, so a later slot never has a lower type.
                assertTrue("blocks in type order", i == 0 || c.Fruits[i].type >= c.Fruits[i - 1].type);
            }
            assertArrayEquals("level " + level, expected, counts);
            assertEquals(BungeeMonkey.TYPE_SPECIAL_POWERS, c.bonusFruit.type);
        }
    }

    @Test
    public void setFramesFruitsPicksTheColourAndEdgeOfEachType()
    {
        game();
        BungeeMonkeyCanvas c = idle(1);
        // Rows are indexed by type, each holding {colour, edge} for types 0 to 4.
        int[][] colourAndEdge = {{1, 3}, {4, 1}, {6, 2}, {5, 3}, {2, 3}};
        for (int type = 0; type < colourAndEdge.length; type++)
        {
            // A fresh fruit of each type on the shared fruit image; every type gets a six-frame
            // sequence.
            BungeeMonkey f = new BungeeMonkey(c.img_fruits, type, 3, c);
            f.setFramesFruits(-7);
            assertEquals("colour of type " + type, colourAndEdge[type][0], f.color);
            assertEquals("edge of type " + type, colourAndEdge[type][1], f.edge);
            assertEquals(6, f.getFrameSequenceLength());
        }
    }

    @Test
    public void hitFruitsScoresEachTypeAndTheComboAddsTime()
    {
        game();
        BungeeMonkeyCanvas c = idle(1);
        // Per type 0 to 3, the change in score, lives and levelCompleteTime; slots 0, 6, 8 and 9
        // hold one fruit of each type on level 1, matching its 6, 2, 1, 1 counts.
        int[][] scoreLivesTime = {{5, 0, 0}, {10, 0, 0}, {0, 1, 5}, {-15, 0, -10}};
        int[] slot = {0, 6, 8, 9};
        for (int i = 0; i < slot.length; i++)
        {
            BungeeMonkey f = c.Fruits[slot[i]];
            int score = c.score, lives = c.myPlayer.playerLives, time = c.levelCompleteTime;
            f.hitFruits();
            assertTrue(f.hitFruit);
            assertEquals("type " + f.type, scoreLivesTime[i][0], c.score - score);
            assertEquals("type " + f.type, scoreLivesTime[i][1], c.myPlayer.playerLives - lives);
            assertEquals("type " + f.type, scoreLivesTime[i][2], c.levelCompleteTime - time);
        }
        // The four hits are counted in the static totalFruitsCollected.
        assertEquals(4, BungeeMonkeyCanvas.totalFruitsCollected);

        // A fresh canvas for the combo check: slots 1 and 2 share a colour and slot 3 has another.
        c = idle(1);
        int score = c.score;
        c.Fruits[2].color = c.Fruits[1].color;
        c.Fruits[3].color = c.Fruits[1].color + 1;
        int[] combo = new int[3];
        for (int i = 1; i <= 3; i++)
        {
            int time = c.levelCompleteTime;
            // A fruit at the player's x + 20, y + 14 lies inside the catch test that
            // collisionWithFruit runs.
            c.Fruits[i].setPosition(c.myPlayer.getX() + 20, c.myPlayer.getY() + 14);
            c.myPlayer.collisionWithFruit();
            assertTrue(c.Fruits[i].hitFruit);
            combo[i - 1] = c.comboCount;
            // Only the catch that brings the combo to 2 adds 5 to levelCompleteTime.
            assertEquals("combo time", c.comboCount == 2 ? 5 : 0, c.levelCompleteTime - time);
        }
        // Slot 3's other colour starts the combo over at 1; the three normal fruits add 15.
        assertArrayEquals(new int[] {1, 2, 1}, combo);
        assertEquals(1, c.comboBonusCount);
        assertEquals(15, c.score - score);
    }

    /** Steps the player until the condition holds, 60 frames at most. */
    private static void until(BungeeMonkeyCanvas c, String what, Condition condition)
    {
        // Each detectCollision call is one frame of the player's motion; 60 frames bound the wait.
        for (int i = 0; i < 60 && !condition.holds(); i++)
        {
            c.myPlayer.detectCollision();
        }
        assertTrue(what, condition.holds());
    }

    private static BungeeMonkeyCanvas standing()
    {
        BungeeMonkeyCanvas c = idle(1);
        // over the ground of columns 41 to 50, away from walls and the top of the screen
        c.myPlayer.setRefPixelPosition(300, 60);
        // The player first falls from y 60 and then lands, so the two states are waited for in
        // turn.
        until(c, "landing", () -> c.myPlayer.playerState == MyPlayer.FALLING_STATE);
        until(c, "landing", () -> c.myPlayer.playerState == MyPlayer.WALKING_STATE);
        return c;
    }

    @Test
    public void playerJumpsDoubleJumpsLandsAndFallsOffTheBottom()
    {
        game();
        BungeeMonkeyCanvas c = standing();
        MyPlayer p = c.myPlayer;
        int ground = p.getRefPixelY();
        // UP while walking starts a jump.
        p.input(GameCanvas.UP_PRESSED);
        assertEquals(MyPlayer.JUMPING_STATE, p.playerState);
        int top = ground;
        for (int i = 0; i < 5; i++)
        {
            p.detectCollision();
            top = Math.min(top, p.getRefPixelY());
        }
        // Within five frames the player rises at least 45 pixels and turns to falling.
        assertTrue("rose " + (ground - top), ground - top >= 45);
        assertEquals(MyPlayer.FALLING_STATE, p.playerState);

        // A second UP while falling does nothing unless doubleJumpFlag is set.
        p.input(GameCanvas.UP_PRESSED);
        assertEquals("no double jump without the second press", MyPlayer.FALLING_STATE, p.playerState);
        c.doubleJumpFlag = true;
        p.input(GameCanvas.UP_PRESSED);
        assertEquals(MyPlayer.DOUBLEJUMP_STATE, p.playerState);
        int before = p.getRefPixelY();
        p.detectCollision();
        // One double-jump frame lifts the player by 30 pixels.
        assertEquals(before - 30, p.getRefPixelY());
        until(c, "landing", () -> p.playerState == MyPlayer.WALKING_STATE);
        assertTrue("no second double jump before a jump", p.doubleJumping);

        int lives = p.playerLives;
        // x 172 at y 60 is the gap used in JobsTest; falling out costs a life and puts the player
        // at (24, 8).
        p.setRefPixelPosition(172, 60);
        until(c, "the fall", () -> p.playerLives == lives - 1);
        assertEquals(24, p.getRefPixelX());
        assertEquals(8, p.getRefPixelY());
    }

    @Test
    public void aCeilingStopsTheJump()
    {
        game();
        BungeeMonkeyCanvas c = standing();
        MyPlayer p = c.myPlayer;
        // (getY() - 16) / 8 is an 8-pixel tile row above the player's top: a top of 46 gives row
        // 3, whose cells end at y 32.
        int ceiling = (p.getY() - 16) / 8;
        // Fills that whole row with tile 4.
        c.collisionLayer.fillCells(0, ceiling, BungeeMonkeyCanvas.COLUMNS, 1, 4);
        p.input(GameCanvas.UP_PRESSED);
        p.detectCollision();
        assertEquals(MyPlayer.FALLING_STATE, p.playerState);
        // The jump turns to a fall at once, and the player's top stays no higher than one pixel
        // above the ceiling row's lower edge.
        assertTrue("below the ceiling", p.getY() >= ceiling * 8 + 8 - 1);

        // a double jump, at the top of a jump, under a ceiling
        BungeeMonkeyCanvas d = standing();
        MyPlayer q = d.myPlayer;
        q.input(GameCanvas.UP_PRESSED);
        until(d, "the top of the jump", () -> q.playerState == MyPlayer.FALLING_STATE);
        // This ceiling is built at the top of the jump, just above the player, before the double
        // jump starts.
        int above = (q.getY() - 16) / 8;
        d.collisionLayer.fillCells(0, above, BungeeMonkeyCanvas.COLUMNS, 1, 4);
        d.doubleJumpFlag = true;
        q.input(GameCanvas.UP_PRESSED);
        assertEquals(MyPlayer.DOUBLEJUMP_STATE, q.playerState);
        q.detectCollision();
        assertEquals(MyPlayer.FALLING_STATE, q.playerState);
        assertTrue("below that ceiling", q.getY() >= above * 8 + 8 - 1);
    }

    @Test
    public void screenScrollStopsAtAWallAndAtTheViewBounds()
    {
        game();
        BungeeMonkeyCanvas c = standing();
        MyPlayer p = c.myPlayer;
        int x = p.getRefPixelX();
        // The wall cell goes one column right of the player's column, in the player's row; tile 8
        // there blocks movement and 0 clears it.
        int wall = p.calculateCol(false) + 1;
        c.collisionLayer.setCell(wall, p.calculateRow(), 8);
        p.screenScroll(false);
        assertEquals("a wall blocks", x, p.getRefPixelX());
        c.collisionLayer.setCell(wall, p.calculateRow(), 0);
        p.screenScroll(false);
        assertTrue(p.getRefPixelX() > x);

        // At x 100 the player is past the point where moving right scrolls the view.
        p.setRefPixelPosition(100, p.getRefPixelY());
        p.screenScroll(false);
        assertTrue("the view scrolls past the middle", c.viewX > 0);

        // With the view at its right bound, x 479 is clamped to maxViewX + 128 - width / 3, and
        // the view stays put.
        c.viewX = c.maxViewX;
        p.setRefPixelPosition(479, p.getRefPixelY());
        p.screenScroll(false);
        assertEquals(c.maxViewX + 128 - p.getWidth() / 3, p.getRefPixelX());
        assertEquals(c.maxViewX, c.viewX);

        // screenScroll(true) moves left: from -62 the player reaches -64 at the left bound, and
        // the view stays at minViewX.
        c.viewX = c.minViewX;
        p.setRefPixelPosition(-62, p.getRefPixelY());
        p.screenScroll(true);
        assertEquals(-64, p.getRefPixelX());
        assertEquals(c.minViewX, c.viewX);
    }

    @Test
    public void liftsTurnAtTheirEnds()
    {
        game();
        // Level 2 has one lift; each moveLift(0) moves it one step.
        BungeeMonkeyCanvas c = idle(2);
        int lowest = 0, highestAfter = 1000;
        boolean turned = false;
        for (int i = 0; i < 60; i++)
        {
            c.moveLift(0);
            int y = c.lift[0].getY();
            lowest = Math.max(lowest, y);
            turned |= !c.moveDown[0];
            if (turned)
            {
                highestAfter = Math.min(highestAfter, y);
            }
        }
        // Over 60 steps the lift goes down to y 128, turns, rises to y 32 and is heading down
        // again at the end.
        assertEquals(128, lowest);
        assertEquals(32, highestAfter);
        assertTrue("going down again", c.moveDown[0]);
    }

    @Test
    public void levelTwoShowsLightningThenABrighterBackground()
    {
        game();
        BungeeMonkeyCanvas c = idle(2);
        // Fruits are hidden so that the sampled pixels show only background and lightning.
        for (int i = 0; i < c.Fruits.length; i++)
        {
            c.Fruits[i].setVisible(false);
        }
        c.bonusFruit.setVisible(false);
        // (64, 60) lies under the lightning, (110, 60) shows only the background
        int[] at4 = frame(c, 4), at5 = frame(c, 5), at19 = frame(c, 19), at20 = frame(c, 20);
        // Between seconds 4 and 5 only the pixel under the lightning changes; between seconds 19
        // and 20 the background pixel does.
        assertTrue("lightning at second 5", at4[0] != at5[0]);
        assertEquals(at4[1], at5[1]);
        assertTrue("brighter from second 20", at19[1] != at20[1]);
    }

    private static int[] frame(BungeeMonkeyCanvas c, int second)
    {
        // Sets levelTime directly and paints one frame, returning the two sample pixels.
        c.levelTime = second;
        return new int[] {pixel(c, 64, 60), pixel(c, 110, 60)};
    }

    @Test
    public void hideNotifyPausesPlayInterruptsMenusAndLeavesTheRest()
    {
        game();
        BungeeMonkeyCanvas c = idle(1);
        // During play hideNotify pauses and stamps pausedTime with the present; a second call
        // leaves the pause as it is.
        c.hideNotify();
        assertEquals(BungeeMonkeyCanvas.PAUSE_STATE, c.gameState);
        assertTrue(System.currentTimeMillis() - c.pausedTime < 1000);
        c.hideNotify();
        assertEquals(BungeeMonkeyCanvas.PAUSE_STATE, c.gameState);

        c.gameState = BungeeMonkeyCanvas.SOUNDS_STATE;
        // On a menu it shows the interrupt screen, and FIRE there returns to that menu, even after
        // a second hideNotify.
        c.hideNotify();
        assertEquals(BungeeMonkeyCanvas.INTERRUPT_STATE, c.gameState);
        c.hideNotify();
        step(c, FIRE);
        assertEquals(BungeeMonkeyCanvas.SOUNDS_STATE, c.gameState);

        c.gameState = BungeeMonkeyCanvas.SPLASH_STATE;
        // Splash screens are left alone.
        c.hideNotify();
        assertEquals(BungeeMonkeyCanvas.SPLASH_STATE, c.gameState);
    }

    @Test
    public void poundDoesNotEndTheLastLevel()
    {
        game();
        BungeeMonkeyCanvas c = idle(BungeeMonkeyCanvas.TOTAL_NO_OF_LEVELS);
        // randomTime far ahead keeps the boulder from dropping during the step.
        c.randomTime = 100000;
        // On the last level POUND neither ends the level nor changes currentLevel.
        step(c, POUND);
        assertEquals(BungeeMonkeyCanvas.PLAYING_STATE, c.gameState);
        assertEquals(BungeeMonkeyCanvas.TOTAL_NO_OF_LEVELS, c.currentLevel);
    }
}
