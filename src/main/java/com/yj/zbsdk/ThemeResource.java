/*
 * Empty marker types: ThemeResource and three resource kinds sharing ResourceBase, which
 * Builder.setThemeResource stores and hands to ThemeManager.
 */
package com.yj.zbsdk;

import com.yj.zbsdk.annotation.Keep;

@Keep
public class ThemeResource {

    static class ResourceBase {

    }

    public static class ColorResource extends ResourceBase {

    }

    public static class DrawableResource extends ResourceBase {

    }

    public static class StyleResource extends ResourceBase {

    }

}
