/*
 * Renders one pager page, chosen by the serializable stored under "entity": either a picture,
 * loaded as a gif into GifImageView or as a still into PhotoView, or the recommend grid for the
 * next set. Arguments are read in initViews, and loading waits for lazyLoad, which onVisible calls
 * each time the page becomes visible. onInvisible releases gif resources and shows the progress
 * bar again. onDestroy clears the image load and takes the view tree apart.
 */
package com.xm_4399.baoxiaoyike.ui.picturedetail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseFragment;
import com.xm_4399.baoxiaoyike.base.IntentExtras;
import com.xm_4399.baoxiaoyike.entity.DataContent;
import com.xm_4399.baoxiaoyike.entity.PictureDetailEntity;
import com.xm_4399.baoxiaoyike.entity.PicutureAddPic;
import com.xm_4399.baoxiaoyike.utils.AppUtils;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;
import com.xm_4399.baoxiaoyike.utils.imageutil.listener.ImageLoadListener;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.xm_4399.baoxiaoyike.ui.interaction.PictureGridHelper;
import com.xm_4399.baoxiaoyike.widget.photoview.PhotoView;
import com.xm_4399.baoxiaoyike.widget.photoview.PhotoViewImpl;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class PictureDetailFragment extends BaseFragment {


    /**
     * Set only on picture pages; null means this is the recommend page.
     */
    private RelativeLayout rootLayout;
    /**
     * 保存一个对象
     */
    private PictureDetailEntity entity;

    /**
     * Set only on the recommend page.
     */
    private DataContent.Next nextEntity;

    private GifImageView gifImageView;
    private PhotoView photoView;
    private LinearLayout progressBar;
    private LinearLayout recommendContainer;
    private RecyclerView gridRecyclerView;
    private String imageUrl;
    /**
     * Read only on picture pages, where it decides whether long-image mode is used.
     */
    private int screenHeight;

    public static Fragment newInstance(IntentExtras extras) {
        Fragment fragment = new PictureDetailFragment();
        Bundle bundle = new Bundle();
        // extras must be a PictureDetailEntity or a DataContent.Next, since any other type fails
        // the cast. Both are stored under the same key, and readArguments tells them apart by
        // type.
        if(extras instanceof PictureDetailEntity){
            bundle.putSerializable("entity", (PictureDetailEntity)extras);
        } else {
            bundle.putSerializable("entity", (DataContent.Next)extras);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picture_detail;

    }

    @Override
    protected boolean isNavVisible() {
        return false;
    }

    @Override
    protected void initViews() {
        readArguments();
        findViews();
    }

    private void readArguments() {
        /*
        * 获取数据对象
        * */
        IntentExtras extras = (IntentExtras )getArguments().getSerializable("entity");
        if(extras instanceof PictureDetailEntity){
            this.entity = (PictureDetailEntity)extras;
            this.imageUrl = this.entity.getUrl();
            screenHeight = AppUtils.getScreenHeight(getContext());
        } else {
            nextEntity = (DataContent.Next)extras;
        }

    }

    private void findViews() {
        /*
        * 视图初始化
        * */
        rootLayout = (RelativeLayout)findView(R.id.root);
        gifImageView = (GifImageView) findView(R.id.gifImageView);
        photoView = (PhotoView) findView(R.id.fragment_picture_detail_photoview);
        progressBar = (LinearLayout) findView(R.id.fragment_picture_detail_progressbar);
        recommendContainer = (LinearLayout) findView(R.id.item_picture_detail_recomm_container);
        gridRecyclerView = (RecyclerView) findView(R.id.item_picture_detail_grid_iv);
        progressBar.setVisibility(View.VISIBLE);


    }

    @Override
    protected void lazyLoad() {


        // Each call reloads from scratch, so showing a page again fetches its image again.
        if(entity != null){
            progressBar.setVisibility(View.VISIBLE);
            recommendContainer.setVisibility(View.GONE);
            loadImage();
        } else {
            progressBar.setVisibility(View.GONE);
            recommendContainer.setVisibility(View.VISIBLE);
            bindRecommend(nextEntity);
        }
    }

    @Override
    protected void onVisible() {
        lazyLoad();
    }

    @Override
    protected void onInvisible() {
        // release the shown image and stop a playing gif
        if(photoView != null ){
            // The progress bar is shown again so that the reload in onVisible starts from the
            // loading state.
            progressBar.setVisibility(View.VISIBLE);
            Drawable drawable = photoView.getDrawable();
            // A Glide gif has its decoder frames cleared and its drawable recycled before the
            // view's request is cleared.
            if(drawable != null && drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable){
                com.bumptech.glide.load.resource.gif.GifDrawable glideDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable)drawable;
                if(glideDrawable != null){
                    glideDrawable.getDecoder().clear();
                    glideDrawable.recycle();
                    Glide.clear(photoView);
                }
            }
            if(gifImageView != null){
                // The cast requires the view's drawable to be a droidsonroids GifDrawable or null.
                // A playing gif is only stopped here, not recycled.
                pl.droidsonroids.gif.GifDrawable gifDrawable = (pl.droidsonroids.gif.GifDrawable)(gifImageView.getDrawable());
                if(gifDrawable != null){
                    if(gifDrawable.isPlaying()){
                        gifDrawable.stop();
                    }
                }
            }
        }
    }

    private void loadImage(){
        if(imageUrl !=null){
         // 判断是否是gif图片
            if(imageUrl.endsWith(".gif")){
                int width = 0;
                int height = 0;
                // The gif is requested at 30% of its reported size, so a width of 500 gives 150; a
                // dimension that is not positive stays 0.
                if(Integer.valueOf(this.entity.getWidth()) > 0){
                    width = (int) ((Integer.valueOf(entity.getWidth()))*0.3);
                }
                if(Integer.valueOf(this.entity.getHeight()) > 0){
                    height = (int) ((Integer.valueOf(entity.getHeight()))*0.3);
                }
                // When the gif is ready, the progress bar and the PhotoView are hidden and the gif
                // view is shown.
                ImageUtils.loadGif(getContext(),imageUrl,R.drawable.default_icon,width,height,gifImageView,new ImageLoadListener(){
                    @Override
                    public void onLoadComplete() {
                        progressBar.setVisibility(View.GONE);
                        photoView.setVisibility(View.GONE);
                        gifImageView.setVisibility(View.VISIBLE);
                    }
                });
            } else {

                final int h = Integer.valueOf(this.entity.getHeight());
                int w = Integer.valueOf(this.entity.getWidth());

                PhotoViewImpl photoViewImp = (PhotoViewImpl)photoView.getIPhotoViewImplementation();
                // Images at least a screen tall use centered long-image mode with their real size,
                // for example a height of 3000 on a 1920-pixel screen; shorter ones fit the view.
                // The mode is set before loading, so the new image is laid out with it.
                if(h >= screenHeight){
                    if(photoViewImp != null){
                        photoViewImp.setScaleType( ImageView.ScaleType.CENTER);
                        photoViewImp.enableLongImage(true, w, h);
                        photoViewImp.update();
                    }
                } else {
                    if(photoViewImp != null){
                        photoViewImp.setScaleType( ImageView.ScaleType.FIT_CENTER);
                        photoViewImp.setLongImageEnabled(false);
                        photoViewImp.update();
                    }

                }
                // When the still image is ready, the progress bar and the gif view are hidden and
                // the PhotoView is shown.
                ImageUtils.loadImageWithCallback(getContext(),imageUrl,photoView,
                        new ImageLoadListener(){
                            @Override
                            public void onLoadComplete() {
                                progressBar.setVisibility(View.GONE);
                                gifImageView.setVisibility(View.GONE);
                                photoView.setVisibility(View.VISIBLE);
                            }
                        });
            }
        }
    }

    @Override
    public void onDestroy() {
        // The pending load on photoView is cleared before its parent tree is taken apart.
        Glide.clear(photoView);
        recycleViewTree(rootLayout);
        super.onDestroy();
    }

    private void recycleViewTree(View view) {
        // Detaches each background's callback from its view, then recurses into the children
        // before removing them.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        if(view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for(int i = 0; i < ((ViewGroup)view).getChildCount(); ++i) {
                recycleViewTree(((ViewGroup)view).getChildAt(i));
            }
            ((ViewGroup)view).removeAllViews();
        }
    }

    private void bindRecommend(DataContent.Next next) {
        String url = next.getUrl();
        PicutureAddPic pics = next.getPics();
        // The set id is the text after the first "=" in the part that follows the first "&":
        // "p?k=1&id=42" gives "id=42" and then "42". Without an "&", indexOf returns -1, so the
        // search starts at the whole url.
        String picId = url.substring(url.indexOf("&") + 1, url.length());
        final String pictureId = picId.substring(picId.indexOf("=") + 1, picId.length());

        List<PictureDetailEntity> list = pics.getData();
        // count is taken before the list is cut to six, so a set of nine pictures passes count 9
        // together with six pictures.
        int count = list.size();
        if (count > 6) {
            list = list.subList(0, 6);
        }

        PictureGridHelper.setupGrid(getActivity(),gridRecyclerView,R.layout.item_picture_grid,count,list,pictureId);

        recommendContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("tj_tjtj");
                // Opens the next set at its first picture. The single-top activity takes it in
                // onNewIntent, so it must not finish here.
                Navigator.openPictureDetail(getActivity(),pictureId,0);
            }
        });
    }

}
