/*
 * Performs one HTTP or HTTPS request over java.net connections and stores the status, body and
 * cookies on the instance. The constructor splits the given URL into a base without a query and a
 * re-encoded query string. execute, called directly or through run on a thread, builds the
 * connection, writes any request text and POST body, then reads the response into responseBody or
 * outputFile. HTTPS connections get a custom socket factory and hostname verifier from
 * applyPinning. execute swallows every exception, so callers learn the outcome only from
 * responseCode, responseBody and finalUrl.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.security.cert.X509Certificate;

public class HttpClient extends Thread {
	private static final String TAG = "dmu";
	private String baseUrl;
	private HashMap<String, String> cookies;
	private HashMap<String, HttpCookie> cookieObjects;
	private HashMap<String, String> headers;
	private HashMap<String, String> defaultHeaders;
	/**
	 * Read only in the HTTPS branch, where it is handed to PinnedCertVerifier.
	 */
	public X509Certificate pinnedCertificate;
	/**
	 * Holds the normal body or the error stream's content, and is set to null when reading fails.
	 */
	public byte[] responseBody = null; // response
	private String queryString = null;
	private String requestText = null;
	private String method = "POST";
	private int timeoutMillis = 3000; // Connection timeout
	public byte[] postBody = null;	// HTTP POST data
	public String contentType = null;	// Content type for POST data option
	private boolean followRedirects = false;
	private boolean keepAlive = false;
	public int responseCode = 0;
	private String authorization = null;
	private File outputFile = null;
	/**
	 * Shared by every read loop in execute.
	 */
	private final byte[] buffer = new byte[4096];
	private URL finalUrl;
	private String cookieHeader;
	
	public HttpClient(String url) {
		baseUrl = normalizeUrl(url);
		if (parseQuery(url).size() > 0) {
			queryString = buildQuery(parseQuery(url));
		}
		cookies = new HashMap();
		cookieObjects = new HashMap();
		headers = new HashMap();
		defaultHeaders = new HashMap();
		defaultHeaders.put("Accept", "*/*");
		defaultHeaders.put("Accept-charset", "UTF-8");
		defaultHeaders.put("Connection", "Keep-Alive");
		defaultHeaders.put("Cache-Control", "no-cache");
	}
	
	/**
	 * Iterates a HashMap, so the order of parameters follows hash order rather than the original
	 * URL. Non-empty values are URL-encoded as UTF-8, while keys are used as given.
	 */
	private static String buildQuery(Map<String, String> params) {
		String query = "";
		if (params == null || params.size() == 0) {
			return query;
		}
		try {
			for (String field : params.keySet()) {
				if (query.length() != 0) {
					query += "&";
				}
				String param = params.get(field);
				if (param != null && param.length() != 0) {
					param = URLEncoder.encode(params.get(field), "UTF-8");
				}
				query += field + "=" + param;
			}
		}
		catch (UnsupportedEncodingException e) {}
		return query;
	}
	
	// java.lang.Thread implementation so the actual HTTP client call can be run in the background
	@Override
	public void run() {
		execute();
	}
	
	/**
	 * The branch is chosen by whether the base URL starts with "https". The two branches differ
	 * only in pinning and in which exceptions they catch while reading.
	 */
	public final void execute() {
		try {
			String callUrl = baseUrl;
			if (queryString != null) {
				callUrl += "?" + queryString;
			}
			if (!baseUrl.startsWith("https")) {
				HttpURLConnection conn = null;
				conn = (HttpURLConnection) new URL(callUrl).openConnection();
				// Only the connect timeout is set; no read timeout is applied.
				conn.setConnectTimeout(timeoutMillis);
				conn.setRequestMethod(method);
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(followRedirects);
				if (authorization != null) {
					conn.setRequestProperty("Authorization", authorization);
				}
				for (String key : headers.keySet()) {
					conn.setRequestProperty(key, headers.get(key));
				}
				if (cookieHeader != null && cookieHeader.length() > 0) {
					conn.setRequestProperty("Cookie", cookieHeader);
				}
				// Request text is written first with writeBytes, which keeps only the low byte of
				// each char, and then the raw POST body is written with its Content-Type.
				if (requestText != null || postBody != null) {
					conn.setDoOutput(true);
					if (requestText != null) {
						DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
						wr.writeBytes(requestText);
						wr.flush();
						wr.close();
					}
					if (postBody != null) {
						conn.setRequestProperty("Content-Type", contentType);
						DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
						wr.write(postBody);
						wr.flush();
						wr.close();
					}
				}
				// Reading the status sends the request; if this throws, control jumps to the outer
				// catch and responseCode keeps its previous value.
				responseCode = conn.getResponseCode();
				try {
					InputStream is = null;
					FileOutputStream os = null;
					boolean readErrorStream = false;
					try {
						is = conn.getInputStream();
						if (outputFile != null) {
							os = new FileOutputStream(outputFile);
						}
					}
					catch (FileNotFoundException e) {
						// HttpURLConnection throws FileNotFoundException from getInputStream for a
						// 404 response, so the body is then read from the error stream.
						readErrorStream = true;
					}
					// With an output file, the body is streamed to disk and the method returns at
					// once, so cookies from that response are not parsed.
					if (os != null) {
						try {
							int bytesRead = 0;
							while ((bytesRead = is.read(buffer)) > 0) {
								os.write(buffer, 0, bytesRead);
							}
							os.close();
							finalUrl = conn.getURL();
							conn.disconnect();
							return;
						}
						catch (FileNotFoundException e) {
							// drop the partly written file
							if (outputFile != null && outputFile.exists()) {
								outputFile.delete();
							}
							readErrorStream = true;
						}
					}
					if (readErrorStream) {
						// an HTTP error response is read from the error stream
						is = conn.getErrorStream();
					}
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					int bytesRead = 0;
					while ((bytesRead = is.read(buffer)) > 0) {
						bos.write(buffer, 0, bytesRead);
					}
					bos.close();
					responseBody = bos.toByteArray();
				}
				catch (Exception e) {
					responseBody = null;
				}
				Map<String, List<String>> headerFields = conn.getHeaderFields();
				// Parse the "Set-Cookie" header
				if (headerFields.get("Set-Cookie") != null) {
					List<String> cookieList = headerFields.get("Set-Cookie");
					if (cookieList != null) {
						for (String cookie : cookieList) {
							HttpCookie cookieObj = HttpCookie.parse(cookie).get(0);
							String cookieName = cookieObj.getName();
							String cookieValue = cookieObj.getValue();
							cookies.put(cookieName, cookieValue);
							cookieObjects.put(cookieName, cookieObj);
						}
					}
				}
				// getURL reflects the final location after any redirects that were followed.
				finalUrl = conn.getURL();
				conn.disconnect();
			}
			else {
				HttpsURLConnection conn = null;
				conn = (HttpsURLConnection) new URL(callUrl).openConnection();
				conn.setConnectTimeout(timeoutMillis);
				conn.setRequestMethod(method);
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(followRedirects);
				// Installed before the request so the TLS handshake uses the custom trust manager
				// and the pinned-certificate hostname verifier.
				HttpClient.applyPinning(conn, pinnedCertificate);
				if (authorization != null) {
					conn.setRequestProperty("Authorization", authorization);
				}
				for (String key : headers.keySet()) {
					conn.setRequestProperty(key, headers.get(key));
				}
				if (cookieHeader != null && cookieHeader.length() > 0) {
					conn.setRequestProperty("Cookie", cookieHeader);
				}
				if (requestText != null || postBody != null) {
					conn.setDoOutput(true);
					if (requestText != null) {
						DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
						wr.writeBytes(requestText);
						wr.flush();
						wr.close();
					}
					if (postBody != null) {
						conn.setRequestProperty("Content-Type", contentType);
						DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
						wr.write(postBody);
						wr.flush();
						wr.close();
					}
				}
				responseCode = conn.getResponseCode();
				try {
					InputStream is = null;
					FileOutputStream os = null;
					boolean readErrorStream = false;
					try {
						is = conn.getInputStream();
						if (outputFile != null) {
							os = new FileOutputStream(outputFile);
						}
					}
					catch (Exception e) {
						// Here any exception while opening the stream or the file switches to the
						// error stream, which is wider than the HTTP branch's
						// FileNotFoundException.
						readErrorStream = true;
					}
					if (os != null) {
						try {
							int bytesRead = 0;
							while ((bytesRead = is.read(buffer)) > 0) {
								os.write(buffer, 0, bytesRead);
							}
							os.close();
							finalUrl = conn.getURL();
							conn.disconnect();
							return;
						}
						catch (Exception e) {
							// drop the partly written file
							if (outputFile != null && outputFile.exists()) {
								outputFile.delete();
							}
							readErrorStream = true;
						}
					}
					if (readErrorStream) {
						// an HTTP error response is read from the error stream
						is = conn.getErrorStream();
					}
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					int bytesRead = 0;
					while ((bytesRead = is.read(buffer)) > 0) {
						bos.write(buffer, 0, bytesRead);
					}
					bos.close();
					responseBody = bos.toByteArray();
				}
				catch (IOException e) {
					// Only IOException is caught here; other failures go to the outer catch and
					// leave responseBody unchanged.
					responseBody = null;
				}
				Map<String, List<String>> headerFields = conn.getHeaderFields();
				// Parse the "Set-Cookie" header
				if (headerFields.get("Set-Cookie") != null) {
					List<String> cookieList = headerFields.get("Set-Cookie");
					if (cookieList != null) {
						for (String cookie : cookieList) {
							HttpCookie cookieObj = HttpCookie.parse(cookie).get(0);
							String cookieName = cookieObj.getName();
							String cookieValue = cookieObj.getValue();
							cookies.put(cookieName, cookieValue);
							cookieObjects.put(cookieName, cookieObj);
						}
					}
				}
				finalUrl = conn.getURL();
				conn.disconnect();
			}
		}
		catch (Exception e) { }
	}
	
	/**
	 * A step that throws ends the setup silently, and any setting not yet applied keeps the
	 * connection's default.
	 */
	private static void applyPinning(HttpsURLConnection connection, X509Certificate pinnedCertificate) {
		try {
			// the server certificate is checked by the hostname verifier against the pinned certificate
			TrustManager[] managers = new TrustManager[]{ new TrustAllManager() };
			SSLContext sslContext = SSLContext.getInstance(KeyAlgorithms.getProtocol());
			sslContext.init(null, managers, new SecureRandom());
			connection.setSSLSocketFactory(sslContext.getSocketFactory());
			connection.setHostnameVerifier(new PinnedCertVerifier(pinnedCertificate));
		} catch (Exception e) {}
	}
	
	/**
	 * Returns an empty map when the URL has no '?' or cannot be parsed.
	 */
	private static Map<String, String> parseQuery(String url) {
		Map<String, String> query_pairs = new HashMap();
		// checks for query parameters
		if (!url.contains("?")) {
			return query_pairs;
		}
		// parses the query parameters
		try {
			URL u = new URL(url);
			query_pairs = parseQueryMap(u);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return query_pairs;
	}
	
	private static Map<String, String> parseQueryMap(URL url) {
		Map<String, String> query_pairs = new HashMap();
		String query = url.getQuery();
		String[] pairs = query.split("&");
		for (String pair : pairs) {
			String[] kv = pair.split("=");
			// Keys are lowercased, and values are kept as they appear in the raw query.
			query_pairs.put(kv[0].toLowerCase(), kv[1]);
		}
		return query_pairs;
	}
	
	/**
	 * Rebuilds the protocol, host, explicit port and path, dropping the query, fragment and user
	 * info. getPort is -1 when no port is given, so none is added. Malformed input is returned
	 * unchanged.
	 */
	private static String normalizeUrl(String input) {
		String result;
		try {
			URL u = new URL(input);
			result = u.getProtocol() + "://" + u.getHost();
			if (u.getPort() > 0) {
				result += ":" + u.getPort();
			}
			result += u.getPath();
			return result;
		}
		catch (Exception e) {
			e.printStackTrace();
			return input;
		}
	}
}
