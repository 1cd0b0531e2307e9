/*
 * Drives MainActivity against the local news server that NewsServerRule starts before each test.
 * startLoaded waits for both lists, and the helpers read rows, tap categories and pull to refresh.
 * The tests cover the first page's row layouts, the category bar, filtering, paging while
 * scrolling, retry after a failed page, and recovery once the server returns. On the h2000dp
 * screen all five first-page rows are laid out, so findViewHolderForAdapterPosition finds each
 * one; the paging tests use h470dp, where lower rows must be scrolled into view.
 */
package dobre.com.wiadomosci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {

    /**
     * Gives each test a fresh server and a fresh Glide; tests stop and restart the server mid-test
     * through this field.
     */
    @Rule
    public final NewsServerRule server = new NewsServerRule();

    /**
     * Returns once both lists have at least one row; the wait is bounded, so a failed load shows
     * up as a failing assert rather than a hang.
     */
    static MainActivity startLoaded() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.openlist);
        RecyclerView bar = activity.findViewById(R.id.openlistcategory);
        Wait.until(() -> list.getChildCount() > 0 && bar.getChildCount() > 0);
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, and reading
     * itemView would then throw, so ask only for rows on screen.
     */
    static View row(MainActivity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts adapter items, not laid-out rows, so items below the screen count too.
     */
    static int items(MainActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.openlist)).getAdapter().getItemCount();
    }

    static void tapCategory(MainActivity activity, int position) {
        row(activity, R.id.openlistcategory, position).performClick();
        // When the condition is already true, Wait.until still idles the main looper once, which
        // runs the work the click posted.
        Wait.until(() -> true);
    }

    /**
     * The listener is taken by reflection from SwipeRefreshLayout's private mListener field and
     * called directly, with no gesture; the main looper is then advanced by 300 ms of simulated
     * time.
     */
    static void pullToRefresh(MainActivity activity) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeRefresh))).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Each Volley RequestQueue starts its own NetworkDispatcher threads, so an unchanged count
     * shows that paging did not start another queue.
     */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    /** Glide has put a downloaded image in place of the placeholder (straight, or cross-fading to it). */
    static boolean loaded(ImageView view) {
        return view.getDrawable() instanceof GlideBitmapDrawable || view.getDrawable() instanceof TransitionDrawable;
    }

    @Test
    public void startShowsFirstPageInRowModes() {
        MainActivity activity = startLoaded();
        // The first page holds five items: row 0 uses mode1, rows 1 and 3 use mode3 with two posts
        // each, row 2 uses no mode, and row 4 uses mode2.
        assertEquals(5, items(activity));
        View featured = row(activity, R.id.openlist, 0);
        assertEquals(View.VISIBLE, featured.findViewById(R.id.mode1).getVisibility());
        assertEquals("Sejm przyjął ustawę…", text(featured, R.id.title));
        for (int position : new int[] {1, 3}) {
            assertEquals(View.VISIBLE, row(activity, R.id.openlist, position).findViewById(R.id.mode3).getVisibility());
        }
        assertEquals("Siatkarze w finale…", text(row(activity, R.id.openlist, 1), R.id.title3));
        assertEquals("Szczyt klimatyczny zakończony…", text(row(activity, R.id.openlist, 1), R.id.title4));
        // Row 2 has all three mode blocks GONE, so it shows nothing.
        View empty = row(activity, R.id.openlist, 2);
        for (int mode : new int[] {R.id.mode1, R.id.mode2, R.id.mode3}) {
            assertEquals(View.GONE, empty.findViewById(mode).getVisibility());
        }
        View single = row(activity, R.id.openlist, 4);
        assertEquals(View.VISIBLE, single.findViewById(R.id.mode2).getVisibility());
        assertEquals("Islandia: nowa erupcja…", text(single, R.id.title2));
        ImageView thumb = featured.findViewById(R.id.imgThumb);
        // Before Glide answers, the thumbnail already holds a placeholder; the wait then checks
        // that the downloaded image replaces it.
        assertTrue(thumb.getDrawable() != null);
        Wait.until(() -> loaded(thumb));
        assertTrue(loaded(thumb));
    }

    @Test
    public void reboundRowShowsItsOwnImageOrNone() {
        MainActivity activity = startLoaded();
        RecyclerView.ViewHolder featured = ((RecyclerView) activity.findViewById(R.id.openlist)).findViewHolderForAdapterPosition(0);
        ImageView thumb = featured.itemView.findViewById(R.id.imgThumb);
        Wait.until(() -> loaded(thumb));
        // Rebinds the featured row's holder through a second adapter whose single post has empty
        // type, thumb and mem_img.
        Lists post = new Lists();
        post.type = "";
        post.thumb = "";
        post.mem_img = "";
        ListsAdapter adapter = new ListsAdapter(activity, Collections.singletonList(post));
        adapter.onBindViewHolder(featured, 0);
        Wait.until(() -> true);
        // Binding an item with no image must clear the image the holder showed before.
        assertFalse(loaded(thumb));
        // With only mem_img set, the same holder loads that picture.
        post.mem_img = "http://localhost:8080/img/sport.png";
        adapter.onBindViewHolder(featured, 0);
        Wait.until(() -> loaded(thumb));
        assertTrue(loaded(thumb));
    }

    @Test
    public void categoryBarShowsCategoriesAfterTheFirstThenWebsite() {
        MainActivity activity = startLoaded();
        // The bar should show four category titles followed by the website entry.
        String[] titles = {"Kraj", "Świat", "Sport", "Kultura", "STRONA WWW"};
        RecyclerView bar = activity.findViewById(R.id.openlistcategory);
        assertEquals(titles.length, bar.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(row(activity, R.id.openlistcategory, i), R.id.title));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.menuEmpty).getVisibility());
    }

    @Test
    public void tappingCategoryFiltersListAndHighlightsIt() {
        MainActivity activity = startLoaded();
        // Category 1 narrows the loaded list to two posts, each labelled Świat.
        tapCategory(activity, 1);
        assertEquals(2, items(activity));
        for (int i = 0; i < 2; i++) {
            assertEquals("Świat", text(row(activity, R.id.openlist, i), R.id.categories));
        }
        // The tapped cell's bgSub gets colorMenu1, while the others keep a ColorDrawable of 0,
        // which is fully transparent.
        int highlight = activity.getResources().getColor(R.color.colorMenu1);
        assertEquals(highlight, ((ColorDrawable) row(activity, R.id.openlistcategory, 1).findViewById(R.id.bgSub).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) row(activity, R.id.openlistcategory, 0).findViewById(R.id.bgSub).getBackground()).getColor());

        // Position 3 leaves the list showing the empty view.
        tapCategory(activity, 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relEmpty).getVisibility());

        // The last entry starts a browser intent for the website, and "4" is then stored under the
        // Categories preference.
        tapCategory(activity, 4);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://news-portal.example/", web.getDataString());
        assertEquals("4", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("Categories", ""));
    }

    @Test
    public void homeShowsWholeLoadedListWithoutRequest() {
        MainActivity activity = startLoaded();
        tapCategory(activity, 3);
        // The server is stopped first, so the five items after Home must come from the list
        // already loaded.
        server.stop();
        activity.findViewById(R.id.HomeIcon).performClick();
        Wait.until(() -> true);
        assertEquals(5, items(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.relEmpty).getVisibility());
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void scrollToBottomLoadsNextPagesUntilEmptyPage() {
        MainActivity activity = startLoaded();
        RecyclerView list = activity.findViewById(R.id.openlist);
        list.smoothScrollToPosition(4);
        // loadingNewPost is 1 while a page request is running; the first visible position is
        // captured at that moment to check that appending items does not move the list.
        Wait.until(() -> activity.loadingNewPost == 1);
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        Wait.until(() -> items(activity) == 10);
        assertEquals(10, items(activity));
        assertEquals(first, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        long threads = volleyThreads();

        list.smoothScrollToPosition(9);
        // Pages 2 and 3 each add five items (5, then 10, then 15); page 4 comes back empty, which
        // sets endPosts to 1 and leaves page at 4.
        Wait.until(() -> items(activity) == 15);
        list.smoothScrollToPosition(14);
        Wait.until(() -> activity.endPosts == 1);
        assertEquals(1, activity.endPosts);
        assertEquals(4, activity.page);
        assertEquals(15, items(activity));
        // The dispatcher thread count is unchanged after two more pages.
        assertEquals(threads, volleyThreads());

        // Reaching the bottom again after the end only shows the no-new-posts toast, and page
        // stays 4.
        list.smoothScrollToPosition(0);
        Wait.until(() -> true);
        list.smoothScrollToPosition(14);
        Wait.until(() -> "Brak nowych wpisów".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Brak nowych wpisów", ShadowToast.getTextOfLatestToast());
        assertEquals(4, activity.page);
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void failedPageIsRetriedAloneWhileUserScrolls() throws Exception {
        MainActivity activity = startLoaded();
        RecyclerView list = activity.findViewById(R.id.openlist);
        server.stop();
        list.smoothScrollToPosition(4);
        // With the server down, the page-2 request fails and sets loadingNewPostError to 1.
        Wait.until(() -> activity.loadingNewPostError == 1);
        list.smoothScrollToPosition(0);
        Wait.until(() -> true);
        list.smoothScrollToPosition(4);
        Wait.until(() -> true);
        // Scrolling away and back while the page has failed does not move on: page stays 2, so
        // that same page is asked for again.
        assertEquals(2, activity.page);

        server.start();
        // After the restart, 2.5 s of looper time passes; the pending page is then fetched and the
        // list grows to ten.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Wait.until(() -> items(activity) == 10);
        assertEquals(10, items(activity));
    }

    @Test
    public void serverDownShowsEmptyUntilRefreshLoadsFirstPage() throws Exception {
        server.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View empty = activity.findViewById(R.id.relEmpty);
        // The wait also needs SaveCategories to be non-empty, even though the list load failed.
        Wait.until(() -> empty.getVisibility() == View.VISIBLE && !activity.SaveCategories.isEmpty());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relLoader).getVisibility());
        // The hidden loader also has its animation cleared.
        assertNull(((ImageView) activity.findViewById(R.id.loader)).getAnimation());

        server.start();
        // The first refresh after the restart loads five items; after Home, a second refresh
        // leaves ten.
        pullToRefresh(activity);
        RecyclerView list = activity.findViewById(R.id.openlist);
        Wait.until(() -> list.getChildCount() > 0);
        assertEquals(5, items(activity));
        activity.findViewById(R.id.HomeIcon).performClick();
        pullToRefresh(activity);
        Wait.until(() -> items(activity) == 10);
        assertEquals(10, items(activity));
    }
}
