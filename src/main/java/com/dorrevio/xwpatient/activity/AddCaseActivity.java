/*
 * Collects a new medical case from the user and submits it with up to five photos. At creation it
 * asks CaseRequest for the case type list. Every request answers through the one handler, whose
 * message codes separate date picks, type results, save results and failures. Photos arrive in
 * onActivityResult from the camera, the gallery or a picker library, and each one is added twice:
 * as a bitmap for the grid and as a compressed file for upload. Deletion removes both copies
 * together. Three bottom popups share one PopupWindow field and set the type, stage and state that
 * the save click packs into a CaseEntity.
 */
package com.dorrevio.xwpatient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.AddPictureAdapter2;
import com.dorrevio.xwpatient.adapter.CasePopAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.entity.CaseEntity;
import com.dorrevio.xwpatient.json.CaseTypeJson;
import com.dorrevio.xwpatient.json.CaseTypeResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.request.CaseRequest;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.MiPictureHelper;
import com.dorrevio.xwpatient.util.PhotoUtil;
import com.dorrevio.xwpatient.util.PictureUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.dorrevio.xwpatient.view.PhotoSelectView;
import com.dorrevio.xwpatient.view.PopDateView;

import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * All screen state lives in fields that are shared by the click listeners, the popups and the
 * handler. The handler is built with the looper of the thread that creates the activity, so its
 * callbacks run on that same thread.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
/**
 * 功 能：病例录入
 */
public class AddCaseActivity  extends BaseActivity {

    private ImageView imageView_return;//返回按钮

    private NoScrollGridView noScrollGridView_add_image;//添加图片
    /**
     * Index 0 always holds the add placeholder, because deletion only runs for grid positions
     * above 0. Photos follow at indices 1 and up, in the same order as files.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();//存放add_image显示的图片
    private AddPictureAdapter2 addPictureAdapter;

    private RelativeLayout relativeLayout_case_classly;//病历类型
    private TextView txt_stage,txt_state,txt_time;//阶段，状态，时间
    private TextView txt_case_class_name;//病历类型
    private EditText editText_case_name,editText_elucidate;//病历名称，病例说明

    private TextView txt_save;//保存按钮

    private List<String> stages = new ArrayList<>();//病历阶段
    private List<String> states = new ArrayList<>();//病历状态

    private PopupWindow popupWindow;//下拉框
    /**
     * Shared by the stage and state popups and reset to 0 each time either one opens, so it does
     * not remember an earlier pick.
     */
    private int popSelect = 0;//下拉选择的条目
    /**
     * A position in caseTypeResultJsons, not a server code. The type code is looked up from this
     * index only at save time.
     */
    private int caseType = 0;//病历类型
    /**
     * Holds the stage popup position plus one, so it is 1 or 2. The default of 2 matches the
     * second stage entry until the user picks one.
     */
    private int stagesSelect = 2;//病历阶段
    /**
     * Holds the state popup position plus one. The default of 1 matches the first state entry.
     */
    private int statesSelect = 1;//病历状态

    /**
     * Set true by a failed request (what == 10) and false once case types arrive (what == 0).
     * While true, every click except return shows the network dialog and asks for the types again.
     */
    private boolean Network_unavailable;//网络是否可用

    private PhotoSelectView photoSelectView;//选择图片的功能封装

    private CaseRequest caseRequest;//接口访问

    private List<Uri> mSelected;//相册中选择的图片

    /**
     * Stays null until a type response arrives with status 1. While it is null, the type click
     * sends the request again instead of opening the popup.
     */
    private List<CaseTypeResultJson> caseTypeResultJsons;//病历类型

    /**
     * Compressed upload copies. files.get(i) belongs to bitmaps.get(i + 1) because of the
     * placeholder at index 0.
     */
    private List<File> files = new ArrayList<>();//用于存储选择的图片

    private PopDateView popDateView;//时间选择器封装

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_case);
        //初始化控件
        initView();
    }

    //初始化控件
    private void initView(){

        // This is a shared static counter of how many more photos may be picked. It is reset on
        // every creation so a previous screen's count does not carry over. Every added photo
        // decrements it and every deletion increments it.
        Config.SELECT_IMGS_NUM = 5;//设置最多选择5张图片

        photoSelectView = new PhotoSelectView(AddCaseActivity.this,true);
        mSelected = new ArrayList<>();

        popDateView = new PopDateView(AddCaseActivity.this);

        caseRequest = new CaseRequest(AddCaseActivity.this);


        // The order of these entries matters: a popup position p is sent to the server as code p +
        // 1.
        stages.add("初诊");stages.add("复诊");
        states.add("正常");states.add("异常");

        //绑定控件
        noScrollGridView_add_image = (NoScrollGridView) findViewById(R.id.add_image);
        imageView_return = (ImageView) findViewById(R.id.return_);
        noScrollGridView_add_image = (NoScrollGridView) findViewById(R.id.add_image);
        relativeLayout_case_classly = (RelativeLayout) findViewById(R.id.case_classly);
        txt_stage = (TextView) findViewById(R.id.stage);
        txt_state = (TextView) findViewById(R.id.state);
        txt_time = (TextView) findViewById(R.id.time);
        txt_save = (TextView) findViewById(R.id.save);
        editText_case_name = (EditText) findViewById(R.id.case_name);
        editText_elucidate = (EditText) findViewById(R.id.elucidate);
        txt_case_class_name = (TextView) findViewById(R.id.case_class_name);

        //图片背景图片
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.add_19);
        // Added before the adapter is built, so the placeholder sits at grid position 0, which the
        // item listener treats as the add button.
        bitmaps.add(bitmap);
        addPictureAdapter = new AddPictureAdapter2(AddCaseActivity.this,bitmaps);
        noScrollGridView_add_image.setAdapter(addPictureAdapter);

        noScrollGridView_add_image.setOnItemClickListener(onItemClickListener);
        imageView_return.setOnClickListener(onClickListener);
        relativeLayout_case_classly.setOnClickListener(onClickListener);
        txt_stage.setOnClickListener(onClickListener);
        txt_state.setOnClickListener(onClickListener);
        txt_time.setOnClickListener(onClickListener);
        txt_save.setOnClickListener(onClickListener);

        //请求获取病历类型列表
        caseRequest.finCaseTypeALLRequest(handler);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the placeholder tile, so a tap here adds a photo. Any other position
            // is an existing photo, which is offered for deletion.
            if (position == 0){
                // The count includes the placeholder. 6 entries means 5 photos already, so a
                // further pick is refused.
                if (bitmaps.size() > 5){
                    T.showShort(AddCaseActivity.this,"最多选择5张");
                }else {
                    photoSelectView.openSelectPhoto();
                }
            }else {
                showExitDialog(position);
            }
        }
    };

    /**
     * 功 能：点击控件事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v){
                finish();
            }else if (Network_unavailable){
                showNetDialog();
                caseRequest.finCaseTypeALLRequest(handler);
            }else if (relativeLayout_case_classly == v){
                openPopupCaseClasslyWindow(relativeLayout_case_classly);
            }else if (txt_stage == v){
                openPopupStagelyWindow(txt_stage);
            }else if (txt_state == v){
                openPopupStateWindow(txt_state);
            }else if (txt_time == v){
                // Hides the keyboard for the description field first, so it does not cover the
                // date popup.
                Util.closeInputMethod(AddCaseActivity.this,editText_elucidate);
                popDateView.openPopupDataWindow1(txt_time,txt_time,handler);
            }else if (txt_save == v){
                // The label text changes only in the type popup, and that popup opens only once
                // caseTypeResultJsons is set. Passing this check therefore means the list is
                // loaded and caseType indexes into it.
                if (txt_case_class_name.getText().equals("点击选择病历类型")){
                    T.showShort(AddCaseActivity.this,"请选择病历类型");
                }else {
                    // Stage and state are the popup picks, or the defaults 2 and 1 if the user
                    // never opened those popups. Every file in files is uploaded with the case.
                    CaseEntity caseEntity = new CaseEntity(
                            editText_case_name.getText().toString().trim(),
                            Config.userInfo.getUserCode(),
                            caseTypeResultJsons.get(caseType).getCode(),
                            editText_elucidate.getText().toString().trim(),
                            txt_time.getText().toString().trim(),
                            stagesSelect,
                            statesSelect
                    );
                    // The save result arrives on the handler as what 4.
                    caseRequest.addCaseRequest(caseEntity,files,handler);
                }
            }
        }
    };

    /**
     * 功 能：显示删除图片窗口
     * @param item
     */
    private void showExitDialog(final int item){
        new android.app.AlertDialog.Builder(AddCaseActivity.this).setTitle("提示").setMessage("是否删除该图片")
                .setNegativeButton("取消", null).setPositiveButton(
                "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Grid positions count the placeholder but files does not. Tapping
                        // position 3, for example, removes bitmaps[3] and files[2], so both lists
                        // stay paired.
                        bitmaps.remove(item);
                        files.remove(item-1);
                        addPictureAdapter.notifyDataSetChanged();
                        // Gives back the slot that the photo used when it was added.
                        Config.SELECT_IMGS_NUM++;
                    }
                }).show();
    }



    /**
     * Dialog
     */
    private void showNetDialog() {
        new android.app.AlertDialog.Builder(AddCaseActivity.this)
                .setTitle("温馨提示").setMessage("网络不可用")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 功 能：拍照完成或其他确定选择的图片返回方法
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 功 能：拍照完成后执行此方法
         */
        switch (requestCode) {
            // Camera result: the photo path is read from the static PhotoUtil.imagePath, not from
            // the intent.
            case 1:
                if(resultCode==RESULT_OK) {

                    String imagePath = PhotoUtil.imagePath;
                    //1、添加图片
                    Bitmap bitmap = BitmapUtils.decodeUriBitmap(AddCaseActivity.this,imagePath);
                    // The bitmap and the file are added in the same call, in the same order. The
                    // deletion dialog depends on this pairing.
                    bitmaps.add(bitmap);
                    Config.SELECT_IMGS_NUM--;
                    //2、压缩图片
                    long time = System.currentTimeMillis();

                    String compressImage = PictureUtil.compressImage(imagePath, PhotoUtil.getNewPhotoFileName(time),20);
                    File file = new File(compressImage);
                    files.add(file);
                    addPictureAdapter.notifyDataSetChanged();
                }
                break;
            /**
             * 功 能：查看相册操作后执行此方法
             */
            case 2:
                if(resultCode==RESULT_OK) {

                    // Gallery result: the content Uri is resolved to a file path, which is then
                    // decoded and compressed the same way as a camera photo.
                    Uri selectedImage = data.getData();
                    String imagePath = MiPictureHelper.getPath(AddCaseActivity.this, selectedImage);
                    Bitmap bitmap = BitmapUtils.decodeUriBitmap(AddCaseActivity.this,imagePath);
                    bitmaps.add(bitmap);
                    Config.SELECT_IMGS_NUM--;

                    long time = System.currentTimeMillis();

                    String compressImage = PictureUtil.compressImage(imagePath, PhotoUtil.getNewPhotoFileName(time),20);
                    File file = new File(compressImage);
                    files.add(file);
                    addPictureAdapter.notifyDataSetChanged();
                }
                break;
            /**
             * 功 能：使用自带工具选择相册完成后执行此方法
             */
            case 999:
                if (resultCode == RESULT_OK) {
                    // Replaces mSelected with this batch. Each Uri adds one bitmap, one compressed
                    // file and one decrement of the slot counter.
                    mSelected = PicturePickerUtils.obtainResult(data);
                    int index = 0;
                    for (Uri u : mSelected){
                        Bitmap bitmap = BitmapUtils.decodeUri2Bitmap(AddCaseActivity.this,u);
                        bitmaps.add(bitmap);

                        // 加上图片在本批中的序号，避免多张图片生成相同的文件名
                        long time = System.currentTimeMillis() + ++index;

                        String compressImage = PictureUtil.compressImage(BitmapUtils.getPath(AddCaseActivity.this,u), PhotoUtil.getNewPhotoFileName(time),20);
                        File file = new File(compressImage);
                        files.add(file);
                        Config.SELECT_IMGS_NUM--;
                    }
                    // The adapter is notified once, after the whole batch is added.
                    addPictureAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 功 能：病历类型选择下拉框
     * @param v
     */
    public void openPopupCaseClasslyWindow(View v) {

        // Nothing opens here. The user has to tap again after the type list arrives.
        if (caseTypeResultJsons == null){
            caseRequest.finCaseTypeALLRequest(handler);
            return;
        }

        // popupWindow is shared by all three selectors. This guard stops a second popup from
        // opening while any of them is showing.
        if (popupWindow == null || !popupWindow.isShowing()) {
            View view = LayoutInflater.from(AddCaseActivity.this).inflate(
                    R.layout.popup_case_classly, null);

            final ListView listView_item = (ListView) view.findViewById(R.id.list_item);

            final List<String> types = new ArrayList<>();//病历类型
            for (int i = 0; i < caseTypeResultJsons.size(); i++){
                types.add(caseTypeResultJsons.get(i).getTypeName());
            }
            // The current caseType is passed in, so the adapter is told which entry is chosen when
            // the popup opens.
            listView_item.setAdapter(new CasePopAdapter(AddCaseActivity.this, types, caseType));

            listView_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                    // Only the index is stored here. The label shows the type name, and the save
                    // step later turns the index into the type code.
                    caseType = pos;

                    listView_item.setAdapter(new CasePopAdapter(
                            AddCaseActivity.this, types, caseType));

                    txt_case_class_name.setText(types.get(caseType));

                    popupWindow.dismiss();
                }
            });
            // A new window is created each time the popup opens, replacing the shared field. The
            // item listener dismisses whichever window is current, which is this one.
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            // 设置动画
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            // The background is dimmed to 0.5 just after the popup shows. This listener restores
            // it to 1 however the popup closes: by a pick, a tap outside, or back.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    // 设置背景颜色变亮

                    Util.setBackgroundAlpha(AddCaseActivity.this, 1f);

                }
            });
            // 设置背景颜色变暗
            Util.setBackgroundAlpha(AddCaseActivity.this, 0.5f);

        }
    }

    /**
     * 功 能：病历阶段选择下拉框
     * @param v
     */
    public void openPopupStagelyWindow(View v) {

        if (popupWindow == null || !popupWindow.isShowing()) {
            View view = LayoutInflater.from(AddCaseActivity.this).inflate(
                    R.layout.popup_case_stage, null);

            final ListView listView_item = (ListView) view.findViewById(R.id.list_item);

            // Reset each time the popup opens, so the first entry is passed as chosen even if
            // stagesSelect holds an earlier pick.
            popSelect = 0;
            listView_item.setAdapter(new CasePopAdapter(AddCaseActivity.this, stages, popSelect));

            listView_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                    popSelect = pos;

                    // Turns position into stage code: position 0 gives 1 and position 1 gives 2.
                    if (pos == 0){
                        stagesSelect = 1;
                    }else if (pos == 1){
                        stagesSelect = 2;
                    }

                    listView_item.setAdapter(new CasePopAdapter(
                            AddCaseActivity.this, stages, popSelect));

                    txt_stage.setText(stages.get(popSelect));

                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            // 设置动画
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    // 设置背景颜色变亮

                    Util.setBackgroundAlpha(AddCaseActivity.this, 1f);

                }
            });
            // 设置背景颜色变暗
            Util.setBackgroundAlpha(AddCaseActivity.this, 0.5f);

        }
    }

    /**
     * 功 能：病历状态选择下拉框
     * @param v
     */
    public void openPopupStateWindow(View v) {

        if (popupWindow == null || !popupWindow.isShowing()) {
            View view = LayoutInflater.from(AddCaseActivity.this).inflate(
                    R.layout.popup_case_stage, null);

            final ListView listView_item = (ListView) view.findViewById(R.id.list_item);

            // Same reset as the stage popup. The chosen state lives in statesSelect, not in
            // popSelect.
            popSelect = 0;
            listView_item.setAdapter(new CasePopAdapter(AddCaseActivity.this, states, popSelect));

            listView_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                    popSelect = pos;

                    // Position 0 gives state code 1 and position 1 gives code 2.
                    if (pos == 0){
                        statesSelect = 1;
                    }else if (pos == 1){
                        statesSelect = 2;
                    }

                    listView_item.setAdapter(new CasePopAdapter(
                            AddCaseActivity.this, states, popSelect));

                    txt_state.setText(states.get(popSelect));

                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            // 设置动画
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    // 设置背景颜色变亮

                    Util.setBackgroundAlpha(AddCaseActivity.this, 1f);

                }
            });
            // 设置背景颜色变暗
            Util.setBackgroundAlpha(AddCaseActivity.this, 0.5f);

        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The date picker sends text in the form Y年M月D日. Both 年 and 月 become hyphens and 日 is
            // dropped, which gives Y-M-D.
            if (msg.what == 120){//日期选择的接口返回数据
                String time = (String) msg.obj;
                time = time.trim().replaceAll("年","-").replaceAll("月","-").
                        replaceAll("日","");
                txt_time.setText(time);
            }else if (msg.what == 0){//请求所有的病历类型回调
                // The flag is cleared on any reply, even one whose status is not 1. In that case
                // the list stays null and the next type click asks again.
                Network_unavailable = false;
                CaseTypeJson caseTypeJson = (CaseTypeJson) msg.obj;
                if (caseTypeJson.getStatus() == 1){
                    caseTypeResultJsons = caseTypeJson.getResult();
                }
            }


            else if (msg.what == 4){//添加病例的接口回调
                JsonBase jsonBase = (JsonBase) msg.obj;
                // On success the screen closes only after the user confirms the dialog. Result
                // code 8001 is handed back to the caller.
                if (jsonBase.getStatus() == 1){
                    Util.hintDialog(AddCaseActivity.this, jsonBase.getMsg(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(8001);
                            finish();
                        }
                    });
                }else {
                    // On failure only the message is shown and the form stays filled, so the user
                    // can save again.
                    Util.hintDialog(AddCaseActivity.this, jsonBase.getMsg(), null);
                }
            }





            else if (msg.what == 10){//接口访问失败回调
                // Set on any request failure. From then on, clicks are blocked until a type
                // response clears the flag.
                Network_unavailable = true;
            }
        }
    };
}
