/*
 * Each constant copies the R.id value of the same name, so a view found through IdRes is the view
 * R names; spellings such as scrollHorizatal must match the layout ids exactly.
 */
package com.calsato.ocr;

/**
 * View ids, holding R's values, for the names the camera screen looks up.
 */
public final class IdRes {
    /**
     * Adding a view id means adding its R.id field here under the same name; a name that R lacks
     * stops the build.
     */
    public static final int bottom_sheet = R.id.bottom_sheet;
    public static final int button2 = R.id.button2;
    public static final int button3 = R.id.button3;
    public static final int copy_target = R.id.copy_target;
    public static final int editTextTextMultiLine_Target = R.id.editTextTextMultiLine_Target;
    public static final int editTextTextMultiLine_source = R.id.editTextTextMultiLine_source;
    public static final int fullscreen = R.id.fullscreen;
    public static final int lang_list_inc = R.id.lang_list_inc;
    public static final int lang_recycler = R.id.lang_recycler;
    public static final int langtoolBarSheet = R.id.langtoolBarSheet;
    public static final int main_action_fullscreen = R.id.main_action_fullscreen;
    public static final int other = R.id.other;
    public static final int preview_view = R.id.preview_view;
    public static final int ratio_16 = R.id.ratio_16;
    public static final int ratio_43 = R.id.ratio_43;
    public static final int scrollHorizatal = R.id.scrollHorizatal;
    public static final int settings_cam_inc = R.id.settings_cam_inc;
    public static final int surface_overlay = R.id.surface_overlay;
    public static final int swiper = R.id.swiper;
    public static final int textViewLanglist = R.id.textViewLanglist;
    public static final int text_area_header_source = R.id.text_area_header_source;
    public static final int text_area_header_target = R.id.text_area_header_target;
    public static final int toolBarSheet = R.id.toolBarSheet;
    public static final int translate_recycler = R.id.translate_recycler;
    public static final int view_overlay = R.id.view_overlay;
}
