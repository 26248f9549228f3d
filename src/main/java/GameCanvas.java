/*
 * Draws every screen of a mahjong game on a MIDP Canvas and passes key presses to the screen
 * controller. paint reads the shared static GameScreen.state and hands off to one drawing routine
 * per state. Those routines read cursors, stage and saved data from gameState, and hand, meld,
 * discard, candidate and result data from session. run does the staged start-up: from state 0 it
 * loads images and scoring tables and asks gameState to enter state 2, and from state 2 it slices
 * the tile sheets into the static tile tables that drawTable needs. runGameStep advances play one
 * turn, repainting between moves, and keyPressed debounces keys, maps game actions to negative
 * codes and forwards them to gameState.handleKey.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.font.BitmapFont;

/**
 * Implements Runnable so that run can do the start-up loading between repaints. paint, run and the
 * key handler all share the static fields below: screen size, tile images and the text renderer.
 */
public final class GameCanvas
extends Canvas
implements Runnable {
    /**
     * Screen controller built over the same session in the constructor. paint reads its state
     * fields and, in several screens, clamps cursor or subCursor in place before using them as
     * indexes.
     */
    protected GameScreen gameState;
    /**
     * Current game round, created in the constructor before gameState so that the same instance
     * can be handed to it. Table, candidate and result drawing all read this object directly.
     */
    private MahjongGame session;
    private static KMjMidlet midlet;
    /**
     * Face images indexed [rank][suit], 9 by 4, filled in run from pai2.png. Each entry is the
     * same Image object as the matching layTiles entry, and slot [8][3] stays null because the
     * slicing loop stops at rank 7 of suit 3.
     */
    private static Image[][] enemyTiles = new Image[9][4];
    /**
     * Hand-size face images, [rank][suit], cut from pai.png in run. Slot [8][3] is left null just
     * like the other tables.
     */
    private static Image[][] handTiles = new Image[9][4];
    private static Image[][] layTiles = new Image[9][4];
    protected Image loadingImage;
    private Image pearlImage;
    protected Image boardImage;
    private Image charsImage;
    /**
     * Back images cut from the tile sheets in run. drawTable, drawWinningHand and drawFanDetail
     * take tile spacing from their widths and heights, so they must be loaded before any of those
     * screens are painted.
     */
    private static Image enemyBackTile;
    private static Image tileBackImage;
    private static Image handBackTile;
    private static Image sideBackTile;
    /**
     * Fill colour behind the whole table view in drawTable.
     */
    private static int backgroundColor = 2138112;
    private Image huImage = null;
    protected static Image splashImage;
    protected static Image splashBgImage;
    /**
     * Refreshed at the start of every paint and in the constructor. They are static so that the
     * static helpers, such as drawFrame and drawClippedImage, can use them to size fills and to
     * reset the clip.
     */
    private static int screenWidth;
    private static int screenHeight;
    public static BitmapFont textRenderer;
    /**
     * Time of the last accepted key press, used by keyPressed for its 250 ms debounce. Zero means
     * no key has been accepted yet.
     */
    private static long lastKeyTime;
    private Image marksImage;
    private Image logoImage;
    /**
     * Set outside this file. In states 16 and 18, cardIndexes[subCursor] picks a portrait cell in
     * charsImage (99 means no portrait) and labelTexts[subCursor] gives the text shown under it.
     */
    public int[] cardIndexes;
    public String[] labelTexts;
    public static boolean dialogLoaded;
    private static Image[] tabImages;
    private static final String[] tabNames;
    /**
     * Per-stage map coordinates, eight entries matching locationNames. xPositions with menuY place
     * the current-stage marker, while xOffsets and yOffsets place the lock marks drawn on stages
     * beyond the unlocked one.
     */
    private int[] xPositions = new int[]{25, 99, 132, 28, 82, 132, 55, 132};
    private int[] xOffsets = new int[]{-1, 115, 154, 42, 74, 149, 81, 149};
    public int[] yPositions = new int[]{134, 117, 88, 96, 77, 38, 23, 38};
    private int[] yOffsets = new int[]{-1, 158, 133, 127, 110, 79, 55, 79};
    /**
     * Single y used for the current-stage marker on the map, whatever the stage.
     */
    public int menuY = 134;
    private static Image buttonImage;
    /**
     * Read by drawCandidateList. runGameStep clears it for one repaint, so that a frame without
     * the action list is shown, and then sets it again.
     */
    boolean drawEnabled = true;
    /**
     * Set to true only by refreshScreen within this file. When true, drawTable draws the
     * opponent's hand face up instead of as back tiles.
     */
    public boolean opponentHandShown = false;
    /**
     * Gates drawFanList: while false, that screen shows a retry message and a Back label instead
     * of the list.
     */
    public static boolean fanListLoaded;
    private static final String[] messages;
    private static final String[] helpTexts;
    private static final String[] introTexts;
    private static final String[] shopLabels;
    private static final String[] rankingLabels;
    private static final String[] fanListHeaders;
    private static final String[] resultTexts;
    private static final String[] locationNames;
    private static final String[] cardNames;
    public static String[] mainMenuItems;
    public static String connectingText;
    private static final String[] loadingMessages;
    private static final String[] systemOptions;
    private static String cardHelpText;

    /**
     * Creates a blank mutable n by n2 image and draws the sheet into it at (-n3, -n4) with a
     * top-left anchor, so the sheet pixel at (n3, n4) lands at the origin and the new image's
     * bounds cut off the rest. Example: cropImage(11, 16, sheet, 22, 16) returns the 11 by 16 cell
     * at column 2, row 1.
     */
    private static Image cropImage(int n, int n2, Image image, int n3, int n4) {
        Image image2;
        image2 = Image.createImage(n, n2);
        Graphics graphics2 = image2.getGraphics();
        graphics2.drawImage(image, -n3, -n4, 20);
        return image2;
    }

    /**
     * Shows only the n5 by n6 area starting at (n3, n4) in the sheet, placed at screen (n, n2). It
     * clips to the destination rectangle and draws the whole sheet shifted by (n - n3, n2 - n4).
     * Example: source (60, 0) drawn to (100, 50) places the sheet at (40, 50). The clip is then
     * reset to the full screen, so any clip the caller had set is lost.
     */
    private static void drawClippedImage(Graphics graphics, Image image, int n, int n2, int n3, int n4, int n5, int n6) {
        int n7 = n - n3;
        int n8 = n2 - n4;
        graphics.setClip(n, n2, n5, n6);
        graphics.drawImage(image, n7, n8, 20);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Loads each of the four images only while its field is still null, so repeated calls skip
     * what is already present. The first failing load ends the method silently, which leaves that
     * image and any later ones null.
     */
    public final void loadImages() {
        try {
            if (this.marksImage == null) {
                this.marksImage = Image.createImage("/marks.png");
            }
            if (this.pearlImage == null) {
                this.pearlImage = Image.createImage("/pearl.png");
            }
            if (this.charsImage == null) {
                this.charsImage = Image.createImage("/chars.png");
            }
            if (this.logoImage == null) {
                this.logoImage = Image.createImage("/disneylogo.png");
            }
            System.gc();
        } catch (Exception var1_1) {
            return;
        }
    }

    /**
     * Drops the map board image. paint state 5 calls boardImage.getWidth, so the board has to be
     * set again before the map screen is painted.
     */
    public final void releaseImages() {
        this.boardImage = null;
        System.gc();
    }

    public final void paint(Graphics graphics) {
        block42 : {
            // Sizes are re-read on each paint, so every layout below follows the canvas's current
            // dimensions.
            GameCanvas.screenWidth = this.getWidth();
            GameCanvas.screenHeight = this.getHeight();
            graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            switch (GameScreen.state) {
                case 0: {
                    break block42;
                }
                // State -1 is the error screen: run sets it when start-up throws. It shows "Exit"
                // at the bottom-right corner and two failure lines around the centre.
                case -1: {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    GameCanvas.textRenderer.setColor(graphics.getColor());
                    GameCanvas.textRenderer.drawString(graphics, "Exit", GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
                    graphics.setColor(16711680);
                    GameCanvas.textRenderer.setColor(graphics.getColor());
                    // (height - 12) / 2 places a 12-pixel line just above the middle, and the
                    // second line at height / 2 + 6 sits just below it.
                    GameCanvas.textRenderer.drawString(graphics, loadingMessages[0], GameCanvas.screenWidth / 2, (GameCanvas.screenHeight - 12) / 2, 17);
                    GameCanvas.textRenderer.setColor(graphics.getColor());
                    GameCanvas.textRenderer.drawString(graphics, loadingMessages[1], GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + 6, 17);
                    break block42;
                }
                // Loading screens shown while run works through states 2 and 91. loadingImage is
                // drawn with anchor 3 (HCENTER | VCENTER), so it is centred on the screen.
                case 2: 
                case 91: {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    graphics.drawImage(this.loadingImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
                    break block42;
                }
                case 3: {
                    try {
                        // Splash images are loaded on the first paint of this state and kept in
                        // static fields, so later paints reuse them. A load failure is caught
                        // below and ends the paint with nothing further drawn.
                        if (splashImage == null) {
                            splashImage = Image.createImage("/splash.png");
                        }
                        if (splashBgImage == null) {
                            splashBgImage = Image.createImage("/splash_bg.png");
                        }
                        graphics.setColor(14803360);
                        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                        // Tiles the background on a 100-pixel grid and adds a second copy offset
                        // by (50, 50) in each cell, giving a checkerboard with 50-pixel spacing.
                        // Example: a width of 176 gives columns at 0 and 100, plus offset copies
                        // at 50 and 150.
                        int n = 0;
                        while (n < GameCanvas.screenWidth) {
                            int n2 = 0;
                            while (n2 < GameCanvas.screenHeight) {
                                graphics.drawImage(splashBgImage, n, n2, 20);
                                graphics.drawImage(splashBgImage, n + 50, n2 + 50, 20);
                                n2 += 100;
                            }
                            n += 100;
                        }
                        graphics.drawImage(splashImage, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3);
                        GameCanvas.drawOutlinedText(graphics, loadingMessages[2], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 30, 6697728, 16777215, 17);
                        break block42;
                    } catch (Exception var2_4) {
                        break block42;
                    }
                }
                case 4: {
                    GameCanvas.drawFrame(graphics);
                    // drawMenu with spacing 0 puts items 20 pixels apart, so the six main items
                    // take 120 pixels, and (height - 120) / 2 centres them. Example: a height of
                    // 208 gives a top of 44.
                    int n = (GameCanvas.screenHeight - 120 >> 1) + 0;
                    this.drawMenu(graphics, mainMenuItems, n, 0);
                    if (GameCanvas.screenHeight < 300) break block42;
                    // The logo is drawn only when the screen is at least 300 pixels tall. Anchor
                    // 33 (BOTTOM | HCENTER) puts its bottom edge 10 pixels above the screen
                    // bottom.
                    graphics.drawImage(this.logoImage, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 10, 33);
                    break block42;
                }
                case 5: {
                    // Centres the board image. Both n and n3 are computed from boardImage, so the
                    // board must be loaded before this state is painted.
                    int n = 0 + (GameCanvas.screenWidth - this.boardImage.getWidth() >> 1);
                    int n3 = 0 + (GameCanvas.screenHeight - this.boardImage.getHeight() >> 1);
                    GameCanvas.drawFrame(graphics);
                    graphics.drawImage(this.boardImage, n, n3, 20);
                    int n4 = this.gameState.gameData.unlockedStage + 1;
                    // Lock marks go on each stage index after the unlocked one. The loop stops
                    // before index 7 and at the end of the offset arrays.
                    while (n4 < this.yOffsets.length && n4 != 7) {
                        // Positions are scaled to two thirds, with the board origin included in
                        // the sum. Example: board origin (0, 0) and stage 1 give x = 230 / 3 = 76
                        // and y = 316 / 3 = 105.
                        GameCanvas.drawClippedImage(graphics, this.marksImage, (n + this.xOffsets[n4] << 1) / 3, (n3 + this.yOffsets[n4] << 1) / 3, 60, 0, 10, 14);
                        ++n4;
                    }
                    int n5 = 0;
                    // Screens wider than 170 pixels move the current-stage marker 10 pixels right
                    // and 5 pixels down.
                    if (GameCanvas.screenWidth > 170) {
                        n5 = 10;
                    }
                    // Example: stage 1, board origin (0, 0), width 176 gives x = 99 * 2 / 3 + 10 =
                    // 76 and y = 134 * 2 / 3 + 5 = 94. The marker is the 10 by 16 cell at (49, 0)
                    // in marksImage.
                    GameCanvas.drawClippedImage(graphics, this.marksImage, ((n + this.xPositions[this.gameState.stage]) * 2 / 3 + n5), ((n3 + this.menuY) * 2 / 3 + n5 / 2), 49, 0, 10, 16);
                    GameCanvas.drawOutlinedText(graphics, locationNames[this.gameState.stage], GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 3, 5253379, 16777215, 33);
                    this.drawSoftKeys(graphics, "Go", "Back");
                    break block42;
                }
                case 6: {
                    this.drawFanList(graphics);
                    break block42;
                }
                case 10: {
                    GameCanvas.drawFrame(graphics);
                    this.drawMenu(graphics, helpTexts, 20, 0);
                    break block42;
                }
                case 11: {
                    GameCanvas.drawFrame(graphics);
                    this.drawMessageBox(graphics, messages[9], 8, 17, 11);
                    this.drawSoftKeys(graphics, "Save", "Exit");
                    break block42;
                }
                case 13: {
                    // Story panel: starts at one eighth of the width and height and is three
                    // quarters of each in size. The same geometry is used by drawCredits and
                    // drawStory.
                    int n = GameCanvas.screenWidth >> 3;
                    int n6 = GameCanvas.screenHeight >> 3;
                    int n7 = GameCanvas.screenWidth - (GameCanvas.screenWidth >> 2);
                    int n8 = GameCanvas.screenHeight - (GameCanvas.screenHeight >> 2);
                    GameCanvas.drawFrame(graphics);
                    GameCanvas.drawPanel(graphics, n, n6, n7, n8);
                    int n9 = 4;
                    String[] arrstring = GameCanvas.textRenderer.wrapText("Mickey and Minnie are heading to a small village. The village is beautiful and mysterious. When they are reaching the village, Minnie has disappeared! Now, Mickey has to start his journey to search for Minnie,it's also the road to unveil a mystery......", n7 - 2 * 2);
                    // Number of 12-pixel lines that fit, less one. The loop breaks once n11
                    // reaches n10 - 1, so at most n10 lines are drawn. Example: a height of 208
                    // gives a panel height of 156, n10 = 12, and lines subCursor to subCursor +
                    // 11.
                    int n10 = n8 / 12 - 1;
                    graphics.setColor(4005891);
                    int n11 = 0;
                    // Keeps subCursor within the wrapped lines: a value equal to the length steps
                    // back to the last line and a negative value becomes 0. A wrapped text that
                    // yields no lines leaves subCursor at 0.
                    if (this.gameState.subCursor == arrstring.length) {
                        this.gameState.subCursor = arrstring.length - 1;
                    }
                    if (this.gameState.subCursor < 0) {
                        this.gameState.subCursor = 0;
                    }
                    for (int i = this.gameState.subCursor; i < arrstring.length; ++i) {
                        GameCanvas.textRenderer.setColor(graphics.getColor());
                        GameCanvas.textRenderer.drawString(graphics, arrstring[i], n + 5, n6 + (n9 - 2) + n11 * 12, 20);
                        if (n11 >= n10 - 1) break;
                        ++n11;
                    }
                    this.drawSoftKeys(graphics, "Next", "Menu");
                    break block42;
                }
                case 14: {
                    GameCanvas.drawFrame(graphics);
                    String string = null;
                    // The prompt text depends on which action is waiting for confirmation. If
                    // queuedAction matches none of these cases, string stays null and is passed on
                    // as is.
                    switch (GameScreen.queuedAction) {
                        case 17: {
                            string = messages[4];
                            break;
                        }
                        case 5: {
                            string = messages[3];
                            break;
                        }
                        case 13: {
                            string = messages[1];
                            break;
                        }
                        case 21: {
                            string = messages[2];
                            break;
                        }
                        case 25: {
                            string = messages[7];
                            break;
                        }
                        case 22: {
                            string = messages[8];
                            break;
                        }
                        case 19: {
                            // For the same queued action, reversed chooses between the two "not
                            // enough" messages.
                            string = this.gameState.reversed ? messages[5] : messages[6];
                            break;
                        }
                        case 11: {
                            string = messages[0];
                        }
                    }
                    this.drawWrappedMessage(graphics, string, 8, 17);
                    this.drawSoftKeys(graphics, "OK", "Back");
                    break block42;
                }
                case 15: {
                    // Hub screen: the highlighted tab is the one given by subCursor, with the OK
                    // and Map soft keys.
                    this.drawTabBar(graphics, this.gameState.subCursor, true);
                    break block42;
                }
                case 16: 
                case 18: {
                    // States 16 and 18 show a dialog under the Conversation tab (0) or the
                    // Challenge tab (2). Until dialogLoaded is set, an error message with Back is
                    // shown instead.
                    if (dialogLoaded) {
                        this.drawTabBar(graphics, GameScreen.state == 16 ? 0 : 2, true);
                        if (this.cardIndexes == null || this.labelTexts == null) break block42;
                        int n = this.getMenuY();
                        int n13 = 0 + (GameCanvas.screenWidth >> 1) - 10;
                        // The portrait sits 10 pixels left of centre and 35 pixels above the menu
                        // y returned by getMenuY.
                        int n14 = 0 + n - 35;
                        if (this.gameState.subCursor < this.cardIndexes.length) {
                            // Reaching the final dialog entry sets inputLocked on gameState.
                            if (this.gameState.subCursor == this.cardIndexes.length - 1) {
                                this.gameState.inputLocked = true;
                            }
                            if (this.cardIndexes[this.gameState.subCursor] != 99) {
                                // charsImage is read as a grid six cells wide. Source x = index %
                                // 6 * 40 / 3 * 2 and y = index / 6 * 50 / 3 * 2. Example: index 7
                                // gives column 1 at x = 26 and row 1 at y = 32, matching the 26 by
                                // 32 crop.
                                GameCanvas.drawClippedImage(graphics, this.charsImage, n13, n14, this.cardIndexes[this.gameState.subCursor] % 6 * 40 / 3 << 1, this.cardIndexes[this.gameState.subCursor] / 6 * 50 / 3 << 1, 26, 32);
                            }
                            this.drawTextBox(graphics, this.labelTexts, this.gameState.subCursor, n, 20);
                        }
                        break block42;
                    }
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    graphics.setColor(16711680);
                    GameCanvas.textRenderer.setColor(graphics.getColor());
                    GameCanvas.textRenderer.drawString(graphics, loadingMessages[0], GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 6, 17);
                    graphics.setColor(16777215);
                    GameCanvas.textRenderer.setColor(graphics.getColor());
                    GameCanvas.textRenderer.drawString(graphics, "Back", 0, GameCanvas.screenHeight, 36);
                    break block42;
                }
                case 17: {
                    this.drawTabBar(graphics, 1, false);
                    int n = 10;
                    // Same vertical base as the first step of getMenuY: (height - 65) / 2 on
                    // screens up to 220 pixels tall, and (height - height / 4) / 2 on taller ones.
                    // The menu starts 10 pixels above it.
                    if (GameCanvas.screenHeight <= 220) {
                        n = GameCanvas.screenHeight - 50 - 15 >> 1;
                    } else if (GameCanvas.screenHeight > 220) {
                        n = GameCanvas.screenHeight - (GameCanvas.screenHeight >> 2) >> 1;
                    }
                    int n15 = 0;
                    this.drawMenu(graphics, systemOptions, n - 10, 0);
                    break block42;
                }
                case 19: {
                    this.drawShop(graphics);
                    break block42;
                }
                case 24: {
                    int n = this.getMenuY();
                    // Card help is wrapped to 155 pixels and shown one wrapped line per page.
                    // Stepping subCursor below 0 jumps to the last line, and stepping past the end
                    // returns to the first.
                    String[] arrstring = GameCanvas.textRenderer.wrapText(cardHelpText, 155);
                    int n16 = arrstring.length;
                    if (this.gameState.subCursor < 0) {
                        this.gameState.subCursor = n16 - 1;
                    }
                    if (this.gameState.subCursor >= n16) {
                        this.gameState.subCursor = 0;
                    }
                    this.drawWrappedMessage(graphics, arrstring[this.gameState.subCursor], n, 20);
                    break block42;
                }
                case 26: {
                    int n = 0;
                    try {
                        this.drawTable(graphics);
                        // Phase 3 means the round has ended. While play continues, the action list
                        // is drawn over the table. Once it has ended, a result image replaces it.
                        if (this.session.phase != 3) {
                            this.drawCandidateList(graphics);
                        } else {
                            graphics.setFont(Font.getFont(0, 5, 16));
                            graphics.setColor(16711680);
                            // A result code of -1 shows liuju.png centred. Any other code loads
                            // hu.png on this paint and draws it in the lower quarter when the code
                            // is 0, otherwise in the upper quarter.
                            if (this.session.resultCode == -1) {
                                graphics.drawImage(Image.createImage("/liuju.png"), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
                            } else {
                                int n17 = this.session.resultCode == 0 ? GameCanvas.screenHeight / 4 * 3 : GameCanvas.screenHeight / 4;
                                this.huImage = Image.createImage("/hu.png");
                                graphics.drawImage(this.huImage, GameCanvas.screenWidth / 2 + 10, n17, 3);
                            }
                        }
                    } catch (Exception var6_6) {
                        // empty catch block
                    }
                    // Exceptions in the table block are swallowed, so buttonImage is still drawn
                    // at the bottom-right corner (anchor 40). If its load failed in the static
                    // block, it is null here.
                    graphics.drawImage(buttonImage, GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
                    break block42;
                }
                case 27: {
                    // Result screen: the fan list comes from the evaluator's resultSize, totalFan
                    // and resultFans, and the winning hand is drawn below it.
                    this.drawResultPanel(graphics, this.session.evaluator.resultSize, this.session.evaluator.totalFan, this.session.evaluator.resultFans);
                    this.drawWinningHand(graphics, this.session.evaluator.handSize, this.session.evaluator.handTiles);
                    graphics.drawImage(buttonImage, 0, GameCanvas.screenHeight, 36);
                    break block42;
                }
                case 28: {
                    this.drawTable(graphics);
                    // Pause menu over the table. The items are 20 pixels apart starting at y = 20.
                    this.drawMenu(graphics, new String[]{"State", "Eye's Card", "Quit stage"}, 20, 0);
                    break block42;
                }
                case 29: {
                    this.drawCardList(graphics);
                    break block42;
                }
                case 30: {
                    this.drawTable(graphics);
                    graphics.setColor(16777215);
                    GameCanvas.textRenderer.setColor(graphics.getColor());
                    // The label's baseline is centred in a 21-pixel bar at the bottom. Example: a
                    // renderer size of 12 gives (21 - 12) / 2 = 4, so y = height - 6.
                    GameCanvas.textRenderer.drawString(graphics, "\u63db\u724c", 0, GameCanvas.screenHeight - (21 - GameCanvas.textRenderer.getSize()) / 2 - 2, 36);
                    break block42;
                }
                case 31: {
                    this.drawFanDetail(graphics);
                    break block42;
                }
                case 33: {
                    String[] arrstring = new String[]{"Local", "Online"};
                    GameCanvas.drawFrame(graphics);
                    // Spacing 8 puts the two items 28 pixels apart, starting at y = 28.
                    this.drawMenu(graphics, arrstring, 28, 8);
                    break block42;
                }
                case 34: {
                    this.drawRankingBoard(graphics, this.gameState.gameData.scoreHistory, true);
                    break block42;
                }
                case 35: {
                    String[] arrstring = new String[]{"\u6700\u5feb\u901a\u95dc", "\u6700\u6fc0\u5c0d\u5c40"};
                    GameCanvas.drawFrame(graphics);
                    this.drawMenu(graphics, arrstring, 58, 8);
                    // The pearl marker is drawn at x = 18, with y = 58 + cursor * 32.
                    graphics.drawImage(this.pearlImage, 18, 58 + (this.gameState.cursor << 5), 20);
                    break block42;
                }
                case 36: {
                    this.drawRankingBoard(graphics, this.gameState.rankList.scores, false);
                    break block42;
                }
                case 37: {
                    this.drawSpeedRanking(graphics);
                    break block42;
                }
                case 38: {
                    this.drawInfoPage(graphics, this.gameState.cursor, false);
                    break block42;
                }
                case 39: {
                    this.drawCredits(graphics);
                    break block42;
                }
                case 45: {
                    this.drawInfoPage(graphics, this.gameState.cursor, true);
                    break block42;
                }
                case 46: {
                    graphics.setColor(-2139062144);
                    // Connecting overlay: a full-screen fill, then a 16-pixel band starting at
                    // (height - 14) / 2. The text starts at (width - 42) / 2.
                    graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    graphics.setColor(255);
                    graphics.fillRect(0, (GameCanvas.screenHeight - 12 - 2) / 2, GameCanvas.screenWidth, 16);
                    graphics.setColor(16776960);
                    GameCanvas.textRenderer.setColor(graphics.getColor());
                    GameCanvas.textRenderer.drawString(graphics, connectingText, (GameCanvas.screenWidth - 42) / 2, (GameCanvas.screenHeight - 12) / 2 + 2, 20);
                    break block42;
                }
                // The four story states map to introTexts entries 0 to 3 inside drawStory.
                case 40: 
                case 41: 
                case 42: 
                case 43: {
                    this.drawStory(graphics);
                    break block42;
                }
                case 88: {
                    String string = null;
                    String string2 = null;
                    // Short notices keyed by the action that was just performed. The "not enough"
                    // and pearl-count notices draw their own boxes and return early. The others
                    // fall through to the shared message box.
                    switch (GameScreen.queuedAction) {
                        case 17: {
                            GameCanvas.drawFrame(graphics);
                            // A returnState of 22 turns the save-action notice into "No data".
                            string = GameScreen.returnState == 22 ? "No data" : "Saved";
                            break;
                        }
                        case 19: {
                            string = "Successed";
                            break;
                        }
                        case 29: {
                            // cursor + 1 indexes cardNames, so the cursor counts from the second
                            // card, the same offset drawCardList uses.
                            this.drawTitledBox(graphics, "Not Enough", cardNames[this.gameState.cursor + 1], 5, 17, 11);
                            this.drawSoftKeys(graphics, null, "OK");
                            return;
                        }
                        case 26: {
                            this.drawTable(graphics);
                            this.drawTitledBox(graphics, new StringBuffer().append("My pearl:").append(this.gameState.gameData.pearls).toString(), new StringBuffer().append("Enemy:").append(this.gameState.gameData.opponentPearls).toString(), 5, 17, 11);
                            this.drawSoftKeys(graphics, null, "OK");
                            return;
                        }
                    }
                    this.drawMessageBox(graphics, string, 5, 17, 11);
                    this.drawSoftKeys(graphics, null, "OK");
                    break block42;
                }
            }
        }
    }

    /**
     * Closing text panel using the same panel geometry as the story screens. subCursor is clamped
     * to [0, lines - 1]. The loop breaks once n6 reaches n5, so up to n5 + 1 lines are drawn, each
     * 12 pixels apart.
     */
    private void drawCredits(Graphics graphics) {
        int n = GameCanvas.screenWidth >> 3;
        int n2 = GameCanvas.screenHeight >> 3;
        int n3 = GameCanvas.screenWidth - (GameCanvas.screenWidth >> 2);
        int n4 = GameCanvas.screenHeight - (GameCanvas.screenHeight >> 2);
        GameCanvas.drawFrame(graphics);
        GameCanvas.drawPanel(graphics, n, n2, n3, n4);
        String[] arrstring = GameCanvas.textRenderer.wrapText("Mickey,Minnie and their friends continue the happy journey......\nThanks for purchasing Brightleaf products", n3 - 2 * 5);
        int n5 = n4 / 12 - 1;
        graphics.setColor(4005891);
        if (this.gameState.subCursor == arrstring.length) {
            this.gameState.subCursor = arrstring.length - 1;
        }
        if (this.gameState.subCursor < 0) {
            this.gameState.subCursor = 0;
        }
        int n6 = 0;
        for (int i = this.gameState.subCursor; i < arrstring.length; ++i) {
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, arrstring[i], n + 5, n2 + 6 + n6 * 12 + 2, 20);
            if (n6 >= n5) break;
            ++n6;
        }
        this.drawSoftKeys(graphics, null, "Menu");
    }

    private void drawCardList(Graphics graphics) {
        this.drawTable(graphics);
        graphics.setColor(6697728);
        // A 104 by 68 box centred on the screen (width / 2 - 52). Each row is 15 pixels tall, with
        // names on the left and counts right-aligned at width / 2 + 48.
        graphics.fillRect(GameCanvas.screenWidth / 2 - 48 - 4, 1, 104, 68);
        this.drawBorder(graphics, GameCanvas.screenWidth / 2 - 48 - 4, 1, 104, 68);
        graphics.setColor(16777215);
        // Cards 1 to 4 are listed; cardNames[0] and cardCounts[0] are not shown here.
        for (int i = 0; i < 4; ++i) {
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, cardNames[i + 1], GameCanvas.screenWidth / 2 - 48, 5 + i * 15, 20);
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, new StringBuffer().append("X").append(this.gameState.gameData.cardCounts[i + 1]).toString(), GameCanvas.screenWidth / 2 + 48, 5 + i * 15, 24);
        }
        // The row at cursor is drawn again in the highlight colour over the white row already
        // drawn.
        graphics.setColor(15641173);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, cardNames[this.gameState.cursor + 1], GameCanvas.screenWidth / 2 - 48, 5 + this.gameState.cursor * 15, 20);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, new StringBuffer().append("X").append(this.gameState.gameData.cardCounts[this.gameState.cursor + 1]).toString(), GameCanvas.screenWidth / 2 + 48, 5 + this.gameState.cursor * 15, 24);
        graphics.setColor(16777215);
        this.drawSoftKeys(graphics, "Use", "Next");
    }

    /**
     * subCursor is clamped to a valid card index before it is used for cardNames, costs and
     * cardCounts.
     */
    private void drawShop(Graphics graphics) {
        GameCanvas.drawFrame(graphics);
        // The text block starts at y = 10, or 30 on screens taller than 200 pixels.
        int n = 10;
        if (GameCanvas.screenHeight > 200) {
            n += 20;
        }
        int n2 = cardNames.length - 0;
        if (this.gameState.subCursor >= n2) {
            this.gameState.subCursor = n2 - 1;
        }
        if (this.gameState.subCursor < 0) {
            this.gameState.subCursor = 0;
        }
        int n3 = 0 + this.gameState.subCursor;
        // reversed selects the second price table and the Sell label. Otherwise the base costs and
        // the Buy label are used.
        int[] arrn = this.gameState.reversed ? GameScreen.reverseCosts : GameScreen.baseCosts;
        graphics.setColor(0);
        int n4 = 0;
        // The condition n4 < 1 limits this to a single entry: the card at subCursor with its price
        // from the chosen table.
        while (n4 < 1 && n3 + n4 < n2) {
            GameCanvas.drawOutlinedText(graphics, new StringBuffer().append(cardNames[(n3 + n4 - 0)]).append(" ").append(arrn[(n3 + n4 - 0)]).toString(), GameCanvas.screenWidth >> 1, n + n4 * 12, 0, 16777215, 17);
            ++n4;
        }
        GameCanvas.drawOutlinedText(graphics, "Buy", (GameCanvas.screenWidth >> 1) - 2, n + 12, 8269062, 16777215, 24);
        GameCanvas.drawOutlinedText(graphics, "Sell", (GameCanvas.screenWidth >> 1) + 2, n + 12, 8269062, 16777215, 20);
        graphics.setColor(14938925);
        if (this.gameState.reversed) {
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, "Sell", (GameCanvas.screenWidth >> 1) + 2, n + 12, 20);
        } else {
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, "Buy", (GameCanvas.screenWidth >> 1) - 2, n + 12, 24);
        }
        int n5 = this.getMenuY();
        // Counts are read at the raw subCursor, card 0 included, unlike drawCardList, which shows
        // cards 1 to 4.
        String string = new StringBuffer().append(shopLabels[0]).append(":").append(this.gameState.gameData.cardCounts[0 + this.gameState.subCursor]).toString();
        String string2 = new StringBuffer().append(shopLabels[1]).append(":").append(this.gameState.bet).toString();
        int n6 = GameCanvas.textRenderer.stringWidth(string);
        int n7 = GameCanvas.textRenderer.stringWidth(string2);
        int n8 = n6 > n7 ? n6 : n7;
        // The box is as wide as the wider label plus 8, and at least 100. Example: label widths 70
        // and 90 give 98, which is raised to 100.
        int n9 = (n8 += 8) > 100 ? n8 : 100;
        GameCanvas.drawDialogBox(graphics, (GameCanvas.screenWidth >> 1) - n9 / 2, n5, n9, 39, true);
        int n10 = n5 + 8;
        graphics.setColor(16777215);
        int n11 = GameCanvas.screenWidth >> 1;
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, string, n11, n10, 17);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, string2, n11, n10 + 12, 17);
        this.drawSoftKeys(graphics, "OK", "Back");
    }

    /**
     * Three nested fills: the full screen, an inset of 1 pixel (width - 2 wide) and an inset of 7
     * pixels (width - 14 wide). Together they form the border of every framed screen.
     */
    private static void drawFrame(Graphics graphics) {
        graphics.setColor(6697728);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.setColor(15641173);
        graphics.fillRect(0 + 1, 0 + 1, GameCanvas.screenWidth - 1 - (0 + 1), GameCanvas.screenHeight - 1 - (0 + 1));
        graphics.setColor(10048785);
        graphics.fillRect(0 + 7, 0 + 7, GameCanvas.screenWidth - 7 - (0 + 7), GameCanvas.screenHeight - 7 - (0 + 7));
    }

    private static void drawPanel(Graphics graphics, int n, int n2, int n3, int n4) {
        // Widens the panel by 10 and shifts it 5 pixels left, so text centred on the caller's
        // rectangle keeps a margin. Example: drawMenu's 70-wide item at x becomes 80 wide starting
        // at x - 5.
        n3 += 10;
        n -= 5;
        graphics.setColor(10066227);
        graphics.fillRect(n, n2, n3, n4);
        graphics.setColor(3355392);
        graphics.drawRect(n, n2, n3, n4);
        // highlight on the top and left edges
        graphics.setColor(16777113);
        graphics.drawLine(n, n2, n + n3, n2);
        graphics.drawLine(n, n2, n, n2 + n4);
    }

    /**
     * Returns the top y for dialog boxes and the shop box. First a base n2 is computed from the
     * height, then an offset is added. At heights of 240 and above, this path reads pearlImage's
     * height, so loadImages must have run first.
     */
    private int getMenuY() {
        int n2 = 10;
        if (GameCanvas.screenHeight <= 220) {
            n2 = GameCanvas.screenHeight - 50 - 15 >> 1;
        } else if (GameCanvas.screenHeight > 220) {
            n2 = GameCanvas.screenHeight - (GameCanvas.screenHeight >> 2) >> 1;
        }
        // Example at height 208: n2 = 143 / 2 = 71, and the short-screen branch gives 71 + 53 =
        // 124, so the method returns 109. At height 320: n2 = 120, the remaining space is 152, and
        // the result is 152 + (152 - pearl height) / 2 - 15.
        int n3 = GameCanvas.screenHeight >= 240 ? GameCanvas.screenHeight - (n2 + 48) + (GameCanvas.screenHeight - (n2 + 48) - this.pearlImage.getHeight() >> 1) : n2 + 48 + 5;
        n3 -= 15;
        return n3;
    }

    /**
     * Draws a three-line bevel centred on row n2, in dark, light and dark colours. The caller's
     * current colour is saved and restored.
     */
    private static void drawSeparator(Graphics graphics, int n, int n2, int n3) {
        int n4 = graphics.getColor();
        graphics.setColor(7816192);
        graphics.drawLine(n, n2 - 1, n + n3, n2 - 1);
        graphics.setColor(15645559);
        graphics.drawLine(n, n2, n + n3, n2);
        graphics.setColor(4460800);
        graphics.drawLine(n, n2 + 1, n + n3, n2 + 1);
        graphics.setColor(n4);
    }

    private static void drawVerticalSeparator(Graphics graphics, int n, int n2, int n3) {
        int n4 = graphics.getColor();
        graphics.setColor(7816192);
        graphics.drawLine(n - 1, n2, n - 1, n2 + n3);
        graphics.setColor(15645559);
        graphics.drawLine(n, n2, n, n2 + n3);
        graphics.setColor(4460800);
        graphics.drawLine(n + 1, n2, n + 1, n2 + n3);
        graphics.setColor(n4);
    }

    /**
     * The rectangle's outline made of four bevels. The bottom and right bevels sit on y + height
     * and x + width, so each extends one pixel beyond the fill size.
     */
    private void drawBorder(Graphics graphics, int n, int n2, int n3, int n4) {
        GameCanvas.drawSeparator(graphics, n, n2, n3);
        GameCanvas.drawSeparator(graphics, n, n2 + n4, n3);
        GameCanvas.drawVerticalSeparator(graphics, n, n2, n4);
        GameCanvas.drawVerticalSeparator(graphics, n + n3, n2, n4);
    }

    /**
     * Draws the text four times, shifted diagonally by one pixel, in the outline colour n3, then
     * once in place in the fill colour n4. The renderer's colour is synced from graphics before
     * every draw, and the caller's graphics colour is restored at the end.
     */
    private static void drawOutlinedText(Graphics graphics, String string, int n, int n2, int n3, int n4, int n5) {
        int n6 = graphics.getColor();
        graphics.setColor(n3);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, string, n - 1, n2 - 1, n5);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, string, n - 1, n2 + 1, n5);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, string, n + 1, n2 - 1, n5);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, string, n + 1, n2 + 1, n5);
        graphics.setColor(n4);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, string, n, n2, n5);
        graphics.setColor(n6);
    }

    private void drawTabBar(Graphics graphics, int n, boolean bl) {
        // Tab icons are loaded once into the static array. If a load fails, that icon and the
        // later ones stay null while the array is kept, so no retry happens on later paints.
        if (tabImages == null) {
            tabImages = new Image[4];
            try {
                GameCanvas.tabImages[0] = Image.createImage("/b_talk.png");
                GameCanvas.tabImages[1] = Image.createImage("/b_system.png");
                GameCanvas.tabImages[2] = Image.createImage("/b_start.png");
                GameCanvas.tabImages[3] = Image.createImage("/b_trade.png");
            } catch (IOException var6_9) {
                // empty catch block
            }
        }
        GameCanvas.drawFrame(graphics);
        int n7 = this.getMenuY();
        graphics.drawImage(this.logoImage, GameCanvas.screenWidth >> 1, n7 + 10, 17);
        int n2 = 10;
        if (GameCanvas.screenHeight <= 220) {
            n2 = GameCanvas.screenHeight - 50 - 15 >> 1;
        } else if (GameCanvas.screenHeight > 220) {
            n2 = GameCanvas.screenHeight - (GameCanvas.screenHeight >> 2) >> 1;
        }
        GameCanvas.textRenderer.stringWidth("a");
        // Tab slots sit at (9, 8), (width - 32, 8), (9, 50) and (width - 32, 50), each 24 pixels
        // wide.
        int n11 = GameCanvas.screenWidth - 24 - 8;
        int[] arrn2 = new int[]{9, n11, 9, n11};
        int[] arrn = new int[]{8, 8, 50, 50};
        int n6 = 0;
        // All four tabs are first drawn in the frame colour. The selected one is then redrawn on a
        // fill of 0.
        while (n6 < 4) {
            this.drawTab(graphics, n6, arrn2[n6], arrn[n6], 10048785);
            ++n6;
        }
        this.drawTab(graphics, n, arrn2[n], arrn[n], 0);
        GameCanvas.drawOutlinedText(graphics, tabNames[n], GameCanvas.screenWidth >> 1, n2, 0, 16777215, 33);
        // blank out tabs that are not available at the current stage
        if (this.gameState.stage == 0 || this.gameState.stage == 5 || this.gameState.stage == 7 && this.gameState.gameData.stageCleared[7]) {
            // An index of -1 redraws the slot box without an icon, hiding the Challenge tab on
            // stages 0 and 5, and on stage 7 once that stage is cleared.
            this.drawTab(graphics, -1, arrn2[2], arrn[2], 10048785);
        }
        if (this.gameState.stage != 2) {
            this.drawTab(graphics, -1, arrn2[3], arrn[3], 10048785);
        }
        // Pearl line at the bottom: the pearl image just left of centre, "X" at the centre, and
        // the count one pearl width to the right.
        int n12 = (GameCanvas.screenWidth >> 1) - this.pearlImage.getWidth();
        graphics.drawImage(this.pearlImage, n12, GameCanvas.screenHeight - this.pearlImage.getHeight() - 2, 17);
        GameCanvas.drawOutlinedText(graphics, "X", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight, 3342336, 16777215, 33);
        GameCanvas.drawOutlinedText(graphics, new StringBuffer().append("").append(this.gameState.gameData.pearls).toString(), (GameCanvas.screenWidth >> 1) + this.pearlImage.getWidth(), GameCanvas.screenHeight, 3342336, 16777215, 33);
        // The location header over the marks strip appears only on screens taller than 240 pixels.
        if (GameCanvas.screenHeight > 240) {
            GameCanvas.drawClippedImage(graphics, this.marksImage, GameCanvas.screenWidth / 2 - 37, 10, 0, 0, 74, 26);
            graphics.setColor(5253379);
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, locationNames[this.gameState.stage], GameCanvas.screenWidth / 2, 25, 33);
        }
        if (bl) {
            this.drawSoftKeys(graphics, "OK", "Map");
        }
    }

    /**
     * The slot is a 24 by 40 box starting one pixel left of n2 with a bevel border. The icon is
     * drawn only when n is not -1.
     */
    private void drawTab(Graphics graphics, int n, int n2, int n3, int n4) {
        graphics.setColor(n4);
        graphics.fillRect(n2 - 1, n3, 24, 40);
        this.drawBorder(graphics, n2 - 1, n3, 24, 40);
        if (n != -1) {
            graphics.drawImage(tabImages[n], n2, n3, 20);
        }
    }

    /**
     * The second argument is drawn at the bottom-left (x = 2) and the first at the bottom-right (x
     * = width - 2). A null first argument is skipped. Any exception is printed and the rest of the
     * paint continues.
     */
    private void drawSoftKeys(Graphics graphics, String string, String string2) {
        try {
            int n = graphics.getColor();
            graphics.setColor(16777215);
            GameCanvas.drawOutlinedText(graphics, string2, 2, GameCanvas.screenHeight - 2, 5253379, 16777215, 36);
            if (string != null) {
                GameCanvas.drawOutlinedText(graphics, string, GameCanvas.screenWidth - 2, GameCanvas.screenHeight - 2, 5253379, 16777215, 40);
            }
            graphics.setColor(n);
        } catch (Exception var4_6) {
            var4_6.printStackTrace();
        }
    }

    /**
     * Returns null instead of throwing, so buttonImage simply stays null if button.png cannot be
     * loaded.
     */
    private static Image loadImage(String string) {
        try {
            return Image.createImage(string);
        } catch (Exception var1_1) {
            return null;
        }
    }

    /**
     * n is the number of fan entries, n2 the total fan and arrby the fan ids. The green background
     * and the 51-pixel panel spanning three quarters of the width are drawn for any result code.
     * The text is drawn only when the result code is not -1.
     */
    private void drawResultPanel(Graphics graphics, int n, int n2, byte[] arrby) {
        graphics.setColor(0, 128, 0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        try {
            graphics.setColor(15658666);
            graphics.fillRect(GameCanvas.screenWidth >> 3, 2, (GameCanvas.screenWidth >> 1) + (GameCanvas.screenWidth >> 2), 51);
            this.drawBorder(graphics, GameCanvas.screenWidth >> 3, 2, (GameCanvas.screenWidth >> 1) + (GameCanvas.screenWidth >> 2), 51);
            // arrow shown when more fan lines follow
            if (this.gameState.subCursor + 1 < n) {
                GameCanvas.drawClippedImage(graphics, this.marksImage, GameCanvas.screenWidth / 2 - 7, 2 + 49, 0 + 69, 0 + (51 - 45), 9, 6);
            }
            graphics.setColor(0);
            if (this.session.resultCode != -1) {
                int n3 = 43;
                String string = this.session.resultCode == 0 ? resultTexts[0] : resultTexts[1];
                // A hand with no fan entries shows the third result text in place of the win or
                // lose title.
                if (n == 0) {
                    string = resultTexts[2];
                }
                GameCanvas.textRenderer.setColor(graphics.getColor());
                GameCanvas.textRenderer.drawString(graphics, string, GameCanvas.screenWidth / 2, 0 + 7, 17);
                GameCanvas.textRenderer.setColor(graphics.getColor());
                GameCanvas.textRenderer.drawString(graphics, new StringBuffer().append(resultTexts[3]).append(n2).toString(), GameCanvas.screenWidth / 2, 21, 17);
                int n4 = GameCanvas.screenWidth / 2;
                // When subCursor has reached or passed the number of entries, it steps back by one
                // on each paint, so scrolling settles on the last entry.
                if (n <= this.gameState.subCursor) {
                    if (this.gameState.subCursor > 0) {
                        --this.gameState.subCursor;
                    }
                } else if (n > 2 && n - this.gameState.subCursor > 2) {
                    graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    graphics.setColor(graphics.getColor());
                }
                // Clips to a 15-pixel band starting at y = 37. The first fan line is drawn at 37
                // and the next at 50, so only the entry at subCursor is visible.
                graphics.setClip(0, 37, GameCanvas.screenWidth, 15);
                for (int i = this.gameState.subCursor; i < n; ++i) {
                    // fanNames is indexed by id - 1 but fanValues by id, so both tables from
                    // MahjongHandScorer must follow that offset.
                    String string3 = new StringBuffer().append(MahjongHandScorer.fanNames[arrby[i] - 1]).append(": ").append(MahjongHandScorer.fanValues[arrby[i]]).toString();
                    GameCanvas.textRenderer.setColor(graphics.getColor());
                    GameCanvas.textRenderer.drawString(graphics, string3, n4, n3 - 6, 17);
                    n3 += 8 + 5;
                }
                graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
        } catch (Exception var6_7) {
            // empty catch block
        }
    }

    /**
     * Lays n tiles in two rows, splitting at n / 2, and right-aligns the second row. Example: n =
     * 14 and tile width 12 give a first row from x = 19, and a second row 22 pixels lower from x =
     * width - (19 + 84).
     */
    private void drawWinningHand(Graphics graphics, int n, byte[] arrby) {
        if (this.session.resultCode == -1) {
            return;
        }
        int n2 = 1 + GameCanvas.handBackTile.getWidth() * 3 / 2;
        int n3 = GameCanvas.screenHeight - GameCanvas.handBackTile.getHeight() * 2 - 12;
        // More than 14 tiles reduce the left margin from 1.5 tile widths to 1 pixel so that the
        // row fits.
        if (n > 14) {
            n2 = 1;
        }
        for (int i = 0; i < n; ++i) {
            // second half of the tiles goes on the next row, right-aligned
            if (i == n / 2) {
                n2 = 1 + GameCanvas.handBackTile.getWidth() * 3 / 2;
                n3 += GameCanvas.handBackTile.getHeight();
                if (n > 14) {
                    n2 = 1;
                }
                n2 = GameCanvas.screenWidth - (n2 + (n - i) * GameCanvas.handBackTile.getWidth());
            }
            GameCanvas.drawHandTile(graphics, n2, n3, GameCanvas.getTileImage(arrby[i], "userhand"));
            n2 += GameCanvas.handBackTile.getWidth();
        }
    }

    /**
     * Draws the back tile, then the face inset by (1, 8) on top of it.
     */
    private static void drawHandTile(Graphics graphics, int n, int n2, Image image) {
        graphics.drawImage(handBackTile, n, n2, 20);
        graphics.drawImage(image, n + 1, n2 + 8, 20);
    }

    private void drawCandidateList(Graphics graphics) {
        if (!this.drawEnabled) {
            return;
        }
        // Entries are 13 pixels apart, centred vertically as a block. The selected one is drawn
        // red, the others black, right-aligned at width - 5.
        int n = (GameCanvas.screenHeight - this.session.candidateCount * 13) / 2;
        int n2 = 0;
        while (n2 < this.session.candidateCount) {
            if (n2 == this.session.selectedIndex) {
                graphics.setColor(255, 0, 0);
            } else {
                graphics.setColor(0, 0, 0);
            }
            String string = this.session.candidates[n2].getActionName();
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, string, GameCanvas.screenWidth - 5, n, 24);
            n += 13;
            ++n2;
        }
    }

    private void drawTable(Graphics graphics) {
        int n;
        int n2;
        int[] arrn = new int[]{-1, 0, 1, 2, 3, -1, 4, 5};
        graphics.setColor(backgroundColor);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Everything on the table is drawn 8 pixels higher. The closing translate(0, 8) must stay
        // paired with this, or later drawing in the same paint would be shifted.
        graphics.translate(0, -8);
        // opponent melds along the top edge
        int n3 = 0;
        int n4 = GameCanvas.enemyBackTile.getWidth();
        // Opponent melds run left to right along y = 11 in the order chows, pungs, kongs,
        // concealed kongs. Each meld moves x by three tile widths plus 1.
        for (n2 = 0; n2 < this.session.opponentChowCount; ++n2) {
            n = this.session.opponentChows[n2];
            this.drawTileTriple(graphics, n3, 11, n, n + 1, n + 2, 180);
            n3 += n4 * 3 + 1;
        }
        n2 = 0;
        while (n2 < this.session.opponentPungCount) {
            n = this.session.opponentPungs[n2];
            this.drawTileTriple(graphics, n3, 11, n, n, n, 180);
            n3 += n4 * 3 + 1;
            ++n2;
        }
        n2 = 0;
        while (n2 < this.session.opponentKongCount) {
            n = this.session.opponentKongs[n2];
            this.drawKong(graphics, n3, 11, n, 180);
            n3 += n4 * 3 + 1;
            ++n2;
        }
        n2 = 0;
        while (n2 < this.session.opponentConcealedKongCount) {
            n = this.session.opponentConcealedKongs[n2];
            this.drawConcealedKong(graphics, n3, 11, n, 180);
            n3 += n4 * 3 + 1;
            ++n2;
        }
        // opponent hand, face down unless revealed
        n3 = GameCanvas.screenWidth - 9;
        n4 = 0 - GameCanvas.enemyBackTile.getWidth();
        for (n2 = 0; n2 < this.session.auxHandSize; ++n2) {
            // When opponentHandShown is set the opponent's hand is drawn face up.
            if (this.opponentHandShown) {
                GameCanvas.drawTileOverlay(graphics, n3, 11, GameCanvas.getTileImage(this.session.auxHand[n2], "enemylay"));
            } else {
                graphics.drawImage(enemyBackTile, n3, 11, 20);
            }
            n3 += n4;
            if (n2 != 12) continue;
            --n3;
        }
        // opponent discards
        int n5 = GameCanvas.tileBackImage.getWidth();
        int n6 = GameCanvas.tileBackImage.getHeight();
        n3 = GameCanvas.screenWidth - n5;
        n2 = 0;
        while (n2 < this.session.turnCount) {
            // The first ten opponent discards go in one row at 2 * tile height + 19. Later
            // discards go one tile height higher, restarting from the right edge after index 9.
            n = n2 > 9 ? n6 + 5 + 2 + 12 : n6 + 5 + 2 + n6 + 12;
            GameCanvas.drawTileOverlay(graphics, n3, n - 8, GameCanvas.getTileImage(this.session.opponentDiscards[n2], "enemylay"));
            n3 -= n5;
            if (n2 == 9) {
                n3 = GameCanvas.screenWidth - n5;
            }
            ++n2;
        }
        // player discards
        n3 = 5;
        n4 = GameCanvas.tileBackImage.getWidth();
        n6 = GameCanvas.tileBackImage.getHeight();
        // Example at height 208 with 12-pixel lay tiles: n = 101 and the first row is at 136.
        // After ten tiles, x returns to 5 and the row moves to 148.
        n = GameCanvas.screenHeight - 15 - 64 + 4 - n6 * 2 - 8;
        int n7 = n + 35;
        n2 = 0;
        while (n2 < this.session.discardCount) {
            GameCanvas.drawTileOverlay(graphics, n3, n7, GameCanvas.getTileImage(this.session.discards[n2], "userlay"));
            n3 += n4;
            if (n2 == 9) {
                n3 = 5;
                n7 = (n = GameCanvas.screenHeight - 15 - 64 + 4 - n6 - 8) + 35;
            }
            ++n2;
        }
        // player melds, right to left
        n4 = GameCanvas.tileBackImage.getWidth();
        n6 = GameCanvas.tileBackImage.getHeight();
        // Player melds run right to left from three tile widths before the right edge. On screens
        // shorter than 190 pixels they move down by 25.
        n3 = GameCanvas.screenWidth - n4 * 3;
        int n8 = GameCanvas.screenHeight - 15 - n6 - 8;
        if (GameCanvas.screenHeight < 190) {
            n8 += 25;
        }
        for (n2 = 0; n2 < this.session.chowCount; ++n2) {
            n = this.session.chowMelds[n2];
            this.drawTileTriple(graphics, n3, n8, n, n + 1, n + 2, 0);
            n3 -= n4 * 3 + 1;
        }
        n2 = 0;
        while (n2 < this.session.pungCount) {
            n = this.session.tripletMelds[n2];
            this.drawTileTriple(graphics, n3, n8, n, n, n, 0);
            n3 -= n4 * 3 + 1;
            ++n2;
        }
        n2 = 0;
        while (n2 < this.session.kongCount) {
            n = this.session.kongMelds[n2];
            this.drawKong(graphics, n3, n8, n, 0);
            n3 -= n4 * 3 + 1;
            ++n2;
        }
        n2 = 0;
        while (n2 < this.session.quadCount) {
            n = this.session.concealedKongs[n2];
            this.drawConcealedKong(graphics, n3, n8, n, 0);
            n3 -= n4 * 3 + 1;
            ++n2;
        }
        // player hand
        n2 = this.session.quadCount + this.session.chowCount + this.session.pungCount + this.session.kongCount;
        n4 = GameCanvas.handBackTile.getHeight();
        n6 = GameCanvas.handBackTile.getWidth();
        // With fewer than five melds the hand starts at x = 5. Otherwise it is centred using
        // handSize + 1 tiles, which leaves room for the drawn tile.
        n3 = n2 < 5 ? 5 : (GameCanvas.screenWidth - n6 * (this.session.handSize + 1)) / 2;
        n7 = GameCanvas.screenHeight - 15 - n4 * 2 + 4 - 8;
        if (GameCanvas.screenHeight < 190) {
            n7 += 20;
        }
        for (n2 = 0; n2 < this.session.handSize; ++n2) {
            Image image = GameCanvas.getTileImage(this.session.handTiles[n2], "userhand");
            // A tile is raised 3 pixels when it is selectable in selection mode, or, outside
            // selection mode, when it is under the cursor.
            if (this.session.canSelect && this.session.selectable[n2] || !this.session.canSelect && this.session.cursor == n2) {
                GameCanvas.drawHandTile(graphics, n3, n7 - 3, image);
            } else {
                GameCanvas.drawHandTile(graphics, n3, n7, image);
            }
            n3 += n6;
            // After the seventh tile (index 6), the hand wraps to a second row one tile height
            // plus 2 lower, starting at x = 11.
            if (n2 != 6) continue;
            n7 += n4 + 2;
            n3 = 8 + 3;
        }
        n3 += 3;
        // The drawn tile appears only in phase 0 and when it is not -1, 3 pixels after the hand.
        // It is raised when the cursor is -1 outside selection mode, or when needsCheck is set in
        // selection mode.
        if (this.session.phase == 0 && this.session.drawnTile != -1) {
            Image image = GameCanvas.getTileImage(this.session.drawnTile, "userhand");
            if (!this.session.canSelect && this.session.cursor == -1 || this.session.needsCheck && this.session.canSelect) {
                GameCanvas.drawHandTile(graphics, n3, n7 - 3, image);
            } else {
                GameCanvas.drawHandTile(graphics, n3, n7, image);
            }
        }
        graphics.translate(0, 8);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * A kong is drawn as three face tiles with a fourth drawn over the middle one, 3 pixels
     * higher. n4 of 0 selects the player's images, any other value the opponent's.
     */
    private void drawKong(Graphics graphics, int n, int n2, int n3, int n4) {
        this.drawTileTriple(graphics, n, n2, n3, n3, n3, n4);
        String string = n4 == 0 ? "userlay" : "enemylay";
        Image image = GameCanvas.getTileImage((byte)n3, string);
        GameCanvas.drawTileOverlay(graphics, n + GameCanvas.tileBackImage.getWidth(), n2 - 3, image);
    }

    /**
     * Three side-back tiles with one face tile over the middle, raised 3 pixels, so only that one
     * face shows.
     */
    private void drawConcealedKong(Graphics graphics, int n, int n2, int n3, int n4) {
        for (int i = 0; i < 3; ++i) {
            graphics.drawImage(sideBackTile, n + i * sideBackTile.getWidth(), n2, 20);
        }
        String string = n4 == 0 ? "userlay" : "enemylay";
        Image image = GameCanvas.getTileImage((byte)n3, string);
        GameCanvas.drawTileOverlay(graphics, n + sideBackTile.getWidth(), n2 - 3, image);
    }

    private void drawTileTriple(Graphics graphics, int n, int n2, int n3, int n4, int n5, int n6) {
        int n7 = GameCanvas.tileBackImage.getWidth();
        String string = n6 == 0 ? "userlay" : "enemylay";
        Image image = GameCanvas.getTileImage((byte)n3, string);
        GameCanvas.drawTileOverlay(graphics, n, n2, image);
        image = GameCanvas.getTileImage((byte)n4, string);
        GameCanvas.drawTileOverlay(graphics, n + n7, n2, image);
        image = GameCanvas.getTileImage((byte)n5, string);
        GameCanvas.drawTileOverlay(graphics, n + n7 * 2, n2, image);
    }

    // tile images are indexed by rank (0..8) and suit (0..3)
    private static Image getTileImage(byte by, String string) {
        Image image = null;
        // Example: tile code 22 gives rank 22 % 9 = 4 and suit 22 / 9 = 2. A type string other
        // than the three listed returns null.
        byte by2 = (byte)(by % 9);
        byte by3 = (byte)(by / 9);
        if (string.equals("userhand")) {
            image = handTiles[by2][by3];
        } else if (string.equals("userlay")) {
            image = layTiles[by2][by3];
        } else if (string.equals("enemylay")) {
            image = enemyTiles[by2][by3];
        }
        return image;
    }

    /**
     * Draws the lay back image, then the face image at the same point.
     */
    private static void drawTileOverlay(Graphics graphics, int n, int n2, Image image) {
        graphics.drawImage(tileBackImage, n, n2, 20);
        graphics.drawImage(image, n, n2, 20);
    }

    /**
     * Sets opponentHandShown, then forces a synchronous repaint through repaint and
     * serviceRepaints. Exceptions are ignored.
     */
    private void refreshScreen() {
        try {
            this.opponentHandShown = true;
            this.repaint();
            this.serviceRepaints();
        } catch (Exception var1_1) {
            return;
        }
    }

    final void runGameStep() {
        // Applies the chosen candidate first. A round that ends with a result code other than -1
        // then repaints with the opponent's hand revealed.
        this.session.applyCandidate();
        if (this.session.phase == 3 && this.session.resultCode != -1) {
            this.refreshScreen();
        }
        // Phase 2 is the computer's turn. The table is shown, then 300 ms pass before
        // playComputerTurn, so the player's move is visible before the reply.
        if (this.session.phase == 2) {
            this.repaint();
            this.serviceRepaints();
            try {
                Thread.sleep(300L);
            } catch (Exception var3_4) {
                // empty catch block
            }
            this.session.playComputerTurn();
            if (this.session.phase == 3 && this.session.resultCode != -1) {
                this.refreshScreen();
            }
            // With drawEnabled false, drawCandidateList skips the action list, so one frame is
            // painted without it before it is enabled again.
            this.drawEnabled = false;
            this.repaint();
            this.serviceRepaints();
            this.drawEnabled = true;
            try {
                Thread.sleep(300L);
            } catch (Exception var3_5) {
                var3_5.printStackTrace();
            }
        }
        if (this.session.phase == 1 || this.session.phase == 0) {
            // Candidates are rebuilt only in phases 0 and 1. Phase 3 keeps the old list, which
            // paint does not show once the round has ended.
            this.session.buildCandidates();
        }
        if (this.session.phase != 3) {
            // play the only sensible action automatically
            boolean bl = this.session.candidateCount == 1 && this.session.candidates[0].action == 6 || this.session.discardCount >= 20 && (this.session.candidates[0].action != 0 && this.session.candidates[0].action != 3 && this.session.candidates[0].action != 4 && this.session.candidates[0].action != 7);
            if (bl && this.session.selectedIndex == 0 && this.session.phase == 1) {
                this.session.applyCandidate();
                if (this.session.phase == 3 && this.session.resultCode != -1) {
                    this.refreshScreen();
                }
                if (this.session.phase == 1 || this.session.phase == 0) {
                    this.session.buildCandidates();
                }
            }
        }
        // One frame without the action list, a 20 ms pause, then a frame with it, so the list
        // visibly refreshes at the end of each step.
        this.drawEnabled = false;
        this.repaint();
        this.serviceRepaints();
        try {
            Thread.sleep(20L);
        } catch (Exception var3_6) {
            // empty catch block
        }
        this.drawEnabled = true;
        this.repaint();
        this.serviceRepaints();
    }

    public GameCanvas(KMjMidlet mJMidlet) {
        // The static midlet field is overwritten by each new canvas. run uses it to open Fan.png
        // and to call notifyDestroyed.
        GameCanvas.midlet = mJMidlet;
        this.session = new MahjongGame(mJMidlet);
        this.gameState = new GameScreen(this.session);
        GameCanvas.screenWidth = this.getWidth();
        GameCanvas.screenHeight = this.getHeight();
        try {
            // The static block has already created textRenderer, so its index can be loaded here.
            // A failure is only printed.
            GameCanvas.textRenderer.loadIndex();
        } catch (Exception var2_2) {
            var2_2.printStackTrace();
        }
    }

    public final void run() {
        try {
            Image image;
            if (GameScreen.state == 0) {
                // First start-up step: switch to loading state 2, load the shared images, then
                // read the scoring tables from the Fan.png resource stream.
                this.gameState.leaveState((byte)0);
                this.gameState.enterState((byte)2);
                this.loadImages();
                try {
                    InputStream inputStream = GameCanvas.midlet.getClass().getResourceAsStream("/Fan.png");
                    System.gc();
                    MahjongHandScorer.loadTables(inputStream);
                    System.gc();
                    this.session.evaluator = new MahjongHandScorer();
                } catch (Exception var2_1) {
                    // If the tables cannot be read, the MIDlet is told it is destroyed, while the
                    // rest of this branch still runs.
                    GameCanvas.midlet.notifyDestroyed();
                }
                this.session.phase = -1;
                // session.candidates must hold at least ten slots, each filled here with a fresh
                // PlayerAction before play begins.
                for (int i = 0; i < 10; ++i) {
                    this.session.candidates[i] = new PlayerAction();
                }
                ServerClient.loadGame(this.gameState.gameData);
                this.repaint();
                Thread.sleep(1000L);
            }
            if (GameScreen.state == 2) {
                this.gameState.leaveState((byte)2);
                // Entering state 91 before slicing keeps the loading screen up while the tile
                // sheets are cut.
                this.gameState.enterState((byte)91);
                System.gc();
                this.repaint();
                this.serviceRepaints();
                try {
                    image = Image.createImage("/pai.png");
                    // the last suit row holds only eight tiles
                    for (int n = 0; n < 4; ++n) {
                        for (int n2 = 0; n2 < 9; ++n2) {
                            // pai.png is read as a grid of 11 by 16 cells, with suit as the row
                            // and rank as the column. The hand back image is the 12 by 22 area at
                            // (77, 51).
                            GameCanvas.handTiles[n2][n] = GameCanvas.cropImage(11, 16, image, n2 * 11, n * 16);
                            if (n == 3 && n2 == 7) break;
                        }
                    }
                    GameCanvas.handBackTile = GameCanvas.cropImage(12, 22, image, 77, 51);
                    System.gc();
                    image = Image.createImage("/pai2.png");
                    for (int n = 0; n < 4; ++n) {
                        for (int n3 = 0; n3 < 9; ++n3) {
                            // pai2.png cells are 8 by 10. The three 8 by 12 back images are on row
                            // y = 40 at x = 8, 16 and 24.
                            GameCanvas.layTiles[n3][n] = GameCanvas.cropImage(8, 10, image, n3 * 8, n * 10);
                            GameCanvas.enemyTiles[n3][n] = GameCanvas.layTiles[n3][n];
                            if (n == 3 && n3 == 7) break;
                        }
                    }
                    GameCanvas.enemyBackTile = GameCanvas.cropImage(8, 12, image, 24, 40);
                    GameCanvas.tileBackImage = GameCanvas.cropImage(8, 12, image, 8, 40);
                    GameCanvas.sideBackTile = GameCanvas.cropImage(8, 12, image, 16, 40);
                } catch (Exception var2_2) {
                    // empty catch block
                }
                // After the dialog is loaded and one second has passed, state 3 is entered before
                // 91 is left, then a splash repaint is requested.
                this.gameState.loadDialog();
                Thread.sleep(1000L);
                this.gameState.enterState((byte)3);
                this.gameState.leaveState((byte)91);
                this.repaint();
                System.gc();
            } else {
                this.serviceRepaints();
            }
        } catch (Exception var1_3) {
            // Any exception during start-up switches to the error screen, state -1.
            GameScreen.state = -1;
        }
    }

    public final void keyPressed(int n) {
        int n2;
        long l = System.currentTimeMillis();
        // Presses within 250 ms of the last accepted one are dropped and do not update
        // lastKeyTime. Example: accepted at 1000, a press at 1200 is ignored, and one at 1300 is
        // accepted.
        if (lastKeyTime != 0 && l - lastKeyTime <= 250) {
            return;
        }
        lastKeyTime = l;
        // firstTime is set once more than elapsedMs milliseconds have passed since startTime.
        if (!GameScreen.firstTime && l - GameScreen.startTime > (long)this.gameState.elapsedMs) {
            GameScreen.firstTime = true;
        }
        switch (n) {
            // Key codes -6 and -7 become the controller codes -10007 and -10006 and skip the
            // game-action mapping.
            case -6: {
                this.gameState.handleKey(-10007, 0);
                this.repaint();
                return;
            }
            case -7: {
                this.gameState.handleKey(-10006, 0);
                this.repaint();
                return;
            }
        }
        // The shop screen gets the raw key code together with its game action, so it can handle
        // keys the mapping below would change.
        if (GameScreen.state == 19) {
            this.gameState.handleKey(n, this.getGameAction(n));
            this.repaint();
            return;
        }
        // MIDP game actions LEFT, RIGHT, UP, DOWN and FIRE become -10001 to -10005. Any other key
        // passes its raw code with an action of 0.
        switch (n2 = this.getGameAction(n)) {
            case 2: {
                n = -10001;
                break;
            }
            case 5: {
                n = -10002;
                break;
            }
            case 1: {
                n = -10003;
                break;
            }
            case 6: {
                n = -10004;
                break;
            }
            case 8: {
                n = -10005;
            }
        }
        this.gameState.handleKey(n, 0);
        this.repaint();
    }

    /**
     * Items are 20 pixels tall and n2 + 20 apart, centred around width / 2. Example: top 44,
     * spacing 0 and cursor 2 put the highlighted label at y = 44 + 4 + 40 + 2 = 90.
     */
    private void drawMenu(Graphics graphics, String[] arrstring, int n, int n2) {
        int n3 = GameCanvas.screenWidth / 2 - 35;
        int n4 = 0;
        n4 = 0;
        while (n4 < arrstring.length) {
            GameCanvas.drawPanel(graphics, n3, n + n4 * (n2 + 20), 70, 20);
            graphics.setColor(4005891);
            // On the main and system menus, the second item is drawn in a greyed colour while
            // gameState.disabled is set.
            if (this.gameState.disabled && n4 == 1 && (GameScreen.state == 4 || GameScreen.state == 17)) {
                graphics.setColor(5592352);
            }
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, arrstring[n4], GameCanvas.screenWidth / 2, n + 4 + n4 * (n2 + 20) + 2, 17);
            ++n4;
        }
        this.drawSoftKeys(graphics, "OK", "Back");
        // The item at cursor is drawn again in the highlight colour after the soft keys, on top of
        // its normal label.
        n4 = this.gameState.cursor;
        graphics.setColor(15395384);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, arrstring[n4], GameCanvas.screenWidth / 2, n + 4 + n4 * (n2 + 20) + 2, 17);
    }

    private static void drawDialogBox(Graphics graphics, int n, int n2, int n3, int n4, boolean bl) {
        // The box is widened by 8 and shifted left by 4. Five outlines, each (n3 - 5) by (n4 - 5),
        // are stepped one pixel apart to give a bevelled edge.
        n3 += 8;
        n -= 4;
        graphics.setColor(10053171);
        graphics.fillRect(n, n2, n3, n4);
        graphics.setColor(3342336);
        graphics.drawRect(n + 4, n2 + 4, n3 - 5, n4 - 5);
        graphics.setColor(5579264);
        graphics.drawRect(n + 3, n2 + 3, n3 - 5, n4 - 5);
        graphics.setColor(10053171);
        graphics.drawRect(n + 2, n2 + 2, n3 - 5, n4 - 5);
        graphics.setColor(14522726);
        graphics.drawRect(n + 1, n2 + 1, n3 - 5, n4 - 5);
        graphics.setColor(16764057);
        graphics.drawRect(n, n2, n3 - 5, n4 - 5);
    }

    // splits the text into lines of 11 characters
    private void drawMessageBox(Graphics graphics, String string, int n, int n2, int n3) {
        try {
            // Line count is the length divided by 11, rounded up. Example: 23 characters give 3
            // lines and a box height of max(2, 3) * 12 + 15 = 51.
            int n4 = string.length() / 11;
            if (string.length() % 11 != 0) {
                ++n4;
            }
            GameCanvas.drawDialogBox(graphics, GameCanvas.screenWidth / 2 - 50, n, 100, (n4 < 2 ? 2 : n4) * 12 + 15, true);
            graphics.setColor(16777215);
            int n6 = GameCanvas.screenWidth / 2;
            int n7 = 0;
            while (n7 < n4) {
                GameCanvas.textRenderer.setColor(graphics.getColor());
                GameCanvas.textRenderer.drawString(graphics, string.substring(n7 * 11, (n7 + 1) * 11 > string.length() ? string.length() : (n7 + 1) * 11), n6, n + 11 + n7 * 12, 17);
                ++n7;
            }
        } catch (Exception var3_5) {
            // empty catch block
        }
    }

    private void drawWrappedMessage(Graphics graphics, String string, int n, int n2) {
        try {
            int n3;
            // Fixed 90 by 39 box (98 wide after drawDialogBox widens it). Anchor 17 centres the
            // text on the screen, and any other anchor starts it 8 pixels inside the box. Only the
            // first two wrapped lines are drawn.
            int n4 = GameCanvas.screenWidth / 2 - 45;
            GameCanvas.drawDialogBox(graphics, n4, n, 90, 39, true);
            graphics.setColor(16777215);
            if (n2 == 17) {
                n3 = GameCanvas.screenWidth / 2;
            } else {
                n3 = n4 + 5 + 3;
            }
            String[] arrstring = GameCanvas.textRenderer.wrapText(string, 80);
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, arrstring[0], n3, n + 8, n2);
            if (arrstring.length > 1) {
                GameCanvas.textRenderer.setColor(graphics.getColor());
            }
            GameCanvas.textRenderer.drawString(graphics, arrstring[1], n3, n + 12 + 8, n2);
        } catch (Exception var4_5) {
            // empty catch block
        }
    }

    private void drawTitledBox(Graphics graphics, String string, String string2, int n, int n2, int n3) {
        try {
            // A 100-wide box at y = 5 with two lines at y = 16 and 28. The position and anchor
            // arguments are not used for placement.
            int n4 = GameCanvas.screenWidth / 2 - 25 * 2;
            GameCanvas.drawDialogBox(graphics, n4, 5, 25 * 4, 39, true);
            graphics.setColor(16777215);
            int n5 = GameCanvas.screenWidth / 2;
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, string, n5, 5 + 7 + 4, 17);
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, string2, n5, 5 + 7 + 4 + 12, 17);
        } catch (Exception var5_6) {
            // empty catch block
        }
    }

    /**
     * Wraps the entry to 94 pixels and sizes the box for at least two lines. Returns the wrapped
     * line count, or 2 if wrapping throws.
     */
    private int drawTextBox(Graphics graphics, String[] arrstring, int n, int n2, int n3) {
        int n4 = 2;
        try {
            String[] arrstring2 = GameCanvas.textRenderer.wrapText(arrstring[n], 94);
            n4 = arrstring2.length;
            int n5 = n4 > 2 ? n4 : 2;
            GameCanvas.drawDialogBox(graphics, GameCanvas.screenWidth / 2 - 52, n2, 105, n5 * 12 + 15, true);
            graphics.setColor(16777215);
            int n8 = 0;
            while (n8 < n4) {
                GameCanvas.textRenderer.setColor(graphics.getColor());
                GameCanvas.textRenderer.drawString(graphics, arrstring2[n8], GameCanvas.screenWidth >> 1, n2 + n8 * 12 + 8, 17);
                ++n8;
            }
        } catch (Exception var5_7) {
            var5_7.printStackTrace();
        }
        return n4;
    }

    private void drawSpeedRanking(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        String string = rankingLabels[0];
        graphics.setColor(16777215);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, string, GameCanvas.screenWidth / 2, 0, 17);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, rankingLabels[1], 6, 17, 20);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, rankingLabels[2], GameCanvas.screenWidth / 2, 17, 17);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, rankingLabels[3], GameCanvas.screenWidth - 24, 17, 20);
        int n3 = 0;
        int n4 = 0;
        // Only slots with a nonzero id are listed, numbered consecutively. Example: ids {5, 0, 9,
        // 0, 0} give rows 1 and 2 from slots 0 and 2, and rows 3 to 5 show dashes.
        while (n4 < 5) {
            if (this.gameState.rankList.ids[n4] != 0) {
                ++n3;
                GameCanvas.textRenderer.setColor(graphics.getColor());
                GameCanvas.textRenderer.drawString(graphics, String.valueOf(n3), 9, 32 + (n3 - 1) * 13, 20);
                GameCanvas.textRenderer.setColor(graphics.getColor());
                GameCanvas.textRenderer.drawString(graphics, this.gameState.rankList.names[n4], GameCanvas.screenWidth / 2, 32 + (n3 - 1) * 13, 17);
                GameCanvas.textRenderer.setColor(graphics.getColor());
                GameCanvas.textRenderer.drawString(graphics, String.valueOf(this.gameState.rankList.ids[n4]), GameCanvas.screenWidth - 15, 32 + (n3 - 1) * 13, 20);
            }
            ++n4;
        }
        n4 = n3;
        while (n4 < 5) {
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, String.valueOf(n4 + 1), 9, 32 + n4 * 13, 20);
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, "-", GameCanvas.screenWidth / 2, 32 + n4 * 13, 17);
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, "-", GameCanvas.screenWidth - 15, 32 + n4 * 13, 20);
            ++n4;
        }
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, "Back", 0, GameCanvas.screenHeight, 36);
    }

    private void drawFanList(Graphics graphics) {
        if (!fanListLoaded) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            graphics.setColor(16711680);
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, fanListHeaders[0], GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 6, 17);
            graphics.setColor(16777215);
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, "Back", 0, GameCanvas.screenHeight, 36);
            return;
        }
        int n3 = 0;
        int n8 = 2716939;
        int n = 16777215;
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.setColor(n);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, fanListHeaders[1], GameCanvas.screenWidth / 2, 0, 17);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, fanListHeaders[2], 5, 13, 20);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, fanListHeaders[3], GameCanvas.screenWidth / 2, 13, 17);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, fanListHeaders[4], GameCanvas.screenWidth - 5, 13, 24);
        int n7 = 26;
        int n10 = this.session.helper.topIndex;
        // Draws visibleRows entries starting at topIndex, never past index 79. The cursor row gets
        // a 13-pixel highlight band behind it.
        while (n10 < this.session.helper.topIndex + this.session.helper.visibleRows && n10 < 80) {
            if (n10 == this.session.helper.cursor) {
                graphics.setColor(n8);
                graphics.fillRect(0, n7 - 2, GameCanvas.screenWidth, 13);
                graphics.setColor(n);
            }
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, String.valueOf(this.session.helper.entries[n10].index), 6 + 8, n7, 24);
            String string = this.session.helper.entries[n10].name;
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, string, GameCanvas.screenWidth / 2, n7, 17);
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, String.valueOf(this.session.helper.entries[n10].fan), GameCanvas.screenWidth - 5 - 3, n7, 24);
            n7 += 13;
            ++n10;
        }
        graphics.setColor(16777215);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, "View", GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, "Back", 0, GameCanvas.screenHeight, 36);
    }

    private void drawFanTiles(Graphics graphics, int n, int n2, int n3, byte[] arrby) {
        int n4 = 0;
        // The tile list ends at the first -1 or at the array end. The two-row split and right
        // alignment match drawWinningHand, with a second row 28 pixels lower.
        for (int i = 0; i < arrby.length && arrby[i] != -1; ++i) {
            ++n4;
        }
        int n5 = n4 > 14 ? 1 : 1 + n3 * 3 / 2;
        for (int i = 0; i < n4; ++i) {
            // second half of the tiles goes on the next row, right-aligned
            if (i == n4 / 2) {
                n2 = n2 + 32 - 4;
                n5 = GameCanvas.screenWidth - ((n4 > 14 ? 1 : 1 + n3 * 3 / 2) + (n4 - n4 / 2) * n3);
            }
            GameCanvas.drawHandTile(graphics, n5, n2, GameCanvas.getTileImage(arrby[i], "userhand"));
            n5 += n3;
        }
    }

    private void drawFanDetail(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        FanEntry fanEntry = this.session.helper.entries[this.session.helper.cursor];
        graphics.setColor(16777215);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, new StringBuffer().append(fanEntry.name).append(": ").append(fanEntry.fan).append("Fan").toString(), GameCanvas.screenWidth >> 1, 0, 17);
        // Clips the text and tiles to the area between the header and the bottom Back line.
        // subCursor is kept at most equal to the number of wrapped description lines.
        graphics.setClip(0, 0 + 12, GameCanvas.screenWidth, GameCanvas.screenHeight - 24);
        String[] arrstring = GameCanvas.textRenderer.wrapText(fanEntry.description, GameCanvas.screenWidth - 6);
        if (this.gameState.subCursor >= arrstring.length) {
            this.gameState.subCursor = arrstring.length;
        }
        for (int i = 0; i + this.gameState.subCursor < arrstring.length; ++i) {
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, arrstring[i + this.gameState.subCursor], 6, 12 * (i + 1), 20);
        }
        // Tiles start below the text still on screen. Example: five lines with subCursor 0 give y
        // = 20 + 12 * 6 = 92.
        int n = 20 + 12 * (arrstring.length - this.gameState.subCursor + 1);
        int n2 = GameCanvas.handBackTile.getWidth();
        if (fanEntry.tiles[0] != -1) {
            this.drawFanTiles(graphics, 1, n, n2, fanEntry.tiles);
        }
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, "Back", 0, GameCanvas.screenHeight, 36);
    }

    private void drawStory(Graphics graphics) {
        // States 40 to 43 select introTexts 0 to 3. The panel geometry matches the other story
        // screens.
        int n = GameScreen.state - 40;
        int n2 = GameCanvas.screenWidth >> 3;
        int n3 = GameCanvas.screenHeight >> 3;
        int n4 = GameCanvas.screenWidth - (GameCanvas.screenWidth >> 2);
        int n5 = GameCanvas.screenHeight - (GameCanvas.screenHeight >> 2);
        GameCanvas.drawFrame(graphics);
        GameCanvas.drawPanel(graphics, n2, n3, n4, n5);
        String[] arrstring = GameCanvas.textRenderer.wrapText(introTexts[n], n4 - 5 + 1);
        int n6 = n5 / 12 - 1;
        graphics.setColor(4005891);
        // Caps scrolling so that the last line can reach the top part of the page. Example: 30
        // lines and 12 per page give a maximum subCursor of 19. When the text is shorter than a
        // page, the cap goes negative and the next check raises it to 0.
        if (this.gameState.subCursor + n6 > arrstring.length + 1) {
            this.gameState.subCursor = arrstring.length - n6 + 1;
        }
        if (this.gameState.subCursor < 0) {
            this.gameState.subCursor = 0;
        }
        int n7 = 0;
        int n8 = this.gameState.subCursor;
        while (n8 < arrstring.length && n7 < n6) {
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, arrstring[n8], n2 + 5, n3 + (n8 - this.gameState.subCursor) * 12, 20);
            ++n8;
            ++n7;
        }
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        this.drawSoftKeys(graphics, "OK", "Back");
    }

    private void drawRankingBoard(Graphics graphics, int[] arrn, boolean bl) {
        int n = 0;
        int n6 = 2716939;
        int n7 = 16777215;
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.setColor(n7);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, rankingLabels[4], GameCanvas.screenWidth / 2, 0, 17);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        // With bl set, two columns sit at the quarter and three-quarter widths. Otherwise a
        // three-column layout with player titles from rankList is used.
        GameCanvas.textRenderer.drawString(graphics, rankingLabels[5], bl ? GameCanvas.screenWidth / 4 : 3, 13, bl ? 17 : 20);
        if (!bl) {
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, rankingLabels[6], GameCanvas.screenWidth / 2, 13, 17);
        }
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, rankingLabels[7], bl ? GameCanvas.screenWidth / 4 * 3 : GameCanvas.screenWidth - 15, 13, bl ? 17 : 20);
        // Any cursor above 4 wraps back to the first row.
        if (this.gameState.cursor > 4) {
            this.gameState.cursor = 0;
        }
        int n5 = 26;
        // Five rows 13 pixels apart from y = 26, with the row at cursor highlighted.
        for (int i = 0; i < 5; ++i) {
            if (i == this.gameState.cursor) {
                graphics.setColor(n6);
                graphics.fillRect(0, n5 - 3, GameCanvas.screenWidth, 13);
                graphics.setColor(n7);
            }
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, String.valueOf(i + 1), bl ? GameCanvas.screenWidth / 4 : 6, n5, bl ? 17 : 20);
            if (!bl) {
                GameCanvas.textRenderer.setColor(graphics.getColor());
                GameCanvas.textRenderer.drawString(graphics, this.gameState.rankList.titles[i], GameCanvas.screenWidth / 2, n5, 17);
            }
            GameCanvas.textRenderer.setColor(graphics.getColor());
            GameCanvas.textRenderer.drawString(graphics, String.valueOf(arrn[i]), bl ? GameCanvas.screenWidth / 4 * 3 : GameCanvas.screenWidth - 12, n5, bl ? 17 : 20);
            n5 += 13;
        }
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, "View", GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, "Back", 0, GameCanvas.screenHeight, 36);
    }

    private void drawInfoPage(Graphics graphics, int n, boolean bl) {
        // a result code of 0 lets the result panel and hands be drawn
        this.session.resultCode = 0;
        // bl chooses the player's saved history in gameData; otherwise rankList entries are used,
        // both at index n. This forces a result code of 0 while drawing and leaves it at -1
        // afterwards, whatever it was before.
        this.drawResultPanel(graphics, bl ? this.gameState.gameData.levelHistory[n] : this.gameState.rankList.states[n], bl ? this.gameState.gameData.scoreHistory[n] : this.gameState.rankList.scores[n], bl ? this.gameState.gameData.nameBuffer[n] : this.gameState.rankList.handData[n]);
        this.drawWinningHand(graphics, bl ? this.gameState.gameData.statusBuffer[n] : this.gameState.rankList.flags[n], bl ? this.gameState.gameData.saveBuffer[n] : this.gameState.rankList.extraData[n]);
        this.session.resultCode = -1;
        GameCanvas.textRenderer.setColor(graphics.getColor());
        GameCanvas.textRenderer.drawString(graphics, "Back", 0, GameCanvas.screenHeight, 36);
    }

    public final void hideNotify() {
        super.hideNotify();
    }

    public final void showNotify() {
        super.showNotify();
    }

    static {
        // The renderer is created here at class load, before any constructor calls loadIndex on
        // it.
        textRenderer = new BitmapFont(12);
        tabImages = null;
        tabNames = new String[]{"Conversation", "System", "Challenge", "Trade"};
        buttonImage = GameCanvas.loadImage("/button.png");
        fanListLoaded = false;
        messages = new String[]{"Quit game? ", "Record exist, restart?", "Replace?", "Load game?", "No record.", "Not enough card!", "Not enough money!", "Exchange?", "Load game?", "Save game?"};
        helpTexts = new String[]{"Game intro", "How to play"};
        introTexts = new String[]{"The game begins with Mickey and Minnie traveling to a beautiful and ancient Chinese village. Just as Mickey arrives with Minnie to start their trip, Mickey cannot track down Minnie Mouse. Bad Pete is at it again and has hidden Minnie away! In order to get Minnie back, Mickey's friend Donald and Goofy help Mickey learn how to play Chinese Mahjong and gain Magic Pearls. With each win, Mickey is given a key he needs to proceed to the next level. Mickey's last match is against Bad Pete where he can reunite with Minnie.", "Help Mickey compete in 7 levels of Mahjong against key characters. Mickey's success will determine if he can go to the next level. Each level is hosted by a table leader who has the most Magic Pearls. Mickey must play each level to win the table leaders Pearls. The 'system' option is for the player to save and load the game, as well as to check the current status of the player and getting information on the functions of different cards and accessories.", "Product \nPlanning:\n Park.A.B, Reed.C,\n Moss.D.E\nProgram Design:\n Ames Kit,\n Vale.F.G,\n Hart.H,\n Lund.i.j\nArt Design:\nCole.K, Dunn.L.M,\n Frey.N,\n Vale.O.P,\n Park.Q", "Right owned by Brightleaf Play\nExclusive distribution in China only\nBrightleaf Play is the famous mobile game brand of Brightleaf Group.\nBrightleaf\n(Nasdaq:\n BRLF) is a leading mobile entertainment and \n2.5G\n wireless added-value serivce provider of China\nwww.bright\nleaf\n.example\nCustomer\n Serivce\n Number\uff1a\n010-55501234\nservice@\nbrightleaf.\nexample"};
        shopLabels = new String[]{"I have", "Input amount"};
        rankingLabels = new String[]{"Speed", "Ranking", "Players", "Rounds", "Hero Billboard", "Ranking", "Players", "Fan"};
        fanListHeaders = new String[]{"Please retry", "Mahjong Fan", "Index", "Name", "Fan"};
        resultTexts = new String[]{"You are winner!", "You lose", "No record", "Total Fan: "};
        locationNames = new String[]{"Village", "LvYangYin", "DuiJuShe", "YueLai", "YW House", "Forest", "J.Village", "Forest"};
        cardNames = new String[]{"God-Eye Card", "Re-picking Card", "Changing Card", "Safty Card", "Money God Card"};
        mainMenuItems = new String[]{"New Game", "Load Game", "Data", "Ranking", "Help", "Exit"};
        connectingText = "Connecting. Please wait";
        loadingMessages = new String[]{"Information loading failed", "Please restart game", "Press any key"};
        systemOptions = new String[]{"Save", "Load", "Help option", "Card info"};
        cardHelpText = "God-Eye Card\uff1ause this card to check opponents card before play your card each time\nRe-picking Card: each round after the first player send out the first card each player should restart when use this card\nChanging Card: use after tiles are discarded .Pick out three tiles your don't like and change them randumly\nSafty Card: use this card after the first player discards the tile in each round. If fail, it's Sun half pearls decreases. opponents gain half of pearls\nMoneyGod Card: use this card before the first player discards the tile. If this round the first player wins, it's Wok Double the pearls. opponents lose double pearls. If Safty Card and MoneyGod Cai are used times in one round it counts one time\n";
    }
}
