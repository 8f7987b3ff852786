/*
 * Receives a changed parameter of type T, then a release notice.
 */
package com.lanrivio.device;

import com.lanrivio.device.entity.BaseParam;

public interface ParamListener<T extends BaseParam> {

	 void onParamChanged(T param);
	 void onRelease();
	
}
