/*
 * Binds the list header from a HeadViewEntity: an auto-rolling banner of slides and a strip of
 * categories. convert tags the item view with the bound item and returns at once when that same
 * object is bound again, so the banner and category adapters are built once per item and view.
 * Categories are filtered first. They are then shown either as a horizontal RecyclerView set up by
 * setupCateList for the "picture" and "video" sources, or as a GridView backed by HeadCateAdapter
 * for the "hahaAndNote" source.
 */
package com.xm_4399.baoxiaoyike.ui.adapter.video;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dralefen.delegate.CommonViewHolder;
import com.dralefen.delegate.ItemViewDelegate;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.IntentExtras;
import com.xm_4399.baoxiaoyike.entity.HeadViewEntity;
import com.xm_4399.baoxiaoyike.entity.HomeDataInfo;
import com.xm_4399.baoxiaoyike.entity.SlideContentEntity;
import com.xm_4399.baoxiaoyike.ui.adapter.BannerPagerAdapter;
import com.xm_4399.baoxiaoyike.ui.adapter.CateAdapter;
import com.xm_4399.baoxiaoyike.ui.adapter.HeadCateAdapter;
import com.xm_4399.baoxiaoyike.ui.interaction.decoration.DividerDecoration;
import com.xm_4399.baoxiaoyike.widget.rollpagerview.RollPagerView;
import com.xm_4399.baoxiaoyike.widget.rollpagerview.hint.RollHintView;

import java.util.ArrayList;
import java.util.List;

public class HeadViewDelegate implements ItemViewDelegate<IntentExtras> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.home_pager_head;
    }

    /**
     * The tag test compares references, so a different HeadViewEntity object with equal content
     * passes it and rebuilds the banner and both category views.
     */
    @Override
    public void convert(CommonViewHolder holder, IntentExtras item, int position) {

        // 头部只在条目第一次绑定到该视图时初始化
        if (holder.getItemView().getTag() == item)
            return;
        // Set before any setup runs. If setup throws, for example on a non-numeric ord, this
        // header item is not set up again on this view.
        holder.getItemView().setTag(item);
        final Context context = holder.getContext();
        final HeadViewEntity headViewEntity = (HeadViewEntity) item;
        // from picks the category widget below. Any value other than "picture", "video" or
        // "hahaAndNote" leaves both the list container and the grid at their layout visibility.
        final String from = headViewEntity.getFrom();

        final RollPagerView rollPagerView = holder.findView(R.id.home_pager_pageViewAD);
        final RecyclerView recyclerView = holder.findView(R.id.home_pager_cate_recyclerview);
        final RelativeLayout layout = holder.findView(R.id.home_pager_cate_recyclerview_rl);
        final GridView gridview = holder.findView(R.id.home_pager_cate_gridview);

        // 设置轮播数据
        List<SlideContentEntity> slideContent = headViewEntity.getSlides();
        // A null or empty slide list hides the banner, so no adapter or roll is set up.
        if (slideContent != null && slideContent.size() > 0) {
            rollPagerView.setVisibility(View.VISIBLE);

            //设置播放时间间隔
            rollPagerView.setPlayDelay(5000);
            //设置动画时长
            rollPagerView.setAnimationDurtion(500);
            //设置是否显示标题
            rollPagerView.setHasTitle(true);
            rollPagerView.setHintView(new RollHintView(holder.getContext(), Color.parseColor("#FFDA44"), Color.parseColor("#ffffff")));
            //设置适配器
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(rollPagerView, holder.getContext(), headViewEntity.getSlides());
            rollPagerView.setAdapter(bannerPagerAdapter);
            // Because of the early return above, the roll starts once for each header item bound
            // to this view, not on every bind.
            bannerPagerAdapter.startRoll();
        } else {
            rollPagerView.setVisibility(View.GONE);
        }

        List<HomeDataInfo.Cate> list = headViewEntity.getCates();
        // Stays empty when the incoming list is null or empty; in that case neither category view
        // is touched.
        List<HomeDataInfo.Cate> listCutCate = new ArrayList<>();
        if (list != null && list.size() > 0) {
            //剔除id为"0"的分类,以及ord小于0的元素值
            for (HomeDataInfo.Cate cat : list) {
                if (!"0".equals(cat.getId())) {
                    // A null ord skips the entry. Otherwise ord is parsed with Integer.valueOf;
                    // for example "3" and "0" are kept and "-1" is dropped.
                    if (cat.getOrd() != null && Integer.valueOf(cat.getOrd())>=0) {
                        listCutCate.add(cat);
                    }
                }
            }

            // The two source checks are separate ifs but cannot both match, since from has one
            // value.
            if ("picture".equals(from) || "video".equals(from)) {

                layout.setVisibility(View.VISIBLE);
                gridview.setVisibility(View.GONE);

                setupCateList(context, headViewEntity, recyclerView, listCutCate);
            }

            if ("hahaAndNote".equals(from)){

                layout.setVisibility(View.GONE);
                gridview.setVisibility(View.VISIBLE);

                HeadCateAdapter cateAdapter = new HeadCateAdapter(context,listCutCate,from);
                gridview.setAdapter(cateAdapter);
            }
        }
    }

    /**
     * 加载横向分类列表
     */
    private void setupCateList(Context context, final HeadViewEntity headViewEntity, RecyclerView recyclerView, List<HomeDataInfo.Cate> list) {

        // A fresh layout manager and adapter replace the old ones on each call, so a rebuild shows
        // the new list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The builder runs on every call even when the guard below discards the result.
        DividerDecoration decoration = new DividerDecoration.Builder(context)
                .setColor(Color.parseColor("#ffffff"))
                .setSize(56)
                .build();
        // A header set up again on the same view keeps its one divider.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(decoration);
        }


        // The adapter gets the filtered list, not the raw one, plus the header's source tag.
        CateAdapter mCateAdapter = new CateAdapter(context, R.layout.item_headview_cate, list, headViewEntity.getFrom());
        recyclerView.setAdapter(mCateAdapter);
    }

    @Override
    public boolean isForViewType(IntentExtras item, int position) {
        // Every HeadViewEntity comes here, whatever its from value.
        return item instanceof HeadViewEntity;
    }
}
