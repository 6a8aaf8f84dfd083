/*
 * Six lifecycle stages, listed in the order an Activity passes through them.
 */
package cn.yw.library.config;

public enum ActivityLifeCycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
