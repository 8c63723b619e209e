/*
 * Concrete adapter that shows one image per MediaFileDTO in item_images_list rows. Loading is
 * delegated to CloudinaryImageSetUtils.SetImageLayout with the row's whole media object. It keeps
 * no click handling or selection state.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteza.library.R;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.utils.CloudinaryImageSetUtils;

import java.util.List;

public class ImagesListAdapter extends RecyclerView.Adapter<ImagesListAdapter.ImageViewHolder> {

    public Activity mActivity;
    public List<MediaFileDTO> imageList;

    public ImagesListAdapter(Activity mActivity, List<MediaFileDTO> imageList) {
        this.mActivity = mActivity;
        this.imageList = imageList;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // The full MediaFileDTO is handed over, not a URL, so deriving the image address is left
        // to the utility.
        CloudinaryImageSetUtils.SetImageLayout(mActivity, holder.imgProduct, imageList.get(position), 0, 200);
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the constructor must receive a non-null list.
        return imageList.size();
    }

    /**
     * This holder is package-private and finds its own image view, so only this adapter builds it.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProduct;

        ImageViewHolder(View itemView) {
            super(itemView);
            imgProduct = (ImageView) itemView.findViewById(R.id.img_images_list);
        }
    }
}
