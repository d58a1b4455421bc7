/*
 * Shows a screen with four tap targets that share one click listener: back, a usage guide, contact
 * and a follow-us entry. The usage guide opens AgreementActivity with an address and a title in
 * the extras, and contact opens ContactActivity. The follow-us entry shows a centred popup
 * inflated from pop_regar, which can be closed by its own button or by a touch outside. While that
 * popup is up, Util.setBackgroundAlpha is called with 0.5f, and it is called with 1f when the
 * popup is dismissed.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.util.Util;

public class RegarAcivity extends BaseActivity {
    /**
     * Most recently built popup; null until the follow-us entry is first tapped, and replaced
     * whenever a new popup is built.
     */
    private PopupWindow popupWindow;

    private ImageView return_ImageView;//返回
    private RelativeLayout courseRelativeLayout;//使用说明
    private RelativeLayout connectionRelativeLayout;//联系我们
    private RelativeLayout codeRelativeLayout;//关注我们

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regar);

        initView();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by comparing the clicked view's identity with the fields set in initView,
            // so initView must run before any click arrives.
            if(return_ImageView == v){
                finish();
            }else if(v == courseRelativeLayout){
                Intent intent = new Intent(RegarAcivity.this,AgreementActivity.class);
                Bundle bundle = new Bundle();
                // AgreementActivity receives the page address under "url" and its title under
                // "text".
                bundle.putString("url", "http://www.patient-portal.example/patient/");
                bundle.putString("text", "使用说明书");
                intent.putExtras(bundle);
                startActivity(intent);

            }else if(connectionRelativeLayout == v){
                Intent intent = new Intent(RegarAcivity.this,ContactActivity.class);
                startActivity(intent);
            }else if(v == codeRelativeLayout){
                checkCodePopupWindow(codeRelativeLayout);
            }

        }
    };

    private void initView(){
        return_ImageView = (ImageView)findViewById(R.id.return_);//返回
        courseRelativeLayout = (RelativeLayout)findViewById(R.id.course);//使用说明
        connectionRelativeLayout = (RelativeLayout)findViewById(R.id.connection);//联系我们
        codeRelativeLayout = (RelativeLayout)findViewById(R.id.code);//关注公众号

        return_ImageView.setOnClickListener(onClickListener);
        courseRelativeLayout.setOnClickListener(onClickListener);
        connectionRelativeLayout.setOnClickListener(onClickListener);
        codeRelativeLayout.setOnClickListener(onClickListener);
    }

    /*****检查二维码弹窗******/
    private void checkCodePopupWindow(View v){
        // A new popup is built and shown only when none exists or the last one is no longer
        // showing, so repeated taps while it is open do nothing.
        if(popupWindow == null || !popupWindow.isShowing()){
            View checkHospitalView = LayoutInflater.from(this).inflate(R.layout.pop_regar,null);
            ImageView cancel = (ImageView)checkHospitalView.findViewById(R.id.cancel);//关闭按钮
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, when it already holds the popup built just
                    // below.
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(
                    checkHospitalView,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // 需要设置一下此参数，点击外边可消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //设置点击窗口外边窗口消失
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            //设置弹出动画
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            //居中显示
            popupWindow.showAtLocation(v,Gravity.CENTER,0,0);
            // 设置背景颜色变化
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismissal, whether from the close button or a touch outside,
                    // and passes 1f to undo the 0.5f set after showing.
                    Util.setBackgroundAlpha(RegarAcivity.this,1f);
                }
            });
            Util.setBackgroundAlpha(this,0.5f);
        }
    }

}
