/*
 * Lets the user pick a photo for the front and the back of an identity card, then go on to
 * FinishReviewActivity. Tapping either image opens PhotoUtil's photo-source dialog and records in
 * image_click which image asked. onActivityResult reads image_click to decide which ImageView gets
 * the decoded bitmap.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.PhotoUtil;

/**
 * 描述：身份证信息上传
 */

public class IdentityCardImageVerifyActivity extends BaseActivity {

    private ImageView imageView_return;
    private ImageView imageView_front;
    private ImageView imageView_contrary;
    private TextView txt_confirm;

    /**
     * 0 before any image tap, 1 for the front, 2 for the back; a result that arrives while it is
     * still 0 sets neither image.
     */
    private int image_click = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_card_image_verify);
        initView();
    }

    private void initView() {
        imageView_return = (ImageView) findViewById(R.id.return_);
        imageView_front = (ImageView) findViewById(R.id.front);
        imageView_contrary = (ImageView) findViewById(R.id.contrary);
        txt_confirm = (TextView) findViewById(R.id.confirm);

        imageView_front.setOnClickListener(onClickListener);
        imageView_return.setOnClickListener(onClickListener);
        imageView_contrary.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (imageView_return == v) {        //返回
                finish();
            } else if (imageView_front == v) { //身份证正面
                PhotoUtil.PhotoSelectAlertDialog(IdentityCardImageVerifyActivity.this);
                // The photo comes back later through onActivityResult, which reads this value to
                // choose the target image.
                image_click = 1;
            } else if (imageView_contrary == v) { //身份证反面
                PhotoUtil.PhotoSelectAlertDialog(IdentityCardImageVerifyActivity.this);
                image_click = 2;
            } else if (txt_confirm == v) {  //确定
                Intent intent = new Intent(IdentityCardImageVerifyActivity.this,FinishReviewActivity.class);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 decodes the photo file the camera wrote. Request 2 is decoded by
        // PhotoUtil.handleImgeOnKitKat. A cancelled result leaves both images unchanged.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    //拍照的图片在 PhotoUtil.getImgePathPhoto()
                    Bitmap photo = BitmapUtils.decodeUriBitmap(this, PhotoUtil.getImgePathPhoto());
                    // e.g. after tapping the back image, image_click is 2, so the photo goes to
                    // imageView_contrary.
                    if (image_click == 1) {
                        imageView_front.setImageBitmap(photo);
                    } else if (image_click == 2) {
                        imageView_contrary.setImageBitmap(photo);
                    }
                }
                break;
            case 2:
                Bitmap bitmap = null;
                // Only runs on API 19 and above. Below API 19 the picture is not set.
                if (resultCode == RESULT_OK && Build.VERSION.SDK_INT >= 19) {
                    bitmap = PhotoUtil.handleImgeOnKitKat(this, data);
                    // The same image_click rule as the camera branch decides which side gets the
                    // picked picture.
                    if (image_click == 1) {
                        imageView_front.setImageBitmap(bitmap);
                    } else if (image_click == 2) {
                        imageView_contrary.setImageBitmap(bitmap);
                    }
                }
                break;
            default:
                break;
        }
    }
}
