/*
 * Supplies reflected Type objects for lists of the app's bean classes, one static method per bean,
 * each giving the type of List<Bean>. Each method builds an anonymous TypeToken subclass, whose
 * generic superclass keeps the element type that erasure would drop from a plain List.class. That
 * is the form Gson's fromJson(String, Type) takes to turn a JSON array into a typed list. No state
 * is shared, and each call makes a fresh token.
 */
package com.welmenia.scfocus.utils;

import com.google.gson.reflect.TypeToken;
import com.welmenia.scfocus.beans.ADynamicsItem;
import com.welmenia.scfocus.beans.AddrInfo;
import com.welmenia.scfocus.beans.AdvertBean;
import com.welmenia.scfocus.beans.ChatItem;
import com.welmenia.scfocus.beans.ChooseCityBean;
import com.welmenia.scfocus.beans.ConvertRecordBean;
import com.welmenia.scfocus.beans.FCityState;
import com.welmenia.scfocus.beans.FProgram;
import com.welmenia.scfocus.beans.FProgramme;
import com.welmenia.scfocus.beans.FSubscribe;
import com.welmenia.scfocus.beans.FocusColumn;
import com.welmenia.scfocus.beans.LiveDynamic;
import com.welmenia.scfocus.beans.LiveItem;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.beans.VoteOption;

import java.lang.reflect.Type;
import java.util.List;

public class ListTypeUtils {


    /**
     * Method names mostly match the element class, but not here: this gives List<FocusColumn>.
     */
    public static Type FocusColums(){
        return new TypeToken<List<FocusColumn>>() {}.getType();
    }

    public static Type NewsItem(){
        return new TypeToken<List<NewsItem>>() {}.getType();
    }

    public static Type LiveItem(){
        return new TypeToken<List<LiveItem>>() {}.getType();
    }

    public static Type FProgramme(){
        return new TypeToken<List<FProgramme>>() {}.getType();
    }

    /**
     * The element type is ADynamicsItem, with an s that the method name lacks.
     */
    public static Type ADynamicItem(){
        return new TypeToken<List<ADynamicsItem>>() {}.getType();
    }

    public static Type FCityState(){
        return new TypeToken<List<FCityState>>() {}.getType();
    }

    public static Type FProgram(){
        return new TypeToken<List<FProgram>>() {}.getType();
    }

    public static Type VoteOption(){
        return new TypeToken<List<VoteOption>>() {}.getType();
    }

    public static Type FSubscribe(){
        return new TypeToken<List<FSubscribe>>() {}.getType();
    }

    public static Type ChatItem(){
        return new TypeToken<List<ChatItem>>() {}.getType();
    }

    public static Type LiveDynamic(){
        return new TypeToken<List<LiveDynamic>>() {}.getType();
    }


    /**
     * The element type is ConvertRecordBean.
     */
    public static Type ConvertRecord(){
        return new TypeToken<List<ConvertRecordBean>>() {}.getType();
    }

    public static Type AddrInfo(){
        return new TypeToken<List<AddrInfo>>() {}.getType();
    }

    public static Type ChooseCityBean(){
        return new TypeToken<List<ChooseCityBean>>() {}.getType();
    }

    /**
     * 广告栏数据的列表类型
     */
    public static Type AdvertBean() {
        return new TypeToken<List<AdvertBean>>() {}.getType();
    }


}
