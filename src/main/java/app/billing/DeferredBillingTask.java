package app.billing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;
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
import editor.EditorState;
import menu.HideOnClickListener;
import render.RendererState;
import grid.image.export.ExportFolderCallback;
import grid.image.export.SaveDialogState;
import shader.GlProgram;

import grant.grid.maker.drawing.DrawGridActivity;
import grant.grid.maker.drawing.HomeActivity;
import grant.grid.maker.drawing.ImageViewerActivity;
import grant.grid.maker.drawing.R;
import grant.grid.maker.drawing.SavedImageActivity;
import grant.grid.maker.drawing.revenue.AdMobInAppBillingActivity;

import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * A single Runnable whose behaviour is chosen by type. The meaning of target and arg changes with
 * each type.
 */
public final class DeferredBillingTask implements Runnable {
    public final Object arg;
    public final int type;
    public final Object target;

    /**
     * Type 5 destroys this session's WebView when run.
     */
    public DeferredBillingTask(adsession.WebViewSession webViewSession) {
        this.type = 5;
        this.arg = webViewSession;
        this.target = webViewSession.webView;
    }

    // Same as the three-argument form, with the two objects in reverse order.
    public DeferredBillingTask(Object arg, Object target, int type, int argumentOrder) {
        // argumentOrder is never read.
        this.type = type;
        this.arg = arg;
        this.target = target;
    }

    public DeferredBillingTask(Object target, Object arg, int type) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // Types 0 to 2 are failure paths. Each logs the event and then hands errorResult to
            // the caller with an empty purchase list.
            case 0:
                BillingClientCore client = (BillingClientCore) this.target;
                PurchasesCallback purchasesCallback = (PurchasesCallback) this.arg;
                client.logger.logEvent(omid.EventFactory.createEvent(24, 7, BillingConstants.errorResult));
                purchasesCallback.onPurchasesResult(BillingConstants.errorResult, new ArrayList());
                return;
            case 1:
                BillingClientCore ackClient = (BillingClientCore) this.target;
                AcknowledgeCallback acknowledgeCallback = (AcknowledgeCallback) this.arg;
                ackClient.logger.logEvent(omid.EventFactory.createEvent(24, 3, BillingConstants.errorResult));
                acknowledgeCallback.onAcknowledgePurchaseResponse(BillingConstants.errorResult);
                return;
            case 2:
                BillingClientCore queryClient = (BillingClientCore) this.target;
                UiCallbackHandler uiCallbackHandler = (UiCallbackHandler) this.arg;
                queryClient.logger.logEvent(omid.EventFactory.createEvent(24, 9, BillingConstants.errorResult));
                uiCallbackHandler.onPurchasesUpdated(BillingConstants.errorResult, zzu.zzk());
                return;
            case 3:
                // Timeout guard: a task that is still running is cancelled with interruption, and
                // only then does the optional fallback run. A task that has finished is left
                // alone.
                Future future = (Future) this.target;
                Runnable runnable = (Runnable) this.arg;
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    zzb.zzj("BillingClient", "Async task is taking too long, cancel it!");
                    if (runnable != null) {
                        runnable.run();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                BillingClientCore broadcastClient = (BillingClientCore) this.target;
                BillingResult result = (BillingResult) this.arg;
                // The result is forwarded with a null purchase list. If no listener is set, it is
                // only logged.
                if (((BroadcastManager) broadcastClient.holder.delegate).listener != null) {
                    ((BroadcastManager) broadcastClient.holder.delegate).listener.onPurchasesUpdated(result, null);
                    return;
                }
                BroadcastManager broadcastManager = (BroadcastManager) broadcastClient.holder.delegate;
                int receiverFlags = BroadcastManager.receiverFlags;
                broadcastManager.getClass();
                zzb.zzj("BillingClient", "No valid listener is set in BroadcastManager");
                return;
            case 5:
                ((WebView) this.target).destroy();
                return;
            // Types 7 to 21 first make the target view visible again (0 is View.VISIBLE) and then
            // carry out their click action.
            case 7:
                ((View) this.target).setVisibility(0);
                DialogArgs galleryArgs = (DialogArgs) this.arg;
                ComponentActivity galleryActivity = (DrawGridActivity) galleryArgs.activity;
                int galleryState = DrawGridActivity.sharedState;
                galleryActivity.getClass();
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                // Request code 1 identifies the image-picker result. The dialog is dismissed after
                // the picker has launched.
                galleryActivity.startActivityForResult(intent, 1);
                ((Dialog) galleryArgs.dialog).dismiss();
                return;
            case 8:
                ((View) this.target).setVisibility(0);
                DialogArgs cameraArgs = (DialogArgs) this.arg;
                DrawGridActivity drawGridActivity = (DrawGridActivity) cameraArgs.activity;
                int cameraState = DrawGridActivity.sharedState;
                drawGridActivity.getClass();
                CameraPermissionHelper.requestCameraPermission(drawGridActivity, new ActivityCallback(drawGridActivity, 7));
                ((Dialog) cameraArgs.dialog).dismiss();
                return;
            case 9:
                ((View) this.target).setVisibility(0);
                HomeActivity galleryHome = ((ActivityHolder) this.arg).activity;
                int galleryHomeState = HomeActivity.sharedState;
                galleryHome.getClass();
                StoragePermissionHelper.requestStoragePermission(galleryHome, new HomeAction(galleryHome, 0));
                return;
            case 10:
                ((View) this.target).setVisibility(0);
                HomeActivity actionHome = ((ActivityHolder) this.arg).activity;
                int actionHomeState = HomeActivity.sharedState;
                actionHome.getClass();
                StoragePermissionHelper.requestStoragePermission(actionHome, new HomeAction(actionHome, 1));
                return;
            case 11:
                ((View) this.target).setVisibility(0);
                ActivityHolder activityHolder = (ActivityHolder) this.arg;
                activityHolder.activity.startActivity(new Intent(activityHolder.activity, SavedImageActivity.class));
                return;
            case 12:
                ((View) this.target).setVisibility(0);
                ImageClickListener imageClickListener = (ImageClickListener) this.arg;
                AppUtilsKt.openImage(imageClickListener.adapter.activity, imageClickListener.path);
                return;
            case 13:
                ((View) this.target).setVisibility(0);
                ImageClickListener shareClickListener = (ImageClickListener) this.arg;
                AppUtilsKt.shareImage(shareClickListener.adapter.activity, shareClickListener.path);
                return;
            case 14:
                ((View) this.target).setVisibility(0);
                // Nothing is deleted here. A confirmation dialog is shown, and its positive button
                // performs the delete.
                DeleteClickListener deleteClickListener = (DeleteClickListener) this.arg;
                SavedImageAdapter savedImageAdapter = deleteClickListener.adapter;
                String path = deleteClickListener.path;
                int position = deleteClickListener.position;
                Context context = savedImageAdapter.activity;
                String string = context.getString(R.string.prompt_delete);
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
                builder.setMessage(string);
                builder.setPositiveButton(context.getString(R.string.yes), new DeleteConfirmListener(savedImageAdapter, path, position));
                builder.setNegativeButton(context.getString(R.string.cancel), new DialogClickListener(savedImageAdapter, 1));
                builder.create().show();
                return;
            case 15:
                ((View) this.target).setVisibility(0);
                // For this type, DialogArgs carries the bitmap in its dialog field and the adapter
                // in its activity field.
                EditorState.get().bitmap = (Bitmap) ((DialogArgs) this.arg).dialog;
                Context previewContext = ((SplitBitmapAdapter) ((DialogArgs) this.arg).activity).context;
                previewContext.startActivity(new Intent(previewContext, ImageViewerActivity.class));
                return;
            case 16:
                ((View) this.target).setVisibility(0);
                HideOnClickListener hideOnClickListener = (HideOnClickListener) this.arg;
                // The view tag must be a string of digits. A null tag or any other text throws.
                hideOnClickListener.menu.menuHelper.selectItem(Integer.valueOf(hideOnClickListener.view.getTag().toString()));
                return;
            case 17:
                ((View) this.target).setVisibility(0);
                HideOnClickListener secondHideListener = (HideOnClickListener) this.arg;
                secondHideListener.menu.menuHelper.selectItem(Integer.valueOf(secondHideListener.view.getTag().toString()));
                return;
            case 18:
                ((View) this.target).setVisibility(0);
                rating.PreferenceHolder preferenceHolder = (rating.PreferenceHolder) this.arg;
                AppUtilsKt.openAppRating(preferenceHolder.first);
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
                ((View) this.target).setVisibility(0);
                AdMobInAppBillingActivity adMobInAppBillingActivity = (AdMobInAppBillingActivity) ((DelayedClickListener) this.arg).owner;
                IapConnector iapConnector = adMobInAppBillingActivity.billingConnector;
                // Without a connector, the click does nothing.
                if (iapConnector != null) {
                    iapConnector.purchase(adMobInAppBillingActivity, "grant.grid.maker.drawing.remove_ads", null, null);
                    return;
                }
                return;
            case 20:
                ((View) this.target).setVisibility(0);
                ((AdMobInAppBillingActivity) ((DelayedClickListener) this.arg).owner).finish();
                return;
            case 21:
                ((View) this.target).setVisibility(0);
                SaveDialogState saveDialogState = (SaveDialogState) ((DelayedClickListener) this.arg).owner;
                saveDialogState.getClass();
                ExportFolderCallback exportFolderCallback = new ExportFolderCallback(saveDialogState);
                StoragePermissionHelper.requestStoragePermission(saveDialogState.activity, exportFolderCallback);
                return;
            default:
                // Types 6 and 22 or higher swap the GL program. The old one is destroyed before
                // the new one is initialized and sized. This must run on a thread with the current
                // GL context.
                RendererState rendererState = (RendererState) this.arg;
                GlProgram glProgram = rendererState.program;
                rendererState.program = (GlProgram) this.target;
                if (glProgram != null) {
                    glProgram.destroy();
                }
                rendererState.program.init();
                GLES20.glUseProgram(rendererState.program.programId);
                rendererState.program.onOutputSizeChanged(rendererState.outputWidth, rendererState.outputHeight);
                return;
        }
    }
}
