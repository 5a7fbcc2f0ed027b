/*
 * Exercises token authorization with AuthorityManager, which answers from a local authority store
 * or, for tokens it lacks, from a gateway on the test backend. The helper check blocks until one
 * of the three callbacks fires. lookup reads the stored function list straight from
 * AuthorityStore. saveAndWait saves a token and polls lookup until the store holds it. The first
 * test covers matching, never-expiring and expired tokens; the second covers a token known only to
 * the gateway and one it does not know.
 */
package com.ke.libcore.support.browser.authority;

import com.cydetec.designer.TestBackend;
import com.cydetec.server.BackendServer;
import com.cydetec.server.LibcoreRoutes;
import com.ke.libcore.support.net.bean.browser.TokenInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import static org.junit.Assert.assertEquals;

/**
 * The token rules behind HybridBridge's *Token methods: the SQLite authority table decides accept/deny/expire,
 * and a token it does not hold is asked from the web-authority gateway (the stand-in, through the base URL setting).
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorityManagerTest {

    /** The answer comes at once from the local store, or on the main thread once the gateway has answered. */
    private static String check(String token, String func) throws InterruptedException {
        // Holds the callback's answer; a one-element array so the anonymous class can write to it.
        final String[] answer = {null};
        AuthorityManager.getInstance().checkAuthority(token, func, new AuthorityManager.AuthorityCallback() {
            @Override
            public void onAccept() {
                answer[0] = "accept";
            }

            @Override
            public void onDeny() {
                answer[0] = "deny";
            }

            @Override
            public void onExpire() {
                answer[0] = "expire";
            }
        });
        // Polls until a callback has fired, which covers both the immediate local answer and the
        // later main-thread one.
        TestBackend.idleUntil(() -> answer[0] != null);
        return answer[0];
    }

    private static String lookup(String token) {
        final String[] answer = {null};
        // Returns whatever the callback set before queryToken returned: the stored function list,
        // "unknown", "invalid", or null if none fired by then.
        AuthorityStore.getInstance().queryToken(token, new AuthorityStore.QueryCallback() {
            @Override
            public void onSuccess(String data) {
                answer[0] = data;
            }

            @Override
            public void onFailed(String t) {
                answer[0] = "unknown";
            }

            @Override
            public void onInvalid(String t) {
                answer[0] = "invalid";
            }
        });
        return answer[0];
    }

    /**
     * Saving may finish after saveToken returns, so this polls for up to 5 s until lookup no
     * longer reports the token unknown.
     */
    private static void saveAndWait(String token, String funcs, long expireSeconds) throws InterruptedException {
        AuthorityManager.getInstance().saveToken(new TokenInfoBean(token, funcs, expireSeconds));
        long end = System.currentTimeMillis() + 5000;
        while ("unknown".equals(lookup(token)) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    @Test
    public void storedTokensGrantExactlyTheirFunctionsUntilTheyExpire() throws Exception {
        String token = UUID.randomUUID().toString();
        // Functions are stored as a comma-joined list with a trailing comma, the same form the
        // gateway answer is kept in below.
        saveAndWait(token, "getUserInfo,setRightButtonToken,", 3600);
        assertEquals("accept", check(token, "getUserInfo"));
        assertEquals("accept", check(token, "setRightButtonToken"));
        assertEquals("deny", check(token, "actionShareToken"));
        // Matching is exact and case-sensitive: getuserinfo is denied although getUserInfo is
        // granted.
        assertEquals("deny", check(token, "getuserinfo"));
        assertEquals("deny", check(token, ""));

        String forever = UUID.randomUUID().toString();
        // An expiry of -1 is accepted without limit, unlike 0 below.
        saveAndWait(forever, "actionShareToken,", -1);
        assertEquals("accept", check(forever, "actionShareToken"));

        String expired = UUID.randomUUID().toString();
        // An expiry of 0 is already past, so the first check reports expire rather than deny.
        saveAndWait(expired, "getUserInfo,", 0);
        assertEquals("expire", check(expired, "getUserInfo"));
        long end = System.currentTimeMillis() + 5000;
        // Expired tokens are removed from the store after the check; this waits up to 5 s for the
        // removal.
        while (!"unknown".equals(lookup(expired)) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals("unknown", lookup(expired));
        // Removing the expired token must leave the other stored token untouched.
        assertEquals("accept", check(token, "getUserInfo"));
    }

    @Test
    public void unknownTokenIsAskedFromTheGatewayAndItsAnswerKept() throws Exception {
        BackendServer server = TestBackend.start();
        try {
            String token = UUID.randomUUID().toString();
            // The token exists only at the gateway, so the accept below can only come from asking
            // it.
            LibcoreRoutes.grantWebAuthority(server, token, 3600, "getUserInfo", "actionShareToken");
            assertEquals("accept", check(token, "actionShareToken"));
            long end = System.currentTimeMillis() + 5000;
            while ("unknown".equals(lookup(token)) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            // The gateway's grant is kept locally in the same comma-joined form, so later checks
            // need no request.
            assertEquals("getUserInfo,actionShareToken,", lookup(token));

            // a code the gateway does not know is denied
            assertEquals("deny", check(UUID.randomUUID().toString(), "getUserInfo"));
        } finally {
            server.stop();
        }
    }
}
