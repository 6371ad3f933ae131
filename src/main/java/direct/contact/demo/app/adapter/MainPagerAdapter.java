package direct.contact.demo.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import direct.contact.demo.app.activity.HtmlActivity;
import direct.contact.demo.model.Banner;
import direct.contact.util.ImageLoaderManager;

import java.util.List;

/**
 * 首页轮播图。页数近似无限（Integer.MAX_VALUE），第 position 页显示 banners[position % size]，
 * 所以可以一直往后翻。点图片在 HtmlActivity 里打开该图的链接（没有链接时不响应）。
 */
public class MainPagerAdapter extends PagerAdapter {

    private Context context;
    private List<Banner> banners;

    public MainPagerAdapter(Context context, List<Banner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners != null && banners.size() > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Banner banner = banners.get(position % banners.size());
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoaderManager.display(banner.getImageUrl(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(banner.getLinkUrl())) {
                    return;
                }
                Intent intent = new Intent(context, HtmlActivity.class);
                intent.putExtra("url", banner.getLinkUrl());
                intent.putExtra("title", banner.getTitle());
                context.startActivity(intent);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
