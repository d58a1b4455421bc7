/*
 * Tests the attention screen reached from the mine tab: the recommended doctors list with paging,
 * the followed list with its groups header, and the group screens behind it. A follow is first
 * made through the knowledge-base interface with Stub.call, and both lists are checked against it.
 * The second test taps the followed tab before the recommended answer arrives, then checks that
 * only the followed list is left once both answers have landed. The local open helper takes the
 * next intent started by the given activity and builds the activity it names.
 */
package com.dorrevio.xwpatient.home;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.AttentionActivity;
import com.dorrevio.xwpatient.activity.MainAppActivity;
import com.dorrevio.xwpatient.activity.MyAttentionUserActivity;
import com.dorrevio.xwpatient.activity.MyGroupActivity;
import com.dorrevio.xwpatient.adapter.AttentionAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recommended and followed doctors (the mine tab's 关注 entry), my groups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AttentionTest {

    /**
     * Throws a NullPointerException if from started no activity.
     */
    private static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recommendedAndFollowedDoctorsLeadToMyGroups() {
        String me = Stub.login().getUserCode();
        // 在知识库文章里关注了作者李华（发现模块的接口）
        Stub.call("/knowledgBaseApi/addAttention", "userCode", me, "knowledgeAuthorCode", "DU002", "type", "0");
        // HomeTest.start() supplies the main screen; idling after the tab4 click lets that tab's
        // views appear before attention_tab4 is clicked.
        MainAppActivity main = HomeTest.start();
        main.findViewById(R.id.tab4LinearLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.attention_tab4).performClick();
        AttentionActivity attention = open(main, AttentionActivity.class);
        PullToRefreshListView pull = attention.findViewById(R.id.list_item);
        ListView list = pull.getRefreshableView();

        // 推荐：第 1 页 5 位，上拉加载第 2 页
        Stub.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        // Row 1 is the author followed above and must show as already followed, while row 0 offers
        // the follow button.
        assertEquals("李华", text(list.getAdapter().getView(1, null, list), R.id.doctor_name));
        assertEquals("已关注", text(list.getAdapter().getView(1, null, list), R.id.attention));
        assertEquals("+ 关注", text(list.getAdapter().getView(0, null, list), R.id.attention));
        // This is the same upward drag as BlogsTest.pullUp, dispatched on the wrapper but without
        // idling the looper; the wait below covers the load of page two, which adds one doctor.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 0, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 0, 0));
        Stub.until(() -> list.getAdapter().getCount() == 6);

        // 关注：表头“我的分组” + 李华
        attention.findViewById(R.id.attention).performClick();
        Stub.until(() -> list.getAdapter().getCount() == 2);
        // getView with a null convertView inflates a fresh row that is not on screen; its texts
        // and listeners come straight from the adapter.
        View doctor = list.getAdapter().getView(1, null, list);
        assertEquals("李华", text(doctor, R.id.userName));
        assertEquals("已关注", text(doctor, R.id.no_attention));

        // The my_group view in the header row opens MyGroupActivity.
        list.getAdapter().getView(0, null, list).findViewById(R.id.my_group).performClick();
        MyGroupActivity groups = open(attention, MyGroupActivity.class);
        // 管理 / 完成 切换（表头的 tag 起始为 "true"）
        groups.findViewById(R.id.manage).performClick();
        // manage is looked up under android.R.id.content, the activity's content root.
        assertEquals("完成", text(groups.findViewById(android.R.id.content), R.id.manage));
        ((ListView) groups.findViewById(R.id.list_item)).performItemClick(null, 1, 1);
        // Position 1 of the group list opens MyAttentionUserActivity, titled with the group's
        // name.
        MyAttentionUserActivity users = open(groups, MyAttentionUserActivity.class);
        assertEquals("医生分组名", ((TextView) users.findViewById(R.id.title_)).getText().toString());
    }

    @Test
    public void theAttentionTabTappedBeforeTheRecommendationsArriveShowsOnlyFollows() {
        Stub.login();
        // create() alone builds the activity without starting or resuming it.
        AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class).create().get();
        ListView list = ((PullToRefreshListView) attention.findViewById(R.id.list_item)).getRefreshableView();
        // 推荐的答复到达之前点“关注”，两个答复都到达后列表只有关注
        attention.findViewById(R.id.attention).performClick();
        // The wait lasts until at least one second of System.currentTimeMillis has passed and an
        // adapter is set, so both answers have time to land before the checks.
        long settled = System.currentTimeMillis() + 1000;
        Stub.until(() -> System.currentTimeMillis() > settled && list.getAdapter() != null);
        // The final adapter must be the followed one. No follow was made for this user, and its
        // single row compares with the two rows the other test sees after one follow.
        assertTrue(list.getAdapter() instanceof AttentionAdapter);
        assertEquals(1, list.getAdapter().getCount());
    }
}
