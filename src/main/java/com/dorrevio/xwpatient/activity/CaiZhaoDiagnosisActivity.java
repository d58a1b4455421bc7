/*
 * Shows a photo that an earlier upload step analysed, asks the user to accept a disclaimer, then
 * requests a second-stage analysis of the same upload. Intent extras supply the first result and
 * the local path of the original image, which serves as a fallback if the remote image fails to
 * load. Requests go through VeepBcRequest and report to the inner MyHandler, whose message code
 * decides the next step. Code 102 opens the report screen when the second analysis returns
 * results, and code 100 closes the activity. Leaving through the back button or back key first
 * asks whether to discard, and confirming requests deletion of the uploaded image.
 */
package com.dorrevio.xwpatient.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.json.AnalysisJson;
import com.dorrevio.xwpatient.json.TwoAnalysisJson;
import com.dorrevio.xwpatient.request.VeepBcRequest;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.view.BottomSelcetDialog;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CaiZhaoDiagnosisActivity extends BaseAppActivity implements View.OnClickListener {
    @BindView(R.id.photo_caizhao)
    ImageView photoCaizhao;
    @BindView(R.id.select_btn)
    ImageView selectBtn;
    /**
     * Disclaimer consent flag. It starts false, and the start button proceeds only when it is
     * true.
     */
    private boolean isSelect = false;
    private MyHandler handler;
    private String imagePath = "";
    private AnalysisJson img_data;
    private Dialog dialog;
    /**
     * Local file path of the image before upload, decoded to serve as Glide's error fallback.
     */
    private String old_Image = "";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_cai_zhao_diagnosis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onNetChange(int netMobile) {
    }

    @Override
    protected void initData() {
        super.initData();
        handler = new MyHandler();
        // The intent extras must be present; both the first result and the original image path are
        // read from them.
        img_data = (AnalysisJson) this.getIntent().getExtras().getSerializable("img_data");
        old_Image = this.getIntent().getExtras().getString("old_Image");
        // Only the first result entry is used, here and in every later request, so the result list
        // must hold at least one item.
        if (img_data != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(old_Image);
            // The loading icon shows while the remote URL loads, and the locally decoded bitmap is
            // shown if that load fails.
            Drawable drawable = new BitmapDrawable(bitmap);
            Glide.with(this)
                    .load(img_data.getResult().get(0).getUrl())
                    .placeholder(getResources().getDrawable(R.mipmap.loading_icon))
                    .error(drawable)
                    .into(photoCaizhao);
        }
        // The checkbox starts with the unchecked image, matching isSelect being false.
        selectBtn.setImageDrawable(getResources().getDrawable(R.mipmap.xuan));
    }
    @OnClick({R.id.check_back, R.id.photo_caizhao, R.id.select_btn, R.id.caizhao_statement, R.id.start_check,R.id.re_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.photo_caizhao:
                List<String> urls = new ArrayList<>();
                // The viewer opens on a single-item list at index 0.
                urls.add(img_data.getResult().get(0).getUrl());
                showImg(0, urls);
                break;
            case R.id.re_upload:
                deleteImg();
                break;
            case R.id.check_back:
                backDialog();
                break;
            case R.id.select_btn:
                // Each tap toggles isSelect and swaps the checkbox image to match.
                if (isSelect == true) {
                    selectBtn.setImageDrawable(getResources().getDrawable(R.mipmap.xuan));
                    isSelect = false;
                } else if (isSelect == false) {
                    selectBtn.setImageDrawable(getResources().getDrawable(R.mipmap.xuanzhong));
                    isSelect = true;
                }
                break;
            case R.id.caizhao_statement:
                openStatement();
                break;
                case R.id.start_check:
                    //二次上传查看结果
                if (isSelect) {
                twoUploadImg();
                } else {
                showErrorDialog();
            }
                    break;
            default:
        }
    }

    /**
     * 查看图片
     */
    public void showImg(int item, List<String> urls) {
        // The position and URL list travel in a Bundle, with the list passed as Serializable.
        Intent intent = new Intent(CaiZhaoDiagnosisActivity.this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("img_item", item);
        bundle.putSerializable("img_url", (Serializable) urls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 删除图片
     */
    private void deleteImg() {
        // The upload is identified by the first result's user id and upload id, with type "1"; the
        // outcome goes to MyHandler.
        RequestParams params = new RequestParams();
        params.put("userCode", img_data.getResult().get(0).getUserId());
        params.put("type", "1");
        params.put("uploadId", img_data.getResult().get(0).getUploadId());
        VeepBcRequest.deleteImage(this, params, handler);
    }

    private void twoUploadImg() {
        RequestParams params = new RequestParams();
        // The second request reuses the first result's app code and sends its upload id under the
        // key "uuid", so it refers to the same uploaded image.
        params.put("appcode", img_data.getResult().get(0).getAppCode());
        params.put("type", "1");
        params.put("uuid", img_data.getResult().get(0).getUploadId());
        params.put("userCode", img_data.getResult().get(0).getUserId());
        VeepBcRequest.secondUploadImage(this, params, handler);
    }

    /**
     * 未选中弹框提示
     */
    private void showErrorDialog() {
        // Set non-cancelable after it is shown, so only the button closes it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示!")
                .setMessage("请先阅读免责声明，并勾选同意")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * 提示是否放弃保存图片
     */
    private void backDialog() {

        // Confirming calls deleteImg; cancelling just closes the prompt and changes nothing.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示!")
                .setMessage("是否放弃保存图片")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteImg();

                    }
                })
                .create();
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * 免责声明dialog
     */
    private void openStatement() {
        // openCenterDialog leaves the inflated layout in the static BottomSelcetDialog.inflate
        // field, which is read right after so it refers to this dialog's layout.
        dialog = BottomSelcetDialog.openCenterDialog(this, R.layout.statement_dialog);
        View inflate = BottomSelcetDialog.inflate;
        TextView sure = (TextView) inflate.findViewById(R.id.sure);
        TextView close = (TextView) inflate.findViewById(R.id.close);
        // Both disclaimer buttons route to this activity's onClick.
        sure.setOnClickListener(this);
        close.setOnClickListener(this);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Agreeing in the disclaimer dialog also ticks the checkbox and sets consent.
            case R.id.sure:
                dialog.dismiss();
                selectBtn.setImageDrawable(getResources().getDrawable(R.mipmap.xuanzhong));
                isSelect = true;
                break;
            case R.id.close:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning false without calling super stops the back key from closing the activity
            // and shows the discard prompt instead.
            case KeyEvent.KEYCODE_BACK:
                backDialog();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Created in initData as a non-static inner class, so it can update the activity's views and
     * read img_data.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // Code 100 closes the screen.
                    CaiZhaoDiagnosisActivity.this.finish();
                    break;
                case 1:
                    Bitmap bitmap;
                    // Code 1 redraws the photo from the file at imagePath.
                    bitmap = BitmapFactory.decodeFile(imagePath, null);
                    photoCaizhao.setImageBitmap(bitmap);
                    break;
                case 102:
                    // Code 102 carries the second analysis. A non-empty result opens the report
                    // with both results and closes this screen. An empty result shows a toast and
                    // requests deletion of the upload. A null object does nothing.
                    TwoAnalysisJson data = (TwoAnalysisJson) msg.obj;
                    if (data != null){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("two_upload_result",data);
                        bundle.putSerializable("one_upload_result",img_data);
                        if (data.getResult().size()>0){
                            goTo(CaiZhaoDiagnosisActivity.this, DiagnoseReportActivity.class, bundle);
                            finish();
                        }else {
                            T.showShort(XWPatientApplication.context,"解析失败，请上传高质量图片");
                            deleteImg();
                        }
                    }
                    break;

            }
        }
    }
}
