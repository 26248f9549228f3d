// A stand-in for the game's ranking server, for local runs and tests only.
// It keeps everything in memory, listens on the loopback address only, and speaks the
// protocol of ServerClient (register, upload, ranklist; DataOutputStream big-endian,
// strings as a length byte then 2-byte chars).
//
// Run: java stubs/RankServer.java [port]   (default port 8765)
// Point the game at it with the MIDlet attribute Ranking-Server: http://127.0.0.1:8765/MickeyServer/

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RankServer {
    static final int NO_HANDS = 99999;
    static final int ROWS = 10;

    static class Player {
        final long id;
        final String name;
        int hands = NO_HANDS;          // fewest hands; NO_HANDS means none
        int fanTotal;                  // best hand's fan total; 0 means none
        byte fanCount;                 // number of fans in the best hand
        byte[] fans = new byte[50];    // fan list of the best hand
        byte handSize;                 // number of tiles in the best hand
        byte[] tiles = new byte[20];   // tiles of the best hand

        Player(long id) {
            this.id = id;
            this.name = "Player " + id;
        }

        boolean hasHands() {
            return hands > 0 && hands < NO_HANDS;
        }
    }

    static final Map<Long, Player> players = new TreeMap<>();
    static long nextId = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/MickeyServer/", RankServer::handle);
        server.start();
        System.out.println("RankServer listening on http://127.0.0.1:" + port + "/MickeyServer/");
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, 405, new byte[0]);
                System.out.println(ex.getRequestMethod() + " " + path + " -> 405");
                return;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buf);
            switch (path) {
                case "/MickeyServer/register": {
                    String client = readString(in);
                    while (players.containsKey(nextId)) {
                        nextId++;
                    }
                    Player p = new Player(nextId++);
                    players.put(p.id, p);
                    out.writeInt(0);
                    out.writeLong(p.id);
                    System.out.println(path + " client=" + client + " -> id " + p.id);
                    break;
                }
                case "/MickeyServer/upload": {
                    long id = in.readLong();
                    int hands = in.readInt();
                    int fanTotal = in.readInt();
                    byte fanCount = in.readByte();
                    byte[] fans = new byte[50];
                    in.readFully(fans);
                    byte handSize = in.readByte();
                    byte[] tiles = new byte[20];
                    in.readFully(tiles);
                    Player p = players.computeIfAbsent(id, Player::new);
                    if (hands > 0 && hands < p.hands) {
                        p.hands = hands;
                    }
                    if (fanTotal > p.fanTotal) {
                        p.fanTotal = fanTotal;
                        p.fanCount = fanCount;
                        p.fans = fans;
                        p.handSize = handSize;
                        p.tiles = tiles;
                    }
                    out.writeInt(0);
                    System.out.println(path + " id " + id + " hands=" + hands + " fanTotal=" + fanTotal);
                    break;
                }
                case "/MickeyServer/ranklist": {
                    out.writeInt(0);
                    List<Player> byHands = new ArrayList<>();
                    List<Player> byFan = new ArrayList<>();
                    for (Player p : players.values()) {
                        if (p.hasHands()) {
                            byHands.add(p);
                        }
                        if (p.fanTotal > 0) {
                            byFan.add(p);
                        }
                    }
                    byHands.sort(Comparator.comparingInt(p -> p.hands));
                    byFan.sort(Comparator.comparingInt((Player p) -> p.fanTotal).reversed());
                    // Fewest hands: (int hands, name).
                    for (int i = 0; i < ROWS; i++) {
                        Player p = i < byHands.size() ? byHands.get(i) : null;
                        out.writeInt(p == null ? 0 : p.hands);
                        writeString(out, p == null ? "" : p.name);
                    }
                    // Best hands: (int fan total, byte hand size, byte fan count, 50 fans, 20 tiles, name),
                    // the order ServerClient.fetchRankList reads (flags = hand size, states = fan count).
                    for (int i = 0; i < ROWS; i++) {
                        Player p = i < byFan.size() ? byFan.get(i) : null;
                        out.writeInt(p == null ? 0 : p.fanTotal);
                        out.writeByte(p == null ? 0 : p.handSize);
                        out.writeByte(p == null ? 0 : p.fanCount);
                        out.write(p == null ? new byte[50] : p.fans);
                        out.write(p == null ? new byte[20] : p.tiles);
                        writeString(out, p == null ? "" : p.name);
                    }
                    System.out.println(path + " -> " + byHands.size() + " hands rows, " + byFan.size() + " fan rows");
                    break;
                }
                default:
                    reply(ex, 404, new byte[0]);
                    System.out.println(path + " -> 404");
                    return;
            }
            out.flush();
            reply(ex, 200, buf.toByteArray());
        } catch (IOException e) {
            reply(ex, 400, new byte[0]);
            System.out.println(path + " -> 400 (" + e + ")");
        }
    }

    static void reply(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        // A length of -1 tells HttpServer there is no body; otherwise Content-Length is set to it.
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
        ex.close();
    }

    static String readString(DataInputStream in) throws IOException {
        int length = in.readByte();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(in.readChar());
        }
        return sb.toString();
    }

    static void writeString(DataOutputStream out, String s) throws IOException {
        out.writeByte(s.length());
        for (int i = 0; i < s.length(); i++) {
            out.writeChar(s.charAt(i));
        }
    }
}
