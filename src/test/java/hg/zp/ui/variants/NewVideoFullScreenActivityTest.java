/*
 * Starts NewVideoFullScreenActivity with a title and the story id 5032, and waits until Variants
 * reports its body shown. One test checks the video view's address on the stub server and the
 * story text in the web view that is last in rl_container. The other signs in, sends a comment,
 * and finds it among the server's old comments. tearDown pauses, stops and destroys the activity
 * after each test.
 */
package hg.zp.ui.variants;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.zTest.NewVideoFullScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * hg.zp.zTest.NewVideoFullScreenActivity, which nothing in the app starts: by the intent its
 * sibling VideoFullScreenActivity gets (title and sContentID), the video story plays from the
 * server above its text, and a reader comments on it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewVideoFullScreenActivityTest {
    private server.StubServer server;
    private ActivityController<? extends Activity> shown;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        shown = Host.start(new Intent(RuntimeEnvironment.getApplication(), NewVideoFullScreenActivity.class)
                .putExtra("title", "视频：夜色中的城市天际线").putExtra("sContentID", "5032"));
        Host.until(() -> Variants.bodyShown(shown.get()));
    }

    @After
    public void tearDown() {
        shown.pause().stop().destroy();
    }

    @Test
    public void theVideoPlaysFromTheServerAboveTheStorysText() {
        Activity video = shown.get();
        assertTrue(Host.visibleTexts(video).contains("视频：夜色中的城市天际线"));
        // The video view is read as the first child of the player container, and its URI must
        // point at the server's mp4 file.
        VideoView view = (VideoView) ((ViewGroup) video.findViewById(R.id.player)).getChildAt(0);
        assertEquals(server.url() + "/ufile/app/srv/fileext/mp4-1.mp4", shadowOf(view).getVideoURIString());
        LinearLayout container = (LinearLayout) video.findViewById(R.id.rl_container);
        // The story body is the last child of rl_container, below the video.
        WebView body = (WebView) container.getChildAt(container.getChildCount() - 1);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("相关工作正在有序推进"));
    }

    @Test
    public void aSignedInReaderCommentsOnTheVideo() {
        // Signing in comes before tapping tv_input, so the comment is sent as a signed-in reader.
        Variants.signIn();
        shown.get().findViewById(R.id.tv_input).performClick();
        Variants.sendComment("拍得真美");
        assertTrue(ShadowToast.showedToast("评论成功"));
        boolean kept = false;
        // Scans the server's stored comments for one with story_id 5032 and the sent text; |=
        // keeps kept true once any comment matches.
        for (JsonElement c : server.data.getAsJsonObject("old").getAsJsonArray("comments")) {
            JsonObject o = c.getAsJsonObject();
            kept |= "5032".equals(o.get("story_id").getAsString()) && "拍得真美".equals(o.get("main_content").getAsString());
        }
        assertTrue(kept);
    }
}
