/*
 * Bottom-line choices for main-list rows; the row beans default to one of them.
 */
package cn.com.garrivik.app.common.model;

public enum MainListBottomLineStyle {
    INVISIBLE(),
    FULL(),
    DEFAULT_MARGIN();
}
