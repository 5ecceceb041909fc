/*
 * Shows word dictionaries, each row with a circular cover image, a name and a count of users who
 * finished it. It is built on BaseQuickAdapter with a holder that caches the three views once per
 * row.
 */
package com.dalvilia.aispoken.ui.adapter.word;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.word.WordDictBean;
import com.dalvilia.aispoken.utils.glide.GlideLoader;

public class WordDictAdapter extends BaseQuickAdapter<WordDictBean, WordDictAdapter.DictViewHolder> {

    public WordDictAdapter() {
        super(R.layout.adapter_word_dict);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void convert(@NonNull DictViewHolder helper, WordDictBean item) {
        // The cover loads through GlideLoader with the application instance as context and the
        // circle default applied, instead of using the row's own view context.
        GlideLoader.init(BaseApplication.getInstance()).applyDefault("circle").load(item.getDictimgUrl())
                .into(helper.dictImage);
        helper.nameText.setText(item.getDictName());
        // The user count is followed by a fixed suffix of text.
        helper.countText.setText(item.getUserCount() + "人完成学习");
    }


    static class DictViewHolder extends BaseViewHolder {
        private final ImageView dictImage;
        private final TextView nameText;
        private final TextView countText;

        public DictViewHolder(@NonNull View itemView) {
            super(itemView);
            dictImage = itemView.findViewById(R.id.m_dict_iv);
            nameText = itemView.findViewById(R.id.m_dict_name_tv);
            countText = itemView.findViewById(R.id.m_user_count_tv);
        }
    }
}
