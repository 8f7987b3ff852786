package com.lanrivio.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;

import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.program.Page;
import com.lanrivio.entity.sdkxml.program.Program;
import com.lanrivio.window.view.BackgroundLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each window type a program can hold, built from a page description as PageController builds
 * it: WindowFactory.createWindow, addNormalView, startPlay; then what the window shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WindowsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FrameLayout root;

    /** Writes a one-page program holding the window, parses it and starts the window. */
    private BaseWindow play(String windowXml) throws IOException {
        File dir = folder.getRoot();
        write(new File(dir, "program_1.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Program><id>1</id>"
                + "<programName>test</programName><coordinateType>uniformCoordinate</coordinateType>"
                + "<Resolution><resolutionName>1920*1080</resolutionName><imageWidth>1920</imageWidth>"
                + "<imageHeight>1080</imageHeight></Resolution><PageList><Page><id>1</id>"
                + "<playDurationMode>selfDefine</playDurationMode><playDuration>30</playDuration></Page>"
                + "</PageList></Program>");
        write(new File(dir, "page_1_1.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Page><id>1</id>"
                + "<PageBasicInfo><pageName>p1</pageName></PageBasicInfo><WindowsList><Windows><id>1</id>"
                + "<layerNo>1</layerNo><Position><positionX>0</positionX><positionY>0</positionY>"
                + "<width>800</width><height>400</height></Position>" + windowXml + "</Windows></WindowsList></Page>");
        Program program = Parser.parseProgram(dir.getPath());
        program.setFolderPath(dir.getPath());
        Page page = program.getCurrentPage();
        page.parse();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        BaseWindow window = WindowFactory.createWindow(new BackgroundLayout(root), page.getWindows().get(0));
        assertNotNull("the factory builds the window", window);
        window.addNormalView();
        window.startPlay();
        layout();
        return window;
    }

    /** A material file named by its id, with its description and check code (length and MD5). */
    private void material(String id, String name, String category, String typeXml, byte[] content) throws Exception {
        File dir = folder.getRoot();
        try (FileOutputStream out = new FileOutputStream(new File(dir, id))) {
            out.write(content);
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
            md5.append(String.format("%02x", b));
        }
        String check = Base64.encodeToString(("1&0&" + content.length + "&" + md5).getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP);
        write(new File(dir, "material_" + id + ".xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Material><id>" + id
                + "</id><materialName>" + name + "</materialName><materialType>" + category + "</materialType>"
                + "<materialEncrypt>" + check + "</materialEncrypt>" + typeXml + "</Material>");
    }

    private static String playItem(String id) {
        return "<PlayItemList><PlayItem><id>1</id><materialNo>" + id + "</materialNo><switchEffect>none</switchEffect>"
                + "<PlayDuration><durationType>selfDefine</durationType><duration>30</duration></PlayDuration>"
                + "</PlayItem></PlayItemList>";
    }

    private static void write(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Measures and lays out the screen (1920x1080) as the device would, then runs the main looper. */
    private void layout() {
        idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void textDocumentShowsTheFileText() throws Exception {
        material("201", "notice.txt", "static", "<StaticMaterial><staticMaterialType>document</staticMaterialType>"
                + "</StaticMaterial>", "营业时间\n9:00 - 18:00".getBytes("GBK"));
        BaseWindow window = play("<WinMaterialInfo><materialType>static</materialType>"
                + "<staticMaterialType>document</staticMaterialType></WinMaterialInfo>" + playItem("201"));

        assertTrue(window instanceof com.lanrivio.window.text3.TextWindow);
        assertTrue(texts().toString(), texts().contains("营业时间\n9:00 - 18:00"));
    }

    @Test
    public void styledTextShowsItsTextAndTheTextADataSourcePushes() throws Exception {
        BaseWindow window = play("<WinMaterialInfo><materialType>dynamic</materialType>"
                + "<dynamicType>character</dynamicType></WinMaterialInfo>"
                + "<CharactersAttribute><fontSize>40</fontSize><characterContent>Welcome</characterContent>"
                + "<FontColor><RGB>16711680</RGB></FontColor></CharactersAttribute>");

        TextView text = (TextView) root.getChildAt(0);
        assertEquals("Welcome", text.getText().toString());
        assertEquals(0xFFFF0000, text.getCurrentTextColor());

        ((DataSourceWindow) window).playMaterial("Closed today", -1);
        idle();
        assertEquals("Closed today", text.getText().toString());
    }

    @Test
    public void hdmiInputWithoutSignalSaysSo() throws Exception {
        play("<localInputNo>1</localInputNo><WinMaterialInfo><materialType>other</materialType>"
                + "<otherType>localInput</otherType></WinMaterialInfo>");

        assertTrue(texts().toString(), texts().contains("No signal"));
    }

    @Test
    public void webWindowLoadsItsPage() throws Exception {
        material("301", "menu.html", "static", "<StaticMaterial><staticMaterialType>web</staticMaterialType>"
                + "</StaticMaterial>", "<html><body>Menu</body></html>".getBytes(StandardCharsets.UTF_8));
        play("<WinMaterialInfo><materialType>static</materialType><staticMaterialType>web</staticMaterialType>"
                + "</WinMaterialInfo>" + playItem("301"));

        WebView web = find(root, WebView.class);
        assertNotNull(web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Menu"));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
