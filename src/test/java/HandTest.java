/*
 * Plays one stage-one Challenge on a single MIDlet across three tests that must run in name order,
 * because each starts where the previous one stopped. The first starts the game, walks from the
 * main menu to the map and into the Challenge, discards once, then presses Fire until the hand
 * ends and a new one is dealt. The second opens the in-hand menu of that new hand, and its last
 * step leaves the hand for the stage menu. The third goes back to the map and spends cards before
 * a hand. State is read and set directly, and private fields through GameHarness reflection.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A stage's Challenge, a hand played to its end, the menu in a hand and the cards before one. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HandTest {
    @Test
    public void a_challengeDealsAHandThatPlaysToItsEnd() throws Exception {
        // Only this test starts the MIDlet; b and c reuse the running game, so either run alone
        // fails.
        GameHarness.start();
        for (int i = 0; i < 3; i++) {
            GameHarness.press(GameHarness.FIRE); // main menu, New Game, intro -> map
        }
        GameScreen s = GameHarness.screen();
        // Marks stage 1 as already met with stage 2 unlocked, so Fire on the map opens the stage
        // menu (15) and Down then Fire picks Challenge (18).
        s.stage = 1;
        s.gameData.unlockedStage = 2;
        s.gameData.stageNew[0] = false;
        s.gameData.stageNew[1] = false;
        GameHarness.press(GameHarness.FIRE);
        assertEquals(15, GameScreen.state);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(18, GameScreen.state);
        assertEquals(50, s.gameData.opponentPearls);
        assertNotNull(GameHarness.canvas().labelTexts);
        // The 30-press cap ends the loop if the Challenge's lines never finish; the state check
        // that follows then fails.
        for (int i = 0; i < 30 && GameScreen.state == 18; i++) {
            GameHarness.press(GameHarness.FIRE);
        }
        MahjongGame g = GameHarness.game();
        // State 26 with phase 0, 13 hand tiles and a drawn tile is the player's turn, and Throw is
        // the last of its candidates.
        assertEquals(26, GameScreen.state);
        assertEquals(0, g.phase);
        assertEquals(13, g.handSize);
        assertTrue(g.drawnTile >= 0);
        assertEquals("Throw", g.candidates[g.candidateCount - 1].getActionName());

        // Left from the drawn tile reaches the last hand tile; Throw discards it and sorts the
        // drawn tile into the hand.
        s.gameData.pearls = 500;
        s.gameData.opponentPearls = 500;
        GameHarness.press(GameHarness.LEFT);
        // Cursor 12 is the last index of the 13-tile hand, one step left of the drawn tile.
        assertEquals(12, g.cursor);
        byte thrown = g.handTiles[12];
        byte drawn = g.drawnTile;
        GameHarness.press(GameHarness.FIRE);
        // The thrown tile sits at discards[0] because this is the first discard of the deal.
        assertEquals(thrown, g.discards[0]);
        int kept = 0;
        for (int i = 0; i < g.handSize; i++) {
            kept += g.handTiles[i] == drawn ? 1 : 0;
        }
        assertTrue(kept > 0);

        // Fire applies the first candidate every turn (a draw or a claim follows) until a result
        // or a drawn round's new deal.
        for (int i = 0; i < 80 && GameScreen.state == 26 && g.discardCount > 0; i++) {
            // Joins the wall total and the phase, so a press that neither takes a wall tile nor
            // moves the phase fails the check.
            String before = sum(GameHarness.counts("wallCounts")) + " " + g.phase;
            GameHarness.press(GameHarness.FIRE);
            assertNotEquals("fire did nothing", before, sum(GameHarness.counts("wallCounts")) + " " + g.phase);
        }
        if (GameScreen.state == 27) {
            int fan = g.evaluator.totalFan;
            assertTrue(fan > 0 && g.evaluator.resultSize > 0);
            // A win (resultCode 0) moves fan pearls from the opponent to the player, and a loss
            // moves them the other way. For example, 8 fan gives 508 and 492, which still sum to
            // 1000.
            assertEquals(g.resultCode == 0 ? 500 + fan : 500 - fan, s.gameData.pearls);
            assertEquals(1000, s.gameData.pearls + s.gameData.opponentPearls);
            GameHarness.press(GameHarness.FIRE);
        } else {
            // A drawn round has resultCode -1, and no pearls move.
            assertEquals(-1, g.resultCode);
            assertEquals(1000, s.gameData.pearls + s.gameData.opponentPearls);
        }
        // Both branches end on a fresh deal: state 26 with no discards.
        assertEquals(26, GameScreen.state);
        assertEquals(0, g.discardCount);
    }

    @Test
    public void b_menuShowsPearlsSpendsGodEyeAndQuits() throws Exception {
        GameScreen s = GameHarness.screen();
        GameHarness.press(GameHarness.RIGHT_SOFT);
        assertEquals(28, GameScreen.state);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(88, GameScreen.state);
        // The pearls screen (88) queues 26, so Fire returns to the hand.
        assertEquals(26, GameScreen.queuedAction);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(26, GameScreen.state);

        // A single card in slot 0 lets God Eye be spent; afterwards the slot is empty and the
        // opponent's hand is shown.
        s.gameData.cardCounts[0] = 1;
        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(26, GameScreen.state);
        assertEquals(0, s.gameData.cardCounts[0]);
        assertTrue(GameHarness.canvas().opponentHandShown);

        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.FIRE);
        // Quitting leaves the hand for the stage menu (15), which c then starts from.
        assertEquals(15, GameScreen.state);
    }

    @Test
    public void c_cardsBeforeAHand() throws Exception {
        GameScreen s = GameHarness.screen();
        MahjongGame g = GameHarness.game();
        // Goes back from the stage menu to the map, where challengeStageOne expects to start.
        GameHarness.press(GameHarness.LEFT_SOFT);
        // Slots 1 to 3 hold one card each, and slots 0 and 4 hold none.
        s.gameData.cardCounts = new byte[] {0, 1, 1, 1, 0};
        GameHarness.challengeStageOne();
        assertEquals(29, GameScreen.state);

        // Money God (slot 4) is empty.
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.RIGHT_SOFT);
        assertEquals(88, GameScreen.state);
        assertEquals(29, GameScreen.queuedAction);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(29, GameScreen.state);

        // Re-picking deals again.
        byte[] old = Arrays.copyOf(g.handTiles, 13);
        GameHarness.press(GameHarness.RIGHT_SOFT);
        assertEquals(0, s.gameData.cardCounts[1]);
        assertFalse(Arrays.equals(old, Arrays.copyOf(g.handTiles, 13)));

        // Changing Card: three swaps, each a new tile from the wall; the candidates follow the
        // hand, so a concealed Gang goes once one of its four tiles is swapped away.
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.RIGHT_SOFT);
        assertEquals(30, GameScreen.state);
        assertEquals(0, s.gameData.cardCounts[2]);
        // Four tiles of 4 put a concealed Gang ("An") first among the candidates, and cursor 0
        // aims the swap at one of those 4s.
        GameHarness.hand(20, 4, 4, 4, 4, 10, 12, 19, 22, 27, 28, 30, 31, 33);
        g.buildCandidates();
        assertEquals("An", g.candidates[0].getActionName());
        g.cursor = 0;
        // With no 4 left in the wall, a swap cannot draw a 4 back, so the hand keeps exactly
        // three.
        GameHarness.counts("wallCounts")[4] = 0;
        // Wall total before the swaps; each of the three swaps must take exactly one tile, and the
        // hand stays at 14.
        int wall = sum(GameHarness.counts("wallCounts"));
        GameHarness.press(GameHarness.FIRE);
        assertEquals(3, GameHarness.counts("handCounts")[4]);
        assertEquals("Throw", g.candidates[0].getActionName());
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(wall - 3, sum(GameHarness.counts("wallCounts")));
        assertEquals(14, sum(GameHarness.counts("handCounts")));
        // Fire after the third swap returns to the card list (29).
        GameHarness.press(GameHarness.FIRE);
        assertEquals(29, GameScreen.state);

        // Safety Card is kept for the hand; Next goes to the table.
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.RIGHT_SOFT);
        assertEquals(0, s.gameData.cardCounts[3]);
        assertEquals(3, GameHarness.field(GameScreen.class, "selectedSlot").get(s));
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals(26, GameScreen.state);
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0}, s.gameData.cardCounts);
    }

    /**
     * Adds each tile's count into an int, so totals above a byte's 127, such as a full wall, do
     * not wrap.
     */
    static int sum(byte[] counts) {
        int n = 0;
        for (byte c : counts) {
            n += c;
        }
        return n;
    }
}
