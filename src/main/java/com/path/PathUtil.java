package com.path;

/**
 * File-name parts of a path or URL
 */
public class PathUtil {
    private static int lastSeparator(String path) {
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    public static String getName(String path) {
        if (path == null)
            return null;
        return path.substring(lastSeparator(path) + 1);
    }

    public static String getBaseName(String path) {
        String name = getName(path);
        if (name == null)
            return null;
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static String getExtension(String path) {
        String name = getName(path);
        if (name == null)
            return null;
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    // The part before the file name, with its trailing separator
    public static String getParent(String path) {
        if (path == null)
            return null;
        return path.substring(0, lastSeparator(path) + 1);
    }
}
