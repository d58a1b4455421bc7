/*
 * Shows a fixed layout, and its only behaviour is to close itself when the view with id return_ is
 * clicked.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.view.View;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;

/**
 * 实名认证审核中
 */
public class UnderReviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_review);
        // The listener is attached by hand here rather than through a binding class, and finish()
        // removes this screen so the previous one, if any, shows again.
        findViewById(R.id.return_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
