/*
 * Static helpers that copy files and read or write whole files as bytes or text. They open their
 * own streams and report I/O failure through a false or null return instead of throwing
 * IOException.
 */
package com.priretec.fido.util;

import com.dalleria.oms.auth.sign.LogMessages;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileUtils {

    /**
     * Copies in 4 KB chunks until read stops returning bytes, overwriting any existing
     * destination; a missing source or any other IOException is printed to standard output and
     * yields false.
     */
    public static boolean copyFile(String srcFile, String dstFile) {
        try {
            File f1 = new File(srcFile);
            File f2 = new File(dstFile);

            InputStream in = new FileInputStream(f1);

            OutputStream out = new FileOutputStream(f2);

            byte[] buf = new byte[1024*4];
            int len;
            while ((len = in.read(buf)) > 0){
                out.write(buf, 0, len);
            }

            in.close();
            out.close();

            return true;
        }
        catch(FileNotFoundException ex){
            System.out.println(ex);
            return false;
        }
        catch(IOException e) {
            System.out.println(e);
            return false;
        }
    }

    public static byte[] readFileBytes(String path) {
        byte[] data;
        File file;
        InputStream stream;
        int read;
        try {
            file = new File(path);
            stream = new FileInputStream(file);

            // The array is sized from file.length() before reading; a missing file never gets here
            // because opening throws FileNotFoundException, a subclass of IOException, which
            // returns null.
            data = new byte[(int)file.length()];

            try {
                read = stream.read(data);
            } finally {
                try { stream.close(); } catch(IOException exception) { }
            }
            if (read == -1) {
                try { stream.close(); } catch(IOException exception) { }
                return null;
            }
        } catch(IOException exception) {
            return null;
        }
        try { stream.close(); } catch(IOException exception) { }
        return data;
    }

    public static boolean writeFileBytes(byte[] data, String path) {
        File file;
        FileOutputStream stream;
        try {
            file = new File(path);
            // Opening creates the file or truncates an existing one; a failed open or write
            // returns false.
            stream = new FileOutputStream(file);
            try {
                stream.write(data);
            } finally {
                try { stream.close(); } catch(IOException exception) { }
            }
        } catch(IOException exception) {
            return false;
        }
        try { stream.close(); } catch(IOException exception) { }
        return true;
    }

    public static String readFileText(String path, String encoding) {
        File file;
        FileInputStream stream;
        InputStreamReader reader;
        BufferedReader reader2;

        String line;
        StringBuffer buffer = new StringBuffer();
        reader2 = null;
        try {
            file = new File(path);
            stream = new FileInputStream(file);
            // An unknown encoding name throws UnsupportedEncodingException, which is an
            // IOException, so the method returns null.
            reader = new InputStreamReader(stream, encoding);
            reader2 = new BufferedReader(reader);

            while((line = reader2.readLine())!=null) {
                buffer.append(line);
                // readLine strips line terminators, so each line, the last one included, gets the
                // separator from this call appended, whatever terminators the file used.
                buffer.append(LogMessages.decryptString(""));
            }

            return buffer.toString();
        }
        catch(IOException exception) {
            return null;
        }
        finally {
            // Closing the BufferedReader also closes the InputStreamReader and file stream it
            // wraps.
            if (reader2!=null) try { reader2.close(); } catch(IOException exception) { }
        }
    }

    public static boolean writeFileText(String data, String path, String encoding) {
        File file;
        FileOutputStream stream;
        OutputStreamWriter writer;
        BufferedWriter writer2 = null;
        try {
            file = new File(path);
            stream = new FileOutputStream(file);
            writer = new OutputStreamWriter(stream, encoding);

            writer2 = new BufferedWriter(writer);
            // Text goes to the OutputStreamWriter; closing writer2 in finally closes that writer
            // too, which flushes the encoded text into the file before true is returned.
            writer.write(data);
        }
        catch(IOException exception) {
            return false;
        }
        finally {
            if (writer2!=null) try { writer2.close(); } catch(IOException exception) { }
        }
        return true;
    }
}
