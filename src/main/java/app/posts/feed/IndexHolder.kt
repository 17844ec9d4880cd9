/*
 * Mutable box for an integer index, starting at zero.
 */
package app.posts.feed

class IndexHolder {
    var index = 0
}
