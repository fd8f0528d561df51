/*
 * Lets the user pick an app language from a list. The highlighted row is tracked by an index: it
 * starts at the entry matching the saved code, or at the first entry when none match. Tapping a
 * row moves the highlight, applies that language immediately through LocaleHelper, and redraws the
 * list. getSelectedLanguageCode reports the code for the current index.
 */
package usb.otg.file.manager.usb.connector.Adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import usb.otg.file.manager.usb.connector.Model.LangugeModel;
import usb.otg.file.manager.usb.connector.Other.LocaleHelper;
import usb.otg.file.manager.usb.connector.R;

public class LangugeAdapter extends RecyclerView.Adapter<LangugeAdapter.ThemeMainViewHolder> {

    private final ArrayList<LangugeModel> languageList;
    private final Context context;
    /**
     * Index into languageList of the highlighted row; each bind compares it with the row's
     * position.
     */
    private int selectedPosition = 0;

    public LangugeAdapter(Context context, ArrayList<LangugeModel> languageList, String savedLanguageCode) {
        this.context = context;
        this.languageList = languageList;

        // An unmatched saved code resolves to index 0, so the first language is highlighted.
        selectedPosition = getSelectedPosition(savedLanguageCode);

        // Safety check
        if (selectedPosition < 0 || selectedPosition >= languageList.size()) {
            selectedPosition = 0;
        }
    }

    public static class ThemeMainViewHolder extends RecyclerView.ViewHolder {

        TextView tv_langugename;
        ImageView iv_flag;
        RelativeLayout rLayout_bg;
        ImageView img_check;

        public ThemeMainViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_langugename = itemView.findViewById(R.id.tv_langugename);
            iv_flag = itemView.findViewById(R.id.iv_flag);
            rLayout_bg = itemView.findViewById(R.id.rLayout_bg);
            img_check = itemView.findViewById(R.id.img_check);
        }
    }

    @NonNull
    @Override
    public ThemeMainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_languge_list, parent, false);

        return new ThemeMainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeMainViewHolder holder, int position) {

        LangugeModel model = languageList.get(position);

        holder.tv_langugename.setText(model.getLanguageName());
        holder.iv_flag.setImageResource(model.getLanguageImage());

        // Exactly one row matches selectedPosition. The other rows are reset to a transparent
        // background and a hidden check, which clears leftovers on recycled views.
        boolean isSelected = (selectedPosition == position);

        if (isSelected) {
            holder.rLayout_bg.setBackgroundResource(R.drawable.bg_grey_blue_storke);
            holder.img_check.setVisibility(View.VISIBLE);
        } else {
            holder.rLayout_bg.setBackgroundColor(Color.TRANSPARENT);
            holder.img_check.setVisibility(View.GONE);
        }

        // Click
        holder.itemView.setOnClickListener(v -> {

            // Update selection
            selectedPosition = position;

            // The locale is changed on each tap, before the list is redrawn, not when a later
            // confirmation reads getSelectedLanguageCode. The position used is the one captured at
            // bind time.
            LocaleHelper.setLocale(context, model.getLanguageCode());

            // Update UI
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    // Get selected language code
    public String getSelectedLanguageCode() {

        // With an empty list the index is reset to 0, and the get below still throws
        // IndexOutOfBoundsException.
        if (selectedPosition < 0 || selectedPosition >= languageList.size()) {
            selectedPosition = 0;
        }

        return languageList.get(selectedPosition).getLanguageCode();
    }

    /**
     * Linear search that returns the first entry whose code equals the argument. A null argument
     * matches nothing and yields 0.
     */
    private int getSelectedPosition(String code) {

        for (int i = 0; i < languageList.size(); i++) {
            if (languageList.get(i).getLanguageCode().equals(code)) {
                return i;
            }
        }
        return 0;
    }
}
