import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** New Game, the first visits of stages 0-2, the stage tabs and the trade shop, in order on one MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StageTest {
    /** Plays a conversation (16 or 18) one line per key; the key after the last line completes it. */
    static void talk() throws Exception {
        int lines = GameHarness.canvas().labelTexts.length;
        for (int i = 1; i < lines; i++) {
            GameHarness.press(GameHarness.FIRE);
            assertEquals(i, GameHarness.screen().subCursor);
        }
        // Only conversations are played through this helper.
        assertTrue(GameScreen.state == 16 || GameScreen.state == 18);
        // Drawing the last line locks the lines, so the next key completes the conversation.
        GameHarness.waitFor(() -> GameHarness.screen().inputLocked, 3000);
        GameHarness.press(GameHarness.FIRE);
    }

    @Test
    public void a_newGameFirstVisitsOfStagesZeroToTwo() throws Exception {
        GameHarness.start();
        GameScreen s = GameHarness.screen();
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(5, GameScreen.state);
        // Stage 1 is not unlocked yet, so the map stays on 0.
        GameHarness.press(GameHarness.UP); // stage 1 is still locked
        assertEquals(0, s.stage);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(16, GameScreen.state);
        talk();
        // Stage 0's first conversation moves on to stage 1 and unlocks it.
        assertEquals(5, GameScreen.state);
        assertEquals(1, s.stage);
        assertEquals(1, s.gameData.unlockedStage);
        // A first visit opens the conversation directly, without the stage menu.
        GameHarness.press(GameHarness.FIRE);
        assertEquals(16, GameScreen.state);
        talk();
        // Stage 1's gives 20 pearls, unlocks stage 2 and stays on the stage menu.
        assertEquals(15, GameScreen.state);
        assertEquals(20, s.gameData.pearls);
        assertEquals(2, s.gameData.unlockedStage);
        // Stage 1 has Challenge below Conversation but no Trade beside it.
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.RIGHT);
        // Challenge is tab 2. With no Trade tab (3) beside it, Right leaves the cursor on 2.
        assertEquals(2, s.subCursor);
        GameHarness.press(GameHarness.LEFT_SOFT);
        GameHarness.press(GameHarness.RIGHT);
        // Stage 1's right path leads to stage 2, which is now unlocked.
        assertEquals(2, s.stage);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(16, GameScreen.state);
        talk();
        // Stage 2's gives a God-Eye card; its fourth tab is Trade.
        assertEquals(15, GameScreen.state);
        assertEquals(1, s.gameData.cardCounts[0]);
        GameHarness.press(GameHarness.RIGHT);
        GameHarness.press(GameHarness.DOWN);
        // Right then Down reaches tab 3, Trade, which opens the shop in state 19.
        assertEquals(3, s.subCursor);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(19, GameScreen.state);
    }

    @Test
    public void b_tradeBuysAtBaseCostsAndSellsAtReverseCosts() throws Exception {
        GameScreen s = GameHarness.screen();
        // The digit key sets the quantity to 3. After Down, the trade acts on card 1.
        GameHarness.press('3');
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(14, GameScreen.state);
        // The confirmation queues 25, the purchase, which the next Fire carries out.
        assertEquals(25, GameScreen.queuedAction);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(19, GameScreen.state);
        assertArrayEquals(new byte[] {1, 3, 0, 0, 0}, s.gameData.cardCounts);
        // Three cards at 4 each: 20 - 12 = 8.
        assertEquals(20 - 3 * 4, s.gameData.pearls);
        GameHarness.press(GameHarness.RIGHT);
        GameHarness.press('2');
        // The right soft key both asks and confirms, as Fire does.
        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.press(GameHarness.RIGHT_SOFT);
        assertEquals(19, GameScreen.state);
        assertArrayEquals(new byte[] {1, 1, 0, 0, 0}, s.gameData.cardCounts);
        // Selling two at 2 each: 8 + 4 = 12.
        assertEquals(8 + 2 * 2, s.gameData.pearls);
    }

    @Test
    public void c_tradeThatCannotBePaidShowsItsNotice() throws Exception {
        GameScreen s = GameHarness.screen();
        // Selling two cards of the one held.
        GameHarness.press('2');
        GameHarness.press(GameHarness.FIRE);
        assertEquals(14, GameScreen.state);
        // A trade that cannot be made queues 19, a plain return to the shop, instead of the trade.
        assertEquals(19, GameScreen.queuedAction);
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals(19, GameScreen.state);
        // Buying nine at 4 with 12 pearls; then three, which costs all 12.
        GameHarness.press(GameHarness.LEFT);
        // Nine at 4 each is 36, more than the 12 held.
        GameHarness.press('9');
        GameHarness.press(GameHarness.RIGHT_SOFT);
        assertEquals(19, GameScreen.queuedAction);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(19, GameScreen.state);
        // The refused purchase changes neither the cards nor the pearls.
        assertArrayEquals(new byte[] {1, 1, 0, 0, 0}, s.gameData.cardCounts);
        assertEquals(12, s.gameData.pearls);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press('3');
        GameHarness.press(GameHarness.FIRE);
        assertEquals(25, GameScreen.queuedAction);
        // Three at 4 each costs exactly the 12 held, and a cost equal to the pearls is allowed.
        GameHarness.press(GameHarness.FIRE);
        assertArrayEquals(new byte[] {1, 4, 0, 0, 0}, s.gameData.cardCounts);
        assertEquals(0, s.gameData.pearls);
        GameHarness.press(GameHarness.LEFT_SOFT);
        // The left soft key leaves the shop for the stage menu.
        assertEquals(15, GameScreen.state);
    }
}
