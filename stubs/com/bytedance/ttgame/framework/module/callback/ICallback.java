/* Stand-in for the host game SDK (not part of this module):  the services' result callback. */
package com.bytedance.ttgame.framework.module.callback;

public interface ICallback<T> {
    void onSuccess(T data);

    void onFailed(T data);
}
