/*
 * Robolectric tests of the xsdk role and server functions, reached through MelleRel.invokeString
 * against a Host. The Host's role service holds two servers for game 1001 and a hot recommendation
 * on s1. Each test takes a fresh user id from a static counter, so stored roles do not carry over
 * between tests. setUp sets the update interval to 0 seconds, so each updateRole uploads at once.
 * call() flushes the host after each invocation, and heard() reads back the newest JSON result
 * that the game got for a function.
 */
package com.elvano.bcore.module.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mellerel.openapi.MelleRel;
import com.mellerel.openapi.MelleRelTest.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XSDKHandlerTest {

	/**
	 * The counter is static so numbering continues across test instances, since JUnit creates a
	 * new instance for each test.
	 */
	static int users;
	Host host;
	String user;

	@Before
	public void setUp() throws Exception {
		host = new Host().start(false);
		host.roles.addServer("1001", new JSONObject().put("server_id", "s1").put("cover_style", "1"));
		host.roles.addServer("1001", new JSONObject().put("server_id", "s2").put("cover_style", "0"));
		host.roles.addReco("1001", "s1", "hot");
		user = "xu" + (++users);
		call("setUpdateInterval", Map.of("seconds", "0"));
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/**
	 * Builds the map of keys that the role functions read; level and create time are passed as
	 * text.
	 */
	Map<String, Object> role(String serverId, String roleId, int level) {
		Map<String, Object> map = new HashMap<>();
		map.put("yz_game_id", "1001");
		map.put("opid", "op1");
		map.put("osdk_user_id", user);
		map.put("server_id", serverId);
		map.put("role_id", roleId);
		map.put("role_name", "hero");
		map.put("level", String.valueOf(level));
		map.put("vip_grade", "1");
		map.put("roleCreateTime", "1000");
		return map;
	}

	/**
	 * The query map carries an empty opgameid, which the queries are expected to accept.
	 */
	Map<String, Object> query() {
		Map<String, Object> map = new HashMap<>();
		map.put("yz_game_id", "1001");
		map.put("opid", "op1");
		map.put("osdk_user_id", user);
		map.put("opgameid", "");
		return map;
	}

	void call(String function, Map<String, Object> map) throws Exception {
		MelleRel.invokeString("xsdk", function, map);
		host.flush();
	}

	/** The last result that the game heard from this function. */
	JSONObject heard(String function) throws Exception {
		List<String> heard = new ArrayList<>(host.heard);
		// Searching from the end gives the latest result when a function was called more than
		// once.
		for (int i = heard.size() - 1; i >= 0; i--) {
			if (heard.get(i).startsWith("xsdk " + function + " ")) {
				return new JSONObject(heard.get(i).substring(("xsdk " + function + " ").length()));
			}
		}
		throw new AssertionError("nothing heard from " + function + " in " + heard);
	}

	@Test
	public void createRole() throws Exception {
		Map<String, Object> map = role("s1", "r1", 3);
		// A null extend value must not stop the role from being created.
		map.put("extend", null);
		call("createRole", map);
		assertEquals("hero", host.roles.roles("1001", "op1", user).get(0).getString("role_name"));
	}

	@Test
	public void updateRoleAndSetUpdateInterval() throws Exception {
		call("updateRole", role("s1", "r1", 4));
		assertEquals(4, host.roles.roles("1001", "op1", user).get(0).getInt("level"));
		// With a 600-second interval, the level-5 update comes too soon after the last upload, so
		// the service keeps level 4.
		call("setUpdateInterval", Map.of("seconds", "600"));
		call("updateRole", role("s1", "r1", 5));
		assertEquals(4, host.roles.roles("1001", "op1", user).get(0).getInt("level"));
	}

	@Test
	public void enterGame() throws Exception {
		call("createRole", role("s1", "r1", 3));
		// Entering the game is expected to give the stored role a positive login_time.
		call("enterGame", role("s1", "r1", 3));
		assertTrue(host.roles.roles("1001", "op1", user).get(0).getLong("login_time") > 0);
	}

	@Test
	public void deleteRole() throws Exception {
		call("createRole", role("s1", "r1", 3));
		call("deleteRole", role("s1", "r1", 3));
		// Code 1 means success here, and the service then holds no roles for this user.
		assertEquals(1, heard("deleteRole").getInt("code"));
		assertTrue(host.roles.roles("1001", "op1", user).isEmpty());
	}

	@Test
	public void deleteRoleNewFailureIsReportedToStats() throws Exception {
		// The service's 900 error is expected to reach the game as -613 and to log a stats event
		// named xsdk_deleteRoleNew; the sleep gives that report time to arrive.
		host.roles.failNextWith(900);
		call("deleteRoleNew", role("s1", "r1", 3));
		assertEquals(-613, heard("deleteRoleNew").getInt("code"));
		Thread.sleep(200);
		assertTrue(host.bcore.eventNames().contains("xsdk_deleteRoleNew"));
	}

	@Test
	public void queryServersAndRecoServers() throws Exception {
		call("queryServers", query());
		// totalCount covers both servers of game 1001.
		assertEquals(2, heard("queryServers").getJSONObject("data").getInt("totalCount"));
		Map<String, Object> reco = query();
		reco.put("isCache", "0");
		// The recommended list is expected to carry s1's hot mark as new_style on its first row.
		call("queryRecoServers", reco);
		assertEquals("hot", heard("queryRecoServers").getJSONObject("data").getJSONArray("list").getJSONObject(0)
				.getString("new_style"));
	}

	@Test
	public void queryRolesAndLastRole() throws Exception {
		call("createRole", role("s1", "r1", 3));
		call("queryRoles", query());
		JSONObject roles = heard("queryRoles");
		assertEquals(1, roles.getInt("code"));
		assertEquals("r1", roles.getJSONArray("data").getJSONObject(0).getString("role_id"));
		call("queryLastRole", query());
		assertEquals("r1", heard("queryLastRole").getJSONObject("data").getString("role_id"));
	}

	@Test
	public void transferRolesCopiesRolesToTheOldUser() throws Exception {
		call("createRole", role("s1", "r1", 3));
		Map<String, Object> transfer = query();
		// The transfer is expected to leave the new user's role readable under the old user id as
		// well.
		transfer.put("old_osdk_user_id", user + "old");
		call("transferRoles", transfer);
		assertEquals(1, heard("transferRoles").getInt("code"));
		assertEquals("r1", host.roles.roles("1001", "op1", user + "old").get(0).getString("role_id"));
	}

	@Test
	public void checkRoleWithUserIdAnswersItsListener() throws Exception {
		call("createRole", role("s1", "r1", 3));
		List<String> results = new ArrayList<>();
		// Calls the handler directly with a listener instead of through MelleRel; after
		// host.flush, size counts the user's one role.
		XSDKHandler.getInstance().checkRoleWithUserId("1001", "op1", "", user, results::add);
		host.flush();
		assertEquals(1, new JSONObject(results.get(0)).getInt("size"));
	}

	@Test
	public void missingMapOrGameIdAnswersMinusOne() throws Exception {
		// A null map, or an empty game id, is expected to answer code -1.
		call("queryRoles", null);
		assertEquals(-1, heard("queryRoles").getInt("code"));
		Map<String, Object> map = query();
		map.put("yz_game_id", "");
		call("queryServers", map);
		assertEquals(-1, heard("queryServers").getInt("code"));
	}
}
