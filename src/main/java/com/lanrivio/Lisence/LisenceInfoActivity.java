/*
 * Shows a screen listing the third-party libraries bundled with the app, with each library's
 * license. onCreate sets up the toolbar with a back arrow, fills the licenses list through
 * loadLicenses, and then binds that list to the ListView through a LisenceInfoAdapter that uses
 * the lisence_info row layout. The adapter draws each entry and handles expanding its license text
 * or web page. Tapping the back arrow finishes the activity. Every pause, including the one caused
 * by that finish, calls StartInitThread.restartPlayProgram.
 */
package com.lanrivio.Lisence;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.activity.StartInitThread;

import java.util.ArrayList;
import java.util.List;

public class LisenceInfoActivity extends AppCompatActivity {
    private static final Logger logger = Logger.getLogger("LisenceInfoActivity",
            "ACTIVITY");

    /**
     * Filled only by loadLicenses during onCreate and then given to the adapter as its backing
     * list. The order of entries here is the order of rows on screen. A recreated activity is a
     * new instance, so it starts empty and entries are not duplicated.
     */
    private List<SoftwareLicense> licenses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.i("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lisence_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null. In that case the up arrow is simply not shown and
        // no other setup is affected.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
        // Must run before the adapter is built, so that the list already holds every entry when
        // the ListView first draws its rows.
        loadLicenses();

        LisenceInfoAdapter adapter = new LisenceInfoAdapter(
                LisenceInfoActivity.this, R.layout.lisence_info, licenses);
        ListView listView = (ListView) findViewById(R.id.list_item);
        // If the inflated layout has no list_item view, the screen shows only the toolbar rather
        // than failing with a NullPointerException.
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logged for every menu item that reaches this method, not only for the home button.
        logger.i("exit");
        switch (item.getItemId()) {
            // android.R.id.home is delivered when the up arrow enabled in onCreate is tapped.
            // Returning true marks the event as handled. Any other item falls through to the
            // superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Runs before super.onPause on every pause: when the user leaves the screen, when another
        // window covers it, and when the up arrow calls finish.
        StartInitThread.restartPlayProgram();
        super.onPause();
    }


    /**
     * 查询许可证列表
     */
    private void loadLicenses() {
        // Each entry holds a display name, a URL and a license name. The adapter loads the URL
        // into the row's WebView. It also turns the license name into the asset path
        // "license/<license name>.txt", so "Apache License 2.0" reads license/Apache License
        // 2.0.txt. The license name must therefore match an asset file name exactly.
        SoftwareLicense libwebp = new SoftwareLicense("libwebp",
                "http://www.linuxfromscratch.org/blfs/view/systemd/general/libwebp.html", "Apache License 2.0");
        licenses.add(libwebp);

        SoftwareLicense okhttp = new SoftwareLicense("okhttp",
                "https://www.apache.org/", "Apache License 2.0");
        licenses.add(okhttp);

        SoftwareLicense gson = new SoftwareLicense("gson",
                "https://www.apache.org/",
                "Apache License 2.0");
        licenses.add(gson);

        SoftwareLicense pdfium = new SoftwareLicense("pdfium",
                "https://github.com/barteksc/modpdfium", "Apache License 2.0");
        licenses.add(pdfium);

        // The three openssl entries differ only in display name. Their rows open the same URL and
        // read the same license asset.
        SoftwareLicense openssl = new SoftwareLicense("openssl 1.0.1c",
                "https://github.com/openssl/openssl", "Apache License 2.0");
        licenses.add(openssl);

        SoftwareLicense openssls = new SoftwareLicense("openssl 1.0.1l",
                "https://github.com/openssl/openssl", "Apache License 2.0");
        licenses.add(openssls);

        SoftwareLicense opensslt = new SoftwareLicense("openssl 1.0.1s",
                "https://github.com/openssl/openssl", "Apache License 2.0");
        licenses.add(opensslt);

        SoftwareLicense fdk_aac = new SoftwareLicense("fdk-aac",
                "https://github.com/mstorsjo/fdk-aac", "FDK-ACC");
        licenses.add(fdk_aac);

        SoftwareLicense tinyxml = new SoftwareLicense("tinyxml",
                "https://zlib.net/", "Zlib");
        licenses.add(tinyxml);

        SoftwareLicense zlib = new SoftwareLicense("zlib 1.2.11",
                "https://zlib.net/", "Zlib");
        licenses.add(zlib);

        SoftwareLicense libpng = new SoftwareLicense("libpng",
                "http://www.libpng.org/pub/png/libpng.html", "Libpng");
        licenses.add(libpng);

        SoftwareLicense freetype = new SoftwareLicense("freetype 2.3.5",
                "https://www.freetype.org/", "FTL");
        licenses.add(freetype);

        SoftwareLicense openjepg = new SoftwareLicense("openjpeg",
                "https://github.com/uclouvain/openjpeg", "JEPG");
        licenses.add(openjepg);

        SoftwareLicense libtiff = new SoftwareLicense("libtiff",
                "http://repoze.org/", "BSD License v3.0");
        licenses.add(libtiff);

        SoftwareLicense opencv = new SoftwareLicense("opencv",
                "https://github.com/opencv/opencv", "BSD License v3.0");
        licenses.add(opencv);

        SoftwareLicense openexr = new SoftwareLicense("openexr",
                "https://github.com/openexr/openexr", "BSD License v2.0");
        licenses.add(openexr);

        SoftwareLicense nanohttpd = new SoftwareLicense("nanohttpd",
                "http://www.zlib.net/", "BSD License v3.0");
        licenses.add(nanohttpd);

        SoftwareLicense libvorbis = new SoftwareLicense("libvorbis 1.3.5",
                "http://www.linuxfromscratch.org/blfs/view/svn/multimedia/libvorbis.html",
                "BSD License v3.0");
        licenses.add(libvorbis);

        SoftwareLicense jasper = new SoftwareLicense("jasper",
                "https://www.ece.uvic.ca/~frodo/jasper/", "JasPer-2.0");
        licenses.add(jasper);

        SoftwareLicense lcms = new SoftwareLicense("lcms",
                "http://www.littlecms.com/", "MIT");
        licenses.add(lcms);

        SoftwareLicense libffi = new SoftwareLicense("libffi",
                "https://sourceware.org/libffi/", "MIT");
        licenses.add(libffi);

        SoftwareLicense libjepg = new SoftwareLicense("libjpeg",
                "https://www.ijg.org/", "Libjpeg");
        licenses.add(libjepg);

        SoftwareLicense jna = new SoftwareLicense("jna",
                "https://github.com/java-native-access/jna", "LGPL-2.1");
        licenses.add(jna);

        SoftwareLicense libiconv = new SoftwareLicense("libiconv 1.9.2",
                "https://www.gnu.org/software/libiconv/#downloading", "LGPL-2.1");
        licenses.add(libiconv);

        SoftwareLicense ffmpeg = new SoftwareLicense("ffmpeg 3.1.11",
                "https://ffmpeg.org/", "LGPL-3.0");
        licenses.add(ffmpeg);

        // The last of 26 entries. Because rows come out in insertion order, live555 is the bottom
        // row.
        SoftwareLicense live555 = new SoftwareLicense("live555",
                "http://www.live555.com/", "LGPL-3.0");
        licenses.add(live555);
    }
}
