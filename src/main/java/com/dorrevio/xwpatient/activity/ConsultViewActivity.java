/*
 * Shows one consultation thread and lets the patient reply to it by text, photo or voice. initData
 * reads the consultation code from the intent, sets up the input bar, recorder and list, and then
 * requests the thread. Network results come back as messages to MyHandler: message 0 builds the
 * list adapter, and message 108 appends a new comment. Text, camera and gallery photos, and voice
 * recordings are all sent through addCommentRequest with type 1, the thread code and the first
 * comment's id. Until the adapter exists, taps on send, picture and the speak bar are ignored, and
 * a consultation count of zero blocks every send path with a dialog.
 */
package com.dorrevio.xwpatient.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.ConsultingAdapter;
import com.dorrevio.xwpatient.base.BaseAppActivity;
import com.dorrevio.xwpatient.json.AddCommentJson;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.request.ConsultMultipurposeRequest;
import com.dorrevio.xwpatient.request.ReplyCommentMultipurposeRequest;
import com.dorrevio.xwpatient.util.AudioPlayerUtils;
import com.dorrevio.xwpatient.util.AudioRecoderUtils;
import com.dorrevio.xwpatient.util.MiPictureHelper;
import com.dorrevio.xwpatient.util.PhotoUtil;
import com.dorrevio.xwpatient.util.PictureUtil;
import com.dorrevio.xwpatient.util.PopupWindowFactory;
import com.dorrevio.xwpatient.util.TimeUtils;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.BottomSelcetDialog;
import com.dorrevio.xwpatient.view.CustomLinearLayoutManager;
import com.dorrevio.xwpatient.view.EvaluateView;
import com.dorrevio.xwpatient.view.PhotoSelectView;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.dorrevio.xwpatient.view.interfaces.ClickItem;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity passes itself to ConsultingAdapter as both callback interfaces, and the two
 * callback methods below are empty, so those item callbacks have no effect here.
 */
public class ConsultViewActivity extends BaseAppActivity implements ClickBack, ClickItem {
    @BindView(R.id.title_)
    TextView title;
    @BindView(R.id.list_comment)
    RecyclerView listComment;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.speak_img)
    ImageView speakImg;
    @BindView(R.id.speak_bar)
    EditText speakBar;
    @BindView(R.id.more)
    LinearLayout more;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    /**
     * Consultation code from the "code" intent extra, used to load the thread and to end it;
     * comment requests use initiateResultJson.getCode() instead.
     */
    private String code;
    private InitiateJson initiateJson;
    /**
     * Created in initData before any request is issued, because every request object is given this
     * handler to report back through.
     */
    private MyHandler handler;
    private EvaluateView evaluateView;

    /**
     * Stays null until message 0 arrives with status 1; the send and picture paths reach it only
     * after the consultingAdapter null check, since setData assigns both together.
     */
    private InitiateResultJson initiateResultJson;
    private ConsultingAdapter consultingAdapter;
    private ConsultMultipurposeRequest consultMultipurposeRequest;
    private ReplyCommentMultipurposeRequest replyCommentMultipurposeRequest;
    private PhotoSelectView selectView;
    /**
     * Read only when a code is present and defaults to false; when true, the input bar is hidden
     * and the more button is disabled.
     */
    private boolean is_done;
    /**
     * Shared by the more menu and the end-consultation popup, so the second must wait until the
     * first is no longer showing.
     */
    private PopupWindow popupWindow;
    private AudioRecoderUtils mAudioRecoderUtils;//录音工具类

    //控件
    private ImageView mImageView;
    private TextView mTextView;
    /**
     * Popup showing the microphone level and elapsed time while a voice message is being recorded.
     */
    private PopupWindowFactory mPop;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_consult_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onNetChange(int netModel) {

    }

    /**
     * Built with the no-argument Handler constructor in initData, so it is tied to that thread's
     * Looper and updates views from it.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A non-1 status leaves the list unset, which keeps every send path disabled.
                    initiateJson = (InitiateJson) msg.obj;
                    if (initiateJson.getStatus() == 1) {
                        setData();
                    }
                    break;
                // Opens the evaluation popup on the bottom bar, passing this handler so the popup
                // can post follow-up messages.
                case 107:
                    evaluateView.openPopupWindow(bottom, initiateResultJson, handler);
                    break;
                case 106:
                    openStatement();
                    break;
                case 108:
                    // On status 1 the returned comment is appended to the thread and the input is
                    // cleared; the list is refreshed whatever the status.
                    AddCommentJson addCommentJson = (AddCommentJson) msg.obj;
                    if (addCommentJson.getStatus() == 1) {
                        initiateResultJson.getComments().add(addCommentJson.getResult());
                        editContent.setText("");
                    }
                    consultingAdapter.notifyDataSetChanged();
                    break;
            }
        }

    }

    /**
     * Shown whenever the remaining consultation count is zero, and only dismisses itself.
     */
    private void showDialog(){
        new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您已经没有咨询条数了！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }

                }).show();
    }

    @OnClick({R.id.return_, R.id.more, R.id.picture, R.id.speak_img, R.id.send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.return_:
                // The player is a static shared field, so it is stopped here to keep audio from
                // playing on after the activity finishes.
                if (AudioPlayerUtils.mPlayer!=null&&AudioPlayerUtils.mPlayer.isPlaying()){
                    AudioPlayerUtils.stop();
                }
                finish();
                break;
            case R.id.more:
                showMorePop();
                break;
            case R.id.picture:
                // The adapter is null until the thread has loaded, so the tap is ignored until
                // then.
                if (consultingAdapter == null) break;
                if (consultingAdapter.getConsultNum()==0){
                    showDialog();
                }else {
                    selectView.openSelectPhoto();
                }
                break;
            case R.id.speak_img:
                // The tag "true" means text mode is showing; tapping clears and hides the text
                // field and shows the hold-to-talk bar. getTag() must not be null on the first
                // tap.
                if (speakImg.getTag().equals("true")) {
                    editContent.setText("");
                    editContent.setVisibility(View.GONE);
                    speakBar.setVisibility(View.VISIBLE);
                    speakBar.setText("按住开始说话");
                    speakImg.setTag("false");
                } else {
                    editContent.setVisibility(View.VISIBLE);
                    speakBar.setVisibility(View.GONE);
                    speakImg.setTag("true");
                }
                break;
            case R.id.send:
                if (consultingAdapter == null) break;
                if (consultingAdapter.getConsultNum()==0){
                    showDialog();
                }else {
                    // Text is trimmed before both the emptiness check and sending, so
                    // whitespace-only input gets the hint dialog instead of a request.
                    if (editContent.getText().toString().trim().length()>0) {
                        replyCommentMultipurposeRequest.addCommentRequest(this, null, handler, 1,
                                initiateResultJson.getCode(), initiateResultJson.getComment().getId(), editContent.getText().toString().trim());
                    }else {
                        Util.hintDialog(this,"回复内容不能为空！",null);
                    }
                }
                break;
        }
    }

    private void showMorePop() {
        // A new window is inflated on each call, but only when no popup is currently showing.
        if (popupWindow == null || !popupWindow.isShowing()) {
            // 一个自定义的布局，作为显示的内容
            View view = LayoutInflater.from(this).inflate(R.layout.pop_blogs_desc_more, null);
            TextView txt_over = (TextView) view.findViewById(R.id.but1);
            txt_over.setText(getResources().getString(R.string.consult_consult_char7));
            txt_over.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // It is dismissed first because showOverPop does nothing while the shared
                    // popup is still showing.
                    popupWindow.dismiss();
                    showOverPop();
                }
            });
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置可以获取集点
            popupWindow.setFocusable(true);
            // 设置点其他地方消失
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(more, 0, 5);
        }
    }

    private void showOverPop() {
        if (popupWindow == null || !popupWindow.isShowing()) {
            // 一个自定义的布局，作为显示的内容
            View view = LayoutInflater.from(this).inflate(R.layout.pop_consult_over, null);
            TextView txt_cancel = (TextView) view.findViewById(R.id.cancel);
            TextView txt_confirm = (TextView) view.findViewById(R.id.confirm);
            txt_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Ends the consultation with the activity's code and type 2; the result comes
                    // back through the same handler.
                    RequestParams params = new RequestParams();
                    params.put("code", code);
                    params.put("type", 2);
                    replyCommentMultipurposeRequest.overConsult(ConsultViewActivity.this, params, handler);
                }
            });
            txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            // The popup takes 90 percent of the display width, for example 972 pixels on a
            // 1080-pixel-wide screen.
            int width = wm.getDefaultDisplay().getWidth();
            popupWindow = new PopupWindow(view, (int) (width * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置可以获取集点
            popupWindow.setFocusable(true);
            // 设置点其他地方消失
            popupWindow.setOutsideTouchable(true);

            // The window behind is dimmed to alpha 0.5 while the popup is open, and the dismiss
            // listener restores it to 1 however the popup closes.
            popupWindow.showAtLocation(more, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 30);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 设置背景颜色变回原来的
                    Util.setBackgroundAlpha(ConsultViewActivity.this, 1f);

                }
            });
            //设置背景半透明
            Util.setBackgroundAlpha(this, 0.5f);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // is_done is only read when a code is present and otherwise stays false.
        Bundle bundle = getIntent().getExtras();
        code = bundle.getString("code");
        if (code != null) {
            is_done = bundle.getBoolean("is_done", false);
        }
        if (is_done) {
            bottom.setVisibility(View.GONE);
            more.setEnabled(false);
        }
        // These objects must exist before the load request at the end of this method, because its
        // response is delivered through the handler.
        handler = new MyHandler();
        evaluateView = new EvaluateView(this);
        selectView = new PhotoSelectView(this);
        consultMultipurposeRequest = new ConsultMultipurposeRequest();
        replyCommentMultipurposeRequest = new ReplyCommentMultipurposeRequest();
        //录音
        mAudioRecoderUtils = new AudioRecoderUtils();
        View view = View.inflate(this, R.layout.layout_microphone, null);
        mPop = new PopupWindowFactory(this, view);

        mImageView =  view.findViewById(R.id.iv_recording_icon);
        mTextView =  view.findViewById(R.id.tv_recording_time);
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            //录音中....db为声音分贝，time为录音时长
            @Override
            public void onUpdate(double db, long time) {
                //根据分贝值来设置录音时话筒图标的上下波动
                mImageView.getDrawable().setLevel((int) (3000 + 6000 * db / 100));
                mTextView.setText(TimeUtils.long2String(time));
            }

            //录音结束，filePath为保存路径
            @Override
            public void onStop(String filePath) {
                mTextView.setText(TimeUtils.long2String(0));
                File file = new File(filePath);
                List<File> files = new ArrayList<>();
                files.add(file);
                replyCommentMultipurposeRequest.addCommentRequest(ConsultViewActivity.this, files, handler, 1,
                        initiateResultJson.getCode(), initiateResultJson.getComment().getId(), "");
            }
        });


        speakBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is consumed (returns true), including before the thread has loaded,
                // when nothing else happens.
                if (consultingAdapter == null) return true;
                // On press, a zero count shows the dialog; otherwise recording starts only in
                // voice mode (tag "false").
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (consultingAdapter.getConsultNum()==0){
                        showDialog();
                    }else {
                        if (speakImg.getTag().equals("false")) {
                            mPop.showAtLocation(bottom, Gravity.CENTER, 0, 0);
                            mAudioRecoderUtils.startRecord();
                            editContent.setBackgroundResource(R.drawable.context_5);
                            speakBar.setText("松开结束说话");
                        }
                    }
                }
                // Release or cancel stops recording under the same count and tag conditions that
                // let it start on press.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (consultingAdapter.getConsultNum()!=0) {
                        if (speakImg.getTag().equals("false")) {
                            speakBar.setText("按住开始说话");
                            mAudioRecoderUtils.stopRecord();
                            mPop.dismiss();
                        }
                    }
                }
                return true;
            }
        });
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(this, OrientationHelper.VERTICAL,
                false, true);
        listComment.setLayoutManager(customLinearLayoutManager);
        // The response arrives as message 0, which calls setData to fill the list.
        consultMultipurposeRequest.counselGetOneRequest(this, code, handler);
    }

    @Override
    public void getSelectItem(int item) {

    }

    @Override
    public void SelectItem(View view, int position) {

    }

    private void setData() {
        // The title is set from the doctor's name, and the adapter is built from the whole result
        // so it can report the remaining consultation count.
        initiateResultJson = initiateJson.getResult();
        title.setText(initiateResultJson.getDoctorInfo().getName());
        consultingAdapter = new ConsultingAdapter(this, initiateResultJson, this, this);
        listComment.setAdapter(consultingAdapter);
        consultingAdapter.notifyDataSetChanged();
    }

    private void openStatement() {
        // openCenterDialog leaves the inflated layout in the static BottomSelcetDialog.inflate
        // field, so the confirm button is looked up there right after the call.
        final Dialog dialog = BottomSelcetDialog.openCenterDialog(this, R.layout.popup_evaluate_confirm);
        TextView sure = (TextView) BottomSelcetDialog.inflate.findViewById(R.id.confirm);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm finishes the activity, and because the dialog is not cancelable, this
                // button is the only way to close it.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Request 1 reads the camera photo path from the static PhotoUtil.imagePath,
                    // compresses it with quality argument 20 into a file named from the current
                    // time, and sends it as a photo comment.
                    String photoPath = PhotoUtil.imagePath;
                    long time = System.currentTimeMillis();
                    String path = PictureUtil.compressImage(photoPath, PhotoUtil.getNewPhotoFileName(time), 20);
                    File file = new File(path);
                    List<File> files = new ArrayList<>();
                    files.add(file);
                    replyCommentMultipurposeRequest.addCommentRequest(this, files, handler, 1,
                            initiateResultJson.getCode(), initiateResultJson.getComment().getId(), "");
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    //图片处理，获取要选择图片的路径
                    Uri selectedImage = data.getData();
                    String photoPath = MiPictureHelper.getPath(this, selectedImage);
                    long time = System.currentTimeMillis();
                    String path = PictureUtil.compressImage(photoPath, PhotoUtil.getNewPhotoFileName(time), 20);
                    File file = new File(path);
                    List<File> files = new ArrayList<>();
                    files.add(file);
                    replyCommentMultipurposeRequest.addCommentRequest(this, files, handler, 1,
                            initiateResultJson.getCode(), initiateResultJson.getComment().getId(), "");
                }
                break;
        }
    }
}
