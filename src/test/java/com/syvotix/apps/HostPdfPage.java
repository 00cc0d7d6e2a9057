/*
 * Robolectric shadow of PdfRenderer.Page: it looks up the shadow of its renderer and reports that
 * document's size for every page, whatever the index.
 */
package com.syvotix.apps;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** A page of HostPdfRenderer, of its document's size; rendering leaves the white bitmap as it is. */
@Implements(PdfRenderer.Page.class)
public class HostPdfPage {
    HostPdfRenderer doc;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        // Shadow.extract returns the HostPdfRenderer attached to this renderer, since that shadow
        // replaces PdfRenderer.
        doc = Shadow.extract(renderer);
    }

    @Implementation
    protected int getWidth() {
        return doc.width;
    }

    @Implementation
    protected int getHeight() {
        return doc.height;
    }

    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
    }

    @Implementation
    protected void close() {
    }
}
