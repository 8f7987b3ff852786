package com.lanrivio.window.image;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide的配置模块
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {}
