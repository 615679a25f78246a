package com.gallanex.quemquerserrico.lite;

import com.gallanex.stubs.GameServer;

import org.junit.After;
import org.junit.Before;

/** Runs each test of a class against its own stand-in game server. */
abstract class ServerBackedTest {

	GameServer server;

	@Before
	public void startServer() {
		// A fresh server for each test keeps seeded players from carrying over.
		server = TestSupport.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
