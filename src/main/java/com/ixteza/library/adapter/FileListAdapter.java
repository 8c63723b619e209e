/*
 * Concrete adapter that lists media files by name, one item_file_list row each. It receives the
 * activity, the file list and a click listener through its constructor. Each row's tap passes that
 * row's MediaFileDTO straight to the listener.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.library.R;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.views.TextView;

import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    public Activity mActivity;
    public List<MediaFileDTO> fileList;
    public FileViewHolder.ClickListener clickListener;

    public FileListAdapter(Activity mActivity, List<MediaFileDTO> fileList, FileViewHolder.ClickListener clickListener) {
        this.mActivity = mActivity;
        this.fileList = fileList;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        final MediaFileDTO mediaFile = fileList.get(position);
        // A file without metadata throws here. The error is caught, so the row keeps any text left
        // from recycling and still gets its click listener below.
        try {
            holder.tvFileName.setText(mediaFile.getmMediaMetaData().getmMediaMetaDataName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The DTO captured at bind time is passed, not a position, so the receiver needs
                // no lookup into the list.
                clickListener.onItemClicked(mediaFile);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the constructor must receive a non-null list.
        return fileList.size();
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFileName;

        /**
         * Unlike the abstract adapters' holders, this holder finds its own name view.
         */
        public FileViewHolder(View itemView) {
            super(itemView);
            tvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
        }

        public interface ClickListener {
            void onItemClicked(MediaFileDTO mediaFile);
        }
    }
}
