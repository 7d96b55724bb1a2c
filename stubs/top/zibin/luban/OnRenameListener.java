// Stand-in replacement for Luban 1.1 (top.zibin.luban), not served by any registry: only the members this app calls.
package top.zibin.luban;

/** Names the output file of a source file (the path given); null or empty keeps a generated name. */
public interface OnRenameListener {
    String rename(String filePath);
}
