/*
 * Pages the user's saved blogs or knowledge entries from the server into one pull-to-refresh list.
 * initView opens the blog tab at page 1. A tab click resets that tab's list and the page counter
 * and loads again. Pulling up raises the counter and loads the next page while it stays within
 * totalPages. Replies are posted to the handler as message 0 (blogs) or 1 (knowledge). The handler
 * accepts a reply only if it matches the current tab; the first page installs a new adapter and
 * later pages are appended to it. A failed request moves the counter back.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.adapter.BlogsNewAndHitAdapter;
import com.dorrevio.xwpatient.adapter.RepositoryAdapter2;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.BlogListItemJson;
import com.dorrevio.xwpatient.json.BlogListJson;
import com.dorrevio.xwpatient.json.KnowledgJson;
import com.dorrevio.xwpatient.json.KnowledgListJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * Favourites screen with two tabs, blogs (type 0) and knowledge base (type 1). Both tabs share one
 * list view, one page counter and one handler.
 */
public class MyCollectActivity extends BaseActivity {
    //返回
    private ImageView imageView_return;
    //收藏列表
    private PullToRefreshListView listView_item;

    private RelativeLayout relativeLayout_blogs;
    private TextView txt_blogs;
    private ImageView imageView_blogs;

    private RelativeLayout relativeLayout_repository;
    private TextView txt_repository;
    private ImageView imageView_repository;

    private BlogsNewAndHitAdapter blogsNewAndHitAdapter;
    /**
     * The 1-based page last requested; pull-up raises it before deciding whether to load.
     */
    private  int number=1;
    private Gson gson;
    /**
     * Also decides which reply the handler accepts, so a late reply from the tab just left is
     * dropped.
     */
    private int type=0;//0博客、1知识库
    /**
     * Null means no page has been loaded for this tab yet, so the next reply creates a fresh
     * adapter instead of appending.
     */
    private List<BlogListItemJson> blogListItemJsons;
    private List<KnowledgJson> knowledgJsons;
    private RepositoryAdapter2 repositoryAdapter2;
    /**
     * Comes from the latest successful reply of either tab and is 0 before any reply. A pull
     * before the first reply makes number 2, which is above 0, so it only shows the end-of-list
     * toast.
     */
    private int totalPages;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        initView();
    }

    private void initView(){
        gson=new Gson();
        imageView_return= (ImageView) findViewById(R.id.return_);
        listView_item= (PullToRefreshListView) findViewById(R.id.list_item);
        relativeLayout_blogs= (RelativeLayout) findViewById(R.id.blogs);
        txt_blogs= (TextView) findViewById(R.id.txt_blogs);
        imageView_blogs= (ImageView) findViewById(R.id.image_blogs);
        relativeLayout_repository= (RelativeLayout) findViewById(R.id.repository);
        txt_repository= (TextView) findViewById(R.id.txt_repository);
        imageView_repository= (ImageView) findViewById(R.id.image_repository);

        relativeLayout_blogs.setOnClickListener(onClickListener);
        relativeLayout_repository.setOnClickListener(onClickListener);
        imageView_return.setOnClickListener(onClickListener);
         listView_item.setOnRefreshListener(onRefreshListener2);
        // Only pulling from the bottom is enabled, which is why onPullDownToRefresh is empty.
        listView_item.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        type=0;
        number=1;
        personCollectBlogRequest();

    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(imageView_return==v){
                finish();
            }else if(relativeLayout_blogs==v){
                txt_blogs.setTextColor(getResources().getColor(R.color.color_blue01));
                imageView_blogs.setVisibility(View.VISIBLE);
                txt_repository.setTextColor(getResources().getColor(R.color.color_gray03));
                imageView_repository.setVisibility(View.GONE);
                // Clearing the list makes the page-1 reply replace the adapter; tapping the tab
                // that is already shown reloads it from page 1 the same way.
                blogListItemJsons=null;
                type=0;
                number=1;
                personCollectBlogRequest();
            }else if(relativeLayout_repository==v){
                txt_blogs.setTextColor(getResources().getColor(R.color.color_gray03));
                imageView_blogs.setVisibility(View.GONE);
                txt_repository.setTextColor(getResources().getColor(R.color.color_blue01));
                imageView_repository.setVisibility(View.VISIBLE);
                knowledgJsons=null;
                type=1;
                number=1;
                personCollectKnowledgRequest();
            }
        }
    };
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2=new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            // The counter rises before the check and is not lowered when the check fails. For
            // example, with totalPages 3 and number 3, a pull makes number 4 and shows the toast;
            // number stays 4, and each later pull raises it again.
            number++;
            if(type==0){
                // The spinner stops at once, whether or not a request is sent; the handler calls
                // onRefreshComplete again when a reply arrives.
                listView_item.onRefreshComplete();
                if(number<=totalPages){
                    personCollectBlogRequest();
                }else{
                    Toast.makeText(MyCollectActivity.this, "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }else if(type==1){
                listView_item.onRefreshComplete();
                if(number<=totalPages){
                    personCollectKnowledgRequest();
                }else{
                    Toast.makeText(MyCollectActivity.this, "已经到底了...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Both the message type and the current tab must match. For example, a blog reply (0)
            // that arrives after switching to knowledge (type 1) matches neither branch and is
            // ignored.
            if(msg.what==0&&type==0){
                BlogListJson blogListJson= (BlogListJson) msg.obj;
                if(blogListJson.getStatus()==1){
                    totalPages=blogListJson.getResult().getTotalPages();
                    // The first page's list becomes the adapter's backing list, so addAll on later
                    // pages changes what the adapter shows before notifyDataSetChanged.
                    if(blogListItemJsons==null){
                        blogListItemJsons=blogListJson.getResult().getContent();
                        blogsNewAndHitAdapter=new BlogsNewAndHitAdapter(MyCollectActivity.this,blogListItemJsons);
                        listView_item.setAdapter(blogsNewAndHitAdapter);
                    }else if(number<=totalPages){
                        blogListItemJsons.addAll(blogListJson.getResult().getContent());
                        blogsNewAndHitAdapter.notifyDataSetChanged();
                    }
                }
                // Runs for every status; a reply with a status other than 1 changes nothing else.
                listView_item.onRefreshComplete();
            }else if(msg.what==1&&type==1){
                KnowledgListJson knowledgListJson= (KnowledgListJson) msg.obj;
                if(knowledgListJson.getStatus()==1){
                    totalPages=knowledgListJson.getResult().getTotalPages();
                    if(knowledgJsons==null){
                        knowledgJsons=knowledgListJson.getResult().getContent();
                        repositoryAdapter2=new RepositoryAdapter2(MyCollectActivity.this,knowledgJsons);
                        listView_item.setAdapter(repositoryAdapter2);
                    }else if(number<=totalPages){
                        knowledgJsons.addAll(knowledgListJson.getResult().getContent());
                        repositoryAdapter2.notifyDataSetChanged();
                    }
                }
                listView_item.onRefreshComplete();
            }
        }
    };

    private void personCollectBlogRequest(){
        final RequestParams params=new RequestParams();
        // Records the page this request asked for, so the failure callback can tell whether the
        // counter has moved since.
        final int page=number;
        params.put("number",number);
        // Config.userInfo must be set, because getUserCode is called on it without a check.
        params.put("userCode", Config.userInfo.getUserCode());
        RestClientUtil.post("/blogAPI/personCollectBlog", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                final String result=new String(bytes);
                handler.obtainMessage(0,gson.fromJson(result, BlogListJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure a toast is shown and the page counter goes back to the last loaded
                // page, so the next pull asks for the same page again.
                if(type==0&&number==page&&page>1){
                    // The rollback happens only if the blog tab is still shown, no newer pull has
                    // changed the counter, and the page was above 1. For example, a failed page 3
                    // leaves number at 2, while a failed page 1 keeps it at 1.
                    number--;
                }
                T.showShort(XWPatientApplication.context,"服务器开了会小差，请稍后重试");
            }
        });
    }

    private void personCollectKnowledgRequest(){
        final RequestParams params=new RequestParams();
        final int page=number;
        params.put("number",number);
        params.put("userCode", Config.userInfo.getUserCode());
        // Knowledge-base replies are parsed as KnowledgListJson and sent as what 1, shown with the
        // knowledge adapter.
        RestClientUtil.post("/knowledgBaseApi/personCollectBlog", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                final String result=new String(bytes);
                // Writes the whole raw reply to the error log on every successful knowledge
                // request.
                Log.e("this","===="+result);
                handler.obtainMessage(1,gson.fromJson(result, KnowledgListJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Same rollback rule as for blogs, but only while the knowledge tab (type 1) is
                // shown.
                if(type==1&&number==page&&page>1){
                    number--;
                }
                // No retry is sent; the next pull-up sends the next request.
                T.showShort(XWPatientApplication.context,"服务器开了会小差，请稍后重试");
            }
        });
    }
}
