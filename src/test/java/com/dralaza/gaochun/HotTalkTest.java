/*
 * Drives shop 1's review screen end to end: the list of reviews with nested replies and photo
 * grids, paging by real touch drags, the editor for new reviews and replies, and the photo menu,
 * album and camera flows. Each screen is built from the intent the previous one started, and
 * results go back with receiveResult as the system would deliver them. Photos enter Robolectric's
 * media store as real JPEG files. What the server received is either read back from it or captured
 * through a custom route. Rows are read after scrolling them into view, because the ListView only
 * has children for visible rows.
 */
package com.dralaza.gaochun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dralaza.gaochun.activity.HotMenuActivity;
import com.dralaza.gaochun.activity.HotMenuActivity2;
import com.dralaza.gaochun.activity.HotPhotoDetailActivity;
import com.dralaza.gaochun.activity.HotPictureViewActivity;
import com.dralaza.gaochun.activity.HotTalkActivity;
import com.dralaza.gaochun.activity.HotTalkEditActivity;
import com.dralaza.gaochun.activity.ShopRecProductActivity;
import com.dralaza.gaochun.entity.StoreSimpleInfoEntity;
import com.dralaza.gaochun.viewcomponent.ZoomImageView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 聊聊: a shop's reviews with replies and photos, writing a review with photos, replying. */
public class HotTalkTest extends AppTest {

	@Test
	public void listsShopReviewsWithRepliesAndPhotosOpeningThePhotoPager() {
		// texts walks every shown TextView depth-first, so the review's own fields come first and
		// then its reply's, in layout order.
		HotTalkActivity talk = openHotTalk();
		View row = row(talk, 0);
		assertEquals("[demo, 螃蟹个大肥美, 2024-03-11 12:00, 评论, demo, :@demo, 谢谢光临, 2024-03-12 10:00, 回复]",
				texts(row).toString());
		GridView photos = (GridView) row.findViewById(R.id.group_pic);
		assertEquals(2, photos.getCount());
		// Tapping the second of two photos opens the pager on page 2 of 2, with the full URLs of
		// all the review's photos in the model extra.
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		Intent it = shadowOf(talk).getNextStartedActivity();
		assertEquals(HotPhotoDetailActivity.class.getName(), it.getComponent().getClassName());
		String upload = server.baseUrl() + "/upload/review/";
		assertArrayEquals(new String[] { upload + "s1.png", upload + "s2.png" }, it.getStringArrayExtra("model"));
		HotPhotoDetailActivity pager = Robolectric.buildActivity(HotPhotoDetailActivity.class, it).setup().get();
		assertEquals("2/2", ((TextView) pager.findViewById(R.id.product_item_page)).getText().toString());
		// Pager pages become visible only once their pictures arrive from the server.
		waitFor(() -> shownPhotos(pager) == 2);

		// The reply's own photo grid opens the pager with only the reply's photo.
		GridView replyPhotos = (GridView) row.findViewById(R.id.child_pic);
		replyPhotos.performItemClick(replyPhotos.getChildAt(0), 0, 0);
		it = shadowOf(talk).getNextStartedActivity();
		assertArrayEquals(new String[] { upload + "s3.png" }, it.getStringArrayExtra("model"));
	}

	@Test
	public void pullUpAppendsTheNextPageAndPullDownStartsAgain() {
		HotTalkActivity talk = openHotTalk();
		// The first page holds 10 reviews and the server has 11. The first pull up appends the
		// last review; the second finds nothing more and only stops refreshing; pulling down
		// reloads page one.
		assertEquals(10, talk.hotTalkAdapter.getCount());
		pull(talk, true);
		waitFor(() -> talk.hotTalkAdapter.getCount() == 11);
		assertEquals("菜量很足", ((TextView) row(talk, 10).findViewById(R.id.messageContent)).getText().toString());
		pull(talk, true);
		waitFor(() -> !((PullToRefreshListView) talk.findViewById(R.id.hot_talk_list)).isRefreshing());
		assertEquals(11, talk.hotTalkAdapter.getCount());
		pull(talk, false);
		waitFor(() -> talk.hotTalkAdapter.getCount() == 10);
		assertEquals("螃蟹个大肥美", ((TextView) row(talk, 0).findViewById(R.id.messageContent)).getText().toString());
	}

	@Test
	public void writesAReviewWithPhotosThatShowsInTheList() throws Exception {
		// Photos can only be added with external storage mounted; otherwise the menu toasts an
		// error, as refusalsAndInputChecks shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HotTalkActivity talk = openHotTalk();
		HotTalkEditActivity edit = openEditor(talk);
		assertEquals("留言", ((TextView) edit.findViewById(R.id.title)).getText().toString());
		// Idles so the grid is laid out; each cell is a quarter of the grid's width high.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) edit.findViewById(R.id.editGridView);
		assertEquals(grid.getWidth() / 4, grid.getChildAt(0).getHeight());
		// Two photos give three cells. The grid always has one cell more than it has photos, and
		// that extra cell is where the next photo is picked.
		pickPhoto(edit, 0, Color.RED);
		pickPhoto(edit, 1, Color.BLUE);
		assertEquals(3, grid.getCount());

		// Looking at photo 0 opens the viewer on both picked photos. Deleting photo 0 starts
		// nothing and leaves only the blue photo.
		Intent look = photoMenu(edit, 0, R.id.look);
		assertEquals(HotPictureViewActivity.class.getName(), look.getComponent().getClassName());
		ViewPager pager = (ViewPager) Robolectric.buildActivity(HotPictureViewActivity.class, look).setup().get()
				.findViewById(R.id.product_detail_viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertNull(photoMenu(edit, 0, R.id.delete));
		assertEquals(2, grid.getCount());

		((EditText) edit.findViewById(R.id.et_content)).setText("蓝色的盘子");
		// Sending posts the text and the remaining photo. Once the editor closes, the list shows
		// the new review first.
		edit.findViewById(R.id.title_right_txt_btn).performClick();
		waitFor(() -> edit.isFinishing());
		View row = row(talk, 0);
		assertEquals("蓝色的盘子", ((TextView) row.findViewById(R.id.messageContent)).getText().toString());
		GridView photos = (GridView) row.findViewById(R.id.group_pic);
		assertEquals(1, photos.getCount());
		String url = (String) photos.getAdapter().getItem(0);
		assertTrue(url, url.startsWith(server.baseUrl() + "/upload/review/small/"));
		// The list holds the URL of the small copy. The full image, under the same path without
		// /small, is 64 wide, the size that was picked. Its centre pixel at (32, 24) is strongly
		// blue, so the red photo was not the one sent.
		BufferedImage sent = ImageIO.read(new URL(url.replace("/small", "")));
		assertEquals(64, sent.getWidth());
		assertTrue(Integer.toHexString(sent.getRGB(32, 24)), (sent.getRGB(32, 24) & 0xff) > 0xc0);

		// A fresh screen loads the review from the server, so it was stored there and not only
		// added to the list.
		HotTalkActivity again = openHotTalk();
		assertEquals("蓝色的盘子", ((TextView) row(again, 0).findViewById(R.id.messageContent)).getText().toString());
		assertEquals(1, ((GridView) row(again, 0).findViewById(R.id.group_pic)).getCount());
	}

	@Test
	public void repliesToAReviewAndTheReplyShowsUnderIt() {
		HotTalkActivity talk = openHotTalk();
		// Row 1's tv_comment link opens the editor titled for a comment. The reply shows under row
		// 1 at once, and again after reloading.
		HotTalkEditActivity edit = reply(talk, row(talk, 1).findViewById(R.id.tv_comment), "谢谢评价");
		assertEquals("评论", ((TextView) edit.findViewById(R.id.title)).getText().toString());
		waitFor(() -> edit.isFinishing());
		assertEquals("[demo, :@demo, 谢谢评价]", replies(row(talk, 1)).toString());
		assertEquals("[demo, :@demo, 谢谢评价]", replies(row(openHotTalk(), 1)).toString());
	}

	/** A reply to a reply goes to the review it is under, and shows there. */
	@Test
	public void replyToAReplyStaysUnderItsReview() {
		HotTalkActivity talk = openHotTalk();
		// The first reply goes to review 2 itself and the second to that reply, through tv_reply.
		// Both end up in review 2's reply list, and review 0 keeps only its own reply.
		waitFor(reply(talk, row(talk, 2).findViewById(R.id.tv_comment), "第一条")::isFinishing);
		HotTalkEditActivity edit = reply(talk, row(talk, 2).findViewById(R.id.tv_reply), "第二条");
		assertEquals("回复", ((TextView) edit.findViewById(R.id.title)).getText().toString());
		waitFor(() -> edit.isFinishing());
		assertEquals("[demo, :@demo, 第一条, demo, :@demo, 第二条]", replies(row(talk, 2)).toString());
		HotTalkActivity again = openHotTalk();
		assertEquals("[demo, :@demo, 第一条, demo, :@demo, 第二条]", replies(row(again, 2)).toString());
		assertEquals("[demo, :@demo, 谢谢光临]", replies(row(again, 0)).toString());
	}

	/** Scrolling back up brings rows into view; a reply still lands under the review it was written to. */
	@Test
	public void replyAfterScrollingBackGoesUnderTheRightReview() {
		HotTalkActivity talk = openHotTalk();
		ListView list = ((PullToRefreshListView) talk.findViewById(R.id.hot_talk_list)).getRefreshableView();
		// Scrolls down until row 4 is first visible, then back until row 2 is, so the rows
		// scrolled past leave the screen and are bound again on the way back.
		while (list.getFirstVisiblePosition() < 4) {
			list.scrollListBy(40);
			idle();
		}
		while (list.getFirstVisiblePosition() > 2) {
			list.scrollListBy(-20);
			idle();
		}
		// Review 2 is at ListView position 3, behind the one header; its child index is that
		// position minus the first visible one.
		View row2 = list.getChildAt(3 - list.getFirstVisiblePosition());
		assertEquals("汤很鲜", ((TextView) row2.findViewById(R.id.messageContent)).getText().toString());
		waitFor(reply(talk, row2.findViewById(R.id.tv_comment), "滚动之后")::isFinishing);
		// The reply lands under review 2, and review 1 still has none.
		assertEquals("[demo, :@demo, 滚动之后]", replies(row(talk, 2)).toString());
		assertEquals("[]", replies(row(talk, 1)).toString());
	}

	/** A review just written can be replied to at once. */
	@Test
	public void newReviewCanBeRepliedToAtOnce() {
		HotTalkActivity talk = openHotTalk();
		HotTalkEditActivity edit = openEditor(talk);
		((EditText) edit.findViewById(R.id.et_content)).setText("刚发的");
		edit.findViewById(R.id.title_right_txt_btn).performClick();
		waitFor(() -> edit.isFinishing());
		// Replies to the review just written at row 0, without reloading the list first.
		waitFor(reply(talk, row(talk, 0).findViewById(R.id.tv_comment), "马上回复")::isFinishing);
		assertEquals("[demo, :@demo, 马上回复]", replies(row(talk, 0)).toString());
	}

	/** The editor's own checks, and the server's refusals shown with the server's message. */
	@Test
	public void refusalsAndInputChecks() {
		HotTalkActivity talk = openHotTalk();
		HotTalkEditActivity edit = openEditor(talk);
		// An empty text is refused by the editor itself, and the editor stays open.
		edit.findViewById(R.id.title_right_txt_btn).performClick();
		assertEquals("发送信息为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		// without a mounted SD card neither camera nor album opens
		photoMenuResult(edit, 0, R.id.albums);
		assertEquals(edit.getString(R.string.sdcard_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(edit).getNextStartedActivityForResult());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		photoMenuResult(edit, 0, R.id.takePhotographs);
		ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		photoMenuResult(edit, 0, R.id.albums);
		ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
		// An album result with no data is refused with select_picture_error.
		shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent());
		assertEquals(edit.getString(R.string.select_picture_error), ShadowToast.getTextOfLatestToast());

		// the server knows no such user: the post is refused with its message and the editor stays
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().clear().commit();
		HotTalkEditActivity stranger = openEditor(talk);
		((EditText) stranger.findViewById(R.id.et_content)).setText("你好");
		stranger.findViewById(R.id.title_right_txt_btn).performClick();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(stranger.isFinishing());
		// a refused reply shows the message and closes the editor
		HotTalkEditActivity replying = reply(talk, row(talk, 0).findViewById(R.id.tv_comment), "你好");
		waitFor(() -> replying.isFinishing());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals("[demo, :@demo, 谢谢光临]", replies(row(talk, 0)).toString());
	}

	/** After a refused post, a photo removed before the next try is not sent with it. */
	@Test
	public void photoRemovedAfterARefusedPostIsNotSent() throws Exception {
		List<String> sent = new ArrayList<String>();
		// Records the imgPath of each post and refuses every post with status 1.
		server.route("/review/reviewController/saveReview.do", p -> {
			sent.add(p.get("imgPath"));
			return new JSONObject().put("status", 1).put("message", "内容违规").put("result", "");
		});
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HotTalkEditActivity edit = openEditor(openHotTalk());
		idle();
		pickPhoto(edit, 0, Color.RED);
		((EditText) edit.findViewById(R.id.et_content)).setText("有图");
		edit.findViewById(R.id.title_right_txt_btn).performClick();
		waitFor(() -> "内容违规".equals(ShadowToast.getTextOfLatestToast()));
		// The only photo is deleted after the first refusal. The second post therefore sends an
		// empty imgPath, while the first sent a non-empty one.
		assertNull(photoMenu(edit, 0, R.id.delete));
		edit.findViewById(R.id.title_right_txt_btn).performClick();
		// Two toasts in all, one refusal for each post.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertFalse(sent.get(0).isEmpty());
		assertEquals("", sent.get(1));
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in, opens shop 1's page and taps 聊聊 on it, then waits for the first page. */
	private HotTalkActivity openHotTalk() {
		// Logs in only when user_info is empty, so a second call in the same test reuses the
		// login.
		if (RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getAll().isEmpty()) {
			login();
		}
		ShopRecProductActivity shop = Robolectric.buildActivity(ShopRecProductActivity.class,
				new Intent().putExtra(StoreSimpleInfoEntity.STORE_ID, "1")).setup().get();
		// Waits for the shop name, which the shop page loads from the server, before tapping its
		// review entry.
		waitFor(() -> ((TextView) shop.findViewById(R.id.shopName)).getText().length() > 0);
		shop.findViewById(R.id.hot_talk_linear).performClick();
		HotTalkActivity talk = Robolectric.buildActivity(HotTalkActivity.class,
				shadowOf(shop).getNextStartedActivity()).setup().get();
		// Returns once the first page of reviews is in the adapter.
		waitFor(() -> talk.hotTalkAdapter.getCount() > 0);
		return talk;
	}

	private static HotTalkEditActivity openEditor(HotTalkActivity talk) {
		talk.findViewById(R.id.title_right_txt_btn).performClick();
		return Robolectric.buildActivity(HotTalkEditActivity.class, shadowOf(talk).getNextStartedActivity())
				.setup().get();
	}

	/** Taps a 评论/回复 link in the list, writes the text and sends it. */
	private static HotTalkEditActivity reply(HotTalkActivity talk, View link, String text) {
		// Returns without waiting; the caller waits for isFinishing or for a refusal.
		link.performClick();
		HotTalkEditActivity edit = Robolectric.buildActivity(HotTalkEditActivity.class,
				shadowOf(talk).getNextStartedActivity()).setup().get();
		((EditText) edit.findViewById(R.id.et_content)).setText(text);
		edit.findViewById(R.id.title_right_txt_btn).performClick();
		return edit;
	}

	/** Taps grid cell position, chooses button in the menu that opens, and hands its result back. */
	private static Intent photoMenuResult(HotTalkEditActivity edit, int position, int button) {
		// Clears the started list so the next started activity is the menu the tap asked for, and
		// clears it again afterwards so the caller sees only what the menu's result starts. The
		// intent names one of two menu activities, told apart by a trailing 2 in the class name.
		shadowOf(edit).clearNextStartedActivities();
		GridView grid = (GridView) edit.findViewById(R.id.editGridView);
		grid.performItemClick(grid.getChildAt(position), position, position);
		ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
		shadowOf(edit).clearNextStartedActivities();
		Class<? extends Activity> type = asked.intent.getComponent().getClassName().endsWith("2")
				? HotMenuActivity2.class : HotMenuActivity.class;
		Activity menu = Robolectric.buildActivity(type, asked.intent).setup().get();
		menu.findViewById(button).performClick();
		assertTrue(menu.isFinishing());
		// The menu must finish on the tap, and its result code and intent go back to the editor as
		// the system would deliver them.
		shadowOf(edit).receiveResult(asked.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		idle();
		return asked.intent;
	}

	/** As photoMenuResult on a chosen photo; returns the activity it starts, if any. */
	private static Intent photoMenu(HotTalkEditActivity edit, int position, int button) {
		photoMenuResult(edit, position, button);
		// Null when the menu's result starts nothing, as for delete.
		return shadowOf(edit).getNextStartedActivity();
	}

	/**
	 * Puts a small picture of one colour into the media store, as the camera app does, and picks
	 * it from the album into grid cell position.
	 */
	private static void pickPhoto(HotTalkEditActivity edit, int position, int color) throws Exception {
		// Inserting a row gives a content URI, and its DATA column names the file behind it. That
		// file is then written as a 64 by 48 JPEG of the one colour, creating its parent folders
		// first since they may not exist.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "pick" + position + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = edit.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = edit.getContentResolver().query(uri, null, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
		cursor.close();
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The album choice must start an ACTION_GET_CONTENT picker, which is then answered with
		// the inserted URI.
		photoMenuResult(edit, position, R.id.albums);
		ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(uri));
		idle();
	}

	/** Drags the list past its end (up) or its start (down), as a finger does, and lets go. */
	private static void pull(HotTalkActivity talk, boolean up) {
		PullToRefreshListView ptr = (PullToRefreshListView) talk.findViewById(R.id.hot_talk_list);
		ListView list = ptr.getRefreshableView();
		// Selects the second-to-last row for up, or the first row for down, so the list sits at
		// that end before the drag.
		list.setSelection(up ? list.getCount() - 2 : 0);
		idle();
		// The drag starts 10 pixels inside the edge and moves 40 pixels ten times, 400 pixels in
		// all, away from that edge.
		float y = up ? ptr.getHeight() - 10 : 10, step = up ? -40 : 40;
		// All events share one timestamp; only their positions differ.
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 0; i < 10; i++) {
			y += step;
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y, 0));

	}

	/** The list row showing review position, scrolled into view. */
	private static View row(HotTalkActivity talk, int position) {
		ListView list = ((PullToRefreshListView) talk.findViewById(R.id.hot_talk_list)).getRefreshableView();
		// Position counts after the ListView's headers. setSelection scrolls the row into view and
		// idle lays it out, so the child can be found relative to the first visible row.
		int at = position + list.getHeaderViewsCount();
		list.setSelection(at);
		idle();
		return list.getChildAt(at - list.getFirstVisiblePosition());
	}

	/** Name, addressee and text of each reply shown in a review's row. */
	private static List<String> replies(View row) {
		// Three texts per reply row, so a review with no replies prints as [].
		List<String> out = new ArrayList<String>();
		ViewGroup children = (ViewGroup) row.findViewById(R.id.childList);
		for (int i = 0; i < children.getChildCount(); i++) {
			View r = children.getChildAt(i);
			for (int id : new int[] { R.id.messageStoreName, R.id.messageToName, R.id.childMessageContent }) {
				out.add(((TextView) r.findViewById(id)).getText().toString());
			}
		}
		return out;
	}

	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Only TextViews that are shown count, so views the row's binding hid are left out.
		if (v instanceof TextView && v.isShown()) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Pages of the photo pager whose picture has arrived from the server. */
	private static int shownPhotos(HotPhotoDetailActivity pager) {
		// Counts only the pages the pager has created as children.
		ViewGroup pages = (ViewGroup) pager.findViewById(R.id.product_detail_viewPager);
		int n = 0;
		for (int i = 0; i < pages.getChildCount(); i++) {
			ZoomImageView image = (ZoomImageView) pages.getChildAt(i).findViewById(R.id.picture_item_image);
			n += image.getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}

	private static void idle() {
		// Runs everything queued on the main looper, such as the layout after a scroll or
		// selection.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
