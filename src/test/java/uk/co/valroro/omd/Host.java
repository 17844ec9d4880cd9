package uk.co.valroro.omd;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import uk.co.valroro.activity.MagicLinkCodeActivity;
import uk.co.valroro.activity.MagicLinkEmailActivity;
import uk.co.valroro.activity.startup.WelcomeImageActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric as the app's host: launches the launcher activity that the manifest names, runs the main
 * looper while the app's background work (its calls to the server) goes on, follows the activities that
 * the app starts, and reads what the screen shows.
 */
public final class Host {

    public Activity current;
    private ActivityController<? extends Activity> controller;

    /** The Play Store's in-app billing service that the app binds: a stand-in, where nothing is paid. */
    public standin.StoreBillingService billing;

    /** Launches the manifest's launcher activity, as a tap on the app's icon does. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        billing = standin.StoreBillingService.install(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launch);
    }

    /**
     * Creates, starts and resumes the activity of the intent, and makes it the current one; the one
     * before it pauses first and then stops, as on a device, and is destroyed if it has finished.
     */
    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> previous = controller;
            if (previous != null) previous.pause();
            controller = Robolectric.buildActivity(type, intent).setup();
            if (previous != null) {
                previous.stop();
                if (previous.get().isFinishing()) previous.destroy();
            }
            current = controller.get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper for up to the given time, moving to each activity that the current one starts,
     * until the condition holds on the current activity.
     */
    public boolean runUntil(Predicate<Activity> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                continue;
            }
            if (condition.test(current)) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Signs in from the start as a user does with a magic link: welcome, "Sign up", the email, the code
     * that the server made for it (the user would read it in the mail), and on to where the app routes.
     */
    public Activity signIn(JsonObject state, String email, Predicate<Activity> routedTo) {
        launch();
        if (!runUntil(shown -> shown instanceof WelcomeImageActivity, 20000)) throw new AssertionError("no welcome: " + current);
        current.findViewById(R.id.getstarted).performClick();
        throughOnboardingPages();
        if (!runUntil(shown -> shown instanceof MagicLinkEmailActivity, 10000)) throw new AssertionError("no email screen: " + current);
        ((TextView) current.findViewById(R.id.et_input)).setText(email);
        current.findViewById(R.id.btn_next).performClick();
        if (!runUntil(shown -> shown instanceof MagicLinkCodeActivity, 10000)) throw new AssertionError("no code screen: " + texts());
        JsonArray links = state.getAsJsonArray("magic_links");
        ((TextView) current.findViewById(R.id.et_code)).setText(links.get(links.size() - 1).getAsJsonObject().get("code").getAsString());
        current.findViewById(R.id.btn_next).performClick();
        if (!runUntil(routedTo, 20000)) throw new AssertionError("not routed on: " + current + " " + texts());
        return current;
    }

    /** Taps on through the onboarding pages that the bundled configuration names, each page's button once. */
    public void throughOnboardingPages() {
        for (Object page : ((uk.co.valroro.application.DiscipleApplication) RuntimeEnvironment.getApplication()).jsonConfiguration.getOnboardingWebviews()) {
            if (!runUntil(shown -> shown instanceof uk.co.valroro.activity.startup.OnboardingWebActvity, 10000)) throw new AssertionError("no onboarding page: " + current);
            current.findViewById(R.id.webviewBotomButton).performClick();
        }
    }

    /** The texts that the current screen shows, in the order of its views. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Draws the current screen into a PNG file (Robolectric's native graphics draw the pixels). */
    public File screenshot(File file) throws IOException {
        View root = current.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The user leaves the app (Home): the current activity pauses, stops and saves its state, and stays in the background. */
    public void leave() {
        controller.pause().stop().saveInstanceState(new android.os.Bundle());
        controller = null;
    }

    /** The device turns: the current activity is made again, from its saved state. */
    public void rotate() {
        controller.recreate();
        current = controller.get();
    }

    /** Hands an intent to the running current activity, as a link opened while it is in front arrives. */
    public void deliver(Intent intent) {
        controller.newIntent(intent);
    }

    /** Taps the row or button that shows this text on the current screen (its nearest clickable view). */
    public void tapText(String text) {
        View view = withText(current.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no " + text + " in " + texts());
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last (null when none), and the texts it shows. */
    public android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    public List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        android.app.Dialog dialog = dialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The fragment that the activity's navigation host shows last (null when none). */
    public static androidx.fragment.app.Fragment shownFragment(Activity activity) {
        androidx.fragment.app.Fragment nav = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(uk.co.valroro.omd.R.id.nav_host_fragment);
        List<androidx.fragment.app.Fragment> shown = nav.getChildFragmentManager().getFragments();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** A conversation of Ann and Ben with Ben's unread "Hello Ann" on the server; hands back that message's record. */
    public static JsonObject addConversationWithBen(standin.StandInServer server) {
        JsonObject conversation = com.google.gson.JsonParser.parseString("{\"id\":1,\"member_ids\":[1,2],\"last_read\":{}}").getAsJsonObject();
        JsonObject message = com.google.gson.JsonParser.parseString("{\"id\":1,\"conversation_id\":1,\"author_id\":2,\"recipient_id\":1,"
                + "\"content\":\"Hello Ann\",\"sent_at\":\"2026-12-05T10:00:00Z\",\"read\":false}").getAsJsonObject();
        synchronized (server.state()) {
            for (String name : new String[]{"conversations", "messages"}) {
                if (!server.state().has(name)) server.state().add(name, new com.google.gson.JsonArray());
            }
            server.state().getAsJsonArray("conversations").add(conversation);
            server.state().getAsJsonArray("messages").add(message);
        }
        return message;
    }

    /** Makes the post a video post whose one video, of the id, the server keeps at the url. */
    public static void addVideo(JsonObject post, int id, String url) {
        post.add("videos", com.google.gson.JsonParser.parseString("[{\"id\": " + id + ", \"url\": \"" + url + "\", \"check_for_ad\": false,"
                + " \"playlist_url\": null, \"thumbnail_url\": null, \"versions\": {\"high_quality\": "
                + "{\"base_url\": null, \"thumbnail_url\": null, \"width\": 1280, \"height\": 720}}}]"));
        post.addProperty("media_type", "video");
    }

    /** The server's record of the user with this email (null when none). */
    public static JsonObject user(JsonObject state, String email) {
        for (com.google.gson.JsonElement u : state.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.has("email") && user.get("email").getAsString().equals(email)) return user;
        }
        return null;
    }

    /**
     * Starts the activity that the current one has just started for a result on top of it (the one
     * below pauses and stays), and hands back the controller of the one below for {@link #backTo}.
     */
    public ActivityController<? extends Activity> startOnTop() {
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null) throw new AssertionError("nothing started from " + current);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> below = controller;
            below.pause();
            controller = Robolectric.buildActivity(type, next).setup();
            current = controller.get();
            return below;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Once the activity on top has finished, hands its result to the one below (started by
     * {@link #startOnTop}) as the system does, destroys it and resumes the one below.
     */
    public Activity backTo(ActivityController<? extends Activity> below) {
        if (!runUntil(shown -> shown.isFinishing(), 10000)) throw new AssertionError("not finished: " + current + " " + texts());
        Activity top = current;
        controller.pause().stop().destroy();
        shadowOf(below.get()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        below.resume();
        controller = below;
        current = below.get();
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /** Pulls the list down as the user does to refresh it: the swipe-refresh layout calls its listener. */
    public void pullToRefresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field field = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            field.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view under the given one whose text is the given text, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of a list on the current screen that shows the given text. */
    public View row(String text) {
        View view = withText(current.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + texts());
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Taps the item with the given title in the popup menu that the app showed last. */
    public void tapPopupItem(String title) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) throw new AssertionError("no popup menu");
        android.widget.ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof android.view.MenuItem && title.contentEquals(((android.view.MenuItem) item).getTitle())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the text to show, taps the view that shows it (or the clickable row around it), and lets the app answer. */
    public void tap(String text) {
        if (!runUntil(shown -> withText(shown.getWindow().getDecorView(), text) != null, 10000)) throw new AssertionError("no " + text + " in " + texts());
        View view = withText(current.getWindow().getDecorView(), text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        runUntil(shown -> false, 300);
    }

    /** Waits for the wall's new post button (it shows where the account may post there) and taps it. */
    public void tapNewPost() {
        if (!runUntil(shown -> shown.findViewById(R.id.btn_new_post).isShown(), 10000)) throw new AssertionError("no new post button in " + texts());
        current.findViewById(R.id.btn_new_post).performClick();
    }

    /** Measures and lays out the view at 1000 by 1000 pixels, so that a list binds the rows in view. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
    }

    /** Waits until the screen shows all the texts. */
    public boolean shows(String... texts) {
        return runUntil(shown -> texts().containsAll(java.util.Arrays.asList(texts)), 10000);
    }

    /** Signs Ann in and opens the General wall as the app's navigator does; it shows her post. */
    public void openGeneralWall(standin.StandInServer server) {
        signIn(server.state(), "ann@example.org", shown -> shown instanceof uk.co.valroro.activity.MainActivity);
        new app.helpers.AppNavigator((uk.co.valroro.activity.MainActivity) current).navigateToGroupWall("general", uk.co.valroro.ui.common.LeftIconMode.BACK);
        if (!runUntil(shown -> withText(shown.getWindow().getDecorView(), "Hello from Ann") != null, 10000)) {
            throw new AssertionError("no wall: " + texts());
        }
    }

    /**
     * Lets the app's calls still under way finish before the server goes, so that none of them
     * reaches the main looper of the next test, and closes the server.
     */
    public void stopServer(standin.StandInServer server) {
        runUntil(shown -> false, 1500);
        server.close();
    }

    /** A picture of one colour as a JPEG file in the app's cache, as a gallery app hands one over. */
    public static File picture(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The picture that the server's S3 stand-in holds at this address (null when it holds none). */
    public static Bitmap uploaded(JsonObject state, String url) {
        for (com.google.gson.JsonElement o : state.getAsJsonArray("s3_objects")) {
            JsonObject object = o.getAsJsonObject();
            if (!object.get("url").getAsString().equals(url)) continue;
            byte[] data = java.util.Base64.getDecoder().decode(object.get("data").getAsString());
            return android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }
}
