// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) file provider; hands on to androidx's FileProvider.
package com.miui.zeus.mimo.sdk;

public class FileProvider extends androidx.core.content.FileProvider {
}
