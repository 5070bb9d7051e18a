/*
 * Exercises HttpRequestSender and HttpThread against a loopback HttpServer that is started before
 * and stopped after each test. The handler records the method, query and body in got, sleeps delay
 * ms and answers with whatever reply holds. Listener L records success as info plus request id and
 * failure as status plus info in last. await polls last or the latest toast while idling the main
 * looper, where the callbacks run. Tests set reply before calling execute().
 */
package tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tools.dao.BaseHttpReqListenerImpl;
import tools.entity.BaseListDataToken;
import tools.entity.HttpRequestSender;
import tools.thread.HttpThread;
import tools.thread.HttpThread.HttpMode;
import tools.util.HttpUtil;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
	/**
	 * Only fields that are set are expected in a request; the null note and img must not appear,
	 * while an unset int age is sent as 0 elsewhere.
	 */
	public static class Item {
		public String name, note;
		public int age;
		public File img;
	}

	/**
	 * Fills name "n" and age 5, and the success callback receives info "ok", so last becomes "ok3"
	 * for request id 3.
	 */
	static final String OK = "{\"status\":200,\"info\":\"ok\",\"data\":{\"name\":\"n\",\"age\":5}}";
	Application app = RuntimeEnvironment.getApplication();
	HttpServer srv;
	String url, reply, got, last;
	int delay;

	class L extends BaseHttpReqListenerImpl {
		L() {
			super(app);
		}

		public void httpResponseDataSuccess(Object o, String i, int id) {
			last = i + id;
		}

		public void httpResponseFailInfo(int s, String i, int id) {
			last = s + i;
			// Calls the base handler, which still shows the toast that the failure cases wait on.
			super.httpResponseFailInfo(s, i, id);
		}
	}

	@Before
	public void serve() throws Exception {
		srv = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		srv.createContext("/", x -> {
			Scanner in = new Scanner(x.getRequestBody(), "UTF-8").useDelimiter("\\A");
			// Query and body are decoded together so a test can match a field whether it came as a
			// GET parameter or a POST body, e.g. "name=张 三" after decoding.
			got = x.getRequestMethod() + " " + URLDecoder.decode(x.getRequestURI().getRawQuery() + " " + (in.hasNext() ? in.next() : ""), "UTF-8");
			try {
				// The delay lets a test hold the reply past the request timeout.
				Thread.sleep(delay);
			} catch (InterruptedException e) {
			}
			byte[] b = reply.getBytes("UTF-8");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		srv.start();
		url = "http://127.0.0.1:" + srv.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		srv.stop(0);
	}

	void await(Callable<Boolean> c) throws Exception {
		// Polls for up to 15 s, idling the main looper each pass so callbacks posted by the worker
		// thread run.
		for (long end = System.currentTimeMillis() + 15000; !c.call(); Thread.sleep(20)) {
			assertTrue(System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	<T> HttpRequestSender<T> send(Object req, T res, HttpMode mode) {
		last = null;
		HttpRequestSender<T> s = new HttpRequestSender<T>(app);
		// Uses request id 3, and the listener is attached to the value executeNormalHttpRequest
		// returns, before the caller runs execute().
		s.executeNormalHttpRequest(false, req, res, url, 3, mode).setOnHttpResponseListener(new L());
		return s;
	}

	@Test
	public void getAndPostSendSetFieldsAndFillEntity() throws Exception {
		for (HttpMode m : new HttpMode[] { HttpMode.HTTP_GET, HttpMode.HTTP_POST }) {
			reply = OK;
			Item q = new Item();
			q.name = "张 三";
			q.age = 7;
			HttpRequestSender<Item> s = send(q, new Item(), m);
			s.execute();
			await(() -> last != null);
			assertEquals("ok3", last);
			assertEquals("n5", s.getResponseData().name + s.getResponseData().age);
			assertTrue(got, got.startsWith(m == HttpMode.HTTP_GET ? "GET" : "POST") && got.contains("name=张 三") && got.contains("age=7"));
			assertFalse(got, got.contains("note") || got.contains("img"));
		}
	}

	@Test
	public void failedRepliesReachTheirCallbacks() throws Exception {
		// Each row gives a reply, the toast expected and the value last should then hold. A
		// missing or non-integer status only toasts. Status 404 reaches httpResponseFailInfo,
		// giving "404gone". Status 200 without data toasts NO_DATA_BUT_SUCCESS_ALERT and reaches
		// neither callback.
		String[][] cases = { { "{\"info\":\"x\"}", "app:status不存在", null }, { "{\"status\":\"ok\"}", "app:非整型status", null },
				{ "{\"status\":404,\"info\":\"gone\"}", "gone", "404gone" }, { "{\"status\":200,\"info\":\"i\"}", HttpThread.NO_DATA_BUT_SUCCESS_ALERT, null } };
		for (String[] c : cases) {
			reply = c[0];
			send(new HashMap<String, String>(), new Item(), HttpMode.HTTP_GET).execute();
			await(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(c[2], last);
		}
		// A null request object is refused with a toast before anything is sent.
		send(null, new Item(), HttpMode.HTTP_GET).execute();
		await(() -> "app:请求参数requestObj为空".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void silentServerEndsAsNetworkFailure() throws Exception {
		// a reply later than the request timeout: the timeout's failure stays the only outcome
		reply = OK;
		delay = 1000;
		HttpRequestSender<Item> s = send(new HashMap<String, String>(), new Item(), HttpMode.HTTP_GET);
		// Lowers the private requestTimeout of the sender's thread to 100 ms, so the 1000 ms reply
		// arrives too late.
		ReflectionHelpers.setField(ReflectionHelpers.getField(s, "httpThread"), "requestTimeout", 100);
		s.execute();
		await(() -> "网络异常请重新再试".equals(ShadowToast.getTextOfLatestToast()));
		// Waits past the delayed reply and idles the looper to show that the late answer never
		// reaches the success callback.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(last);
		ShadowToast.reset();
		// This socket never accepts, so the connection waits in the backlog with no reply until
		// the request gives up with the same toast.
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
			send(new HashMap<String, String>(), new Item(), HttpMode.HTTP_POST).execute();
			await(() -> "网络异常请重新再试".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void pagedListReplyBecomesObjects() throws Exception {
		reply = "{\"status\":200,\"data\":{\"list\":[{\"name\":\"a\",\"age\":1},{\"name\":\"b\"}]}}";
		HttpRequestSender<BaseListDataToken<Item>> s = send(new HashMap<String, String>(), new BaseListDataToken<Item>(), HttpMode.HTTP_GET);
		// The page parameter is named "p" here. With null for its name, the lines parameter is
		// sent as "lines", as the request check shows.
		s.setPage(2, "p");
		s.setLines(10, null);
		s.execute();
		await(() -> last != null);
		assertTrue(got, got.contains("p=2") && got.contains("lines=10"));
		java.util.List<Item> l = s.getResponseData().getList(new Item());
		// The second entry has no age, so it reads 0.
		assertEquals("a1 b0", l.get(0).name + l.get(0).age + " " + l.get(1).name + l.get(1).age);
	}

	@Test
	public void multipartUploadSendsFieldsAndFiles() throws Exception {
		reply = OK;
		Item u = new Item();
		u.name = "hi";
		u.img = File.createTempFile("upl", ".txt");
		try (FileWriter w = new FileWriter(u.img)) {
			w.write("filedata");
		}
		HttpRequestSender<Item> s = new HttpRequestSender<Item>(app);
		// Uses request id 4. The "img" field is sent as a file part named img0 with the temp
		// file's name, while name goes as a plain form part.
		s.executeFileListHttpRequest(false, u, new Item(), url, 4, null, HttpUtil.UploadFileMode.Increase, Arrays.asList("img"))
				.setOnHttpResponseListener(new L());
		s.execute();
		await(() -> last != null);
		assertEquals("ok4n5", last + s.getResponseData().name + s.getResponseData().age);
		assertTrue(got, got.startsWith("POST") && got.contains("name=\"name\"\r\n\r\nhi\r\n")
				&& got.contains("name=\"img0\"; filename=\"" + u.img.getName() + "\"") && got.contains("filedata"));
	}
}
