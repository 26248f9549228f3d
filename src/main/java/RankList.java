/**
 * Holds ten ranking rows in parallel arrays filled by fetchRankList; each handData row is 50 bytes
 * and each extraData row 20, the widths read from the server.
 */
public final class RankList {
    public int[] ids;
    public int[] scores;
    public byte[] flags;
    public byte[][] handData;
    public String[] names;
    public String[] titles;
    public byte[] states;
    public byte[][] extraData;

    public RankList() {
        this.ids = new int[10];
        this.scores = new int[10];
        this.flags = new byte[10];
        this.handData = new byte[10][50];
        this.names = new String[10];
        this.titles = new String[10];
        this.states = new byte[10];
        this.extraData = new byte[10][20];
    }
}
