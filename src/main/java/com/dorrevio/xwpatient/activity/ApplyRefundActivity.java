/*
 * Shows a refund request screen for the order passed in the Intent extra "data", filling in the
 * doctor's avatar and name, the fee, the start time, the location and any comment text and images.
 * The user picks a refund reason from a CancelAppointmentView popup, which sends it back to the
 * shared handler as message 301. Confirm sends the order code and that reason through
 * OrderMultipurposeRequest, and the reply comes back to the same handler as message 105. Photos
 * from the camera (request 1) or the gallery (request 2) are added to two parallel lists: bitmaps,
 * with the add button at index 0, and files, shifted back by one.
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
import com.dorrevio.xwpatient.util.ImageLoaderUtil;
import com.dorrevio.xwpatient.util.MiPictureHelper;
import com.dorrevio.xwpatient.util.PhotoUtil;
import com.dorrevio.xwpatient.util.PictureUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.CancelAppointmentView;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.dorrevio.xwpatient.view.PhotoSelectView;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请退款
 */
public class ApplyRefundActivity extends BaseActivity implements ClickBack{
    /**
     * Order data read once in onCreate; initView and the confirm click use it without a null
     * check, so the launching Intent must supply the "data" extra.
     */
    private InitiateResultJson initiateResultJson;
    private ImageView imageView_return;
    private RelativeLayout relativeLayout_cause;
    private TextView txt_cause;
    private TextView txt_confirm;//确认按钮
    private TextView txt_text5;
    private TextView txt_text1;
    private RelativeLayout relativeLayout_relative01;
    private ImageView imageView_icon;
    private TextView txt_name;
    private TextView txt_fee;
    private TextView txt_fee02;
    private TextView place;
    private TextView txt_start_time;
    private TextView txt_desc;
    private NoScrollGridView noScrollGridView_add_image;//展示已有图片
    private OrderMultipurposeRequest orderMultipurposeRequest;
    private CancelAppointmentView cancelAppointmentView;
    private PhotoSelectView selectView;
    private RecyclerView list_image;//文件选择后的预览
    private ImagesAdapter adapter;
    /**
     * Shared with ImagesAdapter: index 0 is always the add-button bitmap from initView, and picked
     * photos fill 1..n, so every change must be followed by notifyDataSetChanged.
     */
    private List<Bitmap> bitmaps=new ArrayList<Bitmap>();
    /**
     * Stays empty until the handler receives message 301; confirm refuses to send while it is
     * blank.
     */
    private String cause="";
    /**
     * Compressed copies of the picked photos, one per photo; files.get(i - 1) belongs to
     * bitmaps.get(i) because bitmaps carries the extra add button at the front.
     */
    private List<File> files=new ArrayList<>();
//-----------------------------------------------------onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        // Must be read before initView, which fills every view from this object.
        initiateResultJson= (InitiateResultJson) getIntent().getSerializableExtra("data");
        initView();
    }
//-----------------------------------------------------Methods
    private void initView(){
        selectView = new PhotoSelectView(this);
        orderMultipurposeRequest =new OrderMultipurposeRequest();
        cancelAppointmentView=new CancelAppointmentView(this);
        imageView_return=(ImageView)findViewById(R.id.return_);
        list_image = (RecyclerView)findViewById(R.id.list_image);
        relativeLayout_cause=(RelativeLayout)findViewById(R.id.cause);
        txt_cause=(TextView)findViewById(R.id.txt_cause);
        txt_confirm=(TextView)findViewById(R.id.confirm);
        txt_text5 =(TextView)findViewById(R.id.text5);
        txt_text1=(TextView)findViewById(R.id.text1);
        relativeLayout_relative01=(RelativeLayout)findViewById(R.id.relative01);
        imageView_icon=(ImageView)findViewById(R.id.icon);
        txt_name=(TextView)findViewById(R.id.name);
        txt_fee=(TextView)findViewById(R.id.fee);
        txt_fee02=(TextView)findViewById(R.id.fee02);
        place=(TextView)findViewById(R.id.place);
        txt_start_time=(TextView)findViewById(R.id.start_time);
        txt_desc=(TextView)findViewById(R.id.desc);
        noScrollGridView_add_image=(NoScrollGridView)findViewById(R.id.add_image);
        place.setSelected(true);
//--------------------------------------------------------初始化数据
        ImageLoader.getInstance().displayImage(initiateResultJson.getDoctorInfo().getHeadUrl(),imageView_icon, ImageLoaderUtil.getCircleOptions());

        txt_name.setText(initiateResultJson.getDoctorInfo().getName());
        txt_fee.setText("￥ "+initiateResultJson.getFee()+"");
        txt_fee02.setText("￥ "+initiateResultJson.getFee()+"");
        txt_start_time.setText(initiateResultJson.getStartTime());
        place.setText(initiateResultJson.getLocation());
        // The order may carry no comment, so the description is filled only when one exists.
        if(initiateResultJson.getComment()!=null){
            txt_desc.setText(initiateResultJson.getComment().getContent());
        }
//----------------------------------------------------------
        if(initiateResultJson.getComment()!=null&&initiateResultJson.getComment().getImages()!=null&&initiateResultJson.getComment().getImages().size()>0){
            noScrollGridView_add_image.setAdapter(new ShowPictureAdapter(ApplyRefundActivity.this, initiateResultJson.getComment().getImages()));
            noScrollGridView_add_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent(ApplyRefundActivity.this, ShowImageActivity.class);
                    // Elements of the comment image list are passed on as the image to show.
                    intent.putExtra("image",initiateResultJson.getComment().getImages().get(position));
                    startActivity(intent);
                }
            });
        }
//------------------------------------------------------------
        imageView_return.setOnClickListener(onClickListener);
        relativeLayout_cause.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
//------------------------------------------------------------照片上传部分视图和数据初始化
//        预览视图数据初始化--只有添加按钮(一张默认的bitmap添加按钮)
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.add_3);
        bitmaps.add(bitmap);
//       预览视图定义
        adapter = new ImagesAdapter(this,bitmaps,this);
        // Lays the preview out five items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,5);
        list_image.setLayoutManager(gridLayoutManager);//每行5列
        list_image.setAdapter(adapter);
    }
//-----------------------------------------------------点击事件

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(imageView_return==v){
                finish();
            }else if(relativeLayout_cause==v){
                // The popup is given the handler and reports the chosen reason as message 301.
                cancelAppointmentView.openRefundReasonPopupWindow(relativeLayout_cause,handler);
            }else if(txt_confirm==v){
                // Whitespace-only reasons count as empty: "   " trims to "" and shows the tip
                // dialog instead of sending a request.
                if(cause.trim().isEmpty()){
                    showTipDialog();
                }else{
                    // Sends the order code, the reason and 0; the result arrives on the handler as
                    // message 105.
                    orderMultipurposeRequest.rrefundRequest(ApplyRefundActivity.this,initiateResultJson.getOrder().getCode(),cause,0,handler);
                }
            }
        }
    };

//-----------------------------------------------------handler


    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The popup's reply carries the reason String in obj; it is kept for the confirm check
            // and shown in txt_cause.
            if(msg.what==301){
                cause= (String) msg.obj;
                txt_cause.setText(cause);
            }else if(msg.what==105){
                // The request reply carries a JsonBase; status 1 counts as success, and any other
                // value is treated as failure.
                JsonBase jsonBase= (JsonBase) msg.obj;
                if(jsonBase.getStatus()==1){
                    Util.hintDialog(ApplyRefundActivity.this, jsonBase.getMsg(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // MessageEvent code 199 is posted on EventBus before the screen
                            // closes, so subscribers are notified only after the user dismisses
                            // the dialog.
                            EventBus.getDefault().post(new MessageEvent(199, "支付成功"));
                            finish();
                        }
                    });
                }else{
                    // On failure the server message is shown with no action, and the screen stays
                    // open so the user can try again.
                    Util.hintDialog(ApplyRefundActivity.this, jsonBase.getMsg(),null);
                }
            }
        }
    };
//-----------------------------------------------------showTipDialog
    private void showTipDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("退款原因不能为空!")
                .setPositiveButton("确定", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
//-----------------------------------------------------拍照和选择图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1 and 2 are handled; any other result is ignored after the super
        // call.
        switch (requestCode) {
            case 1://拍照返回时
                if (resultCode == RESULT_OK) {
                    // The camera's output path is read from the static PhotoUtil.imagePath, so it
                    // must have been set before the camera was launched.
                    String imagePath = PhotoUtil.imagePath;//获取拍完照后的图片地址(相机图片地址)
                    Bitmap bitmap = BitmapUtils.decodeUriBitmap(ApplyRefundActivity.this, imagePath);

                    // The bitmap and its compressed file are appended together, which keeps the
                    // one-position offset between bitmaps and files.
                    bitmaps.add(bitmap);
                    long time = System.currentTimeMillis();
                    // compressImage receives the source path, a new file name built from the
                    // current milliseconds, and 20; the path it returns becomes the File stored in
                    // files.
                    final String newImgPath = PictureUtil.compressImage(imagePath,PhotoUtil.getNewPhotoFileName(time), 20);//压缩图片并保存到新路径，imagePath为原地址
                    File file=new File(newImgPath);
                    files.add(file);//添加到本地文件集合
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2://从相册选择图片返回时
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    // The gallery Uri is turned into a file path by MiPictureHelper, and from here
                    // on it is handled the same way as a camera photo.
                    String imagePath = MiPictureHelper.getPath(ApplyRefundActivity.this, selectedImage);
                    Bitmap bitmap = BitmapUtils.decodeUriBitmap(ApplyRefundActivity.this, imagePath);

                    bitmaps.add(bitmap);
                    long time = System.currentTimeMillis();
                    final String newImgPath = PictureUtil.compressImage(imagePath, PhotoUtil.getNewPhotoFileName(time), 20);//压缩图片并保存到新路径，imagePath为原地址
                    File file=new File(newImgPath);
                    files.add(file);//添加到本地文件集合
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getSelectItem(int position) {
        if(position==0){
            // The size includes the add button, so 4 photos (size 5) still allow one more, while 5
            // photos (size 6) are refused, capping uploads at five.
            if (bitmaps.size() > 5) {
                T.showShort(this, "最多上传5张图片");
            } else {
                //点击添加按钮后显示选择图片来源的视图
                selectView.openSelectPhoto();
            }
        }else{
            showDeleteDialog(position);
        }
    }
    //删除位于position的图片
    private void showDeleteDialog(final int item) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否删除该图片")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        bitmaps.remove(item);
                        // Tapping position 2 removes bitmaps[2] and files[1], which are both the
                        // second photo; the -1 undoes the add-button offset.
                        files.remove(item-1);
                        adapter.notifyDataSetChanged();
                    }
                })
                .show();
    }
}
