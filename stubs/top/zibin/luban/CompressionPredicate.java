// Stand-in for Luban image compression (top.zibin:Luban, not served): which paths to compress.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
