/*
 * Evaluates the small expression language of dynamic template data and inspects template view
 * trees. getValueFromEL trims the expression and splits a conditional at its top-level ? and :. It
 * resolves each side through operand, and readPath resolves ${...} paths against org.json objects
 * and arrays. collectGrids walks a view tree depth first, and both hasGrid and getGridAttrs build
 * on it. The pixel helpers read the system display density, so they need no app context.
 */
package com.common;

import android.content.res.Resources;
import android.text.TextUtils;

import com.tmall.wireless.vaf.virtualview.core.Layout;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewCache;
import com.tmall.wireless.vaf.virtualview.view.grid.Grid;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the dynamic templates (VirtualView): expression tests and evaluation of template
 * data expressions, the grids of a template, and dp/px conversion.
 *
 * Expressions: "${a.b[0].c}" reads a path from the data; "@{${a} ? ${b} : ${c}}" picks b or c by
 * the truth of a.
 */
public class TemplateUtils {

    /**
     * Requires more than three characters, so the bare "${}" is rejected. The inside of the braces
     * is not checked.
     */
    public static boolean isExpression(String value) {
        return value != null && value.length() > 3
                && (value.startsWith("${") || value.startsWith("@{")) && value.endsWith("}");
    }

    /** A conditional "@{ ... ? ... : ... }" expression. */
    public static boolean isComplexExpression(String value) {
        return value != null && value.startsWith("@{") && value.endsWith("}");
    }

    /** Value of the expression over data (a JSONObject); null when it does not resolve. */
    public static Object getValueFromEL(String expression, Object data) {
        // Null and empty input both give null.
        if (TextUtils.isEmpty(expression)) {
            return null;
        }
        String expr = expression.trim();
        if (isComplexExpression(expr)) {
            // body drops the leading "@{" and the final "}". For "@{${a}?'x':'y'}" it is
            // "${a}?'x':'y'".
            String body = expr.substring(2, expr.length() - 1).trim();
            // Searching for the ? outside braces keeps characters inside ${...} from splitting the
            // condition.
            int q = indexOutsideBraces(body, '?');
            // The colon is searched only after the ?, so c is an index relative to q + 1, not into
            // body.
            int c = q < 0 ? -1 : indexOutsideBraces(body.substring(q + 1), ':');
            // A conditional missing either separator resolves to null rather than to its raw text.
            if (q < 0 || c < 0) {
                return null;
            }
            String cond = body.substring(0, q).trim();
            // With body "${a}?'x':'y'", q is 4 and c is 3. So yes is body[5,8) = "'x'", and no
            // starts at 4 + 2 + 3 = 9, skipping the colon, which gives "'y'".
            String yes = body.substring(q + 1, q + 1 + c).trim();
            String no = body.substring(q + 2 + c).trim();
            // Only the branch chosen by the condition is resolved. With a = 0, isTrue is false and
            // the result is the unquoted string "y".
            return isTrue(operand(cond, data)) ? operand(yes, data) : operand(no, data);
        }
        if (expr.startsWith("${") && expr.endsWith("}")) {
            return readPath(expr.substring(2, expr.length() - 1).trim(), data);
        }
        // Text that is not an expression is returned unchanged as a literal.
        return expr;
    }

    /**
     * Returns the first index of ch at brace depth zero, or -1. An unmatched } makes depth
     * negative, and later matches are then not found.
     */
    private static int indexOutsideBraces(String s, char ch) {
        int depth = 0;
        for (int i = 0; i < s.length(); i++) {
            char x = s.charAt(i);
            if (x == '{') {
                depth++;
            } else if (x == '}') {
                depth--;
            } else if (x == ch && depth == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One side of a conditional becomes one of three things: a ${path} read from the data, a
     * quoted literal without its quotes, or any other text as is. So numbers and true stay
     * strings.
     */
    private static Object operand(String s, Object data) {
        if (s.startsWith("${") && s.endsWith("}")) {
            return readPath(s.substring(2, s.length() - 1).trim(), data);
        }
        if (s.length() >= 2 && (s.startsWith("'") && s.endsWith("'") || s.startsWith("\"") && s.endsWith("\""))) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    /**
     * Falsy values are null, JSONObject.NULL, false, numeric zero, the empty string, "false" in
     * any case, and "0". Everything else is true, including the text "0.0".
     */
    private static boolean isTrue(Object v) {
        if (v == null || v == JSONObject.NULL) {
            return false;
        }
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue() != 0;
        }
        String s = v.toString();
        return s.length() > 0 && !"false".equalsIgnoreCase(s) && !"0".equals(s);
    }

    /** a.b[0].c over JSONObject / JSONArray. */
    private static Object readPath(String path, Object data) {
        // Walks the path one dot-separated part at a time. A step that misses leaves cur null, and
        // the next part then returns null.
        Object cur = data;
        for (String part : path.split("\\.")) {
            // An empty part, as in "a..b", makes the whole path unresolved.
            if (cur == null || part.isEmpty()) {
                return null;
            }
            String key = part;
            List<Integer> indexes = new ArrayList<>();
            // A part like "b[0][2]" splits into the key "b" and the indexes 0, then 2. A part
            // "[1]" alone has an empty key and indexes the current value directly.
            int b = part.indexOf('[');
            if (b >= 0) {
                key = part.substring(0, b);
                String rest = part.substring(b);
                while (rest.startsWith("[")) {
                    int e = rest.indexOf(']');
                    // An unclosed bracket or a non-numeric index gives null instead of throwing.
                    if (e < 0) {
                        return null;
                    }
                    try {
                        indexes.add(Integer.parseInt(rest.substring(1, e).trim()));
                    } catch (NumberFormatException ex) {
                        return null;
                    }
                    rest = rest.substring(e + 1);
                }
            }
            if (!key.isEmpty()) {
                // opt gives null for a missing key or an index outside the array, and a value of
                // the wrong type also becomes null, so lookups don't throw.
                cur = cur instanceof JSONObject ? ((JSONObject) cur).opt(key) : null;
            }
            for (int idx : indexes) {
                cur = cur instanceof JSONArray ? ((JSONArray) cur).opt(idx) : null;
            }
        }
        return cur;
    }

    /** Whether the template contains a grid. */
    public static boolean hasGrid(ViewBase root) {
        // Collects every grid just to test for one, so the whole tree is always walked.
        return !collectGrids(root, new ArrayList<Grid>()).isEmpty();
    }

    /**
     * The data expressions bound to the template's grids, each mapped to the grid's default item
     * layout. VirtualView 1.4.6 keeps no default item layout on a grid (each item names its own),
     * so the value is "".
     */
    public static Map<String, String> getGridAttrs(ViewBase root) {
        // LinkedHashMap keeps the order in which expressions are found and keeps one entry for a
        // repeated expression.
        Map<String, String> attrs = new LinkedHashMap<>();
        for (Grid grid : collectGrids(root, new ArrayList<Grid>())) {
            ViewCache cache = grid.getViewCache();
            // A grid without a view cache, or without cached items for itself, adds nothing.
            if (cache == null) {
                continue;
            }
            List<ViewCache.Item> items = cache.getCacheItem(grid);
            if (items == null) {
                continue;
            }
            for (ViewCache.Item item : items) {
                // Only attribute values that look like expressions are kept; literal attributes
                // are skipped.
                if (item != null && isExpression(item.mAttrEL)) {
                    attrs.put(item.mAttrEL, "");
                }
            }
        }
        return attrs;
    }

    /**
     * Pre-order walk that adds each grid to out, then descends into any Layout, including a grid
     * that is itself a layout. out is filled in place and returned.
     */
    private static List<Grid> collectGrids(ViewBase view, List<Grid> out) {
        if (view instanceof Grid) {
            out.add((Grid) view);
        }
        if (view instanceof Layout) {
            List<ViewBase> children = ((Layout) view).getSubViews();
            if (children != null) {
                for (ViewBase child : children) {
                    collectGrids(child, out);
                }
            }
        }
        return out;
    }

    public static int dpToPx(double dp) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. For
        // example, 3 dp at density 2.75 is 8.25, plus 0.5 is 8.75, which casts to 8.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /**
     * Same as dpToPx, with the int widened to double.
     */
    public static int toPx(int dp) {
        return dpToPx(dp);
    }
}
