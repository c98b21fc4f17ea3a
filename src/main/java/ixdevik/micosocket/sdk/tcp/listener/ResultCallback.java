/*
 * Empty generic base type, and none of its members here use the parameter T.
 */
package ixdevik.micosocket.sdk.tcp.listener;

public abstract class ResultCallback<T> {

}
