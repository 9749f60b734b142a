/*
 * Supplies the pages of a home ViewPager, one per FocusColumn, picking a fragment class from each
 * column's channel-type string. The constructor and setData both scan the list: the last type-"12"
 * column is kept as specail, and every type-"5" column is removed, with the last one kept as
 * anchor, so both URLs can go to the type-"1" page. getItem records each new fragment under its
 * position in a weak-reference map that getFragmentByPos reads. Because getItemPosition always
 * answers POSITION_NONE, setData makes the pager rebuild every page.
 */
package com.welmenia.scfocus.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.welmenia.scfocus.beans.FocusColumn;
import com.welmenia.scfocus.ui.fragment.AnchorFragment;
import com.welmenia.scfocus.ui.fragment.CityStateFragment;
import com.welmenia.scfocus.ui.fragment.ColumnBaseFragment;
import com.welmenia.scfocus.ui.fragment.CommonFragment;
import com.welmenia.scfocus.ui.fragment.GreatestFragment;
import com.welmenia.scfocus.ui.fragment.HighRiseFragment;
import com.welmenia.scfocus.ui.fragment.LiveFragment;
import com.welmenia.scfocus.ui.fragment.NewsListFragment;
import com.welmenia.scfocus.ui.fragment.SpecialFragment;
import com.welmenia.scfocus.ui.fragment.TvFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    public static final int TYPE_HIGH_RISE = 0;
    public static final int TYPE_SIFT = 1;   //择优
    public static final int TYPE_NEWS = 2;  //要闻
    public static final int TYPE_BTV = 3;
    public static final int TYPE_LIVE = 4; //演播室
    public static final int TYPE_ANCHOR = 5; //主播
    public static final int TYPE_CITY = 6;   // 市州
    public static final int TYPE_COMMON = 7; //系列节目
    public static final int TYPE_ACT = 11;  //活动
    public static final int TYPE_SPECIAL = 12;  //特色
    private List<FocusColumn> list;
    private TvFragment tv;
    private FocusColumn specail;
    private FocusColumn anchor;
    /**
     * Keyed by page position; an entry is overwritten whenever getItem rebuilds that position, and
     * its fragment may already be collected, in which case getFragmentByPos returns null.
     */
    private SparseArray<WeakReference<ColumnBaseFragment>> fragmentWeaks;
    /**
     * Read only when an anchor page is created, so setTopHeight has to run before that page is
     * built.
     */
    private int topHeight;

    public HomePagerAdapter(FragmentManager fm, List<FocusColumn> list) {
        super(fm);
        this.list = list;
        // this.list is the caller's own object, so the type-"5" removals below also shorten the
        // list the caller holds.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChannelType().equalsIgnoreCase("12")) {
                specail = list.get(i);
            }else if(list.get(i).getChannelType().equalsIgnoreCase("5")){
                anchor = list.get(i);
                list.remove(i);
                // Stepping back makes the loop recheck the slot the next element slid into: for
                // types [1, 5, 5], removing index 1 moves the second 5 there, and i-- lets the
                // next pass find it too.
                i--;
            }
        }
        fragmentWeaks = new SparseArray<>();
    }

    @Override
    public Fragment getItem(int position) {
        ColumnBaseFragment fragment;
        String type = list.get(position).getChannelType();
        switch (type) {
            case "6":   //市州
                fragment = new CityStateFragment();
                break;
            case "0":  // 高清
                fragment = new HighRiseFragment();
                break;
            case "1": //择优
                fragment = new GreatestFragment();
                // The type-"1" page gets the channel URLs of the type-"12" and type-"5" columns
                // found by the list scan, when each exists.
                if(specail != null){
                    ((GreatestFragment) fragment).setSpecialUrlTemp(specail.getChannelUrl());
                }
                if(anchor != null){
                    ((GreatestFragment) fragment).setAnchorsUrlTemp(anchor.getChannelUrl());
                }
                break;
            case "11": //活动
                fragment = new CommonFragment();
                fragment.setAct(true);
                fragment.setTag(list.get(position).getChannelName());
                break;
            case "2": //要闻
                fragment = new NewsListFragment();
                break;
            case "3":
                fragment = new TvFragment();
                break;
            case "4"://演播室
                fragment = new LiveFragment();
                break;
            case "5"://主播
                fragment = new AnchorFragment().setOtherHeight(topHeight);
                break;

            case "12": //特色节目
                fragment = new SpecialFragment();
                fragment.setTag(list.get(position).getChannelName());
                break;
            case "7": //系列节目
                fragment = new CommonFragment();
                fragment.setTag(list.get(position).getChannelName());
                break;
            default:
                fragment = new CommonFragment();
        }
        fragment.setChannelUrl(list.get(position).getChannelUrl());
        fragment.setIndexInViewPager(position);
        fragmentWeaks.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getChannelName();
    }

    public void setData(List<FocusColumn> list) {
        this.list = list;
        for (int i = 0; i < this.list.size(); i++) {
            if (this.list.get(i).getChannelType().equalsIgnoreCase("12")) {
                specail = this.list.get(i);
            }else if(this.list.get(i).getChannelType().equalsIgnoreCase("5")){
                anchor = this.list.get(i);
                this.list.remove(i);
                i--;
            }
        }
        // With POSITION_NONE from getItemPosition, this drops every current page and recreates
        // them through getItem for the new list.
        notifyDataSetChanged();
    }

    public ColumnBaseFragment getFragmentByPos(int position) {
        WeakReference<ColumnBaseFragment> fragmentRef = fragmentWeaks.get(position);
        if (fragmentRef != null) {
            return fragmentRef.get();
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A position past the end of the current list, or a null column, leaves the page in place
        // without calling the superclass.
        if (list != null && list.size() > position && list.get(position) != null) {
            // Type-"3" pages are never handed to super.destroyItem, so the state adapter neither
            // removes that fragment nor saves its state when the page leaves the window.
            if(!list.get(position).getChannelType().equalsIgnoreCase("3")){
                super.destroyItem(container, position, object);
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public int getPosCurrentPage(String channelType) {
        // Returns the first index whose type equals channelType exactly, or -1 when none matches
        // or the list is empty; type "5" is never found, since those columns were removed.
        if(getCount()==0)return -1;
        for (int i = 0; i < getCount(); i++) {
            if(list.get(i).getChannelType().equals(channelType)){
                return i;
            }
        }
        return -1;
    }

    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }
}
