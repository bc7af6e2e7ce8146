/*
 * Marker interface with no methods, declared for SDK callbacks.
 */
package sdk.callback;

public interface SdkCallback {
}
