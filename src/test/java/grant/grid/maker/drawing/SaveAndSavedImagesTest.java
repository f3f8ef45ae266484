/*
 * Robolectric tests for saving a drawing into a user-picked folder and for the saved-images list.
 * Setup makes a fresh Drawings folder and installs FolderDocuments over it, so the tree Uri the
 * test returns from the folder picker reaches real files. The save test drives the editor's save
 * dialog through the picker and then polls the stored conversion list. The list test writes
 * documents directly, records them as conversions, and then opens, shares and deletes them from
 * SavedImageActivity.
 */
package grant.grid.maker.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.util.AppUtilsKt;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndSavedImagesTest {
    private File folder;
    /**
     * Tree Uri returned by FolderDocuments.install; document Uris for files in folder are built
     * from it.
     */
    private Uri tree;

    @Before
    public void pickableFolder() throws Exception {
        // Must precede any activity that builds FileProvider Uris in this test.
        Pictures.forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Drawings");
        folder.mkdirs();
        tree = FolderDocuments.install(folder);
    }

    private static void settle() {
        // Idles the main looper 200 ms so dialogs and posted clicks complete.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void savedPictureIsWrittenIntoTheChosenFolderAndListedFirst() throws Exception {
        Uri picture = Pictures.write(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        DrawGridActivity activity = Robolectric.buildActivity(DrawGridActivity.class, new Intent().setData(picture)).setup().get();
        DrawGridActivityTest.tapToolbar(activity, "Save");
        settle();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        save.findViewById(R.id.png).performClick();
        save.findViewById(R.id.select_path).performClick();
        settle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Choosing the path must launch the system folder picker; the test answers it with the
        // fake tree and read and write grants.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        ((EditText) save.findViewById(R.id.file_name)).setText("grid");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File saved = new File(folder, "grid.png");
        // Saving finishes asynchronously; this polls up to 100 times at 50 ms until a conversion
        // is recorded.
        for (int i = 0; i < 100 && AppUtilsKt.loadConversions(activity).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(300, BitmapFactory.decodeFile(saved.getAbsolutePath()).getWidth());
        // The stored path is the document Uri that FolderDocuments creates for "root/grid.png",
        // not a file path.
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, "root/grid.png").toString(),
                AppUtilsKt.loadConversions(activity).get(0).path);
        // The result dialog offers view and share
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals(activity.getString(R.string.share_image), result.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    private String savedDocument(String name) throws Exception {
        // Writes an 8 x 8 PNG straight into the folder, bypassing the app, and returns the
        // document Uri the app would have recorded for it.
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return DocumentsContract.buildDocumentUriUsingTree(tree, "root/" + name).toString();
    }

    @Test
    public void savedListIsNewestFirstAndOpensSharesAndDeletesAfterConfirming() throws Exception {
        SavedImageActivity empty = Robolectric.buildActivity(SavedImageActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_media).getVisibility());
        String older = savedDocument("older.png"), newer = savedDocument("newer.png");
        AppUtilsKt.addConversion(empty, older);
        // Added after older, so newer must be listed first.
        AppUtilsKt.addConversion(empty, newer);
        Intent share = new Intent(Intent.ACTION_SEND).setDataAndType(Uri.parse(newer), "image/png");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "share.app";
        app.activityInfo.name = "Share";
        // Registers an app that handles the share intent so it resolves during the test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(share, app);

        SavedImageActivity activity = Robolectric.buildActivity(SavedImageActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.no_media).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rv);
        // Measuring and laying out is needed before the list has child views; child 0 is the
        // newest entry.
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
        View first = list.getChildAt(0);
        first.findViewById(R.id.share).performClick();
        settle();
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(newer), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        first.findViewById(R.id.file_image).performClick();
        settle();
        // The app itself views pictures
        Intent viewed = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewed.getAction());
        assertEquals(Uri.parse(newer), viewed.getData());

        first.findViewById(R.id.delete).performClick();
        settle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The file must survive until the confirmation is accepted.
        assertTrue(new File(folder, "newer.png").exists());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(new File(folder, "newer.png").exists());
        // Deleting removes both the document, through the provider's deleteDocument call, and its
        // conversion entry, leaving only older.
        assertEquals(1, AppUtilsKt.loadConversions(activity).size());
        assertEquals(older, AppUtilsKt.loadConversions(activity).get(0).path);
    }
}
