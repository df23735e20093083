package com.galtezo.blackdesert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
    static final String RED = "<li class=\"white\">D<span><i class=\"fa fa-times red\"></i></span></li>";
    static final String PAGE = "<li class=\"white\">A<span><i class=\"fa fa-check green\">5ms</i></span></li>"
            + "<li class=\"white\">B<span><i class=\"fa fa-check green\">7ms</i></span></li>"
            + "<li class=\"white\">C<span><i class=\"fa fa-question orange\"></i></span></li>" + RED;
    static final List<String> ACTIVE = Arrays.asList("A Speed: 5ms", "B Speed: 7ms");
    static final List<String> UNKNOWN = Arrays.asList("C Unknown");

    HttpServer server;
    String page = PAGE;

    @Before
    public void serve() throws Exception {
        StaticVariable.listActivedServer = null;
        StaticVariable.listUnknownServer = null;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("<ul>" + page + "</ul>").getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    Activity start() throws Exception {
        return Launch.start("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static List<String> shown(Activity activity, int list) {
        return Launch.rows((ListView) activity.findViewById(list));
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
        assertEquals(ACTIVE, fullList(main, R.id.btnFullList_Active, 1));
        assertEquals(UNKNOWN, fullList(main, R.id.btnFullList_Unknown, 2));
    }

    List<String> fullList(Activity main, int button, int type) {
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullListServerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("type", 0));
        return shown(Robolectric.buildActivity(FullListServerActivity.class, intent).setup().get(), R.id.listFull);
    }

    // The rules and error paths that the jobs rest on

    @Test
    public void pageWithNoMatchingEntryGivesFallbacks() throws Exception {
        page = RED;
        Activity main = start();
        List<String> active = shown(main, R.id.listActived);
        assertEquals(8, active.size());
        assertEquals("Cogadh 9ms", active.get(0));
        assertEquals(6, shown(main, R.id.listUnknown).size());
    }

    @Test
    public void pageThatCannotBeLoadedGivesEmptyLists() throws Exception {
        server.stop(0);
        start();
        assertEquals(0, StaticVariable.listActivedServer.size() + StaticVariable.listUnknownServer.size());
    }

    @Test
    public void malformedGreenAndIconOnlyOrangeEntriesAreSkipped() throws Exception {
        page = PAGE + "<li class=\"white\">X<b>y</b><span><i class=\"fa fa-check green\">9ms</i></span></li>"
                + "<li class=\"white\"><span><i class=\"fa fa-question orange\"></i></span></li>";
        Activity main = start();
        assertEquals(ACTIVE, shown(main, R.id.listActived));
        assertEquals(UNKNOWN, shown(main, R.id.listUnknown));
    }

    @Test
    public void fullListBeforeAnyLoadShowsEmpty() {
        Intent intent = new Intent().putExtra("type", 2);
        assertEquals(0, shown(Robolectric.buildActivity(FullListServerActivity.class, intent).setup().get(), R.id.listFull).size());
    }
}
