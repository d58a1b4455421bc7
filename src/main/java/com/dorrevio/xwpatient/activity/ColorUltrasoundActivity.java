/*
 * Collects ultrasound pictures from the camera or the gallery as local paths, previews the most
 * recent one, and on confirm compresses each picture to a new file and uploads them together. The
 * upload reports back through a Handler. Message 101 carries the parsed result, which is passed
 * with the first local path to the diagnosis screen. The path list only grows, so pictures picked
 * over several rounds are all uploaded.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.json.AnalysisJson;
import com.dorrevio.xwpatient.request.VeepBcRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.MiPictureHelper;
import com.dorrevio.xwpatient.util.PhotoUtil;
import com.dorrevio.xwpatient.util.PictureUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.view.PhotoSelectView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.valuesfeng.picker.utils.PicturePickerUtils;

/**
 * Describe:
 * （彩超诊断：拍照或从相册选彩超图片（可多张），上传后进入诊断页）
 */
public class ColorUltrasoundActivity extends BaseAppActivity {

    @BindView(R.id.photo)
    ImageView photo;
    /**
     * Local file paths in the order they were picked; index 0 becomes the image handed to the
     * diagnosis screen.
     */
    private List<String> imagePaths = new ArrayList<>();
    private MyHandler handler;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_color_ultrasound;
    }

    @Override
    public void onNetChange(int netMobile) {
    }

    @Override
    protected void initData() {
        super.initData();
        // Created here without an explicit Looper, so it delivers messages on the thread that runs
        // initData.
        handler = new MyHandler();
        Config.SELECT_IMGS_NUM = 5;//相册一次最多选5张
    }

    @OnClick({R.id.return_, R.id.photo, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.photo:
                new PhotoSelectView(this, true).openSelectPhoto();
                break;
            case R.id.confirm:
                if (imagePaths.isEmpty()) {
                    T.showShort(this, "请先选择彩超图片");
                    break;
                }
                //压缩后上传，文件名按序号错开避免重名
                long time = System.currentTimeMillis();
                List<File> files = new ArrayList<>();
                for (int i = 0; i < imagePaths.size(); i++) {
                    // The name for picture i comes from time + i. For example, time 1000 gives
                    // 1000, 1001 and 1002 for three pictures, so files compressed with one shared
                    // timestamp still get distinct names.
                    String compressImage = PictureUtil.compressImage(imagePaths.get(i), PhotoUtil.getNewPhotoFileName(time + i), 20);
                    files.add(new File(compressImage));
                }
                VeepBcRequest.uploadImage(this, files, handler);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // 1 为拍照（路径在 PhotoUtil.imagePath），999 为相册多选
        if (requestCode == 1) {
            imagePaths.add(PhotoUtil.imagePath);
        } else if (requestCode == 999) {
            for (Uri u : PicturePickerUtils.obtainResult(data)) {
                imagePaths.add(MiPictureHelper.getPath(this, u));
            }
        }
        if (!imagePaths.isEmpty()) {
            // Only the latest addition is previewed; earlier picks remain in imagePaths and are
            // still uploaded.
            photo.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(imagePaths.size() - 1)));
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                // 上传成功，带上结果和第一张本地图片去诊断页
                Bundle bundle = new Bundle();
                bundle.putSerializable("img_data", (AnalysisJson) msg.obj);
                // Index 0 exists because confirm returns early on an empty list, so an upload only
                // starts with at least one path.
                bundle.putString("old_Image", imagePaths.get(0));
                goTo(ColorUltrasoundActivity.this, CaiZhaoDiagnosisActivity.class, bundle);
            }
        }
    }
}
