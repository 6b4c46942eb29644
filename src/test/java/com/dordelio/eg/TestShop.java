/*
 * Starts the shop server script once per JVM. Gives tests a wait loop that runs main-looper work
 * until a condition holds, which is how answers from background tasks reach the assertions.
 */
package com.dordelio.eg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in shop server (stubs/shop_server.py) once for the test run, and waits on the
 * main looper for answers that background tasks hand back.
 */
public final class TestShop {
    private static Process server;

    public static synchronized void start() throws Exception {
        // Launching is skipped when this JVM has already started the server or something already
        // listens on port 8089.
        if (server != null || isUp()) {
            return;
        }
        server = new ProcessBuilder("python3", "stubs/shop_server.py").inheritIO().start();
        // The shutdown hook kills the child process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 200 times at 50 ms intervals, about 10 s, and then returns even if the port
        // never opened.
        for (int i = 0; i < 200 && !isUp(); i++) {
            Thread.sleep(50);
        }
    }

    private static boolean isUp() {
        // A TCP connection that succeeds counts as up; try-with-resources closes the socket at
        // once.
        try (Socket socket = new Socket("127.0.0.1", 8089)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // Each round runs 20 ms of main-looper work so posted callbacks fire, then checks the
            // condition. It then sleeps 20 ms of real time so background threads can progress. 500
            // rounds give the 10 s named in the error.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer in 10 s");
    }
}
