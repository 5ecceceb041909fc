/*
 * Renders scene cards in a RecyclerView and reports taps by position. Each card shows sceneNameEn
 * as its title, sceneName as its description, and an image. The image source depends on sceneType:
 * for "sc_05" a bundled icon is chosen by name, and for any other type the cover comes from
 * sceneCover through GlideLoader. setScenes refreshes the whole list, but setSceneType does not,
 * and sceneType must be set before the first bind because binding calls equals on it.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.SceneInfo;
import com.dalvilia.aispoken.utils.glide.GlideLoader;

import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneViewHolder> {
    List<SceneInfo> scenes;
    Context context;
    /**
     * One value is shared by all rows. A change takes effect only for rows bound afterwards.
     */
    String sceneType;
    OnItemClickListener itemClickListener;

    public SceneAdapter(Context context) {
        this.context = context;
    }

    public void setScenes(List<SceneInfo> scenes) {
        this.scenes = scenes;
        // Every row is redrawn because the new list may differ entirely in size and content.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return scenes != null ? scenes.size() : 0;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull SceneAdapter.SceneViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.titleText.setText(scenes.get(position).sceneNameEn);
        holder.descText.setText(scenes.get(position).sceneName);
        // Within "sc_05", an entry whose sceneName is "创建场景" (create scene) gets the add icon and
        // every other entry gets the custom-scene icon. For example, three entries with "创建场景"
        // first show the add icon followed by two custom icons.
        if(sceneType.equals("sc_05")){
            if (scenes.get(position).sceneName.equals("创建场景")){
                holder.picture.setImageResource(R.mipmap.icon_add_scene);
            }else {
                holder.picture.setImageResource(R.mipmap.icon_custom_scene);
            }
        }else {
            // Other scene types take the image from the sceneCover field through GlideLoader
            // instead of a bundled icon.
            GlideLoader.init(context).applyDefault().load(scenes.get(position).sceneCover).into(holder.picture);
        }



        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reports the position captured at bind time. The listener must be set before any
                // card is tapped.
                itemClickListener.onItemsClick(position);

            }
        });
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @androidx.annotation.NonNull
    @Override
    public SceneViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        return new SceneViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_scene, parent, false));
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    class SceneViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleText;
        TextView descText;
        ImageView picture;
        ConstraintLayout layout;
        public SceneViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            titleText = itemView.findViewById(R.id.m_scene_tv);
            descText = itemView.findViewById(R.id.m_desc_tv);
            picture = itemView.findViewById(R.id.m_pic_iv);
            layout = itemView.findViewById(R.id.layout);
        }
    }
}
