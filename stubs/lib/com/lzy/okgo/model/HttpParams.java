// Stands in for OkGo's HttpParams: form fields and files of one request.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public final LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<>();

    /** A null value is dropped. */
    public void put(String key, String value) {
        if (key != null && value != null) urlParams.put(key, value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        if (key == null || file == null) return;
        List<File> files = new ArrayList<>();
        files.add(file);
        // Replaces any files already under the key, while OkGo's put adds the file to that key's
        // list.
        fileParams.put(key, files);
    }

    public void putFileParams(String key, List<File> files) {
        if (key == null || files == null || files.isEmpty()) return;
        fileParams.put(key, new ArrayList<>(files));
    }

    public void put(HttpParams other) {
        if (other == null) return;
        urlParams.putAll(other.urlParams);
        fileParams.putAll(other.fileParams);
    }
}
