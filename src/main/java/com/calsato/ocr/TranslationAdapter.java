/*
 * Lists recognized text blocks in a RecyclerView, each next to its translation. setItems and
 * setTranslations replace the data and refresh every row. Binding builds a key from a block's
 * trimmed text and bounding box and looks it up in the translation map. A block without a
 * translation shows the missing_trans string in italics.
 */
package com.calsato.ocr;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.mlkit.vision.text.Text;
import com.zalreren.CameraView.CameraViewProcessor;

import java.util.List;
import java.util.Map;

public class TranslationAdapter extends RecyclerView.Adapter<TranslationAdapter.TranslationHolder> {

    CameraViewProcessor cameraView;
    List<Text.TextBlock> items;
    /**
     * Keyed exactly as makeKey builds keys. It must be set to a non-null map before any item is
     * bound.
     */
    Map<String, String> translations;

    public TranslationAdapter(CameraViewProcessor cameraView) {
        this.cameraView = cameraView;
    }

    // Translations are keyed by the block text plus its bounding box geometry
    private String makeKey(Text.TextBlock block) {
        // Keys must match those in the map given to setTranslations. For example, getText() of " Hi "
        // with getBoundingBox() of height 20, width 80 and centre (50, 30) gives "Hi 20 80 50 30".
        return block.getText().trim() + " " + block.getBoundingBox().height() + " "
                + block.getBoundingBox().width() + " "
                + block.getBoundingBox().centerX() + " "
                + block.getBoundingBox().centerY();
    }

    @Override
    public int getItemCount() {
        // Before setItems is called with a list, the adapter reports no rows.
        return items != null ? items.size() : 0;
    }

    public static class TranslationHolder extends RecyclerView.ViewHolder {

        TextView sourceTitle;
        TextView targetTitle;

        public TranslationHolder(View v) {
            super(v);
            sourceTitle = v.findViewById(R.id.source_titleList);
            targetTitle = v.findViewById(R.id.target_titleList);
        }
    }

    @Override
    public void onBindViewHolder(TranslationHolder holder, final int position) {

        Text.TextBlock block = items.get(position);
        String key = makeKey(block);
        holder.sourceTitle.setText(block.getText().trim());
        // The lookup matches the exact string, so the same text with a box one pixel wider gets a
        // different key and shows as missing.
        if (translations.containsKey(key)) {
            holder.targetTitle.setText(translations.get(key));
            holder.targetTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            // The resource id overload of setText is used, so the text shown is the localized
            // string.
            holder.targetTitle.setText(StringRes.missing_trans);
            holder.targetTitle.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        }
    }

    @Override
    public TranslationHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View mView = inflater.inflate(R.layout.translate_component, parent, false);
        return new TranslationHolder(mView);
    }

    /**
     * Stores the list as given and redraws every row.
     */
    public void setItems(List<Text.TextBlock> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Stores the map and redraws every row, so rows bound before the map arrived are looked up
     * again.
     */
    public void setTranslations(Map<String, String> translations) {
        this.translations = translations;
        notifyDataSetChanged();
    }

}
