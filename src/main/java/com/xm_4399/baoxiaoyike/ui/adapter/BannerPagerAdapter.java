/*
 * Feeds the rolling home banner. Each page inflates a banner item and loads its slide's image into
 * it. A tap logs an analytics event, reads a category code and an id out of the slide's URL, and
 * opens the matching detail screen through Navigator. The entity list is kept as given and indexed
 * directly by createView, getRealCount and getPageTitle, so all three see the same items.
 */
package com.xm_4399.baoxiaoyike.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.entity.SlideContentEntity;
import com.xm_4399.baoxiaoyike.ui.interaction.Navigator;
import com.xm_4399.baoxiaoyike.utils.imageutil.ImageUtils;
import com.xm_4399.baoxiaoyike.widget.rollpagerview.RollPagerAdapter;
import com.xm_4399.baoxiaoyike.widget.rollpagerview.RollPagerView;

import java.util.List;

public class BannerPagerAdapter extends RollPagerAdapter {

    /**
     * Slides in display order; getRealCount reports this list's size, so any position passed to
     * createView or getPageTitle must fall in 0..size-1.
     */
    private List<SlideContentEntity> entities;
    private Context context;

    public BannerPagerAdapter(RollPagerView rollPagerView, Context context, List<SlideContentEntity> entities) {
        super(rollPagerView);
        this.context = context;
        this.entities = entities;
    }

    @Override
    public View createView(ViewGroup parent, int realPosition) {
        View item = View.inflate(context, R.layout.home_pager_banner_item, null);
        ImageView image = (ImageView) item.findViewById(R.id.home_pager_banner_view);
        // The entity is final so the click listener below reads this slide's URL when it is
        // tapped.
        final SlideContentEntity entity = entities.get(realPosition);
        String thumbUrl = entity.getImg();
        ImageUtils.loadImageAsBitmap(image.getContext(), thumbUrl, image);//load image
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "lb_lb");
                String url = entity.getUrl();


                // The category code lies between the first '=' and the last '&', and the id
                // follows the last '='. For example, for a?k=1&cate=2&id=55, pageCate is
                // "=1&cate=2", currentPage is "2" and id is "55". The URL must hold an '=' before
                // its last '&', or substring throws StringIndexOutOfBoundsException.
                int begin = url.indexOf("=");
                int end = url.lastIndexOf("&");
                String pageCate = url.substring(begin, end);
                String currentPage = pageCate.substring(pageCate.lastIndexOf("=") + 1, pageCate.length());

                int index = url.lastIndexOf("=");
                String id = url.substring(index + 1, url.length());


                // Codes 3 and 5 both open the video detail and pass the code on as its type. Codes
                // 4 and 7 open the same HaHa detail as "haha" or "note". Any other code leaves the
                // tap with no navigation.
                switch (currentPage) {
                    case "0":
                        Navigator.openWebPage(context, id);
                        break;
                    case "1":
                        Navigator.openPictureDetail(context, id, 0);
                        break;
                    case "2":
                        Navigator.openJokeDetail(context, id, false);
                        break;
                    case "5":
                        Navigator.openVideoDetail(context, id, currentPage, false);
                        break;
                    case "3":
                        Navigator.openVideoDetail(context, id, currentPage, false);
                        break;
                    case "4":
                    case "7":
                        String type = "4".equals(currentPage) ? "haha" : "note";
                        Navigator.openHaHaDetail(context, id, type);
                        break;
                    default:
                        break;
                }
            }
        });
        return item;
    }

    @Override
    protected int getRealCount() {
        return entities.size();
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        // Uses position straight as an index into entities, so it must be below entities.size().
        return entities.get(position).getTitle();
    }

}
