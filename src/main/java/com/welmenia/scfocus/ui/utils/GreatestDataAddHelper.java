package com.welmenia.scfocus.ui.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jiongbull.jlog.JLog;
import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.ui.adapter.GreatestAdapter;
import com.welmenia.scfocus.ui.util.IListShowData;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a GreatestAdapter whose head holds pinned items (banner, express, live, popular, TOP1 to
 * TOP3, special, anchor), followed by the 24 list. Each position field holds that item's adapter
 * index, or -1 when absent. Every insert or removal must be followed by freshOtherPos so the later
 * indices stay in step.
 */
public class GreatestDataAddHelper {
    private GreatestAdapter adapter;

    private int bannerPos=-1;
    private int expressPos=-1;
    private int livePos=-1;
    private int posularPos=-1;
    private int spcialPos=-1;
    private int news_1 =-1;
    private int news_2 =-1;
    private int news_3 =-1;
    private int anchorPos =-1;

    /**
     * 24条列表上方的最后一个置顶项的位置
     */
    private int upPos;
    /**
     * Public methods lock syncObj. addOrRefresh and freshOtherPos are also synchronized on the
     * helper itself.
     */
    private Object syncObj=new Object();
    private BaseFragment fragment;

    public GreatestDataAddHelper() {
    }

    private void initAdapter(Context context,List<IListShowData> datas,BaseFragment fragment){
        this.adapter=new GreatestAdapter( context,datas,fragment);
        // A new adapter starts with none of the pinned items, so every index goes back to -1.
        bannerPos=-1;
        expressPos=-1;
        livePos=-1;
        posularPos=-1;
        spcialPos=-1;
        news_1 =-1;
        news_2 =-1;
        news_3 =-1;
        anchorPos =-1;
        upPos =-1;
    }

    private void initsAdapter(Context context,List<? extends IListShowData> datas,BaseFragment fragment){
        this.adapter=new GreatestAdapter( context,datas,fragment);
        bannerPos=-1;
        expressPos=-1;
        livePos=-1;
        posularPos=-1;
        spcialPos=-1;
        news_1 =-1;
        news_2 =-1;
        news_3 =-1;
        anchorPos =-1;
        upPos =-1;
    }

    private void initAdapter(@NonNull IListShowData data, Context context,BaseFragment fragment){
        List<IListShowData> datas=new ArrayList<>();
        datas.add(data);
        this.adapter=new GreatestAdapter( context,datas,fragment);
        bannerPos=-1;
        expressPos=-1;
        livePos=-1;
        posularPos=-1;
        spcialPos=-1;
        news_1 =-1;
        news_2 =-1;
        news_3 =-1;
        anchorPos =-1;
        upPos =-1;
    }

    /**
     * bannerPos is left alone because cleanGreatestdata keeps the banner at index 0, so upPos stays
     * on the banner when there is one.
     */
    private void initPos(){
        expressPos=-1;
        livePos=-1;
        posularPos=-1;
        spcialPos=-1;
        news_1 =-1;
        news_2 =-1;
        news_3 =-1;
        anchorPos =-1;
        upPos =bannerPos;
    }

    /**
     * The fragment is kept for adapters created later in addOrRefresh or addOrSet24Datass.
     */
    public GreatestAdapter getAdapter(Context context,BaseFragment fragment) {
        this.fragment=fragment;
        synchronized (syncObj){
            if(adapter==null)initAdapter(context,null,fragment);
            return adapter;
        }
    }

    public void setBannerData(Context context,IListShowData bannerData) {
        if(bannerData==null)return;
        synchronized (syncObj){
            // Mode 0 always inserts at index 0 through getUpInsertPos, so the banner heads the
            // list.
            bannerPos=addOrRefresh(context,0,bannerPos,bannerData);
            freshOtherPos( 1,bannerPos,1);
        }
    }

    public void setExpressData(Context context,IListShowData expressData) {
        if(expressData==null)return;
        synchronized (syncObj){
            expressPos=addOrRefresh(context,1,expressPos,expressData);
            // Express sits right below the banner, so the banner's walk moves the items below it.
            freshOtherPos( 1,expressPos,1);
        }
    }

    public void setLiveData(Context context,IListShowData liveData) {
        if(liveData==null)return;
        synchronized (syncObj){
            livePos=addOrRefresh(context,2,livePos,liveData);
            // Banner and express set upPos only through freshOtherPos. From live on, the latest
            // pinned item placed becomes upPos before freshOtherPos moves it to the last one.
            if(livePos>=0) {
                upPos =livePos;
                freshOtherPos( 3,livePos,1);
            }
        }
    }

    public void setPopularData(Context context,IListShowData popularData) {
        if(popularData==null)return;
        synchronized (syncObj){
            posularPos=addOrRefresh(context,3,posularPos,popularData);
            if(posularPos>=0) {
                upPos =posularPos;
                freshOtherPos( 4,posularPos,1);
            }
        }
    }

    public void setSpecialData(Context context,IListShowData specialData) {
        if(specialData==null)return;
        synchronized (syncObj){
            spcialPos=addOrRefresh(context, 11, spcialPos,specialData);
            if(spcialPos>=0) {
                upPos =spcialPos;
                freshOtherPos(12,spcialPos,1);
            }
        }
    }

    public void addTop24DataTopOne(Context context,IListShowData data){
        if(data==null)return;
        synchronized (syncObj){
            news_1 =addOrRefresh(context, 8, news_1,data);
            if(news_1 >=0){
                upPos = news_1;
                freshOtherPos( 9, news_1,1);
            }
        }
    }

    public void addTop24DataTopTwo(Context context,IListShowData data){
        if(data==null)return;
        synchronized (syncObj){
            news_2 =addOrRefresh(context, 9, news_2,data);
            if(news_2 >=0){
                upPos = news_2 ;
                freshOtherPos( 10, news_2 ,1);
            }
        }
    }
    public void addTop24DataTopThree(Context context,IListShowData data){
        if(data==null)return;
        synchronized (syncObj){
            news_3 =addOrRefresh(context, 10, news_3,data);
            if(news_3 >=0){
                upPos = news_3 ;
                freshOtherPos( 11, news_3 ,1);
            }
        }
    }


    public void setAnchorData(Context context,IListShowData data){
        if(data==null)return;
        synchronized (syncObj){
            anchorPos =addOrRefresh(context, 12, anchorPos,data);
            if(anchorPos >=0) {
                upPos = anchorPos;
                freshOtherPos( 13, anchorPos,1);
            }
        }
    }

    /**
     * The addOrRefresh mode is type minus 1 (type 3 gives mode 2 for live), while freshOtherPos
     * receives type itself. Types 5 to 8 and unknown types are ignored.
     */
    public void setUpDatas(Context context, IListShowData data, int type){
        JLog.e("setUpDatas---mode-", "--mode="+type);
        switch (type){
            case 1://广播
               setBannerData(context,data);
               break;
            case 2://新闻快讯
                setExpressData(context,data);
                break;
            case 3://直播大厅
                setLiveData(context,data);
                break;
            case 4://热看
                setPopularData(context,data);
                break;
            case 9://TOP1
                addTop24DataTopOne(context,data);
                break;
            case 10://TOP2
                addTop24DataTopTwo(context,data);
                break;
            case 11://TOP3
                addTop24DataTopThree(context,data);
                break;
            case 12://专题
                setSpecialData(context,data);
                break;
            case 13://anchor
                setAnchorData(context,data);
                break;
        }
    }

    /**
     * When add is true the 24 list is replaced; when false it is appended to. Null or empty lists
     * are ignored.
     */
    public void addOrSet24Datass(Context context, List<? extends IListShowData> dataList, boolean add) {
        if(dataList==null||dataList.size()==0)return;
        JLog.e("poss banner= "+bannerPos+"  express="+expressPos+"  live="+livePos+"  popular="+posularPos+"\n up="+ upPos);
        synchronized (syncObj){
            if(adapter==null)initsAdapter(context,dataList,fragment);
            else if(add){
                // With no pinned item the whole adapter data is replaced; otherwise the reset
                // keeps indices 0 to upPos.
                if(upPos<0)adapter.setDatass(dataList);
                else adapter.resetDatasFroms(upPos+1, dataList,true);
            }
            else {
             // Appending refreshes the former last item. For example, with 10 items before, item 9
             // is rebound.
             int itemCount = adapter.getItemCount();
             adapter.addDatass(dataList);
             if(itemCount>0)adapter.notifyItemChanged(itemCount-1);
            }
        }
    }

    public void remove24data() {
        synchronized (syncObj){
            // Nothing is removed when the last item is the last pinned one, since no 24 list lies
            // below it. For example, upPos 4 with 20 items removes indices 5 to 19.
            if(adapter==null||adapter.getItemCount()==0||(upPos>=0&&upPos==adapter.getItemCount()-1)) return;
            if(upPos<0) adapter.clean();
            else adapter.removeFrom(upPos+1);
        }
    }

    public void cleanGreatestdata() {
        synchronized (syncObj){
            if(adapter==null||adapter.getItemCount()==0) return;
            initPos();
            // The banner at index 0, if there is one, is kept and everything after it is removed,
            // so every index except bannerPos is reset first.
            int from=bannerPos+1;
            adapter.removeFrom(from);
        }
    }

    /**
     * 计算新增置顶项的插入位置
     * @param mode 需要刷新的位置
     * @return 插入位置
     */
    private int getUpInsertPos(int mode){
        // Returns the index a new pinned item is inserted at: the slot of the item that should
        // follow it, which then moves down. For example, live (mode 2) with news_2 at 3 is
        // inserted at 3.
        if(mode==0)return mode;
        // With no pinned item yet, the new item goes to the top.
        if(upPos ==-1) return 0;
        int realPos;
        // The switch is on mode + 1, so case 3 is mode 2 (live), case 4 is mode 3 (popular), case
        // 10 is mode 9 (TOP2) and case 11 is mode 10 (TOP3). The fixed fallback index applies when
        // the following item is absent.
        switch (mode+1){

            case 1:
                if(livePos >=0) realPos= livePos;
                else realPos= 0;
                break;
            case 3:
                if(news_2>=0) realPos=news_2;
                else realPos=1;
                break;
            case 4:
                if(news_3 >=0) realPos= news_3;
                else realPos= 4;
                break;
            case 10:
                if(posularPos>=0) realPos=posularPos;
                else realPos= 2;
                break;
            case 11:
                if(anchorPos >=0) realPos= anchorPos;
                else realPos= 5;
                break;
            default:
                // Other modes go at their own number, capped at the row after upPos. For example,
                // mode 8 with upPos 3 gives 4.
                if(mode> upPos) realPos= upPos+1;
                else return mode;
        }
        return realPos;
    }

    private synchronized int addOrRefresh(Context context,int mode,int insertPos,@NonNull IListShowData data){
        // Mode -1 changes nothing and returns insertPos unchanged.
        if(mode==-1)return insertPos;
        if(adapter==null){
            // For the first item ever, the adapter is built holding only data, so it sits at index
            // 0.
            initAdapter(data,context,fragment);
            return 0;
        }
        int addInsertPos;
        // An index of -1 means the item is not in the list yet, so it is inserted. Otherwise it
        // replaces the item at its known index.
        if(insertPos==-1) {
            int addPostion=getUpInsertPos(mode);
            addInsertPos=adapter.addData(data,addPostion);
        }
        else {
            addInsertPos=adapter.setDataInPos(data,insertPos,false);
            // A negative result from setDataInPos keeps the old index.
            if(addInsertPos<0) addInsertPos=insertPos;
        }
        return addInsertPos;
    }
    /**
     * 移除指定类型的置顶项
     *
     * @param mode 1-广播，2-新闻快讯，3-直播，4-热看，9~11-TOP1~3，12-专题，13-anchor
     */
    public void removeUpItem(int mode) {
        synchronized (syncObj) {
            // Modes 0 and 5 to 8 have no case below, so adapterPos stays -1. The removed item's
            // index goes back to -1.
            if (adapter == null || mode < 0 || mode > 13) return;
            int adapterPos = -1;
            switch (mode) {
                case 1://广播
                    adapterPos =this.bannerPos;
                    this.bannerPos =-1;
                    break;
                case 2://新闻快讯
                    adapterPos =this.expressPos;
                    this.expressPos =-1;
                    break;
                case 3://直播大厅
                    adapterPos =this.livePos;
                    this.livePos =-1;
                    break;
                case 4://热看
                    adapterPos =this.posularPos;
                    this.posularPos =-1;
                    break;
                case 9://TOP1
                    adapterPos =this.news_1;
                    this.news_1 =-1;
                    break;
                case 10://TOP2
                    adapterPos =this.news_2;
                    this.news_2 =-1;
                    break;
                case 11://TOP3
                    adapterPos =this.news_3;
                    this.news_3 =-1;
                    break;
                case 12://专题
                    adapterPos =this.spcialPos;
                    this.spcialPos =-1;
                    break;
                case 13://anchor
                    adapterPos =this.anchorPos;
                    this.anchorPos =-1;
                    break;
            }
            // Indices are shifted only when the adapter reports the removal.
            if (adapter.removeByPostion(adapterPos)) {
                freshOtherPos( mode, adapterPos , -1);
            }
        }
    }

    /**
     * Walks the pinned items in list order (live, news_2, popular, news_3, anchor), entering at
     * mode; express enters at the banner's mode 1. Inserting TOP1 or special changes no index. On
     * removal each item walked moves up one. On insert, an item moves down one only when it sits
     * at or before the previous item's index, so the contiguous run from the insertion point
     * shifts. For example, live inserted at 3 with news_2 at 3 and popular at 4 gives news_2 4 and
     * popular 5.
     */
    private synchronized void freshOtherPos(int mode, int addUpInsertPos , int addOrRemove){
        boolean isInsert=addOrRemove>0;
        // 删除时逐项传递上一项移动后的位置; an absent item passes on -1
        int prevPos=addOrRemove;
        // 各 case 依次贯穿，更新其后各项的位置
        switch (mode){
            case 1://广播
                if(livePos>=0) {
                    if(isInsert){
                     if(livePos<=addUpInsertPos) livePos++;
                    }
                    else {
                        livePos--;
                        bannerPos=prevPos;
                        prevPos=livePos;
                    }
                    addUpInsertPos=livePos;
                }
                else prevPos=-1;
            case 3://直播大厅
                if(news_2>=0) {
                    if(isInsert){
                        if(news_2<=addUpInsertPos) news_2++;
                    }
                    else {
                        news_2--;
                        livePos=prevPos;
                        prevPos=news_2;
                    }
                    addUpInsertPos=news_2;
                }
                else prevPos=-1;
            case 10:
                if(posularPos>=0) {
                    if(isInsert){
                        if(posularPos<=addUpInsertPos) posularPos++;
                    }
                    else {
                        posularPos--;
                        news_2=prevPos;
                        prevPos=posularPos;
                    }
                    addUpInsertPos=posularPos;
                }
                else prevPos=-1;
            case 4://热看
                if(news_3>=0) {
                    if(isInsert){
                        if(news_3<=addUpInsertPos) news_3++;
                    }
                    else {
                        news_3--;
                        posularPos=prevPos;
                        prevPos=news_3;
                    }
                    addUpInsertPos=news_3;
                }
                else prevPos=-1;
            case 11:
                if(anchorPos >=0) {
                    if(isInsert){
                        if(anchorPos <=addUpInsertPos) anchorPos++;
                    }
                    else {
                        anchorPos--;
                        news_3=prevPos;
                        prevPos=anchorPos;
                    }
                    addUpInsertPos=anchorPos;
                }
                // upPos takes the index of the last chain item visited.
                if(isInsert) upPos = addUpInsertPos;
            case 13:
                // setAnchorData has set upPos for the anchor; an item outside the chain below it
                // keeps upPos on itself. A removal moves the last pinned item up one, and only the
                // anchor's own removal clears anchorPos.
                if(isInsert) upPos = Math.max(upPos, Math.max(expressPos, Math.max(news_1, spcialPos)));
                else {
                    if(mode==13) anchorPos = -1;
                    upPos--;
                }
                break;
            default:
                // Express, TOP1 and special (2, 9, 12) are outside the chain: their removal moves
                // every pinned item below them up one.
                if(!isInsert) {
                    if(expressPos>addUpInsertPos) expressPos--;
                    if(livePos>addUpInsertPos) livePos--;
                    if(posularPos>addUpInsertPos) posularPos--;
                    if(spcialPos>addUpInsertPos) spcialPos--;
                    if(news_1>addUpInsertPos) news_1--;
                    if(news_2>addUpInsertPos) news_2--;
                    if(news_3>addUpInsertPos) news_3--;
                    if(anchorPos>addUpInsertPos) anchorPos--;
                    upPos--;
                }
                break;
        }

        JLog.e("poss af banner= "+bannerPos+"  express="+expressPos+"  live="+livePos+"  popular="+posularPos+"\n up="+ upPos+"  mode="+mode);
    }

    public void onDestory() {
    }

    public boolean hasDatas() {
        return adapter!=null&& adapter.getItemCount()>0;
    }
}
