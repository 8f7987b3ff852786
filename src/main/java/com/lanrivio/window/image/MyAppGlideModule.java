package com.lanrivio.window.image;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide的配置模块
 */
public class MyAppGlideModule extends AppGlideModule {}
