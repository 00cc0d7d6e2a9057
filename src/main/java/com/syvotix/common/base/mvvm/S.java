/*
 * Shared int constants, valued 1 and 2, for classes that implement or reference this interface.
 */
package com.syvotix.common.base.mvvm;

public interface S {
    int succeeddata = 1;
    int emptydata = 2;
}
