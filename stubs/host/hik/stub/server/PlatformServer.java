// Stand-in for the platform server the app talks to (login service, core CAS/service lookup, irds org/person service, isfd face service): written from the app's own calls, answering from platform-data.json.
package hik.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The stand-in platform server. Plain HTTP on 127.0.0.1.
 *
 * <pre>
 * Start / stop:
 *   PlatformServer server = PlatformServer.start(0);   // 0 = any free port; or a fixed port
 *   int port = server.getPort();                        // bind the app to 127.0.0.1 : port
 *   server.stop();
 *   Manual run: java ... hik.stub.server.PlatformServer [port]   (default 0; prints the port)
 *
 * Data: hik/stub/server/platform-data.json on the test class path (pom: testResource stubs/host) (users, menus, components and their
 *   versions, orgs, persons). Each start() loads it afresh, so state (passwords, pictures, tickets)
 *   lives and dies with one instance. Users (userName / password / phone / personId):
 *     admin   / Admin#2024   / 13800000001 / p-admin   system menus include isfd_personmanage
 *     guard   / Guard#2024   / 13800000002 / p-guard   without isfd_personmanage
 *     newbie  / Newbie#2024  / 13800000003 / p-newbie  first login: 112201754 + modifyPswId
 *     checker / Checker#2024 / 13800000004 / p-checker always asks for the captcha image
 *     domain  / Domain#2024  / 13800000005 / p-domain  userType 1: password RSA with the publicKey
 *   Components: irds 1.2.0, isfd 1.4.100 (v2 upload and v2 picture URL).
 *   Orgs: Head Office > Engineering > Platform Team > Night Shift; App Team holds 63 persons (2 pages
 *   of 50); "Closed Branch" and person "Leo Left" have status 1 (left out by the status filter).
 *   Face pictures at start (small generated JPEGs): p-admin, p-checker, p-night1, p-app-10/20/../60.
 *   SMS codes: 6 digits, printed on stdout, valid 5 minutes, once. Captcha: 4 digits, asked for when
 *   the user has the "captcha" flag or 3 failed logins (5 lock the user for 5 minutes).
 *
 * Scheme: the app tries https first; the front port closes a TLS hello at once (the handshake fails
 *   in ~0.1 s) and the calls that retry go on with http: RemoteLoginDataSource's SMS code, SMS login
 *   and ticket login; RemoteUPMDataSource's captcha image, user type and SMS calls, which store the
 *   scheme in prefs ISUPM_SERVICE_SP_DATA / UPM_NET_PROTOCOL. RemoteUPMDataSource.autoLogin and
 *   modifyPassword read that pref without retrying, so a test that starts with them sets it to "http".
 *   The services it hands out (irds, isfd, CAS, core) are http addresses of this server.
 *
 * Hooks (for tests): lastSmsCode(), lastCaptchaCode(), facePicture(personId), setKeepAliveFails(b),
 *   expireTickets(), issueTicket(userName).
 *
 * What it answers (any path prefix; matched on the tail):
 *   isupm: api/authService/v1/clientLogin, v1/autoLogin, v2/autoLogin, v1/smsVerifyCodeLogin,
 *          v1/verifyCodeImage; api/userService/v1/userType, encryptParam, smsVerifyCode,
 *          modifyPassword; api/privilegeService/v1/menus/list
 *   core:  ssoService/v1/applyCT, keepAlive, logoutByCTGT;
 *          svrService/v2/service/{componentId}/{serviceType}; productService/v1/products
 *   irds:  service/rs/v2/org/parentOrgIndexCode/subOrgList, org/advance/orgList,
 *          org/orgIndexCode/orgInfo, person/orgIndexCode/personList, person/advance/personList
 *   isfd:  api/personService/v1/getPersonFacePicById, v1|v2/uploadPersonFacePicture,
 *          v1|v2/showPersonFacePicture, api/v1/personSync/getPublicKey
 *   bind:  msp/mobile/beforeLoginForC
 *
 * Envelope: {"code":"0","msg":"success","data":...}; errors keep HTTP 200 with the code as a string.
 * JSON names it sends:
 *   login data: casAddr, coreAddr (both "http://127.0.0.1:PORT/"), multiRouteId 0, userId, CTGT,
 *     personId, personName, autoLoginTicket, mUserType.
 *   service lookup data: serviceNodeCode, componentId, componentVersion, serviceType,
 *     address[{ip, port, key:"webPort", netProtocol:"http", domainName}], configs[{key:"@context", value}].
 *   applyCT data.CT; keepAlive data.CTGT;
 *   products data.list[{productCode, productName, productVersion}]; face: data.pictureUrl, data.publicKey.
 * Tokens: the Token / token header must be a CT from applyCT or a live CTGT (else code "401").
 *   keepAlive answers code "401" while setKeepAliveFails(true), and for a CTGT after logoutByCTGT.
 * Errors: 112201734 unknown user, 112201735 wrong password (+ counters), 112201754 first login (+ modifyPswId,
 *   CTGT), 112201755 locked, 112201756/58 captcha missing/wrong, 112201760 ticket invalid or expired,
 *   112201763 phone not registered, 112201764 SMS code wrong/expired, 336641 unknown org,
 *   61870124 unknown person, 61870104 personId/phone mismatch.
 * Password check (userType 0): password == digest(digest(pwd + salt) + vCode of codeId), digest = SHA-256 hex.
 * </pre>
 */
public final class PlatformServer {

    /**
     * Failed password logins from which clientLogin asks for a captcha, sent to the app as
     * verifyCodeThreshold; LOCK_AFTER is the failure count that locks the user.
     */
    private static final int CAPTCHA_THRESHOLD = 3;
    private static final int LOCK_AFTER = 5;
    /**
     * Lock and SMS code lifetimes, each five minutes in milliseconds (5 × 60,000 = 300,000),
     * compared with System.currentTimeMillis().
     */
    private static final long LOCK_MILLIS = 5 * 60_000L;
    private static final long SMS_MILLIS = 5 * 60_000L;
    /**
     * Upper bound page() puts on a requested pageSize: a request for 5000 rows per page gets 1000.
     */
    private static final int PAGE_LIMIT = 1000;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    /**
     * Internal HTTP server on a loopback port of its own; clients reach it only through the relay
     * behind front.
     */
    private final HttpServer http;
    /**
     * The public listening socket: getPort() reports its port, and acceptLoop relays its
     * connections.
     */
    private final ServerSocket front;
    /**
     * Threads that run serve(); the handlers still take turns on this object's monitor.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(8);
    /**
     * Daemon threads for acceptLoop and for both copying directions of every relayed connection,
     * so they never keep the JVM alive on their own.
     */
    private final ExecutorService relays = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "platform-stand-in-relay");
        t.setDaemon(true);
        return t;
    });
    /**
     * A fresh 2048-bit RSA pair per instance: userType and getPublicKey hand out the public key,
     * and the private key decrypts type 1 passwords and v2 face uploads.
     */
    private final KeyPair rsa;
    /** The open connections on the public port, closed by stop() so that no client waits on a stopped server. */
    private final java.util.Set<Socket> clients = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /**
     * The parsed platform-data.json, kept after loading for components, products and
     * passwordStrength.
     */
    private final JsonObject data;

    /**
     * Users by user name, in file order; the loops that search by phone or userId walk this order.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Org> orgs = new LinkedHashMap<>();
    private final Map<String, Person> persons = new LinkedHashMap<>();
    private final Map<String, String> versions = new HashMap<>();
    /**
     * Live CTGTs mapped to their user; logoutByCTGT removes one.
     */
    private final Map<String, User> ctgts = new HashMap<>();
    /**
     * CTs from applyCT, mapped to the CTGT they were issued for, so a CT works only while that
     * CTGT is live.
     */
    private final Map<String, String> cts = new HashMap<>();
    /**
     * Auto-login tickets mapped to their user; autoLogin reuses a ticket, and only expireTickets
     * drops tickets.
     */
    private final Map<String, User> tickets = new HashMap<>();
    /**
     * codeId mapped to {vCode, salt} from encryptParam; the first login or password change that
     * names a codeId removes its entry.
     */
    private final Map<String, String[]> encryptParams = new HashMap<>();
    /**
     * Captcha id mapped to its four digits; the first login attempt that names the id removes it.
     */
    private final Map<String, String> captchas = new HashMap<>();
    /**
     * Phone mapped to {code, expiry in milliseconds as text}; a new request for the same phone
     * replaces the earlier code.
     */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    /**
     * Path tail mapped to handler; serve takes the first entry, in insertion order, whose key ends
     * the request path.
     */
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private String lastSms;
    private String lastCaptcha;
    private boolean keepAliveFails;
    /**
     * Counter that gives every stored picture a new picUri, so an older URL stops matching in
     * showFace.
     */
    private int pictureSeq;

    private interface Handler {
        /**
         * Returns the data for a success envelope or a Raw to send as is, or throws Fail for an
         * error envelope.
         */
        Object handle(Req req) throws Exception;
    }

    private static final class User {
        /**
         * password is the plain text from the data file; logins are checked against salt and hash,
         * hash = digest(password + salt), and modifyPassword replaces both.
         */
        String name, password, userId, phone, personId, salt, hash, modifyPswId;
        int userType, failCount;
        boolean firstLogin, captcha;
        /**
         * Time in milliseconds until which clientLogin refuses the user; 0 when the user was never
         * locked.
         */
        long lockedUntil;
        /**
         * Menu lists keyed by menu type, as read from the data file.
         */
        JsonObject menus;
    }

    private static final class Org {
        /**
         * parent is the parent org's code; sort is the org's position in the data file.
         */
        String code, name, parent;
        int status, sort;
    }

    private static final class Person {
        /**
         * picUri stays null until a picture is stored; picture holds the JPEG or PNG bytes that
         * showFace serves.
         */
        String id, name, org, phone, picUri;
        int status;
        byte[] picture;
    }

    /** A reply with its own status and body instead of the JSON envelope. */
    private static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A failed call: the envelope with a non-zero code, and data when the app reads it. */
    private static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;
        final Object data;

        Fail(Object code, String msg, Object data) {
            super(msg);
            // The code is turned into text, so an int code such as 401 goes out as "401".
            this.code = String.valueOf(code);
            this.data = data;
        }
    }

    private final class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        private JsonObject json;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.path = ex.getRequestURI().getPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    // Pairs without '=' or with an empty name are skipped; names and values are
                    // URL-decoded, so "a=b%20c" maps a to "b c".
                    if (eq > 0) {
                        query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
            // The whole body is read at construction, before any handler runs, so json() and
            // multipart() can both use it.
            body = readAll(ex.getRequestBody());
        }

        JsonObject json() {
            if (json == null) {
                // Parsed once and cached. An empty body, or one that is not a JSON object, gives
                // an empty object, so field() then answers null; malformed JSON throws, and serve
                // answers 500.
                JsonElement e = body.length == 0 ? null
                        : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        String field(String key) {
            JsonElement e = json().get(key);
            // A string or number comes back as its text, a nested object or array as its JSON
            // text, and a missing or JSON-null field as null.
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int intField(String key, int def) {
            String v = field(key);
            // Parsed through a double, so 2 and "2.0" both give 2 and "2.7" gives 2; a missing or
            // empty field gives def.
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        }

        String header(String name) {
            // HttpExchange headers are matched without regard to case, so asking for "Token" also
            // finds a "token" header.
            return ex.getRequestHeaders().getFirst(name);
        }

        String base() {
            return "http://" + localIp() + ":" + getPort() + "/";
        }

        String localIp() {
            return ex.getLocalAddress().getAddress().getHostAddress();
        }
    }

    private PlatformServer(int port) throws Exception {
        // Construction runs in this order: data file, RSA key, in-memory state, routes, sockets.
        // loadData needs the data, and the routes exist before start() lets any request in. A
        // missing data file stops construction with an IOException.
        try (InputStream in = PlatformServer.class.getResourceAsStream("platform-data.json")) {
            if (in == null) {
                throw new IOException("hik/stub/server/platform-data.json not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        rsa = generator.generateKeyPair();
        loadData();
        registerRoutes();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        // Port 0 lets the system pick any free port for the internal server; relay reads that
        // address back.
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        // Backlog of 50, bound to loopback only.
        front = new ServerSocket(port, 50, loopback);
    }

    /**
     * The public port: each connection is relayed to the HTTP server behind, except a TLS hello,
     * which is closed at once so that the app's https attempt fails fast and it retries with http.
     */
    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                // Each client is tracked so stop() can close it; once stop() has shut the relay
                // pool down, execute throws and the new client is closed at once.
                clients.add(client);
                try {
                    relays.execute(() -> relay(client));
                } catch (java.util.concurrent.RejectedExecutionException stopping) {
                    client.close();
                    return;
                }
            } catch (IOException e) {
                // accept fails once stop() closes front, and that ends the loop.
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            int first = in.read();
            // The first byte decides the scheme. 0x16 is the record type that opens a TLS
            // handshake, so the connection is closed without a reply; -1 means the client closed
            // before sending anything.
            if (first < 0 || first == 0x16) {
                return;
            }
            try (Socket back = new Socket(http.getAddress().getAddress(), http.getAddress().getPort())) {
                // The byte already read from the client is sent on first; without it the HTTP
                // request line would reach the server one byte short.
                back.getOutputStream().write(first);
                // Another relay thread copies client to server while this thread copies the reply
                // back; each pipe closes both sockets when it ends, which also ends the other
                // direction.
                relays.execute(() -> pipe(in, back, c));
                pipe(back.getInputStream(), c, back);
            }
        } catch (IOException ignored) {
            // the peer went away
        } finally {
            // Runs on every exit, the TLS case included, so clients holds only open relays.
            clients.remove(client);
        }
    }

    private static void pipe(InputStream in, Socket to, Socket from) {
        byte[] buf = new byte[16384];
        try {
            // Copies until end of stream or an IOException, then closes both sockets.
            for (int n; (n = in.read(buf)) > 0; ) {
                to.getOutputStream().write(buf, 0, n);
            }
        } catch (IOException ignored) {
            // either side closed
        }
        try {
            to.close();
            from.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    // ---------------------------------------------------------------- start, stop, hooks

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port). */
    public static PlatformServer start(int port) throws Exception {
        // Set before construction, because the constructor draws the starting face pictures with
        // AWT.
        System.setProperty("java.awt.headless", "true");
        PlatformServer server = new PlatformServer(port);
        server.http.start();
        // The accept loop runs on a relay thread, so start returns as soon as both listeners are
        // ready.
        server.relays.execute(server::acceptLoop);
        return server;
    }

    public static void main(String[] args) throws Exception {
        // The optional first argument is the port; a value that is not a number throws
        // NumberFormatException.
        PlatformServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[platform stand-in] listening on 127.0.0.1:" + server.getPort());
    }

    public int getPort() {
        // The public port, not the internal HTTP server's.
        return front.getLocalPort();
    }

    public void stop() {
        try {
            // Closing front first ends acceptLoop; shutting the pools down then interrupts their
            // threads, and closing the tracked sockets wakes relays blocked in a read.
            front.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        // 0 means stop without waiting for exchanges in progress.
        http.stop(0);
        executor.shutdownNow();
        relays.shutdownNow();
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** The last SMS code "sent" (also printed on stdout). */
    public synchronized String lastSmsCode() {
        return lastSms;
    }

    /** The code drawn on the last captcha image. */
    public synchronized String lastCaptchaCode() {
        return lastCaptcha;
    }

    /** The current face picture of a person (as decrypted and stored), or null. */
    public synchronized byte[] facePicture(String personId) {
        Person p = persons.get(personId);
        // The stored array itself: the last upload as decoded, or the picture generated at load.
        return p == null ? null : p.picture;
    }

    /** While true, every keep-alive answers an error (the heartbeat fails). */
    public synchronized void setKeepAliveFails(boolean fails) {
        // keepAlive reads this under the same monitor that every request holds.
        keepAliveFails = fails;
    }

    /** Every auto-login ticket issued so far stops working (112201760). */
    public synchronized void expireTickets() {
        // Live CTGTs stay, so open sessions go on working; only autoLogin is affected.
        tickets.clear();
    }

    /** Issues an auto-login ticket for a user, as a successful login would. */
    public synchronized String issueTicket(String userName) {
        String ticket = newId("ticket");
        // An unknown userName maps the ticket to null, which autoLogin rejects like an unknown
        // ticket.
        tickets.put(ticket, users.get(userName));
        return ticket;
    }

    // ---------------------------------------------------------------- data

    private void loadData() throws Exception {
        for (JsonElement e : data.getAsJsonArray("components")) {
            JsonObject c = e.getAsJsonObject();
            // Component versions indexed by id for serviceLookup.
            versions.put(c.get("componentId").getAsString(), c.get("version").getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.name = o.get("userName").getAsString();
            u.password = o.get("password").getAsString();
            u.userId = o.get("userId").getAsString();
            u.phone = o.get("phone").getAsString();
            u.personId = o.get("personId").getAsString();
            u.userType = o.has("userType") ? o.get("userType").getAsInt() : 0;
            u.firstLogin = o.has("firstLogin") && o.get("firstLogin").getAsBoolean();
            u.captcha = o.has("captcha") && o.get("captcha").getAsBoolean();
            u.menus = o.getAsJsonObject("menus");
            // Each start draws a fresh 16-byte salt (32 hex chars) per user, so hashes differ
            // between runs even for the same password.
            u.salt = randomHex(16);
            u.hash = digest(u.password + u.salt);
            users.put(u.name, u);
        }
        // Sort numbers follow file order: the first org gets 0, the next 1, and so on.
        int sort = 0;
        for (JsonElement e : data.getAsJsonArray("orgs")) {
            JsonObject o = e.getAsJsonObject();
            Org org = new Org();
            org.code = o.get("code").getAsString();
            org.name = o.get("name").getAsString();
            org.parent = o.get("parent").getAsString();
            org.status = o.has("status") ? o.get("status").getAsInt() : 0;
            org.sort = sort++;
            orgs.put(org.code, org);
        }
        for (JsonElement e : data.getAsJsonArray("persons")) {
            JsonObject o = e.getAsJsonObject();
            // A missing status counts as 0 and a missing face as no picture.
            addPerson(o.get("personId").getAsString(), o.get("name").getAsString(), o.get("org").getAsString(),
                    o.get("phone").getAsString(), o.has("status") ? o.get("status").getAsInt() : 0,
                    o.has("face") && o.get("face").getAsBoolean());
        }
        JsonObject g = data.getAsJsonObject("generated");
        // Generated persons get two-digit numbers and four-digit phone suffixes: i = 7 gives
        // idPrefix + "07" and phonePrefix + "0007", and from 100 on the number has three digits.
        // With faceEvery 10, only numbers 10, 20 and so on get a picture.
        for (int i = 1; i <= g.get("count").getAsInt(); i++) {
            String n = String.format(Locale.ROOT, "%02d", i);
            addPerson(g.get("idPrefix").getAsString() + n, g.get("namePrefix").getAsString() + n,
                    g.get("org").getAsString(), g.get("phonePrefix").getAsString() + String.format(Locale.ROOT, "%04d", i),
                    0, i % g.get("faceEvery").getAsInt() == 0);
        }
    }

    private void addPerson(String id, String name, String org, String phone, int status, boolean face)
            throws IOException {
        Person p = new Person();
        p.id = id;
        p.name = name;
        p.org = org;
        p.phone = phone;
        p.status = status;
        if (face) {
            // The seed is the person's position in load order, so neighbouring persons get
            // different skin tones.
            storePicture(p, facePicture(persons.size()));
        }
        persons.put(id, p);
    }

    private void storePicture(Person p, byte[] picture) {
        p.picture = picture;
        // For example, the first picture stored for person "p-x" gets "faces/p-x/1.jpg"; a later
        // upload for that person gets a higher sequence number.
        p.picUri = "faces/" + p.id + "/" + (++pictureSeq) + ".jpg";
    }

    // ---------------------------------------------------------------- routing

    private void registerRoutes() {
        // v1 and v2 paths that behave alike share a handler.
        routes.put("api/authService/v1/clientLogin", this::clientLogin);
        routes.put("api/authService/v1/autoLogin", this::autoLogin);
        routes.put("api/authService/v2/autoLogin", this::autoLogin);
        routes.put("api/authService/v1/smsVerifyCodeLogin", this::smsLogin);
        routes.put("api/authService/v1/verifyCodeImage", this::verifyCodeImage);
        routes.put("api/userService/v1/userType", this::userType);
        routes.put("api/userService/v1/encryptParam", this::encryptParam);
        routes.put("api/userService/v1/smsVerifyCode", this::smsVerifyCode);
        routes.put("api/userService/v1/modifyPassword", this::modifyPassword);
        routes.put("api/privilegeService/v1/menus/list", this::menusList);
        routes.put("ssoService/v1/applyCT", this::applyCT);
        routes.put("ssoService/v1/keepAlive", this::keepAlive);
        routes.put("ssoService/v1/logoutByCTGT", this::logoutByCTGT);
        routes.put("productService/v1/products", this::products);
        routes.put("service/rs/v2/org/parentOrgIndexCode/subOrgList", this::subOrgList);
        routes.put("service/rs/v2/org/advance/orgList", this::searchOrgs);
        routes.put("service/rs/v2/org/orgIndexCode/orgInfo", this::orgInfo);
        routes.put("service/rs/v2/person/orgIndexCode/personList", this::personList);
        routes.put("service/rs/v2/person/advance/personList", this::searchPersons);
        routes.put("api/personService/v1/getPersonFacePicById", this::facePictureById);
        routes.put("api/personService/v1/uploadPersonFacePicture", this::uploadFace);
        routes.put("api/personService/v2/uploadPersonFacePicture", this::uploadFace);
        routes.put("api/personService/v1/showPersonFacePicture", this::showFace);
        routes.put("api/personService/v2/showPersonFacePicture", this::showFace);
        routes.put("api/v1/personSync/getPublicKey", this::facePublicKey);
        routes.put("msp/mobile/beforeLoginForC", this::beforeLogin);
    }

    /**
     * For a path not matched by a route, the ids come from the path itself:
     * ".../svrService/v2/service/isfd/abc" gives component "isfd" and service type "abc".
     */
    private static final Pattern SERVICE = Pattern.compile(".*/svrService/v2/service/([^/]+)/([^/]+)$");

    private void serve(HttpExchange ex) throws IOException {
        Object reply;
        Req req = null;
        try {
            req = new Req(ex);
            Handler handler = null;
            for (Map.Entry<String, Handler> route : routes.entrySet()) {
                // Matching on "/" + key lets any prefix, such as a context path, come before the
                // tail. A path that is only the key with no slash before it never matches.
                if (req.path.endsWith("/" + route.getKey())) {
                    handler = route.getValue();
                    break;
                }
            }
            Matcher service = SERVICE.matcher(req.path);
            // Every handler runs under this object's monitor, the same one the hooks take, so no
            // two threads use the plain HashMaps at once.
            synchronized (this) {
                if (handler != null) {
                    Object result = handler.handle(req);
                    // A Raw goes out as is; any other result, null included, is wrapped in a
                    // success envelope.
                    reply = result instanceof Raw ? result : envelope("0", "success", result);
                } else if (service.matches()) {
                    reply = envelope("0", "success", serviceLookup(req, service.group(1), service.group(2)));
                } else {
                    // An unknown path gets HTTP 404 with an envelope whose code is "404".
                    reply = new Raw(404, "application/json", bytes(envelope("404", "no such path " + req.path, null)));
                }
            }
        } catch (Fail f) {
            // A Fail is a normal answer: HTTP 200 with its code, message and data in the envelope.
            reply = envelope(f.code, f.getMessage(), f.data);
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception, such as malformed JSON, gives HTTP 500 with the exception text
            // as msg, and its stack trace goes to stderr.
            reply = new Raw(500, "application/json", bytes(envelope("500", String.valueOf(e), null)));
        }
        Raw raw = reply instanceof Raw ? (Raw) reply : new Raw(200, "application/json;charset=UTF-8", bytes(reply));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        // A length of -1 tells HttpExchange to send no body.
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body);
        }
    }

    private JsonObject envelope(String code, String msg, Object payload) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        // data is always present, as JSON null when there is no payload, e.g. for smsVerifyCode
        // and modifyPassword.
        o.add("data", payload == null ? JsonNull.INSTANCE : gson.toJsonTree(payload));
        return o;
    }

    private byte[] bytes(Object json) {
        // A JsonElement is serialized directly; any other object goes through Gson's tree first.
        return gson.toJson(json instanceof JsonElement ? json : gson.toJsonTree(json)).getBytes(StandardCharsets.UTF_8);
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            // Takes alternating name and value arguments. Pairs with a null value are left out, so
            // loginInfo without a ticket has no autoLoginTicket field.
            if (kv[i + 1] != null) {
                o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
            }
        }
        return o;
    }

    // ---------------------------------------------------------------- tokens

    private User tokenUser(Req req) throws Fail {
        String token = req.header("Token");
        // The header may hold a CT, which maps to its CTGT, or a CTGT itself; either way the CTGT
        // must still be live, or the call fails with code "401".
        String ctgt = token == null ? null : cts.getOrDefault(token, token);
        User user = ctgt == null ? null : ctgts.get(ctgt);
        if (user == null) {
            throw new Fail(401, "token invalid", null);
        }
        return user;
    }

    private JsonObject loginInfo(Req req, User u, String ctgt, String ticket) {
        Person p = persons.get(u.personId);
        // casAddr and coreAddr both point at this server; personName falls back to the user name
        // when no person has the user's personId.
        return obj("casAddr", req.base(), "coreAddr", req.base(), "multiRouteId", 0, "userId", u.userId,
                "CTGT", ctgt, "personId", u.personId, "personName", p == null ? u.name : p.name,
                "autoLoginTicket", ticket, "mUserType", u.userType);
    }

    private JsonObject newSession(Req req, User u, String ticket) {
        // Each login opens a new CTGT. A ticket is issued only when the caller brings none, so
        // autoLogin keeps the ticket it was given.
        String ctgt = newId("TGT");
        ctgts.put(ctgt, u);
        if (ticket == null) {
            ticket = newId("ticket");
            tickets.put(ticket, u);
        }
        return loginInfo(req, u, ctgt, ticket);
    }

    // ---------------------------------------------------------------- login service (isupm)

    private Object userType(Req req) {
        User u = users.get(req.query.get("userName"));
        // An unknown user name reads as type 0, and every answer carries the RSA public key.
        return obj("userType", u == null ? 0 : u.userType, "publicKey", publicKey());
    }

    private Object encryptParam(Req req) {
        // modifyPassword asks with HiAccount.accountName, which holds the user id after a password login
        User u = users.get(req.query.get("userName"));
        for (User each : users.values()) {
            // Falls back to a userId match when the name is not a user name; the first match is
            // kept, because u stays once set.
            u = u == null && each.userId.equals(req.query.get("userName")) ? each : u;
        }
        String codeId = newId("code");
        String vCode = randomHex(8);
        // An unknown user still gets a salt, a random one, so the answer has the usual shape but
        // no password digest built on it can match.
        String salt = u != null ? u.salt : randomHex(16);
        encryptParams.put(codeId, new String[] {vCode, salt});
        return obj("codeId", codeId, "pwEncrypt", 0, "salt", salt, "vCode", vCode);
    }

    private Object verifyCodeImage(Req req) throws IOException {
        User u = users.get(req.query.get("userName"));
        if (u == null || !needsCaptcha(u)) {
            // Users who need no captcha get an empty id and image.
            return obj("verifyCodeId", "", "base64Image", "");
        }
        String id = newId("vc");
        // Four digits with leading zeros: 42 becomes "0042".
        lastCaptcha = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        captchas.put(id, lastCaptcha);
        return obj("verifyCodeId", id, "base64Image", Base64.getEncoder().encodeToString(captchaImage(lastCaptcha)));
    }

    private boolean needsCaptcha(User u) {
        // A user flagged for captcha in the data always needs one; any other user needs one once
        // failCount reaches 3.
        return u.captcha || u.failCount >= CAPTCHA_THRESHOLD;
    }

    private JsonObject counters(User u, long unlock) {
        // numToLock is the number of failures left before a lock: after 2 failures it is 5 − 2 =
        // 3, and it never goes below 0.
        return obj("verifyCodeThreshold", CAPTCHA_THRESHOLD, "loginFailTimes", u.failCount,
                "numToLock", Math.max(0, LOCK_AFTER - u.failCount), "timeToUnlock", unlock);
    }

    private Object clientLogin(Req req) throws Exception {
        // Checks run in this order: known user, not locked, captcha when needed, then password. A
        // refused captcha does not count as a failed login.
        User u = users.get(req.field("userName"));
        if (u == null) {
            throw new Fail(112201734, "user not exist", null);
        }
        long now = System.currentTimeMillis();
        if (u.lockedUntil > now) {
            // The remaining lock time goes out as timeToUnlock, in milliseconds.
            throw new Fail(112201755, "user locked", counters(u, u.lockedUntil - now));
        }
        if (needsCaptcha(u)) {
            String value = req.field("verifyCodeValue");
            if (value == null || value.isEmpty()) {
                throw new Fail(112201756, "verify code needed", counters(u, 0));
            }
            // The captcha is removed whatever the outcome, so each image allows one attempt and a
            // wrong guess needs a new image.
            String issued = captchas.remove(String.valueOf(req.field("verifyCodeId")));
            if (issued == null || !issued.equalsIgnoreCase(value)) {
                throw new Fail(112201758, "verify code wrong", counters(u, 0));
            }
        }
        String password = String.valueOf(req.field("password"));
        boolean ok;
        if (u.userType == 1) {
            // Users of type 1 send the password RSA-encrypted in base64; input that cannot be
            // decrypted gives null and counts as a wrong password.
            String plain = rsaDecryptText(password);
            ok = plain != null && digest(plain + u.salt).equals(u.hash);
        } else {
            // Other users send a digest tied to one encryptParam answer, and that answer is used
            // up even when the password is wrong.
            String[] param = encryptParams.remove(String.valueOf(req.field("codeId")));
            ok = param != null && digest(u.hash + param[0]).equals(password);
        }
        if (!ok) {
            // Only a successful login resets failCount, so after a lock runs out the user still
            // needs a captcha, and the next failure locks again.
            u.failCount++;
            if (u.failCount >= LOCK_AFTER) {
                // The fifth failure locks the user for five minutes and reports the full lock
                // time.
                u.lockedUntil = now + LOCK_MILLIS;
                throw new Fail(112201755, "user locked", counters(u, LOCK_MILLIS));
            }
            throw new Fail(112201735, "user name or password wrong", counters(u, 0));
        }
        u.failCount = 0;
        // A first login opens a CTGT but issues no ticket, and answers with an error. The CTGT
        // lets the app call modifyPassword, whose type 1 request names the modifyPswId sent here.
        if (u.firstLogin) {
            u.modifyPswId = newId("psw");
            JsonObject info = loginInfo(req, u, newId("TGT"), null);
            ctgts.put(info.get("CTGT").getAsString(), u);
            info.addProperty("modifyPswId", u.modifyPswId);
            info.addProperty("globalPswStrength", data.get("passwordStrength").getAsInt());
            throw new Fail(112201754, "first login, change the password", info);
        }
        return newSession(req, u, null);
    }

    private Object autoLogin(Req req) throws Fail {
        String userName = req.field("userName");
        User u = tickets.get(String.valueOf(req.field("autoLoginTicket")));
        // The ticket must belong to the user named, by user name or by phone, or the call fails
        // with 112201760.
        if (u == null || !(u.name.equals(userName) || u.phone.equals(userName))) {
            throw new Fail(112201760, "auto login ticket invalid", null);
        }
        return newSession(req, u, req.field("autoLoginTicket"));
    }

    private User userByPhone(String phone) throws Fail {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        throw new Fail(112201763, "phone number not registered", null);
    }

    private Object smsVerifyCode(Req req) throws Fail {
        String phone = req.query.get("phoneNo");
        // Only checks that the phone is registered; an unregistered phone throws 112201763.
        userByPhone(phone);
        lastSms = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[] {lastSms, String.valueOf(System.currentTimeMillis() + SMS_MILLIS)});
        // Printed too, so a manual run can log in by SMS.
        System.out.println("[platform stand-in] SMS code for " + phone + ": " + lastSms);
        return null;
    }

    private Object smsLogin(Req req) throws Fail {
        String phone = req.field("phoneNo");
        User u = userByPhone(phone);
        String[] sent = smsCodes.get(phone);
        // A missing, expired or different code fails without using up the stored code; only a
        // successful login removes it.
        if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis()
                || !sent[0].equals(req.field("smsVerifyCode"))) {
            throw new Fail(112201764, "verify code wrong or expired", null);
        }
        smsCodes.remove(phone);
        return newSession(req, u, null);
    }

    private Object menusList(Req req) throws Fail {
        // Any live token will do; the menus returned belong to the userId in the query, not to the
        // token's user.
        tokenUser(req);
        User target = null;
        for (User u : users.values()) {
            if (u.userId.equals(req.query.get("userId"))) {
                target = u;
            }
        }
        if (target == null) {
            throw new Fail(112201734, "user not exist", null);
        }
        // The type query picks one list from the user's menus; an unknown type gives an empty
        // list.
        JsonArray list = target.menus.has(req.query.get("type"))
                ? target.menus.getAsJsonArray(req.query.get("type")) : new JsonArray();
        return obj("list", list, "total", list.size());
    }

    private Object modifyPassword(Req req) throws Exception {
        tokenUser(req);
        // Type 1 is the first-login change and names the modifyPswId; any other type names the
        // userId and must prove the old password.
        int type = req.intField("type", 0);
        String identity = String.valueOf(req.field("passwordIdentity"));
        // The codeId is used up here even if the request fails later.
        String[] param = encryptParams.remove(String.valueOf(req.field("codeId")));
        if (param == null) {
            throw new Fail(400, "codeId unknown", null);
        }
        User u = null;
        String key;
        for (User each : users.values()) {
            if (type == 1 ? identity.equals(each.modifyPswId) : identity.equals(each.userId)) {
                u = each;
            }
        }
        if (u == null) {
            throw new Fail(112201734, "user not exist", null);
        }
        if (type == 1) {
            // The AES key is the first 16 hex chars of digest(digest(modifyPswId) + vCode).
            key = digest(digest(identity) + param[0]).substring(0, 16);
        } else {
            String optPassword = String.valueOf(req.field("optPassword"));
            // optPassword must be the same digest that a type 0 login sends; its first 16 chars
            // are the AES key.
            if (!digest(u.hash + param[0]).equals(optPassword)) {
                throw new Fail(112201751, "old password wrong", null);
            }
            key = optPassword.substring(0, 16);
        }
        // The IV is the first 16 hex chars of digest(key); key and IV are each 16 ASCII bytes, so
        // this is AES-128.
        String newHash = aesDecrypt(String.valueOf(req.field("newPassword")), key, digest(key).substring(0, 16));
        // The decrypted text must be 64 lower-case hex chars, the form of a SHA-256 digest. It is
        // stored as the new hash next to the salt the app sends, and the user no longer counts as
        // a first login.
        if (newHash == null || !newHash.matches("[0-9a-f]{64}")) {
            throw new Fail(400, "new password could not be decrypted", null);
        }
        u.salt = req.field("salt");
        u.hash = newHash;
        u.firstLogin = false;
        u.modifyPswId = null;
        return null;
    }

    // ---------------------------------------------------------------- core (cas, services)

    private Object applyCT(Req req) throws Fail {
        String ctgt = req.field("CTGT");
        if (ctgt == null || !ctgts.containsKey(ctgt)) {
            throw new Fail(401, "CTGT invalid", null);
        }
        // Each call issues a new CT; earlier CTs for the same CTGT stay valid.
        String ct = newId("ST");
        cts.put(ct, ctgt);
        return obj("CT", ct);
    }

    private Object keepAlive(Req req) throws Fail {
        String ctgt = req.field("CTGT");
        // While setKeepAliveFails(true) is in force, every keep-alive fails, even for a live CTGT;
        // on success the same CTGT comes back.
        if (keepAliveFails || ctgt == null || !ctgts.containsKey(ctgt)) {
            throw new Fail(401, "CTGT invalid", null);
        }
        return obj("CTGT", ctgt);
    }

    private Object logoutByCTGT(Req req) {
        String ctgt = req.field("CTGT");
        ctgts.remove(ctgt);
        // The CTs issued for that CTGT are removed too; logging out an unknown CTGT still
        // succeeds.
        cts.values().removeIf(v -> v.equals(ctgt));
        return new JsonObject();
    }

    private JsonObject component(String componentId) {
        for (JsonElement e : data.getAsJsonArray("components")) {
            if (e.getAsJsonObject().get("componentId").getAsString().equals(componentId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray addresses(Req req) {
        JsonArray list = new JsonArray();
        // A single http address: the IP the request came in on, with the public port.
        list.add(obj("ip", req.localIp(), "port", getPort(), "key", "webPort", "netProtocol", "http",
                "domainName", "localhost"));
        return list;
    }

    private JsonArray configs(JsonObject c) {
        JsonArray list = new JsonArray();
        // The component's context from the data file, sent under the key "@context".
        list.add(obj("key", "@context", "value", c.get("context").getAsString()));
        return list;
    }

    private Object serviceLookup(Req req, String componentId, String serviceType) throws Fail {
        // Needs a live token; an unknown component gives code "404" inside a 200 envelope.
        tokenUser(req);
        JsonObject c = component(componentId);
        if (c == null) {
            throw new Fail(404, "service not found: " + componentId, null);
        }
        return obj("serviceNodeCode", componentId + "-node", "componentId", componentId,
                "componentVersion", versions.get(componentId), "serviceType", serviceType,
                "address", addresses(req), "configs", configs(c));
    }

    private Object products(Req req) throws Fail {
        tokenUser(req);
        return obj("list", data.getAsJsonArray("products"));
    }

    private Object beforeLogin(Req req) {
        // Answered in its own JSON shape rather than the envelope, and without a token check.
        return new Raw(200, "application/json", bytes(obj("Status", 200, "Description", "OK",
                "Params", obj("platformName", "Stand-in platform"))));
    }

    // ---------------------------------------------------------------- irds (orgs, persons)

    private String orgPath(Org org) {
        StringBuilder path = new StringBuilder("@");
        List<String> codes = new ArrayList<>();
        // Walks up through parent codes until it reaches a code that is no org, such as a root's
        // parent; for orgs a > b > c it builds "@a@b@c@".
        for (Org o = org; o != null; o = orgs.get(o.parent)) {
            codes.add(0, o.code);
        }
        for (String code : codes) {
            path.append(code).append('@');
        }
        return path.toString();
    }

    private String orgPathName(Org org) {
        StringBuilder names = new StringBuilder();
        // Splitting "@a@b@c@" gives an empty first piece, which is skipped, then the three codes;
        // the result is their names, each followed by "/".
        for (String code : orgPath(org).split("@")) {
            if (!code.isEmpty()) {
                names.append(orgs.get(code).name).append('/');
            }
        }
        return names.toString();
    }

    private JsonObject orgJson(Org o) {
        // An org is a leaf when no org names it as parent; every call scans all orgs to find out.
        boolean leaf = orgs.values().stream().noneMatch(c -> c.parent.equals(o.code));
        return obj("orgIndexCode", o.code, "organizationCode", o.code, "orgName", o.name, "orgPath", orgPath(o),
                "parentOrgIndexCode", o.parent, "available", o.status == 0, "leaf", leaf, "sort", o.sort,
                "createTime", "2024-01-01T00:00:00.000+08:00", "updateTime", "2024-01-01T00:00:00.000+08:00");
    }

    private JsonObject personJson(Person p) {
        Org org = orgs.get(p.org);
        JsonArray photos = new JsonArray();
        if (p.picUri != null) {
            // At most one photo, present only once a picture has been stored; its picUri is what
            // showFace expects back.
            photos.add(obj("personPhotoIndexCode", p.picUri, "picUri", p.picUri, "serverIndexCode", "isfd-node",
                    "personId", p.id));
        }
        return obj("personId", p.id, "personName", p.name, "orgIndexCode", p.org, "orgPath", orgPath(org),
                "orgPathName", orgPathName(org), "certificateType", 111, "certificateNo", "ID" + p.phone,
                "personPhoto", photos, "phoneNo", p.phone,
                "createTime", "2024-01-01T00:00:00.000+08:00", "updateTime", "2024-01-01T00:00:00.000+08:00");
    }

    private JsonObject page(Req req, List<JsonObject> all) {
        // pageNo starts at 1 and pageSize defaults to 50, clamped to 1..PAGE_LIMIT. With 63 items,
        // page 2 of size 50 returns items 50 to 62, which is 13; a page past the end returns an
        // empty list with the same total.
        int pageNo = Math.max(1, req.intField("pageNo", 1));
        int pageSize = Math.min(PAGE_LIMIT, Math.max(1, req.intField("pageSize", 50)));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            list.add(all.get(i));
        }
        return obj("list", list, "total", all.size(), "pageNo", pageNo, "pageSize", pageSize);
    }

    /** The "status" expressions of a search body: which status values pass (null = all). */
    private List<String> statusFilter(Req req) {
        // Without an expressions array there is no status filter.
        if (!req.json().has("expressions") || !req.json().get("expressions").isJsonArray()) {
            return null;
        }
        for (JsonElement e : req.json().getAsJsonArray("expressions")) {
            JsonObject x = e.getAsJsonObject();
            // Only the first status expression counts. Statuses are compared as text, so values
            // ["0"] keep the orgs and persons with status 0.
            if ("status".equals(x.get("key").getAsString()) && x.has("values")) {
                List<String> values = new ArrayList<>();
                x.getAsJsonArray("values").forEach(v -> values.add(v.getAsString()));
                return values;
            }
        }
        return null;
    }

    private static boolean matches(String name, String keyword) {
        // A null keyword matches every name; otherwise the keyword must occur in the name,
        // ignoring case.
        return keyword == null || name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private Object subOrgList(Req req) throws Fail {
        tokenUser(req);
        String parent = req.field("parentOrgIndexCode");
        // "-1" is accepted as a parent without being an org and returns the orgs whose parent is
        // "-1"; any other unknown code gives 336641.
        if (!"-1".equals(parent) && !orgs.containsKey(parent)) {
            throw new Fail(336641, "org not found", null);
        }
        List<JsonObject> all = new ArrayList<>();
        orgs.values().stream().filter(o -> o.parent.equals(parent)).forEach(o -> all.add(orgJson(o)));
        return page(req, all);
    }

    private Object personList(Req req) throws Fail {
        tokenUser(req);
        String org = req.field("orgIndexCode");
        // Lists only the persons directly in this org, not those in its sub-orgs.
        if (!orgs.containsKey(org)) {
            throw new Fail(336641, "org not found", null);
        }
        List<JsonObject> all = new ArrayList<>();
        persons.values().stream().filter(p -> p.org.equals(org)).forEach(p -> all.add(personJson(p)));
        return page(req, all);
    }

    private Object searchOrgs(Req req) throws Fail {
        tokenUser(req);
        List<String> status = statusFilter(req);
        String keyword = req.field("orgName");
        List<JsonObject> all = new ArrayList<>();
        orgs.values().stream().filter(o -> matches(o.name, keyword))
                .filter(o -> status == null || status.contains(String.valueOf(o.status)))
                .forEach(o -> all.add(orgJson(o)));
        return page(req, all);
    }

    private Object searchPersons(Req req) throws Fail {
        tokenUser(req);
        List<String> status = statusFilter(req);
        String keyword = req.field("personName");
        List<JsonObject> all = new ArrayList<>();
        persons.values().stream().filter(p -> matches(p.name, keyword))
                .filter(p -> status == null || status.contains(String.valueOf(p.status)))
                .forEach(p -> all.add(personJson(p)));
        return page(req, all);
    }

    private Object orgInfo(Req req) throws Fail {
        tokenUser(req);
        JsonArray list = new JsonArray();
        // Not paged: data is the plain list of orgs found for the given codes, with unknown codes
        // skipped.
        JsonElement codes = req.json().get("orgIndexCodes");
        if (codes != null && codes.isJsonArray()) {
            for (JsonElement code : codes.getAsJsonArray()) {
                Org o = orgs.get(code.getAsString());
                if (o != null) {
                    list.add(orgJson(o));
                }
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- isfd (face pictures)

    private Person facePerson(String personId, String phone) throws Fail {
        Person p = persons.get(personId);
        if (p == null) {
            throw new Fail(61870124, "person not found", null);
        }
        // the app sends the account name as "phone": the phone number, or the user name / id after a password login
        if (phone != null && !phone.isEmpty() && !phone.equals(p.phone) && users.values().stream()
                .noneMatch(u -> p.id.equals(u.personId) && (phone.equals(u.name) || phone.equals(u.userId)))) {
            throw new Fail(61870104, "personId and phone do not match", null);
        }
        return p;
    }

    private Object facePictureById(Req req) throws Fail {
        tokenUser(req);
        // Both ids come from the query string, not from the body.
        Person p = facePerson(req.query.get("personId"), req.query.get("phone"));
        return obj("personId", p.id, "pictureUrl", p.picUri);
    }

    private Object facePublicKey(Req req) throws Fail {
        tokenUser(req);
        return obj("publicKey", publicKey());
    }

    private Object uploadFace(Req req) throws Exception {
        tokenUser(req);
        Map<String, byte[]> parts = multipart(req);
        Person p = facePerson(text(parts.get("personId")), text(parts.get("phone")));
        byte[] picture = parts.get("picFile");
        // A v2 upload sends picFile as base64 text, and whitespace is stripped before decoding;
        // decoded bytes that are not already a picture are treated as RSA ciphertext in 256-byte
        // blocks.
        if (picture != null && req.path.contains("/v2/")) {
            byte[] decoded = Base64.getMimeDecoder().decode(text(picture).replaceAll("\\s", ""));
            picture = isImage(decoded) ? decoded : rsaDecrypt(decoded);
        }
        // A missing picFile, or one that is not JPEG or PNG even after decryption, gives code 400
        // in the envelope.
        if (picture == null || !isImage(picture)) {
            throw new Fail(400, "picFile is not a picture", null);
        }
        // Replaces the picture and issues a new picUri.
        storePicture(p, picture);
        return obj("personId", p.id, "pictureUrl", p.picUri);
    }

    private Object showFace(Req req) {
        String token = req.header("Token");
        // Checks the token itself and returns a Raw, so a refused token gets HTTP 401 rather than
        // an error envelope inside a 200.
        if (token == null || !ctgts.containsKey(cts.getOrDefault(token, token))) {
            return new Raw(401, "application/json", bytes(envelope("401", "token invalid", null)));
        }
        String picUrl = req.query.get("picUrl");
        if (picUrl != null && req.path.contains("/v2/")) {
            // v2 sends picUrl as URL-safe base64 of the picUri.
            picUrl = new String(Base64.getUrlDecoder().decode(picUrl), StandardCharsets.UTF_8);
        }
        Person p = persons.get(req.query.get("personId"));
        // Only the current picUri is served; one replaced by a later upload gives 404.
        if (p == null || p.picUri == null || !p.picUri.equals(picUrl)) {
            return new Raw(404, "application/json", bytes(envelope("404", "picture not found", null)));
        }
        // 0x89 is the first byte of the PNG signature; anything else is served as JPEG.
        return new Raw(200, p.picture[0] == (byte) 0x89 ? "image/png" : "image/jpeg", p.picture);
    }

    private static boolean isImage(byte[] b) {
        // Accepts the JPEG start marker FF D8 or the PNG signature 0x89 'P' 'N' 'G', and needs at
        // least five bytes.
        return b != null && b.length > 4 && ((b[0] == (byte) 0xFF && b[1] == (byte) 0xD8)
                || (b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'));
    }

    /** Parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(Req req) throws Fail {
        String type = req.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new Fail(400, "multipart body expected", null);
        }
        // For "multipart/form-data; boundary=\"abc\"; x=y", the text after "boundary=" loses its
        // quotes and everything from ";" on, which gives the delimiter "--abc".
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = req.body;
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            // Skips the delimiter and the CRLF after it.
            int headStart = start + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            // Each part runs from its header's blank line to the next delimiter. The closing
            // "--abc--" has no delimiter after it, so the loop ends there, as it also does on a
            // cut-off body.
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                // The CRLF before the next delimiter is not part of the content, which starts
                // after the four bytes of the blank line.
                int end = next - 2;
                byte[] content = new byte[Math.max(0, end - headEnd - 4)];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                // A part without a name is skipped; a repeated name keeps the last part.
                parts.put(name.group(1), content);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- crypto

    private String publicKey() {
        // Base64 of the key's standard X.509 encoding.
        return Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
    }

    /** RSA/ECB/PKCS1Padding in 256-byte blocks (2048-bit key), the way the app encrypts. */
    private byte[] rsaDecrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each 256-byte block is one ciphertext for a 2048-bit key; the decrypted blocks are
        // joined in order.
        for (int i = 0; i < data.length; i += 256) {
            int n = Math.min(256, data.length - i);
            out.write(cipher.doFinal(data, i, n));
        }
        return out.toByteArray();
    }

    private String rsaDecryptText(String base64) {
        try {
            // Any failure, from bad base64 to a padding error, gives null.
            return new String(rsaDecrypt(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's EncryptUtils.encrypt output as sent in newPassword. */
    private static String aesDecrypt(String sent, String key, String iv) {
        try {
            // Returns null when the text cannot be decoded or decrypted, and modifyPassword
            // answers that with code 400.
            Cipher cipher = Cipher.getInstance("AES/CFB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** EncryptUtils.digest: SHA-256 of the UTF-8 text, lower-case hex. */
    static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Always 64 lower-case hex chars: two for each of the 32 bytes of a SHA-256 hash.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex(int bytes) {
        // Returns twice as many hex chars as bytes: 16 bytes give 32 chars.
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format(Locale.ROOT, "%02x", x));
        }
        return hex.toString();
    }

    private String newId(String prefix) {
        // For example, newId("TGT") gives "TGT-" followed by 24 hex chars.
        return prefix + "-" + randomHex(12);
    }

    // ---------------------------------------------------------------- pictures

    /** A small face-like JPEG: a skin-coloured oval with eyes and mouth on a plain background. */
    private static byte[] facePicture(int seed) throws IOException {
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(200, 215, 235));
        g.fillRect(0, 0, 120, 160);
        // The oval cycles through five tones by seed % 5: seed 7 gives 2 and RGB (201, 165, 134).
        g.setColor(new Color(225 - seed % 5 * 12, 185 - seed % 5 * 10, 150 - seed % 5 * 8));
        g.fillOval(25, 30, 70, 95);
        g.setColor(new Color(40, 30, 25));
        g.fillOval(42, 62, 10, 7);
        g.fillOval(68, 62, 10, 7);
        g.fillRect(50, 100, 20, 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** A 120x40 PNG showing the digits as seven-segment figures (no fonts needed). */
    private static byte[] captchaImage(String code) throws IOException {
        // segments a b c d e f g per digit
        int[] masks = {0x7E, 0x30, 0x6D, 0x79, 0x33, 0x5B, 0x5F, 0x70, 0x7F, 0x7B};
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(new Color(20, 40, 120));
        for (int i = 0; i < code.length(); i++) {
            // Each char must be a digit '0' to '9'. Digits sit 27 px apart from x = 12, so four
            // digits start at 12, 39, 66 and 93, and the last ends at 110, inside the 120 px
            // width.
            int m = masks[code.charAt(i) - '0'];
            int x = 12 + i * 27;
            int y = 6;
            int[][] seg = {{x, y, 14, 3}, {x + 14, y, 3, 14}, {x + 14, y + 14, 3, 14}, {x, y + 27, 14, 3},
                    {x - 3, y + 14, 3, 14}, {x - 3, y, 3, 14}, {x, y + 13, 14, 3}};
            for (int s = 0; s < 7; s++) {
                // Bit 0x40 selects the first rectangle in seg and 0x01 the seventh, which follows
                // the a-to-g order of the masks.
                if ((m & (0x40 >> s)) != 0) {
                    g.fillRect(seg[s][0], seg[s][1], seg[s][2], seg[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- io

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads to end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            // A malformed escape such as "%zz" makes decode throw, and the raw text is kept
            // instead.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
