// 替身（stand-in）：SDK 服务器的角色数据接口，JDK 自带的 HTTP 服务器。
// 用应用的 appKey 校验签名（按参数名排序的 key=value&… 之后接 appKey 的 MD5），
// 记住见过的角色，答 flag（是否接受）与 isNew（是否首次见到此角色）。
// 单独运行：java -cp target/classes com.quanora.server.RoleServer 端口 appId appKey
package com.quanora.server;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class RoleServer implements HttpHandler {

	private final String appId;
	private final String appKey;
	private final Set<String> roles = new HashSet<>();

	private RoleServer(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public static HttpServer start(int port, String appId, String appKey) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/role", new RoleServer(appId, appKey));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("RoleServer listening on " + args[0]);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new TreeMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
		}
		String sign = params.remove("sign");
		String plain = params.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
				.collect(Collectors.joining("&"));
		boolean accepted = appId.equals(params.get("appId")) && md5(plain + appKey).equals(sign)
				&& !isEmpty(params.get("serverId")) && !isEmpty(params.get("actorId"))
				&& !isEmpty(params.get("actorName"));
		boolean isNew = accepted
				&& roles.add(appId + "|" + params.get("serverId") + "|" + params.get("actorId"));
		System.out.println("RoleServer: " + params + " flag=" + accepted + " isNew=" + isNew);
		byte[] answer = ("{\"data\":{\"flag\":" + (accepted ? 1 : 0) + ",\"isNew\":" + (isNew ? 1 : 0) + "}}")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
