/*
 * Draws recognized text over a camera frame. The owner supplies an ML Kit text block list, frame
 * bitmaps and an optional camera Image, and onDraw paints the background and labels for the three
 * largest blocks. With an empty translations map, each block's words are drawn on pool threads
 * that the draw waits for. Otherwise each block is drawn on the calling thread with translated
 * text, looked up by a key built from its text and box. Label colors come from findBestPair.
 * setmTextBlocks clears translations, so translations must be filled after the blocks are set.
 */
package com.calsato.ocr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.media.Image;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.calsato.llc.executor.ThreadPools;
import com.calsato.llc.vision.ImageProcessor;
import com.calsato.llc.vision.RgbColor;
import com.zalreren.CameraView.CameraViewProcessor;

import com.google.mlkit.vision.text.Text;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ReadOnlyBufferException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

public class Overlay extends SurfaceView {


    private Drawable exampleDrawable;

    private TextPaint textPaint;
    private Paint boxPaint;
    private String exampleString = "Example";
    private int exampleColor = Color.RED;
    private float exampleDimension = 0;
    /**
     * Keys are the trimmed block text followed by its box height, width, center x and center y,
     * each after a space; a value replaces that block's text in drawBlocks.
     */
    public Map<String, String> translations = new HashMap<>();


    /**
     * Gates both the background image in drawRotatedImage and the capture in captureOverlay.
     */
    private boolean overlayEnabled = false;
    private int orientation = 0;
    /**
     * Applied when the camera Image is turned into the cached background bitmap.
     */
    public Matrix rotationMatrix = new Matrix();

    /**
     * Unrotated frame copy, the second color source in findBestPair.
     */
    private Bitmap originalFrame;

    /**
     * Shift added to every label box, half the distance between 1920 and the view height; a 2160
     * pixel tall view gives 120.
     */
    public int yOffset = 0;
    private List<Text.TextBlock> mTextBlocks;
    /**
     * Rotated frame from setFrame; while it is null, findBestPair returns an empty list.
     */
    private Bitmap frame;

    /**
     * Converted only when savedBitmap is null, so a new image shows only after that cache is
     * cleared.
     */
    private Image image;

    private Bitmap snapshot;
    /**
     * Background scaled to the view; null makes drawRotatedImage rebuild it from image.
     */
    private Bitmap savedBitmap;

    private ImageProcessor detector = new ImageProcessor();
    /**
     * Futures of the running concurrent draw, cleared at its start and all awaited before it
     * returns.
     */
    Collection<Future<?>> pendingTasks = new LinkedList<>();

    public CameraViewProcessor cameraProcessor;

    public Overlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(attrs, 0);
    }

    // The pool threads of drawBlocksConcurrently share one canvas and yOffset, so one draws at a time.
    private synchronized void drawLabel(Canvas canvas, Rect rect, String text,
                                  boolean wraptext, boolean blur, RgbColor textColor, RgbColor backgroundColor) {

        // Copies the box and both paints, so the caller's rect and the view's base paints are
        // never changed by a label.
        Rect orect=new Rect(rect);
        TextPaint textPaint=new TextPaint(this.textPaint);
        textPaint.setARGB(textColor.getAlpha(), textColor.getRed(), textColor.getGreen(), textColor.getBlue());
        Paint boxPaint=new Paint(this.boxPaint);
        boxPaint.setARGB(backgroundColor.getAlpha(),backgroundColor.getRed(),backgroundColor.getGreen(),backgroundColor.getBlue());
        yOffset=Math.abs(1920-getHeight())/2;
        Rect bounds = new Rect();
        // Control characters are stripped before measuring and drawing, so they neither widen the
        // bounds nor show as glyphs.
        textPaint.getTextBounds(text.replaceAll("\\p{C}",""),0,text.replaceAll("\\p{C}","").length(),bounds);
        // Moves the box down by yOffset while keeping its left edge.
        orect.offsetTo(orect.left,orect.top+yOffset);

        if(blur) {
            boxPaint.setAntiAlias(true);
            boxPaint.setShadowLayer(10f,1,1,boxPaint.getColor());
            // The outer blur draws a soft halo around the box in the background color rather than
            // filling it.
            boxPaint.setMaskFilter(new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.OUTER));

            canvas.drawRect(orect,boxPaint);
        }
        // A label with nothing to measure (empty text or zero size) is not grown or drawn.
        if (wraptext && bounds.width() > 0) {

            // Grow the text until it fills most of the box
            do {
                // Scales the size by 90% of the box width over the text width; size 90, box 300
                // and text 150 give 162.
                textPaint.setTextSize((float) (textPaint.getTextSize() * (orect.width()) *0.9 / bounds.width()));
                // Re-measures after each resize; the loop goes on while the text is under 70% of
                // the box width and under 90% of its height.
                textPaint.getTextBounds(text.replaceAll("\\p{C}",""),0,text.replaceAll("\\p{C}","").length(),bounds);

            } while (bounds.width() < orect.width() - orect.width()*.3 && bounds.height()<orect.height()-orect.height()*.1);

            int width=orect.width();
            int height=orect.height();

            // A bold, blurred copy in the background color is drawn first as a glow, and the plain
            // text is drawn over it.
            TextPaint t=new TextPaint(textPaint);
            t.setAntiAlias(true);
            t.setShadowLayer(80f,0,0,boxPaint.getColor());
            t.setColor(boxPaint.getColor());
            t.setElegantTextHeight(true);
            t.setFakeBoldText(true);
            t.setDither(true);
            t.setFilterBitmap(true);
            t.setMaskFilter(new BlurMaskFilter(80f, BlurMaskFilter.Blur.OUTER));
            // Center minus half the width is the left edge and center plus half the height is the
            // bottom, so the text starts at the box's left with its baseline on the bottom edge.
            canvas.drawText(text.replaceAll("\\p{C}",""),orect.exactCenterX()-width/2f,orect.exactCenterY()+height/2f,t);
            canvas.drawText(text.replaceAll("\\p{C}",""),orect.exactCenterX()-width/2f,orect.exactCenterY()+height/2f,textPaint);
        }

    }

    /**
     * Builds NV21 bytes (the whole Y plane, then V and U interleaved at quarter resolution) from a
     * three-plane image; 640x480 needs 307200 Y bytes plus 153600 VU bytes.
     */
    private static byte[] toNv21(Image image) {

        int cropLeft = 0;
        int cropTop = 0;
        int cropRight = image.getWidth();
        int cropBottom = image.getHeight();
        int cropWidth = cropRight - cropLeft;
        int cropHeight = cropBottom - cropTop;

        byte[] nv21 = new byte[cropWidth * cropHeight / 4 * 2 + cropWidth * cropHeight];

        ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();
        ByteBuffer uBuffer = image.getPlanes()[1].getBuffer();
        ByteBuffer vBuffer = image.getPlanes()[2].getBuffer();

        int rowStride = image.getPlanes()[0].getRowStride();
        int pos = 0;

        if (rowStride == image.getWidth()) { // likely
            // Rows without padding let the Y plane be copied in one bulk read.
            yBuffer.get(nv21, 0, cropHeight * rowStride);
            pos += cropHeight * rowStride;
        } else {
            // Starts one stride before zero, so the first step lands on 0; each pass copies one
            // row of cropWidth bytes and skips the row padding.
            long yBufferPos = -rowStride; // not an actual position
            for (; pos < cropWidth * cropHeight; pos += cropWidth) {
                yBufferPos += rowStride;

                yBuffer.position(Math.toIntExact(yBufferPos));
                yBuffer.get(nv21, pos, cropWidth);
            }
        }

        // Chroma strides are read from the V plane and used for both planes in the loop below.
        rowStride = image.getPlanes()[2].getRowStride();
        int pixelStride = image.getPlanes()[2].getPixelStride();

        // If the V and U planes share one interleaved buffer, copy it in one go.
        if (pixelStride == 2 && rowStride == cropWidth && vBuffer.get(1) == uBuffer.get(0)) {
            byte savePixel = vBuffer.get(1); // test a pixel to see if the NV21 pattern is (maybe) present
            try {
                // Flips one V byte and checks whether U sees the change; if it does, both planes
                // view the same memory, with U one byte after V.
                vBuffer.put(1, (byte) ~savePixel);
                if (uBuffer.get(0) == (byte) ~savePixel) {
                    // Restores the probed byte before copying, so the source image is left as it
                    // was.
                    vBuffer.put(1, savePixel);
                    vBuffer.position(0);
                    uBuffer.position(0);
                    // One V byte, then all of U, which starts one byte later in the shared memory,
                    // gives the VU order NV21 expects.
                    vBuffer.get(nv21, pos, 1);
                    uBuffer.get(nv21, pos + 1, uBuffer.remaining());

                    return nv21;
                }
                // Restores the byte when the planes are separate before falling back to the loop.
                vBuffer.put(1, savePixel);
            } catch (ReadOnlyBufferException ex) {
                // A read-only buffer was not changed; it is read pixel by pixel below.
            }
        }

        // Otherwise interleave V and U pixel by pixel
        for (int row = 0; row < cropHeight / 2; row++) {
            for (int col = 0; col < cropWidth / 2; col++) {
                // With pixelStride 2 and rowStride 640, row 1 column 3 reads offset 646 in each
                // plane.
                int vuPos = col * pixelStride + row * rowStride;
                nv21[pos++] = vBuffer.get(vuPos);
                nv21[pos++] = uBuffer.get(vuPos);
            }
        }
        return nv21;
    }

    /**
     * Draws the three largest blocks on the calling thread, using their translations where the key
     * matches.
     */
    private void drawBlocks(Canvas canvas) {
        if(mTextBlocks==null){
            return;
        }
        List<Text.TextBlock> tbs=new ArrayList<>();

        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        drawRotatedImage(canvas);
        if(frame!=null)
        yOffset= Math.abs(1920-getHeight())/2;
        int choice = mTextBlocks.size();
        // Sorts by ascending area and skips all but the last three, keeping the largest; with two
        // blocks the skip is 0 and both stay.
        List<Text.TextBlock> tmpList= mTextBlocks.stream().sorted((x,y)->(compareArea(x.getBoundingBox(),y.getBoundingBox()))).skip(choice - Math.min(choice, 3)).collect(Collectors.toList());
        for (Text.TextBlock block : tmpList
        ) {
            Rect rect = block.getBoundingBox();
            // Same key layout as translations, so equal text at another place or size does not
            // match.
            String text = block.getText().trim() +" "+ block.getBoundingBox().height()+" "+block.getBoundingBox().width()+" "+block.getBoundingBox().centerX()+" "+block.getBoundingBox().centerY();
            String translation=null;
            if (translations.containsKey(text))
                translation= translations.get(text);
            else
                translation = block.getText().trim();
            // Needs frame to be set: with frame null the list is empty, get throws, and onDraw
            // catches it and shows a toast.
            List<RgbColor> colorpair=findBestPair(rect);
            // Three passes: a blurred halo box, then text in the first color, then text in the
            // second color over a glow of the first.
            drawLabel(canvas, rect, translation,false, true, colorpair.get(0), colorpair.get(0));
            drawLabel(canvas, rect, translation,true,false, colorpair.get(0),colorpair.get(0));
            drawLabel(canvas, rect, translation,true,false, colorpair.get(1),colorpair.get(0));


        }

    }
    /**
     * Sends one task per kept block to the shared primary executor and waits for all, so the
     * canvas is used only while onDraw runs.
     */
    private void drawBlocksConcurrently(Canvas canvas) {
        if(mTextBlocks==null){
            return;
        }

        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        drawRotatedImage(canvas);
        if(frame!=null)
            yOffset= Math.abs(1920-getHeight())/2;
        int choice = mTextBlocks.size();

        // Drops futures of the previous draw before new ones are added.
        pendingTasks.clear();
        List<Text.TextBlock> tmpList= mTextBlocks.stream().sorted((x,y)->(compareArea(x.getBoundingBox(),y.getBoundingBox()))).skip(choice - Math.min(choice, 3)).collect(Collectors.toList());
        for (Text.TextBlock block : tmpList
        ) {

            Future<?> future=ThreadPools.getInstance().getPrimaryExecutor().submit(new Runnable() {
                // Starts as the block box for picking colors, then is replaced by each element
                // box.
                Rect rect = block.getBoundingBox();
                @Override
                public void run() {

                    try {


                        List<RgbColor> colorpair=findBestPair(rect);

                        for (Text.Line line : block.getLines()) {
                            for (Text.Element element : line.getElements()) {
                                rect=element.getBoundingBox();
                                for (Text.Symbol symbol : element.getSymbols()) {
                                    Rect symbolRect=new Rect(symbol.getBoundingBox());
                                    // Clips each symbol box to its element; when they do not
                                    // overlap, intersect leaves symbolRect as it was.
                                    symbolRect.intersect(rect);
                                    // Draws a blurred halo per symbol in the second color; the
                                    // block text is only measured, since no text is drawn when
                                    // wraptext is false.
                                    drawLabel(canvas, symbolRect, block.getText(), false, true, colorpair.get(1), colorpair.get(0));
                                }
                                drawLabel(canvas, rect, element.getText(),true,false, colorpair.get(0),colorpair.get(0));
                                drawLabel(canvas, rect, element.getText(),true,false, colorpair.get(1),colorpair.get(0));
                            }
                        }
                } catch (Exception e) {
                    // A failure in one block is printed and does not stop the other blocks.
                    e.printStackTrace();
                }
                }
        });

            pendingTasks.add(future);

        }

        for(Future<?> future:pendingTasks){
            try {
                // Waits for each task so all drawing ends before onDraw restores the canvas.
                future.get();
            } catch (ExecutionException |InterruptedException e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Converts image once, rotates it by rotationMatrix, scales it to the view and caches it as
     * savedBitmap, which every later call draws at the top left.
     */
    private void drawRotatedImage(Canvas canvas){
        Bitmap convertedBmp;
        try {

            if(overlayEnabled && image!=null){
                if(savedBitmap==null) {
                    convertedBmp = imageToBitmap(image);

                    rotationMatrix.postRotate(orientation);

                    convertedBmp=Bitmap.createBitmap(convertedBmp,0,0,convertedBmp.getWidth(),convertedBmp.getHeight(),rotationMatrix,true);
                    savedBitmap= convertedBmp;
                    savedBitmap=Bitmap.createScaledBitmap(savedBitmap,getWidth(),getHeight(),true);

                }
                canvas.drawBitmap(savedBitmap, 0,0, new Paint());

            }
        } catch (Exception e){
            // Any failure while converting or drawing shows a toast instead of ending the draw.
            Toast.makeText(getContext(),StringRes.may_not_support
                    ,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores a rendering of the whole view only while the overlay is on and a background exists;
     * otherwise snapshot keeps its earlier value.
     */
    private void captureOverlay(){
        try {
            if(overlayEnabled && savedBitmap!=null) {
                snapshot = captureView(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(),StringRes.cannot_extract_overlay
                    ,Toast.LENGTH_LONG).show();
        }

    }

    private void initPaints(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, StyleableRes.Overlay, defStyle, 0);
        if(typedArray.hasValue(StyleableRes.Overlay_exampleDrawable)){
            exampleDrawable = typedArray.getDrawable(
                    StyleableRes.Overlay_exampleDrawable);
            exampleDrawable.setCallback(this);
        }

        // Recycles the typed array once it has been read, as the framework requires.
        typedArray.recycle();


        textPaint  = new TextPaint();
        textPaint.setFlags(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setARGB(100,230,230,230);
        textPaint.setStrokeWidth(10f);
        textPaint.setTextSize(90f);
        textPaint.setTextAlign(Paint.Align.LEFT);

        boxPaint=new Paint();
        boxPaint.setFlags(TextPaint.ANTI_ALIAS_FLAG);
        boxPaint=new Paint();
        boxPaint.setARGB(70,244,21,46);
        boxPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        boxPaint=new Paint();
        // The box paint in use is this translucent dark grey fill and stroke.
        boxPaint.setARGB(80,50,50,50);
        boxPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        boxPaint.setStrokeWidth(10.0f);
    }

    private void updatePaints() {
        textPaint.setTextSize(exampleDimension);
        textPaint.setColor(exampleColor);
        float exampleWidth = textPaint.measureText(exampleString);
        float exampleDescent = textPaint.getFontMetrics().bottom;
    }
    /**
     * Takes the color pair with the largest distance, one from frame and one from originalFrame
     * inside rect; a pair at distance 50 to 80 stops the search, keeping the largest seen so far.
     * Returns the frame color, then the originalFrame color, or an empty list when frame is null.
     */
    private List<RgbColor> findBestPair(Rect rect){
        List<RgbColor> bestPair=new ArrayList<>();
        if(frame!=null) {
            List<RgbColor> palette = detector.detectInRegion(frame,rect,.8f,false);
            List<RgbColor> mask = detector.detectInRegion(originalFrame,rect,.3f,true);
            int bestIndexA = 0;
            int bestIndexB = 0;
            float max = 0;
            for (int i = 0; i < palette.size(); i++) {
                RgbColor itemA = palette.get(i);
                for (int j = 0; j < mask.size(); j++) {
                    RgbColor itemB = mask.get(j);
                    float distanceF = itemB.distanceTo(itemA);
                    if (distanceF > max) {
                        max = distanceF;
                        bestIndexA = i;
                        bestIndexB = j;
                    }
                    if (distanceF >= 50 && distanceF <= 80) {
                        // Setting both counters to their limits ends both loops after this pass.
                        j = mask.size();
                        i = palette.size();
                    }
                }
            }
            bestPair.add(palette.get(bestIndexA));
            bestPair.add(mask.get(bestIndexB));



        }
        return bestPair;

    }
    /** Compares two rectangles by area; a null rectangle counts as zero. */
    public int compareArea(Rect a, Rect b) {

        Integer areaa = a != null ? a.height()*a.width() : 0;
        Integer areab = b != null ? b.height()*b.width() : 0;
        // Orders ascending, so larger boxes sort last in the block lists.
        return areaa.compareTo(areab);

    }

    public void enableOverlay(){
        overlayEnabled=true;
    }
    public Bitmap getBitmaptosave(){
        // Refreshes snapshot first; the result is null until a capture has worked.
        captureOverlay();
        return snapshot;
    }

    /**
     * Gets the example color attribute value.
     *
     * @return The example color attribute value.
     */
    public int getExampleColor() {
        return exampleColor;
    }

    /**
     * Gets the example dimension attribute value.
     *
     * @return The example dimension attribute value.
     */
    public float getExampleDimension() {
        return exampleDimension;
    }

    /**
     * Gets the example drawable attribute value.
     *
     * @return The example drawable attribute value.
     */
    public Drawable getExampleDrawable() {
        return exampleDrawable;
    }

    /**
     * Gets the example string attribute value.
     *
     * @return The example string attribute value.
     */
    public String getExampleString() {
        return exampleString;
    }

    public Bitmap getFrame(){
        return frame;
    }

    public Image getImageBitmap() {
            return image;
    }

    public List<Text.TextBlock> getMtextBlocks() {
        return mTextBlocks;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        super.onDraw(canvas);
        // Without blocks the surface is cleared so earlier labels disappear.
        if(mTextBlocks==null) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

            return;
        }
        try {
        // An empty map picks the per-word path that shows the recognized text; otherwise the
        // per-block path with translations.
        if(translations.isEmpty()) {
                drawBlocksConcurrently(canvas);
        }
        else {
            drawBlocks(canvas);
        }
        } catch (Exception e){
            // Any drawing exception ends here with a toast, and the canvas is still restored
            // below.
            Toast.makeText(getContext(),StringRes.translation_map_empty,Toast.LENGTH_LONG).show();
        }
        canvas.restore();


    }

    public Bitmap imageToBitmap(Image image) {
        ByteArrayOutputStream out=new ByteArrayOutputStream();
        YuvImage yuvImage=new YuvImage(toNv21(image),ImageFormat.NV21,image.getWidth(),image.getHeight(),null);
        // Round trip through JPEG at quality 75 over the whole image, decoded back into a Bitmap.
        yuvImage.compressToJpeg(new Rect(0,0,yuvImage.getWidth(),yuvImage.getHeight()),75,out);
        byte[] imageBytes=out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes,0,imageBytes.length);
        return bitmap;
    }

    public void disableOverlay(){
        overlayEnabled=false;
    }

    /**
     * Renders the given view into a new bitmap.
     *
     * @param view The view to render.
     */
    public Bitmap captureView(View view) {
        // A view not yet laid out has width 0, for which createBitmap throws; captureOverlay
        // catches that.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);

        //draw the view on the canvas
        view.draw(canvas);
        return bmp;
    }
    public void setBitmaptosave(Bitmap bitmaptosave){
        // Same field as setSavedBitmap; null makes the next draw rebuild the background from
        // image.
        this.savedBitmap=bitmaptosave;
    }

    public void setExampleColor(int exampleColor) {
        this.exampleColor = exampleColor;
        // updatePaints changes the shared text paint, which drawLabel copies for every label.
        updatePaints();
    }

    /**
     * Sets the view's example dimension attribute value. In the example view, this dimension
     * is the font size.
     *
     * @param exampleDimension The example dimension attribute value to use.
     */
    public void setExampleDimension(float exampleDimension) {
        this.exampleDimension = exampleDimension;
        updatePaints();
    }

    /**
     * Sets the view's example drawable attribute value.
     *
     * @param exampleDrawable The example drawable attribute value to use.
     */
    public void setExampleDrawable(Drawable exampleDrawable) {
        this.exampleDrawable = exampleDrawable;
    }



    /**
     * Sets the view's example string attribute value.
     *
     * @param exampleString The example string attribute value to use.
     */
    public void setExampleString(String exampleString) {
        this.exampleString = exampleString;
        updatePaints();
    }

    public void setFrame(Bitmap frame) {
        Matrix matrix=new Matrix();
        matrix.postRotate(90);
        // Adds 2 pixels of height, then rotates by 90 degrees, so a 640x480 frame ends up 482 wide
        // and 640 tall.
        frame=Bitmap.createScaledBitmap(frame,frame.getWidth(),frame.getHeight()+2,true);
        this.frame=Bitmap.createBitmap(frame,0,0,frame.getWidth(),frame.getHeight(),matrix,true);
    }

    public void setImageBitmap(Image image) {
        this.image=(image);
    }

    public void setmTextBlocks(List<Text.TextBlock> mTextBlocks) {
        this.mTextBlocks=mTextBlocks;
        // Every new block list empties translations, so entries added before this call are lost.
        translations.clear();
    }

    public void setOrientation(int orientation) {
        this.orientation=orientation;
    }

    public void setOriginalframe(Bitmap frame) {
        Matrix matrix=new Matrix();
        matrix.postRotate(90);
        // Keeps the size and, unlike setFrame, no rotation.
        originalFrame=Bitmap.createScaledBitmap(frame,frame.getWidth(),frame.getHeight(),true);
    }

    public void setSavedBitmap(Bitmap savedBitmap) {
        this.savedBitmap = savedBitmap;
    }
}
