package com.alnonia.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.GestureDetector;

import java.util.ArrayList;

/**
 * Implements activity lifecycle callbacks for page view and heartbeat tracking
 */
final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks
{
  @Override
  public final void onActivityCreated(Activity activity,
                                      Bundle savedInstanceState)
  {
  }

  @Override
  public final void onActivityStarted(Activity activity)
  {
  }

  @Override public final void onActivityResumed(Activity activity)
  {
    AlnoniaWebDissector tc = AlnoniaWebDissector.getInstance();
    try
    {
      //设置页面名称
      tc.currentPageName = tc.resolvePageName(activity);
      // Precedence for the referrer: an "_alnoniaTag" extra first, then a link URI if the intent
      // has a scheme, and otherwise only a pause that lasted at least the session timeout.
      Intent intent = activity.getIntent();
      String url = null;
      String refer = intent.getStringExtra("_alnoniaTag");
      boolean newVisit = true;
      if (refer!=null){
        tc.handleReferrer(null, refer);
        // Removing the tag means a later resume of this same activity does not report the referrer
        // again.
        intent.removeExtra("_alnoniaTag");
      }else
      {
        if (intent.getScheme()!=null) {
          url = intent.getDataString();
          tc.handleReferrer(url, null);
        } else {
          //no tag and no link: compare the time since the last pause with the session timeout
          long latencyTime = System.currentTimeMillis() - tc.lastPauseTimeMillis;
          // The view is flagged false only when there is no tag, no link and the pause was shorter
          // than the timeout.
          newVisit = false;
          if (latencyTime >= tc.sessionTimeoutMillis) {
            tc.handleReferrer(null, null);
            newVisit = true;
          }
        }
      }
      tc.pvid = PvidGenerator.generate();
      tc.trackPageView(tc.currentPageName, tc.pvid, url, refer, newVisit);
    }catch (Exception e){
      tc.logError("spvActivity", e);
    }
    // This runs outside the try, so the detector is replaced even when page tracking throws.
    AlnoniaWebDissector.getInstance().gestureDetector =
        new GestureDetector(activity,
            new ActivityGestureListener(activity));
  }

  @Override public final void onActivityPaused(Activity activity)
  {
    AlnoniaWebDissector tc = AlnoniaWebDissector.getInstance();
    try
    {
      tc.clearMouseClickRegion();
      tc.clearOriginalUrl();
      ArrayList<Pair<String, String>> hbParam = tc.buildParamList("hb");
      tc.lastPauseTimeMillis = System.currentTimeMillis();
      hbParam.add(new Pair<>("pvid", tc.pvid));
      String hbQuery = OrderUrlBuilder.buildQueryString(hbParam);
      // The sixth entry of the "hb" list must parse as a long; if it does not, the exception goes
      // to logError and no heartbeat is sent.
      tc.hbReporter.send(hbQuery, Long.valueOf(hbParam.get(5).second).longValue());
    }catch (Exception e){
      tc.logError("hbActivity", e);
    }
  }

  @Override public final void onActivityStopped(Activity activity)
  {
  }

  @Override public final void onActivitySaveInstanceState(Activity activity,
                                                          Bundle outState)
  {
  }

  @Override public final void onActivityDestroyed(Activity activity)
  {
  }
}
