/*
 * Supplies the picked screenshot paths to ScreenshotUploadStep, which drops empty entries.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import java.util.List;

/** The screenshot paths the user picked on the ASO detail screen (a slot may be empty). */
public interface ScreenshotProvider {
    List<String> getScreenshots();
}
