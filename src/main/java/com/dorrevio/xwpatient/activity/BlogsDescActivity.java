/*
 * Shows one blog post's detail screen. It reads the blog code from the launching intent, posts it
 * with the current user's code to the server, and renders the parsed result through a main-thread
 * Handler. The collect and follow controls keep their on/off state as the string tags "true" or
 * "false". These tags are set from the loaded post and flipped when the handler receives a success
 * status for a toggle request. Until the post has loaded, both tags are null, so tapping either
 * control does nothing. One shared field holds the loading dialog, and the callback that ends the
 * current request dismisses it.
 */
package com.dorrevio.xwpatient.activity;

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
import com.dorrevio.xwpatient.json.BlogDescJson;
import com.dorrevio.xwpatient.json.BlogDescResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.request.BlogMultipurposeRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

public class BlogsDescActivity extends BaseActivity {

    private RelativeLayout relativeLayout_bar;
    private ImageView imageView_return, imageView_more, imageView_comment,
            imageView_collection, imageView_icon;
    private TextView txt_title, txt_userName, txt_time, txt_content,
            txt_theme, txt_attention, txt_collect_count;
    private LinearLayout linearLayout_comments, linearLayout_gotos;
    private Gson gson;
    /**
     * Filled by the first successful detail load; the follow action reads the author's user code
     * from it.
     */
    private BlogDescResultJson blogDescResultJson;
    /**
     * One request helper is reused for both the collect and the follow toggles, and each reports
     * back to the handler.
     */
    private BlogMultipurposeRequest blogCollectAndCancelRequest;
    private PopupWindow popupWindow;
    /**
     * Comes from the intent extra "blogCode" and is sent with the detail load and with every
     * collect request.
     */
    private String blogCode;
    /**
     * Reassigned whenever a request starts, so the dismiss calls in the callbacks act on the most
     * recently created dialog.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogs_desc);
        // A NullPointerException thrown while reading the intent or building the views becomes a
        // hint dialog whose button finishes the activity.
        try {
            blogCode = getIntent().getStringExtra("blogCode");
            initView();
        } catch (NullPointerException e) {
            Util.hintDialog(BlogsDescActivity.this, "请确认您要查看的信息！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    private void initView() {
        gson = new Gson();
        // The toggle helper is created before listeners are attached, because the collect and
        // follow clicks call into it.
        blogCollectAndCancelRequest = new BlogMultipurposeRequest(this);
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
        imageView_collection = (ImageView) findViewById(R.id.collection);
        txt_attention = (TextView) findViewById(R.id.attention);
        txt_collect_count = (TextView) findViewById(R.id.collect_count);

        imageView_return.setOnClickListener(onClickListener);
        imageView_more.setOnClickListener(onClickListener);
        imageView_comment.setOnClickListener(onClickListener);
        imageView_collection.setOnClickListener(onClickListener);
        txt_attention.setOnClickListener(onClickListener);

        // The detail request runs last, after every view field is bound, because the handler
        // writes into those views when the response arrives.
        blogsDescRequest();
    }

    /**
     * One listener serves all five clickable views, telling them apart by comparing the clicked
     * view with the bound fields.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            } else if (imageView_more == v) {
                showMorePop();
            } else if (imageView_comment == v) {
                Intent intent = new Intent(BlogsDescActivity.this, BlogsCommentActivity.class);
                startActivity(intent);
            } else if (imageView_collection == v) {
                // The tag is set only once detail data arrives, so a tap before that is ignored
                // and no request is sent.
                if (imageView_collection.getTag() == null) {
                    return;
                }
                dialog = Util.createLoadingDialog(BlogsDescActivity.this, getResources().getString(R.string.hint2));
                // A tag of "false" sends flag 0 and any other tag sends 1. The handler flips the
                // tag only after the server reports status 1.
                if (imageView_collection.getTag().equals("false")) {
                    blogCollectAndCancelRequest.blogCollectRequest(blogCode, 0, handler);
                } else {
                    blogCollectAndCancelRequest.blogCollectRequest(blogCode, 1, handler);
                }
            } else if (txt_attention == v) {
                if (txt_attention.getTag() == null) {
                    return;
                }
                dialog = Util.createLoadingDialog(BlogsDescActivity.this, getResources().getString(R.string.hint2));
                if (txt_attention.getTag().equals("false")) {
                    // The follow request targets the post's author, taken from the loaded result,
                    // with the same mapping: "false" sends 0, anything else sends 1.
                    blogCollectAndCancelRequest.blogAttentionRequest(blogDescResultJson.getUserCode(), 0, handler);
                } else {
                    blogCollectAndCancelRequest.blogAttentionRequest(blogDescResultJson.getUserCode(), 1, handler);
                }
            }
        }

    };

    private void showMorePop() {
        // A new popup is built only when none exists or the previous one is hidden, so repeated
        // taps while it shows do not stack windows.
        if (popupWindow == null || !popupWindow.isShowing()) {
            View contentView = LayoutInflater.from(BlogsDescActivity.this).inflate(R.layout.pop_blogs_desc_more, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Setting a background, together with focusable and outside-touchable, lets a tap
            // outside the popup close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Anchored under the title bar and shifted 5 pixels down.
            popupWindow.showAsDropDown(relativeLayout_bar, 0, 5);
        }

    }

    /**
     * Callbacks post results here so view updates happen on the main thread. Message 0 carries the
     * detail result, 10 a collect result and 11 a follow result, while 12 only closes the loading
     * dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                BlogDescJson blogDescJson = (BlogDescJson) msg.obj;
                // Only status 1 fills the screen; any other status leaves the views and the null
                // tags unchanged.
                if (blogDescJson.getStatus() == 1) {
                    blogDescResultJson=blogDescJson.getResult();
                    // The title bar shows the author's name, and the post's own title goes into
                    // the theme view.
                    txt_title.setText(blogDescResultJson.getUserName());
                    txt_theme.setText(blogDescResultJson.getTitle());
                    txt_userName.setText(blogDescResultJson.getUserName());
                    txt_time.setText(blogDescResultJson.getCreateTime());
                    txt_content.setText(blogDescResultJson.getContent());
                    ImageLoader.getInstance().displayImage(blogDescResultJson.getHeadUrl(), imageView_icon);
                    // Each extra image URL gets its own inflated image view, appended in list
                    // order. For example, three URLs add three children, and a null or empty list
                    // adds none.
                    if (blogDescResultJson.getGotoUrl() != null && blogDescResultJson.getGotoUrl().size() > 0) {
                        for (int i = 0; i < blogDescResultJson.getGotoUrl().size(); i++) {
                            View view = LayoutInflater.from(BlogsDescActivity.this).inflate(R.layout.view_blog_content_image, null);
                            ImageView imageView = (ImageView) view.findViewById(R.id.image);
                            ImageLoader.getInstance().displayImage(blogDescResultJson.getGotoUrl().get(i), imageView);
                            linearLayout_gotos.addView(view);
                        }
                    }
                    // An isCollect value of 1 means already collected; any other value is treated
                    // as not collected. isAttention below follows the same rule.
                    if (blogDescResultJson.getIsCollect() == 1) {
                        imageView_collection.setImageResource(R.mipmap.shoucang_1);
                        imageView_collection.setTag("true");
                    } else {
                        imageView_collection.setImageResource(R.mipmap.collection_1);
                        imageView_collection.setTag("false");
                    }
                    if (blogDescResultJson.getIsAttention() == 1) {
                        txt_attention.setText(R.string.attention_char4);
                        txt_attention.setBackgroundResource(R.mipmap.guanzhu_1);
                        txt_attention.setTag("true");
                    } else {
                        txt_attention.setText(R.string.blogs_desc_char1);
                        txt_attention.setBackgroundResource(R.mipmap.blogs_but_bg);
                        txt_attention.setTag("false");
                    }
                    // The count is converted to text before it is shown.
                    txt_collect_count.setText(blogDescResultJson.getCount()+"");
                }
            } else if (msg.what == 10) {
                JsonBase jsonBase = (JsonBase) msg.obj;
                if (jsonBase.getStatus() == 1) {
                    // On success the collect state flips from its current tag, so the icon and tag
                    // match the request that was just sent. The dialog is dismissed only on status
                    // 1.
                    if(imageView_collection.getTag().equals("false")) {
                        imageView_collection.setImageResource(R.mipmap.shoucang_1);
                        imageView_collection.setTag("true");
                    }else{
                        imageView_collection.setImageResource(R.mipmap.collection_1);
                        imageView_collection.setTag("false");
                    }
                    dialog.dismiss();
                }
            } else if (msg.what == 11) {
                JsonBase jsonBase = (JsonBase) msg.obj;
                if (jsonBase.getStatus() == 1) {
                    // The same flip for follow, which also swaps the button text and background.
                    if(txt_attention.getTag().equals("false")){
                        txt_attention.setText(R.string.attention_char4);
                        txt_attention.setBackgroundResource(R.mipmap.guanzhu_1);
                        txt_attention.setTag("true");
                    }else{
                        txt_attention.setText(R.string.blogs_desc_char1);
                        txt_attention.setBackgroundResource(R.mipmap.blogs_but_bg);
                        txt_attention.setTag("false");
                    }
                    dialog.dismiss();
                }
            } else if (msg.what == 12) {
                dialog.dismiss();
            }
        }
    };

    /**
     * The blog code and the logged-in user's code are both posted; the response's isCollect and
     * isAttention flags then drive the two toggles.
     */
    private void blogsDescRequest() {
        RequestParams params = new RequestParams();
        params.put("blogCode", blogCode);
        params.put("userCode", Config.userInfo.getUserCode());
        dialog = Util.createLoadingDialog(BlogsDescActivity.this, getResources().getString(R.string.hint2));
        RestClientUtil.post("/blogAPI/findByBlogcCode", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset, parsed with Gson and
                // handed to the handler as message 0. The dialog is dismissed right after posting,
                // before the handler renders.
                String data = new String(bytes);
                BlogDescJson blogDescJson = gson.fromJson(data, BlogDescJson.class);
                handler.obtainMessage(0, blogDescJson).sendToTarget();
                dialog.dismiss();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure the dialog closes and a short toast appears. The views stay empty and
                // both tags stay null, so the toggle taps remain ignored.
                dialog.dismiss();
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

}
