/*
 * Shows the result of an image analysis passed in through Intent extras: the report image, a
 * two-column grid of per-image results, and a banner that is red if any result is "cancer" and
 * blue otherwise. initData reads the extras and fills the fields that the click handlers use
 * later: url, uploadId, img_url and result_value. The record button sends both analysis results to
 * the server through VeepBcRequest.addImage. The delete paths call VeepBcRequest.deleteImage.
 * MyHandler receives the replies and closes the screen. isHide switches between viewing a saved
 * record (delete icon, plain back) and a fresh result (record button, back asks to discard).
 */
package com.dorrevio.xwpatient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.DiagnosisReportAdapter;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.json.AnalysisJson;
import com.dorrevio.xwpatient.json.OneResult;
import com.dorrevio.xwpatient.json.TwoAnalysisJson;
import com.dorrevio.xwpatient.request.VeepBcRequest;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.utils.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:
 * （诊断报告）
 */
public class DiagnoseReportActivity extends BaseAppActivity implements ClickBack {

    @BindView(R.id.left_icon)
    ImageView leftIcon;
    @BindView(R.id.center_text)
    TextView centerText;
    @BindView(R.id.list_report)
    RecyclerView listReport;
    @BindView(R.id.image_report)
    ImageView imageReport;
    @BindView(R.id.diagnostic_result)
    TextView diagnosticResult;
    @BindView(R.id.Record_btn)
    Button RecordBtn;
    @BindView(R.id.right_icon)
    ImageView rightIcon;

    /**
     * Read from the "isHide" extra, defaulting to false. When true, the record button is hidden,
     * the delete icon is shown, back finishes at once, and a successful delete sets result code
     * 1000.
     */
    private boolean isHide;
    private TwoAnalysisJson result_data;
    private AnalysisJson one_result_data;
    private String url;
    private String uploadId;
    private MyHandler handler;
    /**
     * Built in the same order as the adapter's list, so the position passed to getSelectItem picks
     * the matching image URL.
     */
    private List<String> img_url;
    private String result_value;
    /**
     * Counts the results whose value equals "cancer". Any count above zero selects the malignant
     * banner.
     */
    private int isCancer;
    /**
     * Sum of every result's parsed prob string. For example, probs "0.3" and "0.5" give 0.8.
     */
    private double probs=0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_diagnose_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onNetChange(int netWorkStates) {

    }

    @Override
    protected void initData() {
        super.initData();
        handler=new MyHandler();
        img_url = new ArrayList<>();
        isHide = getIntent().getExtras().getBoolean("isHide",false);
        result_data = (TwoAnalysisJson) getIntent().getExtras().getSerializable("two_upload_result");
        // The uploadId extra is only a fallback. When a one_upload_result extra is present, the
        // uploadId of its first result replaces it.
        uploadId = getIntent().getExtras().getString("uploadId");
        one_result_data = (AnalysisJson) getIntent().getExtras().getSerializable("one_upload_result");
        if (one_result_data!=null){
            uploadId=one_result_data.getResult().get(0).getUploadId();
        }
        List<TwoAnalysisJson.ResultBean> datas;

        // Without a two_upload_result extra, the grid gets an empty list, url stays null, and the
        // banner keeps its layout defaults.
        if (result_data != null) {
            L.d("MC", result_data.toString());
            if (result_data.getResult().size()>0){
                url = result_data.getResult().get(0).getReport_path();//应增加判空
            }
            Glide.with(this).load(url).into(imageReport);//加载诊断报告图片
            datas = result_data.getResult();
            // Example: results ("cancer", "0.3") and ("normal", "0.5") leave probs at 0.8, two
            // URLs in img_url and isCancer at 1, so the red banner is used with result_value
            // "有恶性病变".
            for (int i = 0; i < datas.size(); i++) {
                probs +=Double.parseDouble(datas.get(i).getProb());
                img_url.add(datas.get(i).getImg_url());
                if (datas.get(i).getResult().equals("cancer")) {
                    isCancer++;
                }
            }
            //诊断结果是否有恶性病变 （"cancer":为恶性）
            if (isCancer > 0) {
                diagnosticResult.setBackground(getResources().getDrawable(R.drawable.corners_red_border_1dp));
                diagnosticResult.setTextColor(getResources().getColor(R.color.color_red03));
                diagnosticResult.setText("诊断结果：含有恶性病变，请及时联系医生确诊");
                result_value = "有恶性病变";
            } else {
                diagnosticResult.setBackground(getResources().getDrawable(R.drawable.corners_blue_border_3dp));
                diagnosticResult.setTextColor(getResources().getColor(R.color.color_blue01));
                diagnosticResult.setText("诊断结果：本次诊断未见恶性病变");
                result_value = "未见恶性病变";
            }

        } else {
            //默认数据
            datas = new ArrayList<>();
        }
        // Viewing a saved record: the button is made INVISIBLE, so it still takes its layout
        // space, and the delete icon is shown in the top-right slot.
        if (isHide){
            RecordBtn.setVisibility(View.INVISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageDrawable(getResources().getDrawable(R.mipmap.delete_1));
        }
        leftIcon.setImageDrawable(getResources().getDrawable(R.mipmap.return_));
        centerText.setText(getResources().getString(R.string.my_char20));
        // The activity is passed as the ClickBack listener, so a tap on a grid cell comes back
        // through getSelectItem.
        DiagnosisReportAdapter adapter = new DiagnosisReportAdapter(this, datas,this);
        listReport.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        listReport.setLayoutManager(gridLayoutManager);
        adapter.notifyDataSetChanged();

    }

    /**
     * Confirm dialog for leaving an unsaved result. Confirming calls deleteImg, and the screen
     * closes only when MyHandler receives the delete reply. Cancelling just dismisses the dialog.
     */
    private void backDialog() {
        final AlertDialog dialog=new AlertDialog.Builder(this).setTitle("提示!")
                .setMessage("是否放弃保存图片").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                DiagnoseReportActivity.this.deleteImg();

                            }
                        }).create();
        dialog.show();
        // With this set, touching outside the dialog or pressing back does not close it, so the
        // user has to pick one of its two buttons.
        dialog.setCancelable(false);
    }


    /**
     * One handler for the four views that the binding class wires up, told apart by view id.
     */
    @OnClick({R.id.left_icon, R.id.image_report, R.id.Record_btn,R.id.right_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
           
            case R.id.right_icon:
                showDialog();
                break;
            case R.id.left_icon:
                // A saved record can be left directly. A fresh result goes through backDialog so
                // the server-side upload can be deleted first.
                if(isHide){
                    finish();
                }else {
                    backDialog();
                }
                break;
            case R.id.image_report://诊断报告图片跳转详情页
                // The report image is opened in the same viewer as the grid images, as a one-item
                // list starting at index 0.
                List<String> img = new ArrayList<>();
                img.add(url);
                showImg(0, img);
                break;
            case R.id.Record_btn:
               saveImg();
                break;
        }
    }

    private void showDialog() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定删除该记录？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteImg();
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * 删除图片
     */
    private void deleteImg() {
        // Takes the userCode from the first result of result_data and the uploadId chosen in
        // initData. The outcome arrives on handler as message 100.
        RequestParams params = new RequestParams();
        params.put("userCode", result_data.getResult().get(0).getUserCode());
        params.put("type", "1");
        params.put("uploadId", uploadId);
        VeepBcRequest.deleteImage(this, params, handler);
    }

    /**
     * 保存图片
     *
     */
    private void saveImg(){
        // The two-step results go out as JSON shaped {"diagnose": [...]}. The first-step code and
        // url are wrapped in a OneResult. The diagnosis text is the result_value set in initData.
        // A successful reply arrives on handler as message 104.
        Map<String,Object> map=new HashMap<>();
        map.put("diagnose",result_data.getResult());
        RequestParams params=new RequestParams();
        Gson gson=new Gson();
        int prob= (int) probs*100;
        OneResult result=new OneResult(one_result_data.getResult().get(0).getCode(),one_result_data.getResult().get(0).getUrl());
        params.put("resultOne",gson.toJson(result));
        params.put("resultTwo",gson.toJson(map));
        params.put("resultDiagnosis",result_value);
        params.put("uuid",one_result_data.getResult().get(0).getUploadId());
        params.put("userCode",one_result_data.getResult().get(0).getUserId());
        params.put("type","1");
        VeepBcRequest.addImage(this, params, handler);
    }

    @Override
    public void getSelectItem(int pos) {//点击图片详情
        showImg(pos,img_url);
    }

    /**
     * 显示图片
     *
     * @param item 显示的哪一张图片的item
     */
    public void showImg(int item, List<String> urls) {
        // Opens PhotoViewActivity at the given index. Both callers pass an ArrayList, so the
        // Serializable cast holds.
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("img_item", item);
        bundle.putSerializable("img_url", (Serializable) urls);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Created in initData with the no-argument Handler constructor, so it runs on the Looper of
     * the thread that called initData. Each reply toasts and then closes the activity.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    T.showShort(DiagnoseReportActivity.this, "删除成功");
                        // Result code 1000 is set only when viewing a saved record, so the caller
                        // learns that the record was deleted.
                        if (isHide){
                            setResult(1000);
                        }
                        finish();
                    break;
                    case 104:
                        T.showShort(DiagnoseReportActivity.this,"保存成功");
                        finish();
                        break;

            }
        }
    }
}
