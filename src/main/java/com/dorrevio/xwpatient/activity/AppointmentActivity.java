/*
 * Builds a new appointment request to the doctor passed in the "doctor" extra and shows that
 * doctor's photo, name and price. The user picks a start time, adds up to five photos from the
 * camera, the gallery or a multi-picker, and submits. bitmaps holds the "add" tile at index 0
 * followed by one preview per photo, and files holds the compressed copy of each photo in the same
 * order, shifted back by one. The static Config.SELECT_IMGS_NUM is set to 5 on open, drops by one
 * for each photo added and rises by one for each photo removed. On submit, addCounselRequest posts
 * the files and form fields with OkHttp, parses the reply on the UI thread and passes it to
 * handler message 0. On success that opens WaitDoctorAffirmActivity with the new code and closes
 * this screen.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.adapter.ImagesAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.AppointmentJson;
import com.dorrevio.xwpatient.json.DoctorListResultJson;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.ImageLoaderUtil;
import com.dorrevio.xwpatient.util.MiPictureHelper;
import com.dorrevio.xwpatient.util.PhotoUtil;
import com.dorrevio.xwpatient.util.PictureUtil;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.TimeUtil;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.PhotoSelectView;
import com.dorrevio.xwpatient.view.PopDateView;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.valuesfeng.picker.utils.PicturePickerUtils;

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

/**
 * Implements ClickBack so that ImagesAdapter, which is given this activity, reports tile taps to
 * getSelectItem.
 */
public class AppointmentActivity extends BaseActivity implements ClickBack {

    private ImageView txt_return;
    private EditText editText_desc;
    private TextView txt_confirm, txt_title, txt_text1, txt_text3, txt_text4, txt_text5, text_time, txt_start_time;
    private TextView txt_initiator, txt_doctor_name, txt_fee01, txt_fee02;
    private ImageView imageView_icon;
    private RelativeLayout relativeLayout_time;
    private LinearLayout top_tip_bar;
    private RecyclerView list_image;
    private ImagesAdapter adapter;
    /**
     * Index 0 is always the "add" tile from initView; photo previews follow in the order they were
     * added.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private PhotoSelectView selectView;
    /**
     * files.get(i) is the compressed copy of the preview at bitmaps.get(i + 1); adding and
     * removing keep that pairing.
     */
    private List<File> files = new ArrayList<>();
    private List<Uri> mSelected;
    private Gson gson;
    /**
     * Dereferenced in initView and on submit, so the screen needs this extra to be present.
     */
    private DoctorListResultJson doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiate_advisory);
        doctor = (DoctorListResultJson) getIntent().getSerializableExtra("doctor");
        initView();
    }

    private void initView() {
        gson = new Gson();
        mSelected = new ArrayList<>();
        // A static shared counter that is reset on every open, so slots used on an earlier screen
        // do not carry over.
        Config.SELECT_IMGS_NUM = 5;
        selectView = new PhotoSelectView(this, true);
        txt_return = (ImageView) findViewById(R.id.return_);
        editText_desc = (EditText) findViewById(R.id.desc);
        txt_title = (TextView) findViewById(R.id.title_);
        txt_text1 = (TextView) findViewById(R.id.text1);
        txt_text3 = (TextView) findViewById(R.id.text3);
        txt_text4 = (TextView) findViewById(R.id.text4);
        txt_start_time = (TextView) findViewById(R.id.txt_start_time);
        text_time = (TextView) findViewById(R.id.text_time);
        relativeLayout_time = (RelativeLayout) findViewById(R.id.time);
        top_tip_bar = (LinearLayout) findViewById(R.id.top_tip_bar);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        txt_text5 = (TextView) findViewById(R.id.text5);
        txt_initiator = (TextView) findViewById(R.id.initiator);
        imageView_icon = (ImageView) findViewById(R.id.icon);
        txt_doctor_name = (TextView) findViewById(R.id.doctor_name);
        txt_fee01 = (TextView) findViewById(R.id.fee01);
        txt_fee02 = (TextView) findViewById(R.id.fee02);
        list_image = (RecyclerView) findViewById(R.id.list_image);
        // Hidden, although its text is still set below; the price appears through fee02.
        txt_fee01.setVisibility(View.GONE);
        txt_initiator.setText(Config.userInfo.getUserName() + "  " + Config.userInfo.getPhoneNumber());
        ImageLoader.getInstance().displayImage(doctor.getHeadUrl(), imageView_icon, ImageLoaderUtil.getCircleOptions());
        txt_doctor_name.setText(doctor.getName());
        txt_fee01.setText("￥ " + doctor.getAppointmentPrice());
        txt_fee02.setText("￥ " + doctor.getAppointmentPrice());
        txt_title.setText(getString(R.string.appointment_char2));
        txt_text1.setText(getString(R.string.appointment_char2));
        txt_text3.setText(getString(R.string.appointment_char5));
        txt_text4.setText(getString(R.string.appointment_char6));
        txt_text5.setText(getString(R.string.appointment_char4));
        editText_desc.setHint(R.string.appointment_char3);
        text_time.setText("开始预约时间:");
        // Default start time; the text on screen when the user submits is sent as startTime
        // unchanged.
        txt_start_time.setText(TimeUtil.Time2Date2());
        relativeLayout_time.setVisibility(View.VISIBLE);
        top_tip_bar.setVisibility(View.GONE);
        // Seeds the list with the "add" tile, so the first photo lands at index 1.
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.add_3);
        bitmaps.add(bitmap);
        adapter = new ImagesAdapter(this, bitmaps, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        list_image.setLayoutManager(gridLayoutManager);
        list_image.setAdapter(adapter);
        txt_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
        relativeLayout_time.setOnClickListener(onClickListener);


    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txt_return == v) {
                finish();
            } else if (relativeLayout_time == v) {//选择预约时间
                // The date popup is given the start-time TextView to write the chosen value into.
                new PopDateView(AppointmentActivity.this).openPopupWindow(v, txt_start_time);
            } else if (txt_confirm == v) {
                // A user who is not logged in is prompted to log in instead of submitting.
                if (!Config.isLogin) {
                    Util.hintGotoLogin(AppointmentActivity.this);
                } else {
                    addCounselRequest(AppointmentActivity.this);
                }
            }
        }
    };


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is posted only by addCounselRequest, after the reply has been parsed.
            if (msg.what == 0) {
                AppointmentJson appointmentJson = (AppointmentJson) msg.obj;
                if (appointmentJson.getStatus() == 1) {
                    Intent intent = new Intent(AppointmentActivity.this, WaitDoctorAffirmActivity.class);
                    intent.putExtra("code", appointmentJson.getResult().getCode());
                    startActivity(intent);
                    // Closed after launching the wait screen, so Back does not return to the
                    // filled-in form.
                    AppointmentActivity.this.finish();
                } else {
                    Util.hintDialog(AppointmentActivity.this, appointmentJson.getMsg(), null);
                }
            }
        }
    };

    /**
     * 增加预约订单
     *
     * @param activity
     */
    private void addCounselRequest(final Activity activity) {
        // A new client is built for each submit, with a 10 s connect timeout and a 20 s read
        // timeout.
        OkHttpClient mOkHttpClent = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Map<String, String> params = new HashMap<>();
        params.put("userCode", Config.userInfo.getUserCode());
        params.put("doctorCode", doctor.getCode());
        params.put("content", editText_desc.getText().toString().trim());
        params.put("fee", doctor.getAppointmentPrice());
        // The value is sent exactly as shown on screen, in whatever format TimeUtil or the popup
        // wrote.
        params.put("startTime", txt_start_time.getText().toString());
        final Dialog dialog = Util.createLoadingDialog(this, getString(R.string.hint2));
        // All photos in files go with the form fields in a single request to
        // Config.RESERVATION_ADD.
        Call call = mOkHttpClent.newCall(RestClientUtil.getFilesRequest(Config.RESERVATION_ADD, files, params));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs its callbacks off the main thread, so the toast and the dialog
                // dismissal are moved to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null body from readBody ends handling at the next check, before anything is
                // posted to the UI thread.
                final String data = RestClientUtil.readBody(this, call, response);
                if (data == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        AppointmentJson appointmentJson = null;
                        // A parse error is swallowed and leaves appointmentJson null, which leads
                        // to the same toast as a network failure.
                        try {
                            appointmentJson = gson.fromJson(data, AppointmentJson.class);
                        } catch (Exception e) {
                        }
                        if (appointmentJson == null) {
                            T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                            return;
                        }
                        handler.obtainMessage(0, appointmentJson).sendToTarget();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //点击相机
            case 1:
                // The camera writes to PhotoUtil.imagePath; the preview is decoded from there, and
                // a compressed copy is saved under a name based on the current time.
                if (resultCode == Activity.RESULT_OK) {
                    //根据自己需求进行压缩图片操作
                    String imagePath = PhotoUtil.imagePath;
                    final Bitmap bitmap = BitmapUtils.decodeUriBitmap(this, imagePath);
                    bitmaps.add(bitmap);
                    Config.SELECT_IMGS_NUM--;
                    long time = System.currentTimeMillis();
                    String newFileName = PhotoUtil.getNewPhotoFileName(time);
                    String compressPath = PictureUtil.compressImage(imagePath, newFileName, 20);
                    File file = new File(compressPath);
                    files.add(file);
                    adapter.notifyDataSetChanged();
                }
                break;
            //点击相册
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery returns a content Uri, which MiPictureHelper turns into a file
                    // path before it is decoded and compressed like a camera photo.
                    Uri uri = data.getData();
                    String imagePath = MiPictureHelper.getPath(this, uri);
                    final Bitmap bitmap = BitmapUtils.decodeUriBitmap(this, imagePath);
                    bitmaps.add(bitmap);
                    Config.SELECT_IMGS_NUM--;
                    long time = System.currentTimeMillis();
                    String newFileName = PhotoUtil.getNewPhotoFileName(time);
                    String compressPath = PictureUtil.compressImage(imagePath, newFileName, 20);
                    File file = new File(compressPath);
                    files.add(file);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 999:
                if (resultCode == Activity.RESULT_OK) {
                    // Each Uri in the batch adds one preview, one compressed file and one
                    // decrement of the counter, so both lists stay in step.
                    mSelected = PicturePickerUtils.obtainResult(data);
                    int index = 0;
                    for (Uri u : mSelected) {
                        final Bitmap bitmap = BitmapUtils.decodeUri2Bitmap(this, u);
                        bitmaps.add(bitmap);
                        // Adds the image's 1-based position in the batch so that images picked in
                        // one batch, which run within the same millisecond, get different file
                        // names; e.g. 1000 + 2 gives name time 1002.
                        long num = ++index;
                        long time = System.currentTimeMillis() + num;
                        String newFileName = PhotoUtil.getNewPhotoFileName(time);
                        String p = BitmapUtils.getPath(this, u);
                        String compressPath = PictureUtil.compressImage(p, newFileName, 20);
                        File file = new File(compressPath);
                        files.add(file);
                        Config.SELECT_IMGS_NUM--;
                    }
                    // The adapter is refreshed once, after the whole batch has been added.
                    adapter.notifyDataSetChanged();
                }
                break;
        }

    }

    @Override
    public void getSelectItem(int item) {
        // Position 0 is the "add" tile. The picker opens only while the list holds at most 5
        // entries, counting that tile.
        if (item == 0) {
            // The "add" tile counts in the size, so with five photos the size is 6 and the toast
            // appears, while with four photos the size is 5 and the picker still opens.
            if (bitmaps.size() > 5) {
                T.showShort(this, "最多上传5张图片");
            } else {
                selectView.openSelectPhoto();
            }
        } else {
            // Any other tile is a photo, and tapping it asks whether to delete it.
            showExitDialog(item);
        }
    }

    private void showExitDialog(final int item) {
        new AlertDialog.Builder(this)
                .setTitle("提示").setMessage("是否删除该图片")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // item is an int, so List.remove(int) removes by position; e.g. tapping
                        // position 2 removes bitmaps[2] and files[1].
                        bitmaps.remove(item);
                        // bitmaps starts with the "add" image, files does not
                        files.remove(item - 1);
                        adapter.notifyDataSetChanged();
                        // Gives the freed slot back to the shared counter.
                        Config.SELECT_IMGS_NUM++;
                    }
                }).show();
    }
}
