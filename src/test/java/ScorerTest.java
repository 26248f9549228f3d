import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/** The shipped Fan.png through MahjongHandScorer.scoreHand, called the way MahjongGame calls it. */
public class ScorerTest {
    /**
     * Four empty meld slots, passed where the meld count is zero.
     */
    private static final byte[] NONE = new byte[4];
    private static final int[] NO_MELDS = {};

    @BeforeClass
    public static void loadFanTable() throws Exception {
        MahjongHandScorer.loadTables(ScorerTest.class.getResourceAsStream("/Fan.png"));
    }

    /** Tiles may repeat; self-draw (mode bit 0 clear) counts the winning tile in the hand. */
    private static byte[] counts(int... tiles) {
        byte[] counts = new byte[34];
        for (int tile : tiles) {
            counts[tile]++;
        }
        return counts;
    }

    private static byte[] melds(int... tiles) {
        // Always four slots; unused ones stay 0.
        byte[] melds = new byte[4];
        for (int i = 0; i < tiles.length; i++) {
            melds[i] = (byte) tiles[i];
        }
        return melds;
    }

    private static MahjongHandScorer score(byte[] counts, int win, int mode, int[] chows, int[] pungs, int expectedTotal, int... expectedFans) {
        MahjongHandScorer scorer = new MahjongHandScorer();
        // Seeded, so any random choice inside the scorer repeats on every run.
        scorer.setRandom(new Random(1));
        assertTrue(scorer.scoreHand(counts, (byte) win, (byte) mode, (byte) chows.length, (byte) pungs.length, (byte) 0, (byte) 0,
                melds(chows), melds(pungs), NONE, NONE));
        byte[] fans = Arrays.copyOf(scorer.resultFans, scorer.resultSize);
        // Sorted because only which fans are listed is checked, not their order; repeats stay in.
        Arrays.sort(fans);
        byte[] expected = new byte[expectedFans.length];
        for (int i = 0; i < expected.length; i++) {
            expected[i] = (byte) expectedFans[i];
        }
        assertArrayEquals(expected, fans);
        assertEquals(expectedTotal, scorer.totalFan);
        return scorer;
    }

    @Test
    public void knownHandsScoreTheirMcrFans() {
        // Thirteen orphans on a discard.
        score(counts(0, 8, 9, 17, 18, 26, 27, 28, 29, 30, 31, 32, 33), 0, 1, NO_MELDS, NO_MELDS, 88, 7);
        // Seven pairs on a discard.
        score(counts(0, 0, 2, 2, 13, 13, 15, 15, 19, 19, 21, 21, 31), 31, 1, NO_MELDS, NO_MELDS, 24, 19);
        // Full flush won by self-draw: full flush, pure straight, self-drawn, all chows.
        score(counts(0, 1, 1, 2, 2, 3, 3, 4, 5, 5, 5, 6, 7, 8), 3, 0, NO_MELDS, NO_MELDS, 46, 22, 28, 56, 63);
        // A plain hand with a claimed chow scores only the no-fan win.
        score(counts(4, 5, 6, 15, 16, 19, 20, 21, 27, 27), 14, 1, new int[] {0}, NO_MELDS, 8, 43);
    }

    @Test
    public void excludedFanIsNotCountedAndRepeatedFanIsListedPerOccurrence() {
        // Big three dragons (red claimed): dragon pungs are not counted on top of it.
        score(counts(0, 1, 2, 17, 17, 32, 32, 32, 33, 33), 33, 1, NO_MELDS, new int[] {31}, 93, 2, 55, 75);
        // Two claimed terminal pungs: the pung of terminals fan is listed twice.
        score(counts(5, 6, 7, 10, 11, 12, 22), 22, 1, NO_MELDS, new int[] {0, 26}, 4, 73, 73, 76, 79);
    }

    @Test
    public void eachReadingIsScoredAloneAndKeepsToItsOwnTiles() {
        // 77m as the pair gives mixed shifted chows; the 44m reading's mixed double chow stays out.
        score(counts(3, 3, 4, 4, 5, 5, 6, 13, 14, 15, 20, 21, 22), 6, 1, NO_MELDS, NO_MELDS, 14, 50, 62, 63, 68, 69, 79);
        // The claimed 1m goes into its pung, not into 2-3-4m: two concealed pungs, not three.
        score(counts(0, 0, 1, 2, 3, 13, 13, 13, 15, 15, 15, 26, 26), 0, 1, NO_MELDS, NO_MELDS, 6, 62, 66, 73, 76);
        // Consecutive pairs from 5m to 2p are seven pairs, not seven shifted pairs.
        score(counts(4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10), 10, 1, NO_MELDS, NO_MELDS, 26, 19, 75, 76);
    }

    @Test
    public void incompleteHandIsNoWinAndTheIsolatedTileIsDiscarded() {
        MahjongHandScorer scorer = new MahjongHandScorer();
        scorer.setRandom(new Random(1));
        assertFalse(scorer.scoreHand(counts(0, 1, 2, 3, 4, 5, 15, 16, 17, 20, 22, 27, 27), (byte) 26, (byte) 1,
                (byte) 0, (byte) 0, (byte) 0, (byte) 0, NONE, NONE, NONE, NONE));
        // A hand that does not win lists no fans.
        assertEquals(0, scorer.resultSize);
        // 1-2-3, 5-6 and 4-5-6 of the suits, 7-8-9 dots, an East pair and a lone West.
        assertEquals(29, scorer.chooseDiscard(counts(0, 1, 2, 4, 5, 12, 13, 14, 24, 25, 26, 27, 27, 29)));
    }
}
