/*
 * Hosts three tab fragments in one container and switches between them by showing one and hiding
 * the rest. onCreate builds fresh fragments, swaps in any that the FragmentManager restored under
 * the tags tab0 to tab2, wires the three tab labels and shows the first tab. showTab adds a
 * fragment the first time it is selected and afterwards only shows or hides it, so each fragment
 * keeps its state.
 */
package com.garlarel.westernelectric.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.fragment.HomepageFragment;
import com.garlarel.westernelectric.fragment.PersonalcenterFragment;
import com.garlarel.westernelectric.fragment.WEMienFragment;
import com.garlarel.westernelectric.util.PermissionsUtils;

/**
 * 主页：首页 / 智能动态 / 我的 三个Tab共用一个容器，切换时显示一个、隐藏其余
 */
public class MainActivity extends BaseActivity {

    private Fragment[] fragments;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The index order is shared with tabs and with the tag suffix: 0 is HomepageFragment, 1 is
        // WEMienFragment and 2 is PersonalcenterFragment.
        fragments = new Fragment[]{new HomepageFragment(), new WEMienFragment(), new PersonalcenterFragment()};
        // 页面重建时沿用系统恢复的Fragment，避免重复添加
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            // This tag must match the one used in showTab. With a different tag the restored copy
            // would not be found, and a second copy would be added.
            Fragment restored = fm.findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        tabs = new TextView[]{(TextView) initVclick(R.id.tv_tab_homepage), (TextView) initVclick(R.id.tv_tab_w_e_mien),
                (TextView) initVclick(R.id.tv_tab_personal)};
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the three labels; any other view changes
        // nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                if (fragments[i].isAdded()) {
                    transaction.show(fragments[i]);
                } else {
                    // A fragment is added with its tag only the first time; later calls find
                    // isAdded true and just show it. Example: showTab(1) early on adds tab1 while
                    // the already added tab0 is hidden.
                    transaction.add(R.id.fl_main, fragments[i], "tab" + i);
                }
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
            // All three labels are recoloured on each call, so exactly one uses the selected
            // colour.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_tab_selected : R.color.main_tab_normal));
        }
        // A single commit applies the show, add and hide steps together.
        transaction.commit();
    }

    /**
     * 首页通过本Activity申请权限，结果交给PermissionsUtils回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
