/*
 * Shows a list of files and folders that are either storage-access DocumentFile entries or plain
 * java.io.File entries, each wrapped in a FileFormatModel. The full list is kept apart from a
 * filtered copy: filter() rebuilds the copy, and binding and item count read only from it.
 * Selection mode (checkbox visibility plus the selected models) is shared state that the per-row
 * long-press and checkbox listeners change, as do selectAll, deselectAll, enterSelectionMode and
 * exitSelectionModeIfActive. Selection changes are reported back through OnFileClickListener.
 * Non-directory rows get their subtitle and icon from setFileIconAndText, which maps the file
 * extension to a label and, for images and videos, a Glide thumbnail.
 */
package usb.otg.file.manager.usb.connector.Adpter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import usb.otg.file.manager.usb.connector.Model.FileFormatModel;
import usb.otg.file.manager.usb.connector.R;

public class FolderMangerAdpter extends RecyclerView.Adapter<FolderMangerAdpter.FileViewHolder> {

    /**
     * Selection-mode flag that controls checkbox visibility on every row. Long press, selectAll
     * and enterSelectionMode set it; only exitSelectionModeIfActive clears it, so deselectAll
     * leaves the checkboxes showing.
     */
    private boolean showCheckboxes = false;
    /**
     * Backing list for display: adapter positions index into this list, not into list_file.
     */
    private List<FileFormatModel> filtered_list;
    /**
     * Selected models, matched by contains/remove on the model objects. The contains checks before
     * each add keep a model from being listed twice.
     */
    private List<FileFormatModel> list_selected_files = new ArrayList<>();
    /**
     * Full, unfiltered list; filter() and selectAll() read from it, and the reference passed in is
     * held as given.
     */
    private List<FileFormatModel> list_file;
    private OnFileClickListener listener;
    Context context;
    /**
     * Decides which click callback fires for every row, independent of each model's own
     * isDocumentFile() flag.
     */
    private boolean isOtg;
private Uri otgUri;

    public FolderMangerAdpter(List<FileFormatModel> list_file, OnFileClickListener listener,boolean isOtg, Uri otgUri,Context context) {
        this.list_file = list_file;
        // A separate list is required because filter() clears filtered_list; if both fields
        // pointed to the same list, clearing it would also empty the source.
        this.filtered_list = new ArrayList<>(list_file);
        this.listener = listener;
        this.isOtg = isOtg;
        this.otgUri = otgUri;
        this.context = context;
    }

    /**
     * Case-insensitive substring match on the name, using the default locale. For example, "PH"
     * becomes "ph" and keeps "Photo.jpg" but drops "notes.txt". Empty text restores every entry,
     * and a null argument throws NullPointerException at isEmpty().
     */
    public void filter(String text) {
        filtered_list.clear();
        if (text.isEmpty()) {
            filtered_list.addAll(list_file);
        } else {
            text = text.toLowerCase(Locale.getDefault());
            for (FileFormatModel file : list_file) {
                if (file.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                    filtered_list.add(file);
                }
            }
        }
        // A full refresh is needed because any number of rows may have appeared or vanished,
        // shifting positions.
        notifyDataSetChanged();
    }


    /**
     * Callbacks from the adapter to its host: one click callback per storage kind, plus selection
     * and share-visibility updates.
     */
    public interface OnFileClickListener {
        void onFileClicked(File file);
        void onOtgFileClicked(DocumentFile file);
        void onLongPress();

        void onSelectionChanged(int selectedCount);
        void onShareVisibilityChanged(boolean isVisible);
    }


    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_directory, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {

        // Position refers to the filtered list, so it stays valid only until the next filter()
        // call.
        FileFormatModel model = filtered_list.get(position);
        String filename = model.getName();
        holder.txt_directory_name.setText(filename);
        // A recycled row may still wait on the thumbnail of the entry it showed before.
        Glide.with(context).clear(holder.img_icon);

        // The directory flag comes from the model, not from re-querying the DocumentFile or File.
        boolean isDir = model.isDirectory();

        if (model.isDocumentFile()) {

            DocumentFile doc = model.getDocumentFile();
            if (doc != null) {
                Uri uri = doc.getUri();

                // A lastModified of 0 means no timestamp is available, so the date is left blank;
                // a folder with 3 children then reads "3 Items | ".
                String date = doc.lastModified() > 0 ?
                        new SimpleDateFormat("dd MMM yy", Locale.getDefault())
                                .format(new Date(doc.lastModified())) : "";

                if (isDir) {


                    // Child count is taken by listing the folder on every bind.
                    holder.txt_size.setText(doc.listFiles().length + " Items | " + date);
                    holder.img_icon.setImageResource(R.drawable.ic_file);
                } else {
                    setFileIconAndText(holder, filename, date, uri);
                }
            }

        } else {

            File file = model.getFile();
            if (file != null && file.exists()) {

                Uri uri = Uri.fromFile(file);

                String date = new SimpleDateFormat("dd MMM yy", Locale.getDefault())
                        .format(new Date(file.lastModified()));

                if (isDir) {

                    File[] list = file.listFiles();
                    // File.listFiles() returns null on an I/O error or a non-directory, so that
                    // case counts as 0 items.
                    holder.txt_size.setText((list != null ? list.length : 0) + " Items | " + date);

                    holder.img_icon.setImageResource(R.drawable.ic_file);

                } else {

                    setFileIconAndText(holder, filename, date, uri);
                }
            }
        }

        // Click
        holder.itemView.setOnClickListener(v -> {
            if (isOtg) {
                listener.onOtgFileClicked(model.getDocumentFile());
            } else {
                listener.onFileClicked(model.getFile());
            }
        });

        // ================= CHECKBOX =================
        holder.chk_Select.setVisibility(showCheckboxes ? View.VISIBLE : View.GONE);
        // The old listener is detached before setChecked. Otherwise a recycled row's listener,
        // still bound to its previous model, would fire and add or remove the wrong entry.
        holder.chk_Select.setOnCheckedChangeListener(null);
        holder.chk_Select.setChecked(list_selected_files.contains(model));

        // Keeps the selection in step with the box and reports the new count and share visibility
        // after each toggle.
        holder.chk_Select.setOnCheckedChangeListener((btn, checked) -> {
            if (checked) {
                if (!list_selected_files.contains(model))
                    list_selected_files.add(model);
            } else {
                list_selected_files.remove(model);
            }
            listener.onSelectionChanged(list_selected_files.size());
            updateShareVisibility();
        });

        // LONG PRESS
        holder.itemView.setOnLongClickListener(v -> {
            // Long press both enters selection mode and selects the pressed row. The full refresh
            // is needed so every row, not just this one, shows its checkbox.
            showCheckboxes = true;
            if (!list_selected_files.contains(model))
                list_selected_files.add(model);

            notifyDataSetChanged();
            listener.onLongPress();
            listener.onSelectionChanged(list_selected_files.size());
            updateShareVisibility();
            return true;
        });
    }

    // Sharing is only offered when no directory is selected
    private void updateShareVisibility() {

        // Stops at the first directory found. An empty selection leaves this false, so sharing is
        // reported as visible.
        boolean containsDirectory = false;

        for (FileFormatModel f : list_selected_files) {
            if (f.isDirectory()) {
                containsDirectory = true;
                break;
            }
        }

        listener.onShareVisibilityChanged(!containsDirectory);
    }

    /**
     * Selects from the full list, so entries hidden by the current filter are selected too. Share
     * visibility is not recomputed here.
     */
    public void selectAll() {

        list_selected_files.clear();
        list_selected_files.addAll(list_file);

        showCheckboxes = true;

        notifyDataSetChanged();

        listener.onSelectionChanged(list_selected_files.size());
    }

    /**
     * Clears the selection but leaves selection mode on, so empty checkboxes stay visible.
     */
    public void deselectAll() {

        list_selected_files.clear();
        notifyDataSetChanged();
        listener.onSelectionChanged(0);
    }


    /**
     * Returns the adapter's own list, not a copy, so callers that modify it change the selection
     * directly.
     */
    public List<FileFormatModel> getSelectedFiles() {
        return list_selected_files;
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {

        TextView txt_directory_name;
        TextView txt_size;
        ImageView img_icon;
        AppCompatCheckBox chk_Select;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_directory_name = itemView.findViewById(R.id.txt_directory_name);
            txt_size = itemView.findViewById(R.id.txt_size);
            img_icon = itemView.findViewById(R.id.img_icon);
            chk_Select = itemView.findViewById(R.id.chk_Select);
        }
    }
    /**
     * Checks extension groups in order and uses the first match. Images load the whole file
     * through Glide; videos decode one frame at 1,000,000 microseconds (one second in) as a
     * bitmap.
     */
    private void setFileIconAndText(FileViewHolder holder, String filename, String date, Uri uri) {

        String name = filename.toLowerCase();

        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
            holder.txt_size.setText("Image | " + date);

            Glide.with(context)
                    .load(uri)
                    .placeholder(R.drawable.image)
                    .into(holder.img_icon);

        } else if (name.matches(".*\\.(mp4|mkv|avi|3gp)$")) {
            holder.txt_size.setText("Video | " + date);

            Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .frame(1000000)
                    .placeholder(R.drawable.video)
                    .into(holder.img_icon);

        } else if (name.matches(".*\\.(mp3|wav|m4a)$")) {
            holder.txt_size.setText("Audio | " + date);
            holder.img_icon.setImageResource(R.drawable.mp3);

        } else if (name.endsWith(".pdf")) {
            holder.txt_size.setText("PDF | " + date);
            holder.img_icon.setImageResource(R.drawable.pdf);

        } else if (name.matches(".*\\.(doc|docx)$")) {
            holder.txt_size.setText("Word Document | " + date);
            holder.img_icon.setImageResource(R.drawable.doc);

        } else if (name.matches(".*\\.(xls|xlsx)$")) {
            holder.txt_size.setText("Excel Sheet | " + date);
            holder.img_icon.setImageResource(R.drawable.xlsx);

        } else if (name.matches(".*\\.(ppt|pptx)$")) {
            holder.txt_size.setText("PowerPoint | " + date);
            holder.img_icon.setImageResource(R.drawable.ppt);

        } else if (name.matches(".*\\.(txt|rtf)$")) {
            holder.txt_size.setText("Text File | " + date);
            holder.img_icon.setImageResource(R.drawable.txt);

        } else if (name.matches(".*\\.(zip|rar|7z)$")) {
            holder.txt_size.setText("Archive | " + date);
            holder.img_icon.setImageResource(R.drawable.zip);

        } else if (name.endsWith(".obb")) {
            holder.txt_size.setText("OBB File | " + date);
            holder.img_icon.setImageResource(R.drawable.obb);
        } else if (name.matches(".*\\.(html|xml|java|css|js|json)$")) {  // Code
            holder.txt_size.setText("Code File | " + date);
            holder.img_icon.setImageResource(R.drawable.code_file);
        } else {
            // ================= DYNAMIC EXTENSION FALLBACK =================
            int dotIndex = name.lastIndexOf(".");

            // Needs a dot that is not the last character. "data.bin" shows "BIN File | date",
            // while "README" and "file." both fall to "Unknown File".
            if (dotIndex != -1 && dotIndex < name.length() - 1) {
                String extension = name.substring(dotIndex + 1).toUpperCase();
                holder.txt_size.setText(extension + " File | " + date);
            } else {
                holder.txt_size.setText("Unknown File | " + date);
            }

            holder.img_icon.setImageResource(R.drawable.ic_file);
        }
    }
    /**
     * Returns true only when selection mode was on and has now been left. The selection is cleared
     * without a listener callback, so the host must reset its own count.
     */
    public boolean exitSelectionModeIfActive() {
        if (showCheckboxes) {
            showCheckboxes = false;
            list_selected_files.clear();
            notifyDataSetChanged();
            return true; // handled
        }
        return false; // not in selection mode
    }
    /**
     * Starts selection mode with nothing selected; no listener callbacks are made.
     */
    public void enterSelectionMode() {
        showCheckboxes = true;
        list_selected_files.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return filtered_list.size();
    }
}
