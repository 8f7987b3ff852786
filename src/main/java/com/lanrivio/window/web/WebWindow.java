/*
 * Shows web pages and local HTML files as a playlist window, with each play item or pushed data
 * string resolved to a URL or file path and loaded into one WebView. getView builds the view stack
 * and configures the WebView, start installs the page and fullscreen clients, and playMaterial or
 * onDataReceived call loadPage. Load errors show a bundled error page and schedule retries whose
 * delay grows with errorCount. Fullscreen video is moved into a separate container and coordinated
 * with injected JavaScript that calls back through callFromJs. onWinStop records play duration and
 * destroys the WebView, after which loads return false.
 */
package com.lanrivio.window.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.database.entity.playduration.PlayDurationManager;
import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.pager.PlayListWindow;
import com.lanrivio.window.text3.TextHelper;
import com.lanrivio.window.view.ProgramLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class WebWindow extends PlayListWindow {

    private static final Logger logger = Logger.getLogger("WebWindow", "WINDOW");
    private FrameLayout rootLayout;
    private WebView webView;
    private ProgressBar progressBar;
    private Handler handler = new Handler();
    /**
     * Consecutive load failures for the current URL, capped at 10; loadPage resets it, while
     * retryRunnable restores it so the retry delay keeps growing.
     */
    private int errorCount;
    /**
     * Static, so one value is shared by every WebWindow instance; MessageHandler reads it to
     * decide whether the placeholder is shown.
     */
    private static boolean retrying = false;
    /**
     * Holds its window only weakly, so queued messages do not keep a destroyed window reachable.
     */
    private MessageHandler messageHandler = new MessageHandler(this);
    private View placeholderView;//占位view

    /**
     * Stays -1 until setPlayStartTime is called; onWinStop subtracts it from the current time to
     * get seconds played.
     */
    private long startTime = -1;

    public WebWindow(ProgramLayout layout, Windows windows) {
        super(layout, windows);
    }

    @Override
    public long getPlayStartTime() {
        return startTime;
    }

    @Override
    public void setPlayStartTime(long playStartTime) {
        startTime = playStartTime;
    }

    @Override
    public View getView(Context context) {
        // mContext must be set before configureWebView, which uses it for the gesture detector and
        // display density.
        mContext = context;
        rootLayout = new FrameLayout(context);
        mCustomViewContainer = new FrameLayout(context);
        webView = createWebView(context);
        configureWebView(webView);

        // The WebView gets the window's exact pixel size, while the fullscreen container added
        // next fills the root layout.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(getWidth(), getHeight());

        webView.setTag("mWebView");
        // Views are stacked in add order: WebView at the bottom, the fullscreen container above
        // it, then a 30x30 progress spinner inset 10 px from the top-left corner.
        rootLayout.addView(webView, param);


        FrameLayout.LayoutParams customViewLParm = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCustomViewContainer.setTag("mCustomViewContainer");
        rootLayout.addView(mCustomViewContainer, customViewLParm);
        // Stays hidden until a fullscreen video is confirmed through callFromJs.
        mCustomViewContainer.setVisibility(View.GONE);

        progressBar = new ProgressBar(context);
        int deepLen = 30;
        FrameLayout.LayoutParams kLp = new FrameLayout.LayoutParams(deepLen, deepLen);
        kLp.leftMargin = 10;
        kLp.topMargin = 10;
        progressBar.setTag("mProgressBar");
        rootLayout.addView(progressBar, kLp);
        progressBar.setVisibility(View.GONE);

        webView.setVisibility(View.VISIBLE);
        return rootLayout;
    }

    private void configureWebView(WebView webView) {
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap counts as a window click only when the window allows
                // touch and wants clicks; returning false otherwise lets the WebView handle the
                // tap normally.
                if (isSupportTouch() && needConsumeClick()) {
                    logger.i("click webview");
                    onClick();
                    return true;
                }
                return false;
            }
        };
        final GestureDetector gestureDetector = new GestureDetector(mContext, gestureListener);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // If the page cannot scroll further in at least one horizontal direction, the
                // event is also given to the window's own gesture detector, which allows
                // horizontal flings to switch items. For example, a page scrolled fully left
                // cannot scroll toward -1, so the condition holds.
                if (!webView.canScrollHorizontally(1) || !webView.canScrollHorizontally(-1)) {
                    logger.i("webview should not handle the event");
                    if (mGestureDetector != null) {
                        mGestureDetector.onTouchEvent(event);
                    }
                }
                // Returning false keeps the WebView receiving every event, so page scrolling and
                // links still work.
                return false;
            }
        });
        webView.setBackgroundColor(Color.WHITE);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);//提供电子变焦功能。如果为false，缩放控制将不会启用。
        settings.setBuiltInZoomControls(true);//是否使用内置缩放设备。如果为false，缩放机制是不使用的。-false（默认）
        settings.setDisplayZoomControls(false);//是否使用屏幕缩放控件
        settings.setUseWideViewPort(false);//true为大窗口打开，自适应屏幕。-false（默认）
        settings.setLoadWithOverviewMode(true);//宽视图和主机加载一样
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // With caching off, each load and retry fetches fresh content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setLoadsImagesAutomatically(true);//表示是否需要自动加载网页图片
        settings.setJavaScriptCanOpenWindowsAutomatically(false);//来决定JavaScript能否自动弹窗，而它默认是false
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(false);//设置是否开启自动缓存。默认是不开启。
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLightTouchEnabled(true);//激活关联点击框
        logger.i("UserAgentString:" + settings.getUserAgentString());

        webView.setVerticalScrollBarEnabled(false); // 设置滚动条是否显示, false 不显示
        webView.setHorizontalScrollBarEnabled(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLoadWithOverviewMode(true);

        // Maps screen density to a default zoom: 120 dpi gives CLOSE; 160 dpi and any unlisted
        // density give MEDIUM; 213, 240 and 320 dpi give FAR. For example, a 480 dpi screen falls
        // to the final branch and gets MEDIUM.
        int densityDpi = mContext.getResources().getDisplayMetrics().densityDpi;
        logger.d("densityDpi = " + densityDpi);
        if (densityDpi == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == 320) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == 213) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http sub-resources, from Lollipop on, where this setting
            // exists.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        logger.i("scaller :" + webView.getScale());
        // 100 means 100%, so the page starts unscaled.
        webView.setInitialScale(100);

        //js调android里的方法
        webView.addJavascriptInterface(new JsBridge(), "local_obj");
    }

    /**
     * Receives the page markup from the script injected in onPageFinished and hands it to
     * adjustViewport.
     */
    final class JsBridge {
        @JavascriptInterface
        public void showSource(String html) {
            adjustViewport(html);
        }
    }

    /**
     * Synchronized and static, so windows built at the same time never race through the provider
     * repair. If the second construction also throws, the exception reaches the caller.
     */
    private static synchronized WebView createWebView(Context context) {

        WebView webView;
        try {
            webView = new WebView(context);
        } catch (Exception e) {
            //some exception will some times occured , so retry thread safe .
            logger.e("RecreateWebview");
            fixWebViewProvider();
            webView = new WebView(context);
        }
        return webView;
    }

    /**
     * Uses reflection to build a WebView provider for API 21, 22 or 23 and store it in
     * WebViewFactory's static sProviderInstance, so the next WebView construction uses it. API 22
     * and 23 build the provider around a new WebViewDelegate, while API 21 calls a no-argument
     * constructor. On other levels, or on any reflection failure, nothing is changed and the error
     * is only printed.
     */
    private static void fixWebViewProvider() {
        try {
            Object object = null;
            Class<?> clazz = Class.forName("android.webkit.WebViewFactory");
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {//23
                Method getProviderClass = clazz.getDeclaredMethod("getProviderClass");
                getProviderClass.setAccessible(true);
                Class<?> factoryProviderClass = (Class<?>) getProviderClass.invoke(clazz);
                Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
                Constructor<?> delegateConstructor = factoryProviderClass.getConstructor(delegateClass);
                if (delegateConstructor != null) {
                    delegateConstructor.setAccessible(true);
                    Constructor<?> providerConstructor = delegateClass.getDeclaredConstructor();
                    providerConstructor.setAccessible(true);
                    object = delegateConstructor.newInstance(providerConstructor.newInstance());
                }
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {//22
                Method getFactoryClass = clazz.getDeclaredMethod("getFactoryClass");
                getFactoryClass.setAccessible(true);
                Class<?> factoryProviderClass = (Class<?>) getFactoryClass.invoke(clazz);
                Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
                Constructor<?> delegateConstructor = factoryProviderClass.getConstructor(delegateClass);
                if (delegateConstructor != null) {
                    delegateConstructor.setAccessible(true);
                    Constructor<?> providerConstructor = delegateClass.getDeclaredConstructor();
                    providerConstructor.setAccessible(true);
                    object = delegateConstructor.newInstance(providerConstructor.newInstance());
                }
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {//21
                Method getFactoryClass = clazz.getDeclaredMethod("getFactoryClass");
                getFactoryClass.setAccessible(true);
                Class<?> factoryProviderClass = (Class<?>) getFactoryClass.invoke(clazz);
                object = factoryProviderClass.newInstance();
            }

            if (object != null) {
                logger.i(object.toString());
                Field sProviderInstance = clazz.getDeclaredField("sProviderInstance");
                sProviderInstance.setAccessible(true);
                // The field is static, so the first argument to set is ignored by reflection.
                sProviderInstance.set("sProviderInstance", object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the markup with Jsoup and looks for a viewport meta tag. Wide viewport is turned off
     * either way. Only when the tag is missing is the initial scale reset to 100%. That reset is
     * posted to the WebView because JavaScript interface calls arrive on a background thread, not
     * the UI thread.
     */
    private void adjustViewport(String html) {
        Elements els = Jsoup.parse(html).select("meta[name=viewport]");
        if (els == null || els.size() == 0) {
            settings.setUseWideViewPort(false);
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.setInitialScale(100);
                        }
                    }
                });
            }
        } else {
            settings.setUseWideViewPort(false);
        }
    }

    @Override
    public void start() {
        // Clients must be installed before any page loads so that progress, errors and fullscreen
        // requests reach them.
        initWebView();
        if (isHidden()) {
            // A hidden window skips normal playback; onDataReceived later makes it visible and
            // loads the data.
            rootLayout.setVisibility(View.GONE);
        } else {
            super.start();
        }
    }

    /**
     * A window fed by a data source with no play items of its own stays hidden until the data
     * arrives (onDataReceived shows it).
     */
    private boolean isHidden() {
        return getAlarmDataSource() != null && playItems.isEmpty();
    }

    @Override
    protected boolean playMaterial(PlayItemParam playItemParam, int playMode) {
        // Any fullscreen video from the previous item is closed first; the call returns at once
        // when none is showing.
        mChromeClient.onHideCustomView();
        playParam = playItemParam;
        String url = getPlayUrl(playItemParam);
        // A null URL from getPlayUrl makes loadPage return false.
        return loadPage(url);
    }

    @Override
    public void onWinStop() {
        // Integer division gives whole seconds. For example, 12,750 ms played records 12. The
        // current item must be read before super.onWinStop runs.
        int duration = (int) ((System.currentTimeMillis() - getPlayStartTime()) / 1000);
        final PlayItemParam param = getCurrentItem();
        PlayDurationManager.getInstance().materialDuration(param, duration);
        super.onWinStop();
        if (mCustomView != null) {
            mChromeClient.onHideCustomView();
        }
        // Destroying last means the WebView is unusable afterward, so loadPage and the retry
        // runnable do nothing.
        destroyWebView();
    }

    void destroyWebView() {
        logger.i("destroy webview");
        rootLayout.removeAllViews();
        // Drops pending mask and scroll messages so none runs against the destroyed view.
        messageHandler.removeMessages(MessageHandler.MSG_SHOW_MASK);
        messageHandler.removeMessages(MessageHandler.MSG_ACTION_SCROLL_VIEW);
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.clearHistory();
            webView.clearCache(true);
            // Loading a blank page before destroy stops the current page's scripts and media.
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.destroy();
            webView = null;
            placeholderView = null;
        }
    }

    private static class MessageHandler extends Handler {
        private static final int MSG_SHOW_MASK = 1;
        private static final int MSG_ACTION_SCROLL_VIEW = 2;
        private final WeakReference<WebWindow> ownerRef;

        MessageHandler(WebWindow window) {
            this.ownerRef = new WeakReference<>(window);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_MASK:
                    // Shows the placeholder while retrying is set and hides it otherwise.
                    if (retrying) {
                        //展示占位图
                        ownerRef.get().placeholderView.setVisibility(View.VISIBLE);
                    } else {
                        ownerRef.get().placeholderView.setVisibility(View.GONE);
                    }
                    break;
                case MSG_ACTION_SCROLL_VIEW:
                    if (ownerRef.get().webView != null) {
                        // arg1 and arg2 carry the horizontal and vertical scroll offsets in
                        // pixels.
                        ownerRef.get().webView.scrollBy(msg.arg1, msg.arg2);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private boolean loadPage(String url) {
        logger.i("loadPage=" + url);
        if (webView == null) {
            return false;
        }
        currentUrl = url;
        if (currentUrl == null) return false;
        // Cancels any pending retry of the previous URL so it cannot replace the page loaded now.
        if (handler != null && retryRunnable != null) {
            handler.removeCallbacks(retryRunnable);
        }

        // A new URL starts with no failures; retryRunnable puts back the old count after its call.
        errorCount = 0;

        webView.stopLoading();
        webView.clearHistory();
        webView.clearCache(true);
        webView.freeMemory();
        // Trimming happens before the web-pattern check, so surrounding whitespace does not push a
        // real URL into the local-file branch.
        currentUrl = currentUrl.trim();
        logger.i("mUrl=" + currentUrl);
        Uri uri = Uri.parse(currentUrl);

        // 非网址时按本地文件读取
        if (Patterns.WEB_URL.matcher(currentUrl).matches()) {
            // Text that looks like a web address but has no scheme is given the http scheme before
            // loading.
            if (uri.getScheme() == null) {
                uri = new Uri.Builder().scheme("http").path(currentUrl).build();
            }
            logger.d("Load Url :" + uri.toString());
            webView.loadUrl(uri.toString());
        } else {
            // readLocalFile also sets encoding, which the next call needs, so this order must be
            // kept. An unreadable or empty file ends the load with false.
            String htmlString = readLocalFile(currentUrl);
            if (htmlString == null) {
                return false;
            }
            // Uses the file's own URI as the base URL so relative links and images in the page
            // resolve next to the file.
            webView.loadDataWithBaseURL(Uri.fromFile(new File(currentUrl)).toString(), htmlString, "text/html", encoding, null);
        }
        return true;
    }

    //按检测到的编码读取本地html文件
    private String readLocalFile(String filepath) {
        // Decodes with the detected charset and stores that charset in encoding for loadPage. The
        // size comes from available() and is read in a single read. Zero length or any exception
        // leaves the result null.
        String result = null;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(filepath);
            File file = new File(filepath);
            encoding = TextHelper.detectCharset(filepath);
            logger.d("web encode is :" + encoding);
            int length = fin.available();
            if (length > 0) {
                byte[] buffer = new byte[length];
                int returnRead = fin.read(buffer);
                logger.e("returnRead " + returnRead);
                result = new String(buffer, encoding);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private String getPlayUrl(PlayItemParam item) {
        Material material = item.getMaterial();
        if (material == null) {
            return null;
        }
        String url = null;
        // Static materials must pass checkFile and play from their local path; every other type
        // uses the dynamic material's web URL.
        if ("static".equals(material.getMaterialType())) {
            if (!checkFile(item.getMaterial())) {
                return null;
            }
            url = item.getMaterial().getPath();
        } else {
            url = material.getDynamicMaterial().getWebUrl();
        }
        return url;
    }

    private void initWebView() {
        logger.i("init");
        if (webView == null) {
            return;
        }
        addJs();
        // Fullscreen video works in three steps. onShowCustomView hides the page, keeps the new
        // video view in the hidden container, and injects a script that reports through
        // callFromJs. callFromJs then either dismisses the video or makes it visible.
        // onHideCustomView removes the view, pauses the page's first video, and shows the page
        // again.
        mChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                logger.v("newProgress:" + newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                logger.e("onShowCustomView start");
                // The script calls callFromJs(0) when the first video is not set to autoplay and
                // callFromJs(1) otherwise.
                webView.loadUrl("javascript: var v=document.getElementsByTagName('video')[0]; if(v.autoplay==false){window.jstojava.callFromJs(0);}else{window.jstojava.callFromJs(1);} ", null);
                webView.setVisibility(View.GONE);
                mCustomViewContainer.setVisibility(View.GONE);
                mCustomViewCallback = callback;
                // Only one fullscreen view is kept; a second request while one is showing is
                // reported hidden at once.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                // Resets the one-time guard so callFromJs can dismiss this new view once.
                hiddenHandled = false;
                mCustomViewContainer.addView(view);
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                logger.e("onHideCustomView start");
                // Returning early makes repeated calls harmless, which playMaterial and onWinStop
                // rely on.
                if (mCustomView == null) {
                    logger.e("start");
                    return;
                }
                mCustomView.setVisibility(View.GONE);
                mCustomViewContainer.removeView(mCustomView);
                mCustomViewContainer.setVisibility(View.VISIBLE);
                mCustomViewCallback.onCustomViewHidden();
                webView.loadUrl("javascript: var v=document.getElementsByTagName('video')[0]; if(v){v.pause();} ", null);
                mCustomView = null;
                webView.setVisibility(View.VISIBLE);
                super.onHideCustomView();
            }

        };

        viewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Every navigation is loaded inside the same WebView, and returning true stops
                    // the system from opening it elsewhere.
                    if (!(view == null || webView.getHitTestResult() == null)) {
                        try {
                            webView.loadUrl(url);
                        } catch (Exception e) {
                            logger.i("load url e=" + e.toString());
                        }
                    }
                } catch (Exception e) {
                    logger.e("WebView load error!" + e);
                }
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                logger.i("mUrl:" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                logger.d("url=" + url);
                // The spinner that retryRunnable shows stays up while only the error page has
                // finished loading.
                if (!"file:///android_asset/error_zh.html".equals(url)) {
                    progressBar.setVisibility(View.GONE);
                }
                // Starts the first video only when the page marks it autoplay; pages without a
                // video are left alone.
                view.loadUrl("javascript: var v=document.getElementsByTagName('video')[0]; if(v){if(v.autoplay){v.play();}} ");

                //加head标签以便用自定义的设置屏幕适应方案
                String js = "javascript:window.local_obj.showSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');";
                view.loadUrl(js);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                logger.e("description=" + description + ", failingUrl=" + failingUrl);
                // Replaces the failed content with the bundled error page and then queues a reload
                // of currentUrl.
                view.loadUrl("file:///android_asset/error_zh.html");
                logger.e("load page error, retry:" + errorCount);
                if (errorCount < 10) {
                    errorCount++;
                }
                scheduleRetry();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                logger.e("error:" + error);
                // Cancelling makes pages with certificate errors fail instead of loading.
                handler.cancel();
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                logger.i("onReceivedHttpAuthRequest");
                // Pages that ask for HTTP authentication are refused.
                handler.cancel();
            }
        };

        this.webView.setWebChromeClient(mChromeClient);
        this.webView.setWebViewClient(viewClient);
    }

    @JavascriptInterface
    private void addJs() {
        // Exposes this window's callFromJs to page scripts as jstojava.
        webView.addJavascriptInterface(this, "jstojava");
    }

    @JavascriptInterface
    public void callFromJs(final int state) {
        logger.e("callFromJs true");
        // Posted to handler so the view changes run there rather than on the JavaScript bridge
        // thread. With state 0, a video that does not autoplay is dismissed once, and the guard
        // turns later 0 calls into showing the video; any other state shows the container and the
        // video.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCustomView == null || mCustomViewCallback == null) {
                    return;
                }
                if (state == 0 && !hiddenHandled) {
                    hiddenHandled = true;
                    mCustomViewCallback.onCustomViewHidden();
                } else {
                    mCustomViewContainer.setVisibility(View.VISIBLE);
                    mCustomView.setVisibility(View.VISIBLE);
                }
                logger.i("callFromJs end");

            }
        });
    }

    /**
     * Set once a non-autoplay fullscreen video has been dismissed, so later callbacks show it
     * instead of dismissing again.
     */
    boolean hiddenHandled = false;

    private void scheduleRetry() {
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
        }
        if (handler != null && retryRunnable != null) {
            handler.removeCallbacks(retryRunnable);
            // 重试间隔随失败次数增长，达到上限后每小时重试
            long delay = errorCount < 10 ? errorCount * errorCount * 2000 : 3600000L;
            handler.postDelayed(retryRunnable, delay);
        }
    }


    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            logger.d("retry load page");
            if (webView != null) {
                retrying = false;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // loadPage resets errorCount to 0, so the count is saved and put back to keep the
                // backoff growing.
                int count = errorCount;
                loadPage(currentUrl);
                errorCount = count;
            }
        }
    };

    @Override
    public void onDataReceived(String dataStr) {
        logger.i("webWindow params:" + dataStr);
        // Undoes the hiding done in start for data-driven windows; the data string itself is
        // loaded as a URL or file path.
        rootLayout.setVisibility(View.VISIBLE);
        loadPage(dataStr);
    }

    @Override
    protected boolean canFlingNext() {
        return true;
    }

    @Override
    protected boolean canFlingPrevious() {
        return true;
    }


    //region Properties

    private PlayItemParam playParam;
    /**
     * Charset of the last local file read; loadDataWithBaseURL passes it on.
     */
    private String encoding;
    /**
     * Set in configureWebView and changed later by adjustViewport.
     */
    private WebSettings settings;
    private WebViewClient viewClient;
    private WebChromeClient mChromeClient;
    private String currentUrl;
    /**
     * Non-null only while a fullscreen video view is held in mCustomViewContainer.
     */
    private View mCustomView;
    private Context mContext;
    private FrameLayout mCustomViewContainer;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
//endregion
}
