/*
 * Tests for the search bar, the tab layout and the toast. The ViewHost created for each test
 * supplies the activity and a root FrameLayout, and views are added to that root with fixed pixel
 * sizes. host.layout() is called after views are added and again before any step that reads a
 * view's width. Listeners write into small lists or arrays, so each test can check which callbacks
 * fired and in what order.
 */
package hik.hui.searchbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import hik.common.isms.basic.ViewHost;
import hik.hui.tablayout.HuiTabLayoutView;
import hik.hui.toast.HuiToast;

/** L6: search bar typing, clear and search action; tab layout selection; the toast. */
@RunWith(RobolectricTestRunner.class)
public class HuiSearchBarTabToastTest {

    private ViewHost host;
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // A fresh 1080 by 1920 host for each test, so views added by one test never appear in
        // another.
        host = new ViewHost(1080, 1920);
        activity = host.activity;
        root = host.root;
    }

    @Test
    public void searchBarReportsTypingClearsWithItsIconAndReportsTheSearchAction() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hui_searchbar_hint_text, "Search")
                .addAttribute(R.attr.hui_searchbar_right_text, "Cancel")
                .addAttribute(android.R.attr.imeOptions, "actionSearch")
                .build();
        HuiBaseSearchBar bar = new HuiBaseSearchBar(activity, attrs);
        root.addView(bar, new FrameLayout.LayoutParams(1080, 150));
        host.layout();

        EditText input = bar.getEditText();
        assertEquals("Search", input.getHint().toString());
        assertEquals(EditorInfo.IME_ACTION_SEARCH, bar.getImeOptions());
        final List<String> typed = new ArrayList<>();
        // onTextChanged records the whole text each time, so one setText("alice") yields exactly
        // "[alice]".
        bar.setTextWatcher(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                typed.add(s.toString());
            }
            @Override public void afterTextChanged(Editable s) { }
        });
        // -1 marks "never called", since the IME action constants are not negative.
        final int[] action = {-1};
        bar.setEditorActionListener((v, actionId, event) -> {
            action[0] = actionId;
            // Returning true tells the field that the action was handled.
            return true;
        });
        final boolean[] cancelled = {false};
        bar.setRightTextOnClickListener(v -> cancelled[0] = true);

        input.requestFocus();
        input.setText("alice");
        assertEquals("[alice]", typed.toString());
        assertNotNull(input.getCompoundDrawables()[2]);

        // onEditorAction stands for the keyboard's search key and should reach the listener with
        // that action id.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);

        // a tap on the clear icon at the right end empties the field and hides the icon
        host.layout();
        // getTotalPaddingRight covers the right drawable and its padding, so width minus half of
        // it lands in the clear icon's middle: for a width of 1000 and total right padding 96, x =
        // 952.
        ViewHost.drag(input, input.getWidth() - input.getTotalPaddingRight() / 2f);
        assertEquals("", input.getText().toString());
        assertNull(input.getCompoundDrawables()[2]);

        // The right text view ("Cancel") fires the listener given to setRightTextOnClickListener.
        bar.getRightTextView().performClick();
        assertTrue(cancelled[0]);
    }

    @Test
    public void tabLayoutMakesTabsFromThePagerSelectsItsPagesAndRestylesTheTabs() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tab_text_selected_color, "#FFE62428")
                .addAttribute(R.attr.tab_text_normal_color, "#FF000000")
                .build();
        HuiTabLayoutView tabs = new HuiTabLayoutView(activity, attrs);
        // The pager's two page titles become the tab texts, which is why tab 1 reads "Persons".
        ViewPager pager = ViewHost.pager(activity, "Orgs", "Persons");
        root.addView(tabs, new FrameLayout.LayoutParams(1080, 150));
        root.addView(pager, new FrameLayout.LayoutParams(1080, 1000));
        // setupWithViewPager makes one tab per pager page, so there are 2 tabs.
        tabs.setupWithViewPager(pager);
        TabLayout tabLayout = tabs.getTabLayout();
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("Persons", String.valueOf(tabLayout.getTabAt(1).getText()));
        // the made tabs take the component's styling once they hold its tab item
        for (int i = 0; i < 2; i++) {
            // attachToRoot is false because setCustomView places the item inside the tab itself.
            View item = LayoutInflater.from(activity).inflate(R.layout.hui_tablayout_tab_item, tabLayout, false);
            ((TextView) item.findViewById(R.id.hui_tablayout_content_view)).setText(tabLayout.getTabAt(i).getText());
            tabLayout.getTabAt(i).setCustomView(item);
        }
        final List<Integer> selected = new ArrayList<>();
        final List<Integer> unselected = new ArrayList<>();
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                selected.add(tab.getPosition());
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) {
                unselected.add(tab.getPosition());
            }
            @Override public void onTabReselected(TabLayout.Tab tab) { }
        });
        host.layout();

        // Selecting tab 1 must move the pager to page 1, report 1 as selected, and restyle the
        // texts: the selected colour on the second tab and the normal colour on the first.
        tabLayout.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("[1]", selected.toString());
        TextView second = tabLayout.getTabAt(1).getCustomView().findViewById(R.id.hui_tablayout_content_view);
        TextView first = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.hui_tablayout_content_view);
        assertEquals(0xFFE62428, second.getCurrentTextColor());
        assertEquals(0xFF000000, first.getCurrentTextColor());

        // Going the other way, a pager change must select tab 0, which unselects tab 1.
        pager.setCurrentItem(0);
        assertEquals(0, tabLayout.getSelectedTabPosition());

        // a tab made from the pager without the tab item is reported when it is left, too
        tabLayout.getTabAt(0).setCustomView((View) null);
        tabLayout.getTabAt(1).select();
        // The unselected list collects 0 from the first selection, 1 from the pager change and 0
        // again here, even though tab 0 now has no custom view.
        assertEquals("[0, 1, 0]", unselected.toString());
    }

    @Test
    public void toastShowsItsIconAndText() {
        // Clears the static toast left by any earlier show, so this call starts with none.
        HuiToast.toast = null;
        HuiToast.show(activity, R.mipmap.hui_toast_success, "Uploaded");
        // showedCustomToast checks that a custom toast showed "Uploaded" in its toast_text view.
        assertTrue(ShadowToast.showedCustomToast("Uploaded", R.id.toast_text));
        ImageView icon = HuiToast.toastView.findViewById(R.id.toast_icon);
        assertNotNull(icon.getDrawable());
        // A second show reuses the static toastView, so its text must now read "Again".
        HuiToast.show(activity, R.mipmap.hui_toast_success, "Again");
        assertEquals("Again", ((TextView) HuiToast.toastView.findViewById(R.id.toast_text)).getText().toString());
    }
}
