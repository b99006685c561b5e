/*
 * Gathers request parameters in three places at once: a multipart form builder, a string map, and
 * a text buffer used only for logging. add feeds the form and the map. put keeps plain values only
 * in the map so they can be encrypted. Files become image/png form parts either way. buid either
 * returns the form as it is, or serializes the map to JSON, encrypts it in MAX_LENGTH-character
 * chunks, and adds the comma-joined ciphertexts as "str" with the mode as "state". buid appends
 * parts, so call it once per instance.
 */
package com.wc.mylibrary.net.net;

import com.wc.mylibrary.net.Rsa;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 请求参数组装对象
 */
public class RequestParam {

    /**
     * Chunk size, in characters, for each Rsa.ENCRYPTION call.
     */
    private static final int MAX_LENGTH = 121;

    private MultipartBody.Builder builder;
    private StringBuffer buffer;

    private HashMap<String, String> map;

    RequestParam() {
        buffer = new StringBuffer();
        map = new HashMap<>();
        builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        buffer.append("PARAMS======\r\n\t");
    }

    void add(String key, Object object) {
        if (object instanceof File) {
            File file = (File) object;
            builder.addFormDataPart(key, file.getName(), RequestBody.create(file, MediaType.parse("image/png")));
            // Size is logged in whole kilobytes by integer division, so 1500 bytes shows as 1k and
            // 500 bytes as 0k.
            buffer.append(key).append("=").append(file.getName()).append("_file.seize=").append(file.length() / 1024).append("k").append("\r\n\t");
        } else {
            builder.addFormDataPart(key, String.valueOf(object));
            buffer.append(key).append("=").append(object).append("\r\n\t");
            map.put(key, String.valueOf(object));
        }
    }

    void put(String key, Object object) {
        if (object instanceof File) {
            File file = (File) object;
            builder.addFormDataPart(key, file.getName(), RequestBody.create(file, MediaType.parse("image/png")));
            buffer.append(key).append("=").append(file.getName()).append("_file.seize=").append(file.length() / 1024).append("k").append("\r\n\t");
        } else {
            map.put(key, String.valueOf(object));
        }
    }

    RequestBody buid(int type) {

        if (type == Request.ENCRYPTION) {
            StringBuilder strBuilder = new StringBuilder();
            JSONObject jsonObject = new JSONObject(map);
            String text = jsonObject.toString();
            int length = text.length();
            int start = 0;
            // For 300 characters, num=2: the loop encrypts 0–121 and 121–242, and 242–300 follows,
            // giving three ciphertexts and two commas. At exactly 242 characters the last chunk is
            // empty. At 121 or fewer, a single chunk is used.
            if (length > MAX_LENGTH) {
                int num = length / MAX_LENGTH;
                for (int i = 0; i < num; i++) {
                    strBuilder.append(Rsa.ENCRYPTION(text.substring(start, (i + 1) * MAX_LENGTH)));
                    strBuilder.append(",");
                    start += MAX_LENGTH;
                }
                strBuilder.append(Rsa.ENCRYPTION(text.substring(start, length)));
            } else {
                strBuilder.append(Rsa.ENCRYPTION(text));
            }
            // Responses use the same comma-joined form, which NetCallBack splits and decrypts.
            builder.addFormDataPart("str", strBuilder.toString());
            builder.addFormDataPart("state", String.valueOf(type));
            buffer.append("object").append("=").append(jsonObject.toString()).append("\r\n\t");
            buffer.append("str").append("=").append(strBuilder).append("\r\n\t");
            buffer.append("state").append("=").append(type).append("\r\n\t");
            return builder.build();
        }
        return builder.build();
    }


    /**
     * Returns the live map rather than a copy. Request.getForParams passes it on.
     */
    Map<String, String> map() {
        return map;
    }

    @Override
    public String toString() {
        return buffer.toString();
    }

}
