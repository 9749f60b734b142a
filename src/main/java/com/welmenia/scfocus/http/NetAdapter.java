/*
 * Runs every request on a pool of four threads. get joins a url to BASE_URL, post form-encodes a
 * map as a POST to BASE_URL plus "api/" and a method name, and addRebllion builds a multipart
 * upload. All three end in send or sendMultipart, whose response text goes to the callback's
 * process. Failures before a usable response, non-2xx statuses included, are logged with the owner
 * tag and go to deliverError. With four threads, callbacks can arrive in a different order from
 * their requests.
 */
package com.welmenia.scfocus.http;

import com.briberen.generalibrary.utils.UrlUtils;
import com.jiongbull.jlog.JLog;
import com.welmenia.scfocus.beans.ADynamicsItem;
import com.welmenia.scfocus.beans.AFileItem;
import com.welmenia.scfocus.beans.AdvertDataVo;
import com.welmenia.scfocus.beans.AnchorList;
import com.welmenia.scfocus.beans.ChooseCityBean;
import com.welmenia.scfocus.beans.ConvertRecordBean;
import com.welmenia.scfocus.beans.FCityState;
import com.welmenia.scfocus.beans.FComment;
import com.welmenia.scfocus.beans.FOrganDetail;
import com.welmenia.scfocus.beans.FSubscribe;
import com.welmenia.scfocus.beans.FUsers;
import com.welmenia.scfocus.beans.FocusColumn;
import com.welmenia.scfocus.beans.HomePopular;
import com.welmenia.scfocus.beans.IntegralAddBean;
import com.welmenia.scfocus.beans.InvitationRuleVo;
import com.welmenia.scfocus.beans.LiveItem;
import com.welmenia.scfocus.beans.LiveRoom;
import com.welmenia.scfocus.beans.MessageListVo;
import com.welmenia.scfocus.beans.MessageStateBean;
import com.welmenia.scfocus.beans.NewsDate;
import com.welmenia.scfocus.beans.NewsDetail;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.beans.RebllionItem;
import com.welmenia.scfocus.beans.RebllionType;
import com.welmenia.scfocus.beans.SearchResult;
import com.welmenia.scfocus.beans.ServiceCityListVo;
import com.welmenia.scfocus.beans.ServiceConfigBean;
import com.welmenia.scfocus.beans.SearchKeyWords;
import com.welmenia.scfocus.beans.SingleResult;
import com.welmenia.scfocus.beans.UserInfoBean;
import com.welmenia.scfocus.utils.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's requests. Methods taking a url GET that document (relative urls are joined to
 * BASE_URL); the others POST their params as a form to BASE_URL + "api/" + name. The first
 * argument is the owner tag of the requesting screen, used in logs.
 */
public class NetAdapter {

    /**
     * Read on each call, not cached, so changing it redirects every later request, uploads
     * included.
     */
    public static String BASE_URL = "http://app.example/";
    private static final String TAG = "NetAdapter";
    /**
     * Created lazily by getInstance; the synchronized method keeps two threads from making two
     * instances and two pools.
     */
    private static NetAdapter instance;

    // Daemon threads, so pending requests never keep the process alive.
    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "net");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Package-private, so only classes in the http package reach the shared instance.
     */
    static synchronized NetAdapter getInstance() {
        if (instance == null) {
            instance = new NetAdapter();
        }
        return instance;
    }

    /**
     * As with every url getter, the callback's own type argument decides the parsed class; the
     * signature only limits what callers may pass.
     */
    public void getChannelArray(String owner, String url, AbsListNetCallback<FocusColumn> cb) {
        get(owner, url, cb);
    }

    /** The county stations of the 市州 column. */
    public void getCityStateArray(String owner, String url, AbsListNetCallback<FCityState> cb) {
        get(owner, url, cb);
    }

    /** The cities of the city chooser, each with its news url. */
    public void getChooseCityArray(String owner, String url, AbsListNetCallback<ChooseCityBean> cb) {
        get(owner, url, cb);
    }

    public void getNewsDateArray(String owner, String url, AbsListNetCallback<NewsDate> cb) {
        get(owner, url, cb);
    }

    /** The logged-in user's id goes along, so the server can tell which rows that user booked. */
    public void getSubscribeListPage(String owner, String url, int page, AbsListNetCallback<FSubscribe> cb) {
        // userId is added before the page, and only when logged in; a logged-out call sends the
        // url as given.
        if (UserManager.isLoginS()) {
            url = UrlUtils.addParam(url, "userId", UserManager.getInstance().getUser().getUserId());
        }
        get(owner, pageUrl(url, page), cb);
    }

    public void getAdInfo(String owner, String url, AbsNetCallBack<AdvertDataVo> cb) {
        get(owner, url, cb);
    }

    /**
     * Page 0 and below fetch the url unchanged.
     */
    public void getNewsPage(String owner, String url, int page, AbsListNetCallback<NewsItem> cb) {
        get(owner, pageUrl(url, page), cb);
    }

    /** A county station's document: its image and one page of its news. */
    public void getOrganDetail(String owner, String url, int page, AbsNetCallBack<FOrganDetail> cb) {
        get(owner, pageUrl(url, page), cb);
    }

    public void getHomePopular(String owner, String url, AbsNetCallBack<HomePopular> cb) {
        get(owner, url, cb);
    }

    public void getNewsArray(String owner, String url, AbsListNetCallback<NewsItem> cb) {
        get(owner, url, cb);
    }

    public void getLiveArray(String owner, String url, AbsListNetCallback<LiveItem> cb) {
        get(owner, url, cb);
    }

    public void getSearchHotWords(String owner, String url, AbsListNetCallback<SearchKeyWords> cb) {
        get(owner, url, cb);
    }

    public void getServiceConfigData(String owner, String url, AbsNetCallBack<ServiceConfigBean> cb) {
        get(owner, url, cb);
    }

    public void getServiceCityList(String owner, String url, AbsNetCallBack<ServiceCityListVo> cb) {
        get(owner, url, cb);
    }

    public void getAnchorList(String owner, String url, AbsNetCallBack<AnchorList> cb) {
        get(owner, url, cb);
    }

    public void getInvitationRuleList(String owner, String url, AbsNetCallBack<InvitationRuleVo> cb) {
        get(owner, url, cb);
    }

    public void getTimelineList(String owner, Map<String, Object> params,
            AbsListNetCallback<ADynamicsItem> cb) {
        // As with every post wrapper, params go in the map's own iteration order, and null values
        // are sent as empty strings.
        post(owner, "getTimelineList", params, cb);
    }

    public void postSetReadMessage(String owner, Map<String, Object> params,
            AbsNetCallBack<SingleResult> cb) {
        post(owner, "setReadMessage", params, cb);
    }

    public void postCleanMessage(String owner, Map<String, Object> params, AbsNetCallBack<SingleResult> cb) {
        post(owner, "cleanMessage", params, cb);
    }

    public void postGetMessageState(String owner, Map<String, Object> params,
            AbsNetCallBack<MessageStateBean> cb) {
        post(owner, "getMessageState", params, cb);
    }

    public void postGetMessageList(String owner, Map<String, Object> params,
            AbsNetCallBack<MessageListVo> cb) {
        post(owner, "getMessageList", params, cb);
    }

    /**
     * The response may be a bare array or a page object; both reach onSuc as a list.
     */
    public void getRadioHostDoc(String owner, Map<String, Object> params, AbsListNetCallback<AFileItem> cb) {
        post(owner, "getRadioHostDoc", params, cb);
    }

    public void doUpForDynamics(String owner, Map<String, Object> params, AbsNetCallBack<SingleResult> cb) {
        post(owner, "doUpForDynamics", params, cb);
    }

    public void getShortVideos(String owner, Map<String, Object> params, AbsListNetCallback<NewsItem> cb) {
        post(owner, "getShortVideos", params, cb);
    }

    public void addNewOrLivingClick(String owner, Map<String, Object> params,
            AbsNetCallBack<SingleResult> cb) {
        post(owner, "addNewOrLivingClick", params, cb);
    }

    /** A page of a live room (params liveUrl, page). */
    public void getLiveRoom(String owner, Map<String, Object> params, AbsNetCallBack<LiveRoom> cb) {
        post(owner, "getLiveRoom", params, cb);
    }

    /** Subscribes to (subscribe true) or unsubscribes from a scheduled live (liveUrl, userId, token). */
    public void subscribeLive(String owner, Map<String, Object> params, AbsNetCallBack<SingleResult> cb) {
        post(owner, "subscribeLive", params, cb);
    }

    public void postGetUserData(String owner, Map<String, Object> params, AbsNetCallBack<UserInfoBean> cb) {
        post(owner, "getUserData", params, cb);
    }

    /** Calls the named method, e.g. "getAuthCode". */
    public void postGetSingle(String owner, String method, Map<String, Object> params,
            AbsNetCallBack<SingleResult> cb) {
        // method becomes the last path segment, e.g. "getAuthCode" posts to BASE_URL +
        // "api/getAuthCode".
        post(owner, method, params, cb);
    }

    public void postLogin(String owner, Map<String, Object> params, AbsNetCallBack<FUsers> cb) {
        post(owner, "login", params, cb);
    }

    public void getOrderList(String owner, String userId, int pageIndex, String token,
            AbsListNetCallback<ConvertRecordBean> cb) {
        // A LinkedHashMap keeps insertion order, so the body lists userId, pageIndex and token in
        // that order.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("pageIndex", pageIndex);
        params.put("token", token);
        post(owner, "getOrderList", params, cb);
    }

    public void keywordOptionSearchFulltext(String owner, Map<String, Object> params,
            AbsNetCallBack<SearchResult> cb) {
        post(owner, "keywordOptionSearchFulltext", params, cb);
    }

    public void getCommentList(String owner, String newsId, int page, int pageNum, int isHot,
            AbsListNetCallback<FComment> cb) {
        // Delegates with the plain method name; the prefixed variants use the overload below.
        getCommentList(owner, "getCommentList", newsId, page, pageNum, isHot, cb);
    }

    /** Calls the named method, e.g. "a_getCommentList". */
    public void getCommentList(String owner, String method, String newsId, int page, int pageNum, int isHot,
            AbsListNetCallback<FComment> cb) {
        // E.g. newsId "n1", page 1, pageNum 20 and isHot 0 post
        // newsId=n1&page=1&pageNum=20&isHot=0.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("newsId", newsId);
        params.put("page", page);
        params.put("pageNum", pageNum);
        params.put("isHot", isHot);
        post(owner, method, params, cb);
    }

    /** Calls the named method, "addComment" or a prefixed one such as "a_addComment". */
    public void postAddComment(String owner, String method, Map<String, Object> params,
            AbsNetCallBack<SingleResult> cb) {
        post(owner, method, params, cb);
    }

    /** The detail of the news at params' newsUrl (with userId's like state). */
    public void getNewsDetail(String owner, Map<String, Object> params, AbsNetCallBack<NewsDetail> cb) {
        post(owner, "getNewsDetail", params, cb);
    }

    public void postAddVote(String owner, Map<String, Object> params, AbsNetCallBack<SingleResult> cb) {
        post(owner, "addVote", params, cb);
    }

    public void postAddIntegral(String owner, Map<String, Object> params,
            AbsNetCallBack<IntegralAddBean> cb) {
        post(owner, "addIntegral", params, cb);
    }

    public void addUserOperate(String owner, Map<String, Object> params, AbsNetCallBack<SingleResult> cb) {
        post(owner, "addUserOperate", params, cb);
    }

    /** A page of the contributions (params page, userId). */
    public void getRebllionList(String owner, Map<String, Object> params, AbsListNetCallback<RebllionItem> cb) {
        post(owner, "getRebllionList", params, cb);
    }

    public void getRebllionTypes(String owner, Map<String, Object> params, AbsListNetCallback<RebllionType> cb) {
        post(owner, "getRebllionTypes", params, cb);
    }

    /** Publishes a contribution: a multipart POST of the params and the files as parts file0, file1... */
    public void addRebllion(final String owner, final Map<String, Object> params, final List<File> files,
            final AbsNetCallBack<SingleResult> cb) {
        // Built at call time from the current BASE_URL, on the caller's thread.
        final String url = UrlUtils.linkUrls(BASE_URL, "api/addRebllion");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    // Transport and HTTP failures end here, the same way as in request.
                    text = sendMultipart(url, params, files);
                } catch (Exception e) {
                    JLog.e(TAG, owner + " " + url + " failed: " + e);
                    cb.deliverError(e, null, AbsNetCallBack.CODE_LOCAL_ERROR);
                    return;
                }
                // The reply goes through the same envelope handling as any post.
                cb.process(text);
            }
        });
    }

    private static String sendMultipart(String url, Map<String, Object> params, List<File> files) throws IOException {
        // Made fresh per call from System.nanoTime, so separate uploads use different boundaries.
        String b = "----scfocus" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(15000);
            // Reads may wait two minutes here, against 30 seconds in send, before the upload fails
            // with a timeout.
            c.setReadTimeout(120000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // Chunked streaming sends the body as it is written instead of buffering all of it to
            // learn its length, so file size does not bound memory.
            c.setChunkedStreamingMode(64 * 1024);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            OutputStream out = c.getOutputStream();
            // Each param becomes a text part with its key as the field name; null values go as
            // empty text.
            for (Map.Entry<String, Object> e : params.entrySet()) {
                Object v = e.getValue();
                out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + (v == null ? "" : String.valueOf(v)) + "\r\n").getBytes("UTF-8"));
            }
            byte[] buf = new byte[64 * 1024];
            // Files follow the params and are named by index, so two files become parts file0 and
            // file1, each with its own file name and an octet-stream type. A null list sends the
            // params alone.
            for (int i = 0; files != null && i < files.size(); i++) {
                out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file" + i + "\"; filename=\""
                        + files.get(i).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(files.get(i));
                // Copied 64 KiB at a time, so a file is never held in memory whole.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing boundary, with its trailing dashes, ends the multipart body.
            out.write(("--" + b + "--\r\n").getBytes("UTF-8"));
            out.close();
            // A non-2xx status throws before the body is read, so error pages never reach process.
            if (c.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream res = new ByteArrayOutputStream();
            for (int n; (n = in.read(buf)) > 0; ) {
                res.write(buf, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server names.
            return res.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }

    /** Page 0 is the url itself; page N adds "page=N". */
    private static String pageUrl(String url, int page) {
        // Negative pages are treated like 0, and a null url comes back null without reaching
        // UrlUtils.
        if (page <= 0 || url == null) {
            return url;
        }
        return UrlUtils.addParam(url, "page", page);
    }

    private void get(String owner, String url, AbsNetCallBack<?> cb) {
        // Passing no body makes send issue a GET.
        request(owner, UrlUtils.linkUrls(BASE_URL, url), null, cb);
    }

    private void post(String owner, String name, Map<String, Object> params, AbsNetCallBack<?> cb) {
        StringBuilder body = new StringBuilder();
        // With null params the body is empty but not null, so the call still goes out as a POST.
        if (params != null) {
            try {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    // Pairs are joined by & in the map's iteration order; e.g. {page=2,
                    // userId=null} gives page=2&userId=.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    Object v = e.getValue();
                    // URLEncoder uses form encoding, so a space becomes + and an & or = inside a
                    // value is escaped.
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
                }
            } catch (IOException e) {
                // This runs on the caller's thread before anything is queued, so it would reach
                // the caller rather than onError; every Java runtime supports UTF-8.
                throw new IllegalStateException(e);
            }
        }
        request(owner, UrlUtils.linkUrls(BASE_URL, "api/" + name), body.toString(), cb);
    }

    private void request(final String owner, final String url, final String body, final AbsNetCallBack<?> cb) {
        // Returns at once; the network call, parsing and doInBackground all run on a pool thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    text = send(url, body);
                } catch (Exception e) {
                    JLog.e(TAG, owner + " " + url + " failed: " + e);
                    // Logged with owner and url, then posted as a local error; process is never
                    // called for this request.
                    cb.deliverError(e, null, AbsNetCallBack.CODE_LOCAL_ERROR);
                    return;
                }
                // Runs on the same pool thread, which parses before posting the outcome.
                cb.process(text);
            }
        });
    }

    /** GET (body null) or form POST; returns the response text. */
    private static String send(String url, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 15 seconds to connect and 30 to read; going over either throws into request's error
            // path.
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            // Only a non-null body makes a POST; otherwise the connection's default GET is used.
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = c.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = c.getResponseCode();
            // Any status outside 200 to 299, e.g. 404, throws with the status and url, so only
            // successful bodies are parsed.
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            // disconnect in finally releases the connection after success or any throw.
            c.disconnect();
        }
    }
}
