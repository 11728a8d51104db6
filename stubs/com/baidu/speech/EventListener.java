/*
 * Stand-in for the cloud speech SDK's event listener (the SDK can't be had here); see README.
 */
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
