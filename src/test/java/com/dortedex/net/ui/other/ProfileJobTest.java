package com.dortedex.net.ui.other;

import static com.dortedex.net.JobRun.started;
import static com.dortedex.net.JobRun.storedProfile;
import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.dortedex.net.JobRun;
import com.dortedex.net.R;
import com.dortedex.net.api.conn.ProfileConn;
import com.dortedex.net.models.Config;
import com.dortedex.net.models.profile.UserData;
import com.dortedex.net.models.profile.ProfileData;
import com.dortedex.net.models.profile.Version;
import com.dortedex.net.ui.main.MainActivity;
import com.dortedex.net.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.AppServer;

/** The other tab's profile, edited (name and email required) and saved on the server; the avatar from the camera. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    private AppServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        JobRun.freshSingletons();
        server = JobRun.appServer();
        main = Robolectric.buildActivity(MainActivity.class, JobRun.logIn(server, "6283100000001")).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editedProfileIsSavedOnTheServerAndShownAgain() {
        ProfileActivity profile = openProfile();
        EditText name = profile.findViewById(R.id.vIName), email = profile.findViewById(R.id.vIEmail);
        assertEquals("Budi Santoso", name.getText().toString());
        assertEquals("budi@example.com", email.getText().toString());
        assertEquals("083100000001", ((EditText) profile.findViewById(R.id.vINoHP)).getText().toString());

        name.setText("");
        profile.findViewById(R.id.vBtnSave).performClick();
        assertEquals("Belum di isi", name.getError().toString());
        assertNull(profile.getSupportFragmentManager().findFragmentByTag("APP_DIALOG"));

        name.setText("Budi Baru");
        email.setText("baru@example.com");
        profile.findViewById(R.id.vBtnSave).performClick();
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("APP_DIALOG") != null);
        Fragment dialog = profile.getSupportFragmentManager().findFragmentByTag("APP_DIALOG");
        assertEquals("Berhasil", dialog.getArguments().getString("title"));
        assertEquals("Budi Baru", storedProfile().getName());

        ProfileData held = heldByServer(storedProfile().getToken());
        assertEquals("Budi Baru", held.getName());
        assertEquals("baru@example.com", held.getEmail());
        assertEquals("Budi Baru", ((EditText) openProfile().findViewById(R.id.vIName)).getText().toString());
    }

    @Test
    public void avatarComesFromTheCameraOrTheGallery() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ProfileActivity profile = openProfile();
        Intent camera = choose(profile, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(Config.Companion.getAUTHORITY(), out.getAuthority());

        Intent gallery = choose(profile, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        ImageView avatar = profile.findViewById(R.id.vAvatar);
        Object placeholder = avatar.getDrawable();
        waitFor(() -> Utils.getOutputMediaFile(profile, "AVATAR.jpg").length() > 0 && avatar.getDrawable() != placeholder);
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
    }

    /** The avatar tapped and the option at that place of the choice dialog taken; the intent it starts. */
    private static Intent choose(ProfileActivity profile, int option) {
        profile.findViewById(R.id.vAvatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
        return shadowOf(profile).getNextStartedActivity();
    }

    private ProfileActivity openProfile() {
        main.findViewById(R.id.action_my_axis).performClick();
        RecyclerView top = waitForMenu();
        top.getChildAt(0).performClick();
        Intent i = started(main, ProfileActivity.class);
        assertNotNull(i);
        return Robolectric.buildActivity(ProfileActivity.class, i).setup().get();
    }

    private RecyclerView waitForMenu() {
        waitFor(() -> main.findViewById(R.id.vTopMenu) != null && ((RecyclerView) main.findViewById(R.id.vTopMenu)).getChildCount() == 2);
        return main.findViewById(R.id.vTopMenu);
    }

    /** The profile as the server now gives it, read with the app's own profile call. */
    private static ProfileData heldByServer(String token) {
        AtomicReference<Object> got = new AtomicReference<>();
        ProfileConn.INSTANCE.getProfile(token, new ProfileConn.CallBackProfile() {
            @Override public void onError(String msg) { got.set(msg); }
            @Override public void onNeedUpdate(Version version) { got.set(version); }
            @Override public void onSuccess(UserData userData) { got.set(userData); }
        });
        waitFor(() -> got.get() != null);
        return ((UserData) got.get()).getProfileData();
    }
}
