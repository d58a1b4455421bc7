/*
 * Drives the blog screen, with three tabs: newest and hottest blogs, fetched page by page from the
 * server, and special columns. getView binds the widgets, resets to the newest tab and sends the
 * first request. Tab clicks reset the page and list and request again, while pulling up past the
 * list end asks for the next page. Newest and hottest replies pass through the handler, which
 * drops replies for a tab no longer selected, builds a new adapter for a first page and appends
 * later pages. The fields type, number, totalPages, blogListItemJsons and dialog are shared by the
 * listeners, the handler and the network callbacks.
 */
package com.dorrevio.xwpatient.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.activity.AddBlogsActivity;
import com.dorrevio.xwpatient.adapter.BlogsNewAndHitAdapter;
import com.dorrevio.xwpatient.adapter.BlogsSpecialAdapter;
import com.dorrevio.xwpatient.json.BlogListItemJson;
import com.dorrevio.xwpatient.json.BlogListJson;
import com.dorrevio.xwpatient.json.SpecialColumnJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * 博客页面
 */
public class BlogsView {

    private Context context;
    private View view;
    /**
     * Page to request, starting at 1; pull-up raises it, tab clicks reset it, and a failed request
     * for a page above 1 steps it back.
     */
    private int number = 1;
    private Gson gson;
    /**
     * Selected tab: 0 newest, 1 hottest, 2 special columns; the handler compares it with arg1 to
     * drop replies meant for another tab.
     */
    private int type = 0;
    /**
     * Loading dialog of the latest request; each request replaces it, and callbacks dismiss
     * whatever it holds when they run.
     */
    private Dialog dialog;
    /**
     * Null means the next successful reply starts a fresh adapter; non-null means replies are
     * appended to this list.
     */
    private List<BlogListItemJson> blogListItemJsons;
    private BlogsNewAndHitAdapter blogsNewAndHitAdapter;
    /**
     * Page count from the last successful list reply; it stays 0 before any reply, so an early
     * pull-up raises number to 2, finds 2 > 0 and only shows the end-of-list toast.
     */
    private int totalPages;
    //------------------------------各个组件--------------------------------------------
    private PullToRefreshListView listView_blogs;
    private TextView txt_new;
    private TextView txt_hit;
    private TextView txt_special;
    private ImageView imageView_add;

    public BlogsView(Context context){
        this.context = context;
        gson = new Gson();
        view = LayoutInflater.from(context).inflate(R.layout.view_blogs, null);
    }

    /**
     * Each call rebinds the widgets, resets to the newest tab at page 1 and sends a new request.
     */
    public View getView() {
        //------------------------------------初始化各个控件-------------------------------------
        listView_blogs = (PullToRefreshListView) view.findViewById(R.id.blogs);
        txt_new = (TextView) view.findViewById(R.id.new_blogs);
        txt_hit = (TextView) view.findViewById(R.id.hit_blogs);
        txt_special = (TextView) view.findViewById(R.id.special);
        imageView_add = (ImageView) view.findViewById(R.id.add);
        //-------------------------------------组件设置---------------------------------------
        //修改为上拉刷新模式
        listView_blogs.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        //上拉刷新的监听事件
        listView_blogs.setOnRefreshListener(onRefreshListener2);
        // gray02 marks the selected tab, gray04 the others; the click listener uses the same
        // scheme.
        txt_new.setTextColor(context.getResources().getColor(R.color.color_gray02));
        txt_hit.setTextColor(context.getResources().getColor(R.color.color_gray04));
        txt_special.setTextColor(context.getResources().getColor(R.color.color_gray04));
        type = 0;
        number = 1;
        // Cleared so the handler builds a new adapter instead of appending to a list left from an
        // earlier tab.
        blogListItemJsons = null;
        //开启最新博客的界面请求
        newestRequest();
        //------------------------------------添加各个控件的事件---------------------------------
        txt_new.setOnClickListener(onClickListener);
        txt_hit.setOnClickListener(onClickListener);
        txt_special.setOnClickListener(onClickListener);
        imageView_add.setOnClickListener(onClickListener);
        return view;
    }

    //页面刷新的监听器
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page is raised before the check; with totalPages 3 and page 3 shown, number
            // becomes 4, 4 > 3, so a toast appears and no request is sent.
            number++;
            if(type == 0){
                // The pull indicator stops at once; the loading dialog shows progress while the
                // request runs.
                listView_blogs.onRefreshComplete();
                if(number <= totalPages){
                    newestRequest();
                }else{
                    Toast.makeText(context, "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }else if(type == 1){
                listView_blogs.onRefreshComplete();
                if(number <= totalPages){
                    theHottestRequest();
                }else{
                    Toast.makeText(context, "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }else if(type == 2){
                // The special tab has no paging here, so a pull only ends the indicator.
                listView_blogs.onRefreshComplete();
            }
        }
    };

    //事件监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(txt_new == v){
                txt_new.setTextColor(context.getResources().getColor(R.color.color_gray02));
                txt_hit.setTextColor(context.getResources().getColor(R.color.color_gray04));
                txt_special.setTextColor(context.getResources().getColor(R.color.color_gray04));
                type = 0;
                number = 1;
                blogListItemJsons = null;
                newestRequest();
            }else if(txt_hit == v){
                txt_new.setTextColor(context.getResources().getColor(R.color.color_gray04));
                txt_hit.setTextColor(context.getResources().getColor(R.color.color_gray02));
                txt_special.setTextColor(context.getResources().getColor(R.color.color_gray04));
                type = 1;
                number = 1;
                blogListItemJsons = null;
                theHottestRequest();
            }else if(txt_special == v){
                txt_new.setTextColor(context.getResources().getColor(R.color.color_gray04));
                txt_hit.setTextColor(context.getResources().getColor(R.color.color_gray04));
                txt_special.setTextColor(context.getResources().getColor(R.color.color_gray02));
                type = 2;
                number = 1;
                // The request is sent first, then an adapter built from the context alone replaces
                // the previous tab's rows at once; the success callback swaps in the real content
                // if type is still 2.
                findAllSpecialColumnRequest();
                listView_blogs.setAdapter(new BlogsSpecialAdapter(context));
            }else if(imageView_add == v){
                // Opens the blog editor from this view's context; nothing is refreshed when it
                // returns.
                Intent intent = new Intent(context, AddBlogsActivity.class);
                context.startActivity(intent);
            }
        }
    };

    //处理界面更新
    private Handler handler = new Handler(){
        // Runs on the thread that built this view, so list and adapter changes happen there;
        // message 0 carries a parsed BlogListJson, and arg1 the tab that asked for it.
        public void handleMessage(Message msg) {
            // A reply for a tab the user has left fails the arg1 check and is discarded; for
            // example, tapping hottest while newest page 1 is loading makes type 1, so the newest
            // reply with arg1 0 is ignored.
            if(msg.what == 0 && msg.arg1 == type){
                BlogListJson blogListJson = (BlogListJson)msg.obj;
                // Status 1 counts as success; any other status leaves the list as it is but still
                // ends the refresh and closes the dialog below.
                if(blogListJson.getStatus() == 1){
                    totalPages = blogListJson.getResult().getTotalPages();
                    if(blogListItemJsons == null){
                        blogListItemJsons = blogListJson.getResult().getContent();
                        blogsNewAndHitAdapter = new BlogsNewAndHitAdapter(context, blogListItemJsons);
                        listView_blogs.setAdapter(blogsNewAndHitAdapter);
                    }else{
                        // Uses the totalPages just read from this reply, so a page beyond the
                        // server's count is not appended.
                        if(number <= totalPages){
                            blogListItemJsons.addAll(blogListJson.getResult().getContent());
                            blogsNewAndHitAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Reached for every status once the tab matches, so the indicator and dialog
                // always close for the current tab.
                listView_blogs.onRefreshComplete();
                dialog.dismiss();
            }
        };
    };

    //-----------------------------------请求服务器的方法---------------------------------------
    //最新博客请求
    private void newestRequest(){
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "1");
        requestParams.put("number", number);
        // Records the page this request asked for, so the failure callback can tell whether number
        // has moved on since.
        final int page = number;
        // Config.userInfo must already be set, or this line throws before any request is sent.
        requestParams.put("userCode", Config.userInfo.getUserCode());
        dialog = Util.createLoadingDialog(context, context.getResources().getString(R.string.hint2));
        RestClientUtil.post("/blogAPI/newestBlog", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                // The body is parsed here and the object is passed to the handler with arg1 0,
                // tagging it as a newest reply; the dialog is closed by the handler.
                handler.obtainMessage(0, 0, 0, gson.fromJson(result, BlogListJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Steps back only if number still equals this request's page and it is past 1, so
                // the next pull-up retries it: page 3 fails, number returns to 2, the next pull-up
                // asks for 3 again; a tab click that reset number is left alone.
                if (number == page && page > 1) {
                    number--;
                }
                dialog.dismiss();
                // Uses the application context, so the toast does not depend on this view's
                // context.
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //最热博客的请求
    private void theHottestRequest(){
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "2");
        requestParams.put("number", number);
        final int page = number;
        requestParams.put("userCode", Config.userInfo.getUserCode());
        dialog = Util.createLoadingDialog(context, context.getResources().getString(R.string.hint2));
        RestClientUtil.post("/blogAPI/theHottestBlog", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                dialog.dismiss();
                // arg1 1 tags the reply as hottest, so the handler keeps it only while type is 1.
                handler.obtainMessage(0, 1, 0, gson.fromJson(result, BlogListJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (number == page && page > 1) {
                    number--;
                }
                dialog.dismiss();
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //博客专栏的请求
    private void findAllSpecialColumnRequest(){
        RequestParams requestParams = new RequestParams();
        requestParams.put("number", number);
        requestParams.put("userCode", Config.userInfo.getUserCode());
        dialog = Util.createLoadingDialog(context, context.getResources().getString(R.string.hint2));
        RestClientUtil.post("/blogAPI/findAllSpecialColumn", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                dialog.dismiss();
                SpecialColumnJson specialColumnJson = gson.fromJson(result, SpecialColumnJson.class);
                // The type check drops the reply if the user has left the special tab before it
                // arrived.
                if (specialColumnJson.getStatus() == 1 && type == 2){
                    listView_blogs.setAdapter(new BlogsSpecialAdapter(context, specialColumnJson.getResult().getContent()));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dialog.dismiss();
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
