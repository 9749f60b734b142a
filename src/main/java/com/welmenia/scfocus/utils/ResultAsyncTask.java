/*
 * Base for background tasks that take no parameters or progress and produce a Result. Constructors
 * store up to two caller objects and a log tag, which stays "" when null is passed. ex() runs the
 * task on the shared thread pool, so tasks can overlap.
 */
package com.welmenia.scfocus.utils;

import android.os.AsyncTask;

public abstract class ResultAsyncTask<Result> extends AsyncTask<Void, Void, Result> {

    protected String logTag = "";

    public ResultAsyncTask() {
    }

    protected Object obj;

    public ResultAsyncTask(Object obj) {
        this.obj = obj;
    }

    protected Object obj2;


    public ResultAsyncTask(Object obj, Object obj2) {
        this.obj = obj;
        this.obj2 = obj2;
    }

    public ResultAsyncTask(Object obj, String logTag) {
        this.obj = obj;
        if (logTag != null) {
            this.logTag = logTag;
        }
    }

    public ResultAsyncTask(String logTag) {
        if (logTag != null) {
            this.logTag = logTag;
        }
    }

    public void ex() {
        executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[]{});
    }

}
