/*
 * Follows the notices flow with Robolectric: the home tile starts the notice list, a row of that
 * list starts the detail screen, and the detail screen shows the notice's name, time and HTML
 * body. Each step builds the next activity from the intent recorded by the previous activity's
 * shadow. A second test opens the detail screen for an id absent from the test data and expects
 * the server's message as a toast.
 */
package com.dralaza.gaochun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.dralaza.gaochun.activity.HomeActivity;
import com.dralaza.gaochun.activity.NoticeActivity;
import com.dralaza.gaochun.activity.NoticeDetailInfoActivity;
import com.dralaza.gaochun.entity.NoticeEntity;

/** The notice list from the home tile, and a notice's text. */
public class NoticesTest extends AppTest {

	@Test
	public void noticeListOpensTheNoticesText() {
		login();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.announcement_r).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(NoticeActivity.class.getName(), started.getComponent().getClassName());
		NoticeActivity list = Robolectric.buildActivity(NoticeActivity.class, started).setup().get();
		ListView lv = list.findViewById(R.id.noticeListView);
		// The adapter can still be null before the list data arrives, so the wait checks for it
		// before counting the three notices.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		// Without populateItems the ListView has no child views under Robolectric, and getChildAt
		// would return null.
		shadowOf(lv).populateItems();
		assertEquals("春节配送安排", ((TextView) lv.getChildAt(1).findViewById(R.id.noticeName)).getText().toString());
		assertEquals("2024-02-01", ((NoticeEntity) lv.getAdapter().getItem(1)).getTime());
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		started = shadowOf(list).getNextStartedActivity();
		assertEquals(NoticeDetailInfoActivity.class.getName(), started.getComponent().getClassName());

		NoticeDetailInfoActivity detail = Robolectric.buildActivity(NoticeDetailInfoActivity.class, started).setup().get();
		TextView name = detail.findViewById(R.id.name);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("春节配送安排", name.getText().toString());
		assertEquals("2024-02-01", ((TextView) detail.findViewById(R.id.time)).getText().toString());
		WebView web = detail.findViewById(R.id.myWebView);
		// The body reaches the WebView through loadDataWithBaseURL, so the shadow's last call
		// holds the raw HTML.
		assertEquals("<p>春节期间配送时间调整为9:00-18:00。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void unknownNoticeShowsTheServersMessage() {
		// Neither a login nor a component is needed; the extra alone names notice 99, which the
		// server does not have.
		Intent intent = new Intent().putExtra("NoticeId", "99");
		Robolectric.buildActivity(NoticeDetailInfoActivity.class, intent).setup();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("公告不存在", ShadowToast.getTextOfLatestToast());
	}
}
