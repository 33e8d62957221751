/*
 * Shows one image per entity through the avatar loader. Tapping an image logs an analytics event
 * and opens a dialog for that entity.
 */
package com.xm_4399.baoxiaoyike.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dralefen.CommonAdapter;
import com.dralefen.delegate.CommonViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.entity.HomeWorkGoodEntity;
import com.xm_4399.baoxiaoyike.ui.dialog.AppDialogs;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;

import java.util.List;

public class WorkGoodAdapter extends CommonAdapter<HomeWorkGoodEntity> {
    public WorkGoodAdapter(Context context, int layoutId, List<HomeWorkGoodEntity> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(final CommonViewHolder holder, final HomeWorkGoodEntity entity, int position) {
        ImageView iv = holder.findView(R.id.item_home_work_good_iv);
        ImageUtils.loadUserAvatar(holder.getContext(), entity.getPic(), iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = holder.getContext();
                MobclickAgent.onEvent(context, "sp_dy");
                // The holder's context must be an Activity, because it is cast before the dialog
                // is shown; any other context throws ClassCastException.
                new AppDialogs().showHomeWorkGood((Activity) context,entity);
            }
        });
    }
}
