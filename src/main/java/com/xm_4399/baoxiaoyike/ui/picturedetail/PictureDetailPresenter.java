/*
 * Loads one article by id over Retrofit, turns the reply into a PictureEntity that carries the
 * local collect and like records, and hands it to the view through onPictureLoaded. The view later
 * passes that entity, or one of its pictures, back into share, save, praise, collect and
 * cancelCollect. Local state lives in the collect and agree repositories from DaoProvider, and
 * results go back to the view held by ref. Asynchronous callbacks check isAlive before they touch
 * the view, and bindDetailData is only reached from such a checked callback.
 */
package com.xm_4399.baoxiaoyike.ui.picturedetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.xm_4399.baoxiaoyike.api.ApiClient;
import com.xm_4399.baoxiaoyike.data.AgreeRepository;
import com.xm_4399.baoxiaoyike.data.ApiConfig;
import com.xm_4399.baoxiaoyike.data.CollectRepository;
import com.xm_4399.baoxiaoyike.data.DaoProvider;
import com.xm_4399.baoxiaoyike.entity.CommonEntity;
import com.xm_4399.baoxiaoyike.entity.ContentAddon;
import com.xm_4399.baoxiaoyike.entity.DataContent;
import com.xm_4399.baoxiaoyike.entity.EventBusEntity;
import com.xm_4399.baoxiaoyike.entity.HomeContentInfo;
import com.xm_4399.baoxiaoyike.entity.PictureDetailEntity;
import com.xm_4399.baoxiaoyike.entity.PictureEntity;
import com.xm_4399.baoxiaoyike.greendao.Agree;
import com.xm_4399.baoxiaoyike.greendao.Collect;
import com.xm_4399.baoxiaoyike.ui.interaction.LikeHelper;
import com.xm_4399.baoxiaoyike.ui.dialog.ShareDialog;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;
import com.xm_4399.baoxiaoyike.utils.imageutil.BitmapMemoryCache;
import com.xm_4399.baoxiaoyike.utils.imageutil.download.ImageDownloader;
import com.xm_4399.baoxiaoyike.utils.imageutil.listener.ImageDownloadListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the picture detail screen. It loads one article, turns it into a PictureEntity for
 * the view, and handles save, share, like and collect. Most calls use ref.get() without a
 * check, so they assume the view is still attached.
 */
public class PictureDetailPresenter extends PictureDetailContract.PictureDetailBasePresenter {

    /**
     * Runs only from the loadPicture response callback, after it has checked isAlive and a
     * non-null body. It copies the article fields into a CommonEntity and the addon fields into a
     * PictureEntity. It then adds local state: the collect flag from the collect repository and,
     * for each picture, the praise flag and count from the agree repository.
     */
    private void bindDetailData(Response<HomeContentInfo> response) {
        DataContent data = response.body().getData().getData();
        CommonEntity commonData = new CommonEntity();
        commonData.setAuthor(data.getAuthor());
        commonData.setCreate_time(data.getCreate_time());
        commonData.setComment_num(data.getComment_num());
        commonData.setIntro(data.getIntro());
        commonData.setId(data.getId());
        commonData.setMid(data.getMid());
        commonData.setNext_aid(data.getNext_aid());
        commonData.setPrev_aid(data.getPrev_aid());
        commonData.setPublish_time(data.getPublish_time());
        commonData.setTitle(data.getTitle());
        commonData.setUid(data.getUid());
        ContentAddon addon = data.getAddon();
        PictureEntity pictureEntity = new PictureEntity();
        pictureEntity.setAgree(addon.getAgree());
        pictureEntity.setAid(addon.getAid());
        pictureEntity.setCachetime(addon.getCachetime());
        pictureEntity.setCid(addon.getCid());
        pictureEntity.setCover(addon.getCover());
        pictureEntity.setComment_count(addon.getComment_count());
        pictureEntity.setPic_count(addon.getPic_count());
        pictureEntity.setCommonEntity(commonData);
        pictureEntity.setShareUrl(data.getShare());
        CollectRepository collectDao = DaoProvider.getCollectRepository();
        AgreeRepository agreeDao = DaoProvider.getAgreeRepository();
        // Collect records are keyed by article id. With no record, this does not set the collect
        // flag, so the flag keeps whatever default PictureEntity has.
        Collect collect = collectDao.findById(data.getId());
        if (collect != null) {
            pictureEntity.setCollect(true);
        }
        List<PictureDetailEntity> pics = addon.getPics().getData();
        for (PictureDetailEntity entity : pics) {
            // Agree records are keyed by each picture's own id, not the article id, so likes are
            // tracked per picture.
            Agree item = agreeDao.findById(entity.getId());
            if (item != null) {
                entity.setPraise(true);
                // The stored count and the server count both go through maxNumeric. Its result is
                // written to the picture and to the record, so the two hold the same value after
                // binding.
                String maxNumeric = StringFormatter.maxNumeric(item.getAgree_count(), entity.getAgree());
                entity.setAgree(maxNumeric);
                item.setAgree_count(maxNumeric);
                agreeDao.update(item);
            }
        }
        pictureEntity.setNext(data.getNext());
        pictureEntity.setPicutureAddPic(addon.getPics());
        ref.get().onPictureLoaded(pictureEntity);
    }

    @Override
    void share(Activity context,PictureEntity entity) {
        ShareDialog dialog = new ShareDialog();
        dialog.show(context,  entity.getShareUrl(),
                entity.getCommonEntity().getTitle(), entity.getCover());
    }

    /**
     * Saves one picture under ApiConfig.photoDir, named after the last path segment of its URL. An
     * existing file counts as success and is not rewritten. Otherwise a bitmap already in the
     * memory cache is written synchronously, and only on a cache miss is the image downloaded
     * asynchronously.
     */
    @Override
    void save(Context context, final PictureDetailEntity item) throws ExecutionException, InterruptedException {
        File photoDir = new File(ApiConfig.photoDir);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        String imageUrl = item.getUrl();
        // For a URL ending in "a/b/c.jpg" the name is "c.jpg". With no slash, lastIndexOf gives -1
        // and substring starts at 0, so the whole URL becomes the name.
        int slashIndex = imageUrl.lastIndexOf("/");
        int length = imageUrl.length();
        String imgName = imageUrl.substring(slashIndex + 1, length);
        String filePath = ApiConfig.photoDir + "/" + imgName;
        File file = new File(filePath);

        if (!file.exists()) {
            // The memory cache is keyed by the image URL, so a hit reuses the already decoded
            // picture without a network trip.
            Bitmap bitmap = BitmapMemoryCache.getInstance().getBitmap(imageUrl);

            if (bitmap != null) {
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                    // The bitmap is written as JPEG at quality 100, whatever extension the file
                    // name carries.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                    ref.get().onSaveResult(true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ref.get().onSaveResult(false);
                } catch (IOException e) {
                    e.printStackTrace();
                    ref.get().onSaveResult(false);
                }
            } else {
                // The downloader writes to the same filePath, so a later save of this picture
                // takes the existing-file branch.
                ImageDownloader downloader = new ImageDownloader();
                downloader.download(context, item.getUrl(), filePath, new ImageDownloadListener() {
                    @Override
                    public void onSuccess() {
                        if (isAlive()) {
                            ref.get().onSaveResult(true);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (isAlive()) {
                            ref.get().onSaveResult(false);
                        }
                    }
                });
            }

        } else {
            // This branch and the download callbacks check for a detached view.
            if (ref.get() != null) {
                ref.get().onSaveResult(true);
            }

        }
    }

    @Override
    void praise(final PictureDetailEntity entity, ImageView likeIcon) {
        LikeHelper.likeItemWithCallback(entity.getId(), entity.getAgree(), likeIcon, new LikeHelper.LikeListener() {
            @Override
            public void onLiked(String agreeCount, boolean agree) {
                entity.setPraise(agree);
                entity.setAgree(agreeCount);
                if (isAlive()) {
                    ref.get().refreshPraise();
                }
            }
        });
    }

    @Override
    void collect(PictureEntity entity) {

        CollectRepository collectDao = DaoProvider.getCollectRepository();
        collectDao.addPictureCollect(entity);
        entity.setCollect(true);
        ref.get().refreshCollect();
    }

    @Override
    void loadPicture(String id) {
        // Loading shows until the request ends. It is hidden on success and on failure,
        // but only while the view is attached.
        ref.get().showLoading();
        // Retrofit runs the request in the background and, on Android, delivers both callbacks on
        // the main thread, so they can touch the view directly.
        ApiClient.getInstance().getContent(id)
                .enqueue(new Callback<HomeContentInfo>() {
                    @Override
                    public void onResponse(Call<HomeContentInfo> call, Response<HomeContentInfo> response) {
                        if (isAlive()) {
                            // An error status has no body and binds nothing.
                            if (response.body() != null) {
                                bindDetailData(response);
                            }
                            ref.get().hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(Call<HomeContentInfo> call, Throwable t) {
                        if (isAlive()) {
                            ref.get().hideLoading();
                        }
                    }
                });
    }

    @Override
    void cancelCollect(PictureEntity entity) {
        CollectRepository collectDao = DaoProvider.getCollectRepository();
        String articleId = entity.getCommonEntity().getId();
        collectDao.removeCollect(articleId);
        EventBus.getDefault().post(new EventBusEntity(entity, false));
        entity.setCollect(false);
        ref.get().refreshCollect();
    }
}
