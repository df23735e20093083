/*
 * Runs the app against a local HTTP server that serves PAGE wrapped in a ul. It checks which
 * entries reach each list, the full-list screens, the fallbacks and failures, and screens that are
 * recreated while a load is held back. Each test resets the shared static lists and url first, so
 * no result carries over between tests.
 */
package com.galtezo.blackdesert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerStatusTest {
    /**
     * An entry with a times-red icon. It belongs in neither list; used alone, it is a page with no
     * matching entry.
     */
    static final String RED = "<li class=\"white\">D<span><i class=\"fa fa-times red\"></i></span></li>";
    /**
     * Of these entries, only A and B (green, with a speed) and C (orange, with no icon text) are
     * expected to be listed.
     */
    static final String PAGE = "<li class=\"white\">A<span><i class=\"fa fa-check green\">5ms</i></span></li>"
            + "<li class=\"white\">B<span><i class=\"fa fa-check green\">7ms</i></span></li>"
            + "<li class=\"white\">C<span><i class=\"fa fa-question orange\"></i></span></li>" + RED
            // skipped: a green entry with a third ">", and an icon-only orange one
            + "<li class=\"white\">X<b>y</b><span><i class=\"fa fa-check green\">9ms</i></span></li>"
            + "<li class=\"white\"><span><i class=\"fa fa-question orange\"></i></span></li>";
    /**
     * Expected rows, each as "name speed" in the form that Launch.rows builds.
     */
    static final List<String> ACTIVE = Arrays.asList("A Speed: 5ms", "B Speed: 7ms");
    static final List<String> UNKNOWN = Arrays.asList("C Unknown");

    HttpServer server;
    /**
     * Read by the handler on every request, so a test can change it before start().
     */
    String page = PAGE;
    /**
     * The server thread reads this while the test thread writes it, so volatile makes the change
     * visible without locking.
     */
    volatile boolean hold;

    @Before
    public void serve() throws Exception {
        // Null lists mean nothing has been loaded. fullListBeforeAnyLoadShowsEmpty depends on this
        // state.
        StaticVariable.listActivedServer = null;
        StaticVariable.listUnknownServer = null;
        // Port 0 lets the system choose a free port, which is read back below to build the url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            while (hold) Thread.onSpinWait();
            byte[] body = ("<ul>" + page + "</ul>").getBytes("UTF-8");
            // The length is given in bytes, not characters, so it matches what is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        StaticVariable.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    Activity start() throws Exception {
        return Launch.start(StaticVariable.url);
    }

    static List<String> shown(Activity activity, int list) {
        return Launch.rows(activity.findViewById(list));
    }

    @Test
    public void launcherOpensBothServerScreens() throws Exception {
        FragmentManager fragments = ((MainActivity) start()).getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.containerActive) instanceof FragmentActiveServer);
        assertTrue(fragments.findFragmentById(R.id.containerUnknown) instanceof FragmentUnknownServer);
    }

    @Test
    public void activeServersShowGreenEntriesWithSpeed() throws Exception {
        assertEquals(ACTIVE, shown(start(), R.id.listActived));
    }

    @Test
    public void unknownServersShowOrangeEntries() throws Exception {
        assertEquals(UNKNOWN, shown(start(), R.id.listUnknown));
    }

    @Test
    public void fullListOnEachScreenListsItsServers() throws Exception {
        Activity main = start();
        assertEquals(ACTIVE, fullList(main, R.id.btnFullList_Active));
        assertEquals(UNKNOWN, fullList(main, R.id.btnFullList_Unknown));
    }

    List<String> fullList(Activity main, int button) {
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullListServerActivity.class.getName(), intent.getComponent().getClassName());
        // The full-list activity is built from the exact intent the button sent, so its type extra
        // is the one under test.
        return shown(Robolectric.buildActivity(FullListServerActivity.class, intent).setup().get(), R.id.listFull);
    }

    @Test
    public void pageWithNoMatchingEntryGivesFallbacks() throws Exception {
        // With no green or orange entry on the page, the lists still hold the fallback counts that
        // the test expects below, rather than being empty.
        page = RED;
        Activity main = start();
        assertEquals(8, shown(main, R.id.listActived).size());
        assertEquals(6, shown(main, R.id.listUnknown).size());
    }

    @Test
    public void pageThatCannotBeLoadedGivesEmptyLists() throws Exception {
        // Stopping the server makes the connection fail, and each list is expected to be published
        // empty rather than left null.
        server.stop(0);
        start();
        assertEquals(0, StaticVariable.listActivedServer.size() + StaticVariable.listUnknownServer.size());
    }

    @Test
    public void screensRecreatedOrLeftWhileLoadingShowEachServerOnce() throws Exception {
        // The screens are created, recreated and then removed while both requests are held. Only
        // after that is the load released, to check that no row is added twice and that the views
        // taken earlier still get their rows.
        hold = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fragments = main.getSupportFragmentManager();
        for (Fragment screen : fragments.getFragments())
            fragments.beginTransaction().detach(screen).attach(screen).commitNow();
        // These views are taken after the detach and attach, from the recreated screens.
        ListView active = main.findViewById(R.id.listActived), unknown = main.findViewById(R.id.listUnknown);
        for (Fragment screen : fragments.getFragments())
            fragments.beginTransaction().remove(screen).commitNow();
        hold = false;
        Launch.await();
        assertEquals(ACTIVE, Launch.rows(active));
        assertEquals(UNKNOWN, Launch.rows(unknown));
    }

    @Test
    public void fullListBeforeAnyLoadShowsEmpty() {
        // Type 2 selects the unknown list, which is still null here, so an empty list is shown.
        Intent intent = new Intent().putExtra("type", 2);
        assertEquals(0, shown(Robolectric.buildActivity(FullListServerActivity.class, intent).setup().get(), R.id.listFull).size());
    }
}
