/*
 * Event of type MATERIAL_REPLACE that carries a path and a secret, set through chainable setters.
 */
package com.lanrivio.entity.sdkxml.material;

import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;

public class MaterialEvent extends DMBEvent {
    private String mSecret;
    private String mPath;

    public MaterialEvent() {
        super(EventType.MATERIAL_REPLACE);
    }

    public String getPath() {
        return mPath;
    }

    public MaterialEvent setPath(String path) {
        this.mPath = path;
        return this;
    }

    public String getSecret() {
        return mSecret;
    }

    public MaterialEvent setSecret(String secret) {
        this.mSecret = secret;
        return this;
    }

    /**
     * Equality and hash come from DMBEvent alone, so path and secret do not affect them.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
