/*
 * Fills an AdapterView with category cells. Each cell shows the category name and an icon chosen
 * by its id, and a tap opens HomeCateActivity with the full list, the from type and the tapped
 * position. getView reuses convertView when one is given and always rebinds the title, icon and
 * click listener.
 */
package com.xm_4399.baoxiaoyike.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.entity.HomeDataInfo;
import com.xm_4399.baoxiaoyike.ui.home.HomeCateActivity;
import com.xm_4399.baoxiaoyike.utils.ViewCache;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;

import java.io.Serializable;
import java.util.List;

public class HeadCateAdapter extends BaseAdapter {
    private Context context;
    /**
     * Sent to HomeCateActivity as the from extra; it plays no part in choosing icons here.
     */
    private String from;
    private List<HomeDataInfo.Cate> cates;

    public HeadCateAdapter(Context context, List<HomeDataInfo.Cate> cates, String type) {
        this.context = context;
        this.cates = cates;
        this.from = type;
    }

    @Override
    public int getCount() {
        return cates.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; code that needs the category must read it from cates.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow position rather than a category.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = View.inflate(context, R.layout.item_headview_cate, null);
        HomeDataInfo.Cate cate = cates.get(position);
        String title = cate.getName();
        // Four ids get their own icons.
        switch (cate.getId()) {
            case "200":
                bindCate(context, convertView, title, R.drawable.qikan_cate_hhxb,position);
                break;
            case "2":
                bindCate(context, convertView, title, R.drawable.qikan_cate_mryx,position);
                break;
            case "3":
                bindCate(context, convertView, title, R.drawable.qikan_cate_zts,position);
                break;
            case "4":
                bindCate(context, convertView, title, R.drawable.qikan_cate_rd,position);
                break;
            // Any other id gets the default icon, with its own title and click handler.
            default:
                bindCate(context, convertView, title, R.drawable.default_icon,position);
                break;
        }
        return convertView;
    }

    /**
     * Looks up views through ViewCache, sets the title and icon, and replaces the root's click
     * listener so it carries this position.
     */
    private void bindCate(final Context context, View view, String title, int icon, final int position) {
        ImageView qkIcon = ViewCache.findViewWithCache(view, R.id.headview_cate_iv);
        TextView qkTitle = ViewCache.findViewWithCache(view, R.id.headview_cate_title);
        qkTitle.setText(title);
        ImageUtils.loadResource(context, icon, qkIcon);
        LinearLayout root = ViewCache.findViewWithCache(view, R.id.headview_cate_root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeCateActivity.class);
                intent.putExtra("from", from);
                // cates must be Serializable at runtime, because it is cast before being put in
                // the Intent.
                intent.putExtra("list", (Serializable) cates);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }
}
