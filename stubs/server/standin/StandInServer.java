// Stand-in for the app's back end (NetUtil.BASEURL, /frog-web/...) and WeChat's OAuth web API (/sns/...), in memory on 127.0.0.1.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StandInServer implements HttpHandler {
    static final String SECRET = "YOUR_APP_SECRET";
    static final String BUSY = "您还有进行中的任务，不能进行扫码，请完成后进行扫码";
    static final List<String> CHIPS = Arrays.asList("chip_one", "chip_two", "chip_thr", "chip_for", "chip_fiv");
    static final List<String> PATHS = Arrays.asList("api/common/sys/getCode", "api/user/security/codeLogin",
            "api/user/security/thirdRegisterLogin", "api/user/security/getUserPersonalInfo", "api/user/security/myWaCoin",
            "api/user/task/getTask", "api/user/task/taskStart", "api/user/task/taskOperate", "api/user/task/allMyTask",
            "chipActivity/taskListBylocal", "chipActivity/rewardList", "chipActivity/awardList", "chipActivity/awardDetail",
            "chipActivity/myChipMessage", "chipActivity/myAward", "chipActivity/addAwardAddress");

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    });
    private final Random random = new Random();
    // State: the data file's tree (mutated in place) plus indexes and the session maps.
    private JSONObject data;
    private final Map<String, JSONObject> points = new HashMap<>();
    private final Map<Integer, JSONObject> tasks = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), tokens = new HashMap<>(), refreshTokens = new HashMap<>();
    private int nextTake, nextUser;
    private String host;

    static class Fail extends RuntimeException {
        final int c, http;

        Fail(int c, String m, int http) {
            super(m);
            this.c = c;
            this.http = http;
        }
    }

    static Fail fail(int c, String m) {
        return new Fail(c, m, 200);
    }

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this);
        server.setExecutor(pool);
        reset();
    }

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized void reset() {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin-data.json")) {
            data = JSON.parseObject(new String(read(in), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        points.clear();
        tasks.clear();
        codes.clear();
        tokens.clear();
        refreshTokens.clear();
        nextTake = nextUser = 1;
        for (Object o : data.getJSONArray("points")) {
            JSONObject pt = (JSONObject) o;
            points.put(pt.getString("code"), pt);
            for (Object t : pt.getJSONArray("tasks")) tasks.put(((JSONObject) t).getInteger("task_id"), (JSONObject) t);
        }
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            nextUser = Math.max(nextUser, u.getIntValue("user_id") + 1);
            for (Object t : arr(u, "takes")) nextTake = Math.max(nextTake, ((JSONObject) t).getIntValue("take_id") + 1);
        }
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("walucky.baseurl=http://127.0.0.1:" + s.port() + "/frog-web");
        System.out.println("walucky.wxapi=http://127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json;charset=UTF-8";
        int status = 200;
        byte[] body;
        try {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(read(ex.getRequestBody()), "UTF-8"), p);
            synchronized (this) {
                host = ex.getRequestHeaders().getFirst("Host");
                if (host == null) host = "127.0.0.1:" + port();
                if (path.matches("/frog-web/pic/[\\w-]+\\.png")) {
                    body = png(path.substring(14, path.length() - 4));
                    type = "image/png";
                } else if (path.startsWith("/sns/")) {
                    body = wx(path.substring(5), p).getBytes("UTF-8");
                } else if (path.startsWith("/frog-web/") && PATHS.contains(path.substring(10))) {
                    body = reply(1, "", api(path.substring(10), p)).getBytes("UTF-8");
                } else {
                    throw new Fail(0, "接口不存在", 404);
                }
            }
        } catch (Fail f) {
            status = f.http;
            body = reply(f.c, f.getMessage(), null).getBytes("UTF-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = reply(0, "服务器错误", null).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    static String reply(int c, String m, Object r) {
        JSONObject o = new JSONObject();
        o.put("c", c);
        if (r != null) o.put("r", r);
        o.put("m", m);
        return o.toJSONString();
    }

    private Object api(String path, Map<String, String> p) {
        checkSign(p);
        String op = path.substring(path.lastIndexOf('/') + 1);
        JSONObject u = null;
        if (!op.equals("getCode") && !op.equals("codeLogin") && !op.equals("thirdRegisterLogin")) {
            for (Object o : data.getJSONArray("users"))
                if (((JSONObject) o).getString("user_id").equals(p.get("user_id"))) u = (JSONObject) o;
            if (u == null) throw fail(0, "用户不存在");
        }
        JSONObject r = new JSONObject();
        JSONArray list = new JSONArray();
        switch (op) {
            case "getCode": {
                String phone = str(p, "phone");
                if (!phone.matches("1[3-9]\\d{9}")) throw fail(0, "手机号码格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[stand-in SMS] " + phone + " 验证码 " + code);
                return "";
            }
            case "codeLogin": {
                String phone = str(p, "phone");
                if (!str(p, "vCode").equals(codes.get(phone))) throw fail(0, "验证码错误");
                return login(findOrCreate("phone", phone, null));
            }
            case "thirdRegisterLogin": {
                String openId = str(p, "openId");
                if (openId.isEmpty()) throw fail(0, "参数错误");
                return login(findOrCreate("openId", openId, p));
            }
            case "getUserPersonalInfo":
                return login(u);
            case "myWaCoin": {
                List<Object> coins = newestFirst(arr(u, "coins"));
                int sum = 0;
                for (Object c : coins) sum += ((JSONObject) c).getIntValue("awards");
                JSONObject info = new JSONObject();
                info.put("total_balance", sum);
                info.put("balance", sum);
                r.put("userInfo", info);
                r.put("myAwardsList", page(coins, num(p, "page", 1)));
                return r;
            }
            case "getTask":
                return getTask(u, p);
            case "taskStart": {
                JSONObject task = tasks.get(num(p, "task_id", -1));
                if (task == null) throw fail(0, "任务不存在");
                if (running(u) != null) throw fail(4, BUSY);
                JSONObject take = new JSONObject();
                take.put("take_id", nextTake++);
                take.put("task_id", task.get("task_id"));
                take.put("status", 0);
                arr(u, "takes").add(take);
                r.put("take_id", take.get("take_id"));
                return r;
            }
            case "taskOperate": {
                JSONObject take = running(u);
                if (take == null || take.getIntValue("take_id") != num(p, "take_id", -1)) throw fail(0, "任务不存在");
                if (num(p, "type", -1) != 1) throw fail(0, "操作类型错误");
                arr(u, "takes").remove(take);
                return "";
            }
            case "allMyTask": {
                int status = num(p, "status", 0);
                List<Object> rows = new ArrayList<>();
                for (Object o : newestFirst(arr(u, "takes"))) {
                    JSONObject take = (JSONObject) o, task = tasks.get(take.getInteger("task_id"));
                    if (take.getIntValue("status") != status) continue;
                    JSONObject row = new JSONObject();
                    row.put("take_id", take.get("take_id"));
                    row.put("task_id", take.get("task_id"));
                    row.put("task_name", task.get("task_title"));
                    row.put("task_info", task.get("task_info"));
                    row.put("total_price", task.get("total_price"));
                    row.put("status", status);
                    rows.add(row);
                }
                List<Object> rowsOfPage = page(rows, num(p, "page", 1));
                r.put("haveMore", rowsOfPage.isEmpty() ? 0 : 1);
                r.put("myTaskList", rowsOfPage);
                return r;
            }
            case "taskListBylocal": {
                final double lat = dbl(p, "lat"), lon = dbl(p, "lon");
                List<JSONObject> near = new ArrayList<>();
                for (JSONObject pt : points.values()) if (dist(lat, lon, pt) <= 10000) near.add(pt);
                near.sort(Comparator.comparingDouble(pt -> dist(lat, lon, pt)));
                for (JSONObject pt : near) list.add(pick(pt, "latitude", "longitude", "address"));
                return list;
            }
            case "rewardList":
                for (Object o : data.getJSONArray("notices")) {
                    JSONObject n = pick((JSONObject) o, "user_name", "info");
                    String pic = ((JSONObject) o).getString("pic");
                    if (pic != null) n.put("pic", pic(pic));
                    list.add(msg(n));
                }
                return list;
            case "awardList":
                for (Object o : data.getJSONArray("awards")) list.add(award((JSONObject) o));
                return list;
            case "awardDetail": {
                // Without award_id (the chip screen after a task) the current, first award answers.
                for (Object o : data.getJSONArray("awards")) {
                    if (p.containsKey("award_id") && ((JSONObject) o).getIntValue("award_id") != num(p, "award_id", -1)) continue;
                    r = award((JSONObject) o);
                    r.remove("start_time");
                    for (String chip : CHIPS) r.put(chip, obj(u, "chips").getIntValue(chip));
                    return r;
                }
                throw fail(0, "奖品不存在");
            }
            case "myChipMessage":
                for (Object m : newestFirst(arr(u, "chipMsgs"))) list.add(pick(null, "message", m));
                return list;
            case "myAward":
                for (Object o : arr(u, "prizes")) {
                    JSONObject prize = (JSONObject) o;
                    list.add(msg(pick(null, "pic", pic(prize.getString("pic")), "info", prize.get("info"))));
                }
                return list;
            case "addAwardAddress": {
                int type = num(p, "type", -1);
                if (str(p, "name").isEmpty() || str(p, "phone").isEmpty() || type == 0 && str(p, "address").isEmpty())
                    throw fail(0, "请填写完整信息");
                if (type != 0 && type != 1) throw fail(0, "参数错误");
                u.put("award_address", pick(null, "type", type, "name", p.get("name"), "phone", p.get("phone"),
                        "address", str(p, "address")));
                return "";
            }
        }
        throw new Fail(0, "接口不存在", 404);
    }

    // getTask: type 0 offers the user's current task at the code, 2 the next one, 3 completes the running take.
    private Object getTask(JSONObject u, Map<String, String> p) {
        int type = num(p, "type", -1);
        String code = str(p, "qr_code_id");
        JSONObject pt = points.get(code), take = running(u);
        if (type == 3) {
            if (take == null) throw fail(0, "没有进行中的任务");
            if (take.getIntValue("take_id") != num(p, "take_id", -1) || take.getIntValue("task_id") != num(p, "task_id", -1))
                throw fail(0, "任务信息不符");
            JSONObject task = tasks.get(take.getInteger("task_id"));
            if (!task.getString("end").equals(code)) throw fail(0, "这不是任务终点的二维码");
            take.put("status", 2);
            take.put("footStep", num(p, "footStep", 0));
            String title = task.getString("task_title"), chip = task.getString("chip");
            int coins = task.getIntValue("total_price");
            arr(u, "coins").add(pick(null, "awards", coins, "message", "完成任务：" + title));
            JSONObject r = pick(null, "wa_coin", String.valueOf(coins));
            if (chip != null) {
                obj(u, "chips").put(chip, obj(u, "chips").getIntValue(chip) + 1);
                arr(u, "chipMsgs").add("完成任务：" + title + "，获得碎片" + "LUCKY".charAt(CHIPS.indexOf(chip)));
                r.put("chip", chip);
            }
            return r;
        }
        if (type != 0 && type != 2) throw fail(0, "参数错误");
        if (take != null) throw fail(4, BUSY);
        if (pt == null) throw fail(0, "无效的二维码");
        JSONArray list = pt.getJSONArray("tasks");
        JSONObject offers = obj(u, "offers");
        int i = (offers.getIntValue(code) + (type == 2 ? 1 : 0)) % list.size();
        offers.put(code, i);
        JSONObject task = list.getJSONObject(i), end = points.get(task.getString("end"));
        JSONObject r = pick(task, "task_id", "task_title", "task_info", "task_type", "task_price", "hea_price", "total_price");
        r.putAll(pick(end, "address", "latitude", "longitude"));
        r.put("qr_latitude", pt.get("latitude"));
        r.put("qr_longitude", pt.get("longitude"));
        r.put("qr_code_address", pt.get("address"));
        r.put("type", task.get("task_type"));
        if (p.containsKey("start_latitude"))
            r.put("taskRange", Math.round(dist(dbl(p, "start_latitude"), dbl(p, "start_longitude"), end)));
        return r;
    }

    private JSONObject findOrCreate(String key, String value, Map<String, String> p) {
        JSONArray users = data.getJSONArray("users");
        for (Object o : users) if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        int id = nextUser++;
        JSONObject u = pick(null, "user_id", id, key, value, "invite_id", "WA" + (100000 + id));
        if (p == null) {
            u.put("nick_name", "蛙友" + value.substring(7));
        } else {
            u.put("nick_name", p.get("nick_name"));
            u.put("pic_url", p.get("pic_url"));
            u.put("sex", p.get("sex"));
        }
        users.add(u);
        return u;
    }

    private JSONObject login(JSONObject u) {
        JSONObject info = pick(u, "user_id", "phone", "nick_name", "invite_id"), r = pick(null, "userInfo", info);
        JSONObject take = running(u);
        if (take != null) {
            JSONObject task = tasks.get(take.getInteger("task_id"));
            info.putAll(pick(points.get(task.getString("end")), "address", "latitude", "longitude"));
            info.putAll(pick(task, "task_type", "task_id"));
            info.put("take_id", take.get("take_id"));
            r.put("task_Info", task.get("task_info"));
        }
        return r;
    }

    private JSONObject running(JSONObject u) {
        for (Object t : arr(u, "takes")) if (((JSONObject) t).getIntValue("status") == 0) return (JSONObject) t;
        return null;
    }

    private JSONObject award(JSONObject a) {
        JSONObject r = pick(a, "award_id", "info", "start_time");
        r.put("pic", pic(a.getString("pic")));
        return r;
    }

    private String pic(String name) {
        return "http://" + host + "/frog-web/pic/" + name + ".png";
    }

    private void checkSign(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            String k = e.getKey();
            if (e.getValue().isEmpty() || k.equals("sign") || k.equals("app_secert") || k.equals("qr_code_id")) continue;
            sb.append(k).append('=').append(e.getValue()).append('&');
        }
        // NetUtil.MD5 hashes the platform charset's bytes, so the same is done here.
        if (!md5(sb.append("app_secert=").append(SECRET).toString().getBytes()).equals(p.get("sign")))
            throw fail(0, "签名错误");
    }

    // WeChat OAuth: codes map to stable openids, tokens are issued and checked in memory.
    private String wx(String op, Map<String, String> p) {
        String openid = tokens.get(str(p, "access_token"));
        boolean valid = openid != null && openid.equals(p.get("openid"));
        switch (op) {
            case "oauth2/access_token":
                // Any non-empty code is accepted here, and appid, secret and grant_type are never
                // read. The same code can be exchanged again and again and always yields the same
                // openid, because the openid is taken from the code's MD5. WeChat accepts each
                // code only once and lets it lapse if it is not used within minutes.
                if (str(p, "code").isEmpty()) return wxError(40029, "invalid code");
                try {
                    return token("o" + md5(p.get("code").getBytes("UTF-8")).substring(0, 27), null);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            case "oauth2/refresh_token":
                // Refresh tokens here never lapse, and the reply hands back the same refresh_token
                // that was sent. Earlier access tokens for that openid also stay valid. WeChat
                // limits a refresh token's life to about thirty days.
                openid = refreshTokens.get(str(p, "refresh_token"));
                return openid == null ? wxError(40030, "invalid refresh_token") : token(openid, p.get("refresh_token"));
            case "userinfo":
                if (!valid) return wxError(40001, "invalid credential, access_token is invalid or not latest");
                // The reply carries only openid, nickname, sex and headimgurl. The nickname is
                // built from the openid's last four characters and sex is always 1. The lang
                // parameter is ignored. WeChat's userinfo reply also includes province, city,
                // country and privilege, and a unionid where one exists.
                return pick(null, "openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4),
                        "sex", 1, "headimgurl", pic("wx_" + openid)).toJSONString();
            case "auth":
                return valid ? wxError(0, "ok") : wxError(40001, "invalid credential, access_token is invalid or not latest");
        }
        throw new Fail(0, "接口不存在", 404);
    }

    private String token(String openid, String refresh) {
        String access = "AT" + Long.toHexString(random.nextLong());
        if (refresh == null) refresh = "RT" + Long.toHexString(random.nextLong());
        tokens.put(access, openid);
        refreshTokens.put(refresh, openid);
        // expires_in says 7200 seconds, but the tokens map is only emptied by reset(), so every
        // access token issued here keeps working until then. WeChat's access tokens stop working
        // once that interval has passed.
        return pick(null, "access_token", access, "expires_in", 7200, "refresh_token", refresh, "openid", openid,
                "scope", "snsapi_userinfo").toJSONString();
    }

    static String wxError(int code, String msg) {
        return pick(null, "errcode", code, "errmsg", msg).toJSONString();
    }

    // pick(src, keys...) copies those keys of src; pick(null, k1, v1, k2, v2...) builds an object.
    static JSONObject pick(JSONObject src, Object... keys) {
        JSONObject r = new JSONObject();
        for (int i = 0; i < keys.length; i += src == null ? 2 : 1)
            r.put((String) keys[i], src == null ? keys[i + 1] : src.get(keys[i]));
        return r;
    }

    static JSONObject msg(JSONObject m) {
        return pick(null, "sysMessage", m);
    }

    static JSONArray arr(JSONObject o, String key) {
        if (!o.containsKey(key)) o.put(key, new JSONArray());
        return o.getJSONArray(key);
    }

    static JSONObject obj(JSONObject o, String key) {
        if (!o.containsKey(key)) o.put(key, new JSONObject());
        return o.getJSONObject(key);
    }

    static List<Object> newestFirst(List<Object> l) {
        List<Object> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }

    static List<Object> page(List<Object> l, int page) {
        int from = Math.min(l.size(), Math.max(0, page - 1) * 10);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + 10)));
    }

    static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    static int num(Map<String, String> p, String k, int def) {
        try {
            return p.containsKey(k) ? Integer.parseInt(str(p, k)) : def;
        } catch (NumberFormatException e) {
            throw fail(0, "参数错误");
        }
    }

    static double dbl(Map<String, String> p, String k) {
        try {
            return Double.parseDouble(str(p, k));
        } catch (NumberFormatException e) {
            throw fail(0, "参数错误");
        }
    }

    static double dist(double lat, double lon, JSONObject pt) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(pt.getDoubleValue("latitude"));
        double dLon = Math.toRadians(pt.getDoubleValue("longitude") - lon);
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static String md5(byte[] b) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // A solid 8x8 RGB PNG whose colour comes from the name's hash.
    static byte[] png(String name) {
        int c = name.hashCode();
        byte[] raw = new byte[8 * 25];
        for (int i = 0; i < raw.length; i++) if (i % 25 > 0) raw[i] = (byte) (c >> 8 * (2 - (i % 25 - 1) % 3));
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[512];
        int n = d.deflate(z);
        ByteBuffer b = ByteBuffer.allocate(8 + 25 + 12 + n + 12);
        b.put(new byte[]{-119, 80, 78, 71, 13, 10, 26, 10});
        chunk(b, "IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(b, "IDAT", Arrays.copyOf(z, n));
        chunk(b, "IEND", new byte[0]);
        return b.array();
    }

    static void chunk(ByteBuffer b, String type, byte[] d) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(d);
        b.putInt(d.length).put(type.getBytes()).put(d).putInt((int) crc.getValue());
    }
}
