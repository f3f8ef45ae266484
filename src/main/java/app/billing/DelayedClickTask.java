/*
 * Click listeners hide the pressed view and post this task a moment later, as
 * ImageSourceTileListener does with a 50 ms delay. run() then shows the view again and performs
 * the click action chosen by type. Only types 7 to 21 act; any other type does nothing, and the
 * hidden view stays hidden. Each type expects a specific class in arg, and a different object
 * makes its cast throw.
 */
package app.billing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;

import com.limurse.iap.IapConnector;

import app.util.AppUtilsKt;
import app.drawing.handlers.ActivityCallback;
import app.drawing.handlers.ActivityHolder;
import app.drawing.handlers.DialogArgs;
import app.drawing.handlers.DialogClickListener;
import app.drawing.handlers.HomeAction;
import app.gallery.DeleteClickListener;
import app.gallery.DeleteConfirmListener;
import app.gallery.ImageClickListener;
import app.gallery.SavedImageAdapter;
import app.gallery.SplitBitmapAdapter;
import app.storage.CameraPermissionHelper;
import app.storage.StoragePermissionHelper;
import ads.DelayedClickListener;
import app.state.EditorState;
import menu.HideOnClickListener;
import grid.image.export.ExportFolderCallback;
import grid.image.export.SaveDialogState;

import grant.grid.maker.drawing.DrawGridActivity;
import grant.grid.maker.drawing.HomeActivity;
import grant.grid.maker.drawing.ImageViewerActivity;
import grant.grid.maker.drawing.R;
import grant.grid.maker.drawing.SavedImageActivity;
import grant.grid.maker.drawing.revenue.AdMobInAppBillingActivity;

/**
 * A single Runnable whose behaviour is chosen by type. The meaning of target and arg changes with
 * each type.
 */
public final class DelayedClickTask implements Runnable {
    /**
     * The payload. Its class depends on type: DialogArgs, ActivityHolder, ImageClickListener,
     * DeleteClickListener, HideOnClickListener, PreferenceHolder or DelayedClickListener.
     */
    public final Object arg;
    public final int type;
    /**
     * For every type that acts, this is the clicked view that was hidden, and it is cast to View.
     */
    public final Object target;

    // Same as the three-argument form, with the two objects in reverse order.
    public DelayedClickTask(Object arg, Object target, int type, int argumentOrder) {
        // argumentOrder is never read.
        this.type = type;
        this.arg = arg;
        this.target = target;
    }

    /**
     * ImageSourceTileListener uses this form, passing the view first and the DialogArgs second.
     */
    public DelayedClickTask(Object target, Object arg, int type) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // Types 7 to 21 first make the target view visible again and then carry out their
            // click action.
            case 7:
                ((View) this.target).setVisibility(View.VISIBLE);
                DialogArgs galleryArgs = (DialogArgs) this.arg;
                // The cast requires a DrawGridActivity, even though only ComponentActivity calls
                // are made afterwards.
                ComponentActivity galleryActivity = (DrawGridActivity) galleryArgs.activity;
                // Acts only as a null check: it throws before anything is launched if the activity
                // is null.
                galleryActivity.getClass();
                // GET_CONTENT with an image MIME type lets the user choose any app that supplies
                // pictures.
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                // Request code 1 identifies the image-picker result. The dialog is dismissed after
                // the picker has launched.
                galleryActivity.startActivityForResult(intent, 1);
                ((Dialog) galleryArgs.dialog).dismiss();
                return;
            case 8:
                ((View) this.target).setVisibility(View.VISIBLE);
                DialogArgs cameraArgs = (DialogArgs) this.arg;
                DrawGridActivity drawGridActivity = (DrawGridActivity) cameraArgs.activity;
                drawGridActivity.getClass();
                // ActivityCallback kind 7 receives the camera-permission answer and passes it on
                // to DrawGridActionListener.
                CameraPermissionHelper.requestCameraPermission(drawGridActivity, new ActivityCallback(drawGridActivity, 7));
                ((Dialog) cameraArgs.dialog).dismiss();
                return;
            case 9:
                ((View) this.target).setVisibility(View.VISIBLE);
                HomeActivity galleryHome = ((ActivityHolder) this.arg).activity;
                galleryHome.getClass();
                // HomeAction kind 0 starts the picture picker (request 1) once storage access is
                // granted.
                StoragePermissionHelper.requestStoragePermission(galleryHome, new HomeAction(galleryHome, 0));
                return;
            case 10:
                ((View) this.target).setVisibility(View.VISIBLE);
                HomeActivity actionHome = ((ActivityHolder) this.arg).activity;
                actionHome.getClass();
                // HomeAction kind 1 asks for the camera next; a grant there leads to a kind 2
                // HomeAction that takes the photo.
                StoragePermissionHelper.requestStoragePermission(actionHome, new HomeAction(actionHome, 1));
                return;
            case 11:
                ((View) this.target).setVisibility(View.VISIBLE);
                ActivityHolder activityHolder = (ActivityHolder) this.arg;
                // Opens the saved-pictures screen with no extras.
                activityHolder.activity.startActivity(new Intent(activityHolder.activity, SavedImageActivity.class));
                return;
            case 12:
                ((View) this.target).setVisibility(View.VISIBLE);
                ImageClickListener imageClickListener = (ImageClickListener) this.arg;
                // Opens the file at the listener's path using the adapter's activity.
                AppUtilsKt.openFile(imageClickListener.adapter.activity, imageClickListener.path);
                return;
            case 13:
                ((View) this.target).setVisibility(View.VISIBLE);
                ImageClickListener shareClickListener = (ImageClickListener) this.arg;
                // Same inputs as type 12, but the file is shared instead of opened.
                AppUtilsKt.shareFile(shareClickListener.adapter.activity, shareClickListener.path);
                return;
            case 14:
                ((View) this.target).setVisibility(View.VISIBLE);
                // Nothing is deleted here. A confirmation dialog is shown, and its positive button
                // performs the delete.
                DeleteClickListener deleteClickListener = (DeleteClickListener) this.arg;
                SavedImageAdapter savedImageAdapter = deleteClickListener.adapter;
                String path = deleteClickListener.path;
                // The row position travels with the path so the confirm listener knows which entry
                // to act on.
                int position = deleteClickListener.pos;
                Context context = savedImageAdapter.activity;
                String string = context.getString(R.string.prompt_delete);
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
                builder.setMessage(string);
                builder.setPositiveButton(context.getString(R.string.yes), new DeleteConfirmListener(savedImageAdapter, path, position));
                // The cancel button gets a DialogClickListener of kind 1 on the same adapter.
                builder.setNegativeButton(context.getString(R.string.cancel), new DialogClickListener(savedImageAdapter, 1));
                builder.create().show();
                return;
            case 15:
                ((View) this.target).setVisibility(View.VISIBLE);
                // For this type, DialogArgs carries the bitmap in its dialog field and the adapter
                // in its activity field.
                EditorState.instance().bitmap = (Bitmap) ((DialogArgs) this.arg).dialog;
                Context previewContext = ((SplitBitmapAdapter) ((DialogArgs) this.arg).activity).context;
                // The bitmap goes into the shared EditorState before the viewer starts, so this
                // order must be kept.
                previewContext.startActivity(new Intent(previewContext, ImageViewerActivity.class));
                return;
            case 16:
                ((View) this.target).setVisibility(View.VISIBLE);
                HideOnClickListener hideOnClickListener = (HideOnClickListener) this.arg;
                // The view tag must be a string of digits. A null tag or any other text throws.
                hideOnClickListener.menu.selectedItem.runMenuAction(Integer.valueOf(hideOnClickListener.view.getTag().toString()));
                return;
            case 17:
                ((View) this.target).setVisibility(View.VISIBLE);
                HideOnClickListener secondHideListener = (HideOnClickListener) this.arg;
                // Type 17 does exactly what type 16 does.
                secondHideListener.menu.selectedItem.runMenuAction(Integer.valueOf(secondHideListener.view.getTag().toString()));
                return;
            case 18:
                ((View) this.target).setVisibility(View.VISIBLE);
                // first is the context used for rating, second is an optional
                // SharedPreferences.Editor, and third must be a DialogHost.
                rating.PreferenceHolder preferenceHolder = (rating.PreferenceHolder) this.arg;
                // The app is rated before the "dontshowagain" flag is saved.
                AppUtilsKt.rateApp(preferenceHolder.first);
                SharedPreferences.Editor editor = (SharedPreferences.Editor) preferenceHolder.second;
                // The flag is written and committed synchronously only when an editor was
                // supplied. The dialog is dismissed either way.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    ((SharedPreferences.Editor) preferenceHolder.second).commit();
                }
                ((dialogs.DialogHost) preferenceHolder.third).dialog.dismiss();
                return;
            case 19:
                ((View) this.target).setVisibility(View.VISIBLE);
                // The listener's owner must be the billing activity.
                AdMobInAppBillingActivity adMobInAppBillingActivity = (AdMobInAppBillingActivity) ((DelayedClickListener) this.arg).owner;
                IapConnector iapConnector = adMobInAppBillingActivity.billingConnector;
                // Without a connector, the click does nothing.
                if (iapConnector != null) {
                    // Starts the purchase of the remove-ads product, passing null for both
                    // optional arguments.
                    iapConnector.purchase(adMobInAppBillingActivity, "grant.grid.maker.drawing.remove_ads", null, null);
                    return;
                }
                return;
            case 20:
                ((View) this.target).setVisibility(View.VISIBLE);
                ((AdMobInAppBillingActivity) ((DelayedClickListener) this.arg).owner).finish();
                return;
            case 21:
                ((View) this.target).setVisibility(View.VISIBLE);
                // For type 21, the listener's owner is the save dialog's state.
                SaveDialogState saveDialogState = (SaveDialogState) ((DelayedClickListener) this.arg).owner;
                saveDialogState.getClass();
                ExportFolderCallback exportFolderCallback = new ExportFolderCallback(saveDialogState);
                // ExportFolderCallback receives the storage-permission answer for the save
                // dialog's activity.
                StoragePermissionHelper.requestStoragePermission(saveDialogState.activity, exportFolderCallback);
                return;
            default:
                return;
        }
    }
}
