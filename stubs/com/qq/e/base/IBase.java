// Stand-in for the ad SDK's marker interface com.qq.e.base.IBase (no registry serves it): the game's main activity carries it.
package com.qq.e.base;

public interface IBase {
}
