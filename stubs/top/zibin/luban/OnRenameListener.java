// Stand-in for Luban image compression (top.zibin:Luban, not served): file name of a compressed
// image, from its source path.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
