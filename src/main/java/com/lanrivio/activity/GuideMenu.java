/*
 * Implements a floating vertical icon menu that pins itself to the right edge of the screen at
 * vertical centre, builds six items on demand and hides itself after a delay. Item clicks,
 * hardware keys and touches become MenuAction objects, mostly through ActionResolver, which weighs
 * device activation, whether locking is enabled and the LockerDialog lock state. The actions are
 * posted to MenuHandler, which carries them out on the handler's thread. When the menu is locked,
 * the resolver returns an unlock action with the requested action chained behind it; the handler
 * keeps that chained action pending, replays it when the password is verified and drops it when
 * the locker dialog is dismissed. Auto-hide uses a single MENU_HIDE message that each scheduleHide
 * call replaces, and hiding removes every item view, so the next showMenuItems call rebuilds them.
 */
package com.lanrivio.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrovo.communicate.openapi.CommunicateApi;
import com.melrovo.log.Logger;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.event.ToastEvent;
import com.lanrivio.util.TaskExecutor;
import com.lanrivio.window.locker.LockerDialog;
import com.qualarex.devicesdk.SDKApi;
import com.qualarex.devicesdk.SdkUtils;
import com.qualarex.devicesetting.settings.BasicSetting;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the LockerDialog's callback and as a dialog dismiss listener, so password and dialog
 * events feed back into the pending action and the hide timer.
 */
public class GuideMenu extends LinearLayout implements DialogInterface.OnDismissListener, LockerDialog.LockerCallback{
    private static final Logger logger = Logger.getLogger(GuideMenu.class.getSimpleName(), "ACTIVITY");
    private Context context;
    private LockerDialog lockerDialog;
    private MenuHandler menuHandler;
    private CustomDialog settingDialog;
    private CustomDialog deviceInfoDialog;
    /**
     * Set true when showMenuItems starts and false whenever the view leaves VISIBLE;
     * refreshAutoHide checks it so it does not rebuild items while a build is already under way.
     */
    private boolean showing = false;
    private long lastShowTime = 0;
    private long lastHideTime = 0;
    /**
     * Maps each item name to its view; MenuItemAdder skips names already present, so repeated
     * showMenuItems calls add no duplicates until setVisibility clears the map.
     */
    private HashMap<String, View> itemViews = new HashMap<>();
    private int screenHeight;
    private int screenWidth;
    public GuideMenu(Context context) {
        super(context);
        init(context);
    }
    public GuideMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public GuideMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * The no-argument Handler constructor binds MenuHandler to the looper of the thread that
     * builds this view, so all queued actions run on that thread.
     */
    private void init(Context context) {
        this.context = context;
        this.lockerDialog = new LockerDialog(context, this);
        this.menuHandler = new MenuHandler(this);
        setupLayoutTransition();
    }
    public boolean isUnlocked() {
        return lockerDialog.isUnlocked();
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        hideMenu();
        scheduleHide(5000);
    }
    @Override
    public synchronized void setVisibility(int visibility) {
        if(visibility == View.VISIBLE) {
            if(getVisibility() != View.VISIBLE)
                playShowAnimation();
        } else {
            this.showing = false;
            removeAllViews();
            itemViews.clear();
        }
        logger.d("setVisible : "+visibility);
        super.setVisibility(visibility);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateScreenSize();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        int top = (screenHeight-getMeasuredHeight())/2;
        int left = screenWidth - getMeasuredWidth();
        // The margins are written only when they differ, so a steady layout does not keep
        // requesting redraws.
        if (layoutParams.topMargin != top || layoutParams.leftMargin != left) {
            layoutParams.topMargin = top;
            layoutParams.leftMargin = left;
            logger.d("set : "+layoutParams.topMargin);
            postInvalidate();
        } else {
            logger.d("margin is same");
        }
    }
    /**
     * Compares raw screen coordinates with the view's on-screen bounds, edges included. A GONE
     * menu never contains a point, but an INVISIBLE one still can.
     */
    public boolean isPointInside(float rawX, float rawY) {
        float x = rawX, y = rawY;
        if(getVisibility() == GONE)
            return false;
        int[] location = new int[2];
        getLocationOnScreen(location);
        int l = location[0];
        int t = location[1];
        int r = l + getMeasuredWidth();
        int b = t + getMeasuredHeight();
        return (y >= t) && (y <= b) && (x >= l) && (x <= r);
    }
    private void showTimed(boolean showItem, int msTime) {
        setVisibility(View.VISIBLE);
        scheduleHide(msTime);
    }
    /**
     * Any earlier MENU_HIDE is removed first, so only the latest deadline counts:
     * scheduleHide(30000) followed by scheduleHide(5000) hides after five seconds.
     */
    public void scheduleHide(int msTime) {
        menuHandler.removeMessages(MENU_HIDE);
        menuHandler.sendEmptyMessageDelayed(MENU_HIDE, msTime);
    }
    /**
     * Called on touches that land outside the menu. On an activated device with the menu visible,
     * the hide is pushed back five seconds. Otherwise the items are built unless a build is
     * already marked as showing, so an activated, hidden menu with showing still true is left
     * alone.
     */
    public void refreshAutoHide() {
        if(isDeviceActivated()) {
            if(getVisibility() == VISIBLE)
                scheduleHide(5000);
            else if(!showing)
                showMenuItems();
        } else {
            if(!showing)
                showMenuItems();
        }
    }
    /**
     * Drives the animations for items added by addView and removed by removeAllViews. Entering
     * items slide in from 400 px to the right while shrinking from double size and fading in;
     * leaving items do the reverse.
     */
    private void setupLayoutTransition() {
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setAnimator(LayoutTransition.APPEARING, getAppearingAnimation());
        layoutTransition.setDuration(LayoutTransition.APPEARING, 200);
        layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, getDisappearingAnimation());
        layoutTransition.setDuration(LayoutTransition.DISAPPEARING, 200);
        layoutTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, getAppearingChangeAnimation());
        layoutTransition.setDuration(200);
        layoutTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, getDisappearingChangeAnimation());
        layoutTransition.setDuration(200);
        layoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                logger.i("LayoutTransition:startTransition");
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                logger.i("LayoutTransition:endTransition");
            }
        });
        setLayoutTransition(layoutTransition);
    }
    private Animator getAppearingAnimation() {
        AnimatorSet appearingAnim = new AnimatorSet();
        // The animators have no target because LayoutTransition applies them to each child that
        // appears or disappears.
        appearingAnim.playTogether(
                ObjectAnimator.ofFloat(null, "ScaleX", 2f, 1f),
                ObjectAnimator.ofFloat(null, "ScaleY", 2f, 1f),
                ObjectAnimator.ofFloat(null, "Alpha", 0f, 1f),
                ObjectAnimator.ofFloat(null, "translationX", 400, 0f));
        return appearingAnim;
    }
    private Animator getDisappearingAnimation() {
        AnimatorSet disappearingAnim = new AnimatorSet();
        disappearingAnim.playTogether(ObjectAnimator.ofFloat(null, "ScaleX", 1f, 0f),
                ObjectAnimator.ofFloat(null, "ScaleY", 1f, 0f),
                ObjectAnimator.ofFloat(null, "Alpha", 1f, 0f),
                ObjectAnimator.ofFloat(null, "translationX", 0, 400));
        return disappearingAnim;
    }
    @SuppressLint("ObjectAnimatorBinding")
    private Animator getDisappearingChangeAnimation() {
        return ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofInt("left", 0, 0),
                PropertyValuesHolder.ofInt("top", 0, 0),
                PropertyValuesHolder.ofInt("right", 0, 0),
                PropertyValuesHolder.ofInt("bottom", 0, 0),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 1f),
                PropertyValuesHolder.ofFloat("rotation", 0f, 0, 0));
    }
    @SuppressLint("ObjectAnimatorBinding")
    private Animator getAppearingChangeAnimation() {
        return ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofInt("left", 0, 0),
                PropertyValuesHolder.ofInt("top", 0, 0),
                PropertyValuesHolder.ofInt("right", 0, 0),
                PropertyValuesHolder.ofInt("bottom", 0, 0),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 3.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 3.0f, 1.0f));
    }
    /**
     * Activation is queried from the SDK on every call and never cached.
     */
    public boolean isDeviceActivated() {
        return SDKApi.getApi().isActivate();
    }
    /**
     * On an activated device the menu becomes visible with a 30-second hide. Otherwise the items
     * are still added, but visibility is not changed here. Items are added in a fixed order, and
     * any name already in itemViews is skipped.
     */
    public void showMenuItems() {
        showing = true;
        if(isDeviceActivated())
            showTimed(true, 30000);
        MenuItemAdder adder = new MenuItemAdder();
        adder.addItem(R.drawable.menu_home, "home", new OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuAction action;
                // On a device that is not activated, the resolver would turn HOME into
                // ACTION_SHOW_UNACTIVE, so this path closes the locker dialog and posts a plain
                // HOME action instead.
                if (!isDeviceActivated()) {
                    lockerDialog.dismissDialog();
                    action = new MenuAction(MenuAction.ACTION_HOME);
                } else {
                    hideMenu();
                    action = new MenuAction.ActionResolver().resolve(lockerDialog.getLockState(), MenuAction.ACTION_HOME);
                }
                menuHandler.enqueue(action);
            }
        });
         adder.addItem(R.drawable.menu_return, "return", new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
                MenuAction action = new MenuAction.ActionResolver().resolve(lockerDialog.getLockState(), MenuAction.ACTION_BACK);
                menuHandler.enqueue(action);
            }
        });
        adder.addItem(R.drawable.menu_setting, "set", new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMenu();
                MenuAction action = new MenuAction.ActionResolver().resolve(lockerDialog.getLockState(), MenuAction.ACTION_SETTING);
                menuHandler.enqueue(action);
            }
        });
        adder.addItem(R.drawable.menu_server, "server", new OnClickListener() {
            @Override
            public void onClick(View view) {
                    hideMenu();
                    MenuAction action = new MenuAction.ActionResolver().resolve(lockerDialog.getLockState(), MenuAction.ACTION_SERVER);
                    menuHandler.enqueue(action);
            }
        });
        adder.addItem(R.drawable.menu_lock, "lock", new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other items this does not restart the locker timeout. In lock state 0
                // the resolver returns a bare unlock, because ACTION_LOCK is never chained.
                MenuAction action = new MenuAction.ActionResolver().resolve(lockerDialog.getLockState(), MenuAction.ACTION_LOCK);
                menuHandler.enqueue(action);

            }
        });
        adder.addItem(R.drawable.menu_info, "info", new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMenu();
                // Bypasses the resolver, so device info opens even when the device is not
                // activated or is locked.
                MenuAction action = new MenuAction(MenuAction.ACTION_INFO);
                menuHandler.enqueue(action);
            }
        });
    }
    private void showSettingDialog() {
        // While locked, the locker dialog is shown with a timeout in place of the settings.
        if(!lockerDialog.isUnlocked()) {
            lockerDialog.show();
            lockerDialog.scheduleTimeout(1);
        } else {
            // The field doubles as a guard that allows one settings dialog at a time; cancel,
            // confirm and dismiss each reset it to null so a later request can build a new one.
            if(settingDialog != null){
                logger.i("SettingDialog is show , don't need to create: ");
                return;
            }
            settingDialog = new CustomDialog(getContext(), R.layout.menu_sys_setting);
            final RadioGroup rg_status_bar = (RadioGroup) settingDialog.findView(R.id.rg_status_bar);
            rg_status_bar.setOnCheckedChangeListener(checkedChangeListener);
            RadioButton radioButtonYes = (RadioButton) settingDialog.findView(R.id.rb_status_bar_yes);
            RadioButton radioButtonNo = (RadioButton) settingDialog.findView(R.id.rb_status_bar_no);
            // The radio group is preselected from the stored status bar mode: the "no" option is
            // checked when the mode is 0, otherwise "yes".
            if (isStatusBarHidden()){
                rg_status_bar.check(radioButtonNo.getId());
            }else {
                rg_status_bar.check(radioButtonYes.getId());
            }
            settingDialog.findView(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settingDialog.dismiss();
                    settingDialog = null;
                }
            });
            settingDialog.findView(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An event is posted only when the choice differs from the current state; for
                    // example, choosing "yes" while the bar is already shown posts nothing.
                    if (rg_status_bar.getCheckedRadioButtonId() == R.id.rb_status_bar_yes) {
                        logger.i("onClick: 状态栏 开关使能 yes");
                        if (isStatusBarHidden()){
                            EventBus.getDefault().post(new DMBEvent(EventType.STATUS_BAR_SHOW_LONG));
                        }
                    } else if (rg_status_bar.getCheckedRadioButtonId() == R.id.rb_status_bar_no) {
                        logger.i("onClick: 状态栏 开关使能 no");
                        if (!isStatusBarHidden()){
                            EventBus.getDefault().post(new DMBEvent(EventType.STATUS_BAR_ALWAYS_HIDE));
                        }
                    }
                    settingDialog.dismiss();
                    settingDialog = null;
                }
            });
            settingDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideMenu();
                    scheduleHide(5000);
                    GuideMenu.this.settingDialog = null;
                }
            });
            settingDialog.show();
            // Sets the dialog window to 440 dp wide and the height of its content.
            settingDialog.getDialog().getWindow().setLayout((int) CustomDialog.dpToPx(440), LayoutParams.WRAP_CONTENT);
        }
    }
    /**
     * Turns hardware keys into queued actions. Up and down return false at once so they pass on.
     * For every other key the return value is true while the locker is not unlocked, which
     * consumes the key; keys outside the switch queue nothing. For example, BACK resolves to
     * ACTION_UNLOCK, which in lock state 1 becomes null and is dropped by enqueue.
     */
    public boolean handleKeyCode(int keyCode){
        logger.d("code: "+keyCode);
        MenuAction action;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return false;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                action = new MenuAction.ActionResolver().resolve(lockerDialog.getLockState(), MenuAction.ACTION_SHOW_MENU);
                menuHandler.enqueue(action);
                break;
            case KeyEvent.KEYCODE_HOME:
                // This mirrors the home item's click: on a device that is not activated, the lock
                // check is skipped.
                if (!SDKApi.getApi().isActivate()){
                    lockerDialog.dismissDialog();
                    action = new MenuAction(MenuAction.ACTION_HOME);
                } else {
                    action = new MenuAction.ActionResolver().resolve(lockerDialog.getLockState(), MenuAction.ACTION_HOME);
                }
                menuHandler.enqueue(action);
                break;
            case KeyEvent.KEYCODE_BACK:
                action = new MenuAction.ActionResolver().resolve(lockerDialog.getLockState(), MenuAction.ACTION_UNLOCK);
                menuHandler.enqueue(action);
                break;
            case KeyEvent.KEYCODE_MENU:
                action = new MenuAction.ActionResolver().resolve(lockerDialog.getLockState(), MenuAction.ACTION_SERVER);
               menuHandler.enqueue(action);
                break;
        }
        return !lockerDialog.isUnlocked();
    }
    /**
     * Never consumes the event. Only an ACTION_UP outside the menu's bounds refreshes the
     * auto-hide or rebuilds the items.
     */
    public boolean handleTouch(MotionEvent ev) {
        if (!isPointInside(ev.getRawX(), ev.getRawY())) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                refreshAutoHide();
            }
        }
        return false;
    }
    @Override
    public void onPasswordVerified() {
        menuHandler.resendPending();
    }
    @Override
    public void onDismissed() {
        scheduleHide(5000);
        menuHandler.clearPending();
    }
    public void showLockDialog(){
        // In lock state 0 the locker dialog opens with a toast and a timeout; in any other state
        // only the locker timeout is restarted.
        if(lockerDialog.getLockState() == 0) {
            logger.i("showLockDialog when the key pressed which is not back key ,and Dmb is locked");
            lockerDialog.show();
            EventBus.getDefault().post(new ToastEvent(EventType.TOAST_EVENT).setMsgId(R.string.SubDialogToast9));
            lockerDialog.scheduleTimeout(1);
            return;
        } else {
            hideMenu();
        }
    }
    /**
     * Requires activation first. In lock state 0 the locker dialog opens; otherwise the home
     * broadcast goes out only when isUnlocked is true, and any other state does nothing.
     */
    public void onHomeKey(){
        if (!SDKApi.getApi().isActivate()) {
            EventBus.getDefault().post(new ToastEvent(EventType.TOAST_EVENT).setMsgId(R.string.ActiveFirst));
            return;
        }
        if(lockerDialog.getLockState() == 0) {
            logger.i("showLockDialog when the key pressed which is not back key ,and Dmb is locked");
            lockerDialog.show();
            EventBus.getDefault().post(new ToastEvent(EventType.TOAST_EVENT).setMsgId(R.string.SubDialogToast9));
            lockerDialog.scheduleTimeout(1);
            return;
        } else if (lockerDialog.isUnlocked()) {
            context.sendBroadcast(new Intent("com.hikvision.HOMEKEY"));
        }
    }
    private void showDeviceInfo(){
        // Allows only one device-info dialog; confirm, "more info" and cancel each reset the field
        // so the next request can build it again.
        if(deviceInfoDialog != null){
            logger.i("DeviceInfoDialog is show , don't need to create: ");
            return;
        }

        deviceInfoDialog = new CustomDialog(getContext(), R.layout.menu_dev_info);
        TextView softversion = (TextView) deviceInfoDialog.findView(R.id.tvSoftVersion);
        TextView tvIp = (TextView) deviceInfoDialog.findView(R.id.tvIp);
        TextView tvSerial = (TextView) deviceInfoDialog.findView(R.id.tvSerial);
        TextView tvStorageVolume = (TextView) deviceInfoDialog.findView(R.id.tvStorage);
        TextView tvTemper = (TextView) deviceInfoDialog.findView(R.id.tvTemper);

        // Each size is divided by 1024 twice and labelled G; for example, a value of 33554432
        // becomes 32.00 and shows as 32.00G.
        float totalSize = (float) BasicSetting.getTotalBlockSizes() / 1024 / 1024;
        float availableSize = (float) BasicSetting.getAvailableBlocks() / 1024 / 1024;
        tvStorageVolume.setText(String.format("%.2f", availableSize) + "G/" + String.format("%.2f", totalSize) + "G" + " " + getResources().getString(R.string.avalible_total));
        tvIp.setText(SDKApi.getApi().getOptimalIp());
        tvSerial.setText(SDKApi.getApi().getSerialNumber());
        // The temperature appears only when the device reports a sensor; otherwise a slash is
        // shown.
        if (SdkUtils.getInstance().isSupportTempSensor()){
            tvTemper.setText(SDKApi.getApi().getTemperature()+" ℃");
        } else {
            tvTemper.setText(" / ");
        }
        deviceInfoDialog.findView(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deviceInfoDialog.dismiss();
                deviceInfoDialog.setDismissListener(null);
                deviceInfoDialog = null;
            }
        });
        deviceInfoDialog.findView(R.id.btnMoreInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deviceInfoDialog.dismiss();
                deviceInfoDialog.setDismissListener(null);
                deviceInfoDialog = null;
                context.sendBroadcast(new Intent("com.hikvision.OPEN_LISENCEINFO"));
            }
        });
        deviceInfoDialog.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                deviceInfoDialog.setDismissListener(null);
                deviceInfoDialog = null;
            }
        });
        softversion.setText(DMBApplication.getVersion());
        // Installs the dismiss listener that restarts the timers, then shows the dialog.
        setDialogDismissTimer(deviceInfoDialog);
        deviceInfoDialog.show();
    }
    private void playShowAnimation() {
        // A 500 ms bounce in which the menu grows from zero around its centre, fades from half to
        // full opacity and shifts by a couple of pixels.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0,1,0,1, 0.5f,0.5f);
        animationSet.addAnimation(new TranslateAnimation(-1,1,1,1));
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(500);
        animationSet.setInterpolator(new BounceInterpolator());
        startAnimation(animationSet);
    }

    public void sendKeyEvent(final int keyCode) {
        // Instrumentation's synchronous key injection refuses to run on the main thread, so it
        // runs on TaskExecutor; any failure is logged and swallowed.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Instrumentation instrumentation = new Instrumentation();
                    instrumentation.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    logger.d("Instrumentation sendKeyDownUpSync exception!:" + e);
                }
            }
        });
    }

    /**
     * Goes through the overridden setVisibility, so every item view is removed as well.
     */
    public void dismiss(){
        Log.d("TEST", "dismiss: ");
        setVisibility(GONE);
    }
    /**
     * The "what" value for hide messages; action messages keep the default what and are recognised
     * by a non-null obj.
     */
    private static final int MENU_HIDE = 11;
    /**
     * A static class that holds the menu through a weak reference, so queued messages do not keep
     * the view alive; messages that arrive after the view is collected are logged and ignored.
     */
    public static class MenuHandler extends Handler{
        private WeakReference<GuideMenu> menuRef;
        private MenuAction pendingAction;
        public MenuHandler(GuideMenu menu){
            menuRef = new WeakReference<>(menu);
        }
        @Override
        public void handleMessage(Message msg) {
            GuideMenu menu = menuRef.get();
            if (menu == null){
                logger.e("This menu is released");
                return;
            }
            if (msg.what == MENU_HIDE) {
                menu.dismiss();
                return;
            }
            if(msg.obj != null) {
                MenuAction action = (MenuAction) msg.obj;
                // Each processed action overwrites pendingAction with its chained successor, so an
                // action without one clears any earlier pending action.
                pendingAction = action.getNext();

                switch (action.code){
                    case MenuAction.ACTION_UNLOCK:
                        // The password dialog opens only when locking is enabled, and the
                        // auto-hide is cancelled while it is up.
                        if (BasicSetting.getEnableLock()) {
                            menu.lockerDialog.show();
                            menu.lockerDialog.scheduleTimeout(1);
                            removeMessages(MENU_HIDE);
                        }
                        break;
                    case MenuAction.ACTION_HOME:
                        // When the locker is not unlocked on an activated device, a real HOME key
                        // is injected; otherwise the home intent is broadcast.
                        if(!menu.lockerDialog.isUnlocked() && SDKApi.getApi().isActivate()) {
                            menu.sendKeyEvent(KeyEvent.KEYCODE_HOME);
                        } else
                            menu.getContext().sendBroadcast(new Intent("com.hikvision.HOMEKEY"));
                        break;
                    case MenuAction.ACTION_BACK:
                        menu.sendKeyEvent(KeyEvent.KEYCODE_BACK);
                        break;
                    case MenuAction.ACTION_SETTING:
                        // The menu stays up while the settings dialog is open; that dialog's
                        // dismiss listener schedules the hide again.
                        removeMessages(MENU_HIDE);
                        menu.showSettingDialog();
                        break;
                    case MenuAction.ACTION_LOCK:
                        if (BasicSetting.getEnableLock()) {
                            menu.lockerDialog.lock();
                            EventBus.getDefault().post(new ToastEvent(EventType.TOAST_EVENT).setMsgId(R.string.Locked));
                        } else
                            EventBus.getDefault().post(new ToastEvent(EventType.TOAST_EVENT).setMsgId(R.string.DisableLocked));
                        break;
                    case MenuAction.ACTION_SERVER:
                        CommunicateApi.get().callRegisterDialog();
                        break;
                    case MenuAction.ACTION_SHOW_MENU:
                        menu.showMenuItems();
                        break;
                    case MenuAction.ACTION_LOCK_TIP:
                        EventBus.getDefault().post(new ToastEvent(EventType.TOAST_EVENT).setMsgId(R.string.SubDialogToast8));
                        break;
                    case MenuAction.ACTION_SHOW_UNACTIVE:
                        logger.d("show unactive ");
                        menu.getContext().sendBroadcast(new Intent("com.hikvision.SHOW_ACTIVE"));
                        break;
                    case MenuAction.ACTION_INFO:
                        removeMessages(MENU_HIDE);
                        menu.showDeviceInfo();
                        break;
                }
            }
        }
        /**
         * A null action, which the resolver returns for an unlock while in lock state 1, is
         * ignored.
         */
        public void enqueue(MenuAction action) {
            if(action != null) {
                Message message = obtainMessage();
                message.obj = action;
                sendMessage(message);
            }
        }
        public void resendPending() {
            if(pendingAction != null)
                enqueue(pendingAction);
        }
        public void clearPending() {
            pendingAction = null;
        }
    }
    /**
     * Holds one action code and an optional next action, forming a chain that the handler walks
     * one link per message.
     */
    public static class MenuAction {
        private MenuAction next;
        public static final int ACTION_UNLOCK        = 1;
        public static final int ACTION_HOME          = 2;
        public static final int ACTION_BACK          = 3;
        public static final int ACTION_SETTING       = 4;
        public static final int ACTION_SERVER        = 5;
        public static final int ACTION_INFO       = 6;
        public static final int ACTION_LOCK          = 7;
        public static final int ACTION_LOCK_TIP      = 8;
        public static final int ACTION_SHOW_UNACTIVE = 9;
        public static final int ACTION_SHOW_MENU     = 10;
        private int code;
        public MenuAction(int code) {
            this.code = code;
        }
        /**
         * Returns the argument rather than this, so chained calls extend further along the chain.
         */
        public MenuAction setNext(MenuAction action) {
            next = action;
            return action;
        }
        public MenuAction getNext() {
            return next;
        }
        public static class ActionResolver {
            /**
             * Checks in order: a device that is not activated turns every action into
             * SHOW_UNACTIVE; an unlock in state 1 yields null; with locking disabled the action
             * passes unchanged; SHOW_MENU always passes; state 0 yields UNLOCK with the requested
             * action chained, except for UNLOCK and LOCK; state 2 yields LOCK_TIP; any other state
             * passes the action. For example, SETTING in state 0 becomes UNLOCK→SETTING.
             */
            public MenuAction resolve(int lockState, int action) {
                if (!SDKApi.getApi().isActivate())
                    return new MenuAction(ACTION_SHOW_UNACTIVE);
                logger.d("active");
                logger.d("evenId=:"+action);
                if (action == MenuAction.ACTION_UNLOCK && lockState == 1) {
                    return null;
                }

                if(!BasicSetting.getEnableLock()){
                    return new MenuAction(action);
                }

                // lockState 0: locked, 2: locker dialog showing
                if (action == MenuAction.ACTION_SHOW_MENU) {
                   return new MenuAction(action);
                } else if(lockState == 0) {
                    MenuAction tip = new MenuAction(ACTION_UNLOCK);
                    if(action != MenuAction.ACTION_UNLOCK && action != MenuAction.ACTION_LOCK)
                        tip.setNext(new MenuAction(action));
                    return tip;
                } else if(lockState == 2) {
                    return new MenuAction(ACTION_LOCK_TIP);
                } else {
                    return new MenuAction(action);
                }
            }
        }
    }
    private class MenuItemAdder {
        /**
         * Null names and names already present are skipped.
         */
        void addItem(int resId, final String name, OnClickListener listener) {
            if(name == null)
                return;
            if(itemViews.containsKey(name))
                return;
            logger.d("addItem: "+name);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(resId);
            addView(imageView, params);
            imageView.setOnClickListener(listener);
            imageView.setFocusable(true);
            imageView.setClickable(true);
            // The home icon takes focus so D-pad navigation starts there.
            if(resId == R.drawable.menu_home) {
                imageView.requestFocus();
            }
            // Both gaining and losing focus push the hide back to 30 seconds on an activated
            // device and restart the locker timeout.
            imageView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    logger.d("onFocusChange: "+hasFocus+name);
                        if (isDeviceActivated()) {
                            scheduleHide(30000);
                        }
                    hideMenu();
                }
            });
            itemViews.put(name, imageView);
        }
    }
    /**
     * Changes no visibility; only while unlocked does it call scheduleTimeout(2) on the locker
     * dialog.
     */
    public void hideMenu(){
        if (isUnlocked()){
            lockerDialog.scheduleTimeout(2);
        }
    }
    /**
     * Any radio change restarts the locker timeout, keeping it from expiring while the user
     * chooses.
     */
    public RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            hideMenu();
        }
    };

    /**
     * This stores both height and width. It runs on every measure so the margins
     * follow the current display size.
     */
    void updateScreenSize(){
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;
        screenWidth = outMetrics.widthPixels;
        logger.d("width is : "+screenHeight);
    }

    private boolean isStatusBarHidden() {
        // Reads an int from private preferences, defaulting to 2 when it is absent; only 0 counts
        // as hidden.
        int displayMode = DMBApplication.getContext().getSharedPreferences("statusBar", Context.MODE_PRIVATE).getInt("displayMode", 2);
        logger.i("displayMode: "+displayMode);
        return displayMode == 0;
    }

    /**
     * Replaces the dialog's dismiss listener. On dismissal the locker timeout restarts and, only
     * on an activated device, the menu hides five seconds later.
     */
    private void setDialogDismissTimer(CustomDialog dialog) {
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideMenu();
                if(SDKApi.getApi().isActivate())
                        scheduleHide(5 * 1000);
            }
        });
    }
}
