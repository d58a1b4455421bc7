/*
 * Lets the user compose a blog post with optional pictures and publish it. Each picture chosen
 * (result code 1 or 2) is previewed in the images row, and its path is posted to the handler as
 * message 0, which uploads it with OkHttp. The upload reply returns as message 1 and sets
 * blogCode, which later uploads and the publish request send so the images and the post share one
 * code. Publishing sends title, content, userCode and blogCode through RestClientUtil, and the
 * reply returns as message 2. Network replies are routed through the handler so parsing and UI
 * changes happen on the main thread.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.AddBlogImageJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.PhotoUtil;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.AddBlogsImageView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.apache.http.Header;

//添加博客文章界面
public class AddBlogsActivity extends BaseActivity {

    /**
     * A single loading-dialog reference shared by uploads and publishing; each new request
     * overwrites it, and that request's callbacks dismiss it.
     */
    private Dialog dialog;

    private TextView txt_return;//返回键
    private LinearLayout linearLayout_images;//多图片显示布局
    private ImageView imageView_add;//选择图片的按钮
    private EditText editText_blogs_title;//文章标题
    private EditText editText_blogs_content;//文章内容
    private TextView txt_confirm;//发布按钮

    private Gson gson;
    /**
     * Stays "-1" until the first upload reply supplies a code; that code is then sent with each
     * later upload and with the publish request.
     */
    private String blogCode = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_blogs);
        initView();
    }

    private void initView() {
        gson = new Gson();

        txt_return = (TextView) findViewById(R.id.return_);
        linearLayout_images = (LinearLayout) findViewById(R.id.images);
        imageView_add = (ImageView) findViewById(R.id.add);
        editText_blogs_title = (EditText) findViewById(R.id.blogs_title);
        editText_blogs_content = (EditText) findViewById(R.id.blogs_content);
        txt_confirm = (TextView) findViewById(R.id.confirm);

        txt_return.setOnClickListener(onClickListener);
        imageView_add.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txt_return == v) {
                finish();
            } else if (imageView_add == v) {
                PhotoUtil.PhotoSelectAlertDialog(AddBlogsActivity.this);
            } else if (txt_confirm == v) {
                // Only the raw lengths are tested here, so both fields just need at least one
                // character; the request itself sends trimmed text.
                if (editText_blogs_title.getText().toString().length() > 0 && editText_blogs_content.getText().toString().length() > 0) {
                    updateBlogRequest();
                } else {
                    Util.hintDialog(AddBlogsActivity.this, "标题或内容不能空...", null);
                }
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 reads a Bitmap from the result extras under "data" and takes its file path from
        // PhotoUtil.getImgePathPhoto(); code 2 has PhotoUtil resolve both the bitmap and the path
        // from the returned Intent. Results other than RESULT_OK are ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    Bitmap eu_bitmap = (Bitmap) bundle.get("data");
                    AddBlogsImageView addBlogsImageView = new AddBlogsImageView(AddBlogsActivity.this);
                    View view = addBlogsImageView.getView();
                    ImageView imageView = (ImageView) view.findViewById(R.id.image);
                    imageView.setImageBitmap(eu_bitmap);
                    linearLayout_images.addView(view);
                    // The preview is added before the upload starts; the path goes through message
                    // 0 so the upload is started from the handler.
                    handler.obtainMessage(0, PhotoUtil.getImgePathPhoto()).sendToTarget();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    //判断手机系统版本号
                    if (Build.VERSION.SDK_INT > 19) {
                        Bitmap bitmap = PhotoUtil.handleImgeOnKitKat(AddBlogsActivity.this, data);
                        String path = PhotoUtil.handleImgeOnKitKat2(AddBlogsActivity.this, data);

                        AddBlogsImageView addBlogsImageView = new AddBlogsImageView(AddBlogsActivity.this);
                        View view = addBlogsImageView.getView();
                        ImageView imageView = (ImageView) view.findViewById(R.id.image);
                        imageView.setImageBitmap(bitmap);
                        linearLayout_images.addView(view);
                        handler.obtainMessage(0, path).sendToTarget();
                    }

                }
                break;
        }
    }

    /**
     * Message codes: 0 carries a file path to upload, 1 the upload reply JSON string, and 2 the
     * publish reply JSON string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //上传所选图片
            if (msg.what == 0) {
                String path = (String) msg.obj;
                uploadAttachmentRequest(AddBlogsActivity.this, path);
            }
            //获取上传图片返回的blogCode,供后续上传和发布使用
            else if (msg.what == 1) {
                String result = (String) msg.obj;
                AddBlogImageJson addBlogImageJson;
                try {
                    addBlogImageJson = gson.fromJson(result, AddBlogImageJson.class);
                } catch (JsonParseException e) {
                    addBlogImageJson = null;
                }
                // If the reply fails to parse or has no result, a toast is shown and blogCode
                // keeps its previous value.
                if (addBlogImageJson == null || addBlogImageJson.getResult() == null) {
                    T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                    return;
                }
                // Reused by the next upload and by publishing, tying all the images to the same
                // post.
                blogCode = addBlogImageJson.getResult().getBlogCode();
            } else if (msg.what == 2) {
                String result = (String) msg.obj;
                JsonBase jsonBase = gson.fromJson(result, JsonBase.class);
                // Status 1 means the post was published, and confirming the dialog closes the
                // screen; otherwise the server's message is shown and the user stays to retry.
                if (jsonBase.getStatus() == 1) {
                    Util.hintDialog(AddBlogsActivity.this, "发布博客文章成功！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                } else {
                    Util.hintDialog(AddBlogsActivity.this, jsonBase.getMsg(), null);
                }
            }
        }
    };
    private void updateBlogRequest() {
        RequestParams params = new RequestParams();
        params.put("title", editText_blogs_title.getText().toString().trim());
        params.put("userCode", Config.userInfo.getUserCode());
        params.put("content", editText_blogs_content.getText().toString().trim());
        // With no uploaded picture this sends "-1".
        params.put("code", blogCode);//未上传图片时blogCode默认为-1，上传图片后使用返回的blogCode
        dialog = Util.createLoadingDialog(this, "正在发布...");
        RestClientUtil.post("blogAPI/updateBlog", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The bytes are decoded with the platform default charset.
                String str = new String(responseBody);
                // The reply is handed to the handler before the loading dialog is dismissed.
                handler.obtainMessage(2, str).sendToTarget();
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }

    //添加图片（OKHttp3）
    private void uploadAttachmentRequest(final Activity activity, String path) {
        // A new client is built for each upload, with a 10 s connect and 20 s read timeout; the
        // multipart request holds one file plus userCode and the current blogCode.
        OkHttpClient mOkHttpClent = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        File file = new File(path);
        List<File> files = new ArrayList<File>();
        files.add(file);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userCode", Config.userInfo.getUserCode());
        params.put("blogCode", blogCode);
        dialog = Util.createLoadingDialog(this, "图片加载中...");
        Call call = mOkHttpClent.newCall(RestClientUtil.getFilesRequest(Config.BLOG_API_UPLOAD_ATTACHMENT, files, params));
        call.enqueue(new Callback() {
            // OkHttp calls back on a background thread, so the toast and dismissal are moved to
            // the UI thread.
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                        dialog.dismiss();
                    }
                });
            }

            public void onResponse(Call call, Response response) throws IOException {
                // When readBody returns null, the callback ends with no message posted to the
                // handler.
                final String data = RestClientUtil.readBody(this, call, response);
                if (data == null) {
                    return;
                }

                // The activity's runOnUiThread is used, since the Callback has none; it dismisses
                // the dialog and posts message 1 with the reply.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        handler.obtainMessage(1,data).sendToTarget();
                    }
                });
            }
        });
    }


}
