/*
 * Recycler adapter listing manufacturers by name and image; tapping a row opens the manufacturer
 * detail screen with that manufacturer passed in the intent.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteza.ManufacturerDetailActivity;
import com.ixteza.R;
import com.ixteza.library.dto.ManufacturerDTO;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.TextView;

import java.util.List;

public class ManufacturerListAdapter extends RecyclerView.Adapter<ManufacturerListAdapter.ManufacturerViewHolder> {

    private Activity mActivity;
    private List<ManufacturerDTO> manufacturerList;

    public ManufacturerListAdapter(Activity mActivity, List<ManufacturerDTO> manufacturerList) {
        this.mActivity = mActivity;
        this.manufacturerList = manufacturerList;
    }

    @Override
    public ManufacturerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the sub-category row layout, so the holder looks up that layout's category ids.
        return new ManufacturerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_category_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ManufacturerViewHolder holder, int position) {
        // Final so the click listener below can capture it; each bind sets a new listener for the
        // row's current item, so a recycled row opens the manufacturer it now shows.
        final ManufacturerDTO manufacturer = manufacturerList.get(position);
        holder.tvName.setText(manufacturer.getmManufacturerName());
        CloudinaryImageSetUtils.SetImageLayout(mActivity, holder.imgManufacturer, manufacturer.getmManufacturerImage(), 0, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ManufacturerDetailActivity.class);
                // putExtra accepts the DTO, so it is Serializable or Parcelable; the detail screen
                // can read it back under manufacturer_data.
                intent.putExtra("manufacturer_data", manufacturer);
                Utils.changeActivity(mActivity, intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor; changes to that list appear
        // only after a notify call.
        return manufacturerList.size();
    }

    public static class ManufacturerViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgManufacturer;

        public ManufacturerViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_category_name);
            imgManufacturer = itemView.findViewById(R.id.img_category);
        }
    }
}
