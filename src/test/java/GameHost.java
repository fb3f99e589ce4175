import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.CommonInterface;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Runs the game in MicroEmulator's Headless mode, once per test JVM, and drives it as the phone
 * does: menu keys through keyPressed/keyReleased, held keys through the emulator's own buttons.
 */
class GameHost
{
    static final int LSK = -6, RSK = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5,
            CLEAR = -8, POUND = 35;

    private static boolean started;

    /** The running canvas; starts the host, or the MIDlet again once it has ended. */
    static synchronized BungeeMonkeyCanvas game()
    {
        if (!started)
        {
            started = true;
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "BungeeMonkeyMidlet"});
        }
        else if (running() == null)
        {
            restart();
        }
        waitFor("the MIDlet to start", () -> running() != null);
        return running();
    }

    /** Starts the MIDlet again, as the emulator's launcher does. */
    static BungeeMonkeyCanvas restart()
    {
        BungeeMonkeyCanvas old = current();
        ((CommonInterface) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitFor("a new MIDlet", () -> running() != null && running() != old);
        return running();
    }

    private static BungeeMonkeyCanvas current()
    {
        Object m = MIDletBridge.getCurrentMIDlet();
        return m instanceof BungeeMonkeyMidlet ? ((BungeeMonkeyMidlet) m).canvas : null;
    }

    private static BungeeMonkeyCanvas running()
    {
        BungeeMonkeyCanvas c = current();
        return c != null && c.thread != null && c.thread.isAlive() && !c.gameOverFlag ? c : null;
    }

    /** The running game on its main menu, past the splash screens. */
    static BungeeMonkeyCanvas mainMenu()
    {
        BungeeMonkeyCanvas c = game();
        waitFor("the splash screens", () -> c.gameState != BungeeMonkeyCanvas.SPLASH_STATE);
        c.gameState = BungeeMonkeyCanvas.MAINMENU_STATE;
        c.resetMenu();
        frames(c, 2);
        return c;
    }

    /** Presses and releases a key, and waits until the game loop has handled it. */
    static void press(BungeeMonkeyCanvas c, int keyCode)
    {
        c.keyPressed(keyCode);
        c.keyReleased(keyCode);
        waitFor("key " + keyCode, () -> !c.isKeyPressed);
        frames(c, 2);
    }

    /** Picks menu row n (from the top) and selects it. */
    static void choose(BungeeMonkeyCanvas c, int n)
    {
        for (int i = 0; i < n; i++)
        {
            press(c, DOWN);
        }
        press(c, LSK);
    }

    /** Starts a new game and plays level 1. */
    static BungeeMonkeyCanvas newGame()
    {
        BungeeMonkeyCanvas c = mainMenu();
        choose(c, 0);
        choose(c, 0);
        waitFor("the level screen", () -> c.gameState == BungeeMonkeyCanvas.DISPLY_LEVELS_OBJECTIVE_STATE);
        c.keyPressed(FIRE);
        waitFor("play", () -> c.gameState == BungeeMonkeyCanvas.PLAYING_STATE);
        return c;
    }

    /** Plays level 1 at second 3 with no boulder and the fruits out of reach, standing on the ground. */
    static BungeeMonkeyCanvas quietLevel()
    {
        BungeeMonkeyCanvas c = newGame();
        parkFruits(c);
        c.randomTime = 100000;
        c.levelStartTime = System.currentTimeMillis() - 3000;
        waitFor("second 3", () -> c.levelTime == 3);
        // again, after second 0 has dropped one from above the player
        parkFruits(c);
        waitFor("the player to land", () -> c.myPlayer.playerState == MyPlayer.WALKING_STATE
                && c.myPlayer.getY() == 46);
        return c;
    }

    /** Fruits wait out of reach until a test brings them to the player. */
    static void parkFruits(BungeeMonkeyCanvas c)
    {
        for (int i = 0; i <= c.Fruits.length; i++)
        {
            BungeeMonkey f = i < c.Fruits.length ? c.Fruits[i] : c.bonusFruit;
            f.startX = 5000;
            f.setPosition(5000, 0);
        }
    }

    /** Keeps a fruit on the player until the game catches it. */
    static void catchFruit(BungeeMonkeyCanvas c, BungeeMonkey f)
    {
        waitFor("a catch", () ->
        {
            f.startX = c.myPlayer.getX() + 20;
            f.startY = c.myPlayer.getY() + 14;
            f.setPosition(f.startX, f.startY);
            return f.hitFruit;
        });
        frames(c, 2);
    }

    /** Record 1 of the progress store: level, score, volume and lives. */
    static int[] progress() throws Exception
    {
        RecordStore rs = RecordStore.openRecordStore("db2", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
        int[] values = {in.readInt(), in.readInt(), in.readInt(), in.readInt()};
        rs.closeRecordStore();
        return values;
    }

    static void writeProgress(int level, int score, int volume, int lives) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(level);
        out.writeInt(score);
        out.writeInt(volume);
        out.writeInt(lives);
        RecordStore rs = RecordStore.openRecordStore("db2", true);
        rs.setRecord(1, bytes.toByteArray(), 0, 16);
        rs.closeRecordStore();
    }

    /** A second canvas on the running MIDlet, never started: its rules are stepped directly. */
    static BungeeMonkeyCanvas idle(int level)
    {
        BungeeMonkeyCanvas c = new BungeeMonkeyCanvas((BungeeMonkeyMidlet) MIDletBridge.getCurrentMIDlet());
        c.currentLevel = level;
        c.initializeNextLevel();
        c.gameState = BungeeMonkeyCanvas.PLAYING_STATE;
        return c;
    }

    /** One frame of an idle canvas with a key pressed. */
    static void step(BungeeMonkeyCanvas c, int keyCode)
    {
        c.keyPressed(keyCode);
        c.keyReleased(keyCode);
        c.processEvents();
        c.updateGame();
    }

    /** Reads or calls a private member of the game. */
    static Object field(Object target, String name, Object value) throws Exception
    {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        if (value != null)
        {
            f.set(target, value);
        }
        return f.get(target);
    }

    static Object call(Object target, String name, Class<?>[] types, Object... args) throws Exception
    {
        Method m = target.getClass().getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(target, args);
    }

    /** The colour of one pixel of the screen that the canvas paints now. */
    static int pixel(BungeeMonkeyCanvas c, int x, int y)
    {
        Image screen = Image.createImage(BungeeMonkeyCanvas.screenWidth, BungeeMonkeyCanvas.screenHeight);
        c.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    /** Holds or lets go of one of the emulator's buttons, by its name in the device. */
    static void hold(String name, boolean down)
    {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (Enumeration e = DeviceFactory.getDevice().getButtons().elements(); e.hasMoreElements();)
        {
            J2SEButton b = (J2SEButton) e.nextElement();
            if (b.getName().equals(name))
            {
                if (down)
                {
                    input.buttonPressed(b, (char) 0);
                }
                else
                {
                    input.buttonReleased(b, (char) 0);
                }
                return;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Waits for n more frames of the game loop. */
    static void frames(BungeeMonkeyCanvas c, int n)
    {
        sleep(60L * n);
    }

    interface Condition
    {
        boolean holds();
    }

    /** Polls for a condition, for 10 s at most. */
    static void waitFor(String what, Condition condition)
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(10);
        }
    }

    static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }
}
