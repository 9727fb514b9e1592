/*
 * Stand-in for Alibaba Cloud OSS (a storage service, not had here): its STS path answers
 * temporary credentials, and PutObject (PUT /<bucket>/<key>) keeps the uploaded bytes under their
 * bucket and key.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OssStandIn extends StandInServer {

	public static final String STS_PATH = "/sts";
	/** Uploaded objects by "bucket/key". */
	public final Map<String, byte[]> objects = new ConcurrentHashMap<>();

	public String stsUrl() {
		return url() + STS_PATH;
	}

	@Override
	protected String handle(HttpExchange exchange, byte[] body) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if (path.equals(STS_PATH)) {
			return new JSONObject().put("StatusCode", 200).put("AccessKeyId", "STS.id")
					.put("AccessKeySecret", "secret").put("SecurityToken", "token")
					.put("Expiration", Instant.now().plusSeconds(3600).toString().replaceAll("\\.\\d+Z$", "Z"))
					.toString();
		}
		if (exchange.getRequestMethod().equals("PUT")) {
			objects.put(path.substring(1), body);
			exchange.getResponseHeaders().add("ETag", "\"" + md5(new String(body, "ISO-8859-1")) + "\"");
			exchange.getResponseHeaders().add("x-oss-request-id", "req-" + objects.size());
			return "";
		}
		return "";
	}
}
