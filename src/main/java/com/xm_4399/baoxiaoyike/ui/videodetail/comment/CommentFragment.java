/*
 * Shows the list of videos related to one video on a video-detail screen, and keeps the comment
 * bar, empty-comment panel and load-failure panel hidden unless a load fails. newInstance stores
 * the video id and module id as arguments, initViews reads them and builds the list, and loadData
 * asks the API for related videos asynchronously. Each returned item is checked against locally
 * stored agree records and then appended to the list that the adapter shares. A failed request
 * shows a panel whose reload button calls loadData again, and the loading indicator stays on from
 * each request until its callback finishes.
 */
package com.xm_4399.baoxiaoyike.ui.videodetail.comment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import retrofit2.Call;
import retrofit2.Callback;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.api.ApiClient;
import com.xm_4399.baoxiaoyike.base.BaseFragment;
import com.xm_4399.baoxiaoyike.data.DaoProvider;
import com.xm_4399.baoxiaoyike.entity.RelativeVideoInfo;
import com.xm_4399.baoxiaoyike.greendao.Agree;
import com.xm_4399.baoxiaoyike.ui.adapter.RelativeVideoAdapter;
import com.xm_4399.baoxiaoyike.ui.interaction.decoration.DividerDecoration;
import com.xm_4399.baoxiaoyike.utils.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseFragment {

    private String videoId;
    private String moduleId;
    private LinearLayout commentBarLayout;
    private LinearLayout noCommentLayout;
    private LinearLayout loadFailLayout;
    private Button reloadButton;
    private RecyclerView recyclerView;
    private RelativeVideoAdapter adapter;
    /**
     * The adapter holds this same list instance, and loadData only appends to it and then notifies
     * the adapter, so replacing the list object would disconnect it from what is shown.
     */
    private List<RelativeVideoInfo.RelativeVideoContent> relatedContents = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.comment_layout;
    }

    @Override
    protected boolean isNavVisible() {
        return false;
    }

    /**
     * Reads back the "id" and "mid" keys written in newInstance; this must run before setupViews,
     * which hands moduleId to the adapter.
     */
    private void readArguments() {
        // A fragment created without newInstance has no arguments bundle, so getArguments returns
        // null and these reads throw.
        videoId = (String) getArguments().get("id");
        moduleId = (String) getArguments().get("mid");
    }

    private void setupViews() {
        commentBarLayout = (LinearLayout) findView(R.id.comment_bar_ll);
        noCommentLayout = (LinearLayout) findView(R.id.include_commnet_no_commnet_ll);
        loadFailLayout = (LinearLayout) findView(R.id.loading_fail_ll);
        reloadButton = (Button) findView(R.id.reload);
        recyclerView = (RecyclerView) findView(R.id.comment_recycleview);

        // All three panels start hidden, which leaves only the list and the loading indicator.
        commentBarLayout.setVisibility(View.GONE);
        noCommentLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The cast assumes the list's parent in comment_layout is a RelativeLayout; any other
        // parent type throws ClassCastException here.
        RelativeLayout.LayoutParams rvLp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        rvLp.bottomMargin = 0;
        recyclerView.setLayoutParams(rvLp);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
        // Draws a divider of size 1 in #eeeeee between rows.
        recyclerView.addItemDecoration(new DividerDecoration.Builder(getContext())
                .setColor(Color.parseColor("#eeeeee"))
                .setSize(1)
                .build());
        // The adapter is built over relatedContents by reference and receives moduleId, which
        // readArguments must already have set.
        adapter = new RelativeVideoAdapter(getContext(), R.layout.item_relative_video, relatedContents, moduleId);
        recyclerView.setAdapter(adapter);
        // A retry goes through loadData, which hides the failure panel again before it sends the
        // request.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        setLoadingVisible(true);
    }

    /**
     * The keys "id" and "mid" must match the ones read in readArguments.
     */
    public static Fragment newInstance(String videoId, String moduleId) {
        Fragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", videoId);
        bundle.putString("mid", moduleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Order matters: arguments are read first so the adapter is built with moduleId set.
        readArguments();
        setupViews();
    }

    @Override
    protected void loadData() {
        // Turning loading on and hiding the failure panel before every request means a retry
        // starts from a clean screen.
        setLoadingVisible(true);
        loadFailLayout.setVisibility(View.GONE);
        // enqueue returns at once, and Retrofit on Android delivers onResponse and onFailure on
        // the main thread, so the callbacks may touch views directly.
        ApiClient.getInstance()
                .getRelativeVideos(videoId, moduleId)
                .enqueue(new Callback<RelativeVideoInfo>() {
                    @Override
                    public void onResponse(Call<RelativeVideoInfo> call, retrofit2.Response<RelativeVideoInfo> response) {
                        RelativeVideoInfo body = response.body();
                        // A null body, such as one from an HTTP error status, or missing data or
                        // content skips the list update but still hides loading, and the failure
                        // panel is not shown.
                        if (body != null && body.getData() != null) {
                            List<RelativeVideoInfo.RelativeVideoContent> relativeVideos = body.getData().getContent();
                            if (relativeVideos != null) {
                                for (RelativeVideoInfo.RelativeVideoContent relativeVideo : relativeVideos) {
                                    // Only videos with a local Agree record change: they are
                                    // marked praised and vlove becomes the larger count, so server
                                    // "12" and stored "15" give "15".
                                    Agree agree = DaoProvider.getAgreeRepository().findById(relativeVideo.getId());
                                    if (agree != null) {
                                        relativeVideo.setPraise(true);
                                        relativeVideo.setVlove(StringFormatter.maxNumeric(relativeVideo.getVlove(), agree.getAgree_count()));
                                    }
                                }
                                // Every successful response appends its items to the existing list
                                // and then redraws the whole list.
                                relatedContents.addAll(relativeVideos);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        setLoadingVisible(false);
                    }

                    @Override
                    public void onFailure(Call<RelativeVideoInfo> call, Throwable t) {
                        // Only transport or conversion failures reach this callback; HTTP error
                        // statuses go to onResponse.
                        loadFailLayout.setVisibility(View.VISIBLE);
                        setLoadingVisible(false);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("VideoRecomFragment mRecyclerView=" + recyclerView.getHeight());
    }
}
