/*
 * Base adapter that shows one card per manufacturer, labelled with the manufacturer name. A
 * subclass inflates the row and assigns the holder's views. Tapping a card starts whatever class
 * the caller put in CategoryDetailClass, through Utils.changeActivity, with the manufacturer as
 * the "manufacturer_data" extra.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.library.dto.ManufacturerDTO;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.TextView;

import java.util.List;

public abstract class ManufacturerSlugBaseListAdapter extends RecyclerView.Adapter<ManufacturerSlugBaseListAdapter.ManufacturerSlugBaseViewHolder> {

    public Activity mActivity;
    public List<ManufacturerDTO> manufacturerDataList;
    public Class CategoryDetailClass;

    /**
     * Subclasses must assign tvName and cardView, because the holder constructor leaves them null
     * and binding uses both.
     */
    public abstract ManufacturerSlugBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public ManufacturerSlugBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ManufacturerSlugBaseViewHolder holder, int position) {
        final ManufacturerDTO manufacturer = manufacturerDataList.get(position);
        holder.tvName.setText(manufacturer.getmManufacturerName());
        // The listener is replaced on every bind, so a recycled card opens the manufacturer
        // currently shown in it.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CategoryDetailClass);
                intent.putExtra("manufacturer_data", manufacturer);
                Utils.changeActivity(mActivity, intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before the data arrives.
        return manufacturerDataList == null ? 0 : manufacturerDataList.size();
    }

    public static class ManufacturerSlugBaseViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public CardView cardView;

        public ManufacturerSlugBaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
