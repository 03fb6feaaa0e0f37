/*
 * Extends Glide's AppGlideModule without overriding anything, so Glide keeps its default setup.
 */
package cn.galnorex.finance.framework.base.glide;

public class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
