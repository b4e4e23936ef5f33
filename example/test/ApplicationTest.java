/*
 * Runs each case against the example application on a real test server and drives it with plain
 * HTTP requests, comparing "status body" strings. run starts a server with the given configuration
 * overrides around one case. call builds the "status body" string, and error builds the expected
 * JSON error body. The error-queue case also talks to a local queue through its HTTP action
 * interface, purging it before it triggers errors.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static play.test.Helpers.fakeApplication;
import static play.test.Helpers.running;
import static play.test.Helpers.testServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;

/**
 * Each job of the library through the example application, over real HTTP.
 */
public class ApplicationTest {

    private static final int PORT = 3333;
    /**
     * The queue's URL; an action name and its parameters are appended to it.
     */
    private static final String QUEUE = "http://127.0.0.1:9324/000000000000/errors?Action=";
    private static final String NAME = "X-Application-Name";
    private static final String SECRET = "X-Application-Secret";
    private static final String FORWARDED = "X-Forwarded-For";

    private static void run(Map<String, Object> configuration, Runnable test) {
        running(testServer(PORT, fakeApplication(configuration)), test);
    }

    /** Return the status and the body of the response. */
    private static String call(String method, String url, String form, String... headers) {
        try {
            // Paths starting with "/" go to the test server on PORT, and absolute URLs such as the
            // queue ones are used unchanged.
            HttpURLConnection connection = (HttpURLConnection) new URL(url.startsWith("/") ? "http://localhost:" + PORT + url : url).openConnection();
            connection.setRequestMethod(method);
            // Headers alternate name and value, so the array needs an even length.
            for(int i = 0; i < headers.length; i += 2) {
                connection.setRequestProperty(headers[i], headers[i + 1]);
            }
            if(form != null) {
                // setDoOutput must come before getOutputStream, which then sends the form as the
                // request body.
                connection.setDoOutput(true);
                connection.getOutputStream().write(form.getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            // For a status of 400 or more, getInputStream throws, so the body is read from the
            // error stream instead.
            InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            // The \A delimiter returns the whole stream as one token, and an empty body gives no
            // token, hence the empty string; for example "200 tester".
            Scanner scanner = new Scanner(body, "UTF-8").useDelimiter("\\A");
            return status + " " + (scanner.hasNext() ? scanner.next() : "");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * For example, error(401, 903, "Unauthorized") gives 401
     * {"reasonCode":903,"description":"Unauthorized"}.
     */
    private static String error(int status, int reasonCode, String description) {
        return status + " {\"reasonCode\":" + reasonCode + ",\"description\":\"" + description + "\"}";
    }

    @Test
    public void applicationSecret() {
        run(Collections.emptyMap(), () -> {
            assertEquals("200 tester", call("GET", "/secret", null, NAME, "tester", SECRET, "tester-secret"));
            assertEquals(error(400, 902, "Missing parameter : applicationSecret"), call("GET", "/secret", null, NAME, "tester"));
            assertEquals(error(401, 903, "Unauthorized"), call("GET", "/secret", null, NAME, "tester", SECRET, "wrong"));
        });
        // With the ignore setting on, even a wrong secret is accepted.
        run(Collections.singletonMap("dna.play.util.ignoreApplicationSecret", true),
                () -> assertEquals("200 tester", call("GET", "/secret", null, NAME, "tester", SECRET, "wrong")));
    }

    @Test
    public void locale() {
        run(Collections.emptyMap(), () -> {
            assertEquals("200 ru", call("GET", "/locale", null, "Accept-Language", "ru"));
            assertEquals("200 ru", call("GET", "/locale", null, "Accept-Language", "ru-RU,ru;q=0.9,en-US;q=0.8,en;q=0.7"));
            assertEquals("200 en", call("GET", "/locale", null, "Accept-Language", "de"));
            assertEquals(error(400, 902, "Missing parameter : Accept-Language"), call("GET", "/locale", null));
        });
    }

    @Test
    public void rateLimitCountsTheLastForwardedAddress() {
        // nanoTime makes the address unique, so counts left from earlier runs within the same
        // minute cannot trip the limit.
        String address = "rate-" + System.nanoTime();
        run(Collections.emptyMap(), () -> {
            // The first entries differ but the last one is shared, so both calls count against it
            // and the third call from that address alone is refused.
            assertEquals("200 limited", call("GET", "/limited", null, FORWARDED, "first-" + address + ", " + address));
            assertEquals("200 limited", call("GET", "/limited", null, FORWARDED, "second-" + address + ", " + address));
            assertEquals(error(429, 904, "Rate limit exceeded"), call("GET", "/limited", null, FORWARDED, address));
        });
    }

    @Test
    public void rateLimitPassesWithoutRedisOrWhenIgnored() {
        // Port 1 makes the Redis connection fail, and the other setting switches the check off; in
        // both cases all three calls pass despite the limit of two.
        for(Map<String, Object> configuration : Arrays.<Map<String, Object>>asList(Collections.singletonMap("redis.port", 1),
                Collections.singletonMap("dna.play.util.ignoreRateLimit", true))) {
            String address = "rate-" + System.nanoTime();
            run(configuration, () -> {
                for(int i = 0; i < 3; i++) {
                    assertEquals("200 limited", call("GET", "/limited", null, FORWARDED, address));
                }
            });
        }
    }

    @Test
    public void parameters() {
        run(Collections.emptyMap(), () -> {
            assertEquals("200 ann 3", call("POST", "/parameters", "name=ann&count=3"));
            // An empty value counts as missing.
            assertEquals(error(400, 902, "Missing parameter : name"), call("POST", "/parameters", "name=&count=3"));
            // A request without a body is reported as a missing contentType, not a missing name.
            assertEquals(error(400, 902, "Missing parameter : contentType"), call("POST", "/parameters", null));
        });
    }

    @Test
    public void errorIsJsonAndItsRecordIsQueued() {
        run(Collections.emptyMap(), () -> {
            // Purging first keeps records from earlier runs out of the received batch.
            call("GET", QUEUE + "PurgeQueue", null);
            assertEquals(error(500, 901, "Service Exception"), call("POST", "/parameters", "name=ann&count=x"));
            call("GET", "/secret", null, NAME, "tester", SECRET, "wrong");
            String received = call("GET", QUEUE + "ReceiveMessage&MaxNumberOfMessages=10", null);
            // The queue's XML response escapes the queued JSON, hence &quot;. The record holds the
            // real parse failure, while the client only saw "Service Exception".
            assertTrue(received, received.contains("{&quot;httpCode&quot;:&quot;500&quot;,&quot;reasonCode&quot;:&quot;901&quot;,&quot;message&quot;:&quot;For input string: \\&quot;x\\&quot;&quot;"));
            // The unauthorized error from the wrong secret is expected not to be recorded in the
            // queue.
            assertFalse(received, received.contains("Wrong application secret"));
        });
    }
}
