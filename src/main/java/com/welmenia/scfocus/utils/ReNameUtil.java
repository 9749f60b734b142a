/*
 * Walks a fixed matrix of 19 city folders and 3 density folders, 57 directories in all, listing
 * each one and renaming its entries in place. Failures are logged per file and errors per
 * directory, so the walk continues. The base path is computed once, when the lazily created
 * singleton is first built.
 */
package com.welmenia.scfocus.utils;

import com.jiongbull.jlog.JLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Strips spaces and parentheses from file names in each city's drawable folders under the
 * storage path's sc/11/.
 */
public class ReNameUtil {

    private static ReNameUtil instance;
    /**
     * This is read once per singleton, so a later change in the storage path is not picked up.
     */
    private String path = LocalUtils.getSDPath() + "/sc/11/";

    private ReNameUtil() {
    }

    public static synchronized ReNameUtil getInstance() {

        if (instance == null) {
            instance = new ReNameUtil();
        }
        return instance;
    }
    public void renameUtil(){

        List<String> citys = new ArrayList<>();

        citys.add("ab");citys.add("bz");
        citys.add("daz");citys.add("dey");
        citys.add("ganZ");citys.add("guangAn");
        citys.add("guangYuan");citys.add("leS");
        citys.add("liangShan");citys.add("meishan");
        citys.add("mianyang");citys.add("nanchong");
        citys.add("neijiang");citys.add("panzhihua");
        citys.add("suining");citys.add("yaan");
        citys.add("yibin");citys.add("zigong");
        citys.add("ziyang");


        List<String> fileds = new ArrayList<>();
        fileds.add("drawable-hdpi");
        fileds.add("drawable-xhdpi");
        fileds.add("drawable-xxhdpi");


        for (int i= 0;i < citys.size();i++){

            for (int j=0;j < fileds.size();j++){

                // Each directory path looks like base plus "ab/drawable-hdpi/", with a trailing
                // slash so file names join directly.
                String path = this.path + citys.get(i) + "/" + fileds.get(j) + "/";
                List<String> fileList;
                try {

                    fileList = getFileList(path);
                    for (int k =0;k<fileList.size();k++){

                        String filemNmae = fileList.get(k);

                        // For example "icon (1).png" becomes "icon1.png"; a name without spaces or
                        // parentheses maps to itself.
                        String newFileName = filemNmae.replace(" ","")
                                .replace("(","")
                                .replace(")","");
                        if (rename(path + filemNmae,path + newFileName)){
                            JLog.e("ReNameUtil","----success----" + filemNmae);
                        }else
                            JLog.e("ReNameUtil","----faild --- " + filemNmae);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 将某个文件重命名为另一个名称
     * @param oldName 要修改的文件路径
     * @param newName 新的文件路径
     * @return 是否重命名成功
     */
    public boolean rename(String oldName, String newName) {
        File newfFile=new File(newName);
        File oldFile=new File(oldName);
        // A missing source returns false without touching the target; otherwise the result is
        // whatever File.renameTo reports.
        if(oldFile.exists()){
            if(oldFile.renameTo(new File(newName))){
                JLog.e("","");
                return true;
            }else{
                return false;
            }
        }
        return false;
    }


    /**获取该指定路径下的所有文件名
     * @param strPath     指定路径
     * @return 返回该路径下的所有文件名
     * @throws Exception
     */
    public static synchronized List<String> getFileList(String strPath)throws Exception {
        List<String> fileList = new ArrayList<String>();
        File dir = new File(strPath);
        // listFiles gives null for a missing or unreadable directory, which yields an empty list;
        // subdirectory names are included as well.
        File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组
        if (files != null&&files.length>=0) {
            for (int i = 0; i < files.length; i++) {
                    fileList.add(files[i].getName());// 获取文件名
            }
            System.out.println("服务器文件数"+files.length);
        }
        return fileList;
    }


}
