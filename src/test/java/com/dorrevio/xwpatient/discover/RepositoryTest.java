/*
 * Exercises the knowledge-base part of the discover tab and the article detail screen, reusing
 * BlogsTest's discover, list, open, tapRow and dialogMessage helpers. The first test walks the
 * types, the all-types popup, an article and its collect and follow buttons. It then checks the
 * stored collect with a direct Stub.call and with a second detail screen. The other two tests
 * cover type taps made before the type list arrives, and a guest, set up by assigning Config
 * fields, being sent to LoginActivity.
 */
package com.dorrevio.xwpatient.discover;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.LoginActivity;
import com.dorrevio.xwpatient.activity.RepositoryDescActivity;
import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.json.RepositoryListItemJson;
import com.dorrevio.xwpatient.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import static com.dorrevio.xwpatient.discover.BlogsTest.dialogMessage;
import static com.dorrevio.xwpatient.discover.BlogsTest.discover;
import static com.dorrevio.xwpatient.discover.BlogsTest.list;
import static com.dorrevio.xwpatient.discover.BlogsTest.open;
import static com.dorrevio.xwpatient.discover.BlogsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Knowledge base: types, articles by type, an article with collect and follow; a guest is sent to
 * log in.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
public class RepositoryTest {

    /**
     * The cast to RepositoryListItemJson makes this valid only on the article list.
     */
    private static String title(ListView list, int position) {
        return ((RepositoryListItemJson) list.getAdapter().getItem(position)).getTitle();
    }

    /**
     * Reads the text of a TextView under parent; a ClassCastException results if the id names
     * another kind of view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void typesArticlesByTypeAndAnArticleWithCollectAndFollow() {
        LoginResultJson me = Stub.login();
        View tab = discover();
        // repository_tab3 switches the tab to the knowledge base, whose first type must list two
        // articles.
        tab.findViewById(R.id.repository_tab3).performClick();
        ListView articles = list(tab, R.id.repositorys);
        Stub.until(() -> articles.getAdapter() != null && articles.getAdapter().getCount() == 2);
        assertEquals("乳腺疾病", text(tab, R.id.classify01));
        assertEquals("妇科", text(tab, R.id.classify04));

        // Tapping the second type must replace the list with that type's single article.
        tab.findViewById(R.id.rel_02).performClick();
        Stub.until(() -> articles.getAdapter().getCount() == 1 && "甲状腺结节怎么办".equals(title(articles, 0)));

        // 全部分类弹窗：选第 5 类
        tab.findViewById(R.id.select).performClick();
        // The all-types popup is the latest PopupWindow recorded by the application shadow, and
        // its list must hold 5 types.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) popup.getContentView().findViewById(R.id.list_item);
        assertEquals(5, types.getAdapter().getCount());
        // Choosing position 4, the fifth type, must load its one article and dismiss the popup.
        types.performItemClick(null, 4, 4);
        Stub.until(() -> articles.getAdapter().getCount() == 1 && "产检时间表".equals(title(articles, 0)));
        assertTrue(!popup.isShowing());

        // Tapping the row passes the article code as the "baseCode" extra.
        Intent next = tapRow(articles, 0);
        assertEquals("K006", next.getStringExtra("baseCode"));
        RepositoryDescActivity desc = open(RepositoryDescActivity.class, next);
        View decor = desc.getWindow().getDecorView();
        Stub.until(() -> "产检时间表".equals(text(decor, R.id.theme)));
        assertEquals("刘洋", text(decor, R.id.userName));
        // Collect and follow each flip their view's tag to "true" once their request completes.
        desc.findViewById(R.id.collection).performClick();
        Stub.until(() -> "true".equals(desc.findViewById(R.id.collection).getTag()));
        desc.findViewById(R.id.attention).performClick();
        Stub.until(() -> "true".equals(desc.findViewById(R.id.attention).getTag()));

        // 收藏的是这篇文章，关注的是作者
        assertEquals("K006", Stub.call("/knowledgBaseApi/personCollectBlog", "number", "1", "userCode", me.getUserCode())
                .getAsJsonObject("result").getAsJsonArray("content").get(0).getAsJsonObject().get("baseCode").getAsString());
        // After the personCollectBlog check, a second screen built from the same intent must show
        // collected, followed and a collect count of 1.
        RepositoryDescActivity again = open(RepositoryDescActivity.class, next);
        Stub.until(() -> "true".equals(again.findViewById(R.id.collection).getTag()));
        assertEquals("已关注", text(again.getWindow().getDecorView(), R.id.attention));
        assertEquals("1", text(again.getWindow().getDecorView(), R.id.collect_count));
    }

    @Test
    public void typesTappedBeforeTheyArriveDoNothing() {
        Stub.login();
        View tab = discover();
        tab.findViewById(R.id.repository_tab3).performClick();
        // 分类的答复到达之前点第 2 类和“全部”
        tab.findViewById(R.id.rel_02).performClick();
        tab.findViewById(R.id.select).performClick();
        ListView articles = list(tab, R.id.repositorys);
        // The expected state is the one seen with no type tap at all: the first type's two
        // articles and its label.
        Stub.until(() -> articles.getAdapter() != null && articles.getAdapter().getCount() == 2);
        assertEquals("乳腺疾病", text(tab, R.id.classify01));
    }

    @Test
    public void aGuestIsSentToLogIn() {
        // A guest is set up directly through Config, without Stub.login().
        Config.userInfo = new LoginResultJson("-1");
        Config.isLogin = false;
        RepositoryDescActivity desc = Robolectric.buildActivity(RepositoryDescActivity.class,
                new Intent().putExtra("baseCode", "K001")).setup().get();
        // The article loads for a guest; tapping collect then shows the log-in alert instead of
        // collecting.
        Stub.until(() -> "乳腺结节的分级".equals(text(desc.getWindow().getDecorView(), R.id.theme)));
        desc.findViewById(R.id.collection).performClick();
        assertEquals("您还没有登录，请先登录", dialogMessage());
        // Pressing the alert's positive button and idling the looper must start LoginActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(desc).getNextStartedActivity().getComponent().getClassName());
    }
}
