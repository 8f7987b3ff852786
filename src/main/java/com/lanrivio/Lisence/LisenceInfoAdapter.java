/*
 * Draws each license row, showing the library name, an underlined license-name link and an
 * underlined text button. Two position fields are shared by every row and record the single row
 * whose license text is open and the single row whose web page is open. Clicking a row's link or
 * button toggles one of these fields, clears the other, and calls notifyDataSetChanged so that
 * every visible row is redrawn through getView. The license text is read from an asset file, and
 * the web page is loaded into the row's own WebView. Rows are inflated through inflateItemView,
 * which retries once after setting a WebView provider by reflection if the first inflation throws.
 */
package com.lanrivio.Lisence;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class LisenceInfoAdapter extends ArrayAdapter<SoftwareLicense> {
    private static final Logger logger = Logger.getLogger("LisenceInfoAdapter",
            "ACTIVITY");

    /**
     * Kept so that inflateItemView can inflate the row layout itself on each getView call.
     */
    private int layoutResId;
    // 对应位置元素的展开状态
    private int expandedTextPosition = -1;
    /**
     * -1 means no row is open. The click handlers reset one position to -1 whenever they set the
     * other, so a single row never has both its text and its web page open at once.
     */
    private int expandedWebPosition = -1;

    public LisenceInfoAdapter(Context context, int resource,
                              List<SoftwareLicense> sLicense) {
        super(context, resource, sLicense);
        this.layoutResId = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SoftwareLicense softwareLicense = getItem(position);

        // A new row is inflated on every call and convertView is never reused. Each row therefore
        // reflects only the current position fields, with no leftover state from a recycled view,
        // but every redraw creates a new WebView.
        View inflaterView = inflateItemView(parent);

        final TextView softName = (TextView) inflaterView
                .findViewById(R.id.soft_name);
        final TextView lisenceTxt = (TextView) inflaterView
                .findViewById(R.id.lisence_text);
        final TextView lisenceName = (TextView) inflaterView
                .findViewById(R.id.lisence_name);
        final TextView lisenceButtonText = (TextView) inflaterView
                .findViewById(R.id.lisence_button);
        WebView webView = (WebView) inflaterView.findViewById(R.id.lisence_web);

        softName.setText(softwareLicense.getName());
        // setFlags replaces all paint flags with the underline flag alone, which drops
        // anti-aliasing. That is why setAntiAlias(true) is called afterwards; doing it in the
        // reverse order would lose anti-aliasing.
        lisenceName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lisenceButtonText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        lisenceName.requestFocus();
        lisenceName.findFocus();
        lisenceName.getPaint().setAntiAlias(true);
        lisenceButtonText.getPaint().setAntiAlias(true);
        lisenceTxt.getPaint().setAntiAlias(true);

        if (expandedTextPosition == position) {
            // A license name of "MIT" becomes "license/MIT.txt". Rows with the same license name
            // read the same file.
            String fileName = "license/" + softwareLicense.getLicenseName() + ".txt";
            logger.i("fileName" + fileName);
            lisenceButtonText.setText("hide license");
            lisenceTxt.setVisibility(View.VISIBLE);
            AssetManager assetManager = getContext().getResources()
                    .getAssets();
            InputStream inputStream = null;
            try {
                inputStream = assetManager.open(fileName);
                // The file is read with a single read call into a buffer sized from available(). A
                // negative result is only logged, and the text is still built from the buffer.
                byte[] buffer = new byte[inputStream.available()];
                int rlen = inputStream.read(buffer);
                if (rlen < 0) {
                    logger.e("read buffer error rlen :" + rlen);
                }
                // The bytes are decoded as UTF-8. On an IOException, such as a missing asset, the
                // stack trace is printed and the text view stays visible with whatever text the
                // freshly inflated layout gives it.
                String result = new String(buffer, "utf8");
                lisenceTxt.setText(result);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // open may have thrown before assigning the stream, hence the null check. A
                // failure while closing is printed and does not affect the row.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            lisenceTxt.setVisibility(View.GONE);
        }

        if (expandedWebPosition == position) {
            webView.setVisibility(View.VISIBLE);
            // Because the WebView is new on every redraw, its settings are applied again each time
            // this row is drawn open.
            WebSettings webSettings = webView.getSettings();
            // 设置与Js交互的权限
            webSettings.setJavaScriptEnabled(true);
            // 使用localStorage则必须打开
            webSettings.setDomStorageEnabled(true);
            // 优先使用缓存，无缓存时从网络加载
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            // 自适应屏幕
            webSettings.setUseWideViewPort(true);
            // Wide viewport combined with overview mode zooms the page out to fit the screen
            // width. NARROW_COLUMNS wraps text to that width.
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

            // A plain WebViewClient keeps link clicks loading inside this WebView instead of
            // passing them to another app.
            webView.setWebViewClient(new WebViewClient());
            // The page is reloaded on every redraw. The cache mode set above lets repeated loads
            // come from the cache when possible.
            webView.loadUrl(softwareLicense.getUrl());
            logger.i("url" + softwareLicense.getUrl());
        } else {
            webView.setVisibility(View.GONE);
        }

        // The row is read from the tag set at the end of getView, not from the captured position.
        // Example: with the web page open at row 3, tapping row 5 sets the web position to 5 and
        // the text position to -1; tapping row 5 again sets the web position back to -1.
        lisenceName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int currentWeb = (int) v.getTag();
                if (expandedWebPosition == currentWeb) {
                    expandedWebPosition = -1;
                } else {
                    expandedWebPosition = currentWeb;
                    expandedTextPosition = -1;
                }
                logger.i("currentWeb" + expandedWebPosition);
                LisenceInfoAdapter.this.notifyDataSetChanged();
            }

        });

        // Mirrors the link handler for the license text. Example: with the text open at row 2,
        // tapping row 2's button sets the text position to -1; tapping row 4's button sets it to 4
        // and the web position to -1.
        lisenceButtonText
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int currentTxt = (int) v.getTag();
                        if (expandedTextPosition == currentTxt) {
                            expandedTextPosition = -1;
                        } else {
                            expandedTextPosition = currentTxt;
                            expandedWebPosition = -1;
                        }
                        logger.i("currentTxt" + expandedTextPosition);
                        LisenceInfoAdapter.this.notifyDataSetChanged();
                    }
                });

        // The (int) casts in the click handlers depend on these tags being Integer positions.
        // Clicks can only arrive after getView returns, so setting the tags after the listeners is
        // fine.
        lisenceButtonText.setTag(position);
        lisenceName.setTag(position);
        return inflaterView;
    }

    /**
     * 创建视图失败时注入WebView provider后重试
     */
    private View inflateItemView(ViewGroup parent) {
        View themeValues;
        try {
            // If inflation throws, for example because the layout's WebView cannot be created, the
            // error is logged, a provider is injected and inflation is tried once more. A second
            // failure propagates to getView.
            themeValues = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        } catch (Exception e) {
            logger.i("create view error  " + e);
            injectWebViewProvider();
            themeValues = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        }
        return themeValues;
    }

    /**
     * Only on API levels 21, 22 and 23, builds a WebView provider instance through the hidden
     * android.webkit.WebViewFactory and stores it in its static sProviderInstance field, so that
     * later WebView construction uses that instance. On any other level inst stays null and
     * nothing is changed. Every exception is printed and swallowed, so the retried inflation runs
     * regardless.
     */
    private static void injectWebViewProvider() {
        try {
            Class clazzWebViewFactory = Class.forName("android.webkit.WebViewFactory");
            Object inst = null;
            // On API 23 the provider class comes from getProviderClass. It is constructed with a
            // WebViewDelegate made through that class's non-public no-argument constructor.
            if (Build.VERSION.SDK_INT == 23) {//6.0
                Method getProvider = clazzWebViewFactory.getDeclaredMethod("getProviderClass");
                getProvider.setAccessible(true);
                Class clazzProviderClass = (Class) getProvider.invoke(clazzWebViewFactory);
                Class clazzWebViewDelegate = Class.forName("android.webkit.WebViewDelegate");
                Constructor constructor = clazzProviderClass.getConstructor(clazzWebViewDelegate);
                if (constructor != null) {
                    constructor.setAccessible(true);
                    Constructor con = clazzWebViewDelegate.getDeclaredConstructor();
                    con.setAccessible(true);
                    inst = constructor.newInstance(con.newInstance());
                }
            } else if (Build.VERSION.SDK_INT == 22) {//5.1
                Method getFactoryClass = clazzWebViewFactory.getDeclaredMethod("getFactoryClass");
                getFactoryClass.setAccessible(true);
                Class factoryClass = (Class) getFactoryClass.invoke(clazzWebViewFactory);
                Class clazzWebViewDelegate = Class.forName("android.webkit.WebViewDelegate");
                Constructor constructor = factoryClass.getConstructor(clazzWebViewDelegate);
                if (constructor != null) {
                    constructor.setAccessible(true);
                    Constructor con = clazzWebViewDelegate.getDeclaredConstructor();
                    con.setAccessible(true);
                    inst = constructor.newInstance(con.newInstance());
                }
            } else if (Build.VERSION.SDK_INT == 21) {//5.0
                Method getFactoryClass = clazzWebViewFactory.getDeclaredMethod("getFactoryClass");
                getFactoryClass.setAccessible(true);
                Class factoryClass = (Class) getFactoryClass.invoke(clazzWebViewFactory);
                inst = factoryClass.newInstance();
            }
            if (inst != null) {
                logger.i(inst.toString());
                Field field = clazzWebViewFactory.getDeclaredField("sProviderInstance");
                field.setAccessible(true);
                // sProviderInstance is static, so the object argument to Field.set is ignored and
                // the string passed there has no effect.
                field.set("sProviderInstance", inst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
