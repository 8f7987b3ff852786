/*
 * Shows a modal password dialog that controls the device's home key and reports results through
 * LockerCallback. A confirm tap checks the typed password, or skips the check when
 * IgnorePasswordManager allows it or the SDK is not activated. It then posts message 1006, which
 * the handler routes to onPasswordChecked, where success unlocks and failures count toward a
 * lockout. scheduleTimeout stores a pending type and posts a delayed message 30, whose handling
 * either closes the dialog or relocks. setLockState keeps lockState and the home-key switch in
 * step, and turning off the lock setting forces the unlocked state.
 */
package com.lanrivio.window.locker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.data.util.IgnorePasswordManager;
import com.melrovo.log.Logger;
import com.lanrivio.activity.CustomDialog;
import com.lanrivio.activity.R;
import com.qualarex.devicesdk.SDKApi;
import com.qualarex.devicesetting.settings.BasicSetting;
import com.util.HomeKeyController;
import com.util.NonChineseFilter;
import com.util.ToastUtil;

/**
 * 解锁对话框，调用本模块时，需要实现LockerCallback接口(可选)<br>
 * 用于接收事件.
 */
public class LockerDialog
{
    private static final Logger logger = Logger.getLogger(LockerDialog.class.getSimpleName(),"ACTIVITY");

    /**
     * Static, so the failure count is shared by every LockerDialog instance and survives the
     * dialog being closed and shown again; it is reset to 0 on success and on lockout.
     */
    private static int failCount = 0;

    public static interface LockerCallback
    {
        public void onPasswordVerified();

        public void onDismissed();
    }

    private CustomDialog dialog;
    /**
     * The values used are 0 (locked, home key off), 1 (unlocked) and 2 (set on lockout); in
     * setLockState only 0 turns the home key off.
     */
    private int lockState = 0;
    private LockerCallback callback = null;
    private Handler handler;
    /**
     * Holds the type from the latest scheduleTimeout call. It is read and reset to 0 when message
     * 30 fires, so a newer call overwrites an older pending type.
     */
    private int pendingState = 0;
    
    private Context context;
    public LockerDialog(Context context,LockerCallback callback)
    {
        this.context=context;
        this.callback = callback;
        // A Handler built with no arguments binds to the looper of the thread that constructs it,
        // so the dialog must be created on a looper thread and all result handling runs there.
        handler = new Handler()
        {
            public void handleMessage(android.os.Message msg)
            {
                // Drops any further queued messages with the same what, so a burst of identical
                // messages is handled only once.
                removeMessages(msg.what);
                switch (msg.what)
                {
                    case 1006:
                        onPasswordChecked(msg.arg1);
                        break;
                    case 30:
                        logger.i("type=" + pendingState);
                        // Only type 1 (the typing timeout) just closes the dialog; types 2 and 3
                        // fall through to the locked state 0.
                        if (pendingState == 1)
                        {
                            dismissDialog();
                        }
                        else
                        {
                            setLockState(0);
                        }
                        pendingState = 0;
                        break;
                }
            };
        };
    }

    private void onPasswordChecked(int res)
    {
        logger.i("check password result=" + res);
        // Code 0, posted by the confirm handler for a verified or bypassed password, unlocks; each
        // listed non-zero code goes to handleCheckFailure, and any other value is ignored.
        switch (res)
        {
            case 10:
            case 11:
            case 12:
            case 13:
                handleCheckFailure(res);
                break;
            case 0:
                setLockState(1);
                // Cancelling the dialog fires the dismiss listener, so callbacks see onDismissed
                // before onPasswordVerified.
                dismissDialog(); 
                // Arms a 60000 ms timer after which message 30 sets state 0 again; scheduleTimeout
                // also turns the home key off.
                scheduleTimeout(2); 
                failCount = 0;
                logger.i("check password success");
                // Must come after scheduleTimeout, which has just disabled the home key; in the
                // reverse order the home key would stay off while unlocked.
                HomeKeyController.getInstance().setHomeKeyEnabled(true);
                if (callback != null)
                {
                    callback.onPasswordVerified();
                }
                break;
            case -1:
            case 1:
            case 2:
                handleCheckFailure(res);
                break;
        }
    }

    /**
     * 处理密码校验失败
     */
    private void handleCheckFailure(int type)
    {
        /* 显示提示信息 */
    
        if (failCount == 4)
        {
            // Reached on the fifth counted failure, since failCount is 4 after four earlier ones.
            // It sets state 2, closes the dialog and schedules type 3, which relocks with state 0
            // after 1800000 ms (30 minutes). Code 13 also takes this branch when the count is
            // already 4.
            setLockState(2);
            
            dismissDialog();
            scheduleTimeout(3);
            ToastUtil.showLongToast(context, context.getString(R.string.LockerDialogToast1));
            failCount = 0;
        }
        else
        {
            if (type == 13)
            {
                // Code 13 only shows a toast; it neither counts as a failure nor changes the lock
                // state.
                ToastUtil.showLongToast(context, context.getString(R.string.LockerDialogToast5));
            }
            else
            {
                failCount++;
                setLockState(0);
                Resources resources = context.getResources();
                int timelimit=5;
               
                // Remaining attempts are 5 minus failCount after the increment. For example, the
                // second failure gives failCount 2 and a message for 3 attempts left, and the
                // fourth leaves 1.
                String quantityString = resources.getQuantityString(R.plurals.time, timelimit-failCount, timelimit-failCount);
                String toastStr = resources.getString(R.string.LockerDialogToast2, quantityString);
                ToastUtil.showShortToast(context, toastStr);
               
            }
        }
    }

    private void showDialog()
    {
        // Only one dialog exists at a time; dismissDialog clears the field so the next show builds
        // a new dialog with fresh listeners.
        if (null != dialog)
        {
            logger.v("The dialog is exist");
            return;
        }
        dialog = new CustomDialog(context, R.layout.menu_unlock);
        // Not cancelable, so the back key does not close it on its own; it closes through the key
        // listener, the cancel button, success or a timeout.
        dialog.getDialog().setCancelable(false);
        dialog.show();
        final EditText passwordEdit = (EditText) dialog.findView(R.id.et_passwd);
        
        // 解锁控件默认获取焦点，尝试显示软键盘
        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);
        passwordEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) passwordEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Input passes through NonChineseFilter and is capped at 16 characters.
        passwordEdit.setFilters(new InputFilter[] { new NonChineseFilter(), new InputFilter.LengthFilter(16) });
        
        passwordEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Every edit restarts the 30000 ms close timer, because scheduleTimeout removes
                // the pending message 30 before posting a new one.
                scheduleTimeout(1);
            }
        });

        /* 设置确认按钮监听 */
        final Button btnConfirm = (Button) dialog.findView(R.id.confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap less than 600 ms after the previous one only raises clickCount and skips
                // checking. For taps at 1000 and 1400 ms uptime, the second is ignored, and since
                // every tap moves lastClickTime, fast repeated tapping is ignored until a 600 ms
                // pause.
                long newClickTime = SystemClock.uptimeMillis();
                long totalTime = newClickTime - lastClickTime;
                lastClickTime = newClickTime;
                if (totalTime < 600)
                {
                    clickCount++;
                    logger.i("count:" + clickCount);
                }
                else
                {
                    clickCount = 0;
                    // When the ignore-password check passes or the SDK is not activated, success
                    // code 0 is posted without reading the field.
                    if (IgnorePasswordManager.checkIgnorePassword() || !SDKApi.getApi().isActivate())
                    {
                        Message msg = new Message();
                        msg.what = 1006;
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                        logger.i("start by ignore checking password ");
                        return;
                    }

                    String password = passwordEdit.getText().toString();
                  
                    
                    // Empty input only shows a toast; it does not count as a failure.
                    if (password == null || password.length() == 0)
                    {
                        ToastUtil.showShortToast(context, context.getString(R.string.LockerDialogNotInputPassword));
                        return;
                    }
                    else
                    {
                        if (SDKApi.getApi().isActivate())
                        {
                        	  Message msg = new Message();
                              msg.what = 1006;
                              
                            // Checking runs synchronously in the click handler. Any non-zero SDK
                            // result becomes failure code 2, so the specific SDK code appears only
                            // in the log.
                            int res = SDKApi.getApi().passwordVerifiers(password);
                            logger.i("start check by sadp,res=" + res);
                            if (res == 0)
                            {
                                msg.arg1 = 0;
                            }
                            else
                            {
                                msg.arg1 = 2;
                            }
                            handler.sendMessage(msg);
                        }
                        else
                        {
                            /* 未激活提示 */
                            Message msg = new Message();
                            msg.what = 1006;
                            msg.arg1 = 13;
                            handler.sendMessage(msg);
                        }

                    }
                }
            }
        });

        /* 设置取消按钮监听 */
        final Button negativeButton = (Button) dialog.findView(R.id.cancel);
        negativeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel relocks with state 0 and closes the dialog without counting a failure.
                setLockState(0);
                dismissDialog();
            }
        });
        
        btnConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                logger.d("onFocusChange: btnConfirm" + hasFocus);
                
            }
            
        });
        
        negativeButton.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                logger.d("onFocusChange: negativeButton" + hasFocus);
                
            }
            
        });
        
        // D-pad moves right, forward, left and down from the cancel button all go to confirm.
        negativeButton.setNextFocusRightId(R.id.confirm);
        negativeButton.setNextFocusForwardId(R.id.confirm);
        negativeButton.setNextFocusLeftId(R.id.confirm);
        negativeButton.setNextFocusDownId(R.id.confirm);

        dialog.setDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Fires for every close, including success, cancel, timeouts and back.
                if (callback != null)
                {
                    callback.onDismissed();
                }
            }
        });
        dialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                logger.i("keyCode:" + event);
                // Returning true consumes the key. While locked, only keys in isAllowedKey reach
                // the dialog; once the state reads 1, for example with the lock setting off, every
                // key passes through.
                if ((getLockState() == 1) || isAllowedKey(keyCode))
                {
                    // Back on key-down closes the dialog only when a callback is set; the event is
                    // still returned as not handled.
                    if (callback != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        dismissDialog();
                    }
                    
                    return false;
                }
                return true;
            }
        });
    }

    /* 显示解锁对话框 */
    public void show()
    {
        showDialog();
    }

    /* 隐藏解锁对话框 */
    public void dismissDialog()
    {
        // Once the dialog is gone, further calls only log.
        if (dialog == null)
        {
            logger.v("dismissDialog");
            return;
        }
        AlertDialog aDialog = dialog.getDialog();
        if (aDialog != null)
        {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the focused view's window token; if nothing has
            // focus, it is left as it is.
            if (imm != null && aDialog.getCurrentFocus() != null)
            {
                imm.hideSoftInputFromWindow(aDialog.getCurrentFocus().getWindowToken(), 0);
            }
            aDialog.cancel();
            aDialog.setOnKeyListener(null);
        }
        // Clearing the field lets showDialog build a new dialog next time.
        dialog = null;
    }


    private long lastClickTime;
    private int clickCount;

    public int getLockState()
    {
        // With the lock setting off, the state reads as 1 whatever value is stored.
        if (!BasicSetting.getEnableLock())
        {
          // 如果屏没锁开，那默认就是解锁
            return 1;
        }
        return lockState;
    }

    public boolean isUnlocked()
    {
    	if (!BasicSetting.getEnableLock())
        {
            // 如果屏没锁开，那默认就是解锁
            return true;
        }
        return lockState == 1;
    }

    /** 锁定 */
    public void lock()
    {
        this.lockState = 0;
        setLockState(lockState);
    }

    public void setLockState(int lockState)
    {
    	
    	 // With the lock setting off, the argument is ignored: the state becomes 1 and the home
    	 // key is enabled.
    	 if (!BasicSetting.getEnableLock())
         {
            this.lockState=1;
            HomeKeyController.getInstance().setHomeKeyEnabled(true);
            logger.i("DisAbleLock");
            return;
         }
    	
        this.lockState = lockState;
        // Only state 0 disables the home key; states 1 and 2 both enable it.
        if (lockState == 0)
        {
        	HomeKeyController.getInstance().setHomeKeyEnabled(false);
        }
        else
        {
        	HomeKeyController.getInstance().setHomeKeyEnabled(true);
        }
    }

    public void scheduleTimeout(int type)
    {
        // Stored even for a type other than 1, 2 or 3. In that case nothing is posted, and a
        // message 30 still queued from an earlier call will read this new value.
        pendingState = type;
        Message msg = null;
        long delay = 0;
        if (type == 2)
        {
            // 解锁后到时重新锁定
            msg = handler.obtainMessage(30);
            delay = 60000;
        }
        else if (type == 1)
        {
            // 到时关闭对话框
            msg = handler.obtainMessage(30);
            delay = 30000;
        }
        else if (type == 3)
        {
            msg = handler.obtainMessage(30);
            delay = 1800000;
        }

        if (msg != null)
        {
            HomeKeyController.getInstance().setHomeKeyEnabled(false);
            // Removing any queued message first keeps only one timeout pending, so the latest call
            // wins.
            handler.removeMessages(30);
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * 判断是否是锁的相关键
     */
    private boolean isAllowedKey(int keyCode)
    {
        // Lets through letters, main-row and numpad digits, the d-pad, enter, back and delete
        // while the dialog is locked.
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER // 23
                || keyCode == KeyEvent.KEYCODE_ENTER // 66
                || keyCode == KeyEvent.KEYCODE_DPAD_UP // 19
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN // 20
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT // 21
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT // 22
                || keyCode == KeyEvent.KEYCODE_BACK // 4
                || keyCode == KeyEvent.KEYCODE_DEL
                || (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)// 0-9 //7-16
                || (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)// A <--->Z   29-54
                || (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9);// numpad 144-153
    }

}
