/*
 * Tests the task screen's banners and daily sign-in, the task hall with its filters and paging, a
 * task's detail with its timed rounds, and the four tabs of my tasks. Server state is set up
 * either through the UI or directly with takeAndFinish, which posts the take and finish requests
 * for user 1. Lists are read with rows, which builds each data row's view through the adapter.
 * Time-based rounds are driven by advancing the main looper clock, and detail results are handed
 * back to my tasks with receiveResult.
 */
package com.dralaza.gaochun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.dralaza.gaochun.activity.HomeActivity;
import com.dralaza.gaochun.activity.IntegrationActivity;
import com.dralaza.gaochun.activity.MyTaskActivity;
import com.dralaza.gaochun.activity.ShopRecProductActivity;
import com.dralaza.gaochun.activity.TaskActivity;
import com.dralaza.gaochun.activity.TaskDetailActivity;
import com.dralaza.gaochun.activity.TaskHallActivity;
import com.dralaza.gaochun.entity.StoreSimpleInfoEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The task screen, its daily sign-in, the task hall, a task's detail and my tasks. */
public class TasksTest extends AppTest {

	/** Logs in and opens the task screen from home's task tile. */
	private static TaskActivity taskScreen() {
		login();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.task_r).performClick();
		// next asserts that the tile started the task screen and builds it.
		return next(home, TaskActivity.class);
	}

	static ListView list(Activity a) {
		// The screens keep their list inside a PullToRefreshListView; the ListView inside it is
		// what holds the adapter.
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The text of view id in each row of a pull-to-refresh list that has one (its header row left out). */
	static List<String> rows(ListView lv, int id) {
		List<String> l = new ArrayList<String>();
		// Header and footer rows are skipped by adapter position. Rows without the view id (such
		// as an empty row) add nothing, so an empty list gives an empty result.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row, so the list needs no
			// layout.
			TextView v = lv.getAdapter().getView(i, null, lv).findViewById(id);
			if (v != null) {
				l.add(v.getText().toString());
			}
		}
		return l;
	}

	/** Takes the task for the demo user (userid 1) and finishes rounds of it. */
	static void takeAndFinish(AppTest test, String taskid, int rounds) throws Exception {
		// The take is posted once, then one finish per round with taskMoney "0"; rounds = 0 only
		// takes the task.
		test.post("/task/taskController/getTask.do", "taskid", taskid, "userid", "1");
		for (int i = 0; i < rounds; i++) {
			test.post("/task/taskController/finishTask.do", "taskid", taskid, "userid", "1", "taskMoney", "0");
		}
	}

	private static String dialogText() {
		// Reset after reading makes the next call wait for a new dialog instead of returning this
		// one's text again.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String s = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		ShadowAlertDialog.reset();
		return s;
	}

	private static TaskDetailActivity detail(Intent it) {
		TaskDetailActivity d = Robolectric.buildActivity(TaskDetailActivity.class, it).setup().get();
		// The detail loads asynchronously; a non-empty name shows it has arrived.
		waitFor(() -> ((TextView) d.findViewById(R.id.td_t_name)).getText().length() > 0);
		return d;
	}

	private static Intent myTask(String taskid) {
		// These extras open the detail as one of my tasks (isMyTask "true", state "1"), where the
		// button runs rounds rather than taking the task.
		return new Intent().putExtra("taskid", taskid).putExtra("isMyTask", "true").putExtra("state", "1");
	}

	/** Starts a round, lets its countdown run out and presses "完成任务"; returns the button. */
	private static Button finishRound(TaskDetailActivity d, int seconds) {
		Button bt = d.findViewById(R.id.task_detail_bt);
		bt.performClick();
		// Time runs to one second before the countdown ends to check that the button is still
		// locked, then one more second so it reads "完成任务". For example, seconds = 5 gives 4 s and
		// then 1 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds - 1));
		assertFalse(bt.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("完成任务", bt.getText().toString());
		// Toasts are counted, not compared by text, because a repeated message would look
		// unchanged. The wait ends on a close, a new toast or a new button label.
		int toasts = ShadowToast.shownToastCount();
		bt.performClick();
		waitFor(() -> d.isFinishing() || ShadowToast.shownToastCount() > toasts || !"完成任务".equals(bt.getText().toString()));
		return bt;
	}

	@Test
	public void taskScreenShowsItsBannersAndSignsIn() {
		TaskActivity task = taskScreen();
		ViewGroup dots = task.findViewById(R.id.ll_focus_indicator_container);
		waitFor(() -> dots.getChildCount() == 2);
		AdapterView<?> gallery = task.findViewById(R.id.banner_gallery);
		// Banner 0 starts nothing, while banner 1 opens the shop page of store "3".
		gallery.performItemClick(null, 0, 0);
		assertNull(shadowOf(task).getNextStartedActivity());
		gallery.performItemClick(null, 1, 1);
		ShopRecProductActivity shop = next(task, ShopRecProductActivity.class);
		assertEquals("3", shop.getIntent().getStringExtra(StoreSimpleInfoEntity.STORE_ID));

		task.findViewById(R.id.task_sign_in).performClick();
		// The sign-in answer comes as a dialog message, and dialogText waits for it.
		assertEquals("恭喜您,签到成功!获赠5积分", dialogText());
	}

	@Test
	public void aSecondSignInTheSameDayShowsTheServersRefusal() {
		TaskActivity task = taskScreen();
		task.findViewById(R.id.task_sign_in).performClick();
		// The first sign-in's dialog is read and cleared, so the next read sees only the second
		// one.
		dialogText();
		task.findViewById(R.id.task_sign_in).performClick();
		assertEquals("您今天已经签到过了,明天再来吧", dialogText());
	}

	/** The task screen's banners, its sign-in and the hall's list: each unanswered request is resent once. */
	@Test
	public void requestsThatGetNoAnswerAreResentOnce() throws Exception {
		login();
		TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
		ViewGroup dots = task.findViewById(R.id.ll_focus_indicator_container);
		waitFor(() -> dots.getChildCount() == 2);
		// Each call counts the requests to one path: the sign-in, the task screen's banners and
		// the hall's list; 2 is one resend.
		assertEquals(2, triesUnanswered("/integral/integralController/signEveryday.do",
				() -> task.findViewById(R.id.task_sign_in).performClick()));
		assertEquals(2, triesUnanswered("/shop/galleryController/getGallery.do",
				() -> Robolectric.buildActivity(TaskActivity.class).setup()));
		assertEquals(2, triesUnanswered("/task/taskController/taskList.do",
				() -> Robolectric.buildActivity(TaskHallActivity.class).setup()));
	}

	@Test
	public void aHallTaskIsTakenThenFinishedForPoints() {
		TaskActivity task = taskScreen();
		task.findViewById(R.id.task_taskhall).performClick();
		TaskHallActivity hall = next(task, TaskHallActivity.class);
		ListView lv = list(hall);
		// The hall's first page has ten tasks.
		waitFor(() -> rows(lv, R.id.task_name).size() == 10);
		assertEquals("浏览老街小厨", rows(lv, R.id.task_name).get(0));
		// Position 1 opens the first task, the header taking position 0; its detail reports three
		// takes and a limit of two a day.
		lv.performItemClick(null, 1, 0);
		TaskDetailActivity d = detail(shadowOf(hall).getNextStartedActivity());
		assertEquals("该任务已被领取3次", ((TextView) d.findViewById(R.id.td_t_clicks)).getText().toString());
		assertEquals("2次", ((TextView) d.findViewById(R.id.td_t_limitNumEveryDay)).getText().toString());
		d.findViewById(R.id.task_detail_bt).performClick();
		waitFor(() -> "领取成功,请到我的任务中完成".equals(ShadowToast.getTextOfLatestToast()));

		task.findViewById(R.id.task_mytask).performClick();
		MyTaskActivity my = next(task, MyTaskActivity.class);
		waitFor(() -> rows(list(my), R.id.task_name).size() == 1);
		list(my).performItemClick(null, 1, 0);
		// My tasks opens the detail for a result, which is how it learns to reload.
		TaskDetailActivity mine = detail(shadowOf(my).getNextStartedActivityForResult().intent);
		Button bt = mine.findViewById(R.id.task_detail_bt);
		assertEquals("开始任务", bt.getText().toString());
		bt.performClick();
		// Five seconds into the round, the button counts down with ten seconds left and is locked,
		// so a round lasts 15 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("任务10秒后结束！", bt.getText().toString());
		assertFalse(bt.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(bt.isClickable());
		bt.performClick();
		// The round ends without closing the screen and offers more rounds, so the task needs more
		// than one.
		waitFor(() -> "继续完成任务".equals(bt.getText().toString()));

		IntegrationActivity points = Robolectric.buildActivity(IntegrationActivity.class).setup().get();
		// The points list needs more than three rows before its total row, at position 1, is read.
		waitFor(() -> list(points).getAdapter().getCount() > 3);
		View total = list(points).getAdapter().getView(1, null, list(points));
		assertEquals("110积分", ((TextView) total.findViewById(R.id.textView1)).getText().toString());
	}
	/** Picks a label in one of the hall's three drop-downs, as a finger would. */
	private static void choose(TaskHallActivity hall, int toggle, int pop, int item) {
		// The toggle must show its popup, and a pick must hide it again, as the drop-downs do on a
		// device.
		hall.findViewById(toggle).performClick();
		ViewGroup popup = hall.findViewById(pop);
		assertEquals(View.VISIBLE, popup.getVisibility());
		ListView items = popup.getChildAt(0).findViewById(R.id.listView);
		items.performItemClick(null, item, item);
		assertEquals(View.INVISIBLE, popup.getVisibility());
	}

	@Test
	public void theHallFiltersByItsDropDownsAndPages() {
		login();
		TaskHallActivity hall = Robolectric.buildActivity(TaskHallActivity.class).setup().get();
		ListView lv = list(hall);
		waitFor(() -> rows(lv, R.id.task_name).size() == 10);
		// Pulling up adds the one task of page 2 (10 → 11); pulling down reloads page 1 (back to
		// 10).
		pull(hall.findViewById(R.id.pull_refresh_list), true);
		waitFor(() -> rows(lv, R.id.task_name).size() == 11);
		assertEquals("鲜果园每日一果", rows(lv, R.id.task_name).get(10));
		pull(hall.findViewById(R.id.pull_refresh_list), false);
		waitFor(() -> rows(lv, R.id.task_name).size() == 10);

		// Left item 2 is "VIP任务", which leaves three tasks.
		choose(hall, R.id.left_expandtab_view, R.id.popLeft, 2);
		waitFor(() -> rows(lv, R.id.task_name).size() == 3);
		assertEquals(List.of("了解固城湖大酒店", "便民超市会员日", "甜心甜品VIP专享"), rows(lv, R.id.task_name));
		assertEquals("VIP任务", ((TextView) hall.findViewById(R.id.left_expandtab_view)).getText().toString());
		// Middle item 2 narrows the list to one task, with a shortest cycle of 20 days.
		choose(hall, R.id.middle_expandtab_view, R.id.popMiddle, 2);
		waitFor(() -> rows(lv, R.id.task_name).size() == 1);
		assertEquals(List.of("20天"), rows(lv, R.id.shortestcycle));
		// Right item 3 matches nothing and gives an empty list; right item 2 matches one task
		// worth +120.
		choose(hall, R.id.right_expandtab_view, R.id.popRight, 3);
		waitFor(() -> rows(lv, R.id.task_name).isEmpty());
		choose(hall, R.id.right_expandtab_view, R.id.popRight, 2);
		waitFor(() -> rows(lv, R.id.task_name).size() == 1);
		assertEquals(List.of("+120"), rows(lv, R.id.task_income));
	}

	@Test
	public void takingATaskTwiceShowsTheServersRefusal() {
		login();
		// isMyTask "false" and state "0" open the detail as seen from the hall, where the button
		// takes the task.
		Intent it = new Intent().putExtra("taskid", "2").putExtra("isMyTask", "false").putExtra("state", "0");
		TaskDetailActivity d = detail(it);
		d.findViewById(R.id.task_detail_bt).performClick();
		waitFor(() -> "领取成功,请到我的任务中完成".equals(ShadowToast.getTextOfLatestToast()));
		d.findViewById(R.id.task_detail_bt).performClick();
		waitFor(() -> "您已领取过该任务".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void finishingTellsTheOutcomesApart() throws Exception {
		login();
		// 1: not allowed (the task was never taken): the server's message, the screen stays
		TaskDetailActivity d = detail(myTask("6"));
		// Task 6 was never taken, so finishing the 5-second round gives the server's refusal and
		// the screen stays open.
		finishRound(d, 5);
		assertEquals("请先领取该任务", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isFinishing());
		// 3: the last round completes the task: the screen closes with RESULT_OK
		takeAndFinish(this, "5", 0);
		TaskDetailActivity last = detail(myTask("5"));
		assertEquals("任务已完成", finishRound(last, 5).getText().toString());
		assertTrue(last.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(last).getResultCode());
	}

	@Test
	public void myTasksShowsFourTabsOfRows() throws Exception {
		// Three tasks with one finished round each fall into different tabs of my tasks.
		takeAndFinish(this, "1", 1);
		takeAndFinish(this, "4", 1);
		takeAndFinish(this, "5", 1);
		TaskActivity task = taskScreen();
		task.findViewById(R.id.task_mytask).performClick();
		MyTaskActivity my = next(task, MyTaskActivity.class);
		ListView lv = list(my);
		waitFor(() -> rows(lv, R.id.task_name).size() == 1);
		assertEquals(List.of("浏览老街小厨"), rows(lv, R.id.task_name));
		assertEquals(List.of("+10"), rows(lv, R.id.task_income));
		// One of ten rounds done leaves 9 of 10, shown as 90%.
		assertEquals(List.of("剩余9/10条"), rows(lv, R.id.task_remain_num));
		assertEquals(List.of("90%"), rows(lv, R.id.task_need_time));
		assertEquals(List.of("今日未完成"), rows(lv, R.id.task_process_tv));
		my.findViewById(R.id.pro2).performClick();
		// The second tab holds the task already done today, at 67%.
		waitFor(() -> rows(lv, R.id.task_name).equals(List.of("甜心甜品打卡")));
		assertEquals(List.of("今日已完成"), rows(lv, R.id.task_process_tv));
		assertEquals(List.of("67%"), rows(lv, R.id.task_need_time));
		lv.performItemClick(null, 1, 0);
		TaskDetailActivity d = detail(shadowOf(my).getNextStartedActivityForResult().intent);
		Button bt = d.findViewById(R.id.task_detail_bt);
		// Opened from that tab, the detail shows the same state and locks its button.
		assertEquals("今日已完成", bt.getText().toString());
		assertFalse(bt.isClickable());
		my.findViewById(R.id.pro3).performClick();
		// The third tab holds the task whose rounds are all done.
		waitFor(() -> rows(lv, R.id.task_name).equals(List.of("湖畔快餐新品试吃")));
		assertEquals(List.of("已完成"), rows(lv, R.id.task_process_tv));
		my.findViewById(R.id.pro4).performClick();
		// The fourth tab lists all three tasks.
		waitFor(() -> rows(lv, R.id.task_name).size() == 3);
		my.findViewById(R.id.title_left_btn).performClick();
	}

	@Test
	public void myTasksReloadsWhenADetailEndsTheDay() throws Exception {
		takeAndFinish(this, "1", 1);
		login();
		MyTaskActivity my = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		ListView lv = list(my);
		waitFor(() -> rows(lv, R.id.task_name).size() == 1);
		lv.performItemClick(null, 1, 0);
		Intent it = shadowOf(my).getNextStartedActivityForResult().intent;
		TaskDetailActivity d = detail(it);
		// Task 1's round lasts 15 seconds. Finishing it ends the task for today and closes the
		// detail.
		assertEquals("今日已完成", finishRound(d, 15).getText().toString());
		assertTrue(d.isFinishing());
		// Handing the detail's result back makes my tasks reload. Task 1 is no longer due today,
		// so the empty view shows.
		shadowOf(my).receiveResult(it, shadowOf(d).getResultCode(), null);
		View empty = lv.getEmptyView();
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertTrue(rows(lv, R.id.task_name).isEmpty());
		// The empty view's button opens the task hall, also for a result.
		empty.findViewById(R.id.task_detail_bt).performClick();
		assertEquals(TaskHallActivity.class.getName(),
				shadowOf(my).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void signingInThenLeavingTheTaskScreenOpensNoDialogOnIt() throws Exception {
		TaskActivity task = taskScreen();
		task.findViewById(R.id.task_sign_in).performClick();
		task.findViewById(R.id.title_left_btn).performClick();
		assertTrue(task.isFinishing());
		// The private field getInt is read by reflection to tell when the sign-in reply has
		// arrived on the finished screen. Idling then runs any work the reply posted, and no
		// dialog may appear.
		Field points = TaskActivity.class.getDeclaredField("getInt");
		points.setAccessible(true);
		waitFor(() -> {
			try {
				return points.get(task) != null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aDetailThatFailsToLoadSaysSoAndItsStartButtonDoesNothing() {
		login();
		// Every request now answers 404 under this base URL. The detail toasts the status text and
		// closes, and its button stays at "开始任务".
		System.setProperty("gaochun.server", server.baseUrl() + "/moved");
		TaskDetailActivity d = Robolectric.buildActivity(TaskDetailActivity.class, myTask("1")).setup().get();
		waitFor(() -> d.isFinishing());
		assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
		Button bt = d.findViewById(R.id.task_detail_bt);
		bt.performClick();
		assertEquals("开始任务", bt.getText().toString());
	}

	@Test
	public void myTasksOpensOnItsFirstTabAfterTheBackKeyLeftItOnAnother() throws Exception {
		takeAndFinish(this, "1", 1);
		takeAndFinish(this, "5", 1);
		login();
		MyTaskActivity my = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		waitFor(() -> rows(list(my), R.id.task_name).equals(List.of("浏览老街小厨")));
		my.findViewById(R.id.pro3).performClick();
		waitFor(() -> rows(list(my), R.id.task_name).equals(List.of("湖畔快餐新品试吃")));
		// The back key leaves my tasks on its third tab; a new instance must open on the first
		// tab.
		my.onBackPressed();
		MyTaskActivity again = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		ListView lv = list(again);
		waitFor(() -> rows(lv, R.id.task_name).equals(List.of("浏览老街小厨")));
		// Task 2 is taken after the screen loaded, so only the reload below can show it as a
		// second row.
		takeAndFinish(this, "2", 0);
		pull(again.findViewById(R.id.pull_refresh_list), false);
		waitFor(() -> !rows(lv, R.id.task_name).equals(List.of("浏览老街小厨")));
		assertEquals(List.of("浏览老街小厨", "了解固城湖大酒店"), rows(lv, R.id.task_name));
	}

	@Test
	public void aDetailResultReloadsEachTabFromItsFirstPage() throws Exception {
		// Eleven taken tasks make the first tab two pages long.
		for (int i = 1; i <= 11; i++) {
			takeAndFinish(this, String.valueOf(i), 0);
		}
		login();
		MyTaskActivity my = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		ListView lv = list(my);
		waitFor(() -> rows(lv, R.id.task_name).size() == 10);
		pull(my.findViewById(R.id.pull_refresh_list), true);
		waitFor(() -> rows(lv, R.id.task_name).size() == 11);
		// Switching to the fourth tab loads that tab's first page of ten.
		my.findViewById(R.id.pro4).performClick();
		waitFor(() -> rows(lv, R.id.task_name).size() == 10);
		lv.performItemClick(null, 1, 0);
		// A RESULT_OK from the detail makes the screen reload.
		shadowOf(my).receiveResult(shadowOf(my).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		waitFor(() -> rows(lv, R.id.task_name).size() == 10);
		my.findViewById(R.id.pro1).performClick();
		waitFor(() -> !rows(lv, R.id.task_name).isEmpty());
		// Back on the first tab, ten rows and not eleven show that the reload went back to page 1
		// instead of keeping the earlier page 2.
		assertEquals(10, rows(lv, R.id.task_name).size());
		assertEquals("浏览老街小厨", rows(lv, R.id.task_name).get(0));
	}
}
