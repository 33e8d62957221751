/*
 * Turns paged server responses for one home channel into list items and hands them to the view.
 * refresh(), loadMore() and reload() set page and refreshing and call loadChannel(), which picks a
 * Retrofit request from channel and hideHeader. Each response is parsed on a new thread by
 * handleResponse(); failures and null bodies go through sendLoadState() instead. Results reach the
 * view only as messages to WeakHandler, which acts on them while isAlive() holds and carries the
 * refreshing flag with each result. clear() releases the handler, after which late results are
 * dropped without reaching the view.
 */
package com.xm_4399.baoxiaoyike.ui.home;

import android.os.Handler;
import android.os.Message;

import com.xm_4399.baoxiaoyike.api.ApiClient;
import com.xm_4399.baoxiaoyike.base.IntentExtras;
import com.xm_4399.baoxiaoyike.data.DaoProvider;
import com.xm_4399.baoxiaoyike.entity.CommonEntity;
import com.xm_4399.baoxiaoyike.entity.ContentAddon;
import com.xm_4399.baoxiaoyike.entity.DataContent;
import com.xm_4399.baoxiaoyike.entity.EventBusEntity;
import com.xm_4399.baoxiaoyike.entity.HahaAndNoteEntity;
import com.xm_4399.baoxiaoyike.entity.HahaAndNoteStyleOneEntity;
import com.xm_4399.baoxiaoyike.entity.HahaAndNoteStyleZeroEntity;
import com.xm_4399.baoxiaoyike.entity.HeadViewEntity;
import com.xm_4399.baoxiaoyike.entity.HomeDataInfo;
import com.xm_4399.baoxiaoyike.entity.JokeEntity;
import com.xm_4399.baoxiaoyike.entity.PictureEntity;
import com.xm_4399.baoxiaoyike.entity.SlideContentEntity;
import com.xm_4399.baoxiaoyike.entity.VideoEntity;
import com.xm_4399.baoxiaoyike.greendao.Agree;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view is reached through ref and the lifecycle check through isAlive(); both come from the
 * superclass, since neither is declared here.
 */
public class HomeListPresenter extends HomeContract.HomePresenter {

    /**
     * Decides which endpoint loadChannel() calls and how entries with mid "4" or "7" are built;
     * "recommend" also turns the end-of-list message into hideLoadMore() instead of
     * onLoadMoreEmpty().
     */
    private String channel;
    /**
     * Sent only by the three category requests; the one-argument constructor leaves it null, but
     * it also leaves hideHeader false, so those requests are never chosen then.
     */
    private String categoryId;
    /**
     * Message codes for WeakHandler: a failure, a page of items, and the last page reached.
     */
    private static final int LOAD_STATE = 1;
    private static final int LOAD_CONTENT = 2;
    private static final int LOAD_EMPTY = 4;
    /**
     * 1-based page number sent with each request; refresh() resets it to 1, loadMore() raises it
     * before the request, and sendLoadState() steps it back after a failed next page.
     */
    private int page = 1;
    /**
     * True from refresh() until that request's items or failure are handled; while true a failure
     * leaves page alone, and the flag is handed to the view with the result.
     */
    private boolean refreshing;
    /**
     * When true, the picture, video and hahaAndNote channels use the category endpoints with
     * categoryId, and page 1 gets no header item.
     */
    private boolean hideHeader;

    /**
     * Posts results from the parsing thread back to the looper thread; clear() sets it to null,
     * after which nothing more is posted.
     */
    private WeakHandler handler;
    /**
     * Plain channel list: header allowed and non-category endpoints used; categoryId stays null.
     */
    public HomeListPresenter(String channel) {
        refreshing = false;
        hideHeader = false;
        handler = new WeakHandler(this);
        this.channel = channel;
    }

    /**
     * hideHeader true selects the category endpoints for picture, video and hahaAndNote and also
     * suppresses the header item.
     */
    public HomeListPresenter(String channel, String categoryId, boolean hideHeader) {
        refreshing = false;
        handler = new WeakHandler(this);
        this.channel = channel;
        this.categoryId = categoryId;
        this.hideHeader = hideHeader;
    }

    /**
     * Holds the presenter only weakly, so queued messages do not keep a discarded presenter
     * reachable. Created with no Looper, it handles messages on the looper of the thread that
     * constructed the presenter.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<HomeListPresenter> presenterRef;

        public WeakHandler(HomeListPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case acts only while isAlive() is true, so a result that arrives after the view
            // is gone is ignored.
            switch (msg.what) {
                // msg.obj is the refreshing flag as it was when the failure was posted, so the
                // view can tell a failed refresh from a failed next page.
                case LOAD_STATE:
                    if (presenterRef.get().isAlive()) {
                        presenterRef.get().ref.get().onLoadFailed((boolean) msg.obj);
                        // The failed refresh is over, so the next page is appended again.
                        presenterRef.get().refreshing = false;
                    }
                    break;
                case LOAD_EMPTY:
                    if (presenterRef.get().isAlive()) {
                        // For recommend the load-more footer is simply hidden; every other channel
                        // shows its end-of-list state.
                        if ("recommend".equals(presenterRef.get().channel)) {
                            presenterRef.get().ref.get().hideLoadMore();
                        } else {
                            presenterRef.get().ref.get().onLoadMoreEmpty();
                        }
                    }
                    break;
                case LOAD_CONTENT:
                    if (presenterRef.get().isAlive()) {
                        presenterRef.get().ref.get().hideLoading();
                        // The cast matches the list that handleResponse() puts in msg.obj.
                        presenterRef.get().notifyList((List<IntentExtras>) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理网络数据
     */
    private void handleResponse(Response<HomeDataInfo> response) {
        // Items for this page in server order, with an optional header first on page 1.
        List<IntentExtras> itemList = new ArrayList<>();
        List<SlideContentEntity> slideList = null;
        HomeDataInfo body = response.body();
        // Retrofit gives a null body for an unsuccessful HTTP status, so such responses are
        // reported like a network failure and page is stepped back.
        if (body == null) {
            sendLoadState();
            return;
        }
        // Once a body is present, data, its archive and the archive's content list are expected to
        // be non-null; slide and cate may be missing.
        HomeDataInfo.RecommendData data = body.getData();
        HomeDataInfo.Archive archive = data.getArchive();
        List<DataContent> dataContents = archive.getContent();
        HomeDataInfo.Slide slide = data.getSlide();
        List<HomeDataInfo.Cate> cates = data.getCate();
        if (slide != null) {
            slideList = data.getSlide().getContent();
        }
        // 处理首页
        if (page == 1) {
            // The header is built on every first page, but it is only added below when it has
            // something to show.
            HeadViewEntity headViewEntity = new HeadViewEntity();
            headViewEntity.setFrom(channel);
            if (slideList != null && slideList.size() > 0) {
                headViewEntity.setSlides(slideList);
            }
            if (cates != null && cates.size() > 0) {
                headViewEntity.setCates(cates);
            }
            // Example: page 1 with no slides, three cates and hideHeader false adds a header
            // holding only the cates; with both lists empty, or hideHeader true, no header is
            // added.
            if (!hideHeader && ((cates != null && cates.size() > 0) || (slideList != null && slideList.size() > 0))) {
                itemList.add(headViewEntity);
            }
        }

        for (DataContent content : dataContents) {
            String mid = content.getMid();
            // mid picks the item type: "3" and "5" become videos, "1" pictures, "2" jokes, "4" and
            // "7" depend on the channel, and any other value adds no item.
            switch (mid) {
                case "3":
                    itemList.add(buildVideoEntity(content));
                    break;
                case "5":
                    itemList.add(buildVideoEntity(content));
                    break;
                case "1":
                    itemList.add(buildPictureEntity(content));
                    break;
                // In channels other than hahaAndNote and recommend these entries add nothing.
                case "4":
                    addNoteOrRecommend(itemList, content);
                    break;
                case "7":
                    addNoteOrRecommend(itemList, content);
                    break;
                case "2":
                    itemList.add(buildJokeEntity(content));
                    break;
                default:
                    break;
            }
        }

        // Once clear() has set the handler to null, a response that arrives late is dropped here.
        // LOAD_CONTENT is queued before LOAD_EMPTY on the same handler, so the last page's items
        // are shown before the end-of-list state. The handler is read once, as clear() may null it
        // meanwhile on the main thread.
        WeakHandler handler = this.handler;
        if (isAlive() && handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = LOAD_CONTENT;
            msg.obj = itemList;
            handler.sendMessage(msg);

            // 最后一页
            if (!archive.isNext()) {
                Message emptyMsg = handler.obtainMessage();
                emptyMsg.what = LOAD_EMPTY;
                handler.sendMessage(emptyMsg);
            }
        }
    }

    /**
     * 加载item列表
     */
    private void loadChannel(String channel) {
        // Channels not listed here send no request, so neither handleResponse() nor
        // sendLoadState() runs and refreshing is left set by refresh().
        switch (channel) {
            case "recommend":
                fetchRecommend();
                break;
            case "joke":
                fetchJokes();
                break;
            // hideHeader selects the category endpoint, which sends categoryId with the page as a
            // string.
            case "picture":
                if (hideHeader) {
                    fetchCategoryPictures();
                } else {
                    fetchPictures();
                }
                break;
            case "video":
                if (hideHeader) {
                    fetchCategoryVideos();
                } else {
                    fetchVideos();
                }
                break;
            case "hahaAndNote":
                if (hideHeader) {
                    fetchCategoryHahaAndNote();
                } else {
                    fetchHahaAndNote();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 通知列表改变
     */
    private void notifyList(List<IntentExtras> itemList) {
        // If the view is already released the items are dropped and refreshing keeps its value.
        if (ref.get() != null) {
            // refreshing is passed along so the view knows these items came from a refresh rather
            // than a next page.
            ref.get().showItems(itemList, refreshing);
            if (refreshing) {
                ref.get().stopRefreshing();
            }
            // Cleared here so later loadMore() results are handled as plain next pages.
            refreshing = false;
        }
    }

    /**
     * 处理笔记和推荐页请求数据
     */
    private void addNoteOrRecommend(List<IntentExtras> itemList, DataContent content) {
        // An entry can match at most one of these channel checks.
        if ("hahaAndNote".equals(channel)) {
            itemList.add(buildHahaAndNoteEntity(content, "note"));
        }
        if ("recommend".equals(channel)) {
            String style = content.getStyle();
            // Recommend entries with a style other than "0" or "1" are skipped, so a page may hold
            // fewer items than entries.
            if ("0".equals(style)) {
                itemList.add(buildStyleZeroEntity(content));
            }
            if ("1".equals(style)) {
                itemList.add(buildStyleOneEntity(content));
            }
        }
    }

    /**
     * 更新点赞相关信息
     */
    private void updateAgreeState(List<IntentExtras> itemList, String id, String agree, boolean praise) {
        // Walks the list in order and updates only the first item of these four types whose id
        // matches; items of any other type are passed over.
        for (int i = 0; i < itemList.size(); i ++) {
            IntentExtras intentExtra = itemList.get(i);
            if (intentExtra instanceof HahaAndNoteEntity) {
                HahaAndNoteEntity noteEntity = ((HahaAndNoteEntity) intentExtra);
                // Compares against the id copied from DataContent in buildCommonEntity().
                if (noteEntity.getCommonEntity().getId().equals(id)) {
                    noteEntity.setAgree(agree);
                    noteEntity.setPraise(praise);
                    // The position i is handed to the view together with the changed entity.
                    ref.get().updateItem(i, noteEntity);
                    break;
                }
            } else if (intentExtra instanceof JokeEntity) {
                JokeEntity jokeEntity = ((JokeEntity) intentExtra);
                if (jokeEntity.getCommonEntity().getId().equals(id)) {
                    jokeEntity.setAgree(agree);
                    jokeEntity.setPraise(praise);
                    ref.get().updateItem(i, jokeEntity);
                    break;
                }
            } else if (intentExtra instanceof PictureEntity) {
                PictureEntity pictureEntity = ((PictureEntity) intentExtra);
                if (pictureEntity.getCommonEntity().getId().equals(id)) {
                    pictureEntity.setAgree(agree);
                    pictureEntity.setPraise(praise);
                    ref.get().updateItem(i, pictureEntity);
                    break;
                }
            } else if (intentExtra instanceof VideoEntity) {
                VideoEntity videoEntity = ((VideoEntity) intentExtra);
                if (videoEntity.getCommonEntity().getId().equals(id)) {
                    videoEntity.setAgree(agree);
                    videoEntity.setPraise(praise);
                    ref.get().updateItem(i, videoEntity);
                    break;
                }
            }
        }
    }

    /**
     * 构造段子Entity
     */
    private JokeEntity buildJokeEntity(DataContent content) {
        // Copies the addon fields sent by the server, then overlays any locally stored agree
        // record.
        CommonEntity commonEntity = buildCommonEntity(content);
        ContentAddon addon = content.getAddon();
        JokeEntity jokeEntity = new JokeEntity();
        jokeEntity.setAgree(addon.getAgree());
        jokeEntity.setAid(addon.getAid());
        jokeEntity.setApp_thumb_url(addon.getApp_thumb_url());
        jokeEntity.setWeb_thumb_url(addon.getWeb_thumb_url());
        jokeEntity.setCachetime(addon.getCachetime());
        jokeEntity.setContent(addon.getContent());
        jokeEntity.setCommonEntity(commonEntity);
        jokeEntity.setTags(addon.getTags());
        // If a stored Agree exists for this id, the item is marked praised and its count becomes
        // StringFormatter.maxNumeric of the server count and the stored agree_count; without one,
        // praise keeps the entity's default.
        Agree agree = DaoProvider.getAgreeRepository().findById(content.getId());
        if (agree != null) {
            jokeEntity.setAgree(StringFormatter.maxNumeric(jokeEntity.getAgree(), agree.getAgree_count()));
            jokeEntity.setPraise(true);
        }
        return jokeEntity;
    }

    /**
     * 构造视频Entity
     */
    private VideoEntity buildVideoEntity(DataContent content) {
        // Used for both mid "3" and "5"; carries the video category, duration, watch count and
        // cover.
        CommonEntity commonEntity = buildCommonEntity(content);
        ContentAddon addon = content.getAddon();
        VideoEntity videoEntity = new VideoEntity();
        videoEntity.setAgree(addon.getAgree());
        videoEntity.setAid(addon.getAid());
        videoEntity.setCachetime(addon.getCachetime());
        videoEntity.setCommonEntity(commonEntity);
        videoEntity.setVcate(addon.getVcate());
        videoEntity.setVcatename(addon.getVcatename());
        videoEntity.setVtime(addon.getVtime());
        videoEntity.setVwatch(addon.getVwatch());
        videoEntity.setVcover(addon.getVcover());
        // Same local agree merge as in buildJokeEntity().
        Agree agree = DaoProvider.getAgreeRepository().findById(content.getId());
        if (agree != null) {
            videoEntity.setAgree(StringFormatter.maxNumeric(videoEntity.getAgree(), agree.getAgree_count()));
            videoEntity.setPraise(true);
        }
        return videoEntity;
    }

    /**
     * 构造HahaAndNote
     */
    private HahaAndNoteEntity buildHahaAndNoteEntity(DataContent content, String flag) {
        // flag "note" adds the app cover and cate; addNoteOrRecommend() is the only caller and
        // always passes "note".
        CommonEntity commonEntity = buildCommonEntity(content);
        ContentAddon addon = content.getAddon();
        HahaAndNoteEntity entity = new HahaAndNoteEntity();
        entity.setAgree(addon.getAgree());
        entity.setAid(addon.getAid());
        entity.setCachetime(addon.getCachetime());
        entity.setChapter(addon.getChapter());
        entity.setCommonEntity(commonEntity);
        entity.setCover(addon.getCover());
        entity.setWap_cover(addon.getWap_cover());
        entity.setIntro(content.getIntro());
        if ("note".equals(flag)) {
            entity.setApp_cover(addon.getApp_cover());
            entity.setCate(addon.getCate());
        }
        // Same local agree merge as in buildJokeEntity().
        Agree agree = DaoProvider.getAgreeRepository().findById(content.getId());
        if (agree != null) {
            entity.setAgree(StringFormatter.maxNumeric(entity.getAgree(), agree.getAgree_count()));
            entity.setPraise(true);
        }
        return entity;
    }

    /**
     * 构造图片Entity
     */
    private PictureEntity buildPictureEntity(DataContent content) {
        // Copies the picture count and the pics list besides the common fields.
        CommonEntity commonEntity = buildCommonEntity(content);
        ContentAddon addon = content.getAddon();
        PictureEntity pictureEntity = new PictureEntity();
        pictureEntity.setAgree(addon.getAgree());
        pictureEntity.setAid(addon.getAid());
        pictureEntity.setCachetime(addon.getCachetime());
        pictureEntity.setCid(addon.getCid());
        pictureEntity.setCover(addon.getCover());
        pictureEntity.setCommonEntity(commonEntity);
        pictureEntity.setComment_count(addon.getComment_count());
        pictureEntity.setPic_count(addon.getPic_count());
        pictureEntity.setPicutureAddPic(addon.getPics());
        // Same local agree merge as in buildJokeEntity().
        Agree agree = DaoProvider.getAgreeRepository().findById(content.getId());
        if (agree != null) {
            pictureEntity.setAgree(StringFormatter.maxNumeric(pictureEntity.getAgree(), agree.getAgree_count()));
            pictureEntity.setPraise(true);
        }
        return pictureEntity;
    }

    /**
     * 构造HahaAndNote[StyleZero]
     */
    private HahaAndNoteStyleZeroEntity buildStyleZeroEntity(DataContent content) {
        // Built for recommend entries with style "0"; unlike the builders above, no Agree lookup
        // is made, so count and praise come only from the server.
        CommonEntity commonEntity = buildCommonEntity(content);
        ContentAddon addon = content.getAddon();
        HahaAndNoteStyleZeroEntity entity = new HahaAndNoteStyleZeroEntity();
        entity.setAgree(addon.getAgree());
        entity.setAid(addon.getAid());
        entity.setCachetime(addon.getCachetime());
        entity.setCate(addon.getCate());
        entity.setCover(addon.getCover());
        entity.setCommonEntity(commonEntity);
        entity.setIntro(content.getIntro());
        return entity;
    }

    /**
     * 构造HahaAndNote[StyleOne]
     */
    private HahaAndNoteStyleOneEntity buildStyleOneEntity(DataContent content) {
        // Built for recommend entries with style "1"; adds the app and wap covers and also makes
        // no Agree lookup.
        CommonEntity commonEntity = buildCommonEntity(content);
        ContentAddon addon = content.getAddon();
        HahaAndNoteStyleOneEntity entity = new HahaAndNoteStyleOneEntity();
        entity.setAgree(addon.getAgree());
        entity.setAid(addon.getAid());
        entity.setCachetime(addon.getCachetime());
        entity.setCate(addon.getCate());
        entity.setCommonEntity(commonEntity);
        entity.setIntro(content.getIntro());
        entity.setApp_cover(addon.getApp_cover());
        entity.setWap_cover(addon.getWap_cover());
        return entity;
    }

    /**
     * 构造公共Entity
     */
    private CommonEntity buildCommonEntity(DataContent content) {
        // Fields shared by every item type; its id is what updateAgreeState() matches against.
        CommonEntity commonEntity = new CommonEntity();
        commonEntity.setAuthor(content.getAuthor());
        commonEntity.setCreate_time(content.getCreate_time());
        commonEntity.setComment_num(content.getComment_num());
        commonEntity.setFlag(content.getFlag());
        commonEntity.setIntro(content.getIntro());
        commonEntity.setId(content.getId());
        commonEntity.setMid(content.getMid());
        commonEntity.setPublish_time(content.getPublish_time());
        commonEntity.setTitle(content.getTitle());
        commonEntity.setUid(content.getUid());
        commonEntity.setStyle(content.getStyle());
        return commonEntity;
    }

    /**
     * 获取专题指定ID的图片数据
     */
    private void fetchCategoryPictures() {
        // Category request through ApiClient.getInstance(), passing categoryId and the page as a
        // string.
        Call<HomeDataInfo> call = ApiClient.getInstance().getImageList(categoryId, String.valueOf(page));
        call.enqueue(new Callback<HomeDataInfo>() {

            @Override
            public void onResponse(Call<HomeDataInfo> call, final Response<HomeDataInfo> response) {
                // Parsing and the per-item Agree lookups run on a fresh thread rather than in the
                // callback; handleResponse() posts the result back through the handler.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        handleResponse(response);
                    }
                }).start();
            }

            // Network or conversion failure: page is stepped back if needed and the view is told
            // through LOAD_STATE.
            @Override
            public void onFailure(Call<HomeDataInfo> call, Throwable t) {
                sendLoadState();
            }
        });
    }

    /**
     * 获取专题指定ID的视频数据
     */
    private void fetchCategoryVideos() {
        // Same flow as fetchCategoryPictures(), against the video list.
        Call<HomeDataInfo> call = ApiClient.getInstance().getVideoList(categoryId, String.valueOf(page));
        call.enqueue(new Callback<HomeDataInfo>() {

            @Override
            public void onResponse(Call<HomeDataInfo> call, final Response<HomeDataInfo> response) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        handleResponse(response);
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<HomeDataInfo> call, Throwable t) {
                sendLoadState();
            }
        });
    }

    /**
     * 获取推荐数据
     */
    private void fetchRecommend() {
        // Recommend feed through ApiClient.getCachedInstance() with an int page; success and
        // failure are handled as in the category requests.
        Call<HomeDataInfo> call = ApiClient.getCachedInstance().getHomePage(page);
        call.enqueue(new Callback<HomeDataInfo>() {

            @Override
            public void onResponse(Call<HomeDataInfo> call, final Response<HomeDataInfo> response) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        handleResponse(response);
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<HomeDataInfo> call, Throwable t) {
                sendLoadState();
            }
        });
    }

    /**
     * 获取段子
     */
    private void fetchJokes() {
        // Same flow as fetchRecommend(), against the joke pages.
        Call<HomeDataInfo> call = ApiClient.getCachedInstance().getHumorPageCached(page);
        call.enqueue(new Callback<HomeDataInfo>() {

            @Override
            public void onResponse(Call<HomeDataInfo> call, final Response<HomeDataInfo> response) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        handleResponse(response);
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<HomeDataInfo> call, Throwable t) {
                sendLoadState();
            }
        });
    }

    /**
     * 获取图片数据
     */
    private void fetchPictures() {
        // Same flow as fetchRecommend(), against the picture pages.
        Call<HomeDataInfo> call = ApiClient.getCachedInstance().getImagePageCached(page);
        call.enqueue(new Callback<HomeDataInfo>() {

            @Override
            public void onResponse(Call<HomeDataInfo> call, final Response<HomeDataInfo> response) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        handleResponse(response);
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<HomeDataInfo> call, Throwable t) {
                sendLoadState();
            }
        });
    }

    /**
     * 获取视频数据
     */
    private void fetchVideos() {
        // Same flow as fetchRecommend(), against the video pages.
        Call<HomeDataInfo> call = ApiClient.getCachedInstance().getVideoPageCached(page);
        call.enqueue(new Callback<HomeDataInfo>() {

            @Override
            public void onResponse(Call<HomeDataInfo> call, final Response<HomeDataInfo> response) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        handleResponse(response);
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<HomeDataInfo> call, Throwable t) {
                sendLoadState();
            }
        });
    }

    /**
     * 获取哈哈和笔记数据
     */
    private void fetchHahaAndNote() {
        // Same flow as fetchRecommend(), against the hahaAndNote pages.
        Call<HomeDataInfo> call = ApiClient.getCachedInstance().getHahaAndNotePageCached(page);
        call.enqueue(new Callback<HomeDataInfo>() {

            @Override
            public void onResponse(Call<HomeDataInfo> call, final Response<HomeDataInfo> response) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        handleResponse(response);
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<HomeDataInfo> call, Throwable t) {
                sendLoadState();
            }
        });
    }

    /**
     * 获取专题指定ID的哈哈和笔记数据
     */
    private void fetchCategoryHahaAndNote() {
        // Category hahaAndNote request; same flow as fetchCategoryPictures().
        Call<HomeDataInfo> call = ApiClient.getInstance().getHahaAndNoteList(categoryId, String.valueOf(page));
        call.enqueue(new Callback<HomeDataInfo>() {

            @Override
            public void onResponse(Call<HomeDataInfo> call, final Response<HomeDataInfo> response) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        handleResponse(response);
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<HomeDataInfo> call, Throwable t) {
                sendLoadState();
            }
        });
    }

    /**
     * Example: loadMore() from page 2 sets page to 3; if that request fails, page returns to 2 so
     * the next loadMore() asks for 3 again. A failed refresh or first page leaves page at 1.
     */
    private void sendLoadState() {
        // A next page that failed is asked for again by the next load more.
        if (!refreshing && page > 1) {
            page--;
        }
        // Local copy for the same reason as in handleResponse(): clear() may null the field
        // between the check and the send.
        WeakHandler handler = this.handler;
        if (isAlive() && handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = LOAD_STATE;
            // The flag travels boxed in msg.obj and is read back as a boolean in WeakHandler.
            msg.obj = refreshing;
            handler.sendMessage(msg);
        }
    }

    /**
     * Applies a praise change carried by an event to the shown items; event entities of any other
     * type are ignored.
     */
    @Override
    void onContentUpdated(List<IntentExtras> items, EventBusEntity event) {
        IntentExtras extra = event.mBaseEntity;
        if (extra instanceof HahaAndNoteEntity) {
            HahaAndNoteEntity entity = ((HahaAndNoteEntity) extra);
            updateAgreeState(items, entity.getCommonEntity().getId(), entity.getAgree(), entity.isPraise());
        } else if (extra instanceof JokeEntity) {
            JokeEntity entity = ((JokeEntity) extra);
            updateAgreeState(items, entity.getCommonEntity().getId(), entity.getAgree(), entity.isPraise());
        } else if (extra instanceof PictureEntity) {
            PictureEntity entity = ((PictureEntity) extra);
            updateAgreeState(items, entity.getCommonEntity().getId(), entity.getAgree(), entity.isPraise());
        } else if (extra instanceof VideoEntity) {
            VideoEntity entity = ((VideoEntity) extra);
            updateAgreeState(items, entity.getCommonEntity().getId(), entity.getAgree(), entity.isPraise());
        }
    }

    /**
     * After super.clear(), every pending message is dropped and the handler released, so queued or
     * later results never reach the view.
     */
    @Override
    public void clear() {
        super.clear();
        if (handler != null) {
            handler.removeMessages(LOAD_STATE);
            handler.removeMessages(LOAD_CONTENT);
            handler.removeMessages(LOAD_EMPTY);
            // A null token removes every pending callback and message, including any not named
            // above.
            handler.removeCallbacksAndMessages(null);
            // handleResponse() and sendLoadState() check for null and post nothing once this is
            // set.
            handler = null;
        }
    }

    @Override
    void reload() {
        // Requests the current page again without changing page or refreshing, e.g. retrying page
        // 1 after the first load failed.
        ref.get().showLoading();
        loadChannel(channel);
    }

    @Override
    void refresh() {
        // Starts over at page 1; refreshing marks the result so the view gets it as a refresh and
        // its refresh indicator is stopped.
        page = 1;
        refreshing = true;
        loadChannel(channel);
    }

    @Override
    void loadMore() {
        // Raised before the request; sendLoadState() rolls it back if the request fails.
        page ++;
        loadChannel(channel);
    }
}
