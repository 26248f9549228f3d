/**
 * Holds one player move as an action code, the tiles it uses, and an extra tile for Chi.
 */
public final class PlayerAction {
    /**
     * Indexed by action, so codes 0 to 8 must keep this order; both 3 and 7 print as Gang.
     */
    private static final String[] actionNames = {"Woo", "Throw", "Chi", "Gang", "An", "Peng", "Pass", "Gang", "Ting"};
    public int action;
    public byte[] tiles;
    public byte extraTile;

    public PlayerAction() {
        this.tiles = new byte[4];
    }

    static {
        String[] tileNumbers = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
        String[] suitNames = {"Wan", "Tiao", "Tong"};
    }

    public final String getActionName() {
        return actionNames[this.action];
    }

    public final void setWoo() {
        this.action = 0;
    }

    public final void setThrow() {
        this.action = 1;
    }

    /**
     * Code 7 stores three given tiles in slots 0 to 2.
     */
    public final void setExposedGang(final byte b, final byte b2, final byte b3) {
        this.action = 7;
        final byte[] tiles = this.tiles;
        final int n = 0;
        final byte b4 = b;
        tiles[n] = b4;
        final byte[] tiles2 = this.tiles;
        final int n2 = 1;
        final byte b5 = b2;
        tiles2[n2] = b5;
        final byte[] tiles3 = this.tiles;
        final int n3 = 2;
        final byte b6 = b3;
        tiles3[n3] = b6;
    }

    /**
     * Code 3 fills slots 0 to 2 with the same tile.
     */
    public final void setGang(final byte b) {
        this.action = 3;
        final byte[] tiles = this.tiles;
        final byte[] tiles2 = this.tiles;
        final int n = 2;
        final byte b2 = b;
        tiles2[n] = b2;
        tiles[n - 1] = b2;
        tiles[0] = b2;
    }

    public final void setPass() {
        this.action = 6;
    }

    /**
     * Code 4 fills all four slots with the same tile.
     */
    public final void setAn(final byte b) {
        this.action = 4;
        final byte[] tiles = this.tiles;
        final byte[] tiles2 = this.tiles;
        final byte[] tiles3 = this.tiles;
        final int n = 3;
        final byte b2 = b;
        tiles3[n] = b2;
        final byte b3 = b2;
        tiles2[n - 1] = b3;
        final byte b4 = b3;
        tiles[n - 2] = b4;
        tiles[0] = b4;
    }

    /**
     * Code 2 stores two tiles in slots 0 and 1 and keeps the third in extraTile.
     */
    public final void setChi(final byte b, final byte b2, final byte extraTile) {
        this.action = 2;
        final byte[] tiles = this.tiles;
        final int n = 0;
        final byte b3 = b;
        tiles[n] = b3;
        final byte[] tiles2 = this.tiles;
        final int n2 = 1;
        final byte b4 = b2;
        tiles2[n2] = b4;
        this.extraTile = extraTile;
    }

    /**
     * Code 5 fills slots 0 and 1 with the same tile; slots not written keep values from the
     * previous action.
     */
    public final void setPeng(final byte b) {
        this.action = 5;
        final byte[] tiles = this.tiles;
        final byte[] tiles2 = this.tiles;
        final int n = 1;
        final byte b2 = b;
        tiles2[n] = b2;
        tiles[n - 1] = b2;
    }
}
