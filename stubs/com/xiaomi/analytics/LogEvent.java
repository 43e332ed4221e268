// Stands in for the analytics SDK's (com.xiaomi.analytics) log event id kinds.
package com.xiaomi.analytics;

public class LogEvent {
    public enum IdType { TYPE_DEFAULT, TYPE_GUID }
}
