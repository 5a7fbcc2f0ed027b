/*
 * Converts an .xlsx file, which is a zip archive, into one HTML table per worksheet. parse first
 * reads the shared-string table, because cells of type s hold only an index into it, then the
 * workbook's sheet list. For each sheet it collects the cells into a row-to-column-to-text map and
 * writes that map as an HTML file beside the source file.
 */
package com.ke.libcore.support.excel;

import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads an .xlsx workbook and renders each worksheet as an HTML table next to the file; items
 * holds one Sheet per worksheet in workbook order (empty when the file cannot be read).
 */
public class ExcelParser {

    public List<ExcelData.Sheet> items = new ArrayList<>();
    private String fileName;

    /**
     * Affects only the parse calls made after it: the name replaces the source file's name as the
     * prefix of the generated HTML files.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void parse(String filePath) {
        items.clear();
        File file = new File(filePath);
        String base = TextUtils.isEmpty(fileName) ? file.getName() : fileName;
        try (ZipFile zip = new ZipFile(file)) {
            List<String> shared = readSharedStrings(zip);
            Map<String, String> sheets = readSheetNames(zip);
            int index = 0;
            for (Map.Entry<String, String> e : sheets.entrySet()) {
                // A sheet whose part is missing from the archive is skipped without using up an
                // index, so the file numbers stay consecutive.
                ZipEntry entry = zip.getEntry(e.getValue());
                if (entry == null) {
                    continue;
                }
                TreeMap<Integer, TreeMap<Integer, String>> rows;
                try (InputStream in = zip.getInputStream(entry)) {
                    rows = readRows(in, shared);
                }
                // For a source named book.xlsx with no file name set, the first written sheet goes
                // to book.xlsx_sheet0.html in the same directory.
                File html = new File(file.getParentFile(), base + "_sheet" + (index++) + ".html");
                writeHtml(html, e.getKey(), rows);
                ExcelData.Sheet sheet = new ExcelData.Sheet();
                sheet.name = e.getKey();
                sheet.url = "file://" + html.getAbsolutePath();
                sheet.filePath = sheet.url;
                items.add(sheet);
            }
        } catch (Exception e) {
            // Any failure, such as a damaged archive or a non-numeric row number, leaves items
            // empty rather than partly filled; HTML files already written stay on disk.
            items.clear();
        }
    }

    private static XmlPullParser parser(InputStream in) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        // Namespace processing is off, so tag names compare without prefixes and prefixed
        // attributes such as r:id are looked up by their literal name.
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        p.setInput(in, "UTF-8");
        return p;
    }

    private static List<String> readSharedStrings(ZipFile zip) throws Exception {
        List<String> list = new ArrayList<>();
        ZipEntry entry = zip.getEntry("xl/sharedStrings.xml");
        if (entry == null) {
            return list;
        }
        try (InputStream in = zip.getInputStream(entry)) {
            XmlPullParser p = parser(in);
            StringBuilder current = null;
            boolean inText = false;
            // Each si element becomes one list entry, and the text of all its t elements is
            // joined, so a string split into formatted runs comes back whole; the list position is
            // the index that cells of type s refer to.
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    if ("si".equals(p.getName())) {
                        current = new StringBuilder();
                    } else if ("t".equals(p.getName())) {
                        inText = true;
                    }
                } else if (ev == XmlPullParser.TEXT && inText && current != null) {
                    current.append(p.getText());
                } else if (ev == XmlPullParser.END_TAG) {
                    if ("t".equals(p.getName())) {
                        inText = false;
                    } else if ("si".equals(p.getName()) && current != null) {
                        list.add(current.toString());
                        current = null;
                    }
                }
            }
        }
        return list;
    }

    /** Sheet name to its part path, in workbook order. */
    private static Map<String, String> readSheetNames(ZipFile zip) throws Exception {
        // Maps each relationship Id to its archive path: an absolute Target like
        // /xl/worksheets/sheet1.xml loses its leading slash, and a relative one like
        // worksheets/sheet1.xml gets xl/ prepended.
        Map<String, String> rels = new LinkedHashMap<>();
        ZipEntry relsEntry = zip.getEntry("xl/_rels/workbook.xml.rels");
        if (relsEntry != null) {
            try (InputStream in = zip.getInputStream(relsEntry)) {
                XmlPullParser p = parser(in);
                for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                    if (ev == XmlPullParser.START_TAG && "Relationship".equals(p.getName())) {
                        String target = p.getAttributeValue(null, "Target");
                        if (target != null && target.startsWith("/")) {
                            target = target.substring(1);
                        } else if (target != null) {
                            target = "xl/" + target;
                        }
                        rels.put(p.getAttributeValue(null, "Id"), target);
                    }
                }
            }
        }
        Map<String, String> sheets = new LinkedHashMap<>();
        ZipEntry wb = zip.getEntry("xl/workbook.xml");
        if (wb == null) {
            return sheets;
        }
        try (InputStream in = zip.getInputStream(wb)) {
            XmlPullParser p = parser(in);
            // n counts sheet elements from 1 and supplies the fallback part path and the fallback
            // sheet name when an attribute is missing.
            int n = 1;
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG && "sheet".equals(p.getName())) {
                    String name = p.getAttributeValue(null, "name");
                    String rid = p.getAttributeValue(null, "r:id");
                    String path = rid != null && rels.containsKey(rid) ? rels.get(rid) : "xl/worksheets/sheet" + n + ".xml";
                    // Two sheets with the same name share one map key, so the later path replaces
                    // the earlier one while keeping the earlier position.
                    sheets.put(name == null ? "Sheet" + n : name, path);
                    n++;
                }
            }
        }
        return sheets;
    }

    /**
     * Returns row number to (zero-based column to cell text); a row map is created only when a
     * cell closes, so rows without cells are absent rather than blank.
     */
    private static TreeMap<Integer, TreeMap<Integer, String>> readRows(InputStream in, List<String> shared) throws Exception {
        TreeMap<Integer, TreeMap<Integer, String>> rows = new TreeMap<>();
        XmlPullParser p = parser(in);
        String ref = null, type = null;
        StringBuilder value = null;
        boolean inValue = false;
        int rowIndex = 0;
        for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
            if (ev == XmlPullParser.START_TAG) {
                String tag = p.getName();
                if ("row".equals(tag)) {
                    String r = p.getAttributeValue(null, "r");
                    // The r attribute is the 1-based row number; without it the row is taken to
                    // follow the previous one.
                    rowIndex = r != null ? Integer.parseInt(r) : rowIndex + 1;
                } else if ("c".equals(tag)) {
                    ref = p.getAttributeValue(null, "r");
                    type = p.getAttributeValue(null, "t");
                    value = new StringBuilder();
                } else if ("v".equals(tag) || "t".equals(tag)) {
                    inValue = true;
                }
            } else if (ev == XmlPullParser.TEXT && inValue && value != null) {
                value.append(p.getText());
            } else if (ev == XmlPullParser.END_TAG && "c".equals(p.getName()) && value != null) {
                String text = value.toString().trim();
                // Only shared-string cells are translated; numbers, booleans and other types keep
                // their raw stored text, and an index past the end of the table gives an empty
                // cell.
                if ("s".equals(type) && !text.isEmpty()) {
                    int i = Integer.parseInt(text);
                    text = i < shared.size() ? shared.get(i) : "";
                }
                int col = columnOf(ref);
                rows.computeIfAbsent(rowIndex, k -> new TreeMap<>()).put(col, text);
                value = null;
            } else if (ev == XmlPullParser.END_TAG) {
                inValue = false;
            }
        }
        return rows;
    }

    /** Zero-based column of a cell reference such as "C7". */
    private static int columnOf(String ref) {
        if (ref == null) {
            return 0;
        }
        // Letters are read as a base-26 number with A = 1, stopping at the first non-uppercase
        // character: C7 gives 3, then 2; AA1 gives 1·26 + 1 = 27, then 26. A missing or letterless
        // reference gives column 0.
        int col = 0;
        for (char ch : ref.toCharArray()) {
            if (ch < 'A' || ch > 'Z') {
                break;
            }
            col = col * 26 + (ch - 'A' + 1);
        }
        return Math.max(0, col - 1);
    }

    private static void writeHtml(File html, String title, TreeMap<Integer, TreeMap<Integer, String>> rows) throws Exception {
        // The highest column in any row sets the width, so every row gets the same number of
        // cells, and columns start at 0 even when the sheet's data begins further right.
        int maxCol = 0;
        for (TreeMap<Integer, String> row : rows.values()) {
            if (!row.isEmpty()) {
                maxCol = Math.max(maxCol, row.lastKey());
            }
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(html), StandardCharsets.UTF_8)) {
            w.write("<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title>"
                    + "<style>table{border-collapse:collapse}td{border:1px solid #ccc;padding:4px}</style></head><body><table>");
            // Rows are written in ascending row number, with no placeholder rows for gaps between
            // row numbers.
            for (TreeMap<Integer, String> row : rows.values()) {
                w.write("<tr>");
                for (int c = 0; c <= maxCol; c++) {
                    String v = row.get(c);
                    w.write("<td>" + (v == null ? "" : escape(v)) + "</td>");
                }
                w.write("</tr>");
            }
            w.write("</table></body></html>");
        }
    }

    private static String escape(String s) {
        // The ampersand is replaced first so the entities added for < and > are not escaped a
        // second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
