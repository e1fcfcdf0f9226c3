/*
 * Base for the Robolectric tests: before each test it starts a MockWebServer and routes the JVM's
 * HTTP proxy to it, so requests to the app's fixed hosts are logged and answered here by path.
 * Tests set the video body, version file or count delay fields before acting, then poll with
 * waitFor, which advances the main looper between checks. open replays the app's own navigation
 * into the play screen from a blank host activity.
 */
package com.lanlevio.huanle;

import android.content.Intent;
import android.os.Looper;

import com.lanlevio.huanle.base.BaseActivity;
import com.lanlevio.huanle.playVideo.PlayVideoActivity;
import com.lanlevio.huanle.utils.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup: a MockWebServer on 127.0.0.1 that the app's fixed addresses reach through the JVM
 * proxy properties, answering by the path of each request line.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String VIDEO_URL = "http://203.0.113.20:9000/LEXUE/video/1/";
    protected static final String VIDEO = "{\"videoBriefing\":\"两集\",\"playtimes\":7,\"videoList\":["
            + "{\"id\":11,\"url\":\"http://203.0.113.10:9000/media/a1.mp4\",\"picUrl\":\"a1.png\",\"playtimes\":3},"
            + "{\"id\":12,\"url\":\"http://203.0.113.10:9000/media/a2.mp4\",\"picUrl\":\"a2.png\",\"playtimes\":4}]}";
    protected static final String GUESS = "{\"hotPlay\":[{\"typeName\":\"三国\",\"loadURL\":\"http://203.0.113.20:9000/LEXUE/video/2/\"}]}";

    protected final MockWebServer server = new MockWebServer();
    /** Each request as "request line + space + body". */
    protected final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Body for the video-info path; setting it to null makes that path fall through to 404.
     */
    protected String video = VIDEO;
    /**
     * Body for any version.xml request; while null, such requests get 404.
     */
    protected String versionFile;
    /** How long the play count's answer takes, in milliseconds. */
    protected long countDelay;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String line = request.getRequestLine();
                // readUtf8 drains the body, so it is read once here and stored with the line.
                received.add(line + " " + request.getBody().readUtf8());
                if (line.contains("/LEXUE/video/1/") && video != null) {
                    return new MockResponse().setBody(video);
                } else if (line.contains("/LEXUE/showMain")) {
                    return new MockResponse().setBody(GUESS);
                } else if (line.contains("/LEXUE/addPlayTimes")) {
                    // The count answer is always 8, sent after countDelay so tests can show the
                    // call does not hold up the screen.
                    return new MockResponse().setBody("8").setBodyDelay(countDelay, TimeUnit.MILLISECONDS);
                } else if (line.contains("version.xml") && versionFile != null) {
                    return new MockResponse().setBody(versionFile);
                } else if (line.contains("huanle.apk")) {
                    return new MockResponse().setBody("apk bytes");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Set after start so getPort returns the bound port; HttpURLConnection and OkHttp's
        // default proxy selector both read these properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Whether a request line or body received so far contains the text. */
    protected boolean got(String text) {
        // Iterating a synchronized list needs its lock held, or a concurrent add can break the
        // loop.
        synchronized (received) {
            for (String request : received) {
                if (request.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the screen with the intent that CommonUtil.jumpToPlayVideo starts. */
    public static PlayVideoActivity open(String name, String loadUrl) {
        Host host = Robolectric.setupActivity(Host.class);
        CommonUtil.jumpToPlayVideo(host, name, loadUrl);
        // The shadow records the started intent instead of launching it, so it is replayed here
        // into a full create-start-resume of PlayVideoActivity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked first, so one that already holds returns at once; each retry
        // sleeps 20 ms of real time for server threads, then runs main-looper tasks due within the
        // next 20 ms.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The activity that CommonUtil's calls are made from. */
    public static class Host extends BaseActivity {
        /**
         * Empty hooks make Host a bare activity usable as the Context that CommonUtil needs.
         */
        @Override
        protected void bindXml() {
        }

        @Override
        protected void getIntentData() {
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void setListener() {
        }
    }
}
