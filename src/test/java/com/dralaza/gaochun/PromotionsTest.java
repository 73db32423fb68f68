/*
 * Drives the promotion list, a promotion's coupon screen and the user's coupon list through
 * Robolectric against the in-process server that the AppTest methods (login, waitFor, text,
 * triesUnanswered) talk to. The helper coupon builds a coupon screen from an activity id and waits
 * until its detail has loaded or the screen has closed. The helper claim presses the claim button
 * and checks the toast it answers with. The server keeps claims for the length of a test, so later
 * steps see what earlier ones did: a reopened coupon shows one fewer left, and two claims give the
 * coupon list two rows.
 */
package com.dralaza.gaochun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.dralaza.gaochun.activity.DiscountCouponActivity;
import com.dralaza.gaochun.activity.HomeActivity;
import com.dralaza.gaochun.activity.MyCenterActivity;
import com.dralaza.gaochun.activity.MyCoupon;
import com.dralaza.gaochun.activity.PromotionActivity;
import com.dralaza.gaochun.entity.PromotionEntity;

/** Promotions, claiming a coupon, and the user's coupons (from my centre and from checkout). */
public class PromotionsTest extends AppTest {

	/** Opens a promotion's coupon the way the promotion list does, once its detail has loaded. */
	private static DiscountCouponActivity coupon(String activityid) {
		Intent intent = new Intent().putExtra("activityid", activityid);
		DiscountCouponActivity a = Robolectric.buildActivity(DiscountCouponActivity.class, intent).setup().get();
		// The isFinishing branch is what ends the wait for an id the server does not know (see
		// unknownPromotionToastsAndCloses). Without it, that case would never start with "剩余" and
		// the wait could not succeed.
		waitFor(() -> text(a, R.id.remainnumber).startsWith("剩余") || a.isFinishing());
		return a;
	}

	private static void claim(DiscountCouponActivity a, String toast) {
		// The toast is cleared so that the wait below needs a new toast from this click.
		// Otherwise, on the second claim, the first claim's toast would satisfy the wait at once.
		ShadowToast.reset();
		a.findViewById(R.id.get_coupon_btn).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void promotionListOpensCouponThatCanBeClaimedOnce() {
		login();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.activity_r).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(PromotionActivity.class.getName(), started.getComponent().getClassName());
		PromotionActivity list = Robolectric.buildActivity(PromotionActivity.class, started).setup().get();
		ListView lv = list.findViewById(R.id.promotionListView);
		// The promotion list loads asynchronously, so the adapter can be null at first; the
		// server's list holds three promotions.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		PromotionEntity first = (PromotionEntity) lv.getAdapter().getItem(0);
		assertEquals("老街小厨满减", first.getName());
		assertEquals("2030-12-31", first.getEndTime());
		assertEquals(server.baseUrl() + "/upload/promo.png", first.getImgUrl());
		// This passes the real row view for position 0, which is the promotion checked above.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		started = shadowOf(list).getNextStartedActivity();
		assertEquals(DiscountCouponActivity.class.getName(), started.getComponent().getClassName());

		DiscountCouponActivity detail = Robolectric.buildActivity(DiscountCouponActivity.class, started).setup().get();
		// The count starts at 20; one successful claim and one refused claim should leave 19.
		waitFor(() -> text(detail, R.id.remainnumber).equals("剩余:20张"));
		assertEquals("老街小厨", text(detail, R.id.company_name));
		assertEquals("￥5", text(detail, R.id.moneyvalue));
		assertEquals("老街小厨5元券", text(detail, R.id.activity_name));
		claim(detail, "领取成功");
		claim(detail, "您已领取过该优惠券");
		// A freshly built screen fetches the detail again, so "19" shows that the server counted
		// the first claim once and did not count the refused second one (20 - 1 = 19).
		assertEquals("剩余:19张", text(coupon("1"), R.id.remainnumber));
	}

	@Test
	public void unknownPromotionToastsAndCloses() {
		login();
		DiscountCouponActivity a = coupon("99");
		assertTrue(a.isFinishing());
		assertEquals("活动不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void promotionListThatGetsNoAnswerIsAskedForOnceMore() throws Exception {
		login();
		// triesUnanswered counts the requests made to the path; 2 means the first request plus one
		// resend.
		assertEquals(2, triesUnanswered("/activity/activityController/activityList.do",
				() -> Robolectric.buildActivity(PromotionActivity.class).setup()));
	}

	@Test
	public void myCentreListsAllMyCouponsAndCheckoutOnlyTheShopsOne() {
		login();
		// Two coupons from two shops are claimed, so that the full list has two rows and a
		// shop-filtered list has one.
		claim(coupon("1"), "领取成功");
		claim(coupon("2"), "领取成功");

		MyCenterActivity centre = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		ListView rows = centre.findViewById(R.id.myCenterListView);
		// Row 5 of my centre's list is the one that opens MyCoupon; the position is passed as the
		// id too.
		rows.performItemClick(rows.getChildAt(5), 5, 5);
		Intent started = shadowOf(centre).getNextStartedActivity();
		assertEquals(MyCoupon.class.getName(), started.getComponent().getClassName());
		MyCoupon mine = Robolectric.buildActivity(MyCoupon.class, started).setup().get();
		ListView lv = mine.findViewById(R.id.myCouponListView);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		// Row 1 is the coupon claimed from promotion 2, which belongs to this shop.
		assertEquals("湖畔快餐", ((PromotionEntity) lv.getAdapter().getItem(1)).getShopName());

		// opened from checkout with the extras SettleAccountsAdapter puts
		Intent fromCheckout = new Intent().putExtra("isMyCenetr", "false").putExtra("shopid", "2")
				.putExtra("proId", "7").putExtra("itemCount", "1");
		// These extras tell MyCoupon that it was not opened from my centre, and name shop 2. The
		// list is therefore narrowed to that shop's one coupon.
		MyCoupon choose = Robolectric.buildActivity(MyCoupon.class, fromCheckout).setup().get();
		ListView lv2 = choose.findViewById(R.id.myCouponListView);
		waitFor(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 1);
		// populateItems lays out the rows so that getChildAt(0) returns a view and not null.
		shadowOf(lv2).populateItems();
		lv2.performItemClick(lv2.getChildAt(0), 0, 0);
		ShadowActivity sa = shadowOf(choose);
		assertTrue(choose.isFinishing());
		assertEquals(Activity.RESULT_OK, sa.getResultCode());
		Intent back = sa.getResultIntent();
		// quoTa "3" and actdetailid "2" come from the chosen coupon. itemCount and proId are the
		// extras passed in, handed back unchanged.
		assertEquals("3", back.getStringExtra("quoTa"));
		assertEquals("2", back.getStringExtra("actdetailid"));
		assertEquals("1", back.getStringExtra("itemCount"));
		assertEquals("7", back.getStringExtra("proId"));

		// leaving with back hands back "no coupon"
		MyCoupon none = Robolectric.buildActivity(MyCoupon.class, fromCheckout).setup().get();
		// Leaving with back still sets a result: quoTa "0" and actdetailid "-1" stand for no
		// coupon, while itemCount is echoed as with a choice.
		none.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back = shadowOf(none).getResultIntent();
		assertEquals("0", back.getStringExtra("quoTa"));
		assertEquals("-1", back.getStringExtra("actdetailid"));
		assertEquals("1", back.getStringExtra("itemCount"));
	}
}
