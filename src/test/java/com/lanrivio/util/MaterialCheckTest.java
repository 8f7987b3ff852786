/*
 * Writes a material file and its XML with an empty check field, lets MaterialEncryp.saveEncryption
 * fill in the check, then parses the material and asks FileUtil.verifyMaterial about it. The same
 * file is checked twice: once as written, when it must pass, and once cut short by one byte, when
 * it must fail. The two tests differ only in file size.
 */
package com.lanrivio.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.material.Material;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A received material file is accepted by the check its material XML carries (the fingerprint
 * written by MaterialEncryp through StringCipher) and refused once its bytes change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialCheckTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /**
     * The bytes follow i * 31 + 7, cut to a byte, so the content is not a run of one value; for
     * example, index 1 gives 38.
     */
    private void check(int size) throws IOException {
        File dir = tmp.newFolder();
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + 7);
        }
        write(new File(dir, "101"), data);
        write(new File(dir, "material_101.xml"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Material><id>101</id>"
                + "<materialType>static</materialType><materialEncrypt></materialEncrypt><StaticMaterial>"
                + "<staticMaterialType>picture</staticMaterialType></StaticMaterial></Material>")
                .getBytes(StandardCharsets.UTF_8));
        // saveEncryption must report success here, or the parsed material would carry no check to
        // verify against.
        assertTrue(MaterialEncryp.saveEncryption(dir.getPath(), "101"));

        // The material is parsed once, before the file changes, so the second verify compares the
        // changed file with the check saved for the original bytes.
        Material material = Parser.parseMaterial(dir.getPath(), "101");
        material.setFolderPath(dir.getPath());
        assertTrue(FileUtil.verifyMaterial(material));

        try (RandomAccessFile file = new RandomAccessFile(new File(dir, "101"), "rw")) {
            // Dropping the last byte changes both the length and the content that a check would
            // read.
            file.setLength(size - 1);
        }
        assertFalse(FileUtil.verifyMaterial(material));
    }

    @Test
    public void smallFilesAreCheckedByTheirMd5() throws IOException {
        check(140);
    }

    @Test
    public void largeFilesAreCheckedBySamples() throws IOException {
        // The same check with a file 100 bytes larger than 1044480 bytes.
        check(1044480 + 100);
    }
}
