/*
 * Runs the app once inside Robolectric against a StandInServer. It waits for the start screen to
 * hand over to another screen, then reports that screen's class, texts and screenshot file.
 */
package uk.co.valroro.omd;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.StandInServer;

/**
 * The program's start, with Robolectric as its host (not one of the tests; the README's start command
 * runs it): the stand-in server at the disciple_server address, then the Application and the launcher
 * activity; it prints the screen that the start routes to and saves its screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            Activity launcher = host.launch();
            System.out.println("Launched: " + launcher.getClass().getName());
            // Polls for up to 30 seconds until an activity other than the launcher is current. The
            // result is not checked, so the lines below report whatever is current when the wait
            // ends.
            host.runUntil(shown -> shown != launcher, 30000);
            System.out.println("Screen: " + host.current.getClass().getName());
            for (String text : host.texts()) System.out.println("  " + text);
            System.out.println("Screenshot: " + host.screenshot(new File("target/start-screen.png")));
        }
    }
}
