/*
 * Shows a feed of blog posts with author avatar, name, title, time, content, a photo and a heart
 * toggle, recycling rows through a ViewHolder. Heart state lives both in the item's isCollect
 * value and as a "true"/"false" string tag on the assist layout, where "true" means not yet
 * collected. A tap sends blogCollectRequest through one shared BlogMultipurposeRequest. When its
 * handler gets what 10 it flips isCollect and, if the row still shows that item, the icon and tag.
 * Tapping the row opens BlogsDescActivity with the blog code.
 */
package com.dorrevio.xwpatient.adapter;

import android.app.Activity;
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
import com.dorrevio.xwpatient.activity.BlogsDescActivity;
import com.dorrevio.xwpatient.json.BlogListItemJson;
import com.dorrevio.xwpatient.request.BlogMultipurposeRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 描    述：最新最热列表
 */
public class BlogsNewAndHitAdapter extends BaseAdapter {

    private Context context;

    private List<BlogListItemJson> blogListItemJsons;
    /**
     * 博客当有操作时被引用
     */
    private BlogMultipurposeRequest blogMultipurposeRequest;


    /**
     * 构造函数
     *
     * @param context            控制器
     * @param blogListItemJsons 封装对象
     */
    public BlogsNewAndHitAdapter(Context context, List<BlogListItemJson> blogListItemJsons) {
        this.context = context;
        this.blogListItemJsons = blogListItemJsons;
        // A single request helper, built from the constructor's context, serves every row's heart
        // tap.
        blogMultipurposeRequest = new BlogMultipurposeRequest(context);
    }

    @Override
    public int getCount() {
        return blogListItemJsons.size();
    }

    @Override
    public Object getItem(int position) {
        return blogListItemJsons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BlogListItemJson blogListItemJson = blogListItemJsons.get(position);
        final ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_blogs_new_and_hit, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Records which item this possibly recycled row now shows; the async handlers below
        // compare against it before touching any views.
        holder.boundItem = blogListItemJson;

        // Icon and tag are rebuilt from the model on every bind, so a reused row never carries the
        // previous item's heart: isCollect 1 gives xin3 and tag "false", any other value gives
        // xin4 and tag "true".
        if (blogListItemJsons.get(position).getIsCollect() == 1) {
            holder.imageView_xin.setImageResource(R.mipmap.xin3);
            holder.linearLayout_assist.setTag("false");
        } else {
            holder.imageView_xin.setImageResource(R.mipmap.xin4);
            holder.linearLayout_assist.setTag("true");
        }

        holder.linearLayout_assist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //获取心形图标控件，便于修改状态
                final ImageView imageView_xin = (ImageView) v.findViewById(R.id.xin);
                // Tag "true" (not collected) sends the request with 0; tag "false" sends it with 1
                // to undo the collect.
                if (((String) v.getTag()).equals("true")) {
                    // new Handler() binds to the looper of the thread running onClick, the main
                    // thread, so handleMessage can update views directly.
                    blogMultipurposeRequest.blogCollectRequest(blogListItemJson.getBlogCode(), 0, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // Only what 10 counts as success; any other message leaves model, icon
                            // and tag as they were.
                            if (msg.what == 10) {
                                blogListItemJson.setIsCollect(1);
                                // The model always updates, but the icon and tag change only if
                                // the row was not rebound to another item while the request ran;
                                // otherwise the next bind draws the new state from isCollect.
                                if (holder.boundItem == blogListItemJson) {
                                    imageView_xin.setImageResource(R.mipmap.xin3);
                                    v.setTag("false");
                                }
                            }
                        }
                    });
                } else {
                    blogMultipurposeRequest.blogCollectRequest(blogListItemJson.getBlogCode(), 1, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 10) {
                                blogListItemJson.setIsCollect(0);
                                if (holder.boundItem == blogListItemJson) {
                                    imageView_xin.setImageResource(R.mipmap.xin4);
                                    v.setTag("true");
                                }
                            }
                        }
                    });
                }
            }
        });

        ImageLoader.getInstance().displayImage(
                blogListItemJson.getHeadUrl(), holder.imageView_icon);
        holder.txt_userName.setText(blogListItemJson.getName());
        // The count is made a string by concatenation; passing the int to setText would make it be
        // read as a string resource id.
        holder.txt_assist_count.setText(blogListItemJson.getCount() + "");
        holder.txt_theme.setText(blogListItemJson.getTitle());
        holder.txt_data.setText(blogListItemJson.getCreateTime());
        holder.txt_detail.setText(blogListItemJson.getContent());

        ImageLoader.getInstance().displayImage(blogListItemJson.getUrl(), holder.imageView_photo);


        // The row listener is replaced on each bind so it opens the item currently shown; the cast
        // requires the context to be an Activity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BlogsDescActivity.class);
                intent.putExtra("blogCode", blogListItemJson.getBlogCode());
                ((Activity) context).startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views plus boundItem, the item last bound to the row, which the heart
     * callbacks check.
     */
    class ViewHolder {

        LinearLayout linearLayout_assist;
        ImageView imageView_xin;
        TextView txt_assist_count;
        TextView txt_userName;
        TextView txt_theme;
        TextView txt_data;
        TextView txt_detail;
        ImageView imageView_photo;
        ImageView imageView_icon;
        BlogListItemJson boundItem;
        
        public ViewHolder(View itemView) {
            linearLayout_assist = (LinearLayout) itemView.findViewById(R.id.assist);
            imageView_xin = (ImageView) itemView.findViewById(R.id.xin);
            txt_assist_count = (TextView) itemView.findViewById(R.id.assist_count);
            txt_userName = (TextView) itemView.findViewById(R.id.userName);
            txt_theme = (TextView) itemView.findViewById(R.id.theme);
            txt_data = (TextView) itemView.findViewById(R.id.data);
            txt_detail = (TextView) itemView.findViewById(R.id.detail);
            imageView_photo = (ImageView) itemView.findViewById(R.id.photo);
            imageView_icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}
