import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.font.BitmapFont;

/** The game's BitmapFont draws its wide (CJK and full-width) glyphs as well as the English ones. */
public class FontTest {
    @BeforeClass
    public static void startGame() throws Exception {
        GameHarness.start();
    }

    /** Whether any pixel in columns from..to-1 of the image has the colour. */
    static boolean inked(Image image, int from, int to, int rgb) {
        // Only the top 12 rows are read, the height the font was built with; the array is
        // row-major, so i % width is the column.
        int[] pixels = new int[image.getWidth() * 12];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), 12);
        for (int i = 0; i < pixels.length; i++) {
            int x = i % image.getWidth();
            // getRGB returns ARGB, so alpha is masked off before comparing with a plain RGB value.
            if (x >= from && x < to && (pixels[i] & 0xffffff) == rgb) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void wideGlyphsAreDrawnAloneAndAmongEnglish() {
        // A font of its own, loaded as the game loads textRenderer, so the game's painting can't
        // change its colour mid-test.
        BitmapFont font = new BitmapFont(12);
        font.loadIndex();
        font.setColor(0x0000ff);
        Image label = Image.createImage(24, 12);
        // Anchor 20 is TOP|LEFT; two wide glyphs at 12 px each fill the 24 px image.
        font.drawString(label.getGraphics(), "\u63db\u724c", 0, 0, 20);
        assertTrue(inked(label, 0, 12, 0x0000ff));
        assertTrue(inked(label, 12, 24, 0x0000ff));

        // "Card" takes 4 cells of 6 px, the full-width colon 12 px, then "use".
        Image mixed = Image.createImage(54, 12);
        // Worked cells: "Card" 4 × 6 = 0..24, colon 24..36, "use" 3 × 6 = 36..54.
        font.drawString(mixed.getGraphics(), "Card\uff1ause", 0, 0, 20);
        assertTrue(inked(mixed, 0, 24, 0x0000ff));
        assertTrue(inked(mixed, 24, 36, 0x0000ff));
        assertTrue(inked(mixed, 36, 54, 0x0000ff));
    }
}
