/*
 * Offers a back arrow that closes the screen and a confirm button that opens a one-item chooser;
 * picking that item starts identity-card-number verification and closes this screen.
 */
package com.dorrevio.xwpatient.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;

public class NothingUnderReviewActivity extends BaseActivity {

    private ImageView imageView_return;
    private TextView txt_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nothing_under_review);
        initView();
    }

    private void initView() {
        imageView_return = (ImageView) findViewById(R.id.return_);
        txt_confirm = (TextView) findViewById(R.id.confirm);

        txt_confirm.setOnClickListener(onClickListener);
        imageView_return.setOnClickListener(onClickListener);
    }

    /**
     *  监视器
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (imageView_return == view) {
                finish();
            } else if (txt_confirm == view) {
                // Uses the Holo light dialog theme rather than the activity's own theme.
                AlertDialog.Builder builder = new AlertDialog.Builder(NothingUnderReviewActivity.this, android.R.style.Theme_Holo_Light_Dialog);
                builder.setTitle("请选择");
                final String[] select = new String[]{"输入身份证号认证"};
                builder.setItems(select, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into select; with one entry only 0 can arrive.
                        // Calling finish after startActivity removes this screen, so going back
                        // from verification skips it.
                        if (which == 0) {
                            Intent intent = new Intent(NothingUnderReviewActivity.this, IdentityCardNumberVerifyActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                });
                builder.show();
            }
        }
    };
}
