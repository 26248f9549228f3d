import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Creates the canvas, makes it current in full-screen mode and starts its own thread before the
 * platform calls startApp.
 */
public class KMjMidlet extends MIDlet {
    private Display display = null;
    public GameCanvas canvas = null;

    public KMjMidlet() {
        this.display = Display.getDisplay(this);

        this.canvas = new GameCanvas(this);

        this.canvas.setFullScreenMode(true);

        this.display.setCurrent(this.canvas);

        new Thread(this.canvas).start();
    }

    protected void startApp() {
        if (this.canvas != null) this.canvas.showNotify();
    }

    /**
     * Both lifecycle hooks forward to the canvas.
     */
    protected void pauseApp() {
        if (this.canvas != null) this.canvas.hideNotify();
    }

    protected void destroyApp(boolean paramBoolean) {
    }
}
