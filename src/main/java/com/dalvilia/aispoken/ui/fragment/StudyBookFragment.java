/*
 * Shows the user's study plan: the book being studied with its progress, the books already
 * studied, or an empty layout when neither exists. loadStudyPlan fetches the plan when the view is
 * built. It fetches again, with a loading dialog shown, whenever an RxBus "refresh" event with
 * code "refresh_study_plan" arrives. The response writes the studying book's id and plan count
 * into fields that the more button passes to a StudyPlanMoreDialog, and stores a "studyStatus"
 * value in ConfigStore. Registering with RxBus in onCreate is paired with unregistering in
 * onDestroy.
 */
package com.dalvilia.aispoken.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.ConfigStore;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.binding.StudyBookBinding;
import com.dalvilia.aispoken.common.CouponItem;
import com.dalvilia.aispoken.network.bean.BookInfo;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.ui.activity.word.StudyBookActivity;
import com.dalvilia.aispoken.ui.adapter.BookListAdapter;
import com.dalvilia.aispoken.ui.dialog.LoadingDialog;
import com.dalvilia.aispoken.ui.dialog.StudyPlanMoreDialog;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class StudyBookFragment extends Fragment implements View.OnClickListener {

    List<BookInfo> studiedBooks;
    /**
     * Both stay null until a response lists a studying book; the more dialog gets whatever they
     * hold when it is tapped.
     */
    String bookId, planNum;
    BookListAdapter studiedAdapter;
    StudyBookBinding binding;
    LoadingDialog loadingDialog;

    public static StudyBookFragment newInstance(String type) {
        StudyBookFragment fragment = new StudyBookFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.get().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = StudyBookBinding.inflate(inflater, container, false);
        FrameLayout view = binding.getRoot();
        setupViews();
        return view;
    }


    private void setupViews() {
        // onSuccess uses studiedAdapter and loadingDialog, which are created on the lines below,
        // so the response has to be delivered after setupViews returns.
        loadStudyPlan();
        binding.progressBar.setEnabled(false);
        studiedAdapter = new BookListAdapter(getActivity());
        binding.studiedList.setAdapter(studiedAdapter);
        binding.moreButton.setOnClickListener(this);
        loadingDialog = new LoadingDialog(getActivity());
        // The dialog is shown only by onRefresh; the first load runs without it, and the
        // callbacks' dismiss calls then do nothing visible.
        loadingDialog.setText("刷新中...");
    }

    private void loadStudyPlan() {
        HashMap<String, Object> params = new HashMap<>();
        String requestBody = RequestParams.buildObjectJson("getStudyPlan", params);
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json"), requestBody);
        HttpRequestUtil.requestDataStrict(ApiClient.getApi().getStudyPlan(ApiUrls.getUrl(), body), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The response can arrive after the view is destroyed, when the binding's views
                // are no longer on screen, so the callback returns without touching them; in that
                // case onDestroy dismisses the dialog instead.
                if (getView() == null) {
                    return;
                }
                Data studyPlan = (Data) responseBean.data;
                // The empty layout appears only when both lists are null; empty but non-null lists
                // take the else branch. When the host is a StudyBookActivity, it is also asked to
                // show its study tab.
                if (studyPlan.studying == null && studyPlan.studied == null) {
                    binding.studyingLayout.setVisibility(View.GONE);
                    binding.emptyLayout.setVisibility(View.VISIBLE);
                    if (getActivity() instanceof StudyBookActivity) {
                        ((StudyBookActivity) getActivity()).showStudyTab();
                    }
                } else {
                    binding.studyingLayout.setVisibility(View.VISIBLE);
                    binding.emptyLayout.setVisibility(View.GONE);
                    // studyStatus is written as "1" when no book is in progress and "2" when one
                    // is; the empty-plan branch above writes nothing, so an earlier value stays.
                    if (studyPlan.studying == null || studyPlan.studying.size() == 0) {
                        ConfigStore.putString("studyStatus", "1");
                        binding.studyPlanTitle.setVisibility(View.GONE);
                        binding.studyPlanDivider.setVisibility(View.GONE);
                    } else {
                        ConfigStore.putString("studyStatus", "2");
                        binding.studyPlanTitle.setVisibility(View.VISIBLE);
                        binding.studyPlanDivider.setVisibility(View.VISIBLE);
                        // Only the first studying entry is shown and remembered for the more
                        // dialog.
                        BookInfo studyingInfo = studyPlan.studying.get(0);
                        bookId = studyingInfo.id;
                        planNum = studyingInfo.planNum;
                        binding.bookName.setText(studyingInfo.dictName);
                        binding.progressText.setText("已学习: " + studyingInfo.studyNum + "/" + studyingInfo.wordNum);
                        // wordNum and studyNum arrive as strings and are parsed here, so a
                        // non-numeric value throws inside the callback. Example: studyNum "120"
                        // and wordNum "500" show "已学习: 120/500" with the bar at 120 out of 500.
                        binding.progressBar.setMax(Integer.parseInt(studyingInfo.wordNum));
                        binding.progressBar.setProgress(Integer.parseInt(studyingInfo.studyNum));
                    }

                    studiedBooks = studyPlan.studied;
                    if (studiedBooks == null || studiedBooks.size() == 0) {
                        binding.studiedTitle.setVisibility(View.GONE);
                        binding.studiedList.setVisibility(View.GONE);
                    } else {
                        binding.studiedTitle.setVisibility(View.VISIBLE);
                        binding.studiedList.setVisibility(View.VISIBLE);
                        studiedAdapter.setBooks(studiedBooks);
                        studiedAdapter.notifyDataSetChanged();
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(String errorMessage) {
                if (getView() == null) {
                    return;
                }
                loadingDialog.dismiss();
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDefeat(String code, String msg) {
                if (getView() == null) {
                    return;
                }
                loadingDialog.dismiss();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The more button is routed here by setOnClickListener(this) in setupViews; the dialog is
        // given the current planNum and bookId with the "retry" action.
        if (id == R.id.m_more_iv) {
            StudyPlanMoreDialog moreDialog = new StudyPlanMoreDialog(getActivity());
            moreDialog.setPlanNum(this.planNum);
            moreDialog.setPlanId(this.bookId);
            moreDialog.setAction("retry");
            moreDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    //负责接收者的方法注解
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {@Tag("refresh")}
    )
    public void onRefresh(CouponItem coupon) {
        // Only this code on the "refresh" tag reloads. The dialog is shown first and is dismissed
        // by whichever callback answers.
        if (coupon.code.equals("refresh_study_plan")) {
            loadingDialog.showDialog();
            loadStudyPlan();
        }
    }

}
