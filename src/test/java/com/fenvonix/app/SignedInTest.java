/*
 * Adds a signed-in account to the per-test backend and lets tests call backend methods straight on
 * the server as that account, without going through the app's network code.
 */
package com.fenvonix.app;

import java.util.Map;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Base of tests against the stub backend with the seeded account signed in. */
public abstract class SignedInTest extends BackendTest {
	/** The signed-in account (keys mobile, password, shopId, sessionId). */
	protected Map<String, Object> account;

	@Before
	public void signIn() {
		account = Backend.signIn(server, RuntimeEnvironment.getApplication());
	}

	/** Calls a backend method as the signed-in account; gives the answer's data, or the whole answer when it has none. */
	@SuppressWarnings("unchecked")
	protected Map<String, Object> call(String method, String... kv) throws Exception {
		StubServer.Req r = new StubServer.Req();
		r.params.put("method", method);
		r.params.put("sessionid", (String) account.get("sessionId"));
		// kv holds alternating names and values; an odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < kv.length; i += 2) r.params.put(kv[i], kv[i + 1]);
		Map<String, Object> body = server.dispatch(r).toMap();
		// Example: an answer with statusCode 200 and data {n: 1} gives {n: 1}; an answer with no
		// data key is returned whole, so statusCode stays readable.
		return body.containsKey("data") ? (Map<String, Object>) body.get("data") : body;
	}
}
