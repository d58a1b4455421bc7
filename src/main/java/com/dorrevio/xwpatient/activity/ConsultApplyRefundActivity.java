/*
 * Shows a refund request form for a consultation order passed in through the intent extra
 * "initiateResultJson". It fills a summary of the doctor, fee, creation time, description and
 * attached images, lets the user pick a refund reason and attach photos, then submits the request.
 * The reason chosen in the popup and the reply to the request both come back as messages to one
 * Handler, which stores the reason in cause or shows the result. Photos arrive through
 * onActivityResult and are kept in two parallel lists: bitmaps for the grid, with the add icon at
 * index 0, and files, one index behind.
 */
package com.dorrevio.xwpatient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.ImagesAdapter;
import com.dorrevio.xwpatient.adapter.ShowPictureAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.entity.MessageEvent;
import com.dorrevio.xwpatient.json.InitiateResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.request.OrderMultipurposeRequest;
import com.dorrevio.xwpatient.util.BitmapUtils;
import com.dorrevio.xwpatient.util.MiPictureHelper;
import com.dorrevio.xwpatient.util.PhotoUtil;
import com.dorrevio.xwpatient.util.PictureUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.CancelAppointmentView;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.dorrevio.xwpatient.view.PhotoSelectView;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description 申请会诊退款
 */

public class ConsultApplyRefundActivity extends BaseActivity implements ClickBack {


    /**
     * The extra is read before initView because initView dereferences it at once; without the
     * extra, initView fails on its first getDoctorInfo call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apply_refund);

        initiateResultJson = (InitiateResultJson) getIntent().getSerializableExtra("initiateResultJson");

        initView();
    }





    private ImageView imageView_return;
    private RecyclerView list_image;
    ;
    private RelativeLayout relativeLayout_cause;
    private TextView txt_confirm;
    private TextView txt_text5;
    private TextView txt_text1;

    private RelativeLayout relativeLayout_relative01;
    private ImageView imageView_icon;
    private TextView txt_name;
    private TextView txt_fee;
    private TextView txt_fee02;
    private TextView txt_start_time;
    private TextView txt_desc;
    private NoScrollGridView noScrollGridView_add_image;

    /**
     * Binds the views, fills the summary from initiateResultJson and wires the listeners. It can
     * use handler and onClickListener because their field initializers run when the activity is
     * constructed, before onCreate.
     */
    private void initView(){

        this.selectView = new PhotoSelectView (this);
        this.orderMultipurposeRequest = new OrderMultipurposeRequest ();
        this.cancelAppointmentView = new CancelAppointmentView (this);

        imageView_return           = (ImageView) findViewById(R.id.return_);
        list_image                 = (RecyclerView) findViewById(R.id.list_image);
        txt_cause                   = (TextView) findViewById(R.id.txt_cause);
        relativeLayout_cause = (RelativeLayout) findViewById(R.id.cause);
        txt_confirm                = (TextView) findViewById(R.id.confirm);
        txt_text5                  = (TextView) findViewById(R.id.text5);
        txt_text1                  = (TextView) findViewById(R.id.text1);

        relativeLayout_relative01=(RelativeLayout)findViewById (R.id.relative01);
        imageView_icon =(ImageView)findViewById (R.id.icon);
        txt_name               =(TextView) findViewById (R.id.name);
        txt_fee               =(TextView) findViewById (R.id.fee);
        txt_fee02=(TextView)findViewById (R.id.fee02);
        txt_start_time         =(TextView) findViewById (R.id.start_time);
        txt_desc  =(TextView)findViewById (R.id.desc);
        noScrollGridView_add_image=(NoScrollGridView)findViewById (R.id.add_image);


        // Loads the doctor's head image from its URL, with default_img as the fallback drawable.
        BitmapUtils.GLideLoadURLImage(ConsultApplyRefundActivity.this,
                initiateResultJson.getDoctorInfo ().getHeadUrl (),
                R.drawable.default_img, imageView_icon, true);
        txt_name.setText (initiateResultJson.getDoctorInfo ().getName ());
        // Both fee labels show the same value after the yuan sign and a space; for example, a fee
        // of 50 reads "￥ 50".
        txt_fee.setText ("￥ "+initiateResultJson.getFee ());
        txt_fee02.setText ("￥ "+initiateResultJson.getFee ());
        txt_start_time.setText (initiateResultJson.getComment ().getCreateTime ());
        txt_desc.setText (initiateResultJson.getComment ().getContent ());

        // The comment image grid gets an adapter only when the list is non-null and non-empty;
        // otherwise the grid stays empty and has no click handler.
        if(initiateResultJson.getComment ().getImages ()!=null
                &&initiateResultJson.getComment ().getImages ().size ()>0){

            noScrollGridView_add_image.setAdapter(new ShowPictureAdapter(this,initiateResultJson.getComment ().getImages ()));
            noScrollGridView_add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent(ConsultApplyRefundActivity.this,ShowImageActivity.class);
                    // The tapped position indexes the same list the adapter was built from, so
                    // each position matches the image it shows.
                    intent.putExtra("image",initiateResultJson.getComment ().getImages ().get (position));
                    startActivity(intent);
                }
            });
        }

        // The add icon goes in first so it holds position 0. getSelectItem treats position 0 as
        // "add" and any other position as an attached photo, which keeps files one index behind
        // bitmaps.
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.add_3);
        bitmaps.add(bitmap);
        adapter = new ImagesAdapter(this, bitmaps, this);
        // Five columns per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager (this,5);
        list_image.setLayoutManager (gridLayoutManager);
        list_image.setAdapter(adapter);

        txt_text5.setText (getString (R.string.initiate_advisory_char8));
        txt_text1.setText (getString (R.string.initiate_advisory_char9));

        relativeLayout_relative01.setVisibility (View.GONE);

        imageView_return.setOnClickListener(this.onClickListener);
        relativeLayout_cause.setOnClickListener(this.onClickListener);
        txt_confirm.setOnClickListener(this.onClickListener);

    }

    private InitiateResultJson initiateResultJson;
    private CancelAppointmentView cancelAppointmentView;
    private OrderMultipurposeRequest orderMultipurposeRequest;

    /**
     * 点击操作监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Views are matched by identity because one listener serves the return button, the
            // reason row and the confirm button.
            if (imageView_return == view) {

                ConsultApplyRefundActivity.this.finish ();

            } else if (relativeLayout_cause == view) {

                // The popup is given handler; the 301 branch of handleMessage reads a String
                // reason from such a message.
                cancelAppointmentView.openRefundReasonPopupWindow (relativeLayout_cause, handler);
            } else if (txt_confirm == view) {

                // cause stays null until a 301 message arrives, so confirming without choosing a
                // reason only shows a toast.
                if (cause == null) {
                    T.showShort (ConsultApplyRefundActivity.this, "请选择退款理由");
                    return;
                }
                // handler is passed so the reply can come back as a message; the 105 branch of
                // handleMessage reads that reply as a JsonBase.
                orderMultipurposeRequest.refundRequest (
                         ConsultApplyRefundActivity.this,
                        initiateResultJson.getOrder ().getCode (),//订单编号
                        cause,//退款理由
                         3,
                         handler);

            }
        }
    };

    /**
     *   消息处理器
     */
    private Handler handler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            // Only codes 301 and 105 are handled; messages with any other what are ignored.
            if (msg.what == 301) {
                // The reason is kept in cause for the confirm check and copied into txt_cause for
                // display.
                cause = (String) msg.obj;
                txt_cause.setText (cause);
            } else if (msg.what == 105) {

                final JsonBase jsonBase = (JsonBase) msg.obj;
                // On status 1 the server message is shown, and only when the dialog button is
                // pressed are a MessageEvent with code 199 posted on the default EventBus and the
                // screen closed. Any other status shows the message with no follow-up action.
                if (jsonBase.getStatus () == 1) {
                   Util.hintDialog (ConsultApplyRefundActivity.this, jsonBase.getMsg (),
                            new DialogInterface.OnClickListener () {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 发送一个EventBus
                                    EventBus.getDefault ().post (new MessageEvent (199, "支付成功"));
                                   ConsultApplyRefundActivity.this.finish ();
                                }
                            });
                } else {
                    Util.hintDialog (ConsultApplyRefundActivity.this, jsonBase.getMsg (), null);
                }
            }
        }
    };





    // 申请理由
    private String cause;
    private  TextView txt_cause;


    /**
     * Request codes compared against requestCode in onActivityResult.
     */
    private final int TAKE_PHOTO = 0x000001;    // 拍照

    private final int SELECT_PIC = 0x000002;        // 选择照片
    private PhotoSelectView selectView;
    private ImagesAdapter adapter;
    /**
     * bitmaps holds the add icon plus one decoded bitmap per photo, and files holds one compressed
     * file per photo, so files.get(i - 1) belongs to bitmaps.get(i).
     */
    private List<Bitmap> bitmaps = new ArrayList<> ();
    private List<File> files = new ArrayList<> ();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        Bitmap bitmap = null;
        String photoPath = null;
        File file;
        long dateTaken;
        // Both branches take the same steps: decode the source path into a bitmap for the grid,
        // compress the source into a new file named from the current time, append to both lists,
        // then refresh the adapter. A result other than RESULT_OK changes nothing.
        switch (requestCode) {
            case TAKE_PHOTO:
                // 拍照
                if (resultCode == RESULT_OK) {

                    // The camera branch takes its source path from the static PhotoUtil.imagePath,
                    // not from data.
                    photoPath = PhotoUtil.imagePath;
                    bitmap = BitmapUtils.decodeUriBitmap (this,
                            photoPath);
                    bitmaps.add (bitmap);

                    dateTaken = System.currentTimeMillis ();
                    String filepath = PictureUtil.compressImage (photoPath,
                            PhotoUtil.getNewPhotoFileName (dateTaken), 20);
                    file = new File(filepath);
                    files.add (file);
                    adapter.notifyDataSetChanged ();
                }
                break;
            case SELECT_PIC:
                // 相册
                if (resultCode == RESULT_OK) {
                    //获取选中图片的路径
                    Uri selectedImage = data.getData();
                    // The gallery branch resolves the returned Uri to a file path with
                    // MiPictureHelper before decoding.
                    photoPath = MiPictureHelper.getPath (this, selectedImage);
                    bitmap = BitmapUtils.decodeUriBitmap (this,
                            photoPath);
                    bitmaps.add (bitmap);
                    dateTaken = System.currentTimeMillis ();
                    String filepath =  PictureUtil.compressImage (photoPath,
                            PhotoUtil.getNewPhotoFileName (dateTaken), 20);

                    file = new File (filepath);
                    files.add (file);
                    adapter.notifyDataSetChanged ();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called through ClickBack by ImagesAdapter with the tapped grid position.
     */
    @Override
    public void getSelectItem(int item) {
        if (item == 0) {
            // The add icon is counted in the size. Five photos give size 6, which blocks the
            // picker; four photos give size 5, which still opens it.
            if (bitmaps.size () > 5) {
                T.showShort (ConsultApplyRefundActivity.this, "最多上传5张图片");
            } else {
                selectView.openSelectPhoto ();
            }
        } else {//点击已添加的图片时询问是否删除
            showDeleteDialog(item);
        }
    }

    /**
     * 显示删除图片的对话框
     * @param item
     */
    private void showDeleteDialog(final int item) {
        // Confirming removes bitmaps at item and files at item - 1. For example, tapping position
        // 2 removes the second photo from both lists. Cancel leaves both lists as they were.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否删除该图片")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bitmaps.remove (item);
                        files.remove (item - 1);
                        adapter.notifyDataSetChanged();
                    }
                })
                .show();
    }


}
