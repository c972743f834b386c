/*
 * Drives MainActivity under Robolectric against a local HTTP server loaded from data.json,
 * covering pages and titles, the notice banner, car selection, location tracking, push handling,
 * intents, scan results, permission answers and the back key. setUp gives each test a fresh
 * server, logged-in user 1001 and granted location permissions; tests then edit server.data or
 * prefs to steer the activity down other branches. Replies come from real background threads, so
 * waitFor mixes real sleeps with main-looper idling. Server hit counts and the recorded
 * LocationOpenApi calls show what the activity sent.
 */
package com.velbero.lahuowangs.Ui;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.velbero.lahuowangs.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Waybill number used in the intents and expected in the tracking and report records.
	 */
	private static final String ORDER = "YD20261201001";
	/**
	 * Both location permissions: setUp grants them, and the permission test denies and re-grants
	 * them.
	 */
	private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
	private AppServer server;
	/**
	 * Login preferences the activity reads userID from and writes car and location data to.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		server = new AppServer("stubs/server/data.json");
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("lhw.login", Context.MODE_PRIVATE);
		prefs.edit().putString("userID", "1001").commit();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
		// LocationOpenApi keeps static started and sent records, so they are emptied here or
		// earlier tests would leak into later ones.
		LocationOpenApi.started.clear();
		LocationOpenApi.sent.clear();
	}

	@After
	public void tearDown() {
		// Stops the server so the next test's server can take the fixed port in BASE_URL.
		server.stop();
	}

	/**
	 * setup() runs create, start, postCreate, resume and visible, so the requests made at startup
	 * are already queued when this returns.
	 */
	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Polls up to 200 times at 25 ms, about five seconds, idling the main looper each round so
	 * Volley callbacks get delivered; the final assert fails the test if the condition never held.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Requests the server has counted for a path, or zero if there were none.
	 */
	private int hits(String path) {
		return server.hits.getOrDefault(path, 0);
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_titlecommon_title)).getText().toString();
	}

	/**
	 * Action of the newest broadcast the application sent; throws if nothing was sent.
	 */
	private static String lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1).getAction();
	}

	private static LocationManager locationManager() {
		// The same system service the LocationClient stub registers with, so its shadow exposes
		// the stub's update requests.
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void startBindsFourPagesToTheRadioBarAndTitles() {
		MainActivity activity = start();
		ViewPager pager = activity.findViewById(R.id.viewpager);
		RadioGroup radio = activity.findViewById(R.id.radiogroup);
		View message = activity.findViewById(R.id.llayout_titlecommon_message);
		assertEquals("找货", title(activity));
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals(4, pager.getAdapter().getCount());
		// The status bar is expected to take the red theme colour.
		assertEquals(activity.getColor(R.color.red), activity.getWindow().getStatusBarColor());

		String[] titles = {"找货", "运单", "油气", "我的"};
		// Visits pages 1, 2, 3 and back to 0, so every radio button is clicked and page 0 is
		// reached by switching, not only by default.
		for (int page : new int[] {1, 2, 3, 0}) {
			radio.getChildAt(page).performClick();
			assertEquals(page, pager.getCurrentItem());
			assertEquals(titles[page], title(activity));
			// Selecting the order page broadcasts action.createdOrders and hides the message
			// button; visibility is not checked on the other pages.
			if (page == 1) {
				assertEquals("action.createdOrders", lastBroadcast());
				assertEquals(View.GONE, message.getVisibility());
			}
		}
	}

	@Test
	public void noticeBannerShowsTheLatestNoticeOrHides() throws Exception {
		MainActivity activity = start();
		TextView notice = activity.findViewById(R.id.tv_main_top);
		View banner = activity.findViewById(R.id.rlayout_main_top);
		// The notice arrives from the server asynchronously, so the test waits for non-empty text.
		waitFor(() -> notice.getText().length() > 0);
		assertEquals("春节期间平台照常接单，请各位司机注意行车安全", notice.getText().toString());
		assertEquals(View.VISIBLE, banner.getVisibility());
		activity.findViewById(R.id.img_main_close).performClick();
		assertEquals(View.GONE, banner.getVisibility());

		// With the first notice removed, a fresh activity is expected to hide the banner once its
		// reply arrives.
		server.data.getAsJsonArray("notices").remove(0);
		View emptyBanner = start().findViewById(R.id.rlayout_main_top);
		waitFor(() -> emptyBanner.getVisibility() == View.GONE);
	}

	@Test
	public void myCarsSavesTheAuthenticatedCarInUse() throws Exception {
		start();
		// Waits for renzhengcar only; the car id, plate and model are expected to have been
		// written by then too.
		waitFor(() -> prefs.contains("renzhengcar"));
		assertEquals("301", prefs.getString("renzhengcar", null));
		assertEquals("C100", prefs.getString("carId", null));
		assertEquals("京A12345", prefs.getString("licencePlate", null));
		assertEquals("厢式货车", prefs.getString("carmodels", null));
	}

	@Test
	public void locationStartsAtOnceWithPermissionsAndKeepsOneClient() throws Exception {
		// Only create() runs here, so this network-provider request comes from creation itself
		// while permissions are held.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		assertEquals(1, shadowOf(locationManager()).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
		// After start, resume, pause and resume, the network request is gone and exactly one GPS
		// request remains: the client is reconfigured, not duplicated.
		controller.start().resume().pause().resume();
		assertTrue(shadowOf(locationManager()).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
		assertEquals(1, shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).size());
		// This lifecycle is expected to produce three car/myCars requests in all.
		waitFor(() -> hits("car/myCars") == 3);
		controller.pause().stop().destroy();
		// Destroying the activity must remove the GPS updates.
		assertTrue(shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void locationStartsAfterThePermissionAnswer() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
		MainActivity activity = start();
		// Without permissions the activity asks for them with request code 1.
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		// A denial still lets car/myCars be called twice but starts no GPS updates.
		activity.onRequestPermissionsResult(1, LOCATION, new int[] {PERMISSION_DENIED, PERMISSION_DENIED});
		waitFor(() -> hits("car/myCars") == 2);
		assertTrue(shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
		// Answering with grants starts GPS at once, without any new lifecycle event.
		activity.onRequestPermissionsResult(1, LOCATION, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
		assertEquals(1, shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).size());
	}

	/**
	 * Replaces Geocoder so the province depends on latitude alone: above 35 gives 北京市, otherwise
	 * 上海市; for example 39.9 gives 北京市 and 31.2 gives 上海市.
	 */
	@Implements(Geocoder.class)
	public static class ProvinceGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea(latitude > 35 ? "北京市" : "上海市");
			return Collections.singletonList(address);
		}
	}

	/**
	 * Feeds one GPS fix to the shadow LocationManager, which hands it to the LocationClient stub,
	 * and idles the looper so the activity has handled it on return.
	 */
	private static void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf(locationManager()).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	@Config(shadows = ProvinceGeocoder.class)
	public void locationFixIsStoredAndSendsOneLoadingAndUnloadingReport() throws Exception {
		MainActivity activity = start();
		// grabid 4 with an order id is expected to make the next fix the loading point for that
		// order, and grabid 5 the unloading point.
		activity.onNewIntent(new Intent().putExtra("grabid", 4).putExtra("orderid", ORDER));
		fix(39.9, 116.4);
		// The coordinates are stored as floats, hence the 1e-4 tolerance.
		assertEquals(39.9f, prefs.getFloat("latitude", 0), 1e-4);
		assertEquals(116.4f, prefs.getFloat("longitude", 0), 1e-4);
		assertEquals("北京市", prefs.getString("province", null));

		activity.onNewIntent(new Intent().putExtra("grabid", 5).putExtra("orderid", ORDER));
		fix(31.2, 121.5);
		assertEquals("上海市", prefs.getString("province", null));
		JsonObject order = server.data.getAsJsonArray("orders").get(0).getAsJsonObject();
		// The server records both reports on the first order, with coordinates as lat,lng strings;
		// both are awaited before any check.
		waitFor(() -> order.has("tspspUnloadCoordinate") && order.has("tspspLoadCoordinate"));
		assertEquals("39.9,116.4", order.get("tspspLoadCoordinate").getAsString());
		assertEquals("31.2,121.5", order.get("tspspUnloadCoordinate").getAsString());
		// The loading time must look like yyyy-MM-dd HH:mm:ss.
		assertTrue(order.get("tspspLoadingTime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Only one loading report although two fixes arrived, and still a single GPS request.
		assertEquals(1, hits("order/tspspLoading"));
		assertEquals(1, shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).size());
	}

	@Test
	public void trackedOrderRestartsItsWaybillThenSends() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// On startup the activity is expected to restart tracking for ORDER, passing the driver
		// name and the start and end points.
		waitFor(() -> LocationOpenApi.started.containsKey(ORDER));
		ShippingNoteInfo info = LocationOpenApi.started.get(ORDER);
		assertEquals("张建国", info.getDriverName());
		assertEquals(39.5, info.getStartLatitude(), 1e-6);
		assertEquals(116.25, info.getStartLongitude(), 1e-6);
		assertEquals(31.25, info.getEndLatitude(), 1e-6);
		assertEquals(121.5, info.getEndLongitude(), 1e-6);
		// Nothing is sent right after startup; a pause followed by a resume is what triggers the
		// send.
		assertTrue(LocationOpenApi.sent.isEmpty());

		controller.pause().resume();
		waitFor(() -> LocationOpenApi.sent.contains(ORDER));
	}

	@Test
	public void driverCheckLeadsWhereTheCertificationCodeSays() throws Exception {
		prefs.edit().putString("email", "2").commit();
		// users and screens are parallel arrays: 1001 opens CarMessageActivity, while 1002 and
		// 1004 open DriverInfoActivity.
		String[] users = {"1001", "1002", "1004"};
		Class<?>[] screens = {CarMessageActivity.class, DriverInfoActivity.class, DriverInfoActivity.class};
		for (int i = 0; i < users.length; i++) {
			prefs.edit().putString("userID", users[i]).commit();
			MainActivity activity = start();
			// Each start shows the user-info dialog; its right button begins the check.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_userinfo_right).performClick();
			waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// For user 1004 the intent also carries code 2 and the raw reply, which contains 305.
			if (i == 2) {
				assertEquals(2, intent.getIntExtra("code", 0));
				assertTrue(intent.getStringExtra("data").contains("\"305\""));
			}
		}

		// User 1003 gets a wait toast; turning faceCheck off, then stopping the server, produce
		// the other two toasts.
		assertToastAfterClick("1003", "请等待司机认证通过！");
		server.data.getAsJsonObject("faceCheck").addProperty("on", false);
		assertToastAfterClick("1001", "人脸核验暂未开放");
		// With the server stopped the request fails, which the activity reports as a connection
		// error.
		server.stop();
		assertToastAfterClick("1001", "连接失败,请重试");
	}

	private void assertToastAfterClick(String user, String toast) throws Exception {
		prefs.edit().putString("userID", user).commit();
		start();
		// Reset after start, so a toast shown during startup cannot satisfy the wait.
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_userinfo_right).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Builds a notification UMessage whose text and ticker are the given text, with a fixed
	 * msg_id, display_type and title.
	 */
	private static UMessage push(String text) throws Exception {
		return new UMessage(new JSONObject().put("msg_id", "m1").put("display_type", "notification")
				.put("body", new JSONObject().put("text", text).put("title", "拉货").put("ticker", text)));
	}

	@Test
	public void pushMessagesSpeakSwitchPageAndBroadcast() throws Exception {
		MainActivity activity = start();
		ViewPager pager = activity.findViewById(R.id.viewpager);
		// Uses the handler the activity registered on PushAgent, so these calls exercise the
		// activity's own message handling.
		UmengMessageHandler handler = (UmengMessageHandler) PushAgent.getInstance(activity).getMessageHandler();

		// Parallel arrays: a message ending in LHW plus a code broadcasts the matching action;
		// every code except 07 moves the pager to page 1, while 07 moves it to page 0.
		String[] codes = {"01", "02", "03", "04", "05", "07"};
		String[] actions = {"action.grab", "action.refreshOrders", "action.LoadingOrders", "action.unloadingOrders", "action.AssessOrders", "action.RefreshGoods"};
		for (int i = 0; i < codes.length; i++) {
			handler.dealWithNotificationMessage(activity, push("您有新的运单消息LHW" + codes[i]));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(actions[i], lastBroadcast());
			assertEquals(codes[i].equals("07") ? 0 : 1, pager.getCurrentItem());
		}
		// Speech waits for TextToSpeech init; after SUCCESS the last code message is expected to
		// be spoken without its LHW suffix.
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("您有新的运单消息", tts.getLastSpokenText());
		// A message with no code is spoken exactly as sent.
		handler.dealWithNotificationMessage(activity, push("货源已更新"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("货源已更新", tts.getLastSpokenText());

		// isVoice 2 silences speech, as the unchanged last text shows; LHW00 logs out, clearing
		// every pref except deviceToken and opening LoginActivity in a new, cleared task.
		prefs.edit().putString("isVoice", "2").putString("deviceToken", "token-1").commit();
		handler.dealWithNotificationMessage(activity, push("请重新登录LHW00"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("货源已更新", tts.getLastSpokenText());
		assertEquals(Collections.singletonMap("deviceToken", "token-1"), prefs.getAll());
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void intentsSwitchPagesGrabOrLogOut() {
		MainActivity activity = start();
		ViewPager pager = activity.findViewById(R.id.viewpager);
		// An intent without grabid changes neither the page nor starts anything.
		activity.onNewIntent(new Intent());
		assertEquals(0, pager.getCurrentItem());
		assertEquals(null, shadowOf(activity).peekNextStartedActivity());

		// grabid 1 switches to page 1 only after a posted delay, which 100 ms of looper time
		// covers.
		activity.onNewIntent(new Intent().putExtra("grabid", 1));
		assertEquals(0, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, pager.getCurrentItem());
		assertEquals("action.grab", lastBroadcast());

		// grabid 2 switches at once to page 3 and its title.
		activity.onNewIntent(new Intent().putExtra("grabid", 2));
		assertEquals(3, pager.getCurrentItem());
		assertEquals("我的", title(activity));

		prefs.edit().putString("deviceToken", "token-1").commit();
		// grabid 3 logs out the same way as the LHW00 push.
		activity.onNewIntent(new Intent().putExtra("grabid", 3));
		assertEquals(Collections.singletonMap("deviceToken", "token-1"), prefs.getAll());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void scanResultOpensPaymentOrGoods() {
		MainActivity activity = start();
		// Result for request code 18888: this payment-style code goes to YqPayActivity as extra
		// code, and the next one goes to GoodsDetailsActivity as id with type 0.
		activity.onActivityResult(18888, Activity.RESULT_OK, new Intent().putExtra("codedContent", "ZLYQXF-0042"));
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(YqPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("ZLYQXF-0042", pay.getStringExtra("code"));

		activity.onActivityResult(18888, Activity.RESULT_OK, new Intent().putExtra("codedContent", "G20261218"));
		Intent goods = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("G20261218", goods.getStringExtra("id"));
		assertEquals("0", goods.getStringExtra("type"));
	}

	@Test
	public void permissionAnswersClickTheMessageButtonOrToast() {
		MainActivity activity = start();
		View message = activity.findViewById(R.id.llayout_titlecommon_message);
		// The real listener is checked, then replaced with a counter, so a granted answer shows up
		// as a performClick on the message button.
		assertTrue(message.hasOnClickListeners());
		int[] clicks = {0};
		message.setOnClickListener(v -> clicks[0]++);
		String[] toasts = {"未开启拍照权限,请手动到设置去开启权限", "请开启存储权限,请手动到设置去开启权限", "未开启存储权限,请手动到设置去开启权限"};
		// For request codes 200, 202 and 203, a grant clicks the message button once and a denial
		// shows the toast at the same index.
		int[] codes = {200, 202, 203};
		for (int i = 0; i < codes.length; i++) {
			activity.onRequestPermissionsResult(codes[i], new String[] {"p"}, new int[] {PERMISSION_GRANTED});
			assertEquals(i + 1, clicks[0]);
			activity.onRequestPermissionsResult(codes[i], new String[] {"p"}, new int[] {PERMISSION_DENIED});
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void fontScaleStaysDefaultAndBackKeyAsksTwice() {
		// The activity is expected to reset a 1.3 font scale to 1.0.
		RuntimeEnvironment.setFontScale(1.3f);
		MainActivity activity = start();
		assertEquals(1.0f, activity.getResources().getConfiguration().fontScale, 0);
		// The first back key-up is consumed and only shows a toast; the activity keeps running.
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
