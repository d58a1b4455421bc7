/*
 * Checks the city list opened from the home tab, the two search screens and the picture viewer.
 * The open helper takes the next intent the source activity started, checks its target class and
 * builds that activity from the same intent, so the extras reach it just as they would in the app.
 * The city test reads rows straight from the list adapter. The search test checks the
 * empty-history row, then switches discover search to repositories. The viewer test builds its own
 * intent from the advert pictures returned by the Stub call, pages through them and closes the
 * viewer with a tap.
 */
package com.dorrevio.xwpatient.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.DiscoverSearchActivity;
import com.dorrevio.xwpatient.activity.LocationActivity;
import com.dorrevio.xwpatient.activity.MainAppActivity;
import com.dorrevio.xwpatient.activity.PhotoViewActivity;
import com.dorrevio.xwpatient.activity.SearchActivity;
import com.dorrevio.xwpatient.adapter.RepositoryClassifyAdapter;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * City choice, the search screens and the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void theHomesCityLabelOpensTheCityList() {
        MainAppActivity main = HomeTest.start();
        // locality1 is the city label on the home tab.
        main.findViewById(R.id.locality1).performClick();
        LocationActivity location = open(main, LocationActivity.class);
        assertEquals("当前城市：", ((TextView) location.findViewById(R.id.title_)).getText().toString());
        ListView cities = location.findViewById(R.id.list_view);
        // 历史城市、热门城市两行 + 全部城市
        assertEquals(12, cities.getAdapter().getCount());
        // Row 1 is built straight from the adapter with no recycled view, so the header text can
        // be read without scrolling.
        View hot = cities.getAdapter().getView(1, null, cities);
        assertEquals("热门城市", ((TextView) hot.findViewById(R.id.title_)).getText().toString());
    }

    @Test
    public void searchScreens() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = search.findViewById(R.id.list_item);
        // With no stored searches, row 0 of list_item holds the empty-history text.
        assertEquals("暂无搜索记录", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text)).getText().toString());

        // 发现页的搜索
        MainAppActivity main = HomeTest.start();
        main.findViewById(R.id.tab3LinearLayout).performClick();
        // Idling runs the tab switch posted to the main looper, so search3 can be found on the
        // discover tab.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.search3).performClick();
        DiscoverSearchActivity discover = open(main, DiscoverSearchActivity.class);
        // Choosing repositories shows its marker image, hides the blogs marker and swaps the list
        // adapter to RepositoryClassifyAdapter.
        discover.findViewById(R.id.repositorys).performClick();
        assertEquals(View.VISIBLE, discover.findViewById(R.id.image_repository).getVisibility());
        assertEquals(View.GONE, discover.findViewById(R.id.image_blogs).getVisibility());
        assertTrue(((ListView) discover.findViewById(R.id.list_item)).getAdapter() instanceof RepositoryClassifyAdapter);
    }

    @Test
    public void pictureViewerPagesAndClosesOnATap() {
        ArrayList<String> urls = new ArrayList<>();
        // Each entry of the result array supplies its pictureUrl, in order.
        JsonArray adverts = Stub.call("/advertisement/findAdvertising", "userCode", "-1").getAsJsonArray("result");
        for (int i = 0; i < adverts.size(); i++) {
            urls.add(adverts.get(i).getAsJsonObject().get("pictureUrl").getAsString());
        }
        // img_item is a 0-based index and the label is 1-based: with two URLs, index 1 reads 2/2,
        // and paging to 0 reads 1/2.
        Intent intent = new Intent().putExtra("img_item", 1).putExtra("img_url", urls);
        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        ViewPager pager = photos.findViewById(R.id.ViewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) photos.findViewById(R.id.text)).getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/2", ((TextView) photos.findViewById(R.id.text)).getText().toString());

        // The tap needs a laid-out page with its picture loaded, so the test waits for both pages
        // and the first drawable.
        Stub.until(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        View photo = pager.getChildAt(0);
        // A tap at the centre of the page: down and up 50 ms apart at the same point, with no move
        // between them.
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling a second lets any delayed tap handling run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(photos.isFinishing());
    }
}
