/*
 * Saves the preview bitmap in the format held by SaveDialogState and then reports the result. The
 * constructor fixes filePath. Before Android Q it is the first free name in the chosen folder.
 * From Q on it is a fixed name in a "temporary" folder under the app's first external files
 * directory. onPreExecute shows a non-cancelable progress dialog, and doInBackground compresses
 * the bitmap into filePath and sets success. On the UI thread, onPostExecute then either shows the
 * saved location and scans the file (before Q), or copies the temporary file into the chosen
 * document tree (Q on). Finally it dismisses the progress dialog.
 */
package grid.image.export;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import app.drawing.handlers.DialogClickListener;
import app.storage.FileUtils;
import app.util.AppUtilsKt;

import folderchooser.ButtonClickListener;

import grant.grid.maker.drawing.DrawGridActivity;
import grant.grid.maker.drawing.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import files.FileExtension;

public final class ImageSaveTask extends AsyncTask {
  public static final int ZERO = 0;

  /**
   * Provides format, extension and formatName. The same state is read in the constructor,
   * doInBackground and onPostExecute.
   */
  public final SaveDialogState state;
  public final Activity activity;
  public final String fileName;
  /**
   * Before Q this is a plain directory path. From Q on it is parsed as a document tree URI.
   */
  public final String treeUri;

  public final String filePath;
  public boolean success = false;

  public final Bitmap bitmap;

  /**
   * Created in onPreExecute and dismissed at the end of onPostExecute.
   */
  public SaveProgressDialog progressHolder;

  public ImageSaveTask(SaveDialogState state, DrawGridActivity activity, Bitmap bitmap, String fileName, String treeUri) {
    super();
    this.state=state;
    this.activity = activity;
    this.bitmap = bitmap;
    this.fileName = fileName;
    this.treeUri = treeUri;
    if (AppUtilsKt.isBeforeAndroidQ()) {
      // candidate adds a second separator after directory. File collapses the repeated separator,
      // so the existence check looks at the same file that filePath names.
      String directory = new StringBuilder().append(treeUri)
              .append(File.separator).toString();
      String extension = state.extension;
      String musicDirectory = FileUtils.musicDirectory;
      String baseFileName = fileName + extension;
      String candidate = directory + "/" + fileName + extension;
      // append "(n)" until the name is not taken
      boolean chosen = true;
      // Example: fileName "grid" and extension ".jpeg". If grid.jpeg and grid(1).jpeg exist, the
      // loop tries grid(1).jpeg and then grid(2).jpeg, and stops at grid(2).jpeg.
      int i = 1;
      while (chosen) {
        if (new File(candidate).exists()) {
          candidate = new StringBuilder()
                  .append(directory).append("/").append(fileName).append("(")
                  .append(i).append(")").append(extension).toString();
          baseFileName = fileName+"("+i+")"+extension;
          i++;
        } else {
          chosen = false;
        }
      }
      this.filePath = directory + baseFileName;
    } else {
      // From Q on, a file left from an earlier save with the same name is deleted, so the
      // temporary copy is overwritten rather than renamed.
      File outputDir = activity.getExternalFilesDirs(null)[0];
      String path = outputDir.getAbsolutePath()+ File.separator + "temporary" + File.separator;
      File fp = new File(path);
      if (!fp.exists()) {
        new File(path).mkdirs();
      }
      String oldPath = new StringBuilder().append(path).append(fileName)
              .append(state.extension).toString();
      if (new File(oldPath).exists()) {
        new File(oldPath).delete();
      }
      this.filePath = new StringBuilder().append(path).append(fileName)
              .append(state.extension).toString();
    }
  }

  @Override
  public final Object doInBackground(Object[] params) {
    try {
      File file = new File(filePath);
      File parentFile = file.getParentFile();
      if (!parentFile.exists()) {
        parentFile.mkdirs();
      }
      try (FileOutputStream stream = new FileOutputStream(file)) {
        // success takes the return value of compress, so a compress that returns false counts as a
        // failure even without an exception. Quality 100 is the maximum for JPEG and has no effect
        // on PNG.
        boolean compressed = bitmap.compress(state.format, 100, stream);
        stream.flush();
        success=compressed;
      }
    }catch (Exception e){
      e.printStackTrace();
      success=false;
    }
    return null;
  }

  @Override
  public final void onPostExecute(Object result) {
    // result is always null, because doInBackground returns null.
    super.onPostExecute((String) result);
    Activity a=activity;
    if (success) {
      String lastSegment;
      String formatName;
      String path;
      if(AppUtilsKt.isBeforeAndroidQ()){
        String filePath = this.filePath;
        File file = new File(filePath);
        // The message names the file's parent folder in upper case and then gives the full path.
        // HTML bold tags are rendered through Html.fromHtml.
        lastSegment = file.getParentFile().getName();
        formatName = new StringBuilder()
                .append(a.getText(R.string.prompt_file_saved))
                .append(" <b>'").append(lastSegment.toUpperCase(Locale.getDefault())).append("'</b> ")
                .append(a.getText(R.string.prompt_directory))
                .append("<br/><br/><b>").append(filePath).append("</b><br/>").toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(a, R.style.dialog);
        builder.setCancelable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          builder.setMessage(Html.fromHtml(formatName, Html.FROM_HTML_MODE_LEGACY));
        } else {
          builder.setMessage(Html.fromHtml(formatName));
        }
        // Kinds 2 and 3 dismiss the dialog before opening or sharing, while the Q branch uses
        // kinds 1 and 0, which act first.
        builder.setPositiveButton(a.getString(R.string.view_image), new ResultDialogClickListener(a, filePath, 2));
        builder.setNegativeButton(a.getString(R.string.share_image), new ResultDialogClickListener(a, filePath, 3));
        builder.setNeutralButton(a.getString(R.string.okay), new DialogClickListener(this, 6));
        // Only the dialog depends on the activity being alive; addConversion and the media scan
        // run either way.
        if(!a.isDestroyed())builder.create().show();
        AppUtilsKt.addConversion(a, filePath);
        MediaScannerConnection.scanFile(a,
                new String[]{filePath}, null,
                new EmptyScanCompletedListener());
      }else{
        File source;
        Uri destinationUri=null;
        lastSegment = this.fileName;
        formatName = this.state.formatName;
        path = treeUri;
        String musicDirectory = FileUtils.musicDirectory;
        try {
          MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
          // The MIME type comes from the format name, for example "jpeg" gives image/jpeg. An
          // unknown name falls back to application/octet-stream.
          String mimeType = mimeTypeMap.getMimeTypeFromExtension(formatName);
          if (mimeType == null) {
            mimeType = "application/octet-stream";
          }
          DocumentFile treeDocFile = DocumentFile.fromTreeUri(a, Uri.parse(path));
          // Display name is fileName plus "." and formatName, for example "grid.jpeg". The
          // temporary file name, by contrast, used state.extension.
          DocumentFile newFile = treeDocFile.createFile(mimeType, lastSegment + "." + formatName);
          // destinationUri keeps the new document's URI only when both newFile and its URI are
          // non-null. Otherwise it is null, and FileUtils.createUniqueFile is tried next.
          reassignIfNull:
          {
            if (newFile != null) {
              destinationUri = newFile.getUri();
              if (destinationUri != null) {
                break reassignIfNull;
              }
            }
            destinationUri = null;
          }
          if (destinationUri == null) {
            String extension = "." + formatName;
            destinationUri = FileUtils.createUniqueFile(a, lastSegment, extension, path);
          }
          source = new File(this.filePath);
          boolean copySuccess = FileUtils.copyFileToUri(a, source, destinationUri);
          // A failed copy is treated like any other failure and leads to the error dialog.
          if (!copySuccess) {
            destinationUri = null;
          }
        }catch(Exception e){
          e.printStackTrace();
          destinationUri=null;
        }
        if(destinationUri!=null) {
          // This local shadows the field and holds the destination document's URI; the view and
          // share buttons use it.
          String treeUri = destinationUri.toString();
          DocumentFile treeDocFile = DocumentFile.fromTreeUri(a, Uri.parse(path));
          String uriString = Uri.decode(treeUri);
          // lastSegment is reused for the tree folder's name. The path shown is that name followed
          // by the part FileExtension.relativePath takes from the decoded URI.
          lastSegment = treeDocFile.getName();
          formatName = a.getText(R.string.prompt_file_saved) + " <b>'"
                  + lastSegment.toUpperCase(Locale.getDefault()) + "'</b> "
                  + a.getText(R.string.prompt_directory) + "<br/><br/><b>" + ".../"
                  + lastSegment + "/" + FileExtension.relativePath(uriString) + "</b><br/>";

          Spanned spanned;
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(formatName, Html.FROM_HTML_MODE_LEGACY);
          } else {
            spanned = Html.fromHtml(formatName);
          }
          Dialog dlg = new androidx.appcompat.app.AlertDialog.Builder(a, R.style.dialog)
                  .setCancelable(false).setMessage(spanned)
                  .setPositiveButton(a.getString(R.string.view_image),
                          new ResultDialogClickListener(a, treeUri, 1))
                  .setNegativeButton(a.getString(R.string.share_image),
                          new ResultDialogClickListener(a, treeUri, 0))
                  .setNeutralButton(a.getString(R.string.okay), new CloseClickListener()).create();
          if (!a.isDestroyed()) {
            dlg.show();
          }
          // Recorded with the destination URI, not the temporary path.
          AppUtilsKt.addConversion(a, destinationUri.toString());
        }else{
          AppUtilsKt.showErrorDialog(a, a.getString(R.string.prompt_image_save_error));
        }
      }
    } else {
      AppUtilsKt.showErrorDialog(a, a.getString(R.string.prompt_image_save_error));
    }
    // Runs after every outcome (both successes and the errors), and dismisses only a dialog that
    // is still showing in a live activity.
    SaveProgressDialog holder = this.progressHolder;
    if (holder != null) {
      final Activity progressActivity=holder.activity;
      androidx.appcompat.app.AlertDialog progress=holder.dialog;
      if (progressActivity != null && !progressActivity.isDestroyed() && progress != null &&
              progress.isShowing()) {
        progress.dismiss();
      }
    }
  }

  @Override
  public final void onPreExecute() {
    // Builder settings must be made before create, because the dialog is built from them at that
    // point.
    this.progressHolder = new SaveProgressDialog(activity);
    progressHolder.messageView.setText(activity.getString(R.string.prompt_saving));
    progressHolder.builder.setCancelable(false);
    progressHolder.builder.setNegativeButton(activity.getString(R.string.cancel),
            new ButtonClickListener(this,1));
    progressHolder.dialog = progressHolder.builder.create();
    progressHolder.dialog.show();
  }
}
