/*
 * Robolectric tests run SplashActivity against one MockWebServer that serves both lists and tells
 * them apart by a "/premium/" path prefix. Each test points the activity's static base URLs at the
 * server and launches the activity. It then runs the main looper until the network callbacks have
 * landed and checks the stored lists, the status text, toasts and the started intent. The URLs and
 * the lists are static, so tearDown puts them back after every test.
 */
package com.torvato.vpn.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torvato.vpn.R;
import com.torvato.vpn.model.VPNServerModel;
import com.torvato.vpn.utils.TemporaryServerInformation;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * These are read once when the class loads, before any test overwrites the fields, so tearDown
     * can restore the real URLs.
     */
    private static final String FREE_BASE_URL = SplashActivity.freeBaseUrl;
    private static final String PREMIUM_BASE_URL = SplashActivity.premiumBaseUrl;

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        SplashActivity.freeBaseUrl = FREE_BASE_URL;
        SplashActivity.premiumBaseUrl = PREMIUM_BASE_URL;
        // Statics outlive the activity, so without this reset a list stored by one test would
        // still be set in the next.
        TemporaryServerInformation.freeServerList = null;
        TemporaryServerInformation.premiumServerList = null;
        TemporaryServerInformation.defaultFreeVPNServer = null;
    }

    /** A server list in VPN Gate's layout: two header lines, the rows, a short row, a last "*". */
    private static MockResponse serverList(String... rows) {
        // Two servers are stored from three rows when one row is United States. That shows these
        // header lines, the trailing short row and the "*" line never become servers.
        StringBuilder body = new StringBuilder("*vpn_servers\n#HostName,IP,Score,Ping,Speed,"
                + "CountryLong,CountryShort,NumVpnSessions,Uptime,TotalUsers,TotalTraffic,"
                + "LogType,Operator,Message,OpenVPN_ConfigData_Base64\n");
        for (String row : rows) {
            body.append(row).append('\n');
        }
        return new MockResponse().setBody(body.append("short,row\n*\n").toString());
    }

    /** A 15-field row: IP, Ping, CountryLong, CountryShort where the app reads them. */
    private static String row(String ip, String ping, String country, String shortName) {
        return "host," + ip + ",1," + ping + ",99," + country + "," + shortName
                + ",2,3,4,5,2weeks,op,,config-" + ip;
    }

    private SplashActivity launch(MockResponse free, MockResponse premium) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Premium requests start with "/premium/" because that is the premium base URL set
                // below. Every other path gets the free response, and the same MockResponse
                // answers each matching request.
                return request.getPath().startsWith("/premium/") ? premium : free;
            }
        });
        server.start();
        // These are set before buildActivity, so the requests the activity sends during setup
        // reach this server.
        SplashActivity.freeBaseUrl = server.url("/").toString();
        SplashActivity.premiumBaseUrl = server.url("/premium/").toString();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Runs the main looper, where Retrofit and the ad post their callbacks, until done. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds. The sleep gives OkHttp's threads time
        // to answer, and idle() runs what they posted.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void assertServer(VPNServerModel server, String ip, String country,
                                     String shortName, String ping) {
        assertEquals(ip, server.ip);
        assertEquals(country, server.countryLong);
        assertEquals(shortName, server.countryShort);
        assertEquals(ping, server.ping);
        assertEquals("config-" + ip, server.openVpnConfigBase64);
    }

    @Test
    public void startShowsTheStatusAndAsksForBothLists() throws Exception {
        SplashActivity activity = launch(serverList(), serverList());

        TextView status = activity.findViewById(R.id.tv_status);
        assertTrue(status.isShown());
        // takeRequest waits for each request in turn. The two calls may arrive in either order, so
        // the paths are sorted before comparing.
        List<String> paths = Arrays.asList(server.takeRequest().getPath(), server.takeRequest().getPath());
        Collections.sort(paths);
        assertEquals(Arrays.asList("/api/iphone/", "/premium/api/iphone/"), paths);
    }

    @Test
    public void freeListIsStoredWithoutUnitedStatesThenMainActivityOpens() throws Exception {
        SplashActivity activity = launch(serverList(row("1.1.1.1", "12", "Japan", "JP"),
                row("2.2.2.2", "34", "United States", "US"),
                row("3.3.3.3", "56", "Korea Republic of", "KR")), serverList());

        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(2, TemporaryServerInformation.freeServerList.size());
        assertServer(TemporaryServerInformation.freeServerList.get(0), "1.1.1.1", "Japan", "JP", "12");
        assertServer(TemporaryServerInformation.freeServerList.get(1), "3.3.3.3", "South Korea", "KR", "56");
        // VPNServerModel does not override equals, so this checks that the default is the very
        // object at index 0.
        assertEquals(TemporaryServerInformation.freeServerList.get(0),
                TemporaryServerInformation.defaultFreeVPNServer);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The analytics stub logs under this tag as name then params. The ad stub fills every
        // load, so the ad event is the first one logged.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("splash_ad_showed"));
    }

    @Test
    public void freeListErrorShowsToastAndStaysOnSplash() throws Exception {
        SplashActivity activity = launch(new MockResponse().setResponseCode(404), serverList());
        TextView status = activity.findViewById(R.id.tv_status);

        idleUntil(() -> status.getText().toString().equals("Something went wrong"));

        assertNotNull(ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity gives null when nothing was started, so MainActivity never
        // opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsToastForBothListsAndStaysOnSplash() throws Exception {
        // The connection drops once the request is read, so both calls fail with no HTTP response
        // at all.
        MockResponse dropped = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        SplashActivity activity = launch(dropped, dropped);
        TextView status = activity.findViewById(R.id.tv_status);

        // There is one toast per failed list, so a count of two shows both failures were reported.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);

        assertEquals("Something went wrong", status.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void premiumListKeepsEveryCountry() throws Exception {
        launch(serverList(), serverList(row("4.4.4.4", "7", "United States", "US"),
                row("5.5.5.5", "8", "Korea Republic of", "KR")));

        idleUntil(() -> TemporaryServerInformation.premiumServerList != null);

        assertEquals(2, TemporaryServerInformation.premiumServerList.size());
        // Unlike the free list, the United States row stays here, and Korea is still renamed.
        assertServer(TemporaryServerInformation.premiumServerList.get(0), "4.4.4.4", "United States", "US", "7");
        assertServer(TemporaryServerInformation.premiumServerList.get(1), "5.5.5.5", "South Korea", "KR", "8");
    }
}
