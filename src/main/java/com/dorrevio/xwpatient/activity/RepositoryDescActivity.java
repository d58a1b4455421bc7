/*
 * Shows one knowledge-base entry and lets the user collect it or follow its author. onCreate reads
 * the entry's baseCode from the intent, initView binds the views, and repositoryDescRequest posts
 * the request; the parsed reply reaches the handler as message 0, which fills the page and stores
 * the result. The collect and follow controls keep their state in their view tags as "true" or
 * "false". The handler sets these tags from the reply, the click listener reads them to choose the
 * request flag, and replies 10 and 11 with status 1 flip them. The dialog field holds the most
 * recently created loading dialog, which the handler dismisses.
 */
package com.dorrevio.xwpatient.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.json.RepositoryJson;
import com.dorrevio.xwpatient.json.RepositoryResultJson;
import com.dorrevio.xwpatient.request.RepositoryMultipurposeRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

/**
 * 知识库详情
 */

public class RepositoryDescActivity extends BaseActivity {

    private ImageView imageView_return, imageView_more, imageView_comment, imageView_icon, imageView_collection;
    private TextView txt_title, txt_theme, txt_userName, txt_time, txt_content;

    private PopupWindow popupWindow;

    private RelativeLayout relativeLayout_bar;
    private LinearLayout linearLayout_comments, linearLayout_gotos;

    private TextView txt_collect_count, txt_attention;

    /**
     * Created in initView and used on the HTTP callback to parse the detail reply.
     */
    private Gson gson;

    private Dialog dialog;

    /**
     * Stays null until a detail reply with status 1 arrives; the collect and follow taps do
     * nothing while it is null.
     */
    private RepositoryResultJson repositoryResultJson;

    private RepositoryMultipurposeRequest repositoryMultipurposeRequest;

    /**
     * Entry key taken from the launching intent; it is sent with the detail request and with every
     * collect request.
     */
    private String baseCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogs_desc);

        // A NullPointerException thrown while reading the extra or anywhere in initView, including
        // the request setup that reads the logged-in user, is caught here and replaced by a hint
        // dialog whose button closes the activity.
        try {
            baseCode = getIntent().getStringExtra("baseCode");
            initView();
        } catch (NullPointerException e) {
            Util.hintDialog(this, "请确认您要查看的信息！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    private void initView() {
        gson = new Gson();
        // Built before any click can happen; the collect and follow branches call it with this
        // activity's handler as the reply target.
        repositoryMultipurposeRequest = new RepositoryMultipurposeRequest(this);
        imageView_return = (ImageView) findViewById(R.id.return_);
        linearLayout_comments = (LinearLayout) findViewById(R.id.comments);
        imageView_more = (ImageView) findViewById(R.id.more);
        relativeLayout_bar = (RelativeLayout) findViewById(R.id.bar);

        imageView_comment = (ImageView) findViewById(R.id.comment);
        imageView_icon = (ImageView) findViewById(R.id.icon);
        txt_title = (TextView) findViewById(R.id.title_);
        txt_theme = (TextView) findViewById(R.id.theme);

        txt_userName = (TextView) findViewById(R.id.userName);
        txt_time = (TextView) findViewById(R.id.time);
        txt_content = (TextView) findViewById(R.id.content);

        linearLayout_gotos = (LinearLayout) findViewById(R.id.gotolinear);

        txt_collect_count = (TextView) findViewById(R.id.collect_count);
        imageView_collection = (ImageView) findViewById(R.id.collection);

        txt_attention = (TextView) findViewById(R.id.attention);

        imageView_return.setOnClickListener(onClickListener);
        imageView_more.setOnClickListener(onClickListener);
        imageView_comment.setOnClickListener(onClickListener);
        imageView_collection.setOnClickListener(onClickListener);
        txt_attention.setOnClickListener(onClickListener);

        // The request goes out last, after every view is bound, because its reply handler writes
        // into those views.
        repositoryDescRequest();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            } else if (imageView_more == v) {
                showMorePop();
            } else if (imageView_comment == v) {
                // Opens the comment screen without passing baseCode or any other extra.
                Intent intent = new Intent(RepositoryDescActivity.this, BlogsCommentActivity.class);
                startActivity(intent);
            } else if (imageView_collection == v) {// 收藏
                // Ignoring taps until the detail has loaded also means the handler has already set
                // the tag that is read below.
                if (repositoryResultJson == null) {
                    return;
                }
                // Replaces the dialog field, so the handler's next dismiss acts on this new
                // loading dialog.
                dialog = Util.createLoadingDialog(RepositoryDescActivity.this,
                        getResources().getString(R.string.hint2));

                // Collect and uncollect send baseCode. Tag "false" sends 0 and tag "true" sends 1.
                if (imageView_collection.getTag().equals("false")) {
                    repositoryMultipurposeRequest.repositoryCollectRequest(baseCode, 0, handler);
                } else {
                    repositoryMultipurposeRequest.repositoryCollectRequest(baseCode, 1, handler);
                }
            } else if (txt_attention == v) {// 关注
                if (repositoryResultJson == null) {
                    return;
                }
                dialog = Util.createLoadingDialog(RepositoryDescActivity.this,
                        getResources().getString(R.string.hint2));

                // Follow and unfollow use the author's userCode from repositoryResultJson. That
                // field is set only after a successful detail response (status 1). Tag "false"
                // sends 0 and tag "true" sends 1.
                if (txt_attention.getTag().equals("false")) {
                    repositoryMultipurposeRequest.repositoryAttentionRequest(repositoryResultJson.getUserCode(), 0, handler);
                } else {
                    repositoryMultipurposeRequest.repositoryAttentionRequest(repositoryResultJson.getUserCode(), 1, handler);
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 carries the parsed detail reply. The loading dialog from
            // repositoryDescRequest is dismissed whether or not the status is 1, and any other
            // status leaves the page unfilled.
            if (msg.what == 0) {
                dialog.dismiss();
                RepositoryJson repositoryJson = (RepositoryJson) msg.obj;
                if (repositoryJson.getStatus() == 1) {
                    repositoryResultJson = repositoryJson.getResult();

                    txt_title.setText(repositoryResultJson.getUserName());
                    txt_theme.setText(repositoryResultJson.getTitle());

                    ImageLoader.getInstance().displayImage(repositoryResultJson.getHeadUrl(), imageView_icon);

                    // Each URL in the goto list gets its own inflated image row appended to
                    // linearLayout_gotos, and ImageLoader fills the image asynchronously; a null
                    // or empty list adds nothing.
                    if (repositoryResultJson.getGotoUrl() != null && repositoryResultJson.getGotoUrl().size() > 0) {
                        for (int i = 0; i < repositoryResultJson.getGotoUrl().size(); i++) {
                            View itemV = LayoutInflater.from(RepositoryDescActivity.this).inflate(R.layout.view_blog_content_image, null);
                            ImageView imageView = (ImageView) itemV.findViewById(R.id.image);
                            ImageLoader.getInstance().displayImage(repositoryResultJson.getGotoUrl().get(i), imageView);
                            linearLayout_gotos.addView(itemV);
                        }
                    }

                    txt_userName.setText(repositoryResultJson.getUserName());
                    txt_time.setText(repositoryResultJson.getCreateTime());

                    txt_content.setText(repositoryResultJson.getContent());
                    // Appending an empty string turns the count into text, so setText always
                    // receives a string.
                    txt_collect_count.setText(repositoryResultJson.getCount() + "");

                    // Example: a collectionState of "1" shows the collected icon with tag "true";
                    // any other value shows the uncollected icon with tag "false", so a later tap
                    // sends 1 or 0 respectively.
                    if (repositoryResultJson.getCollectionState().equals("1")) {
                        imageView_collection.setImageResource(R.mipmap.shoucang_1);
                        imageView_collection.setTag("true");
                    } else {
                        imageView_collection.setImageResource(R.mipmap.collection_1);
                        imageView_collection.setTag("false");
                    }

                    // Following uses the same rule: a followState of "1" gives the followed label
                    // and background with tag "true", and any other value gives the follow label
                    // with tag "false".
                    if (repositoryResultJson.getFollowState().equals("1")) {
                        txt_attention.setText(R.string.attention_char4);
                        txt_attention.setBackgroundResource(R.mipmap.guanzhu_1);
                        txt_attention.setTag("true");
                    } else {
                        txt_attention.setText(R.string.blogs_desc_char1);
                        txt_attention.setBackgroundResource(R.mipmap.blogs_but_bg);
                        txt_attention.setTag("false");
                    }
                }
            } else if (msg.what == 10) {// 知识库 收藏
                JsonBase jsonBase = (JsonBase) msg.obj;
                if (jsonBase.getStatus() == 1) {
                    // 收藏
                    if (imageView_collection.getTag().equals("false")) {
                        imageView_collection.setImageResource(R.mipmap.shoucang_1);
                        imageView_collection.setTag("true");
                    } else {
                        imageView_collection.setImageResource(R.mipmap.collection_1);
                        imageView_collection.setTag("false");
                    }
                    dialog.dismiss();
                }
            } else if (msg.what == 11) {// 知识库 加关注
                JsonBase jsonBase = (JsonBase) msg.obj;
                if (jsonBase.getStatus() == 1) {
                    if (txt_attention.getTag().equals("false")) {
                        txt_attention.setText(R.string.attention_char4);
                        txt_attention.setBackgroundResource(R.mipmap.guanzhu_1);
                        txt_attention.setTag("true");
                    } else {
                        txt_attention.setText(R.string.blogs_desc_char1);
                        txt_attention.setBackgroundResource(R.mipmap.blogs_but_bg);
                        txt_attention.setTag("false");
                    }
                    dialog.dismiss();
                }
            }else if (msg.what == 12) {
                dialog.dismiss();
            }
        }
    };

    // 更多弹窗
    private void showMorePop() {
        // Opens the menu only when none is showing; its inflated layout gets no click listeners
        // here.
        if (popupWindow == null || !popupWindow.isShowing()) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_blogs_desc_more, null);

            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Anchored under the top bar at full width, offset 5 pixels below it.
            popupWindow.showAsDropDown(relativeLayout_bar, 0, 5);
        }
    }

    private void repositoryDescRequest() {
        // Sends the entry key together with the logged-in user's code.
        RequestParams params = new RequestParams();
        params.put("baseCode", baseCode);
        params.put("userCode", Config.userInfo.getUserCode());

        dialog = Util.createLoadingDialog(this,
                getResources().getString(R.string.hint2));

        RestClientUtil.post("/knowledgBaseApi/findBybase", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body bytes are decoded with the platform default charset and parsed here on
                // the callback; only the parsed object is passed to the handler, as message 0.
                String json = new String(bytes);
                handler.obtainMessage(0, gson.fromJson(json, RepositoryJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure no message reaches the handler, so the loading dialog is closed here
                // and a short retry hint is shown.
                dialog.dismiss();
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }
}
