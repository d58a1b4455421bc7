/*
 * Drives the discover tab and the blog screens under Robolectric. Stub supplies logins and direct
 * server calls, and Stub.until waits between each user action and the assertion on its
 * asynchronous result. Static helpers here start the app on the discover tab, unwrap
 * pull-to-refresh lists, read adapter items, tap rows and open the activity a captured intent
 * names; MyListsTest and RepositoryTest import them. Opening the same intent twice builds a
 * second, independent screen, so a reopened screen checks what it loads rather than what the first
 * one held in memory.
 */
package com.dorrevio.xwpatient.discover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.AddBlogsActivity;
import com.dorrevio.xwpatient.activity.BlogsCommentActivity;
import com.dorrevio.xwpatient.activity.BlogsDescActivity;
import com.dorrevio.xwpatient.activity.MainAppActivity;
import com.dorrevio.xwpatient.activity.MyReleaseActivity;
import com.dorrevio.xwpatient.adapter.BlogsSpecialAdapter;
import com.dorrevio.xwpatient.fragment.Tab3Fragment;
import com.dorrevio.xwpatient.json.BlogListItemJson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Blogs: newest and hottest with paging, columns, a blog with collect, follow and comments, and
 * publishing a blog with a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BlogsTest {

    /** The discover tab of a freshly started app. */
    static View discover() {
        // The launcher intent, limited to this app's package, starts MainAppActivity as the home
        // screen would, and setup() takes it through create, start, resume and visible.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class, launcher).setup().get();
        activity.findViewById(R.id.tab3LinearLayout).performClick();
        // Idling the main looper runs the work queued by the tab click, so the loop below can find
        // Tab3Fragment among the attached fragments.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the view of the first Tab3Fragment found; if none is attached, the test fails
        // here with an AssertionError rather than with a null view later.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Tab3Fragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no discover tab");
    }

    /**
     * The id must name a PullToRefreshListView, whose inner ListView holds the adapter and rows;
     * any other view type throws a ClassCastException.
     */
    static ListView list(View parent, int id) {
        return ((PullToRefreshListView) parent.findViewById(id)).getRefreshableView();
    }

    /**
     * The cast assumes the adapter holds blog items, so it is used only while a blog adapter is
     * shown, never after the switch to the column adapter.
     */
    static BlogListItemJson item(ListView list, int position) {
        return (BlogListItemJson) list.getAdapter().getItem(position);
    }

    /**
     * Simulates an upward drag at x 10: down at y 1000, a move to y 0 at 10 ms and up at 20 ms, so
     * the finger travels 1000 pixels toward the top. One simulated second of main-looper time then
     * lets posted and delayed work run.
     */
    static void pullUp(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the row's view, as a user does. */
    static Intent tapRow(ListView list, int position) {
        // Rows exist as children only after layout, so this waits until the child at that index is
        // laid out. getChildAt counts visible children, so the index matches the adapter position
        // only while the list is scrolled to the top. Clicking the child fires the row's own
        // listener, not the ListView item-click path.
        Stub.until(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        // Returns the next intent the hosting activity started and removes it from the shadow's
        // queue; this is null if the tap started nothing.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails unless the intent names the expected class explicitly; an intent without a
        // component throws a NullPointerException here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads the message of the most recent AlertDialog and throws a NullPointerException if none
     * was ever shown.
     */
    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void newestAndHottestArePagedAndColumnsAnswer() {
        // 三位用户收藏 B004，它成为最热
        for (int i = 0; i < 3; i++) {
            // Stub.login() is called inside the loop, once for each collect, and the hottest check
            // below expects exactly three collects on B004.
            Stub.call("/blogAPI/addCollect", "blogCode", "B004", "userCode", Stub.login().getUserCode(), "type", "0");
        }
        View tab = discover();
        ListView blogs = list(tab, R.id.blogs);
        // Page one of the newest list is expected to hold exactly 5 blogs.
        Stub.until(() -> blogs.getAdapter() != null && blogs.getAdapter().getCount() == 5);
        // Descending create-time order is checked only between the first and the fifth item.
        assertTrue(item(blogs, 0).getCreateTime().compareTo(item(blogs, 4).getCreateTime()) >= 0);

        // 上拉加载第 2 页
        pullUp(tab.findViewById(R.id.blogs));
        // A count above 5 shows that page two was appended rather than replacing page one.
        Stub.until(() -> blogs.getAdapter().getCount() > 5);

        tab.findViewById(R.id.hit_blogs).performClick();
        // The hottest list starts again at 5 items, and B004 must lead it with a count equal to
        // the three collects made above.
        Stub.until(() -> blogs.getAdapter().getCount() == 5 && "B004".equals(item(blogs, 0).getBlogCode()));
        assertEquals(3, item(blogs, 0).getCount());

        // 专栏：列出服务器答复的专栏名称
        tab.findViewById(R.id.special).performClick();
        // The column view swaps in BlogsSpecialAdapter, whose items are not blog items, so the
        // name is read from an inflated row instead of through item().
        Stub.until(() -> blogs.getAdapter() instanceof BlogsSpecialAdapter && blogs.getAdapter().getCount() == 3);
        assertEquals("乳腺健康", ((TextView) blogs.getAdapter().getView(0, null, blogs).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aBlogOpensWithCollectFollowTheAuthorAndComments() {
        Stub.login();
        ListView blogs = list(discover(), R.id.blogs);
        Stub.until(() -> blogs.getAdapter() != null && blogs.getAdapter().getCount() > 0);
        // The first list item is kept so the detail screen's title, author and collect count can
        // be compared with the list's values.
        BlogListItemJson first = item(blogs, 0);
        Intent next = tapRow(blogs, 0);
        assertEquals(first.getBlogCode(), next.getStringExtra("blogCode"));

        BlogsDescActivity desc = open(BlogsDescActivity.class, next);
        TextView theme = (TextView) desc.findViewById(R.id.theme);
        Stub.until(() -> first.getTitle().equals(theme.getText().toString()));
        assertEquals(first.getName(), ((TextView) desc.findViewById(R.id.userName)).getText().toString());
        View collection = desc.findViewById(R.id.collection);
        TextView attention = (TextView) desc.findViewById(R.id.attention);
        collection.performClick();
        // Collect and follow state are read from the views' string tags, "true" or "false"; a null
        // tag never matches.
        Stub.until(() -> "true".equals(collection.getTag()));
        attention.performClick();
        Stub.until(() -> "true".equals(attention.getTag()));
        assertEquals("已关注", attention.getText().toString());

        // 再次打开，状态来自服务端
        BlogsDescActivity again = open(BlogsDescActivity.class, next);
        // The second screen, built from the same intent, must load the collected and followed
        // state on its own.
        TextView count = (TextView) again.findViewById(R.id.collect_count);
        Stub.until(() -> "true".equals(again.findViewById(R.id.collection).getTag()));
        assertEquals("已关注", ((TextView) again.findViewById(R.id.attention)).getText().toString());
        // Left-to-right evaluation adds 1 before the string concatenation, so a list count of 2
        // expects "3", counting the one collect made above.
        assertEquals(first.getCount() + 1 + "", count.getText().toString());

        // 取消收藏
        again.findViewById(R.id.collection).performClick();
        // Tapping collect again flips the tag back to "false".
        Stub.until(() -> "false".equals(again.findViewById(R.id.collection).getTag()));

        again.findViewById(R.id.comment).performClick();
        BlogsCommentActivity comments = open(BlogsCommentActivity.class, shadowOf(again).getNextStartedActivity());
        ListView list = (ListView) comments.findViewById(R.id.comments);
        // The count is read right after setup() with no wait, and must be exactly one comment for
        // this blog.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void publishesABlogWithAPictureThatShowsInNewestAndMine() throws Exception {
        Stub.login();
        View tab = discover();
        tab.findViewById(R.id.add).performClick();
        // The tab's add button starts AddBlogsActivity from the tab's host activity, and that
        // started intent is opened here.
        AddBlogsActivity add = open(AddBlogsActivity.class, shadowOf((Activity) tab.getContext()).getNextStartedActivity());

        // 标题为空时提示
        add.findViewById(R.id.confirm).performClick();
        // The alert message is read right after the click, without waiting.
        assertEquals("标题或内容不能空...", dialogMessage());

        // 从相册选一张图，上传
        File picture = new File(add.getCacheDir(), "blog.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8 by 8 JPEG written to the cache dir serves as the gallery picture;
            // try-with-resources closes the stream before the file is handed back as a result.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        add.findViewById(R.id.add).performClick();
        // The second item of the source dialog is chosen, after which the activity must start an
        // ACTION_PICK intent for a result; the file's Uri is fed back as that result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked picture adds one view to the images row, and the form is filled only after
        // the newest dialog has closed.
        assertEquals(1, ((LinearLayout) add.findViewById(R.id.images)).getChildCount());
        Stub.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        // nanoTime makes the title unique, so the first item of the newest list can be matched to
        // this publish alone.
        String title = "我的第一篇博客" + System.nanoTime();
        ((EditText) add.findViewById(R.id.blogs_title)).setText(title);
        ((EditText) add.findViewById(R.id.blogs_content)).setText("今天复查结果很好。");
        add.findViewById(R.id.confirm).performClick();
        Stub.until(() -> "发布博客文章成功！".equals(dialogMessage()));
        // Pressing OK on the success alert and then idling the looper must finish the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());

        // A fresh discover tab reloads the newest list, where the just-published blog must come
        // first and carry a picture url.
        ListView newest = list(discover(), R.id.blogs);
        Stub.until(() -> newest.getAdapter() != null && newest.getAdapter().getCount() > 0);
        assertEquals(title, item(newest, 0).getTitle());
        assertNotEquals("", item(newest, 0).getUrl());

        // MyReleaseActivity for the same login must list this one blog and nothing else.
        MyReleaseActivity mine = Robolectric.buildActivity(MyReleaseActivity.class).setup().get();
        ListView released = list(mine.getWindow().getDecorView(), R.id.list_item);
        Stub.until(() -> released.getAdapter() != null);
        assertEquals(1, released.getAdapter().getCount());
        assertEquals(title, item(released, 0).getTitle());
    }
}
