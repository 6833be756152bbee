/*
 * Shared helpers for the Robolectric tests: they start a PlatformServer and point the SDK's
 * settings at it, and they pump the main looper until an async reply has landed. They also plant a
 * logged-in user or a saved login directly in SDK state and look up fragments and views by tag or
 * id name. State such as PersonalCenterModel, CTConstant and the pay result lives in singletons
 * and statics, so each test must call startServer, and set up any login it needs, before it builds
 * SDK screens.
 */
package com.weldatra.paysdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.weldatra.open.LoginCallback;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.stubserver.PlatformServer;
import com.weldatra.stubserver.User;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the platform server stand-in for a test and waits for the SDK's replies.
 */
public final class TestSupport {

    /**
     * Only static helpers exist here, so no instance is ever made.
     */
    private TestSupport() {
    }

    /**
     * A server on a free port, the SDK's settings and URLs pointed at it, and the Alipay stand-in
     * back to unpaid.
     */
    public static PlatformServer startServer() throws Exception {
        // Port 0 lets the OS choose a free port; url() then gives the address actually bound.
        PlatformServer server = PlatformServer.start(0);
        System.setProperty("paysdk.server_address", server.url());
        // setIpAddress must come before initUrlInfo, since the URLs are built from the address.
        // Swapping the two would leave requests aimed at the previous test's server.
        CTConstant.getInstance().setIpAddress(server.url());
        CTConstant.getInstance().initUrlInfo();
        // Set to null for every test, so a "9000" result left by an earlier test cannot carry over
        // into the next one.
        PayTask.setNextResult(null);
        return server;
    }

    /**
     * Runs the main looper until the condition holds (requests answer on it), for at most 10 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10000 ms of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each pass first runs whatever the request threads have posted to the main looper,
            // and only then tests the condition. This order lets a reply that has just arrived
            // count on the same pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The short sleep gives the background request threads real time to finish, since
            // idling the looper does not advance them.
            Thread.sleep(10);
        }
        // Reached only when the condition never held within the 10 s window.
        fail("timed out waiting");
    }

    /**
     * A new account on the server, logged in as the SDK's user (no login screens).
     */
    public static User loggedInUser(PlatformServer server, String account, String password) {
        // add creates the account and login issues its token; both the id and the token are copied
        // into the SDK's model below.
        User user = server.store.login(server.store.add(account, password, User.ACCOUNT));
        ChannelAndGameinfo info = new ChannelAndGameinfo();
        info.setUserId(user.id);
        info.setAccount(account);
        info.setPassword(password);
        info.setToken(user.token);
        // Replaces the SDK's whole login state in the PersonalCenterModel singleton, so it also
        // drops whatever an earlier test left there.
        PersonalCenterModel.getInstance().channelAndGame = info;
        return user;
    }

    /**
     * The saved login of an account, as the login screens leave it for a later login.
     */
    public static void savedLogin(Context context, String account, String password) {
        // These three keys hold a saved account login, which lets the screens log in again from it
        // without UI.
        PreSharedManager.setString("login_type", "account", context);
        PreSharedManager.setString("account", account, context);
        PreSharedManager.setString("password", password, context);
    }

    /**
     * The dialog fragment shown under the tag, once pending transactions have run.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T dialog(Activity activity, String tag) {
        // Runs the pending fragment transactions first, since a dialog that was only just shown is
        // not found by tag until its commit has run; if nothing is under the tag, the result is
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The view of the given id name inside a shown fragment.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Fragment fragment, String idName) {
        // The id is looked up from its name at run time. getView() is null until the fragment has
        // created its view, so this only works on a fragment that is on screen.
        return (T) fragment.getView().findViewById(CTInflaterUtils.getControl(fragment.getActivity(), idName));
    }

    /**
     * The game's login callback, noting "success <account>", "fail <msg>" and "cancel".
     */
    public static void recordLogins(final List<String> heard) {
        // Replaces any login callback set earlier, and appends to the caller's list in the order
        // the callbacks fire.
        MCApiFactory.getMCApi().setLoginCallback(new LoginCallback() {
            @Override
            public void onSuccess(String userId, String account, String token) {
                heard.add("success " + account);
            }

            @Override
            public void onFail(String msg) {
                heard.add("fail " + msg);
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });
    }
}
