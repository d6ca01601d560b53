package com.fenvonix.app;

import java.util.Map;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Base of tests against the stub backend with the seeded account signed in. */
public abstract class SignedInTest extends BackendTest {
	/** The signed-in account (keys mobile, password, shopId, sessionId). */
	protected Map<String, Object> account;

	@Before
	public void signIn() {
		account = Backend.signIn(server, RuntimeEnvironment.getApplication());
	}
}
