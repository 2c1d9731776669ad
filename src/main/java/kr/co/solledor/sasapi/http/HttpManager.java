/*
 * Sends HTTP GET or POST requests through HttpURLConnection and keeps cookies, referer, response
 * headers, status code and body on the instance between calls. Every public send method calls
 * executeRequest. It builds a Cookie header from cookies stored for the target host, sends the
 * body as UTF-8 text or as bytes decoded from hex, and reads the body, gunzipping it when the
 * response says gzip. It then records response headers and Set-Cookie values and follows
 * 301/302/303 redirects by calling itself. Results are read afterwards through the getters, so a
 * request must run before they mean anything.
 */
package kr.co.solledor.sasapi.http;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import kr.co.solledor.sasapi.SASManager;
import kr.co.solledor.sasapi.common.Logger;
import kr.co.solledor.sasapi.util.Base64;
import kr.co.solledor.sasapi.util.Convertor;
import kr.co.solledor.sasapi.util.GZip;
import kr.co.solledor.sasapi.util.StringUtil;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Request(POST, GET) HTTP 프로토콜<br>
 * <br>
 * [주의사항]<br>
 * 네트워크 I/O 작업은 메인스레드에서 처리할 수 없습니다.<br>
 * <br>
 */
public class HttpManager {
	/**
	 * Used only as a store: saveCookiesAndHeaders adds cookies to it directly, and makeCookie
	 * reads them back. During each request the JVM-wide default CookieHandler is cleared.
	 */
	private CookieManager cookieManager = null;
	/**
	 * Host key of the last response, as reduced by extractHost; getCookie reads cookies for this
	 * key.
	 */
	private String cookieHost;
	public String result; // 데이타 결과
	/**
	 * Response bytes after any gunzip, before charset decoding and trimming; used by GetResult and
	 * getB64Result.
	 */
	private byte[] rawResponse = null;

	/**
	 * Accumulates across every call on this instance. An outer call's time includes its nested
	 * redirect or retry calls, which also add their own time.
	 */
	private long totalElapsedTime = 0;
	/**
	 * Shared by redirects and SSL retries; reset to 0 when a request completes or an SSL failure
	 * gives up.
	 */
	private int redirectCount = 0;
	private String refererUrl;
	private String prevResponseHeaderLog = "";
	private String responseHeaderLog = "";
	private int statusCode = 0;

	public HttpManager() {
		cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
	}

	private String makeCookie(String path) {
		Logger.log("makeCookie host : (" + path + ")");

		path = extractHost(path);

		// set cookie
		String store = "";
		if (cookieManager != null) {

			try {

				List<URI> cookeUri = cookieManager.getCookieStore().getURIs();

				if (cookeUri != null && cookeUri.size() > 0) {

					for (URI u : cookeUri) {
						String cookieUrl = u.toString();

						if (cookieUrl.equals(path) || cookieUrl.endsWith("." + path)) {
							List<HttpCookie> listCookie = cookieManager.getCookieStore().get(new URI(cookieUrl));

							if (listCookie == null || listCookie.size() <= 0) {
								continue;
							}

							for (HttpCookie cookie : listCookie) {
								store += cookie + "; ";
							}
						}
					}

					// Removes the trailing "; " left by the loop.
					if (store.length() > 1) {
						store = store.substring(0, store.length() - 2);
					}
				}

			} catch (Exception e) {
				Logger.log("HttpCookieManager makeCookie - Exception : " + e.getMessage());
			}
		}

		Logger.log("makeCookie cookie : (" + store + ")");

		return store;
	}

	/**
	 * @param args
	 *            args[0] : 인코딩 할 스트링<br>
	 *            args[1] : 인코딩 문자셋 (없으면 UTF-8)<br>
	 * @param isEqualEncode
	 *            true 이면 '=' 기호도 인코딩
	 * @return String 인코딩 된 스트링을 반환
	 * @throws UnsupportedEncodingException
	 */
	private static String encodeParams(String[] args, boolean isEqualEncode) throws UnsupportedEncodingException {

		// args must hold at least one element.
		String input = args[0];

		String enc = "UTF-8";
		// The charset is taken only when exactly two elements are given; any other length encodes
		// with UTF-8.
		if (args.length == 2) {
			enc = args[1];
		}
		String result;
		if (isEqualEncode) {
			result = URLEncoder.encode(input, enc);
		} else {
			// Restores '=' after encoding: "a=b c" encodes to "a%3Db+c" and comes back as "a=b+c".
			result = URLEncoder.encode(input, enc).replaceAll("%3D", "=");
		}

		return result;
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Walks the header fields by index and stores them as JSON. Keeps the first cookie from each
	 * Set-Cookie value under the bare host key.
	 */
	private void saveCookiesAndHeaders(HttpURLConnection httpURLConnection) throws URISyntaxException {
		if (httpURLConnection == null)
			return;

		String url = extractHost(httpURLConnection.getURL().toString());
		this.cookieHost = url;

		List<String> listCookieHeader = new ArrayList<String>();

		String key, value;
		int item = 0;

		JSONObject headerLogJObj = new JSONObject();
		
		while (true) {
			key = httpURLConnection.getHeaderFieldKey(item);
			value = httpURLConnection.getHeaderField(item);

			// The loop ends at the first index where both name and value are null. A null name
			// alone, as on a status line, is still logged and stored.
			if (key == null && value == null)
				break;

			Logger.log(" Key : " + key + " ,Value : " + value);
			headerLogJObj.put(key, value);

			if (!StringUtil.isNull(key)) {
				// Matches any header name containing SET-COOKIE, in any letter case.
				if (key.toUpperCase().indexOf("SET-COOKIE") >= 0) {
					listCookieHeader.add(value);
				}
			}

			item++;
		}

		// 이전 응답헤더 받기
		if(!headerLogJObj.isEmpty()) {
			// The previous log shifts only when the new response has headers; otherwise the
			// current log is cleared and the previous one kept.
			prevResponseHeaderLog = responseHeaderLog;
			responseHeaderLog = headerLogJObj.toJSONString();
		} else {
			responseHeaderLog = "";
		}

		if (listCookieHeader.size() > 0) {

			for (String setCookie : listCookieHeader) {

				try {
					List<HttpCookie> listC = HttpCookie.parse(setCookie);

					if (listC != null && listC.size() > 0) {
						// Only the first cookie of each header is kept. It is rebuilt from name,
						// value and version, so attributes such as path or expiry are not stored.
						HttpCookie cooki = HttpCookie.parse(setCookie).get(0);

						int getVer = 0;
						try {
							getVer = cooki.getVersion();
						} catch (Exception e) {
						}

						if (cooki != null) {
							HttpCookie cookie = new HttpCookie(cooki.getName(), cooki.getValue());
							cookie.setVersion(getVer);
							cookieManager.getCookieStore().add(new URI(url), cookie);
						}
					}

				} catch (NullPointerException e) {
					e.printStackTrace();
					Logger.log("HttpCookieManager saveCookie - NullPointerException : " + e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					Logger.log("HttpCookieManager saveCookie - Exception : " + e.getMessage());
				}
			}

			Logger.log("cookieManager saveCookie - getCookieStore() : " + cookieManager.getCookieStore().get(new URI(url)));
		}
	}

	/**
	 * A non-empty param is sent as the body, which makes the request a POST; an empty param makes
	 * it a GET. sslVersion -1 uses the default socket factory, 0 uses LenientSocketFactory, and 1
	 * uses the CAs from SASManager.
	 */
	private boolean executeRequest(String userAgent, String url, String param, int sslVersion, boolean isHex) {

		long startTime = System.currentTimeMillis();

		boolean success = false;

		HttpURLConnection connection = null;
		InputStream is = null;
		OutputStream outputStream = null;
		ByteArrayOutputStream byteOutStream = null;

		// Saved here and restored in finally, including on the redirect return.
		CookieHandler prevCookieHandler = CookieHandler.getDefault();

		BufferedWriter dos = null;
		BufferedOutputStream bos = null;

		try {

			CookieHandler.setDefault(null);

			if (userAgent != null) {
				Logger.log("postWithUserAgent(" + url + ") + data(" + param + ")");
			} else {
				Logger.log("post(" + url + ")");
			}
			
			String host = "";
			if (url.startsWith("http://")) {
				host = url.substring(7);
			}
			else if (url.startsWith("https://")) {
				host = url.substring(8);
			}

			if (host.indexOf("/") > 0) {
				host = host.substring(0, host.indexOf("/"));
			}

			connection = (HttpURLConnection) new URL(url).openConnection();
			// https 인 경우
			if (sslVersion == 0) {
				((HttpsURLConnection) connection).setSSLSocketFactory(new LenientSocketFactory());
			}

			if (sslVersion == 1) {
				// Create an SSLContext that uses our TrustManagerFactory
				SSLContext sslContext = SSLContext.getInstance("TLS");
				// Builds a TLS context whose trust managers come from the key store that
				// SASManager returns.
				TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
				tmf.init(SASManager.getTrustedCertificateAuthority());
				TrustManager[] trustManagers = tmf.getTrustManagers();
				sslContext.init(null, trustManagers, null);
				((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
			}

			// Both connect and read time out after 30 seconds.
			connection.setConnectTimeout(1000 * 30);
			connection.setReadTimeout(1000 * 30);
			// Redirects are followed by hand below, so each hop's cookies and referer are
			// recorded.
			connection.setInstanceFollowRedirects(false);

			String cookie = makeCookie(host);

			if (!StringUtil.isNull(cookie)) {
				connection.setRequestProperty("Cookie", cookie);
			}

			if (this.refererUrl != null) {
				if (this.refererUrl.length() > 0) {
					connection.setRequestProperty("Referer", this.refererUrl);
				}
			}

			if (userAgent != null) {
				if (!userAgent.equals("undefined")) {

					try {

						JSONParser jsonParser = new JSONParser();
						JSONObject jsonObj = (JSONObject) (jsonParser.parse(userAgent));
						for (String key : (Set<String>) jsonObj.keySet()) {
							connection.setRequestProperty(key, (String) jsonObj.get(key));
						}

					} catch (Exception e) {
						e.printStackTrace();
						connection.setRequestProperty("User-Agent", userAgent);
					}

				}
			}

			// param must not be null.
			if (!param.equals("")) {
				connection.setDoInput(true);
				connection.setDoOutput(true);

				// Opening the output stream connects and turns the method into POST.
				outputStream = connection.getOutputStream();

				try {
					// Hex-String payload is sent as raw bytes.
					if (isHex) {
						// The hex text is turned into bytes by Convertor.hexToByteArray and
						// written unencoded.
						byte[] bytes = Convertor.hexToByteArray(param);
						bos = new BufferedOutputStream(connection.getOutputStream());
						bos.write(bytes, 0, bytes.length);

						bos.flush();
					}
					else {
						dos = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
						dos.write(param);
						dos.flush();
					}
				} finally {
					// Closing the streams completes the request body before the response is read.
					closeQuietly(bos);
					closeQuietly(dos);
					closeQuietly(outputStream);
				}
			} else {
				connection.setRequestMethod("GET");
			}

			String charset = "";
			// Reading a header sends the request and waits for the response headers. Example:
			// "text/html; charset=EUC-KR; x" loses its spaces, and the text between "charset=" and
			// the next ';' gives "EUC-KR".
			String contentType = connection.getHeaderField("content-type");
			if (contentType != null && contentType.indexOf("charset=") > 0) {
				contentType = contentType.replace(" ", "");
				int start = contentType.indexOf("charset=") + 8;
				if (contentType.indexOf(";", start) > 0) {
					charset = contentType.substring(start, contentType.indexOf(";", start));
				} else {
					charset = contentType.substring(start);
				}
			}

			if (charset.length() == 0) charset = "UTF-8";

			String contentEncoding = connection.getHeaderField("Content-Encoding");
			boolean isGzipContentEncodeType = false;
			if (contentEncoding != null) {
				contentEncoding = contentEncoding.replace(" ", "");
				// Any Content-Encoding value containing "gzip" makes the body go through
				// GZip.unzip.
				isGzipContentEncodeType = contentEncoding.contains("gzip") ? true : false;
			}

			// getInputStream throws for error statuses. Those are logged and the error stream is
			// read instead. A handshake failure is rethrown to the retry logic below.
			try {
				is = connection.getInputStream();
			} catch (SSLHandshakeException e) {
				Logger.log("SSLHandshakeException : " + e.getMessage());
				throw e;
			} catch (Exception e) {
				Logger.log("Logger var14 : " + e.getMessage());
			}

			if (is == null) {
				is = connection.getErrorStream();
			}

			if (is != null) {
				byteOutStream = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int size;

				// Reads in 1024-byte chunks until read returns -1.
				while ((size = is.read(buf)) >= 0) {
					byteOutStream.write(buf, 0, size);
				}

				byteOutStream.flush();

				byte[] data = null;
				if (isGzipContentEncodeType) {
					data = GZip.unzip(byteOutStream.toByteArray());
				} else {
					data = byteOutStream.toByteArray();
				}
				// A charset name that Java does not know throws here, and the outer catch returns
				// false. Only the decoded text is trimmed; rawResponse keeps every byte.
				result = new String(data, charset).trim();

				rawResponse = data;
			} else {
				result = "";
			}

			if (!url.contains("provider.example")) {
				if (url.indexOf("?") > 0) {
					refererUrl = url.substring(0, url.indexOf("?"));
				} else {
					refererUrl = url;
				}
			}

			// Cookie save to http cookie manger.
			saveCookiesAndHeaders(connection);

			Logger.log(responseHeaderLog);
			
			// The recorded status is this hop's status, even when a redirect follows.
			statusCode = connection.getResponseCode();
			Logger.log("connection.getResponseCode() : " + statusCode);
			Logger.log("connection.getHeaderField(Location) : " + connection.getHeaderField("Location"));

			// Only 301, 302 and 303 are followed; any other status, 307 included, ends the request
			// here as a success.
			if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP // 302
					|| statusCode == HttpURLConnection.HTTP_MOVED_PERM // 301
					|| statusCode == 303) { // HTTP 303 see other

				URL base = connection.getURL();
				String loc = connection.getHeaderField("Location");
				if (loc != null) {
					// Counts 0, 1 and 2 pass, so at most three hops follow one another. Each hop
					// is a GET with default SSL, and its result is returned as this call's result,
					// so the reset below is skipped.
					if (loc.length() > 0 && redirectCount <= 2) {
						redirectCount++;
						success = executeRequest(userAgent, new URL(base, loc).toString(), "", -1, isHex);
						return success;
					}
				}
			}

			redirectCount = 0;
			success = true;

		}
		// ssl 에러.... 인증서 없는 곳인 경우임.
		catch (SSLHandshakeException e1) {

			// A message containing "certification path" retries with the SASManager CAs. Any other
			// message containing "handshake", in any letter case, retries with
			// LenientSocketFactory. These retries share the redirect budget.
			redirectCount++;

			if (e1.getMessage().contains("certification path") && redirectCount <= 2) {
				success = executeRequest(userAgent, url, param, 1, isHex);
			} else if (e1.getMessage().toUpperCase().contains("HANDSHAKE") && redirectCount <= 2) {
				success = executeRequest(userAgent, url, param, 0, isHex);
			} else {
				e1.printStackTrace();
				redirectCount = 0;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			success = false;
		} finally {
			CookieHandler.setDefault(prevCookieHandler);
			closeQuietly(is);
			closeQuietly(byteOutStream);

			long ellapsed = System.currentTimeMillis() - startTime;
			totalElapsedTime += ellapsed;

			Logger.log("HttpManager.post elapsed time : ["+ellapsed+"], total : ["+totalElapsedTime+"]");
		}

		return success;
	}

	private static String extractHost(String url) {
		if (StringUtil.isNull(url)) return "";

		if (!url.startsWith("http") && !url.startsWith("https")) {
			url = "http://" + url;
		}

		String host = "";

		try {
			URL urll = new URL(url.trim());
			host = urll.getHost();

			String[] arrSet = host.split("\\.");

			if (arrSet.length > 2) {
				String domain = "";
				// Rebuilds labels 1 to n-1, each followed by a dot; the final dot is cut off
				// below.
				for (int n = arrSet.length - 1; n > 0; n--) {
					domain = arrSet[n] + "." + domain;
				}
				host = domain.substring(0, domain.length() - 1);
			}

			return host.trim();

		} catch (MalformedURLException e) {
			Logger.log("HttpManager getHost - MalformedURLException : " + e.getMessage());
		} catch (Exception e) {
			Logger.log("HttpManager getHost - Exception : " + e.getMessage());
		}

		return url;
	}

	/**
	 * 데이터(POST) GET 전송
	 *
	 * @param userAgent
	 *            Agent 정보
	 * @param url
	 *            URL 정보
	 * @param data
	 *            전송 데이터
	 * @return boolean 요청 성공여부값 반환
	 */
	public boolean postWithUserAgent(String userAgent, String url, String data) {
		// Sends the data as UTF-8 text with default SSL.
		return executeRequest(userAgent, url, data, -1, false);
	}

	public boolean postHexWithUserAgent(String userAgent, String url, String data) {
		// Sends the data as bytes decoded from a hex string.
		return executeRequest(userAgent, url, data, -1, true);
	}

	public boolean postHex(String userAgent, String url, String data) {
		// Behaves exactly like postHexWithUserAgent.
		return executeRequest(userAgent, url, data, -1, true);
	}

	/**
	 * GET 전송
	 *
	 * @param url
	 *            URL 정보
	 * @return boolean 요청 성공여부값 반환
	 */
	public boolean getWithUserAgent(String userAgent, String url) {
		// An empty body makes the request a GET.
		return executeRequest(userAgent, url, "", -1, false);
	}

	/**
	 * 데이터(POST) GET 전송
	 *
	 * @param url
	 *            URL 정보
	 * @param data
	 *            전송 데이터
	 * @return boolean 요청 성공여부값 반환
	 */
	public boolean post(String url, String data) {
		// With no userAgent, no custom headers are added.
		return executeRequest(null, url, data, -1, false);
	}

	/**
	 * GET 전송
	 *
	 * @param url
	 *            URL 정보
	 * @return boolean 요청 성공여부값 반환
	 */
	public boolean get(String url) {
		return executeRequest(null, url, "", -1, false);
	}

	/**
	 * 데이터(Post) GET 인코딩(JAVA UTF-16 => UTF-8)
	 *
	 * @param str
	 *            인코딩 할 URL<br>
	 * @return String 인코딩 된 스트링을 반환
	 * @throws UnsupportedEncodingException
	 */
	public String URLEncode(String... str) throws UnsupportedEncodingException {
		return encodeParams(str, false);
	}

	/**
	 * 데이터(Post) GET 인코딩('=' 기호 포함 전체 인코딩)
	 *
	 * @param str
	 *            인코딩 할 URL<br>
	 * @return String 인코딩 된 스트링을 반환
	 * @throws UnsupportedEncodingException
	 */
	public String URLEncodeAll(String... str) throws UnsupportedEncodingException {
		return encodeParams(str, true);
	}

	/**
	 * 데이터(Post) GET 디코딩(UTF-8 => JAVA UTF-16)
	 *
	 * @param str
	 *            args[0] : String[] 디코딩 할 스트링<br>
	 * @return String 디코딩 된 스트링을 반환
	 * @throws UnsupportedEncodingException
	 */
	public String URLDecode(String... str) throws UnsupportedEncodingException {
		// Uses the same rule as encodeParams: a second element sets the charset, and any other
		// length decodes with UTF-8.
		String dec = "UTF-8";
		if (str.length == 2) dec = str[1];
		return URLDecoder.decode(str[0], dec);
	}

	/**
	 * 데이터(POST ,GET) 설정된 쿠키 조회
	 * @return String 쿠키 정보
	 */
	public String getCookie() {

		if (cookieManager != null) {
			// Uses the host of the last response, so the cookies returned follow whichever host
			// answered last.
			return makeCookie(cookieHost);
		}
		return "";
	}

	/**
	 * 이전 응답 헤더정보
	 * @return String 응답 헤더 정보
	 */
	public String getPrevResponseHeaders() {
		return prevResponseHeaderLog;
	}

	/**
	 * 응답 헤더정보
	 * @return String 응답 헤더 정보
	 */
	public String getResponseHeaders() {
		return responseHeaderLog;
	}

	/**
	 * 결과값 반환 <br>
	 * <br>
	 * 다 사용 한 값은 <b>clearResult</b> 라는 함수를 통해서 정리 해주는 작업을 추가적으로 해줘야 함. <br>
	 * 요청 전에는 null 일수도 있으므로 조심.. <br>
	 *
	 * @return String 결과값 반환
	 */
	public String getResult() {
		return result;
	}

	public String GetResult(String encoding) {
		try {
			// Re-decodes the stored bytes with the given charset. If the bytes are missing, the
			// charset is empty, or its name is unknown, the text decoded during the request is
			// returned.
			if (rawResponse != null && !StringUtil.isNull(encoding)) {
				return new String(rawResponse, encoding).trim();
			}
			else {
				return result;
			}
		} catch (UnsupportedEncodingException ex) {
			return result;
		}
	}

	public String getB64Result() {
		if (rawResponse == null) return "";
		// Base64 of the stored bytes; empty when no body has been read yet.
		return new String(Base64.encode(rawResponse));
	}

	/**
	 * 결과값 정리 <br>
	 * <br>
	 * 사용이 끝난 결과 문자열을 정리한다.<br>
	 */
	public void clearResult() {
		if (result != null) {
			if (result.length() > 0) {
				// Delegates to StringUtil.clearString; the field itself is not reassigned.
				StringUtil.clearString(result);
			}
		}
	}

	/**
	 * 쿠키 초기화 (저장된 모든 쿠키 삭제)
	 * 
	 * @param domain String(도메인url정보) 사용되지 않음
	 */
	public void clearCookie(String domain) {
		if (cookieManager != null) {
			cookieManager.getCookieStore().removeAll();
		}
	}

	public String getStatusCode() {
		// Returns "0" until a request reads a status.
		return String.valueOf(statusCode);
	}
}
