/*
 * Plays start-up on one MIDlet in name order: splash to main menu, both Help pages, New Game
 * through the intro to the map and back, then Exit with its confirmation. Each test continues from
 * the screen the last one left, so none can run alone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Start-up, New Game, Help and Exit, played in order on one running MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @Test
    public void a_splashThenMainMenuWithLoadGreyed() throws Exception {
        GameHarness.start();
        GameHarness.press(GameHarness.FIRE);
        assertEquals(4, GameScreen.state);
        // No record yet: Load Game is disabled and the cursor skips it.
        assertTrue(GameHarness.screen().disabled);
        // Load Game (item 1) is disabled, so DOWN from 0 jumps to 2 and UP returns to 0.
        GameHarness.press(GameHarness.DOWN);
        assertEquals(2, GameHarness.screen().cursor);
        GameHarness.press(GameHarness.UP);
        assertEquals(0, GameHarness.screen().cursor);
    }

    @Test
    public void b_helpShowsBothPagesAndReturns() throws Exception {
        // Two UP presses from item 0 wrap round the menu to Help.
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(10, GameScreen.state);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(40, GameScreen.state);
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals(10, GameScreen.state);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(41, GameScreen.state);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals(4, GameScreen.state);
    }

    @Test
    public void c_newGameShowsIntroThenMap() throws Exception {
        GameHarness.screen().cursor = 0;
        GameHarness.press(GameHarness.FIRE);
        assertEquals(13, GameScreen.state);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(5, GameScreen.state);
        // Once a game is under way, the first main-menu item reads Return.
        assertEquals("Return", GameCanvas.mainMenuItems[0]);
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals(4, GameScreen.state);
    }

    @Test
    public void d_exitAfterProgressAsksThenDestroysTheMidlet() throws Exception {
        MIDlet game = MahjongGame.midlet;
        // Item 5 is Exit; with progress made it first asks for confirmation (state 14), and the
        // MIDlet stays current until the left soft key is pressed on screen 11.
        GameHarness.screen().cursor = 5;
        GameHarness.press(GameHarness.FIRE);
        assertEquals(14, GameScreen.state);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(11, GameScreen.state);
        assertSame(game, MIDletBridge.getCurrentMIDlet());
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
    }
}
