/*
 * Writes a list of files and folders into one zip file, recursing into folders. It reports
 * progress through a listener callback for each entry written.
 */
package com.dralero.meituo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * add() is invoked once for each file entry and once for each empty-folder entry; non-empty
     * folders themselves are not counted.
     */
    public interface OnProgressChangeListener {
        void add();
    }

    /**
     * Each folder is stored under its own name, e.g. "lesson1/1.wav"; add() is called once per entry.
     */
    public static void zipFiles(List<File> files, File zipFile, OnProgressChangeListener listener) throws IOException {
        // Try-with-resources closes the stream even on failure, which also finishes the zip's
        // central directory.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                // Top-level items start with an empty parent, so each item's own name is the root
                // of its entries. ZipOutputStream throws ZipException if two of them produce the
                // same entry name.
                zip(file, "", zos, listener);
            }
        }
    }

    private static void zip(File file, String parent, ZipOutputStream zos, OnProgressChangeListener listener) throws IOException {
        String name = parent + file.getName();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when the folder can't be listed; such folders, like empty
            // ones, are stored as a bare "name/" entry.
            if (children == null || children.length == 0) {
                zos.putNextEntry(new ZipEntry(name + "/"));
                zos.closeEntry();
                if (listener != null) listener.add();
                return;
            }
            // A non-empty folder gets no entry of its own; its path only appears as a prefix of
            // its children's names.
            for (File child : children) {
                zip(child, name + "/", zos, listener);
            }
            return;
        }
        // The file is streamed into the entry in 8 KB chunks, and closeEntry must follow before
        // the next putNextEntry.
        zos.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
        }
        zos.closeEntry();
        if (listener != null) listener.add();
    }
}
