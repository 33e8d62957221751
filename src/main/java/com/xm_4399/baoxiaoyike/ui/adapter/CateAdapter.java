/*
 * Binds category tiles in a RecyclerView. Each category's id picks a bundled icon, and tapping a
 * tile logs an analytics event and opens HomeCateActivity with the whole category list and the
 * tapped position. The from flag, "picture" or "video", chooses which id-to-icon table convert
 * uses and which event is logged. bindCate does all the view work for a tile, so convert only
 * decides the icon. The list kept in cates is both sent in the Intent and used to find the last
 * tile.
 */
package com.xm_4399.baoxiaoyike.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dralefen.CommonAdapter;
import com.dralefen.delegate.CommonViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.entity.HomeDataInfo;
import com.xm_4399.baoxiaoyike.ui.home.HomeCateActivity;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;

import java.io.Serializable;
import java.util.List;

public class CateAdapter extends CommonAdapter<HomeDataInfo.Cate> {
    /**
     * Source tab. Only "picture" and "video" lead convert to bind anything; any other value makes
     * convert a no-op.
     */
    private String from;
    /**
     * The same list the superclass shows. It is passed whole to HomeCateActivity, and its size
     * marks which tile is last for the edge margin.
     */
    private List<HomeDataInfo.Cate> cates;

    public CateAdapter(Context context, int layoutId, List<HomeDataInfo.Cate> list, String from) {
        super(context, layoutId, list);
        this.cates = list;
        this.from = from;
    }

    @Override
    protected void convert(CommonViewHolder holder, HomeDataInfo.Cate cate, int position) {
        final String title = cate.getName();
        // Picture ids without a case here, such as "4", skip bindCate entirely, so that tile's
        // title, icon, listener and margins are left as they were.
        if ("picture".equals(from)) {
            String id = cate.getId();
            switch (id) {
                case "0":
                    bindCate(holder, title, R.drawable.pic_cate_synthesis,position);
                    break;
                case "1":
                    bindCate(holder, title, R.drawable.pic_cate_jiong_tu,position);
                    break;
                case "2":
                    bindCate(holder, title, R.drawable.pic_cate_gif,position);
                    break;
                case "3":
                    bindCate(holder, title, R.drawable.pic_cate_fun,position);
                    break;
                case "5":
                    bindCate(holder, title, R.drawable.pic_cate_mei_tu,position);
                    break;
                case "7":
                    bindCate(holder, title, R.drawable.pic_cate_cartoon,position);
                    break;
                case "9":
                    bindCate(holder, title, R.drawable.pic_cate_sha_miao,position);
                    break;
                case "10":
                    bindCate(holder, title, R.drawable.pic_cate_dui_hua,position);
                    break;
                case "8":
                    bindCate(holder, title, R.drawable.pic_cate_today_focus,position);
                    break;
                case "6":
                    bindCate(holder, title, R.drawable.pic_cate_gui_hua,position);
                    break;
                default:
                    break;
            }
        }

        if ("video".equals(from)) {
            // Video ids are first mapped to an index from 0 to 7 ("7" becomes 6, "200" becomes 7),
            // and that index then picks the icon. Unmatched ids keep -1, which the second switch
            // ignores, so no binding happens for them.
            int dcate = -1;
            String id = cate.getId();
            switch (id) {
                case "0":
                    dcate = 0;
                    break;
                case "1":
                    dcate = 1;
                    break;
                case "2":
                    dcate = 2;
                    break;
                case "3":
                    dcate = 3;
                    break;
                case "4":
                    dcate = 4;
                    break;
                case "5":
                    dcate = 5;
                    break;
                case "7":
                    dcate = 6;
                    break;
                case "200":
                    dcate = 7;
                    break;
                default:
                    break;
            }
            switch (dcate) {
                case 0:
                    bindCate(holder, title, R.drawable.pic_cate_synthesis,position);
                    break;
                case 1:
                    bindCate(holder, title, R.drawable.video_cate_kengdie,position);
                    break;
                case 2:
                    bindCate(holder, title, R.drawable.video_cate_meng_wa,position);
                    break;
                case 3:
                    bindCate(holder, title, R.drawable.video_cate_cartoon,position);
                    break;
                case 4:
                    bindCate(holder, title, R.drawable.video_cate_lol,position);
                    break;
                case 5:
                    bindCate(holder, title, R.drawable.video_cate_other,position);
                    break;
                case 6:
                    bindCate(holder, title, R.drawable.video_cate_my_word,position);
                    break;
                case 7:
                    bindCate(holder, title, R.drawable.video_cate_class,position);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Sets the title and icon, replaces the click handler and adjusts the margins. The handler
     * captures position so the opened activity starts on the tapped category.
     */
    private void bindCate(CommonViewHolder holder, String title, int resId, final int position) {
        final Context context = holder.getContext();
        holder.setText(R.id.headview_cate_title, title);
        ImageUtils.loadResource(context, resId, holder.findView(R.id.headview_cate_iv));
        LinearLayout root = holder.findView(R.id.headview_cate_root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event id depends only on from: "picture" logs one event, and every other
                // value logs the other.
                if("picture".equals(from)){
                    MobclickAgent.onEvent(CateAdapter.this.context, "tjlb_fl");
                }else{
                    MobclickAgent.onEvent(CateAdapter.this.context, "splb_fl");
                }
                Intent intent = new Intent(context, HomeCateActivity.class);
                intent.putExtra("from", from);
                // The list must be Serializable at runtime, because it is cast to Serializable
                // before going into the Intent.
                intent.putExtra("list", (Serializable) cates);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        // Root must sit directly in a RecyclerView for this cast to hold. Only the first tile gets
        // an 80 px left margin and only the last gets an 80 px right margin; middle tiles are set
        // to 0 on both sides. With a single category, position 0 takes the first branch, so only
        // the left margin is applied.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) root.getLayoutParams();
        if(position ==0){
            layoutParams.leftMargin=80;
            layoutParams.rightMargin=0;
        }else if(position==cates.size()-1){
            layoutParams.leftMargin=0;
            layoutParams.rightMargin=80;
        }else{
            layoutParams.rightMargin=0;
            layoutParams.leftMargin=0;
        }
        root.setLayoutParams(layoutParams);
    }

}
