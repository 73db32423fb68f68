/*
 * Stand-in for the app's backend (the real server can't be had): a small JDK HttpServer on
 * 127.0.0.1 under /gcapp that answers every .do path the app calls, serves /gcapp/upload/** and
 * the APK download. State lives in Store, loaded from the resource backend/data.json.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 后台替身: 路由表 + 参数解析 + 静态文件, 业务在 Store 中.
 */
public class StandInServer {

	/** One endpoint: request parameters in, reply envelope out; a null reply closes the connection unanswered. */
	public interface Route {
		JSONObject handle(Map<String, String> p) throws Exception;
	}

	private final HttpServer server;
	private final Store store;
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();

	private StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		store = new Store(this);
		Store s = store;
		routes.put("/login/loginController/getLogin.do", s::getLogin);
		routes.put("/login/loginController/getRegister.do", s::getRegister);
		routes.put("/user/userController/setUserInfo.do", s::setUserInfo);
		routes.put("/shop/galleryController/getGallery.do", s::getGallery);
		routes.put("/shop/shopController/getHotShopList.do", s::getHotShopList);
		routes.put("/biz/categroyController/GetClassic.do", s::getClassic);
		routes.put("/shop/shopController/getCategoryList.do", s::getCategoryList);
		routes.put("/shop/shopController/getShopInfo.do", s::getShopInfo);
		routes.put("/product/shopController/getProductClassic.do", s::getProductClassic);
		routes.put("/product/shopController/getProductList.do", s::getProductList);
		routes.put("/product/shopController/getProductInfo.do", s::getProductInfo);
		routes.put("/buy/buyitemController/addCarOrder.do", s::addCarOrder);
		routes.put("/buy/buyitemController/getCarOrder.do", s::getCarOrder);
		routes.put("/buy/buyitemController/deleteCarOrder.do", s::deleteCarOrder);
		routes.put("/addres/trainAddressController/getCost.do", s::getCost);
		routes.put("/order/orderController/orderCaculate.do", s::orderCaculate);
		routes.put("/order/orderController/getMyOrderList.do", s::getMyOrderList);
		routes.put("/order/orderController/getOrderDetail.do", s::getOrderDetail);
		routes.put("/addres/trainAddressController/getMyAddr.do", s::getMyAddr);
		routes.put("/addres/trainAddressController/modifyMyAddr.do", s::modifyMyAddr);
		routes.put("/addres/trainAddressController/deleteMyAddr.do", s::deleteMyAddr);
		routes.put("/task/taskController/taskList.do", s::taskList);
		routes.put("/task/taskController/taskDetail.do", s::taskDetail);
		routes.put("/task/taskController/getTask.do", s::getTask);
		routes.put("/task/taskController/finishTask.do", s::finishTask);
		routes.put("/task/taskController/myTask.do", s::myTask);
		routes.put("/integral/integralController/signEveryday.do", s::signEveryday);
		routes.put("/integral/integralController/integralHistory.do", s::integralHistory);
		routes.put("/activity/activityController/activityList.do", s::activityList);
		routes.put("/activity/activityController/activityDetail.do", s::activityDetail);
		routes.put("/activity/activityController/getActivity.do", s::getActivity);
		routes.put("/activity/activityController/myActivity.do", s::myActivity);
		routes.put("/review/reviewController/getChatList.do", s::getChatList);
		routes.put("/review/reviewController/saveReview.do", s::saveReview);
		routes.put("/review/reviewController/saveReply.do", s::saveReply);
		routes.put("/other/otherController/newsList.do", s::newsList);
		routes.put("/other/otherController/newsDetail.do", s::newsDetail);
		routes.put("/other/otherController/aboutUs.do", s::aboutUs);
		routes.put("/other/otherController/setAdvice.do", s::setAdvice);
		routes.put("/other/otherController/getVersion.do", s::getVersion);
		server.createContext("/gcapp", this::serve);
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port). */
	public static StandInServer start(int port) {
		try {
			StandInServer s = new StandInServer(port);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** http://127.0.0.1:PORT/gcapp */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/gcapp";
	}

	/** The live state (data.json as the calls so far have changed it), for tests to read or set. */
	public JSONObject data() {
		return store.data();
	}

	/** Puts r in place of the endpoint at path (under /gcapp), for tests to make the server answer otherwise. */
	public void route(String path, Route r) {
		routes.put(path, r);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in backend at " + s.baseUrl());
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/gcapp".length());
		Route route = routes.get(path);
		byte[] body;
		String type = "application/json;charset=UTF-8";
		if (route != null) {
			Map<String, String> p = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
			JSONObject reply;
			try {
				reply = route.handle(p);
			} catch (Exception e) {
				reply = new JSONObject(Map.of("status", 1, "message", "服务器错误: " + e, "result", ""));
			}
			if (reply == null) {
				ex.close();
				return;
			}
			body = reply.toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/upload/")) {
			body = store.file(path.substring("/upload".length()));
			type = path.endsWith(".png") ? "image/png" : "image/jpeg";
		} else if (path.startsWith("/download/")) {
			body = store.apk(path.substring("/download/".length()));
			type = "application/vnd.android.package-archive";
		} else {
			body = null;
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Adds the pairs of a query string or form body (UTF-8) to p. */
	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
