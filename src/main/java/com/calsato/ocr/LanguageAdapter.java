/*
 * Shows the supported languages in a RecyclerView, each row with a flag drawn from an SVG asset
 * and a localized name. The constructor builds a code-to-name map once and copies its keys into a
 * list, so row positions index the list and the map supplies the names. Tapping a row sets either
 * the source or the target language on the camera view, depending on selectionTarget, and then
 * hides the list. The row for the language currently selected on that side gets a different
 * background and bold text.
 */
package com.calsato.ocr;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import com.zalreren.CameraView.CameraViewProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {

    CameraViewProcessor cameraView;
    /**
     * Maps an upper-case language code to its localized display name; the constructor replaces
     * this initial empty map.
     */
    Map<String, String> languageNames = new HashMap<>();
    /**
     * Maps row position to language code. It is filled in HashMap iteration order, so rows need
     * not follow the order of the put calls in buildLanguageNames.
     */
    List<String> languageCodes = new ArrayList<>();

    /**
     * A view id: R.id.button3 makes the rows edit the source language, and any other value makes
     * them edit the target language.
     */
    int selectionTarget;

    public LanguageAdapter(CameraViewProcessor cameraView, int selectionTarget) {
        this.cameraView = cameraView;
        this.selectionTarget = selectionTarget;
        this.languageNames = buildLanguageNames(cameraView);
        // This must run after languageNames is assigned, so the list holds every map key once and
        // getItemCount stays equal to the list size.
        languageNames.forEach((k, v) -> languageCodes.add(k));
    }

    /**
     * Opens the asset at assetPath and renders it. It returns null when the SVG fails to parse,
     * printing the stack trace. An IOException from open propagates, and the stream is closed in
     * finally on every path.
     */
    private Bitmap loadFlag(String assetPath) throws IOException {
        AssetManager assetManager = cameraView.getAssets();
        assetManager.list("public/assets/svg/country");

        InputStream inputStream = assetManager.open(assetPath);
        try {
            return renderSvg(inputStream);
        } catch (SVGParseException e) {
            e.printStackTrace();
        } finally {
            inputStream.close();
        }
        return null;
    }

    // Renders the SVG on a white background, 500px per side when the document has no size
    private static Bitmap renderSvg(InputStream inputStream) throws SVGParseException {
        SVG svg = SVG.getFromInputStream(inputStream);
        // Each side falls back on its own, so a width of -1 with a height of 300 gives 500 × 300.
        float imageWidth = svg.getDocumentWidth() == -1 ? 500 : svg.getDocumentWidth();
        float imageHeight = svg.getDocumentHeight() == -1 ? 500 : svg.getDocumentHeight();
        // Math.ceil rounds fractional sizes up, so a document width of 120.3 gives a bitmap 121 px
        // wide instead of 120.
        Bitmap newBM = Bitmap.createBitmap((int) Math.ceil(imageWidth),
                (int) Math.ceil(imageHeight),
                Bitmap.Config.ARGB_8888);
        Canvas bmCanvas = new Canvas(newBM);
        // The white fill goes down before the SVG is drawn, so transparent parts of the flag come
        // out white.
        bmCanvas.drawRGB(255, 255, 255);
        svg.renderToCanvas(bmCanvas);
        return newBM;
    }

    /**
     * Builds the 29 supported codes, some with a region suffix such as EN-GB or PT-BR. Each code
     * is also the file name of its flag, and each name is resolved once through the given context.
     */
    private static Map<String, String> buildLanguageNames(Context context) {
        Map<String, String> returned = new HashMap<>();
        returned.put("BG", context.getString(StringRes.bg_str));
        returned.put("CS", context.getString(StringRes.cs_str));
        returned.put("DA", context.getString(StringRes.da_str));
        returned.put("DE", context.getString(StringRes.de_str));
        returned.put("EL", context.getString(StringRes.el_str));
        returned.put("EN-GB", context.getString(StringRes.engb_str));

        returned.put("EN", context.getString(StringRes.en_str));
        returned.put("ES", context.getString(StringRes.es_str));
        returned.put("ET", context.getString(StringRes.et_str));
        returned.put("FI", context.getString(StringRes.fi_str));
        returned.put("FR", context.getString(StringRes.fr_str));
        returned.put("HU", context.getString(StringRes.hu_str));

        returned.put("IT", context.getString(StringRes.it_str));
        returned.put("JA", context.getString(StringRes.ja_str));
        returned.put("LT", context.getString(StringRes.lt_str));
        returned.put("LV", context.getString(StringRes.lv_str));
        returned.put("NL", context.getString(StringRes.nl_str));
        returned.put("PL", context.getString(StringRes.pl_str));

        returned.put("PT-BR", context.getString(StringRes.pt_br_str));
        returned.put("PT", context.getString(StringRes.pr_str));
        returned.put("RO", context.getString(StringRes.ro_str));
        returned.put("RU", context.getString(StringRes.ru_str));
        returned.put("UK", context.getString(StringRes.uk_str));
        returned.put("SK", context.getString(StringRes.sk_str));

        returned.put("ID", context.getString(StringRes.id_str));
        returned.put("SL", context.getString(StringRes.sl_str));
        returned.put("SV", context.getString(StringRes.sv_str));
        returned.put("TR", context.getString(StringRes.tr_str));
        returned.put("ZH", context.getString(StringRes.zh_str));
        return returned;
    }

    @Override
    public int getItemCount() {
        // The map size equals the size of languageCodes, so every position from 0 to size-1 is
        // valid in onBindViewHolder.
        return languageNames.size();
    }

    /**
     * Caches the flag and name views of one row so binding does not search the layout again.
     */
    public static class LanguageHolder extends RecyclerView.ViewHolder {

        ImageView flagView;
        TextView languageName;

        public LanguageHolder(View v) {
            super(v);
            flagView = v.findViewById(R.id.flag_lang);
            languageName = v.findViewById(R.id.lang_name);
        }
    }

    @Override
    public void onBindViewHolder(LanguageHolder languageHolder, final int position) {

        final String code = languageCodes.get(position);

        // The listener and background go on the LinearLayout that contains the name, so the whole
        // row reacts to taps. The layout must give lang_name a LinearLayout parent, or the cast
        // fails.
        LinearLayout parent = (LinearLayout) languageHolder.languageName.getParent();

        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both the display name and the code go to the camera view. For example, tapping
                // the DE row with selectionTarget R.id.button3 sets the source language.
                if (selectionTarget == R.id.button3)
                    cameraView.setSourceLanguage(languageNames.get(code), code);
                else
                    cameraView.setTargetLanguage(languageNames.get(code), code);

                // The language list container is hidden after either kind of choice.
                cameraView.findViewById(R.id.lang_list_inc).setVisibility(View.GONE);
            }
        });

        // Both branches set the background and typeface, because a recycled holder keeps the
        // styling of its previous row.
        if (selectionTarget == R.id.button3 ? cameraView.getSourceCode().equals(code) : cameraView.getTargetCode().equals(code)) {
            parent.setBackgroundResource(DrawableRes.rounded_rect);
            languageHolder.languageName.setTypeface(null, Typeface.BOLD);
        } else {
            parent.setBackgroundResource(DrawableRes.rounded_rect_white);
            languageHolder.languageName.setTypeface(null, Typeface.NORMAL);
        }
        try {
            // A code of EN-GB loads public/assets/svg/country/EN-GB.svg. If open throws, this row
            // gets neither a new flag nor a new name, because both calls sit in this try.
            Bitmap flagImage = loadFlag("public/assets/svg/country/" + code + ".svg");
            languageHolder.flagView.setImageBitmap(flagImage);
            languageHolder.languageName.setText(languageNames.get(code));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because the RecyclerView attaches the row itself.
        View mView = inflater.inflate(R.layout.lang_item_list, parent, false);
        return new LanguageHolder(mView);
    }
}
