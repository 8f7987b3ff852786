/*
 * Builds each kind of window the way a program plays it: a one-page program is written into a
 * temporary folder, parsed with Parser, turned into a window by WindowFactory on a
 * BackgroundLayout, given its view and started. The window is then laid out on a 1920x1080 root.
 * Helpers write material files together with their descriptions and check codes, generate small
 * PNG, MP4 and MPEG-2 files, and search the view tree for visible text or for a view of a given
 * type. Time moves through the main looper's shadow. Where work runs on other threads, tests poll
 * with short sleeps followed by looper runs. The root and dir fields are shared: dir is set before
 * each test, and every call to play replaces root.
 */
package com.lanrivio.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import com.mstar.android.tvapi.common.TvManager;
import com.mstar.android.tvapi.common.vo.TvOsType;
import com.mstar.android.tvapi.common.vo.VideoWindowType;
import org.greenrobot.eventbus.EventBus;
import com.database.api.MaterialDurationApi;
import com.database.api.ScheduleQueryApi;
import com.database.entity.playduration.MaterialPlayDuration;
import com.lanrivio.device.entity.DeviceStatus;
import com.lanrivio.display.DmbPreferences;
import com.qualarex.devicesdk.SdkUtils;
import com.lanrivio.e.progress.DownloadProgressEvent;
import com.lanrivio.e.progress.DownloadStats;
import com.lanrivio.device.entity.util.xml.XMLHandler;
import com.lanrivio.window.download.DownloadView;
import com.lanrivio.window.media.MediaMetaData;
import com.lanrivio.window.media.MediaMetaParam;
import com.lanrivio.window.locker.LockerDialog;
import com.lanrivio.entity.sdkxml.program.WeatherData;
import com.lanrivio.window.status.StatusBarController;

import com.lanrivio.entity.sdkxml.Parser;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.program.Page;
import com.lanrivio.entity.sdkxml.program.Program;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.pager.PlayListWindow;
import com.lanrivio.window.view.BackgroundLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each window type a program can hold, built from a page description as PageController builds
 * it: WindowFactory.createWindow, addNormalView, startPlay; then what the window shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WindowsTest {
    /**
     * Gives each test a new folder, which is removed after the test, so materials from one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * This is the content view of the activity built by the latest play call. texts() and find()
     * search it, so after a second play they see only the second window.
     */
    private FrameLayout root;
    // The program's folder, below a folder of the test's own: the app window opens up the folder
    // above a material's folder (chmod -R), which on a device is the play path.
    private File dir;

    /**
     * Runs before each test, so dir is always a new, empty program folder.
     */
    @Before
    public void setUp() throws IOException {
        dir = folder.newFolder("program");
    }

    /** Writes a one-page program holding the window, parses it and starts the window. */
    private BaseWindow play(String windowXml) throws IOException {
        // The program has a single page, id 1, shown for 30 s on a uniform 1920x1080 grid.
        write(new File(dir, "program_1.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Program><id>1</id>"
                + "<programName>test</programName><coordinateType>uniformCoordinate</coordinateType>"
                + "<Resolution><resolutionName>1920*1080</resolutionName><imageWidth>1920</imageWidth>"
                + "<imageHeight>1080</imageHeight></Resolution><PageList><Page><id>1</id>"
                + "<playDurationMode>selfDefine</playDurationMode><playDuration>30</playDuration></Page>"
                + "</PageList></Program>");
        // The page holds one window on layer 1, at 0,0 and 800x400. The caller's XML is spliced
        // inside the Windows element, so it must consist only of that window's child elements.
        write(new File(dir, "page_1_1.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Page><id>1</id>"
                + "<PageBasicInfo><pageName>p1</pageName></PageBasicInfo><WindowsList><Windows><id>1</id>"
                + "<layerNo>1</layerNo><Position><positionX>0</positionX><positionY>0</positionY>"
                + "<width>800</width><height>400</height></Position>" + windowXml + "</Windows></WindowsList></Page>");
        // The program is parsed from the folder, and the page's own file is parsed through
        // page.parse() before its window list is read. The window used is the first and only one.
        Program program = Parser.parseProgram(dir.getPath());
        program.setFolderPath(dir.getPath());
        Page page = program.getCurrentPage();
        page.parse();
        // Each call builds a new activity and root, so a test that plays twice leaves the first
        // window's views out of the tree that texts() searches.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        // createWindow gives null for a window it does not build, so the assertion fails here with
        // a message rather than with a NullPointerException later.
        BaseWindow window = WindowFactory.createWindow(new BackgroundLayout(root), page.getWindows().get(0));
        assertNotNull("the factory builds the window", window);
        // The order matches the play path: the view is added, then play starts, then layout gives
        // the window its size before any assertion.
        window.addNormalView();
        window.startPlay();
        layout();
        return window;
    }

    /**
     * A material file named by its id, with its description and check code (length and MD5);
     * returns the description, which some windows carry inline.
     */
    private String material(String id, String name, String category, String typeXml, byte[] content) throws Exception {
        // The file is written into the test's program folder.
        return material(dir, id, name, category, typeXml, content);
    }

    /** The same, in the given folder. */
    public static String material(File dir, String id, String name, String category, String typeXml, byte[] content)
            throws Exception {
        // The content is stored under the bare id, with no extension. The name given only goes
        // into the XML.
        try (FileOutputStream out = new FileOutputStream(new File(dir, id))) {
            out.write(content);
        }
        // Each digest byte becomes two lowercase hex digits through %02x, so byte 0x0a gives "0a"
        // and the full digest gives 32 characters.
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
            md5.append(String.format("%02x", b));
        }
        // The check is the Base64, with no line breaks, of "1&0&", the length, "&" and the MD5.
        // For 3 bytes of content the text encoded is "1&0&3&" followed by 32 hex digits.
        String check = Base64.encodeToString(("1&0&" + content.length + "&" + md5).getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP);
        // The returned description has no XML declaration, so a test can embed it inside another
        // element, as the link button test does.
        String description = "<Material><id>" + id + "</id><materialName>" + name + "</materialName><materialType>"
                + category + "</materialType><materialEncrypt>" + check + "</materialEncrypt>" + typeXml + "</Material>";
        write(new File(dir, "material_" + id + ".xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + description);
        return description;
    }

    /**
     * Builds one play item, id 1, showing the material for 30 s. Tests that need several items
     * splice these strings with replace: they remove the closing list tag from one item and the
     * opening list tag and id from the next.
     */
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
        // Pending looper work runs first, then the root is measured and laid out at exactly
        // 1920x1080. The looper then runs again, so work posted during layout also runs.
        idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        idle();
    }

    private static void idle() {
        // Runs the tasks that are due now without moving the clock; tests that need time to pass
        // call idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> texts() {
        // Texts are gathered depth first, in view order, starting at root.
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    public static void collect(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped together with all its children, so a hidden
        // window's text never counts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The clock and countdown views keep and draw their own text.
        if (view instanceof com.lanrivio.window.view.OneLineTextView
                || view instanceof com.lanrivio.window.countdown.CountDownTextView) {
            // The private field named "text" is read by reflection, so renaming it breaks this
            // helper only when the test runs.
            texts.add(org.robolectric.util.ReflectionHelpers.<String>getField(view, "text"));
        } else if (view instanceof TextView) {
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
        // The file is encoded in GBK, not UTF-8, so the window must read it in that charset for
        // the text to match exactly, line break included.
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

        // The text window's view is expected as root's first child. RGB 16711680 is 0xFF0000, and
        // the colour shown carries full alpha, giving 0xFFFF0000.
        TextView text = (TextView) root.getChildAt(0);
        assertEquals("Welcome", text.getText().toString());
        assertEquals(0xFFFF0000, text.getCurrentTextColor());

        ((DataSourceWindow) window).playMaterial("Closed today", -1);
        // The pushed text is applied through the main looper, so the looper is run before the text
        // is read.
        idle();
        assertEquals("Closed today", text.getText().toString());
    }

    /** An HDMI input window on a board that has the input (dmb.cap.hdmiInput), the signal as given. */
    private BaseWindow playHdmiInput(boolean signal) throws Exception {
        // Both properties are set before the SdkUtils singleton is cleared, so the instance
        // created next reads them.
        System.setProperty("dmb.cap.hdmiInput", "1");
        System.setProperty("mstar.signal.stable", String.valueOf(signal));
        // the program reads the board's capabilities once, as it starts
        ReflectionHelpers.setStaticField(SdkUtils.class, "sSdkUtils", null);
        // The finally block clears the properties and the singleton again, so a later test gets an
        // instance built without the HDMI input.
        try {
            BaseWindow window = play("<localInputNo>HDMI</localInputNo><WinMaterialInfo><materialType>other"
                    + "</materialType><otherType>localInput</otherType></WinMaterialInfo>");
            idle();
            // After the looper runs, the board's current input must be HDMI; the returned window
            // is then checked by the caller.
            assertEquals(TvOsType.EnumInputSource.E_INPUT_SOURCE_HDMI, TvManager.getInstance().getCurrentInputSource());
            return window;
        } finally {
            System.clearProperty("dmb.cap.hdmiInput");
            System.clearProperty("mstar.signal.stable");
            ReflectionHelpers.setStaticField(SdkUtils.class, "sSdkUtils", null);
        }
    }

    @Test
    public void hdmiInputWithoutSignalSaysSo() throws Exception {
        playHdmiInput(false);

        assertTrue(texts().toString(), texts().contains("No signal"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the device's (the launcher's)
    public void hdmiInputWithSignalIsScaledOverTheWindow() throws Exception {
        BaseWindow window = playHdmiInput(true);

        assertFalse(texts().toString(), texts().contains("No signal"));
        // The window's SurfaceView must be the display handed to the player manager, and the
        // picture manager's display window must match the window's own width and height, with
        // scaling switched on.
        SurfaceView surface = find(root, SurfaceView.class);
        TvManager tv = TvManager.getInstance();
        assertEquals(surface.getHolder(), ReflectionHelpers.getField(tv.getPlayerManager(), "display"));
        VideoWindowType scaler = ReflectionHelpers.getField(tv.getPictureManager(), "displayWindow");
        assertEquals(window.getWidth(), scaler.width);
        assertEquals(window.getHeight(), scaler.height);
        assertTrue(ReflectionHelpers.<Boolean>getField(tv.getPictureManager(), "scaled"));
    }

    @Test
    public void webWindowLoadsItsPage() throws Exception {
        material("301", "menu.html", "static", "<StaticMaterial><staticMaterialType>web</staticMaterialType>"
                + "</StaticMaterial>", "<html><body>Menu</body></html>".getBytes(StandardCharsets.UTF_8));
        play("<WinMaterialInfo><materialType>static</materialType><staticMaterialType>web</staticMaterialType>"
                + "</WinMaterialInfo>" + playItem("301"));

        WebView web = find(root, WebView.class);
        assertNotNull(web);
        // The page is expected through loadDataWithBaseURL rather than a URL, so its contents can
        // be checked directly.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Menu"));
    }

    /**
     * Builds a Position element; the countdown, clock and weather tests use it to place their
     * sub-views.
     */
    private static String position(int x, int y, int w, int h) {
        return "<Position><positionX>" + x + "</positionX><positionY>" + y + "</positionY><width>" + w
                + "</width><height>" + h + "</height></Position>";
    }

    @Test
    public void countdownShowsTheDaysLeft() throws Exception {
        // The end time is 3 days and 2 hours from now, in local time. The 2 extra hours keep the
        // span above 3 days for as long as the test runs.
        String end = new java.text.SimpleDateFormat("yyyyMMdd'T'HHmmss", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() + (3 * 24 + 2) * 3600_000L));
        play("<WinMaterialInfo><materialType>other</materialType><otherType>countdown</otherType>"
                + "</WinMaterialInfo><Countdown><endTime>" + end + "</endTime><timeUnit>day</timeUnit>"
                + "<TimeFontCfg><enabled>true</enabled><fontSize>40</fontSize>" + position(0, 0, 800, 100)
                + "</TimeFontCfg></Countdown>");

        assertTrue(texts().toString(), texts().contains("3 days"));
    }

    @Test
    public void clockShowsTodayAndAHiddenClockStopsCleanly() throws Exception {
        String clock = "<WinMaterialInfo><materialType>other</materialType><otherType>clock</otherType>"
                + "</WinMaterialInfo><ClockParam><ClockIcon><enabled>false</enabled></ClockIcon>"
                + "<YmdParam><enabled>true</enabled><fontSize>40</fontSize>" + position(0, 0, 800, 100)
                + "</YmdParam><HmsParam><enabled>false</enabled></HmsParam><WeekParam><enabled>false</enabled>"
                + "</WeekParam></ClockParam>";
        play(clock);
        // The expected date uses the default locale in the yyyy/MM/dd pattern, for the current
        // day.
        assertTrue(texts().toString(), texts().contains(
                new java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.getDefault()).format(new java.util.Date())));

        // A pop-up clock starts hidden, so it never registered its time receiver.
        BaseWindow hidden = play("<TouchProperty><windType>popup</windType></TouchProperty>" + clock);
        // The test passes as long as destroying the hidden clock throws nothing.
        hidden.onWinDestroy();
    }

    @Test
    public void linkButtonShowsItsPictureAndHidesWithoutOne() throws Exception {
        // The description returned here is carried inline inside HyperlinkBtn, and backPicId 401
        // points to it.
        String picture = material("401", "go.png", "static", "<StaticMaterial><staticMaterialType>picture"
                + "</staticMaterialType></StaticMaterial>", png());
        play("<WinMaterialInfo><materialType>other</materialType><otherType>hyperlinkBtn</otherType>"
                + "</WinMaterialInfo><HyperlinkBtn><backPicId>401</backPicId><hyperlinkType>page</hyperlinkType>"
                + "<pageId>2</pageId>" + picture + "</HyperlinkBtn>");
        android.widget.Button button = find(root, android.widget.Button.class);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNotNull(button.getBackground());

        play("<WinMaterialInfo><materialType>other</materialType><otherType>hyperlinkBtn</otherType>"
                + "</WinMaterialInfo><HyperlinkBtn><backPicId>402</backPicId></HyperlinkBtn>");
        // backPicId 402 has neither a file nor an inline description, so the button of the second
        // window is expected to be INVISIBLE.
        assertEquals(View.INVISIBLE, find(root, android.widget.Button.class).getVisibility());
    }

    @Test
    public void pictureWindowShowsThePicture() throws Exception {
        // Two equal pictures are written. The spliced string gives one list with item 1 for 501
        // and item 2 for 502.
        for (String id : new String[]{"501", "502"}) {
            material(id, "photo.png", "static", "<StaticMaterial><staticMaterialType>picture</staticMaterialType>"
                    + "</StaticMaterial>", png());
        }
        BaseWindow window = play("<WinMaterialInfo><materialType>static</materialType><staticMaterialType>picture</staticMaterialType>"
                + "</WinMaterialInfo>" + playItem("501").replace("</PlayItemList>", "")
                + playItem("502").replace("<PlayItemList><PlayItem><id>1</id>", "<PlayItem><id>2</id>"));

        android.widget.ImageView image = find(root, android.widget.ImageView.class);
        assertNotNull(image);
        // Decoding runs off the main thread, so the test polls up to 100 times, 50 ms apart (about
        // 5 s), running the looper between sleeps.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull("the picture is loaded into the page", image.getDrawable());

        // The picture shown is replaced, as PageController replaces it: the slideshow goes on.
        MaterialEvent replaced = new MaterialEvent().setPath(new File(dir, "501").getPath());
        // The window must recognise the replaced file's path as its current material and accept
        // the replacement. After 31 s, just past the item's 30 s, the second item is current.
        assertTrue(window.isPlayingMaterial(replaced) && window.replaceMaterial(replaced));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("502", ((PlayListWindow) window).getCurrentItem().getMaterialNo());

        // The page pauses (an insert plays) and is built again, as PageController does: the
        // slideshow goes on from the picture it showed.
        Windows data = ReflectionHelpers.getField(window, "mWinData");
        // The Windows data is read by reflection so the window can be rebuilt from the same
        // object. The old window is paused, destroyed and removed in that order, and the rebuilt
        // window is expected to start at 502 rather than at item 1.
        window.onWinPause();
        window.onWinDestroy();
        window.removeView();
        BaseWindow resumed = WindowFactory.createWindow(new BackgroundLayout(root), data);
        resumed.addNormalView();
        resumed.startPlay();
        layout();
        assertEquals("502", ((PlayListWindow) resumed).getCurrentItem().getMaterialNo());
    }

    @Test
    public void pdfWindowRendersTheFirstPage() throws Exception {
        // The PDF text holds a catalog, a page tree with two empty 200x100 pages and a trailer. It
        // is stored in ISO-8859-1 so that each character is one byte.
        String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\n"
                + "4 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n";
        for (String id : new String[]{"600", "601", "602"}) {
            material(id, "guide.pdf", "static", "<StaticMaterial><staticMaterialType>pdf</staticMaterialType>"
                    + "</StaticMaterial>", pdf.getBytes(StandardCharsets.ISO_8859_1));
        }
        // The first document's file is missing: the window goes on to the second one.
        assertTrue(new File(dir, "600").delete());
        // Three items are spliced with ids 1 to 3 for 600, 601 and 602, and each one then receives
        // a pageTime of 10 through the replace of its closing tag.
        String items = playItem("600").replace("</PlayItemList>", "")
                + playItem("601").replace("<PlayItemList><PlayItem><id>1</id>", "<PlayItem><id>2</id>").replace("</PlayItemList>", "")
                + playItem("602").replace("<PlayItemList><PlayItem><id>1</id>", "<PlayItem><id>3</id>");
        BaseWindow window = play("<WinMaterialInfo><materialType>static</materialType><staticMaterialType>pdf</staticMaterialType>"
                + "</WinMaterialInfo>" + items.replace("</PlayItem>", "<pageTime>10</pageTime></PlayItem>"));

        // The first page, once rendered, is kept as a picture beside the PDF for the page's background.
        File firstPage = new File(dir, "601.png");
        // Since 600 has no file, 601 is the first document rendered, so its picture is named
        // 601.png. Rendering runs off the main thread, so the test polls for up to 5 s.
        for (int i = 0; i < 100 && !firstPage.exists(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(firstPage.exists());

        // A swipe to the third document: the play list goes on from it.
        com.lanrivio.window.pdf.PdfWindow pdfWindow = (com.lanrivio.window.pdf.PdfWindow) window;
        // Index 2 is the third page of the pager, which is the item for 602.
        pdfWindow.pager.setCurrentItem(2);
        idle();
        assertEquals("602", pdfWindow.getCurrentItem().getMaterialNo());
    }

    @Test
    public void audioWindowPlaysItsFilesInTurnAndSkipsAFileThatIsNoMedia() throws Exception {
        // one second of silence
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        // 8000 one-byte samples at 8000 Hz in mono come to 1 s of sound.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[8000]),
                new AudioFormat(8000, 8, 1, true, false), 8000), AudioFileFormat.Type.WAVE, wav);
        // 28 MPEG-1 Layer III frames of 36 ms (32 kbit/s, 32 kHz: 144 bytes each) holding no sound: 1008 ms
        byte[] mp3 = new byte[28 * 144];
        // The four header bytes are copied to the start of each 144-byte frame, and the rest stays
        // zero. That gives 28 frames in 4032 bytes.
        for (int i = 0; i < mp3.length; i += 144) {
            System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xFB, 0x18, (byte) 0xC0}, 0, mp3, i, 4);
        }
        String[][] files = {{"701", "bell.wav"}, {"702", "tune.mp3"}, {"703", "song.mp3"}};
        byte[][] contents = {wav.toByteArray(), mp3, "not a song".getBytes(StandardCharsets.UTF_8)};
        StringBuilder items = new StringBuilder("<PlayItemList>");
        for (int i = 0; i < files.length; i++) {
            String id = files[i][0];
            material(id, files[i][1], "static", "<StaticMaterial><staticMaterialType>audio</staticMaterialType>"
                    + "</StaticMaterial>", contents[i]);
            // With materialTime, each item lasts as long as its own file, so the timing below
            // follows the media lengths.
            items.append("<PlayItem><id>").append(id).append("</id><materialNo>").append(id).append("</materialNo>"
                    + "<PlayDuration><durationType>materialTime</durationType></PlayDuration></PlayItem>");
        }
        ScheduleQueryApi.getInstance().deleteAll(MaterialPlayDuration.class);
        // Old play records are removed so that each count below starts from zero.
        BaseWindow window = play("<WinMaterialInfo><materialType>static</materialType>"
                + "<staticMaterialType>audio</staticMaterialType></WinMaterialInfo>" + items + "</PlayItemList>");
        // MainActivity's heartbeat finds the device's media server, in which the players run
        com.lanrivio.window.media.MediaServerUtil.checkMediaServer();

        assertTrue(window instanceof com.lanrivio.window.audio.AudioWindow);
        // The window keeps one player, and the checks below read its data source as it moves
        // between files.
        android.media.MediaPlayer player = ((MediaWindow) window).player;
        assertTrue(player.isPlaying());
        // each file plays to its end, then the next; the text file fails to play and the first comes again
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(new File(dir, "702").getPath()),
                shadowOf(player).getDataSource());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertEquals("This audio cannot be played. Playing the next audio.", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isPlaying());
        // each file that played to its end once is counted once
        for (long played : new long[]{701, 702}) {
            // The counts are looked up by id as a long, and each must be exactly 1 after one full
            // play.
            assertEquals(1, MaterialDurationApi.getInstance().queryById(played, MaterialPlayDuration.class).getPlayCount());
        }
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(new File(dir, "701").getPath()),
                shadowOf(player).getDataSource());
        // in the next round the failed file is skipped
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        assertEquals("Media file error, skipped", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isPlaying());
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(new File(dir, "701").getPath()),
                shadowOf(player).getDataSource());
    }

    @Test
    public void videoWindowPlaysASupportedVideoAndNamesAnUnsupportedCodec() throws Exception {
        String video = "<StaticMaterial><staticMaterialType>video</staticMaterialType></StaticMaterial>";
        String window = "<WinMaterialInfo><materialType>static</materialType><staticMaterialType>video"
                + "</staticMaterialType></WinMaterialInfo>";
        // The MP4 is 1 s long. Both files are 1920x1080, so the size alone cannot explain the
        // refusal below.
        material("801", "hall.mp4", "static", video, mp4(1920, 1080, 1000));
        material("802", "old.mpg", "static", video, mpeg2(1920, 1080));
        // The folder's media metadata as the device keeps it: the board decodes h264 and hevc only.
        MediaMetaParam meta = new MediaMetaParam();
        // The codec for each id comes from this saved metadata, so 802 is refused because it is
        // marked mpeg2video.
        for (String[] item : new String[][]{{"801", "h264"}, {"802", "mpeg2video"}}) {
            MediaMetaData data = new MediaMetaData();
            data.setId(item[0]);
            data.setWidth(1920);
            data.setHeight(1080);
            data.setCodecType(item[1]);
            meta.addItem(data);
        }
        XMLHandler.save(meta, new File(dir, "media_meta_data.xml").getPath(), "MediaMeta");

        MediaWindow playing = (MediaWindow) play(window + playItem("801"));
        assertTrue(playing instanceof com.lanrivio.window.n.VideoWindow);
        assertTrue(playing.player.isPlaying());
        // The first window is destroyed before the second play, so its player is released first.
        playing.onWinDestroy();

        MediaWindow refused = (MediaWindow) play(window + playItem("802"));
        // The refusal text names the file and its codec. The window creates no player, and the
        // item is not marked as an error.
        assertTrue(texts().toString(), texts().contains("old.mpg encoding ( mpeg2video ) is not supported"));
        assertNull("an unsupported video is not handed to a player", refused.player);
        assertFalse("the item stays, with its tip", refused.getCurrentItem().isErrorMaterial());
    }

    @Test
    public void liveStreamWindowPlaysTheStreamUrl() throws Exception {
        // This material has no file: the stream URL lives only in the XML, under the element name
        // destionType that the parser reads.
        write(new File(dir, "material_901.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Material>"
                + "<id>901</id><materialName>hall camera</materialName><materialType>dynamic</materialType>"
                + "<DynamicMaterial><dynamicMaterialType>realStream</dynamicMaterialType><RealStream>"
                + "<destionType>streamMedia</destionType><streamMediaUrl>rtsp://127.0.0.1:8554/hall</streamMediaUrl>"
                + "</RealStream></DynamicMaterial></Material>");
        play("<WinMaterialInfo><materialType>dynamic</materialType><dynamicType>realStream</dynamicType>"
                + "</WinMaterialInfo>" + playItem("901"));

        android.widget.VideoView video = find(root, android.widget.VideoView.class);
        assertNotNull(video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The VideoView must be visible and hold the stream URL exactly as written.
        assertEquals("rtsp://127.0.0.1:8554/hall", shadowOf(video).getVideoURIString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the device's (the launcher's)
    public void streamWindowConnectsToEachServerEveryTimeItComesRound() throws Exception {
        // Each server listens on a free loopback port (port 0) with a backlog of 50, and all three
        // close when the try block ends, which also stops the counting threads.
        try (ServerSocket rtsp = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
             ServerSocket rtsp2 = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
             ServerSocket hps = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            AtomicInteger[] connections = {count(rtsp), count(rtsp2), count(hps)};
            // two hikplayer items in a row: the reused player opens each item's own address
            String[][] streams = {{"911", "streamMedia", "streamMediaUrl",
                    "rtsp://127.0.0.1:" + rtsp.getLocalPort() + "/hall#hikplayer"},
                    {"913", "streamMedia", "streamMediaUrl", "rtsp://127.0.0.1:" + rtsp2.getLocalPort() + "/door#hikplayer"},
                    {"912", "privateStreamMedia", "privateStreamMediaUrl", "rtsp://127.0.0.1:" + hps.getLocalPort() + "/gate"}};
            // Every item lasts 5 s, so one round of the three items takes 15 s of looper time.
            StringBuilder items = new StringBuilder("<PlayItemList>");
            for (String[] stream : streams) {
                write(new File(dir, "material_" + stream[0] + ".xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                        + "<Material><id>" + stream[0] + "</id><materialName>camera</materialName><materialType>dynamic"
                        + "</materialType><DynamicMaterial><dynamicMaterialType>realStream</dynamicMaterialType>"
                        + "<RealStream><destionType>" + stream[1] + "</destionType><" + stream[2] + ">" + stream[3]
                        + "</" + stream[2] + "></RealStream></DynamicMaterial></Material>");
                items.append("<PlayItem><id>").append(stream[0]).append("</id><materialNo>").append(stream[0])
                        .append("</materialNo><PlayDuration><durationType>selfDefine</durationType><duration>5"
                                + "</duration></PlayDuration></PlayItem>");
            }
            // the program's main page reads its preferences first (BaseActivity)
            DmbPreferences.init(RuntimeEnvironment.getApplication());
            ScheduleQueryApi.getInstance().deleteAll(MaterialPlayDuration.class);
            play("<WinMaterialInfo><materialType>dynamic</materialType><dynamicType>realStream</dynamicType>"
                    + "</WinMaterialInfo>" + items + "</PlayItemList>");

            // rtsp, rtsp2, hps, rtsp, ...: each server is reached by its own item each time it comes
            for (int round = 1; round <= 2; round++) {
                // In each round, the test waits up to 5 s for the current item's server to reach
                // the round number. Servers up to that item must then show the round and later
                // ones the round before: in round 2 at item 0 the counts are 2, 1, 1. The looper
                // then moves 5 s to the next item.
                for (int item = 0; item < connections.length; item++) {
                    for (int wait = 0; connections[item].get() < round && wait < 100; wait++) {
                        Thread.sleep(50);
                        idle();
                    }
                    for (int other = 0; other < connections.length; other++) {
                        assertEquals(other <= item ? round : round - 1, connections[other].get());
                    }
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
                }
            }
            // the first item's two plays are counted for the time they played, at most 5 s each
            MaterialPlayDuration first = MaterialDurationApi.getInstance().queryById(911, MaterialPlayDuration.class);
            assertEquals(2, first.getPlayCount());
            assertTrue("played " + first.getPlayDuration(), first.getPlayDuration() >= 0 && first.getPlayDuration() <= 10);
        }
    }

    /** Counts the connections that a server takes, on a thread of its own. */
    private static AtomicInteger count(ServerSocket server) {
        // Each accepted socket is only counted. The loop ends when accept throws because the
        // server was closed.
        AtomicInteger count = new AtomicInteger();
        new Thread(() -> {
            try {
                while (true) {
                    server.accept();
                    count.incrementAndGet();
                }
            } catch (IOException closed) {
                // the test is over
            }
        }).start();
        return count;
    }

    /** An IPC material naming the camera stand-in on this machine. */
    private void ipcMaterial(String id, int port, String password) throws IOException {
        write(new File(dir, "material_" + id + ".xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Material>"
                + "<id>" + id + "</id><materialName>door camera</materialName><materialType>dynamic</materialType>"
                + "<DynamicMaterial><dynamicMaterialType>realStream</dynamicMaterialType><RealStream>"
                + "<destionType>normalIPC</destionType><NormalIPC><IpAddress><ipVersion>v4</ipVersion>"
                + "<ipAddress>127.0.0.1</ipAddress></IpAddress><portNo>" + port + "</portNo><channelNo>1</channelNo>"
                + "<userName>admin</userName><passWord>" + password + "</passWord></NormalIPC></RealStream>"
                + "</DynamicMaterial></Material>");
    }

    @Test
    public void captureWindowShowsTheCameraPictureUntilStopped() throws Exception {
        // The picture is sent as a lossy JPEG, so the test checks its 160x90 size rather than its
        // pixels.
        android.graphics.Bitmap seen = android.graphics.Bitmap.createBitmap(160, 90, android.graphics.Bitmap.Config.ARGB_8888);
        seen.eraseColor(0xFF808040);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        seen.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The net SDK is started as the program's start-up does.
        com.lanrivio.window.stream.NetErrorHandler.getInstance().init();
        // The camera is closed when the try block ends, after both windows have stopped. Its port
        // comes from getPort.
        try (camera.IpcCamera camera = new camera.IpcCamera(0, "admin", "12345")) {
            camera.setPicture(jpeg.toByteArray());
            material("801", "back.png", "static", "<StaticMaterial><staticMaterialType>picture</staticMaterialType>"
                    + "</StaticMaterial>", png());
            ipcMaterial("802", camera.getPort(), "12345");
            ipcMaterial("803", camera.getPort(), "wrong");
            // The %s takes the IPC material number. Picture 801 is the window's background.
            String capture = "<WinMaterialInfo><materialType>dynamic</materialType><dynamicType>capturePic</dynamicType>"
                    + "</WinMaterialInfo><CapturePic><backPicId>801</backPicId><ipcMaterialNo>%s</ipcMaterialNo>"
                    + "<cancelType>manual</cancelType></CapturePic>";

            BaseWindow window = play(String.format(capture, "802"));
            android.widget.ImageView image = find(root, android.widget.ImageView.class);
            assertEquals(View.VISIBLE, image.getVisibility());
            ((ExternalDataListener) window).updateData(new com.lanrivio.window.capture.CaptureInfo(7).setIpcMaterialNo("802"));
            // After the update built with 7 for 802, the picture arrives off the main thread, so
            // the test polls for up to 5 s. The picture must fill the view with FIT_XY at its own
            // size.
            for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
                Thread.sleep(50);
                idle();
            }
            assertNotNull("the captured picture is shown", image.getDrawable());
            assertEquals(160, image.getDrawable().getIntrinsicWidth());
            assertEquals(90, image.getDrawable().getIntrinsicHeight());
            assertEquals(android.widget.ImageView.ScaleType.FIT_XY, image.getScaleType());

            ((ExternalDataListener) window).updateData(new com.lanrivio.window.capture.CaptureInfo(8).setIpcMaterialNo("802"));
            // The update built with 8 for the same camera leaves the drawable with no bitmap and
            // brings the background back.
            idle();
            assertEquals(null, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap());
            assertNotNull("the background is back", image.getBackground());
            window.onWinStop();

            // A refused login says why.
            BaseWindow refused = play(String.format(capture, "803"));
            ((ExternalDataListener) refused).updateData(new com.lanrivio.window.capture.CaptureInfo(7).setIpcMaterialNo("803"));
            // The refused login is reported by toast from another thread, so the test polls until
            // a toast exists.
            for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals("Camera 127.0.0.1: login failed, user name or password wrong", ShadowToast.getTextOfLatestToast());
            refused.onWinStop();
        }
    }

    @Test
    public void appWindowWithoutAnAppSaysSo() throws Exception {
        // The window has no item at all, so only its fallback text can show.
        play("<WinMaterialInfo><materialType>static</materialType><staticMaterialType>app</staticMaterialType>"
                + "</WinMaterialInfo>");

        assertTrue(texts().toString(), texts().contains("No application"));
    }

    @Test
    public void appWindowInstallsItsAppAndStartsIt() throws Exception {
        // A small APK made once with aapt from a manifest: package com.example.signage.app, an
        // activity .Settings and the launcher activity .Main.
        byte[] apk = java.nio.file.Files.readAllBytes(new File("src/test/resources/app.apk").toPath());
        // The APK path is relative to the test process's working directory.
        material("1001", "app.apk", "static", "<StaticMaterial><staticMaterialType>app</staticMaterialType>"
                + "</StaticMaterial>", apk);
        // The app window names its material through WindowInfo rather than through a play list.
        play("<WinMaterialInfo><materialType>static</materialType><staticMaterialType>app</staticMaterialType>"
                + "</WinMaterialInfo><WindowInfo><id>1</id><materialNo>1001</materialNo></WindowInfo>");

        android.content.Intent started = null;
        // Installing and starting run in the background, so the test polls up to 5 s for a started
        // activity. It must be the launcher activity .Main, not .Settings.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(texts().toString(), started);
        assertEquals("com.example.signage.app.Main", started.getComponent().getClassName());
    }

    @Test
    public void weatherWindowShowsTheWeatherPushedForItsCity() throws Exception {
        StringBuilder items = new StringBuilder("<WeatherIcon><enabled>false</enabled></WeatherIcon>");
        String[] names = {"Date", "Temperature", "WeatherContent", "City", "Humidity", "AirQuality", "UpdateTime", "Wind"};
        for (int i = 0; i < names.length; i++) {
            // Each of the eight fields sits 30 pixels below the one before: Wind, at index 7,
            // starts at y 210. Only City gets a city id and only UpdateTime gets an interval.
            items.append('<').append(names[i]).append("><enabled>true</enabled><fontSize>20</fontSize>")
                    .append(position(0, i * 30, 200, 30))
                    .append("City".equals(names[i]) ? "<cityId>101010100</cityId>" : "")
                    .append("UpdateTime".equals(names[i]) ? "<updateInterval>30</updateInterval>" : "")
                    .append("</").append(names[i]).append('>');
        }
        BaseWindow window = play("<WinMaterialInfo><materialType>other</materialType><otherType>weather</otherType>"
                + "</WinMaterialInfo><WeatherParam>" + items + "</WeatherParam>");
        // Before any data is pushed, the window shows its empty-state text.
        assertTrue(texts().toString(), texts().contains("No weather data"));

        // The pushed data carries the same city id as the City field. The temperature is shown
        // with a ℃ suffix, and the city name is taken from c3.
        WeatherData data = new WeatherData().setCityLocation("101010100");
        data.setWeatherDescrible1("{\"showapi_res_body\":{\"cityInfo\":{\"c3\":\"Beijing\"},\"now\":{"
                + "\"weather\":\"Sunny\",\"temperature\":\"23\",\"wind_power\":\"3\",\"wind_direction\":\"N\","
                + "\"sd\":\"40%\",\"weather_code\":\"00\",\"aqiDetail\":{\"quality\":\"Good\"}}}}");
        ((ExternalDataListener) window).updateData(data);
        idle();
        assertTrue(texts().toString(), texts().contains("23℃"));
        assertTrue(texts().toString(), texts().contains("Beijing"));
    }

    @Test
    public void statusBarShowsTheTerminalAndHidesOnceActivatedAndOnline() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        // The bar shows as soon as it is built, with the device's serial number from SDKApi.
        StatusBarController bar = new StatusBarController(screen, activity);
        idle();

        assertTrue(bar.isShowing());
        TextView serial = bar.statusBarView.findViewById(com.lanrivio.activity.R.id.serialNumber);
        assertEquals(com.qualarex.devicesdk.SDKApi.getApi().getSerialNumber(), serial.getText().toString());

        // Right after the update the bar is still showing; it must be GONE within 6 s.
        bar.updateStatus(new DeviceStatus().setActivity(true).setOnLine(true));
        idle();
        assertTrue(bar.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(View.GONE, bar.statusBarView.getVisibility());
    }

    @Test
    public void downloadBadgeShowsProgressAndTheCancelToast() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        DownloadView badge = new DownloadView(screen, activity);
        try {
            // 84 of 200 bytes gives a progress of 42, read from the badge's private field.
            DownloadProgressEvent progress = new DownloadProgressEvent().setCompleted(true)
                    .setStats(new DownloadStats().setStatus(1).setTotalBytes(200).setDoneBytes(84));
            EventBus.getDefault().post(progress);
            idle();
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals(42, (int) org.robolectric.util.ReflectionHelpers.<Integer>getField(badge, "progress"));

            // A second event with status 5 hides the badge and shows the cancel toast.
            EventBus.getDefault().post(new DownloadProgressEvent().setCompleted(true)
                    .setStats(new DownloadStats().setStatus(5)));
            idle();
            assertEquals(View.INVISIBLE, badge.getVisibility());
            assertEquals("Publishing cancelled", ShadowToast.getTextOfLatestToast());
        } finally {
            // release runs even when an assertion fails, so the badge does not outlive the test.
            badge.release();
        }
    }

    @Test
    public void lockDialogCountsWrongPasswordsAndUnlocksWithTheDevicePassword() throws Exception {
        // A device of this test's own, so the password set here stays out of the launcher's device.
        System.setProperty("dmb.device.dir", folder.newFolder("device").getPath());
        // The device password is set before the dialog is built, so the dialog checks against it.
        com.hikvision.dmb.sadp.InfoSadpApi.modifyPassword("Abc12345");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback record the unlock.
        final boolean[] unlocked = new boolean[1];
        LockerDialog locker = new LockerDialog(activity, new LockerDialog.LockerCallback() {
            @Override
            public void onPasswordVerified() {
                unlocked[0] = true;
            }

            @Override
            public void onDismissed() {
            }
        });
        try {
            locker.show();
            idle();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.widget.EditText password = dialog.findViewById(com.lanrivio.activity.R.id.et_passwd);
            android.widget.Button confirm = dialog.findViewById(com.lanrivio.activity.R.id.confirm);

            // Clicks less than 600 ms apart (or after start-up) count as one.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // A whole second passes before each click, so the two clicks are never merged into
            // one. The wrong password must leave the dialog locked and show a toast containing 4.
            password.setText("wrong");
            confirm.performClick();
            idle();
            assertFalse(unlocked[0]);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("4"));

            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // The password set for the device unlocks the dialog through the callback, and
            // isUnlocked agrees.
            password.setText("Abc12345");
            confirm.performClick();
            idle();
            assertTrue(unlocked[0]);
            assertTrue(locker.isUnlocked());
        } finally {
            System.clearProperty("dmb.device.dir");
        }
    }

    /** A small PNG picture. */
    public static byte[] png() {
        // A 64x32 bitmap of one colour. PNG is lossless, so the quality of 100 has no effect on
        // it.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 32, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * A small H.264 MP4 with no media data: the movie header (its length), one video track (track
     * header, media header, and a sample table whose avc1 sample entry gives the size).
     */
    public static byte[] mp4(int width, int height, int ms) throws IOException {
        // Width and height go in as 16-bit values at offsets 24 and 26 of the 78-byte entry; the
        // remaining bytes stay zero except the short at offset 6.
        byte[] entry = java.nio.ByteBuffer.allocate(78).putShort(6, (short) 1).putShort(24, (short) width)
                .putShort(26, (short) height).array();
        // The stsd body is 8 bytes with 1 at offset 4, followed by the avc1 box.
        byte[] stsd = box("stsd", java.nio.ByteBuffer.allocate(8).putInt(4, 1).array(), box("avc1", entry));
        // Sizes are shifted left by 16, so 1920 becomes 125829120. The duration ms is written into
        // both tkhd and mdhd, and mdhd is given a time scale of 1000.
        byte[] track = box("trak",
                box("tkhd", java.nio.ByteBuffer.allocate(84).putInt(0, 3).putInt(12, 1).putInt(20, ms)
                        .putInt(76, width << 16).putInt(80, height << 16).array()),
                box("mdia", box("mdhd", java.nio.ByteBuffer.allocate(24).putInt(12, 1000).putInt(16, ms).array()),
                        box("minf", box("stbl", stsd))));
        return concat(box("ftyp", "isom\0\0\2\0isomavc1".getBytes(StandardCharsets.ISO_8859_1)),
                box("moov", box("mvhd", java.nio.ByteBuffer.allocate(100).putInt(12, 1000).putInt(16, ms)
                        .putInt(20, 0x10000).putInt(96, 2).array()), track));
    }

    /**
     * Each box is a 4-byte big-endian size, counting its own 8 header bytes, then the 4-character
     * type, then the body; a box with no content is therefore 8 bytes.
     */
    private static byte[] box(String type, byte[]... content) throws IOException {
        byte[] body = concat(content);
        return concat(java.nio.ByteBuffer.allocate(4).putInt(8 + body.length).array(),
                type.getBytes(StandardCharsets.ISO_8859_1), body);
    }

    /**
     * Joins the arrays in the given order. A ByteArrayOutputStream does not fail, so the
     * IOException is only declared.
     */
    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }

    /**
     * A small MPEG-2 program stream: a pack header, then one video packet holding a sequence header
     * (the size, 25 frames/s, 6 Mbit/s) and its sequence extension, and the end code.
     */
    public static byte[] mpeg2(int width, int height) throws IOException {
        // Width and height are packed into three bytes, 12 bits each: 1920 (0x780) and 1080
        // (0x438) give 0x78, 0x04 and 0x38. The array is 22 bytes long.
        byte[] video = {0, 0, 1, (byte) 0xB3, (byte) (width >> 4), (byte) (width << 4 | height >> 8), (byte) height,
                0x23, 0x0E, (byte) 0xA6, 0x23, (byte) 0x80, 0, 0, 1, (byte) 0xB5, 0x14, (byte) 0x82, 0, 1, 0, 0};
        // The packet's length byte is video.length + 3, so 25: it counts the three bytes that
        // follow it in that array plus the video bytes.
        return concat(new byte[]{0, 0, 1, (byte) 0xBA, 0x44, 0, 4, 0, 4, 1, 1, (byte) 0x89, (byte) 0xC3, (byte) 0xF8},
                new byte[]{0, 0, 1, (byte) 0xE0, 0, (byte) (video.length + 3), (byte) 0x80, 0, 0}, video,
                new byte[]{0, 0, 1, (byte) 0xB9});
    }

    /**
     * Searches depth first, root included, and returns the first view of the type, or null when
     * there is none.
     */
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
