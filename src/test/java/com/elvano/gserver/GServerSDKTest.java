package com.elvano.gserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elvano.gserver.entity.GSDBRole;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.utils.CustomExecutor;
import com.elvano.gserver.utils.GSDBUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.RoleServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GServerSDKTest {

	static RoleServiceStandIn service;
	static int users;
	String user;

	/** Records what a callback heard, as "ok ..." or "fail code msg". */
	static class Heard implements GServerCallBack, GSRolesCallBack, GSDeleteCallBack {
		/**
		 * Kept in call order, so one Heard can collect several calls and be compared as a list.
		 */
		final List<String> results = new ArrayList<>();
		final List<GSGameRole> roles = new ArrayList<>();

		/**
		 * A server list is recorded as its total count and its rows, printed through
		 * List.toString.
		 */
		public void onSuccess(int total, List<String> servers) {
			results.add("ok " + total + " " + servers);
		}

		/**
		 * The role objects are kept as well, so tests can inspect their fields.
		 */
		public void onSuccess(List<GSGameRole> list) {
			roles.addAll(list);
			results.add("ok " + list.size());
		}

		public void onFailure(int code, String msg) {
			results.add("fail " + code + " " + msg);
		}

		/**
		 * A delete result is recorded as the success flag, the code and the message.
		 */
		public void onComplete(boolean success, int code, String msg) {
			results.add(success + " " + code + " " + msg);
		}
	}

	@BeforeClass
	public static void startService() throws Exception {
		// s1 and s3 have cover_style 1; s1 and s2 get the hot recommendation.
		service = new RoleServiceStandIn().addGame("g1", "secret");
		service.addServer("g1", new JSONObject().put("server_id", "s1").put("cover_style", "1").put("name", "One"));
		service.addServer("g1", new JSONObject().put("server_id", "s2").put("cover_style", "0").put("name", "Two"));
		service.addServer("g1", new JSONObject().put("server_id", "s3").put("cover_style", "1").put("name", "Three"));
		service.addReco("g1", "s1", "hot").addReco("g1", "s2", "hot");
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	@Before
	public void setUp() {
		init(service.url());
		// Interval 0 lets each update upload at once unless a test changes it.
		GServerSDK.getInstance().setUpdateInterval(0);
		user = "u" + (++users);
	}

	static void init(String url) {
		// The service address is passed through this property before init, so calling init again
		// redirects later requests to the new address.
		System.setProperty("gserver.url", url);
		GServerSDK.getInstance().init("g1", "secret", "1", RuntimeEnvironment.getApplication());
	}

	/** Waits until the client's background thread has run out of work. */
	static void flush() throws Exception {
		// Each empty task finishes only after the tasks queued before it, given the single
		// background thread. Repeating it six times also covers work that queues follow-up tasks,
		// up to that depth.
		for (int i = 0; i < 6; i++) {
			CustomExecutor.getInstance().submit(() -> { }).get();
		}
	}

	/**
	 * Builds a role for the current user in g1/op1 whose name carries the level, so level 3 gives
	 * name3.
	 */
	GSGameRole role(String serverId, String roleId, int level, int vip) {
		GSGameRole role = new GSGameRole();
		role.setGameId("g1");
		role.setOpId("op1");
		role.setUserId(user);
		role.setServerId(serverId);
		role.setRoleId(roleId);
		role.setRoleName("name" + level);
		role.setRoleLevel(level);
		role.setRoleVip(vip);
		return role;
	}

	GSDBUtil db() {
		return GSDBUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void createRoleStoresAndUploads() throws Exception {
		GServerSDK.getInstance().createRole(null, 1000L, role("s1", "r1", 3, 1));
		// A role without a server id is expected to be refused, so only r1 reaches the service and
		// the local store, with create time 1000.
		GServerSDK.getInstance().createRole(null, 1000L, role(null, "r2", 3, 1));
		flush();
		List<JSONObject> held = service.roles("g1", "op1", user);
		assertEquals(1, held.size());
		assertEquals(1000, held.get(0).getLong("create_time"));
		List<GSDBRole> local = db().queryAllData("g1", "op1", user, false);
		assertEquals(1, local.size());
		// The stored row is marked legal and already uploaded.
		assertTrue(local.get(0).isLegal());
		assertTrue(local.get(0).isUpdated());
	}

	@Test
	public void updateRoleUploadsThrottledByInterval() throws Exception {
		// A negative interval, like 0, lets both updates upload, so the service ends at level 6.
		GServerSDK.getInstance().setUpdateInterval(-5);
		GServerSDK.getInstance().updateRole(null, role("s1", "r1", 5, 0));
		flush();
		GServerSDK.getInstance().updateRole(null, role("s1", "r1", 6, 0));
		flush();
		assertEquals(6, service.roles("g1", "op1", user).get(0).getInt("level"));

		// With 900 seconds, the level-7 update stays local: the store has 7, the service keeps 6,
		// and one row waits in queryUpdateData for a later upload.
		GServerSDK.getInstance().setUpdateInterval(900);
		GServerSDK.getInstance().updateRole(null, role("s1", "r1", 7, 0));
		flush();
		assertEquals(6, service.roles("g1", "op1", user).get(0).getInt("level"));
		assertEquals(7, db().queryAllData("g1", "op1", user, false).get(0).getRoleLevel());
		assertEquals(1, db().queryUpdateData("g1", "op1").size());
	}

	@Test
	public void enterGameKeepsAndSendsLoginTime() throws Exception {
		GServerSDK.getInstance().createRole(null, 1000L, role("s1", "r1", 3, 1));
		flush();
		// Login times are in seconds, so the lower bound divides milliseconds by 1000.
		long before = System.currentTimeMillis() / 1000;
		GServerSDK.getInstance().enterGame(null, role("s1", "r1", 3, 1));
		flush();
		assertTrue(db().queryAllData("g1", "op1", user, false).get(0).getLoginTime() >= before);
		assertTrue(service.roles("g1", "op1", user).get(0).getLong("login_time") >= before);
	}

	@Test
	public void queryRolesMarksLegalServersThenAnswersLocally() throws Exception {
		GServerSDK.getInstance().createRole(null, 1000L, role("s1", "r1", 3, 1));
		// s9 is not among the service's servers.
		GServerSDK.getInstance().createRole(null, 1000L, role("s9", "r9", 3, 1));
		flush();
		// With the local rows cleared, the query has to go to the service; only the role on a
		// known server comes back, with that server's info attached as JSON.
		db().clearRoles("g1", "op1", user, false, null);
		Heard heard = new Heard();
		GServerSDK.getInstance().queryGameRoles(null, "g1", "op1", "", user, "", new JSONArray(), heard);
		flush();
		assertEquals(Arrays.asList("ok 1"), heard.results);
		assertEquals("s1", heard.roles.get(0).getServerId());
		assertEquals("One", new JSONObject(heard.roles.get(0).getServerInfo()).getString("name"));

		// The repeat query is answered from local rows, so the /role/query request count does not
		// change.
		int queries = service.requests("/role/query").size();
		GServerSDK.getInstance().queryGameRoles(null, "g1", "op1", "", user, "", new JSONArray(), heard);
		flush();
		assertEquals(Arrays.asList("ok 1", "ok 1"), heard.results);
		assertEquals(queries, service.requests("/role/query").size());
	}

	@Test
	public void queryRolesOfUnknownUserGivesCodeZero() throws Exception {
		Heard heard = new Heard();
		GServerSDK.getInstance().queryGameRoles(null, "g1", "op1", "", user, "", null, heard);
		flush();
		// A user with no roles gets failure code 0.
		assertEquals(Arrays.asList("fail 0 角色数据为空"), heard.results);
	}

	@Test
	public void queryLastLoginAnswersNewestLogin() throws Exception {
		GSGameRole old = role("s1", "r1", 3, 1);
		// With login times 100 and 200, r3 is the newest and is answered first.
		old.setLoginTime(100);
		GSGameRole newest = role("s3", "r3", 3, 1);
		newest.setLoginTime(200);
		GServerSDK.getInstance().createRole(null, 1000L, old);
		GServerSDK.getInstance().createRole(null, 1000L, newest);
		flush();
		Heard heard = new Heard();
		// With a 60-second interval, the repeat query answers the same role without a new
		// /role/query request.
		GServerSDK.getInstance().setUpdateInterval(60);
		GServerSDK.getInstance().queryLastLogin(null, "g1", "op1", "", user, "", null, heard);
		flush();
		assertEquals("r3", heard.roles.get(0).getRoleId());
		int queries = service.requests("/role/query").size();
		GServerSDK.getInstance().queryLastLogin(null, "g1", "op1", "", user, "", null, heard);
		flush();
		assertEquals(Arrays.asList("ok 1", "ok 1"), heard.results);
		assertEquals(queries, service.requests("/role/query").size());
	}

	@Test
	public void queryRolesWithLocalRolesAnswersOnce() throws Exception {
		GServerSDK.getInstance().createRole(null, 1000L, role("s1", "r1", 3, 1));
		flush();
		// The service's copy is moved to another server with an empty role id; the callback must
		// still fire just once.
		service.roles("g1", "op1", user).get(0).put("server_id", "s2").put("role_id", "");
		Heard heard = new Heard();
		GServerSDK.getInstance().queryGameRoles(null, "g1", "op1", "", user, "", null, heard);
		flush();
		assertEquals(Arrays.asList("ok 1"), heard.results);
	}

	/** A role service whose appoint-server query fails: one of its servers has no id. */
	static RoleServiceStandIn failingAppointService() throws Exception {
		RoleServiceStandIn failing = new RoleServiceStandIn().addGame("g1", "secret");
		failing.addServer("g1", new JSONObject().put("name", "no id"));
		// Re-initialises the client at the failing service; the caller stops that service when
		// done.
		init(failing.url());
		return failing;
	}

	@Test
	public void queryLastLoginWithLocalRolesReportsFailedQueries() throws Exception {
		RoleServiceStandIn failing = failingAppointService();
		GServerSDK.getInstance().createRole(null, 1000L, role("s1", "r1", 3, 1));
		flush();
		GServerSDK.getInstance().setUpdateInterval(-1);
		Heard heard = new Heard();
		GServerSDK.getInstance().queryLastLogin(null, "g1", "op1", "", user, "", null, heard);
		flush();
		// The same query at an unreachable address must fail in the same way, so two -601 failures
		// are expected, one for each call.
		init("http://127.0.0.1:1");
		GServerSDK.getInstance().queryLastLogin(null, "g1", "op1", "", user, "", null, heard);
		flush();
		failing.stop();
		assertEquals(Arrays.asList("fail -601 网络出错啦", "fail -601 网络出错啦"), heard.results);
	}

	@Test
	public void deleteRoleNewAnswersOnceWhenAppointQueryFails() throws Exception {
		RoleServiceStandIn failing = failingAppointService();
		GServerSDK.getInstance().createRole(null, 1000L, role("s1", "r1", 3, 1));
		GServerSDK.getInstance().createRole(null, 1000L, role("s2", "r2", 3, 1));
		flush();
		Heard heard = new Heard();
		// Even though the appoint-server query fails, the delete is expected to report a single
		// success.
		GServerSDK.getInstance().deleteRoleNew(null, role("s1", "r1", 3, 1), heard);
		flush();
		failing.stop();
		assertEquals(Arrays.asList("true 1 success"), heard.results);
	}

	@Test
	public void deleteRoleInBothForms() throws Exception {
		GServerSDK.getInstance().createRole(null, 1000L, role("s1", "r1", 3, 1));
		GServerSDK.getInstance().createRole(null, 1000L, role("s2", "r2", 3, 1));
		GServerSDK.getInstance().createRole(null, 1000L, role("s3", "r3", 3, 1));
		flush();
		Heard heard = new Heard();
		GServerSDK.getInstance().deleteRole(null, role("s1", "r1", 3, 1), heard);
		flush();
		GServerSDK.getInstance().deleteRoleNew(null, role("s3", "r3", 3, 1), heard);
		flush();
		// Deleting r3 a second time still reports success with code 1, but with a different
		// message from the first delete.
		GServerSDK.getInstance().deleteRoleNew(null, role("s3", "r3", 3, 1), heard);
		flush();
		assertEquals(Arrays.asList("true 1 success", "true 1 success", "true 1 无数据"), heard.results);
		// Only r2 remains, both on the service and in the local store.
		assertEquals("r2", service.roles("g1", "op1", user).get(0).getString("role_id"));
		List<GSDBRole> local = db().queryAllData("g1", "op1", user, false);
		assertEquals(1, local.size());
		assertEquals("r2", local.get(0).getRoleId());
	}

	@Test
	public void deleteMapsServiceErrorCodes() throws Exception {
		Heard heard = new Heard();
		// Each service code maps to a client code: 300 to -611, 200 to -610, 900 to -613, 901 to
		// -614 and 500 to -602.
		for (int code : new int[] { 300, 200, 900, 901, 500 }) {
			service.failNextWith(code);
			GServerSDK.getInstance().deleteRole(null, role("s1", "r1", 3, 1), heard);
			flush();
		}
		assertEquals(Arrays.asList("false -611 内部服务错误", "false -610 请求参数错误", "false -613 签名错误",
				"false -614 签名超时", "false -602 请求返回错误"), heard.results);
	}

	@Test
	public void queryServersCachesAndFallsBack() throws Exception {
		Heard heard = new Heard();
		// The columns limit each server row to server_id plus the named fields, here name.
		JSONArray columns = new JSONArray().put("name");
		// Arguments 2 and 1 give the first two of the three servers, with a total of 3, as the
		// expected page shows.
		GServerSDK.getInstance().queryGameServers(null, "g1", "op1", "", 2, 1, "", heard, columns);
		flush();
		int lists = service.requests("/server/list").size();
		// The second identical call is served from the cache, with no new /server/list request.
		GServerSDK.getInstance().queryGameServers(null, "g1", "op1", "", 2, 1, "", heard, columns);
		flush();
		assertEquals(lists, service.requests("/server/list").size());

		// With the service unreachable, the reco query falls back to the cached list and gives the
		// third identical result.
		init("http://127.0.0.1:1");
		GServerSDK.getInstance().queryRecoServers(null, "g1", "op1", "", 2, 1, "0", "", heard, columns);
		flush();
		init(service.url());
		// A 401 reply answers code 0; after it, the unreachable case no longer falls back and
		// fails with -601.
		service.failNextWith(401);
		GServerSDK.getInstance().queryRecoServers(null, "g1", "op1", "", 2, 1, "0", "", heard, columns);
		flush();
		init("http://127.0.0.1:1");
		GServerSDK.getInstance().queryRecoServers(null, "g1", "op1", "", 2, 1, "0", "", heard, columns);
		flush();
		String page = "ok 3 [{\"server_id\":\"s1\",\"name\":\"One\"}, {\"server_id\":\"s2\",\"name\":\"Two\"}]";
		assertEquals(page, heard.results.get(0));
		assertEquals(page, heard.results.get(1));
		assertEquals(page, heard.results.get(2));
		assertEquals("fail 0 无数据", heard.results.get(3));
		assertTrue(heard.results.get(4).startsWith("fail -601"));
	}

	@Test
	public void recoServersMergeNewStyle() throws Exception {
		Heard heard = new Heard();
		// Arguments 0 and 1 return all three servers, and the hot mark is merged as new_style onto
		// s1 only.
		GServerSDK.getInstance().queryRecoServers(null, "g1", "op1", "", 0, 1, "0", "", heard,
				new JSONArray().put("cover_style"));
		flush();
		assertEquals("ok 3 [{\"server_id\":\"s1\",\"cover_style\":\"1\",\"new_style\":\"hot\"}, "
				+ "{\"server_id\":\"s2\",\"cover_style\":\"0\"}, {\"server_id\":\"s3\",\"cover_style\":\"1\"}]",
				heard.results.get(0));
	}

	/**
	 * Builds a stored-role row for role r1 of the current user on the given server.
	 */
	GSDBRole row(String serverId, int level, int vip, String name) {
		GSDBRole row = new GSDBRole();
		row.setGameId("g1");
		row.setOpId("op1");
		row.setUserId(user);
		row.setServerId(serverId);
		row.setRoleId("r1");
		row.setRoleLevel(level);
		row.setRoleVip(vip);
		row.setRoleName(name);
		return row;
	}

	@Test
	public void storedRolesOnlyRiseStayLegalAndCreatedRowsSurviveClear() throws Exception {
		// The second save has a higher level, a lower vip and a new name; the store keeps level
		// 35, vip 2 and the name old, and the row stays legal.
		db().saveOrUpdate(row("s1", 30, 2, "old"), true);
		flush();
		db().saveOrUpdate(row("s1", 35, 1, "new"), false);
		flush();
		GSDBRole stored = db().queryAllData("g1", "op1", user, false).get(0);
		assertEquals(35, stored.getRoleLevel());
		assertEquals(2, stored.getRoleVip());
		assertEquals("old", stored.getRoleName());
		assertTrue(stored.isLegal());

		GSDBRole created = row("s2", 1, 0, "created");
		// A row marked as created survives clearRoles, while the other row is removed.
		created.setCreated(true);
		db().saveOrUpdate(created, false);
		flush();
		db().clearRoles("g1", "op1", user, false, null);
		List<GSDBRole> left = db().queryAllData("g1", "op1", user, false);
		assertEquals(1, left.size());
		assertEquals("s2", left.get(0).getServerId());
	}
}
