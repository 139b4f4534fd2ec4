/*
 * Downloads the image at web_url, caches it as a PNG file and records that file's path under
 * file_name, so the bitmap can be decoded later without network access. Call setWebUrl first, then
 * saveBitmap with a Context, and only then getBitmapFromFile. setJSONBitmap in JSONDataObject runs
 * these steps and nests the result in another object.
 */
package com.elmetia.lib.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public final class JSONDataBitmap extends JSONDataObject {
    public JSONDataBitmap() {
        super();
    }

    public JSONDataBitmap(JSONObject pData) {
        super(pData);
    }

    private String getBitmapFileName() {
        return getJSONString("file_name");
    }

    /**
     * decodeFile returns null for a missing or unreadable file, so this also yields null after a
     * failed save.
     */
    public Bitmap getBitmapFromFile() {
        final String bitmapFileName = getBitmapFileName();
        return (bitmapFileName == null ? null : BitmapFactory.decodeFile(bitmapFileName));
    }

    public String getWebUrl() {
        return getJSONString("web_url");
    }

    public void saveBitmap(Context pContext) {
        final String lWebUrl = getWebUrl();
        if (lWebUrl != null) try {
            String fileName;
            try {
                // The file name is the hex MD5 of the URL bytes, so one URL always maps to the
                // same cache file. Bytes under 0x10 add a single digit, not two.
                final MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(lWebUrl.getBytes());
                final byte[] messageDigest = md5.digest();
                final StringBuffer hexString = new StringBuffer();
                for (final byte element : messageDigest) {
                    hexString.append(Integer.toHexString(0xFF & element));
                }
                fileName = hexString.toString() + ".png";
            } catch (final NoSuchAlgorithmException e) {
                e.printStackTrace();
                fileName = Base64.encodeString(lWebUrl) + ".png";
            }

            // Prefers an elmetia folder on external storage, falling back to the app cache
            // directory when that folder cannot be created.
            File f = new File(Environment.getExternalStorageDirectory(), "elmetia");
            f.mkdirs();
            if (!f.exists()) f = pContext.getCacheDir();
            final File file = new File(f, fileName);

            // An existing file is reused without any network access.
            if (!file.exists()) {
                final URL url = new URL(lWebUrl);
                final URLConnection conn = url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                final InputStream in = conn.getInputStream();
                final Bitmap bmp;
                try {
                    bmp = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                // decodeStream returns null for data it cannot decode. Throwing here skips the
                // write and leaves file_name unset.
                if (bmp == null) throw new RuntimeException("Failed to decode bitmap: " + lWebUrl);
                final FileOutputStream fileOut = new FileOutputStream(file);
                try {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
                    fileOut.flush();
                } finally {
                    fileOut.close();
                }
            }

            // The path is recorded only once the file exists. Every failure lands in the catch
            // below, is printed and is otherwise ignored.
            if (!file.exists()) throw new RuntimeException("Failed to write file: "
                    + file.getPath());
            setBitmapFileName(file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBitmapFileName(String pFileName) {
        setJSONString("file_name", pFileName);
    }

    public void setWebUrl(String pUrl) {
        setJSONString("web_url", pUrl);
    }
}
