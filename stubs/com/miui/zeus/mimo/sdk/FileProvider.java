// Stand-in for the ad SDK's FileProvider: androidx's FileProvider does the work.
package com.miui.zeus.mimo.sdk;

public class FileProvider extends androidx.core.content.FileProvider {
}
