/*
 * HipsterMachine - a stand-in for the coffee brewer's controller board (the "3TEMP tube PCB"),
 * so the app's own network code can run against something without the real device.
 * It is written from the app's parsers and is not the board's firmware. It listens and sends on
 * loopback (127.0.0.1) only:
 *
 *   UDP  7113  discovery: answers "\u00a4:0:<type>" with an "@:" line to the sender's port 7112
 *   UDP  7112  (sent to) "?:101:" state broadcasts twice a second, "?:100:" output changes and
 *              "R:" recipe-change notices
 *   TCP    23  the console: get_recipes, save_recipe, drop_recipe, tb4/v60/cb1, stop, /em, do_beep
 *   HTTPS 5002 GET /<file> from the update folder, 404 otherwise; its key, for updates.example,
 *              is made once with the JDK's keytool in target/updates-tls.p12
 *
 * Run: java stubs/HipsterMachine.java [recipesFile] [firmware] [updateFolder]
 * Each argument is optional; "" or "-" skips it. Recipes live in memory only.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HipsterMachine {
    static final String HOST = "127.0.0.1";
    static final int APP_PORT = 7112, DISCOVERY_PORT = 7113, CONSOLE_PORT = 23, HTTP_PORT = 5002;
    static final int[] MAC = {0x00, 0x1e, 0xc0, 0xaa, 0x37, 0xa9};
    static final String MAC_PACKED = MAC[0] + ":" + MAC[1] + ":" + MAC[2] + ":" + MAC[3] + ":" + (MAC[4] << 8 | MAC[5]);
    static final String MAC_SPLIT = MAC[0] + ":" + MAC[1] + ":" + MAC[2] + ":" + MAC[3] + ":" + MAC[4] + ":" + MAC[5];
    static final String IP_FIELDS = "1:0:0:127"; // 127.0.0.1, lowest byte first
    static final String PROMPT = "3TEMP-TUBE-PCB console >";
    static final String HWID = "HW1", HOST_NAME = "hipster-stub";
    static final int BOARD_TYPE = 2; // a tube PCB

    static final int TICK_MS = 500;
    static final int PREHEAT_TICKS = 2, PREBREW_TICKS = 2, DELAY_TICKS = 2, START_TICKS = 2, DRIP_TICKS = 4, MACRO_TICKS = 4;
    static final double AMBIENT = 20, APPROACH = 0.3;
    static final int POWER_W = 1800, FUSE_A = 16, TICKS_PER_LITRE = 2000;
    // Output bits, in the order of machine objects 11..14.
    static final int HEAT = 1, VALVE = 2, EXTRACT = 4, DRIP = 8;

    /** The three brew commands and where each finds its values in the command-form line. */
    enum Kind {
        TB4(998, 13, 4, 5, 6, 8, 10, 11, -1, 1, 2, 3),
        V60(997, 11, 2, 3, 4, 6, -1, -1, 9, 1),
        CB1(996, 12, 1, 2, 3, 5, 9, 10, -1);

        final int macro, fields, ratio, coffee, prebrew, pulses, thermosId, thermosTimer, flow;
        final int[] temps;

        Kind(int macro, int fields, int ratio, int coffee, int prebrew, int pulses,
             int thermosId, int thermosTimer, int flow, int... temps) {
            this.macro = macro; this.fields = fields; this.ratio = ratio; this.coffee = coffee;
            this.prebrew = prebrew; this.pulses = pulses; this.thermosId = thermosId;
            this.thermosTimer = thermosTimer; this.flow = flow; this.temps = temps;
        }

        double temp(double[] v, int phase) {
            return temps.length == 0 ? AMBIENT : v[temps[Math.min(phase, temps.length - 1)]];
        }
    }

    record Step(int count, double volume, double temp, int outputs) {}

    /** A brew or macro being played: one step per tick. */
    static final class Run {
        final int macro, thermosId, thermosTimer;
        final double target, targetFlow;
        final List<Step> steps = new ArrayList<>();
        double volume;
        int pos = -1;

        Run(int macro, double target, double targetFlow, int thermosId, int thermosTimer) {
            this.macro = macro; this.target = target; this.targetFlow = targetFlow;
            this.thermosId = thermosId; this.thermosTimer = thermosTimer;
        }

        /** Adds ticks of one macro count, delivering water evenly up to upTo. */
        void add(int count, int ticks, double upTo, double temp, int outputs) {
            double from = volume;
            for (int i = 1; i <= ticks; i++) steps.add(new Step(count, from + (upTo - from) * i / ticks, temp, outputs));
            volume = upTo;
        }
    }

    final String firmware;
    final Path updates;
    final TreeMap<Integer, String> recipes = new TreeMap<>();
    final DatagramSocket sender;
    final double[] temps = {AMBIENT, AMBIENT, AMBIENT, AMBIENT};
    final int[] outputCounters = new int[4];
    Run run;
    volatile boolean recipesChanged;
    int outputs, packetId;
    double lastVolume;

    HipsterMachine(String firmware, Path updates) throws IOException {
        this.firmware = firmware;
        this.updates = updates;
        this.sender = new DatagramSocket(new InetSocketAddress(HOST, 0));
    }

    public static void main(String[] args) throws Exception {
        String recipesFile = arg(args, 0, null), firmware = arg(args, 1, "190101.100"), folder = arg(args, 2, null);
        HipsterMachine m = new HipsterMachine(firmware, folder == null ? null : Paths.get(folder).toRealPath());
        if (recipesFile != null) {
            for (String line : Files.readAllLines(Paths.get(recipesFile), StandardCharsets.ISO_8859_1)) {
                if (!line.isBlank() && m.store(line.strip()) < 0) System.err.println("skipped recipe line: " + line);
            }
        }
        m.start();
    }

    static String arg(String[] args, int i, String fallback) {
        return i < args.length && !args[i].isEmpty() && !args[i].equals("-") ? args[i] : fallback;
    }

    void start() throws Exception {
        InetAddress host = InetAddress.getByName(HOST);
        DatagramSocket discovery = new DatagramSocket(new InetSocketAddress(host, DISCOVERY_PORT));
        daemon(() -> discover(discovery));
        HttpsServer http = HttpsServer.create(new InetSocketAddress(host, HTTP_PORT), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http.createContext("/", this::serveFile);
        http.start();
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(this::tick, 0, TICK_MS, TimeUnit.MILLISECONDS);
        System.out.println("HipsterMachine fw " + firmware + ", " + recipes.size() + " recipes, updates "
                + (updates == null ? "none" : updates) + "; listening on " + HOST);
        try (ServerSocket console = new ServerSocket(CONSOLE_PORT, 50, host)) {
            while (true) {
                Socket client = console.accept();
                daemon(() -> converse(client));
            }
        }
    }

    static void daemon(Runnable body) {
        Thread t = new Thread(body);
        t.setDaemon(true);
        t.start();
    }

    void send(String text) {
        byte[] bytes = (text + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
        try {
            sender.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(HOST), APP_PORT));
        } catch (IOException e) {
            System.err.println("send failed: " + e);
        }
    }

    // ---- UDP discovery ----

    void discover(DatagramSocket socket) {
        byte[] buf = new byte[1500];
        while (true) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                if (!in.getAddress().isLoopbackAddress()) continue;
                for (String line : new String(buf, 0, in.getLength(), StandardCharsets.ISO_8859_1).split("\r?\n")) {
                    String[] f = line.strip().split(":");
                    if (f.length != 3 || !f[0].equals("\u00a4") || !f[1].equals("0") || !f[2].matches("\\d+")) continue;
                    int type = Integer.parseInt(f[2]);
                    if (type != 0 && type != BOARD_TYPE) continue;
                    String reply = "@:" + BOARD_TYPE + ":" + MAC_PACKED + ":" + IP_FIELDS + ":" + HWID + ":" + firmware
                            + ":\"" + HOST_NAME + "\":$\r\n";
                    byte[] out = reply.getBytes(StandardCharsets.ISO_8859_1);
                    socket.send(new DatagramPacket(out, out.length, in.getAddress(), APP_PORT));
                    System.out.println("discovery type " + type + " from " + in.getAddress().getHostAddress());
                }
            } catch (IOException e) {
                System.err.println("discovery: " + e);
            }
        }
    }

    // ---- TCP console ----

    void converse(Socket client) {
        String who = client.getRemoteSocketAddress().toString();
        System.out.println("console open " + who);
        try (client;
             BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
             OutputStream out = client.getOutputStream()) {
            out.write(("\r\n3TEMP tube PCB (stand-in), host " + HOST_NAME + "\r\nhw: " + HWID + "\r\nfw: " + firmware
                    + "\r\n\r\n" + PROMPT).getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            for (String line; (line = in.readLine()) != null; ) {
                line = line.replace("\0", "").strip();
                List<String> reply = line.isEmpty() ? List.of() : execute(line);
                System.out.println(who + " > " + line + "  => " + reply);
                StringBuilder text = new StringBuilder("\r\n");
                for (String r : reply) text.append(r).append('\n');
                out.write(text.append(PROMPT).toString().getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // once a save or drop has been answered, the next tick tells the app its recipes changed
                if (line.matches("(save|drop)_recipe .*") && reply.get(0).startsWith("OK")) {
                    recipesChanged = true;
                }
            }
        } catch (IOException e) {
            System.err.println("console " + who + ": " + e);
        }
        System.out.println("console closed " + who);
    }

    synchronized List<String> execute(String line) {
        int space = line.indexOf(' ');
        String command = space < 0 ? line : line.substring(0, space);
        String arg = space < 0 ? "" : line.substring(space + 1).strip();
        switch (command) {
            case "get_recipes":
                return arg.isEmpty() ? new ArrayList<>(recipes.values()) : error("get_recipes takes no argument");
            case "save_recipe": {
                int slot = store(arg);
                if (slot < 0) return error("save_recipe needs <slot>:<fields>");
                return List.of("OK recipe " + slot + " saved");
            }
            case "drop_recipe": {
                if (!arg.matches("\\d+")) return error("drop_recipe needs a slot number");
                if (recipes.remove(Integer.parseInt(arg)) == null) return error("no recipe " + arg);
                return List.of("OK recipe " + arg + " dropped");
            }
            case "tb4": return brew(Kind.TB4, arg);
            case "v60": return brew(Kind.V60, arg);
            case "cb1": return brew(Kind.CB1, arg);
            case "stop":
                if (!arg.isEmpty()) return error("stop takes no argument");
                String was = run == null ? "idle" : "stopped macro " + run.macro;
                run = null;
                return List.of("OK " + was);
            case "/em": {
                if (!arg.matches("\\d+")) return error("/em needs a macro number");
                if (run != null) return error("busy with macro " + run.macro);
                run = new Run(Integer.parseInt(arg), 0, 0, 0, 0);
                for (int i = 1; i <= MACRO_TICKS; i++) run.add(i, 1, 0, AMBIENT, 0);
                return List.of("OK macro " + arg);
            }
            case "do_beep":
                return arg.matches("\\d+") ? List.of("OK beep " + arg) : error("do_beep needs a number");
            default:
                return error("unknown command " + command);
        }
    }

    static List<String> error(String why) {
        return List.of("ERR " + why);
    }

    /** Stores a data line under its first field; returns the slot, or -1 if there is none. */
    synchronized int store(String line) {
        int colon = line.indexOf(':');
        if (colon < 1 || colon == line.length() - 1 || !line.substring(0, colon).matches("\\d+")) return -1;
        int slot = Integer.parseInt(line.substring(0, colon));
        recipes.put(slot, line);
        return slot;
    }

    /** Starts a brew from a command-form line; the schedule is worked out from its fields. */
    synchronized List<String> brew(Kind kind, String line) {
        if (run != null) return error("busy with macro " + run.macro);
        String[] f = line.split(":");
        if (f.length != kind.fields) return error(kind.name().toLowerCase() + " needs " + kind.fields + " fields, got " + f.length);
        double[] v = new double[f.length - 1];
        for (int i = 0; i < v.length; i++) {
            if (!f[i].strip().matches("-?\\d+(\\.\\d+)?")) return error("field " + i + " is not a number: " + f[i]);
            v[i] = Double.parseDouble(f[i].strip());
        }
        int pulses = (int) v[kind.pulses];
        if (v[kind.ratio] <= 0 || v[kind.coffee] <= 0 || pulses < 0) return error("ratio, coffee and pulses must be positive");
        double water = (int) (v[kind.coffee] * 1000 / v[kind.ratio]);
        double prebrew = (int) (water * v[kind.prebrew] / 100);
        int heat = kind.temps.length > 0 ? HEAT : 0;
        Run r = new Run(kind.macro, water, kind.flow < 0 ? 0 : v[kind.flow],
                kind.thermosId < 0 ? 0 : (int) v[kind.thermosId], kind.thermosTimer < 0 ? 0 : (int) v[kind.thermosTimer]);
        r.add(2, PREHEAT_TICKS, 0, kind.temp(v, 0), heat);
        r.add(6, PREBREW_TICKS, prebrew, kind.temp(v, 0), heat | VALVE);
        r.add(7, DELAY_TICKS, prebrew, kind.temp(v, 0), heat);
        r.add(8, START_TICKS, pulses == 0 ? water : prebrew, kind.temp(v, 1), EXTRACT);
        for (int p = 1; p <= pulses; p++) {
            r.add(10, 1, prebrew + (water - prebrew) * p / pulses, kind.temp(v, 1), EXTRACT | VALVE);
            r.add(9, 1, r.volume, kind.temp(v, 1), EXTRACT);
        }
        r.add(11, DRIP_TICKS, water, kind.temp(v, 2), DRIP);
        run = r;
        return List.of(String.format(Locale.ROOT, "OK %s recipe %d: %.0f ml in %d pulses, %d s",
                kind.name().toLowerCase(), (int) v[0] + 1, water, pulses, r.steps.size() * TICK_MS / 1000));
    }

    // ---- state broadcasts ----

    synchronized void tick() {
        try {
            if (recipesChanged) {
                recipesChanged = false;
                send("R:0:" + MAC_PACKED + ":" + IP_FIELDS);
            }
            Step step = null;
            if (run != null && ++run.pos < run.steps.size()) step = run.steps.get(run.pos);
            else run = null;
            double brewTemp = step == null ? AMBIENT : step.temp();
            double[] goal = {AMBIENT, brewTemp + 4, brewTemp + 2, brewTemp};
            for (int i = 0; i < temps.length; i++) temps[i] += (goal[i] - temps[i]) * APPROACH;
            double volume = step == null ? 0 : step.volume();
            double flow = Math.max(0, volume - lastVolume) * 1000 / TICK_MS;
            lastVolume = volume;
            setOutputs(step == null ? 0 : step.outputs());

            double target = run == null ? 0 : run.target;
            int power = (outputs & HEAT) != 0 ? POWER_W : 0;
            int left = run == null ? 0 : (int) Math.ceil((run.steps.size() - 1 - run.pos) * TICK_MS / 1000.0);
            send(String.format(Locale.ROOT,
                    "?:101:%s:%s:%d:%.1f:%.1f:%.1f:%.1f:%.1f:%.1f:%.1f:%.1f:%d:%d:%d:%d:%d:%d:%d:%d:%d:%d:%d:%s:%s",
                    MAC_PACKED, IP_FIELDS, run == null ? 2 : 4, temps[0], temps[1], temps[2], temps[3],
                    volume, flow, target, run == null ? 0 : run.targetFlow,
                    target > 0 ? (int) (volume * 1000 / target) : 0, 2 * power,
                    run == null ? 0 : run.macro, step == null ? 0 : step.count(), power, power, FUSE_A,
                    TICKS_PER_LITRE, left, run == null ? 0 : run.thermosId, run == null ? 0 : run.thermosTimer,
                    HWID, firmware));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Sends one "?:100:" packet per output (objects 11..14) whose state changes. */
    void setOutputs(int wanted) {
        for (int i = 0; i < 4; i++) {
            int bit = 1 << i, value = (wanted & bit) != 0 ? 1 : 0;
            if ((outputs & bit) == (wanted & bit)) continue;
            send("?:100:" + MAC_SPLIT + ":" + (11 + i) + ":" + value + ":" + ++outputCounters[i] + ":" + ++packetId);
        }
        outputs = wanted;
    }

    // ---- HTTPS updates ----

    static final String KEY_STORE = "target/updates-tls.p12", KEY_STORE_PASSWORD = "changeit";

    /** TLS with the update server's key, which keytool makes on the first start. */
    static SSLContext tls() throws Exception {
        File store = new File(KEY_STORE);
        if (!store.exists()) {
            store.getParentFile().mkdirs();
            new ProcessBuilder("keytool", "-genkeypair", "-alias", "updates", "-keyalg", "RSA", "-validity", "3650",
                    "-dname", "CN=updates.example", "-ext", "SAN=dns:updates.example", "-storetype", "PKCS12",
                    "-keystore", KEY_STORE, "-storepass", KEY_STORE_PASSWORD).inheritIO().start().waitFor();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEY_STORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        return tls;
    }

    void serveFile(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!exchange.getRequestMethod().equals("GET")) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            Path file = resolve(exchange.getRequestURI().getPath());
            System.out.println("https GET " + exchange.getRequestURI() + " -> " + (file == null ? 404 : 200));
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
        }
    }

    /** The file a request path names inside the update folder, or null. */
    Path resolve(String path) {
        if (updates == null || path == null) return null;
        try {
            Path file = updates.resolve(path.replaceFirst("^/+", "")).normalize();
            if (!file.startsWith(updates) || !Files.isRegularFile(file)) return null;
            return file.toRealPath().startsWith(updates) ? file : null;
        } catch (InvalidPathException | IOException e) {
            return null;
        }
    }
}
