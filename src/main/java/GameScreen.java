/*
 * Runs the game's screen state machine. A static byte, state, names the current screen, and
 * handleKey dispatches each key press on it. Moves between screens usually pair a leaveState call
 * with an enterState call. enterState prepares the screen it enters (loading or freeing images,
 * resetting cursors, choosing dialog hint rows, syncing with the server, applying a card trade)
 * and writes state last, sometimes after swapping in another target. leaveState frees what a
 * screen held and, on leaving dialogs 16 and 18, turns direction into stage progress in gameData.
 * returnState and queuedAction let the confirm screen 14 and notice screen 88 resume elsewhere.
 */
import java.io.DataInputStream;
import java.util.Timer;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * One instance drives the screens, but state, returnState, queuedAction, menuKeys and the change
 * flags are static, so they are shared by every instance.
 */
public final class GameScreen {
   /**
    * Set by a new game (13) and by picking a map node. While false, entering 11 exits at once, and
    * the main menu sends action 11 through confirm 14 only once it is true.
    */
   private boolean hasSaved = false;
   /**
    * State ids behind the main menu entries in state 4, indexed by cursor. Entering the map (5)
    * rewrites entry 0 from 13 to 5 and relabels it, so after the map has been shown the first
    * entry returns there instead of starting over.
    */
   private static byte[] menuKeys = new byte[] {13, 44, 6, 33, 10, 11};
   /**
    * Targets offered by state 10; its cursor wraps over these two entries.
    */
   private static byte[] altMenuKeys = new byte[] {40, 41};
   /**
    * Highlighted entry shared by most menus. Each screen wraps it over its own entry count, so it
    * has to be reset, as enterState does for many states, before a screen with fewer entries
    * indexes an array with it.
    */
   public int cursor = 0;
   /**
    * While true, main-menu navigation skips entry 1 and action 13 is entered without confirm, and
    * entry 1 of state 17 only shows a notice. Entering 21 clears it after saving.
    */
   public boolean disabled = false;
   /**
    * Secondary cursor: dialog page or list line, the position in the stage-menu grid, and the
    * selected slot in the trade screen.
    */
   public int subCursor = 0;
   /**
    * Current screen id read by handleKey. enterState writes it after its setup; several handlers
    * assign it directly, which skips that setup.
    */
   public static byte state;
   /**
    * Screen that confirm 14 returns to on back. State 10 also reads it to decide whether back goes
    * to 17.
    */
   public static byte returnState;
   /**
    * State that confirm 14 or notice 88 enters when accepted.
    */
   public static byte queuedAction;
   /**
    * Current map node, 0 to 7. It indexes stageCosts, stageNew, stageCleared, the hint arrays and
    * the canvas yPositions.
    */
   public int stage = 0;
   /**
    * This holds opponentPearls targets per stage; -1 marks stages 0 and 5.
    */
   private int[] stageCosts = new int[] {-1, 50, 30, 100, 200, -1, 400, 500};
   /**
    * State ids of the stage menu 15, indexed by subCursor. That menu's keys keep subCursor within
    * 0 to 3, so the last entry is not reached from there.
    */
   private byte[] menuActions = new byte[] {16, 17, 18, 19, 11};
   /**
    * Targets of state 33 by cursor; optionsB serves state 35 the same way.
    */
   private byte[] optionsA = new byte[] {34, 35};
   private byte[] optionsB = new byte[] {37, 36};
   /**
    * Player progress and records. A new game replaces it, and states 22 and 44 reload it from
    * storage.
    */
   public GameOptions gameData = new GameOptions();
   public RankList rankList = new RankList();
   private MahjongGame canvas;
   /**
    * Dialog content by [stage][variant]. On entering 16 or 18, enterState copies one text row and
    * the matching hintIndices row to the canvas. loadDialog passes this object to
    * MahjongGame.loadTable.
    */
   public String[][][] hintTexts;
   public int[][][] hintIndices;
   /**
    * While set, the next entry into 26 or 29 calls canvas.startGame(-1) once and clears it. It is
    * set by the first visit to stage 7, by a locked key in 18 and by every key seen in game phase
    * 3.
    */
   private boolean pendingHold = false;
   private Timer timer = null;
   /**
    * The first map entry schedules it every 50 ms on this timer.
    */
   private SwayTask redrawTask = new SwayTask(this);
   /**
    * While true, entering 35 fetches the rank list and clears it. Leaving 35 sets it again, so
    * each visit refetches once.
    */
   private boolean needsSync = true;
   /**
    * recordChanged is raised when a new fewest-hands count is set on stage 7; rankChanged is
    * raised when a hand takes the top score row. Entering 35 uploads gameData if either is set and
    * then clears both.
    */
   public static boolean recordChanged = false;
   public static boolean rankChanged = false;
   /**
    * In 16 and 18, while true, a non-back key leaves the dialog instead of paging it. Entering 16
    * or 18 clears it.
    */
   public boolean inputLocked = false;
   /**
    * Trade direction in 19: false buys (LEFT), true sells (RIGHT).
    */
   public boolean reversed = false;
   /**
    * Buy prices per slot for the trade screen, indexed by subCursor 0 to 4; reverseCosts are the
    * matching sale refunds. Buying 3 of slot 1 costs 4 * 3 = 12 pearls, and selling them returns 2
    * * 3 = 6.
    */
   public static int[] baseCosts = new int[] {2, 4, 5, 10, 15};
   public static int[] reverseCosts = new int[] {1, 2, 3, 5, 8};
   /**
    * Quantity to trade, 1 to 9, set by the digit keys in 19. Entering 19 and each applied trade
    * set it back to 0.
    */
   public int bet;
   /**
    * Milliseconds since startTime plus 200, refreshed after key presses once the first game step
    * has run.
    */
   int elapsedMs;
   /**
    * Cleared by the first select key at the game table, which also records startTime. Until then
    * elapsedMs is not updated.
    */
   static boolean firstTime = true;
   /**
    * Outcome of the current stage match. The result screen 27 writes it, and leaving 16 or 18
    * applies it and sets it back to -1.
    */
   private int direction;
   /**
    * Card slot in use for the current hand, set in 29. Slot 3 halves a loss and slot 4 doubles a
    * win, and it goes back to -1 once a result is applied. Slots 1 and 2 act at once and are
    * cleared right away.
    */
   private int selectedSlot;
   public static long startTime;

   /**
    * Outcome and card slot both start at -1 (none). The canvas is kept for game calls such as
    * startGame and the tile-cursor moves.
    */
   public GameScreen(MahjongGame game) {
      this.direction = -1;
      this.selectedSlot = -1;
      this.canvas = game;
   }

   /**
    * Cases often fall through into shared resets. Some replace newState before the final write: 20
    * picks 29 or 26, 22 and 44 become 5, and 25 becomes 19. An exception during setup is swallowed
    * and state still changes, so a failed image load leaves that screen without its image.
    */
   public final void enterState(byte newState) {
      try {
         switch(newState) {
         case 2:
            // Images loaded for 2 and 3 are dropped again by leaveState for the same state.
            MahjongGame.midlet.gameCanvas.loadingImage = Image.createImage("/logo.png");
            break;
         case 3:
            GameCanvas.splashImage = Image.createImage("/splash.png");
            GameCanvas.splashBgImage = Image.createImage("/splash_bg.png");
            break;
         // The fan list is loaded only on the first entry. The case then falls through to
         // reset bet and cursors like the cases below it.
         case 6:
            if (!GameCanvas.fanListLoaded) {
               GameCanvas.fanListLoaded = true;
               this.canvas.helper.loadEntries();
            }
         // Shared reset for these screens: no trade quantity and both cursors at the first entry.
         case 10:
         case 17:
         case 24:
         case 27:
         case 28:
         case 30:
         case 31:
            this.bet = 0;
            this.cursor = 0;
            this.subCursor = 0;
            break;
         case 11:
            // While hasSaved is false the app exits right away. Otherwise the screen stays, and
            // handleKey for 11 chooses between saving first and exiting directly.
            if (!this.hasSaved) {
               MahjongGame.midlet.notifyDestroyed();
            }
            break;
         case 13:
            // hasSaved is set first, so a later exit goes through the save prompt. If
            // deleteRecordStore throws, for example because the store does not exist, the catch
            // skips the new GameOptions and the load, and gameData stays as it was.
            this.hasSaved = true;

            try {
               RecordStore.deleteRecordStore("MickeyData");
               this.gameData = new GameOptions();
               ServerClient.loadGame(this.gameData);
            } catch (Exception e) {
            }
            break;
         case 18:
            // Gives the opponent the stage's pearl target, for example 100 on stage 3, then falls
            // into the dialog setup. Stage-menu keys reach this entry only when stage is not 0, 5
            // or a cleared 7, so the -1 entries are not loaded from there.
            this.gameData.opponentPearls = this.stageCosts[this.stage];
         case 16:
            // Shared setup for intro dialog 16 and match offer 18. Input is unlocked and the first
            // page selected. state is written early so the test below can tell the two apart. Both
            // canvas arrays are nulled, so a case with no matching branch leaves them null.
            this.inputLocked = false;
            this.subCursor = 0;
            state = newState;
            MahjongGame.midlet.gameCanvas.cardIndexes = null;
            MahjongGame.midlet.gameCanvas.labelTexts = null;
            // Match offer: the variant follows story progress only, not direction.
            if (state == 18) {
               switch(this.stage) {
               // The branches are tested in order: variant 2 before stage 1 is cleared, variant 10
               // once stageNew[4] is false, otherwise variant 6.
               case 1:
                  if (!this.gameData.stageCleared[1]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][2];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][2];
                  } else if (!this.gameData.stageNew[4]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][10];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][10];
                  } else if (this.gameData.stageCleared[1] && this.gameData.stageNew[4]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][6];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][6];
                  } else if (this.gameData.stageCleared[7]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][10];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][10];
                  }
                  break;
               case 2:
                  MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[2][1];
                  MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[2][1];
                  break;
               case 3:
                  // Variant 2 while stage 3 is neither new nor cleared. Otherwise variant 6
                  // applies when the compound test holds, and the arrays stay null when it fails.
                  if (this.gameData.stageNew[3] || this.gameData.stageCleared[3]) {
                     if (this.gameData.stageCleared[3] && this.gameData.stageNew[4] || !this.gameData.stageNew[4] || this.gameData.stageCleared[7]) {
                        MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[3][6];
                        MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[3][6];
                     }
                  } else {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[3][2];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[3][2];
                  }
                  break;
               case 4:
                  // Variant 2 before stage 4 has been seen or cleared, and variant 6 once stage 4
                  // or stage 7 is cleared. Any other mix keeps the arrays null.
                  if (!this.gameData.stageNew[4] && !this.gameData.stageCleared[4]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[4][2];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[4][2];
                  } else if (this.gameData.stageCleared[4] || this.gameData.stageCleared[7]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[4][6];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[4][6];
                  }
                  break;
               case 6:
                  // Variant 2 until stage 7 is cleared, variant 9 after.
                  if (!this.gameData.stageCleared[7]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[6][2];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[6][2];
                  } else if (this.gameData.stageCleared[7]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[6][9];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[6][9];
                  }
                  break;
               case 7:
                  // The offer gets text (variant 4) only before stage 7 is cleared.
                  if (!this.gameData.stageCleared[7]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[7][4];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[7][4];
                  }
               }
            } else {
               switch(this.stage) {
               // Stage 0 uses only progress flags. Variant 0 on a first visit. Variant 2 when
               // stage 1 is cleared and stageNew[4] is still set. Otherwise variant 1, unless
               // stage 7 is cleared, in which case control drops to the chain below.
               case 0:
                  if (this.gameData.stageNew[0]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[0][0];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[0][0];
                     break;
                  } else if (!this.gameData.stageCleared[1] || !this.gameData.stageNew[4]) {
                     if (!this.gameData.stageCleared[7]) {
                        MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[0][1];
                        MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[0][1];
                        break;
                     }
                  } else {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[0][2];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[0][2];
                     break;
                  }

                  // Reached only with stage 7 cleared: variant 3 while any of stages 1 to 3 is new
                  // and not cleared, otherwise variant 5.
                  if (this.gameData.stageNew[1] && !this.gameData.stageCleared[1] || this.gameData.stageNew[2] && !this.gameData.stageCleared[2] || this.gameData.stageNew[3] && !this.gameData.stageCleared[3]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[0][3];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[0][3];
                  } else if (this.gameData.stageNew[2] && !this.gameData.stageCleared[2] || this.gameData.stageNew[3] && !this.gameData.stageCleared[3]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[0][4];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[0][4];
                  } else if (this.gameData.stageCleared[7]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[0][5];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[0][5];
                  }
                  break;
               // Stage 1 has three progress bands, each with one variant per direction -1, 0 and
               // 1. Before stage 1 is cleared: 1, 3, 4. After stageNew[4] turns false: 9, 11, 12.
               // Otherwise: 5, 7, 8.
               case 1:
                  if (this.gameData.stageNew[1]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][0];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][0];
                  } else if (!this.gameData.stageCleared[1] && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][1];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][1];
                  } else if (!this.gameData.stageCleared[1] && this.direction == 0) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][3];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][3];
                  } else if (!this.gameData.stageCleared[1] && this.direction == 1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][4];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][4];
                  } else if (!this.gameData.stageNew[4] && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][9];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][9];
                  } else if (!this.gameData.stageNew[4] && this.direction == 0) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][11];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][11];
                  } else if (!this.gameData.stageNew[4] && this.direction == 1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][12];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][12];
                  } else if (this.gameData.stageCleared[1] && this.gameData.stageNew[4] && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][5];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][5];
                  } else if (this.gameData.stageCleared[1] && this.gameData.stageNew[4] && this.direction == 0) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][7];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][7];
                  } else if (this.gameData.stageCleared[1] && this.gameData.stageNew[4] && this.direction == 1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][8];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][8];
                  } else if (this.gameData.stageCleared[7] && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][13];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][13];
                  } else if (this.gameData.stageCleared[7] && this.direction == 0) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][11];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][11];
                  } else if (this.gameData.stageCleared[7] && this.direction == 1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[1][12];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[1][12];
                  }
                  break;
               case 2:
                  // Variant 0 on a first visit before stage 7 is cleared. Otherwise direction -1
                  // gives variant 6, a win gives 2 and a loss gives 3.
                  if (this.gameData.stageNew[2] && !this.gameData.stageCleared[7]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[2][0];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[2][0];
                  } else if ((!this.gameData.stageCleared[1] || !this.gameData.stageNew[4]) && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[2][6];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[2][6];
                  } else if (this.gameData.stageCleared[1] && this.gameData.stageNew[4] && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[2][6];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[2][6];
                  } else if (this.gameData.stageCleared[7] && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[2][7];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[2][7];
                  } else if (this.direction == 0) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[2][2];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[2][2];
                  } else if (this.direction == 1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[2][3];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[2][3];
                  }
                  break;
               case 3:
                  // Variant 0 on a first visit, and 1, 3 or 4 by direction before it is cleared.
                  // Afterwards: 5 for -1 while stageNew[4] is set, 7 after a win, 8 after a loss,
                  // and 9 for -1 once stageNew[4] is false or stage 7 is cleared.
                  if (this.gameData.stageNew[3]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[3][0];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[3][0];
                  } else if (!this.gameData.stageNew[3] && !this.gameData.stageCleared[3] && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[3][1];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[3][1];
                  } else if (!this.gameData.stageNew[3] && !this.gameData.stageCleared[3] && this.direction == 0) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[3][3];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[3][3];
                  } else if (!this.gameData.stageNew[3] && !this.gameData.stageCleared[3] && this.direction == 1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[3][4];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[3][4];
                  } else if (this.gameData.stageCleared[3] && this.gameData.stageNew[4] && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[3][5];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[3][5];
                  } else if ((this.gameData.stageCleared[3] && this.gameData.stageNew[4] || !this.gameData.stageNew[4] || this.gameData.stageCleared[7]) && this.direction == 0) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[3][7];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[3][7];
                  } else if ((this.gameData.stageCleared[3] && this.gameData.stageNew[4] || !this.gameData.stageNew[4] || this.gameData.stageCleared[7]) && this.direction == 1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[3][8];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[3][8];
                  } else if ((!this.gameData.stageNew[4] || this.gameData.stageCleared[7]) && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[3][9];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[3][9];
                  }
                  break;
               case 4:
                  // Same pattern as stage 3: variant 0, then 1, 3 or 4 by direction until cleared.
                  // Afterwards: 5 for -1 until stage 7 is cleared, 7 after a win, 8 after a loss,
                  // and 9 for -1 once stage 7 is cleared.
                  if (this.gameData.stageNew[4]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[4][0];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[4][0];
                  } else if (!this.gameData.stageNew[4] && !this.gameData.stageCleared[4] && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[4][1];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[4][1];
                  } else if (!this.gameData.stageNew[4] && !this.gameData.stageCleared[4] && this.direction == 0) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[4][3];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[4][3];
                  } else if (!this.gameData.stageNew[4] && !this.gameData.stageCleared[4] && this.direction == 1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[4][4];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[4][4];
                  } else if (this.gameData.stageCleared[4] && !this.gameData.stageCleared[7] && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[4][5];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[4][5];
                  } else if ((this.gameData.stageCleared[4] || this.gameData.stageCleared[7]) && this.direction == 0) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[4][7];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[4][7];
                  } else if ((this.gameData.stageCleared[4] || this.gameData.stageCleared[7]) && this.direction == 1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[4][8];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[4][8];
                  } else if (this.gameData.stageCleared[7] && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[4][9];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[4][9];
                  }
                  break;
               case 5:
                  // Stage 5 has no match: variant 0 on the first visit, then 1 before and 2 after
                  // stage 7 is cleared.
                  if (this.gameData.stageNew[5]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[5][0];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[5][0];
                  } else if (!this.gameData.stageCleared[7]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[5][1];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[5][1];
                  } else if (this.gameData.stageCleared[7]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[5][2];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[5][2];
                  }
                  break;
               case 6:
                  // Variant 0 on a first visit, then 1, 3, 4 by direction before stage 7 is
                  // cleared and 8, 6, 7 after.
                  if (this.gameData.stageNew[6]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[6][0];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[6][0];
                  } else if (!this.gameData.stageCleared[7] && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[6][1];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[6][1];
                  } else if (!this.gameData.stageCleared[7] && this.direction == 0) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[6][3];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[6][3];
                  } else if (!this.gameData.stageCleared[7] && this.direction == 1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[6][4];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[6][4];
                  } else if (this.gameData.stageCleared[7] && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[6][8];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[6][8];
                  } else if (this.gameData.stageCleared[7] && this.direction == 0) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[6][6];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[6][6];
                  } else if (this.gameData.stageCleared[7] && this.direction == 1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[6][7];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[6][7];
                  }
                  break;
               case 7:
                  // Variant 0 before the first match, 1 after a win, 2 after a loss, and 3 for -1
                  // when stage 7 is neither new nor cleared. Once it is cleared, -1 reuses stage
                  // 5's variant 2.
                  if (this.gameData.stageNew[7] && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[7][0];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[7][0];
                  } else if (this.direction == 0) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[7][1];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[7][1];
                  } else if (this.direction == 1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[7][2];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[7][2];
                  } else if (!this.gameData.stageNew[7] && !this.gameData.stageCleared[7] && this.direction == -1) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[7][3];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[7][3];
                  } else if (this.gameData.stageCleared[7]) {
                     MahjongGame.midlet.gameCanvas.cardIndexes = this.hintIndices[5][2];
                     MahjongGame.midlet.gameCanvas.labelTexts = this.hintTexts[5][2];
                  }
               }
            }
         case 15:
            // Stage menu setup, also reached by fall-through from 16 and 18: no game result
            // pending and the first entry highlighted.
            this.canvas.resultCode = -1;
            this.subCursor = 0;
            break;
         case 19:
            // Trade screen: no quantity picked and slot 0 selected.
            this.bet = 0;
            this.cursor = 0;
            this.subCursor = 0;
            break;
         case 20: {
            // The screen depends on whether any card in slots 1 to 4 is held. Control then falls
            // into the card-choice setup below, which also runs when 26 was chosen.
            this.canvas.resultCode = -1;
            int hasItems = 0;

            // The nonzero tests are ORed together. Counts {2, 0, 0, 0, 0} give 0 and lead to 26,
            // while {0, 0, 1, 0, 0} give 1 and lead to 29.
            for(int slot = 1; slot < this.gameData.cardCounts.length; ++slot) {
               hasItems |= this.gameData.cardCounts[slot] != 0 ? 1 : 0;
            }

            newState = hasItems != 0 ? (byte)29 : (byte)26;
         }
         case 29: {
            // Clears the card used in the previous hand and both cursors. Here cursor picks among
            // slots 1 to 4.
            this.selectedSlot = -1;
            this.cursor = 0;
            this.subCursor = 0;
            if (this.pendingHold) {
               this.canvas.startGame(-1);
               this.pendingHold = false;
            }

            int anyItems = 0;

            // Like the check in case 20, slot 0 is left out: the candidate list is drawn when the
            // hand goes straight to the table, and held back behind the card screen.
            for(int slot = 1; slot < this.gameData.cardCounts.length; ++slot) {
               anyItems |= this.gameData.cardCounts[slot] != 0 ? 1 : 0;
            }

            MahjongGame.midlet.gameCanvas.drawEnabled = anyItems == 0;
            break;
         }
         case 21:
            // Saves progress, then clears disabled, so main-menu entry 1 and entry 1 of 17 become
            // usable.
            ServerClient.saveGame(this.gameData);
            this.disabled = false;
            break;
         case 22:
         case 44:
            // Loads the saved game and restores the map node stored in gameData.selectedSlot when
            // a node was picked. It then continues as a map entry.
            ServerClient.loadGame(this.gameData);
            this.stage = this.gameData.selectedSlot;
            newState = 5;
         case 5:
            // stage map screen
            MahjongGame.midlet.gameCanvas.releaseImages();
            MahjongGame.midlet.gameCanvas.boardImage = Image.createImage("/map.png");
            // Puts the marker for the current node 5 above its y position. handleKey for 5 moves
            // it the same way.
            MahjongGame.midlet.gameCanvas.menuY = MahjongGame.midlet.gameCanvas.yPositions[this.stage] - 5;
            // The timer is created only on the first map entry; later entries reuse it.
            if (this.timer == null) {
               this.timer = new Timer();
               this.timer.scheduleAtFixedRate(this.redrawTask, 0L, 50L);
            }

            // From here on, main-menu entry 0 leads back to the map instead of to 13.
            menuKeys[0] = 5;
            GameCanvas.mainMenuItems[0] = "Return";
            // subCursor starts at the highest unlocked node. When this runs from leaveState for 16
            // or 18, that method resets subCursor to 0 afterwards.
            this.subCursor = this.gameData.unlockedStage;
            break;
         case 25: {
            // Buying 3 of slot 2 adds 3 cards and changes pearls by 5 * 3 * -1 = -15. Selling 2 of
            // slot 4 removes 2 cards and adds 8 * 2 = 16. The affordability check in handleKey for
            // 19 runs before this.
            int amount = (this.reversed ? -1 : 1) * this.bet;
            int[] costs = this.reversed ? reverseCosts : baseCosts;
            this.gameData.cardCounts[this.subCursor] += amount;
            // The sign flips with the direction, so buying lowers pearls and selling raises
            // it.
            int cost = costs[this.subCursor] * this.bet * (this.reversed ? 1 : -1);
            this.gameData.pearls += cost;
            // The break skips the reset in case 19. The chosen slot and direction survive, but the
            // quantity is cleared.
            this.bet = 0;
            newState = 19;
            break;
         }
         case 26:
            // Same one-time game start as in 29. Unlike there, the candidate list is always drawn
            // on this screen.
            if (this.pendingHold) {
               this.canvas.startGame(-1);
               this.pendingHold = false;
            }

            MahjongGame.midlet.gameCanvas.drawEnabled = true;
            break;
         case 33:
         // 33 and 36 also reset cursor, then fall into the subCursor reset they share with the
         // others.
         case 36:
            this.cursor = 0;
         case 34:
         case 37:
         case 38:
         case 45:
            this.subCursor = 0;
            break;
         case 35:
            // Online menu: register the client once, push any pending record, then fetch rankings.
            // If a server call throws, the outer catch skips the remaining steps and leaves the
            // flags as they were; state still becomes 35.
            this.cursor = 0;
            this.subCursor = 0;
            // A client id is registered only once; a nonzero clientId is kept.
            if (this.gameData.clientId == 0L) {
               this.gameData.clientId = ServerClient.registerClient();
            }

            if (recordChanged || rankChanged) {
               ServerClient.uploadRecord(this.gameData);
               rankChanged = recordChanged = false;
            }

            if (this.needsSync) {
               ServerClient.fetchRankList(this.rankList);
               this.needsSync = false;
            }
            break;
         case 40:
         case 41:
         case 42:
         case 43:
            this.subCursor = 0;
            break;
         case 91:
            // Second loading image, released by leaveState together with the one for 2.
            MahjongGame.midlet.gameCanvas.loadingImage = Image.createImage("/disney.png");
            break;
         default:
            break;
         }
      } catch (Exception e) {
      }

      // The write comes after the catch, so a failed setup still switches screens.
      state = newState;
   }

   /**
    * Frees what the old screen held and, for dialogs 16 and 18, applies the stage outcome. It
    * never writes state directly, but the enterState calls inside it do, and a later enterState by
    * the caller replaces that.
    */
   public final void leaveState(byte oldState) {
      try {
         switch(oldState) {
         case 2:
         case 91:
            MahjongGame.midlet.gameCanvas.loadingImage = null;
            break;
         case 3:
            GameCanvas.splashImage = null;
            GameCanvas.splashBgImage = null;
            break;
         case 5:
            // The map image is dropped before System.gc so its memory can be reclaimed before
            // loadImages reloads the game images. boardImage is nulled again afterwards.
            MahjongGame.midlet.gameCanvas.boardImage = null;
            System.gc();
            MahjongGame.midlet.gameCanvas.loadImages();
            MahjongGame.midlet.gameCanvas.boardImage = null;
            break;
         case 16:
         case 18:
            // Entering 15 first makes the stage menu the default next screen. The stage cases
            // below replace it with 5, 20 or 39 when progress moves on.
            this.enterState((byte)15);
            switch(this.stage) {
            case 0:
               // A stage that is marked as new in stageNew is cleared on exit. direction (0
               // win, 1 loss, -1 none) decides whether to advance, restart, or stay.
               if (this.gameData.stageNew[0]) {
                  // The first visit to stage 0 advances to node 1 and unlocks it. leaveState(15)
                  // has no case, so only the map entry acts.
                  ++this.stage;
                  this.gameData.unlockedStage = this.stage;
                  this.gameData.stageNew[0] = false;
                  this.gameData.stageCleared[0] = true;
                  this.leaveState((byte)15);
                  this.enterState((byte)5);
               }
               break;
            case 1:
               // The first visit to stage 1 unlocks one more node and sets pearls to 20. The
               // player stays in the stage menu.
               if (this.gameData.stageNew[1]) {
                  this.gameData.stageNew[1] = false;
                  ++this.gameData.unlockedStage;
                  this.gameData.pearls = 20;
               } else if (!this.gameData.stageCleared[1] && this.direction == 0) {
                  this.gameData.stageCleared[1] = true;
                  this.stage = 3;
                  this.gameData.unlockedStage = this.stage;
                  this.enterState((byte)5);
               } else if (!this.gameData.stageCleared[1] && this.direction == 1 || this.gameData.stageCleared[1] && this.gameData.stageNew[4] && this.direction == 1 || !this.gameData.stageNew[4] && this.direction == 1 || this.gameData.stageCleared[7] && this.direction == 1) {
                  this.gameData.stageCleared[1] = false;
                  // A loss resets every slot to zero, sets pearls back to 20, and returns to
                  // stage 0.
                  this.gameData.cardCounts = new byte[]{0, 0, 0, 0, 0};
                  this.gameData.pearls = 20;
                  this.stage = 0;
                  this.enterState((byte)5);
               }
               break;
            case 2:
               if (this.gameData.stageNew[2] && !this.gameData.stageCleared[7]) {
                  // The first visit to stage 2, while stage 7 is not cleared, grants one slot-0
                  // card. Menu 28 spends it to show the opponent's hand. A win marks stage 2
                  // cleared without leaving the menu.
                  ++this.gameData.cardCounts[0];
                  this.gameData.stageNew[2] = false;
               } else if (this.direction == 1) {
                  this.gameData.cardCounts = new byte[]{0, 0, 0, 0, 0};
                  this.gameData.pearls = 20;
                  this.stage = 0;
                  this.gameData.stageNew[2] = false;
                  this.enterState((byte)5);
               } else if (this.direction == 0) {
                  this.gameData.stageCleared[2] = true;
                  this.gameData.stageNew[2] = false;
               }
               break;
            case 3:
               // The first visit to stage 3 only clears its new flag. The first win advances to
               // node 4 and unlocks it, and a loss resets to node 0.
               if (this.gameData.stageNew[3]) {
                  this.gameData.stageNew[3] = false;
               } else if (!this.gameData.stageNew[3] && !this.gameData.stageCleared[3] && this.direction == 0) {
                  ++this.stage;
                  this.gameData.unlockedStage = this.stage;
                  this.gameData.stageCleared[3] = true;
                  this.enterState((byte)5);
               } else if (this.direction == 1) {
                  this.gameData.cardCounts = new byte[]{0, 0, 0, 0, 0};
                  this.gameData.pearls = 20;
                  this.stage = 0;
                  this.enterState((byte)5);
               }
               break;
            case 4:
               // Stage 4 follows stage 3, advancing to node 5 on its first win.
               if (this.gameData.stageNew[4]) {
                  this.gameData.stageNew[4] = false;
               } else if (!this.gameData.stageNew[4] && !this.gameData.stageCleared[4] && this.direction == 0) {
                  this.gameData.stageCleared[4] = true;
                  ++this.stage;
                  this.gameData.unlockedStage = this.stage;
                  this.enterState((byte)5);
               } else if (this.direction == 1) {
                  this.gameData.cardCounts = new byte[]{0, 0, 0, 0, 0};
                  this.gameData.pearls = 20;
                  this.stage = 0;
                  this.enterState((byte)5);
               }
               break;
            case 5:
               // Stage 5 has no match. Its first visit marks it cleared and goes straight on to
               // node 6.
               if (this.gameData.stageNew[5]) {
                  this.gameData.stageNew[5] = false;
                  this.gameData.stageCleared[5] = true;
                  ++this.stage;
                  this.gameData.unlockedStage = this.stage;
                  this.enterState((byte)5);
               }
               break;
            case 6:
               // The first win on stage 6 advances to node 7. Setting stageCleared[6] also makes
               // map navigation lead to node 7 instead of node 5.
               if (this.gameData.stageNew[6]) {
                  this.gameData.stageNew[6] = false;
               } else if (!this.gameData.stageCleared[6] && this.direction == 0) {
                  ++this.stage;
                  this.gameData.unlockedStage = this.stage;
                  this.gameData.stageCleared[6] = true;
                  this.enterState((byte)5);
               } else if (this.direction == 1) {
                  this.gameData.cardCounts = new byte[]{0, 0, 0, 0, 0};
                  this.gameData.pearls = 20;
                  this.stage = 0;
                  this.enterState((byte)5);
               }
               break;
            case 7:
               // On stage 7, the first visit saves the game and starts a held game, with
               // opponentPearls taken from stageCosts[7] (500).
               if (this.gameData.stageNew[7] && this.direction == -1) {
                  ServerClient.saveGame(this.gameData);
                  this.pendingHold = true;
                  this.gameData.opponentPearls = this.stageCosts[this.stage];
                  this.enterState((byte)20);
               } else if (this.direction == 0) {
                  this.gameData.stageNew[7] = false;
                  this.gameData.stageCleared[7] = true;
                  this.enterState((byte)39);
               } else if (this.direction == 1) {
                  this.gameData.stageNew[7] = false;
                  this.gameData.cardCounts = new byte[]{0, 0, 0, 0, 0};
                  this.gameData.pearls = 20;
                  this.stage = 0;
                  this.enterState((byte)5);
               }
               break;
            default:
               break;
            }

            // The outcome counts for this one exit only. subCursor is cleared even when the map
            // entry above has just set it.
            this.direction = -1;
            this.subCursor = 0;
            break;
         case 17:
         case 27:
            this.subCursor = 0;
            break;
         case 19:
            this.subCursor = 0;
            break;
         case 35:
            // Forces a fresh rank fetch on the next entry into 35.
            this.needsSync = true;
            break;
         case 40:
         case 41:
         case 42:
         case 43:
            this.subCursor = 0;
            break;
         default:
            break;
         }
      } catch (Exception e) {
      }

   }

   /**
    * Handles one key press for the current screen. keyCode is the raw key code, where 48 to 57 are
    * keypad digits 0 to 9. gameAction is read only by the trade screen 19. Exceptions are
    * swallowed, and the elapsed-time update at the end runs after every key.
    */
   public final void handleKey(int keyCode, int gameAction) {
      try {
         switch(state) {
         // Any key on the splash screen opens the main menu.
         case 3:
            this.leaveState(state);
            this.enterState((byte)4);
            break;
         case 4:
            switch(keyCode) {
            case -10007:
               this.leaveState((byte)4);
               this.enterState((byte)3);
               break;
            case -10006:
            case -10005:
            case 53: {
               byte action = menuKeys[this.cursor];
               // Action 13 while not disabled and action 11 after hasSaved go through confirm 14,
               // whose back returns to 4. Any other action is entered directly; for example, 11
               // with hasSaved false exits at once.
               if (!this.disabled && action == 13 || action == 11 && this.hasSaved) {
                  queuedAction = action;
                  returnState = 4;
                  state = 14;
                  break;
               }

               // Entries opened here return here; Help's back would otherwise follow a 17 left by
               // the System tab.
               returnState = 4;
               this.leaveState((byte)4);
               this.enterState(action);
               break;
            }
            case -10004:
            case 56:
               // Moving down wraps over the six entries (cursor 5 becomes 6, then 0) and skips
               // entry 1 while disabled: from 0 it becomes 1 and then 2.
               ++this.cursor;
               if (this.cursor == 1 && this.disabled) {
                  ++this.cursor;
               }

               if (this.cursor >= menuKeys.length) {
                  this.cursor -= menuKeys.length;
               }
               break;
            case -10003:
            case 50:
               // Moving up mirrors this: with disabled set, cursor 2 becomes 1 and then 0, and -1
               // wraps to 5.
               --this.cursor;
               if (this.cursor == 1 && this.disabled) {
                  --this.cursor;
               }

               if (this.cursor < 0) {
                  this.cursor += menuKeys.length;
               }
            }
            break;
         case 5: {
            // Each node has fixed neighbours per key, and a move is taken only when the target is
            // at most unlockedStage. On node 1 with unlockedStage 3, keypad 4 (52) moves to node
            // 3, while keypad 2 (50) targets node 4 and is ignored.
            int target = this.stage;
            switch(this.stage) {
            case 0:
               if (keyCode == -10003 || keyCode == 50) {
                  target = 1;
               }
               break;
            case 1:
               switch(keyCode) {
               case -10004:
               case 56:
                  target = 0;
                  break;
               case -10003:
               case 50:
                  target = 4;
                  break;
               case -10002:
               case 54:
                  target = 2;
                  break;
               case -10001:
               case 52:
                  target = 3;
               }
               break;
            case 2:
               switch(keyCode) {
               case -10001:
               case 52:
                  target = 1;
               }
               break;
            case 3:
               if (keyCode == -10002 || keyCode == 54) {
                  target = 1;
               }
               break;
            case 4:
               switch(keyCode) {
               case -10004:
               case 56:
                  target = 1;
                  break;
               case -10003:
               case 50:
                  // From stage 4, up goes to 7 once stageCleared[6] is set, otherwise to 5.
                  // Stage 6 uses the same rule.
                  target = this.gameData.stageCleared[6] ? 7 : 5;
               }
               break;
            case 5:
            case 7:
               switch(keyCode) {
               case -10004:
               case 56:
                  target = 4;
                  break;
               case -10001:
               case 52:
                  target = 6;
               }
               break;
            case 6:
               if (keyCode == -10002 || keyCode == 54) {
                  target = this.gameData.stageCleared[6] ? 7 : 5;
               }
            }

            if (target <= this.gameData.unlockedStage) {
               this.stage = target;
               MahjongGame.midlet.gameCanvas.menuY = MahjongGame.midlet.gameCanvas.yPositions[this.stage] - 5;
            }

            if (keyCode != -10006 && keyCode != 53 && keyCode != -10005) {
               if (keyCode == -10007) {
                  this.leaveState((byte)5);
                  this.enterState((byte)4);
               }
            } else {
               // The chosen node is stored in gameData for a later load, and hasSaved routes a
               // later exit through the save prompt.
               this.gameData.selectedSlot = this.stage;
               this.leaveState((byte)5);
               this.hasSaved = true;
               // A stage marked in stageNew opens its intro (16); otherwise it goes straight
               // to the stage menu (15).
               this.enterState(this.gameData.stageNew[this.stage] ? (byte)16 : (byte)15);
            }
            break;
         }
         case 6:
            // When the fan list is not ready, only back is handled.
            if (!GameCanvas.fanListLoaded && keyCode == -10007) {
               // enterState(4) runs first here; leaveState(6) has no case, so the order has no
               // effect.
               this.enterState((byte)4);
               this.leaveState((byte)6);
            } else {
               switch(keyCode) {
               case -10007:
                  this.enterState((byte)4);
                  this.leaveState((byte)6);
                  break;
               case -10006:
               case -10005:
               case 53:
                  this.enterState((byte)31);
                  this.leaveState((byte)6);
                  break;
               case -10004:
               case 56: {
                  FanTable table = this.canvas.helper;
                  // A table cursor of -1 blocks line moves. A down move stops at the last row, and
                  // clampScroll runs after each line move.
                  if (table.cursor != -1 && table.cursor + 1 < table.count) {
                     ++table.cursor;
                  }

                  table.clampScroll();
                  break;
               }
               case -10003:
               case 50: {
                  FanTable table = this.canvas.helper;
                  if (table.cursor != -1 && table.cursor > 0) {
                     --table.cursor;
                  }

                  table.clampScroll();
                  break;
               }
               case -10002:
               case 54: {
                  FanTable table = this.canvas.helper;
                  // Page down moves cursor and view by visibleRows only while rows remain below
                  // the view, then caps cursor at the last row. With count 20, visibleRows 6,
                  // topIndex 12 and cursor 13: 12 + 6 = 18 < 20, so cursor becomes 19 and topIndex
                  // 18.
                  if (table.cursor != -1 && table.topIndex + table.visibleRows < table.count) {
                     table.cursor += table.visibleRows;
                     table.topIndex += table.visibleRows;
                  }

                  if (table.cursor >= table.count) {
                     table.cursor = table.count - 1;
                  }
                  break;
               }
               case -10001:
               case 52: {
                  FanTable table = this.canvas.helper;
                  // Page up needs a full page above the cursor. topIndex is then floored at 0,
                  // which also pulls a negative cursor to 0. With visibleRows 6, cursor 7 and
                  // topIndex 3, they become 1 and -3, and topIndex is then set to 0.
                  if (table.cursor != -1 && table.cursor - table.visibleRows >= 0) {
                     table.cursor -= table.visibleRows;
                     table.topIndex -= table.visibleRows;
                  }

                  if (table.topIndex < 0) {
                     if (table.cursor < 0) {
                        table.cursor = 0;
                     }

                     table.topIndex = 0;
                  }
               }
               }
            }
            break;
         case 10:
            switch(keyCode) {
            case -10007:
               this.leaveState((byte)10);
               // Back returns to 17 when 17 opened this screen, otherwise to the main menu.
               this.enterState(returnState == 17 ? returnState : (byte)4);
               break;
            case -10006:
            case -10005:
            case 53: {
               byte choice = altMenuKeys[this.cursor];
               // leaveState(4) has no case, so only the entry into the chosen target acts.
               this.leaveState((byte)4);
               this.enterState(choice);
               break;
            }
            case -10004:
            case 56:
               ++this.cursor;
               if (this.cursor >= altMenuKeys.length) {
                  this.cursor -= altMenuKeys.length;
               }
               break;
            case -10003:
            case 50:
               --this.cursor;
               if (this.cursor < 0) {
                  this.cursor += altMenuKeys.length;
               }
            }
            break;
         case 11:
            // Select saves and then exits, back exits without saving, and other keys do nothing.
            if (keyCode != -10005 && keyCode != -10006 && keyCode != 53) {
               if (keyCode == -10007) {
                  MahjongGame.midlet.notifyDestroyed();
               }
            } else {
               ServerClient.saveGame(this.gameData);
               MahjongGame.midlet.notifyDestroyed();
            }
            break;
         case 13:
            // Back goes to the main menu and select to the map; up and down only move subCursor.
            switch(keyCode) {
            case -10007:
               this.leaveState((byte)13);
               this.enterState((byte)4);
               break;
            case -10006:
            case -10005:
            case 53:
               this.leaveState((byte)13);
               this.enterState((byte)5);
               break;
            case -10004:
            case 56:
               ++this.subCursor;
               break;
            case -10003:
            case 50:
               --this.subCursor;
            }
            break;
         case 14:
            // Select enters queuedAction through enterState. Back writes returnState directly, so
            // the previous screen reappears with its cursors unchanged.
            if (keyCode != -10006 && keyCode != -10005 && keyCode != 53) {
               if (keyCode == -10007) {
                  state = returnState;
               }
            } else {
               this.enterState(queuedAction);
            }
            break;
         case 15:
            // Stage menu as a 2x2 grid over menuActions. Right moves 0 to 1. Down moves 0 to 2
            // unless the stage is 0, 5 or a cleared 7. Entry 3, the trade screen, is reached only
            // on stage 2.
            switch(keyCode) {
            case -10007:
               this.leaveState((byte)15);
               this.enterState((byte)5);
               break;
            case -10006:
            case -10005:
            case 53:
               // Select enters the highlighted entry without leaveState(15), which has no case.
               this.enterState(this.menuActions[this.subCursor]);
               break;
            case -10004:
            case 56:
               if (this.subCursor == 0 && this.stage != 0 && this.stage != 5 && (this.stage != 7 || !this.gameData.stageCleared[7])) {
                  this.subCursor += 2;
               } else if (this.subCursor == 1 && this.stage == 2) {
                  this.subCursor += 2;
               }
               break;
            case -10003:
            case 50:
               if (this.subCursor == 2) {
                  this.subCursor -= 2;
               } else if (this.subCursor == 3) {
                  this.subCursor -= 2;
               }
               break;
            case -10002:
            case 54:
               if (this.subCursor == 0) {
                  ++this.subCursor;
               } else if (this.subCursor == 2 && this.stage == 2) {
                  ++this.subCursor;
               }
               break;
            case -10001:
            case 52:
               if (this.subCursor == 1) {
                  --this.subCursor;
               } else if (this.subCursor == 3 && this.stage != 0 && this.stage != 5 && (this.stage != 7 || !this.gameData.stageCleared[7])) {
                  --this.subCursor;
               }
            }
            break;
         case 16:
            // Back returns to the map in every branch. While the dialog is unlocked, select and
            // down page through it. Once inputLocked is set, any other key calls leaveState(16),
            // which applies the stage outcome and picks the next screen.
            if (!GameCanvas.dialogLoaded && keyCode == -10007) {
               this.enterState((byte)5);
            } else if (!this.inputLocked) {
               switch(keyCode) {
               case -10007:
                  this.enterState((byte)5);
                  break;
               case -10006:
               case -10005:
               case -10004:
               case 53:
               case 56:
                  ++this.subCursor;
               }
            } else {
               switch(keyCode) {
               case -10007:
                  this.enterState((byte)5);
                  break;
               default:
                  this.leaveState((byte)16);
               }
            }
            break;
         case 17:
            // Four wrapping entries: save, load, help (10, returning here) and 24. Back clears
            // subCursor in leaveState, then sets it to 1, the entry of 15 that opens this screen,
            // and shows 15 without setup.
            if (keyCode != 53 && keyCode != -10006 && keyCode != -10005) {
               if (keyCode == -10007) {
                  this.leaveState((byte)17);
                  this.subCursor = 1;
                  state = 15;
               } else if (keyCode == -10004 || keyCode == 56) {
                  ++this.cursor;
                  if (this.cursor >= 4) {
                     this.cursor -= 4;
                  }
               } else if (keyCode == -10003 || keyCode == 50) {
                  --this.cursor;
                  if (this.cursor < 0) {
                     this.cursor += 4;
                  }
               }
            } else {
               switch(this.cursor) {
               case 0:
                  // The save runs at once, then notice 88 shows and its accept re-enters 17.
                  // returnState is set to 21 as well.
                  this.enterState((byte)21);
                  queuedAction = 17;
                  returnState = 21;
                  state = 88;
                  break;
               case 1:
                  // While disabled, load only shows the notice. Otherwise confirm 14 enters 22,
                  // which loads and opens the map; back returns here.
                  if (this.disabled) {
                     queuedAction = 17;
                     returnState = 22;
                     state = 88;
                  } else {
                     returnState = 17;
                     queuedAction = 22;
                     state = 14;
                  }
                  break;
               case 2:
                  returnState = 17;
                  this.enterState((byte)10);
                  break;
               case 3:
                  this.enterState((byte)24);
               }
            }
            break;
         case 18:
            // Same handling as 16, except that once input is locked any key other than back sets
            // pendingHold and enters 20, starting the match.
            if (!GameCanvas.dialogLoaded && keyCode == -10007) {
               this.enterState((byte)5);
            } else if (!this.inputLocked) {
               switch(keyCode) {
               case -10007:
                  this.enterState((byte)5);
                  break;
               case -10006:
               case -10005:
               case -10004:
               case 53:
               case 56:
                  ++this.subCursor;
               }
            } else {
               switch(keyCode) {
               case -10007:
                  this.enterState((byte)5);
                  break;
               default:
                  this.pendingHold = true;
                  this.enterState((byte)20);
               }
            }
            break;
         case 19:
            // Digit keys 1 to 9 (49 to 57) set the quantity, so 50, 52, 54 and 56 act as digits
            // here, not moves. Other keys fall to gameAction: UP and DOWN wrap over slots 0 to 4,
            // LEFT buys, RIGHT sells, and FIRE confirms like -10006.
            switch(keyCode) {
            case -10007:
               // leaveState(19) clears subCursor, then the stage menu is shown without setup.
               this.leaveState(state);
               state = 15;
               return;
            case -10006:
               // If the player can't afford the trade (a sale larger than the slot, or a purchase
               // costing more than pearls), 19 is requeued through the confirm dialog;
               // otherwise the trade goes to 25.
               if (this.reversed && this.gameData.cardCounts[this.subCursor] < this.bet || !this.reversed && this.gameData.pearls < baseCosts[this.subCursor] * this.bet) {
                  returnState = 19;
                  queuedAction = 19;
                  state = 14;
                  return;
               }

               // With 12 pearls, buying 3 of slot 1 needs 4 * 3 = 12 and passes. With bet 0 and
               // non-negative pearls both checks pass, and the trade changes nothing.
               returnState = 19;
               queuedAction = 25;
               state = 14;
               return;
            case 49:
               this.bet = 1;
               return;
            case 50:
               this.bet = 2;
               return;
            case 51:
               this.bet = 3;
               return;
            case 52:
               this.bet = 4;
               return;
            case 53:
               this.bet = 5;
               return;
            case 54:
               this.bet = 6;
               return;
            case 55:
               this.bet = 7;
               return;
            case 56:
               this.bet = 8;
               return;
            case 57:
               this.bet = 9;
               return;
            default:
               switch(gameAction) {
               case 1:
                  --this.subCursor;
                  if (this.subCursor < 0) {
                     this.subCursor += 5;
                  }
                  return;
               case 2:
                  this.reversed = false;
                  return;
               case 5:
                  this.reversed = true;
                  return;
               case 6:
                  ++this.subCursor;
                  if (this.subCursor > 4) {
                     this.subCursor -= 5;
                  }
                  return;
               case 8:
                  if (this.reversed && this.gameData.cardCounts[this.subCursor] < this.bet || !this.reversed && this.gameData.pearls < baseCosts[this.subCursor] * this.bet) {
                     returnState = 19;
                     queuedAction = 19;
                     state = 14;
                     return;
                  }

                  returnState = 19;
                  queuedAction = 25;
                  state = 14;
                  return;
               default:
                  break;
               }
            }
            break;
         case 20:
            break;
         case 26:
            // Any key hides a revealed opponent hand. The keys below act only in game phases 0 and
            // 1.
            MahjongGame.midlet.gameCanvas.opponentHandShown = false;
            if (this.canvas.phase == 1 || this.canvas.phase == 0) {
               switch(keyCode) {
               case -10006:
                  this.enterState((byte)28);
                  break;
               case -10005:
               case 53:
                  // The first select at the table records startTime and runs the first game step;
                  // later selects do nothing here.
                  if (firstTime) {
                     startTime = System.currentTimeMillis();
                     firstTime = false;
                     MahjongGame.midlet.gameCanvas.runGameStep();
                  }
                  break;
               case -10004:
               case 56:
                  // With more than one candidate, up and down cycle through them. Otherwise, and
                  // only in phase 0, they move the cursor by group.
                  if (this.canvas.candidateCount > 1) {
                     this.canvas.selectNext();
                  } else if (this.canvas.phase == 0) {
                     this.canvas.moveCursorByGroup();
                  }
                  break;
               case -10003:
               case 50:
                  if (this.canvas.candidateCount > 1) {
                     this.canvas.selectPrevious();
                  } else if (this.canvas.phase == 0) {
                     this.canvas.moveCursorByGroup();
                  }
                  break;
               case -10002:
               case 54:
                  this.canvas.moveCursorDown();
                  break;
               case -10001:
               case 52:
                  this.canvas.moveCursorUp();
                  break;
               default:
                  break;
               }
            }

            if (this.canvas.phase == 3) {
               // Every key press seen in phase 3, including keys the switch ignores, counts one
               // more hand and sets pendingHold for the next entry into 26 or 29.
               ++this.gameData.handCount;
               this.pendingHold = true;
               switch(keyCode) {
               case -10007:
               case -10005:
               case 53:
                  if (this.canvas.resultCode == 0) {
                     // Win (resultCode 0): pearls move from the opponent to the player. state is
                     // set to 27 before the ranking update, and enterState(27) then resets the
                     // cursors.
                     int gain = this.canvas.evaluator.totalFan;
                     if (this.selectedSlot == 4) {
                        gain = this.canvas.evaluator.totalFan << 1;
                     }

                     // A win is capped at the remaining opponentPearls, so opponentPearls never drops
                     // below zero. For example, totalFan 12 in slot 4 doubles to 24; with
                     // opponentPearls 10, the player gains 10 and opponentPearls becomes 0.
                     if (gain > this.gameData.opponentPearls) {
                        gain = this.gameData.opponentPearls;
                     }

                     this.gameData.pearls += gain;
                     this.gameData.opponentPearls -= gain;
                     this.selectedSlot = -1;
                     state = 27;
                     int rank;

                     // find where this hand ranks in the score history
                     for(rank = 0; rank < this.gameData.displayLimit && this.canvas.evaluator.totalFan <= this.gameData.scoreHistory[rank]; ++rank) {
                     }

                     // The loop stops at the first stored score below totalFan, so a tie ranks
                     // after earlier equal scores. With history 30, 20, 10 and totalFan 20, rank
                     // is 2. A rank equal to displayLimit means the hand did not qualify.
                     if (rank < this.gameData.displayLimit) {
                        if (rank == 0) {
                           rankChanged = true;
                        }

                        // Rows from rank down shift one place, and the last row is dropped.
                        // arraycopy copies contents, so each row keeps its own buffer.
                        for(int slot = this.gameData.displayLimit - 1; slot >= rank + 1; --slot) {
                           this.gameData.scoreHistory[slot] = this.gameData.scoreHistory[slot - 1];
                           this.gameData.levelHistory[slot] = this.gameData.levelHistory[slot - 1];
                           System.arraycopy(this.gameData.nameBuffer[slot - 1], 0, this.gameData.nameBuffer[slot], 0, this.gameData.nameBuffer[slot].length);
                           this.gameData.statusBuffer[slot] = this.gameData.statusBuffer[slot - 1];
                           System.arraycopy(this.gameData.saveBuffer[slot - 1], 0, this.gameData.saveBuffer[slot], 0, this.gameData.saveBuffer[slot].length);
                        }

                        // The new hand's total fan, result size, fan list, hand size and tiles
                        // fill the freed row.
                        this.gameData.scoreHistory[rank] = this.canvas.evaluator.totalFan;
                        this.gameData.levelHistory[rank] = this.canvas.evaluator.resultSize;
                        System.arraycopy(this.canvas.evaluator.resultFans, 0, this.gameData.nameBuffer[rank], 0, this.canvas.evaluator.resultFans.length);
                        this.gameData.statusBuffer[rank] = this.canvas.evaluator.handSize;
                        System.arraycopy(this.canvas.evaluator.handTiles, 0, this.gameData.saveBuffer[rank], 0, this.canvas.evaluator.handTiles.length);
                     }

                     this.enterState((byte)27);
                  } else if (this.canvas.resultCode == 1) {
                     // Loss (resultCode 1): pearls move to the opponent. state becomes 27
                     // directly, so the cursors are kept.
                     int loss = this.canvas.evaluator.totalFan;
                     if (this.selectedSlot == 3) {
                        loss = this.canvas.evaluator.totalFan / 2;
                     }

                     // A loss is capped at the current pearls, so pearls never goes
                     // negative. Slot 3 halves the loss with integer division: 7 fan becomes 3.
                     if (loss > this.gameData.pearls) {
                        loss = this.gameData.pearls;
                     }

                     this.gameData.pearls -= loss;
                     this.gameData.opponentPearls += loss;
                     this.selectedSlot = -1;
                     state = 27;
                  } else if (this.canvas.resultCode == -1) {
                     // With no result (-1) the next hand starts, through the card screen if any
                     // card in slots 1 to 4 is held.
                     int hasItems = 0;

                     for(int slot = 1; slot < this.gameData.cardCounts.length; ++slot) {
                        hasItems |= this.gameData.cardCounts[slot] != 0 ? 1 : 0;
                     }

                     this.enterState(hasItems != 0 ? (byte)29 : (byte)26);
                  }
                  break;
               default:
                  break;
               }
            }
            break;
         case 27:
            // The round goes on while both counters are positive. When opponentPearls reaches zero
            // the stage is won (direction 0); when pearls reaches zero it is lost (direction 1).
            if (this.gameData.pearls > 0 && this.gameData.opponentPearls > 0) {
               // While both sides still have pearls, the accept keys start the next hand.
               // enterState runs before leaveState(27), which then clears subCursor.
               if (keyCode == -10007 || keyCode == -10005 || keyCode == 53) {
                  int hasItems = 0;

                  for(int slot = 1; slot < this.gameData.cardCounts.length; ++slot) {
                     hasItems |= this.gameData.cardCounts[slot] != 0 ? 1 : 0;
                  }

                  this.enterState(hasItems != 0 ? (byte)29 : (byte)26);
                  this.leaveState((byte)27);
               }
            } else if (this.gameData.opponentPearls <= 0) {
               if (keyCode == -10007 || keyCode == -10005 || keyCode == 53) {
                  // Stage won: leaving 27 and 20 ends the match, and 16 shows the result dialog.
                  // Leaving that dialog later applies direction 0.
                  this.direction = 0;
                  this.leaveState((byte)27);
                  this.leaveState((byte)20);
                  if (this.stage == 7) {
                     this.gameData.stageNew[7] = false;
                     this.gameData.stageCleared[7] = true;
                     // fewestHands keeps the lowest hand count, so a smaller count marks the record
                     // for upload.
                     if (this.gameData.handCount < this.gameData.fewestHands) {
                        this.gameData.fewestHands = this.gameData.handCount;
                        recordChanged = true;
                     }
                  }

                  this.enterState((byte)16);
               }
            } else if (this.gameData.pearls <= 0 && (keyCode == -10007 || keyCode == -10005 || keyCode == 53)) {
               // Stage lost: the same path with direction 1.
               this.direction = 1;
               this.leaveState((byte)27);
               this.leaveState((byte)20);
               this.enterState((byte)16);
            }

            // Runs after the checks above for every key, scrolling the result list. subCursor is
            // floored at 0 here.
            switch(keyCode) {
            case -10004:
            case 56:
               ++this.subCursor;
               break;
            case -10003:
            case 50:
               --this.subCursor;
               if (this.subCursor < 0) {
                  this.subCursor = 0;
               }
            }
            break;
         case 28:
            // Three wrapping entries; back returns to the table without setup.
            switch(keyCode) {
            case -10007:
               state = 26;
               break;
            case -10006:
            case -10005:
            case 53:
               switch(this.cursor) {
               case 0:
                  // Entry 0 shows notice 88, which returns to the table.
                  queuedAction = 26;
                  state = 88;
                  break;
               case 1:
                  // Entry 1 spends a slot-0 card, if one is held, to show the opponent's hand
                  // until the next key at the table.
                  if (this.gameData.cardCounts[0] > 0) {
                     MahjongGame.midlet.gameCanvas.opponentHandShown = true;
                     --this.gameData.cardCounts[0];
                  }

                  state = 26;
                  break;
               case 2:
                  // Entry 2 leaves the match for the stage menu; entering 15 clears resultCode.
                  this.leaveState((byte)26);
                  this.leaveState((byte)29);
                  this.leaveState((byte)20);
                  this.enterState((byte)15);
               }
               break;
            case -10004:
            case 56:
               ++this.cursor;
               if (this.cursor > 2) {
                  this.cursor -= 3;
               }
               break;
            case -10003:
            case 50:
               --this.cursor;
               if (this.cursor < 0) {
                  this.cursor += 3;
               }
            }
            break;
         case 29:
            switch(keyCode) {
            case -10007:
               // Back skips the card choice and goes to the table.
               this.subCursor = 0;
               this.enterState((byte)26);
               break;
            case -10006:
            case -10005:
            case 53:
               // An empty slot shows notice 88, which returns here. Otherwise one card is spent.
               // Slot 1 starts the game at once and slot 2 opens discard screen 30. Slots 3 and 4
               // stay selected to halve a loss or double a win in the next result.
               if (this.gameData.cardCounts[this.cursor + 1] - 1 < 0) {
                  queuedAction = 29;
                  state = 88;
               } else {
                  this.selectedSlot = this.cursor + 1;
                  --this.gameData.cardCounts[this.selectedSlot];
                  if (this.selectedSlot == 1) {
                     this.canvas.startGame(-1);
                     this.selectedSlot = -1;
                  }

                  if (this.selectedSlot == 2) {
                     this.enterState((byte)30);
                     this.selectedSlot = -1;
                  }
               }
               break;
            case -10004:
            case 56:
               ++this.cursor;
               // Cursor 0 to 3 picks slots 1 to 4 and wraps at both ends.
               if (this.cursor > 3) {
                  this.cursor -= 4;
               }
               break;
            case -10003:
            case 50:
               --this.cursor;
               if (this.cursor < 0) {
                  this.cursor += 4;
               }
            }
            break;
         case 30:
            // Each select discards the selected tile and counts up. After the third, the next key
            // press of any kind resets the count and leaves for 29 or 26, so that key serves only
            // to leave.
            if (this.subCursor < 3) {
               switch(keyCode) {
               case -10006:
               case -10005:
               case 53:
                  ++this.subCursor;
                  this.canvas.discardSelected();
                  break;
               case -10004:
               case 56:
                  if (this.canvas.candidateCount > 1) {
                     this.canvas.selectNext();
                  } else {
                     this.canvas.moveCursorByGroup();
                  }
                  break;
               case -10003:
               case 50:
                  if (this.canvas.candidateCount > 1) {
                     this.canvas.selectPrevious();
                  } else {
                     this.canvas.moveCursorByGroup();
                  }
                  break;
               case -10002:
               case 54:
                  this.canvas.moveCursorDown();
                  break;
               case -10001:
               case 52:
                  this.canvas.moveCursorUp();
                  break;
               default:
                  break;
               }
            } else {
               this.subCursor = 0;
               int hasItems = 0;

               for(int slot = 1; slot < this.gameData.cardCounts.length; ++slot) {
                  hasItems |= this.gameData.cardCounts[slot] != 0 ? 1 : 0;
               }

               this.enterState(hasItems != 0 ? (byte)29 : (byte)26);
            }
            break;
         case 22:
            // Select leaves 22 and sets state 17, then falls through. The same key reaches the
            // accept branch below, so enterState(17) runs and resets the cursors.
            if (keyCode == 53 || keyCode == -10006 || keyCode == -10005) {
               this.leaveState((byte)22);
               state = 17;
            }
            // states 22 and 24 share the navigation below
         case 24:
            // Down and up move subCursor; back or select returns to 17 through enterState.
            if (keyCode != -10004 && keyCode != 56) {
               if (keyCode != -10007 && keyCode != 53 && keyCode != -10006 && keyCode != -10005) {
                  if (keyCode == -10003 || keyCode == 50) {
                     --this.subCursor;
                  }
               } else {
                  this.leaveState((byte)24);
                  this.enterState((byte)17);
               }
            } else {
               ++this.subCursor;
            }
            break;
         case 25:
            // Accept keys return to the trade screen without setup, so slot and direction are
            // kept.
            if (keyCode == -10006 || keyCode == -10007 || keyCode == -10005 || keyCode == 53) {
               this.leaveState((byte)25);
               state = 19;
            }
            break;
         case 31:
            // Back or select returns to the fan list 6; up and down scroll, with subCursor floored
            // at 0.
            if (keyCode == -10007 || keyCode == -10005 || keyCode == 53) {
               state = 6;
               this.leaveState((byte)31);
            }

            if (keyCode == -10004 || keyCode == 56) {
               ++this.subCursor;
            }

            if (keyCode == -10003 || keyCode == 50) {
               --this.subCursor;
               if (this.subCursor < 0) {
                  this.subCursor = 0;
               }
            }
            break;
         case 34:
         case 36:
            // Five-entry lists. Back goes to the parent menu (34 to 33, 36 to 35), and select
            // opens the detail screen (34 to 45, 36 to 38). leaveState does not change state for
            // these, so the state tests still see the old screen.
            switch(keyCode) {
            case -10007:
               this.leaveState(state);
               this.enterState(state == 34 ? (byte)33 : (byte)35);
               break;
            case -10006:
            case -10005:
            case 53:
               this.enterState(state == 34 ? (byte)45 : (byte)38);
               break;
            case -10004:
            case 56:
               ++this.cursor;
               if (this.cursor > 4) {
                  this.cursor -= 5;
               }
               break;
            case -10003:
            case 50:
               --this.cursor;
               if (this.cursor < 0) {
                  this.cursor += 5;
               }
            }
            break;
         case 33:
         case 35:
            // The ranking menu (33) and the online menu (35) share their handling; Back and the
            // entries are picked by the current state.
            switch(keyCode) {
            case -10007:
               this.leaveState(state);
               this.enterState(state == 33 ? (byte)4 : (byte)33);
               break;
            case -10006:
            case -10005:
            case 53:
               // cursor 0 or 1 picks from optionsA for 33 (34 or 35) and from optionsB for 35 (37
               // or 36). Back from 35 calls leaveState(35), which sets needsSync.
               this.enterState(state == 33 ? this.optionsA[this.cursor] : this.optionsB[this.cursor]);
               break;
            case -10004:
            case 56:
               ++this.cursor;
               if (this.cursor > 1) {
                  this.cursor -= 2;
               }
               break;
            case -10003:
            case 50:
               --this.cursor;
               if (this.cursor < 0) {
                  this.cursor += 2;
               }
            }
            break;
         case 37:
            // Only back works, returning to 35. Leaving 37 does not set needsSync, so the rank
            // list is not fetched again.
            if (keyCode == -10007) {
               this.leaveState((byte)37);
               this.enterState((byte)35);
            }
            break;
         case 38:
         case 45:
            // Back returns to the list that opened the detail (45 to 34, 38 to 36); up and down
            // scroll, with subCursor floored at 0.
            switch(keyCode) {
            case -10007:
               this.leaveState(state);
               this.enterState(state == 45 ? (byte)34 : (byte)36);
               break;
            case -10004:
            case 56:
               ++this.subCursor;
               break;
            case -10003:
            case 50:
               --this.subCursor;
               if (this.subCursor < 0) {
                  this.subCursor = 0;
               }
            }
            break;
         case 39:
            // Back goes to the main menu; enterState has no case for 4, so only state changes.
            switch(keyCode) {
            case -10007:
               this.enterState((byte)4);
               break;
            case -10003:
            case 50:
               --this.subCursor;
               break;
            case -10004:
            case 56:
               ++this.subCursor;
            }
            break;
         case 40:
         case 41:
         case 42:
         case 43:
            // Back or select returns to 10; up and down scroll.
            switch(keyCode) {
            case -10007:
            case -10006:
            case -10005:
            case 53:
               this.leaveState(state);
               this.enterState((byte)10);
               break;
            case -10004:
            case 56:
               ++this.subCursor;
               break;
            case -10003:
            case 50:
               --this.subCursor;
            }
            break;
         case 88:
            // Back or select enters queuedAction; the -10006 key is not accepted here.
            if (keyCode == -10007 || keyCode == -10005 || keyCode == 53) {
               this.enterState(queuedAction);
            }
            break;
         default:
            break;
         }
      } catch (Exception e) {
      }

      if (!firstTime) {
         // The int cast holds differences up to 2^31 - 1 ms, about 24.8 days.
         this.elapsedMs = (int)(System.currentTimeMillis() - startTime);
         this.elapsedMs += 200;
      }

   }

   /**
    * Loads the dialog table at most once. The flag is set before loadTable runs, so later calls
    * return at once and the dialog checks in 16 and 18 see it as loaded.
    */
   public final void loadDialog() {
      if (!GameCanvas.dialogLoaded) {
         DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream("/Dialog.png"));
         GameCanvas.dialogLoaded = true;
         MahjongGame.loadTable(this, stream);
      }

   }
}
