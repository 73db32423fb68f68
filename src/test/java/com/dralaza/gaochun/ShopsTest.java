/*
 * Covers the home screen's banners and tiles, the category list with its filters and paging, the
 * fast-delivery and hotel lists, and the shop page, including failure paths. The helpers tab,
 * shop, click, names and pickClass build screens the way the app starts them and read lists back
 * as comma-joined store names. Tests change the server's data or routes (server.data,
 * server.route) and the gaochun.server property in the middle of a test. This lets a later request
 * see a different answer, an error or a 404 while earlier results stay on screen.
 */
package com.dralaza.gaochun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dralaza.gaochun.activity.CallPhoneActivity;
import com.dralaza.gaochun.activity.HomeActivity;
import com.dralaza.gaochun.activity.HotTalkActivity;
import com.dralaza.gaochun.activity.HotelReservationActivity;
import com.dralaza.gaochun.activity.IndustryCategoryActivity;
import com.dralaza.gaochun.activity.MainActivity;
import com.dralaza.gaochun.activity.NoticeActivity;
import com.dralaza.gaochun.activity.ProductDetailInfoActivity;
import com.dralaza.gaochun.activity.PromotionActivity;
import com.dralaza.gaochun.activity.ShakeActivity;
import com.dralaza.gaochun.activity.ShopRecProductActivity;
import com.dralaza.gaochun.activity.SpecificCategoryActivity;
import com.dralaza.gaochun.activity.TaskActivity;
import com.dralaza.gaochun.entity.StoreSimpleInfoEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Home, categories, fast delivery, hotel booking and the shop page. */
public class ShopsTest extends AppTest {

	/** Logs in and starts the main screen's tab with this tag, from the intent the tab holds. */
	static <T extends Activity> T tab(String tag, Class<T> type) {
		// login() supplies the intent the main screen is built with; the tab's activity is then
		// built from the intent stored in its TabSpec, as the tab host would start it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, login()).setup().get();
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(tag);
		return Robolectric.buildActivity(type, shadowOf(spec).getContentAsIntent()).setup().get();
	}

	static void click(AdapterView<?> v, int position) {
		// The row view is null, so the listener under test must work from the position alone; the
		// position is passed as the id too.
		v.performItemClick(null, position, position);
	}

	/** A list's rows as the store names its adapter shows. */
	static String names(ListView list) {
		// Adapter items of any other type are skipped, and names are comma-joined. An empty list
		// gives "", whose split(",") still has length 1, so waits on a length of 10 or 11 need
		// that many real names.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof StoreSimpleInfoEntity) {
				sb.append(sb.length() > 0 ? "," : "").append(((StoreSimpleInfoEntity) o).getStoreName());
			}
		}
		return sb.toString();
	}

	@Test
	public void homeBannersAndTiles() {
		HomeActivity home = tab("首页", HomeActivity.class);
		LinearLayout dots = home.findViewById(R.id.ll_focus_indicator_container);
		waitFor(() -> dots.getChildCount() > 0);
		// One indicator dot is added per banner, and the server has three home banners.
		assertEquals(3, dots.getChildCount());
		AdapterView<?> gallery = home.findViewById(R.id.banner_gallery);
		// Banner position 4 opens the shop page for store "4". Position 2 is a banner that starts
		// nothing, which the assertNull checks.
		click(gallery, 4);
		Intent shop = shadowOf(home).getNextStartedActivity();
		assertEquals(ShopRecProductActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("4", shop.getStringExtra(StoreSimpleInfoEntity.STORE_ID));
		click(gallery, 2);
		assertNull(shadowOf(home).getNextStartedActivity());

		// Each tile id pairs with the screen at the same index, and each click must start exactly
		// that screen.
		int[] tiles = { R.id.scud_r, R.id.booking_r, R.id.task_r, R.id.activity_r, R.id.announcement_r };
		Class<?>[] screens = { SpecificCategoryActivity.class, HotelReservationActivity.class, TaskActivity.class,
				PromotionActivity.class, NoticeActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		home.findViewById(R.id.draw_r).performClick();
		AlertDialog draw = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The negative button of the draw dialog should start nothing; idle runs the click work
		// posted to the main looper before the check.
		draw.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(home).getNextStartedActivity());
		home.findViewById(R.id.draw_r).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button leads to the shake screen once the posted work has run.
		shadowOf(getMainLooper()).idle();
		assertEquals(ShakeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeBannersThatGetNoAnswerAreAskedForOnceMore() throws Exception {
		// 2 is the first banner request plus one resend.
		assertEquals(2, triesUnanswered("/shop/galleryController/getGallery.do",
				() -> Robolectric.buildActivity(HomeActivity.class).setup()));
	}

	@Test
	public void categoriesFilterAndPage() {
		// The category list lives under the main tab tagged "任务".
		IndustryCategoryActivity cat = tab("任务", IndustryCategoryActivity.class);
		PullToRefreshBase<?> ptr = cat.findViewById(R.id.pull_refresh_list);
		ListView list = (ListView) ptr.getRefreshableView();
		LinearLayout popLeft = cat.findViewById(R.id.popLeft);
		// Both the left filter's popup and the first page of ten shops load asynchronously; the
		// wait needs both.
		waitFor(() -> popLeft.getChildCount() > 0 && names(list).split(",").length == 10);
		// pull(ptr, true) asks for the next page, which adds one shop (10 → 11); pull(ptr, false)
		// reloads from the first page (back to 10).
		pull(ptr, true);
		waitFor(() -> names(list).split(",").length == 11);
		assertEquals("固城湖民宿", names(list).split(",")[10]);
		pull(ptr, false);
		waitFor(() -> names(list).split(",").length == 10);

		// 仅热门 (hot only), then 美食 → 中餐
		cat.findViewById(R.id.right_expandtab_view).performClick();
		LinearLayout popRight = cat.findViewById(R.id.popRight);
		// Position 1 of the right drop-down is "仅热门"; the label of the tab follows the choice.
		click((ListView) popRight.getChildAt(0).findViewById(R.id.listView), 1);
		assertEquals("仅热门", text(cat, R.id.right_expandtab_view));
		waitFor(() -> names(list).equals("老街小厨,甜心甜品,固城湖大酒店,鲜果园"));
		cat.findViewById(R.id.left_expandtab_view).performClick();
		ListView parents = popLeft.getChildAt(0).findViewById(R.id.listView);
		ListView children = popLeft.getChildAt(0).findViewById(R.id.childList);
		// There are three parent categories. Picking parent 1 fills the child list, whose item 1
		// is "客栈"; then parent 0 with child 0 selects "中餐".
		assertEquals(3, parents.getAdapter().getCount());
		click(parents, 1);
		assertEquals("客栈", children.getAdapter().getItem(1));
		click(parents, 0);
		click(children, 0);
		assertEquals("中餐", text(cat, R.id.left_expandtab_view));
		waitFor(() -> names(list).equals("老街小厨"));
		// 不限 (all) again: every shop of 中餐
		click((ListView) popRight.getChildAt(0).findViewById(R.id.listView), 0);
		waitFor(() -> names(list).equals("老街小厨"));
		// Position 1 opens the only shop, so shop rows start after position 0 in this
		// pull-to-refresh list.
		click(list, 1);
		ShopRecProductActivity shop = next(cat, ShopRecProductActivity.class);
		waitFor(() -> text(shop, R.id.title).equals("老街小厨"));
	}

	@Test
	public void fastDeliveryAndHotelBooking() {
		HomeActivity home = tab("首页", HomeActivity.class);
		home.findViewById(R.id.scud_r).performClick();
		SpecificCategoryActivity fast = next(home, SpecificCategoryActivity.class);
		ListView fastList = fast.findViewById(R.id.normal_list);
		LinearLayout fastDots = fast.findViewById(R.id.ll_focus_indicator_container);
		waitFor(() -> fastList.getAdapter() != null && fastDots.getChildCount() == 2);
		// Fast delivery lists eight shops, all of which fit on the first page.
		assertEquals("老街小厨,湖畔快餐,甜心甜品,便民超市,鲜果园,老街茶社,湖鲜面馆,社区菜场", names(fastList));
		// each reply sets a new adapter over all pages loaded: page 2 adds nothing, a reload starts over
		PullToRefreshBase<?> ptr = fast.findViewById(R.id.pull_refresh_scrollview);
		for (boolean up : new boolean[] { true, false }) {
			Object before = fastList.getAdapter();
			pull(ptr, up);
			// The count stays at 8 either way, so the wait watches for a new adapter object as the
			// sign that the reply arrived.
			waitFor(() -> fastList.getAdapter() != before);
			assertEquals(8, names(fastList).split(",").length);
		}
		// In this plain list, position 4 is the fifth shop, whose store id is "7".
		click(fastList, 4);
		assertEquals("7", next(fast, ShopRecProductActivity.class).getIntent().getStringExtra(StoreSimpleInfoEntity.STORE_ID));
		// Fast delivery's first banner points to store "2".
		click((AdapterView<?>) fast.findViewById(R.id.banner_gallery), 0);
		assertEquals("2", next(fast, ShopRecProductActivity.class).getIntent().getStringExtra(StoreSimpleInfoEntity.STORE_ID));

		home.findViewById(R.id.booking_r).performClick();
		HotelReservationActivity hotel = next(home, HotelReservationActivity.class);
		ListView hotelList = hotel.findViewById(R.id.normal_list);
		LinearLayout hotelDots = hotel.findViewById(R.id.ll_focus_indicator_container);
		// The list and the two banner dots arrive in separate replies; the wait needs both.
		waitFor(() -> hotelList.getAdapter() != null && hotelDots.getChildCount() == 2);
		assertEquals("固城湖大酒店,老街客栈,固城湖民宿", names(hotelList));
		click((AdapterView<?>) hotel.findViewById(R.id.banner_gallery), 1);
		assertEquals("5", next(hotel, ShopRecProductActivity.class).getIntent().getStringExtra(StoreSimpleInfoEntity.STORE_ID));
		// Position 2 is the third hotel, "固城湖民宿", and its shop page loads that title.
		click(hotelList, 2);
		ShopRecProductActivity shop = next(hotel, ShopRecProductActivity.class);
		waitFor(() -> text(shop, R.id.title).equals("固城湖民宿"));
	}

	/**
	 * Builds a shop page for a store id directly. setClassName gives the intent the component a
	 * started intent would carry.
	 */
	static ShopRecProductActivity shop(String id) {
		Intent intent = new Intent().putExtra(StoreSimpleInfoEntity.STORE_ID, id);
		intent.setClassName("com.dralaza.gaochun", ShopRecProductActivity.class.getName());
		return Robolectric.buildActivity(ShopRecProductActivity.class, intent).setup().get();
	}

	@Test
	public void shopPage() {
		login();
		ShopRecProductActivity shop = shop("11");
		GridView grid = shop.findViewById(R.id.product_gridView);
		waitFor(() -> text(shop, R.id.title).equals("固城湖民宿"));
		// Shop 11 has no email, so the page shows "暂无". It also has no products, so its grid is
		// empty.
		assertEquals("固城湖路18号", text(shop, R.id.shopAddress));
		assertEquals("暂无", text(shop, R.id.email));
		assertEquals("湖边民宿，电话预订。", text(shop, R.id.shopInformation));
		assertEquals(0, grid.getAdapter().getCount());
		// The second tab of the shop page is clicked without a result being checked.
		shop.findViewById(R.id.pro2).performClick();
		shop.findViewById(R.id.hot_phone_linear).performClick();
		CallPhoneActivity call = next(shop, CallPhoneActivity.class);
		LinearLayout numbers = call.findViewById(R.id.phoneBtn);
		// Shop 11 has two phone numbers, one button each; the second button dials the second
		// number.
		assertEquals(2, numbers.getChildCount());
		numbers.getChildAt(1).findViewById(R.id.exitBtn0).performClick();
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000011", dial.getDataString());
		shop.findViewById(R.id.hot_talk_linear).performClick();
		// The talk screen receives the shop's own id.
		assertEquals("11", next(shop, HotTalkActivity.class).getIntent().getStringExtra(StoreSimpleInfoEntity.STORE_ID));
		shop.findViewById(R.id.title_right_txt_btn).performClick();
		// Sharing answers with a toast after a round trip, hence the wait.
		waitFor(() -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));

		ShopRecProductActivity kitchen = shop("1");
		GridView products = kitchen.findViewById(R.id.product_gridView);
		View classButton = kitchen.findViewById(R.id.classification_btn);
		// The class button gets its listener only once the classes have loaded, so pressing it
		// earlier would do nothing.
		waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2
				&& classButton.hasOnClickListeners());
		classButton.performClick();
		AlertDialog classes = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Class item 2 is "家常菜". Choosing it reloads the grid with that class's single product.
		assertEquals("家常菜", classes.getListView().getAdapter().getItem(2));
		click(classes.getListView(), 2);
		waitFor(() -> products.getAdapter().getCount() == 1);
		// The grid is not laid out, so the row view is built through the adapter to read the
		// product's name.
		assertEquals("炒青菜", ((TextView) products.getAdapter().getView(0, null, products).findViewById(R.id.productName)).getText());
		click(products, 0);
		Intent detail = shadowOf(kitchen).getNextStartedActivity();
		assertEquals(ProductDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen is told product "3", shop "1" and state "1" through these extras.
		assertEquals("3", detail.getStringExtra("proid1"));
		assertEquals("1", detail.getStringExtra("shopid1"));
		assertEquals("1", detail.getStringExtra("state"));
	}

	@Test
	public void unknownShopShowsServerMessage() {
		shop("99");
		// An unknown store id leads to the server's message shown as a toast.
		waitFor(() -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void hotelBannersFewerAfterReload() throws Exception {
		HotelReservationActivity hotel = Robolectric.buildActivity(HotelReservationActivity.class).setup().get();
		LinearLayout dots = hotel.findViewById(R.id.ll_focus_indicator_container);
		AdapterView<?> gallery = hotel.findViewById(R.id.banner_gallery);
		waitFor(() -> dots.getChildCount() == 2);
		// The listener is called by hand with banner 1 selected. One banner is then removed (2 →
		// 1) and the list reloaded, and banner 0 is selected. The test passes when no step throws.
		gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 1, 1);
		// Array "3" is the banner group that this hotel screen shows, since removing an entry here
		// drops its dots from 2 to 1.
		server.data().getJSONObject("banners").getJSONArray("3").remove(1);
		pull((PullToRefreshBase<?>) hotel.findViewById(R.id.pull_refresh_scrollview), false);
		waitFor(() -> dots.getChildCount() == 1);
		gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 0, 0);
	}

	@Test
	public void fastDeliveryFailedPullsKeepShopsAndPage() throws Exception {
		JSONArray shops = server.data().getJSONArray("shops");
		// Three copies of the first shop, with ids 12–14 and names "店12"–"店14", make the list
		// longer than one page.
		for (int i = 12; i <= 14; i++) {
			shops.put(new JSONObject(shops.getJSONObject(0).toString()).put("shopid", "" + i).put("name", "店" + i));
		}
		SpecificCategoryActivity fast = Robolectric.buildActivity(SpecificCategoryActivity.class).setup().get();
		ListView list = fast.findViewById(R.id.normal_list);
		PullToRefreshBase<?> ptr = fast.findViewById(R.id.pull_refresh_scrollview);
		waitFor(() -> list.getAdapter() != null);
		// The first page holds ten shops.
		assertEquals(10, list.getAdapter().getCount());
		// every path answers 404: a reload and a next page that fail
		System.setProperty("gaochun.server", server.baseUrl() + "/gone");
		for (boolean up : new boolean[] { false, true }) {
			// Each failed pull shows a progress dialog and closes it. Waiting for a new dialog
			// that is no longer showing marks the end of that failure's handling.
			int shown = ShadowDialog.getShownDialogs().size();
			pull(ptr, up);
			waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getLatestDialog().isShowing());
			// Neither the failed reload nor the failed next page changes what the list shows.
			assertEquals(10, list.getAdapter().getCount());
		}
		System.setProperty("gaochun.server", server.baseUrl());
		Object before = list.getAdapter();
		pull(ptr, true);
		waitFor(() -> list.getAdapter() != before);
		// "店14" as the eleventh row shows that this pull fetched page 2. The failed next-page pull
		// therefore left the page counter where it was.
		assertEquals("店14", names(list).split(",")[10]);
	}

	static void pickClass(ShopRecProductActivity shop, int which) {
		// Opens the class dialog and picks the class at position which, as a user would.
		shop.findViewById(R.id.classification_btn).performClick();
		click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView(), which);
	}

	@Test
	public void shopProductsWhenListRefusedOrShopInfoEmpty() throws Exception {
		ShopRecProductActivity kitchen = shop("1");
		GridView grid = kitchen.findViewById(R.id.product_gridView);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2
				&& kitchen.findViewById(R.id.classification_btn).hasOnClickListeners());
		// a refused product list keeps what the grid shows
		server.route("/product/shopController/getProductList.do",
				p -> new JSONObject().put("status", 1).put("message", "服务器忙").put("result", ""));
		// With the product list now refused (status 1), picking a class gives the server's message
		// as a toast.
		pickClass(kitchen, 0);
		waitFor(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()));
		click(grid, 0);
		// The grid still holds the products loaded before, so its first product still opens
		// product "1".
		assertEquals("1", shadowOf(kitchen).getNextStartedActivity().getStringExtra("proid1"));

		// shop info without a result: the products of a class still show
		server.route("/shop/shopController/getShopInfo.do",
				p -> new JSONObject().put("status", 0).put("message", "查询成功").put("result", ""));
		// The shop info now comes back with an empty result, and the product list returns one
		// product, "3".
		server.route("/product/shopController/getProductList.do", p -> new JSONObject().put("status", 0)
				.put("result", new JSONArray().put(new JSONObject().put("proid", "3").put("name", "炒青菜"))));
		ShopRecProductActivity bare = shop("1");
		GridView products = bare.findViewById(R.id.product_gridView);
		waitFor(() -> bare.findViewById(R.id.classification_btn).hasOnClickListeners());
		// Picking a class still fills the grid from the product list, even though the shop info
		// was empty.
		pickClass(bare, 2);
		waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 1);
		click(products, 0);
		// Without shop info, clicking a product starts nothing.
		assertNull(shadowOf(bare).getNextStartedActivity());
		bare.findViewById(R.id.hot_talk_linear).performClick();
		// The talk button still passes the store id that the page was opened with.
		assertEquals("1", shadowOf(bare).getNextStartedActivity().getStringExtra(StoreSimpleInfoEntity.STORE_ID));
	}
}
