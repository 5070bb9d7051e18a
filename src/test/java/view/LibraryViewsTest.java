/*
 * Tests the library's view components under Robolectric: the image crop activity, the download
 * dialog, the settings list, the paging pull-to-refresh list, and the expression dialog and text
 * views. Network tests call serve() first, which starts a localhost server that logs each request
 * URI into asked and answers through the given function; stop() shuts it after each test. waitFor
 * polls for up to 15 s and idles the main looper between polls, so results posted by worker
 * threads get delivered. sd is read when the test object is built, before any test redirects
 * storage.
 */
package view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import tools.app.ImageCropDialogActivity;
import tools.dao.OnHttpResponseListener;
import tools.entity.BaseListDataToken;
import tools.entity.HttpRequestSender;
import tools.entity.VersionHttpRequestToken;
import tools.thread.HttpThread;
import uk.co.senab.photoview.PhotoView;
import view.dialog.DownloadProgressDialog;
import view.dialog.ExpressionDialog;
import view.edittext.ExpressionEditText;
import view.frg.SettingListFragment;
import view.listview.PagingPullToRefreshListView;
import view.textview.ExpressionTextView;
import wll.androidbombs.tools.R;

/** Library jobs 37-41: image crop, download, settings, paging list, expressions. */
@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {
	/**
	 * A SherlockFragmentActivity subclass, so dialogs and fragments get a host with a support
	 * fragment manager.
	 */
	public static class Host extends SherlockFragmentActivity {}

	public static class Item {
		public String name;
	}

	private HttpServer srv;
	/**
	 * The server thread appends while the test thread reads, hence a copy-on-write list.
	 */
	private final List<String> asked = new CopyOnWriteArrayList<>();
	private final File sd = Environment.getExternalStorageDirectory();

	@After
	public void stop() {
		if (srv != null) srv.stop(0);
	}

	private void serve(Function<HttpExchange, String> reply) throws Exception {
		srv = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
		srv.createContext("/", ex -> {
			asked.add(ex.getRequestURI().toString());
			// Sends status 200 with the exact body length before writing it.
			byte[] b = reply.apply(ex).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		srv.start();
	}

	private String url(String path) {
		return "http://localhost:" + srv.getAddress().getPort() + path;
	}

	private static void waitFor(Callable<Boolean> c) throws Exception {
		for (long end = System.currentTimeMillis() + 15000; !c.call(); Thread.sleep(20)) {
			assertTrue("timeout", System.currentTimeMillis() < end);
			idle();
		}
	}

	private static Host host() {
		return Robolectric.buildActivity(Host.class).setup().get();
	}

	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void yes() {
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds a proxy for interface c that records each called method name and returns null. It
	 * therefore fits only methods returning void or an object.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T log(Class<T> c, List<String> calls) {
		return (T) Proxy.newProxyInstance(c.getClassLoader(), new Class[] {c}, (p, m, a) -> {
			calls.add(m.getName());
			return null;
		});
	}

	// 37: image picking and cropping

	private static ImageCropDialogActivity cropAct(int mode) {
		// The crop activity needs mounted storage, and the mode extra chooses single or multi
		// selection.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageCropDialogActivity.class);
		return Robolectric.buildActivity(ImageCropDialogActivity.class, i.putExtra(ImageCropDialogActivity.IMAGE_CROP_MODE, mode)).setup().get();
	}

	private static GridView grid(Activity a) {
		return a.findViewById(R.id.gv_wll_androidbombs_act_image_crop_dialog_container);
	}

	private static View addButton(Activity a) {
		GridView g = grid(a);
		// The add cell is the grid's last item, so its button is found by building that cell's
		// view through the adapter.
		return g.getAdapter().getView(g.getCount() - 1, null, g).findViewById(R.id.ib_wll_androidbombs_listitem_image_crop_dialog_container_ctrl);
	}

	/** Picks a picture from the album (0) or the camera (1), rotates and crops it; returns the temp file. */
	private File add(ImageCropDialogActivity a, int source) throws Exception {
		// Choosing item 0 of the source alert means the album and item 1 the camera. For the
		// album, the picture goes to a temp file whose URI is returned. For the camera, it is
		// written to the EXTRA_OUTPUT path and the result carries no data. The crop dialog then
		// rotates left and right and crops, after which the grid grows by one.
		int n = grid(a).getCount();
		addButton(a).performClick();
		shadowOf(alert()).clickOnItem(source);
		IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		// 200x120 is not square, so each rotation changes the picture's shape.
		File png = source == 0 ? File.createTempFile("pick", ".png") : new File(((Uri) req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, source == 0 ? new Intent().setData(Uri.fromFile(png)) : null);
		Dialog crop = ShadowDialog.getLatestDialog();
		crop.findViewById(R.id.b_wll_androidbombs_dialog_img_crop_left_rotate).performClick();
		crop.findViewById(R.id.b_wll_androidbombs_dialog_img_crop_right_rotate).performClick();
		idle();
		crop.findViewById(R.id.b_wll_androidbombs_dialog_img_crop_crop).performClick();
		waitFor(() -> grid(a).getCount() == n + 1);
		if (source == 1) assertFalse(png.exists());
		// n counts the add cell too, so with n cells there were n-1 pictures, and the first
		// picture is saved as Temp0.jpg.
		return new File(sd, "ImageCropCache/Temp" + (n - 1) + ".jpg");
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void albumPictureCroppedPreviewedAndReturned() throws Exception {
		ImageCropDialogActivity a = cropAct(ImageCropDialogActivity.IMAGE_CROP_MODE_MULTI);
		addButton(a).performClick();
		shadowOf(alert()).clickOnItem(0);
		// A content URI for media that does not exist makes the album pick fail with a toast.
		Uri gone = Uri.parse("content://media/external/images/media/9");
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(gone));
		assertEquals("get from album error", ShadowToast.getTextOfLatestToast());
		File f = add(a, 0);
		assertTrue(f.length() > 0);
		// Multi mode keeps the add button visible after a picture is added.
		assertEquals(View.VISIBLE, addButton(a).getVisibility());
		grid(a).performItemClick(null, 0, 0);
		assertTrue(shadowOf(alert()).getView() instanceof PhotoView);
		click(a, R.id.b_wll_androidbombs_act_image_act_image_crop_dialog_confirm);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Confirm returns the cropped paths as filePathList and finishes.
		assertArrayEquals(new String[] {f.getPath()}, shadowOf(a).getResultIntent().getStringArrayExtra("filePathList"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void cameraSingleModeDeleteAndCancel() throws Exception {
		ImageCropDialogActivity a = cropAct(ImageCropDialogActivity.IMAGE_CROP_MODE_SINGLE);
		addButton(a).performClick();
		shadowOf(alert()).clickOnItem(0);
		// A cancelled pick only shows the "error" toast.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("error", ShadowToast.getTextOfLatestToast());
		File f = add(a, 1);
		// Single mode hides the add button once one picture exists. Clicking or long-clicking that
		// hidden cell at position 1 does nothing, and the long click returns false.
		assertEquals(View.GONE, addButton(a).getVisibility());
		grid(a).performItemClick(null, 1, 1); // the add cell, its button hidden
		assertFalse(grid(a).getOnItemLongClickListener().onItemLongClick(grid(a), null, 1, 1));
		// Long-clicking picture 0 asks for confirmation, and yes() removes it, bringing the add
		// button back.
		grid(a).getOnItemLongClickListener().onItemLongClick(grid(a), null, 0, 0);
		yes();
		assertEquals(View.VISIBLE, addButton(a).getVisibility());
		click(a, R.id.b_wll_androidbombs_act_image_act_image_crop_dialog_confirm);
		// Confirming with no pictures toasts and keeps the screen open. The cropped file survives
		// the removal and is deleted only by cancel.
		assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertTrue(f.exists());
		click(a, R.id.b_wll_androidbombs_act_image_act_image_crop_dialog_cancel);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertFalse(f.exists());
		assertTrue(a.isFinishing());
	}

	// 38: download

	private DownloadProgressDialog download(String name, boolean install, AtomicReference<Boolean> done) {
		DownloadProgressDialog d = new DownloadProgressDialog(host(), url("/" + name), "dl", name, 8000, install, true);
		// done receives the finished download's result; the file lands in dl/<name> under external
		// storage, as the tests check.
		d.setOnFileDownloadFinishListener(done::set);
		return d;
	}

	@Test
	public void downloadSavesFileWithProgressAndNotification() throws Exception {
		// A body of 30000 'x' characters, which the test compares byte for byte with the saved
		// file.
		String body = new String(new char[30000]).replace('\0', 'x');
		serve(ex -> body);
		AtomicReference<Boolean> done = new AtomicReference<>();
		DownloadProgressDialog d = download("a.apk", false, done);
		d.setNotificationLayout(R.layout.wll_androidbombs_fragment_notification_download_progress, R.id.pb_notification, R.id.tv_notification_title, R.drawable.icon_download_64);
		d.show();
		waitFor(() -> done.get() != null);
		idle();
		assertTrue(done.get());
		File f = new File(sd, "dl/a.apk");
		assertEquals(body, new String(Files.readAllBytes(f.toPath())));
		assertEquals(100, d.getProgress());
		assertFalse(d.isShowing());
		assertEquals("下载成功!", ShadowToast.getTextOfLatestToast());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 18 carries a pending intent whose saved intent points at the downloaded
		// file.
		Intent install = shadowOf(shadowOf(nm).getNotification(18).contentIntent).getSavedIntent();
		assertEquals(Uri.fromFile(f), install.getData());
		// After the worker thread has ended, the same dialog can be shown again and downloads once
		// more.
		Thread worker = ReflectionHelpers.getField(d, "thread");
		worker.join(5000);
		assertFalse(worker.isAlive());
		done.set(null);
		d.show();
		waitFor(() -> done.get() != null);
		assertTrue(done.get());
	}

	@Test
	public void existingFileOffersInstallAndFullCardRefuses() throws Exception {
		serve(ex -> "0123456789");
		File f = new File(sd, "dl/b.apk");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), "0123456789".getBytes());
		DownloadProgressDialog d = download("b.apk", true, new AtomicReference<>());
		// A file size of 10 matches the file already on disk, so the dialog offers to install
		// instead of downloading, and asked stays empty.
		d.setFileSize(10);
		d.show();
		assertEquals("文件已存在,是否安装?", shadowOf(alert()).getMessage());
		yes();
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.fromFile(f), i.getData());
		assertTrue(asked.isEmpty());

		// Pointing storage at a directory that does not exist makes the download fail with the
		// SD-card space toast and a false result, and leaves no file.
		ShadowEnvironment.setExternalStorageDirectory(new File(sd, "gone").toPath());
		AtomicReference<Boolean> done = new AtomicReference<>();
		download("c.apk", false, done).show();
		waitFor(() -> done.get() != null);
		assertFalse(done.get());
		assertEquals("下载失败,SD卡空间不足", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(sd, "gone/dl/c.apk").exists());
	}

	// 39: settings

	private static SettingListFragment settings(VersionHttpRequestToken t) {
		Host h = host();
		SettingListFragment f = new SettingListFragment();
		if (t != null) {
			Bundle b = new Bundle();
			b.putSerializable(SettingListFragment.REQUEST_TOKEN, t);
			f.setArguments(b);
		}
		h.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// Running the pending transaction at once means the list view exists when the fragment is
		// returned.
		h.getSupportFragmentManager().executePendingTransactions();
		return f;
	}

	private VersionHttpRequestToken token(int mode) {
		HashMap<String, String> m = new HashMap<>();
		m.put("v", "1.0");
		// The token asks for /version by GET with v=1.0, which the server logs as
		// "/version?v=1.0".
		return new VersionHttpRequestToken(url("/version"), HttpThread.HttpMode.HTTP_GET, 8000, m, mode, "utf-8", 200);
	}

	@Test
	public void versionEntryEndsInUpdateDialogAndDownload() throws Exception {
		// /version answers with version 2.0 and a download link to /w.apk; any other path answers
		// "apk".
		serve(ex -> ex.getRequestURI().getPath().equals("/version")
				? "{\"status\":\"200\",\"info\":\"\",\"data\":{\"version\":\"2.0\",\"versionDes\":\"新功能\",\"apkDownloadUrl\":\"" + url("/w.apk") + "\",\"size\":\"3\"}}"
				: "apk");
		ListView l = settings(token(SettingListFragment.ITEM_MODE_ALL)).getListView();
		// ITEM_MODE_ALL shows 6 entries, and entry 0 checks the version.
		assertEquals(6, l.getCount());
		l.performItemClick(null, 0, 0);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		// The progress dialog is the newest alert until the update alert replaces it, so waiting
		// for a different alert waits for the reply.
		waitFor(() -> alert() != progress);
		assertFalse(progress.isShowing());
		assertEquals("/version?v=1.0", asked.get(0));
		assertTrue(shadowOf(alert()).getTitle().toString().startsWith("发现新版本：2.0"));
		assertEquals("新功能", shadowOf(alert()).getMessage());
		// Accepting downloads to download/update.apk and then starts an intent for that file.
		yes();
		File f = new File(sd, "download/update.apk");
		Intent[] i = {null};
		waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Uri.fromFile(f), i[0].getData());
		assertEquals("apk", new String(Files.readAllBytes(f.toPath())));
	}

	@Test
	public void settingEntriesByModeLegalInfoAndExit() throws Exception {
		ListView all = settings(null).getListView();
		// With no arguments, there are still 6 entries, but the version entry toasts about missing
		// request parameters.
		assertEquals(6, all.getCount());
		all.performItemClick(null, 0, 0);
		assertEquals("缺少版本请求参数", ShadowToast.getTextOfLatestToast());
		serve(ex -> "");
		SettingListFragment f = settings(token(SettingListFragment.ITEM_MODE_1));
		ListView l = f.getListView();
		// ITEM_MODE_1 shows 3 entries. Entry 1 opens the legal-information alert and entry 2 calls
		// the exit listener; neither sends a request.
		assertEquals(3, l.getCount());
		l.performItemClick(null, 1, 1);
		assertEquals("法律信息", shadowOf(alert()).getTitle());
		assertTrue(shadowOf(alert()).getMessage().toString().contains("著作权"));
		boolean[] exited = {false};
		f.setOnExitListener(() -> exited[0] = true);
		l.performItemClick(null, 2, 2);
		assertTrue(exited[0]);
		assertTrue(asked.isEmpty());
	}

	// 40: paging list

	@Test
	public void pagingListFillsAdapterPageByPage() throws Exception {
		serve(ex -> {
			String q = ex.getRequestURI().getQuery();
			int lines = Integer.parseInt(q.replaceAll(".*lines=(\\d+).*", "$1"));
			int from = (Integer.parseInt(q.replaceAll(".*page=(\\d+).*", "$1")) - 1) * lines;
			StringBuilder s = new StringBuilder();
			for (int n = from + 1; n <= Math.min(from + lines, 5); n++) s.append(n > from + 1 ? "," : "").append("{\"name\":\"n" + n + "\"}");
			return "{\"status\":\"200\",\"info\":\"\",\"data\":{\"list\":[" + s + "]}}";
		});
		Host h = host();
		PagingPullToRefreshListView<BaseListDataToken<Item>, Item> lv = new PagingPullToRefreshListView<>(h);
		HttpRequestSender<BaseListDataToken<Item>> sender = new HttpRequestSender<>(h);
		sender.executeNormalHttpRequest(false, new HashMap<String, String>(), new BaseListDataToken<Item>(), url("/list"), 7, HttpThread.HttpMode.HTTP_GET);
		lv.init(sender, new Item(), PagingPullToRefreshListView.RefreshMode.Both);
		lv.setLines(2);
		List<String> calls = new CopyOnWriteArrayList<>();
		lv.setOnHttpResponseListener(log(OnHttpResponseListener.class, calls));
		lv.setOnRefreshListener2(log(PullToRefreshBase.OnRefreshListener2.class, calls));
		ArrayAdapter<Item> ad = new ArrayAdapter<>(h, android.R.layout.simple_list_item_1);
		lv.setAdapter(ad);
		// The first refresh loads page 1, and each pull-up loads the next page, so the adapter
		// reaches 2, then 4, then 5 items.
		lv.performRefresh();
		waitFor(() -> ad.getCount() == 2);
		lv.onPullUpToRefresh(lv);
		waitFor(() -> ad.getCount() == 4);
		lv.onPullUpToRefresh(lv);
		waitFor(() -> ad.getCount() == 5);
		assertEquals("n5", ad.getItem(4).name);
		// asked still holds three requests afterwards. Once a page came back shorter than lines,
		// this pull-up sends nothing and only shows the all-loaded toast after the delay.
		lv.onPullUpToRefresh(lv);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the 200 ms refresh-complete delay
		assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());
		assertEquals(3, asked.size());
		// Pulling down requests page 1 again and replaces the adapter contents with its two items.
		lv.onPullDownToRefresh(lv);
		waitFor(() -> ad.getCount() == 2);
		assertEquals("n1", ad.getItem(0).name);
		assertTrue(asked.get(3).contains("page=1"));
		// The forwarded calls show four successful replies. Three of the four pull-ups reached the
		// listener, but the one made with everything loaded did not. There were two pull-downs:
		// one from performRefresh and one explicit.
		assertEquals(4, calls.stream().filter("httpResponseDataSuccess"::equals).count());
		assertEquals(3, calls.stream().filter("onPullUpToRefresh"::equals).count());
		assertEquals(2, calls.stream().filter("onPullDownToRefresh"::equals).count());
	}

	// 41: expressions

	@Test
	public void expressionClickPutsImageIntoEditText() throws Exception {
		Host h = host();
		ExpressionEditText et = new ExpressionEditText(h);
		et.setText("ab");
		// The cursor sits between a and b. Item 4 inserts "[em_5]" there, giving "a[em_5]b" with
		// the cursor at 1+6=7 and one image span starting at 1.
		et.setSelection(1);
		ExpressionDialog d = new ExpressionDialog(h);
		d.setOnExpressionItemClickListener((p, v, pos, id, sign, file) -> et.insertExpression(sign));
		d.show();
		GridView gv = d.findViewById(R.id.gv_wll_androidbombs_dialog_expression);
		assertEquals(75, gv.getCount());
		gv.performItemClick(null, 4, 4);
		assertEquals("a[em_5]b", et.getText().toString());
		assertEquals(7, et.getSelectionStart());
		assertSpans(et.getText(), 1, R.drawable.gif_5);
		d.dismiss();
		// The dialog can be shown again after dismiss.
		d.show();
		assertTrue(d.isShowing());
		ExpressionTextView tv = new ExpressionTextView(h);
		// "[em_76]" lies past the 75 expressions and stays plain text. "[em_75]" starts at 1+7+1=9
		// and gets gif_75.
		tv.setExpressionText("x[em_76]y[em_75]");
		assertSpans((Spanned) tv.getText(), 9, R.drawable.gif_75);
	}

	private static void assertSpans(Spanned s, int start, int res) {
		// Requires exactly one ImageSpan, and reads its resource id from the private mResourceId
		// field.
		ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals(start, s.getSpanStart(spans[0]));
		assertEquals(res, (int) ReflectionHelpers.getField(spans[0], "mResourceId"));
	}
}
