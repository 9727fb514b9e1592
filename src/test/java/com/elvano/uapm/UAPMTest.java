/*
 * Drives the UAPM monitor end to end under Robolectric, against local services for config,
 * collection and object storage. Each test starts from init, which waits for the config fetch to
 * settle, and from setUserId, because loadLevel returns an empty id without a user. Level tests
 * follow loadLevel, frames, levelFinished and Report.reportUAPM. They then check the config files
 * under the root path, the zip in the bucket and the JSON posted to the collector. UAPM state is
 * shared across tests, so tests that change it restore it.
 */
package com.elvano.uapm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Process;

import com.elvano.uapm.internal.cpu.Cpu;
import com.elvano.uapm.internal.pss.ProcessUtils;
import com.elvano.uapm.internal.report.Report;
import com.elvano.uapm.utils.BCoreLog;
import com.elvano.uapm.utils.ConfigBean;
import com.elvano.uapm.utils.InitBean;
import com.elvano.uapm.utils.MD5Utils;
import com.elvano.uapm.utils.YZFileUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubs.LogControlProviderStandIn;
import stubs.OssStandIn;
import stubs.UAPMServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UAPMTest {

	static OssStandIn oss;
	static UAPMServiceStandIn service;
	Application app;

	@BeforeClass
	public static void startServices() {
		oss = new OssStandIn();
		service = new UAPMServiceStandIn("app1", "key1", oss);
		// The service URL goes into the uapm.url property once for the class, before any init
		// runs.
		System.setProperty("uapm.url", service.url());
	}

	@AfterClass
	public static void stopServices() {
		oss.stop();
		service.stop();
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Tests change these reply settings, so each test starts again with an open monitor and a
		// collector reply of code 0.
		service.isOpen = 1;
		service.collectReply = "{\"code\":0}";
		init("key1");
		UAPM.setUserId("u1");
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 300 times at 20 ms, about six seconds, then asserts once more so a timeout
		// fails instead of passing silently.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Inits as the game does and waits for the config fetch, with its retries, to end. */
	void init(String appKey) throws Exception {
		ConfigBean before = UAPM.getConfig();
		InitBean initBefore = UAPM.getInitBean();
		int requests = service.configRequests.size();
		UAPM.initContext(app);
		UAPM.init("app1", appKey, "game1", 0, "vendor", "renderer", "3.2");
		// Init has settled when a new config arrived and, unless the monitor is closed, a new
		// InitBean too; otherwise it ends after four more config requests, the count a wrong key
		// uses up.
		waitFor(() -> UAPM.getConfig() != before
				&& (UAPM.getConfig().getIsOpen() == 0 || UAPM.getInitBean() != initBefore)
				|| service.configRequests.size() == requests + 4);
		Thread.sleep(50);
	}

	String root() {
		return UAPM.getRootPath();
	}

	File configFile(String sid) {
		// Level configs are named by the MD5 hex of the user id u1, an underscore, then the level
		// id.
		return new File(root() + "configs/" + MD5Utils.md5Hex("u1") + "_" + sid);
	}

	@Test
	public void initFetchesConfigAndRetriesFailures() throws Exception {
		// One server error and one failure cost a retry each, so the fetch takes three requests
		// and still yields the bucket name.
		service.serverErrors = 1;
		service.failures = 1;
		int requests = service.configRequests.size();
		ConfigBean before = UAPM.getConfig();
		init("key1");
		assertNotSame(before, UAPM.getConfig());
		assertEquals(3, service.configRequests.size() - requests);
		assertEquals("uapm-bucket", UAPM.getConfig().getmBucketName());
	}

	@Test
	public void closedMonitorDropsSetters() throws Exception {
		service.isOpen = 0;
		init("key1");
		UAPM.setUserId("u2");
		UAPM.setGlobalQuality(7);
		// With isOpen 0 the setters are dropped, so the user id stays u1 and loadLevel gives an
		// empty id.
		assertEquals("u1", UAPM.userId);
		assertEquals("", UAPM.loadLevel("scene"));
		// Re-opening puts back the open state the other tests expect.
		service.isOpen = 1;
		init("key1");
	}

	@Test
	public void wrongSignGetsNoConfig() throws Exception {
		ConfigBean before = UAPM.getConfig();
		int requests = service.configRequests.size();
		init("wrong-key");
		// A wrong key spends all four requests and keeps the old config object.
		assertEquals(4, service.configRequests.size() - requests);
		assertTrue(before == UAPM.getConfig());
	}

	@Test
	public void loadLevelWritesConfigWithQuality() throws Exception {
		UAPM.setGlobalQuality(3);
		String sid = UAPM.loadLevel("scene1");
		// Level ids are 32 lowercase hex characters.
		assertTrue(sid.matches("[0-9a-f]{32}"));
		waitFor(() -> configFile(sid).isFile());
		JSONObject config = new JSONObject(YZFileUtils.readFileContent(configFile(sid)));
		assertEquals(3, config.getInt("quality"));
		assertEquals("scene1", config.getString("scene_name"));
		// The quality passed here, 5, is what scene2's file records, not the global 3.
		String other = UAPM.loadLevelAndQuality("scene2", 5);
		waitFor(() -> configFile(other).isFile());
		assertEquals(5, new JSONObject(YZFileUtils.readFileContent(configFile(other))).getInt("quality"));
		UAPM.levelFinished();
	}

	@Test
	public void loadLevelBeforeUserIdCollectsNothing() throws Exception {
		UAPM.setUserId("");
		assertEquals("", UAPM.loadLevel("scene"));
		// Without a user id the monitor never starts working.
		assertFalse(UAPM.getMonitor().isWork);
	}

	@Test
	public void framesMakeRecordsAndLevelIsReportedAndUploaded() throws Exception {
		String sid = UAPM.loadLevel("battle");
		UAPM.loadLevelComplete();
		for (int i = 0; i < 90; i++) {
			UAPM.UAPMUpdate(16);
			// One 220 ms gap among 16 ms frames puts a slow stretch into the recorded data.
			Thread.sleep(i == 40 ? 220 : 16);
		}
		UAPM.levelFinished();
		// Object keys are the bucket, the MD5 hex of the user id, then the level id with .zip.
		String key = "uapm-bucket/" + MD5Utils.md5Hex("u1") + "/" + sid + ".zip";
		// Upload and the final post are not immediate, so reportUAPM is triggered again every half
		// second, up to 20 times, until both have happened.
		for (int i = 0; i < 20 && !(oss.objects.containsKey(key) && finalConfig(sid) != null); i++) {
			Thread.sleep(500);
			Report.instance().reportUAPM();
		}
		assertTrue(oss.objects.containsKey(key));
		List<String> entries = new ArrayList<>();
		String fps = "";
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(oss.objects.get(key)))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				entries.add(entry.getName());
				if (entry.getName().endsWith("/fps")) {
					fps = new String(zip.readAllBytes());
				}
			}
		}
		String folder = MD5Utils.md5Hex("u1") + "_" + sid;
		assertTrue(entries.toString(), entries.contains(folder + "/fps") && entries.contains(folder + "/frame"));
		// The fps entry is a run of records, each two numbers and a digit 0 to 2 joined by
		// underscores and ended by a pipe.
		assertTrue(fps, fps.matches("(\\d+_\\d+_[012]\\|)+"));
		// Once reported, the level's monitor folder and config file are deleted.
		waitFor(() -> !new File(root() + "monitor/" + folder).exists() && !configFile(sid).exists());
		JSONObject config = finalConfig(sid);
		assertTrue(service.collected.toString(), config.has("level_load_time"));
		assertTrue(config.getInt("max_fps") > 0);
	}

	/** The level's config as posted once the level finished. */
	static JSONObject finalConfig(String sid) {
		for (JSONArray posted : service.collected) {
			for (int i = 0; i < posted.length(); i++) {
				JSONObject config = posted.optJSONObject(i);
				// Only a post with this level id and level_complete_time counts, which tells the
				// final config apart from earlier posts of the same level.
				if (sid.equals(config.optString("level_id")) && config.has("level_complete_time")) {
					return config;
				}
			}
		}
		return null;
	}

	@Test
	public void collectorReplyThatIsNotJsonKeepsFiles() throws Exception {
		// A collector reply that is not JSON leaves the config on disk, and the next report with a
		// JSON reply deletes it.
		service.collectReply = "busy";
		String sid = UAPM.loadLevel("scene");
		waitFor(() -> configFile(sid).isFile());
		int posts = service.collected.size();
		UAPM.levelFinished();
		waitFor(() -> service.collected.size() > posts);
		Thread.sleep(200);
		assertTrue(configFile(sid).isFile());
		service.collectReply = "{\"code\":0}";
		Report.instance().reportUAPM();
		waitFor(() -> !configFile(sid).exists());
	}

	@Test
	public void reportSkipsTheCurrentLevel() throws Exception {
		String sid = UAPM.loadLevel("current");
		waitFor(() -> configFile(sid).isFile());
		File old = configFile("finished");
		// A config written by hand for a level that is not current is reported and deleted, while
		// the current level's file stays.
		YZFileUtils.write(new JSONObject().put("level_id", "finished").toString(), old);
		Report.instance().reportUAPM();
		waitFor(() -> !old.exists());
		assertTrue(configFile(sid).isFile());
		UAPM.levelFinished();
	}

	@Test
	public void levelEndsByItselfAfterFiveMinutes() throws Exception {
		UAPM.loadLevel("long");
		assertTrue(UAPM.getMonitor().isWork);
		// Idling the main looper past five minutes lets the level finish without a levelFinished
		// call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1));
		assertFalse(UAPM.getMonitor().isWork);
	}

	@Test
	public void baseReportOneSecondAfterInit() throws Exception {
		// The base report, tagged collect_uapm_info with the user id as pre_account, is posted one
		// second after init.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> {
			for (JSONArray posted : service.collected) {
				if ("collect_uapm_info".equals(posted.optJSONObject(0).optString("tag"))
						&& "u1".equals(posted.optJSONObject(0).optString("pre_account"))) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void cpuWorkLogsDetails() throws Exception {
		Cpu.instance().work();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> !ShadowLog.getLogsForTag("===").isEmpty());
		String line = ShadowLog.getLogsForTag("===").get(0).msg;
		// The log line under tag === starts with max: and names the core count that
		// CpuUsage.getNumCores gives.
		assertTrue(line, line.startsWith("max:") && line.contains("coreCount:" + CpuUsageCores.count()));
	}

	static class CpuUsageCores {
		static int count() {
			return com.elvano.uapm.internal.cpu.CpuUsage.getNumCores();
		}
	}

	@Test
	public void processUtilsKnowThisProcess() {
		assertEquals(Process.myPid(), ProcessUtils.getCurrentPid());
		assertEquals(Process.myUid(), ProcessUtils.getCurrentUid());
		assertEquals(app.getPackageName(), ProcessUtils.myProcessName(app));
		assertTrue(ProcessUtils.isMainProcess(app));
	}

	@Test
	public void logControlFromProviderOpensDebugLogs() {
		ShadowLog.clear();
		// With the provider registered before initClientLog, BCoreLog.d output reaches the log.
		Robolectric.setupContentProvider(LogControlProviderStandIn.class, LogControlProviderStandIn.AUTHORITY);
		BCoreLog.initClientLog(app);
		BCoreLog.d("opened");
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			logged |= "opened".equals(item.msg);
		}
		assertTrue(logged);
	}
}
