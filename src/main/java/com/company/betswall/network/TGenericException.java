/*
 * Checked exception carrying neither a message nor a cause, only its type.
 */
package com.company.betswall.network;

public class TGenericException extends Exception {
    public TGenericException() {
    }
}
