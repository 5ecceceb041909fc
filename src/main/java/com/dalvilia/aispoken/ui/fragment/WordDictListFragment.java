/*
 * Shows the word books of one dictionary type in a list and lets the user switch which book is
 * being studied. newInstance puts the type into the arguments. onCreateView inflates the binding
 * and calls initView, which reads the type, starts loadWordDict and attaches the BookAdapter; a
 * successful response fills dictDatas and the adapter. A tap compares the tapped book with the
 * dictId kept in ConfigStore, then either asks for confirmation through showSwitchDialog or
 * reports that the book is already being studied. Confirming clears the cached study words, opens
 * the study plan screen and finishes the host activity.
 */
package com.dalvilia.aispoken.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvero.common.callback.MessageCallback;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.ConfigStore;
import com.fenvero.common.AppConfig.StringUtil;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.FragmentBookBinding;
import com.dalvilia.aispoken.manager.StudyWordCache;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.adapter.BookAdapter;
import com.dalvilia.aispoken.ui.activity.word.StudyPlanActivity;
import com.dalvilia.aispoken.ui.dialog.CommonDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WordDictListFragment extends Fragment implements AdapterView.OnItemClickListener, MessageCallback {
    String dictType;
    FragmentBookBinding binding;
    List<Datas> dictDatas;
    BookAdapter adapter;

    /**
     * The type is stored under the key id, which initView reads back.
     */
    public static WordDictListFragment newInstance(String dictType) {
        WordDictListFragment fragment = new WordDictListFragment();
        Bundle args = new Bundle();
        args.putString("id", dictType);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        // Without arguments no request is made, and nothing fills the list.
        if (getArguments() != null) {
            dictType = getArguments().getString("id");
            loadWordDict();
        }
        adapter = new BookAdapter(getActivity());
        binding.bookList.setAdapter(adapter);
        binding.bookList.setOnItemClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentBookBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();
        initView();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String currentDictId = (String) ConfigStore.get("dictId", "");
        String studyStatus = (String) ConfigStore.get("studyStatus", "1");
        // An empty stored dictId means no book is being studied, so any tap offers a switch. A tap
        // on the current book only shows a message.
        if (StringUtil.isEmpty(currentDictId) || !currentDictId.equals(dictDatas.get(position).id)) {
            showSwitchDialog(studyStatus, position,
                    "确定切换到\n" + dictDatas.get(position).dictName + "\n大纲词汇继续学习？");
        } else {
            showError("当前词书正在学习!");
        }
    }

    // ----------------------------------------------------------------
    // 切换词书确认弹框
    // ----------------------------------------------------------------
    private void showSwitchDialog(String studyStatus, int position, String msg) {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setMessage(msg);
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Words cached for the previous book are dropped before the plan screen is opened
                // for the new one.
                StudyWordCache.getInstance().clearStudyWords();
                Intent intent = new Intent(getActivity(), StudyPlanActivity.class);
                intent.putExtra("status", "creater");
                // wordNum arrives as text: 3500 gives a totalSize of 3500, and a non-numeric value
                // throws NumberFormatException. The extras pair status creater and a studySize of
                // 0 with the chosen book's id as planId.
                intent.putExtra("totalSize", Integer.parseInt(dictDatas.get(position).wordNum));
                intent.putExtra("studySize", 0);
                intent.putExtra("planId", dictDatas.get(position).id);
                startActivity(intent);
                // The host activity is closed after the plan screen starts, so it is not left
                // behind that screen.
                Objects.requireNonNull(getActivity()).finish();
            }
        });
        dialog.show();
    }

    private void loadWordDict() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("typetwo", dictType);
        String json = RequestParams.buildObjectJson("getWordDict", params);
        // The body is the JSON that RequestParams builds for the getWordDict action, with typetwo
        // set to the dictionary type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        HttpRequestUtil.requestDatas(ApiClient.getApi().getWordDict(ApiUrls.getApiUrl(), body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                // The response data is cast unchecked to a list of Datas. That list is what both
                // the adapter and onItemClick index by position.
                dictDatas = (List<Datas>) response.data;
                adapter.setBooks(dictDatas);
                adapter.notifyDataSetChanged();
            }

            // Failures are ignored, so the list keeps whatever it already shows.
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onDefeat(String status, String msg) {
            }
        });
    }
}
