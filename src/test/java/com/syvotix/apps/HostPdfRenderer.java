/*
 * The constructor reads the whole file once and keeps a page count and one page size in fields;
 * getPageCount returns the count, and openPage builds a real Page whose own shadow takes the size
 * from here.
 */
package com.syvotix.apps;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's side of android.graphics.pdf.PdfRenderer (pdfium doesn't run under Robolectric):
 * reads the file, refuses what is not a PDF as the device does (IOException), counts its pages
 * and takes their size from the MediaBox. robolectric.properties gives it to every test and the
 * start.
 */
@Implements(PdfRenderer.class)
public class HostPdfRenderer {
    int pages;
    int width;
    int height;
    @RealObject
    PdfRenderer real;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        String text;
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            // ISO-8859-1 maps every byte to one char, so binary streams decode without error and
            // the ASCII markers stay searchable.
            text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        // The lookahead skips "/Type /Pages", the page tree node, so a file with one Pages node
        // and three Page objects gives 3.
        Matcher page = Pattern.compile("/Type\\s*/Page(?!s)").matcher(text);
        while (page.find()) {
            pages++;
        }
        // Only the first box with origin 0 0 and whole numbers counts, and it sizes every page:
        // "[0 0 595 842]" gives 595 by 842, while "[0 0 612.5 792]" is passed over.
        Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*0 0 (\\d+) (\\d+)").matcher(text);
        boolean found = box.find();
        width = found ? Integer.parseInt(box.group(1)) : 612;
        height = found ? Integer.parseInt(box.group(2)) : 792;
    }

    @Implementation
    protected int getPageCount() {
        return pages;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ReflectionHelpers.ClassParameter.from(PdfRenderer.class, real),
                ReflectionHelpers.ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }
}
