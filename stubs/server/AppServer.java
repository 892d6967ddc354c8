// Stand-in for the app's backend server (a game's server), not the real one: a small plain
// replacement on the JDK's own HTTP server. One user, state in memory, questions and practice
// levels read from questions.tsv. Run from the project root:
//   java stubs/server/AppServer.java <port> [data file, default stubs/server/questions.tsv]
// It routes on the last part of the request path and the form field "action", whatever the host.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import javax.imageio.ImageIO;

/**
 * The app server stand-in. Answers carry "status" (0 = ok) and, when not 0, a "msg".
 */
public class AppServer {
    private static final int PAGE_SIZE = 10;
    // 首页八个分类的锁定类型: 0 开放, 1 看广告或VIP解锁, 2 仅VIP
    private static final String[][] LOCK_POINTS = {{"dw", "0"}, {"wh", "0"}, {"rt", "0"}, {"zw", "0"},
            {"dl", "0"}, {"kx", "1"}, {"zr", "2"}, {"yz", "0"}};

    // question rows: ctype, qid, locktype, wenti, wenti_py, jiexi, jiexi_py (file order)
    private static final List<String[]> mQuestions = new ArrayList<String[]>();
    // practice rows per ctype: ctype, lv, timu, optiona, optionb, answer, jiexi
    private static final Map<String, List<String[]>> mLevels = new HashMap<String, List<String[]>>();

    // the one user's state
    private static final Map<String, Integer> mCurLevel = new HashMap<String, Integer>();
    private static boolean mLoggedIn;
    private static int mUserId;
    private static int mNextUserId = 10001;

    private static int mPort;
    private static byte[] mHeadPng;

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java stubs/server/AppServer.java <port> [questions.tsv]");
            System.exit(2);
        }
        mPort = Integer.parseInt(args[0]);
        loadData(args.length > 1 ? args[1] : "stubs/server/questions.tsv");
        System.setProperty("java.awt.headless", "true");
        mHeadPng = makeHeadPng();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", mPort), 0);
        // no executor: requests are handled one by one, so the state needs no locks
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (Exception e) {
                    e.printStackTrace();
                    sendJson(ex, 500, fail("服务器错误"));
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
        System.out.println("AppServer (stand-in) on http://127.0.0.1:" + mPort + ", " + mQuestions.size() + " questions");
    }

    private static void loadData(String file) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] c = line.split("\t", -1);
            if (c.length != 8 || !("Q".equals(c[0]) || "L".equals(c[0]))) {
                throw new IOException(file + ":" + (i + 1) + ": expected Q or L and 7 tab-separated fields");
            }
            String[] row = Arrays.copyOfRange(c, 1, 8);
            if ("Q".equals(c[0])) {
                mQuestions.add(row);
            } else {
                if (!mLevels.containsKey(row[0])) {
                    mLevels.put(row[0], new ArrayList<String[]>());
                }
                mLevels.get(row[0]).add(row);
            }
        }
    }

    /** 头像: 一个实心圆 */
    private static byte[] makeHeadPng() throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0x3D8BD9));
        g.fillOval(4, 4, 88, 88);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void serve(HttpExchange ex) throws IOException {
        // the raw target, so that a path starting with "//" is not read as a host
        String path = ex.getRequestURI().toString().replaceAll("[?#].*$", "");
        String last = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        if ("head.png".equals(last)) {
            send(ex, 200, "image/png", mHeadPng);
            return;
        }
        Map<String, String> p = new HashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String action = param(p, "action");
        StringBuilder answer;
        if ("swgwsm.ashx".equals(last)) {
            answer = swgwsm(action, p);
        } else if ("vip.ashx".equals(last)) {
            if ("getUserVipInfo".equals(action)) {
                answer = ok("isvip", "0", "expire_date", "");
            } else if ("createVipOrder".equals(action)) {
                // 替身不收款, 永远是未支付
                answer = fail("支付未完成");
            } else {
                answer = unknown(action);
            }
        } else if ("userinfo.ashx".equals(last)) {
            answer = "getUserInfo".equals(action)
                    ? ok("headurl", enc("http://127.0.0.1:" + mPort + "/head.png"), "nickname", enc("小科学家"))
                    : unknown(action);
        } else if ("loginout.ashx".equals(last)) {
            mLoggedIn = false;
            answer = ok();
        } else if ("account.ashx".equals(last)) {
            answer = account(action, p);
        } else {
            sendJson(ex, 404, fail("未知接口: " + path));
            return;
        }
        System.out.println(path + " " + p + (mLoggedIn ? " (logged in) -> " : " -> ") + answer);
        sendJson(ex, 200, answer);
    }

    private static StringBuilder swgwsm(String action, Map<String, String> p) {
        String ctype = param(p, "ctype");
        if ("queryQuestionList".equals(action)) {
            int page = toInt(p.get("pageno"), 1);
            if (page < 1) return fail("页码错误");
            List<StringBuilder> items = new ArrayList<StringBuilder>();
            int seen = 0;
            for (String[] q : mQuestions) {
                if (q[0].equals(ctype) && seen++ >= (page - 1) * PAGE_SIZE && items.size() < PAGE_SIZE) {
                    items.add(obj("qid", q[1], "wenti", q[3], "locktype", toInt(q[2], 0)));
                }
            }
            return ok("items", items);
        } else if ("queryQuestionInfo".equals(action)) {
            String qid = param(p, "qid");
            for (int i = 0; i < mQuestions.size(); i++) {
                String[] q = mQuestions.get(i);
                if (!q[1].equals(qid)) continue;
                String[] next = null;
                for (int j = i + 1; j < mQuestions.size() && next == null; j++) {
                    if (mQuestions.get(j)[0].equals(q[0])) {
                        next = mQuestions.get(j);
                    }
                }
                return ok("qid", q[1], "wenti", q[3], "wenti_py", q[4], "jiexi", q[5], "jiexi_py", q[6],
                        "nextqid", next == null ? "0" : next[1], "locktype", next == null ? 0 : toInt(next[2], 0));
            }
            return fail("题目不存在");
        } else if ("queryCurLevel_xuanze".equals(action)) {
            // the lowest level not yet passed
            String[] r = null;
            if (mLevels.containsKey(ctype)) {
                for (String[] row : mLevels.get(ctype)) {
                    int lv = toInt(row[1], 0);
                    if (lv >= curLevel(ctype) && (r == null || lv < toInt(r[1], 0))) r = row;
                }
            }
            if (r == null) return obj("status", 100, "msg", "已通过全部关卡");
            return ok("lv", r[1], "timu", r[2], "optiona", r[3], "optionb", r[4], "answer", r[5], "jiexi", r[6]);
        } else if ("updateUserLevel".equals(action)) {
            int level = toInt(p.get("level"), -1);
            if (ctype.isEmpty() || level < 0) return fail("参数错误");
            mCurLevel.put(ctype, Math.max(curLevel(ctype), level + 1));
            return ok();
        } else if ("resetUserLevel".equals(action)) {
            if (ctype.isEmpty()) return fail("参数错误");
            mCurLevel.remove(ctype);
            return ok();
        } else if ("getAppConfig".equals(action)) {
            List<StringBuilder> points = new ArrayList<StringBuilder>();
            for (String[] lp : LOCK_POINTS) {
                points.add(obj("scene", lp[0], "locktype", Integer.parseInt(lp[1])));
            }
            List<StringBuilder> tili = new ArrayList<StringBuilder>();
            tili.add(obj("scene", "lianxi", "parent_scene", "", "tl_num", "3", "tl_num_zs", "2", "tl_reset_day", "1"));
            return ok("shareinfo", enc("一起来答科学小问题，认识动物、了解传统文化，长知识更快乐！"),
                    "lockpoints", points, "tili", tili);
        } else if ("feedback".equals(action)) {
            String content = param(p, "content").trim();
            if (content.isEmpty()) return fail("反馈内容不能为空");
            System.out.println("feedback: " + content);
            return ok();
        }
        return unknown(action);
    }

    private static StringBuilder account(String action, Map<String, String> p) {
        if ("WriteOff".equals(action)) {
            // 注销: 这个用户的数据全部清掉
            mCurLevel.clear();
            mLoggedIn = false;
            mUserId = 0;
            return ok();
        } else if ("wxLogin".equals(action)) {
            String code = param(p, "code").trim();
            if (code.isEmpty()) return fail("缺少登录凭证code");
            // 第一次登录(或注销后)开一个新账号
            if (mUserId == 0) mUserId = mNextUserId++;
            mLoggedIn = true;
            return ok("openid", "stub_openid_" + mUserId, "userid", String.valueOf(mUserId));
        }
        return unknown(action);
    }

    private static String param(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    private static int curLevel(String ctype) {
        return mCurLevel.containsKey(ctype) ? mCurLevel.get(ctype) : 1;
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                // 无法解码的参数忽略
            }
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static void sendJson(HttpExchange ex, int code, StringBuilder json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    // ---- hand-written JSON: StringBuilder = a JSON object, String = a string, Number, List = an array

    private static StringBuilder ok(Object... kv) {
        Object[] all = new Object[kv.length + 2];
        all[0] = "status";
        all[1] = 0;
        System.arraycopy(kv, 0, all, 2, kv.length);
        return obj(all);
    }

    private static StringBuilder fail(String msg) {
        return obj("status", 1, "msg", msg);
    }

    private static StringBuilder unknown(String action) {
        return fail("未知的action: " + action);
    }

    private static StringBuilder obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i > 0 ? "," : "");
            value(sb, kv[i]);
            sb.append(':');
            value(sb, kv[i + 1]);
        }
        return sb.append('}');
    }

    private static void value(StringBuilder sb, Object v) {
        if (v instanceof StringBuilder || v instanceof Number) {
            sb.append(v);
        } else if (v instanceof List) {
            sb.append('[');
            List<?> list = (List<?>) v;
            for (int i = 0; i < list.size(); i++) {
                sb.append(i > 0 ? "," : "");
                value(sb, list.get(i));
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : String.valueOf(v).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
