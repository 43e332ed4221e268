// Stand-in for the ad SDK's marker interface com.qq.e.base.IInApp (an activity that hosts in-app ads).
package com.qq.e.base;

public interface IInApp {
}
