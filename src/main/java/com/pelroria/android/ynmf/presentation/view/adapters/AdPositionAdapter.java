/*
 * Pages banner items in a ViewPager: each page inflates a picture view showing the item's cover
 * image. A tap opens either the item's H5 link or a detail screen chosen by its object type.
 * instantiateItem adds the page to the container and returns the view itself as the page key,
 * which isViewFromObject and destroyItem depend on.
 */
package com.pelroria.android.ynmf.presentation.view.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.BannerDto;
import com.pelroria.android.ynmf.presentation.view.activities.home.AdDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.GraphicDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.home.VideoDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.PictorialGraphicDetailActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.pictorial.PictorialVideoDetailActivity_;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AdPositionAdapter extends PagerAdapter {

    /**
     * The adapter keeps the list it is given, and getCount reads its size on every call, so the
     * list must be non-null.
     */
    private ArrayList<BannerDto> bannerDtos;
    private Context mContext;

    public AdPositionAdapter(Context context, ArrayList<BannerDto> bannerDtos) {
        mContext = context;
        this.bannerDtos = bannerDtos;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own view, so comparing identity is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerDto dto = bannerDtos.get(position);
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_picture_item,container,false);
        final SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image);
        imageView.setImageURI(dto.getImage_cover());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty H5 link takes priority over the object type; for example, a banner
                // with a link and type "2" still opens the ad detail screen.
                if (!TextUtils.isEmpty(dto.getH5link())){
                    AdDetailActivity_.intent(mContext).url(dto.getH5link()).imageUrl(dto.getImage_cover()).title(dto.getTitle()).start();
                }else {
                    // Types "1" to "4" map to graphic, video, pictorial graphic and pictorial
                    // video details, and any other type does nothing on a tap. equals is called on
                    // the type itself, so it must be non-null whenever the link is empty.
                    if (dto.getObject_types().equals("1"))
                        GraphicDetailActivity_.intent(mContext).article_id(dto.getObject_id()).start();
                    else if (dto.getObject_types().equals("2"))
                        VideoDetailActivity_.intent(mContext).post_id(dto.getObject_id()).start();
                    else if (dto.getObject_types().equals("3"))
                        PictorialGraphicDetailActivity_.intent(mContext).pictorial_id(dto.getObject_id()).start();
                    else if (dto.getObject_types().equals("4"))
                        PictorialVideoDetailActivity_.intent(mContext).pictorial_id(dto.getObject_id()).start();
                }
            }
        });
        // The page must be in the container before it is returned, since destroyItem later removes
        // this same view.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return bannerDtos.size();
    }
}
