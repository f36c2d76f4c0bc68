// Replacement for the PDFjet API used by the app, writing PDFs through Apache PDFBox: a table drawn over as many pages as its rows need.
package com.pdfjet;

import org.apache.pdfbox.pdmodel.PDPageContentStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Table {
    public static final int DATA_HAS_1_HEADER_ROWS = 1;
    private static final float PAD = 2f, BOTTOM_MARGIN = 40f;

    private List<List<Cell>> rows = new ArrayList<>();
    private int headerRows, next;
    private float[] widths = new float[0];
    private boolean wrap, borders = true;
    private float x, y;
    private Page lastPage;
    private int lastStart, lastEnd;

    public void setData(List<List<Cell>> data, int headerRows) {
        rows = data;
        this.headerRows = Math.min(headerRows, data.size());
        next = this.headerRows;
        autoAdjustColumnWidths();
    }

    /** Makes each column as wide as its widest cell content. */
    public void autoAdjustColumnWidths() {
        widths = new float[0];
        for (List<Cell> row : rows) {
            for (int i = 0; i < row.size(); i++) {
                Cell c = row.get(i);
                float w = c.image != null ? c.image.getWidth() : Font.width(c.runs(c.text));
                if (i >= widths.length) widths = Arrays.copyOf(widths, i + 1);
                widths[i] = Math.max(widths[i], w + 2 * PAD);
            }
        }
    }

    public void setColumnWidth(int column, float width) {
        if (column >= widths.length) widths = Arrays.copyOf(widths, column + 1);
        widths[column] = width;
    }

    public void wrapAroundCellText() {
        wrap = true;
    }

    public void setNoCellBorders() {
        borders = false;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getWidth() {
        float w = 0;
        for (float f : widths) w += f;
        return w;
    }

    public boolean hasMoreData() {
        return next < rows.size();
    }

    /** The next drawOn starts again from the first data row. */
    public void resetRenderedPagesCount() {
        next = headerRows;
        lastPage = null;
    }

    /** Pages needed from the current position, header repeated on each; the next drawOn starts from the first data row. */
    public int getNumberOfPages(Page page) {
        float top = y;
        for (int i = 0; i < headerRows; i++) top += rowHeight(rows.get(i));
        int pages = 0;
        for (int i = headerRows; pages == 0 || i < rows.size(); pages++) i = fit(i, top, page.getHeight() - BOTTOM_MARGIN);
        next = headerRows;
        return pages;
    }

    /** Draws the header rows and then the data rows that fit on the page, from where the last call stopped. */
    public void drawOn(Page page) throws IOException {
        if (page == lastPage && next == lastStart) {
            next = lastEnd; // the same rows are already on this page
            return;
        }
        float top = y;
        for (int i = 0; i < headerRows; i++) top = drawRow(page, rows.get(i), top);
        int start = next, end = fit(start, top, page.getHeight() - BOTTOM_MARGIN);
        for (int i = start; i < end; i++) top = drawRow(page, rows.get(i), top);
        next = end;
        lastPage = page;
        lastStart = start;
        lastEnd = end;
    }

    /** Index after the last row from 'from' that fits between top and limit (at least one row). */
    private int fit(int from, float top, float limit) {
        int i = from;
        while (i < rows.size()) {
            top += rowHeight(rows.get(i));
            if (top > limit && i > from) break;
            i++;
        }
        return i;
    }

    private float width(int column) {
        return column < widths.length ? widths[column] : 0;
    }

    private List<String> lines(Cell c, float width) {
        List<String> out = new ArrayList<>();
        if (!wrap) {
            out.add(c.text);
            return out;
        }
        float max = width - 2 * PAD;
        for (String para : c.text.split("\n", -1)) {
            String line = "";
            for (String word : para.split(" ", -1)) {
                String tryLine = line.isEmpty() ? word : line + " " + word;
                if (line.isEmpty() || Font.width(c.runs(tryLine)) <= max) {
                    line = tryLine;
                    continue;
                }
                out.add(line);
                line = word;
            }
            while (line.length() > 1 && Font.width(c.runs(line)) > max) {
                int k = line.length() - 1;
                while (k > 1 && Font.width(c.runs(line.substring(0, k))) > max) k--;
                out.add(line.substring(0, k));
                line = line.substring(k);
            }
            out.add(line);
        }
        return out;
    }

    private float cellHeight(Cell c, float width) {
        if (c.image != null) return c.image.getHeight() + 2 * PAD;
        return lines(c, width).size() * c.lineHeight() + 2 * PAD;
    }

    private float rowHeight(List<Cell> row) {
        float h = 0;
        for (int i = 0; i < row.size(); i++) h = Math.max(h, cellHeight(row.get(i), width(i)));
        return h;
    }

    private float drawRow(Page page, List<Cell> row, float top) throws IOException {
        PDPageContentStream cs = page.cs();
        float h = rowHeight(row), ph = page.getHeight(), left = x;
        for (int i = 0; i < row.size(); i++) {
            Cell c = row.get(i);
            float w = width(i);
            if (c.bgColor != 0xFFFFFF) {
                Page.fill(cs, c.bgColor);
                cs.addRect(left, ph - top - h, w, h);
                cs.fill();
            }
            if (borders) {
                Page.stroke(cs, 0);
                cs.setLineWidth(0.3f);
                cs.addRect(left, ph - top - h, w, h);
                cs.stroke();
            }
            if (c.image != null) {
                c.image.draw(page, left + PAD, top + PAD);
            } else {
                float lh = c.lineHeight(), base = top + PAD + lh / 1.2f * 0.9f;
                for (String s : lines(c, w)) {
                    List<Font.Run> runs = c.runs(s);
                    float tw = Font.width(runs);
                    float tx = c.align == Align.CENTER ? left + (w - tw) / 2
                            : c.align == Align.RIGHT ? left + w - PAD - tw : left + PAD;
                    Font.show(cs, runs, tx, ph - base, 0);
                    base += lh;
                }
            }
            left += w;
        }
        return top + h;
    }
}
