package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvilia.aispoken.binding.AdapterReportBinding;
import com.dalvilia.aispoken.network.bean.SceneInfo;

import java.util.List;

/**
 * ListView adapter for dialogue reports: scene name, time, and the overall score, or a "not
 * scored" status while the report has none.
 */
public class ReportAdapter extends BaseAdapter {
    private Context context;
    private List<SceneInfo> records;

    public ReportAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list; the caller notifies the change.
     */
    public void setData(List<SceneInfo> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AdapterReportBinding binding;
        if (view == null) {
            binding = AdapterReportBinding.inflate(LayoutInflater.from(context), viewGroup, false);
            view = binding.getRoot();
            view.setTag(binding);
        } else {
            binding = (AdapterReportBinding) view.getTag();
        }
        SceneInfo record = records.get(i);
        binding.nameTv.setText(record.sceneName);
        binding.timeTv.setText(record.createTime);
        boolean scored = !TextUtils.isEmpty(record.score);
        binding.statusTv.setVisibility(scored ? View.GONE : View.VISIBLE);
        binding.statusTv.setText("未评分");
        binding.scoreIv.setVisibility(scored ? View.VISIBLE : View.GONE);
        binding.scoreTv.setVisibility(scored ? View.VISIBLE : View.GONE);
        binding.scoreTv.setText("综合得分");
        binding.totalScoreTv.setVisibility(scored ? View.VISIBLE : View.GONE);
        binding.totalScoreTv.setText(record.score);
        return view;
    }
}
