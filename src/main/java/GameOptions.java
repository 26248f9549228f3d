/**
 * Holds persisted settings and records. The 8-element flag arrays are indexed by stage, and the
 * history arrays each hold 20 entries.
 */
public final class GameOptions {
    public long clientId = 0L;
    public int unlockedStage = 0;
    public int selectedSlot = 0;
    public int pearls = 0;
    public int opponentPearls = 0;
    public boolean[] stageNew = {true, true, true, true, true, true, true, true};
    public boolean[] stageCleared = {false, false, false, false, false, false, false, false};
    public byte[] cardCounts = {0, 0, 0, 0, 0};
    public int handCount = 0;
    /**
     * Integer.MAX_VALUE stands for no game finished yet.
     */
    public int fewestHands = Integer.MAX_VALUE;
    public boolean autoSave = true;
    public int displayLimit = 10;
    public int[] scoreHistory = new int[20];
    public byte[] levelHistory = new byte[20];
    public byte[][] nameBuffer = new byte[10][50];
    public byte[] statusBuffer = new byte[20];
    public byte[][] saveBuffer = new byte[10][20];
}
