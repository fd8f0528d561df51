/*
 * Lists storage volumes, each as a card with description, path, removable/internal label, used and
 * remaining sizes, usage percent and a progress bar. Removable volumes are styled green and show
 * their exact capacity; internal ones are blue and show a rounded nominal size. Tapping a card
 * checks storage permission at that moment. If it is held, the model and copyTime go to
 * StartActivity.navigateToNext; if not, a dialog offers to open the system settings or request
 * runtime permissions. The click requires the context to be a StartActivity, and the runtime
 * request below API 30 requires an Activity.
 */
package usb.otg.file.manager.usb.connector.Adpter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import usb.otg.file.manager.usb.connector.Model.StorgeDataModel;
import usb.otg.file.manager.usb.connector.R;
import usb.otg.file.manager.usb.connector.StartActivity;

public class StorgeDataAdpter extends RecyclerView.Adapter<StorgeDataAdpter.VolumeViewHolder> {

    List<StorgeDataModel> list_storge_volume;
    Context context;
    /**
     * Passed through to navigateToNext on every click. Only the three-argument constructor sets
     * it; otherwise it stays 0.
     */
    private long copyTime;

    public StorgeDataAdpter(List<StorgeDataModel> list_storge_volume, Context context) {
        this.list_storge_volume = list_storge_volume;
        this.context = context;
    }

    public StorgeDataAdpter(List<StorgeDataModel> list_storge_volume, StartActivity context, long copyTime) {
        this.list_storge_volume = list_storge_volume;
        this.context = context;
        this.copyTime = copyTime;
    }

    @NonNull
    @Override
    public VolumeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_storagelist,parent,false);
        return new VolumeViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull VolumeViewHolder holder, int position) {

        StorgeDataModel model = list_storge_volume.get(position);

        // ---------- Bind text ----------
        holder.txt_title.setText(model.getDescription());

        holder.txt_path.setText(model.getPath());
        holder.txt_type.setText(model.isRemovable() ? "Removable (OTG/SD)" : "Internal");

        // ---------- Storage numbers ----------
        long total = model.getTotalSize();
        long used = model.getUsedSize();
        // Example: total 128 GB with 32 GB used gives 96 GB remaining and 25.0 percent.
        long remaining = total - used;

        double percent = 0;
        // Guards against 0/0, which in double arithmetic would give NaN instead of 0.
        if (total > 0) {
            percent = ((double) used / total) * 100;
        }

        // ---------- Human readable values ----------
        String usedFormatted = Formatter.formatFileSize(context, used);
        String remainingFormatted = Formatter.formatFileSize(context, remaining);

        holder.txt_used.setText(usedFormatted + " Used");
        holder.txt_remining.setText(remainingFormatted + " Remaining");
        // Shows one decimal with the locale's separator, e.g. "25.0%".
        holder.txt_percentange.setText(String.format(Locale.getDefault(), "%.1f%%", percent));

        // The cast truncates, so 99.9 percent fills the bar to 99.
        holder.pr_storge.setProgress((int) percent);


        holder.itemView.setOnClickListener(v -> {

            if (isStoragePermissionGranted()){
                ((StartActivity) context).navigateToNext(model,copyTime);
            } else {
                showManageExternalDialog(model);
            }
        });


        // This rounded nominal size stays for internal volumes only; the removable branch
        // overwrites it with the exact formatted size.
        holder.txt_total_storge.setText("(" + getEstimatedStorageSize(total) + ")");

        if (model.isRemovable()) {

            holder.rel_main.setBackgroundResource(R.drawable.stroke_green);
            holder.pr_storge.setProgressDrawable(ContextCompat.getDrawable(context,R.drawable.progress_drawable_green));
            holder.txt_total_storge.setText("(" + Formatter.formatFileSize(context, total) + ")");
            // Gradient title
            LinearGradient titleGradient = new LinearGradient(
                    0, 0, 0, holder.txt_title.getTextSize(),
                    new int[]{
                            ContextCompat.getColor(context, R.color.gradient_start_green),
                            ContextCompat.getColor(context, R.color.gradient_end_green)
                    },
                    null,
                    Shader.TileMode.CLAMP
            );
            // The shader runs vertically from y=0 to one text-size height, so one line of text
            // fades from start to end colour. Both branches set the shader on all three text
            // views, so a recycled card never keeps the other type's colours.
            holder.txt_title.getPaint().setShader(titleGradient);

            // Icons
            holder.img_elips.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.green_elips));
            holder.img_elips_2.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.green_elips));

            LinearGradient usedGradient = new LinearGradient(
                    0, 0, 0, holder.txt_used_storge.getTextSize(),
                    new int[]{
                            ContextCompat.getColor(context, R.color.gradient_start_green),
                            ContextCompat.getColor(context, R.color.gradient_end_green)
                    },
                    null,
                    Shader.TileMode.CLAMP
            );
            holder.txt_used_storge.getPaint().setShader(usedGradient);

            LinearGradient freeGradient = new LinearGradient(
                    0, 0, 0, holder.txt_free_storge.getTextSize(),
                    new int[]{
                            ContextCompat.getColor(context, R.color.gradient_start_green),
                            ContextCompat.getColor(context, R.color.gradient_end_green)
                    },
                    null,
                    Shader.TileMode.CLAMP
            );
            holder.txt_free_storge.getPaint().setShader(freeGradient);

        }else {
            // Sets the same views as the removable branch so a card recycled from a removable
            // volume is fully restyled.
            holder.rel_main.setBackgroundResource(R.drawable.stroke_blue_light);
            holder.pr_storge.setProgressDrawable(ContextCompat.getDrawable(context,R.drawable.progress_drawable));
            LinearGradient titleGradient = new LinearGradient(
                    0, 0, 0, holder.txt_title.getTextSize(),
                    new int[]{
                            ContextCompat.getColor(context, R.color.gradient_start),
                            ContextCompat.getColor(context, R.color.gradient_end)
                    },
                    null,
                    Shader.TileMode.CLAMP
            );
            holder.txt_title.getPaint().setShader(titleGradient);

            // Icons
            holder.img_elips_2.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.blue_elips));
            holder.img_elips.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.blue_elips));

            LinearGradient usedGradient = new LinearGradient(
                    0, 0, 0, holder.txt_used_storge.getTextSize(),
                    new int[]{
                            ContextCompat.getColor(context, R.color.gradient_start),
                            ContextCompat.getColor(context, R.color.gradient_end)
                    },
                    null,
                    Shader.TileMode.CLAMP
            );
            holder.txt_used_storge.getPaint().setShader(usedGradient);

            LinearGradient freeGradient = new LinearGradient(
                    0, 0, 0, holder.txt_free_storge.getTextSize(),
                    new int[]{
                            ContextCompat.getColor(context, R.color.gradient_start),
                            ContextCompat.getColor(context, R.color.gradient_end)
                    },
                    null,
                    Shader.TileMode.CLAMP
            );
            holder.txt_free_storge.getPaint().setShader(freeGradient);
        }
    }

    // Maps the reported capacity to a nominal device size where it falls in a known range
    private String getEstimatedStorageSize(long bytes) {

        double gb = bytes / (1024.0 * 1024.0 * 1024.0);

        if (gb >= 47 && gb <= 56) return "64 GB";
        if (gb >= 110 && gb <= 120) return "128 GB";
        if (gb >= 220 && gb <= 250) return "256 GB";
        if (gb >= 460 && gb <= 510) return "512 GB";
        if (gb >= 930 && gb <= 1050) return "1 TB";

        // Default fallback
        return String.format(Locale.getDefault(), "%.1f GB", gb);
    }

    /**
     * On API 30 and above only all-files access counts; below that, both read and write runtime
     * permissions must be granted.
     */
    private boolean isStoragePermissionGranted() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }
    /**
     * Not cancelable, so the user must press Skip or Allow. Neither path navigates; the card has
     * to be tapped again after access is granted.
     */
    private void showManageExternalDialog(StorgeDataModel model) {

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_mange_extrnal);
        dialog.setCancelable(false);

        LinearLayout linSkip = dialog.findViewById(R.id.lin_skip);
        LinearLayout linAllow = dialog.findViewById(R.id.lin_allow);

        linSkip.setOnClickListener(v -> dialog.dismiss());

        linAllow.setOnClickListener(v -> {
            requestStoragePermission();
            dialog.dismiss();
        });

        // requireNonNull throws if the dialog has no window, so the second getWindow() call is
        // reached only with a non-null window.
        Objects.requireNonNull(dialog.getWindow())
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        dialog.show();
    }
    private void requestStoragePermission() {

        // First tries this app's own all-files-access settings page. If starting that intent
        // throws, it falls back to the general all-files-access screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                context.startActivity(intent);
            }

        } else {
            // Below API 30 this casts the context to Activity, so any other context type throws
            // ClassCastException. 2296 is the request code that comes back with the permission
            // result.
            ActivityCompat.requestPermissions(
                    (Activity) context,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    2296
            );
        }
    }
    @Override
    public int getItemCount() {
        return list_storge_volume.size();
    }

    private double bytesToGb(long bytes) {
        return bytes / (1024.0 * 1024.0 * 1024.0);
    }

    public class VolumeViewHolder extends RecyclerView.ViewHolder{

        TextView txt_title,txt_path,txt_total_storge,txt_type,txt_remining,txt_percentange,txt_used_storge,txt_free_storge,txt_used;
        ProgressBar pr_storge;
        RelativeLayout rel_main;
        ImageView img_elips,img_elips_2;

        public VolumeViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_title = itemView.findViewById(R.id.txt_title);
            txt_path = itemView.findViewById(R.id.txt_path);
            txt_total_storge = itemView.findViewById(R.id.txt_total_storge);
            txt_type = itemView.findViewById(R.id.txt_type);
            txt_remining = itemView.findViewById(R.id.txt_remining);
            txt_percentange = itemView.findViewById(R.id.txt_percentange);
            pr_storge = itemView.findViewById(R.id.pr_storge);
            rel_main = itemView.findViewById(R.id.rel_main);

            txt_used_storge = itemView.findViewById(R.id.txt_used_storge);
            txt_free_storge = itemView.findViewById(R.id.txt_free_storge);
            txt_used = itemView.findViewById(R.id.txt_used);
            img_elips = itemView.findViewById(R.id.img_elips);
            img_elips_2 = itemView.findViewById(R.id.img_elips_2);
        }
    }
}
