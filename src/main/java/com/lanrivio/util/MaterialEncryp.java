/*
 * Builds a fingerprint of a material file, encrypts it with StringCipher and stores it as the text
 * of a materialEncrypt element in material_<ID>.xml in the same folder. saveEncryption(path, id)
 * runs createEncrytion on the file named by the ID, then motifyMaterilaXml inserts or replaces the
 * element. moveEncryptionInfo copies a value already stored in one folder's XML into another's
 * without recomputing it. Files under 1044480 bytes are fingerprinted by length and MD5, larger
 * ones by length and four random bytes from their first 1024.
 */
package com.lanrivio.util;

import android.text.TextUtils;

import com.data.util.ByteUtils;
import com.melrovo.log.Logger;
import com.hikvision.building.cloud.secret.hmac.utils.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.SecureRandom;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MaterialEncryp {
    private static final Logger LOGGER = Logger.getLogger("MaterialEncryp", "COMMON");
    private static final String MATERIAL_HEAD  = "material_";
    private static final String ENCRYPTION_NODE = "materialEncrypt";
    /**
     * Mode codes written as the second field of the fingerprint: MD5_MODE for small files,
     * SAMPLE_MODE for sampled ones.
     */
    private static final String MD5_MODE  = "0";
    private static final String SAMPLE_MODE = "1";
    /**
     * Placed before, between and after the fields of every fingerprint string.
     */
    private static final String SPLITER = "&";

    /**
     * Copies rather than moves: the XML in last is only read. The XML in nowFolder must already
     * exist, and the boolean from saveEncryption is not passed on.
     */
    public static void moveEncryptionInfo(String last , String nowFolder , String materialID){
        LOGGER.d("last:" + last + "nowFolder:" + nowFolder + "materialID:" + materialID);
        String encryption = getEncryptionInfo(last, materialID);
        if (encryption == null){
            LOGGER.e("last encryption is null");
            return;
        }
        if (encryption != null){
            saveEncryption(nowFolder , materialID ,encryption);
        }
    }

    /**
     * Example: path /sdcard/m and ID 42 give /sdcard/m/material_42.xml on Android, where the
     * separator is /.
     */
    private static String getMaterialName(String materialPath , String materialID){
        return materialPath + File.separator + MATERIAL_HEAD + materialID + ".xml";
    }

    /**
     * Returns false when the file is missing or any parse or write step throws, otherwise true.
     */
    public static boolean motifyMaterilaXml(String fileFullName , String encryption ){

        File file = new File(fileFullName);
        if (!file.exists()){
            LOGGER.e("File not exist :" + fileFullName);
            return false;
        }

        LOGGER.d("File  :" + fileFullName);
        OutputStreamWriter out = null;

        try {
            Document doc = null;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The file is parsed in full before it is opened for writing, because FileOutputStream
            // truncates it; a parse failure therefore leaves the file untouched.
            doc = db.parse(file);
            NodeList nodes = doc.getElementsByTagName(ENCRYPTION_NODE);
            if (nodes == null || nodes.getLength() == 0){
                // With no element yet, a new materialEncrypt element holding the value is appended
                // as the last child of the root.
                Element node = doc.createElement(ENCRYPTION_NODE);
                Node textNode = doc.createTextNode(encryption);
                node.appendChild(textNode);
                doc.getDocumentElement().appendChild(node);
                FileOutputStream stream = new FileOutputStream(file);
                out = new OutputStreamWriter(stream);
                callWriteXmlFile(doc ,out ,"UTF-8");
                LOGGER.e("save finish!!");
                return true;
            }

            LOGGER.d("Encryption exist :" + nodes.getLength());
            // With one or more existing elements, the text of each is replaced by the new value,
            // whatever it held.
            for (int i = 0 ; i < nodes.getLength(); i ++ ){
                Node item = nodes.item(i);
                String nodeEncryption = item.getTextContent();

                LOGGER.i("content: " + nodeEncryption);
                if (nodeEncryption != null || TextUtils.isEmpty(nodeEncryption)){
                    item.setTextContent(encryption);
                }
            }
            FileOutputStream stream = new FileOutputStream(file);
            out = new OutputStreamWriter(stream);
            callWriteXmlFile(doc ,out ,"UTF-8");
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            LOGGER.e( "motify xml failed:" + ex.getMessage() );
            return false;
        } finally {
            // Closing the writer also closes the FileOutputStream beneath it, on both the success
            // and the error path.
            if (out != null){
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Serialises the whole DOM through an identity Transformer that declares the given encoding.
     * Configuration and transform errors end here with a printed stack trace and are not thrown,
     * so motifyMaterilaXml still returns true after them.
     */
    public static void callWriteXmlFile(Document doc, Writer w, String encoding) {
        try {
            Source source = new DOMSource(doc);
            Result result = new StreamResult(w);
            Transformer xformer = TransformerFactory.newInstance().newTransformer();
            xformer.setOutputProperty(OutputKeys.ENCODING, encoding);
            xformer.transform(source, result);
        }catch (TransformerConfigurationException te){
            te.printStackTrace();
        }catch (TransformerException tx){
            tx.printStackTrace();
        }
    }

    /**
     * The material file is read at materialPath/materialID and its fingerprint is written into
     * materialPath/material_<ID>.xml; returns false if no fingerprint could be built or the XML
     * update fails.
     */
    public static boolean saveEncryption(String materialPath , String materialID){
        LOGGER.d("saveEncryption:" + materialPath + "materialID:" + materialID);
        String encryption = createEncrytion(materialPath + File.separator + materialID);
        if (encryption == null){
            LOGGER.e("create encryption is null");
            return false;
        }
        return saveEncryption(materialPath ,materialID, encryption);
    }

    private static boolean saveEncryption(String materialPath ,String materialID, String encryption ){
        String fileFullName = getMaterialName(materialPath , materialID);
        return motifyMaterilaXml(fileFullName ,encryption);
    }

    /**
     * Returns the text of the first materialEncrypt element as stored, still encrypted, or null if
     * the file is missing, has no such element or fails to parse.
     */
    private static String getEncryptionInfo(String materialPath ,String materialID){
        String fileFullName = getMaterialName(materialPath , materialID);
        File file = new File(fileFullName);
        if (!file.exists()){
            LOGGER.e("Not exist!" + fileFullName);
            return null;
        }

        LOGGER.e("getEncryptionInfo :" + fileFullName);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            NodeList nodes = dbf.newDocumentBuilder().parse(file).getElementsByTagName(ENCRYPTION_NODE);
            if (nodes != null && nodes.getLength() > 0){
                String encryption = nodes.item(0).getTextContent();
                LOGGER.d("Read encryp :" + encryption);
                return encryption;
            }
        } catch (Exception e) {
            LOGGER.e( e.getMessage() );
        }
        return null;
    }

    /**
     * Returns a value from 0 to max - 1 from SecureRandom; a new generator is created on each
     * call.
     */
    private static int getRandomIndex( int max){
        Random rand = new SecureRandom();
        return rand.nextInt(max);
    }

    /**
     * Returns the StringCipher-encrypted fingerprint, or null for a null name or any exception.
     */
    public static String createEncrytion(String fileFullName){
        LOGGER.d("encryption :" + fileFullName);
        if (fileFullName == null){
            return null;
        }
        File f = new File(fileFullName);
        FileInputStream in = null;

        try {
            StringBuilder encryption = new StringBuilder();
            int rlen = 0;

            // Small files are fingerprinted by MD5, large ones by random byte samples
            if (f.length() < 1044480){
                // MD5 form is &0&<length>&<md5>&; for example, a 5120-byte file gives &0&5120&<its
                // md5>&.
                encryption.append(SPLITER);
                encryption.append(MD5_MODE);
                encryption.append(SPLITER);
                encryption.append(f.length());

                String md5Str = MD5Util.getMD5(f);
                encryption.append(SPLITER);
                encryption.append(md5Str);
                encryption.append(SPLITER);
            }else {
                in = new FileInputStream(f);
                // Only this single read is made, taking at most 1024 bytes from the start of the
                // file; all samples come from this buffer.
                byte[] buf = new byte[1024];
                rlen = in.read(buf);
                if (rlen < 0){
                    LOGGER.e("read buffer error rlen :" + rlen );
                }

                encryption.append(SPLITER);
                encryption.append(SAMPLE_MODE);
                encryption.append(SPLITER);
                encryption.append(f.length());

                // Sample form is &1&<length>&4, then &<index>&<byte via ByteUtils.bytesToHex> four
                // times, then a closing &. Indices lie in 0..1023, so they stay inside buf, and
                // may repeat because each is drawn independently. Example for 2000000 bytes:
                // &1&2000000&4&17&<hex>&900&<hex>&3&<hex>&512&<hex>&.
                int sampleCount = 4;
                encryption.append(SPLITER);
                encryption.append(sampleCount);

                for (int i = 0 ; i < sampleCount ; i++){
                    int sampleIndex = getRandomIndex(1024);
                    encryption.append(SPLITER);
                    encryption.append(sampleIndex);
                    encryption.append(SPLITER);
                    byte[] sampleBuf = new byte[1];
                    sampleBuf[0] = buf[sampleIndex];
                    encryption.append(ByteUtils.bytesToHex( sampleBuf));
                }
                encryption.append(SPLITER);
            }

            String en = encryption.toString();
            LOGGER.d(  "encryption result:" + en );

            // Only the plain fingerprint is logged; the encrypted form is what gets stored.
            return StringCipher.encrypt(en);
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.e( e.getMessage() );
        } finally {
            if (in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
