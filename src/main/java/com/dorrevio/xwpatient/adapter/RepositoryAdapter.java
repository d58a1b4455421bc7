/*
 * Backs a ListView of repository articles. getView recycles rows through a ViewHolder stored as
 * the row tag, fills the author, count, title, body, date and two images from
 * RepositoryListItemJson, and wires two clicks. Tapping the heart area sends a collect or
 * uncollect request through RepositoryMultipurposeRequest. Its Handler writes the new state back
 * into the item and repaints the icon only if the row still shows that item. Tapping the row opens
 * RepositoryDescActivity with the item's code as "baseCode".
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.RepositoryDescActivity;
import com.dorrevio.xwpatient.json.RepositoryListItemJson;
import com.dorrevio.xwpatient.request.RepositoryMultipurposeRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * listview adapter
 */

public class RepositoryAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to start the detail activity.
     */
    private Context context;
    private List<RepositoryListItemJson> repositoryListItemJsons;
    /**
     * One request helper is shared by all rows and built from the same context.
     */
    private RepositoryMultipurposeRequest repositoryMultipurposeRequest;

    public RepositoryAdapter(Context context, List<RepositoryListItemJson> repositoryListItemJsons) {
        this.context = context;
        this.repositoryListItemJsons = repositoryListItemJsons;
        repositoryMultipurposeRequest = new RepositoryMultipurposeRequest(context);
    }

    @Override
    public int getCount() {
        return repositoryListItemJsons.size();
    }

    @Override
    public Object getItem(int position) {
        return repositoryListItemJsons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay attached to an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final RepositoryListItemJson repositoryListItemJson = repositoryListItemJsons.get(position);

        final ViewHolder viewHolder;

        if (convertView == null) {
            // Inflated without a parent, so the root layout_ attributes of the row layout are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_blogs_new_and_hit, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Records which item this possibly recycled row now shows. The async callbacks below
        // compare against it, so a reply for an earlier item does not repaint a row that was
        // reused for another one.
        viewHolder.boundItem = repositoryListItemJson;

        //适配器数据绑定
        ImageLoader.getInstance().displayImage(repositoryListItemJson.getHeadUrl(),viewHolder.imageView_icon);
        viewHolder.txt_userName.setText(repositoryListItemJson.getUserName());
        viewHolder.txt_assist_count.setText(repositoryListItemJson.getCount() + "");
        viewHolder.txt_theme.setText(repositoryListItemJson.getTitle());
        viewHolder.txt_detail.setText(repositoryListItemJson.getContent());
        ImageLoader.getInstance().displayImage(repositoryListItemJson.getGotoUrl(), viewHolder.imageView_photo);
        viewHolder.txt_data.setText(repositoryListItemJson.getCreateTime());

        // Collection state "1" means collected: a filled heart and tag "false". Any other value
        // shows the empty heart and tag "true". On the next click, the tag on the clickable area
        // decides which request is sent, not the item itself.
        if (repositoryListItemJson.getCollectionState().equals("1")){
            viewHolder.imageView_xin.setImageResource(R.mipmap.xin3);
            viewHolder.linearLayout_assist.setTag("false");
        }else{
            viewHolder.imageView_xin.setImageResource(R.mipmap.xin4);
            viewHolder.linearLayout_assist.setTag("true");
        }

        //收藏
        viewHolder.linearLayout_assist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ImageView imageView_xin;
                // The heart is looked up inside the clicked area, so R.id.xin must be a descendant
                // of R.id.assist in the row layout.
                imageView_xin=(ImageView)v.findViewById(R.id.xin);
                if (((String)v.getTag()).equals("true")){
                    // Tag "true" sends flag 0. Only a reply with what == 10 marks the item
                    // collected; any other reply leaves both the item and the icon unchanged.
                    repositoryMultipurposeRequest.repositoryCollectRequest(repositoryListItemJson.getCode(), 0, new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 10) {
                                // The flip is written back to the item, so rebinding this row
                                // keeps the new icon.
                                repositoryListItemJson.setCollectionState("1");
                                if (viewHolder.boundItem == repositoryListItemJson) {
                                    imageView_xin.setImageResource(R.mipmap.xin3);
                                    v.setTag("false");
                                }
                            }
                        }
                    });
                }else{
                    // Tag "false" sends flag 1, and on a reply with what == 10 the item is marked
                    // not collected and the empty heart is restored.
                    repositoryMultipurposeRequest.repositoryCollectRequest(repositoryListItemJson.getCode(), 1, new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 10) {
                                repositoryListItemJson.setCollectionState("0");
                                if (viewHolder.boundItem == repositoryListItemJson) {
                                    imageView_xin.setImageResource(R.mipmap.xin4);
                                    v.setTag("true");
                                }
                            }
                        }
                    });
                }
            }
        });

        //item点击
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RepositoryDescActivity.class);
                intent.putExtra("baseCode",repositoryListItemJson.getCode());
                context.startActivity(intent);
            }
        });

        //数据绑定结束
        return convertView;
    }


    /**
     * Stored as the row's tag so the views are looked up only once, when the row is first
     * inflated.
     */
    class ViewHolder {
        LinearLayout linearLayout_assist;
        ImageView imageView_xin;
        TextView txt_assist_count;
        ImageView imageView_photo;
        ImageView imageView_icon;
        TextView txt_userName;
        TextView txt_theme;
        TextView txt_data;
        TextView txt_detail;
        RepositoryListItemJson boundItem;

        public ViewHolder(View view) {
            linearLayout_assist = (LinearLayout) view.findViewById(R.id.assist);
            imageView_xin = (ImageView) view.findViewById(R.id.xin);
            txt_assist_count = (TextView) view.findViewById(R.id.assist_count);
            imageView_photo = (ImageView) view.findViewById(R.id.photo);
            imageView_icon = (ImageView) view.findViewById(R.id.icon);
            txt_userName = (TextView) view.findViewById(R.id.userName);
            txt_theme = (TextView) view.findViewById(R.id.theme);
            txt_data = (TextView) view.findViewById(R.id.data);
            txt_detail = (TextView) view.findViewById(R.id.detail);
        }
    }
}
