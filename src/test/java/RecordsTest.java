/*
 * Runs one MIDlet through the data list, the hand records and Local ranking, then Save, Load, New
 * Game and the exit save, as five tests that must run in name order because each one uses the
 * stores the previous one left. key sends the game's internal codes straight to handleKey without
 * the 250 ms wait that GameHarness.press needs, and press is used where the phone's key path
 * matters. nextStart reads the saved stores into a new GameOptions as the next launch would.
 * assertSameOptions compares every public field of two such objects. The record stores live in
 * memory only, for this JVM.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Data list, hand records and Local ranking, Save/Load and New Game, played in order on one MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RecordsTest {
    /**
     * The game's internal key codes, which differ from the phone codes in GameHarness.
     */
    static final int LEFT = -10001, RIGHT = -10002, UP = -10003, DOWN = -10004, FIRE = -10005, BACK = -10007;

    static void key(int code) {
        GameHarness.screen().handleKey(code, 0);
    }

    /**
     * cursor is the selected row, and topIndex is the first row shown.
     */
    static void assertTable(FanTable table, int cursor, int top) {
        assertEquals("cursor", cursor, table.cursor);
        assertEquals("top", top, table.topIndex);
    }

    /** Every field of both record stores, compared by value. */
    static void assertSameOptions(GameOptions want, GameOptions got) throws Exception {
        // getFields yields only public fields. Wrapping each value in a one-element Object[] lets
        // deepEquals compare arrays, nested ones included, by content and other values by equals.
        for (Field f : GameOptions.class.getFields()) {
            assertTrue(f.getName(), Arrays.deepEquals(new Object[] {f.get(want)}, new Object[] {f.get(got)}));
        }
    }

    static GameOptions nextStart() {
        // The record stores as the next start would load them, read into a new object so the
        // game's live data is not involved.
        GameOptions options = new GameOptions();
        ServerClient.loadGame(options);
        return options;
    }

    @Test
    public void a_dataListPagesAndClampsAtBothEnds() throws Exception {
        GameHarness.start();
        GameHarness.press(GameHarness.FIRE);
        // With nothing saved yet, the main menu's disabled flag is set.
        assertTrue("no record yet", GameHarness.screen().disabled);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(6, GameScreen.state);
        FanTable table = GameHarness.game().helper;
        assertEquals(80, table.count);
        assertEquals(MahjongHandScorer.fanNames[79], table.entries[79].name);
        // fanValues is indexed by the 1-based id, so row 79, id 80, reads fanValues[80].
        assertEquals(MahjongHandScorer.fanValues[80], table.entries[79].fan);
        // Up and Left at the first row stay there.
        key(UP);
        key(LEFT);
        assertTable(table, 0, 0);
        key(DOWN);
        key(DOWN);
        key(DOWN);
        key(DOWN);
        // Rows are shown in pages of 4, and top is the cursor rounded down to a page: cursor 4
        // gives top 4.
        assertTable(table, 4, 4);
        for (int i = 0; i < 25; i++) {
            key(RIGHT);
        }
        // Right moves a page of 4: 18 presses take the cursor from 4 to 76, and the rest stop
        // there.
        assertTable(table, 76, 76);
        for (int i = 0; i < 5; i++) {
            key(DOWN);
        }
        // Down stops at row 79, and top stays 76 since 79 is on that page.
        assertTable(table, 79, 76);
        key(LEFT);
        // Left from 79 gives 75, whose page starts at 72.
        assertTable(table, 75, 72);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(31, GameScreen.state);
        assertTrue(table.entries[75].description.length() > 0 && table.entries[75].tiles[0] != -1);
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals(6, GameScreen.state);
        for (int i = 0; i < 25; i++) {
            key(LEFT);
        }
        // Left only moves when a whole page of 4 fits, so it stops at 3, which is on page 0.
        assertTable(table, 3, 0);
        key(UP);
        key(UP);
        key(UP);
        key(UP);
        // From 3, three Ups reach 0, and the fourth stays there.
        assertTable(table, 0, 0);
        GameHarness.press(GameHarness.LEFT_SOFT);
        // Back from the data list returns to the main menu (4).
        assertEquals(4, GameScreen.state);
    }

    /** Wins a hand of the given total through the end-of-hand key, as case 26 sees it. */
    static void winHand(int totalFan, byte fan) throws Exception {
        MahjongGame game = GameHarness.game();
        game.phase = 3;
        game.resultCode = 0;
        game.evaluator.totalFan = totalFan;
        game.evaluator.resultSize = 1;
        game.evaluator.resultFans[0] = fan;
        game.evaluator.handSize = 14;
        Arrays.fill(game.evaluator.handTiles, 0, 14, fan);
        GameScreen.state = 26;
        key(FIRE);
        assertEquals(27, GameScreen.state);
    }

    @Test
    public void b_wonHandEntersTheLocalRankingAtItsRank() throws Exception {
        GameOptions data = GameHarness.screen().gameData;
        data.opponentPearls = 1000;
        // Ten wins of 100, 90, ..., 10 with fan bytes 1 to 10 fill the ten ranking rows in order.
        for (int i = 0; i < 10; i++) {
            winHand(100 - 10 * i, (byte) (i + 1));
        }
        // A 55 enters at row 5, between 60 and 50, and pushes the 10 off the board; a win entering
        // below the top leaves rankChanged false.
        GameScreen.rankChanged = false;
        winHand(55, (byte) 50);
        assertArrayEquals(new int[] {100, 90, 80, 70, 60, 55, 50, 40, 30, 20}, Arrays.copyOf(data.scoreHistory, 10));
        assertFalse(GameScreen.rankChanged);
        // Row 5 holds the new hand (byte 50), and row 6 holds the former row 5 (byte 6, total 50),
        // moved down one.
        assertEquals(50, data.nameBuffer[5][0]);
        assertEquals(6, data.nameBuffer[6][0]);
        assertEquals(1, data.levelHistory[5]);
        // A level of 1 and a status of 14, the evaluator's hand size.
        assertEquals(14, data.statusBuffer[5]);
        assertEquals(50, data.saveBuffer[5][13]);
        assertEquals(6, data.saveBuffer[6][13]);
        // A 120 enters at row 0, which sets rankChanged and pushes 20 off, so the last row becomes
        // 30.
        winHand(120, (byte) 60);
        assertTrue(GameScreen.rankChanged);
        assertEquals(120, data.scoreHistory[0]);
        assertEquals(30, data.scoreHistory[9]);

        // Ranking, Local: the board's rows and View; up from the first row wraps to the fifth.
        GameScreen.state = 4;
        GameHarness.screen().cursor = 3;
        GameHarness.press(GameHarness.FIRE);
        assertEquals(33, GameScreen.state);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(34, GameScreen.state);
        GameHarness.press(GameHarness.UP);
        GameHarness.paint();
        // Up from the first row wraps to the fifth, cursor 4.
        assertEquals(4, GameHarness.screen().cursor);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(45, GameScreen.state);
        GameHarness.paint();
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals(34, GameScreen.state);
        GameHarness.press(GameHarness.LEFT_SOFT);
        // Two Backs lead from the Local board (34) through the ranking menu (33) to the main menu
        // (4).
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals(4, GameScreen.state);
    }

    @Test
    public void c_systemSaveWritesBothStoresAndLoadReadsThemBack() throws Exception {
        GameScreen screen = GameHarness.screen();
        // The System tab (17). With nothing saved, its second item, Load, shows the message screen
        // (88) with returnState 22.
        screen.enterState((byte) 17);
        key(DOWN);
        key(FIRE);
        assertEquals(88, GameScreen.state);
        assertEquals("No data", 22, GameScreen.returnState);
        key(FIRE);
        assertEquals(17, GameScreen.state);

        GameOptions data = screen.gameData;
        // Every kind of field gets a value that is not its default, so a field that is not saved
        // or loaded shows up in the comparison.
        data.clientId = 77L;
        data.unlockedStage = 4;
        data.selectedSlot = 3;
        data.pearls = 41;
        data.opponentPearls = 9;
        data.stageNew[2] = false;
        data.stageCleared[5] = true;
        data.cardCounts[4] = 2;
        data.handCount = 17;
        data.fewestHands = 33;
        data.autoSave = false;
        key(FIRE);
        assertEquals(88, GameScreen.state);
        assertEquals("Saved", 21, GameScreen.returnState);
        // Once a record exists, the main menu's disabled flag is cleared.
        assertFalse(screen.disabled);
        key(FIRE);
        assertEquals(17, GameScreen.state);
        assertSameOptions(data, nextStart());
    }

    @Test
    public void d_newGameWithARecordAsksThenKeepsOnlyTheHandRecords() throws Exception {
        GameScreen.state = 4;
        GameHarness.screen().cursor = 0;
        GameHarness.press(GameHarness.FIRE);
        assertEquals(14, GameScreen.state);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(13, GameScreen.state);
        GameOptions data = GameHarness.screen().gameData;
        // New Game keeps the hand records (best score 120, fewest hands 33) but resets stage
        // progress and pearls.
        assertEquals(120, data.scoreHistory[0]);
        assertEquals(33, data.fewestHands);
        assertEquals(0, data.unlockedStage);
        assertEquals(0, data.pearls);
        // After New Game the disabled flag is set again.
        assertTrue(GameHarness.screen().disabled);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(5, GameScreen.state);
        assertEquals(0, GameHarness.screen().stage);
    }

    @Test
    public void e_loadAfterALoadAndSaveRestoresTheNewSaveAndReachesTheMap() throws Exception {
        GameScreen screen = GameHarness.screen();
        GameOptions data = screen.gameData;
        data.unlockedStage = 2;
        data.selectedSlot = 2;
        data.pearls = 20;
        screen.enterState((byte) 17);
        // The first Fire saves stage 2, and the second dismisses the Saved message.
        key(FIRE);
        key(FIRE);
        // Cleared in memory, so only Load can bring the 2 back.
        data.unlockedStage = 0;
        key(DOWN);
        key(FIRE);
        assertEquals(14, GameScreen.state);
        key(FIRE);
        assertEquals(5, GameScreen.state);
        // The map opens on the loaded unlocked stage, stage 2.
        assertEquals(2, screen.stage);
        assertEquals(2, data.unlockedStage);
        // Help from the main menu then returns to the main menu, not to the System tab.
        key(BACK);
        screen.cursor = 4;
        GameHarness.press(GameHarness.FIRE);
        assertEquals(10, GameScreen.state);
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals(4, GameScreen.state);

        // A second save after that load must replace both stores.
        data.unlockedStage = 6;
        data.selectedSlot = 6;
        data.fewestHands = 21;
        data.scoreHistory[0] = 130;
        screen.enterState((byte) 17);
        // A single Fire saves, and the Saved message is left on screen since the next step enters
        // state 4 directly.
        key(FIRE);
        GameOptions next = nextStart();
        assertEquals(6, next.unlockedStage);
        assertEquals(21, next.fewestHands);
        assertEquals(130, next.scoreHistory[0]);

        // Main menu Load Game restores stage, pearls, cards and progress and opens the map.
        data.unlockedStage = 0;
        data.pearls = 0;
        screen.enterState((byte) 4);
        screen.cursor = 1;
        // Load Game from the main menu (cursor 1) restores what the second save wrote and puts
        // both stage and subCursor on stage 6.
        GameHarness.press(GameHarness.FIRE);
        assertEquals(5, GameScreen.state);
        assertEquals(6, screen.stage);
        assertEquals(6, screen.subCursor);
        assertSameOptions(next, data);
    }

    @Test
    public void f_exitSaveAfterANewGameKeepsProgressThatLoadGameOpens() throws Exception {
        GameScreen screen = GameHarness.screen();
        // New Game's confirm (the menu offers Return in its place once the map was shown).
        screen.enterState((byte) 13);
        // Fire confirms New Game, and Back then returns to the main menu.
        key(FIRE);
        key(BACK);
        screen.cursor = 5;
        // Cursor 5 leads through the confirm (14) to state 11; the Fire there writes the stores
        // that nextStart reads.
        GameHarness.press(GameHarness.FIRE);
        assertEquals(14, GameScreen.state);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(11, GameScreen.state);
        GameHarness.press(GameHarness.FIRE);
        GameOptions next = nextStart();
        // The exit save kept the 130 best hand from test e.
        assertEquals(130, next.scoreHistory[0]);
        // The next start's Load Game opens the map on the first stage.
        screen.gameData = new GameOptions();
        // A new GameOptions is what the next start begins with. subCursor is set to 9 first, so
        // that the reset to 0 on entering 44 can be seen.
        screen.subCursor = 9;
        screen.enterState((byte) 44);
        assertEquals(5, GameScreen.state);
        assertEquals(0, screen.stage);
        assertEquals(0, screen.subCursor);
    }
}
