/*
 * Builds a play folder for program 7 by hand, parses it with Parser.parseProgram, then loads its
 * pages and checks what the player would see. Files are found by their numbers in the folder:
 * program_7.xml lists the pages, page_7_P.xml holds each page's windows and play items, and
 * material_M.xml describes the material that a play item names by materialNo. The checks run from
 * page times and background colour down to each play item's file path, material fields and play
 * time. They end with a program number that has no file.
 */
package com.lanrivio.entity.sdkxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrivio.activity.Launcher;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.entity.sdkxml.program.Page;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.Program;
import com.lanrivio.entity.sdkxml.program.Windows;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A program's pages, windows and materials as the player reads them from program_N.xml,
 * page_N_P.xml and material_M.xml in its play folder. Window positions are converted with the
 * screen of the running application, so the program's own application runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramFilesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pagesWindowsAndMaterialsComeFromTheProgramFiles() throws IOException {
        File dir = tmp.newFolder();
        // Two pages are declared here with selfDefine mode, 30 s and 15 s; their own page files
        // below carry the windows.
        Launcher.writeXml(new File(dir, "program_7.xml"), "<Program>\n<id>7</id>\n<programName>demo</programName>\n"
                + "<Resolution><resolutionName>1920*1080</resolutionName><imageWidth>1920</imageWidth>"
                + "<imageHeight>1080</imageHeight></Resolution>\n<PageList>\n"
                + "<Page><id>1</id><playDurationMode>selfDefine</playDurationMode><playDuration>30</playDuration></Page>\n"
                + "<Page><id>2</id><playDurationMode>selfDefine</playDurationMode><playDuration>15</playDuration></Page>\n"
                + "</PageList>\n</Program>");
        Launcher.writeXml(new File(dir, "page_7_1.xml"), "<Page><id>1</id>\n"
                + "<PageBasicInfo><pageName>p1</pageName><BackgroundColor><RGB>255</RGB></BackgroundColor></PageBasicInfo>\n"
                + "<WindowsList>\n<Windows><id>1</id><layerNo>2</layerNo>\n"
                + "<Position><positionX>0</positionX><positionY>0</positionY><width>1920</width><height>1920</height></Position>\n"
                + "<WinMaterialInfo><materialType>static</materialType><staticMaterialType>picture</staticMaterialType></WinMaterialInfo>\n"
                + "<PlayItemList>\n"
                + "<PlayItem><id>1</id><materialNo>101</materialNo><switchEffect>none</switchEffect>"
                + "<PlayDuration><durationType>selfDefine</durationType><duration>10</duration></PlayDuration></PlayItem>\n"
                + "<PlayItem><id>2</id><materialNo>102</materialNo>"
                + "<PlayDuration><durationType>materialTime</durationType></PlayDuration></PlayItem>\n"
                + "</PlayItemList>\n</Windows>\n</WindowsList>\n</Page>");
        // Page 2 has an empty window list, so it adds only its 15 s of page time.
        Launcher.writeXml(new File(dir, "page_7_2.xml"), "<Page><id>2</id><WindowsList></WindowsList></Page>");
        // Material 101 gives the seq of 3 and the fileSize of 140 that the picture item is checked
        // against.
        Launcher.writeXml(new File(dir, "material_101.xml"), "<Material><id>101</id><materialName>red.png</materialName>"
                + "<materialType>static</materialType><seq>3</seq><materialEncrypt>MSYwJjE0MCZhYmM=</materialEncrypt>"
                + "<StaticMaterial><staticMaterialType>picture</staticMaterialType><picFormat>png</picFormat>"
                + "<fileSize>140</fileSize></StaticMaterial></Material>");
        // The 42 s duration of this video is what item 2, set to materialTime, must take as its
        // play time.
        Launcher.writeXml(new File(dir, "material_102.xml"), "<Material><id>102</id><materialName>clip.mp4</materialName>"
                + "<materialType>static</materialType><StaticMaterial><staticMaterialType>video</staticMaterialType>"
                + "<videoFormat>mp4</videoFormat><duration>42</duration></StaticMaterial></Material>");

        Program program = Parser.parseProgram(dir.getPath(), "7");
        // The folder path is set before loadPages, which is where the page and material files
        // written above are read.
        program.setFolderPath(dir.getPath());
        program.loadPages();

        List<Page> pages = program.getPages();
        assertEquals(2, pages.size());
        // Page times follow each page's playDuration: 30 s and 15 s.
        assertEquals(pages.get(0).getPageTime(), 2 * pages.get(1).getPageTime());
        // Program time is the sum of the page times: 30 + 15 = 45, which is three times page 2's
        // 15.
        assertEquals(program.getProgramTime(), 3 * pages.get(1).getPageTime());
        Page page = pages.get(0);
        // The page's RGB value of 255 comes back as the ARGB int 0xFF0000FF, with full alpha in
        // front.
        assertEquals(0xFF0000FF, page.getBasicInfo().getBgColor());
        assertEquals(1, page.getWindows().size());
        assertTrue(pages.get(1).getWindows().isEmpty());

        Windows window = page.getWindows().get(0);
        assertEquals(MaterialType.PICTURE, window.getWindowType());
        assertEquals(2, window.getLayerNo());
        List<PlayItemParam> items = window.getPlayItemParams();
        assertEquals(2, items.size());

        PlayItemParam picture = items.get(0);
        // An item's file path is its materialNo inside the play folder, not its materialName.
        assertEquals(new File(dir, "101").getPath(), picture.getFilePath());
        Material material = picture.getMaterial();
        assertEquals("101", material.getId());
        assertEquals(3, material.getSeq());
        assertEquals("picture", material.getStaticMaterial().getStaticMaterialType());
        assertEquals(140, material.getStaticMaterial().getFileSize());
        // A selfDefine item keeps its own duration of 10.
        assertEquals(10, picture.getPlayTime());

        // A "materialTime" item plays as long as its material lasts.
        assertEquals(42, items.get(1).getPlayTime());
        // No program_8.xml exists in the folder, so parsing program 8 gives null.
        assertNull(Parser.parseProgram(dir.getPath(), "8"));
    }
}
