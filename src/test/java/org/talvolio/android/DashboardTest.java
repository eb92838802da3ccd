/*
 * Robolectric tests of the dashboard. Each test fills the static BSDashboard and BSUser state,
 * starts the launcher activity, and then checks DashboardFragment's views by id or drives them
 * with focus, handler messages and keys. That state outlives a test, so fill resets it first.
 * Messages are only queued, so idle runs the main looper before the assertions. The texts helper
 * flattens a view tree into one bar-joined string, which most assertions compare.
 */
package org.talvolio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p2x.dns.phx5.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.StringJoiner;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.talvolio.android.beans.AuthInfo;
import org.talvolio.android.beans.DashboardInfo;
import org.talvolio.android.fragment.DashboardFragment;
import org.talvolio.android.repositories.BSDashboard;
import org.talvolio.android.repositories.BSUser;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest
{
	/**
	 * One hour in ms; being long, it makes hours * HOUR a long product.
	 */
	private static final long HOUR = 3600_000L;

	private Activity activity;
	private DashboardFragment dashboard;

	@Before
	public void fill()
	{
		// Cleared because the singletons keep groups from the previous test, such as Séries or the
		// replaced Filmes.
		BSUser.authInfo = null;
		BSDashboard.getInstance().groupL1L2Map.clear();
		BSDashboard.getInstance().groupL2LinesMap.clear();
		// Filmes has two lines whose items opened two hours ago with an empty end; Vazio has no
		// lines, giving the empty-group case.
		put("Filmes", line("Destaques", item("A", at(-2), ""), item("B", at(-2), "")), line("Ação", item("C", at(-2), "")));
		put("Vazio");
	}

	@Test
	public void opensDashboard()
	{
		open();
		assertTrue(dashboard.isVisible());
		// The fragment's view sits directly in the activity's content frame.
		assertEquals(activity.findViewById(android.R.id.content), dashboard.getView().getParent());
	}

	@Test
	public void showsUserAndExpiry()
	{
		BSUser.authInfo = new AuthInfo();
		BSUser.authInfo.user = new AuthInfo.User();
		BSUser.authInfo.user.user_name = "maria@talvolio.tv";
		// With 72 hours left, the test expects the date itself rather than a countdown.
		BSUser.authInfo.user.EndTime = System.currentTimeMillis() + 72 * HOUR;
		open();
		// Only the part of the user name before the at sign is expected.
		assertEquals("maria", text(R.id.profile_username));
		assertEquals("Vencimento: " + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(BSUser.authInfo.user.EndTime),
				text(R.id.profile_expire_date));

		// 36 hours, slightly less by the time it is read, is expected as one whole day.
		BSUser.authInfo.user.EndTime = System.currentTimeMillis() + 36 * HOUR;
		open();
		assertEquals("Resta 1 dia", text(R.id.profile_expire_date));

		// 5.5 hours is expected as 5, so hours are not rounded up; the extra half hour keeps the
		// check clear of the boundary.
		BSUser.authInfo.user.EndTime = System.currentTimeMillis() + 5 * HOUR + HOUR / 2;
		open();
		assertEquals("Restam 5 horas", text(R.id.profile_expire_date));

		// Zero takes the no-limit case, as the note on EndTime says.
		BSUser.authInfo.user.EndTime = 0;
		open();
		assertEquals("Sem limite", text(R.id.profile_expire_date));
	}

	@Test
	public void groupMenuFollowsMap()
	{
		open();
		assertEquals("Filmes|Vazio", texts(view(R.id.groupL1_rv)));

		// Adding a group changes nothing on screen until LOAD_DASHBOARD_CONTENT is handled; the
		// new title comes last because the map keeps insertion order.
		put("Séries");
		DashboardFragment.dashboardHandler.sendEmptyMessage(DashboardFragment.LOAD_DASHBOARD_CONTENT);
		idle();
		assertEquals("Filmes|Vazio|Séries", texts(view(R.id.groupL1_rv)));
	}

	@Test
	public void choosingGroupShowsItsLines()
	{
		open();
		// Focusing a title selects its group: the first line fills the title holder and line_1_rv,
		// and each later line goes into the others grid as title, description, then items.
		focusGroup(0);
		assertEquals("Destaques| sobre Destaques", texts(view(R.id.line_1_title_holder)));
		assertEquals("A|B", texts(view(R.id.line_1_rv)));
		assertEquals("Ação| sobre Ação|C", texts(view(R.id.others_grid_ll)));
		assertEquals(View.GONE, view(R.id.line_1_placeholder).getVisibility());

		// Vazio has no lines, so the placeholder shows and both item areas are hidden.
		focusGroup(1);
		assertEquals(View.VISIBLE, view(R.id.line_1_placeholder).getVisibility());
		assertEquals(View.GONE, view(R.id.line_1_rv).getVisibility());
		assertEquals(View.GONE, view(R.id.others_grid_ll).getVisibility());

		// A selection that arrives after the view is gone is dropped.
		activity.getFragmentManager().beginTransaction().remove(dashboard).commitNow();
		// A selection handled after the fragment is removed must not throw or bring a view back.
		Message selected = DashboardFragment.dashboardHandler.obtainMessage(DashboardFragment.L1_GROUP_SELECTED);
		selected.getData().putString("title", "Filmes");
		selected.sendToTarget();
		idle();
		assertNull(dashboard.getView());
	}

	@Test
	public void itemsFollowTheirUtcTimes()
	{
		TimeZone zone = TimeZone.getDefault();
		// The zone is ten hours behind UTC. If times were read as local, "ended", whose end was
		// two hours ago in UTC, would read as eight hours ahead and still show.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-10:00"));
		try
		{
			DashboardInfo.Item live = item("live", at(-2), "");
			// Inside its event window, so its text gets the live mark appended.
			live.event_start_at = at(-1);
			live.event_end_at = at(1);
			DashboardInfo.Item absent = item("absent", at(-2), null);
			// Null view end and null event times are expected to act like empty ones: the item
			// stays shown and not live.
			absent.event_start_at = absent.event_end_at = null;
			// Expected to stay: now, open, live and absent. "later" has not started, "ended" is
			// over, and a malformed or empty start hides the item.
			put("Filmes", line("Itens", item("later", at(2), at(5)), item("now", at(-2), at(5)), item("open", at(-2), ""),
					item("ended", at(-5), at(-2)), item("malformed", "amanhã", ""), item("no start", "", ""), live, absent));
			open();
			focusGroup(0);
			assertEquals("now|open|live AO VIVO|absent", texts(view(R.id.line_1_rv)));
		}
		finally
		{
			// The default zone is JVM-wide, so it is restored even when an assertion fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void focusMessagesMoveFocus()
	{
		open();
		// Each message id is paired with the view it should focus.
		int[][] targets = {{DashboardFragment.FOCUS_GROUP_L1_RV, R.id.groupL1_rv}, {DashboardFragment.FOCUS_GROUP_L2_RV, R.id.groupL2_rv},
				{DashboardFragment.FOCUS_SPORTS_RV, R.id.sports_rv}, {DashboardFragment.FOCUS_NEW_RELEASES_RV, R.id.new_releases_rv}};
		for (int[] target : targets)
		{
			DashboardFragment.dashboardHandler.sendEmptyMessage(target[0]);
			idle();
			assertTrue(view(target[1]).hasFocus());
		}
	}

	@Test
	public void remoteKeysMoveFocusOrLeave()
	{
		open();
		focusGroup(0);
		// The menu has two titles, so right on the first one is not consumed and never reaches the
		// listener.
		assertFalse(press(KeyEvent.KEYCODE_DPAD_RIGHT));
		// Left on the first title is consumed and queues 114, checked before idle handles it.
		assertTrue(press(KeyEvent.KEYCODE_DPAD_LEFT));
		assertTrue(TalvoLio.handler.hasMessages(114));
		idle();

		// Down moves focus into the first line's items; up returns it to the group menu.
		assertTrue(press(KeyEvent.KEYCODE_DPAD_DOWN));
		assertTrue(view(R.id.line_1_rv).hasFocus());
		assertTrue(press(KeyEvent.KEYCODE_DPAD_UP));
		assertTrue(view(R.id.groupL1_rv).hasFocus());
		idle();

		DashboardFragment.dashboardHandler.sendEmptyMessage(DashboardFragment.FOCUS_GROUP_L2_RV);
		idle();
		// Back from the second-level menu is also expected to queue 114.
		assertTrue(press(KeyEvent.KEYCODE_BACK));
		assertTrue(TalvoLio.handler.hasMessages(114));
	}

	@Test
	public void publicCalls()
	{
		open();
		focusGroup(0);
		// Expected to drop both adapters and to empty and hide the others grid.
		dashboard.ClearDashboard();
		assertNull(((RecyclerView) view(R.id.groupL1_rv)).getAdapter());
		assertNull(((RecyclerView) view(R.id.line_1_rv)).getAdapter());
		assertEquals(0, ((ViewGroup) view(R.id.others_grid_ll)).getChildCount());
		assertEquals(View.GONE, view(R.id.others_grid_ll).getVisibility());

		// Visibility applies to the whole fragment view.
		dashboard.setDashboardVisibility(View.GONE);
		assertFalse(dashboard.getView().isShown());
		dashboard.setDashboardVisibility(View.VISIBLE);
		assertTrue(dashboard.getView().isShown());

		// The reload refills the group menu that focusDashboardMenu then focuses.
		dashboard.loadDashboardContent();
		idle();
		dashboard.focusDashboardMenu();
		assertTrue(view(R.id.groupL1_rv).hasFocus());

		// Expected to hand focus away by queuing 114.
		dashboard.focusDefaultView();
		assertTrue(TalvoLio.handler.hasMessages(114));
	}

	private void open()
	{
		// Each call gives a fresh activity; the fragment is found by the tag it was added with.
		activity = Robolectric.buildActivity(TalvoLio.class).setup().get();
		dashboard = (DashboardFragment) activity.getFragmentManager().findFragmentByTag(DashboardFragment.TAG);
		idle();
	}

	private void focusGroup(int position)
	{
		((ViewGroup) view(R.id.groupL1_rv)).getChildAt(position).requestFocus();
		idle();
	}

	private boolean press(int keyCode)
	{
		// Only key down is sent, the one action navigate acts on.
		return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View view(int id)
	{
		// Searches only under the fragment's view; an id outside it fails the not-null check.
		View view = dashboard.getView().findViewById(id);
		assertNotNull(view);
		return view;
	}

	private String text(int id)
	{
		return ((TextView) view(id)).getText().toString();
	}

	/** The texts under a view, in order. */
	private static String texts(View view)
	{
		// A TextView is a leaf. A group joins its children depth first with bars, and any other
		// view gives an empty string.
		if (view instanceof TextView)
		{
			return ((TextView) view).getText().toString();
		}
		StringJoiner texts = new StringJoiner("|");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			texts.add(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}

	/** Now plus the given hours, as the service writes it: UTC. */
	private static String at(int hours)
	{
		// The service's UTC form with a literal Z; Locale.US keeps the digits ASCII.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(System.currentTimeMillis() + hours * HOUR));
	}

	private static DashboardInfo.Item item(String name, String viewStart, String viewEnd)
	{
		DashboardInfo.Item item = new DashboardInfo.Item();
		item.name = name;
		item.view_start_at = viewStart;
		item.view_end_at = viewEnd;
		// Empty event times leave only the view window to decide, unless a test sets them.
		item.event_start_at = "";
		item.event_end_at = "";
		return item;
	}

	private static DashboardInfo.Line line(String name, DashboardInfo.Item... items)
	{
		DashboardInfo.Line line = new DashboardInfo.Line();
		line.name = name;
		line.description = "sobre " + name;
		line.items = Arrays.asList(items);
		return line;
	}

	private static void put(String group, DashboardInfo.Line... lines)
	{
		// A group gets no second-level titles and the given lines under its own title; reusing a
		// title replaces its lines.
		BSDashboard.getInstance().groupL1L2Map.put(group, Arrays.asList());
		BSDashboard.getInstance().groupL2LinesMap.put(group, Arrays.asList(lines));
	}
}
