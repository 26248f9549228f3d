/**
 * One row of the fan list: its 1-based id, value, name, description and example tiles. Unused
 * tile slots hold -1, where the tile drawing stops.
 */
public final class FanEntry {
    public byte index;
    public byte fan;
    public String name;
    public String description;
    /**
     * Twenty slots, all starting unused, so an entry shows at most 20 tiles.
     */
    public byte[] tiles = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
}
