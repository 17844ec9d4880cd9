/*
 * A SubjectHolder fixed to Exception values, with no members of its own.
 */
package app.data;

public class ErrorSubject extends SubjectHolder<Exception> {
}
