// Replacement for the PDFjet API used by the app, writing PDFs through Apache PDFBox: a PNG or JPEG image, one point per pixel.
package com.pdfjet;

import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Image {
    final PDImageXObject image;
    private float x, y;

    /** The type is taken from the bytes themselves. */
    public Image(PDF pdf, InputStream in, int type) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        } finally {
            in.close();
        }
        image = PDImageXObject.createFromByteArray(pdf.doc, bytes.toByteArray(), "image");
    }

    public float getWidth() {
        return image.getWidth();
    }

    float getHeight() {
        return image.getHeight();
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void drawOn(Page page) throws IOException {
        draw(page, x, y);
    }

    void draw(Page page, float left, float top) throws IOException {
        page.cs().drawImage(image, left, page.getHeight() - top - getHeight(), getWidth(), getHeight());
    }
}
