/*
 * Holds one storage target's settings (type, account name and password, category, bucket and host)
 * and moves them to and from XML in two ways. appendXML writes every field as an attribute of one
 * element, encrypting the strings with AesUtils, and initAttribute reads them back through the
 * matching decrypt. xmlHandler fills the same fields from element text, decrypting most of them
 * with StringCipher instead. toString prints storageType and category but only true or false for
 * the other four strings.
 */
package com.lanrivio.http.entity;

import android.text.TextUtils;

import com.melrovo.log.Logger;
import com.melrovo.magic.MagicSecret;
import com.lanrivio.device.entity.BaseParam;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.util.StringCipher;
import com.qualarex.communication.datacheck.Opt;
import com.util.debug.AesUtils;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class StorageInfo extends BaseParam {

    private static final Logger LOGGER = Logger.getLogger("StorageInfo" , "COMMON");

    @Opt(data="0,1,2,3,4")
    private int storageType = -1;

    private String accountName;

    private String accountPasswd;

    private String category;

    private String bucketName;

    private String host;


    public String getCategory() {
        return category;
    }

    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountPasswd() {
        return accountPasswd;
    }

    public void setAccountPasswd(String accountPasswd) {
        this.accountPasswd = accountPasswd;
    }

    public String getHost() {
        return host;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * True for any non-null, non-empty string; toString uses it so that only presence, not
     * content, is printed.
     */
    private boolean hasValue(String value) {
        return !TextUtils.isEmpty(value);
    }
    @Override
    public String toString() {
        // Example with type 1, name and password set, category "a" and no host or bucket:
        // StorageInfo[storageType = 1,accountName = true,accountPasswd = true,category = a,host =
        // false,bucket = false};
        StringBuilder build = new StringBuilder();
        build.append("StorageInfo[");
        build.append("storageType = ");
        build.append(storageType);
        build.append(",");
        build.append("accountName = ");
        build.append(hasValue(accountName));
        build.append(",");
        build.append("accountPasswd = ");
        build.append(hasValue(accountPasswd));
        build.append(",");
        build.append("category = ");
        build.append(category);
        build.append(",");
        build.append("host = ");
        build.append(hasValue(host));
        build.append(",");
        build.append("bucket = ");
        build.append(hasValue(bucketName));
        build.append("};");
        return build.toString();
    }

    /**
     * A null field becomes an empty string and is not encrypted; any other value goes through
     * AesUtils.encrypt with the same key call that initAttribute decrypts with.
     */
    private String encrypt(String data) {
        if (data == null) return "";
        return AesUtils.encrypt(MagicSecret.getSecretKey(2), data);
    }
    @Override
    public void appendXML(TransformerHandler handler, String tag) throws SAXException {
        // All six fields go into one attribute set, and endElement with the same tag follows at
        // once, so the element carries no child content.
        AttributesImpl attrl = new AttributesImpl();
        addAttribute(attrl, "storageType", storageType);
        addAttribute(attrl, "accountName", encrypt(accountName));
        addAttribute(attrl, "accountPasswd", encrypt(accountPasswd));
        addAttribute(attrl, "category", encrypt(category));
        addAttribute(attrl, "bucketName", encrypt(bucketName));
        addAttribute(attrl, "host", encrypt(host));
        addElement(handler ,tag , attrl);
        handler.endElement("", "", tag);
    }
    @Override
    public void initAttribute(Attributes attrl) {
        // Counterpart of appendXML: each string attribute is passed through AesUtils.decrypt with
        // the same key call used when writing.
        storageType = getInt(attrl.getValue("storageType"));
        accountName = AesUtils.decrypt(MagicSecret.getSecretKey(2), attrl.getValue("accountName"));
        accountPasswd = AesUtils.decrypt(MagicSecret.getSecretKey(2), attrl.getValue("accountName"));
        accountPasswd = AesUtils.decrypt(MagicSecret.getSecretKey(2), attrl.getValue("accountPasswd"));
        category = AesUtils.decrypt(MagicSecret.getSecretKey(2), attrl.getValue("category"));
        bucketName = AesUtils.decrypt(MagicSecret.getSecretKey(2), attrl.getValue("bucketName"));
        host = AesUtils.decrypt(MagicSecret.getSecretKey(2), attrl.getValue("host"));
    }



    /**
     * Sets a field from each named element: storageType goes through getInt, category is stored as
     * given, and the others are decrypted with StringCipher. The element named bucket fills
     * bucketName. Every value is then passed on to BaseHandler.elementValue.
     */
    private BaseHandler xmlHandler = new BaseHandler(){
        @Override
        public void elementValue(String uri, String name, String value) {

            LOGGER.d("value" + value);
            if("storageType".equals(name)){
                storageType = getInt(value);
            }else if("accountName".equals(name)) {
                accountName = StringCipher.decrypt(value);
            }else if("accountPasswd".equals(name)) {
                accountPasswd = StringCipher.decrypt(value);
            }else if("host".equals(name)){
                host = StringCipher.decrypt(value);
            }else if("category".equals(name)){
                category = value;
            }else if("bucket".equals(name)){
                bucketName = StringCipher.decrypt(value);
            }else if("host".equals(name)){
                host = StringCipher.decrypt(value);
            }
            super.elementValue(uri, name, value);
        }
    };

    /**
     * Returns the single handler created with this object; whatever it parses is written into this
     * object's fields.
     */
    public BaseHandler getXmlHandler() {
        return xmlHandler;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
