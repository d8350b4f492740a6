/*
 * Shows the chosen image file paths in a RecyclerView, followed by one extra "add" cell at the
 * end. setSelectedImages replaces the list and redraws. onBindViewHolder draws image cells with a
 * visible remove icon and the last cell as the add button. Clicks on the image and on the remove
 * icon of every cell go to the given fragment, which can read the path from the remove icon's tag
 * or the IMG_ADD marker from the image's R.id.image_tag.
 */
package com.dorrivik.yunhetong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrivik.yunhetong.MutiImageContract.MultiImageUploadFragment;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ImageDownloaderUtil;
import com.dorrivik.yunhetong.common.MCardImageUtil;

import java.util.List;

public class MultiImageAdapter extends RecyclerView.Adapter<MultiImageAdapter.MyViewHolder> {
    public final static String TAG = "MultiImageAdapter";

    /**
     * 添加按钮的 徽标
     */
    private final static String IMG_ADD = "drawable";

    /**
     * 已选择的图片
     */
    private List<String> selectedImages;
    private Context context;
    private MultiImageUploadFragment fg;

    public MultiImageAdapter(Context context, MultiImageUploadFragment fg) {
        this.context = context;
        this.fg = fg;
    }

    /**
     * 恢复已选择的图片
     *
     * @param images
     */
    public void setSelectedImagesRestore(List<String> images) {
        // Restoring goes through the same path as a fresh selection, including the redraw.
        setSelectedImages(images);
    }

    /**
     * 设置已选择的图片并刷新列表
     *
     * @param images
     */
    public void setSelectedImages(List<String> images) {
        selectedImages = images;
        // 通知适配器，绑定数据更新
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(
                R.layout.ly_multi_image_item, parent, false));
        // One fragment instance listens to the image and remove views of every cell.
        holder.image.setOnClickListener(fg);
        holder.remove.setOnClickListener(fg);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Positions below the list size are images; the position equal to the size is the add
        // cell. With 3 paths, positions 0 to 2 show images and position 3 shows the add button.
        if (selectedImages!= null && position < selectedImages.size()) {
            // 如果selectedImages有数据
            holder.remove.setVisibility(View.VISIBLE);
            String ps = selectedImages.get(position);
            // The path on the remove icon tells the click handler which image to drop.
            holder.remove.setTag(ps);
            // The local path is wrapped with the FILE scheme before loading.
            MCardImageUtil.setImageWithSizeOriginal(context, holder.image,
                    ImageDownloaderUtil.Scheme.FILE.wrap(selectedImages.get(position)), true);
        } else {
            // 如果selectedImages 没有数据
            holder.remove.setVisibility(View.GONE);
            // The add cell hides its remove icon and loads the add drawable as a bitmap.
            Glide.with(context)
                    .load(R.drawable.ic_sign_add)
                    .asBitmap()
                    .into(holder.image);
            // The marker goes in a keyed tag, so the plain tag slot is left free.
            holder.image.setTag(R.id.image_tag, IMG_ADD);
        }

    }

    @Override
    public int getItemCount() {
        // With no list there is still one cell, the add button.
        if (selectedImages == null) {
            return 1;
        }
        return selectedImages.size() + 1;
    }

    /**
     * Returns the stored list itself, which may be null if none was ever set.
     */
    public List<String> getAllFileForUpload() {
        return selectedImages;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView image, remove;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            remove = (ImageView) itemView.findViewById(R.id.remove);
        }
    }

}
