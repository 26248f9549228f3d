/*
 * Checks the online ranking against a local HTTP server on a port that is found free at class
 * start and passed to the game through the Ranking-Server JAD line. The tests run in name order.
 * The first "a" test finds nothing listening. The second "a" test opens a ServerSocket on the port
 * and answers the game's requests by hand. Test b launches stubs/RankServer.java as a separate
 * Java process. Each line that process prints is recorded in requests, and count tallies them by
 * request path. visit leaves and re-enters state 35, which is what makes the game send its
 * register, upload and ranklist requests.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The online ranking (state 35 and the screens under it), first with no server, then the stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnlineRankingTest {
    /**
     * Found by binding port 0 and closing the socket right away; the same number is later bound by
     * the test's own socket and by the server process.
     */
    static int port;
    static Process server;
    /**
     * Guarded by its own monitor, because the reader thread appends while the test thread counts.
     */
    static final List<String> requests = new ArrayList<>();

    @BeforeClass
    public static void startGame() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The game appends request names such as register, ranklist and upload to this base URL.
        GameHarness.start("Ranking-Server: http://127.0.0.1:" + port + "/MickeyServer/");
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.destroy();
        }
    }

    /** Leaves and re-enters state 35, as Back and the way in do. */
    static void visit() {
        // Leaving first makes state 35's entry work run again on every call, as it would when the
        // screen is reopened.
        GameHarness.screen().leaveState((byte) 35);
        GameHarness.screen().enterState((byte) 35);
    }

    /**
     * Counts recorded lines that start with the server path plus the given name, for example how
     * many ranklist requests arrived.
     */
    static long count(String path) {
        synchronized (requests) {
            return requests.stream().filter(line -> line.startsWith("/MickeyServer/" + path)).count();
        }
    }

    @Test
    public void a_rankingMenuOpensOnlineWhichGivesUpWithNoServer() throws Exception {
        GameScreen.rankChanged = true;
        GameHarness.press(GameHarness.FIRE);
        GameHarness.screen().cursor = 3;
        GameHarness.press(GameHarness.FIRE);
        assertEquals(33, GameScreen.state);
        GameHarness.press(GameHarness.DOWN);
        // The connection is refused at once with nothing listening, so the game must give up in
        // under 10 s rather than wait out a long timeout.
        long start = System.currentTimeMillis();
        GameHarness.press(GameHarness.FIRE);
        assertTrue("a refused connection ends the wait", System.currentTimeMillis() - start < 10000);
        assertEquals(35, GameScreen.state);
        // No registration took place, so the client id stays 0 and the list keeps its zeroed ids
        // and scores and null names.
        assertEquals(0L, GameHarness.screen().gameData.clientId);
        RankList list = GameHarness.screen().rankList;
        assertArrayEquals(new int[10], list.ids);
        assertArrayEquals(new int[10], list.scores);
        assertNull(list.names[0]);
        assertNull(list.titles[0]);
        // Back opens the ranking menu on Local again.
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals(33, GameScreen.state);
        // Fire opens Local (34), which shows that the menu cursor is back on its first item.
        GameHarness.press(GameHarness.FIRE);
        assertEquals(34, GameScreen.state);
    }

    /** Reads one request and answers it the way register is answered: a status, then an id. */
    static void answer(Socket socket, int status, long id) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        int length = 0;
        for (String line; !(line = readLine(in)).isEmpty();) {
            if (line.toLowerCase().startsWith("content-length:")) {
                // substring(15) skips the 15 characters of "content-length:".
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        // Without a Content-Length header the length stays 0, and no body is read.
        in.readFully(new byte[length]);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream reply = new DataOutputStream(body);
        reply.writeInt(status);
        reply.writeLong(id);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.size() + "\r\n\r\n").getBytes());
        out.write(body.toByteArray());
        socket.close();
    }

    static String readLine(DataInputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        // Each byte becomes one char, which is enough for the ASCII header lines this reads.
        for (int c; (c = in.read()) != '\n';) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    @Test
    public void a_replyOfATimedOutRequestIsNotTakenForTheNextOne() throws Exception {
        GameOptions data = GameHarness.screen().gameData;
        // Closed at the end of the block, which frees the port for the process that test b starts.
        try (ServerSocket ranking = new ServerSocket(port)) {
            // A worker still waiting on an earlier register, as sendRequest leaves it when it
            // gives up after two minutes.
            Field url = GameHarness.field(ServerClient.class, "url");
            url.set(null, "http://127.0.0.1:" + port + "/MickeyServer/register");
            GameHarness.field(ServerClient.class, "requestBody").set(null, new byte[0]);
            new Thread(new ServerClient()).start();
            Socket earlier = ranking.accept();
            url.set(null, null);
            // Runs on its own thread because visit blocks until the server answers.
            Thread visit = new Thread(OnlineRankingTest::visit);
            visit.start();
            Socket current = ranking.accept();
            // The earlier worker's register is answered first, with id 7, while the visit's
            // request is still open; the game must not take 7 as its id.
            answer(earlier, 0, 7L);
            // Gives the stale reply time to arrive before the current one.
            Thread.sleep(1500);
            answer(current, 0, 5L);
            // The visit's next request, after its register, gets status 1 and id 0.
            answer(ranking.accept(), 1, 0L);
            visit.join(20000);
        }
        // Id 5 comes only from the reply to the visit's own register. It is reset to 0 so that
        // test b registers from scratch.
        assertEquals(5L, data.clientId);
        data.clientId = 0L;
    }

    @Test
    public void b_standInRegistersOnceUploadsChangesAndFillsTheScreens() throws Exception {
        // Runs the single source file with the Java launcher of the JVM running the tests, passing
        // it the port; stderr is merged into the recorded lines.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/RankServer.java", String.valueOf(port))
                .redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
                for (String line; (line = in.readLine()) != null;) {
                    synchronized (requests) {
                        requests.add(line);
                    }
                }
            } catch (Exception e) {
            }
        });
        // A daemon thread, so the reader cannot keep the JVM alive once the tests end.
        reader.setDaemon(true);
        reader.start();
        // Polls until the process accepts connections, for at most 20 s.
        GameHarness.waitFor(() -> {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        }, 20000);

        GameScreen screen = GameHarness.screen();
        GameOptions data = screen.gameData;
        // With both change flags clear, the first visits have nothing to upload.
        GameScreen.rankChanged = false;
        GameScreen.recordChanged = false;
        visit();
        visit();
        // Two visits register once, receiving id 1, and fetch the ranklist on each visit: 1
        // register and 2 ranklists.
        assertEquals(1L, data.clientId);
        assertEquals(1, count("register"));
        assertEquals(0, count("upload"));
        assertEquals(2, count("ranklist"));

        // A new fewest-hands record and a new best hand go up once, then come back in the lists.
        data.fewestHands = 12;
        GameScreen.recordChanged = true;
        data.scoreHistory[0] = 88;
        data.levelHistory[0] = 2;
        data.nameBuffer[0][0] = 1;
        data.nameBuffer[0][1] = 49;
        data.statusBuffer[0] = 14;
        Arrays.fill(data.saveBuffer[0], 0, 14, (byte) 27);
        GameScreen.rankChanged = true;
        visit();
        visit();
        assertEquals(1, count("register"));
        assertEquals(1, count("upload"));
        // After one upload both flags are clear, so the second visit sends nothing.
        assertFalse(GameScreen.recordChanged || GameScreen.rankChanged);
        RankList list = screen.rankList;
        // The ranklist carries back the uploaded values, along with a name and title the server
        // supplies.
        assertEquals(12, list.ids[0]);
        assertEquals("Player 1", list.names[0]);
        assertEquals(88, list.scores[0]);
        assertEquals(2, list.states[0]);
        assertEquals(14, list.flags[0]);
        assertArrayEquals(data.nameBuffer[0], list.handData[0]);
        assertArrayEquals(data.saveBuffer[0], list.extraData[0]);
        assertEquals("Player 1", list.titles[0]);

        // Best hands (36), a hand (38) and back; back from the board opens the menu on its first
        // item again, which leads to fewest hands (37).
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(36, GameScreen.state);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(38, GameScreen.state);
        // Draws the single-hand screen once, so its painting code runs.
        GameHarness.paint();
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals(36, GameScreen.state);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals(35, GameScreen.state);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(37, GameScreen.state);
        GameHarness.press(GameHarness.LEFT_SOFT);
        assertEquals(35, GameScreen.state);
        // Still only the 4 ranklists from the four visits; moving among 36, 37, 38 and back to 35
        // fetches none.
        assertEquals(4, count("ranklist"));
    }
}
