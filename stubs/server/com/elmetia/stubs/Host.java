/*
 * The device side of the Robolectric host, for the tests and the start command (StartApp): it
 * starts the stand-in API server, points the app's local_server setting at it, and runs screens,
 * started and bound services and background tasks as Android would, one screen in front at a time.
 * The device has the Market's billing service and checkout screen (stand-ins, MarketBillingService).
 */
package com.elmetia.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.android.vending.billing.MarketBillingService;
import com.elmetia.lib.bv_android.http_requests.ApiRequestBvPaths;
import com.elmetia.lib.bv_android.http_requests.app_settings.ApiRequestUserInfo;
import com.elmetia.lib.http_cookies.HttpCookieStore;
import com.elmetia.lib.ng_android.http_requests.ApiRequestNgPaths;
import com.elmetia.lib.resources.AndroidDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public final class Host {
	private static final class Screen {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		/** The screen that waits for this one's result, or null. */
		final Activity caller;

		Screen(ActivityController<? extends Activity> controller, Intent intent, Activity caller) {
			this.controller = controller;
			this.intent = intent;
			this.caller = caller;
		}
	}

	public final Application app = RuntimeEnvironment.getApplication();
	public final ApiServer server;
	/** The screens the app opened, by name, in order. */
	public final List<String> shown = new ArrayList<String>();
	/** The screens the app opened, in order. */
	private final List<Activity> opened = new ArrayList<Activity>();
	/** What the app handed to other apps: web pages, e-mails, the contact picker, the market. */
	public final List<Intent> outside = new ArrayList<Intent>();
	/** The screens that are not finished, the front one last. */
	private final List<Screen> screens = new ArrayList<Screen>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	/** The intents services are bound by; Robolectric lists them with the started ones. */
	private final Set<Intent.FilterComparison> bindings = new HashSet<Intent.FilterComparison>();
	private int startId = 0;

	/**
	 * The binder a binding hands over: the service's own, from its onBind. Android makes the service
	 * as it binds it; here it is made when the app first asks the binder for its interface, which it
	 * does once connected. It is the same service that started intents reach.
	 */
	private final class Binding extends Binder {
		private final Intent intent;
		private IBinder binder;

		Binding(Intent intent) {
			this.intent = intent;
		}

		@Override
		public IInterface queryLocalInterface(String descriptor) {
			if (binder == null) {
				binder = service(intent).get().onBind(intent);
			}
			return binder.queryLocalInterface(descriptor);
		}
	}

	public Host() throws Exception {
		server = ApiServer.start();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("local_server", server.url());
		// As UiBvApplication.onServerSetup does at the app's start
		final AndroidDeviceInfo.ENV env = AndroidDeviceInfo.getInstance(app).getEnv();
		ApiRequestBvPaths.setEnv(env);
		ApiRequestNgPaths.setEnv(env);
		newProcess();
		final PackageManager packages = app.getPackageManager();
		// The app's process is named after its package, as on a device (WorkManager runs work in that one only)
		app.getApplicationInfo().processName = app.getPackageName();
		// A new process has none of the last one's singletons: androidx.startup's and WorkManager's
		ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
		ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
		WorkManagerImpl.setDelegate(null);
		// Android makes the app's content providers as it starts it: androidx.startup's sets up WorkManager
		for (ProviderInfo info : packages.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
			Robolectric.buildContentProvider(classOf(info.name).asSubclass(ContentProvider.class)).create(info);
		}
		// Installed, an app that targets an SDK below 23 holds every permission its manifest asks for
		shadowOf(app).grantPermissions(packages.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		// The app's services are bound by the actions of their intent filters; the device's Market
		// stand-in has its billing service and its checkout screen.
		for (ServiceInfo info : packages.getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
			final ComponentName component = new ComponentName(info.packageName, info.name);
			for (IntentFilter filter : shadowOf(packages).getIntentFiltersForService(component)) {
				for (Iterator<String> actions = filter.actionsIterator(); actions.hasNext(); ) {
					bind(new Intent(actions.next()), component);
				}
			}
		}
		bind(new Intent(MarketBillingService.ACTION), new ComponentName(MarketBillingService.PACKAGE, MarketBillingService.class.getName()));
		shadowOf(packages).addActivityIfNotPresent(new ComponentName(MarketBillingService.PACKAGE, MarketBillingService.Checkout.class.getName()));
	}

	private void bind(Intent intent, ComponentName component) {
		bindings.add(new Intent.FilterComparison(intent));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, new Binding(new Intent(intent).setComponent(component)));
	}

	/**
	 * Ends the app as its process ends, so that the next app starts from no work left by this one:
	 * closes the screens (which cancel their tasks), lets the tasks, WorkManager's bookkeeping and the
	 * intents the services were sent finish, destroys the services, and stops the server.
	 */
	public void stop() {
		while (!screens.isEmpty()) {
			close(screens.size() - 1);
		}
		// AsyncTask's serial executor is one for the whole JVM, like WorkManager's singleton
		finish(AsyncTask.SERIAL_EXECUTOR);
		finish(WorkManagerImpl.getInstance(app).getWorkTaskExecutor().getBackgroundExecutor());
		for (ServiceController<? extends Service> service : services.values()) {
			if (service.get() instanceof IntentService) {
				// Its thread handles the intents it holds, and ends as the service is destroyed
				shadowOf((Looper) ReflectionHelpers.getField(service.get(), "mServiceLooper")).idle();
			}
			service.destroy();
		}
		server.stop();
	}

	/** Runs the main looper until the work the executor was given has run; at most 30 seconds. */
	private static void finish(Executor executor) {
		final FutureTask<Void> done = new FutureTask<Void>(() -> null);
		executor.execute(done);
		final long end = System.currentTimeMillis() + 30000;
		while (!done.isDone()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("The app's background work did not end in 30 seconds");
			}
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	/** The screen in front. */
	public Activity front() {
		return screens.get(screens.size() - 1).controller.get();
	}

	/** As a new process of the app: no cookies and no user in memory, only what it saved. */
	public void newProcess() {
		ReflectionHelpers.<Map<?, ?>>getStaticField(HttpCookieStore.class, "cookies").clear();
		new ApiRequestUserInfo(true);
	}

	/** Turns the device: the front screen is made again from the state it saves, as Android does. */
	public void rotate() {
		screens.get(screens.size() - 1).controller.recreate();
	}

	/** Starts a screen as its launcher would. */
	public <T extends Activity> T start(Class<T> screen) {
		final Intent intent = new Intent(app, screen);
		open(intent, intent, null);
		return screen.cast(front());
	}

	/**
	 * Runs the app until the condition holds: the main looper, the screens and services it starts,
	 * the results of screens that finish. Fails after 30 seconds.
	 */
	public void runUntil(BooleanSupplier condition) {
		final long end = System.currentTimeMillis() + 30000;
		while (true) {
			step();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("The app did not get there in 30 seconds; in front: " + (screens.isEmpty() ? "nothing" : front()) + ", after " + shown);
			}
			sleep(20);
		}
	}

	/**
	 * Runs the app until the front screen is of this class, or one of this class has been opened
	 * since the call (a screen may finish as soon as it opens): that screen.
	 */
	public <T extends Activity> T runUntilScreen(Class<T> screen) {
		final int since = opened.size();
		runUntil(() -> (!screens.isEmpty() && screen.isInstance(front())) || opened.subList(since, opened.size()).stream().anyMatch(screen::isInstance));
		return screen.cast(!screens.isEmpty() && screen.isInstance(front()) ? front()
				: opened.subList(since, opened.size()).stream().filter(screen::isInstance).findFirst().get());
	}

	/** Runs the app until nothing has happened for a second; at most 30 seconds. */
	public void settle() {
		final long end = System.currentTimeMillis() + 30000;
		long quiet = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < Math.min(quiet, end)) {
			if (step()) {
				quiet = System.currentTimeMillis() + 1000;
			}
			sleep(20);
		}
	}

	/**
	 * One round: idles the main looper, runs what was started, closes what finished.
	 *
	 * @return whether a screen or service was started or closed.
	 */
	private boolean step() {
		shadowOf(Looper.getMainLooper()).idle();
		boolean changed = false;
		final List<Intent> started = new ArrayList<Intent>();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			started.add(0, intent);
		}
		for (Intent intent : started) {
			if (!bindings.contains(new Intent.FilterComparison(intent))) {
				service(intent).withIntent(intent).startCommand(0, ++startId);
				changed = true;
			}
		}
		// The screens started since the last round, oldest first; the two lists are kept together.
		final List<IntentForResult> screensStarted = new ArrayList<IntentForResult>();
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
			screensStarted.add(0, screens.isEmpty() ? new IntentForResult(intent, -1, null) : shadowOf(front()).getNextStartedActivityForResult());
		}
		for (IntentForResult intent : screensStarted) {
			final ResolveInfo resolved = app.getPackageManager().resolveActivity(intent.intent, 0);
			if (resolved != null && (app.getPackageName().equals(resolved.activityInfo.packageName) || MarketBillingService.PACKAGE.equals(resolved.activityInfo.packageName))) {
				open(new Intent(intent.intent).setClassName(app, resolved.activityInfo.name), intent.intent, intent.requestCode < 0 ? null : front());
			} else {
				outside.add(intent.intent);
			}
			changed = true;
		}
		for (int i = screens.size() - 1; i >= 0; i--) {
			if (screens.get(i).controller.get().isFinishing()) {
				close(i);
				changed = true;
			}
		}
		if (changed) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		return changed;
	}

	/**
	 * The service the intent names, made when first needed; its onCreate runs alone, as Android runs
	 * it (ServiceController.create would run the main looper's other work too).
	 */
	private ServiceController<? extends Service> service(Intent intent) {
		ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
		if (service == null) {
			service = Robolectric.buildService(classOf(intent.getComponent().getClassName()).asSubclass(Service.class), intent);
			service.get().onCreate();
			services.put(intent.getComponent().getClassName(), service);
		}
		return service;
	}

	/** Brings the screen to the front, and stops the one it covers. */
	private void open(Intent intent, Intent requested, Activity caller) {
		final ActivityController<? extends Activity> controller = Robolectric.buildActivity(classOf(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		final Screen covered = screens.isEmpty() ? null : screens.get(screens.size() - 1);
		if (covered != null) {
			covered.controller.pause();
		}
		screens.add(new Screen(controller, requested, caller));
		shown.add(controller.get().getClass().getSimpleName());
		opened.add(controller.get());
		controller.setup();
		if (covered != null) {
			covered.controller.stop();
		}
	}

	/** Destroys a finished screen, hands its result to its caller and shows the one below. */
	private void close(int index) {
		final Screen closed = screens.remove(index);
		final boolean front = index == screens.size();
		if (front) {
			closed.controller.pause();
		}
		if (closed.caller != null) {
			shadowOf(closed.caller).receiveResult(closed.intent, shadowOf(closed.controller.get()).getResultCode(), shadowOf(closed.controller.get()).getResultIntent());
		}
		if (front && !screens.isEmpty()) {
			screens.get(screens.size() - 1).controller.restart().resume();
		}
		if (front) {
			closed.controller.stop();
		}
		closed.controller.destroy();
	}

	/**
	 * Taps the view of the front screen or dialog that shows this text: the view, or the row or button around it
	 * that takes the tap.
	 */
	public void click(String text) {
		// The content before the window's title, which may show the same text
		final View content = window().findViewById(android.R.id.content);
		View view = find(content != null ? content : window(), text);
		if (view == null) {
			view = find(window(), text);
		}
		if (view == null) {
			throw new AssertionError("No \"" + text + "\" on " + front() + ", which shows " + texts());
		}
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		// A row that takes its own taps gets them, as on a device; the list gets the others.
		if (!view.hasOnClickListeners() && view.getParent() instanceof AdapterView) {
			final AdapterView<?> list = (AdapterView<?>) view.getParent();
			final int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the menu key on the front screen: its options menu. */
	public Menu menu() {
		front().openOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(front()).getOptionsMenu();
	}

	/** The texts the front screen or dialog shows, in layout order. */
	public List<String> texts() {
		final List<String> texts = new ArrayList<String>();
		collect(window(), texts);
		return texts;
	}

	/** What is in front: the front screen's dialog that shows, else the front screen. */
	public View window() {
		final Dialog dialog = ShadowDialog.getLatestDialog();
		Context owner = dialog == null ? null : dialog.getContext();
		while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		return (dialog != null && dialog.isShowing() && owner == front() ? dialog.getWindow() : front().getWindow()).getDecorView();
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				final View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static Class<?> classOf(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
