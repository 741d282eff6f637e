/*
 * Shows a PDF file as a column of page images. onCreate reads the extras that
 * HomeActivity.openMySdkpdf sets and colours the title and the action bar. It then opens the file
 * read-only with PdfRenderer and renders each page in turn into a bitmap as wide as the screen.
 * Each page is added as one ImageView to pdf_pages.
 */
package com.brivenia.appypie;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivenia.appypie.customView.AppCompactView;

import java.io.File;
import java.io.IOException;

/**
 * The in-app PDF viewer: every page of the file, drawn at the screen's width in a scrolling
 * column, under an action bar in the page's header colours (given as "#RRGGBB").
 */
public class PdfViewerActivity extends AppCompactView {
    static final String EXTRA_FILE = "file";
    static final String EXTRA_TITLE = "pageTitle";
    static final String EXTRA_BACKGROUND_COLOR = "headerBarBackgroundColor";
    static final String EXTRA_TEXT_COLOR = "headerBarTextColor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_pdf_viewer);

        SpannableString title = new SpannableString(getIntent().getStringExtra(EXTRA_TITLE));
        // The span covers the whole title, so all of the action bar text takes the colour;
        // parseColor reads a string such as "#FFFFFF".
        title.setSpan(new ForegroundColorSpan(Color.parseColor(getIntent().getStringExtra(EXTRA_TEXT_COLOR))),
                0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(title);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor(getIntent().getStringExtra(EXTRA_BACKGROUND_COLOR))));

        LinearLayout pages = findViewById(R.id.pdf_pages);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Try-with-resources closes the renderer even when a page fails, and closing the renderer
        // also closes the file descriptor it was given.
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(
                new File(getIntent().getStringExtra(EXTRA_FILE)), ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows only one open page at a time, so each page must be closed
                // before openPage is called for the next.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Integer division keeps the page's aspect ratio: a 612 x 792 page on a
                    // 1080-pixel-wide screen gives 1080 * 792 / 612 = 1397 rows.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(),
                            Bitmap.Config.ARGB_8888);
                    // render draws the page on top of whatever the bitmap holds and fills no
                    // background, so the blank bitmap is made white first.
                    bitmap.eraseColor(Color.WHITE);
                    // With no clip and no transform, the page is scaled to fill the whole bitmap.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        } catch (IOException e) {
            // Pages already added stay on screen; when opening the file fails, the column stays
            // empty.
            e.printStackTrace();
        }
    }
}
