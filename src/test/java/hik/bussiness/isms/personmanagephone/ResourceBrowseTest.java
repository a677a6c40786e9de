/*
 * Exercises browsing the organisation tree on ResourceActivity and on the main screen against
 * PlatformServer data: the root page, an org page listing persons before child orgs, paging
 * persons, pull-to-refresh, the more button and opening a person's photo. Each page is found by
 * its parent org code through page, and lists are laid out before their rows are read or tapped.
 */
package hik.bussiness.isms.personmanagephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import hik.bussiness.isms.facedetectportal.PortalInfoCache;
import hik.bussiness.isms.facedetectportal.main.MainActivity;
import hik.bussiness.isms.facedetectportal.setting.SettingActivity;
import hik.bussiness.isms.personmanagephone.detail.PersonPhotoActivity;

import hik.bussiness.isms.personmanagephone.resource.ResourceActivity;
import hik.bussiness.isms.personmanagephone.resource.list.ResourceListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResourceBrowseTest extends PersonTestSupport {

    @Test
    public void rootThenOrgShowsPersonsFirstThenChildOrgs() {
        ResourceActivity activity = launch(ResourceActivity.class);
        View root = activity.getWindow().getDecorView();
        assertEquals(Arrays.asList("Head Office"), names(page(root, "")));

        tapRow(page(root, ""), 0);
        ResourceListView office = page(root, "org-root");
        layout(office);
        // Alice Admin is the only person and comes first, ahead of the three child orgs.
        assertEquals(Arrays.asList("Alice Admin", "Engineering", "Sales", "Closed Branch"), names(office));
    }

    @Test
    public void loadMoreFetchesTheNextPersonPageAndRefreshStartsOverFromPageOne() {
        ResourceActivity activity = launch(ResourceActivity.class);
        View root = activity.getWindow().getDecorView();
        ResourceListView engineering = browseToEngineering(root);
        assertEquals(Arrays.asList("Chris Check", "Dana Domain", "Platform Team", "App Team"), names(engineering));
        // Row 3 is App Team, whose page has code org-app.
        tapRow(engineering, 3);

        ResourceListView app = page(root, "org-app");
        // The first load holds 50 persons; after two layouts the list holds 63, so the second
        // person page added 13, the last being App Member 63.
        assertEquals(50, names(app).size());
        layout(app);
        layout(app);
        assertEquals(63, names(app).size());
        assertEquals("App Member 63", names(app).get(62));

        // pull to refresh: page 1 again, then load-more asks for persons page 2, not for orgs
        app.onRefresh();
        idle();
        assertEquals(50, names(app).size());
        layout(app);
        layout(app);
        assertEquals(63, names(app).size());
    }

    @Test
    public void moreOnTheMainScreenOpensSettings() {
        PortalInfoCache.getInstance().setPhoneLoginType(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("portal_show_person_manage_menu", true);
        MainActivity main = launch(MainActivity.class, intent);
        View root = main.getWindow().getDecorView();
        assertEquals(Arrays.asList("Head Office"), names(page(root, "")));
        // The main screen hosts the same browse list, checked through its root page, and its more
        // button must start SettingActivity.
        main.findViewById(R.id.more_image).performClick();
        idle();
        follow(main, SettingActivity.class);
    }

    @Test
    public void aPersonWithAFacePictureOpensThePhotoScreenWhichLoadsItFromTheServer() throws Exception {
        ResourceActivity activity = launch(ResourceActivity.class);
        View root = activity.getWindow().getDecorView();
        tapRow(page(root, ""), 0);
        ResourceListView office = page(root, "org-root");
        // Row 0 of Head Office is Alice Admin, and tapping her row must start the photo screen.
        tapRow(office, 0);
        PersonPhotoActivity photo = follow(activity, PersonPhotoActivity.class);
        ImageView image = photo.findViewById(R.id.person_photo_image);
        // The scale type becoming FIT_XY is the sign the test waits for; it polls up to 200 rounds
        // of 50 ms (about 10 s), then requires a drawable to be set.
        for (int i = 0; i < 200 && image.getScaleType() != ImageView.ScaleType.FIT_XY; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
        assertNotNull(image.getDrawable());
    }
}
