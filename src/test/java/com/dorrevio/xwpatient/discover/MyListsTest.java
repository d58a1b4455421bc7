/*
 * Covers the mine list screens by building each activity directly after Stub.login(), with
 * Stub.call requests setting up collects where a test needs them. It reuses list, open and tapRow
 * from BlogsTest, waits on asynchronous loads with Stub.until, and reads toasts through
 * ShadowToast. The imported Config is the app's util class, so the Robolectric annotation is
 * written with its full name. Screens built after Config.userInfo is assigned read the user chosen
 * there.
 */
package com.dorrevio.xwpatient.discover;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.AddFriendActivity;
import com.dorrevio.xwpatient.activity.DoctorInfoActivity;
import com.dorrevio.xwpatient.activity.MyAttentionUserActivity;
import com.dorrevio.xwpatient.activity.MyCollectActivity;
import com.dorrevio.xwpatient.activity.MyFansUserActivity;
import com.dorrevio.xwpatient.activity.MyGroupActivity;
import com.dorrevio.xwpatient.activity.OptionBackActivity;
import com.dorrevio.xwpatient.activity.RepositoryDescActivity;
import com.dorrevio.xwpatient.activity.SettingActivity;
import com.dorrevio.xwpatient.adapter.GroupingDelAdapter;
import com.dorrevio.xwpatient.json.BlogListItemJson;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.KnowledgJson;
import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.util.Config;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorrevio.xwpatient.discover.BlogsTest.list;
import static com.dorrevio.xwpatient.discover.BlogsTest.open;
import static com.dorrevio.xwpatient.discover.BlogsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mine's lists: collected blogs and articles, fans, followed users and groups; feedback.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
public class MyListsTest {

    @Test
    public void collectedBlogsAndArticles() {
        LoginResultJson me = Stub.login();
        // One blog and one article are collected with type "0" through the blog and knowledge-base
        // interfaces, so each tab of the collect screen must show one item.
        Stub.call("/blogAPI/addCollect", "blogCode", "B001", "userCode", me.getUserCode(), "type", "0");
        Stub.call("/knowledgBaseApi/addAttention1", "knowledgeCode", "K001", "userCode", me.getUserCode(), "type", "0");
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView items = list(collect.getWindow().getDecorView(), R.id.list_item);
        // The blog tab shows first and must hold only the collected B001.
        Stub.until(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        assertEquals("乳腺自查的正确方法", ((BlogListItemJson) items.getAdapter().getItem(0)).getTitle());

        collect.findViewById(R.id.repository).performClick();
        // Switching to the article tab replaces the adapter's items with KnowledgJson, and tapping
        // the row opens that article's detail screen.
        Stub.until(() -> items.getAdapter().getItem(0) instanceof KnowledgJson);
        assertEquals("乳腺结节的分级", ((KnowledgJson) items.getAdapter().getItem(0)).getTitle());
        RepositoryDescActivity desc = open(RepositoryDescActivity.class, tapRow(items, 0));
        Stub.until(() -> "乳腺结节的分级".equals(((TextView) desc.findViewById(R.id.theme)).getText().toString()));
    }

    /** The page of doctor D001, whose user DU001 wrote blog B001 and article K001. */
    private static DoctorInfoActivity doctorPage() {
        // Gson parses this lenient text, with unquoted names and single quotes, into the doctor
        // object, which is passed as the "doctor" extra.
        Intent intent = new Intent().putExtra("doctor", new Gson().fromJson("{code: 'D001', userCode: 'DU001', introduction: ''}", DoctorListResultJson.class));
        return Robolectric.buildActivity(DoctorInfoActivity.class, intent).setup().get();
    }

    @Test
    public void aDoctorsOwnBlogsOnHisPage() {
        DoctorInfoActivity doctor = doctorPage();
        ListView items = list(doctor.getWindow().getDecorView(), R.id.list_item);
        // The blogs tab loads this doctor's blogs; the wait holds until position 1 contains a blog
        // item, and only then is its title read.
        doctor.findViewById(R.id.txt_blogs).performClick();
        Stub.until(() -> items.getAdapter() != null && items.getAdapter().getItem(1) instanceof BlogListItemJson);
        assertEquals("乳腺自查的正确方法", ((BlogListItemJson) items.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void aDoctorsArticlesOnHisPage() {
        DoctorInfoActivity doctor = doctorPage();
        ListView items = list(doctor.getWindow().getDecorView(), R.id.list_item);
        // The articles tab works the same way, with KnowledgJson items in place of blogs.
        doctor.findViewById(R.id.txt_repositorys).performClick();
        Stub.until(() -> items.getAdapter() != null && items.getAdapter().getItem(1) instanceof KnowledgJson);
        assertEquals("乳腺结节的分级", ((KnowledgJson) items.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void aUserAddedByPhoneHasMeAsAFan() {
        // Two logins give two users: me, whose phone gets looked up, and fan, logged in second.
        // The test relies on fan being the current user while AddFriendActivity runs.
        LoginResultJson me = Stub.login();
        LoginResultJson fan = Stub.login();
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.phone)).setText(Stub.newPhone());
        // A phone from Stub.newPhone() belongs to no user, so confirm must toast that the user
        // does not exist and leave the screen open.
        add.findViewById(R.id.confirm).performClick();
        Stub.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) add.findViewById(R.id.phone)).setText(me.getPhoneNumber());
        // me's phone matches a user, so the follow succeeds and the screen finishes.
        add.findViewById(R.id.confirm).performClick();
        Stub.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());

        // Config.userInfo is set back to me so the fans screen loads me's fans, where fan must be
        // the only entry.
        Config.userInfo = me;
        MyFansUserActivity fans = Robolectric.buildActivity(MyFansUserActivity.class).setup().get();
        ListView items = list(fans.getWindow().getDecorView(), R.id.list_item);
        Stub.until(() -> items.getAdapter() != null);
        assertEquals(1, items.getAdapter().getCount());
        assertEquals(fan.getUserName(), ((DoctorListResultJson) items.getAdapter().getItem(0)).getName());
    }

    @Test
    public void groupsToggleManageAndAddAFriend() {
        Stub.login();
        MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        // This list is a plain ListView, not the pull-to-refresh wrapper.
        ListView items = (ListView) groups.findViewById(R.id.list_item);
        TextView manage = (TextView) groups.findViewById(R.id.manage);
        // The manage button toggles its label between 完成 and 管理; in the 完成 state the adapter
        // inside the header wrapper is GroupingDelAdapter.
        manage.performClick();
        assertEquals("完成", manage.getText().toString());
        assertTrue(((android.widget.HeaderViewListAdapter) items.getAdapter()).getWrappedAdapter() instanceof GroupingDelAdapter);
        manage.performClick();
        assertEquals("管理", manage.getText().toString());

        // Item 0 of the group list opens MyAttentionUserActivity; performItemClick passes a null
        // view, so the listener gets only the position.
        items.performItemClick(null, 0, 0);
        open(MyAttentionUserActivity.class, shadowOf(groups).getNextStartedActivity());
        // add_friend opens AddFriendActivity.
        groups.findViewById(R.id.add_friend).performClick();
        open(AddFriendActivity.class, shadowOf(groups).getNextStartedActivity());
    }

    @Test
    public void feedbackFromSettings() {
        Stub.login();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.opinion_back).performClick();
        OptionBackActivity feedback = open(OptionBackActivity.class, shadowOf(settings).getNextStartedActivity());
        // The feedback screen is expected to prefill the phone number of the current login.
        assertEquals(Config.userInfo.getPhoneNumber(), ((TextView) feedback.findViewById(R.id.phone_num)).getText().toString());

        // With no reason chosen and no text entered, submit toasts at once that the information
        // cannot be empty.
        feedback.findViewById(R.id.sure_text).performClick();
        assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());

        // Once reason 03 is chosen and text entered, the submit goes through; the thank-you toast
        // arrives asynchronously and the screen then finishes.
        feedback.findViewById(R.id.reason03).performClick();
        ((EditText) feedback.findViewById(R.id.text_desc)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.sure_text).performClick();
        Stub.until(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feedback.isFinishing());
    }
}
