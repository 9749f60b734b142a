/*
 * Keeps the signed-in user as a single shared instance, saves it with Java serialization to a
 * private app file, reads it back off the main thread, and turns a login expiry into
 * notifications. init loads the saved user unless setUser has already set one. setUser replaces
 * the user and rewrites the file, and setLoginExpired(true) drops the user and deletes the file.
 * The static setActiveAC and setActiveFragment record the current screens, which onUserExpired and
 * setLoginExpired check to decide whom to tell.
 */
package com.welmenia.scfocus.utils;

import android.content.Context;

import com.jiongbull.jlog.JLog;
import com.briberen.generalibrary.utils.OtherUtils;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.beans.FUsers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserManager {

    private static final String FILE_NAME = "user.o";
    private FUsers user;
    private static UserManager instance;

    /**
     * Set only through setLoginExpired and reset to false by setUser; while true, isLogin reports
     * false even if a user object remains.
     */
    private boolean isLoginExpired;
    /**
     * Screens are held weakly so they can be garbage collected; get() then returns null and that
     * screen is skipped.
     */
    private static WeakReference<BaseActivity> activeAC;
    private static WeakReference<BaseFragment> activeFragment;

    /**
     * Each counter is paired with the last class name it saw, for activities here and fragments
     * below: the code changes only when a different class is told. For example, fragment A gets 1,
     * A again still gets 1, then B gets 2 and A afterwards gets 3.
     */
    private static int expiredACCode = 0;
    private static String AcName;

    private static int expiredFGCode = 0;
    private static String FgName;

    public interface OnUserLoginExpiredListener {
        public void OnUserExpired();
    }

    public static synchronized void setActiveAC(BaseActivity ac) {
        activeAC = new WeakReference<BaseActivity>(ac);
    }

    public static synchronized void setActiveFragment(BaseFragment fg) {
        activeFragment = new WeakReference<BaseFragment>(fg);
    }

    /**
     * Notifies the recorded fragment and the recorded activity independently, each only if it is
     * still reachable and showing, so both, one or neither may be told.
     */
    public static void onUserExpired() {
        if (activeFragment != null) {
            BaseFragment fg = activeFragment.get();

            if (fg != null && fg.isThisShowing()) {
                String fgname = fg.getClass().getName();

                if (FgName == null || !FgName.equals(fgname)) {
                    FgName = fgname;
                    expiredFGCode++;
                }

                fg.onUserExpired(expiredFGCode);
            }
        }

        if (activeAC != null) {
            BaseActivity ac = activeAC.get();
            if (ac != null && ac.isThisShowing()) {
                String aname = ac.getClass().getName();
                if (AcName == null || !AcName.equals(aname)) {
                    AcName = aname;
                    expiredACCode++;
                }
                ac.onUserExpired(expiredACCode);
            }
        }
    }

    private UserManager() {

    }

    /**
     * Creates the instance lazily on first call; saveLogin writes nothing until this has run at
     * least once.
     */
    public static UserManager getInstance() {
        if (instance == null)
            instance = new UserManager();
        return instance;
    }

    /**
     * Kept in registration order; a listener added twice appears twice, and
     * unSetUserExpiredListener removes only one copy.
     */
    private List<OnUserLoginExpiredListener> userExpiredListeners = new ArrayList<OnUserLoginExpiredListener>();

    public static boolean isLoginS() {
        return getInstance().isLogin();
    }

    public FUsers getUser() {
        return this.user;
    }


    /**
     * Loads the saved user off the main thread, unless a user was set meanwhile. If the file is
     * missing or holds another type, the user stays null; every failure is only printed.
     */
    public static void init(final Context context) {
        // Creates the instance before the task runs, because the background code locks on instance
        // and writes to it, which would fail on null.
        UserManager.getInstance();
        new ResultAsyncTask<Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                FileInputStream in = null;
                ObjectInputStream ois = null;
                try {
                    in = context.openFileInput(FILE_NAME);
                    ois = new ObjectInputStream(in);

                    Object obj = ois.readObject();
                    JLog.e("read user::" + obj);
                    if (obj instanceof FUsers) {
                        // A user set by setUser while the file was read is newer and stays.
                        synchronized (instance) {
                            if (instance.user == null) {
                                instance.user = (FUsers) obj;
                            }
                        }
                    } else {
                        JLog.e("read user the obj is not user instance");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    // Runs on every path, so both streams are handed to close whether the read
                    // succeeded or threw.
                    OtherUtils.close(ois, in);
                }
                return null;
            }

        }.ex();
    }

    /**
     * Writes nothing when no user is set. The user is read inside the background task, so a
     * setUser that runs before the task starts is what gets saved.
     */
    public static synchronized void saveLogin(final Context context) {
        if (instance != null && instance.user != null) {
            new ResultAsyncTask<Void>(context, "UserManager") {

                @Override
                protected Void doInBackground(Void... params) {

                    // The task's obj field is read as the Context to open the file with, and is
                    // set to null once the write is done.
                    Context ctx = (Context) obj;

                    FileOutputStream out = null;
                    ObjectOutputStream oos = null;
                    try {
                        // MODE_PRIVATE replaces any earlier file, so only the latest user is kept.
                        out = ctx.openFileOutput(FILE_NAME,
                                Context.MODE_PRIVATE);
                        oos = new ObjectOutputStream(out);
                        oos.writeObject(instance.user);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        OtherUtils.close(oos, out);
                    }
                    this.obj = null;
                    return null;
                }

            }.ex();
        }
    }

    /**
     * A null context, for example when setLoginExpired finds no recorded activity, skips deletion
     * and the saved file stays.
     */
    public synchronized void delUserCache(final Context context) {
        if (context == null)
            return;
        new ResultAsyncTask<Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // The result of delete is ignored; a missing file only logs false.
                File file = context.getFileStreamPath(FILE_NAME);
                if (file != null) {
                    JLog.e("file " + file.exists());
                    file.delete();
                }
                return null;
            }

        }.ex();
    }

    public boolean isLogin() {
        return user != null && isLoginExpired == false;
    }

    /**
     * Clears the expired flag and starts a save. Passing null clears the user in memory but leaves
     * the saved file as it was, because saveLogin writes only a non-null user.
     */
    public synchronized UserManager setUser(Context ctx, FUsers user) {
        this.user = user;
        isLoginExpired = false;
        saveLogin(ctx);
        return this;
    }

    /**
     * Only true with a current user clears state. False just lifts the flag, and true with no user
     * only sets the flag, which makes isLogin report logged out until setUser runs.
     */
    public UserManager setLoginExpired(boolean loginExpired) {
        this.isLoginExpired = loginExpired;

        if (isLoginExpired && user != null) {
            // The context used to delete the file is the recorded activity, which may be null or
            // already collected.
            Context c = activeAC != null ? activeAC.get() : null;
            delUserCache(c);

            // The user is dropped right after the delete is queued, so getToken returns null from
            // here on.
            this.user = null;

            // Only the most recently registered listener is told, so each screen that registers
            // becomes the sole receiver until it unregisters.
            // A showing BaseActivity toasts itself through onUserExpired(code).
            boolean acShowing = c instanceof BaseActivity && ((BaseActivity) c).isThisShowing();
            if (!acShowing && userExpiredListeners != null && userExpiredListeners.size() > 0) {
                userExpiredListeners.get(userExpiredListeners.size() - 1)
                        .OnUserExpired();
            }
        }
        return this;
    }

    /**
     * Returns the token only while isLogin holds, so an expired flag hides it even if a user
     * object is still set.
     */
    public String getToken() {
        if (isLogin()) {
            return user.getToken();
        }
        return null;
    }

    public void setUserExpiredListener(OnUserLoginExpiredListener expiredListener) {
        this.userExpiredListeners.add(expiredListener);
    }


    public void unSetUserExpiredListener(
            OnUserLoginExpiredListener expiredListener) {
        this.userExpiredListeners.remove(expiredListener);
    }
}
