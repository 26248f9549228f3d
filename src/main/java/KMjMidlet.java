/*
 * Creates the game canvas in full-screen mode, shows it and starts it on its own thread during
 * construction, then forwards MIDlet start and pause to the canvas's showNotify and hideNotify.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class KMjMidlet extends MIDlet {
    private Display display = null;
    public GameCanvas gameCanvas = null;

    public KMjMidlet() {
        this.display = Display.getDisplay(this);

        this.gameCanvas = new GameCanvas(this);

        this.gameCanvas.setFullScreenMode(true);

        this.display.setCurrent(this.gameCanvas);

        new Thread(this.gameCanvas).start();
    }

    protected void startApp() {
        if (this.gameCanvas != null) this.gameCanvas.showNotify();
    }

    protected void pauseApp() {
        if (this.gameCanvas != null) this.gameCanvas.hideNotify();
    }

    protected void destroyApp(boolean paramBoolean) {
    }
}
