/*
 * Stand-in for the game's server: a small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1
 * that answers every request the game makes (DBUtil.postLocation / downloadFile,
 * RemoteConfig.readConfigFromServer, the grid images). Plain text replies, never HTML.
 * Folders, puzzles and images come from a data folder; messages, ranks, published results,
 * nicknames and SMS purchases are kept in memory.
 *
 * Run:  java -cp target/classes com.pelsatra.server.ScanServer [port=8089] [dataDir=stubs/server-data]
 * Tests: ScanServer s = ScanServer.start(0, dir); ... s.getPort() ... s.stop();
 *
 * Data folder:
 *   folders.txt         id|caption|version|description|points|smsKey|smsCode  (key and code empty = free)
 *   grids/<id>.bin      one grid in the download format (see DBUtil.loadBinData), clues in plain text;
 *                       the folder is field 18 of the first line
 *   images/<gridId>/<n> served at /Dropbox/scan/images/<gridId>/<n>
 *   messages.txt        optional, id^text^type lines for b=mms
 *   push.txt            optional, the r=push reply ("<digit>~<text>")
 */
package com.pelsatra.server;

import com.pelsatra.scanwords.DBUtil;
import com.pelsatra.scanwords.util.Base64;
import com.pelsatra.scanwords.util.RemoteConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ScanServer
{
    static final int PAGE = 20;
    static final long WEEK = 7L * 24 * 3600 * 1000;

    static final class Folder
    {
        int id, version, points;
        String caption, description, key, code;
    }

    static final class Result
    {
        String device;
        int grid;
        long time, at;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final String base;
    private final Map<Integer, Folder> folders = new TreeMap<>();
    private final Map<Integer, String> grids = new TreeMap<>();      // id -> .bin text (plain clues)
    private final Map<Integer, Integer> gridFolder = new HashMap<>();
    private final List<String> messages = new ArrayList<>();
    private final Set<String> paid = new HashSet<>();                // device + "/" + folderId
    private final Map<String, String> names = new HashMap<>();       // device -> nickname
    private final Map<String, Integer> userIds = new LinkedHashMap<>();
    private final Map<String, Result> results = new LinkedHashMap<>(); // device + "/" + grid
    private String push = "";

    private ScanServer(int port, File dataDir) throws IOException
    {
        this.dataDir = dataDir;
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static ScanServer start(int port, File dataDir) throws IOException
    {
        ScanServer s = new ScanServer(port, dataDir);
        s.server.start();
        return s;
    }

    public void stop()
    {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server-data");
        ScanServer s = start(port, dir);
        System.out.println("ScanServer on " + s.base + " data " + dir.getAbsolutePath()
                + ": " + s.folders.size() + " folders, " + s.grids.size() + " grids");
    }

    // ---------------------------------------------------------------- data

    private void load() throws IOException
    {
        for (String line : lines(new File(dataDir, "folders.txt"))) {
            String[] p = line.split("\\|", -1);
            Folder f = new Folder();
            f.id = Integer.parseInt(p[0]);
            f.caption = p[1];
            f.version = Integer.parseInt(p[2]);
            f.description = p[3];
            f.points = Integer.parseInt(p[4]);
            f.key = p.length > 5 ? p[5] : "";
            f.code = p.length > 6 ? p[6] : "";
            folders.put(f.id, f);
        }
        File[] files = new File(dataDir, "grids").listFiles();
        if (files != null)
            for (File file : files) {
                if (!file.getName().endsWith(".bin")) continue;
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                String[] g = text.split("\n")[0].replace("\r", "").split("\\|", -1);
                grids.put(Integer.parseInt(g[0]), text);
                gridFolder.put(Integer.parseInt(g[0]), Integer.parseInt(g[17]));
            }
        messages.addAll(lines(new File(dataDir, "messages.txt")));
        List<String> p = lines(new File(dataDir, "push.txt"));
        if (!p.isEmpty()) push = p.get(0);
    }

    private static List<String> lines(File f) throws IOException
    {
        List<String> list = new ArrayList<>();
        if (!f.exists()) return list;
        for (String l : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
            if (l.trim().length() > 0 && !l.startsWith("#")) list.add(l);
        return list;
    }

    // ---------------------------------------------------------------- http

    private void handle(HttpExchange ex) throws IOException
    {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/Dropbox/scan/images/")) {
                File f = new File(new File(dataDir, "images"), path.substring("/Dropbox/scan/images/".length()));
                if (f.isFile() && f.getCanonicalPath().startsWith(new File(dataDir, "images").getCanonicalPath()))
                    send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
                else
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String b = q.get("b"), r = q.get("r");
            boolean download = "dm".equals(b) || "dmb".equals(b);
            byte[] zip = null;
            String reply = null;
            synchronized (this) {
                if ("config".equals(q.get("action"))) reply = config();
                else if (download) zip = "dm".equals(b) ? dm(q) : dmb(q);
                else if (b != null) reply = base(b, q.get("k"));
                else if (r != null) reply = rating(r, q);
            }
            if (download && zip != null) send(ex, 200, "application/zip", zip);
            else if (download) send(ex, 403, "text/plain; charset=utf-8", "-1".getBytes(StandardCharsets.UTF_8));
            else if (reply == null) send(ex, 404, "text/plain; charset=utf-8", "unknown request".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "text/plain; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static Map<String, String> query(String raw) throws IOException
    {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (kv.length() == 0) continue;
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    // ---------------------------------------------------------------- b= requests

    private String base(String b, String k)
    {
        switch (b) {
            case "lmm": {   // k = E(DeviceID,random)
                String device = first(DBUtil.decrypt(k));
                StringBuilder sb = new StringBuilder();
                for (Folder f : folders.values()) {
                    String enc = f.code.isEmpty() ? "" : DBUtil.encrypt(f.key + "|" + f.id + "|" + (paid.contains(device + "/" + f.id) ? "yes" : "no"));
                    sb.append("x^").append(f.id).append('^').append(f.caption).append('^').append(f.version).append('^')
                            .append(f.description).append('^').append(enc).append('^').append(enc.isEmpty() ? "" : "-").append('^')
                            .append(f.points).append(';');
                }
                return sb.toString();
            }
            case "gms": {   // k = E(folderId,DeviceID)
                String[] p = split(DBUtil.decrypt(k));
                if (p.length < 2) return "";
                Folder f = folders.get(Integer.parseInt(p[0]));
                if (f == null) return "";
                boolean open = f.code.isEmpty() || paid.contains(p[1] + "/" + f.id);
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<Integer, String> e : grids.entrySet()) {
                    if (gridFolder.get(e.getKey()) != f.id) continue;
                    String[] g = e.getValue().split("\n")[0].replace("\r", "").split("\\|", -1);
                    sb.append(g[0]).append(',').append(g[7].replace(",", " ")).append(',').append(g[21]).append(',')
                            .append(g[1]).append(',').append(gridRate(e.getKey())).append(',').append(open ? "1" : "0").append("\r\n");
                }
                return sb.toString();
            }
            case "sms": {   // k = E(DeviceID,code,key,folderId) with "ENCRYPTION_KEY"
                String[] p = split(DBUtil.decrypt(-1, k, "ENCRYPTION_KEY"));
                if (p.length < 4) return "-1";
                Folder f = folders.get(Integer.parseInt(p[p.length - 1].trim()));
                String code = String.join(",", java.util.Arrays.copyOfRange(p, 1, p.length - 2)).trim();
                if (f == null || f.code.isEmpty() || !f.code.equals(code) || !f.key.equals(p[p.length - 2])) return "-1";
                paid.add(p[0] + "/" + f.id);
                return "ok";
            }
            case "mms": {   // k = E(maxMsgId,DeviceID)
                String[] p = split(DBUtil.decrypt(-1, k, "ENCRYPTION_KEY_PLACEHOLDER"));
                int max = p.length > 0 ? Integer.parseInt(p[0]) : -1;
                StringBuilder sb = new StringBuilder();
                for (String m : messages)
                    if (Integer.parseInt(m.split("\\^")[0]) > max) sb.append(sb.length() > 0 ? "|" : "").append(m);
                return sb.toString();
            }
            case "updids": {  // k = E(OLD_ANDROID_ID,DeviceID)
                String[] p = split(DBUtil.decrypt(-1, k, "ENCRYPTION_KEY_PLACEHOLDER"));
                if (p.length < 2) return "-1";
                return "ok";
            }
            case "streg": {   // k = E(DeviceID,name, uid) with "ENCRYPTION_KEY"
                String s = DBUtil.decrypt(-1, k, "ENCRYPTION_KEY");
                if (s == null) return "-1";
                String[] p = s.split(",", 3);
                String name = p.length > 1 ? p[1].replace("|", "").trim() : "";
                if (name.isEmpty()) return "-1";
                for (Map.Entry<String, String> e : names.entrySet())
                    if (e.getValue().equalsIgnoreCase(name) && !e.getKey().equals(p[0])) return "-1";
                names.put(p[0], name);
                userId(p[0]);
                return "ok";
            }
            case "stt": {     // k = E(DeviceID,userName); the top ten rows name,place,lastPlace,points,0,solved, ^ own row
                String device = first(DBUtil.decrypt(-1, k, "ENCRYPTION_KEY_PLACEHOLDER"));
                List<String> order = ranking(0);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < order.size() && i < 10; i++)
                    sb.append(i > 0 ? "|" : "").append(sttRow(order.get(i), i + 1));
                int own = order.indexOf(device);
                if (own >= 0) sb.append('^').append(sttRow(device, own + 1));
                return sb.toString();
            }
        }
        return null;
    }

    private String sttRow(String device, int place)
    {
        return name(device) + "," + place + "," + place + "," + points(device) + ",0," + solved(device);
    }

    private byte[] dm(Map<String, String> q) throws IOException
    {
        int id = Integer.parseInt(q.get("id"));
        int fid = Integer.parseInt(q.get("fid"));
        Folder f = folders.get(fid);
        if (f == null) return null;
        if (id != 0) {   // one grid: b=dm&id=<gridId>&fid=<folderId>
            if (!f.code.isEmpty() || !grids.containsKey(id) || gridFolder.get(id) != fid) return null;
            return zip(java.util.Collections.singletonList(id));
        }
        // whole folder: b=dm&id=0&fid=<folderId>&k=getKey(DeviceID)
        String device = first(DBUtil.decrypt(q.get("k")));
        if (!f.code.isEmpty() && !paid.contains(device + "/" + fid)) return null;
        return zip(folderGrids(fid));
    }

    private byte[] dmb(Map<String, String> q) throws IOException
    {
        // b=dmb&k=getKey(DeviceID,key,"no",folderId)
        String[] p = split(DBUtil.decrypt(q.get("k")));
        if (p.length < 4) return null;
        int fid = Integer.parseInt(p[p.length - 1]);
        Folder f = folders.get(fid);
        if (f == null || f.code.isEmpty() || !f.key.equals(p[1]) || !paid.contains(p[0] + "/" + fid)) return null;
        return zip(folderGrids(fid));
    }

    private List<Integer> folderGrids(int fid)
    {
        List<Integer> ids = new ArrayList<>();
        for (Integer id : grids.keySet())
            if (gridFolder.get(id) == fid) ids.add(id);
        return ids;
    }

    /** a zip of <id>.bin entries; the clue (field 10 of each word line) is encrypted with the default key */
    private byte[] zip(List<Integer> ids) throws IOException
    {
        if (ids.isEmpty()) return null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bos);
        for (Integer id : ids) {
            StringBuilder sb = new StringBuilder();
            String[] lines = grids.get(id).split("\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i].replace("\r", "");
                if (line.isEmpty()) continue;
                if (i > 0) {
                    String[] w = line.split("\\|", -1);
                    if (!w[9].isEmpty()) w[9] = DBUtil.encrypt(w[9]);
                    line = String.join("|", w);
                }
                sb.append(line).append('\n');
            }
            zos.putNextEntry(new ZipEntry(id + ".bin"));
            zos.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
        }
        zos.close();
        return bos.toByteArray();
    }

    private String config() throws IOException
    {
        String json = "{\"cross_game_bonus_url\":\"" + base + "bonus.aspx?\"}";
        return Base64.encode(RemoteConfig.compressZip(json, "UTF-8"));
    }

    // ---------------------------------------------------------------- r= requests (ranks, results)

    private String rating(String r, Map<String, String> q)
    {
        switch (r) {
            case "p":
            case "pweek": {   // k = E(DeviceID); position or "0" / ""
                String device = first(DBUtil.decrypt(-1, q.get("k"), "ENCRYPTION_KEY_PLACEHOLDER"));
                long since = "pweek".equals(r) ? System.currentTimeMillis() - WEEK : 0;
                int pos = ranking(since).indexOf(device) + 1;
                return pos > 0 ? String.valueOf(pos) : ("p".equals(r) ? "0" : "");
            }
            case "f": {       // k = getKey(DeviceID,timeMs,gridId,uid); reply rate,points,place,totalPlace,totalPoints
                String[] p = split(DBUtil.decrypt(q.get("k")));
                if (p.length < 3) return "-1";
                Result res = new Result();
                res.device = p[0];
                res.time = Long.parseLong(p[1].trim());
                res.grid = Integer.parseInt(p[2].trim());
                res.at = System.currentTimeMillis();
                results.put(res.device + "/" + res.grid, res);
                userId(res.device);
                List<Result> same = new ArrayList<>();
                for (Result o : results.values()) if (o.grid == res.grid) same.add(o);
                same.sort((a, b) -> Long.compare(a.time, b.time));
                int place = same.indexOf(res) + 1;
                float rate = (same.size() - place + 1) / (float) same.size();
                return rate + "," + 10 + "," + place + "," + (ranking(0).indexOf(res.device) + 1) + "," + (float) points(res.device);
            }
            case "push":      // v = versionCode
                return push;
            case "top": {     // page=N (1-based), 20 rows: pos,name,points,seconds,solved,user_id joined by '|'
                int page = Integer.parseInt(q.getOrDefault("page", "1"));
                List<String> order = ranking(0);
                StringBuilder sb = new StringBuilder();
                for (int i = (page - 1) * PAGE; i >= 0 && i < order.size() && i < page * PAGE; i++)
                    sb.append(sb.length() > 0 ? "|" : "").append(topRow(order.get(i), i + 1));
                return sb.toString();
            }
            case "user": {    // id=<user_id>: that user's row, "" if unknown
                List<String> order = ranking(0);
                for (Map.Entry<String, Integer> e : userIds.entrySet())
                    if (String.valueOf(e.getValue()).equals(q.get("id")) && order.contains(e.getKey()))
                        return topRow(e.getKey(), order.indexOf(e.getKey()) + 1);
                return "";
            }
        }
        return null;
    }

    private String topRow(String device, int pos)
    {
        long ms = 0;
        for (Result o : results.values()) if (o.device.equals(device)) ms += o.time;
        return pos + "," + name(device) + "," + points(device) + "," + (ms / 1000) + "," + solved(device) + "," + userId(device);
    }

    /** devices with results since the given time, by points desc, then total time asc */
    private List<String> ranking(long since)
    {
        Map<String, long[]> score = new LinkedHashMap<>();
        for (Result o : results.values()) {
            if (o.at < since) continue;
            long[] s = score.computeIfAbsent(o.device, d -> new long[2]);
            s[0] += 10;
            s[1] += o.time;
        }
        List<String> order = new ArrayList<>(score.keySet());
        order.sort((a, b) -> score.get(a)[0] != score.get(b)[0] ? Long.compare(score.get(b)[0], score.get(a)[0])
                : Long.compare(score.get(a)[1], score.get(b)[1]));
        return order;
    }

    private int solved(String device)
    {
        int n = 0;
        for (Result o : results.values()) if (o.device.equals(device)) n++;
        return n;
    }

    private int points(String device)
    {
        return 10 * solved(device);
    }

    /** mean of the published rates of a grid: n results rate 1, (n-1)/n, ..., 1/n */
    private float gridRate(int grid)
    {
        int n = 0;
        for (Result o : results.values()) if (o.grid == grid) n++;
        return n == 0 ? 0f : (n + 1) / (2f * n);
    }

    private int userId(String device)
    {
        return userIds.computeIfAbsent(device, d -> userIds.size() + 1);
    }

    private String name(String device)
    {
        String n = names.get(device);
        return n != null ? n : "Игрок " + userId(device);
    }

    private static String first(String s)
    {
        return s == null ? "" : s.split(",")[0];
    }

    private static String[] split(String s)
    {
        return s == null ? new String[0] : s.split(",");
    }
}
