/*
 * Exercises the search flow end to end on Robolectric against the local test server, from the 首页
 * search box and its word list to the MoreSearchActivity results, item clicks, speech input and
 * paging. startHome stores main and the 首页 fragment's view in shared fields, and every other
 * helper reads them, so it must run first in each test. searchFromHome and started type a word,
 * tap search and take the resulting MoreSearchActivity intent off main's started-activity queue;
 * open then builds that intent into a resumed activity whose first request goes out at once.
 * Results are checked through the RecyclerView adapter, and requests through requests(API), whose
 * indices follow the order of searches within one test, so get(1) always means the second search
 * request.
 */
package com.welmenia.scfocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.LiveItem;
import com.welmenia.scfocus.beans.SearchKeyWords;
import com.welmenia.scfocus.beans.TopicItem;
import com.welmenia.scfocus.ui.activities.LivingActivity;
import com.welmenia.scfocus.ui.activities.MainActivity;
import com.welmenia.scfocus.ui.activities.MoreSearchActivity;
import com.welmenia.scfocus.ui.activities.NewesDetailActivity;
import com.welmenia.scfocus.ui.activities.SpeakActivity;
import com.welmenia.scfocus.ui.util.IListShowData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SearchTest extends AppTestBase {

    /**
     * Every results page of every category is requested from this path, so counting its requests
     * tells whether a search or a load-more fired.
     */
    private static final String API = "/api/keywordOptionSearchFulltext";
    /**
     * Both fields are null until startHome returns; the helpers that use home would throw
     * NullPointerException before then.
     */
    private MainActivity main;
    private View home;

    private void startHome() throws Exception {
        main = startMain();
        // The condition both assigns home and reports readiness, so home is non-null once the
        // condition holds.
        waitFor("首页", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("首页");
            // The fragment can exist before its view is created, so a null view also counts as not
            // ready.
            home = f == null ? null : f.getView();
            return home != null;
        });
    }

    /** Types the word in 首页's search box and taps 搜索: the started search (null if none). */
    private Intent searchFromHome(String word) {
        ((EditText) home.findViewById(R.id.home_search_key)).setText(word);
        // The click starts the activity itself; started only reads back what was queued.
        home.findViewById(R.id.home_search_bt).performClick();
        return started();
    }

    /** The next MoreSearchActivity that main started (others, e.g. the ad, are skipped). */
    private Intent started() {
        // getNextStartedActivity removes each intent as it returns it, so intents for other
        // activities are dropped here and a later call only sees what was started afterwards.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            // An implicit intent has no component, so the null check comes before the class-name
            // comparison.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(MoreSearchActivity.class.getName())) return i;
        }
        // Null means no MoreSearchActivity was started since the last read, as when a blank
        // keyword is refused.
        return null;
    }

    private static MoreSearchActivity open(Intent i) {
        // setup runs the activity through create, start, resume and visible, so its first search
        // request is sent before it is returned.
        return Robolectric.buildActivity(MoreSearchActivity.class, i).setup().get();
    }

    /** The live results for 直播 (ex_type 3), as a launcher opens them. */
    private MoreSearchActivity lives() {
        // Built directly rather than through the home box, so it adds one API request without
        // touching the search history.
        return open(new Intent(main, MoreSearchActivity.class).putExtra("ex_type", 3).putExtra("ex_data", "直播"));
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.can_content_view);
    }

    private static int shown(Activity a) {
        // The adapter is still null before the first response arrives; counting 0 then keeps
        // waitFor polling instead of throwing.
        return list(a).getAdapter() == null ? 0 : list(a).getAdapter().getItemCount();
    }

    private static Object item(RecyclerView rv, int pos) {
        // Assumes a BaseHolderAbsAdapter, which holds for both the results list and the home word
        // list.
        return ((BaseHolderAbsAdapter) rv.getAdapter()).getItem(pos);
    }

    private static void click(RecyclerView rv, int pos) {
        // Idling the main looper first lets pending layout run; a position that is not laid out
        // returns no view holder and the next call would throw.
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    private List<String> words() {
        RecyclerView rv = home.findViewById(R.id.home_search_words);
        List<String> out = new ArrayList<>();
        // The list holds hot words, then history, then a clean row whose keyword reads back empty,
        // so all three kinds appear in the result.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(((SearchKeyWords) item(rv, i)).getKeywords());
        return out;
    }

    @Test
    public void searchShowsTheCategoryPagesFilteredByTheKeyword() throws Exception {
        startHome();
        Intent i = searchFromHome("四川");
        // A search from the home box uses ex_type 2, which reaches the request below as option
        // "2".
        assertEquals(2, i.getIntExtra("ex_type", 0));
        MoreSearchActivity s = open(i);
        waitFor("page 0", () -> shown(s) == 10);
        Map<String, String> p = requests(API).get(0).params;
        // Index "0" and count "10": pages are numbered from zero and hold ten rows.
        assertEquals(Arrays.asList("四川", "2", "0", "10"), Arrays.asList(p.get("keyword"), p.get("option"), p.get("index"), p.get("count")));
        for (int k = 0; k < 10; k++) assertTrue(((IListShowData) item(list(s), k)).getDataTitle().contains("四川"));
        // Enter searches the typed word from its first page
        ((EditText) s.findViewById(R.id.search_key_ct)).setText("熊猫");
        // Only ACTION_DOWN is sent; the Enter key-down alone starts the search.
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("熊猫", () -> shown(s) == 2);
        // A new keyword starts again at index 0; it is the second API request of this test, hence
        // get(1).
        assertEquals(Arrays.asList("熊猫", "0"), Arrays.asList(requests(API).get(1).params.get("keyword"), requests(API).get(1).params.get("index")));
    }

    @Test
    public void noMatchShowsNoResultAndAnEmptyKeywordIsRefused() throws Exception {
        startHome();
        // A keyword of only spaces counts as empty: nothing is started and the toast is shown
        // instead.
        assertNull(searchFromHome("  "));
        assertEquals("搜索关键词不能为空", ShadowToast.getTextOfLatestToast());
        MoreSearchActivity s = open(searchFromHome("没有的词"));
        // With no match the no-result view is shown and the refresh layout is hidden, the reverse
        // of the checks at the end.
        waitFor("no result", () -> s.findViewById(R.id.search_result_no_result).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, s.findViewById(R.id.search_refresh).getVisibility());
        ((EditText) s.findViewById(R.id.search_key_ct)).setText("");
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Idling lets the toast posted by the refused search appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("搜索关键词不能为空", ShadowToast.getTextOfLatestToast());
        // Still one request: only 没有的词 reached the server; the empty Enter sent nothing.
        assertEquals(1, requests(API).size());
        // a matching search in the same screen shows its rows again
        ((EditText) s.findViewById(R.id.search_key_ct)).setText("熊猫");
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("熊猫", () -> shown(s) == 2);
        assertEquals(View.VISIBLE, s.findViewById(R.id.search_refresh).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.search_result_no_result).getVisibility());
    }

    @Test
    public void historyAndHotWordsSearchAgainAndTheFootClears() throws Exception {
        startHome();
        RecyclerView rv = home.findViewById(R.id.home_search_words);
        // The word list stays hidden until the search box gains focus.
        assertEquals(View.GONE, rv.getVisibility());
        home.findViewById(R.id.home_search_key).requestFocus();
        assertEquals(View.VISIBLE, rv.getVisibility());
        waitFor("hot words", () -> rv.getAdapter().getItemCount() == 3);
        // The hot words are fetched once, on the first focus.
        assertEquals(1, requests("/sctv/search/hot.json").size());
        assertEquals(Arrays.asList("四川", "熊猫", "美食"), words());
        searchFromHome("成都");
        searchFromHome("熊猫");
        // Trace: after 成都 then 熊猫, the list is the three hot words, then history newest first (熊猫,
        // 成都), then the clean row; the history 熊猫 is kept beside the hot 熊猫.
        assertEquals(Arrays.asList("四川", "熊猫", "美食", "熊猫", "成都", ""), words());
        click(rv, 4); // history 成都
        assertEquals("成都", started().getStringExtra("ex_data"));
        click(rv, 2); // hot word 美食
        assertEquals("美食", started().getStringExtra("ex_data"));
        // Trace: clicking history 成都 moved it to the front (成都, 熊猫), then hot 美食 was added in
        // front: 美食, 成都, 熊猫; no history word appears twice.
        assertEquals(Arrays.asList("四川", "熊猫", "美食", "美食", "成都", "熊猫", ""), words());
        click(rv, 6); // clean row
        // The clean row starts no search and empties the history, leaving only the hot words.
        assertNull(started());
        assertEquals(Arrays.asList("四川", "熊猫", "美食"), words());
    }

    @Test
    public void resultRowsOpenTheirItem() throws Exception {
        startHome();
        MoreSearchActivity s = open(searchFromHome("四川"));
        waitFor("topics", () -> shown(s) == 10);
        TopicItem topic = (TopicItem) item(list(s), 0);
        click(list(s), 0);
        // The detail is started by the results activity, so its own queue is read rather than
        // main's.
        Intent d = shadowOf(s).getNextStartedActivity();
        assertEquals(NewesDetailActivity.class.getName(), d.getComponent().getClassName());
        assertEquals(topic.getUrl(), d.getStringExtra(BaseActivity.EX_URL)); // .../news/t1.html

        MoreSearchActivity l = lives();
        waitFor("lives", () -> shown(l) > 0);
        // The lives search is the second API request here, and its ex_type 3 arrives as option
        // "3".
        assertEquals("3", requests(API).get(1).params.get("option"));
        LiveItem live = (LiveItem) item(list(l), 0);
        click(list(l), 0);
        Intent v = shadowOf(l).getNextStartedActivity();
        assertEquals(LivingActivity.class.getName(), v.getComponent().getClassName());
        // A live row passes its content URL as ex_url and its image as ex_data.
        assertEquals(live.getLiveContentUrl(), v.getStringExtra("ex_url"));
        assertEquals(live.getLiveImg(), v.getStringExtra("ex_data"));
    }

    @Test
    public void theMicrophoneSearchesTheSpokenText() throws Exception {
        startHome();
        MoreSearchActivity s = open(searchFromHome("四川"));
        waitFor("topics", () -> shown(s) == 10);
        s.findViewById(R.id.search_speak_iv).performClick();
        ShadowActivity.IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(SpeakActivity.class.getName(), r.intent.getComponent().getClassName());
        SpeakActivity speak = Robolectric.buildActivity(SpeakActivity.class, r.intent).setup().get();
        View voice = speak.findViewById(R.id.speak_voice);
        // Press and hold for 200 ms so SpeakActivity starts listening.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0)); // e.g. a parent took the gesture
        // A cancelled gesture ends the hold and the state label moves on to the recognizing text
        // rather than staying on listening.
        assertEquals(speak.getString(R.string.speak_recognizing), ((TextView) speak.findViewById(R.id.speak_state)).getText().toString());
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // held: listening
        // The second press created a new recognizer, which is the latest one.
        SpeechRecognizer rec = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("zh-CN", shadowOf(rec).getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("熊猫")));
        // The result list carries 熊猫 as the recognised text; delivering it finishes SpeakActivity
        // with a result.
        shadowOf(rec).triggerOnResults(b);
        assertTrue(speak.isFinishing());
        // Robolectric does not pass results between activities by itself, so the finished
        // activity's code and intent are handed to s with the original request intent.
        shadowOf(s).receiveResult(r.intent, shadowOf(speak).getResultCode(), shadowOf(speak).getResultIntent());
        assertEquals("熊猫", ((EditText) s.findViewById(R.id.search_key_ct)).getText().toString());
        waitFor("熊猫", () -> shown(s) == 2);
        // The spoken word is searched as the second API request.
        assertEquals("熊猫", requests(API).get(1).params.get("keyword"));
    }

    @Test
    public void loadMoreOnlyAfterAFullPage() throws Exception {
        // 12 topics: a full page keeps load-more on (next index), the short second page ends it
        startHome();
        MoreSearchActivity s = open(searchFromHome("四川"));
        waitFor("page 0", () -> shown(s) == 10);
        // Port 1 makes the next request fail; it is set back to the test server's port below so
        // later requests get through.
        System.setProperty("http.proxyPort", "1"); // the first try fails: the network is down
        // Showing the last of the ten rows triggers load-more.
        list(s).scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for loading to stop keeps the retry from landing while the failed load is still
        // in progress.
        waitFor("the failed page", () -> !((CanRefreshLayout) s.findViewById(R.id.search_refresh)).isLoading());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Scrolling away and back is what triggers load-more a second time after the failure.
        list(s).scrollToPosition(0); // up and down again
        shadowOf(Looper.getMainLooper()).idle();
        list(s).scrollToPosition(9);
        waitFor("page 1", () -> shown(s) == 12);
        // The failed attempt never reached the server, so page index 1 is only the second recorded
        // request.
        assertEquals("1", requests(API).get(1).params.get("index"));
        list(s).scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The second page held 2 rows, fewer than 10, so load-more is off and scrolling to the end
        // sends nothing.
        assertEquals(2, requests(API).size());
        // lives matching 直播 are fewer than 10: one page only
        MoreSearchActivity l = lives();
        waitFor("lives", () -> shown(l) > 0 && shown(l) < 10);
        list(l).scrollToPosition(shown(l) - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The lives search adds exactly one request; its short first page disables load-more as
        // well.
        assertEquals(3, requests(API).size());
    }
}
