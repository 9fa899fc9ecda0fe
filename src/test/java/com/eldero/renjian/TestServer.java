package com.eldero.renjian;

import java.io.IOException;
import java.io.UncheckedIOException;

import renjian.server.ContentServer;

/**
 * The server stand-in on this machine, started once; the app is pointed at it before HttpUrl loads.
 */
public class TestServer {
    public static final ContentServer server;

    static {
        try {
            server = ContentServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("renjian.baseIp", server.baseUrl());
    }

    public static String baseUrl() {
        return server.baseUrl();
    }
}
