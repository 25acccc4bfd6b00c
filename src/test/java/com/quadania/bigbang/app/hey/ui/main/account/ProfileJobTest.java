/*
 * Walks a user through editing their profile and checks that another user sees the result. The
 * toolbar of AccountActivity opens AccountEditActivity, whose rows start editor activities for a
 * result. Each editor's confirmation is then fed back to the edit screen by hand. The photo comes
 * from Gallery, a ContentProvider registered under MediaStore's authority that returns one picture
 * copied from the repository. The `started` field carries the request intent from edit() to
 * confirm(), so each confirm must follow its own edit. A second Device, logged in as the other
 * account, reads the saved profile from the server.
 */
package com.quadania.bigbang.app.hey.ui.main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.ui.settings.AccountEditActivity;
import com.quadania.bigbang.app.hey.ui.settings.SettingsSignEditorActivity;
import com.quadania.bigbang.app.hey.ui.settings.SettingsUpdateNameActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.TextCounterEditor;
import com.quadania.bigbang.app.hey.ui.widget.UserNameEditor;
import com.quadania.bigbang.standin.State;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ProfileJobTest extends StandInTest {

    /** The phone's media store, holding one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. The test sets the path
         * before registering Gallery.
         */
        static String picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row's values are positional: the path, 64, 64 and "image/png" fill the requested
            // columns in order. MatrixCursor.addRow throws if the projection does not have exactly
            // four columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{picture, 64, 64, "image/png"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready; there is nothing to set up.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Set by edit() and read by confirm(). The result must be delivered against the same intent
     * the edit screen started, so edit and confirm calls pair one to one.
     */
    private ShadowActivity.IntentForResult started;

    /** Opens the editor behind the row. */
    private <T extends Activity> T edit(AccountEditActivity edit, int row, Class<T> editor) {
        edit.findViewById(row).performClick();
        // The row starts its editor for a result. The intent is checked for the expected class and
        // is then used to build that editor, so the editor sees the same extras.
        started = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(editor.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(editor, started.intent).setup().get();
    }

    /** The editor confirms what the user typed and hands it back. */
    private void confirm(AccountEditActivity edit, Activity editor) {
        ((BToolBar) editor.findViewById(R.id.toolbar)).getMemuView().performClick();
        // Robolectric does not pass results between activities on its own. The editor's result
        // code and intent are therefore handed to the edit screen here, keyed by the original
        // request intent.
        shadowOf(edit).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void nameSignatureAndPhotoReachAnotherUser() throws Exception {
        State.Account a = account(13900000011L, "阿甲");
        State.Account b = account(13900000012L, "阿乙");
        UserInfo me = signIn(a);
        Device bPhone = Device.login(server, b);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // Copies the PNG bytes from the repository into the app's cache dir. The provider's query
        // then reports that path as the gallery's single picture.
        Files.write(picture.toPath(), Files.readAllBytes(new File("stubs/server/resources/standin/iconplus_gold.png").toPath()));
        Gallery.picture = picture.getPath();
        // Registering under MediaStore.AUTHORITY makes the picker's media queries reach Gallery.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);

        // Passing the signed-in user's own info opens their profile, whose toolbar leads to
        // AccountEditActivity.
        Intent own = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra("extras", me);
        AccountActivity profile = Robolectric.buildActivity(AccountActivity.class, own).setup().get();
        ((BToolBar) profile.findViewById(R.id.toolbar)).getMemuView().performClick();
        AccountEditActivity edit = next(profile, AccountEditActivity.class);

        SettingsUpdateNameActivity name = edit(edit, R.id.account_edit_name, SettingsUpdateNameActivity.class);
        ((UserNameEditor) name.findViewById(R.id.user_name_edit)).setText("");
        ((BToolBar) name.findViewById(R.id.toolbar)).getMemuView().performClick();
        // An empty name is rejected with this toast, and the same editor is then reused for the
        // valid name.
        assertEquals("昵称不合法", lastToast());
        ((UserNameEditor) name.findViewById(R.id.user_name_edit)).setText("新甲");
        confirm(edit, name);
        // The save reaches the server asynchronously, so the test polls the server-side account
        // rather than the screen.
        waitFor("name saved", () -> "新甲".equals(a.name));

        SettingsSignEditorActivity sign = edit(edit, R.id.account_edit_sign, SettingsSignEditorActivity.class);
        ((TextCounterEditor) sign.findViewById(R.id.sign_edit)).setText("今天也要开心");
        confirm(edit, sign);
        waitFor("signature saved", () -> "今天也要开心".equals(a.signature));

        // the profile's photo: picked from the gallery, uploaded, then saved
        profile.findViewById(R.id.preview).performClick();
        // The photo picker is a dialog. Its grid is found by walking the dialog's decor view by
        // type.
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        GridView grid = find(picker, GridView.class);
        // The grid fills from Gallery's single row. Binding position 0 and clicking it picks that
        // picture, which must end up saved as the account's backIcon.
        waitFor("gallery", () -> grid.getAdapter().getCount() == 1);
        grid.getAdapter().getView(0, null, grid).performClick();
        waitFor("photo saved", () -> !a.backIcon.isEmpty());

        // The other user's device asks the server for the profile by uid, so the check covers what
        // a second user receives.
        HeyBase.UserInfo seen = bPhone.call("user/list/", HttpUser.ReqGetUserInfo.newBuilder().setUid(a.uid).build(),
                HttpUser.RetGetUserList.parser()).getUserList(0);
        assertEquals("新甲", seen.getNickName());
        assertEquals("今天也要开心", seen.getSignature());
        // The saved backIcon URL must serve at least one byte.
        try (InputStream photo = new URL(seen.getBackIcon()).openStream()) {
            assertTrue(photo.read() != -1);
        }
    }

    /**
     * Depth-first search that checks the root itself first and returns the first view of the type,
     * or null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
