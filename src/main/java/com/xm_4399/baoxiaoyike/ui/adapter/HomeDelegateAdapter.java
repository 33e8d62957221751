/*
 * Builds the shared feed adapter for each content screen by registering a fixed set of item
 * delegates chosen by tagActivity. Every tab except "collect" starts with HeadViewDelegate.
 * "recommend" registers six delegates for its mixed feed, each single-type tab adds one content
 * delegate, and "collect" registers four content delegates with no header. The item list goes to
 * DelegateAdapter as passed in.
 */
package com.xm_4399.baoxiaoyike.ui.adapter;

import android.content.Context;

import com.dralefen.DelegateAdapter;
import com.xm_4399.baoxiaoyike.ui.adapter.video.HahaAndNoteDelegate;
import com.xm_4399.baoxiaoyike.ui.adapter.video.HahaAndNoteStyleOneDelegate;
import com.xm_4399.baoxiaoyike.ui.adapter.video.HahaAndNoteStyleZeroDelegate;
import com.xm_4399.baoxiaoyike.ui.adapter.video.HeadViewDelegate;
import com.xm_4399.baoxiaoyike.ui.adapter.video.JokeDelegate;
import com.xm_4399.baoxiaoyike.ui.adapter.video.RecommendJokeDelegate;
import com.xm_4399.baoxiaoyike.ui.adapter.video.PictureDelegate;
import com.xm_4399.baoxiaoyike.ui.adapter.video.RecommendPictureDelegate;
import com.xm_4399.baoxiaoyike.ui.adapter.video.VideoDelegate;
import com.xm_4399.baoxiaoyike.ui.adapter.video.VideoItemDelegate;

import java.util.List;

public class HomeDelegateAdapter<BaseEntity> extends DelegateAdapter {
    /**
     * fromPage goes to the joke, picture and video item delegates, while the haha-and-note
     * delegate gets a fixed string naming its tab. tagActivity must be non-null, because a switch
     * on a null String throws NullPointerException.
     */
    public HomeDelegateAdapter(Context context, List list, String tagActivity, String fromPage) {
        super(context, list);
        switch (tagActivity) {
            case "recommend":
                this.addDelegate(new HeadViewDelegate());
                this.addDelegate(new HahaAndNoteStyleOneDelegate());
                this.addDelegate(new HahaAndNoteStyleZeroDelegate());
                this.addDelegate(new RecommendJokeDelegate());
                this.addDelegate(new RecommendPictureDelegate());
                this.addDelegate(new VideoDelegate());
                break;
            case "joke":
                this.addDelegate(new HeadViewDelegate());
                this.addDelegate(new JokeDelegate(fromPage));
                break;
            case "picture":
                this.addDelegate(new HeadViewDelegate());
                this.addDelegate(new PictureDelegate(fromPage));
                break;
            case "hahaAndNote":
                this.addDelegate(new HeadViewDelegate());
                this.addDelegate(new HahaAndNoteDelegate("hahaAndNote"));
                break;
            case "video":
                this.addDelegate(new HeadViewDelegate());
                this.addDelegate(new VideoItemDelegate(fromPage));
                break;
            case "collect":
                this.addDelegate(new JokeDelegate(fromPage));
                this.addDelegate(new PictureDelegate(fromPage));
                this.addDelegate(new HahaAndNoteDelegate("collect"));
                this.addDelegate(new VideoItemDelegate(fromPage));

                break;
            // An unknown tag registers no delegates.
            default:
                break;
        }

    }

}
