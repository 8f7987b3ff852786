/*
 * Receives an ExternalData value through updateData.
 */
package com.lanrivio.window;

import com.lanrivio.entity.ExternalData;

public interface ExternalDataListener {
    void updateData(ExternalData data);
}
