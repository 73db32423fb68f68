/*
 * Checks the product page and my favourites against the test server. Cart changes are read back
 * from the server's cart endpoint, favourites from the collection table through DatabaseManager,
 * and messages from ShadowToast. Product pages are opened from a shop's grid, from the favourites
 * grid or built directly with the extras a shop grid passes, and favourites are reached through my
 * centre's third row. The last tests change the server's data or a route before a page loads, to
 * check a decimal rating, a refusal message and pages whose product never loaded.
 */
package com.dralaza.gaochun;

import static com.dralaza.gaochun.ShopsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dralaza.gaochun.activity.CallPhoneActivity;
import com.dralaza.gaochun.activity.MyCenterActivity;
import com.dralaza.gaochun.activity.MyFavActivity;
import com.dralaza.gaochun.activity.ProductDetailInfoActivity;
import com.dralaza.gaochun.activity.ShopRecProductActivity;
import com.dralaza.gaochun.entity.MyCollectionEntity;
import com.dralaza.gaochun.utils.DatabaseManager;

/** A product's page (cart, favourite) and my favourites. */
public class ProductsTest extends AppTest {

	/** The demo user's cart on the server as "proid x buynum" rows. */
	private String cart() throws Exception {
		// Page 1 with a page size of 100 reads these small carts in one call.
		JSONArray rows = post("/buy/buyitemController/getCarOrder.do", "userid", "1", "page", "1", "pageSize", "100")
				.getJSONObject("result").getJSONArray("records");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows.length(); i++) {
			// Rows are joined with commas, so a single row with proid 1 and buynum 2 gives "1x2".
			sb.append(i > 0 ? "," : "").append(rows.getJSONObject(i).getString("proid")).append('x')
					.append(rows.getJSONObject(i).getString("buynum"));
		}
		return sb.toString();
	}

	/** The product page as a shop page's grid opens it. */
	private static ProductDetailInfoActivity product(String proid, String shopid, String state, String phone) {
		// The phone may be null, as for the crab below, and isStore is passed as the string
		// "true", not a boolean.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailInfoActivity.class)
				.putExtra("proid1", proid).putExtra("shopid1", shopid).putExtra("state", state)
				.putExtra("hotelPhone", phone).putExtra("isStore", "true");
		ProductDetailInfoActivity p = Robolectric.buildActivity(ProductDetailInfoActivity.class, intent).setup().get();
		waitFor(() -> text(p, R.id.description).length() > 0);
		return p;
	}

	private static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting clears the latest toast, so a later wait or null check only sees toasts shown
		// afterwards.
		ShadowToast.reset();
	}

	@Test
	public void productCartAndFavourite() throws Exception {
		login();
		ShopRecProductActivity shop = ShopsTest.shop("1");
		GridView grid = shop.findViewById(R.id.product_gridView);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		click(grid, 0);
		ProductDetailInfoActivity p = next(shop, ProductDetailInfoActivity.class);
		waitFor(() -> text(p, R.id.title).equals("螃蟹"));
		assertEquals("38元", text(p, R.id.productPrice));
		assertEquals("5分", text(p, R.id.scroe));
		assertEquals(5f, ((RatingBar) p.findViewById(R.id.ratingBar)).getRating(), 0f);
		assertEquals("固城湖大闸蟹，一只约三两。", text(p, R.id.description));
		assertEquals(2, ((LinearLayout) p.findViewById(R.id.ll_focus_indicator_container)).getChildCount());

		p.findViewById(R.id.addtoshopcard).performClick();
		assertEquals(View.VISIBLE, p.findViewById(R.id.gotoshopcard).getVisibility());
		toast("已加入购物车");
		assertEquals("1x1", cart());
		// A second page for the same product raises the existing cart row to quantity 2 instead of
		// adding a row.
		product("1", "1", "1", null).findViewById(R.id.addtoshopcard).performClick();
		toast("已加入购物车");
		assertEquals("1x2", cart());

		p.findViewById(R.id.title_right_txt_btn).performClick();
		// Two clicks still leave a single collection row for this user, as the count below checks.
		p.findViewById(R.id.title_right_txt_btn).performClick();
		toast("成功添加到收藏夹");
		DatabaseManager db = new DatabaseManager(p);
		assertEquals(1, db.queryMyCol(DEMO_PHONE).size());
		MyCollectionEntity fav = db.queryMyCol(DEMO_PHONE).get(0);
		// The image url itself starts with a slash, which gives the doubled slash after the price
		// 38.
		assertEquals("1/1/螃蟹/38//product_a.png", fav.getShopId() + "/" + fav.getProId() + "/" + fav.getProName() + "/"
				+ fav.getProPrice() + "/" + fav.getImgUrl());
		db.close();
	}

	@Test
	public void myFavourites() throws Exception {
		MyCenterActivity centre = ShopsTest.tab("我的", MyCenterActivity.class);
		// Product 1 comes from a state "1" page and product 7 from a state "2" page; the grid
		// shows the first with an add-to-cart button and the second with a booking button that
		// opens the call screen with the phone passed in.
		product("1", "1", "1", "025-56810001").findViewById(R.id.title_right_txt_btn).performClick();
		product("7", "4", "2", "025-56810004").findViewById(R.id.title_right_txt_btn).performClick();
		click(centre.findViewById(R.id.myCenterListView), 2);
		MyFavActivity favs = next(centre, MyFavActivity.class);
		GridView grid = favs.findViewById(R.id.product_gridView);
		assertEquals(2, grid.getAdapter().getCount());
		Button crab = grid.getAdapter().getView(0, null, grid).findViewById(R.id.buyBtn);
		Button room = grid.getAdapter().getView(1, null, grid).findViewById(R.id.buyBtn);
		assertEquals("加入购物车", crab.getText());
		assertEquals("点击预订", room.getText());
		crab.performClick();
		toast("已加入购物车");
		assertEquals("1x1", cart());
		room.performClick();
		assertEquals("025-56810004", next(favs, CallPhoneActivity.class).getIntent().getStringExtra("phone"));
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.prodcutIcon).performClick();
		ProductDetailInfoActivity again = next(favs, ProductDetailInfoActivity.class);
		waitFor(() -> text(again, R.id.title).equals("湖景大床房"));
		assertEquals("点击预订", text(again, R.id.addtoshopcard));
		again.findViewById(R.id.addtoshopcard).performClick();
		assertEquals("025-56810004", next(again, CallPhoneActivity.class).getIntent().getStringExtra("phone"));

		// The title button switches the grid into edit mode, where each row's button deletes that
		// favourite.
		favs.findViewById(R.id.title_right_txt_btn).performClick();
		assertEquals("完成", text(favs, R.id.title_right_txt_btn));
		// The row is built again because the earlier buttons belong to rows made before the mode
		// changed.
		Button delete = grid.getAdapter().getView(0, null, grid).findViewById(R.id.buyBtn);
		assertEquals("删除", delete.getText());
		delete.performClick();
		// Deleting the crab removes it from both the adapter and the database, leaving product 7.
		assertEquals(1, grid.getAdapter().getCount());
		DatabaseManager db = new DatabaseManager(favs);
		assertEquals("7", db.queryMyCol(DEMO_PHONE).get(0).getProId());
		assertEquals(1, db.queryMyCol(DEMO_PHONE).size());
		db.close();
	}

	@Test
	public void favouriteRefusedByServerShowsItsMessage() {
		MyCenterActivity centre = ShopsTest.tab("我的", MyCenterActivity.class);
		// The favourite is written straight to the database with a product id the server does not
		// know, so its button ends in the server's refusal message.
		MyCollectionEntity gone = new MyCollectionEntity();
		gone.setShopId("1");
		gone.setProId("99");
		gone.setProName("下架商品");
		gone.setIsHotel("1");
		gone.setUserNum(DEMO_PHONE);
		DatabaseManager db = new DatabaseManager(centre);
		db.insertMyCollection(gone);
		db.close();
		click(centre.findViewById(R.id.myCenterListView), 2);
		MyFavActivity favs = next(centre, MyFavActivity.class);
		GridView grid = favs.findViewById(R.id.product_gridView);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.buyBtn).performClick();
		toast("商品不存在");
	}

	@Test
	public void decimalRating() throws Exception {
		// The server's data is edited in place before the page opens, so the page loads a rating
		// of "4.5" and shows it with its decimal.
		JSONArray products = server.data().getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			if (products.getJSONObject(i).getString("proid").equals("1")) {
				products.getJSONObject(i).put("rating", "4.5");
			}
		}
		ProductDetailInfoActivity p = product("1", "1", "1", null);
		assertEquals("4.5分", text(p, R.id.scroe));
	}

	@Test
	public void productNotLoadedIsNoFavourite() throws Exception {
		// Product 1 answers with status 0 but an empty result, any other id with status 1 and a
		// message, so neither page ever holds a product.
		server.route("/product/shopController/getProductInfo.do", p -> "1".equals(p.get("proid"))
				? new JSONObject().put("status", 0).put("message", "查询成功").put("result", "")
				: new JSONObject().put("status", 1).put("message", "商品不存在").put("result", ""));
		ProductDetailInfoActivity[] pages = new ProductDetailInfoActivity[2];
		for (int i = 0; i < 2; i++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailInfoActivity.class)
					.putExtra("proid1", i == 0 ? "1" : "99").putExtra("shopid1", "1").putExtra("state", "1");
			pages[i] = Robolectric.buildActivity(ProductDetailInfoActivity.class, intent).setup().get();
		}
		// Only the refused page shows a toast, and it is cleared before the favourite clicks.
		toast("商品不存在");
		for (ProductDetailInfoActivity p : pages) {
			p.findViewById(R.id.title_right_txt_btn).performClick();
		}
		// No toast at all means the favourite button does nothing on a page whose product never
		// loaded.
		assertNull(ShadowToast.getTextOfLatestToast());
		pages[1].findViewById(R.id.addtoshopcard).performClick();
		// This test never logs in, so the cart button asks for login first.
		toast("请先登录");
	}
}
