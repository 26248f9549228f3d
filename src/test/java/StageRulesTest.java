/*
 * Drives the running game through GameHarness key presses and direct field writes to check
 * stage-map moves, what a won or lost challenge does to stage, pearls, cards and unlocks, the
 * credits and fewest-hands record after the last stage, and where Help returns to. The tests share
 * one MIDlet and run in name order, so each begins on the screen the previous one left: a starts
 * the game, b and d finish challenges through endChallenge, and e begins on the main menu that c's
 * credits lead to.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Map moves, the stage rules after a challenge, the last stage's credits and record, in order on one MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StageRulesTest {
    /** Internal key codes left, right, up, down. */
    static final int[] KEYS = {-10001, -10002, -10003, -10004};

    /** Ends a challenge as the game does after a hand: state 27 with the given pearls, then a key. */
    static void endChallenge(int stage, int pearls, int leaderPearls) throws Exception {
        GameScreen s = GameHarness.screen();
        s.stage = stage;
        s.gameData.pearls = pearls;
        s.gameData.opponentPearls = leaderPearls;
        // Setting state 27 directly skips playing a hand, so the outcome comes only from the
        // pearls written above; a leader at 0 counts as a won stage and a player at 0 as a lost
        // one.
        GameScreen.state = 27;
        GameHarness.press(GameHarness.FIRE);
        assertEquals(16, GameScreen.state);
        StageTest.talk();
    }

    @Test
    public void a_mapMovesOnlyAlongItsPathsToUnlockedStages() throws Exception {
        GameHarness.start();
        GameScreen s = GameHarness.screen();
        // Splash, then New Game from the main menu, then the intro, which lands on the map (state
        // 5).
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(5, GameScreen.state);
        // From each stage: the stage reached by left, right, up, down; 5 sits where 7 appears
        // once stage 6 is cleared.
        int[][] moves = {{0, 0, 1, 0}, {3, 2, 4, 0}, {1, 2, 2, 2}, {3, 1, 3, 3}, {4, 4, 5, 1}, {6, 5, 5, 4}, {6, 5, 6, 6}, {6, 7, 7, 4}};
        // With every stage unlocked, only the map's paths limit a move.
        s.gameData.unlockedStage = 7;
        for (int cleared = 0; cleared < 2; cleared++) {
            s.gameData.stageCleared[6] = cleared == 1;
            // Up from stage 4 and right from stage 6 lead to 5 before stage 6 is cleared and to 7
            // after it: 5 + 2 * 1 = 7.
            moves[4][2] = moves[6][1] = 5 + 2 * cleared;
            for (int from = 0; from < 8; from++) {
                for (int k = 0; k < 4; k++) {
                    // The stage is reset before each key so that every table entry is checked from
                    // its own starting stage.
                    s.stage = from;
                    s.handleKey(KEYS[k], 0);
                    assertEquals("from " + from + " key " + k, moves[from][k], s.stage);
                }
            }
        }
        s.gameData.unlockedStage = 2;
        s.stage = 1;
        // With only stages up to 2 unlocked, up (to 4) and left (to 3) from stage 1 leave it in
        // place, while right reaches the unlocked stage 2.
        s.handleKey(-10003, 0);
        s.handleKey(-10001, 0);
        assertEquals(1, s.stage);
        s.handleKey(-10002, 0);
        assertEquals(2, s.stage);
        assertEquals(5, GameScreen.state);
    }

    @Test
    public void b_wonChallengeAdvancesAndLostOneGoesBackToStageZero() throws Exception {
        GameScreen s = GameHarness.screen();
        s.gameData.stageNew[1] = s.gameData.stageNew[4] = false; // stages 1 and 4 visited
        s.gameData.unlockedStage = 2;
        // The leader has no pearls left, so stage 1 is won: the map moves on to stage 3 and
        // unlocks it.
        endChallenge(1, 70, 0);
        assertEquals(5, GameScreen.state);
        assertEquals(3, s.stage);
        assertEquals(3, s.gameData.unlockedStage);
        s.gameData.unlockedStage = 4;
        s.gameData.cardCounts = new byte[] {1, 2, 0, 0, 3};
        // With no pearls the stage is lost: back to stage 0 with 20 pearls and no cards, while
        // stages already unlocked stay unlocked.
        endChallenge(4, 0, 250);
        assertEquals(5, GameScreen.state);
        assertEquals(0, s.stage);
        assertEquals(4, s.gameData.unlockedStage);
        assertEquals(20, s.gameData.pearls);
        assertArrayEquals(new byte[5], s.gameData.cardCounts);
    }

    @Test
    public void c_clearingTheLastStageShowsTheCreditsAndKeepsTheHandCount() throws Exception {
        GameScreen s = GameHarness.screen();
        s.gameData.unlockedStage = 7;
        s.gameData.handCount = 4;
        s.stage = 7;
        GameHarness.press(GameHarness.FIRE);
        StageTest.talk();
        // The first visit goes straight into the challenge against the leader's 500 pearls.
        assertEquals(26, GameScreen.state);
        assertEquals(500, s.gameData.opponentPearls);
        MahjongGame game = GameHarness.game();
        // Phase 3 with result 0 and 600 fan stands for a won hand; the leader loses at most the
        // 500 pearls held, so they end at 0.
        game.phase = 3;
        game.resultCode = 0;
        game.evaluator.totalFan = 600;
        GameHarness.press(GameHarness.FIRE);
        assertEquals(27, GameScreen.state);
        assertEquals(0, s.gameData.opponentPearls);
        GameHarness.press(GameHarness.FIRE);
        StageTest.talk();
        assertEquals(39, GameScreen.state);
        // handCount was 4 before this hand and the record reads 5, so the finished hand is
        // counted.
        assertEquals(5, s.gameData.fewestHands);
        assertTrue(GameScreen.recordChanged);
        // The credits scroll with down and up; the left soft key (Menu) leaves them.
        GameHarness.press(GameHarness.DOWN);
        assertEquals(1, s.subCursor);
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(39, GameScreen.state);
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals(4, GameScreen.state);
    }

    @Test
    public void d_moreHandsDoNotReplaceTheRecord() throws Exception {
        GameScreen s = GameHarness.screen();
        // Cleared first so that the assertion below shows only whether this challenge changed the
        // record.
        GameScreen.recordChanged = false;
        s.gameData.handCount = 8;
        // A second win of stage 7 after 8 hands is worse than the record of 5, which stays.
        endChallenge(7, 900, 0);
        assertEquals(39, GameScreen.state);
        assertEquals(5, s.gameData.fewestHands);
        assertFalse(GameScreen.recordChanged);
    }

    @Test
    public void e_helpOpenedFromTheMainMenuReturnsThereAfterTheSystemTabsHelp() throws Exception {
        GameScreen s = GameHarness.screen();
        GameHarness.press(GameHarness.LEFT_SOFT);
        // After progress, item 0 of the main menu is Return, so the first FIRE goes back to the
        // map on stage 7 and the second opens its tabs.
        s.cursor = 0;
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.FIRE);
        // The cleared last stage has no Challenge tab.
        assertEquals(15, GameScreen.state);
        GameHarness.press(GameHarness.DOWN);
        // There is no tab below, so the cursor stays on the first one.
        assertEquals(0, s.subCursor);
        GameHarness.press(GameHarness.RIGHT);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(10, GameScreen.state);
        GameHarness.press(GameHarness.LEFT_SOFT);
        // Help opened from the system tab goes back to that tab (17), not to the main menu.
        assertEquals(17, GameScreen.state);
        GameHarness.press(GameHarness.LEFT_SOFT);
        GameHarness.press(GameHarness.LEFT_SOFT);
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals(4, GameScreen.state);
        // Item 4 is Help, the item StartTest reaches with two UP presses from 0; this time Help
        // closes back to the main menu.
        s.cursor = 4;
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals(4, GameScreen.state);
    }
}
