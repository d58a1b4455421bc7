/*
 * Walks the find-a-doctor path from the home screen through hospital and departments, a
 * department's doctors, a doctor's page and the name search. It also covers a department with no
 * doctors, a guest on a doctor page and an unknown doctor code. Screens are built either from the
 * intent the previous activity started, through the local open helper, or from hand-made intents.
 * Those carry hospitalCode, departmentCode and departmentName, or a "doctor" object. Doctor rows
 * are clicked on views the adapter builds, not on laid-out children.
 */
package com.dorrevio.xwpatient.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.Stub;
import com.dorrevio.xwpatient.activity.DoctorInfoActivity;
import com.dorrevio.xwpatient.activity.LoginActivity;
import com.dorrevio.xwpatient.activity.MainAppActivity;
import com.dorrevio.xwpatient.activity.SearchDortorActivity;
import com.dorrevio.xwpatient.activity.SeekDepartmentActivity;
import com.dorrevio.xwpatient.activity.SeekDoctorActivity;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.util.Config;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Find a doctor: hospital and department, the department's doctors, the doctor's page, search by name.
 */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorTest {

    private static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The doctors' rows of a list (ListDoctorAdapter), clicked through the adapter's own rows. */
    private static void clickRow(ListView list, int position) {
        // getView with a null convertView inflates a new row, and performClick runs whatever
        // listener the adapter attached; in these tests that listener starts DoctorInfoActivity.
        list.getAdapter().getView(position, null, list).performClick();
    }

    @Test
    public void hospitalDepartmentDoctorsAndTheDoctorsPage() {
        MainAppActivity main = HomeTest.start();
        main.findViewById(R.id.to_doctor).performClick();
        // The first department list holds one header row plus the first hospital's four
        // departments.
        SeekDepartmentActivity departments = open(main, SeekDepartmentActivity.class);
        ListView list = departments.findViewById(R.id.list_item);
        // 表头一行 + 市第一人民医院的 4 个科室
        Stub.until(() -> list.getAdapter().getCount() == 5);
        assertEquals("市第一人民医院", ((TextView) departments.findViewById(R.id.txt_option01)).getText().toString());
        // option02 switches hospital right away, with no wait, leaving 3 rows.
        departments.findViewById(R.id.option02).performClick();
        assertEquals(3, list.getAdapter().getCount());
        // Position 1, the first department after the header, opens SeekDoctorActivity titled with
        // that department's name.
        list.performItemClick(null, 1, 1);
        SeekDoctorActivity seek = open(departments, SeekDoctorActivity.class);
        assertEquals("妇科", ((TextView) seek.findViewById(R.id.title_)).getText().toString());

        ListView doctors = seek.findViewById(R.id.list_item);
        Stub.until(() -> doctors.getAdapter().getCount() == 2);
        // With two doctors loaded, the empty view stays GONE.
        assertEquals(View.GONE, seek.findViewById(R.id.empty_content).getVisibility());
        clickRow(doctors, 0);
        DoctorInfoActivity info = open(seek, DoctorInfoActivity.class);
        Stub.until(() -> "陈静".equals(((TextView) info.findViewById(R.id.title_)).getText().toString()));
        assertEquals("副主任医师", ((TextView) info.findViewById(R.id.level)).getText().toString());
        ListView resume = ((PullToRefreshListView) info.findViewById(R.id.list_item)).getRefreshableView();
        // Position 1 of the resume list holds the doctor's introduction as a string item.
        assertEquals("陈静，副主任医师，从事临床工作多年。", resume.getAdapter().getItem(1));
    }

    @Test
    public void aDepartmentWithoutDoctorsShowsTheEmptyView() {
        // The test expects this department to have no doctors, so the empty view appears and the
        // adapter stays at 0.
        Intent intent = new Intent().putExtra("hospitalCode", "h2").putExtra("departmentCode", "d6").putExtra("departmentName", "产科");
        SeekDoctorActivity seek = Robolectric.buildActivity(SeekDoctorActivity.class, intent).setup().get();
        Stub.until(() -> seek.findViewById(R.id.empty_content).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) seek.findViewById(R.id.list_item)).getAdapter().getCount());
    }

    @Test
    public void theDoctorsPageSendsAGuestToLoginAndShowsTheEmptyViewForAnUnknownDoctor() {
        // Guest state is set directly, and the doctor object carries only a code.
        Config.userInfo = new LoginResultJson("-1");
        Config.isLogin = false;
        DoctorListResultJson doctor = new DoctorListResultJson();
        doctor.setCode("D001");
        DoctorInfoActivity info = Robolectric.buildActivity(DoctorInfoActivity.class, new Intent().putExtra("doctor", doctor)).setup().get();
        Stub.until(() -> "张明".equals(((TextView) info.findViewById(R.id.title_)).getText().toString()));
        // Reading the started intent straight after the click shows that advisory sends a guest to
        // LoginActivity without a dialog step.
        info.findViewById(R.id.advisory).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // The same object is reused with code D999, and the new intent built after setCode carries
        // it; an unknown code must show the empty view.
        doctor.setCode("D999");
        DoctorInfoActivity unknown = Robolectric.buildActivity(DoctorInfoActivity.class, new Intent().putExtra("doctor", doctor)).setup().get();
        Stub.until(() -> unknown.findViewById(R.id.empty_content).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchesDoctorsByName() {
        Intent intent = new Intent().putExtra("hospitalCode", "h1").putExtra("departmentCode", "d1").putExtra("departmentName", "乳腺外科");
        SeekDoctorActivity seek = Robolectric.buildActivity(SeekDoctorActivity.class, intent).setup().get();
        seek.findViewById(R.id.search).performClick();
        SearchDortorActivity search = open(seek, SearchDortorActivity.class);
        TextView name = search.findViewById(R.id.search_text);
        ListView list = search.findViewById(R.id.list_item);

        search.findViewById(R.id.search).performClick();
        // An empty name makes the toast appear synchronously, before any wait.
        assertEquals("请输入医生姓名", ShadowToast.getTextOfLatestToast());
        name.setText("赵");
        search.findViewById(R.id.search).performClick();
        // Searching a one-character name must return a single doctor, whose row click passes a
        // Serializable "doctor" extra with code D004.
        Stub.until(() -> list.getAdapter().getCount() == 1);
        clickRow(list, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals("D004", ((DoctorListResultJson) next.getSerializableExtra("doctor")).getCode());

        name.setText("无此人");
        search.findViewById(R.id.search).performClick();
        // A name with no match toasts that no doctor was found and also empties the list, dropping
        // the earlier result.
        Stub.until(() -> "没有找到相关医生".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
    }
}
