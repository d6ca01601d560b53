/*
 * Gives each test its own stub backend, started before the test so subclasses can use server, and
 * stopped after it even when the test fails.
 */
package com.fenvonix.app;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

/** Base of tests against the stub backend: a fresh server for each test, stopped after it. */
public abstract class BackendTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = Backend.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
