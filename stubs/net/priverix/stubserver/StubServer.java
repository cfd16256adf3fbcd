/*
 * Replacement server (not the real services): one small HTTP server on the JDK's
 * com.sun.net.httpserver standing in for the outside servers the app reaches, the exhibition API
 * (api_url), the studio (api_studio, url_studio), the URL shortener (tinyurl), the image hosts
 * (plain PNG placeholders), Twitter's OAuth and REST API as twitter4j calls them (http URLs
 * set by twitter4j's own configuration properties) and the crash report server that ACRA posts to
 * (path /default/logReport, on any host: ACRA's client takes no proxy, so runs set its formUri).
 * The app reaches it through the JVM proxy settings (http.proxyHost and https.proxyHost=127.0.0.1,
 * http.proxyPort and https.proxyPort=its port; the exhibition API's https through a CONNECT tunnel
 * to its TLS side), so the hostnames Config writes stay and the server dispatches on the request's host and path. Its state lives in memory, seeded from
 * exhibition.json, studio.json and twitter.json beside this file, and every answer is computed
 * from that state and the request. start(port) runs it in-process (port 0: a free one), main(port) on its own.
 */
package net.priverix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer implements HttpHandler {

	static final String API = "api2.exhibit-center.example", STUDIO = "www.studio-portal.example", SHORTENER = "tiny.cc", TWITTER = "api.twitter.com";
	static final String SESSION_NAME = "SESSstub";
	static final String[] FEELINGS = {"joy", "surprise", "disgust", "anger", "fear"};
	static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAIAAAD8GO2jAAAAJ0lEQVR42u3NMQ0AAAwDoPpXVWlVsWMJGCA9FoFAIBAIBAKBQPAlGD69AIjP23GiAAAAAElFTkSuQmCC");

	private static HttpServer server;
	private static HttpsServer tls;
	private static ServerSocket proxy;

	private final JSONObject ex, st, tw;
	private final Map<String, String[]> sessions = new HashMap<String, String[]>(); // sessid: uid, token, name
	private final Map<String, String> shortUrls = new LinkedHashMap<String, String>(); // hash: long URL
	private final Map<String, byte[]> files = new HashMap<String, byte[]>(); // host + path: uploaded image
	private final Map<String, String[]> requestTokens = new HashMap<String, String[]>(); // token: callback, verifier once authorised
	private final Map<String, JSONObject> accessTokens = new HashMap<String, JSONObject>(); // token: its Twitter user
	private final JSONArray reports = new JSONArray(); // crash reports, ACRA's form fields

	StubServer(JSONObject exhibition, JSONObject studio, JSONObject twitter) {
		ex = exhibition;
		st = studio;
		tw = twitter;
	}

	/**
	 * Starts a fresh server (state seeded again) on the port, 0 for a free one; returns its port.
	 * That port is the proxy the app reaches: a CONNECT request (https URLs) is tunnelled to the
	 * TLS side, whose certificate is the one of the keystore that stubserver.keystore names (the
	 * build makes it, and runs trust it), any other request goes to the plain side.
	 */
	public static synchronized int start(int port) throws Exception {
		stop();
		String dir = System.getProperty("stubserver.data", "stubs/net/priverix/stubserver");
		StubServer handler = new StubServer(read(dir, "exhibition.json"), read(dir, "studio.json"), read(dir, "twitter.json"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		tls.createContext("/", handler);
		tls.start();
		final ServerSocket front = proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		final int plainPort = server.getAddress().getPort(), tlsPort = tls.getAddress().getPort();
		Thread accept = new Thread(() -> {
			while (!front.isClosed()) {
				try {
					Socket client = front.accept();
					new Thread(() -> tunnel(client, plainPort, tlsPort)).start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
		return front.getLocalPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			tls.stop(0);
			try {
				proxy.close();
			} catch (IOException e) {
				// already closed
			}
			server = null;
		}
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "stubserver".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "target/stubserver.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	/** Reads the request line: CONNECT answers 200 and pipes to the TLS side, anything else to the plain side. */
	private static void tunnel(Socket client, int plainPort, int tlsPort) {
		try (Socket c = client) {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1 && b != '\n'; ) {
				head.write(b);
			}
			head.write('\n');
			boolean connect = head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
			if (connect) {
				for (int n = 0, b; n < 2 && (b = in.read()) != -1; n = b == '\n' ? n + 1 : b == '\r' ? n : 0) {
					// skips the CONNECT request's headers, up to the blank line
				}
				c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			}
			try (Socket side = new Socket(InetAddress.getLoopbackAddress(), connect ? tlsPort : plainPort)) {
				if (!connect) {
					side.getOutputStream().write(head.toByteArray());
				}
				Thread back = new Thread(() -> pipe(side, c));
				back.start();
				pipe(c, side);
				back.join();
			}
		} catch (Exception e) {
			// the connection has ended
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// the other direction has closed
		}
	}

	public static void main(String[] args) throws Exception {
		System.out.println("StubServer listening on 127.0.0.1:" + start(Integer.parseInt(args[0])));
	}

	private static JSONObject read(String dir, String name) throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
	}

	@Override
	public void handle(HttpExchange x) throws IOException {
		URI uri = x.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "");
		String path = uri.getPath();
		Map<String, String> p = form(uri.getRawQuery());
		p.putAll(form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		Object r;
		try {
			// Every image path on any host gets a picture: the uploaded one if there is one, else
			// the placeholder PNG. It is labelled image/png even for a .jpg or .gif path, whereas
			// a real image host serves the file's own type and answers 404 for an image it does
			// not have.
			if (path.matches(".*\\.(png|jpe?g|gif)")) {
				r = files.containsKey(host + path) ? files.get(host + path) : PNG;
			} else if (path.equals("/default/logReport")) {
				r = report(x, p);
			} else if (host.equals(API)) {
				// the exhibition API takes no cleartext: over plain HTTP it answers 403
				r = x instanceof HttpsExchange ? api(x, path.replaceFirst("^/api\\.php/", ""), p) : 403;
			} else if (host.equals(STUDIO)) {
				r = studio(x, path, p);
			} else if (host.equals(SHORTENER)) {
				r = shortener(x, path, p);
			} else if (host.equals(TWITTER)) {
				r = twitter(x, path, p);
			} else {
				r = 404;
			}
		} catch (Exception e) {
			r = 400;
		}
		byte[] body = r instanceof Integer ? new byte[0] : r instanceof byte[] ? (byte[]) r : r.toString().getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", r instanceof byte[] ? "image/png"
				: r instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
		x.sendResponseHeaders(r instanceof Integer ? (Integer) r : 200, body.length == 0 ? -1 : body.length);
		x.getResponseBody().write(body);
		x.close();
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null && s.length() > 0) {
			for (String pair : s.split("&")) {
				String[] kv = pair.split("=", 2);
				m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return m;
	}

	/** A POST keeps the report ACRA sends (its form fields) and answers it stored; a GET lists the reports kept. */
	private Object report(HttpExchange x, Map<String, String> p) throws JSONException {
		if (!x.getRequestMethod().equals("POST")) {
			return reports;
		} else if (p.get("REPORT_ID") == null) {
			return 400;
		}
		reports.put(new JSONObject(p));
		return new JSONObject().put("ok", true).put("id", p.get("REPORT_ID"));
	}

	//---------------------------------------
	// Exhibition API
	//---------------------------------------

	private Object api(HttpExchange x, String ws, Map<String, String> p) throws Exception {
		String auth = "Basic " + Base64.getEncoder().encodeToString(ex.getString("auth").getBytes(StandardCharsets.UTF_8));
		if (!auth.equals(x.getRequestHeaders().getFirst("Authorization"))) {
			return 401;
		}
		JSONArray visiteurs = ex.getJSONArray("visiteurs");
		JSONObject v;
		switch (ws) {
		case "didacticiel":
			return ex.get("didacticiel");
		case "langue":
			return ex.get("langues");
		case "csp":
			return ex.get("csp");
		case "interactif":
			return interactifs(p.get("exposition_id"), p.get("guid"));
		case "visiteur":
			v = p.containsKey("guid") ? find(visiteurs, "guid", p.get("guid"), null, null)
					: find(visiteurs, "pseudo_son", p.get("pseudo_son"), "password_son", p.get("password_son"));
			return v == null ? new JSONArray() : visiteur(v);
		case "visiteur/create":
			return save(new JSONObject(), p);
		case "visiteur/update":
			v = find(visiteurs, "guid", p.get("guid"), null, null);
			return v == null ? 404 : save(v, p);
		case "visiteur/facebook":
			return facebook(p);
		case "visiteur/sendPhoto":
			v = find(visiteurs, "guid", p.get("guid"), null, null);
			if (v == null || p.get("photo") == null) {
				return 404;
			}
			String url = "http://web.exhibit-center.example/avatar/" + v.getString("guid") + ".jpg";
			files.put(url.substring(7), Base64.getMimeDecoder().decode(p.get("photo")));
			v.put("url_avatar", url);
			return new JSONObject().put("result", "ok");
		case "sentMessage":
			return ex.get("messages");
		case "sentMessage/send":
			return message(p.get("mail_to"), p.get("subject"), p.get("content"));
		case "sentMessage/sendPseudo":
			v = find(visiteurs, "email", p.get("mail"), null, null);
			return message(v == null ? null : v.getString("email"), "Pseudo", v == null ? "" : "Votre pseudo : " + v.getString("pseudo_son"));
		case "sentMessage/sendPseudoSms":
			v = find(visiteurs, "email", p.get("mail"), "num_mobile", p.get("num_mobile"));
			return message(v == null ? null : v.getString("num_mobile"), "Pseudo", v == null ? "" : "Votre pseudo : " + v.getString("pseudo_son"));
		case "sentMessage/resetPassword":
			v = find(visiteurs, "pseudo_son", p.get("pseudo"), "email", p.get("mail"));
			return message(v == null ? null : v.getString("email"), "Mot de passe", newPassword(v));
		case "sentMessage/resetPasswordSms":
			v = find(visiteurs, "pseudo_son", p.get("pseudo"), "num_mobile", p.get("num_mobile"));
			return message(v == null ? null : v.getString("num_mobile"), "Mot de passe", newPassword(v));
		case "xp/create":
			if (find(visiteurs, "guid", p.get("visiteur_id"), null, null) == null
					|| find(ex.getJSONArray("typologies"), "guid", p.get("typologie_id"), null, null) == null) {
				return 400;
			}
			JSONObject xp = new JSONObject().put("visiteur_id", p.get("visiteur_id")).put("typologie_id", p.get("typologie_id"))
					.put("score", Integer.parseInt(p.get("score")));
			ex.getJSONArray("xp").put(xp);
			return new JSONArray().put(xp);
		case "xp/total":
			return xpTotal(p.get("visiteur_id"));
		case "log_visite/visiteurExpositions":
			return visitedExpositions(p.get("visiteur_id"));
		case "visiteur_medaille":
			return medailles(p);
		case "notification":
			return notifications(p.get("visiteur_id"), Integer.parseInt(p.containsKey("page_size") ? p.get("page_size") : "10"));
		default:
			return 404;
		}
	}

	/** The first object of the array whose key1 (and key2 when given) equal the values; null values match nothing. */
	private static JSONObject find(JSONArray a, String key1, String value1, String key2, String value2) throws JSONException {
		for (int i = 0; value1 != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (value1.equals(o.optString(key1, null)) && (key2 == null || (value2 != null && value2.equals(o.optString(key2, null))))) {
				return o;
			}
		}
		return null;
	}

	private static JSONArray visiteur(JSONObject v) throws JSONException {
		JSONObject copy = new JSONObject(v.toString());
		copy.remove("password_son");
		return new JSONArray().put(copy);
	}

	private static JSONArray code(String code) throws JSONException {
		return new JSONArray().put(new JSONObject().put("code", code));
	}

	/** Creates (v without guid) or updates the visitor; a pseudo or an email of another visitor is refused. */
	private Object save(JSONObject v, Map<String, String> p) throws Exception {
		JSONArray visiteurs = ex.getJSONArray("visiteurs");
		JSONObject other = find(visiteurs, "pseudo_son", p.get("pseudo_son"), null, null);
		if (other != null && other != v) {
			return code("E_VISITEUR_00");
		}
		other = find(visiteurs, "email", p.get("email"), null, null);
		if (other != null && other != v) {
			return code("E_VISITEUR_01");
		}
		if (!v.has("guid")) {
			if (p.get("pseudo_son") == null || p.get("email") == null) {
				return 400;
			}
			v.put("guid", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
			for (String key : new String[] {"nom", "prenom", "has_newsletter", "csp_id", "langue_id", "url_avatar", "num_mobile",
					"code_postal", "genre", "date_naissance", "is_anonyme", "facebook_id"}) {
				v.put(key, "");
			}
			visiteurs.put(v);
		}
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (!e.getKey().equals("guid") && e.getValue() != null) {
				v.put(e.getKey(), e.getKey().equals("password_son") ? md5(e.getValue()) : e.getValue());
			}
		}
		return visiteur(v);
	}

	/** The visitor of this Facebook account, created from its fields on its first visit. */
	private Object facebook(Map<String, String> p) throws Exception {
		JSONObject v = find(ex.getJSONArray("visiteurs"), "facebook_id", p.get("id"), null, null);
		if (v != null) {
			return visiteur(v);
		}
		Map<String, String> f = new HashMap<String, String>();
		f.put("facebook_id", p.get("id"));
		f.put("nom", p.get("last_name"));
		f.put("prenom", p.get("first_name"));
		f.put("pseudo_son", p.get("username") != null ? p.get("username") : p.get("first_name") + " " + p.get("last_name"));
		f.put("email", p.get("email"));
		f.put("genre", "male".equals(p.get("gender")) ? "H" : "female".equals(p.get("gender")) ? "F" : "");
		String birthday = String.valueOf(p.get("birthday")); // MM/dd/yyyy
		f.put("date_naissance", birthday.matches("\\d\\d/\\d\\d/\\d{4}")
				? birthday.substring(6) + "-" + birthday.substring(0, 2) + "-" + birthday.substring(3, 5) : "");
		f.put("is_anonyme", "0");
		return save(new JSONObject(), f);
	}

	private static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private String newPassword(JSONObject v) throws Exception {
		if (v == null) {
			return "";
		}
		String password = Integer.toString(new Random().nextInt(1 << 30), 36);
		v.put("password_son", md5(password));
		return "Votre nouveau mot de passe : " + password;
	}

	/** Records a message to the address, or answers E_SMS_00 when there is none. */
	private Object message(String to, String subject, String content) throws JSONException {
		if (to == null || to.length() == 0) {
			return code("E_SMS_00");
		}
		ex.getJSONArray("messages").put(new JSONObject().put("to", to).put("subject", subject).put("content", content));
		return code("OK");
	}

	private JSONArray interactifs(String expositionId, String guid) throws JSONException {
		JSONArray games = ex.getJSONArray("interactifs"), out = new JSONArray();
		for (int i = 0; i < games.length(); i++) {
			JSONObject g = new JSONObject(games.getJSONObject(i).toString());
			if ((expositionId == null || expositionId.equals(g.getString("exposition_id"))) && (guid == null || guid.equals(g.getString("guid")))) {
				g.put("Exposition", find(ex.getJSONArray("expositions"), "guid", (String) g.remove("exposition_id"), null, null));
				out.put(g);
			}
		}
		return out;
	}

	private JSONArray xpTotal(String visiteurId) throws JSONException {
		Map<String, Integer> sums = new LinkedHashMap<String, Integer>();
		JSONArray xps = ex.getJSONArray("xp"), out = new JSONArray();
		for (int i = 0; i < xps.length(); i++) {
			JSONObject xp = xps.getJSONObject(i);
			if (xp.getString("visiteur_id").equals(visiteurId)) {
				sums.merge(xp.getString("typologie_id"), xp.getInt("score"), Integer::sum);
			}
		}
		for (Map.Entry<String, Integer> e : sums.entrySet()) {
			out.put(new JSONObject().put("typologie_id", e.getKey()).put("score", e.getValue()));
		}
		return out;
	}

	private JSONArray visitedExpositions(String visiteurId) throws JSONException {
		JSONArray logs = ex.getJSONArray("log_visite"), out = new JSONArray();
		Set<String> seen = new HashSet<String>();
		for (int i = 0; i < logs.length(); i++) {
			JSONObject log = logs.getJSONObject(i);
			if (log.getString("visiteur_id").equals(visiteurId) && seen.add(log.getString("exposition_id"))) {
				JSONObject e = find(ex.getJSONArray("expositions"), "guid", log.getString("exposition_id"), null, null);
				out.put(new JSONObject().put("exposition_id", e.getString("guid")).put("libelle", e.getString("libelle")).put("logo", e.getString("logo")));
			}
		}
		return out;
	}

	private JSONArray medailles(Map<String, String> p) throws JSONException {
		JSONArray all = ex.getJSONArray("visiteur_medailles");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject vm = all.getJSONObject(i);
			if (vm.getString("visiteur_id").equals(p.get("visiteur_id"))) {
				JSONObject m = new JSONObject(find(ex.getJSONArray("medailles"), "guid", vm.getString("medaille_id"), null, null).toString());
				m.put("Exposition", find(ex.getJSONArray("expositions"), "guid", m.getString("exposition_id"), null, null));
				m.put("Interactif", new JSONObject().put("libelle",
						find(ex.getJSONArray("interactifs"), "guid", m.getString("interactif_id"), null, null).getString("libelle")));
				list.add(new JSONObject(vm.toString()).put("Medaille", m));
			}
		}
		final String sortBy = p.containsKey("sort_by") ? p.get("sort_by") : "created_at";
		Collections.sort(list, (a, b) -> a.optString(sortBy).compareTo(b.optString(sortBy)));
		if ("desc".equals(p.get("sort_order"))) {
			Collections.reverse(list);
		}
		return new JSONArray(list);
	}

	/** The visitor's notifications, newest first, at most pageSize. */
	private JSONArray notifications(String visiteurId, int pageSize) throws JSONException {
		JSONArray all = ex.getJSONArray("notifications");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("visiteur_id").equals(visiteurId)) {
				list.add(all.getJSONObject(i));
			}
		}
		Collections.sort(list, (a, b) -> b.optString("created_at").compareTo(a.optString("created_at")));
		return new JSONArray(list.subList(0, Math.min(pageSize, list.size())));
	}

	//---------------------------------------
	// Studio
	//---------------------------------------

	private static final Pattern NEWS = Pattern.compile("/api/news/([^/]+)(/comments)?");

	private Object studio(HttpExchange x, String path, Map<String, String> p) throws JSONException {
		String[] session = null;
		String cookie = String.valueOf(x.getRequestHeaders().getFirst("Cookie"));
		Matcher c = Pattern.compile(SESSION_NAME + "=([^;]+)").matcher(cookie);
		if (c.find()) {
			session = sessions.get(c.group(1));
		}
		boolean tokenOk = session != null && session[1].equals(x.getRequestHeaders().getFirst("X-CSRF-Token"));
		Matcher m = NEWS.matcher(path);
		if (path.equals("/api/user/visiteur")) {
			JSONObject v = find(ex.getJSONArray("visiteurs"), "guid", p.get("guid"), null, null);
			if (v == null) {
				return 404;
			}
			JSONObject users = st.getJSONObject("users");
			if (!users.has(v.getString("guid"))) {
				users.put(v.getString("guid"), String.valueOf(1000 + users.length()));
			}
			String uid = users.getString(v.getString("guid")), sessid = UUID.randomUUID().toString();
			sessions.put(sessid, new String[] {uid, UUID.randomUUID().toString(), v.getString("pseudo_son")});
			return new JSONObject().put("sessid", sessid).put("session_name", SESSION_NAME)
					.put("user", new JSONObject().put("uid", uid).put("name", v.getString("pseudo_son")));
		} else if (path.equals("/services/session/token")) {
			return session == null ? 403 : session[1];
		} else if (path.equals("/api/news")) {
			JSONArray all = st.getJSONArray("news"), out = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				out.put(news(all.getJSONObject(i), false));
			}
			return out;
		} else if (m.matches()) {
			JSONObject n = find(st.getJSONArray("news"), "nid", m.group(1), null, null);
			return n == null ? 404 : m.group(2) != null ? n.getJSONArray("comments") : news(n, true);
		} else if (path.equals("/api/comment") || path.equals("/api/flag/flag")) {
			JSONObject n = find(st.getJSONArray("news"), "nid", p.containsKey("nid") ? p.get("nid") : p.get("content_id"), null, null);
			if (!tokenOk) {
				return 403;
			} else if (n == null) {
				return 404;
			} else if (path.equals("/api/comment")) {
				String cid = String.valueOf(100 + n.getJSONArray("comments").length());
				long now = System.currentTimeMillis() / 1000;
				n.getJSONArray("comments").put(new JSONObject().put("cid", cid).put("subject", p.get("subject"))
						.put("comment_teaser", p.get("comment_body")).put("nickname", session[2]).put("created", now).put("changed", now));
				return new JSONObject().put("cid", cid).put("uri", "http://" + STUDIO + "/api/comment/" + cid);
			} else if (!session[0].equals(p.get("uid")) || !"flag".equals(p.get("action")) || p.get("flag_name") == null) {
				return new JSONArray().put(false);
			} else if (p.get("flag_name").startsWith("feel_")) {
				n.getJSONObject("votes").put(session[0], p.get("flag_name").substring(5));
			} else {
				n.getJSONArray("favorites").put(new JSONObject().put("uid", session[0]).put("flag_name", p.get("flag_name")));
			}
			return new JSONArray().put(true);
		}
		return 404;
	}

	/** The news as the app reads it: voted, trend (percent of the leading feeling) and trend_ico from the votes. */
	private static JSONObject news(JSONObject n, boolean full) throws JSONException {
		JSONObject o = new JSONObject();
		for (String key : full ? new String[] {"nid", "title", "teaser", "image", "created", "changed", "body", "source", "theme", "tags", "authors", "related"}
				: new String[] {"nid", "title", "teaser", "image", "created", "changed"}) {
			o.put(key, n.get(key));
		}
		JSONObject votes = n.getJSONObject("votes");
		int[] counts = new int[FEELINGS.length];
		for (Iterator<String> it = votes.keys(); it.hasNext();) {
			int i = Arrays.asList(FEELINGS).indexOf(votes.getString(it.next()));
			counts[Math.max(i, 0)]++;
		}
		int best = 0;
		for (int i = 1; i < counts.length; i++) {
			best = counts[i] > counts[best] ? i : best;
		}
		o.put("voted", votes.length());
		o.put("trend", String.format(Locale.US, "%.1f", votes.length() == 0 ? 0.0 : 100.0 * counts[best] / votes.length()));
		o.put("trend_ico", votes.length() == 0 ? "" : "feel_" + FEELINGS[best]);
		o.put("comment_count", String.valueOf(n.getJSONArray("comments").length()));
		if (full) {
			o.put("favored", String.valueOf(n.getJSONArray("favorites").length()));
		}
		return o;
	}

	//---------------------------------------
	// Shortener
	//---------------------------------------

	/** "/?...&longUrl=" shortens (tiny.cc's JSON answer); "/hash" redirects to the long URL. */
	private Object shortener(HttpExchange x, String path, Map<String, String> p) throws JSONException {
		if (path.length() > 1) {
			String link = shortUrls.get(path.substring(1));
			if (link == null) {
				return 404;
			}
			x.getResponseHeaders().set("Location", link);
			return 301;
		}
		String link = p.get("longUrl");
		if (!"shorten".equals(p.get("m")) || link == null || link.length() == 0) {
			return 400;
		}
		String hash = null;
		for (Map.Entry<String, String> e : shortUrls.entrySet()) {
			hash = e.getValue().equals(link) ? e.getKey() : hash;
		}
		if (hash == null) {
			hash = Integer.toString(1296 + shortUrls.size(), 36);
			shortUrls.put(hash, link);
		}
		return new JSONObject().put("errorCode", "0").put("statusCode", "OK")
				.put("results", new JSONObject().put("short_url", "http://" + SHORTENER + "/" + hash).put("hash", hash));
	}

	//---------------------------------------
	// Twitter
	//---------------------------------------

	/**
	 * OAuth 1.0a and the REST calls twitter4j makes. OAuth parameters come in the Authorization
	 * header, the query or the form (signatures are not checked). The browser is signed in as
	 * twitter.json's user: a GET of the authorize page grants it at once and redirects to the
	 * callback with the verifier. Access tokens belong to the user they were issued to.
	 */
	private Object twitter(HttpExchange x, String path, Map<String, String> p) throws JSONException {
		Map<String, String> oauth = new HashMap<String, String>(p);
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(String.valueOf(x.getRequestHeaders().getFirst("Authorization")));
		while (m.find()) {
			oauth.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
		}
		String token = oauth.get("oauth_token"), secret = UUID.randomUUID().toString();
		String[] request = requestTokens.get(token);
		switch (path) {
		case "/oauth/request_token":
			if (oauth.get("oauth_consumer_key") == null || oauth.get("oauth_callback") == null) {
				return 401;
			}
			token = UUID.randomUUID().toString();
			requestTokens.put(token, new String[] {oauth.get("oauth_callback"), null});
			return "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true";
		case "/oauth/authorize":
			if (request == null) {
				return 404;
			}
			request[1] = UUID.randomUUID().toString();
			x.getResponseHeaders().set("Location", request[0] + "?oauth_token=" + token + "&oauth_verifier=" + request[1]);
			return 302;
		case "/oauth/access_token":
			if (request == null || request[1] == null || !request[1].equals(oauth.get("oauth_verifier"))) {
				return 401;
			}
			requestTokens.remove(token);
			JSONObject signedIn = tw.getJSONObject("user");
			token = UUID.randomUUID().toString();
			accessTokens.put(token, signedIn);
			return "oauth_token=" + token + "&oauth_token_secret=" + secret + "&user_id=" + signedIn.get("id")
					+ "&screen_name=" + signedIn.get("screen_name");
		}
		JSONObject user = accessTokens.get(token);
		JSONArray tweets = tw.getJSONArray("tweets"), mine = new JSONArray();
		if (user == null) {
			return 401;
		} else if (path.equals("/1.1/account/verify_credentials.json")) {
			return user;
		} else if (path.equals("/1.1/statuses/update.json")) {
			if (p.get("status") == null || p.get("status").isEmpty()) {
				return 403;
			}
			SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
			// Status ids here are 1000 plus the number of tweets so far, so the first is 1000,
			// unlike Twitter's large 64-bit ids. A status that repeats an earlier one is stored
			// again, whereas Twitter refuses a duplicate status with 403.
			JSONObject status = new JSONObject().put("id", 1000 + tweets.length()).put("text", p.get("status"))
					.put("created_at", format.format(new Date())).put("user", user);
			tweets.put(status);
			return status;
		} else if (path.equals("/1.1/statuses/user_timeline.json")) {
			// Walking backwards returns every tweet of the user, newest first, in one answer.
			// Twitter's user_timeline pages instead: 20 tweets by default, narrowed by count,
			// since_id and max_id, all of which this stub ignores.
			for (int i = tweets.length() - 1; i >= 0; i--) {
				if (tweets.getJSONObject(i).getJSONObject("user").get("id").equals(user.get("id"))) {
					mine.put(tweets.getJSONObject(i));
				}
			}
			return mine;
		}
		return 404;
	}
}
