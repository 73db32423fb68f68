/*
 * Drives the cart, checkout and my-orders screens end to end against the local server, building
 * each activity from the intent the previous one started and handing results back with
 * receiveResult as the system would. Server state a test does not walk through (cart items, an
 * address, coupons, ready-made orders) is created first with post and read back with post
 * afterwards, to check what the app sent. checkout keeps the cart screen and its settle intent in
 * fields, so a test can later return checkout's result to that same cart. The prices asserted
 * follow from the server's data: two of product 1 come to 76.0, and adding product 2 brings the
 * total to 104.0.
 */
package com.dralaza.gaochun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dralaza.gaochun.activity.MyCenterActivity;
import com.dralaza.gaochun.activity.MyCoupon;
import com.dralaza.gaochun.activity.MyOrderActivity;
import com.dralaza.gaochun.activity.MyReceiptAddressActivity;
import com.dralaza.gaochun.activity.MyShoppingCartActivity;
import com.dralaza.gaochun.activity.OrderDetalActivity;
import com.dralaza.gaochun.activity.SettleAccountsActivity;
import com.dralaza.gaochun.entity.OrderInfoEntity;
import com.dralaza.gaochun.viewcomponent.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Cart, checkout and orders. */
public class CartOrderTest extends AppTest {

	/**
	 * Adds buynum of product proid from shop 1 to user 1's cart on the server, which the logged-in
	 * demo user's cart screen then shows.
	 */
	void addToCart(String proid, String buynum) throws Exception {
		post("/buy/buyitemController/addCarOrder.do", "userid", "1", "shopid", "1", "proid", proid, "buynum", buynum);
	}

	/**
	 * Reads the server's own cart records for user 1, so a test can check what the app deleted or
	 * ordered apart from what the screen shows.
	 */
	JSONArray cart() throws Exception {
		return post("/buy/buyitemController/getCarOrder.do", "userid", "1").getJSONObject("result").getJSONArray("records");
	}

	/** Opens row `row` of my centre and returns the screen it starts. */
	static <T extends Activity> T fromCentre(int row, Class<T> type) {
		// Row indices of my centre as these tests use them: 3 opens the cart and 1 opens my
		// orders. The started intent must name type before the screen is built from it, so a wrong
		// row fails here and not later as a cast error.
		MyCenterActivity centre = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		MyListView list = centre.findViewById(R.id.myCenterListView);
		list.performItemClick(null, row, row);
		Intent next = shadowOf(centre).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void cartShowsItemsTotalDeletesAndSettles() throws Exception {
		login();
		addToCart("1", "2");
		addToCart("2", "1");
		MyShoppingCartActivity cart = fromCentre(3, MyShoppingCartActivity.class);
		ListView list = cart.findViewById(R.id.listView);
		// The adapter is only set once the cart request answers, so the wait checks for null
		// first; the two rows come from the two products added above.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("螃蟹", ((TextView) row.findViewById(R.id.goodsName)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.goodsCount)).getText().toString());
		// The picture path comes back joined onto the server's base URL.
		assertEquals(server.baseUrl() + "/upload/product_a.png",
				((OrderInfoEntity) list.getAdapter().getItem(0)).getOrderfoodsentity().get(0).getPicPath());
		// With nothing selected, settling only shows a toast and starts nothing.
		cart.findViewById(R.id.settle_accounts).performClick();
		assertEquals("请先选择产品！", ShadowToast.getTextOfLatestToast());
		// imageView1 in a row selects that row: row 0 alone is 2 items for 76.0, so 38.0 each. The
		// imageView1 under allPrice selects every row, giving 76.0 + 28.0 = 104.0.
		row.findViewById(R.id.imageView1).performClick();
		waitFor(() -> text(cart, R.id.tv_TotalPrice).equals("76.0元"));
		cart.findViewById(R.id.allPrice).findViewById(R.id.imageView1).performClick();
		waitFor(() -> text(cart, R.id.tv_TotalPrice).equals("104.0元"));
		// Deleting row 1 removes it on the server and takes its 28.0 out of the total, leaving
		// 76.0, with one row on screen and one in the server cart.
		list.getAdapter().getView(1, null, list).findViewById(R.id.deleteBtn).performClick();
		waitFor(() -> "删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("76.0元", text(cart, R.id.tv_TotalPrice));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, cart().length());
		// Checkout is started for a result and gets only the selected rows, as a serialized list
		// extra; here that is the single remaining product 1.
		cart.findViewById(R.id.settle_accounts).performClick();
		Intent settle = shadowOf(cart).getNextStartedActivityForResult().intent;
		assertEquals(SettleAccountsActivity.class.getName(), settle.getComponent().getClassName());
		List<?> chosen = (List<?>) settle.getSerializableExtra("myshopcartsentityList");
		assertEquals(1, chosen.size());
		assertEquals("1", ((OrderInfoEntity) chosen.get(0)).getOrderfoodsentity().get(0).getProid());
	}

	/**
	 * Saves one receipt address for user 1 on the server, so the address picker has a row to pick.
	 */
	void addAddress() throws Exception {
		post("/addres/trainAddressController/modifyMyAddr.do", "userid", "1", "address", "高淳区 宝塔路1号", "recipients", "李四",
				"lat", "31.35", "lng", "118.9", "contaltel", "13900000000", "isOften", "0");
	}

	/**
	 * Set by checkout so a test can later hand checkout's result back to this same cart screen,
	 * together with the intent it started.
	 */
	MyShoppingCartActivity cartScreen;
	Intent settleIntent;

	/** Opens the cart from my centre, selects every row and settles: the checkout screen. */
	SettleAccountsActivity checkout() {
		// Waits for the cart rows before selecting all, so the selection covers what the server
		// holds.
		cartScreen = fromCentre(3, MyShoppingCartActivity.class);
		ListView list = cartScreen.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		cartScreen.findViewById(R.id.allPrice).findViewById(R.id.imageView1).performClick();
		cartScreen.findViewById(R.id.settle_accounts).performClick();
		settleIntent = shadowOf(cartScreen).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(SettleAccountsActivity.class, settleIntent).setup().get();
	}

	/** Picks the first receipt address on the screen checkout opens. */
	static void pickAddress(SettleAccountsActivity settle) {
		// The address screen is built from the intent checkout started for a result. Tapping row 0
		// sets that screen's result, and receiveResult then delivers it to checkout as the system
		// would on finish.
		settle.findViewById(R.id.lltoaddress).performClick();
		Intent pick = shadowOf(settle).getNextStartedActivityForResult().intent;
		MyReceiptAddressActivity addrs = Robolectric.buildActivity(MyReceiptAddressActivity.class, pick).setup().get();
		MyListView list = addrs.findViewById(R.id.myAddressListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		shadowOf(settle).receiveResult(pick, Activity.RESULT_OK, shadowOf(addrs).getResultIntent());
	}

	/** Row `row` of checkout's goods list. */
	static View settleRow(SettleAccountsActivity settle, int row) {
		// Builds a fresh row view from the adapter, so this works whether or not the row is laid
		// out on screen.
		MyListView list = settle.findViewById(R.id.addListView);
		return list.getAdapter().getView(row, null, list);
	}

	/** Opens MyCoupon from checkout row `row` (the shop's coupons) and takes the first, or backs out. */
	static void chooseCoupon(SettleAccountsActivity settle, int row, boolean take) {
		// Each row tested with this belongs to shop 1, so the coupon screen is asked for shop 1's
		// coupons and must list exactly one.
		settleRow(settle, row).findViewById(R.id.discount_coupon_pay).performClick();
		Intent choose = shadowOf(settle).getNextStartedActivityForResult().intent;
		assertEquals("1", choose.getStringExtra("shopid"));
		MyCoupon coupons = Robolectric.buildActivity(MyCoupon.class, choose).setup().get();
		ListView list = coupons.findViewById(R.id.myCouponListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		if (take) {
			list.performItemClick(null, 0, 0);
		} else {
			// Backing out still leaves a result intent, and it is handed back;
			// checkoutRefusesWhatItMust shows that this clears the row's coupon.
			coupons.findViewById(R.id.title_left_btn).performClick();
		}
		shadowOf(settle).receiveResult(choose, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
	}

	/** Enters points for checkout row `row` in the dialog that shows the user's points. */
	static void usePoints(SettleAccountsActivity settle, int row, String points) {
		// The dialog is looked up again after the click and must differ from the earlier one,
		// because getLatestAlertDialog still returns a dialog opened before in this test. The
		// label shows the demo user's 100 points.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		settleRow(settle, row).findViewById(R.id.integral_pay).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的积分：100", ((TextView) dialog.findViewById(R.id.tv1)).getText().toString());
		((EditText) dialog.findViewById(R.id.et1)).setText(points);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the positive button posted before the caller checks totals.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits for exactly this toast text, then checks that checkout is still open; a successful
	 * submit finishes it instead.
	 */
	void submitAndExpect(SettleAccountsActivity settle, String toast) {
		settle.findViewById(R.id.settle_accounts).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(settle.isFinishing());
	}

	@Test
	public void checkoutRefusesWhatItMustAndShowsTheServersRefusal() throws Exception {
		login();
		addToCart("1", "2");
		addToCart("2", "1");
		addAddress();
		// Sets up, on the server, activity 1 of shop 1 and activity 2 of shop 2 for user 1.
		post("/activity/activityController/getActivity.do", "userid", "1", "actdetailid", "1", "shopid", "1");
		post("/activity/activityController/getActivity.do", "userid", "1", "actdetailid", "2", "shopid", "2");
		SettleAccountsActivity settle = checkout();
		// The first refusal is the missing address.
		submitAndExpect(settle, "请选择收货地址!");
		settle.findViewById(R.id.lltoaddress).performClick();
		Intent pick = shadowOf(settle).getNextStartedActivityForResult().intent;
		MyReceiptAddressActivity addrs = Robolectric.buildActivity(MyReceiptAddressActivity.class, pick).setup().get();
		// Backing out of the address picker returns no choice, so checkout toasts and still has no
		// address.
		addrs.findViewById(R.id.title_left_btn).performClick();
		shadowOf(settle).receiveResult(pick, Activity.RESULT_OK, shadowOf(addrs).getResultIntent());
		assertEquals("未选择收货地址!", ShadowToast.getTextOfLatestToast());
		submitAndExpect(settle, "请选择收货地址!");
		pickAddress(settle);
		shadowOf(Looper.getMainLooper()).idle();
		// Without door_to_door the fee is 0 and the total is the 104.0 for both rows.
		assertEquals("0元", text(settle, R.id.money_tv));
		assertEquals("104.0元", text(settle, R.id.tv_TotalPrice));
		// 200 points are more than the 100 the dialog shows, so the submit is refused. The empty
		// entry that follows clears the points again.
		usePoints(settle, 1, "200");
		submitAndExpect(settle, "您的积分数不够!");
		usePoints(settle, 1, "");
		// The same shop-1 coupon on rows 0 and 1 takes 5.0 off each: 104.0 - 10.0 = 94.0. Using it
		// twice is refused on submit.
		chooseCoupon(settle, 0, true);
		chooseCoupon(settle, 1, true);
		assertEquals("94.0元", text(settle, R.id.tv_TotalPrice));
		submitAndExpect(settle, "存在重复使用优惠劵，请重新选择优惠方式!");
		// Backing out of row 1's coupon removes its discount: 94.0 + 5.0 = 99.0.
		chooseCoupon(settle, 1, false);
		assertEquals("99.0元", text(settle, R.id.tv_TotalPrice));
		// Places an order on the server that uses activity 1, so the coupon checkout still holds
		// is refused by the server, and the server's message is toasted.
		post("/order/orderController/orderCaculate.do", "userid", "1", "payway", "0", "orderItemList",
				"[{\"proid\":\"3\",\"itemnum\":\"1\",\"actdetailid\":\"1\"}]");
		submitAndExpect(settle, "优惠券不可用");
		// Both cart items are still on the server after every refusal.
		assertEquals(2, cart().length());
	}

	@Test
	public void checkoutWithDeliveryCouponAndPointsMakesTheOrder() throws Exception {
		login();
		addToCart("1", "2");
		addToCart("2", "1");
		addAddress();
		post("/activity/activityController/getActivity.do", "userid", "1", "actdetailid", "1", "shopid", "1");
		SettleAccountsActivity settle = checkout();
		assertEquals("104.0元", text(settle, R.id.tv_TotalPrice));
		// door_to_door switches to delivery. Its fee of 4 shows once an address is picked, making
		// 104.0 + 4 = 108.0.
		settle.findViewById(R.id.door_to_door).performClick();
		pickAddress(settle);
		waitFor(() -> text(settle, R.id.money_tv).equals("4元"));
		assertEquals("李四 ", text(settle, R.id.name));
		assertEquals("108.0元", text(settle, R.id.tv_TotalPrice));

		// Row 0's coupon takes 5.0 off, giving 103.0. The 100 points then take 1.0 more, giving
		// 102.0, so 100 points are worth 1.0 here.
		chooseCoupon(settle, 0, true);
		assertEquals("103.0元", text(settle, R.id.tv_TotalPrice));
		usePoints(settle, 1, "100");
		waitFor(() -> text(settle, R.id.tv_TotalPrice).equals("102.0元"));

		// A successful order finishes checkout with RESULT_OK. On the server it empties the cart
		// and uses up all 100 points and the coupon. The state-1 list holds the new order, whose
		// payprice matches the 102.0 shown.
		settle.findViewById(R.id.settle_accounts).performClick();
		waitFor(() -> settle.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settle).getResultCode());
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下单成功"));
		assertEquals(0, cart().length());
		JSONObject points = post("/integral/integralController/integralHistory.do", "userid", "1").getJSONObject("result");
		assertEquals(0, points.getInt("integ"));
		assertEquals(0, post("/activity/activityController/myActivity.do", "userid", "1").getJSONArray("result").length());
		JSONObject order = post("/order/orderController/getMyOrderList.do", "userid", "1", "state", "1")
				.getJSONObject("result").getJSONArray("records").getJSONObject(0);
		JSONObject detail = post("/order/orderController/getOrderDetail.do", "userid", "1", "orderid", order.getString("orderid"))
				.getJSONObject("result");
		assertEquals("102", detail.getString("payprice"));
		// Handing checkout's result back to the cart screen makes it reload, leaving no rows and a
		// 0.0 total.
		shadowOf(cartScreen).receiveResult(settleIntent, Activity.RESULT_OK, null);
		ListView list = cartScreen.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 0 && text(cartScreen, R.id.tv_TotalPrice).equals("0.0元"));
	}

	/** Submits and expects the refusal toast at once, before any request. */
	static void refusedAtOnce(SettleAccountsActivity settle, String toast) {
		// The toast count must grow by exactly one right after the click, with no looper run in
		// between. HTTP answers only arrive on the main looper, so the refusal comes from the
		// screen's own check and not from a server reply.
		int shown = ShadowToast.shownToastCount();
		settle.findViewById(R.id.settle_accounts).performClick();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkoutRefusesARepeatedCouponAnywhereAndAnItemItCannotPrice() throws Exception {
		// Rows 0, 1 and 3 are shop 1 items, as chooseCoupon asserts for each of them.
		login();
		addToCart("1", "1");
		addToCart("2", "1");
		addToCart("4", "1");
		addToCart("3", "1");
		addAddress();
		post("/activity/activityController/getActivity.do", "userid", "1", "actdetailid", "1", "shopid", "1");
		SettleAccountsActivity settle = checkout();
		pickAddress(settle);
		// The same coupon on rows 1 and 3 is refused, and so is the same coupon on rows 0 and 1,
		// so a repeat is caught whether or not the rows are next to each other.
		chooseCoupon(settle, 1, true);
		chooseCoupon(settle, 3, true);
		refusedAtOnce(settle, "存在重复使用优惠劵，请重新选择优惠方式!");
		chooseCoupon(settle, 3, false);
		chooseCoupon(settle, 0, true);
		refusedAtOnce(settle, "存在重复使用优惠劵，请重新选择优惠方式!");
		chooseCoupon(settle, 0, false);
		// From here the coupon screen lists activity 9, whose quota is empty. Submitting with it
		// on row 3 ends in some toast, checkout stays open, and all four items stay in the server
		// cart.
		server.route("/activity/activityController/myActivity.do", p -> new JSONObject().put("status", 0).put("message", "查询成功")
				.put("result", new JSONArray().put(new JSONObject().put("actdetailid", "9").put("activityName", "券").put("quota", ""))));
		chooseCoupon(settle, 3, true);
		int shown = ShadowToast.shownToastCount();
		settle.findViewById(R.id.settle_accounts).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertFalse(settle.isFinishing());
		assertEquals(4, cart().length());
	}

	/** Places an order of self-pickup items ("proid:count" each) through the stand-in. */
	String order(String... items) throws Exception {
		// Splits each "proid:count" into one order item with eleprice 0 and actdetailid -1, posts
		// them with payway 0, and returns the order id the server assigns.
		JSONArray list = new JSONArray();
		for (String it : items) {
			list.put(new JSONObject().put("proid", it.split(":")[0]).put("itemnum", it.split(":")[1]).put("eleprice", "0")
					.put("actdetailid", "-1"));
		}
		return post("/order/orderController/orderCaculate.do", "userid", "1", "orderItemList", list.toString(), "payway", "0")
				.getJSONObject("result").getString("orderid");
	}

	static int rows(PullToRefreshListView list) {
		// Counts the wrapped adapter's rows, leaving out the header the pull-to-refresh ListView
		// adds. That header is why the tests read the first data row at position 1.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void myOrdersListsAnOrderAndShowsItsDetail() throws Exception {
		login();
		// Two of product 1 and one of product 2: 76.0 + 28.0 = 104.0, the amount the detail screen
		// shows.
		String id = order("1:2", "2:1");
		MyOrderActivity orders = fromCentre(1, MyOrderActivity.class);
		PullToRefreshListView list = orders.findViewById(R.id.pull_refresh_list);
		waitFor(() -> rows(list) == 1);
		View row = list.getRefreshableView().getAdapter().getView(1, null, list.getRefreshableView());
		assertEquals(id, ((TextView) row.findViewById(R.id.orderName)).getText().toString());
		assertEquals("处理中", ((TextView) row.findViewById(R.id.orderStatus)).getText().toString());
		// The click passes the order id to the detail screen in the orderId extra.
		list.getRefreshableView().performItemClick(null, 1, 0);
		Intent next = shadowOf(orders).getNextStartedActivity();
		assertEquals(id, next.getStringExtra("orderId"));
		OrderDetalActivity detail = Robolectric.buildActivity(OrderDetalActivity.class, next).setup().get();
		waitFor(() -> text(detail, R.id.tv_order_id).equals(id));
		assertEquals("处理中", text(detail, R.id.tv_state));
		assertEquals("104.0元", text(detail, R.id.actualamount));
		LinearLayout goods = detail.findViewById(R.id.addlayout);
		assertEquals(2, goods.getChildCount());
		assertEquals("螃蟹", ((TextView) goods.getChildAt(0).findViewById(R.id.goodsName)).getText().toString());
	}

	@Test
	public void myOrdersPagesAndKeepsEachTab() throws Exception {
		login();
		// Eleven orders fill one 10-row page and one row of a second page.
		for (int i = 0; i < 11; i++) {
			order("3:1");
		}
		MyOrderActivity orders = fromCentre(1, MyOrderActivity.class);
		PullToRefreshListView list = orders.findViewById(R.id.pull_refresh_list);
		waitFor(() -> rows(list) == 10);
		// Pulling up fetches page two, which appends the eleventh order.
		pull(list, true);
		waitFor(() -> rows(list) == 11);
		// The finished and cancelled tabs each hold one order from the server's own data: 501 and
		// 502.
		orders.findViewById(R.id.orderFinish).performClick();
		waitFor(() -> rows(list) == 1);
		assertEquals("501", ((OrderInfoEntity) list.getRefreshableView().getAdapter().getItem(1)).getOrderId());
		orders.findViewById(R.id.orderCancel).performClick();
		waitFor(() -> rows(list) == 1 && "502".equals(((OrderInfoEntity) list.getRefreshableView().getAdapter().getItem(1)).getOrderId()));
		// Back on the first tab its 11 rows show at once, with no wait, so the tab kept its loaded
		// rows. Pulling down then reloads only the first page of 10.
		orders.findViewById(R.id.orderHanle).performClick();
		assertEquals(11, rows(list));
		pull(list, false);
		waitFor(() -> rows(list) == 10);
	}

	/** Opens the detail of order id and waits for its request to end (its loading dialog closes). */
	static OrderDetalActivity detail(String id) {
		// Remembers the latest dialog, so the wait can tell the new screen's loading dialog from
		// an earlier one. It returns once that dialog has closed, whether the request succeeded or
		// was refused.
		Dialog before = ShadowDialog.getLatestDialog();
		OrderDetalActivity detail = Robolectric.buildActivity(OrderDetalActivity.class,
				new Intent().putExtra("orderId", id)).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
		return detail;
	}

	@Test
	public void ordersShowTheirPricesAndBearRecordsWithoutANumberOrMessage() throws Exception {
		login();
		// Payway 1 with an address makes a delivery order: 76.0 for the goods plus the 4 fee gives
		// the 80.0 actual amount.
		String addr = post("/addres/trainAddressController/modifyMyAddr.do", "userid", "1", "address", "高淳区 宝塔路1号",
				"recipients", "李四", "lat", "31.35", "lng", "118.9", "contaltel", "13900000000", "isOften", "0")
				.getJSONObject("result").getString("trainaddid");
		String id = post("/order/orderController/orderCaculate.do", "userid", "1", "payway", "1", "trainaddid", addr,
				"orderItemList", "[{\"proid\":\"1\",\"itemnum\":\"2\",\"actdetailid\":\"-1\"}]")
				.getJSONObject("result").getString("orderid");
		OrderDetalActivity shown = detail(id);
		assertEquals("76.0元", text(shown, R.id.orderprice));
		assertEquals("80.0元", text(shown, R.id.actualamount));

		// From here both order routes return this hand-built record. The routes read the same
		// object, so changing it in place changes what the next request gets.
		JSONObject order = new JSONObject().put("orderid", id).put("state", "").put("itemnum", "1")
				.put("volumeprice", "0").put("totalprice", "76").put("payprice", "80").put("productList", new JSONArray());
		server.route("/order/orderController/getMyOrderList.do",
				p -> new JSONObject().put("status", 0).put("message", "查询成功").put("result", new JSONObject().put("records", new JSONArray().put(order))));
		server.route("/order/orderController/getOrderDetail.do", p -> new JSONObject().put("status", 0).put("message", "查询成功").put("result", order));
		int toasts = ShadowToast.shownToastCount();
		// A record with an empty state is not listed, and a toast is shown instead.
		MyOrderActivity orders = fromCentre(1, MyOrderActivity.class);
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(0, rows(orders.findViewById(R.id.pull_refresh_list)));
		// With state 1 but an empty eleprice, the detail shows no order id and adds the second
		// toast.
		order.put("state", "1").put("eleprice", "");
		assertEquals("", text(detail(id), R.id.tv_order_id));
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		// An empty message with status 0 still leaves the detail without an order id.
		server.route("/order/orderController/getOrderDetail.do", p -> new JSONObject().put("status", 0).put("message", "").put("result", order));
		assertEquals("", text(detail(id), R.id.tv_order_id));
	}

	@Test
	public void myOrdersKeepTheChosenTabWhenAnotherTabAnswersLate() throws Exception {
		login();
		MyOrderActivity orders = fromCentre(1, MyOrderActivity.class);
		PullToRefreshListView list = orders.findViewById(R.id.pull_refresh_list);
		// Switches to finished, then to cancelled, then back to finished before the cancelled
		// request has answered.
		orders.findViewById(R.id.orderFinish).performClick();
		waitFor(() -> rows(list) == 1);
		orders.findViewById(R.id.orderCancel).performClick();
		orders.findViewById(R.id.orderFinish).performClick(); // back before the cancelled tab answers
		// Counts data-set changes once the late answers land. The rows must still hold the
		// finished tab's order 501, so the cancelled tab's late answer did not replace them.
		int[] redraws = { 0 };
		((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redraws[0]++;
			}
		});
		waitFor(() -> redraws[0] > 0);
		assertEquals("501", ((OrderInfoEntity) list.getRefreshableView().getAdapter().getItem(1)).getOrderId());
	}
}
