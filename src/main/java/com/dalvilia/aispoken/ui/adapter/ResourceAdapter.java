package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.binding.AdapterResourceBinding;
import com.dalvilia.aispoken.network.bean.SceneInfo;
import com.dalvilia.aispoken.utils.glide.GlideLoader;

import java.util.List;

/**
 * Learning resources, each with its cover and title; a tap reports the row position.
 */
public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ResourceViewHolder> {
    private Context context;
    private List<SceneInfo> resources;
    private OnItemClickListener itemClickListener;

    public ResourceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list; the caller notifies the change.
     */
    public void setResources(List<SceneInfo> resources) {
        this.resources = resources;
    }

    public void setData(List<SceneInfo> resources) {
        setResources(resources);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        setItemClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return resources == null ? 0 : resources.size();
    }

    @NonNull
    @Override
    public ResourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResourceViewHolder(AdapterResourceBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ResourceViewHolder holder, int position) {
        SceneInfo resource = resources.get(position);
        holder.binding.titleText.setText(resource.title);
        GlideLoader.init(context).applyDefault().load(resource.cover).into(holder.binding.resImage);
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemsClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class ResourceViewHolder extends RecyclerView.ViewHolder {
        final AdapterResourceBinding binding;

        ResourceViewHolder(AdapterResourceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
