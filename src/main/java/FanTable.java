/*
 * Loads fan entries from a bundled resource read as a data stream, an int count followed by each
 * entry's UTF description and length-prefixed tile bytes, and tracks a cursor over them with a
 * window of visibleRows rows starting at topIndex. clampScroll keeps the cursor below count and
 * moves topIndex so the cursor stays inside that window.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FanTable {
    int visibleRows;
    int topIndex;
    int cursor;
    FanEntry[] entries;
    int count;

    public FanTable() {
        this.visibleRows = 4;
        this.topIndex = 0;
        this.cursor = 0;
        this.entries = new FanEntry[80];
        // Count starts at the array capacity of 80 until loadEntries replaces it with the count
        // read from the resource.
        this.count = 80;
    }

    final void clampScroll() {
        if (this.cursor < this.topIndex) {
            this.topIndex = this.cursor;
        }
        if (this.cursor >= this.count) {
            this.cursor = this.count - 1;
        }
        // A cursor past the last visible row becomes the new top row: with visibleRows 4, topIndex
        // 0 and cursor 4, topIndex becomes 4.
        if (this.cursor >= this.topIndex + this.visibleRows) {
            this.topIndex = this.cursor;
        }
    }

    /**
     * Entry ids are 1-based: entry n takes fanValues[n + 1] but fanNames[n].
     */
    private static void readEntry(final DataInputStream dataInputStream, final int n, final FanEntry fanEntry) throws IOException {
        fanEntry.index = (byte) (n + 1);
        fanEntry.fan = MahjongHandScorer.fanValues[n + 1];
        fanEntry.name = MahjongHandScorer.fanNames[n];
        fanEntry.description = dataInputStream.readUTF();
        final byte b = dataInputStream.readByte();
        for (int i = 0; i < b; ++i) {
            fanEntry.tiles[i] = dataInputStream.readByte();
        }
    }

    public final void loadEntries() throws IOException {
        final InputStream inputStream = new DataInputStream(this.getClass().getResourceAsStream("/FanShow.png"));
        final DataInputStream dataInputStream = new DataInputStream(inputStream);
        this.count = dataInputStream.readInt();
        for (int i = 0; i < this.count; ++i) {
            this.entries[i] = new FanEntry();
            readEntry(dataInputStream, i, this.entries[i]);
        }
        inputStream.close();
    }
}
