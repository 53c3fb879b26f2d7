// Stand-in for the platform's uploaded file (the platform library is not available).
package com.drarenor.app.service;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** A file part of a multipart request. */
public class DWFile {

    private final String fileName;
    private final String contentType;
    private final long size;
    private final transient byte[] content;

    public DWFile(String fileName, String contentType, byte[] content) {
        this.fileName = fileName;
        this.contentType = contentType;
        this.size = content.length;
        this.content = content;
    }

    public String getFileName() {
        return fileName;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(content);
    }
}
