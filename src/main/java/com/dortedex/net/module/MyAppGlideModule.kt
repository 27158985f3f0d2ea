/*
 * Declares an AppGlideModule subclass with no overrides, so Glide's defaults apply.
 */
package com.dortedex.net.module

import com.bumptech.glide.module.AppGlideModule

class MyAppGlideModule : AppGlideModule()
