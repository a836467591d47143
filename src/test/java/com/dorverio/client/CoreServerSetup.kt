/*
 * Holds the one key the test server accepts, and a helper that starts CoreServer and points
 * dorverio.core.url at it.
 */
package com.dorverio.client

import com.sun.net.httpserver.HttpServer
import stubs.CoreServer

const val GOOD_KEY = "epx_live_4f9a2c7d"

/** Starts the stand-in core server on a free port and points the app's server setting at it. */
fun startCoreServer(lifetimeSeconds: Long = 3600): HttpServer =
    CoreServer.start(0, setOf(GOOD_KEY), lifetimeSeconds).also {
        System.setProperty("dorverio.core.url", "http://localhost:${it.address.port}")
    }
