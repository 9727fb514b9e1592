/*
 * The start command: runs the app under Robolectric (GameApplication from the manifest, then the
 * example game activity) with the stand-ins running, logs in and pays, and prints each step.
 * Run it with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hn669.sdk.HN669PayParams;
import com.hn669.sdk.HN669SDK;
import com.hn669.sdk.platform.HN669Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.BCoreServiceStandIn;
import stubs.BelbeTorServiceStandIn;
import stubs.RoleServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	static {
		System.setProperty("belbetor.url", new BelbeTorServiceStandIn().url());
		System.setProperty("bcore.url", new BCoreServiceStandIn().url());
		System.setProperty("gserver.url", new RoleServiceStandIn().addGame("1001", "game-secret-1001").url());
	}

	@Test
	public void start() throws Exception {
		System.out.println("[host] application: " + RuntimeEnvironment.getApplication().getClass().getName());
		ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		ExampleGameActivity game = controller.get();

		HN669Platform.getInstance().login(game);
		for (int i = 0; i < 250 && game.heard.stream().noneMatch(line -> line.startsWith("login")); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("[host] isAuth: " + HN669SDK.getInstance().isAuth());

		HN669PayParams pay = new HN669PayParams();
		pay.setProductId("gem6");
		pay.setProductName("60 gems");
		pay.setPrice(600);
		pay.setOrderID("order-1");
		HN669Platform.getInstance().pay(game, pay);

		controller.pause().stop().destroy();
		System.out.println("[host] done");
	}
}
