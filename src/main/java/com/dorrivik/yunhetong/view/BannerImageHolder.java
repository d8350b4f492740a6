package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.Holder;
import com.dorrivik.yunhetong.util.ImageLoader;

/**
 * 首页轮播的一页图片. 地址为 "drawable://资源id" 时显示本地图片, 否则按网络地址加载.
 */
public class BannerImageHolder implements Holder<String> {

    private static final String DRAWABLE_PREFIX = "drawable://";

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, String data) {
        if (data != null && data.startsWith(DRAWABLE_PREFIX)) {
            // A non-numeric suffix makes Integer.parseInt throw NumberFormatException.
            imageView.setImageResource(Integer.parseInt(data.substring(DRAWABLE_PREFIX.length())));
        } else {
            ImageLoader.loadImage(imageView, data);
        }
    }
}
