/*
 * Talks to the ranking server over HTTP POST and stores the game's options in two record stores.
 * Each network call builds a body with DataOutputStream and passes it to sendRequest, which puts
 * the url and body in static fields, starts a ServerClient thread whose run posts them, and polls
 * until that thread sets response or two minutes pass. Register and ranklist replies begin with an
 * int status, where 0 means success. saveGame and loadGame must write and read the record fields
 * in the same order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStore;

public final class ServerClient
        implements Runnable {
    /**
     * Shared with the worker thread and used as a busy flag: it is non-null only while sendRequest
     * has a request in flight, and a second call during that time returns null at once.
     */
    private static String url;
    /**
     * Body for the in-flight request, read by run on the worker thread and cleared afterwards.
     */
    private static byte[] requestBody;
    /**
     * Written by run on the worker thread; sendRequest polls it, treats null as still waiting, and
     * stores an empty array itself on timeout.
     */
    private byte[] response;

    private static final void closeStreams(ByteArrayOutputStream arrayOutputStream, DataInputStream dataInputStream, DataOutputStream dataOutputStream) {
        if (dataInputStream != null) {
            try {
                dataInputStream.close();
            } catch (Exception exception) {
            }
        }
        if (dataOutputStream != null) {
            try {
                dataOutputStream.close();
            } catch (Exception exception) {
            }
        }
        try {
            arrayOutputStream.close();
        } catch (Exception exception) {
        }
    }

    // Reads a string written as a one-byte length followed by that many chars.
    private static String readString(DataInputStream dataInputStream)
            throws IOException {
        // The length byte is read signed, so a value above 127 comes back negative and the loop
        // reads nothing.
        byte length = dataInputStream.readByte();
        StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < length; ++i) {
            // Each char takes two bytes, matching writeChar in writeString.
            sbuf.append(dataInputStream.readChar());
        }
        return sbuf.toString();
    }

    private static void writeString(DataOutputStream dataOutputStream, String string) throws IOException {
        // writeByte keeps only the low eight bits of the length, so this format carries up to 127
        // chars.
        dataOutputStream.writeByte(string.length());
        for (int i = 0; i < string.length(); ++i) {
            dataOutputStream.writeChar(string.charAt(i));
        }
    }

    // The server base comes from the Ranking-Server attribute; the coded address is the default.
    private static String serverBase() {
        // getAppProperty reads the attribute from the application descriptor or manifest and
        // returns null when it is absent.
        String base = MahjongGame.midlet.getAppProperty("Ranking-Server");
        return base != null ? base : "http://10.0.0.172:80/MickeyServer/";
    }

    /**
     * Sends the client tag as a length-prefixed string and expects an int status, then a long
     * client id when the status is 0. Returns 0 when the reply is empty, the status is nonzero or
     * anything throws; a null from a busy sendRequest fails at array.length and is caught, giving
     * the same 0.
     */
    public static final long registerClient() {
        final String string = new StringBuffer().append(serverBase()).append("register").toString();
        OutputStream os = null;
        DataOutputStream dataOutputStream = null;
        DataInputStream dataInputStream = null;
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        long id = 0L;
        try {
            os = arrayOutputStream;
            dataOutputStream = new DataOutputStream(os);
            writeString(dataOutputStream, "S40");
            dataOutputStream.flush();
            byte[] array = sendRequest(string, arrayOutputStream.toByteArray());
            dataInputStream = new DataInputStream(new ByteArrayInputStream(array));
            // An empty array comes from a timeout or a failed post.
            if (array.length != 0) {
                int response = dataInputStream.readInt();
                if (response == 0) {
                    final long clientId = dataInputStream.readLong();
                    id = clientId;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable t) {
        } finally {
            closeStreams(arrayOutputStream, dataInputStream, dataOutputStream);
        }
        return id;
    }

    /**
     * Posts the client id, the best score, the top history score, and the first history slot's
     * level, name bytes, status byte and save bytes. The name and save arrays go out at full
     * length, which is 50 and 20 bytes once loadGame has allocated them.
     */
    public static final void uploadRecord(GameOptions options) {
        final String string = serverBase() + "upload";
        ByteArrayOutputStream arrayOutputStream = null;
        DataOutputStream dataOutputStream = null;
        DataInputStream dataInputStream = null;
        try {
            arrayOutputStream = new ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(arrayOutputStream);
            dataOutputStream.writeLong(options.clientId);
            int score = options.fewestHands;
            // 99999 is sent in place of fewestHands while no high score has been set.
            if (!GameScreen.recordChanged) {
                score = 99999;
            }
            dataOutputStream.writeInt(score);
            int score2 = 0;
            // The top history score is sent only when GameScreen.rankChanged is set; otherwise 0
            // goes out.
            if (GameScreen.rankChanged) {
                score2 = options.scoreHistory[0];
            }
            dataOutputStream.writeInt(score2);
            dataOutputStream.writeByte(options.levelHistory[0]);
            dataOutputStream.write(options.nameBuffer[0], 0, options.nameBuffer[0].length);
            dataOutputStream.writeByte(options.statusBuffer[0]);
            dataOutputStream.write(options.saveBuffer[0], 0, options.saveBuffer[0].length);
            dataOutputStream.flush();
            byte[] response = sendRequest(string, arrayOutputStream.toByteArray());
            dataInputStream = new DataInputStream(new ByteArrayInputStream(response));
            if (response.length != 0) {
                // The status int is read and discarded, so the reply changes no state.
                dataInputStream.readInt();
            }
        } catch (Exception ex2) {
        } finally {
            closeStreams(arrayOutputStream, dataInputStream, dataOutputStream);
        }
    }

    /**
     * Posts an empty body and, on status 0, reads ten id and name pairs, then ten rows of score,
     * flag byte, state byte, 50 handData bytes, 20 extraData bytes and title. A parse error is
     * swallowed, so rows read before it stay filled and later rows keep their old values.
     */
    public static void fetchRankList(final RankList rankList) {
        final String string = serverBase() + "ranklist";
        ByteArrayOutputStream arrayOutputStream = null;
        DataInputStream dataInputStream = null;
        try {
            arrayOutputStream = new ByteArrayOutputStream();
            final byte[] response = sendRequest(string, "".getBytes());
            dataInputStream = new DataInputStream(new ByteArrayInputStream(response));
            if (response.length != 0 && dataInputStream.readInt() == 0) {
                for (int i = 0; i < 10; ++i) {
                    final int readInt = dataInputStream.readInt();
                    rankList.ids[i] = readInt;
                    final String name = readString(dataInputStream);
                    rankList.names[i] = name;
                }
                for (int j = 0; j < 10; ++j) {
                    final int readInt2 = dataInputStream.readInt();
                    rankList.scores[j] = readInt2;
                    final byte by = dataInputStream.readByte();
                    rankList.flags[j] = by;
                    final byte by2 = dataInputStream.readByte();
                    rankList.states[j] = by2;
                    // From a ByteArrayInputStream, read copies every requested byte while enough
                    // remain, so each row consumes exactly the array widths.
                    dataInputStream.read(rankList.handData[j], 0, rankList.handData[j].length);
                    dataInputStream.read(rankList.extraData[j], 0, rankList.extraData[j].length);
                    final String title = readString(dataInputStream);
                    rankList.titles[j] = title;
                }
            }
        } catch (Exception ex) {
        } finally {
            closeStreams(arrayOutputStream, dataInputStream, null);
        }
    }

    /**
     * Deleting both stores first means each reopened store gets exactly one record, with id 1,
     * which loadGame reads back. A missing store makes delete throw; that is printed and ignored.
     * The first store holds the client id, four ints, the stage flags, the cardCounts bytes,
     * handCount and autoSave; the second holds fewestHands, displayLimit and that many history
     * entries.
     */
    public static final void saveGame(GameOptions options) {
        RecordStore recordStore = null;
        try {
            try {
                RecordStore.deleteRecordStore("MickeyData");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                RecordStore.deleteRecordStore("MickeyRec");
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
            recordStore = RecordStore.openRecordStore("MickeyData", true);
            final ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            arrayOutputStream.reset();
            final DataOutputStream dataOutputStream = new DataOutputStream(arrayOutputStream);
            dataOutputStream.writeLong(options.clientId);
            dataOutputStream.writeInt(options.unlockedStage);
            dataOutputStream.writeInt(options.selectedSlot);
            dataOutputStream.writeInt(options.pearls);
            dataOutputStream.writeInt(options.opponentPearls);
            for (int i = 0; i < options.stageNew.length; ++i) {
                dataOutputStream.writeBoolean(options.stageNew[i]);
            }
            for (int j = 0; j < options.stageCleared.length; ++j) {
                dataOutputStream.writeBoolean(options.stageCleared[j]);
            }
            for (int k = 0; k < options.cardCounts.length; ++k) {
                dataOutputStream.writeByte(options.cardCounts[k]);
            }
            dataOutputStream.writeInt(options.handCount);
            dataOutputStream.writeBoolean(options.autoSave);
            recordStore.addRecord(arrayOutputStream.toByteArray(), 0, arrayOutputStream.size());
            recordStore.closeRecordStore();
            // Clearing the reference stops the finally block from closing this store again if the
            // second part throws before the reassignment.
            recordStore = null;
            dataOutputStream.close();
            final ByteArrayOutputStream arrayOutputStream2 = new ByteArrayOutputStream();
            recordStore = RecordStore.openRecordStore("MickeyRec", true);
            final DataOutputStream dataOutputStream2 = new DataOutputStream(arrayOutputStream2);
            dataOutputStream2.writeInt(options.fewestHands);
            dataOutputStream2.writeInt(options.displayLimit);
            // Only the first displayLimit history entries are written, so the history arrays need
            // at least that many slots.
            for (int l = 0; l < options.displayLimit; ++l) {
                dataOutputStream2.writeInt(options.scoreHistory[l]);
                dataOutputStream2.writeByte(options.levelHistory[l]);
                dataOutputStream2.write(options.nameBuffer[l], 0, options.nameBuffer[l].length);
                dataOutputStream2.writeByte(options.statusBuffer[l]);
                dataOutputStream2.write(options.saveBuffer[l], 0, options.saveBuffer[l].length);
            }
            // This second store is left open here and closed by the finally block.
            recordStore.addRecord(arrayOutputStream2.toByteArray(), 0, arrayOutputStream2.size());
            dataOutputStream2.close();
        } catch (Exception ex3) {
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (Exception ex4) {
            }
        }
    }

    /**
     * Reads the history store first, then the progress store, each in its own try, so a failure in
     * the first leaves its fields unchanged or partly set and the second still loads.
     */
    public static final void loadGame(GameOptions options) {
        RecordStore recordStore = null;
        try {
            try {
                recordStore = RecordStore.openRecordStore("MickeyRec", false);
                final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(1)));
                options.fewestHands = dataInputStream.readInt();
                options.displayLimit = dataInputStream.readInt();
                // Each loaded entry gets fresh 50- and 20-byte buffers before reading, so the read
                // widths match what saveGame wrote from such buffers.
                for (int i = 0; i < options.displayLimit; ++i) {
                    options.scoreHistory[i] = dataInputStream.readInt();
                    options.levelHistory[i] = dataInputStream.readByte();
                    options.nameBuffer[i] = new byte[50];
                    options.saveBuffer[i] = new byte[20];
                    dataInputStream.read(options.nameBuffer[i], 0, options.nameBuffer[i].length);
                    options.statusBuffer[i] = dataInputStream.readByte();
                    dataInputStream.read(options.saveBuffer[i], 0, options.saveBuffer[i].length);
                }
                // Slots from displayLimit to 9 get empty buffers of the same widths so later
                // writes of them have arrays to use.
                for (int j = options.displayLimit; j < 10; ++j) {
                    options.nameBuffer[j] = new byte[50];
                    options.saveBuffer[j] = new byte[20];
                }
                dataInputStream.close();
                recordStore.closeRecordStore();
            } catch (Exception ex) {
            }
            try {
                recordStore = RecordStore.openRecordStore("MickeyData", false);
                final DataInputStream dataInputStream2 = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(1)));
                options.clientId = dataInputStream2.readLong();
                options.unlockedStage = dataInputStream2.readInt();
                options.selectedSlot = dataInputStream2.readInt();
                options.pearls = dataInputStream2.readInt();
                options.opponentPearls = dataInputStream2.readInt();
                for (int k = 0; k < options.stageNew.length; ++k) {
                    options.stageNew[k] = dataInputStream2.readBoolean();
                }
                for (int l = 0; l < options.stageCleared.length; ++l) {
                    options.stageCleared[l] = dataInputStream2.readBoolean();
                }
                // Exactly five bytes are read, so this layout matches saveGame only while
                // cardCounts has five entries.
                for (int n = 0; n < 5; ++n) {
                    options.cardCounts[n] = dataInputStream2.readByte();
                }
                options.handCount = dataInputStream2.readInt();
                options.autoSave = dataInputStream2.readBoolean();
                dataInputStream2.close();
                recordStore.closeRecordStore();
            } catch (Exception ex2) {
                // Any failure reading this store, including its absence on first run, sets
                // gameState.disabled.
                MahjongGame.midlet.gameCanvas.gameState.disabled = true;
            }
        } catch (Exception ex3) {
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (Exception ex4) {
            }
        }
    }

    // Runs the request on a worker thread and repaints while waiting; gives up after two minutes.
    private static byte[] sendRequest(final String string, final byte[] array) {
        if (url != null) {
            return null;
        }
        final ServerClient serverClient = new ServerClient();
        url = string;
        ServerClient.requestBody = array;
        // Sets the message the canvas draws while waiting; it is replaced by a second message on
        // timeout.
        GameCanvas.connectingText = "\u806f\u7db2\u4e2d\uff0c\u8acb\u7a0d\u5019";
        final long currentTimeMillis = System.currentTimeMillis();
        // The worker sets its own response; this thread polls it every 500 ms and repaints so the
        // connecting text is shown.
        new Thread(serverClient).start();
        while (serverClient.response == null) {
            try {
                MahjongGame.midlet.gameCanvas.repaint();
                MahjongGame.midlet.gameCanvas.serviceRepaints();
                Thread.sleep(500L);
                // After 120000 ms the second message shows for one more 500 ms pause, then an
                // empty response ends the loop; the worker thread keeps running and may still
                // store its own result on this instance later.
                if (System.currentTimeMillis() - currentTimeMillis > 120000L) {
                    GameCanvas.connectingText = "\u806f\u7db2\u5931\u6557\uff0c\u8acb\u91cd\u8a66";
                    MahjongGame.midlet.gameCanvas.repaint();
                    MahjongGame.midlet.gameCanvas.serviceRepaints();
                    Thread.sleep(500L);
                    serverClient.response = new byte[0];
                }
            } catch (Exception ex) {
            }
        }
        // Clearing url and the body lets the next sendRequest start.
        url = null;
        ServerClient.requestBody = null;
        return serverClient.response;
    }

    private static final byte[] postRequest(final String url, final byte[] array) throws IOException {
        HttpConnection httpConnection = null;
        InputStream openInputStream = null;
        OutputStream outputStream = null;
        byte[] ao = new byte[0];
        // Mode 3 is Connector.READ_WRITE, which lets the connection both send the body and read
        // the reply.
        httpConnection = (HttpConnection) Connector.open(url, 3);
        httpConnection.setRequestMethod("POST");
        httpConnection.setRequestProperty("X-Online-Host", "java1.gameserver.example:80");
        httpConnection.setRequestProperty("Accept-Charset", "utf-8");
        httpConnection.setRequestProperty("Accept", "text/plain");
        httpConnection.setRequestProperty("Connection", "Keep-Alive");
        try {
            if (array != null) {
                outputStream = httpConnection.openOutputStream();
                if (outputStream != null) {
                    outputStream.write(array);
                }
            }
            // getResponseCode sends the request and waits for the status. A non-200 status, like
            // any other error from here on, is caught below, so the caller gets an empty array;
            // only a failure in Connector.open or the header setup propagates out.
            final int responseCode = httpConnection.getResponseCode();
            if (responseCode != 200) {
                throw new IOException(new StringBuffer().append("").append(httpConnection.getResponseCode())
                        .append(" ").append(httpConnection.getResponseMessage()).toString());
            }
            openInputStream = httpConnection.openInputStream();
            if (openInputStream != null) {
                ao = readAllBytes(openInputStream);
            }
        } catch (Throwable t) {
        } finally {
            if (openInputStream != null) {
                openInputStream.close();
            }
            if (httpConnection != null) {
                httpConnection.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return ao;
    }

    private static final byte[] readAllBytes(final InputStream inputStream)
            throws IOException {
        final ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        // Reads in 1000-byte chunks until end of stream.
        final byte[] b = new byte[1000];
        while (true) {
            final int read = inputStream.read(b);
            // Only -1 ends the loop; a zero-byte read just tries again.
            if (read == -1) {
                break;
            }
            arrayOutputStream.write(b, 0, read);
        }
        final byte[] byteArray = arrayOutputStream.toByteArray();
        arrayOutputStream.close();
        return byteArray;
    }

    public final void run() {
        try {
            // An exception from postRequest leaves response null, so sendRequest keeps polling
            // until its two-minute timeout.
            this.response = postRequest(ServerClient.url, ServerClient.requestBody);
        } catch (Exception ex) {
        }
    }
}
