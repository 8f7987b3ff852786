/*
 * Callback for a general data element; the only content it keeps is a nested SrcAddress, which is
 * parsed by its own IpAddress object.
 */
package com.lanrivio.entity.sdkxml.material;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.MethodPath;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;

public class GeneralData extends BaseHandler {
    public static final String XPATH = "/Material/DynamicMaterial/GeneralData";

    private IpAddress srcAddress;

    @MethodPath(className = IpAddress.class,
            value = "/Material/DynamicMaterial/GeneralData/SrcAddress")
    public void setIpAddress(IpAddress srcAddress) {
        this.srcAddress = srcAddress;
    }

    /**
     * A new IpAddress replaces any earlier one on each SrcAddress start tag.
     */
    @Override
    public XmlHandlerCallback createElement(String qName) {
        if ("SrcAddress".equals(qName)) {
            srcAddress = new IpAddress();
            return srcAddress;
        }
        return super.createElement(qName);
    }

    /**
     * Text directly under this element is ignored.
     */
    @Override
    public void characters(String xpath, String qName, String value) {
    }

}
