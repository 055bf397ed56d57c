/*
 * Empty app-level Glide module; its annotation lets Glide's processor generate the app's Glide API
 * with default options.
 */
package com.pelveren.android.BodyBossBeta;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MainGlideModule extends AppGlideModule {}
