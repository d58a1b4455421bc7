/*
 * Shows the first home tab: an advertising banner, a list of recommended doctors, and shortcut
 * views that open other screens. initView binds views, attaches one shared click listener and
 * posts the advertising request. The reply is parsed with Gson and sent to MyHandler as message 1,
 * which fills the banner and then asks RecommendDoctorRequest for the current page of hot doctors,
 * passing the same handler. Doctor replies are read as RecommendDoctorJson in messages 0 and 2,
 * which share doctorListResultJsons, page and totalPages with the click and pull-up listeners.
 * Every shortcut click first checks Config.isLogin and sends signed-out users to LoginActivity.
 */
package com.dorrevio.xwpatient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.activity.CaseActivity;
import com.dorrevio.xwpatient.activity.ColorUltrasoundActivity;
import com.dorrevio.xwpatient.activity.LocationActivity;
import com.dorrevio.xwpatient.activity.LoginActivity;
import com.dorrevio.xwpatient.activity.PhotoViewActivity;
import com.dorrevio.xwpatient.activity.SearchActivity;
import com.dorrevio.xwpatient.activity.SeekDepartmentActivity;
import com.dorrevio.xwpatient.activity.SeekDoctorActivity;
import com.dorrevio.xwpatient.adapter.ConsultItemAdapter;
import com.dorrevio.xwpatient.adapter.RecommendDoctorItemAdapter;
import com.dorrevio.xwpatient.json.AdvertisingJson;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.json.RecommendDoctorJson;
import com.dorrevio.xwpatient.request.RecommendDoctorRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.GlideImageLoader;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Fragment that also acts as the banner's click listener, so OnBannerClick receives the index of
 * the tapped image.
 */
public class Tab1Fragment extends Fragment implements OnBannerListener {
    private Banner cb_adv;
    private ListView lv_data;
    private TextView txt_rec, txt_consult;
    private RelativeLayout relativeLayout_search;
    private LinearLayout linearLayout_seek_doctor,linearLayout_to_case,linearLayout_health_serve;
    private ImageView imageView_on_line_consult,imageView_to_case2;
    private TextView txt_select1,txt_select2,txt_select3,txt_select4,
            txt_select5,txt_select6,txt_select7,txt_select8;

    private Gson gson;
    /**
     * Created in initView during onCreateView, so handleMessage runs on that thread's looper, the
     * main thread here, which lets it update views after network callbacks.
     */
    private MyHandler handler;
    private RecommendDoctorJson doctorListJson;
    /**
     * Backing list of the doctor adapter. Message 2 may replace this reference with the list from
     * a response, and the recommendation-tab click replaces it with a fresh empty list to force
     * the first-load path.
     */
    private List<DoctorListResultJson> doctorListResultJsons;
    private RecommendDoctorItemAdapter recommendDoctorItemAdapter;

    private LinearLayout linLayoutLocation;
    private TextView txt_locality;//定位城市名称

    /**
     * One-based page number sent with each hot-doctor request; reset to 1 when the recommendation
     * tab is tapped.
     */
    private int page = 1;
    /**
     * Stays 0 until a doctor response sets it, so any page check against it fails before the first
     * reply.
     */
    private int totalPages;//总页数

    /**
     * Issues hot-doctor page requests; each call is given this fragment's handler along with the
     * page number.
     */
    private RecommendDoctorRequest recommendDoctorRequest;

    /**
     * Picture URLs shown by the banner and handed whole to PhotoViewActivity on a tap; the list is
     * an ArrayList, which is Serializable, so the cast in OnBannerClick holds.
     */
    private List<String> urls;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept in the field because initView looks up every child
        // through it.
        view = inflater.inflate(R.layout.fragment_tab1, null);
        initView();
        return view;
    }

    /**
     * Factory that stores the given text under the "name" key in the fragment's arguments.
     */
    public static Tab1Fragment newInstance(String text) {
        Bundle args = new Bundle();
        args.putString("name",text);
        Tab1Fragment f = new Tab1Fragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Order matters here: the collections and the request helper are created before the adapter
     * and banner take them, and the advertising request goes last so its reply finds the handler
     * and views ready.
     */
    private void initView() {
        gson = new Gson();
        handler = new MyHandler();
        doctorListResultJsons = new ArrayList<>();
        urls = new ArrayList<>();
        recommendDoctorRequest = new RecommendDoctorRequest();

        cb_adv = (Banner) view.findViewById(R.id.adv);
        lv_data = (ListView) view.findViewById(R.id.lv_data);
        txt_rec = (TextView) view.findViewById(R.id.recommend1);
        txt_consult = (TextView) view.findViewById(R.id.consult1);
        relativeLayout_search = (RelativeLayout) view.findViewById(R.id.search1);
        linearLayout_seek_doctor = (LinearLayout) view.findViewById(R.id.seek_doctor);
        linearLayout_to_case = (LinearLayout) view.findViewById(R.id.to_case);
        linearLayout_health_serve = (LinearLayout) view.findViewById(R.id.health_serve);
        imageView_on_line_consult = (ImageView) view.findViewById(R.id.on_line_consult);
        txt_select1 = (TextView) view.findViewById(R.id.select_tab1);
        txt_select2 = (TextView) view.findViewById(R.id.select_tab2);
        txt_select3 = (TextView) view.findViewById(R.id.select_tab3);
        txt_select4 = (TextView) view.findViewById(R.id.select_tab4);
        imageView_to_case2 = (ImageView) view.findViewById(R.id.to_case2);
        txt_select5 = (TextView) view.findViewById(R.id.select_tab5);
        txt_select6 = (TextView) view.findViewById(R.id.select_tab6);
        txt_select7 = (TextView) view.findViewById(R.id.select_tab7);
        txt_select8 = (TextView) view.findViewById(R.id.select_tab8);

        //轮播图
        cb_adv.setImages(urls)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this);

        // The adapter starts on the empty list; the first doctor reply swaps in a new adapter
        // rather than filling this one.
        recommendDoctorItemAdapter = new RecommendDoctorItemAdapter(getContext(),doctorListResultJsons);
        lv_data.setAdapter(recommendDoctorItemAdapter);

        // All sixteen views share one listener, which tells them apart by reference comparison.
        txt_rec.setOnClickListener(onClickListener);
        txt_consult.setOnClickListener(onClickListener);
        relativeLayout_search.setOnClickListener(onClickListener);
        linearLayout_seek_doctor.setOnClickListener(onClickListener);
        linearLayout_to_case.setOnClickListener(onClickListener);
        linearLayout_health_serve.setOnClickListener(onClickListener);
        imageView_on_line_consult.setOnClickListener(onClickListener);
        txt_select1.setOnClickListener(onClickListener);
        txt_select2.setOnClickListener(onClickListener);
        txt_select3.setOnClickListener(onClickListener);
        txt_select4.setOnClickListener(onClickListener);
        imageView_to_case2.setOnClickListener(onClickListener);
        txt_select5.setOnClickListener(onClickListener);
        txt_select6.setOnClickListener(onClickListener);
        txt_select7.setOnClickListener(onClickListener);
        txt_select8.setOnClickListener(onClickListener);

        findAdvertisingRequest();
    }

    /**
     * Posts the user code to the advertising endpoint; a signed-in user sends their own code,
     * anyone else sends "-1". On the initial load the doctor list is requested only after this
     * reply arrives, so a failure here shows a toast and leaves the list empty until the
     * recommendation tab is tapped.
     */
    private void findAdvertisingRequest() {
        String userCode = "";
        if(Config.isLogin) {
            userCode = Config.userInfo.getUserCode();
        }else {
            userCode = "-1";
        }
        RequestParams params = new RequestParams();
        params.put("userCode",userCode);
        RestClientUtil.post("/advertisement/findAdvertising", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The bytes are decoded with the platform default charset before Gson maps the
                // JSON onto AdvertisingJson.
                String result = new String(bytes);
                AdvertisingJson advertisingJson = gson.fromJson(result, AdvertisingJson.class);
                // The parsed result goes to the handler as message 1 instead of touching views
                // inside the HTTP callback.
                handler.obtainMessage(1,advertisingJson).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Uses the application context, so the toast does not depend on this fragment
                // still being attached.
                T.showShort(XWPatientApplication.context,"服务器开了会小差，请稍后重试");
            }
        });
    }

    /**
     * position is the index of the tapped picture in urls; both go to PhotoViewActivity so it can
     * open at that picture within the full list.
     */
    @Override
    public void OnBannerClick(int position) {
        Intent intent = new Intent(getContext(), PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("img_item", position);
        bundle.putSerializable("img_url", (Serializable) urls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Dispatches by msg.what: 0 appends a doctor page, 1 loads banner pictures and starts the
     * doctor request, and 2 loads or replaces the doctor list.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    doctorListJson = (RecommendDoctorJson) msg.obj;
                    totalPages = doctorListJson.getTotalPages();
                    if(doctorListResultJsons==null) {
                        doctorListResultJsons = doctorListJson.getResult().getContent();
                    }else {
                        // Appends only while page is within totalPages. With totalPages 3, replies
                        // for pages 1 to 3 are added and a later one is ignored.
                        if(page<=totalPages) {
                            doctorListResultJsons.addAll(doctorListJson.getResult().getContent());
                            recommendDoctorItemAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1:
                    AdvertisingJson advertisingJson = (AdvertisingJson) msg.obj;
                    postponeEnterTransition();
                    // urls is cleared and refilled only when the reply has at least one
                    // advertisement; an empty or missing result keeps the previous pictures.
                    if (advertisingJson.getResult() != null && advertisingJson.getResult().size() > 0) {
                        urls.clear();
                        for (int i = 0;i<advertisingJson.getResult().size();i++) {
                            urls.add(advertisingJson.getResult().get(i).getPictureUrl());
                        }
                    }

                    // Passing the list again after refilling lets the banner pick up the new
                    // pictures before start begins cycling them.
                    cb_adv.setImages(urls);
                    //开始轮播
                    cb_adv.start();

                    // Chains the first doctor request after the banner, sending "-1" and the
                    // current page with this handler as the reply target.
                    recommendDoctorRequest.findHotDoctorRequest("-1",getContext(),page,handler);
                    break;
                case 2:
                    doctorListJson = (RecommendDoctorJson) msg.obj;
                    // Responses with a status other than 1, or with no result, are dropped without
                    // changing the list.
                    if(doctorListJson.getStatus()==1&&doctorListJson.getResult()!=null) {
                        // An empty backing list marks a first load. The response's own content
                        // list becomes the backing list, totalPages is taken from the response, a
                        // new adapter is attached, and Util sets the list view's height from its
                        // children.
                        if (doctorListResultJsons.size() == 0) {
                            doctorListResultJsons = doctorListJson.getResult().getContent();
                            totalPages = doctorListJson.getTotalPages();
                            recommendDoctorItemAdapter = new RecommendDoctorItemAdapter(getContext(), doctorListResultJsons);
                            lv_data.setAdapter(recommendDoctorItemAdapter);
                            Util.setListViewHeightBasedOnChildren(lv_data);
                        } else {
                            // Later replies within range replace the contents of the existing list
                            // in place and notify the current adapter, so the new page's items
                            // take the place of the previous ones instead of being added to them.
                            if(page<=totalPages) {
                                doctorListResultJsons.clear();
                                doctorListResultJsons.addAll(doctorListJson.getResult().getContent());
                                recommendDoctorItemAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Signed-out users go to LoginActivity whichever view was tapped, and none of the
            // branches below run.
            if(!Config.isLogin) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }else {
                if(view==linLayoutLocation) {
                    //定位
                    Intent intent = new Intent(getContext(), LocationActivity.class);
                    intent.putExtra("newLocation", txt_locality.getText().toString());
                    startActivity(intent);
                }else if(view==txt_rec) {
                    txt_rec.setTextColor(getResources().getColor(R.color.color_orange01));
                    txt_consult.setTextColor(getResources().getColor(R.color.color_gray02));
                    // Resetting page and then assigning a new empty list makes the next message 2
                    // take the first-load branch and build a fresh adapter. Until that reply
                    // arrives, the old adapter is reattached and shows its previous items.
                    page = 1;
                    doctorListResultJsons = new ArrayList<>();
                    lv_data.setAdapter(recommendDoctorItemAdapter);
                    recommendDoctorRequest.findHotDoctorRequest("-1",getContext(),page,handler);
                }else if(view==txt_consult) {
                    txt_consult.setTextColor(getResources().getColor(R.color.color_orange01));
                    txt_rec.setTextColor(getResources().getColor(R.color.color_gray02));
                    // Replaces the list's adapter without touching recommendDoctorItemAdapter,
                    // which the recommendation tab reattaches.
                    lv_data.setAdapter(new ConsultItemAdapter(getContext()));
                }else if(relativeLayout_search==view) {
                    //搜索
                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    startActivity(intent);
                }else if(view==linearLayout_seek_doctor) {//找医生
                    Intent intent = new Intent(getContext(),SeekDepartmentActivity.class);
                    startActivity(intent);
                }else if(view==linearLayout_to_case) {//病例
                    Intent intent = new Intent(getContext(),CaseActivity.class);
                    startActivity(intent);
                }else if(view==linearLayout_health_serve) {//健康服务
                    Intent intent = new Intent(getContext(),ColorUltrasoundActivity.class);
                    startActivity(intent);
                }else if(imageView_on_line_consult==view) {//在线咨询
                    Intent intent = new Intent(getContext(),SeekDepartmentActivity.class);
                    startActivity(intent);
                }else if(txt_select1==view) {//第1个科室
                    Intent intent = new Intent(getContext(),SeekDoctorActivity.class);
                    intent.putExtra("hospitalCode","h1");
                    intent.putExtra("departmentCode","d1");
                    intent.putExtra("departmentName","乳腺外科");
                    startActivity(intent);
                }else if(txt_select2==view) {//第2个科室
                    Intent intent = new Intent(getContext(),SeekDoctorActivity.class);
                    intent.putExtra("hospitalCode","h2");
                    intent.putExtra("departmentCode","d5");
                    intent.putExtra("departmentName","妇科");
                    startActivity(intent);
                }else if(txt_select3==view) {//第3个科室
                    Intent intent = new Intent(getContext(),SeekDoctorActivity.class);
                    intent.putExtra("hospitalCode","h1");
                    intent.putExtra("departmentCode","d3");
                    intent.putExtra("departmentName","内分泌科");
                    startActivity(intent);
                }else if(txt_select4==view) {//第4个科室
                    Intent intent = new Intent(getContext(),SeekDoctorActivity.class);
                    intent.putExtra("hospitalCode","h1");
                    intent.putExtra("departmentCode","d4");
                    intent.putExtra("departmentName","心脏内科");
                    startActivity(intent);
                }else if(imageView_to_case2==view) {
                    Intent intent = new Intent(getContext(),CaseActivity.class);
                    startActivity(intent);
                }else if(txt_select5==view) {
                    Intent intent = new Intent(getContext(),CaseActivity.class);
                    intent.putExtra("typeCode","3");
                    startActivity(intent);
                }else if(txt_select6==view) {
                    Intent intent = new Intent(getContext(),CaseActivity.class);
                    intent.putExtra("typeCode","2");
                    startActivity(intent);
                }else if(txt_select7==view) {
                    Intent intent = new Intent(getContext(),CaseActivity.class);
                    intent.putExtra("typeCode","4");
                    startActivity(intent);
                }else if(txt_select8==view) {
                    Intent intent = new Intent(getContext(),CaseActivity.class);
                    intent.putExtra("typeCode","1");
                    startActivity(intent);
                }
            }

        }
    };

    /**
     * Pull-down does nothing; pull-up advances page and requests it only while it is within
     * totalPages.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // page is incremented before the check and is never rolled back. With totalPages 2,
            // the first pull requests page 2, the next sets page to 3 and shows the end toast, and
            // each further pull raises page again.
            page++;
            if(page<=totalPages) {
                recommendDoctorRequest.findHotDoctorRequest("-1", getContext(), page, handler);
            }else {
                Toast.makeText(getContext(),"已经到底了...",Toast.LENGTH_SHORT).show();
            }
        }
    };
}
