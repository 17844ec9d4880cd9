package uk.co.valroro.omd.jobs;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.comment.ui.AddCommentFragment;
import app.dialogs.StickerPackDetailsDialog;
import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.omd.Host;
import uk.co.valroro.model.StickerPack;
import uk.co.valroro.omd.R;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ann signs in through the magic link, opens the General group's wall as the app opens a group wall
 * and, from her post's comments button, its comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class CommentsJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    private StandInServer server;

    @Before
    public void openGeneralWall() throws Exception {
        server = StandInServer.start(app.getString(R.string.disciple_server));
        host.openGeneralWall(server);
    }

    @After
    public void stopServer() {
        host.stopServer(server);
    }

    /** The post's comments show; an empty comment is not sent; a comment with a mention is. */
    @Test
    public void listsAndAddsACommentWithAMention() {
        openComments();
        assertTrue(host.texts().contains("Good to see you here, Ann"));
        View send = host.current.findViewById(R.id.add_comment_post_button);
        send.performClick();
        host.runUntil(shown -> false, 500);
        assertEquals(2, server.state().getAsJsonArray("comments").size());

        TextView input = host.current.findViewById(R.id.comment_text);
        input.setText("Thanks @Be");
        assertTrue(host.runUntil(shown -> host.texts().contains("@Ben"), 10000));
        host.row("@Ben").performClick();
        host.runUntil(shown -> false, 500);
        assertEquals("Thanks @Ben", input.getText().toString().trim());
        send.performClick();
        assertTrue(host.runUntil(shown -> server.state().getAsJsonArray("comments").size() == 3, 10000));
        JsonObject comment = server.state().getAsJsonArray("comments").get(2).getAsJsonObject();
        assertEquals(101, comment.get("commentable_id").getAsLong());
        assertEquals(2, comment.getAsJsonArray("mentions").get(0).getAsLong());
        assertTrue(host.runUntil(shown -> host.texts().stream().anyMatch(t -> t.startsWith("Thanks @Ben")), 10000));
    }

    /**
     * A reply to Ben's comment goes under it on the server and shows in its thread; the reply puts
     * his mention before the draft, a space apart.
     */
    @Test
    public void repliesToAComment() {
        openComments();
        ((TextView) host.current.findViewById(R.id.comment_text)).setText("Me too");
        host.row("Good to see you here, Ann").findViewById(R.id.btn_reply).performClick();
        assertTrue(host.runUntil(shown -> "Replying to Ben".equals(((TextView) shown.findViewById(R.id.layout_info_label)).getText().toString()), 5000));
        assertEquals("@Ben Me too", ((TextView) host.current.findViewById(R.id.comment_text)).getText().toString());
        ((TextView) host.current.findViewById(R.id.comment_text)).setText("Me too");
        host.current.findViewById(R.id.add_comment_post_button).performClick();
        assertTrue(host.runUntil(shown -> server.state().getAsJsonArray("comments").size() == 3, 10000));
        JsonObject reply = server.state().getAsJsonArray("comments").get(2).getAsJsonObject();
        assertEquals(401, reply.get("parent_id").getAsLong());
        // The comment box empties, and the reply shows indented under the comment it answers.
        TextView input = host.current.findViewById(R.id.comment_text);
        assertTrue(host.runUntil(shown -> input.getText().length() == 0 && host.texts().contains("Me too")
                && host.row("Me too").findViewById(R.id.left_indent).isShown(), 10000));
        java.util.List<String> texts = host.texts();
        assertTrue(texts.indexOf("Good to see you here, Ann") < texts.indexOf("Me too") && texts.indexOf("Me too") < texts.indexOf("Thanks, glad to be here"));
    }

    /** A like of a comment is counted by the server and on its row. */
    @Test
    public void likesAComment() {
        openComments();
        host.row("Good to see you here, Ann").findViewById(R.id.like_comment_button).performClick();
        assertTrue(host.runUntil(shown -> comment(401).has("liker_ids") && comment(401).getAsJsonArray("liker_ids").size() == 1, 10000));
        assertTrue(host.runUntil(shown -> "1".equals(((TextView) host.row("Good to see you here, Ann").findViewById(R.id.likes_count)).getText().toString()), 10000));

    }

    /** Ben's comment is reported with a reason from its menu. */
    @Test
    public void reportsAComment() {
        openComments();
        host.row("Good to see you here, Ann").findViewById(R.id.post_dropdown_icon).performClick();
        host.tapPopupItem("Report");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.report_popup_reason_text)).setText("Rude");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(shown -> server.state().has("reports"), 10000));
        JsonObject report = server.state().getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals("Comment", report.get("reportable_type").getAsString());
        assertEquals(401, report.get("reportable_id").getAsLong());
        assertTrue(host.runUntil(shown -> "Thanks, the comment has been reported.".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** Ann deletes her own comment from its menu: it leaves the server and the list. */
    @Test
    public void deletesOwnComment() {
        openComments();
        host.row("Thanks, glad to be here").findViewById(R.id.post_dropdown_icon).performClick();
        host.tapPopupItem("Delete");
        assertTrue(host.runUntil(shown -> !host.texts().contains("Thanks, glad to be here"), 10000));
        assertNull(comment(402));
    }

    /**
     * The sticker packs from the server open from the comment box: a free sticker goes into a
     * comment; the premium pack's sticker opens the pack's buy dialog and sends nothing.
     */
    @Test
    public void sendsAFreeStickerAndTheLockedPackOffersItsPurchase() {
        openComments();
        ViewPager pager = openStickers();
        int comments = server.state().getAsJsonArray("comments").size();

        stickerOfPage(pager, 1).performClick();
        host.runUntil(shown -> false, 1000);
        assertEquals(comments, server.state().getAsJsonArray("comments").size());
        Fragment screen = ((MainActivity) host.current).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        Fragment box = screen.getChildFragmentManager().findFragmentByTag(AddCommentFragment.class.getSimpleName());
        StickerPackDetailsDialog[] offer = new StickerPackDetailsDialog[1];
        assertTrue(host.runUntil(shown -> (offer[0] = (StickerPackDetailsDialog) box.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StickerPackDetailsDialog).findFirst().orElse(null)) != null, 5000));
        assertEquals("Tour pack", ((StickerPack) offer[0].requireArguments().getParcelable("ARG_STICKER_PACK")).getTitle());
        offer[0].dismiss();
        host.runUntil(shown -> false, 500);

        int annRows = java.util.Collections.frequency(host.texts(), "Ann");
        stickerOfPage(pager, 0).performClick();
        assertTrue(host.runUntil(shown -> server.state().getAsJsonArray("comments").size() == comments + 1, 10000));
        JsonObject comment = server.state().getAsJsonArray("comments").get(comments).getAsJsonObject();
        assertEquals("611", comment.get("sticker_id").getAsString());
        // The sticker comment joins the list under Ann's name.
        assertTrue(host.runUntil(shown -> java.util.Collections.frequency(host.texts(), "Ann") == annRows + 1, 10000));
        // The sent sticker closed the panel; opened again, it is a new one, and the closed one is
        // no longer rebuilt.
        androidx.viewpager.widget.PagerAdapter closed = pager.getAdapter();
        assertNotSame(pager, openStickers());
        assertSame(closed, pager.getAdapter());
    }

    /** Taps the comment box's sticker icon until its panel shows both packs; the panel's pager. */
    private ViewPager openStickers() {
        ViewPager[] pager = new ViewPager[1];
        assertTrue(host.runUntil(shown -> {
            if ((pager[0] = shown.findViewById(R.id.pager)) != null) return pager[0].getAdapter() != null && pager[0].getAdapter().getCount() == 2;
            // A tap opens the panel once the owned packs have come from the server (before, it does
            // nothing), 200 ms later, once the keyboard has gone.
            shown.findViewById(R.id.sticker_mode_icon).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return false;
        }, 10000));
        return pager[0];
    }

    /** A trending GIF picked in the GIF picker from the comment box shows in the box and goes into a comment on the server. */
    @Test
    public void sendsAGifPickedInTheCommentBox() {
        openComments();
        int comments = server.state().getAsJsonArray("comments").size();
        host.current.findViewById(R.id.add_gif_button).performClick();
        org.robolectric.android.controller.ActivityController<?> main = host.startOnTop();
        assertTrue(String.valueOf(host.current), host.current instanceof uk.co.valroro.activity.GiphyActivity);
        androidx.recyclerview.widget.RecyclerView gifs = list(host.current.getWindow().getDecorView());
        assertTrue(host.runUntil(shown -> gifs.getAdapter().getItemCount() > 0, 10000));
        Host.layOut(gifs);
        gifs.getChildAt(0).findViewById(R.id.image1).performClick();
        host.backTo(main);
        // The comment box shows the picked GIF.
        View thumb = screen((MainActivity) host.current).getChildFragmentManager()
                .findFragmentByTag(AddCommentFragment.class.getSimpleName()).requireView().findViewById(R.id.media_thumb);
        assertTrue(thumb.isShown() && thumb.findViewById(R.id.gif_image).isShown());

        host.current.findViewById(R.id.add_comment_post_button).performClick();
        assertTrue(host.runUntil(shown -> server.state().getAsJsonArray("comments").size() == comments + 1, 10000));
        JsonObject comment = server.state().getAsJsonArray("comments").get(comments).getAsJsonObject();
        assertEquals("synthkeys", comment.getAsJsonArray("gif_ids").get(0).getAsString());
        assertEquals(1, comment.get("author_id").getAsLong());
        assertEquals("giphy", comment.get("gif_provider").getAsString());
        // The box empties with no error, and the comments load again with the GIF's comment showing it.
        assertTrue(host.runUntil(shown -> !thumb.isShown() && shownPicture() != null, 10000));
        assertTrue(shownPicture(), shownPicture().endsWith("/gifs/synthkeys.webp"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A GIF search with one hit shows that GIF alone in its row; picked there, it goes into a comment. */
    @Test
    public void picksTheOneGifASearchFinds() {
        openComments();
        int comments = server.state().getAsJsonArray("comments").size();
        host.current.findViewById(R.id.add_gif_button).performClick();
        org.robolectric.android.controller.ActivityController<?> main = host.startOnTop();
        androidx.recyclerview.widget.RecyclerView gifs = list(host.current.getWindow().getDecorView());
        ((TextView) ((android.view.ViewGroup) gifs.getParent()).getChildAt(0)).setText("dance");
        assertTrue(host.runUntil(shown -> ((uk.co.valroro.giphy.GiphyAdapter) gifs.getAdapter()).getResult().size() == 1, 10000));
        Host.layOut(gifs);
        assertEquals(1, gifs.getChildCount());
        assertEquals(View.GONE, gifs.getChildAt(0).findViewById(R.id.image2).getVisibility());
        gifs.getChildAt(0).findViewById(R.id.image1).performClick();
        host.backTo(main);

        host.current.findViewById(R.id.add_comment_post_button).performClick();
        assertTrue(host.runUntil(shown -> server.state().getAsJsonArray("comments").size() == comments + 1, 10000));
        assertEquals("synthdance", server.state().getAsJsonArray("comments").get(comments).getAsJsonObject().getAsJsonArray("gif_ids").get(0).getAsString());
    }

    /** A photo chosen in the comment box's media picker goes up to S3 (the server's stand-in) and comes with the comment. */
    @Test
    public void commentsWithAPickedImage() throws Exception {
        openComments();
        int comments = server.state().getAsJsonArray("comments").size();
        host.current.findViewById(R.id.addMedia).performClick();
        assertTrue(host.runUntil(shown -> host.dialog() != null && host.dialog().isShowing(), 5000));
        android.widget.ListView choices = ((androidx.appcompat.app.AlertDialog) host.dialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        Intent gallery = shadowOf(host.current).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        shadowOf(host.current).receiveResult(gallery, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Host.picture("view.jpg", 40, 30, Color.GREEN))));
        assertTrue(host.runUntil(shown -> shown.findViewById(R.id.media_thumb_image).isShown(), 5000));

        host.current.findViewById(R.id.add_comment_post_button).performClick();
        assertTrue(host.runUntil(shown -> server.state().getAsJsonArray("comments").size() == comments + 1, 20000));
        // the server makes the comment's media before it lists it, and the screen says so
        assertTrue(host.runUntil(shown -> app.getString(R.string.comment_uploading_shortly).equals(ShadowToast.getTextOfLatestToast()), 10000));
        String image = server.state().getAsJsonArray("comments").get(comments).getAsJsonObject().getAsJsonArray("images").get(0).getAsString();
        JsonObject uploaded = server.state().getAsJsonArray("s3_objects").get(0).getAsJsonObject();
        assertTrue(image, image.endsWith("/" + uploaded.get("key").getAsString()));
        android.graphics.Bitmap stored = Host.uploaded(server.state(), uploaded.get("url").getAsString());
        assertTrue(Color.green(stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2)) > 200);
        // When the comments load again, the comment shows the server's address of the uploaded picture.
        host.pullToRefresh((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) screen((MainActivity) host.current).requireView().findViewById(R.id.swipe_refresh));
        assertTrue(host.runUntil(shown -> uploaded.get("url").getAsString().equals(shownPicture()), 10000));
    }

    /** An article's comments open from its comments button; a comment written there is the article's on the server and joins the list. */
    @Test
    public void commentsOnAnArticle() {
        MainActivity main = (MainActivity) host.current;
        new app.helpers.AppNavigator(main).navigateToArticle(701L, true, "Tour diary", null);
        assertTrue(host.runUntil(shown -> screen(main) instanceof uk.co.valroro.fragment.ArticleFragment
                && ((TextView) screen(main).requireView().findViewById(R.id.comment_count)).length() > 0, 10000));
        // the count is set with the article's asset, which the button needs before it opens anything
        screen(main).requireView().findViewById(R.id.comment_button).performClick();
        assertTrue(host.runUntil(shown -> screen(main) instanceof uk.co.valroro.domain.comments.ArticleCommentsFragment
                && shown.findViewById(R.id.add_comment_post_button) != null, 10000));
        int comments = server.state().getAsJsonArray("comments").size();
        ((TextView) main.findViewById(R.id.comment_text)).setText("What a tour");
        main.findViewById(R.id.add_comment_post_button).performClick();
        assertTrue(host.runUntil(shown -> server.state().getAsJsonArray("comments").size() == comments + 1, 10000));
        JsonObject comment = server.state().getAsJsonArray("comments").get(comments).getAsJsonObject();
        assertEquals("Article", comment.get("commentable_type").getAsString());
        assertEquals(701, comment.get("commentable_id").getAsLong());
        assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("What a tour"), 10000));
    }

    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The address of the picture (an image, a GIF) that a listed comment's row shows; null while none shows one. */
    private String shownPicture() {
        androidx.recyclerview.widget.RecyclerView list = screen((MainActivity) host.current).requireView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            if (!(row instanceof app.comment.view.CommentViewHolder) || !row.itemView.findViewById(R.id.content_image).isShown()) continue;
            app.comment.dto.Comment comment = ((app.comment.view.CommentsAdapter) list.getAdapter()).getItemAtPosition(row.getBindingAdapterPosition());
            java.util.List<uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi> pictures = comment.getImages().isEmpty() ? comment.getGifs() : comment.getImages();
            return pictures.get(0).getVersions().getVersions().get("original").getBaseUrl();
        }
        return null;
    }

    /** The first list under the view. */
    private static androidx.recyclerview.widget.RecyclerView list(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = list(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first sticker of the given page (pack) of the sticker pager, as the grid shows it. */
    private static View stickerOfPage(ViewPager pager, int page) {
        View view = (View) pager.getAdapter().instantiateItem(pager, page);
        GridView grid = view.findViewById(R.id.gridview);
        return grid.getAdapter().getView(0, null, grid).findViewById(R.id.sticker_image);
    }

    /** Opens the comments of Ann's post from its comments button on the wall. */
    private void openComments() {
        host.row("Hello from Ann").findViewById(R.id.comment_button).performClick();
        if (!host.runUntil(shown -> host.texts().contains("Thanks, glad to be here")
                && shown.findViewById(R.id.add_comment_post_button) != null, 10000)) throw new AssertionError("no comments: " + host.texts());
    }

    private JsonObject comment(long id) {
        for (JsonElement comment : server.state().getAsJsonArray("comments")) {
            if (comment.getAsJsonObject().get("id").getAsLong() == id) return comment.getAsJsonObject();
        }
        return null;
    }
}
