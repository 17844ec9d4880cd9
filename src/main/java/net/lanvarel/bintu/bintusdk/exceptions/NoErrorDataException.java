/*
 * Checked exception with no message, cause or fields of its own.
 */
package net.lanvarel.bintu.bintusdk.exceptions;

public class NoErrorDataException extends Exception
{
    public NoErrorDataException() {
    }
}
