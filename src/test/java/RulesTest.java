import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Candidate rules, the drawn round, pearl caps, the two cards on a result and a stage's outcome. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RulesTest {
    /**
     * Thirteen different tiles with no win among them: a hand that can only discard.
     */
    private static final int[] JUNK = {0, 4, 8, 9, 13, 17, 18, 22, 26, 27, 28, 29, 30};
    /**
     * A concealed hand that wins on 13; the winning 13 pairs with the one already held.
     */
    private static final int[] WAITS_ON_13 = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13};

    @Test
    public void a_candidates() throws Exception {
        GameHarness.start();
        for (int i = 0; i < 3; i++) {
            GameHarness.press(GameHarness.FIRE);
        }
        GameHarness.screen().gameData.cardCounts[0] = 1;
        GameHarness.challengeStageOne();
        // A God-Eye card alone goes straight to the table, with the candidate list shown.
        assertEquals(26, GameScreen.state);
        assertTrue(GameHarness.canvas().drawEnabled);

        // Chow shapes stay inside one suit (Chi shows its lowest tile); none on honours.
        assertEquals("Chi3 Chi1 Chi2 Pass", claims(3, 1, 2, 4, 5, 13, 17, 22, 26, 30, 31, 32, 33, 33));
        // 8 ends its suit, so 9 and 10 cannot join it: only 6-7-8.
        assertEquals("Chi6 Pass", claims(8, 6, 7, 9, 10, 13, 17, 22, 26, 30, 31, 32, 33, 33));
        // 9 starts a suit, so only 9-10-11.
        assertEquals("Chi9 Pass", claims(9, 7, 8, 10, 11, 13, 17, 22, 26, 30, 31, 32, 33, 33));
        assertEquals("Pass", claims(28, 1, 5, 13, 17, 22, 26, 27, 29, 30, 31, 32, 33, 33));
        assertEquals("Gang Peng Pass", claims(20, 1, 5, 13, 17, 20, 20, 20, 22, 26, 30, 31, 33, 33));
        assertEquals("Peng Pass", claims(20, 1, 5, 13, 17, 20, 20, 24, 26, 30, 31, 32, 33, 33));

        MahjongGame g = GameHarness.game();
        g.phase = 0;
        // Four 4s in hand give a concealed Gang, offered first.
        GameHarness.hand(20, 4, 4, 4, 4, 10, 12, 19, 22, 27, 28, 30, 31, 33);
        g.buildCandidates();
        assertEquals("An", g.candidates[0].getActionName());
        // Added Gang on an exposed Peng, with the drawn tile (-1) or the hand tile's index.
        g.tripletMelds[0] = 7;
        g.pungCount = 1;
        GameHarness.hand(7, 0, 4, 8, 9, 13, 17, 18, 22, 26, 27);
        g.buildCandidates();
        assertEquals(7, g.candidates[0].action);
        assertEquals(-1, g.candidates[0].tiles[2]);
        GameHarness.hand(33, 0, 4, 7, 9, 13, 17, 18, 22, 26, 27);
        g.buildCandidates();
        // The 7 sits at index 2 of 0, 4, 7, …
        assertEquals(2, g.candidates[0].tiles[2]);

        // With four Pengs, the added Gang moves the fourth one to the Gangs and draws again.
        g.tripletMelds = new byte[] {10, 11, 12, 2};
        g.pungCount = 4;
        GameHarness.hand(5, 2);
        g.buildCandidates();
        assertEquals(7, g.candidates[0].action);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(3, g.pungCount);
        assertEquals(1, g.kongCount);
        assertEquals(2, g.kongMelds[0]);
        assertEquals(0, g.phase);
        assertTrue(g.drawnTile >= 0);
        g.pungCount = 0;
        g.kongCount = 0;

        // The same for the computer: its draw upgrades the fourth Peng, then it draws again.
        aux(30);
        g.opponentPungCount = 4;
        g.opponentPungs = new byte[] {10, 11, 12, 2};
        // The wall holds only 2 and 31, the tiles the stubbed random hands out.
        GameHarness.counts("wallCounts")[2] = 1;
        GameHarness.counts("wallCounts")[31] = 1;
        GameHarness.field(MahjongGame.class, "lastDiscard").set(g, (byte) -1);
        java.lang.reflect.Field random = GameHarness.field(MahjongGame.class, "random");
        Object dealer = random.get(null);
        // Only the no-argument nextInt is overridden: first 2, then 31.
        random.set(null, new java.util.Random() {
            private int draws;

            public int nextInt() {
                return draws++ == 0 ? 2 : 31;
            }
        });
        g.playComputerTurn();
        // Restored at once so later deals use the real generator.
        random.set(null, dealer);
        assertEquals(3, g.opponentPungCount);
        assertEquals(1, g.opponentKongCount);
        assertEquals(2, g.opponentKongs[0]);
        assertEquals(1, g.phase);
        g.opponentPungCount = 0;
        g.opponentKongCount = 0;
    }

    @Test
    public void b_roundIsDrawnAfterTwentyDiscards() throws Exception {
        MahjongGame g = GameHarness.game();
        GameOptions data = GameHarness.screen().gameData;
        int hands = data.handCount;
        g.phase = 0;
        // Both counters sit one short of twenty.
        g.discardCount = 19;
        g.turnCount = 19;
        GameHarness.hand(31, JUNK);
        aux(1, 5, 10, 14, 19, 23, 27, 28, 29, 30, 31, 32, 33);
        g.buildCandidates();
        GameHarness.press(GameHarness.FIRE);
        // The computer's 20th discard ends the round; the next hand is dealt at once.
        assertEquals(26, GameScreen.state);
        assertEquals(-1, g.resultCode);
        assertEquals(0, g.discardCount);
        assertEquals(0, g.turnCount);
        assertEquals(hands + 1, data.handCount);
    }

    @Test
    public void c_pearlCapsCardsAndStageOutcome() throws Exception {
        GameScreen s = GameHarness.screen();
        MahjongGame g = GameHarness.game();
        s.gameData.pearls = 20;
        s.gameData.opponentPearls = 500;
        win();
        int fan = g.evaluator.totalFan;
        int listed = 0;
        for (int i = 0; i < g.evaluator.resultSize; i++) {
            listed += MahjongHandScorer.fanValues[g.evaluator.resultFans[i]];
        }
        // The total must equal the sum of the listed fans.
        assertEquals(fan, listed);
        assertEquals(20 + fan, s.gameData.pearls);
        assertEquals(500 - fan, s.gameData.opponentPearls);

        // Money God doubles the next win.
        s.gameData.cardCounts = new byte[] {0, 0, 0, 1, 1};
        GameHarness.press(GameHarness.FIRE);
        assertEquals(29, GameScreen.state);
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.press(GameHarness.LEFT_SOFT);
        win();
        // 20 + fan from the first win + 2 × fan from this doubled one.
        assertEquals(20 + 3 * fan, s.gameData.pearls);

        // Safety halves the next loss.
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.RIGHT_SOFT);
        GameHarness.press(GameHarness.LEFT_SOFT);
        lose();
        // Integer halving: a total of 9 costs 4.
        int lost = g.evaluator.totalFan / 2;
        assertEquals(20 + 3 * fan - lost, s.gameData.pearls);
        assertEquals(500 - 3 * fan + lost, s.gameData.opponentPearls);

        // A loss takes at most the player's pearls; at none the stage is lost: stage 0, 20
        // pearls and no cards.
        GameHarness.press(GameHarness.FIRE);
        s.gameData.pearls = 1;
        // Two cards held, to show that a lost stage clears them.
        s.gameData.cardCounts[0] = 2;
        int leader = s.gameData.opponentPearls;
        lose();
        assertEquals(0, s.gameData.pearls);
        // Only the one pearl held moves to the leader.
        assertEquals(leader + 1, s.gameData.opponentPearls);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(16, GameScreen.state);
        StageTest.talk();
        assertEquals(5, GameScreen.state);
        assertEquals(0, s.stage);
        assertEquals(20, s.gameData.pearls);
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0}, s.gameData.cardCounts);

        // A win takes at most the leader's pearls; at none the stage is won and stage 3 opens.
        GameHarness.challengeStageOne();
        s.gameData.opponentPearls = 5;
        win();
        // Only the leader's 5 pearls move: 20 + 5.
        assertEquals(25, s.gameData.pearls);
        assertEquals(0, s.gameData.opponentPearls);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(16, GameScreen.state);
        StageTest.talk();
        assertEquals(5, GameScreen.state);
        assertEquals(3, s.stage);
        assertEquals(3, s.gameData.unlockedStage);
    }

    /** The candidates offered on the computer's discard while holding these tiles. */
    private static String claims(int discard, int... tiles) throws Exception {
        MahjongGame g = GameHarness.game();
        // -1 means no drawn tile; the hand holds just these.
        GameHarness.hand(-1, tiles);
        g.phase = 1;
        // Phase 1 with a pending discard is when the player may claim it.
        GameHarness.field(MahjongGame.class, "pendingDiscard").set(g, (byte) discard);
        g.buildCandidates();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < g.candidateCount; i++) {
            PlayerAction a = g.candidates[i];
            // Chi (action 2) carries the lowest tile of its shape in extraTile.
            names.append(i > 0 ? " " : "").append(a.getActionName()).append(a.action == 2 ? "" + a.extraTile : "");
        }
        return names.toString();
    }

    /** The computer's hand, with no melds. */
    private static void aux(int... tiles) throws Exception {
        MahjongGame g = GameHarness.game();
        byte[] counts = GameHarness.counts("auxCounts");
        // Cleared first, so tiles from an earlier hand do not linger in the counts.
        java.util.Arrays.fill(counts, (byte) 0);
        for (int i = 0; i < tiles.length; i++) {
            g.auxHand[i] = (byte) tiles[i];
            counts[tiles[i]]++;
        }
        g.auxHandSize = (byte) tiles.length;
        g.opponentChowCount = g.opponentPungCount = g.opponentKongCount = g.opponentConcealedKongCount = 0;
    }

    /** The player wins on a self-drawn 13 (two of them make the pair). */
    private static void win() throws Exception {
        MahjongGame g = GameHarness.game();
        g.phase = 0;
        GameHarness.hand(13, WAITS_ON_13);
        g.buildCandidates();
        assertEquals("Woo", g.candidates[0].getActionName());
        GameHarness.press(GameHarness.FIRE);
        assertEquals(27, GameScreen.state);
        assertEquals(0, g.resultCode);
    }

    /** The player throws the 13 the computer waits on. */
    private static void lose() throws Exception {
        MahjongGame g = GameHarness.game();
        g.phase = 0;
        GameHarness.hand(13, JUNK);
        aux(WAITS_ON_13);
        g.buildCandidates();
        GameHarness.press(GameHarness.FIRE);
        assertEquals(27, GameScreen.state);
        assertEquals(1, g.resultCode);
    }
}
