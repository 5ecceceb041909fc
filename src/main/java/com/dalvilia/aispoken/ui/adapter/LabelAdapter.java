/*
 * Binds label strings to RecyclerView rows and reports taps by position to an OnItemClickListener.
 * The rows come from one of two sources chosen by mode: the String array when mode is 1, otherwise
 * the List. The inactive source is ignored. The setters do not notify the RecyclerView, so callers
 * must refresh the adapter after changing the data or the mode.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvero.common.callback.OnItemClickListener;
import com.dalvilia.aispoken.R;

import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelViewHolder> {

    List<String> items;
    OnItemClickListener listener;
    Context context;
    String[] arrayItems;
    /**
     * A value of 1 selects arrayItems. Any other value, including the default 0, selects items.
     */
    int mode;

    public LabelAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // The count uses the same mode choice as binding, so a null source in the active mode
        // yields zero rows. For example, mode 1 with only items set shows nothing.
        return mode==1?arrayItems!=null?arrayItems.length:0:items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(LabelAdapter.LabelViewHolder holder, int position) {
        if(mode==1)
            holder.labelText.setText(arrayItems[position]);
        else
            holder.labelText.setText(items.get(position));
        holder.labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time. The listener must be set before any
                // label is tapped.
                listener.onItemsClick(position);
            }
        });

    }

    public void setArrayItems(String[] arrayItems) {
        this.arrayItems = arrayItems;
    }

    @androidx.annotation.NonNull
    @Override
    public LabelAdapter.LabelViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        return new LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_label,parent,false));

    }
    public void setItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }
    class LabelViewHolder extends RecyclerView.ViewHolder{
        TextView labelText;
        public LabelViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            labelText=itemView.findViewById(R.id.m_label_tv);
        }
    }
}
