/*
 * Stand-in for the phone (not a test): launches the app as Android does (the Application class,
 * then the manifest's launcher activity) in Robolectric, then reads typed commands from standard
 * input, one per line, and prints what the screen shows after each. Started by stubs/device/run.
 *
 *   screen | tap ID-or-TEXT | type ID TEXT | row LIST-ID N | page PAGER-ID N | menu ID | drawer | back
 *   wait SECONDS | shot FILE.png | push KEY=VALUE... | notification N | link URL | enter ID | pick [FILE] | quit
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import se.emilsjolander.stickylistheaders.WrapperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

	/** An activity on the back stack, with the intent that started it when a result is due. */
	private static final class Screen {
		final ActivityController<? extends Activity> controller;
		final Intent resultRequest;

		Screen(ActivityController<? extends Activity> controller, Intent resultRequest) {
			this.controller = controller;
			this.resultRequest = resultRequest;
		}
	}

	private final Deque<Screen> stack = new ArrayDeque<>();
	private Application app;
	private int notificationsShown;
	private int mailsShown;
	private CharSequence lastToast;
	/** The activity whose for-result request is being started, and an open request to another app's picker. */
	private Activity requester;
	private Activity pickRequester;
	private Intent pickRequest;

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		System.out.println("web service: " + System.getProperty("betswall.api.base"));
		installProviders();
		installPlayStore();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		start(launch, null);
		settle();
		print();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			if (line.equals("quit")) break;
			try {
				command(line);
			} catch (Throwable t) {
				System.out.println("! " + t);
			}
			settle();
			print();
		}
		System.out.flush();
	}

	private void command(String line) throws Exception {
		String[] w = line.split("\\s+", 3);
		String arg = w.length > 1 ? line.substring(w[0].length()).trim() : "";
		switch (w[0]) {
			case "screen":
				break;
			case "tap":
				tap(arg);
				break;
			case "type": {
				View v = find(w[1]);
				((TextView) v).setText(w.length > 2 ? w[2] : "");
				break;
			}
			case "row":
				row(find(w[1]), Integer.parseInt(w[2]));
				break;
			case "page": {
				View v = find(w[1]);
				int n = Integer.parseInt(w[2]);
				if (v instanceof ViewPager) ((ViewPager) v).setCurrentItem(n);
				else ((ViewPager2) v).setCurrentItem(n);
				break;
			}
			case "menu":
				menu(arg);
				break;
			case "drawer":
				drawer();
				break;
			case "back":
				top().onBackPressed();
				break;
			case "wait":
				waitFor(Double.parseDouble(arg));
				break;
			case "shot":
				shot(arg);
				break;
			case "push":
				push(arg.split("\\s+"));
				break;
			case "notification": {
				// The user taps a system notification (N counts the notifications shown, from 0): its intent starts.
				List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
				shown.get(Integer.parseInt(arg)).contentIntent.send();
				break;
			}
			case "enter":
				// The keyboard's action key (search, done, go) in a field.
				((TextView) find(arg)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
				break;
			case "pick":
				pick(arg);
				break;
			case "link": {
				// A link opened on the phone: the app's launcher gets it, as a dynamic link does.
				Intent link = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
				link.setData(Uri.parse(arg)).putExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA", Uri.parse(arg));
				start(link, null);
				break;
			}
			default:
				System.out.println("! unknown command: " + w[0]);
		}
	}

	/** Creates the content providers that the manifest declares, as Android does when the app starts. */
	@SuppressWarnings("unchecked")
	public static void installProviders() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				android.content.pm.PackageManager.GET_PROVIDERS | android.content.pm.PackageManager.GET_META_DATA);
		if (info.providers == null) return;
		// A new process starts empty, but one test's class loader serves the next: FileProvider's
		// static cache of folders would still hold the last test's data folder.
		java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((java.util.Map<?, ?>) roots.get(null)).clear();
		for (android.content.pm.ProviderInfo provider : info.providers) {
			Robolectric.buildContentProvider((Class<android.content.ContentProvider>) Class.forName(provider.name)).create(provider);
		}
	}

	/** The phone's Play Store app, which the billing stand-in stands in for: the app can sell through it. */
	public static void installPlayStore() {
		android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
		store.packageName = "com.android.vending";
		store.applicationInfo = new android.content.pm.ApplicationInfo();
		store.applicationInfo.packageName = store.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
	}

	// ---- the activity stack, as Android keeps it

	private Activity top() {
		return stack.isEmpty() ? null : stack.peek().controller.get();
	}

	private void start(Intent intent, Intent resultRequest) {
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		String cls = intent.getComponent() != null ? intent.getComponent().getClassName()
				: info != null && info.activityInfo != null && app.getPackageName().equals(info.activityInfo.packageName)
				? info.activityInfo.name : null;
		if (cls == null) {
			System.out.println("intent for another app: " + describe(intent));
			if (resultRequest != null && (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction())
					|| Intent.ACTION_OPEN_DOCUMENT.equals(intent.getAction()) || "android.provider.action.PICK_IMAGES".equals(intent.getAction()))) {
				pickRequester = requester;
				pickRequest = resultRequest;
				System.out.println("(the picker is open: pick FILE chooses a file, pick alone cancels)");
			}
			return;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
				// A new task in place of the old one: every activity of the old one goes.
				boolean top = true;
				while (!stack.isEmpty()) {
					ActivityController<? extends Activity> old = stack.pop().controller;
					old.get().finish();
					if (top) old.pause();
					old.stop().destroy();
					top = false;
				}
			}
			if (!stack.isEmpty()) stack.peek().controller.pause();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			stack.push(new Screen(controller, resultRequest));
			controller.create().start().postCreate(null).resume();
			// A launch screen that keeps the system splash up is never drawn until it moves on.
			if (!isSplash(controller.get())) controller.visible();
		} catch (ClassNotFoundException e) {
			System.out.println("! no activity " + cls);
		}
	}

	private boolean isSplash(Activity a) {
		try {
			int theme = app.getPackageManager().getActivityInfo(a.getComponentName(), 0).getThemeResource();
			return theme != 0 && a.getResources().getResourceEntryName(theme).contains("Splash");
		} catch (Exception e) {
			return false;
		}
	}

	/** Starts what the app asked for, and closes what finished, handing results back. */
	private boolean follow() {
		boolean changed = false;
		for (Screen s : new ArrayList<>(stack)) {
			Activity a = s.controller.get();
			ShadowActivity.IntentForResult started;
			List<ShadowActivity.IntentForResult> pending = new ArrayList<>();
			while ((started = shadowOf(a).getNextStartedActivityForResult()) != null) {
				pending.add(0, started);
			}
			for (ShadowActivity.IntentForResult r : pending) {
				shadowOf(app).getNextStartedActivity();
				requester = a;
				start(r.intent, r.requestCode >= 0 ? r.intent : null);
				changed = true;
			}
			// What these start in their turn (Home starting the tutorial for a result) is taken up on
			// the next pass, once, with its request.
			if (changed) return true;
		}
		Intent other;
		while ((other = shadowOf(app).getNextStartedActivity()) != null) {
			start(other, null);
			changed = true;
		}
		while (!stack.isEmpty() && stack.peek().controller.get().isFinishing()) {
			Screen done = stack.pop();
			Activity a = done.controller.get();
			done.controller.pause().stop().destroy();
			if (!stack.isEmpty()) {
				if (done.resultRequest != null) {
					shadowOf(top()).receiveResult(done.resultRequest, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
				}
				stack.peek().controller.resume();
			}
			changed = true;
		}
		// Finished activities below the top leave quietly.
		for (Screen s : new ArrayList<>(stack)) {
			if (s != stack.peek() && s.controller.get().isFinishing()) {
				stack.remove(s);
				s.controller.destroy();
			}
		}
		return changed;
	}

	/** Lets the app's threads, the network and the main looper run until the screen is quiet. */
	private void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			if (follow()) i = 0;
		}
		if (stack.isEmpty()) System.out.println("(the app has no activity left)");
	}

	private void waitFor(double seconds) throws InterruptedException {
		long steps = Math.max(1, Math.round(seconds * 10));
		for (long i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			frame();
			Thread.sleep(10);
			follow();
		}
	}

	private Bitmap frameBuffer;

	/** Draws the screen once, as the phone does on each frame, so that running view animations (a drawer sliding) go on. */
	private void frame() {
		if (top() == null) return;
		View root = top().getWindow().getDecorView();
		if (root.getWidth() <= 0 || root.getHeight() <= 0) return;
		if (frameBuffer == null || frameBuffer.getWidth() != root.getWidth() || frameBuffer.getHeight() != root.getHeight()) {
			frameBuffer = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		}
		root.draw(new Canvas(frameBuffer));
	}

	// ---- finding and working views

	private View root() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) return d.getWindow().getDecorView();
		return top().getWindow().getDecorView();
	}

	private String idName(View v) {
		if (v.getId() == View.NO_ID) return "";
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "#" + Integer.toHexString(v.getId());
		}
	}

	private View find(String key) {
		View found = find(root(), key, true);
		if (found == null) found = find(root(), key, false);
		if (found == null && root() != top().getWindow().getDecorView()) found = find(top().getWindow().getDecorView(), key, true);
		// A view in the closed drawer, which tap opens to reach it.
		View nav = found == null ? findType(top().getWindow().getDecorView(), NavigationView.class) : null;
		for (int i = 0; nav != null && found == null && i < ((ViewGroup) nav).getChildCount(); i++) {
			found = find(((ViewGroup) nav).getChildAt(i), key, true);
		}
		if (found == null) throw new IllegalArgumentException("no view " + key);
		return found;
	}

	private View find(View v, String key, boolean byId) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (byId ? key.equals(idName(v)) : v instanceof TextView && key.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())) return v;
		// A button without text by the label it is read out with (the toolbar's menu button)
		if (!byId && !(v instanceof TextView) && v.getContentDescription() != null && key.equalsIgnoreCase(v.getContentDescription().toString().trim())) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), key, byId);
				if (f != null) return f;
			}
		}
		return null;
	}

	private void tap(String key) throws InterruptedException {
		View v = find(key);
		// A view in a closed drawer is tapped as a user does: the drawer is opened first.
		View drawerView = v;
		while (drawerView.getParent() instanceof View && !(drawerView.getParent() instanceof DrawerLayout)) {
			drawerView = (View) drawerView.getParent();
		}
		DrawerLayout drawer = drawerView.getParent() instanceof DrawerLayout
				&& ((DrawerLayout.LayoutParams) drawerView.getLayoutParams()).gravity != 0 ? (DrawerLayout) drawerView.getParent() : null;
		if (drawer != null && !drawer.isDrawerOpen(drawerView)) {
			drawer.openDrawer(drawerView);
			waitFor(0.5);
		}
		View target = v;
		while (target != null && !target.isClickable() && target.getParent() instanceof View) {
			target = (View) target.getParent();
		}
		if (target == null || !target.performClick()) v.performClick();
		if (drawer != null) waitFor(0.5);
	}

	private void row(View list, int n) {
		if (list instanceof RecyclerView) {
			RecyclerView rv = (RecyclerView) list;
			rv.scrollToPosition(n);
			rv.measure(0, 0);
			rv.layout(0, 0, rv.getWidth(), rv.getHeight());
			RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
			if (h == null) throw new IllegalArgumentException("no row " + n);
			h.itemView.performClick();
		} else if (list instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) list;
			View child = av.getChildAt(n - av.getFirstVisiblePosition());
			if (child == null) throw new IllegalArgumentException("no row " + n);
			// A tap lands on the row: its own listener if it has one, else the list's. Below a sticky
			// header the row is the wrapper's item.
			View item = child instanceof WrapperView ? ((WrapperView) child).getItem() : child;
			if (item.hasOnClickListeners()) item.performClick();
			else av.performItemClick(child, n, av.getAdapter().getItemId(n));
		} else {
			// A list with a wrapper view (such as a sticky-header list) around its real list.
			for (View c : children(list)) {
				if (c instanceof AdapterView || c instanceof RecyclerView) {
					row(c, n);
					return;
				}
			}
			throw new IllegalArgumentException("not a list");
		}
	}

	private void menu(String key) throws InterruptedException {
		Activity a = top();
		int id = a.getResources().getIdentifier(key, "id", a.getPackageName());
		NavigationView nav = (NavigationView) findType(a.getWindow().getDecorView(), NavigationView.class);
		if (nav != null && nav.getMenu().findItem(id) != null) {
			// A drawer item is tapped in the open drawer, which then slides shut.
			boolean inDrawer = drawer();
			nav.getMenu().performIdentifierAction(id, 0);
			if (inDrawer) waitFor(0.5);
			return;
		}
		// An item that the activity leaves to its superclass is handled all the same.
		Menu options = shadowOf(a).getOptionsMenu();
		if (options == null || options.findItem(id) == null) System.out.println("! no menu item " + key);
		else shadowOf(a).clickMenuItem(id);
	}

	/** Opens the screen's drawer, as a swipe from the edge does; false when it has none. */
	private boolean drawer() {
		NavigationView nav = (NavigationView) findType(top().getWindow().getDecorView(), NavigationView.class);
		if (nav == null || !(nav.getParent() instanceof DrawerLayout)) return false;
		DrawerLayout layout = (DrawerLayout) nav.getParent();
		if (!layout.isDrawerOpen(nav)) layout.openDrawer(nav, false);
		return true;
	}

	private View findType(View v, Class<?> type) {
		if (type.isInstance(v)) return v;
		for (View c : children(v)) {
			View f = findType(c, type);
			if (f != null) return f;
		}
		return null;
	}

	private List<View> children(View v) {
		List<View> out = new ArrayList<>();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.add(((ViewGroup) v).getChildAt(i));
		}
		return out;
	}

	private void shot(String file) throws Exception {
		View root = root();
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (OutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}

	/** Answers the open picker (GET_CONTENT, PICK, OPEN_DOCUMENT, the photo picker) with a file, or cancels it. */
	private void pick(String file) {
		if (pickRequest == null) {
			System.out.println("! no picker is open");
			return;
		}
		Intent request = pickRequest;
		pickRequest = null;
		if (file.isEmpty()) {
			shadowOf(pickRequester).receiveResult(request, Activity.RESULT_CANCELED, null);
		} else {
			shadowOf(pickRequester).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new java.io.File(file).getAbsoluteFile())));
		}
	}

	/** Hands a push message to the app's messaging service, as the system would. */
	private void push(String[] pairs) throws Exception {
		Bundle data = new Bundle();
		for (String p : pairs) {
			int eq = p.indexOf('=');
			if (eq > 0) data.putString(p.substring(0, eq), p.substring(eq + 1).replace('_', ' '));
		}
		Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveService(event, 0);
		if (info == null) {
			System.out.println("! no messaging service in the manifest");
			return;
		}
		@SuppressWarnings("unchecked")
		Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
		Service service = Robolectric.buildService(type).create().get();
		Class<?> message = Class.forName("com.google.firebase.messaging.RemoteMessage");
		type.getMethod("onMessageReceived", message).invoke(service, message.getConstructor(Bundle.class).newInstance(data));
	}

	// ---- what the screen shows

	private void print() {
		Activity a = top();
		if (a == null) return;
		StringBuilder out = new StringBuilder();
		out.append("== ").append(a.getClass().getSimpleName());
		if (a.getTitle() != null) out.append("  \"").append(a.getTitle()).append('"');
		out.append('\n');
		dump(a.getWindow().getDecorView(), out, 1);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			out.append("-- dialog\n");
			dump(d.getWindow().getDecorView(), out, 1);
		}
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && toast != lastToast) {
			out.append("-- toast: ").append(toast).append('\n');
			lastToast = toast;
		}
		Menu menu = shadowOf(a).getOptionsMenu();
		if (menu != null && menu.size() > 0) {
			out.append("-- menu:");
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				if (item.isVisible()) out.append(' ').append(item.getItemId() == 0 ? "" : a.getResources().getResourceEntryName(item.getItemId())).append("(\"").append(item.getTitle()).append("\")");
			}
			out.append('\n');
		}
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		for (int i = notificationsShown; i < shown.size(); i++) {
			Bundle e = shown.get(i).extras;
			out.append("-- notification: ").append(e.getCharSequence(Notification.EXTRA_TITLE)).append(" / ").append(e.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		notificationsShown = shown.size();
		List<server.Store.Mail> mails = DeviceRunner.server().mails();
		for (int i = mailsShown; i < mails.size(); i++) {
			out.append("-- mail to ").append(mails.get(i).to).append(": ").append(mails.get(i).subject)
					.append(mails.get(i).link == null ? "" : " " + mails.get(i).link).append('\n');
		}
		mailsShown = mails.size();
		System.out.print(out);
	}

	private void dump(View v, StringBuilder out, int depth) {
		if (v.getVisibility() != View.VISIBLE) return;
		String id = idName(v);
		boolean leaf = !(v instanceof ViewGroup) || v instanceof AdapterView || v instanceof RecyclerView;
		if (!id.isEmpty() && !id.startsWith("#") || v instanceof TextView && ((TextView) v).length() > 0) {
			out.append("  ".repeat(depth)).append(id.isEmpty() ? "-" : id).append(' ').append(v.getClass().getSimpleName());
			if (v instanceof TextView) {
				TextView t = (TextView) v;
				if (t.length() > 0) out.append(" \"").append(t.getText()).append('"');
				if (t instanceof EditText && t.getHint() != null) out.append(" hint=\"").append(t.getHint()).append('"');
			}
			if (v instanceof CompoundButton) out.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
			if (!v.isEnabled()) out.append(" (disabled)");
			out.append('\n');
		}
		if (v instanceof AdapterView || v instanceof RecyclerView) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				out.append("  ".repeat(depth + 1)).append("row ").append(i).append(": ").append(texts(g.getChildAt(i))).append('\n');
			}
		}
		if (!leaf) {
			for (View c : children(v)) dump(c, out, depth + 1);
		}
	}

	private String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView) return ((TextView) v).length() > 0 ? ((TextView) v).getText() + " | " : "";
		StringBuilder s = new StringBuilder();
		for (View c : children(v)) s.append(texts(c));
		return s.toString();
	}

	private String describe(Intent intent) {
		StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
		if (intent.getData() != null) s.append(' ').append(intent.getData());
		if (intent.getType() != null) s.append(" type=").append(intent.getType());
		Bundle e = intent.getExtras();
		if (e != null) {
			for (String k : e.keySet()) {
				Object value = e.get(k);
				if (value instanceof Intent) value = describe((Intent) value);
				if (value instanceof Object[]) value = java.util.Arrays.toString((Object[]) value);
				s.append(' ').append(k).append('=').append(value);
			}
		}
		return s.toString();
	}
}
