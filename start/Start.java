/*
 * Runs the SDK inside Robolectric the way a game would. It starts an in-process SdkServer,
 * publishes its address through the sdk.server system property and installs the login, logout and
 * interaction callbacks. It then opens the one window named by the window property. For any window
 * other than LOGIN_TYPE and MQService, it first logs in through the Facebook button and pumps the
 * main looper until the login callback has run. It finishes by printing the shown view tree, the
 * latest toast and whether the activity is finishing, then stops the server.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.Session;
import com.sylavik.sdk.R;
import com.sylavik.aidl.Info;
import com.sylavik.sdk.api.IntentType;
import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.ui.EntranceActivity;
import com.sylavik.sdk.ui.InteractionActivity;
import com.sylavik.sdk.utils.MQService;
import com.sylavik.sdk.utils.WebViewUtil.WebType;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SdkServer;

/**
 * The start (no test): runs the SDK in Robolectric, its host here, as a game does. It starts the
 * server stand-in, registers the game's callbacks, opens the window named by -Dwindow (an
 * IntentType, InteractionActivity or MQService; -Dweb and -Durl for BROWERS_TYPE) and prints
 * what shows. See README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		SdkServer server = new SdkServer();
		// Set before any SDK activity or service is created, so SDK code that reads sdk.server
		// already gets this server's loopback port.
		System.setProperty("sdk.server", server.url());
		UjoyCallbackInstance callbacks = UjoyCallbackInstance.getInstance();
		// A one-element array because the lambda can only capture effectively final locals; the
		// login callback sets it, and the idle loop below polls it.
		boolean[] loggedIn = { false };
		callbacks.setLoginCallBack(params -> {
			System.out.println("login callback: " + params);
			loggedIn[0] = true;
		});
		callbacks.setLogoutCallBack(params -> System.out.println("logout callback: " + params));
		callbacks.setInteractionCallBack(params -> System.out.println("interaction callback: " + params));
		Context app = RuntimeEnvironment.getApplication();
		// The host's part: every installed app has a signing certificate.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0102") };

		// Any value other than MQService or InteractionActivity must name an IntentType constant,
		// or IntentType.valueOf throws IllegalArgumentException.
		String window = System.getProperty("window", "LOGIN_TYPE");
		if (window.equals("MQService")) {
			MQService service = Robolectric.setupService(MQService.class);
			// The binder returned by onBind is wrapped through the AIDL Info interface, so
			// getValue is called the way a bound client would call it.
			for (String value : Info.Stub.asInterface(service.onBind(new Intent())).getValue()) {
				System.out.println(value);
			}
		} else {
			// LOGIN_TYPE is itself the window to show, so it skips this pre-login.
			if (!window.equals("LOGIN_TYPE")) {
				// A game opens its other windows after its player has logged in, here with Facebook.
				Session.signInStandInUser("fb-start", "Start Player");
				Activity login = Robolectric.buildActivity(EntranceActivity.class, new Intent(app, EntranceActivity.class)
						.putExtra("window_type", IntentType.LOGIN_TYPE)).setup().get();
				login.findViewById(R.id.facebook_btn).performClick();
				// Allows up to 500 rounds of 10 ms, about 5 s. If the callback never fires, the
				// loop just ends and the run goes on without an error.
				idle(() -> loggedIn[0], 500);
			}
			Activity shown;
			if (window.equals("InteractionActivity")) {
				// Queued before the activity is set up, so both entries are in the server's list
				// from the first request; the second one has a null giver.
				server.addAward("start-1", "Gift from a friend", 1, "fb-friend");
				server.addAward("start-2", "Invite reward", 4, null);
				shown = Robolectric.setupActivity(InteractionActivity.class);
			} else {
				Intent intent = new Intent(app, EntranceActivity.class)
						.putExtra("window_type", IntentType.valueOf(window));
				// Without -Dweb, neither extra is added; with -Dweb but no -Durl, the url extra is
				// null.
				if (System.getProperty("web") != null) {
					intent.putExtra("webview_type", WebType.valueOf(System.getProperty("web")));
					intent.putExtra("url", System.getProperty("url"));
				}
				shown = Robolectric.buildActivity(EntranceActivity.class, intent).setup().get();
			}
			// The condition is never true, so all 50 rounds run, giving posted tasks and server
			// answers time to land before the views are read.
			idle(() -> false, 50);
			View content = shown.findViewById(android.R.id.content);
			System.out.println("window: " + shown.getClass().getSimpleName() + " > " + describe(content));
			print(content);
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			System.out.println("closed: " + shown.isFinishing());
		}
		server.stop();
	}

	/**
	 * Each round checks done first, then sleeps and runs every task queued on the main looper, so
	 * it returns as soon as done holds or after the given number of rounds.
	 */
	private static void idle(BooleanSupplier done, int times) throws InterruptedException {
		for (int i = 0; i < times && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Descends through single-child containers that are not SDK classes. It stops at an SDK class,
	 * a non-group view, or a group with zero or several children. For example, a FrameLayout
	 * holding one LinearLayout with three children gives LinearLayout.
	 */
	private static String describe(View view) {
		while (view instanceof ViewGroup && !view.getClass().getName().startsWith("com.sylavik")
				&& ((ViewGroup) view).getChildCount() == 1) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		return view.getClass().getSimpleName();
	}

	private static void print(View view) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Falls back to the hint so that an empty input field still prints its label; if both
			// are empty, nothing is printed.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
			}
		} else if (view instanceof WebView) {
			System.out.println("  WebView loads: " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
