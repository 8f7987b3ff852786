/*
 * Rejects a package whose name equals, ignoring case, one entry of a fixed list: the host app's
 * own package plus six more names added in the constructor. On a match it logs, stores the
 * localized unsupported-app text as the message and returns true.
 */
package com.lanrivio.window.apps;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;

public class PackageFilter extends BaseFilter<String> {
    private static final Logger log = Logger.getLogger("PackageFilter", "WINDOW");
    private final String sadpPackage = "com.hikvision.sadp";
    private final String dmbServicePackage = "com.hikvision.dmb.service";
    //圆形悬浮菜单
    private final String circularMenuPackage = "com.hikvision.circularfloatingactionmenu";
    //DmbMenu
    private final String dmbMenuPackage = "com.hikvision.dmbmenu";

    public PackageFilter(Context context){
        super(context);
        // The host's own package is listed so the window does not install or launch the app that
        // hosts it.
        addItem(context.getPackageName());
        addItem(sadpPackage);
        addItem(dmbServicePackage);
        addItem(circularMenuPackage);
        addItem(dmbMenuPackage);
        addItem("com.ecloud.eairplay");
        addItem("com.ecloud.eshare.server");
    }

    @Override
    public boolean matches(PackageInfo packageInfo){
        String packageName = packageInfo.packageName;
        // A package with no name never matches.
        if(packageName == null) return false;
        for(String item: items){
            if(packageName.equalsIgnoreCase(item)){
                log.d("MatchFilter : ["+packageName+" ]=="
                        +"["+ item +"s] ");
                message = context.getString(R.string.unsupport_app);
                return true;
            }
        }
        return false;
    }

}
