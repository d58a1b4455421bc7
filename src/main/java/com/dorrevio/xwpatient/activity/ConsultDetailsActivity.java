/*
 * Shows one consultation thread with a doctor and lets the patient reply to it by typed text, a
 * held-to-record voice clip or a photo. The thread is fetched by its code, and the shared
 * `handler` receives the responses: it fills the doctor header, the thumbnail grid and the reply
 * list into `initiateResultJson`, `images` and `commentJsons`. Every reply path goes through
 * `addCommentRequest` and needs `initiateResultJson` and its comment to be loaded first; otherwise
 * the reply is quietly skipped. A successful reply refetches the whole thread. The "more" menu
 * leads to a confirmation popup that asks the server to end the consultation.
 */
package com.dorrevio.xwpatient.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.ConsultContentAdapter;
import com.dorrevio.xwpatient.adapter.ShowPictureAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.AddCommentJson;
import com.dorrevio.xwpatient.json.CommentJson;
import com.dorrevio.xwpatient.json.InitiateJson;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.ScheduleResultItemJson;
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
import com.dorrevio.xwpatient.view.EvaluateView;
import com.dorrevio.xwpatient.view.GlideCircleTransform;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.dorrevio.xwpatient.view.PhotoSelectView;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Both popups share the `popupWindow` field, and click handling works by comparing the clicked
 * view with `txt_over` and `txt_confirm`. Those two fields are reassigned each time their popup is
 * rebuilt.
 */
public class ConsultDetailsActivity extends BaseActivity {
    private ImageView imageView_return, imageView_doctor_icon, speak_img,imageView_picture;
    private LinearLayout linearLayout_bottom, linearLayout_more;
    private RelativeLayout relativeLayout_bar;
    private TextView txt_attention;
    private TextView txt_title, txt_doctor_name, txt_is_in, txt_honour, txt_content, txt_reply_count,txt_send,txt_over,txt_confirm;
    private EditText editText_content,speak_bar;
    private GridView gridView,noScrollGridView_images;
    private Dialog dialog;
    //初始化会话的参数
    private String code;

    private InitiateResultJson initiateResultJson;
    private AddCommentJson addCommentJson;
    private List<CommentJson> commentJsons;
    private ConsultContentAdapter consultContentAdapter;
    //咨询接口请求类
    private ConsultMultipurposeRequest consultMultipurposeRequest;
    /**
     * Set to the number of replies in the last loaded thread. It is also shown in the notice that
     * appears after a successful reply.
     */
    private int relyCount = 0;
    //回复接口请求类
    private ReplyCommentMultipurposeRequest replyCommentMultipurposeRequest;
    private ScrollView scrollView;

    //语音用的按钮
    private ImageView mImageView;
    private TextView mTextView;
    private PopupWindowFactory mPop;
    private AudioRecoderUtils mAudioRecoderUtils;
    private LinearLayout linear_view;
    private PopupWindow popupWindow;
    private List<String> images;
    private ShowPictureAdapter showPictureAdapter;
    private EvaluateView evaluateView;
    /**
     * Read only when the intent carries a "code" extra. When true, the reply bar is hidden and the
     * more menu is disabled.
     */
    private boolean is_done;
    private ScheduleResultItemJson resultItemJson;
    private PhotoSelectView selectView;
    /**
     * Keeps the source path of the last picked or captured photo, before compression.
     */
    private String imagePath="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_details);
        // The thread code can come from two extras. A plain "code" string is applied second, so it
        // wins over the code inside "result_data". For example, if both are present with codes A
        // and B, `code` ends as B.
        Bundle bundle = getIntent().getExtras();
        resultItemJson = (ScheduleResultItemJson) bundle.getSerializable("result_data");
        String _code = bundle.getString("code");
        if (resultItemJson != null) {
            code = resultItemJson.getCode();
        }
        if (_code != null) {
            code = _code;
            is_done =bundle.getBoolean("is_done",false);
        }
        initView();
    }

    /**
     * Builds the helpers, binds the views and attaches listeners. It then starts the thread fetch,
     * whose result arrives later as `what` 0 on `handler`.
     */
    private void initView() {
        evaluateView = new EvaluateView(this);
        selectView = new PhotoSelectView(this);
        mAudioRecoderUtils = new AudioRecoderUtils();
        // The microphone popup is inflated separately. `mImageView` and `mTextView` are looked up
        // from this view, not from the activity layout.
        View view = View.inflate(this, R.layout.layout_microphone, null);
        mPop = new PopupWindowFactory(this, view);
        consultMultipurposeRequest = new ConsultMultipurposeRequest();
        replyCommentMultipurposeRequest = new ReplyCommentMultipurposeRequest();
        imageView_return = (ImageView) findViewById(R.id.return_);
        speak_img = (ImageView) findViewById(R.id.speak_img);
        noScrollGridView_images = (GridView) findViewById(R.id.images);
        gridView = (NoScrollGridView) findViewById(R.id.consult_content);
        scrollView = (ScrollView) findViewById(R.id.scrollView_consult);
        linear_view = (LinearLayout) findViewById(R.id.linear_view);
        linearLayout_bottom = (LinearLayout) findViewById(R.id.bottom);
        linearLayout_more = (LinearLayout) findViewById(R.id.more);
        relativeLayout_bar = (RelativeLayout) findViewById(R.id.bar);
        txt_attention = (TextView) findViewById(R.id.attention);
        txt_title = (TextView) findViewById(R.id.title_);
        imageView_doctor_icon = (ImageView) findViewById(R.id.doctor_icon);
        txt_doctor_name = (TextView) findViewById(R.id.doctor_name);
        txt_is_in = (TextView) findViewById(R.id.is_in);
        txt_honour = (TextView) findViewById(R.id.honour);
        txt_content = (TextView) findViewById(R.id.content);
        txt_reply_count = (TextView) findViewById(R.id.reply_count);
        txt_send = (TextView) findViewById(R.id.send);
        editText_content = (EditText) findViewById(R.id.edit_content);
        speak_bar=(EditText) findViewById(R.id.speak_bar);
        imageView_picture=(ImageView) findViewById(R.id.picture);

        mImageView = (ImageView) view.findViewById(R.id.iv_recording_icon);
        mTextView = (TextView) view.findViewById(R.id.tv_recording_time);

        // This check must come after the views are bound. It only hides and disables views; the
        // listeners below are still attached.
        if (is_done){
            linearLayout_bottom.setVisibility(View.GONE);
            linearLayout_more.setEnabled(false);
        }

        // The adapter is given this same list object. Later loads clear and refill it in place
        // rather than replacing it, so the adapter keeps seeing the data.
        commentJsons = new ArrayList<>();
        consultContentAdapter = new ConsultContentAdapter(ConsultDetailsActivity.this, commentJsons);
        gridView.setAdapter(consultContentAdapter);

        // The loading dialog is created before the fetch starts, and the handler dismisses it on
        // `what` 0 or 12.
        Util.calculateBottomHeight(linearLayout_bottom);

        imageView_return.setOnClickListener(onClickListener);
        linearLayout_more.setOnClickListener(onClickListener);
        txt_attention.setOnClickListener(onClickListener);
        txt_send.setOnClickListener(onClickListener);
        speak_img.setOnClickListener(onClickListener);
        imageView_picture.setOnClickListener(onClickListener);
        //咨询缩略图
        dialog = Util.createLoadingDialog(this, getString(R.string.hint2));
        images = new ArrayList<>();
        showPictureAdapter = new ShowPictureAdapter(this, images);
        noScrollGridView_images.setAdapter(showPictureAdapter);

        consultMultipurposeRequest.counselGetOneRequest(ConsultDetailsActivity.this, code, handler);
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {

            /**
             * 录音中
             * @param db 当前声音分贝
             * @param time 录音时长
             */
            @Override
            public void onUpdate(double db, long time) {
                // Maps the decibel value onto the drawable level. For example, db 0 gives 3000, db
                // 50 gives 6000 and db 100 gives 9000, within the 0–10000 range that Android
                // drawable levels use.
                mImageView.getDrawable().setLevel((int) (3000 + 6000 * db / 100));
                mTextView.setText(TimeUtils.long2String(time));
            }


            /**
             * 录音结束，filePath为保存路径
             * @param filePath
             */
            @Override
            public void onStop(String filePath) {
                // The time label is reset before the early return, so it clears even when the clip
                // is dropped because the thread has not loaded yet.
                mTextView.setText(TimeUtils.long2String(0));
                if (initiateResultJson == null || initiateResultJson.getComment() == null) {
                    return;
                }
                File file = new File(filePath);
                List<File> files = new ArrayList<File>();
                files.add(file);
                // The recorded file is sent as a one-file list with empty text. It uses the same
                // call, type argument 1 and thread ids as the text and photo replies.
                replyCommentMultipurposeRequest.addCommentRequest(ConsultDetailsActivity.this, files, handler, 1, initiateResultJson.getCode(), initiateResultJson.getComment().getId(), "");
            }
        });

        // The tag on `speak_img` is the mode flag. "false" means voice mode is active, so presses
        // on `speak_bar` only record while it is "false".
        speak_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press down shows the microphone popup centred on `linear_view`, starts recording
                // and changes the prompt to "release to end".
                if (event.getAction() == MotionEvent.ACTION_DOWN && speak_img.getTag().equals("false")) {
                    mPop.showAtLocation(linear_view, Gravity.CENTER, 0, 0);
                    mAudioRecoderUtils.startRecord();//开始录制
                    editText_content.setBackgroundResource(R.drawable.context_5);

                    speak_bar.setText("松开结束说话");
                }
                // Both lifting and cancelling stop the recording. The cancel case covers a gesture
                // interrupted by the system, so a clip is never left recording. Stopping leads to
                // `onStop` above, which uploads the clip.
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && speak_img.getTag().equals("false")) {
                    speak_bar.setText("按住开始说话");
                    mAudioRecoderUtils.stopRecord();
                    mPop.dismiss();
                }
                // Returning true consumes every event, so the `EditText` never gets focus or opens
                // the keyboard in voice mode.
                return true;
            }
        });

    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // `what` 0 carries the thread as `InitiateJson`. The view is filled only when status
            // is 1; for any other status the loading dialog is just dismissed.
            if (msg.what == 0) {
                InitiateJson initiateJson = (InitiateJson) msg.obj;
                dialog.dismiss();
                if (initiateJson.getStatus() == 1) {
                    initiateResultJson = initiateJson.getResult();
                    txt_title.setText(initiateResultJson.getDoctorInfo().getName());
                    txt_doctor_name.setText(initiateResultJson.getDoctorInfo().getName());
                    // An online flag of exactly 1 turns the status text blue; any other value
                    // turns it gray.
                    if (initiateResultJson.getDoctorInfo().getIsOnling() == 1) {
                        txt_is_in.setTextColor(ConsultDetailsActivity.this.getResources().getColor(R.color.color_blue04));
                    } else {
                        txt_is_in.setTextColor(ConsultDetailsActivity.this.getResources().getColor(R.color.color_gray03));
                    }
                    txt_honour.setText(initiateResultJson.getDoctorInfo().getHonour());
                    if (initiateResultJson.getComment() != null) {
                        txt_content.setText(initiateResultJson.getComment().getContent());
                        if (initiateResultJson.getComment().getImages()!=null&&initiateResultJson.getComment().getImages().size()>0) {
                            images.clear();
                            images.addAll(initiateResultJson.getComment().getImages());
                            showPictureAdapter.notifyDataSetChanged();
                            // The click listener is attached again on every load that has images.
                            // The latest listener replaces the previous one.
                            noScrollGridView_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    List<String> urls = initiateResultJson.getComment().getImages();
                                    List<String> imgs = new ArrayList<String>();
                                    for (String s : urls) {
                                        // Removes any query string before the viewer opens the
                                        // images. For example, "a.jpg?w=100" becomes "a.jpg".
                                        imgs.add(s.split("\\?")[0]);
                                    }
                                    Intent intent = new Intent(ConsultDetailsActivity.this, PhotoViewActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("img_item", position);
                                    bundle.putSerializable("img_url", (Serializable) imgs);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    if (initiateResultJson.getDoctorInfo() != null) {
                        Glide.with(ConsultDetailsActivity.this).load(initiateResultJson.getDoctorInfo().getHeadUrl())
                                .transform(new GlideCircleTransform(ConsultDetailsActivity.this)).into(imageView_doctor_icon);
                    }
                    if (initiateResultJson.getComments() != null && initiateResultJson.getComments().size() > 0) {
                        // A reload replaces the list contents rather than appending, so replies
                        // are never duplicated.
                        relyCount = initiateResultJson.getComments().size();
                        commentJsons.clear();
                        commentJsons.addAll(initiateResultJson.getComments());
                        consultContentAdapter.notifyDataSetChanged();
                        // The scroll is posted to the view's queue, so it runs after this message
                        // is handled and the new rows can be laid out. Scrolling straight away
                        // could stop short of the last row.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);     //滚动到底
                            }
                        });
                        // Counts below 10 get a leading zero. For example, 3 replies give "回复（03)"
                        // and 12 give "回复（12)".
                        if(relyCount>=10){
                            txt_reply_count.setText("回复（" + relyCount + ")");
                        }
                        else {
                            txt_reply_count.setText("回复（0" + relyCount + ")");
                        }
                    } else {
                        // Nothing in this class makes the count visible again, so a thread that
                        // first loads with no replies keeps it hidden.
                        txt_reply_count.setVisibility(View.GONE);
                    }
                }
            } else if (msg.what == 108) {
                // `what` 108 is the reply result. On status 1 it refetches the thread and shows a
                // notice with `relyCount` from the previous load, then clears the input. When the
                // refetch returns with replies, the `what` 0 branch overwrites this notice.
                addCommentJson = (AddCommentJson) msg.obj;
                if (addCommentJson.getStatus() == 1) {
                    consultMultipurposeRequest.counselGetOneRequest(ConsultDetailsActivity.this, code, handler);
                    txt_reply_count.setText("尊敬的用户，您还剩余" + relyCount + "条回复条数！(如有多张图片需要交流，请跳转至病历管理中上传)");
                    editText_content.setText("");
                }
            } else if(msg.what==12) {
                dialog.dismiss();
            }
            else if(msg.what==106) {
                openStatement();
            }
            else if(msg.what==107) {//评价
                evaluateView.openPopupWindow(relativeLayout_bar, initiateResultJson, handler);
            }
        }
    };

    /**
     * 点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                // The player is a static shared instance, so playback started from the reply list
                // is stopped here before the activity closes.
                if(AudioPlayerUtils.mPlayer.isPlaying()){
                    AudioPlayerUtils.stop();
                }
                ConsultDetailsActivity.this.finish();
            } else if (speak_img == v) {
                // Switches between typing and holding to speak. Entering voice mode empties the
                // typed text, so it cannot be sent by accident later.
                if (speak_img.getTag().equals("true")) {
                    editText_content.setText("");
                    editText_content.setVisibility(View.GONE);
                    speak_bar.setVisibility(View.VISIBLE);
                    speak_bar.setText("按住开始说话");
                    speak_img.setTag("false");
                } else {
                    editText_content.setVisibility(View.VISIBLE);
                    speak_bar.setVisibility(View.GONE);
                    speak_img.setTag("true");
                }
            } else if (linearLayout_more == v) {
                showMorePop();
            } else if (v == txt_over) {
                popupWindow.dismiss();
                showOverPop();
            } else if (v == txt_confirm) {
                popupWindow.dismiss();
                // Ends the consultation by code with type 2. The handler branch for this response
                // is chosen by the request class.
                RequestParams params = new RequestParams();
                params.put("code", code);
                params.put("type", 2);
                replyCommentMultipurposeRequest.overConsult(ConsultDetailsActivity.this,
                        params,
                        handler);
            } else if (txt_send == v) {
                // Text made only of whitespace counts as empty and shows a hint instead. A
                // non-empty reply is sent with a null file list, and it is only sent once the
                // thread is loaded.
                if (editText_content.getText().toString().trim().length() > 0) {
                    if (initiateResultJson != null && initiateResultJson.getComment() != null) {
                        replyCommentMultipurposeRequest.addCommentRequest(ConsultDetailsActivity.this, null, handler, 1, initiateResultJson.getCode()
                                , initiateResultJson.getComment().getId(), editText_content.getText().toString().trim());
                    }
                }else {
                    Util.hintDialog(ConsultDetailsActivity.this, "回复内容不能为空！",null);
                }
            }
            else if (imageView_picture == v) {
                selectView.openSelectPhoto();
            }
        }
    };


    //服务声明弹窗
    private void openStatement() {
        // This local `dialog` shadows the loading-dialog field. The confirm button is looked up
        // through `BottomSelcetDialog.inflate`.
        final Dialog dialog = BottomSelcetDialog.openCenterDialog(this, R.layout.popup_evaluate_confirm);
        TextView sure = (TextView) BottomSelcetDialog.inflate.findViewById(R.id.confirm);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming closes the whole activity, not just the dialog.
                ConsultDetailsActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
        // With cancel disabled, the back key cannot close the dialog, so confirming is the only
        // way out.
        dialog.setCancelable(false);
    }


    /**
     * 更多菜单弹窗
     */
    private void showMorePop() {
        // While the popup is showing, a second tap on "more" does nothing. Otherwise a fresh popup
        // is built every time.
        if (popupWindow != null && popupWindow.isShowing()) {

        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_blogs_desc_more, null);
            txt_over = (TextView) view.findViewById(R.id.but1);
            txt_over.setText(ConsultDetailsActivity.this.getResources().getString(R.string.consult_consult_char7));
            // Reassigning `txt_over` lets the shared click listener recognise this new popup's
            // button.
            txt_over.setOnClickListener(onClickListener);
            popupWindow = new PopupWindow(view,
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            // The background drawable, together with focusable and outside-touchable, lets a touch
            // outside the popup or the back key dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Drops the menu 5 pixels below the title bar, across the full width.
            popupWindow.showAsDropDown(relativeLayout_bar, 0, 5);
        }
    }

    private void showOverPop() {
        if (popupWindow != null && popupWindow.isShowing()) {

        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_consult_over, null);
            TextView txt_cancel = (TextView) view.findViewById(R.id.cancel);
            // Like `txt_over`, `txt_confirm` is reassigned on each build so the shared listener
            // can match it.
            txt_confirm = (TextView) view.findViewById(R.id.confirm);
            txt_confirm.setOnClickListener(onClickListener);
            txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            // The popup is 90% of the display width. For example, a 1080-pixel-wide screen gives
            // 972.
            popupWindow = new PopupWindow(view, (int) (width * 0.9), LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // The popup sits horizontally centred at the bottom of the window, 30 pixels up.
            popupWindow.showAtLocation(relativeLayout_bar, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 30);
            // The dismiss listener sets the alpha back to 1 whichever way the popup closes. That
            // covers cancel, confirm and outside touch, so the screen is never left dimmed.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Util.setBackgroundAlpha(ConsultDetailsActivity.this, 1);
                }
            });
            // Dims the activity to half alpha while the confirmation is open.
            Util.setBackgroundAlpha(this,0.5f);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes upload one compressed photo along with any typed text. They differ
        // only in where the source path comes from. Photos returned before the thread has loaded
        // are ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && initiateResultJson != null && initiateResultJson.getComment() != null)
                {
                    // Request code 1 does not read the returned intent; it takes the path from
                    // `PhotoUtil.imagePath`.
                    imagePath = PhotoUtil.imagePath;
                    long timeMillis = System.currentTimeMillis(); //获取当前时间数
                    // Each compressed copy is named from the current time in milliseconds, so
                    // successive uploads get different file names.
                    String filePath = PictureUtil.compressImage(imagePath, PhotoUtil.getNewPhotoFileName(timeMillis), 20);//压缩图片
                    File file = new File(filePath);
                    List<File> files = new ArrayList<File>();
                    files.add(file);
                    replyCommentMultipurposeRequest.addCommentRequest(ConsultDetailsActivity.this, files, handler, 1, initiateResultJson.getCode(),
                            initiateResultJson.getComment().getId(), editText_content.getText().toString().trim());
                }
                break;
            case 2:
                if (resultCode == RESULT_OK && initiateResultJson != null && initiateResultJson.getComment() != null)
                {
                    // Request code 2 gets a content URI from the result intent and turns it into a
                    // file path before compressing.
                    Uri selectedImage = data.getData();
                    imagePath = MiPictureHelper.getPath(this, selectedImage);
                    long timeMillis = System.currentTimeMillis(); //获取当前时间数
                    String filePath = PictureUtil.compressImage(imagePath, PhotoUtil.getNewPhotoFileName(timeMillis), 20);//压缩图片
                    File file = new File(filePath);
                    List<File> files = new ArrayList<File>();
                    files.add(file);
                    replyCommentMultipurposeRequest.addCommentRequest(ConsultDetailsActivity.this, files, handler, 1, initiateResultJson.getCode(),
                            initiateResultJson.getComment().getId(), editText_content.getText().toString().trim());
                }
                break;
            default:
                break;
        }

    }
}
