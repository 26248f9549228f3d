import java.io.File;
import java.io.FileWriter;

import org.microemu.app.Headless;

/**
 * Runs the real KMjMidlet in MicroEmulator's headless launcher inside the test JVM (each test
 * class gets its own fork) and drives it through the canvas's own key handler.
 */
final class GameHarness {
    /**
     * Key codes as the canvas receives them, negative for navigation and soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private GameHarness() {
    }

    /** Starts the MIDlet with the given JAD attribute lines and waits for the splash (state 3). */
    static void start(String... jadLines) throws Exception {
        // With no lines given the JAD is empty, so the game runs on its defaults.
        File jad = File.createTempFile("kmj", ".jad");
        jad.deleteOnExit();
        try (FileWriter out = new FileWriter(jad)) {
            for (String line : jadLines) {
                out.write(line + "\n");
            }
        }
        // With the system class loader the game's classes are the ones the test reads, so statics
        // such as GameScreen.state are shared. With in-memory RMS no saved record outlives the
        // run.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--propertiesjad", jad.getPath(), "KMjMidlet"});
        waitFor(() -> GameScreen.state == 3, 20000);
        // With --usesystemclassloader, MicroEmulator's Image.createImage looks up the current
        // MIDlet, which is not registered yet while KMjMidlet's constructor starts the canvas
        // thread; the game's own loader fills whatever that first attempt left null.
        canvas().loadImages();
    }

    static GameCanvas canvas() {
        return MahjongGame.midlet.gameCanvas;
    }

    static GameScreen screen() {
        return canvas().gameState;
    }

    /** Paints the current state once into an off-screen image, as the display would. */
    static void paint() {
        // 176 × 208 is the off-screen surface the canvas paints into.
        canvas().paint(javax.microedition.lcdui.Image.createImage(176, 208).getGraphics());
    }

    /** A key as the phone sends it; presses closer than 250 ms are dropped by the game, so wait. */
    static void press(int keyCode) throws InterruptedException {
        // 260 ms stays just over the game's 250 ms gap, so every press counts.
        Thread.sleep(260);
        canvas().keyPressed(keyCode);
    }

    /** The hand engine; GameCanvas keeps it in a private field, so it is read by reflection. */
    static MahjongGame game() throws Exception {
        return (MahjongGame) field(GameCanvas.class, "session").get(canvas());
    }

    /** A private field of the game's own classes (MahjongGame's counts, GameScreen's selectedSlot). */
    static java.lang.reflect.Field field(Class<?> owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Byte counts per tile: "handCounts", "auxCounts" or "wallCounts" of the game. */
    static byte[] counts(String name) throws Exception {
        return (byte[]) field(MahjongGame.class, name).get(game());
    }

    /** Gives the player these sorted hand tiles plus the drawn tile (-1 for none), cursor on it. */
    static void hand(int drawn, int... tiles) throws Exception {
        MahjongGame g = game();
        byte[] counts = counts("handCounts");
        // Counts are cleared first so they match handTiles exactly; the drawn tile is counted too,
        // so a 13-tile hand with a draw sums to 14.
        java.util.Arrays.fill(counts, (byte) 0);
        g.handSize = (byte) tiles.length;
        for (int i = 0; i < tiles.length; i++) {
            g.handTiles[i] = (byte) tiles[i];
            counts[tiles[i]]++;
        }
        g.drawnTile = (byte) drawn;
        if (drawn >= 0) {
            counts[drawn]++;
        }
        // -1 puts the cursor on the drawn tile; LEFT from there reaches index handSize - 1.
        g.cursor = -1;
    }

    /** From the map (state 5): stage 1 already met, its stage menu, Challenge and its lines. */
    static void challengeStageOne() throws Exception {
        GameScreen s = screen();
        // Stage 1 met and stage 2 unlocked, with no stage flagged new, so Fire opens the stage
        // menu.
        s.stage = 1;
        s.gameData.unlockedStage = 2;
        s.gameData.stageNew[0] = false;
        s.gameData.stageNew[1] = false;
        press(FIRE);
        press(DOWN);
        press(FIRE);
        // At most 30 presses to read through the lines, stopping once state 18 is left.
        for (int i = 0; i < 30 && GameScreen.state == 18; i++) {
            press(FIRE);
        }
    }

    static void waitFor(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        // Polls every 20 ms and fails with the state it was stuck in.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out in state " + GameScreen.state);
            }
            Thread.sleep(20);
        }
    }
}
