/*
 * Shows one doctor's profile screen. The doctor passed in the intent is used to fetch full
 * details, which fill a list header, and the list body switches between the doctor's introduction,
 * their blog posts and their knowledge-base entries. Every network callback posts its parsed reply
 * to the shared handler: message 100 fills the profile, and messages 0 and 1 build or extend the
 * blog and knowledge lists. The fields type, number and totalPages are shared by the tab clicks,
 * the pull-up listener and the handler, and they decide which tab a reply may update and which
 * page is asked for next.
 */
package com.dorrevio.xwpatient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.adapter.BlogsNewAndHitAdapter;
import com.dorrevio.xwpatient.adapter.DoctorResumeAdapter;
import com.dorrevio.xwpatient.adapter.RepositoryAdapter2;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.BlogListItemJson;
import com.dorrevio.xwpatient.json.BlogListJson;
import com.dorrevio.xwpatient.json.DoctorInfoJson;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.KnowledgJson;
import com.dorrevio.xwpatient.json.KnowledgListJson;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.view.PopInformView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

public class DoctorInfoActivity extends BaseActivity {

    private ImageView imageView_icon,imageView_return;
    private LinearLayout linearLayout_resume,linearLayout_blogs,linearLayout_advisory,linearLayout_appointment,linearLayout_repositorys;
    private TextView txt_level,txt_is_in,txt_resume,txt_blogs;
    private PullToRefreshListView listView_item;
    private View listHeader;
    private Gson gson;
    private ImageView imageView_resume,imageView_blogs,imageView_repositorys;
    private List<BlogListItemJson> blogListItemJsons;
    private List<KnowledgJson> knowledgJsons;
    private BlogsNewAndHitAdapter blogsNewAndHitAdapter;
    private RepositoryAdapter2 repositoryAdapter2;
    private TextView txt_repositorys,txt_title;
    /**
     * number is the 1-based page to request next, type is the active tab (0 introduction, 1 blogs,
     * 2 knowledge base) and totalPages comes from the latest accepted list reply.
     */
    private int number = 1,type,totalPages;
    private PopInformView popInformView;
    private DoctorListResultJson doctor;
    private boolean is_appointment;//判断医生是否可以添加预约
    private RelativeLayout empty_content;
    /**
     * Holds the last doctor-detail reply so setInfo can read its result after the handler stores
     * it.
     */
    private DoctorInfoJson doctorInfoJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_info);
        // The "doctor" extra must be present: initView immediately calls getDoctorInfo, which
        // reads its code, and the list requests later read its user code.
        doctor = (DoctorListResultJson) getIntent().getSerializableExtra("doctor");
        initView();
    }

    private void initView(){
        gson = new Gson();
        popInformView = new PopInformView(this);
        // The header holds the profile and the tab buttons, so it scrolls with the list and stays
        // in place when a tab swaps the list adapter.
        listHeader = LayoutInflater.from(this).inflate(R.layout.view_doctor_info_header,null);
        linearLayout_resume = (LinearLayout) listHeader.findViewById(R.id.resume);
        linearLayout_advisory = (LinearLayout) listHeader.findViewById(R.id.advisory);
        linearLayout_appointment = (LinearLayout) listHeader.findViewById(R.id.appointment);
        empty_content = (RelativeLayout) findViewById(R.id.empty_content);
        imageView_icon = (ImageView) listHeader.findViewById(R.id.icon);
        txt_level = (TextView) listHeader.findViewById(R.id.level);
        txt_is_in = (TextView) listHeader.findViewById(R.id.is_in);
        txt_resume = (TextView) listHeader.findViewById(R.id.txt_resume);
        txt_blogs = (TextView) listHeader.findViewById(R.id.txt_blogs);
        txt_repositorys = (TextView) listHeader.findViewById(R.id.txt_repositorys);
        txt_title = (TextView)findViewById(R.id.title_);
        imageView_resume = (ImageView) listHeader.findViewById(R.id.image_resume);
        imageView_return = (ImageView) findViewById(R.id.return_);
        listView_item = (PullToRefreshListView) findViewById(R.id.list_item);
        // The header is added once, before any setAdapter call, so every adapter a tab later sets
        // is shown below it.
        listView_item.getRefreshableView().addHeaderView(listHeader);
        // Starts on the introduction tab, which setInfo fills once the details arrive.
        type = 0;

        imageView_return.setOnClickListener(onClickListener);
        linearLayout_resume.setOnClickListener(onClickListener);
        linearLayout_advisory.setOnClickListener(onClickListener);
        linearLayout_appointment.setOnClickListener(onClickListener);
        txt_blogs.setOnClickListener(onClickListener);
        txt_repositorys.setOnClickListener(onClickListener);
        // Only pulling up from the list end triggers loading, which is why the pull-down callback
        // below is left empty.
        listView_item.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView_item.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The spinner is closed at once, and the handler closes it again when a page reply
                // arrives.
                listView_item.onRefreshComplete();
                // The introduction tab has no pages, so pulling up there does nothing.
                if (type == 0){
                    return;
                }
                // The page number advances before the check. With totalPages 3 and number 3, a
                // pull makes number 4, which exceeds the limit, so only the end-of-list toast is
                // shown.
                number++;
                if (number <= totalPages){
                    if (type == 1){
                        personBlogRequest();
                    }else{
                        personKnowledgRequest();
                    }
                }else{
                    Toast.makeText(DoctorInfoActivity.this, "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        getDoctorInfo();
    }

    /**
     * 他人博客列表
     */
    private void personBlogRequest() {
        // Requests one page of this doctor's blog posts, identified by the doctor's user code.
        RequestParams params = new RequestParams();
        params.put("number", number);
        params.put("userCode", doctor.getUserCode());
        RestClientUtil.post("/blogAPI/personBlog", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                // The parsed reply goes to the handler as message 0, which checks that it still
                // applies to the blog tab.
                handler.obtainMessage(0, gson.fromJson(json, BlogListJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Rolls the page back so that the next pull asks for the same page again; it never
                // drops below 1.
                if (number > 1){
                    number--;
                }
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    /**
     * 他人知识库列表
     */
    private void personKnowledgRequest(){
        RequestParams params = new RequestParams();
        params.put("number", number);
        params.put("userCode", doctor.getUserCode());
        RestClientUtil.post("/knowledgBaseApi/personBase", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                // The parsed reply goes to the handler as message 1, which checks that it still
                // applies to the knowledge tab.
                handler.obtainMessage(1, gson.fromJson(json, KnowledgListJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Rolls the page back so that the next pull retries the same page; it never drops
                // below 1.
                if (number > 1){
                    number--;
                }
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    /**
     * 获取医生信息
     */
    private void getDoctorInfo(){
        RequestParams params = new RequestParams();
        params.put("code", doctor.getCode());
        RestClientUtil.getClient().post(Config.GET_DOCTOR_INFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                // The parsed details go to the handler as message 100.
                handler.obtainMessage(100, gson.fromJson(json, DoctorInfoJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                // On failure the empty-content view is shown in place of the profile.
                empty_content.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Dispatches by comparing the clicked view with the stored fields, so each of them must be
     * assigned in initView before any click.
     */
    private View.OnClickListener onClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v){
                finish();
            }else if(linearLayout_resume == v){
                txt_resume.setTextColor(getResources().getColor(R.color.color_blue01));
                imageView_resume.setVisibility(View.VISIBLE);
                // Selecting the introduction tab stops further paging, because the pull-up
                // listener returns early for type 0.
                type = 0;
                number = 1;
                // Uses the introduction carried in the intent's doctor object, while setInfo uses
                // the one from the fetched details.
                listView_item.setAdapter(new DoctorResumeAdapter(DoctorInfoActivity.this,doctor.getIntroduction()));
            }else if(txt_blogs == v){
                type = 1;
                number = 1;
                // Clearing the list makes the handler treat the next reply as page one and set a
                // new adapter instead of appending.
                blogListItemJsons = null;
                personBlogRequest();
            }else if(txt_repositorys == v){
                type = 2;
                number = 1;
                // Clearing the list makes the next knowledge reply replace the list's adapter
                // rather than extend the old list.
                knowledgJsons = null;
                personKnowledgRequest();
            }else if(linearLayout_advisory == v){
                // A user code of "-1" opens LoginActivity and closes this screen; any other code
                // opens the advisory screen with the same doctor object.
                if (!"-1".equals(Config.userInfo.getUserCode())){
                    Intent intent = new Intent(DoctorInfoActivity.this,InitiateAdvisoryActivity.class);
                    intent.putExtra("doctor", doctor);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(DoctorInfoActivity.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }else if(linearLayout_appointment == v){
                // is_appointment stays false until setInfo reads the server value, so a tap before
                // the details arrive shows the dialog.
                if (is_appointment){
                    if (!"-1".equals(Config.userInfo.getUserCode())){
                        //预约
                        Intent intent = new Intent(DoctorInfoActivity.this,AppointmentActivity.class);
                        intent.putExtra("doctor", doctor);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(DoctorInfoActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }else{
                    new AlertDialog.Builder(DoctorInfoActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("该医生未开启预约")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

            }
        }
    };

    /**
     * Created while the activity object is built, so its messages are handled on the main thread,
     * where views may be changed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                BlogListJson blogListJson = (BlogListJson) msg.obj;
                // The type check drops replies that arrive after the user has switched tabs, so a
                // late blog page cannot replace the knowledge list.
                if (blogListJson.getStatus() == 1 && type == 1){
                    totalPages = blogListJson.getResult().getTotalPages();
                    // A null list marks page one: the returned list becomes the adapter's backing
                    // list, and later pages are appended to that same object.
                    if (blogListItemJsons == null){
                        blogListItemJsons = blogListJson.getResult().getContent();
                        blogsNewAndHitAdapter = new BlogsNewAndHitAdapter(DoctorInfoActivity.this,blogListItemJsons);
                        listView_item.setAdapter(blogsNewAndHitAdapter);
                    }else{
                        // With totalPages 2 and number 2, page two is appended; a reply for a page
                        // number above totalPages adds nothing.
                        if (number<=totalPages){
                            blogListItemJsons.addAll(blogListJson.getResult().getContent());
                            blogsNewAndHitAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Closes the spinner even when the reply was rejected.
                listView_item.onRefreshComplete();
            }else if(msg.what == 1){
                KnowledgListJson knowledgListJson = (KnowledgListJson) msg.obj;
                // The type check drops knowledge replies that arrive after the user has left that
                // tab.
                if (knowledgListJson.getStatus() == 1 && type == 2){
                    totalPages = knowledgListJson.getResult().getTotalPages();
                    if (knowledgJsons == null){
                        knowledgJsons = knowledgListJson.getResult().getContent();
                        repositoryAdapter2 = new RepositoryAdapter2(DoctorInfoActivity.this,knowledgJsons);
                        listView_item.setAdapter(repositoryAdapter2);
                    }else{
                        // Later pages are appended in place, and the adapter is told the shared
                        // list has grown.
                        if (number<=totalPages){
                            knowledgJsons.addAll(knowledgListJson.getResult().getContent());
                            repositoryAdapter2.notifyDataSetChanged();
                        }
                    }
                }
                listView_item.onRefreshComplete();
            }else if(msg.what == 100){
                doctorInfoJson = (DoctorInfoJson) msg.obj;
                // Status 1 shows the profile; any other status shows the empty view instead.
                if (doctorInfoJson.getStatus() == 1){
                    empty_content.setVisibility(View.GONE);
                    setInfo();
                }else{
                    empty_content.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private void setInfo(){
        DoctorInfoJson.ResultBean doctorInfo = doctorInfoJson.getResult();
        txt_title.setText(doctorInfo.getName());
        // Values other than 1 or 0 keep the previous flag, which starts out false.
        if (doctorInfo.getIsAppointment() == 1){
            is_appointment = true;
        }else if (doctorInfo.getIsAppointment() == 0){
            is_appointment = false;
        }
        // The online state sets both the status text and its colour.
        if (doctorInfo.getIsOnling() == 1){
            txt_is_in.setText(getString(R.string.tab1_char23));
            txt_is_in.setTextColor(getResources().getColor(R.color.color_blue04));
        }else{
            txt_is_in.setText(getString(R.string.tab1_char24));
            txt_is_in.setTextColor(getResources().getColor(R.color.color_gray03));
        }
        BitmapUtils.GLideLoadURLImage(this,doctorInfo.getHeadUrl(),R.drawable.default_img,imageView_icon,true);
        txt_level.setText(doctorInfo.getHonour());
        // The introduction is filled only while that tab is still selected, so a late details
        // reply does not replace a blog or knowledge list the user has opened.
        if (type == 0){
            listView_item.setAdapter(new DoctorResumeAdapter(this,doctorInfo.getIntroduction()));
        }
    }
}
