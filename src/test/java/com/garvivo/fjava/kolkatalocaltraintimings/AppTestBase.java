package com.garvivo.fjava.kolkatalocaltraintimings;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torteTec.kol.DatabaseAccess;
import com.torteTec.kol.DatabaseAccessMetro;
import com.torteTec.kol.DatabaseAccessTransportDB;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as Android does: the manifest's launcher activity first, then each activity the
 * app itself starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The DatabaseAccess singletons keep the first test's Context; each test starts them anew. */
    @Before
    public void resetDatabaseSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{DatabaseAccess.class, DatabaseAccessMetro.class,
                DatabaseAccessTransportDB.class, DatabaseAccessFavorite.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * The screens read the device's clock: a time zone is chosen in which it is now hour:minute,
     * so that a test gives the same result at whatever hour it runs.
     */
    static void setClock(int hour, int minute) {
        long day = 24 * 60 * 60 * 1000L;
        long offset = (hour * 60 + minute) * 60 * 1000L - System.currentTimeMillis() % day;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    /** Starts the launcher activity named in the manifest, as a tap on the app's icon does. */
    static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts the activity an intent names, as Android does when the app asks for it. */
    static Activity start(Intent intent) throws Exception {
        return controller(intent).setup().get();
    }

    static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent);
    }

    /**
     * Opens the screen the app starts next, leaves it at once with back, and waits out its
     * loading delay: the screen that is gone shows no dialog after its waiting one.
     */
    static void leaveNextDuringItsWait(long delay) throws Exception {
        ActivityController<? extends Activity> screen =
                controller(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Dialog waiting = ShadowDialog.getLatestDialog();
        screen.get().finish();
        screen.pause().stop().destroy();
        long end = System.currentTimeMillis() + delay + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertSame(waiting, ShadowDialog.getLatestDialog());
    }

    /** The private field of a screen, such as the interstitial ad it holds. */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Launches the app and lets the splash hand over to the main screen. */
    static AppCompatActivity startApp() throws Exception {
        launch();
        return (AppCompatActivity) follow();
    }

    /** Waits for the activity the app starts next, then starts it. */
    static Activity follow() throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /** The screens post their work from threads that sleep for real seconds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** Selects a tab of the main screen and returns its fragment's view. */
    static View tab(AppCompatActivity main, int position, Class<? extends Fragment> type) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(main, type).getView();
    }

    /** The main screen's fragment of the given tab. */
    static <T extends Fragment> T fragment(AppCompatActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    static void setText(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a result list to get its adapter. */
    static ListAdapter waitForList(Activity activity, int id) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(id);
        waitUntil(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    /** The row view the list shows at position, as a tap would hit it. */
    static View row(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row of a result list. */
    static void tapRow(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        list.performItemClick(row(activity, listId, position), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for an alert whose title starts with the given text, past the progress dialogs. */
    static void waitForAlert(String title) throws InterruptedException {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).startsWith(title));
        ShadowAlertDialog.reset();
    }

    /** The texts of one view in each row of a result list. */
    static List<String> column(Activity activity, int listId, int viewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ListView) activity.findViewById(listId)).getAdapter().getCount(); i++) {
            texts.add(text(row(activity, listId, i), viewId));
        }
        return texts;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
