/*
 * Checks profile editing from the Mine tab. The profile screen ChangeActivity opens
 * UpdateUserInfoActivity for one field at a time, and the row clicked picks the field through the
 * b_tag extra. Saved names and sex are confirmed by reloading the profile and Mine from the
 * backend. The avatar test stands in for the gallery and crop apps by feeding activity results and
 * writing the cropped file itself. It then downloads the served avatar and compares it byte for
 * byte.
 */
package com.syvotix.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvotix.apps.Backend;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.utils.Constants;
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
import java.net.URL;
import java.nio.file.Files;

/** Editing the profile (name, sex) and the avatar, saved on the stand-in and shown on Mine. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserInfoActivityTest {

    @BeforeClass
    public static void backendUp() {
        Backend.awaitUp();
    }

    @Before
    public void leo() {
        // Resets the VIP page index and the TabOptions flag, both static, before signing in the
        // same account for every test.
        Constants.VIPPAGE_CURRENTITEM_ID = 0;
        Constants.TabOptions = true;
        Backend.signIn(1018, 518, "Leo Grant", "leo@mail.example", 2, "session-of-leo");
    }

    /**
     * Builds the profile screen and waits until the name is filled in, which shows the user's
     * details have loaded.
     */
    private static ChangeActivity profile() {
        ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class).setup().get();
        Backend.await(() -> !((TextView) change.findViewById(R.id.tv_change_name)).getText().toString().isEmpty());
        return change;
    }

    /**
     * Clicks a profile row and checks that it starts UpdateUserInfoActivity. It then builds the
     * editor from that intent, so the b_tag extra chosen by the row reaches it.
     */
    private static UpdateUserInfoActivity editor(Activity from, int row) {
        from.findViewById(row).performClick();
        Intent edit = shadowOf(from).getNextStartedActivity();
        assertEquals(UpdateUserInfoActivity.class.getName(), edit.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateUserInfoActivity.class, edit).setup().get();
    }

    @Test
    public void aNewNameIsSavedAndShownOnMine() {
        MainFragment main = Robolectric.buildActivity(MainFragment.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_conters_change).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangeActivity.class.getName(), open.getComponent().getClassName());
        ChangeActivity change = profile();

        UpdateUserInfoActivity edit = editor(change, R.id.layout_change_name);
        // The name row passes b_tag 0; -1 would mean the extra was absent.
        assertEquals(0, edit.getIntent().getIntExtra("b_tag", -1));
        ((EditText) edit.findViewById(R.id.user_input)).setText("Leonard");
        edit.findViewById(R.id.user_update_btn).performClick();
        // The editor finishes only after the save succeeds, so the toast is read after that.
        Backend.await(edit::isFinishing);
        assertEquals("修改资料成功", ShadowToast.getTextOfLatestToast());

        // A newly built profile screen reloads the user, so the name is read back from the backend
        // rather than from the editor.
        TextView name = profile().findViewById(R.id.tv_change_name);
        assertEquals("Leonard", name.getText().toString());
        MainFragment again = Robolectric.buildActivity(MainFragment.class).setup().get();
        again.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView mine = again.findViewById(R.id.centre_name);
        // Mine fills its name asynchronously, so the new name is awaited.
        Backend.await(() -> "Leonard".equals(mine.getText().toString()));
    }

    @Test
    public void anEmptyNameIsRefusedAndSexComesFromTheSpinner() {
        UpdateUserInfoActivity edit = editor(profile(), R.id.layout_change_name);
        // With the input left empty, the save is refused at once with a toast and the editor stays
        // open. No wait is needed because no request goes out.
        edit.findViewById(R.id.user_update_btn).performClick();
        assertEquals("请输入修改资料", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        UpdateUserInfoActivity sex = editor(profile(), R.id.layout_change_six);
        // The sex row passes b_tag 3. Spinner position 0 is expected to be shown as 女 once saved.
        assertEquals(3, sex.getIntent().getIntExtra("b_tag", -1));
        ((Spinner) sex.findViewById(R.id.spinner)).setSelection(0);
        sex.findViewById(R.id.user_update_btn).performClick();
        Backend.await(sex::isFinishing);
        assertEquals("女", ((TextView) profile().findViewById(R.id.tv_change_six)).getText().toString());
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedUploadedAndServedBack() throws Exception {
        // Grants the newer media permission, the older storage permissions and the camera, so the
        // picker can open whichever set the SDK level checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        UpdateUserInfoActivity photo = editor(profile(), R.id.layout_head_update);
        // Choosing the gallery starts an ACTION_PICK intent. Returning a picked content URI to it
        // makes the editor start the crop intent.
        photo.findViewById(R.id.relatlay_option_photo).performClick();
        Intent gallery = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(photo).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(photo).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());

        // No crop app runs here, so the test writes the cropped file itself, an 8-by-8 JPEG, at
        // the path the editor reads. It keeps the file's bytes to compare later.
        File cropped = new File(Constants.mCropOutPutFilePath);
        cropped.getParentFile().mkdirs();
        Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] sent = Files.readAllBytes(cropped.toPath());
        // Reporting the crop as successful makes the editor upload that file, and it finishes once
        // done.
        shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Backend.await(photo::isFinishing);

        MainFragment main = Robolectric.buildActivity(MainFragment.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // Opening Mine refreshes the stored picture path, which is awaited until it points at this
        // account's avatar file.
        Backend.await(() -> Constants.Extra.getPic().startsWith("/files/avatar_1018_"));
        // Downloads the avatar from the backend at that path and requires the bytes to equal the
        // uploaded file exactly.
        try (InputStream in = new URL("https://ies.lessonhub.example" + Constants.Extra.getPic()).openStream()) {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            in.transferTo(got);
            assertTrue(java.util.Arrays.equals(sent, got.toByteArray()));
        }
    }
}
