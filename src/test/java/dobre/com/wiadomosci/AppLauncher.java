/*
 * Starts MainActivity under Robolectric, waits for the first load to settle, then walks the
 * category bar and the news list and prints their visible text as one block.
 */
package dobre.com.wiadomosci;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: Robolectric hosts MainActivity against the running news server stand-in
 * (java stubs/server/NewsServer.java) and this prints what the screen shows. It asserts nothing.
 * Run it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView bar = activity.findViewById(R.id.openlistcategory);
        RecyclerView list = activity.findViewById(R.id.openlist);
        View empty = activity.findViewById(R.id.relEmpty);
        // Done when both lists have rows, or when the empty view shows because loading failed;
        // Wait.until stops after its loop bound either way.
        Wait.until(() -> (list.getChildCount() > 0 && bar.getChildCount() > 0) || empty.getVisibility() == View.VISIBLE);
        StringBuilder screen = new StringBuilder("Categories:");
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each category cell is read through its title TextView.
            screen.append(" [").append(((TextView) bar.getChildAt(i).findViewById(R.id.title)).getText()).append("]");
        }
        if (empty.getVisibility() == View.VISIBLE) {
            // The empty view's first child is read as its message TextView.
            screen.append("\n").append(((TextView) ((ViewGroup) empty).getChildAt(0)).getText());
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            screen.append("\nRow ").append(i).append(":");
            // Children are the rows laid out on screen, not every adapter item.
            texts(list.getChildAt(i), screen);
        }
        System.out.println(screen);
    }

    /**
     * Depth-first walk. A hidden view skips its whole subtree, a TextView with text is printed,
     * and an empty TextView adds nothing. For example, a row with a visible title "A" and a GONE
     * block holding "B" prints " | A".
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
