/*
 * Calls fetchPnrStatusWithRetry against a local test server and reads the pair it returns the way
 * the PNR screens do: an error message first, or JSON for PnrModel second. It covers a known PNR,
 * an unknown one, and a server address where nothing listens.
 */
package com.syvanex.indianrailways;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvanex.indianrailwayapi.network.RailwayApiClient;
import com.syvanex.indianrailways.models.PnrModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's client (issue 5) against the stand-in server (issue 6), called as the PNR screens call it. */
@RunWith(RobolectricTestRunner.class)
public class RailwayApiTest {
    RailwayApiClient client;

    @Before
    public void setUp() {
        // The server starts before the client is fetched, so the client is aimed at it.
        TestSupport.startServer();
        client = MyApplication.getApiManager(RuntimeEnvironment.getApplication()).getApiHelper();
    }

    @Test
    public void pnrStatusIsParsedAsTheAppReadsIt() {
        Pair<String, String> result = client.fetchPnrStatusWithRetry("4521879630");
        // A null first value marks success; the screens parse the second value only then.
        assertNull(result.first);
        PnrModel pnr = new Gson().fromJson(result.second, PnrModel.class);
        assertEquals("12951", pnr.TrainNumber);
        assertEquals("ST", pnr.TrainSourceStationCode);
        // the class name comes from the quota/class metadata that the client fetches alongside
        assertEquals("THIRD AC (3A)", pnr.TravelClassNameNew);
        assertEquals("WL/12", pnr.passengers.get(0).CurrentStatus);
        assertEquals(PnrModel.TicketStatus.WAITING, pnr.getTicketStatus());
        // Dates are checked against now rather than fixed values, so the test keeps passing as
        // time goes on.
        assertTrue(pnr.DepartureDate.after(new Date()) && pnr.ArrivalDate.after(pnr.DepartureDate));
        assertEquals("19:48", pnr.DepartureTime);
    }

    @Test
    public void unknownPnrAndFailingServerGiveTheErrorPair() throws Exception {
        Pair<String, String> unknown = client.fetchPnrStatusWithRetry("1234567890");
        assertEquals("FLUSHED PNR / PNR NOT YET GENERATED", unknown.first);
        assertNull(unknown.second);

        // Saved so the finally block can restore it for the tests that follow.
        String server = System.getProperty("railway.server");
        int closedPort;
        // Binding port 0 and closing the socket at once gives a port on which nothing listens, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("railway.server", "http://127.0.0.1:" + closedPort);
        try {
            Pair<String, String> failed = client.fetchPnrStatusWithRetry("4521879630");
            // A refused connection yields this fixed message and a null body rather than an
            // exception.
            assertEquals("Connection break from server, Please try again.", failed.first);
            assertNull(failed.second);
        } finally {
            System.setProperty("railway.server", server);
        }
    }
}
