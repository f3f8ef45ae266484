// Replacement for the file chooser library (legacy-storage export path): a dialog that lists the
// folders of currentDir, goes into a tapped folder or up with "..", and hands the folder shown to
// chosenListener when the OK button is pressed.
package folderchooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FolderChooser {
    public final Context context;
    public boolean directoryOnly;
    public FileFilter fileFilter;
    public String titleText, okText, cancelText;
    public File currentDir;
    public PathChosenListener chosenListener;
    public DialogInterface.OnCancelListener cancelListener;
    public PermissionListener permissionListener;
    public AlertDialog dialog;
    public ArrayAdapter<String> adapter;
    private final List<File> entries = new ArrayList<>();

    public FolderChooser(Context context) {
        this.context = context;
    }

    public void build() {
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        dialog = new AlertDialog.Builder(context)
                .setTitle(titleText)
                .setAdapter(adapter, (d, which) -> { })
                .setPositiveButton(okText, (d, which) -> {
                    if (chosenListener != null) chosenListener.setPicturePath(currentDir.getAbsolutePath());
                })
                .setNegativeButton(cancelText, (d, which) -> d.cancel())
                .setOnCancelListener(cancelListener)
                .create();
        // A tap opens the folder and keeps the dialog open
        dialog.getListView().setOnItemClickListener((parent, view, position, id) -> open(entries.get(position)));
        open(currentDir);
    }

    public void open(File dir) {
        currentDir = dir;
        entries.clear();
        if (dir.getParentFile() != null) entries.add(dir.getParentFile());
        File[] children = dir.listFiles(fileFilter);
        if (children != null) {
            Arrays.sort(children);
            entries.addAll(Arrays.asList(children));
        }
        adapter.clear();
        for (File entry : entries) adapter.add(entry.equals(dir.getParentFile()) ? ".." : entry.getName());
        if (dialog != null) dialog.setTitle(titleText + "\n" + dir.getAbsolutePath());
    }

    public void show() {
        if (dialog == null) build();
        dialog.show();
    }
}
