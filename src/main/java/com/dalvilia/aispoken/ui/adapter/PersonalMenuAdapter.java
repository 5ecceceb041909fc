package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.PersonalInfo;
import com.dalvilia.aispoken.ui.activity.personal.HistoryActivity;

import java.util.List;

/**
 * Rows of the personal-information lists. View type 1 is a menu row (name and arrow); view type 2
 * adds the record at the same position: purpose, scene and collection count, and for records whose
 * look is "history" a link to the entries stored under their key.
 */
public class PersonalMenuAdapter extends BaseAdapter {
    private Context context;
    private String[] items;
    private List<PersonalInfo> infos;
    private int viewType;

    public PersonalMenuAdapter(Context context) {
        this.context = context;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setInfos(List<PersonalInfo> infos) {
        this.infos = infos;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MenuViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_personal_menu, viewGroup, false);
            holder = new MenuViewHolder();
            holder.nameText = view.findViewById(R.id.m_name_tv);
            holder.arrowImage = view.findViewById(R.id.m_arrow_iv);
            holder.infoLayout = view.findViewById(R.id.m_info_ll);
            holder.objectiveText = view.findViewById(R.id.m_objective_tv);
            holder.sceneText = view.findViewById(R.id.m_scene_tv);
            holder.collectText = view.findViewById(R.id.m_collect_tv);
            holder.lookText = view.findViewById(R.id.m_look_tv);
            view.setTag(holder);
        } else {
            holder = (MenuViewHolder) view.getTag();
        }
        holder.nameText.setText(items[i]);
        boolean detail = viewType == 2 && infos != null && i < infos.size();
        holder.arrowImage.setVisibility(detail ? View.GONE : View.VISIBLE);
        holder.infoLayout.setVisibility(detail ? View.VISIBLE : View.GONE);
        if (detail) {
            final PersonalInfo info = infos.get(i);
            holder.objectiveText.setText(info.objective);
            holder.sceneText.setText(info.scene);
            holder.collectText.setText(info.collectNum);
            holder.lookText.setVisibility("history".equals(info.look) ? View.VISIBLE : View.GONE);
            holder.lookText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HistoryActivity.class);
                    intent.putExtra("key", info.key);
                    context.startActivity(intent);
                }
            });
        }
        return view;
    }

    static class MenuViewHolder {
        TextView nameText;
        ImageView arrowImage;
        LinearLayout infoLayout;
        TextView objectiveText;
        TextView sceneText;
        TextView collectText;
        TextView lookText;
    }
}
