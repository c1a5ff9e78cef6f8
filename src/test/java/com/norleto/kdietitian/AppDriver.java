package com.norleto.kdietitian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleto.kdietitian.stubserver.BackendServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app under Robolectric as a user would: starts screens from the intents the app
 * makes, lets the main looper and background work settle, and reads what the screens show.
 */
public final class AppDriver {

    static {
        // As on a device: Retrofit (and OkHttp) deliver callbacks on the main thread when they see the Dalvik VM.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private AppDriver() {
    }

    /**
     * A new process: the backend stand-in runs with empty state and the app's process-wide
     * statics start over (Robolectric keeps them between tests in one JVM).
     */
    public static void freshProcess() {
        // The server is started before it is reset. Both calls run on every test.
        BackendServer.start();
        BackendServer.reset();
        // Each static is named by a string and set through reflection. A renamed class or field
        // makes setStatic throw an AssertionError instead of passing silently.
        setStatic("com.norleto.kdietitian.ralnolia.util.AdvertisementUtil", "instance", null);
        setStatic("com.norleto.kdietitian.ralnolia.SplashActivity$Session", "loginSucceed", false);
        setStatic("com.norleto.kdietitian.ralnolia.global.ProfileCacheManager", "profileCache", null);
        setStatic("com.norleto.kdietitian.ralnolia.global.ProfileCacheManager", "loggedIn", false);
        setStatic("com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarterAspect", "started", false);
        setStatic("com.norleto.kdietitian.ralnolia.FakeActivity", "hasInstance", false);
        // a click whose re-enabling post an earlier test never ran would swallow this test's first click
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        // Each class named here must have a public static no-argument reset method.
        call("com.tencent.imsdk.IMStandIn", "reset");
        call("io.realm.Realm", "reset");
        // starts left over from an earlier test in this JVM
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Queued for-result starts are pulled one by one until the queue returns null, so none of
        // them leak into the next test's checks.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult() != null) {
            // drained
        }
    }

    /** Logs in through the backend stand-in as the app does and stores the token, as after a login. */
    public static String storeLogin(String tel, String password) {
        try {
            okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url(BackendServer.BASE_URL + "login")
                    .post(new okhttp3.FormBody.Builder().add("tel", tel).add("password", password).build())
                    .build()).execute();
            // The body is stored as the token exactly as the backend sent it. commit writes
            // synchronously, so a screen started next reads the token.
            String token = response.body().string();
            app().getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", token).commit();
            return token;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A signed-up account of the given role with a complete profile, logged in as the app does after
     * a login: token stored, profile fetched into ProfileCacheManager, IM logged in, the services of a
     * logged-in app started. Returns the username.
     */
    public static String login(String tel, String role) {
        // Every account made here has the fixed password pw123456, which storeLogin uses just
        // below.
        String username = BackendServer.createAccount(tel, "pw123456", role);
        BackendServer.completeProfile(username);
        // granted before, as on a phone used for a while: the location prompt two seconds after a login
        // (LocationTest) would otherwise come between a test's screens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        storeLogin(tel, "pw123456");
        // One-element arrays let the anonymous callback write results that the await lambda below
        // can read.
        final boolean[] done = new boolean[1];
        final String[] error = new String[1];
        // An incomplete profile counts as a failure just like an error, so login only returns
        // after onFetched has run.
        com.norleto.kdietitian.ralnolia.global.ProfileCacheManager.fetchProfile(
                new com.norleto.kdietitian.ralnolia.global.ProfileCacheManager.ProfileFetcherCallbackListener() {
                    @Override
                    public void onIncompleteProfile(boolean isDietitian) {
                        error[0] = "incomplete profile";
                    }

                    @Override
                    public void onFetched(com.norleto.kdietitian.ralnolia.bean.Profile profile) {
                        done[0] = true;
                    }

                    @Override
                    public void onError(String message) {
                        error[0] = message;
                    }
                });
        // await pumps the main looper, which is where fetchProfile's callback is delivered.
        await(() -> done[0] || error[0] != null);
        if (error[0] != null) {
            throw new AssertionError("login failed: " + error[0]);
        }
        return username;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Skips the first-run guide, as after a first start. */
    public static void notFirstRun() {
        app().getSharedPreferences("first", Context.MODE_PRIVATE).edit().putBoolean("status", false).commit();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, post-create and resume, like a first
        // showing.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The location permission prompt that the app raises on its own two seconds after a login. */
    private static boolean locationPrompt(Intent intent) {
        // The check matches on the class name string and the permission extra. Any other
        // MediatorActivity request is still followed.
        return "com.ralnolia.mediator.MediatorActivity".equals(intent.getComponent().getClassName())
                && android.Manifest.permission.ACCESS_FINE_LOCATION.equals(intent.getStringExtra("permission"));
    }

    /** Starts the screen that the given activity started last (not the location prompt), as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        // The activity's own queue is checked first. A screen started through the application
        // context is found in the application's queue.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next != null && locationPrompt(next)) {
            // Each recursive call has already consumed one intent, so the recursion ends once both
            // queues are empty.
            return follow(from);
        }
        if (next == null) {
            return null;
        }
        try {
            // The class comes from the intent's component. An intent with no component would fail
            // here with a null pointer.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The class name of the screen that the given activity started last, without starting it. */
    public static String peekStarted(Activity from) {
        // peek leaves the intent in the queue, so a later follow or awaitStarted still sees it.
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Waits until the given activity has started a screen of the given class, and returns its intent. */
    public static Intent awaitStarted(Activity from, Class<? extends Activity> type) {
        java.util.List<Intent> seen = new java.util.ArrayList<>();
        try {
            await(() -> {
                // Every intent started so far is drained into seen on each poll. Other screens
                // started first therefore do not hide the one being waited for, and the failure
                // message lists all of them.
                for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                    seen.add(i);
                }
                return seen.stream().anyMatch(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
            });
        } catch (AssertionError e) {
            throw new AssertionError(type.getSimpleName() + " not started; started: " + seen, e);
        }
        // When the same class was started more than once, the earliest matching intent is
        // returned.
        return seen.stream().filter(i -> i.getComponent().getClassName().equals(type.getName())).findFirst().get();
    }

    /** Runs the main looper while background work (network, Rx) finishes. */
    public static void settle() {
        settle(1500);
    }

    public static void settle(long quietMillis) {
        // The loop runs for wall-clock time, not until the looper is empty, because replies arrive
        // from other threads. With 1500 ms that is about 75 rounds of idling and sleeping for 20
        // ms.
        long end = System.currentTimeMillis() + quietMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        // A final idle runs whatever the last sleep brought in before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most twenty seconds (a busy machine). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        // The condition is tested before each idle, so a condition that already holds returns
        // without touching the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /** Lets the given time pass on the main looper's clock (timers, countdowns). */
    public static void pass(Duration duration) {
        // Only the looper's clock moves. Background threads get no extra wall time, so delayed
        // posts fire but network replies may still be pending.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The HTTP status the backend answers a call of the app's own service with (200 when it succeeds). */
    public static int status(io.reactivex.Observable<?> call) {
        try {
            // Retrofit reports a non-2xx reply as an HttpException. blockingFirst may wrap it, so
            // the cause chain is searched. For example, an HttpException with code 401 inside a
            // RuntimeException gives 401.
            call.blockingFirst();
            return 200;
        } catch (RuntimeException e) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof retrofit2.HttpException) {
                    return ((retrofit2.HttpException) t).code();
                }
            }
            // Failures that carry no HTTP status, such as a lost connection, are thrown again to
            // the test.
            throw e;
        }
    }

    public static String lastToast() {
        // The latest toast's view is assumed to be a TextView. A toast with a custom view would
        // fail the cast.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            // The message names the missing id through its resource entry name.
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        // The click's effects, including any requests it sends, are given time to finish before
        // the caller looks.
        settle();
    }

    /** The texts of the view tree, one visible view a line, indented by depth. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // a view id without a resource name
            }
        }
        // Every TextView gets a line, even one with empty text, because the quotes alone make text
        // non-empty.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither id nor text print nothing, but their children are still visited one
        // level deeper.
        if (!text.isEmpty() || !id.isEmpty()) {
            out.append("  ".repeat(depth)).append(name).append(id).append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so that a caller further up can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    private static void setStatic(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            // setAccessible lets private static fields be written. The null receiver works only
            // because the field is static.
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void call(String className, String method) {
        try {
            // getMethod finds only public methods, and invoke(null) requires the method to be
            // static.
            Class.forName(className).getMethod(method).invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
