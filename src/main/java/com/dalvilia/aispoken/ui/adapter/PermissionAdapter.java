/*
 * Lists permissions. Each row shows a heading formatted from a permission name, plus an
 * explanatory tip, both read from two parallel lists at the same index. The tips list alone
 * decides the row count, so permissionNames must hold at least as many entries. Row views are
 * recycled through a holder kept in the view's tag.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilia.aispoken.R;

import java.util.List;

public class PermissionAdapter extends BaseAdapter{
    List<String> permissionNames;
    List<String> tips;
    Context context;

    public PermissionAdapter(Context context) {
        this.context = context;
    }

    public void setPermissionNames(List<String> permissionNames) {
        this.permissionNames = permissionNames;
    }

    @Override
    public int getCount() {
        // A null tips list yields zero rows, even when names are set.
        return tips==null?0:tips.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the tip text for the row, not the permission name.
        return tips.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        PermissionViewHolder permissionViewHolder=null;
        if(v==null){
            v= LayoutInflater.from(context).inflate(R.layout.adapter_permission,null);
            permissionViewHolder=new PermissionViewHolder();
            permissionViewHolder.permissionText=v.findViewById(R.id.m_permission_tv);
            permissionViewHolder.tipText=v.findViewById(R.id.m_tip_tv);
            v.setTag(permissionViewHolder);

        }else{
            permissionViewHolder= (PermissionViewHolder) v.getTag();

        }

        // The string resource is used as a Java format pattern with the permission name as its
        // argument. The name appears only if the pattern contains a placeholder such as %s.
        permissionViewHolder.permissionText.setText(String.format(context.getString(R.string.权限使用说明),permissionNames.get(i)));
        permissionViewHolder.tipText.setText(tips.get(i));
        return v;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }

    static class PermissionViewHolder{
        TextView permissionText;
        TextView tipText;
    }
}
