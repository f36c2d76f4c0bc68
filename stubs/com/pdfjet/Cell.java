// Replacement for the PDFjet API used by the app, writing PDFs through Apache PDFBox: a table cell (text or image); font sizes are taken when set.
package com.pdfjet;

import java.util.List;

public class Cell {
    final Font font;
    final float size;
    Font fallback;
    float fallbackSize;
    final String text;
    Image image;
    int bgColor = 0xFFFFFF;
    int align = Align.LEFT;

    public Cell(Font font) {
        this(font, "");
    }

    public Cell(Font font, String text) {
        this.font = font;
        size = font != null ? font.size : 0;
        this.text = text == null ? "" : text;
    }

    public Cell(Font font, Font fallback, String text) {
        this(font, text);
        setFallbackFont(fallback);
    }

    public void setFallbackFont(Font fallback) {
        this.fallback = fallback;
        if (fallback != null) fallbackSize = fallback.size;
    }

    public void setBgColor(int rgb) {
        bgColor = rgb & 0xFFFFFF;
    }

    public void setTextAlignment(int align) {
        this.align = align;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    List<Font.Run> runs(String s) {
        return Font.runs(font, size, fallback, fallbackSize, s);
    }

    float lineHeight() {
        return 1.2f * Math.max(font != null ? size : 0, fallback != null ? fallbackSize : 0);
    }
}
