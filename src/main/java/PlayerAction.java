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
     * Code 7 stores the tile, the index of the pung it joins and the hand index of the added tile
     * (-1 for the drawn tile) in slots 0 to 2.
     */
    public final void setExposedGang(final byte tile, final byte meldIndex, final byte handIndex) {
        this.action = 7;
        this.tiles[0] = tile;
        this.tiles[1] = meldIndex;
        this.tiles[2] = handIndex;
    }

    /**
     * Code 3 fills slots 0 to 2 with the same tile.
     */
    public final void setGang(final byte tile) {
        this.action = 3;
        this.tiles[0] = this.tiles[1] = this.tiles[2] = tile;
    }

    public final void setPass() {
        this.action = 6;
    }

    /**
     * Code 4 fills all four slots with the same tile.
     */
    public final void setAn(final byte tile) {
        this.action = 4;
        this.tiles[0] = this.tiles[1] = this.tiles[2] = this.tiles[3] = tile;
    }

    /**
     * Code 2 stores the two held tiles in slots 0 and 1 and keeps the chow's first tile in
     * extraTile.
     */
    public final void setChi(final byte tile1, final byte tile2, final byte extraTile) {
        this.action = 2;
        this.tiles[0] = tile1;
        this.tiles[1] = tile2;
        this.extraTile = extraTile;
    }

    /**
     * Code 5 fills slots 0 and 1 with the same tile; slots not written keep values from the
     * previous action.
     */
    public final void setPeng(final byte tile) {
        this.action = 5;
        this.tiles[0] = this.tiles[1] = tile;
    }
}
