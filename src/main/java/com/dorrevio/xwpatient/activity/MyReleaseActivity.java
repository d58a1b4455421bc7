/*
 * Lists the logged-in user's own blog posts, fetched from the personBlog endpoint one page at a
 * time. The first page loads when the screen opens, and each pull up from the list end fetches the
 * next page and appends it. The counter number is shared by the pull-up listener, which advances
 * it, personBlogRequest, which sends it, and the handler, which checks it before appending.
 * Network callbacks parse the JSON with Gson and post it to the handler, so the list and adapter
 * change only inside handleMessage. No loading dialog is shown during requests.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.adapter.BlogsNewAndHitAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.BlogListItemJson;
import com.dorrevio.xwpatient.json.BlogListJson;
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

public class MyReleaseActivity extends BaseActivity {

    private ImageView imageView_return;

    /**
     * initView sets the mode to PULL_FROM_END, so only the pull-up callback is used.
     */
    private PullToRefreshListView listView_item;

    // 请求次数计算
    private int number = 1;

    // 总请求页数
    private int totalPages;

    /**
     * Null until the first successful response, which is how the handler tells the first page from
     * later ones. Later pages are added to this same list held by the adapter.
     */
    private List<BlogListItemJson> blogListItemJsons;

    private BlogsNewAndHitAdapter blogsNewAndHitAdapter;

    // 点击监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                MyReleaseActivity.this.finish();
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The refresh indicator is reset at once, so it does not spin while the request runs
            // or when no page is left.
            listView_item.onRefreshComplete();
            // For example, with totalPages 2 and number 2 a pull makes number 3, which fails the
            // check and only shows the end toast. Until a response arrives totalPages is 0, so
            // every pull only shows the toast.
            number++;
            if (number <= totalPages) {
                personBlogRequest();
            } else {
                Toast.makeText(MyReleaseActivity.this, "已经到底了...", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private Gson gson;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with what 0 come only from onSuccess and carry a parsed BlogListJson.
            if (msg.what == 0) {
                BlogListJson blogListJson = (BlogListJson) msg.obj;
                // Any status other than 1 leaves the list and totalPages unchanged.
                if (blogListJson.getStatus() == 1) {
                    // Unlike the status, the page count is read from the nested result object, and
                    // it is refreshed on every successful response.
                    totalPages = blogListJson.getResult().getTotalPages();
                    if (blogListItemJsons == null) {
                        blogListItemJsons = blogListJson.getResult().getContent();
                        blogsNewAndHitAdapter = new BlogsNewAndHitAdapter(MyReleaseActivity.this, blogListItemJsons);
                        listView_item.setAdapter(blogsNewAndHitAdapter);
                    } else {
                        // Checks the page again against the page count just read before appending,
                        // then refreshes the existing adapter.
                        if (number <= totalPages) {
                            blogListItemJsons.addAll(blogListJson.getResult().getContent());
                            blogsNewAndHitAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Runs for every what-0 message, including those with a status other than 1, so
                // the pull indicator is reset after each successful response.
                listView_item.onRefreshComplete();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_release);
        initView();
    }

    private void initView() {
        gson = new Gson();
        imageView_return = (ImageView) findViewById(R.id.return_);
        listView_item = (PullToRefreshListView) findViewById(R.id.list_item);
        imageView_return.setOnClickListener(onClickListener);
        listView_item.setOnRefreshListener(onRefreshListener2);
        listView_item.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        personBlogRequest();
    }

    private void personBlogRequest() {
        RequestParams params = new RequestParams();
        // The 1-based page counter is sent together with the user code from Config.userInfo.
        params.put("number", number);
        params.put("userCode", Config.userInfo.getUserCode());
        // 使用post提交数据
        RestClientUtil.post("/blogAPI/personBlog", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String jsondate = new String(bytes);
                // The body is decoded with the platform default charset and parsed here. The
                // result reaches the list only through the handler's message 0.
                handler.obtainMessage(0, gson.fromJson(jsondate, BlogListJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The page number is rolled back and the indicator is not reset here. The next
                // pull asks for the same page again.
                number--;
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
