/*
 * Log tag, logging switch and version threshold shared by the image-loading helper.
 */
package net.priverix.common.urlimageviewhelper;

public interface Constants {
    static final String LOGTAG = "UrlImageViewHelper";
    static final boolean LOG_ENABLED = false;
    static final int HONEYCOMB = 11;
}
