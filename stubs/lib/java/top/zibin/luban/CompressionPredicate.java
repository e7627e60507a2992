// Stands in for top.zibin.luban.CompressionPredicate (Luban, served by no registry): whether a path is to be compressed.
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}
