/*
 * Stand-in for the app's backend: the in-memory state (loaded from backend/data.json) and the
 * work of every endpoint that StandInServer routes to.
 */
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台替身的数据与接口实现. 每个接口返回 {status, message, result}, status 0 = 成功.
 */
final class Store {

	private final StandInServer server;
	private final JSONObject db;
	/** Uploaded files by path under /upload (head pictures, review photos). */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private int seq = 1000;

	Store(StandInServer server) throws IOException {
		this.server = server;
		try {
			db = new JSONObject(new String(StandInServer.readAll(
					Store.class.getResourceAsStream("/backend/data.json")), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	JSONObject data() {
		return db;
	}

	// ---------------------------------------------------------------- helpers

	static JSONObject reply(int status, String message, Object result) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("status", status);
		o.put("message", message);
		o.put("result", result == null ? "" : result);
		return o;
	}

	private static JSONObject ok(String message, Object result) throws JSONException {
		return reply(0, message, result);
	}

	private static JSONObject fail(String message) throws JSONException {
		return reply(1, message, "");
	}

	private JSONArray arr(String key) throws JSONException {
		JSONArray a = db.optJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			db.put(key, a);
		}
		return a;
	}

	private List<JSONObject> all(String key) throws JSONException {
		JSONArray a = arr(key);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	/** Objects of list key whose field equals value (as strings). */
	private List<JSONObject> where(String key, String field, String value) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : all(key)) {
			if (o.optString(field).equals(value)) {
				l.add(o);
			}
		}
		return l;
	}

	private JSONObject find(String key, String field, String value) throws JSONException {
		List<JSONObject> l = where(key, field, value);
		return l.isEmpty() ? null : l.get(0);
	}

	private void remove(String key, JSONObject o) throws JSONException {
		JSONArray a = arr(key);
		for (int i = a.length() - 1; i >= 0; i--) {
			if (a.get(i) == o) {
				a.remove(i);
			}
		}
	}

	/** One page (page 1-based, pageSize) of l; past the end an empty array. */
	private static JSONArray page(List<JSONObject> l, Map<String, String> p) {
		int page = num(p.get("page"), 1), size = num(p.get("pageSize"), 10);
		JSONArray a = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < l.size() && i < page * size; i++) {
			a.put(l.get(i));
		}
		return a;
	}

	private static JSONObject records(JSONArray a) throws JSONException {
		return new JSONObject().put("records", a);
	}

	private static int num(String s, int def) {
		return s == null || s.trim().isEmpty() ? def : Integer.parseInt(s.trim());
	}

	private static String str(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	/** Price text without a useless ".0" (18 → "18", 13.5 → "13.5"). */
	private static String fmt(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private String newId() {
		return String.valueOf(++seq);
	}

	/** The caller: by userid, or by phone (favourites send contaltel instead of userid). */
	private JSONObject user(Map<String, String> p) throws JSONException {
		JSONObject u = find("users", "userid", str(p, "userid"));
		if (u == null && !str(p, "contaltel").isEmpty()) {
			u = find("users", "contactTel", str(p, "contaltel"));
		}
		return u;
	}

	private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, from.opt(k) == null ? "" : from.opt(k));
		}
		return o;
	}

	private static <T> List<T> reversed(List<T> l) {
		Collections.reverse(l);
		return l;
	}

	// ---------------------------------------------------------------- files

	/** An uploaded file or a placeholder resource under backend/upload, or null. */
	byte[] file(String path) throws IOException {
		if (uploads.containsKey(path)) {
			return uploads.get(path);
		}
		InputStream in = Store.class.getResourceAsStream("/backend/upload" + path);
		return in == null ? null : StandInServer.readAll(in);
	}

	/** Bytes of the newest version's APK (a small stand-in file). */
	byte[] apk(String name) {
		JSONObject v = db.optJSONObject("version");
		return v.optString("apk").equals(name) ? ("stand-in apk " + v.optString("versionid")).getBytes(StandardCharsets.UTF_8) : null;
	}

	/** Decodes Base64 pictures joined by ","; stores each at /review/N.jpg and /review/small/N.jpg. */
	private JSONArray savePictures(String joined) {
		JSONArray paths = new JSONArray();
		for (String s : joined.split(",")) {
			if (!s.trim().isEmpty()) {
				byte[] b = Base64.getMimeDecoder().decode(s.trim());
				String name = newId() + ".jpg";
				uploads.put("/review/" + name, b);
				uploads.put("/review/small/" + name, b);
				paths.put("/review/small/" + name);
			}
		}
		return paths;
	}

	/** Absolute picture URLs joined by "," (the app shows chat pictures without a prefix). */
	private String urls(JSONArray paths) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < paths.length(); i++) {
			sb.append(i > 0 ? "," : "").append(server.baseUrl()).append("/upload").append(paths.optString(i));
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- account

	JSONObject getLogin(Map<String, String> p) throws JSONException {
		JSONObject u = find("users", "contactTel", str(p, "contactTel").trim());
		if (u == null) {
			return fail("该手机号尚未注册");
		}
		if (!u.optString("password").equals(str(p, "password"))) {
			return fail("密码错误");
		}
		return ok("登录成功", u);
	}

	JSONObject getRegister(Map<String, String> p) throws JSONException {
		String tel = str(p, "contactTel").trim();
		if (tel.isEmpty() || str(p, "password").isEmpty()) {
			return fail("手机号和密码不能为空");
		}
		if (str(p, "code").isEmpty()) {
			return fail("请输入验证码");
		}
		if (find("users", "contactTel", tel) != null) {
			return fail("该手机号已注册");
		}
		JSONObject u = new JSONObject().put("userid", newId()).put("contactTel", tel).put("password", p.get("password"))
				.put("username", tel).put("name", "").put("gender", "1").put("age", "0").put("qq", "0").put("email", "")
				.put("headUrl", "").put("idcard", "").put("code", p.get("code")).put("creattime", now())
				.put("activityid", "").put("shopid", "").put("state", "1");
		arr("users").put(u);
		addIntegral(u.getString("userid"), "0", db.getJSONObject("points").getInt("register"), "");
		return ok("注册成功", "");
	}

	JSONObject setUserInfo(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("用户不存在");
		}
		for (String k : new String[] { "username", "name", "gender", "age", "qq", "email" }) {
			if (p.containsKey(k)) {
				u.put(k, p.get(k).trim());
			}
		}
		if (!str(p, "headUrl").isEmpty()) {
			// A new path per upload: clients cache pictures by URL.
			String path = "/head/" + u.getString("userid") + "-" + newId() + ".jpg";
			u.put("headUrl", path);
			uploads.put(path, Base64.getMimeDecoder().decode(p.get("headUrl")));
		}
		return ok("保存成功", "");
	}

	// ---------------------------------------------------------------- shops and products

	JSONObject getGallery(Map<String, String> p) throws JSONException {
		JSONArray a = db.getJSONObject("banners").optJSONArray(str(p, "tid"));
		return ok("查询成功", a == null ? new JSONArray() : a);
	}

	private static JSONObject shopRow(JSONObject s) throws JSONException {
		return pick(s, "address", "className", "contactTel", "logoUrl", "name", "shopid");
	}

	JSONObject getHotShopList(Map<String, String> p) throws JSONException {
		JSONArray gallery = db.getJSONObject("banners").optJSONArray(str(p, "tid"));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject s : all("shops")) {
			if (str(p, "state").isEmpty() || s.optString("state").equals(p.get("state"))) {
				l.add(shopRow(s));
			}
		}
		return ok("查询成功", new JSONObject().put("hotGallery", gallery == null ? new JSONArray() : gallery)
				.put("shopItemInfo", records(page(l, p))));
	}

	JSONObject getClassic(Map<String, String> p) throws JSONException {
		return ok("查询成功", arr("categories"));
	}

	JSONObject getCategoryList(Map<String, String> p) throws JSONException {
		String pid = str(p, "pid");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject s : all("shops")) {
			if ((pid.isEmpty() || pid.equals("0") || s.optString("pid").equals(pid))
					&& (!str(p, "flag").equals("0") || s.optString("hot").equals("1"))) {
				l.add(shopRow(s));
			}
		}
		return ok("查询成功", records(page(l, p)));
	}

	/** Product fields the screens read; imagefile = first picture, or all joined by "," when joined. */
	private static JSONObject productRow(JSONObject pr, boolean joined) throws JSONException {
		JSONObject o = pick(pr, "name", "procateid", "productIntr", "proid", "rating", "sellprice", "shopid");
		JSONArray img = pr.getJSONArray("images");
		StringBuilder sb = new StringBuilder(img.optString(0));
		for (int i = 1; joined && i < img.length(); i++) {
			sb.append(',').append(img.optString(i));
		}
		o.put("imagefile", sb.toString());
		return o;
	}

	JSONObject getShopInfo(Map<String, String> p) throws JSONException {
		JSONObject s = find("shops", "shopid", str(p, "shopid"));
		if (s == null) {
			return fail("店铺不存在");
		}
		JSONArray products = new JSONArray();
		for (JSONObject pr : where("products", "shopid", s.getString("shopid"))) {
			if (pr.optString("recommend").equals("1")) {
				products.put(productRow(pr, false));
			}
		}
		JSONObject info = pick(s, "address", "shopid", "name", "contactTel", "email", "shopDesc", "state").put("flag", s.optString("hot"));
		return ok("查询成功", new JSONObject().put("productItemInfo", products).put("shopItemInfo", info));
	}

	JSONObject getProductClassic(Map<String, String> p) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject c : where("productClasses", "shopid", str(p, "shopid"))) {
			a.put(pick(c, "procateid", "name"));
		}
		return ok("查询成功", a);
	}

	JSONObject getProductList(Map<String, String> p) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject pr : where("products", "shopid", str(p, "shopid"))) {
			if (str(p, "procateid").isEmpty() || pr.optString("procateid").equals(p.get("procateid"))) {
				a.put(productRow(pr, false));
			}
		}
		return ok("查询成功", a);
	}

	JSONObject getProductInfo(Map<String, String> p) throws JSONException {
		JSONObject pr = find("products", "proid", str(p, "proid"));
		return pr == null ? fail("商品不存在") : ok("查询成功", productRow(pr, true));
	}

	// ---------------------------------------------------------------- cart and orders

	JSONObject addCarOrder(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		JSONObject pr = find("products", "proid", str(p, "proid"));
		if (u == null) {
			return fail("请先登录");
		}
		if (pr == null) {
			return fail("商品不存在");
		}
		int n = num(p.get("buynum"), 1);
		for (JSONObject c : where("cart", "userid", u.getString("userid"))) {
			if (c.optString("proid").equals(pr.getString("proid"))) {
				c.put("buynum", c.getInt("buynum") + n);
				return ok("已加入购物车", "");
			}
		}
		arr("cart").put(new JSONObject().put("userid", u.getString("userid")).put("proid", pr.getString("proid"))
				.put("shopid", pr.getString("shopid")).put("buynum", n));
		return ok("已加入购物车", "");
	}

	JSONObject getCarOrder(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : where("cart", "userid", u.getString("userid"))) {
			JSONObject pr = find("products", "proid", c.getString("proid"));
			JSONObject row = productRow(pr, true);
			l.add(pick(row, "imagefile", "shopid", "proid", "name", "sellprice").put("buynum", String.valueOf(c.getInt("buynum"))));
		}
		return ok("查询成功", records(page(l, p)));
	}

	JSONObject deleteCarOrder(Map<String, String> p) throws JSONException {
		for (JSONObject c : where("cart", "userid", str(p, "userid"))) {
			if (c.optString("proid").equals(str(p, "proid"))) {
				remove("cart", c);
			}
		}
		return ok("删除成功", "");
	}

	/** Delivery fee: base, plus perKm for every started km beyond freeKm from the rule's point. */
	private double cost(double lat, double lng) throws JSONException {
		JSONObject r = db.getJSONObject("cost");
		double dLat = Math.toRadians(lat - r.getDouble("lat")), dLng = Math.toRadians(lng - r.getDouble("lng"));
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(r.getDouble("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
		double km = 2 * 6371 * Math.asin(Math.sqrt(h));
		return r.getDouble("base") + r.getDouble("perKm") * Math.max(0, Math.ceil(km - r.getDouble("freeKm")));
	}

	JSONObject getCost(Map<String, String> p) throws JSONException {
		double c = cost(Double.parseDouble(str(p, "lat")), Double.parseDouble(str(p, "lng")));
		return ok("查询成功", new JSONObject().put("cost", fmt(c)));
	}

	/** Submits an order from the server's own prices: points and coupons spent, items leave the cart. */
	JSONObject orderCaculate(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		String userid = u.getString("userid");
		JSONArray in = new JSONArray(str(p, "orderItemList").isEmpty() ? "[]" : p.get("orderItemList"));
		if (in.length() == 0) {
			return fail("请选择商品");
		}
		JSONArray items = new JSONArray();
		List<JSONObject> coupons = new ArrayList<JSONObject>();
		Set<String> couponIds = new HashSet<String>();
		double sum = 0, volume = 0;
		int points = 0;
		for (int i = 0; i < in.length(); i++) {
			JSONObject it = in.getJSONObject(i);
			JSONObject pr = find("products", "proid", it.optString("proid"));
			if (pr == null) {
				return fail("商品不存在");
			}
			int n = num(it.optString("itemnum"), 1);
			double price = Double.parseDouble(pr.getString("sellprice"));
			sum += price * n;
			String ele = it.optString("eleprice");
			points += ele.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(ele));
			String act = it.optString("actdetailid", "-1");
			if (!act.isEmpty() && !act.equals("-1")) {
				JSONObject c = null;
				for (JSONObject mine : where("myCoupons", "userid", userid)) {
					if (mine.optString("actdetailid").equals(act) && !mine.optBoolean("used")) {
						c = mine;
					}
				}
				if (c == null || !couponIds.add(act)) {
					return fail("优惠券不可用");
				}
				coupons.add(c);
				volume += Double.parseDouble(find("promotions", "actdetailid", act).getString("quota"));
			}
			items.put(pick(productRow(pr, true), "proid", "shopid", "imagefile", "name", "sellprice").put("itemnum", String.valueOf(n)));
		}
		if (points > points(userid)) {
			return fail("您的积分数不够");
		}
		JSONObject addr = find("addresses", "trainaddid", str(p, "trainaddid"));
		double train = 0;
		if (str(p, "payway").equals("1")) {
			if (addr == null) {
				return fail("请选择收货地址");
			}
			train = cost(Double.parseDouble(addr.getString("lat")), Double.parseDouble(addr.getString("lng")));
		}
		int convert = db.getJSONObject("points").getInt("integralConvert");
		double total = Math.max(0, sum - (double) points / convert - volume);
		String orderid = newId();
		arr("orders").put(new JSONObject().put("orderid", orderid).put("userid", userid).put("createtime", now())
				.put("state", "1").put("address", addr == null ? "" : addr.optString("address")).put("payway", str(p, "payway"))
				.put("prototalprice", fmt(sum)).put("eleprice", String.valueOf(points)).put("volumeprice", fmt(volume))
				.put("trainprice", fmt(train)).put("totalprice", fmt(total)).put("payprice", fmt(total + train))
				.put("productList", items));
		if (points > 0) {
			addIntegral(userid, "4", points, orderid);
		}
		for (JSONObject c : coupons) {
			c.put("used", true);
		}
		for (int i = 0; i < items.length(); i++) {
			for (JSONObject c : where("cart", "userid", userid)) {
				if (c.optString("proid").equals(items.getJSONObject(i).getString("proid"))) {
					remove("cart", c);
				}
			}
		}
		return ok("下单成功,订单号" + orderid, new JSONObject().put("orderid", orderid));
	}

	JSONObject getMyOrderList(Map<String, String> p) throws JSONException {
		String state = str(p, "state");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : reversed(where("orders", "userid", str(p, "userid")))) {
			String s = o.getString("state");
			// 处理中 tab "1" also lists 待处理 (0) and 配送中 (2): no tab asks for them
			if (state.isEmpty() || s.equals(state) || (state.equals("1") && (s.equals("0") || s.equals("2")))) {
				JSONObject first = o.getJSONArray("productList").getJSONObject(0);
				l.add(pick(o, "orderid", "createtime", "state").put("imagefile", first.getString("imagefile").split(",")[0])
						.put("itemnum", first.getString("itemnum")).put("name", first.getString("name"))
						.put("proid", first.getString("proid")).put("sellprice", first.getString("sellprice")));
			}
		}
		return ok("查询成功", records(page(l, p)));
	}

	JSONObject getOrderDetail(Map<String, String> p) throws JSONException {
		JSONObject o = find("orders", "orderid", str(p, "orderid"));
		if (o == null || !o.optString("userid").equals(str(p, "userid"))) {
			return fail("订单不存在");
		}
		return ok("查询成功", pick(o, "orderid", "state", "createtime", "address", "volumeprice", "totalprice", "payprice",
				"eleprice", "productList"));
	}

	// ---------------------------------------------------------------- addresses

	JSONObject getMyAddr(Map<String, String> p) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject o : where("addresses", "userid", str(p, "userid"))) {
			a.put(pick(o, "recipients", "address", "contaltel", "trainaddid", "lat", "lng", "isOften"));
		}
		return ok("查询成功", a);
	}

	JSONObject modifyMyAddr(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		JSONObject a = find("addresses", "trainaddid", str(p, "trainaddid"));
		if (a == null || !a.optString("userid").equals(u.getString("userid"))) {
			a = new JSONObject().put("trainaddid", newId()).put("userid", u.getString("userid"));
			arr("addresses").put(a);
		}
		for (String k : new String[] { "address", "recipients", "lat", "lng", "contaltel", "isOften" }) {
			a.put(k, str(p, k));
		}
		if (str(p, "isOften").equals("0")) {
			for (JSONObject o : where("addresses", "userid", u.getString("userid"))) {
				if (o != a) {
					o.put("isOften", "1");
				}
			}
		}
		return ok("保存成功", a);
	}

	JSONObject deleteMyAddr(Map<String, String> p) throws JSONException {
		JSONObject a = find("addresses", "trainaddid", str(p, "trainaddid"));
		if (a == null || !a.optString("userid").equals(str(p, "userid"))) {
			return fail("地址不存在");
		}
		remove("addresses", a);
		return ok("删除成功", "");
	}

	// ---------------------------------------------------------------- tasks and points

	private int points(String userid) throws JSONException {
		int total = 0;
		for (JSONObject r : where("integrals", "userid", userid)) {
			total += r.optString("type").equals("4") ? -r.getInt("integ") : r.getInt("integ");
		}
		return total;
	}

	private void addIntegral(String userid, String type, int integ, String itemid) throws JSONException {
		arr("integrals").put(new JSONObject().put("integid", newId()).put("userid", userid).put("type", type)
				.put("integ", integ).put("integitemid", itemid).put("createtime", now()));
	}

	/** Rounds allowed per day: taskNumber / taskDays, at least 1. */
	private static int perDay(JSONObject t) throws JSONException {
		return Math.max(1, t.getInt("taskNumber") / Math.max(1, t.getInt("taskDays")));
	}

	/** A new day resets the day's count and turns "done today" (2) back into 1. */
	private static JSONObject refresh(JSONObject ut) throws JSONException {
		if (!today().equals(ut.optString("day"))) {
			ut.put("day", today()).put("today", 0);
			if (ut.getInt("state") == 2) {
				ut.put("state", 1);
			}
		}
		return ut;
	}

	private JSONObject userTask(String userid, String taskid) throws JSONException {
		for (JSONObject ut : where("userTasks", "userid", userid)) {
			if (ut.optString("taskid").equals(taskid)) {
				return refresh(ut);
			}
		}
		return null;
	}

	private static boolean inRange(int code, int v, int[][] ranges) {
		return code <= 0 || code > ranges.length || (v >= ranges[code - 1][0] && v <= ranges[code - 1][1]);
	}

	JSONObject taskList(Map<String, String> p) throws JSONException {
		int type = num(p.get("taskType"), 0), days = num(p.get("taskDays"), 0), money = num(p.get("taskMoney"), 0);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject t : all("tasks")) {
			if ((type == 0 || t.getInt("taskType") == type)
					&& inRange(days, t.getInt("taskDays"), new int[][] { { 1, 10 }, { 11, 30 }, { 31, Integer.MAX_VALUE } })
					&& inRange(money, t.getInt("taskMoney"), new int[][] { { 1, 100 }, { 101, 500 }, { 501, 10000 } })) {
				l.add(pick(t, "taskid", "taskType", "imgUrl", "taskName", "taskMoney", "taskNumber", "taskDays"));
			}
		}
		return ok("查询成功", records(page(l, p)));
	}

	JSONObject taskDetail(Map<String, String> p) throws JSONException {
		JSONObject t = find("tasks", "taskid", str(p, "taskid"));
		if (t == null) {
			return fail("任务不存在");
		}
		JSONObject s = find("shops", "shopid", t.optString("shopid"));
		return ok("查询成功", pick(t, "taskid", "taskType", "imgDetailUrl", "taskName", "taskMoney", "taskClicks", "taskContent",
				"taskDays", "taskNumber", "continueTime", "shopid").put("shopAddress", s.optString("address"))
				.put("shopPhone", s.optString("contactTel")).put("shopName", s.optString("name"))
				.put("shopLogo", server.baseUrl() + "/upload" + s.optString("logoUrl")).put("shopDesc", s.optString("shopDesc"))
				.put("shoplat", s.optString("lat")).put("shoplng", s.optString("lng")));
	}

	JSONObject getTask(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		JSONObject t = find("tasks", "taskid", str(p, "taskid"));
		if (u == null) {
			return fail("请先登录");
		}
		if (t == null) {
			return fail("任务不存在");
		}
		if (userTask(u.getString("userid"), t.getString("taskid")) != null) {
			return fail("您已领取过该任务");
		}
		arr("userTasks").put(new JSONObject().put("userid", u.getString("userid")).put("taskid", t.getString("taskid"))
				.put("state", 1).put("done", 0).put("today", 0).put("day", today()));
		t.put("taskClicks", t.getInt("taskClicks") + 1);
		return ok("领取成功,请到我的任务中完成", "");
	}

	/** status 0 = round done, 1 = not allowed, 2 = today's rounds used up, 3 = task completed. */
	JSONObject finishTask(Map<String, String> p) throws JSONException {
		JSONObject t = find("tasks", "taskid", str(p, "taskid"));
		JSONObject ut = t == null ? null : userTask(str(p, "userid"), t.getString("taskid"));
		if (ut == null) {
			return fail("请先领取该任务");
		}
		if (ut.getInt("state") == 3) {
			return reply(3, "任务已完成", "");
		}
		if (ut.getInt("today") >= perDay(t)) {
			ut.put("state", 2);
			return reply(2, "今日已完成", "");
		}
		ut.put("done", ut.getInt("done") + 1).put("today", ut.getInt("today") + 1);
		addIntegral(ut.getString("userid"), "2", t.getInt("taskMoney"), t.getString("taskid"));
		if (ut.getInt("done") >= t.getInt("taskNumber")) {
			ut.put("state", 3);
			return reply(3, "任务已完成,获得" + t.getInt("taskMoney") + "积分", "");
		}
		if (ut.getInt("today") >= perDay(t)) {
			ut.put("state", 2);
			return reply(2, "今日已完成,获得" + t.getInt("taskMoney") + "积分", "");
		}
		return ok("完成一次任务,获得" + t.getInt("taskMoney") + "积分", "");
	}

	JSONObject myTask(Map<String, String> p) throws JSONException {
		String state = str(p, "taskState");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject ut : where("userTasks", "userid", str(p, "userid"))) {
			refresh(ut);
			JSONObject t = find("tasks", "taskid", ut.getString("taskid"));
			if (state.isEmpty() || state.equals("0") || String.valueOf(ut.getInt("state")).equals(state)) {
				l.add(pick(t, "taskid", "imgUrl", "taskName", "taskMoney", "taskNumber")
						.put("surplusNumber", t.getInt("taskNumber") - ut.getInt("done")).put("taskState", ut.getInt("state")));
			}
		}
		return ok("查询成功", records(page(l, p)));
	}

	JSONObject signEveryday(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		JSONObject signs = db.optJSONObject("signs");
		if (signs == null) {
			signs = new JSONObject();
			db.put("signs", signs);
		}
		if (today().equals(signs.optString(u.getString("userid")))) {
			return fail("您今天已经签到过了,明天再来吧");
		}
		signs.put(u.getString("userid"), today());
		int n = db.getJSONObject("points").getInt("signIn");
		addIntegral(u.getString("userid"), "1", n, "");
		return ok("签到成功", n);
	}

	JSONObject integralHistory(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : reversed(where("integrals", "userid", u.getString("userid")))) {
			l.add(pick(r, "createtime", "integid", "type", "integitemid", "integ"));
		}
		return ok("查询成功", new JSONObject().put("integ", points(u.getString("userid")))
				.put("integralConvert", db.getJSONObject("points").getInt("integralConvert"))
				.put("pageView", records(page(l, p))));
	}

	// ---------------------------------------------------------------- promotions and coupons

	private JSONObject coupon(JSONObject a) throws JSONException {
		JSONObject s = find("shops", "shopid", a.optString("shopid"));
		return pick(a, "activityid", "activityName", "actdetailid", "quota", "endtime", "shopid", "unusenum")
				.put("shopName", s == null ? "" : s.optString("name"));
	}

	JSONObject activityList(Map<String, String> p) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject o : all("promotions")) {
			a.put(pick(o, "activityid", "title", "endtime", "imagefile"));
		}
		return ok("查询成功", a);
	}

	JSONObject activityDetail(Map<String, String> p) throws JSONException {
		JSONObject a = find("promotions", "activityid", str(p, "activityid"));
		return a == null ? fail("活动不存在") : ok("查询成功", coupon(a));
	}

	JSONObject getActivity(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		JSONObject a = find("promotions", "actdetailid", str(p, "actdetailid"));
		if (u == null) {
			return fail("请先登录");
		}
		if (a == null) {
			return fail("优惠券不存在");
		}
		for (JSONObject c : where("myCoupons", "userid", u.getString("userid"))) {
			if (c.optString("actdetailid").equals(a.getString("actdetailid"))) {
				return fail("您已领取过该优惠券");
			}
		}
		if (num(a.optString("unusenum"), 0) <= 0) {
			return fail("优惠券已领完");
		}
		a.put("unusenum", String.valueOf(num(a.optString("unusenum"), 0) - 1));
		arr("myCoupons").put(new JSONObject().put("userid", u.getString("userid")).put("actdetailid", a.getString("actdetailid"))
				.put("used", false));
		return ok("领取成功", "");
	}

	JSONObject myActivity(Map<String, String> p) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject c : where("myCoupons", "userid", str(p, "userid"))) {
			JSONObject a = find("promotions", "actdetailid", c.getString("actdetailid"));
			if (!c.optBoolean("used") && a.optString("endtime").compareTo(today()) >= 0
					&& (str(p, "shopid").isEmpty() || a.optString("shopid").equals(p.get("shopid")))) {
				JSONObject o = coupon(a);
				o.remove("shopid");
				out.put(o);
			}
		}
		return ok("查询成功", out);
	}

	// ---------------------------------------------------------------- reviews

	private JSONObject replyRow(JSONObject r, String textKey) throws JSONException {
		JSONObject from = find("users", "userid", r.optString("fromId")), to = find("users", "userid", r.optString("toId"));
		return new JSONObject().put("reId", r.getString("reId")).put("fromId", r.optString("fromId"))
				.put("fromName", from == null ? "" : from.optString("username")).put("fromHeadUrl", from == null ? "" : from.optString("headUrl"))
				.put("fromShopId", from == null ? "" : from.optString("shopid")).put("toId", r.optString("toId"))
				.put("toName", to == null ? "" : to.optString("username")).put("toHeadUrl", to == null ? "" : to.optString("headUrl"))
				.put("toShopId", to == null ? "" : to.optString("shopid")).put(textKey, r.optString("content"))
				.put("imgPath", urls(r.getJSONArray("images"))).put("time", r.optString("time"));
	}

	private JSONObject reviewRow(JSONObject r) throws JSONException {
		JSONObject u = find("users", "userid", r.optString("userid"));
		JSONArray replies = new JSONArray();
		for (int i = 0; i < r.getJSONArray("replies").length(); i++) {
			replies.put(replyRow(r.getJSONArray("replies").getJSONObject(i), "content"));
		}
		return pick(r, "plid", "userid", "shopid", "content", "time").put("username", u == null ? "" : u.optString("username"))
				.put("headUrl", u == null ? "" : u.optString("headUrl")).put("imgPath", urls(r.getJSONArray("images")))
				.put("replyList", replies);
	}

	JSONObject getChatList(Map<String, String> p) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : reversed(where("reviews", "shopid", str(p, "shopid")))) {
			l.add(r);
		}
		JSONArray a = page(l, p);
		for (int i = 0; i < a.length(); i++) {
			a.put(i, reviewRow(a.getJSONObject(i)));
		}
		return ok("查询成功", records(a));
	}

	JSONObject saveReview(Map<String, String> p) throws JSONException {
		JSONObject u = user(p);
		if (u == null) {
			return fail("请先登录");
		}
		JSONObject r = new JSONObject().put("plid", newId()).put("userid", u.getString("userid")).put("shopid", str(p, "shopid"))
				.put("content", str(p, "content")).put("images", savePictures(str(p, "imgPath")))
				.put("time", now().substring(0, 16)).put("replies", new JSONArray());
		arr("reviews").put(r);
		return ok("发表成功", reviewRow(r));
	}

	/** A reply to review plid (to the review itself or to one of its replies). */
	JSONObject saveReply(Map<String, String> p) throws JSONException {
		JSONObject u = find("users", "userid", str(p, "fromId"));
		if (u == null) {
			return fail("请先登录");
		}
		JSONObject review = find("reviews", "plid", str(p, "plid"));
		if (review == null) {
			return fail("评论不存在");
		}
		JSONObject x = new JSONObject().put("reId", newId()).put("fromId", u.getString("userid")).put("toId", str(p, "toId"))
				.put("content", str(p, "replyContent")).put("images", savePictures(str(p, "imgPath")))
				.put("time", now().substring(0, 16));
		review.getJSONArray("replies").put(x);
		return ok("回复成功", replyRow(x, "replyContent"));
	}

	// ---------------------------------------------------------------- other

	JSONObject newsList(Map<String, String> p) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject n : all("notices")) {
			a.put(pick(n, "newsid", "newsTitle", "newsTime"));
		}
		return ok("查询成功", a);
	}

	JSONObject newsDetail(Map<String, String> p) throws JSONException {
		JSONObject n = find("notices", "newsid", str(p, "newsid"));
		return n == null ? fail("公告不存在") : ok("查询成功", n);
	}

	JSONObject aboutUs(Map<String, String> p) throws JSONException {
		return ok("查询成功", db.getString("about"));
	}

	JSONObject setAdvice(Map<String, String> p) throws JSONException {
		if (str(p, "advice").trim().isEmpty()) {
			return fail("请输入反馈内容");
		}
		arr("feedback").put(new JSONObject().put("userid", str(p, "userid")).put("advice", p.get("advice")).put("time", now()));
		return ok("提交成功,感谢您的反馈", "");
	}

	JSONObject getVersion(Map<String, String> p) throws JSONException {
		JSONObject v = db.getJSONObject("version");
		return ok("查询成功", new JSONObject().put("versionid", v.getString("versionid"))
				.put("downLoadUrl", server.baseUrl() + "/download/" + v.getString("apk"))
				.put("bugModifyList", v.getString("bugModifyList")));
	}
}
