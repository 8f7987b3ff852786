/*
 * Turns XmlHandlerCallback objects into XML and back. Writing goes through the private write,
 * which opens a SAX TransformerHandler with UTF-8 output and lets the object emit its own elements
 * through appendXML. save sends that output to a temporary file and then swaps it into place,
 * while toXmlString sends it to a string. Reading goes through the private read, which hands an
 * existing file to Parser.parseFile to fill a fresh object. The three getters return that object
 * only when parsing reports success, and null otherwise.
 */
package com.lanrivio.device.entity.util.xml;

import com.galneno.SchduleWeriteUtil;
import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.program.datasource.DataSourceInfo;
import com.lanrivio.window.media.MediaMetaParam;
import com.melrovo.log.Logger;
import com.qualarex.communication.ehome.bean.EhomeInsertInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

/**
 * Writes a parameter object as an XML file or string through its appendXML, and reads the saved
 * files back into their objects.
 */
public class XMLHandler {
    private static final Logger LOGGER = Logger.getLogger("XMLHandler", "SETTING");

    /** Writes obj under the root element rootName into filePath (through a temporary file). */
    public static boolean save(XmlHandlerCallback obj, String filePath, String rootName) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        // The folder is created only when missing. If mkdirs fails, the save stops before any file
        // is opened.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            LOGGER.e("save: no folder " + parent);
            return false;
        }
        // Writing to a ".tmp" sibling first means a failed write leaves the old file untouched.
        File temp = new File(filePath + ".tmp");
        OutputStream os = null;
        try {
            os = new FileOutputStream(temp);
            write(obj, rootName, new StreamResult(os));
            // The stream is closed before the rename, and os is set to null so the finally block
            // does not close it again.
            os.close();
            os = null;
            // File.renameTo may not replace an existing target, so the old file is deleted first.
            // If that delete fails, the temporary file is left and false is returned.
            if (file.exists() && !file.delete()) {
                return false;
            }
            return temp.renameTo(file);
        } catch (Exception e) {
            LOGGER.e("save " + filePath + " error:" + e);
            // On any write error the partial temporary file is removed.
            temp.delete();
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** obj written as XML text under the root element rootName, null on error. */
    public static String toXmlString(XmlHandlerCallback obj, String rootName) {
        StringWriter writer = new StringWriter();
        try {
            write(obj, rootName, new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            LOGGER.e("toXmlString error:" + e);
            return null;
        }
    }

    public static DataSourceInfo getDataSource(String filePath) {
        DataSourceInfo info = new DataSourceInfo();
        // A fresh object is filled on each call. A missing file or a failed parse gives null
        // rather than a half-filled object.
        return read(info, filePath) ? info : null;
    }

    public static EhomeInsertInfo getInsertInfo(String filePath) {
        EhomeInsertInfo info = new EhomeInsertInfo();
        return read(info, filePath) ? info : null;
    }

    /** The media metadata kept in a material folder, null when there is none. */
    public static MediaMetaParam parseMediaMeta(String folder) {
        MediaMetaParam param = new MediaMetaParam();
        return read(param, folder + File.separator + SchduleWeriteUtil.MEDIA_META_DATA) ? param : null;
    }

    private static void write(XmlHandlerCallback obj, String rootName, Result result) throws Exception {
        // Each call builds a new factory and handler. Whatever appendXML emits between
        // startDocument and endDocument becomes the whole document.
        SAXTransformerFactory factory = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
        TransformerHandler handler = factory.newTransformerHandler();
        handler.getTransformer().setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        handler.setResult(result);
        handler.startDocument();
        obj.appendXML(handler, rootName);
        handler.endDocument();
    }

    private static boolean read(XmlHandlerCallback obj, String filePath) {
        File file = new File(filePath);
        // The isFile check makes a missing path, or a path that names a folder, return false
        // without calling the parser.
        return file.isFile() && Parser.parseFile(obj, file);
    }
}
