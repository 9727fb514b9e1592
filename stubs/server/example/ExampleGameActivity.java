/*
 * The example game activity of the start command (the host's part, not a game): it forwards its
 * lifecycle to HN669SDK and the modules, inits HN669Platform and MelleRel, and prints what it hears.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.hn669.sdk.HN669ProductQueryResult;
import com.hn669.sdk.HN669SDK;
import com.hn669.sdk.platform.HN669InitListener;
import com.hn669.sdk.platform.HN669Platform;
import com.hn669.sdk.verify.HN669Token;
import com.mellerel.openapi.MelleRel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExampleGameActivity extends Activity implements HN669InitListener {

	public final List<String> heard = new CopyOnWriteArrayList<>();

	private void print(String line) {
		heard.add(line);
		System.out.println("[game] " + line);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HN669SDK.getInstance().onCreate();
		MelleRel.init(this, (module, function, result) -> print(module + "." + function + " -> " + result));
		HN669Platform.getInstance().init(this, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		HN669SDK.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		HN669SDK.getInstance().onResume();
		MelleRel.onResume();
	}

	@Override
	protected void onPause() {
		HN669SDK.getInstance().onPause();
		MelleRel.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		HN669SDK.getInstance().onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		HN669SDK.getInstance().onDestroy();
		MelleRel.onDestroy();
		super.onDestroy();
	}

	public void onInitResult(int code, String message) {
		print("init -> " + code + " " + message);
	}

	public void onLoginResult(int code, HN669Token data) {
		print("login -> " + code + " user " + data.getUserId() + " channel user " + data.getChannelUserID());
	}

	public void onLogout() {
		print("logout");
	}

	public void onPayResult(int code, String message) {
		print("pay -> " + code + " " + message);
	}

	public void onProductQueryResult(List<HN669ProductQueryResult> result) {
		print("products -> " + result.size());
	}

	public void onSwitchAccount(HN669Token data) {
		print("switch account -> " + data.getChannelUserID());
	}
}
