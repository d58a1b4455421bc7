/*
 * Shows the patient's schedule for a date range from TimeUtil, fetched by ScheduleRequest and
 * drawn in one of two layouts. initView starts the request, and the reply comes back to the
 * handler, which keeps the result list and picks the layout from the "show_schedule_mode"
 * preference. onActivityResult later switches layout using the stored list, or clears the
 * container and fetches again. The list, the preferences and the container are shared by these
 * paths, so initView must run before either of them.
 */
package com.dorrevio.xwpatient.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.json.ScheduleJson;
import com.dorrevio.xwpatient.json.ScheduleResultJson;
import com.dorrevio.xwpatient.request.ScheduleRequest;
import com.dorrevio.xwpatient.util.TimeUtil;
import com.dorrevio.xwpatient.view.Schedule00View;
import com.dorrevio.xwpatient.view.Schedule01View;
import com.dorrevio.xwpatient.view.Schedule02View;

import java.text.ParseException;
import java.util.List;

public class Tab2Fragment extends Fragment {

    private XRefreshView refreshView;
    private View view;

    private Schedule00View schedule00View;
    private Schedule01View schedule01View;
    private Schedule02View schedule02View;


    private LinearLayout linearLayout_context;

    private ScheduleRequest scheduleRequest;

    /**
     * Holds the last successful result so a layout switch in onActivityResult can rebuild the view
     * without a new request.
     */
    private List<ScheduleResultJson>scheduleResultJsons;

    private SharedPreferences sharedPreferences;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * handleMessage runs there and may touch views.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only a message with what 10000 whose payload has status 1 and a non-empty result is
            // acted on; anything else leaves the screen as it was.
            if(msg.what==10000){
                ScheduleJson scheduleJson=(ScheduleJson)msg.obj;
                if(scheduleJson.getStatus()==1){
                    scheduleResultJsons=scheduleJson.getResult();
                    if(scheduleResultJsons!=null&&scheduleResultJsons.size()>0){
                        // The mode defaults to 1, so with no saved preference the list layout is
                        // shown; a value other than 1 or 2 adds nothing.
                        int showScheduleMode=sharedPreferences.getInt("show_schedule_mode",1);
                        if(1==showScheduleMode) {
                            // Views are appended without clearing the container, which is why the
                            // re-fetch path removes all views before requesting.
                            schedule01View = new Schedule01View(getContext(),scheduleResultJsons);
                            try{
                                linearLayout_context.addView(schedule01View.getView());
                            }
                            catch (ParseException e){}
                        }
                        // Mode 2 builds its view from the context alone and does not receive the
                        // fetched list.
                        if(2==showScheduleMode){
                            schedule02View=new Schedule02View(getContext());
                            linearLayout_context.addView(schedule02View.getView());
                        }
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView reads the view field, so it has to be assigned before initView is called.
        view=inflater.inflate(R.layout.fragment_tab2,null);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The name goes into the arguments Bundle, which Android keeps when it re-creates the
     * fragment.
     */
    public static Tab2Fragment newInstance(String name) {
        Bundle args=new Bundle();
        args.putString("name",name);
        Tab2Fragment fragment=new Tab2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(){
        // Mode 0 is MODE_PRIVATE, and this file must be the same one that holds
        // "show_schedule_mode".
        sharedPreferences=getContext().getSharedPreferences("share",0);
        linearLayout_context=(LinearLayout)view.findViewById(R.id.context);
        scheduleRequest=new ScheduleRequest(getContext());
        // The reply arrives later in the handler, not here.
        scheduleRequest.findcalendar(TimeUtil.getScheduleStartTime(),TimeUtil.getScheduleEndTime(),handler);
    }

    /**
     * Sets up pull-down refresh and pull-up load on refreshView; both gestures re-issue the same
     * date-range request.
     */
    private void initFresh(){
        refreshView.setPinnedTime(1000);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        refreshView.enableRecyclerViewPullUp(true);    //是否启用上拉加载功能
        refreshView.enablePullUpWhenLoadCompleted(true);  //设置是否在加载完成后可以上拉
        refreshView.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // After a 2000 ms delay it re-sends the request and stops the spinner at once, so
                // the spinner stops before the new data arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scheduleRequest.findcalendar(TimeUtil.getScheduleStartTime(),TimeUtil.getScheduleEndTime(),handler);
                        refreshView.stopRefresh();
                    }
                },2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scheduleRequest.findcalendar(TimeUtil.getScheduleStartTime(),TimeUtil.getScheduleEndTime(),handler);
                        refreshView.stopLoadMore(true);
                    }
                },2000);
            }
        });
    }

    @RequiresApi(api = 24)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1000 is handled: 1001 shows the list layout, 1002 the mode-2 layout,
        // 1005 re-fetches, and 1003 and 1004 change nothing.
        if(requestCode==1000){
            if(resultCode==1001){
                linearLayout_context.removeAllViews();
                // Built from the list stored by the last successful reply rather than from a new
                // request.
                schedule01View = new Schedule01View(getContext(),scheduleResultJsons);
                try{
                    linearLayout_context.addView(schedule01View.getView());
                }
                catch (ParseException e){}
            }
            else if(resultCode==1002){
                linearLayout_context.removeAllViews();
                schedule02View = new Schedule02View(getContext());
                linearLayout_context.addView(schedule02View.getView());
            }
            else if(resultCode==1003){

            }
            else if(resultCode==1004){

            }
            else if(resultCode==1005){
                // Clearing first stops the handler's appended view from stacking on top of the old
                // one.
                linearLayout_context.removeAllViews();
                scheduleRequest.findcalendar(TimeUtil.getScheduleStartTime(),TimeUtil.getScheduleEndTime(),handler);
            }
        }
    }
}
