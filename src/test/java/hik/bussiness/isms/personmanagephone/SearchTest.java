/*
 * Drives the search screen under Robolectric by typing a keyword into the search bar, firing the
 * search action, and then reading the tab strip, the result lists and the empty state. The first
 * test also finishes the activity and launches it again to check that the keyword was kept as a
 * history tag. The helpers launch, idle, names, layout, recycler and collect come from
 * PersonTestSupport. The expected names, counts and path depend on the person data the tests run
 * against.
 */
package hik.bussiness.isms.personmanagephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.bussiness.isms.personmanagephone.search.SearchActivity;
import hik.hui.tablayout.HuiTabLayoutView;
import hik.hui.searchbar.HuiBaseSearchBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends PersonTestSupport {

    /**
     * Setting the text alone starts nothing; the search runs from the IME_ACTION_SEARCH editor
     * action. idle() is called before returning so queued main-thread work is done when the caller
     * asserts.
     */
    private static void search(SearchActivity activity, String keyword) {
        HuiBaseSearchBar bar = activity.findViewById(R.id.top_search_layout);
        bar.getEditText().setText(keyword);
        bar.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** The titles of the tabs the tab strip shows. */
    private static List<String> tabTitles(SearchActivity activity) {
        // Reads the titles from the inner TabLayout of the HuiTabLayoutView. String.valueOf turns
        // a null tab text into "null" instead of throwing. An empty list means no tabs were added.
        TabLayout tabs = ((HuiTabLayoutView) activity.findViewById(R.id.search_tablayout)).getTabLayout();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    @Test
    public void searchListsOrgsAndPersonsInTwoTabsAndKeepsTheKeywordAcrossARestart() {
        SearchActivity activity = launch(SearchActivity.class);
        search(activity, "night");
        // Each tab title carries its hit count: "night" matches one organization and two persons.
        assertEquals(Arrays.asList("Organizations (1)", "Persons (2)"), tabTitles(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_group).getVisibility());
        View orgs = activity.findViewById(R.id.org_list);
        assertEquals(Arrays.asList("Night Shift"), names(orgs));
        // The org list is laid out first so that findViewHolderForAdapterPosition(0) returns a
        // holder; before layout it gives null and the next line would throw.
        layout(orgs);
        TextView path = recycler(orgs).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.org_path_text);
        // The path joins the matched org's ancestors with "/", from the top level down.
        assertEquals("Head Office/Engineering/Platform Team", path.getText().toString());
        ((ViewPager) activity.findViewById(R.id.search_viewpager)).setCurrentItem(1);
        idle();
        assertEquals(Arrays.asList("Owen Night", "Olga Night"), names(activity.findViewById(R.id.person_list)));
        activity.finish();

        // A fresh launch shows the history group rather than results. Exactly one tag holding the
        // keyword shows that the search from the finished activity was stored.
        SearchActivity again = launch(SearchActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.history_group).getVisibility());
        List<TextView> tags = new ArrayList<>();
        collect(again.findViewById(R.id.search_tag_layout), TextView.class, tags);
        assertEquals(1, tags.size());
        assertEquals("night", tags.get(0).getText().toString());
    }

    @Test
    public void searchWithoutMatchShowsTheNoDataState() {
        SearchActivity activity = launch(SearchActivity.class);
        search(activity, "nobody-by-this-name");
        TextView empty = activity.findViewById(R.id.search_empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.isms_no_data), empty.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.search_group).getVisibility());
        // With no hits, no tabs are created at all, rather than tabs with a count of zero.
        assertTrue(tabTitles(activity).isEmpty());
    }
}
