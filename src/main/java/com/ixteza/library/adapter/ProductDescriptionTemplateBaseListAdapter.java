/*
 * Shows one bitmap per description template, taken from each ProductDescriptionTemplateDTO in
 * productTemplateDataList. Subclasses create the holders through CustomOnCreateViewHolder and must
 * assign imgDescriptionTemplate. A failure in a bind is printed, and that row keeps its previous
 * image.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteza.library.dto.ProductDescriptionTemplateDTO;
import com.ixteza.library.helper.Constants;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductDescriptionTemplateBaseListAdapter extends
        RecyclerView.Adapter<ProductDescriptionTemplateBaseListAdapter.TemplateBaseViewHolder> implements Constants {

    public Activity mActivity;

    public List<ProductDescriptionTemplateDTO> productTemplateDataList = new ArrayList<>();

    public String adapterType;

    public ProductDescriptionTemplateBaseListAdapter(){}

    public abstract TemplateBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public TemplateBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(final TemplateBaseViewHolder holder, int position) {

        try{
            final ProductDescriptionTemplateDTO productDescriptionTemplateData = productTemplateDataList.get(position);

            // The bitmap comes straight from the DTO; the adapter does no loading or scaling of
            // its own.
            holder.imgDescriptionTemplate.setImageBitmap(productDescriptionTemplateData.getmProductEditedTemplateImage());
        }
        catch (Exception exception){
            exception.printStackTrace();
        }


    }


    @Override
    public int getItemCount() {
        // Reads the list directly, so it must not be set to null.
        return productTemplateDataList.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter and can only be
     * created through an adapter instance.
     */
    public abstract class TemplateBaseViewHolder extends RecyclerView.ViewHolder{

        public TemplateBaseViewHolder(View itemView) {
            super(itemView);
        }
        public ImageView imgDescriptionTemplate;
    }

}
