import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host starts. It shows the game canvas and starts its loop; the canvas calls
 * destroyApp from its loop when the player confirms EXIT.
 */
public class BungeeMonkeyMidlet extends MIDlet
{
    // the game canvas, created once
    BungeeMonkeyCanvas canvas;

    protected void startApp()
    {
        // a later startApp after pauseApp reuses the canvas
        if (canvas == null)
        {
            canvas = new BungeeMonkeyCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
        canvas.startThread();
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        notifyDestroyed();
    }
}
