/*
 * select is boxed but starts false, not null.
 */
package com.yj.zbsdk.data;

/** An evaluation tag chip. */
public class TagData {
    public String name;
    public Boolean select = false;

    public TagData(String name) {
        this.name = name;
    }
}
