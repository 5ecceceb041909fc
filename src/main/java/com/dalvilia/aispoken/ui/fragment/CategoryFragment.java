/*
 * Shows one pager page per child of a Datas category passed in the arguments. Each child becomes a
 * WordDictListFragment keyed by its id, and its typeName becomes a tab title in a MagicIndicator
 * strip bound to the ViewPager. newInstance stores the Datas under "type". onCreateView inflates
 * the binding and then builds the pager and indicator from it.
 */
package com.dalvilia.aispoken.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.binding.FragmentCategoryBinding;
import com.dalvilia.aispoken.ui.adapter.IndicatorTitleAdapter2;
import com.dalvilia.aispoken.ui.adapter.PagerAdapter;
import com.dalvilia.aispoken.utils.Utils;
import com.dalvilia.aispoken.widget.MyCommonNavigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class CategoryFragment extends Fragment {

    Datas datas;
    FragmentCategoryBinding binding;

    private java.util.ArrayList<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    PagerAdapter pagerAdapter;


    public static CategoryFragment newInstance(Datas datas) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read in loadArguments.
        bundle.putSerializable("type", datas);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadArguments() {
        // Without arguments nothing is built and the pager stays empty.
        if (getArguments() != null) {
            datas = (Datas) getArguments().getSerializable("type");
            setupViews();
        }
    }

    private void setupViews() {
        // Clearing first keeps a rebuild from doubling the titles and pages.
        titles.clear();
        fragments.clear();
        // Titles and pages are filled in the same loop, so title i labels page i; children must
        // not be null.
        for (int i = 0; i < datas.children.size(); i++) {
            titles.add(datas.children.get(i).typeName);
            fragments.add(WordDictListFragment.newInstance(datas.children.get(i).id));
        }

        // The child fragment manager makes the pages owned by this fragment.
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setCurrentItem(0);

        MyCommonNavigator commonNavigator = new MyCommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        IndicatorTitleAdapter2 titleAdapter = new IndicatorTitleAdapter2();
        // Unselected tabs show white text on rect_theme_5, and the selected tab shows title_color
        // on rect_gray_5.
        titleAdapter.setNormalStyle(R.color.white, R.drawable.rect_theme_5);
        titleAdapter.setSelectedStyle(R.color.title_color, R.drawable.rect_gray_5);
        // Adds 15dp of right padding, converted to pixels.
        titleAdapter.setPadding(0, 0, Utils.dip2px(getActivity(), 15.0F), 0);
        titleAdapter.setViewPager(binding.viewPager);
        titleAdapter.addTitleList(titles);
        commonNavigator.setAdapter(titleAdapter);
        binding.magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scrolls and selections to the indicator, so the tab strip follows swipes.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCategoryBinding.inflate(inflater, container, false);
        // Must come after inflate because setupViews uses binding.
        loadArguments();
        return binding.getRoot();
    }
}
