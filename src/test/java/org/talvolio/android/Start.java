/*
 * Runs the app in Robolectric against a JSON file named by -Ddashboard, stubs/dashboard.json by
 * default. authInfo goes to BSUser, and the rest is parsed as a BSDashboard whose maps are copied
 * into the shared instance. The run then shows the dashboard, focuses the group menu and replays
 * each key named in -Dkeys. After the start and after each key, it prints the shown texts and the
 * focused view.
 */
package org.talvolio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.talvolio.android.beans.AuthInfo;
import org.talvolio.android.fragment.DashboardFragment;
import org.talvolio.android.repositories.BSDashboard;
import org.talvolio.android.repositories.BSUser;

/**
 * Starts the app in Robolectric: reads the stand-in's user and dashboard (-Ddashboard=FILE,
 * stubs/dashboard.json by default), shows TalvoLio, focuses the first group title, then sends each
 * remote key of -Dkeys (e.g. DPAD_RIGHT,DPAD_DOWN), printing what the screen shows each time.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		JsonObject json = JsonParser.parseReader(new FileReader(System.getProperty("dashboard", "stubs/dashboard.json"), StandardCharsets.UTF_8))
				.getAsJsonObject();
		Gson gson = new Gson();
		BSUser.authInfo = gson.fromJson(json.get("authInfo"), AuthInfo.class);
		BSDashboard served = gson.fromJson(json, BSDashboard.class);
		// Copied into the singleton rather than replacing it, since the app reads getInstance().
		BSDashboard.getInstance().groupL1L2Map.putAll(served.groupL1L2Map);
		BSDashboard.getInstance().groupL2LinesMap.putAll(served.groupL2LinesMap);

		Activity activity = Robolectric.buildActivity(TalvoLio.class).setup().get();
		((DashboardFragment) activity.getFragmentManager().findFragmentByTag(DashboardFragment.TAG)).focusDashboardMenu();
		show(activity, "start");
		for (String key : System.getProperty("keys", "").split(","))
		{
			// Empty entries are skipped, so a missing -Dkeys or a trailing comma sends nothing.
			if (!key.isEmpty())
			{
				// A name maps to its KeyEvent constant by reflection, so DPAD_RIGHT becomes
				// KEYCODE_DPAD_RIGHT; an unknown name throws and ends the run.
				press(activity, KeyEvent.class.getField("KEYCODE_" + key).getInt(null));
				show(activity, key);
			}
		}
	}

	/**
	 * Sends a remote key to the activity; an arrow that no view consumes moves focus, as the
	 * window does.
	 */
	private static void press(Activity activity, int keyCode)
	{
		// Focus is read before dispatch, so the fallback search starts where the key was pressed.
		View focused = activity.getWindow().getDecorView().findFocus();
		if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) && focused != null)
		{
			// Keys other than the four arrows get 0 and no fallback move.
			int direction = switch (keyCode)
			{
				case KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT;
				case KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP;
				case KeyEvent.KEYCODE_DPAD_RIGHT -> View.FOCUS_RIGHT;
				case KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN;
				default -> 0;
			};
			View next = direction == 0 ? null : focused.focusSearch(direction);
			if (next != null)
			{
				next.requestFocus(direction);
			}
		}
		// The matching key up is sent whatever key down did.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	private static void show(Activity activity, String step)
	{
		// 114 is checked before idle, because handling the message removes it from the queue.
		System.out.println("== " + step + (TalvoLio.handler.hasMessages(114) ? " (114 sent to TalvoLio.handler)" : ""));
		shadowOf(Looper.getMainLooper()).idle();
		print(activity.getWindow().getDecorView());
		View focused = activity.getWindow().getDecorView().findFocus();
		System.out.println("focus: " + (focused instanceof TextView ? ((TextView) focused).getText() : focused));
	}

	/** Prints the shown texts, one line for each group of sibling texts. */
	private static void print(View view)
	{
		// Hidden subtrees and leaves are skipped. A group's shown text children print on one line,
		// and then its children are visited depth first.
		if (!(view instanceof ViewGroup) || !view.isShown())
		{
			return;
		}
		ViewGroup group = (ViewGroup) view;
		StringJoiner texts = new StringJoiner(" | ");
		for (int i = 0; i < group.getChildCount(); i++)
		{
			if (group.getChildAt(i) instanceof TextView && group.getChildAt(i).isShown())
			{
				texts.add(((TextView) group.getChildAt(i)).getText());
			}
		}
		if (texts.length() > 0)
		{
			System.out.println(texts);
		}
		for (int i = 0; i < group.getChildCount(); i++)
		{
			print(group.getChildAt(i));
		}
	}
}
