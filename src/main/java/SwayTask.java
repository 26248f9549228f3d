import java.util.TimerTask;

// Moves the menu offset up and down within five pixels of the current stage's position.
final class SwayTask
        extends TimerTask {
    private boolean up;
    private final GameScreen owner;

    SwayTask(final GameScreen owner) {
        super();
        this.owner = owner;
        this.up = false;
    }

    public final void run() {
        // Starts moving downward in value, because up is false at construction.
        MahjongGame.midlet.gameCanvas.menuY += (this.up ? 1 : -1);
        if (MahjongGame.midlet.gameCanvas.menuY > MahjongGame.midlet.gameCanvas.yPositions[this.owner.stage] + 5) {
            this.up = false;
        } else if (MahjongGame.midlet.gameCanvas.menuY < MahjongGame.midlet.gameCanvas.yPositions[this.owner.stage] - 5) {
            this.up = true;
        }
        MahjongGame.midlet.gameCanvas.repaint();
    }
}
