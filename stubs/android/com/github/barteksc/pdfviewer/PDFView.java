// Stand-in for the PDF viewer library (not served by any registry here; a renderer): it opens the
// document with the served pdfbox-android to know its pages and their sizes, shows the first page
// unzoomed, and draws nothing. The members are those PdfViewerActivity calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SizeF;
import android.view.View;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends View {
    private final List<SizeF> pageSizes = new ArrayList<>();
    private float maxZoom = 3F;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public float getZoom() {
        // Fixed at 1 in this stub; the library's PDFView returns its current zoom.
        return 1F;
    }

    public int getCurrentPage() {
        // Fixed at 0 here, while the library returns the page being shown.
        return 0;
    }

    public float getCurrentXOffset() {
        return 0F;
    }

    public float getCurrentYOffset() {
        return 0F;
    }

    public SizeF getPageSize(int pageIndex) {
        return pageSizes.get(pageIndex);
    }

    public interface OnLoadCompleteListener {
        void loadComplete(int nbPages);
    }

    public class Configurator {
        private final Uri uri;
        private OnLoadCompleteListener onLoad;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public void load() {
            PDFBoxResourceLoader.init(getContext().getApplicationContext());
            pageSizes.clear();
            try (InputStream in = getContext().getContentResolver().openInputStream(uri);
                 PDDocument document = PDDocument.load(in)) {
                for (PDPage page : document.getPages()) {
                    pageSizes.add(new SizeF(page.getMediaBox().getWidth(), page.getMediaBox().getHeight()));
                }
            } catch (Exception e) {
                // A failed open is dropped silently and onLoad is never called, whereas the
                // library reports it to an error listener.
                return;
            }
            if (onLoad != null) onLoad.loadComplete(pageSizes.size());
        }
    }
}
