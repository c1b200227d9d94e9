// Stand-in for the maker's servers (billing, list-config, photo, shop, high score, sign-in), answering on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/**
 * One program for the maker's HTTP services the app calls: it listens on 127.0.0.1:80 and :8080 and routes each request
 * by its Host header (stubs/hosts points the names here); the sign-in socket service listens on 127.0.0.1:8888.
 * Billing answers unpaid: a charge, card or coupon is accepted only after a test's own {@link #acceptNext}. Data files
 * are read from stubs/standin (property standin.dir).
 * All state lives in one map held by the system properties, so every class loader (Robolectric sandboxes) shares it.
 */
public class StandInServer {
	@SuppressWarnings("unchecked")
	private static final Map<String, Object> STATE = (Map<String, Object>) System.getProperties()
			.computeIfAbsent("standin.state", k -> new ConcurrentHashMap<String, Object>());
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Calling this again, from any class loader, returns at once when "servers" is already in
	 * STATE. Both ports are bound on a daemon thread that is joined here. A bind failure on either
	 * port stops whatever was already bound and reports back through the "bindError" key.
	 */
	public static synchronized void start() {
		synchronized (STATE) {
			if (STATE.containsKey("servers")) {
				return;
			}
			List<HttpServer> servers = new ArrayList<>();
			Thread starter = new Thread(() -> {
				for (int port : new int[] { 80, 8080 }) {
					try {
						HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), port), 0);
						server.createContext("/", StandInServer::handle);
						server.setExecutor(Executors.newCachedThreadPool(r -> {
							Thread t = new Thread(r, "standin-" + port);
							t.setDaemon(true);
							return t;
						}));
						server.start(); // started from a daemon thread, so its dispatcher is a daemon too
						servers.add(server);
					} catch (IOException e) {
						servers.forEach(s -> s.stop(0));
						servers.clear();
						STATE.put("bindError", "127.0.0.1:" + port + ": " + e);
						return;
					}
				}
			});
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			Object error = STATE.remove("bindError");
			if (error != null || servers.isEmpty()) {
				throw new IllegalStateException("stand-in server cannot listen: " + error);
			}
			try {
				// The socket service starts only after both HTTP ports are bound. If it cannot
				// listen, the HTTP servers are stopped and "servers" is never stored, so a later
				// start tries everything again.
				startSocketServer();
			} catch (IOException e) {
				servers.forEach(s -> s.stop(0));
				throw new IllegalStateException("stand-in socket service cannot listen on 127.0.0.1:" + SOCKET_PORT + ": " + e);
			}
			STATE.put("servers", servers);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-in servers listening on 127.0.0.1:80 and 127.0.0.1:8080");
		new CountDownLatch(1).await();
	}

	// ---- test controls ----

	/** The next request of service "charging", "card" or "coupon" is accepted; a card or coupon is worth amount. */
	public static void acceptNext(String service, int amount) {
		if (!List.of("charging", "card", "coupon").contains(service)) {
			throw new IllegalArgumentException("unknown service: " + service);
		}
		accepts(service).add(amount);
	}

	/** Serves list-config from this file (null: stubs/standin/config.properties). */
	public static void setConfigFile(Path file) {
		put("configFile", file == null ? null : file.toString());
	}

	/** Registers an account of the sign-in service. */
	public static void addAccount(String userName, String password) {
		register(userName, password, "0", "");
	}

	/** The next high-score request fails (500, no XML), as a broken server does. */
	public static void failNextHighScore() {
		put("highScoreDown", true);
	}

	/** The next coupon request fails (500, no XML), as a broken server does. */
	public static void failNextCoupon() {
		put("couponDown", true);
	}

	/** The best score accepted for this product and user, or null. */
	public static Integer score(String productId, String userName) {
		return scores().get(productId + "/" + userName);
	}

	/** The shop's demo and download requests so far, as "demo|download pid=P type=T". */
	public static List<String> shopRequests() {
		return state("shopRequests", () -> Collections.synchronizedList(new ArrayList<String>()));
	}

	/** Folder that keeps the photo uploads (property standin.uploads, default the temp folder's standin-uploads). */
	public static Path uploadDir() {
		return Paths.get(System.getProperty("standin.uploads", System.getProperty("java.io.tmpdir") + "/standin-uploads"));
	}

	/** Forgets accepted payments, settings, accounts, users, scores and requests; keeps the servers and numbering. */
	public static void reset() {
		// Keys ending in Seq are the counters, so user ids and virtual names keep rising after a
		// reset instead of repeating.
		STATE.keySet().removeIf(k -> !k.equals("servers") && !k.endsWith("Seq"));
	}

	// ---- dispatch ----

	private static void handle(HttpExchange ex) throws IOException {
		Object reply;
		int status = 200;
		try {
			// The port is cut from Host so that :80 and :8080 route alike. A missing Host header
			// becomes the string "null", matches no case and gets 404.
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
			reply = route(host, ex.getRequestURI().getPath(), params(ex));
		} catch (Exception e) {
			reply = "stand-in error: " + e;
			status = 500;
		}
		if (reply == null) {
			reply = "not found";
			status = 404;
		}
		// Only banner returns a byte[], and it is labelled image/png whatever the file holds. A
		// text reply starting with "<" is labelled XML.
		byte[] body = reply instanceof byte[] ? (byte[]) reply : ((String) reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png"
				: ((String) reply).startsWith("<") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private static Object route(String host, String path, Map<String, String> q) throws IOException {
		switch (host) {
		case "api.service.example":
			return path.equals("/api/get-msisdn") ? "0|" + System.getProperty("standin.msisdn", "0900000000")
					: path.equals("/api/charging") ? charge() : null;
		case "paygate.example":
			return path.startsWith("/PayGateURL") ? card(q) : null;
		case "xml.service.example":
			// Each fail flag is removed as it is read, so it breaks only the next matching
			// request.
			if (path.startsWith("/high-score-qplay/") && STATE.remove("highScoreDown") != null) {
				throw new IOException("high-score service down");
			}
			if (path.startsWith("/coupon/") && STATE.remove("couponDown") != null) {
				throw new IOException("coupon service down");
			}
			return path.startsWith("/coupon/index/") ? coupon(pathParams(path))
					: path.equals("/high-score-qplay/up") ? upScore(q)
					: path.equals("/high-score-qplay/create-virtual-user") ? createVirtualUser()
					: path.equals("/high-score-qplay/replace-user") ? replaceUser(q) : null;
		case "xml.config-host.example":
			return path.startsWith("/product/list-config/") ? listConfig(pathParams(path)) : null;
		case "photo.example":
			return path.equals("/index/getallphotocategories") ? categories()
					: path.equals("/index/upload") ? upload(q) : null;
		case "shop.example":
			return path.matches("/index/display/?") ? shopItems(q.get("type"))
					: path.equals("/index/demo") ? shopDemo(q)
					: path.matches("/uploads/banners/[\\w.-]+") ? banner(path.substring(path.lastIndexOf('/') + 1)) : null;
		case "login.example":
		case "connectdb.service.example":
			return path.equals("/checkdb") ? checkDb(q) : null;
		default:
			return null;
		}
	}

	// ---- billing: charging API, card paygate, coupon server ----

	private static String charge() {
		return accepts("charging").poll() != null ? "0|Thanh toán thành công" : "1|Giao dịch bị từ chối";
	}

	private static String card(Map<String, String> q) {
		String card = q.getOrDefault("iss", "") + ":" + q.getOrDefault("code", "");
		if (!card.matches("(VINA|MOBI|VT):\\d+") || q.getOrDefault("serial", "").isEmpty()) {
			return "99|Thông tin thẻ không hợp lệ";
		}
		Integer amount = accepts("card").poll();
		if (amount == null) {
			return "00|Thẻ không tồn tại hoặc đã được sử dụng";
		}
		return "01|Nạp thẻ thành công|" + amount;
	}

	private static String coupon(Map<String, String> p) {
		String code = "coupon:" + p.get("code");
		// The code must be exactly six letters or digits, and pid only has to be present. For
		// example, /coupon/index/pid/3/code/AB12CD gives pid=3 and code=AB12CD and passes.
		if (p.get("pid") == null || !code.matches("coupon:[A-Za-z0-9]{6}")) {
			return "<data><error>Mã thẻ không hợp lệ</error></data>";
		}
		Integer amount = accepts("coupon").poll();
		if (amount == null) {
			return "<data><error>Thẻ không tồn tại</error></data>";
		}
		return "<data><value>" + amount + "</value><description>Nạp thẻ thành công</description></data>";
	}

	// ---- list-config ----

	private static String listConfig(Map<String, String> p) throws IOException {
		if (p.get("product_id") == null) {
			return "<ERROR>Thiếu mã sản phẩm</ERROR>";
		}
		Properties config = new Properties();
		Object file = STATE.get("configFile");
		try (Reader in = Files.newBufferedReader(file != null ? Paths.get((String) file) : dir().resolve("config.properties"))) {
			config.load(in);
		}
		StringBuilder sb = new StringBuilder("<result>");
		for (String key : config.stringPropertyNames()) {
			sb.append("<config><key>").append(xml(key)).append("</key><value>").append(xml(config.getProperty(key))).append("</value></config>");
		}
		return sb.append("</result>").toString();
	}

	// ---- photo server ----

	private static String categories() throws IOException {
		StringBuilder sb = new StringBuilder("<categories>");
		for (String[] c : rows("categories.txt")) {
			sb.append("<category><id>").append(xml(c[0])).append("</id><name>").append(xml(c[1]))
					.append("</name><description>").append(xml(c[2])).append("</description></category>");
		}
		return sb.append("</categories>").toString();
	}

	private static String upload(Map<String, String> q) throws IOException {
		if (q.getOrDefault("tel", "").trim().isEmpty() || q.getOrDefault("email", "").trim().isEmpty()) {
			return "4";
		}
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(q.getOrDefault("image", ""));
		} catch (IllegalArgumentException e) {
			return "0";
		}
		if (image.length == 0 || rows("categories.txt").stream().noneMatch(c -> c[0].equals(q.get("category_id")))) {
			return "0";
		}
		Path file = Files.createTempFile(Files.createDirectories(uploadDir()), "upload-", "-" + q.getOrDefault("name", "photo.jpg").replaceAll("[^\\w.-]", "_"));
		Files.write(file, image);
		Files.writeString(Paths.get(file + ".txt"), "tel=" + q.get("tel") + "\nemail=" + q.get("email")
				+ "\ncategory_id=" + q.get("category_id") + "\ndescription=" + q.getOrDefault("description", "") + "\n");
		return "1";
	}

	// ---- shop server ----

	private static String shopItems(String type) throws IOException {
		StringBuilder sb = new StringBuilder("<items>");
		for (String[] item : rows("shop.txt")) {
			if (item[0].equals(type)) {
				sb.append(shopItem(item));
			}
		}
		return sb.append("</items>").toString();
	}

	private static String shopItem(String[] item) {
		return "<item><id>" + xml(item[1]) + "</id><type>" + xml(item[0]) + "</type><pack_name>" + xml(item[2]) + "</pack_name><description>"
				+ xml(item[3]) + "</description><presented_by>" + xml(item[4]) + "</presented_by><banner_url>" + xml(item[5])
				+ "</banner_url><price>" + xml(item[6]) + "</price></item>";
	}

	private static String shopDemo(Map<String, String> q) throws IOException {
		shopRequests().add(("true".equals(q.get("download")) ? "download" : "demo") + " pid=" + q.get("pid") + " type=" + q.get("type"));
		for (String[] item : rows("shop.txt")) {
			if (item[0].equals(q.get("type")) && item[1].equals(q.get("pid"))) {
				return shopItem(item);
			}
		}
		return "<error>Không tìm thấy gói</error>";
	}

	private static byte[] banner(String name) throws IOException {
		Path file = dir().resolve("banners").resolve(name);
		return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
	}

	// ---- high-score service ----

	private static String upScore(Map<String, String> q) {
		String user = q.getOrDefault("username", "");
		String product = q.getOrDefault("product_id", "");
		if (!q.getOrDefault("score", "").matches("\\d{1,9}") || product.isEmpty()) {
			return "<data><error>Dữ liệu gửi điểm không hợp lệ</error></data>";
		}
		// With unlogin=1 the user is looked up among virtual users, otherwise among accounts. Only
		// the best score is kept per product and user, so 120 then 80 leaves 120.
		boolean known = "1".equals(q.get("unlogin")) ? virtualUsers().containsKey(user) : accounts().containsKey(user);
		if (!known) {
			return "<data><error_code>USER_NOT_FOUND</error_code></data>";
		}
		scores().merge(product + "/" + user, Integer.parseInt(q.get("score")), Math::max);
		return "<data><result>ok</result></data>";
	}

	private static String createVirtualUser() {
		String name = "v" + (1000 + counter("virtualSeq").incrementAndGet());
		String token = hex(8);
		virtualUsers().put(name, token);
		return "<data><virtual_user_name>" + name + "</virtual_user_name><token>" + token + "</token></data>";
	}

	private static String replaceUser(Map<String, String> q) {
		String virtual = q.getOrDefault("virtual_user_name", "");
		String user = q.getOrDefault("user_name", "");
		if (!accounts().containsKey(user) || virtualUsers().remove(virtual) == null) {
			return "<data><error>Không thay được người chơi</error></data>";
		}
		Map<String, Integer> scores = scores();
		for (String key : new ArrayList<>(scores.keySet())) {
			if (key.endsWith("/" + virtual)) {
				// Cutting "/" plus the virtual name off the key leaves the product, so "p1/v1001"
				// gives "p1". That score then merges into the account's by max.
				String product = key.substring(0, key.length() - virtual.length() - 1);
				scores.merge(product + "/" + user, scores.remove(key), Math::max);
			}
		}
		return "<data><success>1</success></data>";
	}

	// ---- sign-in service (checkdb) ----

	private static String checkDb(Map<String, String> q) {
		String user = q.getOrDefault("username", "").trim();
		String password = q.getOrDefault("password", "");
		if ("2".equals(q.get("type"))) {
			if (user.isEmpty() || password.isEmpty()) {
				return "0|Thiếu tên đăng nhập hoặc mật khẩu";
			}
			String[] account = register(user, password, q.getOrDefault("sex", "0"), q.getOrDefault("phoneNumber", ""));
			return account == null ? "0|Tên đăng nhập đã được sử dụng" : "1|" + account[1];
		}
		String[] account = accounts().get(user);
		// Type 2 registers, and only type 1 can log in. Any other type gets the same refusal as a
		// wrong password.
		if (!"1".equals(q.get("type")) || account == null || !account[0].equals(password)) {
			return "0|Sai tên đăng nhập hoặc mật khẩu";
		}
		// userId|user name|sex|company|phone|session key
		return "1|" + account[1] + "|" + user + "|" + account[2] + "|1000|" + account[3] + "|" + hex(16);
	}

	/** Stores {password, userId, sex, phone}; null if the name is taken. */
	private static String[] register(String user, String password, String sex, String phone) {
		// The id is drawn before putIfAbsent, so a taken name still uses up a number and ids can
		// skip.
		String[] account = { password, String.valueOf(100 + counter("userSeq").incrementAndGet()), sex, phone };
		return accounts().putIfAbsent(user, account) == null ? account : null;
	}

	// ---- sign-in socket service (the register screen's SocketClient) ----

	private static final int SOCKET_PORT = 8888;

	private static void startSocketServer() throws IOException {
		ServerSocket server = new ServerSocket(SOCKET_PORT, 50, InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }));
		daemon(() -> {
			try {
				while (true) {
					Socket client = server.accept();
					daemon(() -> serveSocket(client));
				}
			} catch (IOException e) {
				// the server socket is closed
			}
		});
	}

	/** Reads "}BODY&" messages and writes each answer as one "}BODY&" in a single write, nothing between them. */
	private static void serveSocket(Socket client) {
		try (client) {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream body = null;
			// A '}' starts a fresh body and drops any unfinished one. Bytes before the first '}'
			// or after a '&' are ignored.
			for (int b; (b = in.read()) >= 0;) {
				if (b == '}') {
					body = new ByteArrayOutputStream();
				} else if (b == '&' && body != null) {
					String answer = socketAnswer(body.toString(StandardCharsets.UTF_8));
					if (answer != null) {
						client.getOutputStream().write(("}" + answer + "&").getBytes(StandardCharsets.UTF_8));
					}
					body = null;
				} else if (body != null) {
					body.write(b);
				}
			}
		} catch (IOException e) {
			// the client has gone
		}
	}

	/** REGISTER|user|password|sex adds the account; LOGIN|1|||1 answers an active account, LOGIN|0|reason a refusal. */
	private static String socketAnswer(String message) {
		String[] fields = message.split("\\|", -1);
		// Any message but REGISTER, LOGIN included, gets no answer at all.
		if (!fields[0].equals("REGISTER")) {
			return null;
		}
		if (fields.length < 4 || fields[1].trim().isEmpty() || fields[2].isEmpty()) {
			return "LOGIN|0|Thiếu tên đăng nhập hoặc mật khẩu";
		}
		return register(fields[1].trim(), fields[2], fields[3], "") == null ? "LOGIN|0|Tên đăng nhập đã được sử dụng" : "LOGIN|1|||1";
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task, "standin-socket");
		thread.setDaemon(true);
		thread.start();
	}

	// ---- shared state and helpers ----

	@SuppressWarnings("unchecked")
	private static <T> T state(String key, Supplier<T> init) {
		return (T) STATE.computeIfAbsent(key, k -> init.get());
	}

	private static void put(String key, Object value) {
		if (value == null) {
			STATE.remove(key);
		} else {
			STATE.put(key, value);
		}
	}

	private static Queue<Integer> accepts(String service) {
		return state("accept." + service, ConcurrentLinkedQueue::new);
	}

	private static Map<String, String[]> accounts() {
		return state("accounts", ConcurrentHashMap::new);
	}

	private static Map<String, String> virtualUsers() {
		return state("virtualUsers", ConcurrentHashMap::new);
	}

	private static Map<String, Integer> scores() {
		return state("scores", ConcurrentHashMap::new);
	}

	private static AtomicInteger counter(String key) {
		return state(key, AtomicInteger::new);
	}

	private static Path dir() {
		return Paths.get(System.getProperty("standin.dir", Paths.get(System.getProperty("user.dir"), "stubs", "standin").toString()));
	}

	/** The "|"-separated rows of a data file, comment lines left out. */
	private static List<String[]> rows(String file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(dir().resolve(file))) {
			if (!line.isBlank() && !line.startsWith("#")) {
				rows.add(line.split("\\|", -1));
			}
		}
		return rows;
	}

	/** Query parameters (UTF-8) and form parameters (in the charset the Content-Type names, else UTF-8). */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<>();
		decode(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, params);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("application/x-www-form-urlencoded")) {
			Charset charset = type.contains("charset=") ? Charset.forName(type.replaceFirst(".*charset=([\\w-]+).*", "$1")) : StandardCharsets.UTF_8;
			decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), charset, params);
		}
		return params;
	}

	private static void decode(String form, Charset charset, Map<String, String> params) {
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				// A repeated name keeps its last value. Form values are decoded after the query,
				// so they override query values of the same name.
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset));
			}
		}
	}

	/** "/a/pid/1/code/X" after the service's own two segments: {pid=1, code=X}. */
	private static Map<String, String> pathParams(String path) {
		String[] parts = path.split("/");
		Map<String, String> params = new HashMap<>();
		for (int i = 3; i + 1 < parts.length; i += 2) {
			params.put(parts[i], URLDecoder.decode(parts[i + 1], StandardCharsets.UTF_8));
		}
		return params;
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String hex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}
}
