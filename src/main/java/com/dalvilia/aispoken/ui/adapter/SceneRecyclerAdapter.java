/*
 * A RecyclerView adapter that binds one of two lists into the same card layout, switching on type.
 * Scenes show name, English name and image with the collect icon hidden; sort infos show
 * description, role and cover, plus a collect icon whose state comes from CollectManager. Card
 * taps go to itemClickListener and collect taps to collectListener, both with the bound position.
 * The setters only store values, so the caller sets type and the matching list, then refreshes.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.listener.IndexListener;
import com.dalvilia.aispoken.manager.CollectManager;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.network.bean.SortInfo;
import com.dalvilia.aispoken.utils.glide.GlideLoader;

import java.util.List;

public class SceneRecyclerAdapter extends RecyclerView.Adapter<SceneRecyclerAdapter.SceneViewHolder> {

    Context context;
    List<Datas> sceneList;
    List<SortInfo> sortInfos;
    /**
     * Both getItemCount and onBindViewHolder branch on this value, so it must match the list that
     * was set before the adapter is shown.
     */
    int type;
    OnItemClickListener itemClickListener;
    IndexListener collectListener;

    public SceneRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setSortInfos(List<SortInfo> sortInfos) {
        this.sortInfos = sortInfos;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSceneList(List<Datas> sceneList) {
        this.sceneList = sceneList;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the card take its layout params from the
        // RecyclerView while leaving it to the RecyclerView to add the view.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_create, parent, false);
        return new SceneViewHolder(view);
    }

    // type 1 lists scenes; any other type lists sort infos with a collect toggle
    @Override
    public int getItemCount() {
        if (type == 1) {
            return sceneList != null ? sceneList.size() : 0;
        } else {
            return sortInfos != null ? sortInfos.size() : 0;
        }
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (type == 1) {
            holder.titleView.setText(sceneList.get(position).sceneName);
            holder.descView.setText(sceneList.get(position).sceneNameEn);
            GlideLoader.init(context).applyDefault().load(sceneList.get(position).sceneImg).into(holder.picView);
            // Hidden explicitly because a holder reused here may have been bound in the other mode
            // with the icon showing.
            holder.collectView.setVisibility(View.GONE);
        } else {
            holder.titleView.setText(sortInfos.get(position).description);
            holder.descView.setText(sortInfos.get(position).role);
            GlideLoader.init(context).applyDefault().load(sortInfos.get(position).cover).into(holder.picView);
            holder.collectView.setVisibility(View.VISIBLE);
            // The state is looked up by id in CollectManager instead of read from the listed item:
            // no entry, or collected equal to "0", shows the uncollected icon, and any other
            // value, null included, shows the collected icon.
            SortInfo sortInfo = CollectManager.getInstance().getSortInfo(sortInfos.get(position).id);
            if (sortInfo == null) {
                holder.collectView.setImageResource(R.mipmap.icon_uncollect_create);
            } else {
                if ("0".equals(sortInfo.collected)) {
                    holder.collectView.setImageResource(R.mipmap.icon_uncollect_create);
                } else {
                    holder.collectView.setImageResource(R.mipmap.icon_collect_create);
                }
            }
            holder.collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // collectListener must be set before a collect tap in this mode, and it
                    // receives the position, not the item.
                    collectListener.onIndex(position);
                }
            });
        }
        // The card click is wired in both modes and reports the position within whichever list is
        // shown.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemsClick(position);
            }
        });
    }

    /**
     * Looks up the card's five views once, when onCreateViewHolder builds the holder.
     */
    class SceneViewHolder extends RecyclerView.ViewHolder {

        ImageView picView, collectView;
        TextView titleView, descView;
        LinearLayout rootLayout;

        public SceneViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.m_title_tv);
            descView = view.findViewById(R.id.m_desc_tv);
            picView = view.findViewById(R.id.m_pic_iv);
            collectView = view.findViewById(R.id.m_collect_iv);
            rootLayout = view.findViewById(R.id.layout);
        }
    }

    public void setCollectListener(IndexListener collectListener) {
        this.collectListener = collectListener;
    }
}
