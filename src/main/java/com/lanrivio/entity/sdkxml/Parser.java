/*
 * Static entry points that find an XML file, by exact name or as the first directory entry whose
 * name starts with a prefix, create the matching result object and fill it by running a SAX parser
 * with an XmlHandler built around that object. Missing files and parse failures do not throw: they
 * are logged, and when the object extends BaseHandler its parse-error flag is set, so callers must
 * check isParseError as well as null. The static count and objCache are shared by all calls. XML
 * held in a string goes through the same handler with no folder path.
 */
package com.lanrivio.entity.sdkxml;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.ThridPartyFile;
import com.lanrivio.entity.sdkxml.program.InsertCharacter;
import com.lanrivio.entity.sdkxml.program.Page;
import com.lanrivio.entity.sdkxml.program.Program;
import com.lanrivio.entity.sdkxml.schedule.PlaySchedule;
import com.lanrivio.http.entity.PrivateData;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.isapi.data.ScheduleXmlInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class Parser {

    private static final Logger logger = Logger.getLogger("Parser", "PARSER");

    /**
     * Incremented once per file parse, even when the file is missing; parseScheUrlXmlInfo,
     * parseScheduleInfo, parseSchedule and parseProgram(String) reset it to 0, so it then counts
     * files parsed since, including later parsePage calls.
     */
    public static int count = 0;

    /**
     * Cleared at the start of every findFile call and after most top-level parses;
     * parseProgram(folder, id), parsePage, parseCharacter and parsePostXml leave it as it is.
     */
    private static Map<String, Object> objCache = new HashMap<>();

    // 禁止解析外部实体，不支持时忽略
    private static void disableExternalEntities(SAXParserFactory factory) {
        // Each feature is set in its own try, so a factory that rejects one still gets the other
        // turned off.
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (Exception ignored) {
        }
        try {
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) {
        }
    }

    private static boolean parseBySax(Object object, File xmlFile) {
        count++;
        if (!xmlFile.exists()) {
            logger.e("parse file not exists:" + xmlFile.getPath());
            // Only BaseHandler objects get the flag; any other callback object learns of the
            // failure only through the returned false.
            if (object instanceof BaseHandler) {
                ((BaseHandler) object).setParseError(true);
            }
            return false;
        }
        SAXParserFactory factory = SAXParserFactory.newInstance();
        disableExternalEntities(factory);
        //FileInputStream输入流
        FileInputStream inputStream = null;
        try {
            SAXParser parser = factory.newSAXParser();
            inputStream = new FileInputStream(xmlFile);
            // The object must implement XmlHandlerCallback or this cast throws, which lands in the
            // catch below; the file's parent directory is handed over as the folder path.
            parser.parse(inputStream, new XmlHandler((XmlHandlerCallback) object, xmlFile.getParent()));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            logger.e("parse error:" + e.toString());
            if (object instanceof BaseHandler) {
                ((BaseHandler) object).setParseError(true);
            }
            return false;
        } finally {

            // Runs whether parsing succeeded or threw, so the file handle is released on both
            // paths.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Discards the success result; callers of the wrappers below rely on the parse-error flag
     * instead.
     */
    private static void parse(Object object, File xmlFile) {
        parseBySax(object, xmlFile);
    }

    /** Parses a file into obj; false when the file is missing or does not parse. */
    public static boolean parseFile(XmlHandlerCallback obj, File xmlFile) {
        return parseBySax(obj, xmlFile);
    }

    /**
     * 解析日程下载地址的xml，直接通过File进行解析
     */
    public static ScheduleXmlInfo parseScheUrlXmlInfo(String mainXmlPath) {
        count = 0;
        logger.d("parseScheUrlXmlInfo path = " + mainXmlPath);
        File xmlFile = new File(mainXmlPath);
        // Checking existence first makes a missing file return null rather than an object flagged
        // with a parse error.
        if (!xmlFile.exists()) {
            return null;
        }
        ScheduleXmlInfo scheduleUrlXmlInfo = new ScheduleXmlInfo();
        parse(scheduleUrlXmlInfo, xmlFile);
        objCache.clear();
        return scheduleUrlXmlInfo;
    }

    public static PlaySchedule parseScheduleInfo(String path) {
        count = 0;
        File scheduleFile = new File(path);
        logger.d("parseScheduleInfo path = " + path);
        if (!scheduleFile.exists()) {
            return null;
        }
        PlaySchedule mPlaySchedule = new PlaySchedule();
        parse(mPlaySchedule, scheduleFile);
        objCache.clear();
        return mPlaySchedule;
    }

    public static PlaySchedule parseSchedule(String Folder) {
        count = 0;
        // findFile returns the first entry whose name starts with the prefix, and File.listFiles
        // gives no order, so with several schedule_ files which one is parsed is not fixed.
        File file = findFile(Folder, "schedule_");
        logger.d("parseSchedule schedule path = " + Folder);
        if (file == null) {
            logger.i("parseSchedule schedule == null");
            return null;
        }

        PlaySchedule mPlaySchedule = new PlaySchedule();
        parse(mPlaySchedule, file);
        objCache.clear();
        return mPlaySchedule;
    }

    public static String findScheduleId(String folder) {
        File file = findFile(folder, "schedule_");
        if (file == null) {
            logger.i("findScheduleId schedule == null");
            return null;
        }
        String name = file.getName();
        // For "schedule_42.xml" the dot is at 11 and the id is substring(9, 11) = "42"; a name
        // with no dot gives end -1, substring throws, and null is returned.
        int end = name.lastIndexOf('.');
        try {
            return name.substring("schedule_".length(), end);
        } catch (Exception e) {
            logger.d("find schedule error:" + name);
            return null;
        }

    }

    private static File findFile(String folder, String prefix) {
        if (folder == null) {
            return null;
        }
        objCache.clear();
        File file = new File(folder);
        // A missing folder or a path that is a regular file gives null; a subdirectory whose name
        // matches the prefix can be returned, since only the name is checked.
        if (!file.exists() || file.isFile()) {
            return null;
        }
        File[] files = file.listFiles();// 读取

        if (files == null || files.length == 0) {
            return null;
        } else {
            for (File temp : files) {
                if (temp.getName().startsWith(prefix)) {
                    return temp;
                }
            }
        }
        return null;
    }

    public static Program parseProgram(String Folder) {
        count = 0;
        File file = findFile(Folder, "program_");
        if (file == null) {
            logger.i("parseProgram file == null" + Folder);
            return null;
        }
        Program mProgram = new Program();
        parse(mProgram, file);
        objCache.clear();
        return mProgram;
    }

    public static PrivateData parsePrivateData(String Folder) {
        File file = findFile(Folder, "PrivateData");
        if (file == null) {
            logger.i("parsePrivateData file == null");
            return null;
        }
        PrivateData privateData = new PrivateData();
        parse(privateData, file);
        objCache.clear();
        return privateData;
    }

    public static Program parseProgram(String folder, String programId) {
        // Unlike parseProgram(String), the exact name "program_<id>.xml" is required, and count
        // and objCache are left untouched.
        String fileName = "program_" + programId + ".xml";
        File file = new File(folder, fileName);
        if (file.exists()) {
            logger.i("parseProgram file path = " + file.getAbsolutePath());
            Program program = new Program();
            parse(program, file);
            return program;
        }
        return null;
    }

    public static void parsePage(Page page, String pageId) {
        Program parent = page.getParent();
        // The page must already have a parent Program, whose id and folder form
        // "page_<programId>_<pageId>.xml"; a missing file is caught by parseBySax's existence
        // check.
        String fileName = "page_" + parent.getId() + "_" + pageId + ".xml";
        logger.i("parsePage filename = " + fileName);
        File file = new File(parent.getFolderPath(), fileName);
        parse(page, file);
    }

    public static Material parseMaterial(String folder, String materialId) {
        String fileName = "material_" + materialId + ".xml";
        // The full file name is used as a prefix, so "material_7.xml" also matches
        // "material_7.xml.bak"; when nothing matches, the materialName_ form is tried.
        File file = findFile(folder, fileName);
        if (file == null) {
            file = findFile(folder, "materialName_" + materialId + ".xml");
        }
        if (file == null) {
            logger.i("parseMaterial file == null Folder:[" + folder + "] id:[" + materialId + "]");
            return null;
        }
        logger.i("parseMaterial file = " + file.getAbsolutePath());
        Material mat = new Material();
        // The folder path is set before parsing so the material already has it while its elements
        // are handled.
        mat.setFolderPath(file.getParent());
        parse(mat, file);
        objCache.clear();
        return mat;
    }


    public static Material parseMaterial(File materialFile) {
        if (materialFile == null || !materialFile.exists()) {
            logger.i("parseMaterial file == null");
            return null;
        }
        Material mat = new Material();
        mat.setFolderPath(materialFile.getParent());
        parse(mat, materialFile);
        objCache.clear();
        return mat;
    }

    public static ThridPartyFile parsePlatPopImgFile(String folder, String fileName) {
        File file = new File(folder, fileName);
        // No existence check here: a missing file still returns an unfilled object, with only the
        // log and the parse-error flag, if any, to show it.
        ThridPartyFile thridPartyFile = new ThridPartyFile();
        parse(thridPartyFile, file);
        objCache.clear();
        return thridPartyFile;
    }

    public static InsertCharacter parseCharacter(String folder) {
        File characterFile = findFile(folder, "character.xml");
        if (characterFile == null) {
            logger.i("parseCharacter file == null");
            return null;
        }
        InsertCharacter insertCharacter = new InsertCharacter();
        parse(insertCharacter, characterFile);
        return insertCharacter;
    }

    public static PostXmlRequest parsePostXml(String xml) {
        PostXmlRequest postXmlRequest = new PostXmlRequest();
        // A null string is logged and skipped, so an unfilled PostXmlRequest comes back.
        parse(postXmlRequest, xml);
        return postXmlRequest;
    }

    private static void parseBySax(Object object, String xml) {
        if (xml == null) {
            logger.e("parseBySax error!");
            return;
        }
        StringReader reader = new StringReader(xml);
        InputSource source = new InputSource(reader);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        disableExternalEntities(factory);
        try {
            // No folder path is available for string input, so null is passed, and count is not
            // incremented on this path.
            factory.newSAXParser().parse(source, new XmlHandler((XmlHandlerCallback) object, null));
        } catch (Exception e) {
            e.printStackTrace();
            logger.e("parse error:" + e.toString());
            if (object instanceof BaseHandler) {
                ((BaseHandler) object).setParseError(true);
            }
        } finally {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void parse(Object xmlClass, String xml) {
        parseBySax(xmlClass, xml);
    }


    /**
     * Reads a file as GB2312 characters in READ_SIZE chunks, re-encodes each chunk as UTF-8 and
     * writes it into a pipe, closing the pipe at the end.
     */
    static class WriteThread implements Runnable {

        private PipedOutputStream pout = null;
        private File file;

        WriteThread(PipedOutputStream pout, File file) {
            this.pout = pout;
            this.file = file;
        }

        @Override
        public void run() {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                // 按字符读取，避免多字节字符在缓冲区边界被截断
                InputStreamReader reader = new InputStreamReader(in, "GB2312");
                char[] buffer = new char[READ_SIZE];
                int len;
                String data;
                // read returns -1 at end of file, which ends the loop; a chunk never splits a
                // multi-byte GB2312 character because decoding happens before conversion.
                while ((len = reader.read(buffer)) > 0) {
                    data = new String(buffer, 0, len);
                    pout.write(data.getBytes(StandardCharsets.UTF_8));
                }
                pout.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Closing the output end even after an error lets the connected PipedInputStream
                // see end of stream instead of waiting.
                if (pout != null) {
                    try {
                        pout.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Counted in characters, not bytes: a chunk of 4096 Chinese characters becomes up to 12288
     * UTF-8 bytes in one write.
     */
    private static final int READ_SIZE = 4096;
}
