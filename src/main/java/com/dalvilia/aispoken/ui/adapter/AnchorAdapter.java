/*
 * Shows a list of AI tutor roles in a RecyclerView. Each row has a name, a description, a label
 * and a portrait chosen from the role name. The caller supplies the list through setTeachers and a
 * listener through setItemClickListener before rows are bound. A tap on a row's root layout
 * reports that row's position to the listener. A selected index is also kept, but it is only
 * stored and returned here and is not read during binding.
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
import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.utils.Utils;

import java.util.List;

public class AnchorAdapter extends RecyclerView.Adapter<AnchorAdapter.AnchorViewHolder> {

    Context context;
    OnItemClickListener itemClickListener;
    List<Datas> teachers;
    int selectedIndex = 0;

    public AnchorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public AnchorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnchorViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_anchor, parent, false));
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setTeachers is
        // called.
        return teachers == null ? 0 : teachers.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onBindViewHolder(AnchorViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // The portrait resource comes from Utils.getTeacherImg keyed on the role name, so two
        // roles with the same name get the same image.
        holder.nameText.setText(teachers.get(position).aiRole);
        holder.descText.setText(teachers.get(position).roleDescription);
        holder.labelView.setText(teachers.get(position).roleLabel);
        holder.teacherImage.setImageResource(Utils.getTeacherImg(teachers.get(position).aiRole));

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the position from the bind that created the listener; the lint
                // suppression on the parameter is what permits capturing it here.
                itemClickListener.onItemsClick(position);
            }
        });

    }

    public void setTeachers(List<Datas> teachers) {
        // Only the reference is replaced and no notify call is made, so the caller must refresh
        // the adapter after setting or changing the list.
        this.teachers = teachers;
    }

    class AnchorViewHolder extends RecyclerView.ViewHolder {

        ImageView teacherImage;
        LinearLayout rootLayout;
        TextView nameText;
        TextView descText;
        GradientView labelView;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            teacherImage = itemView.findViewById(R.id.m_teacher_iv);
            rootLayout = itemView.findViewById(R.id.layout);
            nameText = itemView.findViewById(R.id.m_name_tv);
            descText = itemView.findViewById(R.id.m_desc_tv);
            labelView = itemView.findViewById(R.id.m_label_tv);
        }
    }
}
