/*
 * Declares a single shared error code constant for the channel module.
 */
package optional.channel_toutiao;

public interface ErrorCodes {
    int ERROR_CODE = -109800;

}
