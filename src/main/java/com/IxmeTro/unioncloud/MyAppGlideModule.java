/*
 * Empty subclass of Glide's AppGlideModule; it overrides nothing, keeping defaults.
 */
package com.IxmeTro.unioncloud;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule { }
