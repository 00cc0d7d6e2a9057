/*
 * Tests the complaint and feedback screens with Leo signed in before each test. form() opens the
 * choice screen, follows its feedback button and builds Feedback_Activity from the started intent.
 * The first test fills type, text and phone, and feeds an album pick back as an activity result
 * pointing to a small JPEG in the cache dir. It then submits and looks on the backend for a stored
 * file equal to the bytes sent. The second covers the empty-text refusal, the complaint page's URL
 * with the user's id, and the smart service's chat screen.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.syvotix.apps.Backend;
import com.syvotix.apps.fragment.SimpleSyvotixDialog;
import com.syvotix.learnadulteninhand.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/** Complaints and feedback: the feedback form with an album image, the complaint page, the smart service. */
@RunWith(RobolectricTestRunner.class)
public class Feedback_ActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void leo() {
        Backend.signIn(1018, 518, "Leo Grant", "leo@mail.example", 2, "session-of-leo");
    }

    /**
     * Clicks the view, runs the main looper's pending work so that a posted start is recorded,
     * then returns the next intent started from that activity, or null.
     */
    private static Intent next(Activity from, int view) {
        from.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }

    private static Feedback_Activity form() {
        To_Complaint_Feedback_Activity choice = Robolectric.buildActivity(To_Complaint_Feedback_Activity.class).setup().get();
        Intent open = next(choice, R.id.idea_feedback);
        assertEquals(Feedback_Activity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(Feedback_Activity.class, open).setup().get();
    }

    /** The bytes the stand-in serves at a path, or null when it has no such file. */
    private static byte[] served(String path) throws Exception {
        // Any status other than 200 counts as no such file; otherwise the whole body is read into
        // memory.
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example" + path).openConnection();
        if (c.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    @Test
    public void theFormWithTypeTextMobileAndAnAlbumImageIsUploadedAndStored() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Feedback_Activity form = form();
        RecyclerView types = form.findViewById(R.id.type_feedback);
        // The RecyclerView is measured and laid out by hand; without a layout
        // findViewHolderForAdapterPosition finds no holder to click.
        types.measure(0, 0);
        types.layout(0, 0, 800, 400);
        // Position 1 chooses the second feedback type.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) form.findViewById(R.id.suggestions)).setText("The lesson list loads slowly in the evening.");
        ((EditText) form.findViewById(R.id.phonenum)).setText("13800000018");

        Intent album = next(form, R.id.toGetPic);
        // The picture button must ask for a pick with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File shot = new File(form.getCacheDir(), "screen.jpg");
        // A 6x6 single-colour bitmap compressed as JPEG at quality 90 gives a small, real image
        // file that the form can read.
        Bitmap bitmap = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(20, 160, 90));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is delivered as if the gallery had returned the file's URI for the pick
        // intent.
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));

        form.findViewById(R.id.submit).performClick();
        // Success shows as a SimpleSyvotixDialog added under the empty tag.
        Backend.await(() -> form.getSupportFragmentManager().findFragmentByTag("") instanceof SimpleSyvotixDialog);
        // The stored file's id is not known in advance, so ids 1 to 5 are tried in turn and the
        // loop stops at the first file equal to the bytes sent.
        byte[] sent = Files.readAllBytes(shot.toPath());
        boolean stored = false;
        for (int id = 1; id <= 5 && !stored; id++) {
            byte[] got = served("/files/feedback_" + id + "_0.jpg");
            stored = got != null && Arrays.equals(sent, got);
        }
        assertTrue("the stand-in keeps the uploaded image", stored);
    }

    @Test
    public void anEmptyTextIsRefusedTheComplaintPageLoadsAndTheSmartServiceOpens() {
        Feedback_Activity form = form();
        RecyclerView types = form.findViewById(R.id.type_feedback);
        types.measure(0, 0);
        types.layout(0, 0, 800, 400);
        // The text is left empty, so the submit is refused on the form with a toast before any
        // request.
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) form.findViewById(R.id.phonenum)).setText("13800000018");
        form.findViewById(R.id.submit).performClick();
        assertEquals("内容不能为空哦~", ShadowToast.getTextOfLatestToast());

        To_Complaint_Feedback_Activity choice = Robolectric.buildActivity(To_Complaint_Feedback_Activity.class).setup().get();
        Intent complain = next(choice, R.id.complain);
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class, complain).setup().get();
        // The complaint page's WebView is the first child of its container.
        WebView page = (WebView) ((ViewGroup) advice.findViewById(R.id.linearlayoutforwebview)).getChildAt(0);
        // The URL carries 518, the second number given to signIn, not the user id 1018.
        assertEquals("https://m.service.example/App/User/Complaint.aspx?UID=518", shadowOf(page).getLastLoadedUrl());

        // The same choice screen is used again, and next() reads the next intent it started.
        Intent chat = next(choice, R.id.smartService);
        assertNotNull(chat);
        assertEquals(ServiceMessageActivity.class.getName(), chat.getComponent().getClassName());
    }
}
