/*
 * Shows and edits the patient's profile: photo, name, gender, birthday, address and signature.
 * initView builds the request helpers and a MyHandler, wires the rows, photo and back button to
 * one click listener, and then fetches the profile; its reply arrives as message 115 and fills the
 * views through setInfo. Edits take three routes. Child screens for name, address and signature
 * return via onActivityResult. Picked photos are compressed and uploaded. Gender and birthday go
 * through UpdateUserInfoRequest, with replies handled as messages 116 to 119. MyHandler saves
 * Config.userInfo to shared preferences after every message it handles.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.BasicInfoJson;
import com.dorrevio.xwpatient.json.BasicInfoResultJson;
import com.dorrevio.xwpatient.json.LoginResultJson;
import com.dorrevio.xwpatient.request.UpdateUserInfoRequest;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.MiPictureHelper;
import com.dorrevio.xwpatient.util.PhotoUtil;
import com.dorrevio.xwpatient.util.PictureUtil;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.SharePreUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.PhotoSelectView;
import com.dorrevio.xwpatient.view.PopDateView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 基本信息
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class BasicInfoActivity extends BaseActivity {

    //Views
    private ImageView imageView_icon, imageView_return;
    private RelativeLayout relativeLayout_update_name, relativeLayout_update_address, relativeLayout_update_desc, relativeLayout_update_time,
                           relativeLayout_sex, update_header;
    private TextView txt_userName, txt_address, txt_desc, txt_time, txt_sex;

    /**
     * Holds the birthday converted in case 118 and is read again in case 119, which links the
     * request to its reply.
     */
    private String NewTime;
    private PopDateView popDateView;
    private Gson gson;
    private MyHandler handler;
    private BasicInfoJson basicInfoJson;
    private BasicInfoResultJson basicInfoResultJson;
    /**
     * Shared by the photo, gender and birthday updates; each call is given the handler that
     * receives its reply.
     */
    private UpdateUserInfoRequest updateUserInfoRequest;

    /**
     * The gender applied by the latest accepted reply: 0, 1 or 2, which case 117 shows as 未选择, 男
     * or 女.
     */
    private int sex = 0;
    /**
     * Counts gender requests so that only the reply to the latest one is applied.
     */
    private int sexRequestSeq = 0;
    private PhotoSelectView photoSelectView;
    /**
     * Path of the last picked or captured photo. Case 116 shows this path and stores it as the
     * head URL once the upload reply arrives.
     */
    private String imagePath = "";

    /**
     * Last texts returned by the name, address and signature editors; onActivityResult copies each
     * one into its label.
     */
    String update_info;
    String update_info_address;
    String update_info_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);
        initView();
    }

    private void initView() {
        gson = new Gson();
        handler = new MyHandler();
        photoSelectView = new PhotoSelectView(this);
        updateUserInfoRequest = new UpdateUserInfoRequest();

        popDateView = new PopDateView(this);

        imageView_return = (ImageView) findViewById(R.id.return_);
        imageView_icon = (ImageView) findViewById(R.id.icon);

        relativeLayout_update_name = (RelativeLayout) findViewById(R.id.update_name);
        txt_userName = (TextView) findViewById(R.id.userName);
        relativeLayout_update_address = (RelativeLayout) findViewById(R.id.update_address);
        txt_address = (TextView) findViewById(R.id.address);
        relativeLayout_update_desc = (RelativeLayout) findViewById(R.id.update_desc);
        update_header = (RelativeLayout)findViewById(R.id.update_header);
        txt_desc = (TextView) findViewById(R.id.desc);
        relativeLayout_update_time = (RelativeLayout) findViewById(R.id.update_time);
        txt_time = (TextView) findViewById(R.id.time);
        relativeLayout_sex = (RelativeLayout) findViewById(R.id.sex);
        txt_sex = (TextView) findViewById(R.id.txt_sex);

        imageView_icon.setOnClickListener(onClickListener);
        imageView_return.setOnClickListener(onClickListener);
        relativeLayout_update_name.setOnClickListener(onClickListener);
        relativeLayout_update_address.setOnClickListener(onClickListener);
        relativeLayout_update_desc.setOnClickListener(onClickListener);
        relativeLayout_update_time.setOnClickListener(onClickListener);
        relativeLayout_sex.setOnClickListener(onClickListener);
        update_header.setOnClickListener(onClickListener);
        // Runs last because its callback uses gson and handler, which are both set above.
        findPatientRequest();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == imageView_return) {
                BasicInfoActivity.this.finish();
            }else if(view == update_header){
                photoSelectView.openSelectPhoto();
            }else if (relativeLayout_update_name == view) {//修改姓名
                // The name, address and signature editors share request code 5000.
                // onActivityResult tells them apart by result codes 5001, 5002 and 5003.
                startActivityForResult(new Intent(BasicInfoActivity.this, UpdateNameActivity.class).putExtra("name", txt_userName.getText().toString()), 5000);
            }else if (relativeLayout_update_address == view) {//修改地址
                Intent intent = new Intent(BasicInfoActivity.this,UpdateAddressActivity.class);
                intent.putExtra("address",txt_address.getText().toString());
                startActivityForResult(intent,5000);
            } else if (relativeLayout_update_desc == view) {//修改个性签名
                Intent intent = new Intent(BasicInfoActivity.this,UpdateDescActivity.class);
                intent.putExtra("desc",txt_desc.getText().toString());
                startActivityForResult(intent,5000);
            } else if (relativeLayout_update_time == view) {//生日的修改

                // The date picker is given handler and the birthday label; case 118 is the branch
                // that reads a date String from msg.obj.
                popDateView.openPopupDataWindow(relativeLayout_update_time, txt_time, handler);
            }else if(relativeLayout_sex==view){
                AlertDialog.Builder builder=new AlertDialog.Builder(BasicInfoActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog);
                builder.setTitle("请选择");
                final String[] select={"男","女"};
                builder.setItems(select, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is kept with its own request. sex is set only when the reply
                        // to the latest request arrives, just before case 117 reads it.
                        int chosen = sex;
                        // Index 0 picks male (1) and index 1 picks female (2); any other index
                        // keeps the current sex.
                        if(which==0){
                            chosen=1;
                        }else if(which==1){
                            chosen=2;
                        }
                        final int gender = chosen;
                        final int seq = ++sexRequestSeq;

                        // Each request gets its own handler subclass that captures gender and seq.
                        // For example, tapping 男 and then 女 in quick succession gives seq 1 and
                        // seq 2. If the reply to seq 1 arrives after sexRequestSeq has become 2,
                        // it returns early, so the sex field, the label and the preferences stay
                        // unchanged. Only reply 2 sets sex to 2.
                        updateUserInfoRequest.updatePatientGenderRequest(BasicInfoActivity.this,gender,new MyHandler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 117) {
                                    if (seq != sexRequestSeq) {
                                        return;
                                    }
                                    sex = gender;
                                }
                                // Messages other than 117, and a 117 reply that passed the check,
                                // fall through to the normal MyHandler switch, which updates the
                                // label and saves the preferences.
                                super.handleMessage(msg);
                            }
                        });
                    }
                });
                builder.show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1:
                // Request 1 takes the path from PhotoUtil.imagePath rather than from data. Request
                // 2 resolves the returned Uri through MiPictureHelper instead.
                if (resultCode == RESULT_OK) {
                    imagePath = PhotoUtil.imagePath;
                    long now = System.currentTimeMillis();
                    // Compresses the photo into a file whose name is built from the current time,
                    // passing 20. It uploads that file, not the original, and the reply goes to
                    // handler.
                    String compressImage = PictureUtil.compressImage(imagePath,PhotoUtil.getNewPhotoFileName(now),20);
                    File file = new File(compressImage);
                    List<File> files = new ArrayList<File>();
                    files.add(file);
                    updateUserInfoRequest.updatePatientHeadPortraitRequest(this, files, handler);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    imagePath = MiPictureHelper.getPath(this, uri);
                    long now = System.currentTimeMillis();
                    String compressImage = PictureUtil.compressImage(imagePath,PhotoUtil.getNewPhotoFileName(now),20);
                    File file = new File(compressImage);
                    List<File> files = new ArrayList<File>();
                    files.add(file);
                    updateUserInfoRequest.updatePatientHeadPortraitRequest(this,files, handler);
                }
                break;
            case 5000:
                // Only the name is also written into Config.userInfo and saved. Address and
                // signature change only their labels here.
                if(resultCode == 5001){
                    update_info = data.getStringExtra("update_info");
                    txt_userName.setText(update_info);
                    Config.userInfo.setUserName(update_info);
                    SharePreUtil.putObject("XW_PRE", XWPatientApplication.context, "LOGIN_USER", LoginResultJson.class, Config.userInfo);
                }else if(resultCode == 5002){
                    update_info_address = data.getStringExtra("update_info");
                    txt_address.setText(update_info_address);
                }else if(resultCode == 5003){
                    update_info_desc = data.getStringExtra("update_info");
                    txt_desc.setText(update_info_desc);
                }
                break;
        }
    }


    /**
     * Posts the user code to /particularsAPI/findPatient while a loading dialog shows, and
     * dismisses the dialog in both callbacks. On success the body is parsed into BasicInfoJson and
     * posted as message 115; on failure the views stay unchanged.
     */
    private void findPatientRequest() {
        //封装参数
        RequestParams params = new RequestParams();
        params.put("userCode", Config.userInfo.getUserCode());
        //网络请求
        final Dialog dialog = Util.createLoadingDialog(this, getString(R.string.hint2));
        //请求用户数据
        RestClientUtil.post("/particularsAPI/findPatient", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                dialog.dismiss();
                handler.obtainMessage(115, gson.fromJson(json, BasicInfoJson.class)).sendToTarget();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
            }
        });
    }


    /**
     * Called only for status 1. Gender 1 and 2 map to 男 and 女, and anything else to 未选择. Birthday,
     * address and signature replace the layout text only when they are non-null and non-empty.
     */
    private void setInfo() {
        basicInfoResultJson = basicInfoJson.getResult();
        BitmapUtils.GLideLoadURLImage(this, basicInfoResultJson.getHeadUrl(), R.drawable.default_img, imageView_icon, true);
        txt_userName.setText(basicInfoResultJson.getName());
        if (basicInfoResultJson.getGender() == 1) {
            txt_sex.setText("男");
        } else if (basicInfoResultJson.getGender() == 2) {
            txt_sex.setText("女");
        } else {
            txt_sex.setText("未选择");
        }
        if (basicInfoResultJson.getBirthday() != null && basicInfoResultJson.getBirthday().length() > 0) {
            txt_time.setText(basicInfoResultJson.getBirthday());
        }
        if (basicInfoResultJson.getAddress() != null && basicInfoResultJson.getAddress().length() > 0) {
            txt_address.setText(basicInfoResultJson.getAddress());
        }
        if (basicInfoResultJson.getDescribe() != null && basicInfoResultJson.getDescribe().length() > 0) {
            txt_desc.setText(basicInfoResultJson.getDescribe());
        }
    }


    /**
     * Dispatches on msg.what and then, for every message including unknown codes, saves
     * Config.userInfo under LOGIN_USER in the XW_PRE preferences.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 115:
                    basicInfoJson = (BasicInfoJson) msg.obj;
                    if (basicInfoJson.getStatus() == 1) {
                        setInfo();
                    }
                    break;
                case 116:
                    // Shows the local file path rather than a server URL, and stores that same
                    // path as the cached head URL.
                    BitmapUtils.GLideLoadURLImage(BasicInfoActivity.this, imagePath, R.drawable.default_img, imageView_icon, true);
                    Config.userInfo.setHeadUrl(imagePath);
                    break;
                case 117:
                    // Reads sex, which the per-request handler sets just before this runs; a value
                    // outside 0 to 2 changes nothing.
                    if (sex == 0) {
                        Config.userInfo.setGender(0);
                        txt_sex.setText("未选择");
                    } else if (sex == 1) {
                        Config.userInfo.setGender(1);
                        txt_sex.setText("男");
                    } else if (sex == 2) {
                        Config.userInfo.setGender(2);
                        txt_sex.setText("女");
                    }
                    break;
                case 118:
                    String birthday = (String) msg.obj;
                    // Turns, for example, 1990年5月3日 into 1990-5-3: the text is trimmed, 年 and 月
                    // become hyphens, and 日 is dropped. The request reuses handler, so this same
                    // switch handles its reply.
                    NewTime = birthday.trim().replaceAll("年", "-").replaceAll("月", "-").replaceAll("日", "");
                    updateUserInfoRequest.updatePatientBirthdayRequest(BasicInfoActivity.this, NewTime, handler);
                    break;
                case 119:
                    // Uses the NewTime value set in case 118, not any data carried by the reply.
                    Config.userInfo.setBirth(NewTime);
                    txt_time.setText(NewTime);
                    break;
            }
            SharePreUtil.putObject("XW_PRE", XWPatientApplication.context, "LOGIN_USER", LoginResultJson.class, Config.userInfo);
        }
    }

}
